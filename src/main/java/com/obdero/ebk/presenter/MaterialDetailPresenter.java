/*
 * Drives a material detail screen: getMaterialDetailData loads the material, sets the collect
 * image and button text, and prepares the player; loadComment and comment read and add comments,
 * Collect toggles the collection, and addDownloadNum reports a download. For viewers without full
 * access, a TimeCount started only then checks the player every second and pauses it at the
 * preview limit. onDestroy must be called to cancel that timer.
 */
package com.obdero.ebk.presenter;

import android.content.Context;
import android.os.CountDownTimer;

import com.aliyun.vodplayer.media.AliyunLocalSource;
import com.obdero.ebk.activity.NewMaterialDetailActivity;
import com.obdero.ebk.common.AppSetting;
import com.obdero.ebk.entity.Comment;
import com.obdero.ebk.entity.Material;
import com.obdero.ebk.entity.MaterialDetails;
import com.obdero.ebk.utils.BaseUtils;
import com.obdero.ebk.utils.Post;
import com.obdero.ebk.view.MyAliyunVodPlayerView;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.util.List;

/**
 * 电子课件详情：加载详情和评论、播放、试听30秒/试看1分20秒、收藏、评论、下载计数
 */
public class MaterialDetailPresenter {
    public MyAliyunVodPlayerView mVideoView;
    private NewMaterialDetailActivity mActivity;
    private Material mMaterial;
    private TimeCount mTimeCount;
    private int mMaterialId;
    private int mCollectId = -1;
    /**
     * Overwritten on each detail load from the material's isUserBuy.
     */
    private boolean isBuy;
    /**
     * Read once from BaseUtils at construction; setVip replaces it later.
     */
    private boolean isVip;

    public MaterialDetailPresenter(NewMaterialDetailActivity activity, MyAliyunVodPlayerView videoView) {
        mActivity = activity;
        mVideoView = videoView;
        isVip = BaseUtils.getInstance().isVip();
        mTimeCount = new TimeCount(Long.MAX_VALUE, 1000);
    }

    public Material getMaterial() {
        return mMaterial;
    }

    public CountDownTimer getTimeCount() {
        return mTimeCount;
    }

    public String getUserId() {
        return AppSetting.getAppSetting().getStringValue("userid", "");
    }

    public void setIsBuy(boolean buy) {
        isBuy = buy;
    }

    public void setVip(boolean vip) {
        isVip = vip;
    }

    private boolean isJMS() {
        int userType = BaseUtils.getInstance().getUserType();
        return userType == 3 || userType == 4;
    }

    private boolean canPlayAll() {
        // Full access also goes to the material's own uploader, whose user id as a string equals
        // the stored userid; mMaterial must already be loaded, which holds for the timer since it
        // starts only after a detail load.
        return isBuy || isVip || isJMS()
                || String.valueOf(mMaterial.getMateria().getUserId()).equals(getUserId());
    }

    public void getMaterialDetailData(int materialId) {
        mMaterialId = materialId;
        Post.with(mActivity)
                .url("http://api.example:8100/rest/materias/get")
                .put("userId", getUserId())
                .put("materiaId", "" + materialId)
                .go(data -> {
                    mMaterial = new Gson().fromJson(data, Material.class);
                    mCollectId = mMaterial.getCollectId();
                    isBuy = mMaterial.isUserBuy();
                    mActivity.setData(mMaterial);
                    mActivity.setColectImage(mCollectId);
                    // Button text: already added wins, then purchase or user type 3 or 4 offers
                    // adding; VIP alone does not count here.
                    if (mMaterial.isInMyMaterias()) {
                        mActivity.setButtonText("已加入素材");
                    } else if (isBuy || isJMS()) {
                        mActivity.setButtonText("加入素材");
                    } else {
                        mActivity.setButtonText("加盟园申请");
                    }
                    initVideoView();
                });
    }

    private void initVideoView() {
        MaterialDetails materia = mMaterial.getMateria();
        AliyunLocalSource.AliyunLocalSourceBuilder asb = new AliyunLocalSource.AliyunLocalSourceBuilder();
        asb.setSource(materia.getAddress());
        asb.setCoverPath(materia.getHeadImg());
        asb.setTitle(materia.getTitle());
        mVideoView.setLocalSource(asb.build());
        // Playback starts by itself once prepared, unless the Wi-Fi-only setting is on and the
        // device is not on Wi-Fi.
        mVideoView.setOnPreparedListener(() -> {
            if (!mActivity.isWifiWatch() || mActivity.isWifi()) {
                mVideoView.start();
            }
        });
        // Users with full access get no timer at all.
        if (!canPlayAll()) {
            mActivity.setTipStyle();
            mTimeCount.start();
        }
    }

    public void loadComment(int materialId) {
        // Asks for one row of page 1 of the material's comments, with type "1".
        Post.with(mActivity)
                .url("http://api.example:8100/rest/comment/list")
                .put("type", "1")
                .put("commentedId", "" + materialId)
                .put("page", "1")
                .put("rows", "1")
                .setShowHint(false)
                .go(data -> {
                    List<Comment> comments = new Gson().fromJson(data, new TypeToken<List<Comment>>() {
                    }.getType());
                    mActivity.setComment(comments);
                });
    }

    public void comment(String content) {
        Post.with(mActivity)
                .url("http://api.example:8100/rest/comment/add")
                .putUserId()
                .putToken()
                .put("commentedId", "" + mMaterialId)
                .put("pid", "0")
                .put("type", "1")
                .put("content", content)
                .go(data -> {
                    mActivity.showToastShort("评论成功");
                    // The comments are reloaded after a successful post, so the one shown comes
                    // from the server again.
                    loadComment(mMaterialId);
                });
    }

    public void Collect() {
        // Type "1" marks a material, with the material id as the collected id.
        CollectToggle.toggle(mActivity, mCollectId, mMaterialId, "1", collectId -> {
            mCollectId = collectId;
            mActivity.setColectImage(mCollectId);
        });
    }

    /**
     * Static so it can be called without a presenter; the reply is ignored.
     */
    public static void addDownloadNum(Context context, int materialId) {
        Post.with(context)
                .url("http://api.example:8100/rest/materias/download")
                .put("materiaId", "" + materialId)
                .putUserId()
                .putToken()
                .go(data -> {
                });
    }

    public void onDestroy() {
        mTimeCount.cancel();
    }

    class TimeCount extends CountDownTimer {
        TimeCount(long millisInFuture, long countDownInterval) {
            super(millisInFuture, countDownInterval);
        }

        @Override
        public void onTick(long millisUntilFinished) {
            // Type 1 stops at 30 × 1000 = 30000 ms, and any other type at 80 × 1000 = 80000 ms.
            int limit = mMaterial.getMateria().getType() == 1 ? 30 * 1000 : 80 * 1000;
            // The check repeats every tick, so access gained through setIsBuy or setVip ends the
            // pausing, and resuming past the limit is paused again within about a second.
            if (!canPlayAll() && mVideoView.isPlaying() && mVideoView.getCurrentPosition() >= limit) {
                mVideoView.pause();
                mActivity.setTipStyle();
            }
        }

        @Override
        public void onFinish() {
        }
    }
}
