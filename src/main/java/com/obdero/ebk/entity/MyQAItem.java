/*
 * Carries a type int and two strings, qatime and qatitle, filled either all at once by the
 * three-argument constructor or one by one through setters.
 */
package com.obdero.ebk.entity;

import java.io.Serializable;

public class MyQAItem implements Serializable{
    private int type;
    private String qatime;
    private String qatitle;

    /**
     * Leaves type at 0 and both strings null until the setters run.
     */
    public MyQAItem() {
    }

    public MyQAItem(int type, String qatime, String qatitle) {
        this.type = type;
        this.qatime = qatime;
        this.qatitle = qatitle;
    }

    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }

    public String getQatime() {
        return qatime;
    }

    public void setQatime(String qatime) {
        this.qatime = qatime;
    }

    public String getQatitle() {
        return qatitle;
    }

    public void setQatitle(String qatitle) {
        this.qatitle = qatitle;
    }
}
