/*
 * Serializable, read-only teacher record: name, headimg, image, introduction, an int grade and a
 * sectionNum count. headimg and image are separate strings that the class never relates.
 */
package com.obdero.ebk.entity;

import java.io.Serializable;

public class TeacherBean implements Serializable {
    private String name;
    private String headimg;
    private String image;
    private String introduction;
    private int grade;
    private int sectionNum;

    public String getName() {
        return name;
    }

    public String getHeadimg() {
        return headimg;
    }

    public String getImage() {
        return image;
    }

    public String getIntroduction() {
        return introduction;
    }

    public int getGrade() {
        return grade;
    }

    public int getSectionNum() {
        return sectionNum;
    }
}
