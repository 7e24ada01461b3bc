/*
 * Builds the personal-centre screen, which has a logged-out panel and a logged-in panel, and
 * switches between them from the login token and profile values kept in the "longs" shared
 * preferences. refreshUserData is the single place that derives the header, and it runs on every
 * onResume, on each UserDataChangeBusBean EventBus post, and on each local "changeData" broadcast.
 * Taps are routed by view id in onClick; most entries open their screen only when islogin() finds
 * a non-empty token, and otherwise open LoginActivity. Listeners follow the lifecycle:
 * "changeData" from onCreate to onDestroy, EventBus from the first onCreateView to onDestroy, and
 * "vip" between onResume and onPause.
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
import com.obdero.ebk.activity.MyLessonActivity;
import com.obdero.ebk.activity.MyMetailrasOrdersActivity;
import com.obdero.ebk.activity.MyMoneyActivity;
import com.obdero.ebk.activity.MyPaperActivity;
import com.obdero.ebk.activity.MyShopCarActivity;
import com.obdero.ebk.activity.OrderShopListActivity;
import com.obdero.ebk.activity.PracticeActivity;
import com.obdero.ebk.activity.SginActivity;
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
import com.google.gson.JsonElement;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.umeng.analytics.MobclickAgent;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 *个人中心页面
 */
public class MyFragment extends BaseFragment implements View.OnClickListener {
    /**
     * Root of the inflated layout, set in onCreateView; initViews looks up every other view field
     * through it, so it must be assigned first.
     */
    private View view;
    private LinearLayout ll_my_unlog;
    private LinearLayout ll_my_haslogin;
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
    private LinearLayout ll_my_shopcar;
    private LinearLayout ll_my_money;
    private LinearLayout ll_my_address;
    private LinearLayout ll_my_vip;
    private TextView tv_my_login;
    private TextView tv_my_register;
    private CircleImageView user_photo;
    private TextView tv_username;
    private TextView tv_userphone;
    private ImageView img_my_huangguan;
    private UserData data;
    /**
     * Re-fetched on each refreshUserData; it supplies token, nickname, user_type, level and photo
     * for the header.
     */
    private SharedPreferences sp;
    private ImageView img_my_level;
    /**
     * Created once with the fragment, so the same instance is registered in onResume and
     * unregistered in onPause and onDestroy.
     */
    private VipListenner mVipListenner = new VipListenner();

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Registered before any view exists and kept until onDestroy, so "changeData" broadcasts
        // are heard even while the fragment is paused.
        LocalBroadcastManager.getInstance(getActivity()).registerReceiver(userDataChangedReceiver, new IntentFilter("changeData"));
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        view = inflater.inflate(R.layout.fragment_my, container, false);
        // onCreateView can run again on the same fragment instance when its view is recreated, and
        // EventBus rejects a second registration of one subscriber; unregistering happens only in
        // onDestroy.
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }
        // Must run before onResume, because refreshUserData writes into the fields that initViews
        // fills.
        initViews();
        initListener();
        return view;
    }

    @Override
    public void onResume() {
        // Re-derives the header every time the screen comes back, so a login, logout or profile
        // edit done in another activity shows up without a restart.
        refreshUserData();
        super.onResume();
        MobclickAgent.onPageStart("我的页面"); //统计页面
        // Listens for "vip" only while resumed; the matching unregister is in onPause.
        IntentFilter intentFilter = new IntentFilter("vip");
        LocalBroadcastManager.getInstance(getActivity()).registerReceiver(mVipListenner, intentFilter);
    }

    /**
     * Treats the user as logged in exactly when the stored "token" is non-empty, then fills the
     * header from the same preferences file; the icons and level text are recomputed from scratch
     * on each call.
     */
    private void refreshUserData() {
        data = MyApplication.getAppInstance().getUserData();
        sp = BaseUtils.getInstance().getSpInstance(getContext(), "longs");
        if (!sp.getString("token", "").equals("")) {
            ll_my_haslogin.setVisibility(View.VISIBLE);
            ll_my_unlog.setVisibility(View.GONE);
            tv_username.setText(sp.getString("nickname", ""));
            // Both icons are made visible first so that a GONE left by an earlier refresh is
            // undone; the two switches below hide them again where the stored values call for it.
            img_my_level.setVisibility(View.VISIBLE);
            img_my_huangguan.setVisibility(View.VISIBLE);
            // user_type 2 or 3 keeps the crown icon; any other value, including the -1 default for
            // a missing key, hides it.
            switch (sp.getInt("user_type",-1)) {
                case 2:
                    img_my_huangguan.setVisibility(View.VISIBLE);
                    break;
                case 3:
                    img_my_huangguan.setVisibility(View.VISIBLE);
                    break;
                default:
                    img_my_huangguan.setVisibility(View.GONE);
                    break;
            }
            // level 0, 1 or 2 picks the matching title text and badge; for example, a missing key
            // yields -1, which shows the "no teacher level" text and hides the badge. The title
            // goes into the field named tv_userphone.
            switch (sp.getInt("level", -1)) {
                case 0:
                    tv_userphone.setText("初级教师职称");
                    img_my_level.setImageResource(R.drawable.p_img_cj);
                    break;
                case 1:
                    tv_userphone.setText("中级教师职称");
                    img_my_level.setImageResource(R.drawable.p_img_zj);
                    break;
                case 2:
                    tv_userphone.setText("高级教师职称");
                    img_my_level.setImageResource(R.drawable.p_img_gj);
                    break;
                default:
                    tv_userphone.setText("未获得教师等级");
                    img_my_level.setVisibility(View.GONE);
                    break;
            }
            // The photo URL comes from preferences; a missing key passes an empty string to the
            // loader, which then handles it according to MyApplication.options.
            ImageLoader.getInstance().displayImage(sp.getString("photo", ""), user_photo, MyApplication.options);
        } else {
            // Only the panels are swapped here; the logged-in text and image keep their old values
            // but are hidden.
            ll_my_haslogin.setVisibility(View.GONE);
            ll_my_unlog.setVisibility(View.VISIBLE);
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Unregistering in onDestroy rather than onDestroyView keeps the subscription across view
        // recreations, which matches the isRegistered guard in onCreateView.
        EventBus.getDefault().unregister(this);
        // Normally already removed in onPause; LocalBroadcastManager ignores a receiver that is
        // not registered, so this second call does no harm.
        LocalBroadcastManager.getInstance(getActivity()).unregisterReceiver(mVipListenner);
        LocalBroadcastManager.getInstance(getActivity()).unregisterReceiver(userDataChangedReceiver);
    }

    /**
     * MAIN delivery lets the handler touch views even when the event is posted from a background
     * thread.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)//改变用户信息
    public void changeUserDateMethor(UserDataChangeBusBean userDataChangeBusBean) {
        refreshUserData();
    }

    /**
     * Looks up every view from the inflated root and points all tappable ones at this fragment's
     * onClick, so onClick's id switch is the single router.
     */
    private void initViews() {
        ll_my_haslogin = view.findViewById(R.id.ll_my_haslogin);
        user_photo = view.findViewById(R.id.user_photo);
        tv_username = view.findViewById(R.id.tv_username);
        img_my_huangguan = view.findViewById(R.id.img_my_huangguan);
        tv_userphone = view.findViewById(R.id.tv_userphone);
        ll_my_unlog = view.findViewById(R.id.ll_my_unlog);
        tv_my_login = view.findViewById(R.id.tv_my_login);
        tv_my_register = view.findViewById(R.id.tv_my_register);
        ll_my_history = view.findViewById(R.id.ll_my_history);
        ll_my_sign = view.findViewById(R.id.ll_my_sign);
        ll_my_collection = view.findViewById(R.id.ll_my_collection);
        ll_my_courses = view.findViewById(R.id.ll_my_courses);
        ll_my_training = view.findViewById(R.id.ll_my_training);
        ll_my_grade = view.findViewById(R.id.ll_my_grade);
        ll_my_lesson = view.findViewById(R.id.ll_my_lesson);
        ll_my_paper = view.findViewById(R.id.ll_my_paper);
        ll_my_material = view.findViewById(R.id.ll_my_material);
        ll_my_download = view.findViewById(R.id.ll_my_download);
        ll_my_ak = view.findViewById(R.id.ll_my_ak);
        ll_my_order = view.findViewById(R.id.ll_my_order);
        ll_my_shopcar = view.findViewById(R.id.ll_my_shopcar);
        ll_my_money = view.findViewById(R.id.ll_my_money);
        ll_my_address = view.findViewById(R.id.ll_my_address);
        ll_my_vip = view.findViewById(R.id.ll_my_vip);
        img_my_level = view.findViewById(R.id.img_my_level);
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
        // The logged-out panel has no case in onClick, so a tap on the panel itself, outside the
        // login and register texts, does nothing.
        ll_my_unlog.setOnClickListener(this);
        ll_my_vip.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        // The second argument of LoginActivity.start is 0 for the login entry and 1 for the
        // register entry; every gated entry that fails islogin() falls back to 0. The header and
        // VIP entries are not gated.
        switch (v.getId()) {
            case R.id.tv_my_login:
                LoginActivity.start(getContext(), 0);
                break;
            case R.id.tv_my_register:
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
            case R.id.ll_my_collection:
                if (islogin()) {
                    startActivity(new Intent(getActivity(), MyCollectionActivity.class));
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
            case R.id.ll_my_training:
                if (islogin()) {
                    startActivity(new Intent(getActivity(), PracticeActivity.class));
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
            case R.id.ll_my_material:
                if (islogin()) {
                    startActivity(new Intent(getActivity(), MyMetailrasOrdersActivity.class));
                } else {
                    LoginActivity.start(getContext(), 0);
                }
                break;
            case R.id.ll_my_download:
                if (islogin()) {
                    startActivity(new Intent(getActivity(), MaterialDownloadActivity.class));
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
            case R.id.ll_my_order:
                if (islogin()) {
                    startActivity(new Intent(getActivity(), OrderShopListActivity.class));
                } else {
                    LoginActivity.start(getContext(), 0);
                }
                break;
            case R.id.ll_my_shopcar:
                if (islogin()) {
                    startActivity(new Intent(getActivity(), MyShopCarActivity.class));
                } else {
                    LoginActivity.start(getContext(), 0);
                }
                break;
            case R.id.ll_my_money:
                if (islogin()) {
                    // These two screens build their own Intents through factory methods, using the
                    // BaseFragment context rather than getActivity().
                    startActivity(MyMoneyActivity.newInstance(mContext));
                } else {
                    LoginActivity.start(getContext(), 0);
                }
                break;
            case R.id.ll_my_address:
                if (islogin()) {
                    startActivity(AdressManageActivity.newInstance(mContext));
                } else {
                    LoginActivity.start(getContext(), 0);
                }
                break;
            case R.id.ll_my_haslogin:
                // Profile values are read from AppSetting rather than from the "longs" preferences
                // used by refreshUserData.
                startActivity(new Intent(mContext, MyInfo.class).putExtra("avatar", AppSetting.getAppSetting().getStringValue("photo", ""))
                        .putExtra("visitorId", AppSetting.getAppSetting().getStringValue("userid", ""))
                        .putExtra("name", AppSetting.getAppSetting().getStringValue("nickname", "")));

                break;
            case R.id.ll_my_vip:
                // The loading view is shown before the request starts and is handed to the Post
                // call together with the callback.
                LoadingView loadingView = new LoadingView(mContext);
                loadingView.show();
                // Sends the user id from AppSetting. The callback expects a JSON array: Gson's
                // getAsJsonArray throws if the result is not one. Only element 0 is used, and an
                // empty array opens nothing.
                Post.with(mContext)
                        .url("http://backend.example:8100/rest/interactionApi/rulecontent")
                        .put("userId",AppSetting.getAppSetting().getStringValue("userid",""))
                        .go(loadingView, result -> {
                    JsonArray jsonArray = result.getAsJsonArray();
                    if (jsonArray.size() > 0) {
                        JsonElement jsonElement = jsonArray.get(0);
                        // The element is turned back into a JSON string and parsed again into
                        // RuleContentBean; its content and title become the WebViewActivity
                        // extras.
                        RuleContentBean bean = new Gson().fromJson(jsonElement.toString(), RuleContentBean.class);
                        startActivity(new Intent(getActivity(), WebViewActivity.class)
                                .putExtra("content", bean.getContent())
                                .putExtra("title", bean.getTitle()));
                    }
                });
                break;
        }
    }

    private void initListener() {

    }

    /**
     * Logged in means the token from BaseUtils.getToken is not empty; refreshUserData tests the
     * "token" key of the "longs" preferences directly instead.
     */
    public boolean islogin() {
        String token = BaseUtils.getInstance().getToken(getContext());
        if (token.equals("")) {
            return false;
        }
        return true;


    }

    /**
     * On "changeData", first re-runs the full header refresh, then replaces the avatar with the
     * AppSetting photo loaded center-cropped through Glide. The name is then taken from AppSetting
     * "nickname", with the currently shown text as the default, so a missing key leaves the
     * displayed name unchanged.
     */
    private BroadcastReceiver userDataChangedReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            refreshUserData();
            Glide.with(context)
                    .load(AppSetting.getAppSetting()
                            .getStringValue("photo", ""))
                    .centerCrop()
                    .into(user_photo);
            tv_username.setText(AppSetting.getAppSetting()
                    .getStringValue("nickname",tv_username.getText().toString()));
        }
    };

    /**
     * Stops page tracking and the "vip" listener, mirroring onResume.
     */
    @Override
    public void onPause() {
        super.onPause();
        MobclickAgent.onPageEnd("我的页面"); //统计页面
        LocalBroadcastManager.getInstance(getActivity()).unregisterReceiver(mVipListenner);
    }

    /**
     * A "vip" broadcast only shows the crown; the next refreshUserData derives it again from
     * user_type and may hide it.
     */
    class VipListenner extends BroadcastReceiver {
        @Override
        public void onReceive(Context context, Intent intent) {
            img_my_huangguan.setVisibility(View.VISIBLE);
        }
    }
}
