/*
 * Immutable event object carrying one int type fixed at construction.
 */
package com.obdero.ebk.entity.busbean;

public class MessageEventBus {
    private int type;

    public MessageEventBus(int type) {
        this.type = type;
    }

    public int getType() {
        return type;
    }
}
