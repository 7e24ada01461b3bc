/*
 * Serializable, mutable delivery address entry with id, revieveName, recievePhone, city, address
 * and isDefault, each with a getter and setter that store the value unchecked. Every field is a
 * String, null unless set.
 */
package com.obdero.ebk.entity;

import java.io.Serializable;

public class MyAdressBean implements Serializable {
    private String id;
    private String revieveName;
    private String recievePhone;
    private String city;
    private String address;
    /**
     * A String rather than a boolean, so checking it means comparing text, and null is a possible
     * third state.
     */
    private String isDefault;

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getRevieveName() {
        return revieveName;
    }

    public void setRevieveName(String revieveName) {
        this.revieveName = revieveName;
    }

    public String getRecievePhone() {
        return recievePhone;
    }

    public void setRecievePhone(String recievePhone) {
        this.recievePhone = recievePhone;
    }

    public String getCity() {
        return city;
    }

    public void setCity(String city) {
        this.city = city;
    }

    public String getAddress() {
        return address;
    }

    public void setAddress(String address) {
        this.address = address;
    }

    public String getIsDefault() {
        return isDefault;
    }

    public void setIsDefault(String isDefault) {
        this.isDefault = isDefault;
    }
}
