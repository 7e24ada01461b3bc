// Stand-in for the PLDroid video player, written for this project (not the vendor's code).
package com.pili.pldroid.player.widget;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.os.SystemClock;
import android.util.AttributeSet;
import android.widget.FrameLayout;

import com.pili.pldroid.player.AVOptions;
import com.pili.pldroid.player.PLMediaPlayer;

public class PLVideoView extends FrameLayout {
    private static final int INFO_RENDERING_START = 10002;

    private final PLMediaPlayer player = new PLMediaPlayer();
    private AVOptions options;
    private Object mediaController;
    private PLMediaPlayer.OnInfoListener onInfoListener;
    private String videoPath;
    private boolean renderingStarted;
    private boolean playing;
    private long basePosition;
    private long startedAt;

    public PLVideoView(Context context) {
        super(context);
    }

    public PLVideoView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setAVOptions(AVOptions options) {
        this.options = options;
    }

    public void setMediaController(Object mediaController) {
        this.mediaController = mediaController;
    }

    public void setOnInfoListener(PLMediaPlayer.OnInfoListener listener) {
        onInfoListener = listener;
    }

    public void setVideoPath(String path) {
        videoPath = path;
        renderingStarted = false;
        playing = false;
        basePosition = 0;
    }

    public void start() {
        if (videoPath == null || playing) {
            return;
        }
        playing = true;
        startedAt = SystemClock.uptimeMillis();
        if (!renderingStarted) {
            renderingStarted = true;
            new Handler(Looper.getMainLooper()).post(() -> {
                if (onInfoListener != null) {
                    onInfoListener.onInfo(player, INFO_RENDERING_START, 0);
                }
            });
        }
    }

    public void pause() {
        basePosition = getCurrentPosition();
        playing = false;
    }

    public boolean canPause() {
        return true;
    }

    public void seekTo(long position) {
        basePosition = position;
        startedAt = SystemClock.uptimeMillis();
    }

    public boolean isPlaying() {
        return playing;
    }

    public long getCurrentPosition() {
        return playing ? basePosition + SystemClock.uptimeMillis() - startedAt : basePosition;
    }

    public long getDuration() {
        return 0;
    }

    public void stopPlayback() {
        playing = false;
        basePosition = 0;
        videoPath = null;
    }
}
