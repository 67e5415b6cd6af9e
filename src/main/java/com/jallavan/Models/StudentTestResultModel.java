/*
 * Wraps a list of test result rows, and each row holds a test's totals: questions, answered,
 * correct, incorrect, marks, negative marks and section percentile. The values are all strings, so
 * any arithmetic or formatting falls to callers. The outer class only holds the list and does not
 * build, copy or check it.
 */
package com.jallavan.Models;

import java.util.ArrayList;

public class StudentTestResultModel {

    /**
     * Is null after the no-argument constructor until setTestResultArrayList is called.
     */
    private ArrayList<TestResult> testResultArrayList;

    public StudentTestResultModel(){

    }

    public StudentTestResultModel(ArrayList<TestResult> testResultArrayList){
        // Keeps the reference it is given, so later changes to that list by the caller show up
        // here.
        this.testResultArrayList = testResultArrayList;
    }

    public ArrayList<TestResult> getTestResultArrayList() {
        return testResultArrayList;
    }

    public void setTestResultArrayList(ArrayList<TestResult> testResultArrayList) {
        this.testResultArrayList = testResultArrayList;
    }


    /**
     * A static nested class, so callers can create rows without an outer StudentTestResultModel.
     * The fields are package-private, so classes in com.jallavan.Models can read them without the
     * getters.
     */
    public static class TestResult {

        String resultId;
        String totalQuestion;
        String totalAnswered;
        String totalCorrect;
        String totalIncorrect;
        String totalMarks;
        String totalNegativeMarks;
        /**
         * Kept as text like the other totals, and nothing here checks its range.
         */
        String totalSectionPercentile;

        /**
         * Leaves every field null until the setters are called.
         */
        public TestResult(){

        }

        /**
         * The eight arguments are all strings in the same order as the fields. Swapping two of
         * them compiles silently, because the types give no check on the order.
         */
        public TestResult(String resultId, String totalQuestion, String totalAnswered, String totalCorrect, String totalIncorrect, String totalMarks, String totalNegativeMarks, String totalSectionPercentile){

            this.resultId = resultId;
            this.totalQuestion = totalQuestion;
            this.totalAnswered = totalAnswered;
            this.totalCorrect = totalCorrect;
            this.totalIncorrect = totalIncorrect;
            this.totalMarks = totalMarks;
            this.totalNegativeMarks = totalNegativeMarks;
            this.totalSectionPercentile = totalSectionPercentile;
        }

        public String getResultId() {
            return resultId;
        }

        public void setResultId(String resultId) {
            this.resultId = resultId;
        }

        public String getTotalQuestion() {
            return totalQuestion;
        }

        public void setTotalQuestion(String totalQuestion) {
            this.totalQuestion = totalQuestion;
        }

        public String getTotalAnswered() {
            return totalAnswered;
        }

        public void setTotalAnswered(String totalAnswered) {
            this.totalAnswered = totalAnswered;
        }

        public String getTotalCorrect() {
            return totalCorrect;
        }

        public void setTotalCorrect(String totalCorrect) {
            this.totalCorrect = totalCorrect;
        }

        public String getTotalIncorrect() {
            return totalIncorrect;
        }

        public void setTotalIncorrect(String totalIncorrect) {
            this.totalIncorrect = totalIncorrect;
        }

        public String getTotalMarks() {
            return totalMarks;
        }



        public void setTotalMarks(String totalMarks) {
            this.totalMarks = totalMarks;
        }

        public String getTotalNegativeMarks() {
            return totalNegativeMarks;
        }

        public void setTotalNegativeMarks(String totalNegativeMarks) {
            this.totalNegativeMarks = totalNegativeMarks;
        }

        public String getTotalSectionPercentile() {
            return totalSectionPercentile;
        }

        public void setTotalSectionPercentile(String totalSectionPercentile) {
            this.totalSectionPercentile = totalSectionPercentile;
        }
    }
}
