/*
 * Serializable, mutable list entry for one material: id, title, head image, address, OSS_videoId,
 * type, a double realPrice and a canUse flag. Every field has a getter and setter with no checks,
 * so null strings or negative prices are stored unchanged.
 */
package com.obdero.ebk.entity;

import java.io.Serializable;

public class MaterialListBean implements Serializable {
    private int materialId;
    private String title;
    private String headImg;
    private String address;
    /**
     * The upper-case prefix carries into the accessor names, getOSS_videoId and setOSS_videoId,
     * exactly as the field is spelled.
     */
    private String OSS_videoId;
    private int type;
    /**
     * Stored as a double here, so prices in this entry need no parsing.
     */
    private double realPrice;
    /**
     * Starts false until setCanUse(true) is called.
     */
    private boolean canUse;

    public int getMaterialId() {
        return materialId;
    }

    public void setMaterialId(int materialId) {
        this.materialId = materialId;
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

    public String getAddress() {
        return address;
    }

    public void setAddress(String address) {
        this.address = address;
    }

    public String getOSS_videoId() {
        return OSS_videoId;
    }

    public void setOSS_videoId(String OSS_videoId) {
        this.OSS_videoId = OSS_videoId;
    }

    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }

    public double getRealPrice() {
        return realPrice;
    }

    public void setRealPrice(double realPrice) {
        this.realPrice = realPrice;
    }

    public boolean isCanUse() {
        return canUse;
    }

    public void setCanUse(boolean canUse) {
        this.canUse = canUse;
    }
}
