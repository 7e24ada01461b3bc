/*
 * One history entry: an id, a type code, the browseId of the viewed item, a pagetype and a
 * HistoryItemDetial.
 */
package com.obdero.ebk.entity;

public class HistoryItem {
    private int id;
    private int type;
    private int browseId;
    private int pagetype;
    private HistoryItemDetial details;

    public int getId() {
        return id;
    }

    public int getType() {
        return type;
    }

    public int getBrowseId() {
        return browseId;
    }

    /**
     * pagetype has a setter but no getter, so it can be written here but never read back through
     * this class.
     */
    public void setPagetype(int pagetype) {
        this.pagetype = pagetype;
    }

    public HistoryItemDetial getDetails() {
        return details;
    }
}
