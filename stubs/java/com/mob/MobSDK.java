// Stand-in for the MobSDK base of the ShareSDK service, written for this project (not the vendor's code).
package com.mob;

import android.content.Context;

public class MobSDK {
    private static Context context;

    public static void init(Context c) {
        context = c.getApplicationContext();
    }

    public static Context getContext() {
        return context;
    }
}
