/*
 * Holds one attribute as an Integer id (null when unset), its name and its list of option values,
 * exposed through getters only.
 */
package com.obdero.ebk.adapter;

import java.util.List;

public class AttributeBean {
    private Integer attributeId;
    private String attribute;
    private List<String> optionValue;

    public Integer getAttributeId() {
        return attributeId;
    }

    public String getAttribute() {
        return attribute;
    }

    public List<String> getOptionValue() {
        return optionValue;
    }
}
