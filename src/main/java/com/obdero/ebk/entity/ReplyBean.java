/*
 * Comment node with id, avatar, nickname, content and a String createTime. childrenComment holds
 * further ReplyBean nodes, so replies nest to any depth, and a leaf may have a null or empty list.
 */
package com.obdero.ebk.entity;

import java.util.List;

public class ReplyBean {
    private String id;
    private String avatar;
    private String nickname;
    private String content;
    private String createTime;
    private List<ReplyBean> childrenComment;

    public String getId() {
        return id;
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

    public List<ReplyBean> getChildrenComment() {
        return childrenComment;
    }
}
