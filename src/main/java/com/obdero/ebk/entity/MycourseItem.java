/*
 * Read-only course progress entry: courseId, title, head image and percent.
 */
package com.obdero.ebk.entity;

public class MycourseItem {
    private int courseId;
    private String title;
    private String headImg;
    /**
     * Kept as a String, so using it as a number requires parsing.
     */
    private String percent;

    public int getCourseId() {
        return courseId;
    }

    public String getTitle() {
        return title;
    }

    public String getHeadImg() {
        return headImg;
    }

    public String getPercent() {
        return percent;
    }
}
