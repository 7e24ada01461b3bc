/*
 * Read-only display fields: title, head image, nickname, price, visitor and download counts, and
 * length. It matches CollectionItemDetial, except that length takes the place of collectNum.
 */
package com.obdero.ebk.entity;

public class HistoryItemDetial {
    private String title;
    private String headImg;
    private String nickname;
    private double price;
    private int visitorNum;
    private int downloadQuantity;
    private int length;

    public String getTitle() {
        return title;
    }

    public String getHeadImg() {
        return headImg;
    }

    public String getNickname() {
        return nickname;
    }

    public double getPrice() {
        return price;
    }

    public int getVisitorNum() {
        return visitorNum;
    }

    public int getDownloadQuantity() {
        return downloadQuantity;
    }

    public int getLength() {
        return length;
    }
}
