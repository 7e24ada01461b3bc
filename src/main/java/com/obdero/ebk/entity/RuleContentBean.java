/*
 * Read-only title and content text pair.
 */
package com.obdero.ebk.entity;

public class RuleContentBean {
    private String title;
    private String content;

    public String getTitle() {
        return title;
    }

    public String getContent() {
        return content;
    }
}
