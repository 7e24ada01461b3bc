/*
 * Logs the user into two chat services whenever a broadcast arrives, and announces each successful
 * login with a local EMCListenner broadcast. The helpdesk ChatClient login runs only when no
 * earlier session exists. It uses the phone saved in the longs preferences and a fixed password;
 * if that login fails, the account is registered and the login is repeated. The NetEase IM login
 * runs on every broadcast and takes its phone and token from AppSetting.
 */
package com.obdero.ebk.receive;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.support.v4.content.LocalBroadcastManager;
import android.util.Log;

import com.obdero.ebk.common.AppSetting;
import com.obdero.ebk.utils.BaseUtils;
import com.hyphenate.chat.ChatClient;
import com.hyphenate.helpdesk.callback.Callback;
import com.netease.nimlib.sdk.NIMClient;
import com.netease.nimlib.sdk.RequestCallback;
import com.netease.nimlib.sdk.auth.AuthService;
import com.netease.nimlib.sdk.auth.LoginInfo;

/**
 * 这个广播的作用是为了完成聊天程序的注册和登录的，登录成功之后，它会带一个标记给我们的主页面是否可以打开聊天模块
 */

public class LoginRegisterReceiver extends BroadcastReceiver {
    public static final String TAG = "LoginRegisterReceiver";
    public static final String ACTION_LOGIN = "login";
    public static final String ACTION_REGISTER = "register";
    public static final String ACTION_KEY = "LoginRegisterReceiver";

    /**
     * Loaded lazily on the first broadcast and reused by later calls on the same receiver
     * instance, including from registerChat's callback.
     */
    private SharedPreferences mSharedPreferences;

    @Override
    public void onReceive(final Context context, final Intent intent) {
        if (mSharedPreferences == null)
            mSharedPreferences = BaseUtils.getInstance().getSpInstance(context, "longs");
        // Only the helpdesk login is skipped when a session already exists; the NetEase login
        // further down runs regardless.
        if (!ChatClient.getInstance().isLoggedInBefore()) {
            // An empty string is used as the user id when no phone has been saved.
            final String userId = mSharedPreferences.getString("phone", "");
            ChatClient.getInstance().login(userId, "YOUR_CHAT_PASSWORD", new Callback() {
                @Override
                public void onSuccess() {
                    Log.d(TAG, "onSuccess: 登陆成功");
                    // The NetEase success path sends the same action, so one incoming broadcast
                    // can produce two EMCListenner broadcasts.
                    LocalBroadcastManager.getInstance(context).sendBroadcast(new Intent("EMCListenner"));
                }

                @Override
                public void onError(int code, String message) {
                    Log.d(TAG, "onError: " + message);
                    // Every login error, whatever its code, is handled as an unregistered account:
                    // register with the same id and password, then log in again.
                    registerChat(context, userId, "YOUR_CHAT_PASSWORD");
                }

                @Override
                public void onProgress(int progress, String status) {

                }
            });
        }
        //        网易im
        LoginInfo l = new LoginInfo(AppSetting.getAppSetting().getStringValue("phone", ""), AppSetting.getAppSetting().getStringValue("token", ""));
        // Success sends the same EMCListenner broadcast as the helpdesk login; failures and
        // exceptions are only logged, with no retry.
        RequestCallback<LoginInfo> callback = new RequestCallback<LoginInfo>() {
            @Override
            public void onSuccess(LoginInfo loginInfo) {
                Log.d(TAG, "onSuccess: 网易IM登录成功");
                LocalBroadcastManager.getInstance(context).sendBroadcast(new Intent("EMCListenner"));
            }

            @Override
            public void onFailed(int i) {
                Log.d(TAG, "onSuccess: 网易IM登录失败" + i);
            }

            @Override
            public void onException(Throwable throwable) {
                Log.d(TAG, "onSuccess: 网易IM登录失败" + throwable.getMessage());
            }
        };

        // The credentials in l come from AppSetting's phone and token, not from the longs
        // preferences, and each becomes an empty string when missing.
        NIMClient.getService(AuthService.class).login(l)
                .setCallback(callback);
    }

    /**
     * Registers the helpdesk account and, on success, logs in again with the phone reread from
     * mSharedPreferences. A failed registration or a failed second login is only logged, so no
     * EMCListenner broadcast is sent.
     */
    private void registerChat(final Context context, final String phone, final String password) {
        ChatClient.getInstance().register(phone, password, new Callback() {
            @Override
            public void onProgress(int progress, String status) {
                Log.e("onProgress=", progress + status);

            }

            @Override
            public void onError(int code, String error) {
                Log.e("onError=>", "code=" + code + ", msg=" + error);
            }

            @Override
            public void onSuccess() {
                final String userId = mSharedPreferences.getString("phone", "");
                ChatClient.getInstance().login(userId, "YOUR_CHAT_PASSWORD", new Callback() {
                    @Override
                    public void onSuccess() {
                        Log.d(TAG, "onSuccess: 登陆成功");
                        LocalBroadcastManager.getInstance(context).sendBroadcast(new Intent("EMCListenner"));
                    }

                    @Override
                    public void onError(int code, String message) {
                        Log.d(TAG, "onError: " + message);
                    }

                    @Override
                    public void onProgress(int progress, String status) {

                    }
                });
            }
        });
    }
}
