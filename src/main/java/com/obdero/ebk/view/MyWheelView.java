/*
 * A LinearLayout whose only constructor passes the context to its parent.
 */
package com.obdero.ebk.view;

import android.content.Context;
import android.widget.LinearLayout;

public class MyWheelView extends LinearLayout {
    private Context mContext;

    public MyWheelView(Context context) {
        super(context);
    }

}
