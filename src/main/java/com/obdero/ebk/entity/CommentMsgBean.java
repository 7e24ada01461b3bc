/*
 * Read-only comment message holding the writer's avatar and nickname, the content and a creation
 * time, plus a nested DetailBean with its own nickname, content and head image.
 */
package com.obdero.ebk.entity;

public class CommentMsgBean {
    private String avatar;
    private String nickname;
    private String content;
    private long createTime;
    private DetailBean detail;

    public String getAvatar() {
        return avatar;
    }

    public String getNickname() {
        return nickname;
    }

    public String getContent() {
        return content;
    }

    public long getCreateTime() {
        return createTime;
    }

    public DetailBean getDetail() {
        return detail;
    }

    /**
     * This class is static nested, so it can exist without an outer CommentMsgBean. The detail
     * field stays null when no nested object was set.
     */
    public static class DetailBean {
        private String nickname;
        private String content;
        private String headImg;

        public String getNickname() {
            return nickname;
        }

        public String getContent() {
            return content;
        }

        public String getHeadImg() {
            return headImg;
        }
    }
}
