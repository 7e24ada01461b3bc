/*
 * Response wrapper with a success flag, a message and a UserData payload, all read-only; data is
 * null when absent.
 */
package com.obdero.ebk.entity;

public class UserInfoBean {
    private boolean success;
    private String message;
    private UserData data;

    public boolean isSuccess() {
        return success;
    }

    public String getMessage() {
        return message;
    }

    public UserData getData() {
        return data;
    }
}
