/*
 * Records the display's pixel width and height in static fields at init; they stay zero until init
 * runs and are not updated afterwards.
 */
package com.obdero.ebk.education.base.util;

import android.content.Context;
import android.util.DisplayMetrics;

public class ScreenUtil {
    public static int screenWidth;
    public static int screenHeight;

    public static void init(Context context) {
        DisplayMetrics dm = context.getResources().getDisplayMetrics();
        screenWidth = dm.widthPixels;
        screenHeight = dm.heightPixels;
    }
}
