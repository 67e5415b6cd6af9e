/*
 * Mirrors a server reply about online classes: the error flags, a message, and a data part holding
 * a permission flag and the class list. Each level, including both nested classes, implements
 * Serializable. Java serialization needs every object reached from the outer model to be
 * serializable, so the whole tree can be written out in one piece. Apart from that, the classes
 * only store and return values.
 */
package com.jallavan.Models;

import java.io.Serializable;
import java.util.List;

public class OnlineClassModel implements Serializable {

    /**
     * An int here, unlike the string error codes that RegistrationFragment reads straight from
     * JSON.
     */
    private int error;
    private int error_code;
    private String message;
    /**
     * Stays null until setData is called, so callers must check it before reaching HasPermission
     * or OnlineClasses.
     */
    private DataBean data;

    public int getError() {
        return error;
    }

    public void setError(int error) {
        this.error = error;
    }

    public int getError_code() {
        return error_code;
    }

    public void setError_code(int error_code) {
        this.error_code = error_code;
    }

    public String getMessage() {
        return message;
    }

    public void setMessage(String message) {
        this.message = message;
    }

    public DataBean getData() {
        return data;
    }

    public void setData(DataBean data) {
        this.data = data;
    }

    /**
     * A static nested class, so it can be created and serialized without an enclosing
     * OnlineClassModel instance.
     */
    public static class DataBean implements Serializable {

        /**
         * The field names use the capitalised keys as written. Any code that maps by field name
         * depends on them keeping this exact spelling.
         */
        private boolean HasPermission;
        /**
         * This list stays null until it is set. Its elements must be OnlineClassesBean, which is
         * itself Serializable, so that the list can be serialized.
         */
        private List<OnlineClassesBean> OnlineClasses;

        public boolean isHasPermission() {
            return HasPermission;
        }

        public void setHasPermission(boolean HasPermission) {
            this.HasPermission = HasPermission;
        }

        public List<OnlineClassesBean> getOnlineClasses() {
            return OnlineClasses;
        }

        public void setOnlineClasses(List<OnlineClassesBean> OnlineClasses) {
            this.OnlineClasses = OnlineClasses;
        }

        /**
         * Holds one online class. Apart from id, which is an int, every field is a string,
         * including the start and end times, IsFree and Priority.
         */
        public static class OnlineClassesBean implements Serializable {

            private int id;
            private String SubjectID;
            private String SubjectName;
            private String VideoTitle;
            private String LectureName;
            private String FacultyName;
            private String Description;
            private String VideoURL;
            /**
             * The start and end times are kept as raw text, and nothing in this class parses or
             * compares them.
             */
            private String ClassStartDateTime;
            private String ClassEndDateTime;
            /**
             * IsFree is a string rather than a boolean, so callers must compare its text
             * themselves.
             */
            private String IsFree;
            private String Priority;
            private String CreateBranchID;
            private String CreateUserID;
            private String CreateBranchName;
            private String CreateUserName;
            private String CreateDate;

            public int getId() {
                return id;
            }

            public void setId(int id) {
                this.id = id;
            }

            public String getSubjectID() {
                return SubjectID;
            }

            public void setSubjectID(String SubjectID) {
                this.SubjectID = SubjectID;
            }

            public String getSubjectName() {
                return SubjectName;
            }

            public void setSubjectName(String SubjectName) {
                this.SubjectName = SubjectName;
            }

            public String getVideoTitle() {
                return VideoTitle;
            }

            public void setVideoTitle(String VideoTitle) {
                this.VideoTitle = VideoTitle;
            }

            public String getLectureName() {
                return LectureName;
            }

            public void setLectureName(String LectureName) {
                this.LectureName = LectureName;
            }

            public String getFacultyName() {
                return FacultyName;
            }

            public void setFacultyName(String FacultyName) {
                this.FacultyName = FacultyName;
            }

            public String getDescription() {
                return Description;
            }

            public void setDescription(String Description) {
                this.Description = Description;
            }

            public String getVideoURL() {
                return VideoURL;
            }

            public void setVideoURL(String VideoURL) {
                this.VideoURL = VideoURL;
            }

            public String getClassStartDateTime() {
                return ClassStartDateTime;
            }

            public void setClassStartDateTime(String ClassStartDateTime) {
                this.ClassStartDateTime = ClassStartDateTime;
            }

            public String getClassEndDateTime() {
                return ClassEndDateTime;
            }

            public void setClassEndDateTime(String ClassEndDateTime) {
                this.ClassEndDateTime = ClassEndDateTime;
            }

            public String getIsFree() {
                return IsFree;
            }

            public void setIsFree(String IsFree) {
                this.IsFree = IsFree;
            }

            public String getPriority() {
                return Priority;
            }

            public void setPriority(String Priority) {
                this.Priority = Priority;
            }

            public String getCreateBranchID() {
                return CreateBranchID;
            }

            public void setCreateBranchID(String CreateBranchID) {
                this.CreateBranchID = CreateBranchID;
            }

            public String getCreateUserID() {
                return CreateUserID;
            }

            public void setCreateUserID(String CreateUserID) {
                this.CreateUserID = CreateUserID;
            }

            public String getCreateBranchName() {
                return CreateBranchName;
            }

            public void setCreateBranchName(String CreateBranchName) {
                this.CreateBranchName = CreateBranchName;
            }

            public String getCreateUserName() {
                return CreateUserName;
            }

            public void setCreateUserName(String CreateUserName) {
                this.CreateUserName = CreateUserName;
            }

            public String getCreateDate() {
                return CreateDate;
            }

            public void setCreateDate(String CreateDate) {
                this.CreateDate = CreateDate;
            }
        }
    }
}
