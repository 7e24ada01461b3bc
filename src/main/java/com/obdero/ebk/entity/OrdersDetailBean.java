/*
 * Serializable, mutable line item of an order: product id, name, image, count, price,
 * priceBeforCount, stock and specificationGroup. Each field has a getter and setter that store
 * values unchecked.
 */
package com.obdero.ebk.entity;

import java.io.Serializable;

public class OrdersDetailBean implements Serializable {
    private String productId;
    private String productName;
    private String productImg;
    /**
     * productNum, productPrice and priceBeforCount are all Strings, so quantities and prices must
     * be parsed, with null or malformed text handled by the caller.
     */
    private String productNum;
    private String productPrice;
    private String priceBeforCount;
    /**
     * The only numeric field; it is an int and starts at 0.
     */
    private int stock;
    private String specificationGroup;

    public String getProductId() {
        return productId;
    }

    public void setProductId(String productId) {
        this.productId = productId;
    }

    public String getProductName() {
        return productName;
    }

    public void setProductName(String productName) {
        this.productName = productName;
    }

    public String getProductImg() {
        return productImg;
    }

    public void setProductImg(String productImg) {
        this.productImg = productImg;
    }

    public String getProductNum() {
        return productNum;
    }

    public void setProductNum(String productNum) {
        this.productNum = productNum;
    }

    public String getProductPrice() {
        return productPrice;
    }

    public void setProductPrice(String productPrice) {
        this.productPrice = productPrice;
    }

    public String getPriceBeforCount() {
        return priceBeforCount;
    }

    public void setPriceBeforCount(String priceBeforCount) {
        this.priceBeforCount = priceBeforCount;
    }

    public int getStock() {
        return stock;
    }

    public void setStock(int stock) {
        this.stock = stock;
    }

    public String getSpecificationGroup() {
        return specificationGroup;
    }

    public void setSpecificationGroup(String specificationGroup) {
        this.specificationGroup = specificationGroup;
    }
}
