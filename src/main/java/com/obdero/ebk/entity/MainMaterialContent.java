/*
 * Pairs a name with a list of MaterialDetails; both are read-only and read as null when never
 * filled.
 */
package com.obdero.ebk.entity;

import java.util.List;

public class MainMaterialContent {
    private String name;
    private List<MaterialDetails> materiasList;

    public String getName() {
        return name;
    }

    public List<MaterialDetails> getMateriasList() {
        return materiasList;
    }
}
