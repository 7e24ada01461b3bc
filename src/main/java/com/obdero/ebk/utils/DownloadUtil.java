/*
 * Wraps the Aliyun download manager for a single DownloadBean. startAliTask builds an
 * AliyunDataSource from fixed keys and the bean's video id, then asks the shared manager to
 * prepare that media. stopAliTask stops and removes mMediaInfo when it is set. The class also
 * holds a SparseArray of tasks keyed by id, the notification service and a DatabaseUtils, and
 * declares the listener interfaces that callers implement.
 */
package com.obdero.ebk.utils;

import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.util.Log;
import android.util.SparseArray;

import com.aliyun.vodplayer.downloader.AliyunDownloadManager;
import com.aliyun.vodplayer.downloader.AliyunDownloadMediaInfo;
import com.aliyun.vodplayer.media.AliyunDataSource;
import com.obdero.ebk.entity.DownloadBean;
import com.obdero.ebk.entity.DownloadInfo;

import okhttp3.OkHttpClient;

public class DownloadUtil {
    public static final String TAG = "DownloadUtil";
    private Context mContext;
    /**
     * Keyed by task id; startNewTask turns away an id that is already present.
     */
    private SparseArray<DownloadInfo> mDownloadTasks = new SparseArray<>();
    private NotificationManager mManager;
    private totalProgress mTotalProgress;
    private int totalProgress;
    private DownloadBean mBean;
    private OkHttpClient mClient = new OkHttpClient();
    private AliyunDataSource.AliyunDataSourceBuilder dataSourceBuilder;
    private AliyunDownloadManager mDownloadManager;
    private AliyunDownloadMediaInfo mMediaInfo;
    private DatabaseUtils mDatabaseUtils;

    public DownloadUtil(Context context, DownloadBean bean) {
        this.mContext = context;
        this.mBean = bean;
        // The manager instance is obtained through the context and shared through the download
        // library.
        mDownloadManager = AliyunDownloadManager.getInstance(mContext);
        mManager = (NotificationManager) mContext.getSystemService(Context.NOTIFICATION_SERVICE);
        mDatabaseUtils = new DatabaseUtils(mContext);
    }

    private int index;

    /**
     * Each call creates a new builder, stores it in dataSourceBuilder, and hands the built source
     * to prepareDownloadMedia.
     */
    public void startAliTask(AliTaskInterface listener, Notification.Builder builder) {
        Log.d(TAG, "开始下载: ");
        dataSourceBuilder = new AliyunDataSource.AliyunDataSourceBuilder(mContext);
        dataSourceBuilder.setAccessKeyId("YOUR_ACCESS_KEY_ID");
        dataSourceBuilder.setAccessKeySecret("YOUR_ACCESS_KEY_SECRET");
        dataSourceBuilder.setPlayKey("YOUR_PLAY_KEY");
        dataSourceBuilder.setVideoId(mBean.getVideoId());
        AliyunDataSource aliyunDataSource = dataSourceBuilder.build();
        mDownloadManager.prepareDownloadMedia(aliyunDataSource);
    }

    /**
     * 下载单个任务
     */
    public void startNewTask(int taskId, String mUrl, String localPath, DownloadListener listener) {
        // A duplicate task id is logged and ignored.
        if (mDownloadTasks.get(taskId) != null) {
            Log.e(TAG, "startNewTask: The task  already exists,taskId : " + taskId);
            return;
        }

    }


    /**
     * 格式化单位
     *
     * @param size
     * @return
     */
    private String formatSize(int size) {
        // Truncating divisions: 3,000,000 bytes gives 2929 KB, which is at least 1024, so the
        // result is "2MB"; 500,000 bytes gives "488KB"; under 1024 bytes gives "0KB".
        int kiloByte = (int) (size / 1024f);
        if (kiloByte < 1024) {
            return kiloByte + "KB";
        }

        return (int) (kiloByte / 1024f) + "MB";
    }

    public interface DownloadListener {
        void onProgress(int progress);

        void onSuccess();

        void onFailed(Exception e);

        void onPaused();

        void onCanceled();

        void onContinue();

    }

    /**
     * With no media info set, neither the stop call nor the remove call is made.
     */
    public void stopAliTask() {
        if (mMediaInfo != null)
            mDownloadManager.stopDownloadMedia(mMediaInfo);

        if (mMediaInfo != null) {
            mDownloadManager.removeDownloadMedia(mMediaInfo);
        }
    }


    public interface AliTaskInterface {

        void onError(String s);

        void onProgress(int progess);

        void onStop();

        void onSuccess();
    }

    public interface totalProgress {
        void onProgress(int progress);
    }
}
