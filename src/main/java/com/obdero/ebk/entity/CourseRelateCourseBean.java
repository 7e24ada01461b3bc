/*
 * Serializable related-course entry with a course id, a title, a head image, a visitor count and a
 * price. Every field except visitorNum has a setter, so an entry built in code keeps visitorNum at
 * 0.
 */
package com.obdero.ebk.entity;

import java.io.Serializable;

public class CourseRelateCourseBean implements Serializable {
    private int courseId;
    private String title;
    private String headImg;
    private int visitorNum;
    /**
     * The double is held without rounding: for example, 0.1 + 0.2 becomes 0.30000000000000004, so
     * format the price before display.
     */
    private double price;

    public int getCourseId() {
        return courseId;
    }

    public void setCourseId(int courseId) {
        this.courseId = courseId;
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

    public double getPrice() {
        return price;
    }

    public void setPrice(double price) {
        this.price = price;
    }
}
