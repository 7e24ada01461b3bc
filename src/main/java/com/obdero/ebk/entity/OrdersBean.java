/*
 * Serializable, read-only order summary: id, number, status and lastStatus codes, amount,
 * createTime and a detail list of OrdersDetailBean lines. Fields read as 0 or null until filled
 * from outside the class.
 */
package com.obdero.ebk.entity;

import java.io.Serializable;
import java.util.List;

public class OrdersBean implements Serializable {
    private int orderId;
    private String orderNumber;
    private int status;
    private int lastStatus;
    private double amount;
    private long createTime;
    private List<OrdersDetailBean> detail;

    public int getOrderId() {
        return orderId;
    }

    public String getOrderNumber() {
        return orderNumber;
    }

    public int getStatus() {
        return status;
    }

    public int getLastStatus() {
        return lastStatus;
    }

    public double getAmount() {
        return amount;
    }

    public long getCreateTime() {
        return createTime;
    }

    public List<OrdersDetailBean> getDetail() {
        return detail;
    }
}
