/*
 * Read-only record of a title, an address string and a long createTime.
 */
package com.obdero.ebk.entity;

public class MyPaperItem {
    private String title;
    private String address;
    private long createTime;

    public String getTitle() {
        return title;
    }

    public String getAddress() {
        return address;
    }

    public long getCreateTime() {
        return createTime;
    }
}
