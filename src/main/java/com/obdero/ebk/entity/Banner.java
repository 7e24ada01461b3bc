/*
 * Holds a title and a description with getters only, so no method here assigns them and both
 * default to null.
 */
package com.obdero.ebk.entity;

public class Banner {
    private String description;
    private String title;

    public String getDescription() {
        return description;
    }

    public String getTitle() {
        return title;
    }
}
