/*
 * Read-only record of one material item: ids, a type code, title, head image, download count,
 * price and total. Fields read as 0 or null until filled from outside.
 */
package com.obdero.ebk.entity;

public class MyMaterialItem {
    private int id;
    private int userId;
    private int type;
    private String title;
    private String headImg;
    private int downloadQuantity;
    /**
     * price and total are separate doubles; the class never derives total from price and
     * downloadQuantity, so the two are kept independently.
     */
    private double price;
    private double total;

    public int getId() {
        return id;
    }

    public int getUserId() {
        return userId;
    }

    public int getType() {
        return type;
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

    public double getPrice() {
        return price;
    }

    public double getTotal() {
        return total;
    }
}
