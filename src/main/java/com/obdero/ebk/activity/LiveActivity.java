/*
 * Plays a live stream in a player view driven by a custom media controller, taking the stream
 * address from the KEY_URL extra and falling back to a fixed address when none is given. onCreate
 * wires the controller to the layout's control views, applies the stream options and sets up a
 * button that flips between portrait and landscape. Playback starts in onResume, pauses in onPause
 * and is stopped in onDestroy. When the KEY_POSITION extra is above zero, the player seeks to that
 * position once a particular info event arrives.
 */
package com.obdero.ebk.activity;

import android.content.pm.ActivityInfo;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.SeekBar;
import android.widget.TextView;

import com.obdero.ebk.R;
import com.obdero.ebk.video.MyMediaController;
import com.pili.pldroid.player.AVOptions;
import com.pili.pldroid.player.PLMediaPlayer;
import com.pili.pldroid.player.widget.PLVideoView;

public class LiveActivity extends EbkBaseActivity {
    public static final String KEY_URL = "LIVE_URL";
    //视频
    private PLVideoView mVideoView;
    private MyMediaController mVideoController;
    /**
     * 1 means portrait and 0 landscape; starts at 1 and is flipped by the switch-screen button.
     */
    private int orientation = 1;
    public static final String KEY_POSITION = "VideoPosition";

    /**
     * Position to seek to after playback starts, read from KEY_POSITION and replaced by the saved
     * "CurrentPosition" value when saved state holds one.
     */
    private long currentPosition = 0;

    private void setOptions() {
        AVOptions options = new AVOptions();


        options.setInteger("timeout", 10000);

        options.setInteger("get-av-frame-timeout", 10 * 1000);
        // 128 * 1024 = 131072 bytes read to probe the stream.
        options.setInteger("probesize", 128 * 1024);

        options.setInteger("live-streaming", 1);

        // 1 -> hw codec enable, 0 -> disable
        int codec = 0;
        options.setInteger("mediacodec", codec);

        // Set to 0 so preparing alone does not begin playback; onResume calls start() instead.
        options.setInteger("start-on-prepared", 0);

        mVideoView.setAVOptions(options);
    }

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_live);
        String url = getIntent().getStringExtra(KEY_URL);
        currentPosition = getIntent().getLongExtra(KEY_POSITION, 0);
        FrameLayout videoRoot = (FrameLayout) findViewById(R.id.a_live_videoRoot);
        mVideoView = (PLVideoView) findViewById(R.id.a_live_PLVideoView);

        LinearLayout mVideoCtrlLayout = (LinearLayout) findViewById(R.id.video_ctrl_layout);
        ImageView mVideoCtrlPlayPause = (ImageView) findViewById(R.id.video_ctrl_PlayPause);
        ImageView mVideoCtrlSwitchScreen = (ImageView) findViewById(R.id.video_ctrl_SwitchScreen);
        TextView mVideoCtrlCurrentTime = (TextView) findViewById(R.id.video_ctrl_currentTime);
        TextView mVideoCtrlEndTime = (TextView) findViewById(R.id.video_ctrl_endTime);
        SeekBar mVideoCtrlProgress = (SeekBar) findViewById(R.id.video_ctrl_progress);
        LinearLayout tips_try = (LinearLayout) findViewById(R.id.tips_try);
        // The controller gets the play/pause, time, progress and tips views it drives, plus two
        // drawables and a mode string.
        mVideoController = new MyMediaController(mContext, mVideoView
                , videoRoot, mVideoCtrlLayout, mVideoCtrlCurrentTime, mVideoCtrlEndTime
                , mVideoCtrlPlayPause, mVideoCtrlProgress, R.drawable.ic_bof, R.drawable.ic_zant, "live", tips_try);
        mVideoView.setMediaController(mVideoController);

        mVideoView.setVideoPath(url != null ? url : "rtmp://live.example/ebkapp/ebk");

        // Options are applied after the path is set and before onResume starts playback.
        setOptions();


        mVideoCtrlSwitchScreen.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                if (orientation == 1) {
                    orientation = 0;
                    setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
                } else {
                    orientation = 1;
                    setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
                }

            }
        });
        // Only a positive starting position installs the seek listener, and saved state is read
        // only inside this branch, so it is ignored when the intent carried no position.
        if (currentPosition > 0) {
            if (savedInstanceState != null) {

                currentPosition = savedInstanceState.getLong("CurrentPosition", currentPosition);
            }

            mVideoView.setOnInfoListener(new PLMediaPlayer.OnInfoListener() {
                @Override
                public boolean onInfo(PLMediaPlayer plMediaPlayer, int i, int i1) {

                    // seek to the saved position once this info event arrives
                    if (i == 10002) {
                        // The null check skips the seek when the controller has no player yet.
                        if (mVideoController.getPlayer() != null) {

                            mVideoController.getPlayer().seekTo(currentPosition);

                        }
                    }

                    return false;
                }
            });
        }


    }

    @Override
    protected void onResume() {
        super.onResume();
        // Begins playback when the screen first shows and resumes it after onPause.
        mVideoView.start();
    }

    @Override
    protected void onPause() {
        // Pauses only when a player exists and reports it can pause.
        if (mVideoController.getPlayer() != null) {
            if (mVideoController.getPlayer().canPause()) {

                mVideoController.getPlayer().pause();

            }
        }
        super.onPause();
    }

    @Override
    protected void onDestroy() {
        mVideoView.stopPlayback();//释放解码器
        super.onDestroy();
    }
}
