package com.jallavan.Models;

/**
 * One course of the registration spinner: the id the server keys it by and its name.
 */
public class CourseListModel {
    String courseId;
    String courseName;

    /**
     * Both values stay strings exactly as the server sent them.
     */
    public CourseListModel(String courseId, String courseName) {
        this.courseId = courseId;
        this.courseName = courseName;
    }

    public String getCourseId() {
        return courseId;
    }

    public String getCourseName() {
        return courseName;
    }
}
