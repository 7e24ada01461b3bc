package com.obdero.ebk.education;

import android.content.Context;

/**
 * Holds the application context for the chat-room screens.
 */
public class DemoCache {
    private static Context context;

    public static Context getContext() {
        return context;
    }

    public static void setContext(Context context) {
        DemoCache.context = context.getApplicationContext();
    }
}
