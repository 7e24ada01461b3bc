/*
 * Holds a title and content with getters only, so no method here assigns them and both default to
 * null.
 */
package com.obdero.ebk.entity;

public class Agreement {
    private String content;
    private String title;

    public String getContent() {
        return content;
    }

    public String getTitle() {
        return title;
    }
}
