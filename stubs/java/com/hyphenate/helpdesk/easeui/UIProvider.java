// Stand-in for the Easemob customer-service chat SDK, written for this project (not the vendor's code).
package com.hyphenate.helpdesk.easeui;

import android.content.Context;

public class UIProvider {
    private static final UIProvider INSTANCE = new UIProvider();

    private Context context;

    public static UIProvider getInstance() {
        return INSTANCE;
    }

    public void init(Context c) {
        context = c.getApplicationContext();
    }
}
