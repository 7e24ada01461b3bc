package com.obdero.ebk.video.media;

import android.content.Context;
import android.graphics.Color;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.widget.FrameLayout;

/**
 * Live-stream view without a decoder: it takes the stream settings without using them, and reports
 * the stream as prepared on the main thread once a path is set. Views added to it are drawn over
 * the black video area.
 */
public class NEVideoView extends FrameLayout {
    private final Handler mHandler = new Handler(Looper.getMainLooper());
    private OnPreparedListener mOnPreparedListener;
    private String mVideoPath;

    public interface OnPreparedListener {
        void onPrepared(NEVideoView player);
    }

    public NEVideoView(Context context) {
        this(context, null);
    }

    public NEVideoView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setBackgroundColor(Color.BLACK);
    }

    public void setBufferStrategy(int bufferStrategy) {
    }

    public void setMediaType(String mediaType) {
    }

    public void setHardwareDecoder(boolean hardwareDecoder) {
    }

    public void setEnableBackgroundPlay(boolean enableBackgroundPlay) {
    }

    public void setVideoPath(String path) {
        mVideoPath = path;
        if (TextUtils.isEmpty(path)) return;
        mHandler.post(() -> {
            if (mVideoPath == null || !mVideoPath.equals(path)) return;
            if (mOnPreparedListener != null) mOnPreparedListener.onPrepared(this);
        });
    }

    public void setOnPreparedListener(OnPreparedListener listener) {
        mOnPreparedListener = listener;
    }

    public void start() {
    }

    public void destroy() {
        mHandler.removeCallbacksAndMessages(null);
        mVideoPath = null;
    }
}
