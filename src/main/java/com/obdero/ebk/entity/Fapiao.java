/*
 * Serializable holder of five invoice-related values, four Strings and one Integer, each with a
 * getter and setter, plus a toString that prints all five.
 */
package com.obdero.ebk.entity;

import java.io.Serializable;

public class Fapiao implements Serializable {
    /**
     * purchaserType is a boxed Integer, so it is null until set and must be null-checked before
     * unboxing it or switching on it.
     */
    private Integer purchaserType;
    private String invoiceDetail;
    private String invoiceTitle;
    /**
     * invoiceIdentityNum is a String, so leading zeros and letters are kept exactly as set.
     */
    private String invoiceIdentityNum;
    private String invoiceRemark;

    public String getInvoiceRemark() {
        return invoiceRemark;
    }

    public void setInvoiceRemark(String invoiceRemark) {
        this.invoiceRemark = invoiceRemark;
    }

    public Integer getPurchaserType() {
        return purchaserType;
    }

    public void setPurchaserType(Integer purchaserType) {
        this.purchaserType = purchaserType;
    }

    public String getInvoiceDetail() {
        return invoiceDetail;
    }

    public void setInvoiceDetail(String invoiceDetail) {
        this.invoiceDetail = invoiceDetail;
    }

    public String getInvoiceTitle() {
        return invoiceTitle;
    }

    public void setInvoiceTitle(String invoiceTitle) {
        this.invoiceTitle = invoiceTitle;
    }

    public String getInvoiceIdentityNum() {
        return invoiceIdentityNum;
    }

    public void setInvoiceIdentityNum(String invoiceIdentityNum) {
        this.invoiceIdentityNum = invoiceIdentityNum;
    }

    /**
     * String fields are quoted whether set or not, so an unset field prints as 'null', exactly
     * like a field holding the text "null".
     */
    @Override
    public String toString() {
        return "Fapiao{" +
                "purchaserType=" + purchaserType +
                ", invoiceDetail='" + invoiceDetail + '\'' +
                ", invoiceTitle='" + invoiceTitle + '\'' +
                ", invoiceIdentityNum='" + invoiceIdentityNum + '\'' +
                ", invoiceRemark='" + invoiceRemark + '\'' +
                '}';
    }
}
