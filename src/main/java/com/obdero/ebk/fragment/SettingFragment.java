/*
 * Shows the settings screen. It has two Wi-Fi checkboxes saved in the "longs" preferences, a
 * cache-size label with a clear action, entries that ask the host SettingActivity to switch pages,
 * and a row that logs in or out. The login row's label is set from UserUtil.isLogin in initViews
 * and again in each onResume, and onClick reads that same label back to choose between logging out
 * and opening the login screen. Logging out blanks the stored account fields and signs out of the
 * chat, push and messaging services. It then posts a broadcast and an event, and finishes the
 * activity.
 */
package com.obdero.ebk.fragment;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v4.content.LocalBroadcastManager;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.LinearLayout;
import android.widget.TextView;

import cn.jpush.android.api.JPushInterface;
import cn.jpush.android.api.TagAliasCallback;

import com.obdero.ebk.R;
import com.obdero.ebk.activity.LoginActivity;
import com.obdero.ebk.activity.MyApplication;
import com.obdero.ebk.activity.SettingActivity;
import com.obdero.ebk.entity.UserData;
import com.obdero.ebk.entity.busbean.MessageEventBus;
import com.obdero.ebk.utils.BaseUtils;
import com.obdero.ebk.utils.CacheUtil;
import com.obdero.ebk.utils.UserUtil;
import com.hyphenate.chat.ChatClient;
import com.hyphenate.helpdesk.callback.Callback;
import com.netease.nimlib.sdk.NIMClient;
import com.netease.nimlib.sdk.auth.AuthService;

import java.util.Set;

import org.greenrobot.eventbus.EventBus;

public class SettingFragment extends Fragment implements View.OnClickListener {

    /**
     * Inflated root; initViews reads every child view from it.
     */
    private View view;
    private LinearLayout ll_setting_look, ll_setting_download, ll_setting_safe, ll_setting_about,
            ll_setting_request, ll_setting_delete, ll_setting_logout;
    private CheckBox wifi_download, wifi_watch;
    private TextView tv_cache;

    /**
     * Loaded in onCreate, which runs before onCreateView, so initViews and the checkbox listeners
     * can rely on it being set.
     */
    private SharedPreferences mSharedPreferences;
    /**
     * Label of the login row. Its exact text doubles as the login state that onClick checks.
     */
    private TextView logout;

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        mSharedPreferences = BaseUtils.getInstance().getSpInstance(getActivity(), "longs");
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        view = inflater.inflate(R.layout.fragment_seeting, container, false);
        // Looked up before initViews because initViews writes to this label at its end.
        logout = (TextView) view.findViewById(R.id.logout);
        initViews();
        initListener();
        return view;
    }

    @Override
    public void onResume() {
        super.onResume();
        //登陆状态
        if (UserUtil.isLogin(getActivity())) {
            logout.setText("退出登录");
        } else {
            logout.setText("登录");
        }
    }

    private void initListener() {
        ll_setting_look.setOnClickListener(this);
        ll_setting_download.setOnClickListener(this);
        ll_setting_safe.setOnClickListener(this);
        ll_setting_about.setOnClickListener(this);
        ll_setting_request.setOnClickListener(this);
        ll_setting_delete.setOnClickListener(this);
        ll_setting_logout.setOnClickListener(this);

        wifi_download.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                // commit writes synchronously, so the new flag is saved by the time the call
                // returns.
                mSharedPreferences.edit().putBoolean("wifi_download", isChecked).commit();
            }
        });
        wifi_watch.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                mSharedPreferences.edit().putBoolean("wifi_watch", isChecked).commit();
            }
        });
    }

    private void initViews() {
        ll_setting_look = (LinearLayout) view.findViewById(R.id.ll_setting_look);
        ll_setting_download = (LinearLayout) view.findViewById(R.id.ll_setting_download);
        ll_setting_safe = (LinearLayout) view.findViewById(R.id.ll_setting_safe);
        ll_setting_about = (LinearLayout) view.findViewById(R.id.ll_setting_about);
        ll_setting_request = (LinearLayout) view.findViewById(R.id.ll_setting_request);
        ll_setting_delete = (LinearLayout) view.findViewById(R.id.ll_setting_delete);
        ll_setting_logout = (LinearLayout) view.findViewById(R.id.ll_setting_logout);
        wifi_download = (CheckBox) view.findViewById(R.id.wifi_download);
        wifi_watch = (CheckBox) view.findViewById(R.id.wifi_watch);
        tv_cache = (TextView) view.findViewById(R.id.tv_cache);
        // Runs before initListener, so checking the boxes here does not fire the save listeners. A
        // box whose flag is false or absent keeps its layout state.
        if (isWifiWatch()) {
            wifi_watch.setChecked(true);
        }
        if (isWifiDownload()) {
            wifi_download.setChecked(true);
        }

        // If reading the cache size fails, the error is only logged and the label keeps its
        // current text.
        try {
            tv_cache.setText(CacheUtil.getTotalCacheSize(getActivity()));
        } catch (Exception e) {
            e.printStackTrace();
        }

        //登陆状态
        if (UserUtil.isLogin(getActivity())) {
            logout.setText("退出登录");
        } else {
            logout.setText("登录");
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.ll_setting_safe:
                // The switch to page 1 happens only inside the callback handed to
                // UserUtil.checkLogin. Pages 2 and 3 below switch directly, and each of these
                // casts requires the host to be SettingActivity.
                UserUtil.checkLogin(getActivity(), () -> {
                    ((SettingActivity) getActivity()).changeView(1);
                });

                break;
            case R.id.ll_setting_about:
                ((SettingActivity) getActivity()).changeView(2);
                break;
            case R.id.ll_setting_request:
                ((SettingActivity) getActivity()).changeView(3);
                break;
            case R.id.ll_setting_delete:
                //点击清除缓存弹出提示框
                new AlertDialog.Builder(getActivity())
                        .setMessage("确定清除缓存？")
                        .setPositiveButton("清除", new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialogInterface, int i) {
                                // The size is read again after clearing so the label shows the new
                                // total; a read failure is only logged.
                                CacheUtil.clearAllCache(getActivity());

                                try {
                                    tv_cache.setText(CacheUtil.getTotalCacheSize(getActivity()));
                                } catch (Exception e) {
                                    e.printStackTrace();
                                }
                            }
                        })
                        .setNegativeButton("取消", null)
                        .create().show();
                break;
            case R.id.ll_setting_logout:
                //登陆状态
                if (logout.getText().toString().equals("退出登录")) {
                    SharedPreferences sharedPreferences = BaseUtils.getInstance().getSpInstance(getContext(), "longs");
                    SharedPreferences.Editor editor = sharedPreferences.edit();
                    // Most account fields are blanked or set to -1 rather than removed, while DF
                    // and ASDAW are removed. apply saves them asynchronously.
                    editor.putString("token", "");
                    editor.putString("userid", "");
                    editor.putString("phone", "");
                    editor.putString("photo", "");
                    editor.putInt("level", -1);
                    editor.putInt("vip", -1);
                    editor.putString("nickname", "");
                    editor.remove("DF");
                    editor.remove("ASDAW");
                    editor.putInt("user_type", -1);
                    editor.apply();
                    //退出环信
                    if (ChatClient.getInstance().isConnected()) {
                        ChatClient.getInstance().logout(true, new Callback() {
                            @Override
                            public void onSuccess() {
                                Log.d("ChatClient", "onSuccess: ");
                            }

                            @Override
                            public void onError(int i, String s) {
                                Log.d("ChatClient", "onError: " + s);
                            }

                            @Override
                            public void onProgress(int i, String s) {
                            }
                        });
                    }
                    //userdata置空
                    MyApplication.getAppInstance().setUserData(new UserData());
                    //将极光推送的alias(别名)置空
                    JPushInterface.setAlias(getActivity(), "", new TagAliasCallback() {
                        @Override
                        public void gotResult(int i, String s, Set<String> set) {

                        }
                    });
                    //发送退出登录广播
                    LocalBroadcastManager.getInstance(getActivity()).sendBroadcast(new Intent("EMCListenner").putExtra("isLogout", true));

                    //退出网易云信登录
                    NIMClient.getService(AuthService.class).logout();
                    // Posted with argument 1 after the in-memory user, push alias, local broadcast
                    // and messaging logout have all been issued. The activity is finished right
                    // after.
                    EventBus.getDefault().post(new MessageEventBus(1));
                    //关闭页面
                    getActivity().finish();
                } else {
                    // Reached when the label is anything but the logout text, for example "登录". It
                    // opens the login screen with argument 0 and leaves this page open.
                    LoginActivity.start(getActivity(), 0);
                }
                break;
            default:
                break;
        }
    }

    /**
     * Returns false when the key was never written. The contains check gives the same result as
     * getBoolean's false default.
     */
    private boolean isWifiWatch() {
        if (mSharedPreferences.contains("wifi_watch")) {
            return mSharedPreferences.getBoolean("wifi_watch", false);
        } else {
            return false;
        }
    }

    /**
     * Same rule as isWifiWatch, applied to the download flag.
     */
    private boolean isWifiDownload() {
        if (mSharedPreferences.contains("wifi_download")) {
            return mSharedPreferences.getBoolean("wifi_download", false);
        } else {
            return false;
        }
    }
}
