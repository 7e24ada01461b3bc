/*
 * Serializable community post: ids and author info as strings, text content, a creation time kept
 * as a string, an image array, and like and comment counts. Only like has a setter, so it is the
 * one field this class lets callers change after creation.
 */
package com.obdero.ebk.entity;

import java.io.Serializable;

public class CommunityBean implements Serializable {
    private String id;
    private String userId;
    private String avatar;
    private String nickname;
    private String content;
    private String createTime;
    /**
     * The getter returns this array itself, not a copy, so writes into the returned array change
     * this object.
     */
    private String[] imgArr;
    private int likeNum;
    private int commentNum;
    private boolean like;

    public String getId() {
        return id;
    }

    public String getUserId() {
        return userId;
    }

    public String getAvatar() {
        return avatar;
    }

    public String getNickname() {
        return nickname;
    }

    public String getContent() {
        return content;
    }

    public String getCreateTime() {
        return createTime;
    }

    public String[] getImgArr() {
        return imgArr;
    }

    public int getLikeNum() {
        return likeNum;
    }

    public int getCommentNum() {
        return commentNum;
    }

    public boolean isLike() {
        return like;
    }

    /**
     * Setting like does not adjust likeNum, so a caller that toggles it must keep the count in
     * step on its own.
     */
    public void setLike(boolean like) {
        this.like = like;
    }
}
