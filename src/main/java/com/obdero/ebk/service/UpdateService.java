/*
 * Offers an app update and, if accepted, downloads the APK and opens the installer. onStartCommand
 * reads the isForce flag and a VersionBean, then shows a dialog: the optional form can be
 * dismissed, the forced one offers exit instead and ignores outside touches. Accepting calls
 * download, which builds the notification, ensures the cache folder exists and starts an OkHttp
 * file request tagged with this service so onDestroy can cancel it. Progress, failure and
 * completion all go through notifyUser, which does nothing until initNotify has created the
 * builder.
 */
package com.obdero.ebk.service;

import android.app.AlertDialog;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.app.Service;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.IBinder;
import android.support.annotation.Nullable;
import android.support.v4.app.NotificationCompat;
import android.text.TextUtils;
import android.view.WindowManager;

import com.obdero.ebk.R;
import com.obdero.ebk.activity.MyApplication;
import com.obdero.ebk.entity.VersionBean;
import com.obdero.ebk.utils.SdcardUtils;
import com.obdero.ebk.utils.ToastUtil;
import com.zhy.http.okhttp.OkHttpUtils;
import com.zhy.http.okhttp.callback.FileCallBack;

import java.io.File;

import okhttp3.Call;

public class UpdateService extends Service {

    private NotificationManager notificationManager;
    private SdcardUtils sdcardUtils;
    private NotificationCompat.Builder builder;
    private VersionBean versionBean;
    /**
     * Last percentage shown; starting at -1 makes the first progress callback, even at 0, update
     * the notification.
     */
    private int mProceess = -1;

    /**
     * Saved under this name in FILE_DIR_NAME below the SD card path; the installer intents rebuild
     * the same path.
     */
    private final String APP_NAME = "ebk.apk";
    private final String FILE_DIR_NAME = "/ebk/cache";

    public UpdateService() {
    }

    @Nullable
    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Cancels any request tagged with this service, so stopping the service stops an
        // unfinished transfer.
        OkHttpUtils.getInstance().cancelTag(this);
    }


    @Override
    public void onCreate() {
        notificationManager = (NotificationManager) getSystemService(NOTIFICATION_SERVICE);
        sdcardUtils = new SdcardUtils();
    }

    private void updateApp(String text) {
        AlertDialog dialog = new AlertDialog.Builder(this)
                .setMessage(text)
                .setPositiveButton("更新", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialogInterface, int i) {
                        download();
                    }
                })
                .setNegativeButton("暂不更新", null)
                .create();
        // A service context has no activity window, so the dialog is given a window type it can
        // show with.
        dialog.getWindow().setType(WindowManager.LayoutParams.TYPE_TOAST);
        dialog.show();
    }

    private void forceUpdateApp(String text) {
        AlertDialog dialog = new AlertDialog.Builder(this)
                .setMessage(text)
                .setPositiveButton("更新", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialogInterface, int i) {
                        download();
                    }
                })
                .setNegativeButton("退出", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        MyApplication.getAppInstance().exitApp();
                    }
                })
                .create();
        dialog.getWindow().setType(WindowManager.LayoutParams.TYPE_TOAST);
        // Only outside touches are blocked; cancelable is left unchanged, so the back key still
        // applies.
        dialog.setCanceledOnTouchOutside(false);
        dialog.show();
    }


    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        // A null intent carries no version data, so the service stops without a dialog.
        if (intent == null) {
            notifyUser("更新失败", 0);
            stopSelf();
        } else {
            boolean isForce = intent.getBooleanExtra("isForce", false);
            // Kept in a field because download runs later from the dialog button and reads the URL
            // from it.
            versionBean = (VersionBean) intent.getSerializableExtra("versionBean");
            if (isForce) {
                forceUpdateApp(versionBean.getExplainState());
            } else {
                updateApp(versionBean.getExplainState());
            }
        }
        return super.onStartCommand(intent, flags, startId);
    }

    private void download() {
        // A missing or empty URL ends the service without downloading.
        if (TextUtils.isEmpty(versionBean.getUrl())) {
            notifyUser("更新失败", 0);
            stopSelf();
        } else {
            // initNotify must come first, since notifyUser returns early while builder is null.
            initNotify();
            initFileDir();
            notifyUser("下载开始", 0);
            startDownload();
        }
    }

    private void initFileDir() {
        // Without an SD card only a toast is shown; the download is still started.
        if (SdcardUtils.existSdcard()) {
            if (!sdcardUtils.isFileExist(FILE_DIR_NAME)) {
                sdcardUtils.creatSDDir(FILE_DIR_NAME);
            }
        } else {
            ToastUtil.showMsgShort(this, "sd卡不存在！");
        }
    }

    private void initNotify() {
        builder = new NotificationCompat.Builder(this);
        builder.setContentTitle(APP_NAME);
        builder.setSmallIcon(R.drawable.logo).setLargeIcon(BitmapFactory.decodeResource(getResources(), R.drawable.logo));
        builder.setAutoCancel(true);
        builder.setWhen(System.currentTimeMillis());
        // Replaced by the installer intent once notifyUser sees 100.
        builder.setContentIntent(PendingIntent.getActivity(this, 0, new Intent(), PendingIntent.FLAG_UPDATE_CURRENT));
    }

    private void startDownload() {
        OkHttpUtils.get()
                .url(versionBean.getUrl())
                .tag(this)
                .build()
                .execute(new FileCallBack(sdcardUtils.getSDPATH() + FILE_DIR_NAME, APP_NAME) {

                    int fProgress;

                    @Override
                    public void inProgress(float progress, long total, int id) {
                        super.inProgress(progress, total, id);
                        // progress is a fraction from 0 to 1: 0.427 becomes 42 after the cast
                        // truncates, and notifyUser runs only when this whole number changes, so
                        // at most 101 updates are posted.
                        fProgress = (int) (progress * 100);

                        if (fProgress != mProceess) {
                            mProceess = fProgress;
                            notifyUser("正在下载", mProceess);
                        }
                    }

                    @Override
                    public void onError(Call call, Exception e, int i) {
                        notifyUser("下载失败", 0);
                        stopSelf();
                    }

                    @Override
                    public void onResponse(File file, int i) {
                        notifyUser("下载完成", 100);

                        // The file is complete at this point, so stopping here does not cut the
                        // transfer; the installer launch below still runs in this callback.
                        stopSelf();
                        File apkfile = new File(sdcardUtils.getSDPATH() + FILE_DIR_NAME + "/" + APP_NAME);
                        Intent intent = new Intent(Intent.ACTION_VIEW);
                        // Starting an activity from a service context needs a new task.
                        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                        intent.setDataAndType(Uri.parse("file://" + apkfile.getAbsolutePath()), "application/vnd.android.package-archive");
                        startActivity(intent);

                        // Removes the finished notification just posted with the installer intent.
                        if (notificationManager != null) {
                            notificationManager.cancelAll();
                        }
                    }
                });
    }


    /**
     * Posts notification 0 with the given text and percent. Values strictly between 0 and 100 draw
     * a bar; 0, and 100 or more, clear it, so start and finish show text only. At 100 or more a
     * tap opens the installer. Example: 42 gives a bar at 42 and 42%; 100 gives no bar, 100% and
     * the install intent.
     */
    private void notifyUser(String result, int proceess) {
        if (builder == null) {
            return;
        }
        if (proceess > 0 && proceess < 100) {
            builder.setProgress(100, proceess, false);
        } else {
            builder.setProgress(0, 0, false);
        }
        if (proceess >= 100) {
            builder.setContentIntent(getContentIntent());
        }
        builder.setContentInfo(proceess + "%");
        builder.setContentText(result);

        notificationManager.notify(0, builder.build());
    }

    /**
     * Wraps an install intent for the downloaded APK, addressed by a file URI to the same path
     * FileCallBack wrote.
     */
    private PendingIntent getContentIntent() {
        File apkfile = new File(sdcardUtils.getSDPATH() + FILE_DIR_NAME + "/" + APP_NAME);
        Intent intent = new Intent(Intent.ACTION_VIEW);
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        intent.setDataAndType(Uri.parse("file://" + apkfile.getAbsolutePath()), "application/vnd.android.package-archive");
        return PendingIntent.getActivity(this, 0, intent, PendingIntent.FLAG_UPDATE_CURRENT);
    }
}
