/*
 * One money record: title, moneyAmount and payType as Strings plus a long createTime. The amount
 * stays text, so callers parse it before doing math.
 */
package com.obdero.ebk.entity;

public class MoneyRecordBean {
    private String title;
    private String moneyAmount;
    private String payType;
    private long createTime;

    public String getTitle() {
        return title;
    }

    public String getMoneyAmount() {
        return moneyAmount;
    }

    public String getPayType() {
        return payType;
    }

    public long getCreateTime() {
        return createTime;
    }
}
