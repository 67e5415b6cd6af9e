/*
 * Holds one answer option together with a flag saying whether it is correct. All three values are
 * kept as plain strings, and this class does not interpret them.
 */
package com.jallavan.Models;

public class AnswersSolutionModel {

    private String _answerId;
    private String _answerValue;
    /**
     * Stored as text, and nothing here checks or converts it.
     */
    private String _answerCorrectOrNot;

    /**
     * Leaves all three fields null until the setters are called.
     */
    public AnswersSolutionModel(){

    }

    public AnswersSolutionModel(String _answerId, String _answerValue, String _answerCorrectOrNot){
        this._answerId = _answerId;
        this._answerValue = _answerValue;
        this._answerCorrectOrNot = _answerCorrectOrNot;
    }



    public String get_answerId() {
        return _answerId;
    }

    public void set_answerId(String _answerId) {
        this._answerId = _answerId;
    }

    public String get_answerValue() {
        return _answerValue;
    }

    public void set_answerValue(String _answerValue) {
        this._answerValue = _answerValue;
    }

    public String get_answerCorrectOrNot() {
        return _answerCorrectOrNot;
    }

    public void set_answerCorrectOrNot(String _answerCorrectOrNot) {
        this._answerCorrectOrNot = _answerCorrectOrNot;
    }
}
