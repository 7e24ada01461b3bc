/*
 * Serializable live-course entry with ids, a title, a cover, the host's avatar and nickname, an
 * isLive int, two stream URLs, a roomid, a password, a price and an isBuyed flag. Only rtmpPullUrl
 * and isBuyed can be changed after creation.
 */
package com.obdero.ebk.entity;

import java.io.Serializable;

public class LiveCourse implements Serializable {
    private int id;
    private int userId;
    private String title;
    private String cover;
    private String avatar;
    private String nickname;
    /**
     * This is an int, not a boolean, and nothing here limits it to 0 or 1.
     */
    private int isLive;
    private String liveUrl;
    /**
     * rtmpPullUrl has a setter while liveUrl does not, so only the pull address can be swapped in
     * place.
     */
    private String rtmpPullUrl;
    private String roomid;
    private String password;
    private double price;
    private boolean isBuyed;

    public int getId() {
        return id;
    }

    public int getUserId() {
        return userId;
    }

    public String getTitle() {
        return title;
    }

    public String getCover() {
        return cover;
    }

    public String getAvatar() {
        return avatar;
    }

    public String getNickname() {
        return nickname;
    }

    public int getIsLive() {
        return isLive;
    }

    public String getLiveUrl() {
        return liveUrl;
    }

    public String getRtmpPullUrl() {
        return rtmpPullUrl;
    }

    public void setRtmpPullUrl(String rtmpPullUrl) {
        this.rtmpPullUrl = rtmpPullUrl;
    }

    public String getRoomid() {
        return roomid;
    }

    public String getPassword() {
        return password;
    }

    public double getPrice() {
        return price;
    }

    public boolean isBuyed() {
        return isBuyed;
    }

    /**
     * The flag is false by default; this setter flips it in place without rebuilding the object.
     */
    public void setBuyed(boolean isBuyed) {
        this.isBuyed = isBuyed;
    }
}
