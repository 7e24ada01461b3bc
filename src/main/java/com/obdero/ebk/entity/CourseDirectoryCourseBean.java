/*
 * Serializable holder of eleven values for one item, each with a getter and setter, and a toString
 * that prints only some of them.
 */
package com.obdero.ebk.entity;

import java.io.Serializable;

public class CourseDirectoryCourseBean implements Serializable{
    /**
     * Fields have no access modifier, so any code in the same package can read and write them
     * directly without going through the accessors.
     */
    String OSS_VideoId;

    public String getOSS_VideoId() { return OSS_VideoId; }

    public void setOSS_VideoId(String OSS_VideoId) { this.OSS_VideoId = OSS_VideoId; }

    public String getMateriasTitle() {
        return materiasTitle;
    }

    public void setMateriasTitle(String materiasTitle) {
        this.materiasTitle = materiasTitle;
    }

    public String getMateriasUrl() {
        return materiasUrl;
    }

    public void setMateriasUrl(String materiasUrl) {
        this.materiasUrl = materiasUrl;
    }

    public String getMateriasHeadImg() {
        return materiasHeadImg;
    }

    public void setMateriasHeadImg(String materiasHeadImg) {
        this.materiasHeadImg = materiasHeadImg;
    }

    public String getMateriasIntroduction() {
        return materiasIntroduction;
    }

    public void setMateriasIntroduction(String materiasIntroduction) {
        this.materiasIntroduction = materiasIntroduction;
    }

    public int getMateriasType() {
        return materiasType;
    }

    public void setMateriasType(int materiasType) {
        this.materiasType = materiasType;
    }

    public int getMateriasId() {
        return materiasId;
    }

    public void setMateriasId(int materiasId) {
        this.materiasId = materiasId;
    }

    public String getSpeakeror() {
        return speakeror;
    }

    public void setSpeakeror(String speakeror) {
        this.speakeror = speakeror;
    }

    public int getVisitorNum() {
        return visitorNum;
    }

    public void setVisitorNum(int visitorNum) {
        this.visitorNum = visitorNum;
    }

    public String getSubhead() {
        return subhead;
    }

    public void setSubhead(String subhead) {
        this.subhead = subhead;
    }

    /**
     * videoLength is kept as a String, so the bean applies no unit or format to it; callers get
     * back exactly the text that was set.
     */
    public String getVideoLength() {
        return videoLength;
    }

    public void setVideoLength(String videoLength) {
        this.videoLength = videoLength;
    }

    String subhead;
    String videoLength;
    String speakeror;

    String materiasTitle;
    String materiasUrl;
    String materiasHeadImg;
    String materiasIntroduction;
    /**
     * materiasType, materiasId and visitorNum are primitive ints and read 0 until set.
     */
    int materiasType;
    int materiasId;
    int visitorNum;

    /**
     * Prints only the six materias fields; OSS_VideoId, subhead, videoLength, speakeror and
     * visitorNum are left out.
     */
    @Override
    public String toString() {
        return "CourseDirectoryCourseBean{" +
                "materiasTitle='" + materiasTitle + '\'' +
                ", materiasUrl='" + materiasUrl + '\'' +
                ", materiasHeadImg='" + materiasHeadImg + '\'' +
                ", materiasIntroduction='" + materiasIntroduction + '\'' +
                ", materiasType=" + materiasType +
                ", materiasId=" + materiasId +
                '}';
    }
}
