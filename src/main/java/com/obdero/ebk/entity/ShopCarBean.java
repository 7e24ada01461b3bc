/*
 * Cart line with id, productId, name, image, price, productNum, specificationGroup and a checked
 * flag. Only productNum and checked have setters, so those two are the fields that change after
 * creation.
 */
package com.obdero.ebk.entity;

public class ShopCarBean {
    private int id;
    /**
     * A boxed Integer, so it may be null; unboxing it into an int throws in that case.
     */
    private Integer productId;
    private String productName;
    private String image;
    /**
     * The class never multiplies price by productNum, so any line total is computed by callers.
     */
    private double price;
    private int productNum;
    private String specificationGroup;
    private boolean checked;

    public int getId() {
        return id;
    }

    public Integer getProductId() {
        return productId;
    }

    public String getProductName() {
        return productName;
    }

    public String getImage() {
        return image;
    }

    public double getPrice() {
        return price;
    }

    public int getProductNum() {
        return productNum;
    }

    public void setProductNum(int productNum) {
        this.productNum = productNum;
    }

    public String getSpecificationGroup() {
        return specificationGroup;
    }

    public boolean isChecked() {
        return checked;
    }

    public void setChecked(boolean checked) {
        this.checked = checked;
    }
}
