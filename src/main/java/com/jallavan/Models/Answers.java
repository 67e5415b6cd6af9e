/*
 * Holds one answer option as an id and a text value. It is Serializable, so instances can be
 * written out with Java serialization.
 */
package com.jallavan.Models;

import java.io.Serializable;

public class Answers implements Serializable {

    private String _answerId;
    private String _answerValue;

    /**
     * Leaves both fields null until the setters are called.
     */
    public Answers(){

    }

    public Answers(String _answerId, String _answerValue){
        this._answerId = _answerId;
        this._answerValue = _answerValue;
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
}
