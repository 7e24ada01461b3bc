/*
 * Downloads a material in the background by one of two routes chosen from the bean's type: type 1
 * goes through the system DownloadManager into the public Downloads directory, and any other type
 * goes through the Aliyun video download manager with its own progress notification. Each start
 * command first calls checkRepeat, which drops a URL already running or finished in
 * DownloadManager, or, for type 2, a video id already stored in the database or any request while
 * a video is in progress. The busy flag is set before a video is prepared and cleared in the
 * listener's onCompletion or onError. A receiver registered in onCreate and unregistered in
 * onDestroy toasts the title of each download DownloadManager reports as complete.
 */
package com.obdero.ebk.service;

import android.app.DownloadManager;
import android.app.Notification;
import android.app.NotificationManager;
import android.app.Service;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.database.Cursor;
import android.net.Uri;
import android.os.Environment;
import android.os.IBinder;
import android.support.annotation.Nullable;
import android.util.Log;
import android.webkit.MimeTypeMap;
import android.widget.Toast;

import com.aliyun.vodplayer.downloader.AliyunDownloadInfoListener;
import com.aliyun.vodplayer.downloader.AliyunDownloadManager;
import com.aliyun.vodplayer.downloader.AliyunDownloadMediaInfo;
import com.aliyun.vodplayer.media.AliyunDataSource;
import com.obdero.ebk.R;
import com.obdero.ebk.entity.MaterialDownloadBean;
import com.obdero.ebk.utils.DatabaseUtils;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.util.List;

public class MaterialDownloadService extends Service {
    private DownloadManager mDownloadManager;
    private DatabaseUtils mDatabaseUtils;
    private AliyunDownloadManager mAliyunDownloadManager;
    private NotificationManager mNotificationManager;
    //标识阿里视频下载当前是否繁忙
    private boolean mIsRepeat = false;


    /**
     * The bean goes in as a serializable extra under the same key onStartCommand reads back with
     * getSerializableExtra.
     */
    public static void start(Context context, MaterialDownloadBean downloadBean) {
        Intent intent = new Intent(context, MaterialDownloadService.class);
        intent.putExtra("MaterialDownloadBean", downloadBean);
        context.startService(intent);
    }

    @Override
    public void onCreate() {
        super.onCreate();
        mDownloadManager = (DownloadManager) getSystemService(DOWNLOAD_SERVICE);
        mDatabaseUtils = new DatabaseUtils(this);
        // Shared instance: the listener added in downloadType2 is attached to it and must remove
        // itself when that download ends.
        mAliyunDownloadManager = AliyunDownloadManager.getInstance(this);
        mNotificationManager = (NotificationManager) getSystemService(NOTIFICATION_SERVICE);
        //注册广播：下载完成时通知用户
        registerReceiver(Type1DownloadCompletedReceiver, new IntentFilter(DownloadManager.ACTION_DOWNLOAD_COMPLETE));
    }

    @Nullable
    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        // A null intent carries no bean, so nothing is checked or downloaded.
        if (intent == null) return super.onStartCommand(intent, flags, startId);
        MaterialDownloadBean downloadBean = (MaterialDownloadBean) intent.getSerializableExtra("MaterialDownloadBean");

        // checkRepeat has already toasted the reason, so the confirmation toast below appears only
        // for accepted requests.
        if (checkRepeat(downloadBean)) return super.onStartCommand(intent, flags, startId);
        Toast.makeText(this, "已添加到下载列表，下载完成后可到下载管理中查看", Toast.LENGTH_SHORT).show();

        // Only type 1 goes to DownloadManager; every other type value takes the video route in
        // downloadType2.
        if (downloadBean.getType() == 1) {
            downloadType1(downloadBean);
        } else {
            downloadType2(downloadBean);
        }

        return super.onStartCommand(intent, flags, startId);
    }

    /**
     * Returns true when the request must be dropped. For type 1 it scans running, then successful
     * DownloadManager entries, comparing each COLUMN_URI with the bean URL exactly; both scans run
     * even after a match, so a toast is shown for each match. Paused, pending or failed entries
     * are not queried, so those URLs pass. For type 2 it returns at once while a video is in
     * progress, else when any stored record's vid equals the bean id.
     */
    private boolean checkRepeat(MaterialDownloadBean downloadBean) {
        boolean isDownloaded = false;
        if (downloadBean.getType() == 1) {
            Cursor cursor = mDownloadManager.query(new DownloadManager.Query().setFilterByStatus(DownloadManager.STATUS_RUNNING));
            if (cursor != null && cursor.moveToFirst()) {
                do {
                    if (downloadBean.getUrl().equals(cursor.getString(cursor.getColumnIndex(DownloadManager.COLUMN_URI))))
                    {
                        Toast.makeText(this, "该素材正在下载中", Toast.LENGTH_SHORT).show();
                        isDownloaded = true;
                    }
                } while (cursor.moveToNext());
            }
            // Closed before the variable is reused for the second query.
            if (cursor != null) cursor.close();

            cursor = mDownloadManager.query(new DownloadManager.Query().setFilterByStatus(DownloadManager.STATUS_SUCCESSFUL));
            if (cursor != null && cursor.moveToFirst()) {
                do {
                    if (downloadBean.getUrl().equals(cursor.getString(cursor.getColumnIndex(DownloadManager.COLUMN_URI)))) {
                        Toast.makeText(this, "该素材已经下载了,请到\"我的下载\"中查看", Toast.LENGTH_SHORT).show();
                        isDownloaded = true;
                    }
                } while (cursor.moveToNext());
            }
            if (cursor != null) cursor.close();
        } else if (downloadBean.getType() == 2) {
            if (mIsRepeat) {
                Toast.makeText(this, "只能同时下载一个视频素材", Toast.LENGTH_SHORT).show();
                return true;
            }
            // Records are inserted only by the video completion callback, so only finished videos
            // match here; the one in progress is caught by the flag above.
            List<AliyunDownloadMediaInfo> aliyunDownloadMediaInfoList = mDatabaseUtils.queryAll();
            for (AliyunDownloadMediaInfo i : aliyunDownloadMediaInfoList) {
                if (i.getVid().equals(downloadBean.getId())) {
                    Toast.makeText(this, "该素材已经下载了,请到\"我的下载\"中查看", Toast.LENGTH_SHORT).show();
                    return true;
                }
            }
        }
        return isDownloaded;
    }

    /**
     * Enqueues the bean URL with DownloadManager and names the file after the bean title.
     * getDownloadPath(false) returns only the folder name, so the file goes to
     * Downloads/folder/title plus the URL's extension. Example: a URL ending /files/a.mp3 with
     * title Song gives suffix .mp3 and the name Song.mp3.
     */
    private void downloadType1(MaterialDownloadBean downloadBean) {
        String fileName = downloadBean.getUrl();

        DownloadManager.Request request = new DownloadManager.Request(Uri.parse(fileName));

        //设置Notification上显示的标题
        request.setTitle(downloadBean.getTitle());
        //设置Notification上显示的文件描述
        request.setDescription(downloadBean.getImage());
        //设置ContentType
        MimeTypeMap mtm = MimeTypeMap.getSingleton();
        // Null when the URL has no extension or an unmapped one; the audio bookkeeping below then
        // is skipped.
        String mime_type = mtm.getMimeTypeFromExtension(MimeTypeMap.getFileExtensionFromUrl(downloadBean.getUrl()));
        request.setMimeType(mime_type);

        //设置Notification在下载过程中可见
        request.setNotificationVisibility(DownloadManager.Request.VISIBILITY_VISIBLE);

        //在公用外部存储(public external storage)中设置(获取)下载文件的存储位置
        String downloadPath = getDownloadPath(false);
        // Comparing the last dot with the last slash keeps dots in host or directory names from
        // being taken as an extension: a URL ending /files.v2/a gets no suffix.
        if (fileName.lastIndexOf('.') > fileName.lastIndexOf('/')) {
            String suffix = fileName.substring(fileName.lastIndexOf('.'));
            request.setDestinationInExternalPublicDir(Environment.DIRECTORY_DOWNLOADS, downloadPath + "/" + downloadBean.getTitle() + suffix);
        } else {
            request.setDestinationInExternalPublicDir(Environment.DIRECTORY_DOWNLOADS, downloadPath + "/" + downloadBean.getTitle());
        }

        //获取此次下载的ID
        long lDownloadID = mDownloadManager.enqueue(request);

        // Audio download ids are appended to a comma-separated list under audios: empty then id 12
        // gives 12, then id 15 gives 12,15. Duplicates are not checked.
        if (mime_type != null && mime_type.contains("audio")) {
            SharedPreferences sharedPreferences = getSharedPreferences("MaterialAudioDownload", MODE_PRIVATE);
            String audioDownloadId = sharedPreferences.getString("audios", "");
            if (audioDownloadId.equals("")) {
                audioDownloadId += lDownloadID;
            } else {
                audioDownloadId = audioDownloadId + "," + lDownloadID;
            }
            sharedPreferences.edit().putString("audios", audioDownloadId).apply();
        }
    }

    /**
     * Runs in two stages on the shared manager: prepareDownloadMedia, then in onPrepared
     * startDownloadMedia with the first prepared item's quality and format copied into the same
     * builder. The metadata object filled here is stored in the database only after completion.
     * The notification uses the fixed id 0, so there is a single video notification at a time.
     */
    private void downloadType2(MaterialDownloadBean downloadBean) {
        final  AliyunDataSource.AliyunDataSourceBuilder  dataSourceBuilder = new AliyunDataSource.AliyunDataSourceBuilder(this);
        dataSourceBuilder.setAccessKeyId("YOUR_ACCESS_KEY_ID");
        dataSourceBuilder.setAccessKeySecret("YOUR_ACCESS_KEY_SECRET");
        dataSourceBuilder.setPlayKey("YOUR_PLAY_KEY");
        dataSourceBuilder.setVideoId(downloadBean.getId());
        final AliyunDownloadMediaInfo aliyunDownloadMediaInfo = new AliyunDownloadMediaInfo();
        aliyunDownloadMediaInfo.setVid(downloadBean.getId());
        aliyunDownloadMediaInfo.setProgress(0);
        aliyunDownloadMediaInfo.setCoverUrl(downloadBean.getImage());
        aliyunDownloadMediaInfo.setTitle(downloadBean.getTitle());
        aliyunDownloadMediaInfo.setSavePath(getDownloadPath(true));


        final Notification.Builder builder = new Notification.Builder(this);
        builder.setSmallIcon(R.mipmap.ic_launcher)
                .setTicker("开始下载")
                .setContentTitle(downloadBean.getTitle())
                .setContentText("正在下载")
                .setContentInfo("0%")
                .setProgress(100, 0, false);
        mNotificationManager.notify(0, builder.build());

        // Set before preparation so a second type 2 request arriving meanwhile is rejected by
        // checkRepeat.
        mIsRepeat = true;
        mAliyunDownloadManager.prepareDownloadMedia(dataSourceBuilder.build());
        mAliyunDownloadManager.addDownloadInfoListener(new AliyunDownloadInfoListener() {
            @Override
            public void onPrepared(List<AliyunDownloadMediaInfo> list) {
                // Only the first prepared entry is used; an empty list would throw here.
                AliyunDownloadMediaInfo mediaInfo = list.get(0);

                dataSourceBuilder.setQuality(mediaInfo.getQuality());
                dataSourceBuilder.setFormat(mediaInfo.getFormat());
                mAliyunDownloadManager.startDownloadMedia(dataSourceBuilder.build());
            }

            @Override
            public void onStart(AliyunDownloadMediaInfo aliyunDownloadMediaInfo) {

            }

            @Override
            public void onProgress(AliyunDownloadMediaInfo aliyunDownloadMediaInfo, int i) {
                // The reported percentage feeds a 0 to 100 bar and the info text directly: 42
                // shows a bar at 42 and 42%.
                builder.setProgress(100, i, false)
                        .setContentInfo(i + "%");
                mNotificationManager.notify(0, builder.build());
            }

            @Override
            public void onStop(AliyunDownloadMediaInfo aliyunDownloadMediaInfo) {

            }

            @Override
            public void onCompletion(AliyunDownloadMediaInfo completedInfo) {
                // Removed first so this listener is not called for later downloads on the shared
                // manager.
                mAliyunDownloadManager.removeDownloadInfoListener(this);
                mNotificationManager.cancel(0);
                aliyunDownloadMediaInfo.setSavePath(completedInfo.getSavePath());
                Log.e("onCompletion", "a.getSavePath()=" + completedInfo.getSavePath());

                // Copies the downloaded file into the external folder under the same name; the
                // stored record keeps the manager's save path set above.
                copyFile(completedInfo.getSavePath(), getDownloadPath(true));
                mDatabaseUtils.insert(aliyunDownloadMediaInfo);

                Toast.makeText(MaterialDownloadService.this, aliyunDownloadMediaInfo.getTitle() + "已下载完成,请到\"我的下载\"中查看", Toast.LENGTH_SHORT).show();
                try {
                    // Sent without a download id, so the receiver below reads the default id 0.
                    sendBroadcast(new Intent(DownloadManager.ACTION_DOWNLOAD_COMPLETE));
                } catch (SecurityException e) {
                    Log.e("onCompletion", "error=" + e.getMessage());
                }
                mIsRepeat = false;
            }

            @Override
            public void onError(AliyunDownloadMediaInfo aliyunDownloadMediaInfo, int i, String s) {
                // Nothing is stored, so the same video can be requested again.
                mAliyunDownloadManager.removeDownloadInfoListener(this);
                mNotificationManager.cancel(0);
                mIsRepeat = false;
            }

            @Override
            public void onWait(AliyunDownloadMediaInfo aliyunDownloadMediaInfo) {

            }

            @Override
            public void onM3u8IndexUpdate(AliyunDownloadMediaInfo aliyunDownloadMediaInfo, int i) {

            }
        });
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Closes the database used by checkRepeat and the video completion callback.
        mDatabaseUtils.close();
        unregisterReceiver(Type1DownloadCompletedReceiver);
    }

    /**
     * With flag false it returns only the folder name, for DownloadManager's path relative to
     * public Downloads; with flag true and storage mounted it returns the full path under external
     * storage. When mounted, the folder under the external storage root is also created. When not
     * mounted, flag true still returns the bare name.
     */
    private String getDownloadPath(boolean flag) {
        String downloadPath = "lexueleyuan";
        String sdPath = Environment.getExternalStorageDirectory() + "/" + downloadPath;
        if (Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED)) {
            File file = new File(sdPath);
            if (!file.exists()) {
                file.mkdirs();
            }
            if (flag) downloadPath = sdPath;
        }
        Log.e("getDownloadPath.", "path=" + downloadPath);
        return downloadPath;
    }

    /**
     * Copies in 1024-byte chunks to outputPath plus the input file's name: /x/v.mp4 into /sd/dir
     * gives /sd/dir/v.mp4. Any failure is only logged, so callers get no signal. Streams closed in
     * the try are closed again in finally, where errors are ignored.
     */
    private void copyFile(String inputFilePath, String outputPath) {
        InputStream inStream = null;
        FileOutputStream fs = null;
        try {
            File inputFile = new File(inputFilePath);
            int byteread = 0;
            inStream = new FileInputStream(inputFilePath);
            fs = new FileOutputStream(outputPath + "/" + inputFile.getName());
            byte[] buffer = new byte[1024];
            while ((byteread = inStream.read(buffer)) > 0) {
                fs.write(buffer, 0, byteread);
            }
            inStream.close();
            fs.close();
        } catch (Exception e) {
            Log.e("copyFile", "error=" + e.getMessage());
        } finally {
            try {
                if (inStream != null) inStream.close();
            } catch (Exception ignored) {
            }
            try {
                if (fs != null) fs.close();
            } catch (Exception ignored) {
            }
        }
    }

    /**
     * True only when path names an existing regular file and delete succeeds; directories and
     * missing paths give false.
     */
    private boolean deleteFile2(String path) {
        File file = new File(path);
        if (file.exists() && file.isFile()) {
            if (file.delete()) {
                return true;
            } else {
                return false;
            }
        } else {
            return false;
        }
    }

    /**
     * Looks up the finished download by the broadcast's id and toasts its title; an id unknown to
     * DownloadManager yields an empty cursor and no toast.
     */
    private BroadcastReceiver Type1DownloadCompletedReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            // Defaults to 0 when the extra is absent, as in the broadcast sent by the video
            // completion callback.
            long lDownloadID = intent.getLongExtra(DownloadManager.EXTRA_DOWNLOAD_ID, 0);

            DownloadManager.Query query = new DownloadManager.Query();
            query = query.setFilterById(lDownloadID);
            Cursor cursor = mDownloadManager.query(query);
            if (cursor.moveToFirst()) {
                Toast.makeText(context, cursor.getString(cursor.getColumnIndex(DownloadManager.COLUMN_TITLE)) + "已下载完成,请到\"我的下载\"中查看", Toast.LENGTH_SHORT).show();
            }
            cursor.close();
        }
    };
}
