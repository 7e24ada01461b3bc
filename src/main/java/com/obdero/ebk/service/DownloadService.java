/*
 * Started service that downloads one Aliyun VOD video at a time, identified by the int extra
 * materiaId, and keeps a record of it through DatabaseUtils. onStartCommand rejects a request
 * while this instance already has a download, or when the database already has a record with the
 * same vid. Otherwise download inserts a record with progress 0, asks the manager to prepare the
 * media and registers a listener. That listener starts the real download after preparation, saves
 * the title, path and size, and tracks progress. It stops the service on completion or error, and
 * deletes the record on error.
 */
package com.obdero.ebk.service;

import android.app.Service;
import android.content.Intent;
import android.os.IBinder;
import android.support.annotation.Nullable;
import android.widget.Toast;

import com.aliyun.vodplayer.downloader.AliyunDownloadInfoListener;
import com.aliyun.vodplayer.downloader.AliyunDownloadManager;
import com.aliyun.vodplayer.downloader.AliyunDownloadMediaInfo;
import com.aliyun.vodplayer.media.AliyunDataSource;
import com.obdero.ebk.utils.DatabaseUtils;

import java.util.List;

public class DownloadService extends Service {
    public static final String TAG = "DownloadService";

    private AliyunDownloadManager mDownloadManager;
    private DatabaseUtils mDatabaseUtils;
    /**
     * Set by the first download and not cleared afterwards, so while this instance lives its
     * presence blocks every further request.
     */
    private AliyunDownloadMediaInfo mDownloadMediaInfo;
    /**
     * Kept so onDestroy can remove it from the manager obtained through getInstance.
     */
    private AliyunDownloadInfoListener mDownloadInfoListener;

    @Nullable
    @Override
    public IBinder onBind(Intent intent) {
        // Returns no binder, so work can only be requested through start intents.
        return null;
    }

    @Override
    public void onCreate() {
        super.onCreate();
        mDatabaseUtils = new DatabaseUtils(this);
        //准备开启下载
        mDownloadManager = AliyunDownloadManager.getInstance(this);
    }

    @Override
    public void onDestroy() {
        if (mDownloadInfoListener != null) {
            mDownloadManager.removeDownloadInfoListener(mDownloadInfoListener);
            mDownloadInfoListener = null;
        }
        super.onDestroy();
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        // A restarted sticky service can be handed a null intent; with nothing to download, it
        // just returns the default result.
        if (intent == null) {
            return super.onStartCommand(intent, flags, startId);
        }
        //通过id开启下载
        String id = String.valueOf(intent.getIntExtra("materiaId", 0));
        // id is the materiaId extra as text, so 42 gives "42" and a missing extra gives "0". A
        // download already started by this instance rejects the request before the database is
        // checked.
        if (mDownloadMediaInfo != null) {
            Toast.makeText(this, "只能同时下载一个素材", Toast.LENGTH_SHORT).show();
            return super.onStartCommand(intent, flags, startId);
        }
        // Records are inserted when a download starts and deleted only on error, so a matching vid
        // means the material finished or was started earlier.
        List<AliyunDownloadMediaInfo> aliyunDownloadMediaInfos = mDatabaseUtils.queryAll();
        for (AliyunDownloadMediaInfo info : aliyunDownloadMediaInfos) {
            if (info.getVid().equals(id)) {
                Toast.makeText(this, "此素材已经下载了", Toast.LENGTH_SHORT).show();
                return super.onStartCommand(intent, flags, startId);
            }
        }
        if (mDownloadMediaInfo != null)
            if (mDownloadMediaInfo.getVid().equals(id)) {
                Toast.makeText(this, "此素材已经下载了", Toast.LENGTH_SHORT).show();
                return super.onStartCommand(intent, flags, startId);
            }
        // The imagePath extra becomes the record's cover URL.
        String imgHead = intent.getStringExtra("imagePath");
        download(id, imgHead);
        return super.onStartCommand(intent, flags, startId);
    }

    /**
     * Builds the data source in two phases. The first build, with keys and video id, is used for
     * prepare. The same builder is built again with the quality and format that onPrepared
     * reports, and that result is used for the actual download.
     */
    private void download(String id, String imgHead) {
        Toast.makeText(this, "开始下载，可前往我的下载页面查看", Toast.LENGTH_SHORT).show();
        final AliyunDataSource.AliyunDataSourceBuilder adb = new AliyunDataSource.AliyunDataSourceBuilder(this);
        adb.setAccessKeyId("YOUR_ALIYUN_ACCESS_KEY_ID");
        adb.setAccessKeySecret("YOUR_ALIYUN_ACCESS_KEY_SECRET");
        adb.setPlayKey("YOUR_ALIYUN_PLAY_KEY");
        //把vid设置进去
        adb.setVideoId(id);

        mDownloadMediaInfo = new AliyunDownloadMediaInfo();
        mDownloadMediaInfo.setVid(id);
        mDownloadMediaInfo.setProgress(0);
        mDownloadMediaInfo.setCoverUrl(imgHead);
        mDatabaseUtils.insert(mDownloadMediaInfo);
        //准备下载
        mDownloadManager.prepareDownloadMedia(adb.build());
        // The listener is assigned to the field inside the call so that onDestroy can remove it
        // later.
        mDownloadManager.addDownloadInfoListener(mDownloadInfoListener = new AliyunDownloadInfoListener() {
            @Override
            public void onPrepared(List<AliyunDownloadMediaInfo> infos) {
                // Only the first prepared entry is used; its quality and format are copied onto
                // the same builder before the second build.
                AliyunDownloadMediaInfo info = infos.get(0);
                adb.setQuality(info.getQuality());
                adb.setFormat(info.getFormat());
                //下载路路径
                mDownloadMediaInfo.setSavePath(info.getSavePath());
                //下载标题
                mDownloadMediaInfo.setTitle(info.getTitle());
                //文件大小
                mDownloadMediaInfo.setSize(info.getSize());
                //开始下载
                mDownloadManager.startDownloadMedia(adb.build());
                // Title, path and size are written to the row once the start has been requested.
                mDatabaseUtils.update(mDownloadMediaInfo);
            }

            @Override
            public void onStart(AliyunDownloadMediaInfo aliyunDownloadMediaInfo) {
            }

            @Override
            public void onProgress(AliyunDownloadMediaInfo infoDownload, int progress) {
                // The in-memory record gets the new progress, but the row is updated from
                // infoDownload, the object passed in by the manager.
                mDownloadMediaInfo.setProgress(progress);
                mDatabaseUtils.update(infoDownload);
            }

            @Override
            public void onStop(AliyunDownloadMediaInfo aliyunDownloadMediaInfo) {
            }

            @Override
            public void onCompletion(AliyunDownloadMediaInfo aliyunDownloadMediaInfo) {
                // No client can bind, so stopping destroys this instance; the next request creates
                // a fresh one with mDownloadMediaInfo unset.
                stopSelf();

            }

            @Override
            public void onError(AliyunDownloadMediaInfo aliyunDownloadMediaInfo, int i, String s) {
                //失败的下载不留记录，可以重新下载
                mDatabaseUtils.delete(mDownloadMediaInfo);
                // The row has already been deleted, so the vid check in onStartCommand will not
                // reject a later retry of this material.
                stopSelf();
            }

            @Override
            public void onWait(AliyunDownloadMediaInfo infoDownload) {

            }

            @Override
            public void onM3u8IndexUpdate(AliyunDownloadMediaInfo infoDownload, int index) {
            }
        });
    }

}
