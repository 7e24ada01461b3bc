/*
 * Read-only order entry holding two int ids, a title, a head image string and a download count;
 * nothing in the class writes them, so each reads as 0 or null until filled from outside.
 */
package com.obdero.ebk.entity;

public class MOrder {
    private int id;
    private int userId;
    private String title;
    private String headImg;
    private int downloadQuantity;

    public int getId() {
        return id;
    }

    public int getUserId() {
        return userId;
    }

    public String getTitle() {
        return title;
    }

    public String getHeadImg() {
        return headImg;
    }

    public int getDownloadQuantity() {
        return downloadQuantity;
    }
}
