/*
 * Serializable order with status codes, amounts, receiver, express and invoice fields, plus a
 * detail list of OrdersDetailBean lines. Only orderId, orderNumber, status, amount, expressPrice
 * and detail have setters; the rest are read-only.
 */
package com.obdero.ebk.entity;

import java.io.Serializable;
import java.util.List;

public class OrderDetailBean implements Serializable {
    private int orderId;
    private String orderNumber;
    private int status;
    /**
     * Unlike status, lastStatus has no setter, so setStatus leaves it unchanged.
     */
    private int lastStatus;
    /**
     * amount and expressPrice are separate doubles; the class never adds them, so any combined
     * total is computed by callers.
     */
    private double amount;
    private double expressPrice;
    private long createTime;
    private String recieverName;
    private String recieverPhone;
    private String recieverAddress;
    private String expressNo;
    private String expressCompany;
    /**
     * A boxed Integer, so it can be null; assigning getIsPaperInvoice() straight to an int throws
     * NullPointerException when the value is absent.
     */
    private Integer isPaperInvoice;
    private int purchaserType;
    private String invoiceTitle;
    private String invoiceIdentityNum;
    /**
     * Java serialization of this order also serializes the list and its entries; that works
     * because OrdersDetailBean is Serializable.
     */
    private List<OrdersDetailBean> detail;

    public int getOrderId() {
        return orderId;
    }

    public void setOrderId(int orderId) {
        this.orderId = orderId;
    }

    public String getOrderNumber() {
        return orderNumber;
    }

    public void setOrderNumber(String orderNumber) {
        this.orderNumber = orderNumber;
    }

    public int getStatus() {
        return status;
    }

    public void setStatus(int status) {
        this.status = status;
    }

    public int getLastStatus() {
        return lastStatus;
    }

    public double getAmount() {
        return amount;
    }

    public void setAmount(double amount) {
        this.amount = amount;
    }

    public double getExpressPrice() {
        return expressPrice;
    }

    public void setExpressPrice(double expressPrice) {
        this.expressPrice = expressPrice;
    }

    public long getCreateTime() {
        return createTime;
    }

    public String getRecieverName() {
        return recieverName;
    }

    public String getRecieverPhone() {
        return recieverPhone;
    }

    public String getRecieverAddress() {
        return recieverAddress;
    }

    public String getExpressNo() {
        return expressNo;
    }

    public String getExpressCompany() {
        return expressCompany;
    }

    public Integer getIsPaperInvoice() {
        return isPaperInvoice;
    }

    public int getPurchaserType() {
        return purchaserType;
    }

    public String getInvoiceTitle() {
        return invoiceTitle;
    }

    public String getInvoiceIdentityNum() {
        return invoiceIdentityNum;
    }

    public List<OrdersDetailBean> getDetail() {
        return detail;
    }

    /**
     * Stores the given list reference itself, so later changes to that list show through
     * getDetail.
     */
    public void setDetail(List<OrdersDetailBean> detail) {
        this.detail = detail;
    }
}
