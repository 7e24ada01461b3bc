/*
 * Serializable, mutable course entry holding an id, title, head image, visitor count and length,
 * each with a plain getter and setter. No setter checks its input, so negative numbers or null
 * strings are stored as given.
 */
package com.obdero.ebk.entity;

import java.io.Serializable;

/**
 * Java serialization works here because every field is a primitive or a String.
 */
public class MainCourseContent implements Serializable {
    private int id;
    private String title;
    private String headImg;
    private int visitorNum;
    private int length;

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getHeadImg() {
        return headImg;
    }

    public void setHeadImg(String headImg) {
        this.headImg = headImg;
    }

    public int getVisitorNum() {
        return visitorNum;
    }

    public void setVisitorNum(int visitorNum) {
        this.visitorNum = visitorNum;
    }

    public int getLength() {
        return length;
    }

    public void setLength(int length) {
        this.length = length;
    }
}
