/*
 * Read-only system message: content text plus a long createTime.
 */
package com.obdero.ebk.entity;

public class SystemMsgBean {
    private String content;
    private long createTime;

    public String getContent() {
        return content;
    }

    public long getCreateTime() {
        return createTime;
    }
}
