/*
 * Reads sizes from the display metrics of the context's resources.
 */
package com.obdero.ebk.utils;

import android.content.Context;

/**
 * Screen size and dp conversion from the context's display metrics.
 */
public class SreenUtil {

    public static int dip2px(Context context, float dp) {
        // Adding 0.5 before the int cast rounds to the nearest pixel. For example, 32 dp at
        // density 2.75 is 88.0, which gives 88.
        return (int) (dp * context.getResources().getDisplayMetrics().density + 0.5f);
    }

    public static int getScreenWidth(Context context) {
        return context.getResources().getDisplayMetrics().widthPixels;
    }

    public static int getScreenHeight(Context context) {
        return context.getResources().getDisplayMetrics().heightPixels;
    }
}
