/*
 * Response wrapper with a success flag, a message and a CourseDetailsBean payload. The payload
 * field stays null unless it is set.
 */
package com.obdero.ebk.entity;

public class CourseDetailsResultBean {
    private boolean success;
    private String message;
    private CourseDetailsBean data;

    public boolean isSuccess() {
        return success;
    }

    public String getMessage() {
        return message;
    }

    public CourseDetailsBean getData() {
        return data;
    }
}
