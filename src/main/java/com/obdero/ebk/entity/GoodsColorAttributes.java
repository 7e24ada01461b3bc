/*
 * Read-only colour option holding the productId it belongs to, the colour string and its own
 * realPrice.
 */
package com.obdero.ebk.entity;

public class GoodsColorAttributes {
    private int productId;
    private String color;
    private double realPrice;

    public int getProductId() {
        return productId;
    }

    public String getColor() {
        return color;
    }

    public double getRealPrice() {
        return realPrice;
    }
}
