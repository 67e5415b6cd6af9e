/*
 * Mutable data holder for one answered test question: string fields for the question, its type,
 * status, timing, instructions, correct and student answers and solution, plus a list of
 * AnswersSolutionModel entries. It does no parsing or checking; values go in through the full
 * constructor or the setters and come back unchanged through the getters.
 */
package com.jallavan.Models;

import java.util.ArrayList;

public class TestSolutionModel {
    private String id;
    private String comprehension;
    private String questionID;
    private String question;
    private String questionType;
    private String questionStatus;
    private String reportComment;
    /**
     * Held as text rather than a number, so any arithmetic on it needs parsing by the caller.
     */
    private String timeSpent;
    private String instructionBeforeQuestion;
    /**
     * answer and studentAnswer are independent fields; nothing here compares them or derives one
     * from the other.
     */
    private String answer;
    private String studentAnswer;
    private String solution;
    private String videoSolutionUrl;
    /**
     * Stays null until it is set, so callers that iterate it must handle the case where there is
     * no list.
     */
    private ArrayList<AnswersSolutionModel> answersList;

    /**
     * Leaves every field null, for callers that fill the object field by field through the
     * setters.
     */
    public TestSolutionModel() {

    }

    /**
     * Stores each argument as given, in parameter order; the list reference is kept rather than
     * copied, so later changes to the caller's list show through getAnswersList.
     */
    public TestSolutionModel(String id, String comprehension, String questionID, String question, String questionType, String questionStatus, String reportComment, String timeSpent, String instructionBeforeQuestion, String answer, String studentAnswer, String solution, String videoSolutionUrl, ArrayList<AnswersSolutionModel> answersList) {
        this.id = id;
        this.comprehension = comprehension;
        this.questionID = questionID;
        this.question = question;
        this.questionType = questionType;
        this.questionStatus = questionStatus;
        this.reportComment = reportComment;
        this.timeSpent = timeSpent;
        this.instructionBeforeQuestion = instructionBeforeQuestion;
        this.answer = answer;
        this.studentAnswer = studentAnswer;
        this.solution = solution;
        this.videoSolutionUrl = videoSolutionUrl;
        this.answersList = answersList;
    }

    public String getId() {
        return id;
    }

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

    public String getQuestionType() {
        return questionType;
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

    public String getReportComment() {
        return reportComment;
    }

    public void setReportComment(String reportComment) {
        this.reportComment = reportComment;
    }

    public String getTimeSpent() {
        return timeSpent;
    }

    public void setTimeSpent(String timeSpent) {
        this.timeSpent = timeSpent;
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

    public String getStudentAnswer() {
        return studentAnswer;
    }

    public void setStudentAnswer(String studentAnswer) {
        this.studentAnswer = studentAnswer;
    }

    public String getSolution() {
        return solution;
    }

    public void setSolution(String solution) {
        this.solution = solution;
    }

    public String getVideoSolutionUrl() {
        return videoSolutionUrl;
    }

    public void setVideoSolutionUrl(String videoSolutionUrl) {
        this.videoSolutionUrl = videoSolutionUrl;
    }

    /**
     * Returns the stored list itself, so adding or removing entries here changes this model's
     * data.
     */
    public ArrayList<AnswersSolutionModel> getAnswersList() {
        return answersList;
    }

    /**
     * Replaces the reference; passing null clears the list.
     */
    public void setAnswersList(ArrayList<AnswersSolutionModel> answersList) {
        this.answersList = answersList;
    }
}
