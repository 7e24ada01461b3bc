/*
 * Holds a single id with a getter only, so it reads 0 unless assigned elsewhere.
 */
package com.obdero.ebk.entity;

public class CollectBean {
    private int id;

    public int getId() {
        return id;
    }
}
