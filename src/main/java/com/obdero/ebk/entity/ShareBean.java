/*
 * Holds a sharUrl string and a nested ShareListsBean with title, subhead and headImg. All fields
 * are read-only; shareLists is null when absent, so check it before reading its parts.
 */
package com.obdero.ebk.entity;

public class ShareBean {
    private String sharUrl;
    private ShareListsBean shareLists;

    public String getSharUrl() {
        return sharUrl;
    }

    public ShareListsBean getShareLists() {
        return shareLists;
    }

    public static class ShareListsBean {
        private String title;
        private String subhead;
        private String headImg;

        public String getTitle() {
            return title;
        }

        public String getSubhead() {
            return subhead;
        }

        public String getHeadImg() {
            return headImg;
        }
    }
}
