/*
 * Bundles concernNum and fansNum counts, two concern flags, a phone string and a list of
 * CommunityBean, each with a plain getter and setter. The counts are Integer and stay null until
 * set, while the two flags default to false.
 */
package com.obdero.ebk.entity;

import java.io.Serializable;
import java.util.List;

public class PersonInfo implements Serializable {
    private Integer concernNum;//关注数
    private Integer fansNum;//粉丝数
    /**
     * The boolean field isConcern gets accessors isConcern and setConcern, so JavaBeans tools see
     * the property as concern; the same holds for isConcernEachOhther.
     */
    private boolean isConcern;//是否已关注

    public boolean isConcernEachOhther() {
        return isConcernEachOhther;
    }

    public void setConcernEachOhther(boolean concernEachOhther) {
        isConcernEachOhther = concernEachOhther;
    }

    private boolean isConcernEachOhther;

    public String getPhone() {
        return phone;
    }

    public void setPhone(String phone) {
        this.phone = phone;
    }

    private String phone;

    public Integer getConcernNum() {
        return concernNum;
    }

    public void setConcernNum(Integer concernNum) {
        this.concernNum = concernNum;
    }

    public Integer getFansNum() {
        return fansNum;
    }

    public void setFansNum(Integer fansNum) {
        this.fansNum = fansNum;
    }

    public boolean isConcern() {
        return isConcern;
    }

    public void setConcern(boolean concern) {
        isConcern = concern;
    }

    public List<CommunityBean> getCommunitys() {
        return communitys;
    }

    public void setCommunitys(List<CommunityBean> communitys) {
        this.communitys = communitys;
    }

    /**
     * The list is stored and returned by reference with no copy, so a caller's changes to it show
     * up here.
     */
    private List<CommunityBean> communitys;
}
