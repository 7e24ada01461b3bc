/*
 * Runs a course playback screen: a video player view is built in code and placed in the header
 * frame, and the course record is read from the launching intent. A presenter receives the player
 * and the two paged fragments (details and catalogue) and drives playback, buying and collecting,
 * while public methods here let other code update the buy button, the tip text, the collect icon
 * and the player view. Server calls through the Post helper fetch share data and the wallet
 * balance and submit comments. Rotation toggles between a 192dp header with tabs and a full-screen
 * player, and Back in landscape rotates to portrait first.
 */
package com.obdero.ebk.activity;

import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.res.Configuration;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.os.Bundle;
import android.os.Handler;
import android.support.annotation.Nullable;
import android.support.design.widget.TabLayout;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;
import android.support.v7.app.AlertDialog;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.TextPaint;
import android.text.TextUtils;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.text.style.ForegroundColorSpan;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.aliyun.vodplayer.media.IAliyunVodPlayer;
import com.aliyun.vodplayerview.widget.AliyunScreenMode;
import com.obdero.ebk.R;
import com.obdero.ebk.entity.CourseDetailsBean;
import com.obdero.ebk.entity.CourseRelateCourseBean;
import com.obdero.ebk.entity.MainCourseContent;
import com.obdero.ebk.entity.MoneyManageBean;
import com.obdero.ebk.entity.ShareBean;
import com.obdero.ebk.fragment.NewCourseCatalogueFragment;
import com.obdero.ebk.fragment.NewCourseDetailFragment;
import com.obdero.ebk.presenter.CourseDetailPresenter;
import com.obdero.ebk.utils.BaseUtils;
import com.obdero.ebk.utils.Post;
import com.obdero.ebk.utils.ShareUtils;
import com.obdero.ebk.utils.SreenUtil;
import com.obdero.ebk.utils.UserUtil;
import com.obdero.ebk.view.LoadingView;
import com.obdero.ebk.view.MyAliyunVodPlayerView;
import com.google.gson.Gson;
import com.google.gson.JsonElement;

import java.util.ArrayList;
import java.util.List;

public class NewCourseDetailActivity extends EbkBaseActivity implements View.OnClickListener {

    private Context mContext;
    public static final String TAG = "NewCourseDetailActivity";
    @BindView(R.id.go_to_member_2)
    TextView mGoToMember2;
    @BindView(R.id.ger)
    TextView mGer;
    @BindView(R.id.open_vip_2)
    RelativeLayout mOpenVip2;
    @BindView(R.id.buy)
    TextView mBuy;
    @BindView(R.id.head)
    FrameLayout mHead;
    @BindView(R.id.tabs)
    TabLayout mTabs;
    @BindView(R.id.viewPager)
    ViewPager mViewPager;
    @BindView(R.id.foot)
    LinearLayout mFoot;
    @BindView(R.id.iv_share)
    ImageView iv_share;
    /**
     * Not bound by ButterKnife: it is created in onCreate and can be replaced later through
     * setVideoView, so any reference to it must be read again after a swap.
     */
    MyAliyunVodPlayerView mVideoView;
    @BindView(R.id.iv_collect)
    ImageView mIVCollect;
    private NewCourseDetailFragment mDetailFragment;
    private NewCourseCatalogueFragment mCatalogueFragment;
    private int orientation;
    private List<Fragment> mFragmentList;
    /**
     * Holds the purchase popup so the dialog callbacks, the close button and onActivityResult can
     * dismiss the same window that showPopupWindow opened.
     */
    private PopupWindow mWindow;
    private MainCourseContent mCourseContent;
    private CourseDetailPresenter mPresenter;
    /**
     * Request code passed to the recharge screen; onActivityResult matches it to reopen the
     * purchase popup with a fresh balance.
     */
    private static final int REQUEST_CODE_PAY = 11;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_video_player);
        mContext = this;
        // Views must be bound before mHead is used on the next lines.
        ButterKnife.bind(this);
        // The player is created before init() because init hands it to the presenter and sets its
        // prepared listener.
        mVideoView = new MyAliyunVodPlayerView(this);
        mVideoView.setLayoutParams(new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.MATCH_PARENT));
        mHead.addView(mVideoView);

        ll_comment_layout = (LinearLayout) findViewById(R.id.ll_comment_layout);
        ll_comment_layout.setOnClickListener(this);
        init();
        // Runs after init(), since the pager adapter reads mFragmentList, which init fills.
        setPagerAndTab();
    }

    public void init() {
        orientation = Configuration.ORIENTATION_PORTRAIT;
        // The extra is either a MainCourseContent or, through the second newInstence overload, a
        // CourseRelateCourseBean; the else branch copies title, cover image, id and visitor count
        // from the related-course bean into a new MainCourseContent so the rest of the screen sees
        // one type.
        if (getIntent().getSerializableExtra("courseContent") instanceof MainCourseContent){
            mCourseContent = (MainCourseContent) getIntent().getSerializableExtra("courseContent");
        }else {
            CourseRelateCourseBean bean = (CourseRelateCourseBean) getIntent().getSerializableExtra("courseContent");
            mCourseContent = new MainCourseContent();
            mCourseContent.setTitle(bean.getTitle());
            mCourseContent.setHeadImg(bean.getHeadImg());
            mCourseContent.setId(bean.getCourseId());
            mCourseContent.setVisitorNum(bean.getVisitorNum());
        }

        mFragmentList = new ArrayList<>();
        mDetailFragment = new NewCourseDetailFragment();
        mCatalogueFragment = new NewCourseCatalogueFragment();
        // The presenter gets the player and both fragments before the fragments are attached, so
        // it can later push data into each.
        mPresenter = new CourseDetailPresenter(this,mVideoView, mDetailFragment, mCatalogueFragment);
        mPresenter.setCourseId(mCourseContent.getId());
        // The list order fixes tab order: index 0 is details and index 1 is catalogue, matching
        // the titles in setPagerAndTab.
        mFragmentList.add(mDetailFragment);
        mFragmentList.add(mCatalogueFragment);
        mPresenter.initVideoView(mCourseContent.getHeadImg());
        mVideoView.setOnPreparedListener(new IAliyunVodPlayer.OnPreparedListener() {
            @Override
            public void onPrepared() {
                mVideoView.start();
                // A position extra appears only when onSaveInstanceState relaunches the screen;
                // the default 0 means start from the beginning with no seek.
                if (getIntent().getIntExtra("position",0) != 0){
                    mVideoView.seekTo(getIntent().getIntExtra("position",0));
                }
                // The control bar stays hidden until 4500 ms (4.5 seconds) after preparation.
                new Handler().postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        mVideoView.setControlBarCanShow(true);
                    }
                },4500);
            }
        });
        // Raises the share and collect icons in their parent's drawing order so views added at
        // runtime do not cover them.
        iv_share.bringToFront();
        mIVCollect.bringToFront();

        iv_share.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                share();
            }
        });
    }

    private void share(){
        LoadingView loadingView = new LoadingView((NewCourseDetailActivity) mContext);
        loadingView.show();
        Post.with(mContext)
                .url("http://api.example:8100/rest/interactionApi/shareContent")
                .put("type","1")
                .put("id",""+getPresenter().getCourseId())
                .go(loadingView, new Post.goInterface() {
                    @Override
                    public void getJsonElement(JsonElement result) {
                        ShareBean courseBean = new Gson().fromJson(result,ShareBean.class);
                        ShareBean.ShareListsBean bean= courseBean.getShareLists();
                        // Null title, subhead or cover image are replaced with empty strings
                        // before the share sheet is shown; the share URL is passed as returned.
                        String title = bean.getTitle() == null ? "": bean.getTitle();
                        String desc = bean.getSubhead() == null? "" : bean.getSubhead();
                        String headImg = bean.getHeadImg() == null? "" : bean.getHeadImg();
                        ShareUtils.showWebShare(mContext, title,desc,courseBean.getSharUrl(),headImg);
                    }
                });
    }

    public void showOpenVip2(){
        Intent intent = new Intent(mContext,UserIdentityActivity.class);
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        mContext.startActivity(intent);
    }

    public void setTipStyle(){
        // The clickable span at 14 to 18 (end exclusive) covers the four characters "open
        // membership", and the red span at 19 to 23 covers "buy course"; changing the sentence
        // means recounting both ranges.
        SpannableStringBuilder builder = new SpannableStringBuilder("可试看2分钟，若看全部视频请开通会员或购买课程");
        ClickableSpan clickableSpan = new ClickableSpan() {
            @Override
            public void updateDrawState(TextPaint ds) {
                super.updateDrawState(ds);
                ds.setColor(Color.BLUE);
                ds.setUnderlineText(true);
            }

            @Override
            public void onClick(View widget) {
                Intent intent = new Intent(mContext,UserIdentityActivity.class);
                intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                mContext.startActivity(intent);
            }
        };
        // Clicking the blue underlined span opens UserIdentityActivity, the same target as openVip
        // and showOpenVip2.
        builder.setSpan(clickableSpan,14,18, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        builder.setSpan(new ForegroundColorSpan(Color.RED),19,23, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        // LinkMovementMethod is required for the ClickableSpan to receive taps; without it the
        // text only looks like a link.
        mGoToMember2.setMovementMethod(LinkMovementMethod.getInstance());
        mGoToMember2.setText(builder);
    }

    private void setPagerAndTab() {
        // Titles are indexed by page position: 0 is "details" and 1 is "catalogue", in the same
        // order as mFragmentList.
        String[] tabs = {"详情", "目录"};
        mTabs.setTabTextColors(getResources().getColor(R.color.black), getResources().getColor(R.color.text_colo_red));
        mViewPager.setAdapter(new FragmentPagerAdapter(getSupportFragmentManager()) {

            @Override
            public Fragment getItem(int position) {
                Fragment fragment = mFragmentList.get(position);
                return fragment;
            }

            @Override
            public int getCount() {
                return mFragmentList.size();
            }

            @Override
            public CharSequence getPageTitle(int position) {
                return tabs[position];
            }
        });
        // Links the tabs to the pager so the tabs take their labels from getPageTitle and follow
        // swipes.
        mTabs.setupWithViewPager(mViewPager);
    }


    /**
     * Puts the course under the "courseContent" key, which init reads back and tests for this type
     * first.
     */
    public static Intent newInstence(Context context, MainCourseContent mainCourseContent) {
        Intent intent = new Intent(context, NewCourseDetailActivity.class);
        intent.putExtra("courseContent", mainCourseContent);
        return intent;
    }

    /**
     * Same key as the other overload; init takes the else branch for this bean type.
     */
    public static Intent newInstence(Context context, CourseRelateCourseBean bean) {
        Intent intent = new Intent(context, NewCourseDetailActivity.class);
        intent.putExtra("courseContent", bean);
        return intent;
    }

    public CourseDetailPresenter getPresenter() {
        return mPresenter;
    }

    @Override
    protected void onStop() {
        super.onStop();
        if (mVideoView != null) {
            // Forwards lifecycle events to the player so playback pauses and resumes with the
            // screen.
            mVideoView.onStop();
        }

    }

    public void setVideoView(MyAliyunVodPlayerView currentMaterial) {
        // The old player is removed before the new one is added, so the header holds one player at
        // a time.
        mHead.removeView(mVideoView);
        mVideoView = currentMaterial;
        mHead.addView(mVideoView);
    }

    @Override
    protected void onResume() {
        super.onResume();
        if (mVideoView != null) {
            mVideoView.onResume();
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (mPresenter != null) {
            // The presenter is torn down before the player it holds.
            mPresenter.onDestroy();
        }
        if (mVideoView != null) {
            mVideoView.onDestroy();
        }
    }

    public void setBuyVisibility() {
        mBuy.setVisibility(View.VISIBLE);
    }


    /**
     * Builds a full-screen purchase popup showing title and price at once; the balance and the
     * confirm action are filled in only when the wallet request returns, so confirm has no
     * listener until then.
     */
    public void showPopupWindow(CourseDetailsBean bean) {
        LoadingView view = new LoadingView(this);
        View contentView = LayoutInflater.from(this).inflate(R.layout.popup_window_course_detail, null);
        mWindow = new PopupWindow(contentView, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        TextView title = (TextView) contentView.findViewById(R.id.title);
        TextView balance = (TextView) contentView.findViewById(R.id.balance);
        TextView price = (TextView) contentView.findViewById(R.id.price);
        ImageView close = (ImageView) contentView.findViewById(R.id.close);
        TextView goToMember = (TextView) contentView.findViewById(R.id.go_to_member);
        TextView confirm = (TextView) contentView.findViewById(R.id.confirm);
        title.setText(bean.getTitle());
        price.setText(String.valueOf(bean.getPrice()));
        SpannableStringBuilder builder = new SpannableStringBuilder("成为乐学乐园VIP会员可免费观看视频，前往会员中心了解");
        ClickableSpan clickableSpan = new ClickableSpan() {
            @Override
            public void updateDrawState(TextPaint ds) {
                super.updateDrawState(ds);
                ds.setColor(Color.BLUE);
                ds.setUnderlineText(true);
            }

            @Override
            public void onClick(View widget) {
                Intent intent = new Intent(mContext,UserIdentityActivity.class);
                intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                mContext.startActivity(intent);
            }
        };
        // Range 21 to 25 (end exclusive) covers the four characters "member center", which open
        // UserIdentityActivity when tapped.
        builder.setSpan(clickableSpan,21,25, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        goToMember.setMovementMethod(LinkMovementMethod.getInstance());
        goToMember.setText(builder);
        Post.with(mContext)
                .putUserId()
                .putToken()
                .url("http://api.example:8100/rest/wallet/balance")
                .go(view, new Post.goInterface() {
                    @Override
                    public void getJsonElement(JsonElement result) {
                        MoneyManageBean bean1 = new Gson().fromJson(result,MoneyManageBean.class);
                        balance.setText(bean1.getBalance());
                        // The balance string is parsed as a double and compared to the price; for
                        // example, price 99.0 against balance "50.00" turns confirm into a
                        // recharge button, while balance "120.00" leads to the buy dialog.
                        if (bean.getPrice() > Double.parseDouble(bean1.getBalance())){
                            confirm.setText("立即充值");
                            confirm.setOnClickListener(new View.OnClickListener() {
                                @Override
                                public void onClick(View v) {
                                    // Opens the recharge screen for a result; a successful return
                                    // rebuilds this popup in onActivityResult so the new balance
                                    // is shown.
                                    startActivityForResult(RechargeActivity2.newInstance(mContext),REQUEST_CODE_PAY);
                                }
                            });
                        }else {
                            confirm.setOnClickListener(new View.OnClickListener() {
                                @Override
                                public void onClick(View v) {
                                    AlertDialog dialog = new AlertDialog.Builder(mContext).create();
                                    View dialogView = LayoutInflater.from(mContext).inflate(R.layout.dialog_course_buy,null);
                                    TextView quxiao = (TextView) dialogView.findViewById(R.id.quxiao);
                                    TextView confirm = (TextView) dialogView.findViewById(R.id.confirm);
                                    quxiao.setOnClickListener(new View.OnClickListener() {
                                        @Override
                                        public void onClick(View v) {
                                            // Cancel closes both the confirm dialog and the
                                            // purchase popup.
                                            dialog.dismiss();
                                            mWindow.dismiss();
                                        }
                                    });
                                    confirm.setOnClickListener(new View.OnClickListener() {
                                        @Override
                                        public void onClick(View v) {
                                            dialog.dismiss();
                                            // The presenter gets the loading view and the popup so
                                            // it can show progress and close the window around the
                                            // purchase request.
                                            mPresenter.buyCourse(view,mWindow);
                                        }
                                    });
                                    dialog.setView(dialogView);
                                    dialog.show();
                                }
                            });
                        }
                    }
                });
        close.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mWindow.dismiss();
            }
        });
        mWindow.showAtLocation((View) findViewById(R.id.parent), Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL, 0, 0);

    }

    public void setButtonText(String str) {
        mBuy.setText(str);
        // Only the exact text "already joined study" grays the background; other texts keep the
        // current background.
        if (str.equals("已加入学习")){
            mBuy.setBackgroundColor(getResources().getColor(R.color.text_color3));
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // After a successful recharge the old popup is closed and a new one built from the
        // presenter's course details, which re-requests the balance.
        if (requestCode == REQUEST_CODE_PAY && resultCode == RESULT_OK){
            if (mWindow.isShowing()){
                mWindow.dismiss();
            }
            showPopupWindow(mPresenter.getCourseDetailsBean());
        }
        // On an OK result for request 2324, the button becomes "join study", the VIP bar is
        // hidden, the course is marked as bought and the current material's video URL is reloaded
        // through the presenter.
        if (requestCode == 2324 && resultCode == RESULT_OK){
            setButtonText("加入学习");
            if (mOpenVip2.getVisibility() == View.VISIBLE){
                mOpenVip2.setVisibility(View.GONE);
            }
            mPresenter.setBuyed(true);
            mPresenter.setVideoUrl(mPresenter.getCurrentMaterial());
        }

    }

    @OnClick(R.id.open_vip_2)
    public void openVip(){
        Intent intent = new Intent(mContext,UserIdentityActivity.class);
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        mContext.startActivity(intent);
    }

    @OnClick(R.id.buy)
    public void buy() {
        // The action depends on the button's current text: "franchise application" opens
        // UserIdentityActivity, "join study" asks the presenter to start learning, and any other
        // text, such as "already joined study", does nothing.
        if (mBuy.getText().toString().equals("加盟园申请")){
            Intent intent = new Intent(mContext,UserIdentityActivity.class);
            mContext.startActivity(intent);
        }else if (mBuy.getText().toString().equals("加入学习")){
            mPresenter.learningImmediately();
        }
    }


    /**
     * Asks the user, who chose wifi-only viewing, whether to play anyway; confirming reruns
     * initVideoView with the course cover image, and cancelling leaves the player unset.
     */
    public void askIsWifiWatch() {
        new AlertDialog.Builder(mContext)
                .setMessage("您设置仅wifi下观看视频，是否仍要继续？")
                .setNegativeButton("取消", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                    }
                }).setPositiveButton("确定", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                mPresenter.initVideoView(mCourseContent.getHeadImg());
            }
        }).show();
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        // In the undefined-orientation branch the screen relaunches itself with the playback
        // position and current material in the intent and finishes, instead of saving state into
        // the bundle.
        if (orientation == Configuration.ORIENTATION_UNDEFINED) {
            Intent intent = newInstence(mContext,mCourseContent);
            intent.putExtra("position", mVideoView.getCurrentPosition());
            intent.putExtra("material",mPresenter.getCurrentMaterial());
            startActivity(intent);
            finish();
        } else {
            super.onSaveInstanceState(outState);
            // Otherwise the orientation, course details, material, playback position and course
            // record are written to the bundle.
            outState.putInt("orientation", orientation);
            outState.putSerializable("detailBean", mPresenter.getCourseDetailsBean());
            outState.putSerializable("material", mPresenter.getCurrentMaterial());
            outState.putInt("position", mVideoView.getCurrentPosition());
            outState.putSerializable("courseContent",mCourseContent);
        }

    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        if (mVideoView != null) {
            // Reads the orientation from the current resources; this local shadows the field,
            // which is left unchanged.
            int orientation = getResources().getConfiguration().orientation;
            if (orientation == Configuration.ORIENTATION_PORTRAIT) {
                //竖屏
                getWindow().clearFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
                mVideoView.setSystemUiVisibility(View.SYSTEM_UI_FLAG_VISIBLE);
                // Portrait restores the 192dp header and shows the footer, tabs and pager with the
                // player in small mode.
                mHead.getLayoutParams().height = SreenUtil.dip2px(mContext, 192);
                mFoot.setVisibility(View.VISIBLE);
                mTabs.setVisibility(View.VISIBLE);
                mViewPager.setVisibility(View.VISIBLE);
                mVideoView.changeScreenMode(AliyunScreenMode.Small);
            } else if (orientation == Configuration.ORIENTATION_LANDSCAPE) {
                getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
                mVideoView.setSystemUiVisibility(View.SYSTEM_UI_FLAG_HIDE_NAVIGATION | View.SYSTEM_UI_FLAG_FULLSCREEN);
                // Landscape makes the window full screen, hides the navigation bar, sizes the
                // header to the screen height and hides everything below it.
                mHead.getLayoutParams().height = SreenUtil.getScreenHeight(this);
                mFoot.setVisibility(View.GONE);
                mTabs.setVisibility(View.GONE);
                mViewPager.setVisibility(View.GONE);
                mVideoView.changeScreenMode(AliyunScreenMode.Full);
            }
        }

    }

    @OnClick(R.id.zixun)
    void zixun() {
        LoadingView loadingView = new LoadingView(this);
        loadingView.show();
        // Opens a customer chat labelled "study planning teacher", passing the shown loading view
        // to the helper.
        BaseUtils.getInstance().showClientChatView(mContext, "学习规划老师", loadingView);
    }

    @Override
    public void onBackPressed() {
        // In landscape, Back forces portrait and returns, so leaving the screen takes a second
        // press.
        if (getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE) {
            setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
            return;
        }
        super.onBackPressed();
    }

    private LinearLayout ll_comment_layout;
    @Override
    public void onClick(View v) {
        int vid = v.getId();
        // Only the comment bar is handled here; other views use their own listeners or ButterKnife
        // bindings.
        if (vid == R.id.ll_comment_layout) {
            showReplyPopupWindow();

        }

    }
    private void showReplyPopupWindow() {
        View popview = LayoutInflater.from(this).inflate(R.layout.dialog_comment, null);
        final PopupWindow window = new PopupWindow(popview, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        // A focusable popup is needed for the EditText to take keyboard input.
        window.setFocusable(true);
        window.setTouchable(true);
        window.setOutsideTouchable(true);
        // With outside touch enabled, a background drawable lets a tap outside the popup dismiss
        // it.
        window.setBackgroundDrawable(new BitmapDrawable());
        // The input-method and resize settings keep the popup visible above the soft keyboard.
        window.setInputMethodMode(PopupWindow.INPUT_METHOD_NEEDED);
        window.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);
        final Button button = (Button) popview.findViewById(R.id.btn_send);
        final EditText et_comment = (EditText) popview.findViewById(R.id.et_comment);
        button.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                String trim = et_comment.getText().toString().trim();
                // Whitespace-only text trims to empty and shows the "please enter a comment" toast
                // while the popup stays open; otherwise the comment is sent and the popup closed.
                if (!TextUtils.isEmpty(trim)) {

                    comment(trim);
                    mFoot.setVisibility(View.VISIBLE);
                    window.dismiss();
                } else {
                    showToastShort("请输入评论内容");
                }
            }
        });
        window.showAtLocation((View) findViewById(R.id.parent), Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL, 0, 0);
        // Called after showAtLocation so the keyboard is raised for a popup that is already on
        // screen.
        popupInputMethodWindow(et_comment);

    }

    private void popupInputMethodWindow(final EditText et_comment) {

        // A zero delay still defers the toggle to a later message on the main loop, after the
        // popup has been laid out; toggleSoftInput flips the keyboard, showing it when it is
        // hidden.
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                InputMethodManager imm = (InputMethodManager) et_comment.getContext()
                        .getSystemService(Context.INPUT_METHOD_SERVICE);
                imm.toggleSoftInput(0,
                        InputMethodManager.HIDE_NOT_ALWAYS);
            }
        }, 0);
    }

    private void comment(String trim) {
        Post.with(mContext).
                url("http://api.example:8100/rest/comment/add")
                .putUserId()
                .putToken()
                .put("commentedId",""+getPresenter().getCourseId())
                .put("pid","0")
                .put("type","0")
                .put("content", trim)
                .go(new Post.goInterface() {
                    @Override
                    public void getJsonElement(JsonElement result) {
                        Log.d("aaaa", "comment: "+result.toString());
                        showToastShort("评论成功");
                        // A success toast is shown and the details fragment reloads its comments
                        // so the new one appears.
                        mDetailFragment.loadComment();
                    }
                });
    }

    @OnClick(R.id.rl_collect_parent)
    void collect(){
        // Collecting runs only after the login check passes.
        UserUtil.checkLogin(this, () -> mPresenter.Collect());
    }
    public void setCollectImage(int is_collect) {
        // Any positive value shows the collected icon; zero or a negative value shows the other
        // icon.
        if (is_collect>0){
            mIVCollect.setImageResource(R.drawable.ic_collect_1);
        }else {
            mIVCollect.setImageResource(R.drawable.ic_colect_0);
        }
    }
}
