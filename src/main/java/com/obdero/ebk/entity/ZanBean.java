/*
 * Mutable record of avatar, nickname and createTime strings, each with a plain unvalidated getter
 * and setter.
 */
package com.obdero.ebk.entity;

public class ZanBean {
    private String avatar;
    private String nickname;
    /**
     * createTime is kept as a String here, not a long, so it needs parsing before any time
     * arithmetic.
     */
    private String createTime;

    public String getAvatar() {
        return avatar;
    }

    public void setAvatar(String avatar) {
        this.avatar = avatar;
    }

    public String getNickname() {
        return nickname;
    }

    public void setNickname(String nickname) {
        this.nickname = nickname;
    }

    public String getCreateTime() {
        return createTime;
    }

    public void setCreateTime(String createTime) {
        this.createTime = createTime;
    }
}
