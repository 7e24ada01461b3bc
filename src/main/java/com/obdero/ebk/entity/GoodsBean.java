/*
 * Serializable product summary with an id, a name, an image, a real price and an original price.
 * Only productId and productImage have setters, so the name and both prices cannot be changed
 * through this class.
 */
package com.obdero.ebk.entity;

import java.io.Serializable;

public class GoodsBean implements Serializable {
    private int productId;
    private String productName;
    private String productImage;
    /**
     * The two prices are independent doubles, and nothing here relates one to the other.
     */
    private double productRealPrice;
    private double productOriginalPrice;

    public int getProductId() {
        return productId;
    }

    public void setProductId(int productId) {
        this.productId = productId;
    }

    public String getProductName() {
        return productName;
    }

    public String getProductImage() {
        return productImage;
    }

    public void setProductImage(String productImage) {
        this.productImage = productImage;
    }

    public double getProductRealPrice() {
        return productRealPrice;
    }

    public double getProductOriginalPrice() {
        return productOriginalPrice;
    }
}
