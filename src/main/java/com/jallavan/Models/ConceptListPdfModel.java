/*
 * Holds one row of a section's file list exactly as BSchoolActivity parses it, with every server
 * value except id kept as text.
 */
package com.jallavan.Models;

/**
 * A PDF of a content section as sent by the server. Field names mirror the server's keys.
 */
public class ConceptListPdfModel {
    int id;
    String SubjectID, SubjectName, ContentTypeID, ContentTypeName, Description, UniqueName, FileName, IsFree, IsEbook;
    String CreateBranchID, CreateUserID, CreateBranchName, CreateUserName, CreateDate;

    /**
     * Parameters run in the server's key order, and BSchoolActivity.initialPdfData passes them
     * positionally. Since all but id are Strings, a reordering here still compiles, so the call
     * there must be changed to match.
     */
    public ConceptListPdfModel(int id, String subjectID, String subjectName, String contentTypeID, String contentTypeName,
                               String description, String uniqueName, String fileName, String isFree, String isEbook,
                               String createBranchID, String createUserID, String createBranchName,
                               String createUserName, String createDate) {
        this.id = id;
        SubjectID = subjectID;
        SubjectName = subjectName;
        ContentTypeID = contentTypeID;
        ContentTypeName = contentTypeName;
        Description = description;
        UniqueName = uniqueName;
        FileName = fileName;
        IsFree = isFree;
        IsEbook = isEbook;
        CreateBranchID = createBranchID;
        CreateUserID = createUserID;
        CreateBranchName = createBranchName;
        CreateUserName = createUserName;
        CreateDate = createDate;
    }

    public String getUniqueName() {
        return UniqueName;
    }

    public String getFileName() {
        return FileName;
    }

    /**
     * The free flag stays the server's raw string, so any test on it is a string comparison.
     */
    public String getIsFree() {
        return IsFree;
    }
}
