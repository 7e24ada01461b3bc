/*
 * Shows one course: a header that switches between a cover image and a video player, with a
 * three-page tab pager below it (details, directory and related courses). The pager fragments call
 * back into the activity to set the video source, the bought state, the collect state and the
 * action-button label. A local "showDialog" broadcast starts playback, asking first when
 * Wi-Fi-only viewing is on, and reports a play count. A one-second ticker watches unpaid viewers
 * and replaces the video with a membership overlay after two minutes. The action button's text
 * doubles as purchase state: it opens a buy popup that checks the wallet balance, or it marks the
 * course to be joined when the activity is destroyed.
 */
package com.obdero.ebk.activity;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.content.pm.ActivityInfo;
import android.graphics.Color;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.os.Handler;
import android.os.Message;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.design.widget.TabLayout;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.content.LocalBroadcastManager;
import android.support.v4.view.ViewPager;
import android.support.v7.app.AlertDialog;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.TextPaint;
import android.text.TextUtils;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.util.Log;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.SeekBar;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.obdero.ebk.R;
import com.obdero.ebk.common.AppSetting;
import com.obdero.ebk.entity.CollectBean;
import com.obdero.ebk.entity.CourseDetailsBean;
import com.obdero.ebk.entity.CourseDetailsResultBean;
import com.obdero.ebk.entity.MoneyManageBean;
import com.obdero.ebk.entity.NetResultBean;
import com.obdero.ebk.entity.RuleContentBean;
import com.obdero.ebk.entity.UserData;
import com.obdero.ebk.fragment.course.CourseDetailsFragment;
import com.obdero.ebk.fragment.course.CourseDirectoryFragment;
import com.obdero.ebk.fragment.course.CourseRelevantFragment;
import com.obdero.ebk.utils.BaseUtils;
import com.obdero.ebk.utils.GsonUtil;
import com.obdero.ebk.utils.Post;
import com.obdero.ebk.utils.SreenUtil;
import com.obdero.ebk.utils.ToastUtil;
import com.obdero.ebk.video.MyMediaController;
import com.obdero.ebk.view.LoadingView;
import com.google.gson.Gson;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonSyntaxException;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.pili.pldroid.player.PLMediaPlayer;
import com.pili.pldroid.player.widget.PLVideoView;
import com.zhy.http.okhttp.OkHttpUtils;
import com.zhy.http.okhttp.callback.StringCallback;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import okhttp3.Call;

/**
 * Implements CourseDetailsFragment.IsCollect so the details fragment can push the server's collect
 * state into the header icon.
 */
public class CourseDetailsActivity extends EbkBaseActivity implements OnClickListener,CourseDetailsFragment.IsCollect {


    public static final String TAG = "CourseDetailsActivity";
    /**
     * Request code for the membership rule page opened from the buy popup; onActivityResult treats
     * it like any non-payment result.
     */
    public static final int REQUEST_CODE_OPEN_MENBER = 2324;
    /**
     * Request code for the recharge screen; an OK result with it rebuilds an open buy popup so the
     * balance is fetched again.
     */
    private static final int REQUEST_CODE_PAY = 11;
    /**
     * Tab titles indexed in the same order as mFragments: details, directory, related.
     */
    public static final String[] tabs = new String[]{"详情", "目录", "相关课程"};
    /**
     * Fallback id 1 is used until onCreate reads the "CourseId" extra, which also defaults to 1.
     */
    private int mCourseId = 1;
    /**
     * Preferences file "longs", read for the "wifi_watch" flag and the "vip" value.
     */
    private SharedPreferences mSharedPreferences;
    private PLVideoView mVideoView;
    private Context mContext;
    /**
     * 课标ID
     */
    private int currentMaterialId;
    private CourseDetailsResultBean courseDetailsResultBean;
    /**
     * Trial hint passed to the media controller; setIsBuyed hides it once the course counts as
     * bought.
     */
    LinearLayout tips_try;
    private ImageView iv_collect;
    private MyMediaController mVideoController;
    private FrameLayout mVideoRoot;
    private ViewPager mViewPager;
    private TabLayout mTabLayout;
    private UserData mUser;
    private TextView tvAddTeach;
    private ImageView headImageView;
    /**
     * 1 means portrait, 0 means landscape; it is saved with the instance state and drives the
     * layout restore in onCreate and the back-key handling.
     */
    private int orientation = 1;

    /**
     * onResume seeks the player to this offset only when it is greater than zero.
     */
    private int position;
    /**
     * Pager pages in tab order; the adapter hands out these same instances.
     */
    private List<Fragment> mFragments = new ArrayList<>();
    private String mVideoUrl;
    private RelativeLayout layout_Video;
    private String mHeadUrl = "";
    private CourseDetailsFragment mCourseDetailsFragment;
    /**
     * Holds the most recent buy popup; each showPopupWindow call replaces it with a new window.
     */
    private PopupWindow mWindow;
    /**
     * Membership overlay bound by ButterKnife in onCreate, so setVideoUrl and setShowOpenVip2 need
     * onCreate to have run first.
     */
    @BindView(R.id.open_vip_2)
    RelativeLayout open_vip_2;

    /**
     * Passed unchanged to the details fragment as the "visitorNum" argument.
     */
    private int visitorNum;

    /**
     * Swaps the video area for the cover image and raises the membership overlay; the ticker calls
     * this once a second while an unpaid viewer is past two minutes.
     */
    public void setShowOpenVip2() {
        setVideoViewShow(false);
        setHeadImgShow(true);
        // The click listener is set again on every call; the last one set replaces the earlier
        // ones.
        open_vip_2.findViewById(R.id.go_to_member_2).setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                LoadingView loadingView = new LoadingView(CourseDetailsActivity.this);
                loadingView.show();
                Post.with(CourseDetailsActivity.this).url("http://api.example:8100/rest/interactionApi/rulecontent")
                        .put("userId", AppSetting.getAppSetting().getStringValue("userid", ""))
                        .go(loadingView, json -> {
                            JsonArray jsonArray = json.getAsJsonArray();
                            // An empty rule list opens nothing; only the first element is used
                            // when there are several.
                            if (jsonArray.size() > 0) {
                                RuleContentBean ruleContentBean = new Gson().fromJson(jsonArray.get(0).toString(), RuleContentBean.class);
                                startActivity(new Intent(CourseDetailsActivity.this, WebViewActivity.class)
                                        .putExtra("content", ruleContentBean.getContent())
                                        .putExtra("title", ruleContentBean.getTitle())
                                );
                            }
                        });
            }
        });
        open_vip_2.setVisibility(View.VISIBLE);
        // Brought to the front so it draws above the cover image and the video layout in the same
        // parent.
        open_vip_2.bringToFront();
    }


    /**
     * Records whether the course is bought; true also hides a visible trial hint, while false
     * leaves the hint as it is.
     */
    public void setIsBuyed(boolean isPayWay) {
        isPay = isPayWay;
        if (isPay && tips_try.getVisibility() == View.VISIBLE) {
            tips_try.setVisibility(View.GONE);
        }
    }

    public LinearLayout getTipTry() {
        return tips_try;
    }

    /**
     * Message 11, sent from the delayed runnable in onCreate, loads mHeadUrl into the header image
     * with the app's shared display options.
     */
    private Handler mHandler = new Handler() {

        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            if (msg.what == 11) {
                ImageLoader.getInstance().displayImage(mHeadUrl, headImageView, MyApplication.options);
            }
        }

    };

    /**
     * Runs from onCreate until onPause, restarts in onRestart, and is cancelled again in
     * onDestroy.
     */
    private TimeCount mTimeCount;
    /**
     * Bought flag: it stops the two-minute overlay and decides whether the action button buys or
     * joins.
     */
    private boolean isPay;
    private showPlayDialogReceiver mReceiver;
    private LoadingView mLoadingView;
    /**
     * Set when the user taps "立即学习"; onDestroy then reports the course to the server through
     * userCourse.
     */
    private boolean isAddMyCourse = false;
    /**
     * A value above zero is the server id of this course's collect record and fills the icon; -1
     * means not collected.
     */
    private int collectID = -1;

    /**
     * Called by the fragments to pick a lesson; the material id is stored for addClickNum, and
     * playback starts only when the "showDialog" broadcast arrives.
     */
    public void setVideoUrl(String url, int materialId) {
        mVideoUrl = url;
        currentMaterialId = materialId;
        if (open_vip_2.getVisibility() == View.VISIBLE) {
            open_vip_2.setVisibility(View.GONE);
        }
        mVideoView.setVideoPath(mVideoUrl);
        setVideoViewShow(true);
        setHeadImgShow(false);
    }

    /**
     * Pauses only when the controller reports a player that can pause, and cancels the ticker so
     * the overlay check stops while the activity is hidden.
     */
    @Override
    protected void onPause() {
        if (mVideoController != null && mVideoController.getPlayer() != null && mVideoController.getPlayer().canPause()) {
            mVideoController.getPlayer().pause();
        }
        mTimeCount.cancel();
        super.onPause();
    }

    /**
     * Restores the playback offset in position when it is greater than zero and a player exists.
     */
    @Override
    protected void onResume() {
        super.onResume();
        if (null != mVideoController && mVideoController.getPlayer() != null) {
            if (position > 0) {
                mVideoController.getPlayer().seekTo(position);
            }
        }
    }

    /**
     * CountDownTimer.start after a cancel begins a new full countdown, so ticks resume at one per
     * second.
     */
    @Override
    protected void onRestart() {
        super.onRestart();
        mTimeCount.start();
    }

    /**
     * Stops the player, detaches the broadcast receiver and the ticker, then sends a pending join
     * request if the user tapped study.
     */
    @Override
    protected void onDestroy() {
        super.onDestroy();
        mVideoView.stopPlayback();
        LocalBroadcastManager.getInstance(mContext).unregisterReceiver(mReceiver);
        mTimeCount.cancel();
        addMyCourse();
    }



    public PLVideoView getVideoView() {
        return mVideoView;
    }

    /**
     * Order matters: mContext must be set before resisterBroadcast uses it, and setContentView
     * must run before ButterKnife.bind and the findViewById calls.
     */
    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_course_details);
        mContext = this;
        mUser = MyApplication.getAppInstance().getUserData();
        ButterKnife.bind(this);
        resisterBroadcast();

        // Missing extras fall back to course 1, a null head image URL and a visitor count of 0.
        mCourseId = getIntent().getIntExtra("CourseId", 1);
        Log.i("CourseId", mCourseId + "");
        mHeadUrl = getIntent().getStringExtra("HeadImg");
        visitorNum = getIntent().getIntExtra("visitorNum",0);
        mSharedPreferences = BaseUtils.getInstance().getSpInstance(mContext, "longs");

        mTabLayout = (TabLayout) findViewById(R.id.tabs);
        mViewPager = (ViewPager) findViewById(R.id.vp_view);

        headImageView = (ImageView) findViewById(R.id.a_course_detail_HeadImgView);
        iv_collect = (ImageView) findViewById(R.id.iv_collect);
        iv_collect.setOnClickListener(this);
        mVideoView = (PLVideoView) findViewById(R.id.a_course_detail_PLVideoView);
        mVideoRoot = (FrameLayout) findViewById(R.id.a_course_detail_layout_Head);
        layout_Video = (RelativeLayout) findViewById(R.id.a_course_detail_layout_Video);

        LinearLayout layout = (LinearLayout) findViewById(R.id.video_ctrl_layout);
        ImageView iv_video_ctrl_PlayPause = (ImageView) findViewById(R.id.video_ctrl_PlayPause);
        ImageView iv_video_ctrl_SwitchScreen = (ImageView) findViewById(R.id.video_ctrl_SwitchScreen);
        TextView currentTime = (TextView) findViewById(R.id.video_ctrl_currentTime);
        TextView endTime = (TextView) findViewById(R.id.video_ctrl_endTime);
        SeekBar seekBarVideo_ctrl_progress = (SeekBar) findViewById(R.id.video_ctrl_progress);
        tips_try = (LinearLayout) findViewById(R.id.tips_try);
        //判断是否登陆
        if (!islogin()) {
            showToastShort("无法读取课程信息，请先登录");
        }
        // The controller gets the play and pause icons, the progress views and the trial hint, and
        // shares the video root with the full-screen switch.
        mVideoController = new MyMediaController(mContext, mVideoView, mVideoRoot, layout, currentTime, endTime, iv_video_ctrl_PlayPause, seekBarVideo_ctrl_progress, R.drawable.ic_bof, R.drawable.ic_zant, "course", tips_try);
        mVideoView.setMediaController(mVideoController);

        // With Long.MAX_VALUE as the length, the timer just ticks every 1000 ms until it is
        // cancelled; onFinish is not reached in practice.
        mTimeCount = new TimeCount(Long.MAX_VALUE, 1000);// 构造CountDownTimer对象
        // The details fragment gets this activity as its collect callback and the visitor count as
        // an argument; the related page gets no arguments.
        mCourseDetailsFragment = new CourseDetailsFragment();
        mCourseDetailsFragment.setIsCollect(this);
        Bundle bundle = new Bundle();
        bundle.putInt("visitorNum",visitorNum);
        mCourseDetailsFragment.setArguments(bundle);
        CourseDirectoryFragment mCourseDirectoryFragment = new CourseDirectoryFragment();
        CourseRelevantFragment mCourseRelevantFragment = new CourseRelevantFragment();
        // Only the directory page receives the course id, under the key "courseId".
        Bundle bundle123 = new Bundle();
        bundle123.putInt("courseId", mCourseId);
        Log.d("hhhhhhhh", "onCreate: " + this.mCourseId);
        mCourseDirectoryFragment.setArguments(bundle123);
        mFragments.add(mCourseDetailsFragment);
        mFragments.add(mCourseDirectoryFragment);
        mFragments.add(mCourseRelevantFragment);

        // Returns the prebuilt fragments by index, so the page count and tab titles follow the
        // order of mFragments.
        mViewPager.setAdapter(new FragmentPagerAdapter(getSupportFragmentManager()) {
            @Override
            public Fragment getItem(int position) {
                return mFragments.get(position);
            }

            @Override
            public int getCount() {
                return mFragments.size();
            }

            @Override
            public CharSequence getPageTitle(int position) {
                return tabs[position];
            }
        });

        mTabLayout.setupWithViewPager(mViewPager);
        // The runnable runs on the main thread once the header view is attached, waits 500 ms, and
        // then asks mHandler to load the cover image.
        headImageView.post(new Runnable() {

            @Override
            public void run() {
                try {
                    Thread.sleep(500);
                } catch (InterruptedException e) {
                    e.printStackTrace();
                }
                mHandler.sendEmptyMessage(11);
            }
        });
        tvAddTeach = (TextView) findViewById(R.id.a_course_details_add_teach);
        tvAddTeach.setOnClickListener(this);
        iv_video_ctrl_SwitchScreen.setOnClickListener(this);
        // Rebuilds the layout for the saved orientation: portrait keeps the screen width at 192 dp
        // high with system UI shown, and landscape fills the whole screen with the full-screen
        // flag set.
        if (savedInstanceState != null) {
            final long currentPosition = savedInstanceState.getLong("CurrentPosition", 0);
            final boolean isPlaying = savedInstanceState.getBoolean("IsPlaying", true);
            orientation = savedInstanceState.getInt("orientation", 1);
            if (orientation == 1) {
                getWindow().setFlags(WindowManager.LayoutParams.FLAG_FORCE_NOT_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
                ViewGroup.LayoutParams lp = mVideoRoot.getLayoutParams();
                lp.width = SreenUtil.getScreenWidth(this);
                lp.height = SreenUtil.dip2px(this, 192);
                mVideoRoot.setLayoutParams(lp);
                mVideoRoot.setSystemUiVisibility(View.SYSTEM_UI_FLAG_VISIBLE);
            } else {
                getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
                ViewGroup.LayoutParams lp = mVideoRoot.getLayoutParams();
                lp.width = SreenUtil.getScreenWidth(this);
                lp.height = SreenUtil.getScreenHeight(this);
                mVideoRoot.setLayoutParams(lp);
                mVideoRoot.setSystemUiVisibility(View.SYSTEM_UI_FLAG_FULLSCREEN);
            }
            // On info code 10002 the player seeks to the saved offset, but only if the saved state
            // said it was playing; returning false leaves other handling unchanged.
            mVideoView.setOnInfoListener(new PLMediaPlayer.OnInfoListener() {

                @Override
                public boolean onInfo(PLMediaPlayer plMediaPlayer, int what, int extra) {
                    if (what == 10002) {
                        if (mVideoController.getPlayer() != null && isPlaying) {
                            mVideoController.getPlayer().seekTo(currentPosition);
                        }
                    }

                    return false;
                }
            });
        }

        // Shared by addCollect, delCollect, the balance query and buyCourse as their progress
        // dialog.
        mLoadingView = new LoadingView(this);

        findViewById(R.id.iv_back).setOnClickListener(new OnClickListener() {

            @Override
            public void onClick(View v) {
                finish();
            }
        });

        mTimeCount.start();
    }

    /**
     * Orientation is always saved; the offset and playing flag are saved only when a player
     * exists, and otherwise onCreate reads its defaults of 0 and true.
     */
    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        outState.putInt("orientation", orientation);
        if (null != mVideoController && mVideoController.getPlayer() != null) {
            final long cp = mVideoController.getPlayer().getCurrentPosition();
            outState.putBoolean("IsPlaying", mVideoController.getPlayer().isPlaying());
            outState.putLong("CurrentPosition", cp);
        }
    }


    public boolean isAddMyCourse() {
        return isAddMyCourse;
    }


    /**
     * Dispatches the collect icon, the action button and the full-screen switch; any other view id
     * does nothing.
     */
    @Override
    public void onClick(View view) {
        switch (view.getId()) {

            case R.id.iv_collect:
                Log.i("collectID=", collectID + "");

                // A positive collectID toggles to delete, while -1 or 0 adds a new collect record.
                if (collectID > 0) {
                    delCollect();
                } else {
                    addCollect();
                }
                break;
            // The button's current text acts as state: "立刻购买" opens the buy popup when unpaid,
            // "立即学习" marks the course to join when paid, and any other label does nothing.
            case R.id.a_course_details_add_teach:
                //判断是否登陆
                if (islogin()) {
                    if (!isPay) {
                        if (TextUtils.equals(tvAddTeach.getText(), "立刻购买"))
                            showPopupWindow();
                    } else {
                        if (TextUtils.equals(tvAddTeach.getText(), "立即学习")) {
                            isAddMyCourse = true;
                            showToastShort("已加入学习，请在我的课程查看");
                        }
                    }
                } else {
                    showToastShort("请先登录!");
                }

                break;
            // Toggles the flag and asks for the matching orientation; the restore branch in
            // onCreate resizes the header if the activity is recreated.
            case R.id.video_ctrl_SwitchScreen:
                if (orientation == 1) {
                    orientation = 0;
                    setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
                } else {
                    orientation = 1;
                    setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
                }
                break;
        }
    }

    /**
     * Sends the join request only when the study button was tapped during this activity's life.
     */
    private void addMyCourse() {
        if (isAddMyCourse)
            userCourse();
    }


    public int getCourseId() {
        return mCourseId;
    }

    private void setVideoViewShow(boolean isShow) {
        if (isShow) {
            layout_Video.setVisibility(View.VISIBLE);
        } else {
            layout_Video.setVisibility(View.GONE);
        }
    }

    private void setHeadImgShow(boolean isShow) {
        if (isShow) {
            headImageView.setVisibility(View.VISIBLE);
        } else {
            headImageView.setVisibility(View.GONE);
        }
    }

    /**
     * Sends the user id, course id and grade through Post's helpers; the response is only logged.
     */
    private void userCourse() {
        Post.with(mContext)
                .url("http://api.example:8100/rest/courseApi/userCourse")
                .putUserId()
                .put("courseId", String.valueOf(mCourseId))
                .putGrade().go(new Post.goInterface() {
            @Override
            public void getJsonElement(JsonElement jsonElement) {
                Log.d("aaaa", "调用加入学习接口");

            }
        });
    }

    /**
     * Runs only for users of type 2 or after purchase; a successful response changes the button
     * label to "已加入".
     */
    private void addTeach() {
        if (mUser.getType() == 2 || isPay) {
            Map<String, String> params = new HashMap<String, String>();
            {
                params.put("courseId", mCourseId + "");
                String userID = AppSetting.getAppSetting().getStringValue(
                        "userid", "");
                // An empty stored user id leaves "userId" out of the parameters instead of sending
                // an empty value.
                if (!userID.equals("")) {

                    params.put("userId", userID);
                }
                params.put("grade", String.valueOf(mUser.getGrade()));

            }
            OkHttpUtils.post().url("http://api.example:8100/rest/courseApi/list").params(params).build().execute(new StringCallback() {
                @Override
                public void onError(Call call, Exception e, int id) {
                }

                @Override
                public void onResponse(String response, int id) {
                    try {
                        // A malformed body throws JsonSyntaxException, which is caught and
                        // printed, so the label stays unchanged.
                        NetResultBean mBean = GsonUtil.parseJsonWithGson(
                                response.toString(), NetResultBean.class);
                        if (mBean.isSuccess()) {
                            tvAddTeach.setText("已加入");
                        } else {
                            ToastUtil.showMsgShort(mContext, "添加失败，请重试");
                        }

                    } catch (JsonSyntaxException e) {
                        e.printStackTrace();
                    }
                }
            });
        }
    }

    /**
     * 添加收藏类
     */
    private void addCollect() {
        // Adds a collect record of type 0 for this course; the returned record id is stored and
        // isCollect(null) repaints the icon without overwriting it.
        Post.with(mContext).url("http://api.example:8100/rest/collect/add")
                .put("collectedId", mCourseId + "")
                .put("type", "0")
                .putUserId()
                .putToken().go(mLoadingView, new Post.goInterface() {
            @Override
            public void getJsonElement(JsonElement jsonElement) {
                Log.i("JsonElement=", jsonElement.toString());
                CollectBean mCollectBean = new Gson().fromJson(jsonElement, CollectBean.class);
                collectID = mCollectBean.getId();
                isCollect(null);
                showToastShort("收藏成功");
            }
        });
    }

    /**
     * Deletes the record by its stored id, then resets collectID to -1 so the next tap adds again.
     */
    private void delCollect() {
        Post.with(mContext).url("http://api.example:8100/rest/collect/delete").put("id", collectID + "")
                .putUserId().putToken().go(mLoadingView, new Post.goInterface() {
            @Override
            public void getJsonElement(JsonElement jsonElement) {
                Log.i("JsonElement=", jsonElement.toString());
                collectID = -1;
                isCollect(null);
                showToastShort("收藏取消");
            }
        });
    }

    /**
     * An OK result for REQUEST_CODE_PAY rebuilds an open popup so the new balance is shown; any
     * other request code or result resets isPay and the button to "立刻购买".
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == REQUEST_CODE_PAY && resultCode == Activity.RESULT_OK) {
            Log.d("aaaa", "onActivityResult: " + resultCode);
            Log.d("aaaa", "mWindow.isShowing(): " + mWindow.isShowing());
            if (mWindow.isShowing()){
                mWindow.dismiss();
                showPopupWindow();
            }
        }else {
            isPay = false;
            tvAddTeach.setText("立刻购买");
        }

    }

    public boolean isPayed() {
        return isPay;
    }


    /**
     * Back in landscape returns to portrait and skips the default back handling, so the activity
     * stays open; in portrait back behaves as usual.
     */
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_BACK && orientation == 0) {
            orientation = 1;
            setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
            return false;
        }
        return super.onKeyDown(keyCode, event);
    }

    /**
     * A non-null bean takes collectID from the server data; null only repaints from the current
     * collectID. For example, collectId 57 shows the filled icon, and after a delete the value -1
     * shows the outline.
     */
    @Override
    public void isCollect(CourseDetailsResultBean courseDetailsResultBean) {
        if (courseDetailsResultBean != null) {
            collectID = courseDetailsResultBean.getData().getCollectId();
            this.courseDetailsResultBean = courseDetailsResultBean;
        }
        if (collectID > 0) {
            iv_collect.setImageResource(R.drawable.main_collection);
        } else {
            iv_collect.setImageResource(R.drawable.ic_colect_0);
        }
    }

    /**
     * Handles the "showDialog" action; every path that starts the video also reports a play, and
     * choosing cancel does neither.
     */
    public class showPlayDialogReceiver extends BroadcastReceiver {

        @Override
        public void onReceive(Context context, Intent intent) {
            if (isThisWifiWatch()) {
                Log.d("aaaa", "setVideoUrl: 仅wifi下观看");
                if (!isThisWifi()) {
                    new android.support.v7.app.AlertDialog.Builder(mContext).setMessage("您设置仅wifi下观看视频，是否仍要继续？").setNegativeButton("取消", new DialogInterface.OnClickListener() {

                        @Override
                        public void onClick(DialogInterface arg0, int arg1) {
                        }
                    }).setPositiveButton("确定", new DialogInterface.OnClickListener() {

                        @Override
                        public void onClick(DialogInterface arg0, int arg1) {
                            mVideoView.start();
                            addClickNum();
                        }
                    }).show();
                } else {
                    mVideoView.start();
                    addClickNum();
                }
            } else {
                mVideoView.start();
                Log.d("aaaa", "随时观看");
                addClickNum();
            }
        }
    }

    /**
     * A missing "wifi_watch" key counts as false, so playback starts without asking.
     */
    private boolean isThisWifiWatch() {
        if (mSharedPreferences.contains("wifi_watch"))
            return mSharedPreferences.getBoolean("wifi_watch", false);
        return false;
    }

    /**
     * Only an active Wi-Fi network counts; no active network or any other type returns false.
     */
    private boolean isThisWifi() {
        ConnectivityManager manager = (ConnectivityManager) mContext.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo networkInfo = manager.getActiveNetworkInfo();
        if (networkInfo != null &&
                networkInfo.getType() == ConnectivityManager.TYPE_WIFI)
            return true;
        return false;
    }

    /**
     * Registered with LocalBroadcastManager, so only broadcasts sent inside this app reach the
     * receiver; onDestroy unregisters it.
     */
    private void resisterBroadcast() {
        mReceiver = new showPlayDialogReceiver();
        IntentFilter mFilter = new IntentFilter();
        mFilter.addAction("showDialog");
        LocalBroadcastManager.getInstance(mContext).registerReceiver(mReceiver, mFilter);
    }

    /**
     * Reports one play for the course and the last material set by setVideoUrl; before any call
     * that is the int default 0.
     */
    private void addClickNum() {
        Post.with(mContext)
                .put("courseId", mCourseId + "")
                .put("materiasId", currentMaterialId + "")
                .url("http://api.example:8100/rest/courseApi/clickNum")
                .go(new Post.goInterface() {
                    @Override
                    public void getJsonElement(JsonElement jsonElement) {
                        Log.d("aaaaaa", "getJsonElement: 增加了一次播放记录");
                    }
                });
    }

    /**
     * Builds a new full-screen popup each time, with title and price taken from the details
     * fragment's bean, so that fragment must have loaded its data first.
     */
    private void showPopupWindow() {
        View inflate = LayoutInflater.from(this).inflate(R.layout.popup_window_course_detail, null);

        mWindow = new PopupWindow(inflate, WindowManager.LayoutParams.MATCH_PARENT, WindowManager.LayoutParams.MATCH_PARENT);
        TextView title = (TextView) inflate.findViewById(R.id.title);
        TextView blance = (TextView) inflate.findViewById(R.id.balance);
        TextView price = (TextView) inflate.findViewById(R.id.price);
        ImageView close = (ImageView) inflate.findViewById(R.id.close);
        TextView goToMember = (TextView) inflate.findViewById(R.id.go_to_member);
        TextView confirm = (TextView) inflate.findViewById(R.id.confirm);
        CourseDetailsBean detailsBean = mCourseDetailsFragment.getDetailsBean();
        title.setText(detailsBean.getTitle());
        price.setText(String.valueOf(detailsBean.getPrice()));

        // Characters 20 to 23 of this message become a blue, underlined, clickable link.
        String go_member = "成为示例书院VIP会员可免费观看视频，前往会员中心了解";
        SpannableStringBuilder ssb = new SpannableStringBuilder(go_member);
        ssb.setSpan(new ClickableSpan() {
            @Override
            public void updateDrawState(@NonNull TextPaint ds) {
                super.updateDrawState(ds);
                ds.setColor(Color.BLUE);
                ds.setUnderlineText(true);

            }

            // Loads the rule content and opens the first entry for a result with
            // REQUEST_CODE_OPEN_MENBER; an empty list opens nothing.
            @Override
            public void onClick(View widget) {
                Log.d(TAG, "onClick: 点击了字段");
                LoadingView loadingView = new LoadingView(CourseDetailsActivity.this);
                loadingView.show();
                Post.with(CourseDetailsActivity.this).url("http://api.example:8100/rest/interactionApi/rulecontent")
                        .put("userId", AppSetting.getAppSetting().getStringValue("userid", ""))
                        .go(loadingView, json -> {
                            JsonArray jsonArray = json.getAsJsonArray();
                            if (jsonArray.size() > 0) {
                                RuleContentBean ruleContentBean = new Gson().fromJson(jsonArray.get(0).toString(), RuleContentBean.class);
                                startActivityForResult(new Intent(CourseDetailsActivity.this, WebViewActivity.class)
                                        .putExtra("content", ruleContentBean.getContent())
                                        .putExtra("title", ruleContentBean.getTitle()), REQUEST_CODE_OPEN_MENBER
                                );
                            }
                        });
            }
        }, 20, 24, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        // LinkMovementMethod is what routes touches on the TextView to the ClickableSpan; without
        // it the link does not react.
        goToMember.setMovementMethod(LinkMovementMethod.getInstance());
        goToMember.setText(ssb);

        // The confirm button gets its action only after the balance arrives, so until then it has
        // no listener set here.
        Post.with(mContext)
                .putUserId()
                .putToken().url("http://api.example:8100/rest/wallet/balance").go(mLoadingView, new Post.goInterface() {


            @Override
            public void getJsonElement(JsonElement jsonElement) {
                MoneyManageBean moneyManageBean = new Gson().fromJson(jsonElement, MoneyManageBean.class);
                blance.setText(moneyManageBean.getBalance());
                // A strict comparison: price 30.0 with balance "25.50" gives 30 > 25.5 and shows
                // recharge, while balance "30" buys. A balance that is not a number makes
                // Double.parseDouble throw NumberFormatException.
                if (detailsBean.getPrice() > Double.parseDouble(moneyManageBean.getBalance())) {
                    confirm.setText("立即充值");
                    confirm.setOnClickListener(new OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            // The recharge screen's result comes back to onActivityResult under
                            // REQUEST_CODE_PAY.
                            startActivityForResult(RechargeActivity2.newInstance(mContext),REQUEST_CODE_PAY);
                        }
                    });
                } else {
                    // Enough balance opens a second confirm dialog: cancel closes both the dialog
                    // and the popup, and confirm closes the dialog and hands the popup to
                    // buyCourse.
                    confirm.setOnClickListener(new OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            AlertDialog alertDialog = new AlertDialog.Builder(mContext).create();
                            View dialogView = LayoutInflater.from(mContext).inflate(R.layout.dialog_course_buy, null);
                            TextView quxiao = (TextView) dialogView.findViewById(R.id.quxiao);
                            TextView confirm = (TextView) dialogView.findViewById(R.id.confirm);
                            quxiao.setOnClickListener(new OnClickListener() {
                                @Override
                                public void onClick(View v) {
                                    alertDialog.dismiss();
                                    mWindow.dismiss();
                                }
                            });
                            confirm.setOnClickListener(new OnClickListener() {
                                @Override
                                public void onClick(View v) {
                                    alertDialog.dismiss();
                                    buyCourse(mWindow);
                                }
                            });

                            alertDialog.setView(dialogView);
                            alertDialog.show();
                        }
                    });
                }


            }

        });


        close.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {

                mWindow.dismiss();
            }
        });
        // Anchored at the bottom center of the root view with id parent; being MATCH_PARENT in
        // both directions, it covers the screen.
        mWindow.showAtLocation((View) findViewById(R.id.parent), Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL, 0, 0);
    }

    /**
     * On success it closes the given popup, shows a centered toast, and sets isPay and the "立即学习"
     * label so the next button tap joins the course.
     */
    private void buyCourse(PopupWindow popupWindow) {
        mLoadingView.show();
        Post.with(mContext)
                .url("http://api.example:8100/rest/pay/buyCourse")
                .putUserId()
                .put("courseId", mCourseId + "").go(mLoadingView, new Post.goInterface() {
            @Override
            public void getJsonElement(JsonElement jsonElement) {
                Log.d("aaaaaa", "getJsonElement: " + "购买成功~");
                popupWindow.dismiss();

                Toast toast = Toast.makeText(mContext, "购买成功", Toast.LENGTH_SHORT);
                toast.setGravity(Gravity.CENTER, 0, 0);
                toast.show();
                isPay = true;
                tvAddTeach.setText("立即学习");

            }
        });
    }

    /**
     * Lets the fragments set the action button label, which onClick then reads as purchase state.
     */
    public void setText(String s) {
        tvAddTeach.setText(s);
    }

    /**
     * 自定义定时器（检测视频播放时间用）
     */
    class TimeCount extends CountDownTimer {

        /**
         * @param millisInFuture    要倒数的时长
         * @param countDownInterval 倒计时 间隔
         */
        public TimeCount(long millisInFuture, long countDownInterval) {
            super(millisInFuture, countDownInterval);
        }

        /**
         * Shows the overlay only when all four hold: not bought, playback at or past 120 * 1000 =
         * 120000 ms, the video playing, and a stored "vip" value of exactly 0. A missing key reads
         * -1 and never triggers it.
         */
        @Override
        public void onTick(long millisUntilFinished) {
            if (!isPay && mVideoView.getCurrentPosition() >= 120 * 1000 && mVideoView.isPlaying() && mSharedPreferences.getInt("vip", -1) == 0) {
                setShowOpenVip2();
            }
        }

        @Override
        public void onFinish() {// 计时完毕时触发

        }
    }

    /**
     * Logged in means the stored token is not an empty string.
     */
    @Override
    public boolean islogin() {
        return !BaseUtils.getInstance().getToken(mContext).equals("");
    }

}
