/*
 * Mutable holder for one test question, filled through setters one field at a time; every field is
 * null until its setter runs.
 */
package com.jallavan.Models;

import java.util.ArrayList;

/**
 * One question of a running test. An empty answersList marks a typed-answer question.
 */
public class QuestionDetailsModel {
    /**
     * All fields are strings, so ids and status come back exactly as they were set, with no
     * parsing.
     */
    private String id, comprehension, questionID, question, questionType, questionStatus;
    private String instructionBeforeQuestion, answer;
    private ArrayList<Answers> answersList;

    public void setId(String id) {
        this.id = id;
    }

    public String getComprehension() {
        return comprehension;
    }

    public void setComprehension(String comprehension) {
        this.comprehension = comprehension;
    }

    public String getQuestionID() {
        return questionID;
    }

    public void setQuestionID(String questionID) {
        this.questionID = questionID;
    }

    public String getQuestion() {
        return question;
    }

    public void setQuestion(String question) {
        this.question = question;
    }

    public void setQuestionType(String questionType) {
        this.questionType = questionType;
    }

    public String getQuestionStatus() {
        return questionStatus;
    }

    public void setQuestionStatus(String questionStatus) {
        this.questionStatus = questionStatus;
    }

    public String getInstructionBeforeQuestion() {
        return instructionBeforeQuestion;
    }

    public void setInstructionBeforeQuestion(String instructionBeforeQuestion) {
        this.instructionBeforeQuestion = instructionBeforeQuestion;
    }

    public String getAnswer() {
        return answer;
    }

    public void setAnswer(String answer) {
        this.answer = answer;
    }

    /**
     * Returns the stored list itself, so changes made through it show in this model. It is null
     * until setAnswersList is called, which an empty-list check must allow for.
     */
    public ArrayList<Answers> getAnswersList() {
        return answersList;
    }

    /**
     * Keeps the caller's list rather than a copy, replacing any earlier one.
     */
    public void setAnswersList(ArrayList<Answers> answersList) {
        this.answersList = answersList;
    }
}
