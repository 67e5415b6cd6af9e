/*
 * Holds one notice: its id, subject, description, and the branch, user and date it was created
 * with. All values are stored as given, with no parsing.
 */
package com.jallavan.Models;

public class NoticeListModel {
    /**
     * The fields are package-private, so classes in com.jallavan.Models can read them without the
     * getters.
     */
    String id;
    String NoticeSubject;
    String Description;
    String CreateBranchID;
    String CreateUserID;
    String CreateDate;

    public NoticeListModel(String id, String noticeSubject, String description, String createBranchID, String createUserID, String createDate) {
        // Only id needs "this." because its parameter has the same name. Each other field differs
        // from its parameter only by a capital first letter, so the bare assignment reaches the
        // field.
        this.id = id;
        NoticeSubject = noticeSubject;
        Description = description;
        CreateBranchID = createBranchID;
        CreateUserID = createUserID;
        CreateDate = createDate;
    }

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getNoticeSubject() {
        return NoticeSubject;
    }

    public void setNoticeSubject(String noticeSubject) {
        NoticeSubject = noticeSubject;
    }

    public String getDescription() {
        return Description;
    }

    public void setDescription(String description) {
        Description = description;
    }

    public String getCreateBranchID() {
        return CreateBranchID;
    }

    public void setCreateBranchID(String createBranchID) {
        CreateBranchID = createBranchID;
    }

    public String getCreateUserID() {
        return CreateUserID;
    }

    public void setCreateUserID(String createUserID) {
        CreateUserID = createUserID;
    }

    public String getCreateDate() {
        return CreateDate;
    }

    public void setCreateDate(String createDate) {
        CreateDate = createDate;
    }
}
