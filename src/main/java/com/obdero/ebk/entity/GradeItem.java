/*
 * Serializable base class holding an int id with a getter and a setter; G extends it to add a
 * name.
 */
package com.obdero.ebk.entity;

import java.io.Serializable;

public class GradeItem implements Serializable {
    private int id;

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }
}
