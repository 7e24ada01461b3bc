/*
 * Read-only pair of a title and a double amount.
 */
package com.obdero.ebk.entity;

public class Vip {
    private String title;
    private double amount;

    public String getTitle() {
        return title;
    }

    public double getAmount() {
        return amount;
    }
}
