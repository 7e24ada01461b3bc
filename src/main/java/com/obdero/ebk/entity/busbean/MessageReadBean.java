/*
 * Immutable event object carrying one readed flag fixed at construction.
 */
package com.obdero.ebk.entity.busbean;

public class MessageReadBean {
    private boolean readed;

    public MessageReadBean(boolean readed) {
        this.readed = readed;
    }

    public boolean isReaded() {
        return readed;
    }
}
