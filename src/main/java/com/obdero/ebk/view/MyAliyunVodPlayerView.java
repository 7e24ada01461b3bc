package com.obdero.ebk.view;

import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;

import com.aliyun.vodplayerview.widget.AliyunVodPlayerView;

/**
 * Aliyun player view with the app's extras: once the control bar may show, a tap toggles
 * play/pause; and when the screen comes back after onStop, a replay callback (if set) is asked to
 * supply the source again.
 */
public class MyAliyunVodPlayerView extends AliyunVodPlayerView {
    private boolean mControlBarCanShow = true;
    private boolean mStopped;
    private ReplaySourceCallback mReplaySourceCallback;

    public interface ReplaySourceCallback {
        void onReplaySource();
    }

    public MyAliyunVodPlayerView(Context context) {
        this(context, null);
    }

    public MyAliyunVodPlayerView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setBackgroundColor(Color.BLACK);
        setOnClickListener(v -> {
            if (!mControlBarCanShow) return;
            if (isPlaying()) pause();
            else start();
        });
    }

    public void setControlBarCanShow(boolean canShow) {
        mControlBarCanShow = canShow;
    }

    public void setReplaySourceCallback(ReplaySourceCallback callback) {
        mReplaySourceCallback = callback;
    }

    @Override
    public void onStop() {
        super.onStop();
        mStopped = true;
    }

    @Override
    public void onResume() {
        super.onResume();
        if (mStopped && mReplaySourceCallback != null) mReplaySourceCallback.onReplaySource();
        mStopped = false;
    }
}
