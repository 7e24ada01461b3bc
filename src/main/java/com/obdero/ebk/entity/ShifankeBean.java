/*
 * Read-only record of a title, an int num and an OSS_videoId string.
 */
package com.obdero.ebk.entity;

public class ShifankeBean {
    private String title;
    private int num;
    private String OSS_videoId;

    public String getTitle() {
        return title;
    }

    public int getNum() {
        return num;
    }

    public String getOSS_videoId() {
        return OSS_videoId;
    }
}
