/*
 * Holds three strings, orderStr, creatTime and outTime, each stored and returned unchanged with no
 * parsing or format check.
 */
package com.obdero.ebk.entity;

import java.io.Serializable;

public class PayBean implements Serializable{
    private String orderStr;

    public String getOrderStr() {
        return orderStr;
    }

    public void setOrderStr(String orderStr) {
        this.orderStr = orderStr;
    }

    /**
     * Because the field is spelled creatTime, its bean property is creatTime and its accessors are
     * getCreatTime and setCreatTime.
     */
    private  String creatTime;

    public String getCreatTime() {
        return creatTime;
    }

    public void setCreatTime(String creatTime) {
        this.creatTime = creatTime;
    }

    public String getOutTime() {
        return outTime;
    }

    public void setOutTime(String outTime) {
        this.outTime = outTime;
    }

    private String outTime;

}
