/*
 * Read-only description of one material: text fields, an address and oss_videoId, a type code,
 * counters, a creation time, two prices and a canUse flag. Nothing in the class writes any field,
 * so an absent value reads as 0, false or null.
 */
package com.obdero.ebk.entity;

public class MaterialDetails {
    private int id;
    private String title;
    private String headImg;
    private String nickname;
    private String authorIntroduction;
    private String materiasIntroduction;
    private String mainPoint;
    private String grade;
    private String address;
    private String oss_videoId;
    /**
     * A bare int code; the class gives no meaning to particular values, and an absent one reads as
     * 0.
     */
    private int type;
    private int length;
    private int clickNum;
    private int collectNum;
    private int commentNum;
    private long createTime;
    /**
     * price is a double while realPrice is a String, so callers must parse realPrice themselves
     * and handle null or non-numeric text.
     */
    private double price;
    private String realPrice;
    /**
     * Reads false when never filled.
     */
    private boolean canUse;
    private int userId;

    public int getId() {
        return id;
    }

    public String getTitle() {
        return title;
    }

    public String getHeadImg() {
        return headImg;
    }

    public String getNickname() {
        return nickname;
    }

    public String getAuthorIntroduction() {
        return authorIntroduction;
    }

    public String getMateriasIntroduction() {
        return materiasIntroduction;
    }

    public String getMainPoint() {
        return mainPoint;
    }

    public String getGrade() {
        return grade;
    }

    public String getAddress() {
        return address;
    }

    public String getOss_videoId() {
        return oss_videoId;
    }

    public int getType() {
        return type;
    }

    public int getLength() {
        return length;
    }

    public int getClickNum() {
        return clickNum;
    }

    public int getCollectNum() {
        return collectNum;
    }

    public int getCommentNum() {
        return commentNum;
    }

    public long getCreateTime() {
        return createTime;
    }

    public double getPrice() {
        return price;
    }

    public String getRealPrice() {
        return realPrice;
    }

    public boolean isCanUse() {
        return canUse;
    }

    public int getUserId() {
        return userId;
    }
}
