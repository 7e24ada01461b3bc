/*
 * Response with only success, message and messageCode, all read-only; success reads false when
 * unset.
 */
package com.obdero.ebk.entity;

public class SendCodeBean {
    private boolean success;
    private String message;
    private String messageCode;

    public boolean isSuccess() {
        return success;
    }

    public String getMessage() {
        return message;
    }

    public String getMessageCode() {
        return messageCode;
    }
}
