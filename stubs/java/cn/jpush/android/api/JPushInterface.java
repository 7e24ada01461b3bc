// Stand-in for the JPush push SDK, written for this project (not the vendor's code).
package cn.jpush.android.api;

import android.content.Context;

public class JPushInterface {
    static boolean debugMode;
    static Context context;
    static String alias;

    public static void setDebugMode(boolean debug) {
        debugMode = debug;
    }

    public static void init(Context c) {
        context = c.getApplicationContext();
    }

    public static void setAlias(Context c, String newAlias, TagAliasCallback callback) {
        alias = newAlias;
        callback.gotResult(0, newAlias, null);
    }
}
