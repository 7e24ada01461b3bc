/*
 * Runs material downloads through DownloadUtil, one per DownloadBean, each with a progress
 * notification keyed by the material id. createNotification posts that notification and hands its
 * builder to download, which stores a DownloadUtil in the static SparseArray under the same id and
 * starts its task. Success, error and stop each stop the service, and success also clears all of
 * the service's notifications. onCreate replaces the static array, so entries from a previous
 * instance are dropped.
 */
package com.obdero.ebk.service;

import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.app.Service;
import android.content.Intent;
import android.os.IBinder;
import android.support.annotation.Nullable;
import android.util.Log;
import android.util.SparseArray;

import com.obdero.ebk.R;
import com.obdero.ebk.activity.NewDownloadActivity;
import com.obdero.ebk.entity.DownloadBean;
import com.obdero.ebk.utils.DatabaseUtils;
import com.obdero.ebk.utils.DownloadUtil;

public class NewDownloadService extends Service {
    public static final String TAG = "NewDownloadService";

    /**
     * Static so other classes can reach running downloads by material id.
     */
    public static SparseArray<DownloadUtil> mDownloads;
    private static DatabaseUtils mDatabaseUtils;
    private NotificationManager mManager;

    @Override
    public void onCreate() {
        super.onCreate();
        mDownloads = new SparseArray<>();
        mManager = (NotificationManager) getSystemService(NOTIFICATION_SERVICE);
        mDatabaseUtils = new DatabaseUtils(this);
    }

    @Nullable
    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }

    private void createNotification(DownloadBean materialDownloadBean) {
        //通知栏
        PendingIntent pendingIntent = PendingIntent.getActivity(this, 0, new Intent(this, NewDownloadActivity.class), 0);
        Notification.Builder builder = new Notification.Builder(this);
        builder.setSmallIcon(R.mipmap.ic_launcher)
                .setTicker("开始下载")
                .setContentTitle(materialDownloadBean.getMaterial())
                .setContentText("正在下载")
                .setContentInfo("0%")
                .setContentIntent(pendingIntent)
                .setProgress(100, 0, false);
        // The material id is the notification id, so each material has its own entry and a
        // repeated id replaces it.
        mManager.notify(materialDownloadBean.getMaterialId(), builder.build());

        //start downloading
        download(materialDownloadBean, builder);
    }

    private void download(DownloadBean materialDownloadBean, Notification.Builder builder) {
        Log.d(TAG, "getMaterialId: " + materialDownloadBean.getMaterialId());
        // SparseArray.append falls back to put for keys out of order, so a repeated id replaces
        // the earlier DownloadUtil.
        mDownloads.append(materialDownloadBean.getMaterialId(), new DownloadUtil(getApplicationContext(), materialDownloadBean));
        mDownloads.get(materialDownloadBean.getMaterialId())
                .startAliTask(new DownloadUtil.AliTaskInterface() {//todo 引用了外部类，可能导致内存泄漏
                    @Override
                    public void onProgress(int progress) {

                    }

                    @Override
                    public void onSuccess() {
                        // cancelAll clears every notification of this service, and stopSelf
                        // without a start id stops it regardless of other entries in mDownloads.
                        mManager.cancelAll();
                        stopSelf();
                    }

                    @Override
                    public void onError(String errorMsg) {
                        stopSelf();
                    }

                    @Override
                    public void onStop() {
                        stopSelf();
                    }
                }, builder);
    }
}
