/*
 * Supplies the row views of a wheel picker from text that a subclass gives per index, reusing a
 * passed-in row where it can. getItem builds or reuses a row and writes the text into it.
 * getEmptyItem supplies blank filler rows. Observers register on a DataSetObservable kept here.
 */
package com.obdero.ebk.adapter;

import android.content.Context;
import android.database.DataSetObservable;
import android.database.DataSetObserver;
import android.graphics.Color;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

/**
 * Wheel adapter whose rows show getItemText. With an item layout, the text goes into the
 * TextView named by setItemTextResource (or the layout root if that is 0); without one, each row
 * is a centred TextView at the size given to setTextSize (sp).
 */
public abstract class AbstractWheelTextAdapter implements WheelViewAdapter {
    protected Context context;
    private final int itemResourceId;
    /**
     * Set in the constructor and changeable by setItemTextResource; it is read on each getItem.
     */
    private int itemTextResourceId;
    /**
     * Applies only when a row is built, and a reused row keeps the size it was built with. After
     * setTextSize(20), a recycled row built at 16 sp still shows 16 sp.
     */
    private int textSize = 16;
    private final DataSetObservable observable = new DataSetObservable();

    protected AbstractWheelTextAdapter(Context context, int itemResource, int itemTextResource) {
        this.context = context;
        this.itemResourceId = itemResource;
        this.itemTextResourceId = itemTextResource;
    }

    protected abstract CharSequence getItemText(int index);

    public void setItemTextResource(int itemTextResourceId) {
        this.itemTextResourceId = itemTextResourceId;
    }

    public void setTextSize(int textSize) {
        this.textSize = textSize;
    }

    @Override
    public View getItem(int index, View convertView, ViewGroup parent) {
        // Indices outside 0 to getItemsCount() - 1 give null, so for a count of 5 both -1 and 5
        // return null.
        if (index < 0 || index >= getItemsCount()) return null;
        View view = convertView;
        // A reused row is taken as it is; only its text is replaced below.
        if (view == null) {
            if (itemResourceId != 0) {
                view = LayoutInflater.from(context).inflate(itemResourceId, parent, false);
            } else {
                TextView text = new TextView(context);
                text.setGravity(Gravity.CENTER);
                text.setTextColor(Color.DKGRAY);
                text.setTextSize(TypedValue.COMPLEX_UNIT_SP, textSize);
                text.setSingleLine();
                view = text;
            }
        }
        // If the id is not found, or the view is not a TextView, the row is returned without new
        // text.
        View text = itemTextResourceId != 0 ? view.findViewById(itemTextResourceId) : view;
        if (text instanceof TextView) {
            ((TextView) text).setText(getItemText(index));
        }
        return view;
    }

    @Override
    public View getEmptyItem(View convertView, ViewGroup parent) {
        // Filler rows carry no content, so any recycled view will do.
        return convertView != null ? convertView : new View(context);
    }

    @Override
    public void registerDataSetObserver(DataSetObserver observer) {
        // The observable field is private, so observers reach it only through these two methods.
        observable.registerObserver(observer);
    }

    @Override
    public void unregisterDataSetObserver(DataSetObserver observer) {
        observable.unregisterObserver(observer);
    }
}
