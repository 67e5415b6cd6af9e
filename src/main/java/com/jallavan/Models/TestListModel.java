/*
 * Holds the test-type list in one process-wide, lazily created instance, so later test screens can
 * read the chosen type by index instead of receiving it in an intent. Each TestList carries a
 * type's name, course, section count, timing and the Mcq and Tita marking values, all as strings.
 * Unlike TestDetails, TestList is not Serializable, so this holder is how it is shared.
 */
package com.jallavan.Models;

import java.util.ArrayList;

/**
 * Shared holder for the test-type list, so the later test screens can look up the type at
 * OnlineTestListActivity.TEST_LIST_POSITION.
 */
public class TestListModel {
    /**
     * Static, so the instance and its list last for the process and are lost when the process is
     * recreated.
     */
    private static TestListModel testListModel;

    private ArrayList<TestList> testListArrayList;

    /**
     * Creates the holder on the first call and returns the same object on every call after.
     */
    public static TestListModel getInstance() {
        if (testListModel == null) {
            testListModel = new TestListModel();
        }
        return testListModel;
    }

    /**
     * Null until setTestListArrayList runs. A reader indexing it with
     * OnlineTestListActivity.TEST_LIST_POSITION needs that position to fall within the list set
     * last.
     */
    public ArrayList<TestList> getTestListArrayList() {
        return testListArrayList;
    }

    /**
     * Stores the caller's list itself and replaces the previous one, so a later set changes what
     * every screen reads.
     */
    public void setTestListArrayList(ArrayList<TestList> testListArrayList) {
        this.testListArrayList = testListArrayList;
    }

    /**
     * One test type with its marking scheme, all values as the server sent them.
     */
    public static class TestList {
        /**
         * Marking values such as positiveMarkingMcq stay strings, so any score arithmetic must
         * parse them first.
         */
        private String testId, testName, courseId, totalSection, perSectionTime, positiveMarkingMcq, negativeMarkingMcq;
        private String positiveMarkingTita, negativeMarkingTita, hasTimeLimit, sectionSwitchingEnabled, isSystemDefault;
        private String isActive, branchId, userId, branchName, userName;

        public String getTestId() {
            return testId;
        }

        public void setTestId(String testId) {
            this.testId = testId;
        }

        public String getTestName() {
            return testName;
        }

        public void setTestName(String testName) {
            this.testName = testName;
        }

        public void setCourseId(String courseId) {
            this.courseId = courseId;
        }

        public void setTotalSection(String totalSection) {
            this.totalSection = totalSection;
        }

        public void setPerSectionTime(String perSectionTime) {
            this.perSectionTime = perSectionTime;
        }

        public void setPositiveMarkingMcq(String positiveMarkingMcq) {
            this.positiveMarkingMcq = positiveMarkingMcq;
        }

        public void setNegativeMarkingMcq(String negativeMarkingMcq) {
            this.negativeMarkingMcq = negativeMarkingMcq;
        }

        public void setPositiveMarkingTita(String positiveMarkingTita) {
            this.positiveMarkingTita = positiveMarkingTita;
        }

        public void setNegativeMarkingTita(String negativeMarkingTita) {
            this.negativeMarkingTita = negativeMarkingTita;
        }

        public void setHasTimeLimit(String hasTimeLimit) {
            this.hasTimeLimit = hasTimeLimit;
        }

        public void setSectionSwitchingEnabled(String sectionSwitchingEnabled) {
            this.sectionSwitchingEnabled = sectionSwitchingEnabled;
        }

        public void setIsSystemDefault(String isSystemDefault) {
            this.isSystemDefault = isSystemDefault;
        }

        public void setIsActive(String isActive) {
            this.isActive = isActive;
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
    }
}
