/*
 * Serializable category entry with an id, a name and an icon, each with a getter and a setter.
 * Nothing is validated, so an unset icon stays null and an unset id stays 0.
 */
package com.obdero.ebk.entity;

import java.io.Serializable;

public class Classification implements Serializable {
    private int id;
    private String name;
    private String icon;

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getIcon() {
        return icon;
    }

    public void setIcon(String icon) {
        this.icon = icon;
    }
}
