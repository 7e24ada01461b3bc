/*
 * One attribute-and-value pair; both are strings with getters only and default to null.
 */
package com.obdero.ebk.entity;

public class GoodParamBean {
    private String attribute;
    private String value;

    public String getAttribute() {
        return attribute;
    }

    public String getValue() {
        return value;
    }
}
