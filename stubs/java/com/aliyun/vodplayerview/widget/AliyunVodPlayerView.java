// Stand-in for the Aliyun video-on-demand SDK, written for this project (not the vendor's code).
package com.aliyun.vodplayerview.widget;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.os.SystemClock;
import android.util.AttributeSet;
import android.widget.FrameLayout;

import com.aliyun.vodplayer.media.AliyunDataSource;
import com.aliyun.vodplayer.media.AliyunLocalSource;
import com.aliyun.vodplayer.media.IAliyunVodPlayer;

public class AliyunVodPlayerView extends FrameLayout {
    private Object source;
    private IAliyunVodPlayer.OnPreparedListener onPreparedListener;
    private AliyunScreenMode screenMode = AliyunScreenMode.Small;
    private boolean playing;
    private int basePosition;
    private long startedAt;

    public AliyunVodPlayerView(Context context) {
        super(context);
    }

    public AliyunVodPlayerView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setLocalSource(AliyunLocalSource localSource) {
        prepare(localSource);
    }

    public void setDataSource(AliyunDataSource dataSource) {
        prepare(dataSource);
    }

    private void prepare(Object newSource) {
        source = newSource;
        playing = false;
        basePosition = 0;
        new Handler(Looper.getMainLooper()).post(() -> {
            if (source == newSource && onPreparedListener != null) {
                onPreparedListener.onPrepared();
            }
        });
    }

    public void setOnPreparedListener(IAliyunVodPlayer.OnPreparedListener listener) {
        onPreparedListener = listener;
    }

    public void start() {
        if (source == null || playing) {
            return;
        }
        // Nothing is decoded or drawn here: playing only starts a clock that getCurrentPosition
        // reads, whereas the Aliyun view renders the stream.
        playing = true;
        startedAt = SystemClock.uptimeMillis();
    }

    public void pause() {
        basePosition = getCurrentPosition();
        playing = false;
    }

    public void seekTo(int position) {
        basePosition = position;
        startedAt = SystemClock.uptimeMillis();
    }

    public boolean isPlaying() {
        return playing;
    }

    public int getCurrentPosition() {
        return Math.min(playing ? basePosition + (int) (SystemClock.uptimeMillis() - startedAt) : basePosition, getDuration());
    }

    /** Every stand-in video runs ten minutes; playback holds at its end. */
    public int getDuration() {
        return source == null ? 0 : 10 * 60 * 1000;
    }

    public void changeScreenMode(AliyunScreenMode mode) {
        screenMode = mode;
    }

    public void onResume() {
    }

    public void onStop() {
        pause();
    }

    public void onDestroy() {
        playing = false;
        source = null;
    }
}
