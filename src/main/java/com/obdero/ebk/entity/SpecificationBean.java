/*
 * Serializable, read-only product specification: productId, specificationGroup, price,
 * discoutPrice and stock.
 */
package com.obdero.ebk.entity;

import java.io.Serializable;

public class SpecificationBean implements Serializable {
    private int productId;
    private String specificationGroup;
    /**
     * price and discoutPrice are separate doubles; the class never chooses between them, so
     * callers decide which one applies.
     */
    private double price;
    private double discoutPrice;
    private int stock;

    public int getProductId() {
        return productId;
    }

    public String getSpecificationGroup() {
        return specificationGroup;
    }

    public double getPrice() {
        return price;
    }

    public double getDiscoutPrice() {
        return discoutPrice;
    }

    public int getStock() {
        return stock;
    }
}
