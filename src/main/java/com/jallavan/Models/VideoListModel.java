/*
 * Holds one video lecture row with every server value except id kept as text; its getters expose
 * only the subject, title, address and free flag.
 */
package com.jallavan.Models;

/**
 * A video lecture as sent by the server. Field names mirror the server's keys.
 */
public class VideoListModel {
    int id;
    String SubjectID, SubjectName, VideoTitle, Description, VideoURL, IsFree, Priority;
    String CreateBranchID, CreateUserID, CreateBranchName, CreateUserName, CreateDate;

    /**
     * Parameters follow the server's key order. A caller passing them positionally must keep the
     * same order, since most are Strings and a swap still compiles.
     */
    public VideoListModel(int id, String subjectID, String subjectName, String videoTitle, String description, String videoURL,
                          String isFree, String priority, String createBranchID, String createUserID,
                          String createBranchName, String createUserName, String createDate) {
        this.id = id;
        SubjectID = subjectID;
        SubjectName = subjectName;
        VideoTitle = videoTitle;
        Description = description;
        VideoURL = videoURL;
        IsFree = isFree;
        Priority = priority;
        CreateBranchID = createBranchID;
        CreateUserID = createUserID;
        CreateBranchName = createBranchName;
        CreateUserName = createUserName;
        CreateDate = createDate;
    }

    public String getSubjectName() {
        return SubjectName;
    }

    public String getVideoTitle() {
        return VideoTitle;
    }

    /**
     * Returned unchanged from the server's VideoURL value.
     */
    public String getVideoURL() {
        return VideoURL;
    }

    public String getIsFree() {
        return IsFree;
    }
}
