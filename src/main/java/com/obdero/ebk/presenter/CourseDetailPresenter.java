/*
 * Drives a course detail screen: getCourseDetail and getCourseCatalogue fetch data into the
 * activity and its two fragments, setVideoUrl and initVideoView load the chosen material into the
 * player, and buyCourse, learningImmediately and Collect change the user's relation to the course.
 * Purchase state, study state and the collect id are held here and updated by the responses. A
 * TimeCount polls the player once a second to enforce the preview limit, and onDestroy must be
 * called to cancel it and report viewing history.
 */
package com.obdero.ebk.presenter;

import android.os.CountDownTimer;
import android.view.Gravity;
import android.widget.PopupWindow;
import android.widget.Toast;

import com.aliyun.vodplayer.media.AliyunLocalSource;
import com.obdero.ebk.activity.NewCourseDetailActivity;
import com.obdero.ebk.common.AppSetting;
import com.obdero.ebk.entity.CourseDetailsBean;
import com.obdero.ebk.entity.CourseDirectoryBean;
import com.obdero.ebk.entity.CourseDirectoryCourseBean;
import com.obdero.ebk.fragment.NewCourseCatalogueFragment;
import com.obdero.ebk.fragment.NewCourseDetailFragment;
import com.obdero.ebk.presenter.Constract.CourseDetailConstract;
import com.obdero.ebk.utils.BaseUtils;
import com.obdero.ebk.utils.Post;
import com.obdero.ebk.utils.UserUtil;
import com.obdero.ebk.view.LoadingView;
import com.obdero.ebk.view.MyAliyunVodPlayerView;
import com.google.gson.Gson;

/**
 * 课程详情：加载详情和目录、播放、试看2分钟、余额购买、收藏、加入学习
 */
public class CourseDetailPresenter implements CourseDetailConstract.Presenter {
    /**
     * 2 × 60 × 1000 = 120000 ms of playback allowed before the preview stops.
     */
    private static final int PREVIEW_MILLIS = 2 * 60 * 1000;
    private NewCourseDetailActivity mActivity;
    private MyAliyunVodPlayerView mVideoView;
    private CourseDetailConstract.VideoDetailView mDetailView;
    private CourseDetailConstract.VideoCatalogueView mCatalogueView;
    private CourseDetailsBean mCourseDetailsBean;
    private CourseDirectoryCourseBean mCurrentMaterial;
    private TimeCount mTimeCount;
    private String mHeadImg;
    private int mCourseId;
    /**
     * -1 means not collected; a positive value is the id CollectToggle deletes.
     */
    private int mCollectId = -1;
    private boolean isBuyed;
    private boolean isStudyed;

    public CourseDetailPresenter(NewCourseDetailActivity activity, MyAliyunVodPlayerView videoView,
                                 NewCourseDetailFragment detailFragment, NewCourseCatalogueFragment catalogueFragment) {
        mActivity = activity;
        mVideoView = videoView;
        mDetailView = detailFragment;
        mCatalogueView = catalogueFragment;
        // A Long.MAX_VALUE length means the timer in practice never finishes and serves only as a
        // one-second tick.
        mTimeCount = new TimeCount(Long.MAX_VALUE, 1000);
    }

    public void setCourseId(int courseId) {
        mCourseId = courseId;
    }

    public int getCourseId() {
        return mCourseId;
    }

    public CourseDetailsBean getCourseDetailsBean() {
        return mCourseDetailsBean;
    }

    public CourseDirectoryCourseBean getCurrentMaterial() {
        return mCurrentMaterial;
    }

    public void setBuyed(boolean buyed) {
        isBuyed = buyed;
    }

    private String getUserId() {
        return AppSetting.getAppSetting().getStringValue("userid", "");
    }

    private boolean canWatchAll() {
        int userType = BaseUtils.getInstance().getUserType();
        // Purchase, VIP, or user type 3 or 4 lifts the preview limit; checked on every tick, so a
        // change applies within a second.
        return isBuyed || BaseUtils.getInstance().isVip() || userType == 3 || userType == 4;
    }

    @Override
    public void getCourseRelevant() {
    }

    @Override
    public void getCourseCatalogue() {
        Post.with(mActivity)
                .url("http://api.example:8100/rest/courseApi/directory")
                .put("userId", getUserId())
                .put("courseId", "" + mCourseId)
                .go(data -> {
                    CourseDirectoryBean bean = new Gson().fromJson(data, CourseDirectoryBean.class);
                    mCatalogueView.setListData(bean.getMaterias());
                    // Only the first catalogue load picks a material: the one passed in the intent
                    // as "material" if present, else the first entry; later loads leave the
                    // playing material alone.
                    if (mCurrentMaterial == null && bean.getMaterias() != null && bean.getMaterias().size() > 0) {
                        CourseDirectoryCourseBean material = (CourseDirectoryCourseBean) mActivity.getIntent().getSerializableExtra("material");
                        setVideoUrl(material != null ? material : bean.getMaterias().get(0));
                    }
                });
    }

    @Override
    public void getCourseDetail() {
        Post.with(mActivity)
                .url("http://api.example:8100/rest/courseApi/details")
                .put("userId", getUserId())
                .put("courseId", "" + mCourseId)
                .go(data -> {
                    mCourseDetailsBean = new Gson().fromJson(data, CourseDetailsBean.class);
                    // Collect id and study flag come from the server on each detail load,
                    // overwriting local values.
                    mCollectId = mCourseDetailsBean.getCollectId();
                    isStudyed = mCourseDetailsBean.isStudyed();
                    mDetailView.setDetailsData(mCourseDetailsBean);
                    mActivity.setCollectImage(mCollectId);
                    mActivity.setBuyVisibility();
                    // Button text order: already studying wins, then full access offers joining,
                    // and anyone else gets the application text.
                    if (isStudyed) {
                        mActivity.setButtonText("已加入学习");
                    } else if (canWatchAll()) {
                        mActivity.setButtonText("加入学习");
                    } else {
                        mActivity.setButtonText("加盟园申请");
                    }
                });
    }

    @Override
    public void setVideoUrl(CourseDirectoryCourseBean courseDirectoryCourseBean) {
        if (courseDirectoryCourseBean == null) {
            return;
        }
        // The material is stored before the Wi-Fi check, so a later initVideoView call plays it
        // even when this call stops at the Wi-Fi prompt.
        mCurrentMaterial = courseDirectoryCourseBean;
        if (mActivity.isWifiWatch() && !mActivity.isWifi()) {
            mActivity.askIsWifiWatch();
            return;
        }
        initVideoView(mHeadImg);
    }

    @Override
    public void initVideoView(String videoServerId) {
        // The argument is kept in mHeadImg and used as the cover path, even when no material is
        // set yet.
        mHeadImg = videoServerId;
        if (mCurrentMaterial == null) {
            return;
        }
        AliyunLocalSource.AliyunLocalSourceBuilder asb = new AliyunLocalSource.AliyunLocalSourceBuilder();
        asb.setSource(mCurrentMaterial.getMateriasUrl());
        asb.setCoverPath(mHeadImg);
        asb.setTitle(mCurrentMaterial.getMateriasTitle());
        mVideoView.setLocalSource(asb.build());
        // The timer is started on each material load, so the preview check covers every material
        // of the course.
        mTimeCount.start();
        Post.with(mActivity)
                .url("http://api.example:8100/rest/courseApi/clickNum")
                .put("courseId", "" + mCourseId)
                .put("materiasId", "" + mCurrentMaterial.getMateriasId())
                .go(data -> {
                });
    }

    @Override
    public void onDestroy() {
        mTimeCount.cancel();
        // History is sent only for courses the user has joined, and only when a material was
        // loaded.
        if (isStudyed && mCurrentMaterial != null) {
            // Application context is used because the activity is going away; completion is
            // compared in whole seconds, so 125400 ms played of 125900 ms gives 125 == 125 and
            // reports "1".
            Post.with(mActivity.getApplicationContext())
                    .url("http://api.example:8100/rest/courseApi/history")
                    .put("userId", getUserId())
                    .put("materiasId", "" + mCurrentMaterial.getMateriasId())
                    .put("courseId", "" + mCourseId)
                    .put("isComplete", mVideoView.getCurrentPosition() / 1000 == mVideoView.getDuration() / 1000 ? "1" : "0")
                    .go(data -> {
                    });
        }
    }

    @Override
    public void buyCourse(LoadingView loadingView, PopupWindow pop) {
        Post.with(mActivity)
                .url("http://api.example:8100/rest/pay/buyCourse")
                .putUserId()
                .put("courseId", "" + mCourseId)
                .go(loadingView, data -> {
                    pop.dismiss();
                    Toast toast = Toast.makeText(mActivity, "购买成功", Toast.LENGTH_SHORT);
                    toast.setGravity(Gravity.CENTER, 0, 0);
                    toast.show();
                    // Setting isBuyed lets canWatchAll pass, so the next tick no longer pauses and
                    // the resumed video plays on.
                    isBuyed = true;
                    mCourseDetailsBean.setBuyed(true);
                    if (!isStudyed) {
                        mActivity.setButtonText("加入学习");
                    }
                    mVideoView.start();
                });
    }

    @Override
    public void learningImmediately() {
        Post.with(mActivity)
                .url("http://api.example:8100/rest/courseApi/userCourse")
                .putUserId()
                .put("courseId", "" + mCourseId)
                .putGrade()
                .go(data -> {
                    // Once joined, onDestroy will report history for the current material.
                    isStudyed = true;
                    mActivity.setButtonText("已加入学习");
                    mActivity.showToastShort("已加入学习，请在我的课程查看");
                });
    }

    public void Collect() {
        // Type "0" marks a course, with the course id as the collected id.
        CollectToggle.toggle(mActivity, mCollectId, mCourseId, "0", collectId -> {
            mCollectId = collectId;
            mActivity.setCollectImage(mCollectId);
        });
    }

    class TimeCount extends CountDownTimer {
        TimeCount(long millisInFuture, long countDownInterval) {
            super(millisInFuture, countDownInterval);
        }

        @Override
        public void onTick(long millisUntilFinished) {
            // Pauses only while playing past 120000 ms without full access; a logged-in user with
            // loaded details gets the purchase popup, anyone else the VIP prompt, and resuming
            // past the limit is paused again on the next tick.
            if (!canWatchAll() && mVideoView.isPlaying() && mVideoView.getCurrentPosition() >= PREVIEW_MILLIS) {
                mVideoView.pause();
                if (UserUtil.isLogin(mActivity) && mCourseDetailsBean != null) {
                    mActivity.showPopupWindow(mCourseDetailsBean);
                } else {
                    mActivity.showOpenVip2();
                }
            }
        }

        @Override
        public void onFinish() {
        }
    }
}
