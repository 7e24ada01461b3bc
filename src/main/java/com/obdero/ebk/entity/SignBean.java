/*
 * Serializable, read-only record of a long signDate, a long createTime and an int score.
 */
package com.obdero.ebk.entity;

import java.io.Serializable;

public class SignBean implements Serializable {
    private long signDate;
    private long createTime;
    private int score;

    public long getSignDate() {
        return signDate;
    }

    public long getCreateTime() {
        return createTime;
    }

    public int getScore() {
        return score;
    }
}
