/*
 * Binds caller-supplied widgets to a PLVideoView. The constructor wires the click and seek
 * listeners and starts a one-second tick on the video root. All display state flows through
 * refresh, which pulls position, duration and playing state from the player and pushes them into
 * the icon, the labels and the seek bar. The play button and seek release also call refresh at
 * once, so the UI does not wait for the next tick.
 */
package com.obdero.ebk.video;

import android.content.Context;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.SeekBar;
import android.widget.TextView;

import com.pili.pldroid.player.widget.PLVideoView;

import java.util.Locale;

/**
 * Drives the caller's control bar for a PLVideoView: the play/pause button (playRes shown while
 * paused, pauseRes while playing), the elapsed and total time, and the seek bar, refreshed every
 * second while the video root is on screen. A tap on the video root shows or hides the bar. For
 * the "live" type the seek bar and total time are hidden.
 */
public class MyMediaController {
    private final PLVideoView mVideoView;
    private final FrameLayout mVideoRoot;
    private final LinearLayout mControlLayout;
    private final TextView mCurrentTime;
    private final TextView mEndTime;
    private final ImageView mPlayPause;
    private final SeekBar mProgress;
    private final int mPlayRes;
    private final int mPauseRes;
    /**
     * A self-rescheduling refresh loop; each run checks the window token, so posting stops once a
     * tick finds the root detached from its window.
     */
    private final Runnable mTick = new Runnable() {
        @Override
        public void run() {
            refresh();
            if (mVideoRoot.getWindowToken() != null) mVideoRoot.postDelayed(this, 1000);
        }
    };

    public MyMediaController(Context context, PLVideoView videoView, FrameLayout videoRoot, LinearLayout controlLayout,
                             TextView currentTime, TextView endTime, ImageView playPause, SeekBar progress,
                             int playRes, int pauseRes, String type, LinearLayout tipsTry) {
        mVideoView = videoView;
        mVideoRoot = videoRoot;
        mControlLayout = controlLayout;
        mCurrentTime = currentTime;
        mEndTime = endTime;
        mPlayPause = playPause;
        mProgress = progress;
        mPlayRes = playRes;
        mPauseRes = pauseRes;
        if ("live".equals(type)) {
            mProgress.setVisibility(View.GONE);
            mEndTime.setVisibility(View.GONE);
        }
        mPlayPause.setOnClickListener(v -> {
            // Toggles on the player's own state instead of a stored flag, so the icon follows
            // actual playback.
            if (mVideoView.isPlaying()) mVideoView.pause();
            else mVideoView.start();
            refresh();
        });
        mVideoRoot.setOnClickListener(v -> mControlLayout.setVisibility(
                mControlLayout.getVisibility() == View.VISIBLE ? View.GONE : View.VISIBLE));
        mProgress.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            @Override
            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {
            }

            // Seeks only when the finger lifts, so dragging does not send a seek for every step.
            // Progress units are milliseconds, because refresh sets the max to the duration.
            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {
                mVideoView.seekTo(seekBar.getProgress());
                refresh();
            }
        });
        mVideoRoot.post(mTick);
    }

    public PLVideoView getPlayer() {
        return mVideoView;
    }

    private void refresh() {
        long position = mVideoView.getCurrentPosition();
        long duration = mVideoView.getDuration();
        mPlayPause.setImageResource(mVideoView.isPlaying() ? mPauseRes : mPlayRes);
        mCurrentTime.setText(format(position));
        mEndTime.setText(format(duration));
        // Both values are cast to int. Position is capped at duration so the bar never overfills.
        mProgress.setMax((int) duration);
        mProgress.setProgress((int) Math.min(position, duration));
    }

    /**
     * Minutes are not folded into hours; for example, 3725000 ms is 3725 s, which shows as
     * "62:05".
     */
    private static String format(long millis) {
        long seconds = millis / 1000;
        return String.format(Locale.getDefault(), "%02d:%02d", seconds / 60, seconds % 60);
    }
}
