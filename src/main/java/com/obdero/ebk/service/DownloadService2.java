/*
 * Service, used both started and bound, that runs one Aliyun VOD download at a time, shows its
 * progress in notification 435, and saves the finished media with its cover through DataBaseUtil2.
 * onStartCommand needs the task and id extras. mSourceMap, mInfos and headImgs hold the single
 * active task, and clearTask empties them on completion or error so that the next request can
 * start. Bound clients use DownloadBinder to attach their own listeners to the same download
 * manager and to read the active media info and cover list.
 */
package com.obdero.ebk.service;

import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.app.Service;
import android.content.Intent;
import android.os.Binder;
import android.os.IBinder;
import android.support.annotation.Nullable;
import android.util.Log;
import android.widget.Toast;

import com.aliyun.vodplayer.downloader.AliyunDownloadInfoListener;
import com.aliyun.vodplayer.downloader.AliyunDownloadManager;
import com.aliyun.vodplayer.downloader.AliyunDownloadMediaInfo;
import com.aliyun.vodplayer.media.AliyunDataSource;
import com.obdero.ebk.R;
import com.obdero.ebk.activity.NewDownloadActivity;
import com.obdero.ebk.utils.DataBaseUtil2;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class DownloadService2 extends Service {
    public static final String TAG = "DownloadService2";
    private AliyunDownloadManager mDownloadManager;
    /**
     * Keyed by the requested id; while it is non-empty a task counts as active, and the start
     * checks test exactly that.
     */
    private HashMap<String, AliyunDataSource> mSourceMap;
    private List<AliyunDownloadMediaInfo> mInfos;
    /**
     * Cover image extras, appended in the same order as mInfos.
     */
    private List<String> headImgs;
    private NotificationManager mNotificationManager;
    private DownloadBinder mDownloadBinder = new DownloadBinder();
    private Notification.Builder builder;
    /**
     * Comma-joined names of every task that reached createNotification. clearTask does not reset
     * it, so the title counts all tasks started by this service instance.
     */
    private String tasks;
    private DataBaseUtil2 mDataBaseUtil2;
    private AliyunDownloadInfoListener mInfoListener;

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        // Requests without a task extra are ignored, and so is a null intent.
        if (intent == null || intent.getStringExtra("task") == null)
            return super.onStartCommand(intent, flags, startId);
        // The id check comes first so that repeating the running task gets its own message; after
        // that, any non-empty map rejects a different id.
        if (mSourceMap.containsKey(intent.getStringExtra("id"))) {
            Toast.makeText(this, "该任务已经在下载了", Toast.LENGTH_SHORT).show();
            return super.onStartCommand(intent, flags, startId);
        }
        if (mSourceMap.size() > 0) {
            Toast.makeText(this, "只能同时进行一个下载任务", Toast.LENGTH_SHORT).show();
            return super.onStartCommand(intent, flags, startId);
        }
        createNotification(intent);
        final AliyunDataSource.AliyunDataSourceBuilder adb = new AliyunDataSource.AliyunDataSourceBuilder(this);
        adb.setAccessKeyId("YOUR_ALIYUN_ACCESS_KEY_ID");
        adb.setAccessKeySecret("YOUR_ALIYUN_ACCESS_KEY_SECRET");
        adb.setPlayKey("YOUR_ALIYUN_PLAY_KEY");
        adb.setVideoId(intent.getStringExtra("id"));
        mDownloadManager.prepareDownloadMedia(adb.build());
        // The previous request's listener is replaced, so only one of the service's own listeners
        // stays on the manager; listeners added through the binder are not touched.
        if (mInfoListener != null) {
            mDownloadManager.removeDownloadInfoListener(mInfoListener);
        }
        mInfoListener = new AliyunDownloadInfoListener() {

            @Override
            public void onPrepared(List<AliyunDownloadMediaInfo> infos) {
                //准备完成之后，设置清晰度和格式，然后开始下载
                for (AliyunDownloadMediaInfo info : infos) {
                    // Media whose vid is already a key is skipped. For each new entry, quality and
                    // format go onto the shared builder before the start. The entry is then
                    // recorded under the request's id together with its imgHead cover.
                    if (!mSourceMap.containsKey(info.getVid())) {
                        adb.setQuality(info.getQuality());
                        adb.setFormat(info.getFormat());
                        mDownloadManager.startDownloadMedia(adb.build());
                        mSourceMap.put(intent.getStringExtra("id"), adb.build());
                        mInfos.add(info);
                        headImgs.add(intent.getStringExtra("imgHead"));
                    }
                }

            }

            //开始下载。
            @Override
            public void onStart(AliyunDownloadMediaInfo infoDownload) {
            }

            @Override
            public void onProgress(AliyunDownloadMediaInfo infoDownload, int progress) {
                //更新通知中的下载进度
                builder.setProgress(100, progress, false);
                // progress is treated as a percentage of 100, so 37 shows a 37% bar with the text
                // 37%; reusing id 435 replaces the earlier notification.
                builder.setContentInfo(progress + "%");
                mNotificationManager.notify(435, builder.build());
            }

            //停止下载。调用stopDownloadMedia之后，会收到该事件。
            @Override
            public void onStop(AliyunDownloadMediaInfo infoDownload) {
            }


            //完成下载。
            @Override
            public void onCompletion(AliyunDownloadMediaInfo infoDownload) {
                // Clearing first frees the slot. The completed media then gets the request's
                // imgHead as its cover and is saved, before the service stops and all its
                // notifications are removed.
                clearTask();
                infoDownload.setCoverUrl(intent.getStringExtra("imgHead"));
                mDataBaseUtil2.insert(infoDownload);
                stopSelf();
                mNotificationManager.cancelAll();

            }

            //当前下载出错
            @Override
            public void onError(AliyunDownloadMediaInfo infoDownload, int code, String msg) {
                //code为错误码,msg为错误消息
                clearTask();
                stopSelf();
                // After an error nothing is stored, and only notification 435 is cancelled.
                mNotificationManager.cancel(435);
            }

            //媒体资源等待下载，会有网络等情况的变化导致暂停，正在下载的任务转变为等待，会触发该状态
            @Override
            public void onWait(AliyunDownloadMediaInfo infoDownload) {

            }

            @Override
            public void onM3u8IndexUpdate(AliyunDownloadMediaInfo infoDownload, int index) {

            }
        };
        mDownloadManager.addDownloadInfoListener(mInfoListener);
        return super.onStartCommand(intent, flags, startId);
    }


    @Nullable
    @Override
    public IBinder onBind(Intent intent) {

        // The same binder instance is returned to every client.
        return mDownloadBinder;
    }

    // Forgets the finished or failed download, so the next one is accepted.
    private void clearTask() {
        if (headImgs != null) {
            headImgs.clear();
        }
        if (mSourceMap != null) {
            mSourceMap.clear();
        }
        if (mInfos != null) {
            mInfos.clear();
        }
    }

    /**
     * Appends this request's task to tasks and posts notification 435 with an indeterminate bar;
     * tapping it opens NewDownloadActivity. The title shows commas plus one, so tasks "A,B" has
     * one comma and shows 2 tasks.
     */
    private void createNotification(Intent i) {
        if (tasks == null) {
            tasks = i.getStringExtra("task");
        } else {
            tasks = tasks + "," + i.getStringExtra("task");
        }
        Intent intent = new Intent(this, NewDownloadActivity.class);
        PendingIntent pendingIntent = PendingIntent.getActivity(this, 0, intent, 0);
        mNotificationManager = (NotificationManager) getSystemService(NOTIFICATION_SERVICE);
        builder = new Notification.Builder(this);
        builder.setSmallIcon(R.mipmap.ic_launcher)
                .setTicker("开始下载")
                .setContentTitle("您有" + (countStr(tasks, ",") + 1) + "个下载任务")
                .setContentIntent(pendingIntent)
                .setContentText(tasks)
                .setProgress(100, 50, true);
        mNotificationManager.notify(435, builder.build());

    }

    @Override
    public void onCreate() {
        super.onCreate();
        mNotificationManager = (NotificationManager) getSystemService(NOTIFICATION_SERVICE);
        // 准备开启下载
        mDownloadManager = AliyunDownloadManager.getInstance(this);
        // The three task collections start empty here, before onStartCommand reads them.
        mSourceMap = new HashMap<>();
        mInfos = new ArrayList<>();
        headImgs = new ArrayList<>();
        mDataBaseUtil2 = new DataBaseUtil2(this);
    }

    @Override
    public boolean onUnbind(Intent intent) {
        return super.onUnbind(intent);
    }

    /**
     * Counts non-overlapping occurrences of mark by cutting the string just after each match, so
     * "a,b,c" with "," gives 2. str must not be null.
     */
    public int countStr(String str, String mark) {
        if (str.indexOf(mark) == -1)
            return 0;
        int s = 0;
        while (str.indexOf(mark) != -1) {
            s++;
            str = str.substring(str.indexOf(mark) + mark.length());
        }
        return s;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Removes only the service's own listener; listeners added through DownloadBinder stay
        // until their client removes them.
        if (mInfoListener != null) {
            mDownloadManager.removeDownloadInfoListener(mInfoListener);
            mInfoListener = null;
        }

    }

    /**
     * Gives bound clients direct access to the manager's listener list and to the active task's
     * data.
     */
    public class DownloadBinder extends Binder {
        public void setAliListenner(AliyunDownloadInfoListener l) {
            mDownloadManager.addDownloadInfoListener(l);
        }

        public void removeAliListenner(AliyunDownloadInfoListener l) {
            Log.d(TAG, "removeAliListenner: ");
            mDownloadManager.removeDownloadInfoListener(l);
        }

        /**
         * Builds a new map keyed by vid on every call; it is empty between tasks because clearTask
         * empties mInfos.
         */
        public HashMap<String, AliyunDownloadMediaInfo> getInfos() {
            HashMap<String, AliyunDownloadMediaInfo> infos = new HashMap<>();
            for (AliyunDownloadMediaInfo i : mInfos) {
                infos.put(i.getVid(), i);
            }
            return infos;
        }

        public List<String> getImgs() {
            // Returns the service's own list rather than a snapshot, so it changes as tasks start
            // and clearTask runs.
            return headImgs;
        }
    }
}
