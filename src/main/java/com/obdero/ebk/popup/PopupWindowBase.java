/*
 * Holds the caller's Context and a content view inflated from a layout id for popup subclasses.
 * getView() returns null until a subclass calls setContentView.
 */
package com.obdero.ebk.popup;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;

public abstract class PopupWindowBase {
    private Context mContext;
    private View contentView;
    private LayoutInflater mInflater;

    public PopupWindowBase(Context context) {
        this.mContext = context;
    }

    protected Context getContext() {
        return this.mContext;
    }

    protected void setContentView(int contentViewId) {
        mInflater = (LayoutInflater) mContext.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        // With a null root, the layout's own root layout parameters are not applied on inflation.
        contentView = mInflater.inflate(contentViewId, null);
    }

    protected View getView() {
        return this.contentView;
    }
}
