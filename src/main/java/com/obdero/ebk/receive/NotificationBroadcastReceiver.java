/*
 * Receives a broadcast and only logs, under the tag aaaa, a message saying a notification was
 * cancelled.
 */
package com.obdero.ebk.receive;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.util.Log;

public class NotificationBroadcastReceiver extends BroadcastReceiver {
    @Override
    public void onReceive(Context context, Intent intent) {
        Log.d("aaaa", "onReceive: 通知被取消了");
    }
}
