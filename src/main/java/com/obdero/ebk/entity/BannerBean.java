/*
 * Read-only banner record holding an id, a courseid, an image URL and a type string. It has no
 * setters, so the ints default to 0 and the strings to null.
 */
package com.obdero.ebk.entity;

public class BannerBean {
    private int id;
    private int courseid;
    private String imageUrl;
    private String type;

    public int getId() {
        return id;
    }

    public int getCourseid() {
        return courseid;
    }

    public String getImageUrl() {
        return imageUrl;
    }

    public String getType() {
        return type;
    }
}
