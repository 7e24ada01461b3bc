/*
 * Login helpers keyed on the stored token. checkLogin runs the callback synchronously when a token
 * exists and otherwise starts UserIdentityActivity in a new task. logout clears the "longs"
 * preferences and then logs out of the chat, push and messaging SDKs, logging their results only.
 */
package com.obdero.ebk.utils;

import android.content.Context;
import android.content.Intent;
import android.util.Log;

import cn.jpush.android.api.JPushInterface;

import com.obdero.ebk.activity.UserIdentityActivity;
import com.obdero.ebk.common.AppSetting;
import com.hyphenate.chat.ChatClient;
import com.netease.nimlib.sdk.NIMClient;
import com.netease.nimlib.sdk.auth.AuthService;

/**
 * 用户工具类
 */
public class UserUtil {


    /**
     * 检查用户登录状态
     *
     * @param context  当前环境上下文
     * @param callback 当前用户登录回调
     */
    public static void checkLogin(Context context, Callback callback) {
        if (!isLogin(context)) {
            Intent intent = new Intent(context, UserIdentityActivity.class);
            // FLAG_ACTIVITY_NEW_TASK lets a non-Activity Context such as the application start the
            // screen.
            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            context.startActivity(intent);
        } else {
            // Runs on the caller's thread before checkLogin returns; Post.putUserId depends on
            // that timing.
            callback.callback();
        }
    }

    /**
     * 用户是否登录
     *
     * @param context 当前环境上下文
     * @return token不为空时返回true
     */
    public static boolean isLogin(Context context) {
        // A user counts as logged in whenever the stored token is not the empty string.
        return !BaseUtils.getInstance().getToken(context).equals("");
    }

    /**
     * 获取用户权限
     *
     * @return vip等级，未设置时为-1
     */
    public int getUserType() {
        // Unlike the other methods this is an instance method, so it needs a UserUtil object.
        return AppSetting.getAppSetting().getIntValue("vip", -1);
    }

    /**
     * 退出登录：清除本地信息并注销环信、极光、网易云信
     */
    public static void logout(Context context) {
        // 清除本地登录信息
        BaseUtils.getInstance().getSpInstance(context, "longs").edit().clear().apply();

        // 环信极光网易云信销毁

        ChatClient.getInstance().logout(true, new com.hyphenate.helpdesk.callback.Callback() {
            @Override
            public void onError(int i, String s) {

                Log.d("ChatClient", "onError: " + s);

            }

            @Override
            public void onSuccess() {
                Log.d("ChatClient", "onSuccess: ");
            }

            @Override
            public void onProgress(int i, String s) {

            }
        });
        // A null alias clears the push alias; the callback only logs the result.
        JPushInterface.setAlias(context, null, (i, s, set) -> {
            Log.d("删除极光alias", "删除极光alias: " + s);
        });
        NIMClient.getService(AuthService.class).logout();


    }


    /**
     * 用户登录回调
     */
    public interface Callback {
        void callback();
    }
}
