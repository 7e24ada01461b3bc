/*
 * Handles a DownloadManager broadcast by reading the EXTRA_DOWNLOAD_ID long extra, with -1 when
 * the extra is absent.
 */
package com.obdero.ebk.receive;

import android.app.DownloadManager;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

public class DownloadReceiver extends BroadcastReceiver  {

    @Override
    public void onReceive(Context context, Intent intent) {
        //读取下载任务的id
         intent.getLongExtra(DownloadManager.EXTRA_DOWNLOAD_ID,-1);
    }
}
