package com.jallavan.Models;

/**
 * One subject of a subject list: the id the server keys it by and its name.
 */
public class SubjectTestListModel {
    String subjectId;
    String subjectName;

    /**
     * subjectName can be null when the server's value could not be read as a string.
     */
    public SubjectTestListModel(String subjectId, String subjectName) {
        this.subjectId = subjectId;
        this.subjectName = subjectName;
    }

    public String getSubjectId() {
        return subjectId;
    }

    public String getSubjectName() {
        return subjectName;
    }
}
