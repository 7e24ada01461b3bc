/*
 * Drives the account tab: it shows either a logged-in or a logged-out header, fills the name,
 * membership label, crown and level badge from stored values, and routes each tap on an entry to
 * another screen or to login. onCreate registers a local "changeData" receiver, onCreateView
 * inflates the layout, binds the views and joins EventBus, and onResume redraws the header and
 * registers the "vip" receiver that onPause removes. The header redraw, refreshUserViews, is
 * shared by onResume, the EventBus subscriber and the "changeData" receiver, and all three rely on
 * the views bound in onCreateView. Most entries open their screen only when a token is stored and
 * send the user to login otherwise.
 */
package com.obdero.ebk.fragment;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.content.LocalBroadcastManager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.obdero.ebk.R;
import com.obdero.ebk.activity.AdressManageActivity;
import com.obdero.ebk.activity.HistoryActivity;
import com.obdero.ebk.activity.LoginActivity;
import com.obdero.ebk.activity.MaterialDownloadActivity;
import com.obdero.ebk.activity.MyApplication;
import com.obdero.ebk.activity.MyBeiKeActivity;
import com.obdero.ebk.activity.MyCollectionActivity;
import com.obdero.ebk.activity.MyCoursesActivity;
import com.obdero.ebk.activity.MyGradeActivity;
import com.obdero.ebk.activity.MyInfo;
import com.obdero.ebk.activity.MyIssueActivity;
import com.obdero.ebk.activity.MyLessonActivity;
import com.obdero.ebk.activity.MyMetailrasOrdersActivity;
import com.obdero.ebk.activity.MyMoneyActivity;
import com.obdero.ebk.activity.MyPaperActivity;
import com.obdero.ebk.activity.MyShopCarActivity;
import com.obdero.ebk.activity.OrderShopListActivity;
import com.obdero.ebk.activity.PracticeActivity;
import com.obdero.ebk.activity.SettingActivity;
import com.obdero.ebk.activity.SginActivity;
import com.obdero.ebk.activity.UserIdentityActivity;
import com.obdero.ebk.activity.WebViewActivity;
import com.obdero.ebk.common.AppSetting;
import com.obdero.ebk.entity.RuleContentBean;
import com.obdero.ebk.entity.UserData;
import com.obdero.ebk.entity.busbean.UserDataChangeBusBean;
import com.obdero.ebk.utils.BaseUtils;
import com.obdero.ebk.utils.Post;
import com.obdero.ebk.view.CircleImageView;
import com.obdero.ebk.view.LoadingView;
import com.google.gson.Gson;
import com.google.gson.JsonArray;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.umeng.analytics.MobclickAgent;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * 我的
 */

public class NewMyFragment extends BaseFragment implements View.OnClickListener {
    /**
     * Header panels: every pass of refreshUserViews shows one of ll_my_haslogin and ll_my_unlog
     * and hides the other.
     */
    private LinearLayout ll_my_haslogin;
    private CircleImageView user_photo;
    private TextView tv_username;
    private TextView tv_userphone;
    private LinearLayout ll_my_unlog;
    private TextView tv_my_login;
    private TextView tv_my_register;
    private LinearLayout ll_my_history;
    private LinearLayout ll_my_sign;
    private LinearLayout ll_my_collection;
    private LinearLayout ll_my_courses;
    private LinearLayout ll_my_training;
    private LinearLayout ll_my_grade;
    private LinearLayout ll_my_lesson;
    private LinearLayout ll_my_paper;
    private LinearLayout ll_my_material;
    private LinearLayout ll_my_download;
    private LinearLayout ll_my_ak;
    private LinearLayout ll_my_order;
    /**
     * rl_shopcar is bound to R.id.rl_wenzi, so its taps reach the rl_wenzi case in onClick.
     */
    private RelativeLayout rl_shopcar;
    private RelativeLayout rl_bugcar;
    private RelativeLayout rl_adress;
    private RelativeLayout rl_maney;
    private RelativeLayout rl_saved;
    private RelativeLayout rl_issue;
    private RelativeLayout rl_setting;
    private LinearLayout ll_my_shopcar;
    private LinearLayout ll_my_money;
    private LinearLayout ll_my_address;
    private LinearLayout ll_my_vip;
    /**
     * Root inflated in onCreateView. initViews looks up every child in it, so it must be set
     * first.
     */
    private View view;
    private UserData data;
    /**
     * Preference store named "longs", fetched again on each header pass. Its token, nickname,
     * user_type, level and photo keys drive the header.
     */
    private SharedPreferences sp;
    private ImageView img_my_huangguan;
    private ImageView img_my_level;
    /**
     * Created with the fragment, but registered for the "vip" local broadcast only between
     * onResume and onPause.
     */
    private VipListenner mVipListenner = new VipListenner();

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // attachToRoot is false because the fragment manager adds the returned view to the
        // container itself.
        view = inflater.inflate(R.layout.fragment_mynew, container, false);
        // onCreateView can run again on the same fragment instance while the registration it made
        // earlier is still held, since that is dropped only in onDestroy. EventBus throws on a
        // second registration, hence the guard.
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }
        // The views must be bound here, before onResume's header pass uses them.
        initViews();
        initListener();
        return view;
    }

    @Override
    public void onResume() {
        // Redraws the header on every return to the tab, so changes made on other screens show
        // without an event.
        refreshUserViews();
        super.onResume();
        // Starts analytics page tracking under the tab's name. onPause ends it.
        MobclickAgent.onPageStart("我的页面");

        // Registered here and removed in onPause, so crown broadcasts arrive only while the tab is
        // resumed.
        IntentFilter intentFilter = new IntentFilter("vip");
        LocalBroadcastManager.getInstance(getActivity()).registerReceiver(mVipListenner,intentFilter);
    }

    /**
     * Treats the user as logged in when the "token" in the "longs" preferences is non-empty; it
     * does not call islogin(), which asks BaseUtils. When logged in it fills the header from the
     * stored values and loads the photo. When logged out it only swaps the two panels, and the
     * other header views keep what they last showed.
     */
    private void refreshUserViews() {
        data = MyApplication.getAppInstance().getUserData();
        sp = BaseUtils.getInstance().getSpInstance(getContext(), "longs");
        if (!sp.getString("token", "").equals("")) {
            ll_my_haslogin.setVisibility(View.VISIBLE);
            ll_my_unlog.setVisibility(View.GONE);
            tv_username.setText(sp.getString("nickname", ""));
            // Both badges are shown first. The switches below then hide them for types or levels
            // that have none.
            img_my_level.setVisibility(View.VISIBLE);
            img_my_huangguan.setVisibility(View.VISIBLE);
            // A missing user_type reads as -1 and falls to default. Example: type 1 shows "未加盟用户"
            // without a crown and type 2 the same label with one. Types 3 and 4 show "加盟园用户" with
            // the crown, and -1 shows "未注册用户" with no crown.
            switch (sp.getInt("user_type", -1)) {
                case 1:
                    tv_userphone.setText("未加盟用户");
                    img_my_huangguan.setVisibility(View.GONE);
                    break;
                case 2:
                    tv_userphone.setText("未加盟用户");
                    img_my_huangguan.setVisibility(View.VISIBLE);
                    break;
                case 3:
                    tv_userphone.setText("加盟园用户");
                    img_my_huangguan.setVisibility(View.VISIBLE);
                    break;
                case 4:
                    tv_userphone.setText("加盟园用户");
                    img_my_huangguan.setVisibility(View.VISIBLE);
                    break;
                default:
                    tv_userphone.setText("未注册用户");
                    img_my_huangguan.setVisibility(View.GONE);
                    break;
            }
            // Levels 0, 1 and 2 each pick one of three badge drawables. A missing level (-1) or
            // any other value hides the badge.
            switch (sp.getInt("level", -1)) {
                case 0:
                    img_my_level.setImageResource(R.drawable.p_img_cj);
                    break;
                case 1:
                    img_my_level.setImageResource(R.drawable.p_img_zj);
                    break;
                case 2:
                    img_my_level.setImageResource(R.drawable.p_img_gj);
                    break;
                default:
                    img_my_level.setVisibility(View.GONE);
                    break;
            }
            // Loads the stored photo address into the round avatar, using the display options
            // shared through MyApplication.
            ImageLoader.getInstance().displayImage(sp.getString("photo", ""), user_photo, MyApplication.options);
        } else {
            ll_my_haslogin.setVisibility(View.GONE);
            ll_my_unlog.setVisibility(View.VISIBLE);
        }
        // The issue entry reads user_type from AppSetting, not from the "longs" preferences, and
        // is set whether or not a token is stored. Example: 3 or 4 shows rl_issue, while 2 or -1
        // hides it.
        int vipType = AppSetting.getAppSetting().getIntValue("user_type",-1);
        if(vipType ==3||vipType ==4){
            rl_issue.setVisibility(View.VISIBLE);
        }else {
            rl_issue.setVisibility(View.GONE);
        }

    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Drops all three registrations: EventBus from onCreateView, the "vip" receiver (also
        // removed in onPause) and the "changeData" receiver from onCreate.
        EventBus.getDefault().unregister(this);
        LocalBroadcastManager.getInstance(getActivity()).unregisterReceiver(mVipListenner);
        LocalBroadcastManager.getInstance(getActivity()).unregisterReceiver(userDataChangedReceiver);
    }

    /**
     * Any UserDataChangeBusBean refreshes the header by running the header refresh pass again on
     * the main thread. The bean's contents are ignored.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void changeUserDateMethor(UserDataChangeBusBean bean){
        refreshUserViews();
    }

    /**
     * Looks up each view in the inflated root and makes the fragment the click listener for every
     * tappable entry, so onClick's switch on the view id handles all taps.
     */
    private void initViews() {
        ll_my_haslogin = (LinearLayout) view.findViewById(R.id.ll_my_haslogin);
        user_photo = (CircleImageView) view.findViewById(R.id.user_photo);
        tv_username = (TextView) view.findViewById(R.id.tv_username);
        img_my_huangguan = (ImageView) view.findViewById(R.id.img_my_huangguan);
        tv_userphone = (TextView) view.findViewById(R.id.tv_userphone);
        ll_my_unlog = (LinearLayout) view.findViewById(R.id.ll_my_unlog);
        tv_my_login = (TextView) view.findViewById(R.id.tv_my_login);
        tv_my_register = (TextView) view.findViewById(R.id.tv_my_register);
        ll_my_history = (LinearLayout) view.findViewById(R.id.ll_my_history);
        ll_my_sign = (LinearLayout) view.findViewById(R.id.ll_my_sign);
        ll_my_collection = (LinearLayout) view.findViewById(R.id.ll_my_collection);
        ll_my_courses = (LinearLayout) view.findViewById(R.id.ll_my_courses);
        ll_my_training = (LinearLayout) view.findViewById(R.id.ll_my_training);
        ll_my_grade = (LinearLayout) view.findViewById(R.id.ll_my_grade);
        ll_my_lesson = (LinearLayout) view.findViewById(R.id.ll_my_lesson);
        ll_my_paper = (LinearLayout) view.findViewById(R.id.ll_my_paper);
        ll_my_material = (LinearLayout) view.findViewById(R.id.ll_my_material);
        ll_my_download = (LinearLayout) view.findViewById(R.id.ll_my_download);
        ll_my_ak = (LinearLayout) view.findViewById(R.id.ll_my_ak);
        ll_my_order = (LinearLayout) view.findViewById(R.id.ll_my_order);
        rl_shopcar = (RelativeLayout) view.findViewById(R.id.rl_wenzi);
        rl_bugcar = (RelativeLayout) view.findViewById(R.id.rl_bugcar);
        rl_adress = (RelativeLayout) view.findViewById(R.id.rl_adress);
        rl_maney = (RelativeLayout) view.findViewById(R.id.rl_maney);
        rl_saved = (RelativeLayout) view.findViewById(R.id.rl_saved);
        rl_issue = (RelativeLayout) view.findViewById(R.id.rl_issue);
        rl_setting = (RelativeLayout) view.findViewById(R.id.rl_setting);
        ll_my_shopcar = (LinearLayout) view.findViewById(R.id.ll_my_shopcar);
        ll_my_money = (LinearLayout) view.findViewById(R.id.ll_my_money);
        ll_my_address = (LinearLayout) view. findViewById(R.id.ll_my_address);
        ll_my_vip = (LinearLayout) view.findViewById(R.id.ll_my_vip);
        img_my_level = (ImageView) view.findViewById(R.id.img_my_level);

        rl_shopcar.setOnClickListener(this);
        rl_bugcar.setOnClickListener(this);
        rl_adress.setOnClickListener(this);
        rl_maney.setOnClickListener(this);
        rl_saved.setOnClickListener(this);
        rl_issue.setOnClickListener(this);
        rl_setting.setOnClickListener(this);
        tv_my_login.setOnClickListener(this);
        tv_my_register.setOnClickListener(this);
        ll_my_history.setOnClickListener(this);
        ll_my_sign.setOnClickListener(this);
        ll_my_collection.setOnClickListener(this);
        ll_my_courses.setOnClickListener(this);
        ll_my_training.setOnClickListener(this);
        ll_my_grade.setOnClickListener(this);
        ll_my_lesson.setOnClickListener(this);
        ll_my_paper.setOnClickListener(this);
        ll_my_material.setOnClickListener(this);
        ll_my_download.setOnClickListener(this);
        ll_my_ak.setOnClickListener(this);
        ll_my_order.setOnClickListener(this);
        ll_my_shopcar.setOnClickListener(this);
        ll_my_money.setOnClickListener(this);
        ll_my_address.setOnClickListener(this);
        ll_my_haslogin.setOnClickListener(this);
        ll_my_unlog.setOnClickListener(this);
        ll_my_vip.setOnClickListener(this);
    }

    private void initListener() {

    }
    @Override
    public void onClick(View v) {
        // Each case maps a tapped view id to a screen. Most cases are gated by islogin() and start
        // LoginActivity with mode 0 when no token is stored. Settings, login, register, the
        // logged-in header and the member entry for types 3 and 4 skip that check.
        switch (v.getId()) {
            case R.id.rl_wenzi:
                if (islogin()) {
                    startActivity(new Intent(getActivity(), OrderShopListActivity.class));
                } else {
                    LoginActivity.start(getContext(), 0);
                }
                break;
            case R.id.rl_bugcar:
                if (islogin()) {
                    startActivity(new Intent(getActivity(), MyShopCarActivity.class));
                } else {
                    LoginActivity.start(getContext(), 0);
                }
                break;
            case R.id.rl_adress:
                if(islogin()){
                    // The address and money screens build their own intent through newInstance,
                    // using the fragment's mContext.
                    startActivity(AdressManageActivity.newInstance(mContext));
                }else {
                    LoginActivity.start(getContext(), 0);
                }
                break;
            case R.id.rl_maney:
                if(islogin()){
                    startActivity(MyMoneyActivity.newInstance(mContext));
                }else {
                    LoginActivity.start(getContext(), 0);
                }

                break;
            // The saved entry and the collection entry open the same screen.
            case R.id.rl_saved:
            case R.id.ll_my_collection:
                if (islogin()) {
                    startActivity(new Intent(getActivity(), MyCollectionActivity.class));
                } else {
                    LoginActivity.start(getContext(), 0);
                }
                break;
            case R.id.rl_issue:
                if (islogin()) {
                    startActivity(new Intent(getActivity(), MyIssueActivity.class));
                } else {
                    LoginActivity.start(getContext(), 0);
                }
                break;
            case R.id.rl_setting:
                // Settings opens without a login check.
                SettingActivity.start(getContext(), 0);
                break;

            case R.id.tv_my_login:
                LoginActivity.start(getContext(), 0);
                break;

            case R.id.tv_my_register:
                // The register button reuses LoginActivity with mode 1. Every other login redirect
                // in this switch passes 0.
                LoginActivity.start(getContext(), 1);
                break;
            case R.id.ll_my_history:
                if (islogin()) {
                    startActivity(new Intent(getActivity(), HistoryActivity.class));
                } else {
                    LoginActivity.start(getContext(), 0);
                }
                break;
            case R.id.ll_my_sign:
                if (islogin()) {
                    startActivity(new Intent(getActivity(), SginActivity.class));
                } else {
                    LoginActivity.start(getContext(), 0);
                }
                break;
            case R.id.ll_my_grade:
                if (islogin()) {
                    startActivity(new Intent(getActivity(), MyGradeActivity.class));
                } else {
                    LoginActivity.start(getContext(), 0);
                }
                break;
            case R.id.ll_my_courses:
                if (islogin()) {
                    startActivity(new Intent(getActivity(), MyCoursesActivity.class));
                } else {
                    LoginActivity.start(getContext(), 0);
                }
                break;
            case R.id.ll_my_lesson:
                if (islogin()) {
                    startActivity(new Intent(getActivity(), MyLessonActivity.class));
                } else {
                    LoginActivity.start(getContext(), 0);
                }
                break;
            case R.id.ll_my_paper:
                if (islogin()) {
                    startActivity(new Intent(getActivity(), MyPaperActivity.class));
                } else {
                    LoginActivity.start(getContext(), 0);
                }
                break;
            case R.id.ll_my_ak:
                if (islogin()) {
                    startActivity(new Intent(getActivity(), MyBeiKeActivity.class));
                } else {
                    LoginActivity.start(getContext(), 0);
                }
                break;
            case R.id.ll_my_material:
                if (islogin()) {
                    startActivity(new Intent(getActivity(), MyMetailrasOrdersActivity.class));
                } else {
                    LoginActivity.start(getContext(), 0);
                }
                break;
            case R.id.ll_my_training:
                if (islogin()) {
                    startActivity(new Intent(getActivity(), PracticeActivity.class));
                } else {
                    LoginActivity.start(getContext(), 0);
                }
                break;
            case R.id.rl_download:
            case R.id.ll_my_download:
                if (islogin()) {
                    startActivity(new Intent(getActivity(), MaterialDownloadActivity.class));
                } else {
                    LoginActivity.start(getContext(), 0);
                }
                break;
            // Tapping the logged-in header opens MyInfo without a login check. It passes avatar,
            // user id and nickname from AppSetting, each defaulting to "".
            case R.id.ll_my_haslogin:
                startActivity(new Intent(mContext, MyInfo.class).
                        putExtra("avatar", AppSetting.getAppSetting().getStringValue("photo", "")).
                        putExtra("visitorId", AppSetting.getAppSetting().getStringValue("userid", "")).
                        putExtra("name", AppSetting.getAppSetting().getStringValue("nickname", "")));
                break;
            case R.id.ll_my_vip:
                // The member type comes from AppSetting. Types 3 and 4 fetch the member rules
                // without a login check.
                int vipType = AppSetting.getAppSetting().getIntValue("user_type",-1);
                if (vipType==3 || vipType==4){
                    // The loading view is shown now and passed to go() along with the callback.
                    LoadingView loadingView = new LoadingView(mContext);
                    loadingView.show();
                    // Sends the stored user id, or "" when none is stored, as the userId
                    // parameter.
                    Post.with(mContext).url("http://app-server.example:8100/rest/interactionApi/rulecontent").put("userId",AppSetting.getAppSetting().getStringValue("userid", ""))
                            .go(loadingView, jsonElement -> {
                                // The callback expects a JSON array and parses only its first
                                // element. An empty array opens nothing.
                                JsonArray jsonArray = jsonElement.getAsJsonArray();
                                if(jsonArray.size()>0){
                                    RuleContentBean ruleContentBean = new Gson().fromJson(jsonArray.get(0).toString() ,RuleContentBean.class);
                                    // The parsed rule content and a fixed title go to the web view
                                    // screen.
                                    startActivity(new Intent(getActivity(), WebViewActivity.class).putExtra("content", ruleContentBean.getContent()).
                                            putExtra("title","会员中心"));
                                }
                            });
                }else {
                    // Other types, including a missing one (-1), go to identity setup when logged
                    // in and to login otherwise.
                    if(islogin()){
                        Intent intent = new Intent(mContext, UserIdentityActivity.class);
                        mContext.startActivity(intent);
                    }else {
                        LoginActivity.start(getContext(), 0);
                    }
                }
                break;
            default:
                break;
        }
    }

    /**
     * Logged in means BaseUtils returns a non-empty token for this context. An empty string gives
     * false. The header pass reads the "longs" preferences directly instead of calling this.
     */
    public boolean islogin() {
        if (BaseUtils.getInstance().getToken(getContext()).equals("")) {
            return false;
        } else {
            return true;
        }
    }

    @Override
    public void onPause() {
        super.onPause();
        // Ends the analytics page opened in onResume and stops crown broadcasts until the next
        // resume.
        MobclickAgent.onPageEnd("我的页面");
        LocalBroadcastManager.getInstance(getActivity()).unregisterReceiver(mVipListenner);
    }

    /**
     * Any "vip" broadcast shows the crown, whatever user type the last header pass saw. The next
     * header pass may hide it again.
     */
    class VipListenner extends BroadcastReceiver{

        @Override
        public void onReceive(Context context, Intent intent) {
            img_my_huangguan.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Registered in onCreate under the "changeData" action and removed in onDestroy, so it stays
     * registered for the fragment's whole life, including while the fragment is off screen.
     */
    private BroadcastReceiver userDataChangedReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            // The refresh pass redraws the header from the "longs" preferences first. The lines
            // after it then overwrite the avatar and name from AppSetting.
            refreshUserViews();
            // Glide loads the AppSetting photo with a centre crop, replacing the image the
            // refresh pass loaded.
            Glide.with(context).load(AppSetting.getAppSetting().getStringValue("photo","")).
                    centerCrop().into(user_photo);
            // If AppSetting has no nickname, the label's current text is the default, so the name
            // set by the refresh pass stays.
            tv_username.setText(AppSetting.getAppSetting().
                            getStringValue("nickname",tv_username.getText().toString()));
        }
    };

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Uses the hosting activity for the local broadcast manager. This receiver is tied to
        // onCreate and onDestroy, while the "vip" receiver follows onResume and onPause.
        LocalBroadcastManager.getInstance(getActivity()).
                registerReceiver(userDataChangedReceiver,new IntentFilter("changeData"));
    }
}
