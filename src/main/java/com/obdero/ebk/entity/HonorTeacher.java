/*
 * Teacher entry with a name, a head image and an int grade. Only name has a setter, so headImg and
 * grade keep their initial values.
 */
package com.obdero.ebk.entity;

public class HonorTeacher {
    private String name;
    private String headImg;
    private int grade;

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getHeadImg() {
        return headImg;
    }

    public int getGrade() {
        return grade;
    }
}
