/*
 * Serializable holder for a bank card's number, code, ower, phone and type, plus a select flag.
 * Every field has a getter and a setter, and no value is checked, so nulls and any strings pass
 * through unchanged.
 */
package com.obdero.ebk.entity;

import java.io.Serializable;

public class AddCardBean implements Serializable {
    private String bankcardNo;
    private String code;
    private String ower;
    private String phone;
    private String type;
    /**
     * Defaults to false for a new instance; only setSelect changes it.
     */
    private boolean select;

    public String getBankcardNo() {
        return bankcardNo;
    }

    public void setBankcardNo(String bankcardNo) {
        this.bankcardNo = bankcardNo;
    }

    public String getCode() {
        return code;
    }

    public void setCode(String code) {
        this.code = code;
    }

    public String getOwer() {
        return ower;
    }

    public void setOwer(String ower) {
        this.ower = ower;
    }

    public String getPhone() {
        return phone;
    }

    public void setPhone(String phone) {
        this.phone = phone;
    }

    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
    }

    public boolean isSelect() {
        return select;
    }

    public void setSelect(boolean select) {
        this.select = select;
    }
}
