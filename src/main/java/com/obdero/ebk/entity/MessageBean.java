/*
 * Read-only pair of an int type code and content text.
 */
package com.obdero.ebk.entity;

public class MessageBean {
    private int type;
    private String content;

    public int getType() {
        return type;
    }

    public String getContent() {
        return content;
    }
}
