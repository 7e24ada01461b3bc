/*
 * One collected entry: its own id, a type code, the collectedId of the target, and a
 * CollectionItemDetial with the display fields. All of these are read-only here.
 */
package com.obdero.ebk.entity;

public class CollectionItem {
    private int id;
    private int type;
    private int collectedId;
    private CollectionItemDetial details;

    public int getId() {
        return id;
    }

    public int getType() {
        return type;
    }

    public int getCollectedId() {
        return collectedId;
    }

    public CollectionItemDetial getDetails() {
        return details;
    }
}
