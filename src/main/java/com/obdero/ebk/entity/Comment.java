/*
 * Mutable comment record with an id, the author's avatar and nickname, the text, a creation time,
 * a star count and an images string. Every field except id has a setter.
 */
package com.obdero.ebk.entity;

public class Comment {
    private int id;
    private String avatar;
    private String nickname;
    private String content;
    /**
     * The time is a long, and nothing here fixes its unit or epoch, so readers must follow the
     * convention of whatever supplies it.
     */
    private long createTime;
    /**
     * There is no range check, so any int, including a negative one, is kept as given.
     */
    private int starNum;
    /**
     * The images are held in a single String rather than a list, and any splitting is left to the
     * reader.
     */
    private String images;

    public int getId() {
        return id;
    }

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

    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public long getCreateTime() {
        return createTime;
    }

    public void setCreateTime(long createTime) {
        this.createTime = createTime;
    }

    public int getStarNum() {
        return starNum;
    }

    public void setStarNum(int starNum) {
        this.starNum = starNum;
    }

    public String getImages() {
        return images;
    }

    public void setImages(String images) {
        this.images = images;
    }
}
