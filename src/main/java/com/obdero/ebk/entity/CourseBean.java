/*
 * Course or material list entry with an id, titles, an image, a visitor count, a length, an
 * address, a type code, an OSS_videoId, a real price, a canUse flag, a name list and a
 * courseOrMaterias code. Some fields have setters and others do not. Code building entries locally
 * can set the id, title, image, visitor count, address, type, video id and courseOrMaterias, but
 * not the subhead, length, price, canUse or names.
 */
package com.obdero.ebk.entity;

import java.util.ArrayList;
import java.util.List;

public class CourseBean {
    private int id;
    private String title;
    private String subhead;
    private String headImg;
    private int visitorNum;
    private int length;
    private String address;
    private int type;
    private String OSS_videoId;
    /**
     * Both fields here are read-only: realPrice defaults to 0.0 and canUse to false.
     */
    private double realPrice;
    private boolean canUse;
    /**
     * An instance made with the constructor starts with an empty list. The getter hands out this
     * live list, so adding to it changes the bean.
     */
    private List<String> name = new ArrayList<>();
    /**
     * This is an int code, and nothing here limits which values it may take.
     */
    private int courseOrMaterias;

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

    public String getSubhead() {
        return subhead;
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

    public String getAddress() {
        return address;
    }

    public void setAddress(String address) {
        this.address = address;
    }

    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }

    public String getOSS_videoId() {
        return OSS_videoId;
    }

    public void setOSS_videoId(String OSS_videoId) {
        this.OSS_videoId = OSS_videoId;
    }

    public double getRealPrice() {
        return realPrice;
    }

    public boolean isCanUse() {
        return canUse;
    }

    public List<String> getName() {
        return name;
    }

    public int getCourseOrMaterias() {
        return courseOrMaterias;
    }

    public void setCourseOrMaterias(int courseOrMaterias) {
        this.courseOrMaterias = courseOrMaterias;
    }
}
