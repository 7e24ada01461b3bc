/*
 * Holds userScore and todayScore as ints plus a list of SignBean entries, each with a plain getter
 * and setter.
 */
package com.obdero.ebk.entity;

import java.io.Serializable;
import java.util.List;

/**
 * 每月签到列表
 */
public class SignMonthBean implements Serializable{
    private int userScore;//当前用户积分

    public int getTodayScore() {
        return todayScore;
    }

    public void setTodayScore(int todayScore) {
        this.todayScore = todayScore;
    }

    private int todayScore;

    public List<SignBean> getList() {
        return list;
    }

    public void setList(List<SignBean> list) {
        this.list = list;
    }

    /**
     * The list is stored by reference and is null until set, while both ints default to 0.
     */
    private List<SignBean> list;

    public int getUserScore() {
        return userScore;
    }

    public void setUserScore(int userScore) {
        this.userScore = userScore;
    }
}
