// Stand-in for the Easemob customer-service chat SDK, written for this project (not the vendor's code).
package com.hyphenate.easeui;

import android.content.Context;

import com.hyphenate.chat.EMOptions;

public class EaseUI {
    private static final EaseUI INSTANCE = new EaseUI();

    private Context context;
    private EMOptions options;

    public static EaseUI getInstance() {
        return INSTANCE;
    }

    public void init(Context c, EMOptions o) {
        context = c.getApplicationContext();
        options = o;
    }
}
