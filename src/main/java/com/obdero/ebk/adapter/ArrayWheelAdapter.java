/*
 * Adapts a plain array to the wheel's text rows; the row count is the array length and each row's
 * text comes from the element at that index.
 */
package com.obdero.ebk.adapter;

import android.content.Context;

/**
 * Wheel adapter over an array; each row shows the item's text.
 */
public class ArrayWheelAdapter<T> extends AbstractWheelTextAdapter {
    private final T[] items;

    public ArrayWheelAdapter(Context context, T[] items) {
        super(context, 0, 0);
        this.items = items;
    }

    @Override
    protected CharSequence getItemText(int index) {
        T item = items[index];
        // A CharSequence element is shown as it is, so any styling it carries is kept; any other
        // element goes through String.valueOf, so a null element shows as "null".
        return item instanceof CharSequence ? (CharSequence) item : String.valueOf(item);
    }

    @Override
    public int getItemsCount() {
        return items.length;
    }
}
