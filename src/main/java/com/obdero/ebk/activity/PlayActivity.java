/*
 * Plays a video in a custom Aliyun player view, either streamed by video id with access
 * credentials or from a downloaded local file with its cover and title. onCreate chooses the
 * source from the "isshifanke" extra and starts playback once the player reports it is prepared.
 * The lifecycle methods pass resume, stop and destroy on to the view after the activity's own
 * handling.
 */
package com.obdero.ebk.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;

import com.aliyun.vodplayer.media.AliyunDataSource;
import com.aliyun.vodplayer.media.AliyunLocalSource;
import com.obdero.ebk.R;
import com.obdero.ebk.entity.DownloadBean;
import com.obdero.ebk.view.MyAliyunVodPlayerView;

/**
 * 播放已下载的文件(extra DownloadBean)或示范课(extra isshifanke + oss 视频id)
 */
public class PlayActivity extends EbkBaseActivity {
    private MyAliyunVodPlayerView mVideoView;

    /**
     * Builds the intent for local playback. The bean must be Serializable, since onCreate reads it
     * back with getSerializableExtra.
     */
    public static Intent newInstance(Context context, DownloadBean bean) {
        Intent intent = new Intent(context, PlayActivity.class);
        intent.putExtra("downloadBean", bean);
        return intent;
    }

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_play);
        mVideoView = (MyAliyunVodPlayerView) findViewById(R.id.video_view);
        if (getIntent().getBooleanExtra("isshifanke", false)) {
            AliyunDataSource.AliyunDataSourceBuilder builder = new AliyunDataSource.AliyunDataSourceBuilder(this);
            builder.setAccessKeyId("YOUR_ACCESS_KEY_ID");
            builder.setAccessKeySecret("YOUR_ACCESS_KEY_SECRET");
            builder.setPlayKey("YOUR_PLAY_KEY");
            // The "oss" extra is the video id, so the caller must set it whenever isshifanke is
            // true.
            builder.setVideoId(getIntent().getStringExtra("oss"));
            mVideoView.setDataSource(builder.build());
        } else {
            // Without isshifanke the "downloadBean" extra is required; newInstance sets it.
            DownloadBean bean = (DownloadBean) getIntent().getSerializableExtra("downloadBean");
            AliyunLocalSource.AliyunLocalSourceBuilder asb = new AliyunLocalSource.AliyunLocalSourceBuilder();
            asb.setSource(bean.getLocalPath());
            asb.setCoverPath(bean.getImagePath());
            asb.setTitle(bean.getMaterial());
            mVideoView.setLocalSource(asb.build());
        }
        // Playback starts by itself once the source is prepared, in either branch.
        mVideoView.setOnPreparedListener(() -> mVideoView.start());
    }

    @Override
    protected void onResume() {
        super.onResume();
        mVideoView.onResume();
    }

    @Override
    protected void onStop() {
        super.onStop();
        mVideoView.onStop();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        mVideoView.onDestroy();
    }
}
