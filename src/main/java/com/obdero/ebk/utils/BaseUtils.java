/*
 * Shared helpers used across the app: a singleton accessor, a status-bar height lookup, a ListView
 * sizing helper, and login and chat logic. Login state is read from a token kept in the "longs"
 * SharedPreferences file, and the same file supplies the phone number used as the chat user id.
 * showClientChatView sends logged-out users to LoginActivity. Otherwise it opens the helpdesk chat
 * screen: directly when ChatClient already has a session, or after a login, with registerChat
 * registering and logging in again when that login fails. User type and VIP status are read from
 * AppSetting.
 */
package com.obdero.ebk.utils;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.support.v4.content.LocalBroadcastManager;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListAdapter;
import android.widget.ListView;

import com.obdero.ebk.activity.LoginActivity;
import com.obdero.ebk.common.AppSetting;
import com.obdero.ebk.view.LoadingView;
import com.hyphenate.chat.ChatClient;
import com.hyphenate.helpdesk.callback.Callback;
import com.hyphenate.helpdesk.easeui.util.IntentBuilder;

/**
 * 描述：共通类
 */

public class BaseUtils {

    /**
     * SingletonHolder 是主动实例化,线程安全,虚拟机已经保证了,他写在内部的属性是 static 的,不需要加 volatile ,也不需要加 synchronized ,写法简单
     */
    private static class SingletonHolder {
        private static BaseUtils instance = new BaseUtils();
    }

    /**
     * Every call returns the same instance; BaseUtils has no fields, so the instance carries no
     * state of its own.
     */
    public static BaseUtils getInstance() {
        return SingletonHolder.instance;
    }

    /**
     * Reads the status_bar_height id from the internal com.android.internal.R$dimen class by
     * reflection, then turns it into pixels through the context's resources. If the class, field
     * or resource can't be found, the exception is printed and 0 is returned, so callers must
     * handle 0.
     */
    public static int getStatusBarHeight(final Context context) {
        int result = 0;
        int resourceId = 0;
        try {
            Class<?> c = Class.forName("com.android.internal.R$dimen");
            // The field holds an int resource id; it is read through a throwaway instance and
            // parsed back from its string form.
            resourceId = Integer.parseInt(c.getField("status_bar_height").get(c.newInstance()).toString());
            result = context.getResources().getDimensionPixelSize(resourceId);
        } catch (Exception e) {
            e.printStackTrace();
        }

        return result;
    }

    public static void setListViewHeightBasedOnChildren(ListView listView, int tag) {
        // 获取ListView对应的Adapter
        ListAdapter listAdapter = listView.getAdapter();
        // Without an adapter the list keeps its current height.
        if (listAdapter == null) {
            return;
        }

        int totalHeight = 0;
        for (int i = 0, len = listAdapter.getCount(); i < len; i++) { // listAdapter.getCount()返回数据项的数目
            // Each row is built with no recycled view, so an adapter with N items inflates N views
            // just to measure them.
            View listItem = listAdapter.getView(i, null, listView);
            // Passing 0 for both specs means UNSPECIFIED, so each row reports its natural height
            // whatever the list's width.
            listItem.measure(0, 0); // 计算子项View 的宽高
            totalHeight += listItem.getMeasuredHeight(); // 统计所有子项的总高度
        }

        ViewGroup.LayoutParams params = listView.getLayoutParams();
        // Dividers sit only between rows: 3 rows of 100px with a 2px divider give 300 + 2*2 =
        // 304px, and Math.max keeps an empty adapter at 0. The list must already have layout
        // params, because their height is written directly.
        params.height = totalHeight + (listView.getDividerHeight() * Math.max(0, listAdapter.getCount() - 1));
        listView.setLayoutParams(params);
    }


    /**
     * 返回保存token的sp对象
     */
    public SharedPreferences getSpInstance(Context context, String name) {
        // MODE_PRIVATE limits the file to this app.
        return context.getSharedPreferences(name, Context.MODE_PRIVATE);
    }


    /**
     * 方法描述：返回保存好的token值
     *
     * @param context
     * @return token
     */
    public String getToken(Context context) {
        // A missing token comes back as "", which isLogin reads as logged out.
        SharedPreferences sp = getSpInstance(context, "longs");
        return sp.getString("token", "");
    }


    /**
     * The callbacks run later, so context, titleName and loadingView are captured as finals. On
     * the login, chat and reported-error paths, the loading view is cancelled before the next
     * screen or message appears.
     */
    public void showClientChatView(final Context context, final String titleName, final LoadingView loadingView) {
        if (!isLogin(context)) {
            loadingView.cancel();
            LoginActivity.start(context, 0);
        } else {
            if (ChatClient.getInstance().isLoggedInBefore()) {
                loadingView.cancel();
                // The chat screen opens only from checkLogin's callback.
                UserUtil.checkLogin(context, new UserUtil.Callback() {
                                    @Override
                                    public void callback() {
                                        Intent intent = new IntentBuilder(context)
                                                .setServiceIMNumber("YOUR_SERVICE_IM_NUMBER")
                                                .setTitleName(titleName)
                                                .build();
                                        context.startActivity(intent);
                                    }
                                }
                );
            } else {
                try {
                    // The saved "phone" value is the chat user id; it is "" if none was saved.
                    final String userId = BaseUtils.getInstance().getSpInstance(context, "longs").getString
                            ("phone", "");
                    Log.e("loginChat=>", "userId=" + userId);
                    ChatClient.getInstance().login(userId, "YOUR_CHAT_PASSWORD", new com.hyphenate.helpdesk.callback.Callback() {
                        @Override
                        public void onSuccess() {
                            Log.e("loginChat=>", "onSuccess");
                            loadingView.cancel();
                            Intent intent = new IntentBuilder(context)
                                    .setServiceIMNumber("YOUR_SERVICE_IM_NUMBER")
                                    .setTitleName(titleName)
                                    .build();
                            context.startActivity(intent);
                        }

                        // Any login error code leads to registerChat with the same id; that method
                        // then logs in again once registration succeeds.
                        @Override
                        public void onError(int i, String s) {
                            //注册聊天对象
                            registerChat(context, userId, titleName, loadingView);
                        }

                        @Override
                        public void onProgress(int i, String s) {

                        }
                    });
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }
    }

    /**
     * Registers userId with the chat client, then logs in with the phone number read again from
     * the same preferences key. On success it opens the chat screen; a failure in either step
     * cancels loading, logs the error and shows a toast.
     */
    private void registerChat(final Context context, String userId, final String titleName, final LoadingView
            loadingView) {
        ChatClient.getInstance().register(userId, "YOUR_CHAT_PASSWORD", new com.hyphenate.helpdesk.callback.Callback() {
            @Override
            public void onSuccess() {
                String phone = BaseUtils.getInstance().getSpInstance(context, "longs").getString("phone", "");
                ChatClient.getInstance().login(phone, "YOUR_CHAT_PASSWORD", new com.hyphenate.helpdesk.callback.Callback() {
                    // Only this login path sends the local "EMCListenner" broadcast before opening
                    // chat; the direct login in showClientChatView does not send it.
                    @Override
                    public void onSuccess() {
                        //IM登录成功后发出广播
                        LocalBroadcastManager.getInstance(context).sendBroadcast(new Intent("EMCListenner"));
                        loadingView.cancel();
                        Intent intent = new IntentBuilder(context)
                                .setServiceIMNumber("YOUR_SERVICE_IM_NUMBER")
                                .setTitleName(titleName)
                                .build();
                        context.startActivity(intent);
                    }

                    @Override
                    public void onError(int i, String msg) {
                        loadingView.cancel();
                        Log.e("loginChat.onError=>", msg);

                        ToastUtil.show(context, "连接环信客服失败");
                    }

                    @Override
                    public void onProgress(int i, String s) {
                    }
                });


            }

            @Override
            public void onError(int i, String s) {
                // A registration failure cancels loading, is logged and shows a toast.
                loadingView.cancel();
                Log.e("onError=>", "code=" + i + ", msg=" + s);
                ToastUtil.show(context, "连接环信客服失败");
            }

            // Registration progress is only logged.
            @Override
            public void onProgress(int i, String s) {
                Log.e("onProgress=", i + s);


            }
        });
    }


    /**
     * 方法描述：判断用户是否为登录状态
     *
     * @param context
     * @return boolean 为true则说明为登录,false为未登录
     **/
    public boolean isLogin(Context context) {

        // Any non-empty saved token counts as logged in; its content isn't checked.
        if (getInstance().getToken(context).equals("")) {
            return false;
        } else {
            return true;
        }
    }


    /**
     * 获取用户类型 User Type
     */
    public int getUserType() {
        // Reads "user_type" from AppSetting, with 0 passed as the default.
        return AppSetting.getAppSetting().getIntValue("user_type", 0);
    }


    /**
     * 是否是VIP用户
     *
     * @return
     */
    public boolean isVip() {
        // Any positive "vip" value counts as VIP; 0 or a negative value doesn't.
        return AppSetting.getAppSetting().getIntValue("vip", 0) > 0;
    }


}
