/*
 * Read-only record of title, nickname, content, avatar and liveUrl strings.
 */
package com.obdero.ebk.entity;

public class OpenCourse {
    private String title;
    private String nickname;
    private String content;
    private String avatar;
    private String liveUrl;

    public String getTitle() {
        return title;
    }

    public String getNickname() {
        return nickname;
    }

    public String getContent() {
        return content;
    }

    public String getAvatar() {
        return avatar;
    }

    public String getLiveUrl() {
        return liveUrl;
    }
}
