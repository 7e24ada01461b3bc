/*
 * Read-only recommendation entry: id, type code, title and head image, reading 0 or null when
 * unset.
 */
package com.obdero.ebk.entity;

public class RecommendBean {
    private int id;
    private int type;
    private String title;
    private String headImg;

    public int getId() {
        return id;
    }

    public int getType() {
        return type;
    }

    public String getTitle() {
        return title;
    }

    public String getHeadImg() {
        return headImg;
    }
}
