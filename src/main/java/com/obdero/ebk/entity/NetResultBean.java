/*
 * Response envelope holding a success flag, message, messageCode and a data payload. data is a
 * Gson JsonElement, so callers convert it into a concrete type themselves and must handle null
 * when absent.
 */
package com.obdero.ebk.entity;

import com.google.gson.JsonElement;

public class NetResultBean {
    private boolean success;
    private String message;
    private String messageCode;
    private JsonElement data;

    public boolean isSuccess() {
        return success;
    }

    public String getMessage() {
        return message;
    }

    public String getMessageCode() {
        return messageCode;
    }

    public JsonElement getData() {
        return data;
    }
}
