/*
 * A custom View that inflates a playback-controls layout and holds references to an Android
 * MediaPlayer and an Aliyun VOD player. The one-argument constructor inflates the layout into
 * mRootView, and initView then looks up the child controls and registers this object as their
 * click listener. Clicks reach onClick, which closes the hosting activity when the back button is
 * tapped. showControlBar shows the control bar and schedules it to hide again.
 */
package com.obdero.ebk.view;

import android.content.Context;
import android.media.MediaPlayer;
import android.os.Handler;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.SeekBar;
import android.widget.TextView;

import com.aliyun.vodplayer.media.AliyunVodPlayer;
import com.aliyun.vodplayerview.widget.AliyunVodPlayerView;
import com.obdero.ebk.R;
import com.obdero.ebk.activity.EbkBaseActivity;

public class AliVideoViewController extends View implements View.OnClickListener{
    /**
     * Cast to EbkBaseActivity in onClick, so the back button needs this context to be that
     * activity type.
     */
    private Context mContext;
    private ImageView mBack;
    private ImageView mSwitchScreen;
    private TextView mCurrentTime;
    private TextView mTotalTime;
    private SeekBar mSeekBar;
    private LinearLayout mContainer;
    private LinearLayout mControlBar;
    private ImageView mPlay;
    private MediaPlayer mMediaPlayer;
    private AliyunVodPlayerView mAliyunVodPlayerView;
    private AliyunVodPlayer mAliyunVodPlayer;
    private View mRootView;
    @Override
    public void onClick(View view) {
        int i = view.getId();
        // The switch-screen button, the play button and this view also report here, but no branch
        // acts on their ids.
        if(i == R.id.back) {
            ((EbkBaseActivity)mContext).finish();
        }
    }
    public void setPlayer(AliyunVodPlayer aliyunVodPlayer){
        mContainer.getChildCount();
    }

    /**
     * Each call with true posts its own hide, and earlier posts are not cancelled. For example,
     * showing at 0 ms and again at 3000 ms hides the bar at 4500 ms, not 7500 ms.
     */
    public void showControlBar(boolean display) {
        if (display) {
            mControlBar.setVisibility(VISIBLE);
            // A Handler made with no looper binds to the calling thread's looper, so call this
            // from the UI thread.
            new Handler().postDelayed(()->showControlBar(false),4500);
        } else {
            // GONE also frees the bar's layout space, unlike INVISIBLE.
            mControlBar.setVisibility(GONE);
        }
    }
    public AliVideoViewController(@NonNull Context context) {
        super(context);
        // Set before inflating because the inflater is taken from this context.
        mContext = context;
        // With a null parent, the layout root's XML layout params are not applied.
        mRootView = LayoutInflater.from(mContext).inflate(R.layout.view_controller, null);
        initView();
    }

    /**
     * Sets up only the base View; mContext and the child views are assigned only by the
     * one-argument constructor.
     */
    public AliVideoViewController(@NonNull Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
    }

    public AliVideoViewController(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }
    /**
     * Requires mRootView to be inflated first, and the ids must resolve to the cast widget types.
     */
    private void initView(){
        mBack = ((ImageView)mRootView.findViewById(R.id.back));
        mSwitchScreen = ((ImageView)mRootView.findViewById(R.id.switch_screen));
        mPlay = ((ImageView)mRootView.findViewById(R.id.play));
        mCurrentTime = ((TextView)mRootView.findViewById(R.id.current_time));
        mTotalTime = ((TextView)mRootView.findViewById(R.id.total_time));
        mContainer = ((LinearLayout)mRootView.findViewById(R.id.container));
        mControlBar = ((LinearLayout)mRootView.findViewById(R.id.control_bar));
        mSeekBar = ((SeekBar)mRootView.findViewById(R.id.progress));

        mBack.setOnClickListener(this);
        mSwitchScreen.setOnClickListener(this);
        // Registers the controller itself, so taps on it also reach onClick.
        setOnClickListener(this);
        mPlay.setOnClickListener(this);
        mSeekBar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            @Override
            public void onProgressChanged(SeekBar seekBar, int i, boolean b) {

            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {

            }

            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {

            }
        });
    }
    
    public MediaPlayer getMediaPlayer() {
        return mMediaPlayer;
    }

    public void setMediaPlayer(MediaPlayer mediaPlayer) {
        mMediaPlayer = mediaPlayer;
    }

    public AliyunVodPlayer getAliyunVodPlayer() {
        return mAliyunVodPlayer;
    }

    public void setAliyunVodPlayer(AliyunVodPlayer aliyunVodPlayer) {
        mAliyunVodPlayer = aliyunVodPlayer;
    }
}
