/*
 * Serializable data holder of ten private fields, each read and written through a plain getter and
 * setter, with a toString that prints all of them.
 */
package com.obdero.ebk.entity;

import java.io.Serializable;

public class AddLessonBean implements Serializable{

    private String headImg;
    private String address;
    /**
     * obkect is exposed as getObkect and setObkect with the same spelling, so callers must use
     * that exact name.
     */
    private String obkect;

    private String title;
    /**
     * OSS_VideoId and oss_VideoId are two separate fields because Java names are case-sensitive;
     * getOSS_VideoId and getOss_VideoId each return only their own field, and setting one leaves
     * the other unchanged.
     */
    private String OSS_VideoId;
    private int type;
    private int id;

    private String oss_VideoId;

    public String getLessonTitle() {
        return lessonTitle;
    }

    public void setLessonTitle(String lessonTitle) {
        this.lessonTitle = lessonTitle;
    }

    /**
     * lessonTitle is separate from title; each has its own accessor pair and neither is derived
     * from the other.
     */
    private String lessonTitle;

    public String getOss_VideoId() {
        return oss_VideoId;
    }

    public void setOss_VideoId(String oss_VideoId) {
        this.oss_VideoId = oss_VideoId;
    }

    public String getImage() {
        return image;
    }

    public void setImage(String image) {
        this.image = image;
    }

    private String image;
    public String getObkect() {
        return obkect;
    }

    public void setObkect(String obkect) {
        this.obkect = obkect;
    }



    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public String getHeadImg() {
        return headImg;
    }

    public void setHeadImg(String headImg) {
        this.headImg = headImg;
    }

    public String getAddress() {
        return address;
    }

    public void setAddress(String address) {
        this.address = address;
    }

    public String getOSS_VideoId() {
        return OSS_VideoId;
    }

    public void setOSS_VideoId(String OSS_VideoId) {
        this.OSS_VideoId = OSS_VideoId;
    }

    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }

    /**
     * Prints every field, both video id fields included; string values are wrapped in single
     * quotes, so an unset one prints as 'null'.
     */
    @Override
    public String toString() {
        return "AddLessonBean{" +
                "headImg='" + headImg + '\'' +
                ", address='" + address + '\'' +
                ", OSS_VideoId='" + OSS_VideoId + '\'' +
                ", type=" + type +
                ", id=" + id +
                ", title='" + title + '\'' +
                ", obkect='" + obkect + '\'' +
                ", oss_VideoId='" + oss_VideoId + '\'' +
                ", image='" + image + '\'' +
                ", lessonTitle='" + lessonTitle + '\'' +
                '}';
    }
}
