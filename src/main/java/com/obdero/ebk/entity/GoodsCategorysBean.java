/*
 * Serializable read-only category: an int categoryId that defaults to 0 and a categoryName that
 * defaults to null.
 */
package com.obdero.ebk.entity;

import java.io.Serializable;

public class GoodsCategorysBean implements Serializable {
    private int categoryId;
    private String categoryName;

    public int getCategoryId() {
        return categoryId;
    }

    public String getCategoryName() {
        return categoryName;
    }
}
