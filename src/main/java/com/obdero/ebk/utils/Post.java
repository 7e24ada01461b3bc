/*
 * Sends form-encoded POST requests through OkHttpUtils, collecting parameters in a per-instance
 * map. Use it fluently: with(context) or with2(context), then put, putToken, putGrade or
 * putUserId, then url(), then one go overload. Every go overload parses the body into
 * NetResultBean and, on success, hands only its data element to the callback. The overloads differ
 * in what surrounds the call: showing and cancelling a LoadingView, ending a BGARefreshLayout,
 * reporting failures through fialedInterface, or signalling an exhausted list through
 * goInterface2.onNothing. Token, grade and user id are read from the "longs" SharedPreferences.
 */
package com.obdero.ebk.utils;

import android.content.Context;
import android.content.SharedPreferences;
import android.util.Log;
import android.widget.Toast;

import cn.bingoogolapple.refreshlayout.BGARefreshLayout;

import com.obdero.ebk.entity.NetResultBean;
import com.obdero.ebk.view.LoadingView;
import com.google.gson.JsonElement;
import com.zhy.http.okhttp.OkHttpUtils;
import com.zhy.http.okhttp.builder.PostFormBuilder;
import com.zhy.http.okhttp.callback.StringCallback;

import java.util.HashMap;
import java.util.Map;

import okhttp3.Call;

public class Post {
    private static final String BASE_URL = "http://api.example:8100/";
    /**
     * Per instance, so each Post keeps its own parameters. Finish building and send one request
     * before creating the next Post.
     */
    private Map<String, String> map;
    /**
     * Must be set before go; every go overload logs and returns without sending while it is null.
     */
    private String mUrl;
    private Context mContext;
    /**
     * Filled only by the Context constructor; putToken, putGrade and putUserId read it, so they
     * need an instance made by with(context).
     */
    private SharedPreferences mSharedPreferences;
    /**
     * Read only by go(goInterface): when true, a failed server result is shown as a toast. The
     * other overloads ignore it.
     */
    private boolean showHint = true;

     /**
      * Leaves mContext and mSharedPreferences null; with2 uses this constructor.
      */
     Post() {
        map = new HashMap<>();
    }

     Post(Context context) {
        map = new HashMap<>();
        this.mContext = context;
        mSharedPreferences = BaseUtils.getInstance().getSpInstance(mContext, "longs");
    }

    public static Post with(Context context) {
        return new Post(context);
    }
    /**
     * Discards context; the returned instance has neither a Context nor preferences.
     */
    public static Post with2(Context context) {
        return new Post();
    }

    /**
     * A repeated key replaces the earlier value, since the map is a HashMap.
     */
    public Post put(String key, String value) {
        map.put(key, value);
        return this;
    }

    public Post putToken() {
        // Sends an empty string when no token is stored.
        map.put("token", mSharedPreferences.getString("token", ""));
        Log.d("aaaaaaa", "putToken");
        return this;
    }

    public Post putGrade() {
        // The int stored under "level" is sent as text, for example 3 becomes "3"; it is "-1" when
        // absent.
        map.put("grade", String.valueOf(mSharedPreferences.getInt("level", -1)));
        return this;
    }

    public Post setShowHint(boolean showHint) {
        this.showHint = showHint;
        return this;
    }

    public Post url(String url) {
        this.mUrl = url;
        return this;
    }

    public Post putUserId() {
        // userId is added only when checkLogin finds a token, because the callback then runs
        // synchronously. Otherwise the identity screen opens and the request is sent without
        // userId.
        UserUtil.checkLogin(mContext, () -> {
            map.put("userId", mSharedPreferences.getString("userid", ""));
        });
        return this;
    }


    /**
     * A network error is only logged. A server-side failure shows its message as a toast when
     * showHint is true.
     */
    public void go(goInterface goInterface) {
        if (mUrl == null) {
            Log.d("aaaa", "Post: 请设置您的请求地址");
            return;
        }
        OkHttpUtils.post().url(mUrl).params(map).build().execute(new StringCallback() {
            @Override
            public void onError(Call call, Exception e, int id) {
                Log.d("aaaa:", "onError:" + e.getMessage());
            }

            @Override
            public void onResponse(String response, int id) {
                Log.d("aaaa:", "response:" + response);
                NetResultBean netResultBean = GsonUtil.parseJsonWithGson(response.toString(), NetResultBean.class);
                boolean success = netResultBean.isSuccess();
                String message = netResultBean.getMessage();
                // Only data is passed on; message is used only to report failure.
                if (success) {
                    JsonElement data = netResultBean.getData();
                    goInterface.getJsonElement(data);
                }else {
                    if (showHint){

                    ToastUtil.showMsgShort(mContext,message);
                    }
                }
            }
        });
    }

    /**
     * Shows the loading view before sending and cancels it on both error and response, before the
     * callback runs. A server-side failure is silent here.
     */
    public void go(LoadingView loadingView, goInterface goInterface) {
        if (mUrl == null) {
            Log.d("aaaa", "Post: 请设置您的请求地址");
            return;
        }
        loadingView.show();
        OkHttpUtils.post().url(mUrl).params(map).build().execute(new StringCallback() {
            @Override
            public void onError(Call call, Exception e, int id) {
                loadingView.cancel();
                Log.d("aaaa:", "onError:" + e.getMessage());
            }

            @Override
            public void onResponse(String response, int id) {
                Log.d("aaaa:", "response:" + response);
                loadingView.cancel();
                NetResultBean netResultBean = GsonUtil.parseJsonWithGson(response.toString(), NetResultBean.class);
                boolean success = netResultBean.isSuccess();
                String message = netResultBean.getMessage();
                if (success) {
                    JsonElement data = netResultBean.getData();
                    goInterface.getJsonElement(data);
                }
            }
        });
    }

    /**
     * Like the overload above, but always shows the server's message as a toast on failure,
     * whatever showHint is, and never calls onNothing.
     */
    public void go(LoadingView loadingView, goInterface2 goInterface) {
        if (mUrl == null) {
            Log.d("aaaa", "Post: 请设置您的请求地址");
            return;
        }
        loadingView.show();
        OkHttpUtils.post().url(mUrl).params(map).build().execute(new StringCallback() {
            @Override
            public void onError(Call call, Exception e, int id) {
                loadingView.cancel();
                Log.d("aaaa:", "onError:" + e.getMessage());
            }

            @Override
            public void onResponse(String response, int id) {
                Log.d("aaaa:", "response:" + response);
                loadingView.cancel();
                NetResultBean netResultBean = GsonUtil.parseJsonWithGson(response.toString(), NetResultBean.class);
                boolean success = netResultBean.isSuccess();
                String message = netResultBean.getMessage();
                if (success) {
                    JsonElement data = netResultBean.getData();
                    goInterface.getJsonElement(data);
                }else {
                    Toast.makeText(mContext, message, Toast.LENGTH_SHORT).show();
                    loadingView.cancel();
                }

            }
        });
    }

    /**
     * Ends both refresh and load-more on the layout after an error or a response. Server-side
     * failures are silent.
     */
    public void go(BGARefreshLayout refreshLayout, goInterface goInterface) {
        if (mUrl == null) {
            Log.d("aaaa", "Post: 请设置您的请求地址");
            return;
        }
        OkHttpUtils.post().url(mUrl).params(map).build().execute(new StringCallback() {
            @Override
            public void onError(Call call, Exception e, int id) {
                closeRefresh(refreshLayout);
                Log.d("aaaa:", "onError:" + e.getMessage());
            }

            @Override
            public void onResponse(String response, int id) {
                Log.d("aaaa:", "response:" + response);
                closeRefresh(refreshLayout);
                NetResultBean netResultBean = GsonUtil.parseJsonWithGson(response.toString(), NetResultBean.class);
                boolean success = netResultBean.isSuccess();
                String message = netResultBean.getMessage();
                if (success) {
                    JsonElement data = netResultBean.getData();
                    goInterface.getJsonElement(data);
                }
            }
        });
    }

    /**
     * Ending both states lets one helper serve pull-to-refresh and load-more requests alike.
     */
    private void closeRefresh(BGARefreshLayout refreshLayout) {
        refreshLayout.endRefreshing();
        refreshLayout.endLoadingMore();
    }

    /**
     * Sends transport errors (the exception message) and server failures (the server message) to
     * fialed.failed, with no toast and no showHint check.
     */
    public void go(goInterface goInterface,fialedInterface fialed) {
        if (mUrl == null) {
            Log.d("aaaa", "Post: 请设置您的请求地址");
            return;
        }
        OkHttpUtils.post().url(mUrl).params(map).build().execute(new StringCallback() {
            @Override
            public void onError(Call call, Exception e, int id) {
                Log.d("aaaa:", "onError:" + e.getMessage());
                fialed.failed(e.getMessage());
            }

            @Override
            public void onResponse(String response, int id) {
                Log.d("aaaa:", "response:" + response);
                NetResultBean netResultBean = GsonUtil.parseJsonWithGson(response.toString(), NetResultBean.class);
                boolean success = netResultBean.isSuccess();
                String message = netResultBean.getMessage();
                if (success) {
                    JsonElement data = netResultBean.getData();
                    goInterface.getJsonElement(data);
                }else {
                   fialed.failed(message);
                }
            }
        });
    }
    /**
     * onNothing fires only when a failed result's message contains "没有更多了"; other server failures
     * and network errors just end the refresh.
     */
    public void go(BGARefreshLayout refreshLayout, goInterface2 goInterface) {
        if (mUrl == null) {
            Log.d("aaaa", "Post: 请设置您的请求地址");
            return;
        }
        OkHttpUtils.post().url(mUrl).params(map).build().execute(new StringCallback() {
            @Override
            public void onError(Call call, Exception e, int id) {
                closeRefresh(refreshLayout);
                Log.d("aaaa:", "onError:" + e.getMessage());
            }

            @Override
            public void onResponse(String response, int id) {
                Log.d("aaaa:", "response:" + response);
                closeRefresh(refreshLayout);
                NetResultBean netResultBean = GsonUtil.parseJsonWithGson(response.toString(), NetResultBean.class);
                boolean success = netResultBean.isSuccess();
                String message = netResultBean.getMessage();
                if (success) {
                    JsonElement data = netResultBean.getData();
                    goInterface.getJsonElement(data);
                }else {
                    if (message.contains("没有更多了")){
                        goInterface.onNothing();
                    }
                }
            }
        });
    }

    public interface goInterface {
        void getJsonElement(JsonElement data);
    }
    /**
     * Adds onNothing for paged lists, which only the refresh-layout overload calls.
     */
    public interface goInterface2 {
        void getJsonElement(JsonElement data);
        void onNothing();
    }
    /**
     * Receives either an exception message or a server message, depending on which path failed.
     */
    public interface fialedInterface {
        void failed(String message);
    }


}
