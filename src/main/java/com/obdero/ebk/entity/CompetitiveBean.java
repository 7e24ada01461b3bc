/*
 * Read-only item of id, title and head image. With no setters, id reads 0 and the strings read
 * null until assigned.
 */
package com.obdero.ebk.entity;

public class CompetitiveBean {
    private int id;
    private String title;
    private String headImg;

    public int getId() {
        return id;
    }

    public String getTitle() {
        return title;
    }

    public String getHeadImg() {
        return headImg;
    }
}
