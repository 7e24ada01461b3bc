/*
 * Serializable holder for one course's details, filled and read through getters and setters, with
 * no logic beyond toString.
 */
package com.obdero.ebk.entity;

import java.io.Serializable;
import java.util.List;

/**
 * Describe: 课程详情
 */

public class CourseDetailsBean implements Serializable {

    //头像
    private String headImg;
    //用户类型
    private int userType;
    //课程标题
    private String title;
    //介绍
    private String introduction;
    //总章节数
    private int sectionNum;
    //适合阶段
    private String suitable;
    //教师信息
    private List<TeacherBean> teacher;
    //优惠
    private String offer;
    //优惠图片
    private String offerImg;
    //优惠介绍
    private String offerIntroduction;
    //价格
    private double price;
    //收藏id
    private int collectId;
    //购买
    private boolean isBuyed;
    //学习过
    private boolean isStudyed;
    //观看人数
    private int visitorNum;

    /**
     * The booleans follow the bean convention of an is-prefixed getter and a setter without the
     * prefix, so the accessors are isStudyed/setStudyed and isBuyed/setBuyed; both read false
     * until set.
     */
    public boolean isStudyed() {
        return isStudyed;
    }

    public void setStudyed(boolean studyed) {
        isStudyed = studyed;
    }

    public boolean isBuyed() {
        return isBuyed;
    }

    public void setBuyed(boolean buyed) {
        isBuyed = buyed;
    }

    /**
     * collectId is a primitive int, so it reads 0 until set and cannot signal absence with null.
     */
    public int getCollectId() {
        return collectId;
    }

    public void setCollectId(int collectId) {
        this.collectId = collectId;
    }

    public String getHeadImg() {
        return headImg;
    }

    public void setHeadImg(String headImg) {
        this.headImg = headImg;
    }

    public int getUserType() {
        return userType;
    }

    public void setUserType(int userType) {
        this.userType = userType;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getIntroduction() {
        return introduction;
    }

    public void setIntroduction(String introduction) {
        this.introduction = introduction;
    }

    /**
     * Returns the stored list reference, not a copy, so changes made through it change this bean;
     * it is null until setTeacher is called.
     */
    public List<TeacherBean> getTeacher() {
        return teacher;
    }

    public void setTeacher(List<TeacherBean> teacher) {
        this.teacher = teacher;
    }


    public int getVisitorNum() {
        return visitorNum;
    }

    public void setVisitorNum(int visitorNum) {
        this.visitorNum = visitorNum;
    }

    public int getSectionNum() {
        return sectionNum;
    }

    public void setSectionNum(int sectionNum) {
        this.sectionNum = sectionNum;
    }

    public String getSuitable() {
        return suitable;
    }

    public void setSuitable(String suitable) {
        this.suitable = suitable;
    }

    public String getOffer() {
        return offer;
    }

    public void setOffer(String offer) {
        this.offer = offer;
    }

    public String getOfferImg() {
        return offerImg;
    }

    public void setOfferImg(String offerImg) {
        this.offerImg = offerImg;
    }

    public String getOfferIntroduction() {
        return offerIntroduction;
    }

    public void setOfferIntroduction(String offerIntroduction) {
        this.offerIntroduction = offerIntroduction;
    }

    /**
     * price is a double, so arithmetic on it can show binary rounding: 0.1 + 0.2 gives
     * 0.30000000000000004, not 0.3.
     */
    public double getPrice() {
        return price;
    }

    public void setPrice(double price) {
        this.price = price;
    }

    /**
     * Covers thirteen of the fifteen fields, leaving out isStudyed and visitorNum; the teacher
     * list is printed with the list's own toString.
     */
    @Override
    public String toString() {
        return "CourseDetailsBean{" +
                "headImg='" + headImg + '\'' +
                ", userType=" + userType +
                ", title='" + title + '\'' +
                ", introduction='" + introduction + '\'' +
                ", sectionNum=" + sectionNum +
                ", suitable='" + suitable + '\'' +
                ", teacher=" + teacher +
                ", offer='" + offer + '\'' +
                ", offerImg='" + offerImg + '\'' +
                ", offerIntroduction='" + offerIntroduction + '\'' +
                ", price=" + price +
                ", collectId=" + collectId +
                ", isBuyed=" + isBuyed +
                '}';
    }
}
