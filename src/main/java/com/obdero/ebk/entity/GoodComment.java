/*
 * Comment summary whose fields have non-ASCII names: a list of ConmmentBean plus three counts held
 * as strings. Java allows such identifiers, and the getters append them after get.
 */
package com.obdero.ebk.entity;

import java.util.List;

public class GoodComment {
    private List<ConmmentBean> 全部评价;
    /**
     * The counts are Strings, not ints, so any arithmetic needs parsing, and Integer.parseInt
     * throws on null or non-numeric text.
     */
    private String 全部评价数量;
    private String 好评数量;
    private String 差评数量;

    public List<ConmmentBean> get全部评价() {
        return 全部评价;
    }

    public String get全部评价数量() {
        return 全部评价数量;
    }

    public String get好评数量() {
        return 好评数量;
    }

    public String get差评数量() {
        return 差评数量;
    }

    public static class ConmmentBean {
        private String avatar;
        private String nickname;
        private String content;
        private long createTime;
        /**
         * Here the star count is a String, unlike the int in Comment, so code reading both types
         * must convert one of them.
         */
        private String starNum;
        private String images;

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

        public String getStarNum() {
            return starNum;
        }

        public String getImages() {
            return images;
        }
    }
}
