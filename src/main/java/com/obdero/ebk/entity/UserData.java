/*
 * Read-only user record with an id, token, phone, nickname, avatar, type and grade codes, VIP
 * state, sex, idCard, city, address and company. Nothing in the class assigns any field, so an
 * absent value reads as 0 or null.
 */
package com.obdero.ebk.entity;

public class UserData {
    private int id;
    private String token;
    private String phone;
    private String nickname;
    private String avatar;
    private int type;
    private int grade;
    /**
     * isVip is an int rather than a boolean, so callers compare it to numeric codes.
     */
    private int isVip;
    /**
     * vipTime and vipFinishTime are separate longs; the class does not check that one precedes the
     * other.
     */
    private long vipTime;
    private long vipFinishTime;
    private int sex;
    private String idCard;
    private String city;
    private String address;
    private String company;

    public int getId() {
        return id;
    }

    public String getToken() {
        return token;
    }

    public String getPhone() {
        return phone;
    }

    public String getNickname() {
        return nickname;
    }

    public String getAvatar() {
        return avatar;
    }

    public int getType() {
        return type;
    }

    public int getGrade() {
        return grade;
    }

    public int getIsVip() {
        return isVip;
    }

    public long getVipTime() {
        return vipTime;
    }

    public long getVipFinishTime() {
        return vipFinishTime;
    }

    public int getSex() {
        return sex;
    }

    public String getIdCard() {
        return idCard;
    }

    public String getCity() {
        return city;
    }

    public String getAddress() {
        return address;
    }

    public String getCompany() {
        return company;
    }
}
