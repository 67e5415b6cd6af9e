/*
 * Keeps one process-wide list of TestDetails behind a lazily created singleton, so screens that
 * run after the list was loaded can reach it without passing it along. The list is stored by
 * reference and replaced whole on each set. Each TestDetails is a plain bean of strings. Because
 * every field is a String, it can be written into an intent as a Serializable extra.
 */
package com.jallavan.Models;

import java.io.Serializable;
import java.util.ArrayList;

/**
 * Shared holder for the tests of the chosen subject or section. TestDetails is Serializable so one
 * test can travel as the "test_details" extra.
 */
public class TestDetailsModel {
    /**
     * Static, so the list lives as long as the app's process and is gone once the process is
     * recreated.
     */
    private static TestDetailsModel testDetailsModel;

    private ArrayList<TestDetails> testDetailsArrayList;

    /**
     * Creates the holder on the first call and returns that same object on every later call; its
     * list is null until set.
     */
    public static TestDetailsModel getInstance() {
        if (testDetailsModel == null) {
            testDetailsModel = new TestDetailsModel();
        }
        return testDetailsModel;
    }

    /**
     * Keeps the caller's list itself, replacing any earlier one, so later changes to that list
     * show here.
     */
    public void setTestDetailsArrayList(ArrayList<TestDetails> testDetailsArrayList) {
        this.testDetailsArrayList = testDetailsArrayList;
    }

    /**
     * One test and this student's state in it; flags are "0" or "1" as the server sent them.
     */
    public static class TestDetails implements Serializable {
        /**
         * Dates, counts and ids are kept as the server's strings too, so callers parse them
         * themselves.
         */
        private String testId, testType, testName, hasTimeLimit, isTestTaken, isComplete, fromDate, toDate;
        private String isTestActivated, isFree, branchId, userId, branchName, userName, studentTestId;
        private String totalRequiredQuestion, totalAddedQuestion;

        public String getTestId() {
            return testId;
        }

        public void setTestId(String testId) {
            this.testId = testId;
        }

        public void setTestType(String testType) {
            this.testType = testType;
        }

        public String getTestName() {
            return testName;
        }

        public void setTestName(String testName) {
            this.testName = testName;
        }

        public void setHasTimeLimit(String hasTimeLimit) {
            this.hasTimeLimit = hasTimeLimit;
        }

        public String getIsTestTaken() {
            return isTestTaken;
        }

        public void setIsTestTaken(String isTestTaken) {
            this.isTestTaken = isTestTaken;
        }

        public String getIsComplete() {
            return isComplete;
        }

        public void setIsComplete(String isComplete) {
            this.isComplete = isComplete;
        }

        public void setFromDate(String fromDate) {
            this.fromDate = fromDate;
        }

        public void setToDate(String toDate) {
            this.toDate = toDate;
        }

        public void setIsTestActivated(String isTestActivated) {
            this.isTestActivated = isTestActivated;
        }

        public String getIsFree() {
            return isFree;
        }

        public void setIsFree(String isFree) {
            this.isFree = isFree;
        }

        public void setBranchId(String branchId) {
            this.branchId = branchId;
        }

        public void setUserId(String userId) {
            this.userId = userId;
        }

        public void setBranchName(String branchName) {
            this.branchName = branchName;
        }

        public void setUserName(String userName) {
            this.userName = userName;
        }

        public void setStudentTestId(String studentTestId) {
            this.studentTestId = studentTestId;
        }

        /**
         * Returned as text; it must be parsed before it is used as a number.
         */
        public String getTotalRequiredQuestion() {
            return totalRequiredQuestion;
        }

        public void setTotalRequiredQuestion(String totalRequiredQuestion) {
            this.totalRequiredQuestion = totalRequiredQuestion;
        }

        public void setTotalAddedQuestion(String totalAddedQuestion) {
            this.totalAddedQuestion = totalAddedQuestion;
        }
    }
}
