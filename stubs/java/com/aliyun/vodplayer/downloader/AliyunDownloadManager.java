// Stand-in for the Aliyun video-on-demand SDK, written for this project (not the vendor's code).
package com.aliyun.vodplayer.downloader;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.aliyun.vodplayer.media.AliyunDataSource;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class AliyunDownloadManager {
    private static final int ERROR_WRITE = 1;
    private static AliyunDownloadManager instance;

    private final Context context;
    private final Handler mainHandler = new Handler(Looper.getMainLooper());
    private final List<AliyunDownloadInfoListener> listeners = new ArrayList<>();
    private AliyunDownloadConfig config;

    private AliyunDownloadManager(Context context) {
        this.context = context;
    }

    public static synchronized AliyunDownloadManager getInstance(Context context) {
        // One manager per application, as one per process on a device.
        if (instance == null || instance.context != context.getApplicationContext()) {
            instance = new AliyunDownloadManager(context.getApplicationContext());
        }
        return instance;
    }

    public void setDownloadConfig(AliyunDownloadConfig config) {
        this.config = config;
    }

    public void addDownloadInfoListener(AliyunDownloadInfoListener listener) {
        listeners.add(listener);
    }

    public void removeDownloadInfoListener(AliyunDownloadInfoListener listener) {
        listeners.remove(listener);
    }

    public void prepareDownloadMedia(AliyunDataSource source) {
        final AliyunDownloadMediaInfo info = mediaInfo(source);
        // This reports one entry built from the source's own quality and format, with SD and mp4
        // as defaults, where the Aliyun manager looks up the qualities the video offers online.
        mainHandler.post(() -> {
            for (AliyunDownloadInfoListener l : new ArrayList<>(listeners)) {
                l.onPrepared(Collections.singletonList(info));
            }
        });
    }

    public void startDownloadMedia(AliyunDataSource source) {
        final AliyunDownloadMediaInfo info = mediaInfo(source);
        mainHandler.post(() -> {
            info.setStatus(AliyunDownloadMediaInfo.Status.Start);
            for (AliyunDownloadInfoListener l : new ArrayList<>(listeners)) {
                l.onStart(info);
            }
            File dir = new File(config != null && config.downloadDir != null ? config.downloadDir : context.getFilesDir().getPath());
            File file = new File(dir, info.getVid() + "." + info.getFormat());
            try {
                dir.mkdirs();
                // Only an empty file is written here, where the Aliyun manager downloads the
                // video, so the size stays 0 and progress goes straight to 100.
                new FileOutputStream(file).close();
            } catch (IOException e) {
                info.setStatus(AliyunDownloadMediaInfo.Status.Error);
                for (AliyunDownloadInfoListener l : new ArrayList<>(listeners)) {
                    l.onError(info, ERROR_WRITE, e.getMessage());
                }
                return;
            }
            info.setSavePath(file.getPath());
            info.setSize((int) file.length());
            info.setProgress(100);
            for (AliyunDownloadInfoListener l : new ArrayList<>(listeners)) {
                l.onProgress(info, 100);
            }
            info.setStatus(AliyunDownloadMediaInfo.Status.Complete);
            for (AliyunDownloadInfoListener l : new ArrayList<>(listeners)) {
                l.onCompletion(info);
            }
        });
    }

    public void stopDownloadMedia(AliyunDownloadMediaInfo info) {
        info.setStatus(AliyunDownloadMediaInfo.Status.Stop);
        mainHandler.post(() -> {
            for (AliyunDownloadInfoListener l : new ArrayList<>(listeners)) {
                l.onStop(info);
            }
        });
    }

    /**
     * This does nothing here, unlike the Aliyun manager, which removes the download.
     */
    public void removeDownloadMedia(AliyunDownloadMediaInfo info) {
    }

    private AliyunDownloadMediaInfo mediaInfo(AliyunDataSource source) {
        AliyunDownloadMediaInfo info = new AliyunDownloadMediaInfo();
        info.setVid(source.getVideoId());
        info.quality = source.getQuality() != null ? source.getQuality() : "SD";
        info.format = source.getFormat() != null ? source.getFormat() : "mp4";
        return info;
    }
}
