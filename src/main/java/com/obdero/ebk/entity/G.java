/*
 * Adds a name to the int id inherited from GradeItem, and is Serializable through that parent.
 */
package com.obdero.ebk.entity;

public class G extends GradeItem {
    private String name;

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }
}
