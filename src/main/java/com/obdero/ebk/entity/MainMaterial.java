/*
 * Wraps one list of MainMaterialContent; the getter returns null if it was never filled.
 */
package com.obdero.ebk.entity;

import java.util.List;

public class MainMaterial {
    private List<MainMaterialContent> content;

    public List<MainMaterialContent> getContent() {
        return content;
    }
}
