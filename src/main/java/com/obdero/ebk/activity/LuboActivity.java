/*
 * Plays one video described by an AddLessonBean passed as the serializable extra "AddLessonBean",
 * in a player view bound by ButterKnife. initView builds a local source with the cover, address
 * and optional title, and starts playback once the player is prepared. Lifecycle callbacks are
 * forwarded to the player view. Orientation changes switch between small and full screen modes,
 * together with the window's fullscreen flag. A nested countdown timer can pause playback once the
 * position reaches a threshold.
 */
package com.obdero.ebk.activity;

import android.content.res.Configuration;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.support.annotation.Nullable;
import android.view.View;
import android.view.WindowManager;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.aliyun.vodplayer.media.AliyunLocalSource;
import com.aliyun.vodplayerview.widget.AliyunScreenMode;
import com.obdero.ebk.R;
import com.obdero.ebk.common.AppSetting;
import com.obdero.ebk.entity.AddLessonBean;
import com.obdero.ebk.view.MyAliyunVodPlayerView;

import dolphin.tools.util.LogUtil;

public class LuboActivity extends EbkBaseActivity {
    @BindView(R.id.video_view)
    MyAliyunVodPlayerView mVideoView;
    private TimeCount mTimeCount;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_play);
        // Binding must follow setContentView so mVideoView resolves before initView uses it.
        ButterKnife.bind(this);
        initView();
    }

    private void initView() {
        AliyunLocalSource.AliyunLocalSourceBuilder asb = new AliyunLocalSource.AliyunLocalSourceBuilder();
        // Without the extra, no source is set, but the replay callback below is still registered.
        if(getIntent().getSerializableExtra("AddLessonBean") != null){
            AddLessonBean addLessonBean = (AddLessonBean) getIntent().getSerializableExtra("AddLessonBean");
            asb.setCoverPath(addLessonBean.getHeadImg());
            asb.setSource(addLessonBean.getAddress());
            LogUtil.i("收到的数据："+addLessonBean.getAddress());
            // The title is optional; cover and address are passed on unchecked.
            if(addLessonBean.getTitle() != null){
                asb.setTitle(addLessonBean.getTitle());
            }
            mVideoView.setLocalSource(asb.build());
            // Playback starts only after the player reports it is prepared.
            mVideoView.setOnPreparedListener(() -> mVideoView.start());
            int mUserType = AppSetting.getAppSetting().getIntValue("user_type",-1);
        }

        // Replay re-runs initView, which rebuilds the source from the same intent extra and
        // registers the listeners again.
        mVideoView.setReplaySourceCallback(()->{
            initView();
        });
    }

    @Override
    protected void onResume() {
        super.onResume();
        if (mVideoView != null) {
            mVideoView.onResume();
        }

    }
    @Override
    protected void onStop() {
        super.onStop();
        if (mVideoView != null) {
            mVideoView.onStop();
        }
    }
    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (mVideoView != null) {
            mVideoView.onDestroy();
        }
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        if (mVideoView != null) {
            // Reads the current resources configuration rather than newConfig. Portrait restores
            // the system bars and small mode; landscape hides them and goes full screen.
            Configuration configuration = getResources().getConfiguration();//获取设置的配置信息
            int ori = configuration.orientation; //获取屏幕方向
            if (ori == Configuration.ORIENTATION_PORTRAIT) {
                //竖屏
                getWindow().clearFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
                mVideoView.setSystemUiVisibility(View.VISIBLE);
                mVideoView.changeScreenMode(AliyunScreenMode.Small);
            } else if (ori == Configuration.ORIENTATION_LANDSCAPE) {
                //横屏
                getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
                mVideoView.setSystemUiVisibility(View.SYSTEM_UI_FLAG_HIDE_NAVIGATION | View.SYSTEM_UI_FLAG_FULLSCREEN);
                mVideoView.changeScreenMode(AliyunScreenMode.Full);
            }
        }
    }
    /**
     * On each tick, pauses a playing video whose position is at least 60*1000 = 60000. onFinish
     * does nothing.
     */
    class TimeCount extends CountDownTimer {
        public TimeCount(long millisInFuture, long countDownInterval) {
            super(millisInFuture, countDownInterval);//第一个参数表示总时间，第二个参数表示间隔时间。
        }

        @Override
        public void onTick(long millisUntilFinished) {  //计时过程中检查播放进度
            if(mVideoView.getCurrentPosition() >= 60*1000){
                if(mVideoView.isPlaying()){
                    mVideoView.pause();
                }
            }
        }
        @Override
        public void onFinish() {   //计时完毕时触发
        }
    }
}
