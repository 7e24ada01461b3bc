/*
 * Fills a list screen with the logged-in user's training specials using two chained POST requests.
 * initData reads the user id from the "longs" shared preferences and calls getNextGrade.
 * getNextGrade shows the loading view, asks the server for the user's next grade and stores it in
 * grade; only after that does it call getData. getData posts the user id and grade, parses the
 * returned array into Special objects, passes them to the adapter and swaps the list and empty
 * views. Failures end in showLoadError or a toast, and the retry callback reruns initData;
 * initFindById must have created loadingView and the adapters first.
 */
package com.obdero.ebk.activity;

import android.content.SharedPreferences;
import android.support.v7.widget.LinearLayoutManager;
import android.util.Log;
import android.view.View;
import android.widget.LinearLayout;

import com.obdero.ebk.R;
import com.obdero.ebk.adapter.MyTrainingAdapter;
import com.obdero.ebk.entity.NetResultBean;
import com.obdero.ebk.entity.Special;
import com.obdero.ebk.entity.nextGrade;
import com.obdero.ebk.utils.BaseUtils;
import com.obdero.ebk.utils.GsonUtil;
import com.obdero.ebk.utils.NoDataUtil;
import com.obdero.ebk.utils.ToastUtil;
import com.obdero.ebk.view.LoadingView;
import com.github.jdsjlzx.recyclerview.LRecyclerView;
import com.github.jdsjlzx.recyclerview.LRecyclerViewAdapter;
import com.google.gson.Gson;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.zhy.http.okhttp.OkHttpUtils;
import com.zhy.http.okhttp.callback.StringCallback;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

import okhttp3.Call;

public class MyTrainingActivity extends BaseActivity implements NoDataUtil.IRetryClickListener {
    private MyTrainingAdapter adapter;

    private LRecyclerView lrv_mytraining_main;
    private LRecyclerViewAdapter viewadapter;
    private LinearLayoutManager linearLayoutManager = new LinearLayoutManager(this);
    /**
     * Filled by getData and handed whole to the adapter; the shown code appends to it and never
     * clears it.
     */
    private ArrayList<Special> mSpecials;
    private String userId;
    /**
     * String form of the server's next grade, set in getNextGrade before getData sends it.
     */
    private String grade;
    private SharedPreferences mSharedPreferences;
    private LinearLayout ll_empty;
    private LoadingView loadingView;

    @Override
    protected void initData() {
        mSharedPreferences = BaseUtils.getInstance().getSpInstance(this, "longs");
        // Falls back to an empty string when no "userid" entry is stored.
        userId = mSharedPreferences.getString("userid", "");
        Log.d("aaaa","initData: "+userId);
        // An empty id only triggers a toast; the grade request below still runs and sends the
        // empty id.
        if (userId.equals("")) {
            showToastShort("请先登录");
        }
        getNextGrade();
    }

    private void getNextGrade() {
        // Cancelled on every exit path: here on error or server failure, otherwise in getData's
        // callbacks once the list request ends.
        loadingView.show();
        Map<String, String> map = new HashMap<>();
        map.put("userId", userId);
        OkHttpUtils.post()
                .url("http://api.example:8100/rest/examApi/exercise/userNextGrade")
                .params(map)
                .build()
                .execute(new StringCallback() {
                    @Override
                    public void onError(Call call, Exception e, int id) {
                        loadingView.cancel();
                        showLoadError();
                    }

                    @Override
                    public void onResponse(String response, int id) {
                        // The response is first read into the NetResultBean envelope, which
                        // carries the success flag, message and data element.
                        NetResultBean netResultBean = GsonUtil.parseJsonWithGson(response.toString(), NetResultBean.class);
                        boolean success = netResultBean.isSuccess();
                        String message = netResultBean.getMessage();
                        if (success) {
                            JsonElement data = netResultBean.getData();
                            Gson gson = new Gson();
                            nextGrade nextGrade = gson.fromJson(data, nextGrade.class);
                            Log.d("aaaa","grade.getGrade(): "+nextGrade.getGrade());
                            // String.valueOf turns the parsed grade into request text, e.g. 3
                            // becomes "3".
                            grade = String.valueOf(nextGrade.getGrade());
                            // Called only here, so grade is always set before the list request;
                            // the loading view stays up until getData finishes.
                            getData();
                        } else {
                            loadingView.cancel();
                            ToastUtil.showMsgShort(mContext, message);
                        }
                    }
                });
    }

    @Override
    protected void initFindById() {
        setLeftAndRightVisible(true, false, getString(R.string.mytraining));
        setRightMsgBtnVisiable(false);
        ll_empty = (LinearLayout) findViewById(R.id.ll_empty);
        setLeftBtn(R.drawable.ic_back_write, "");
        rl_base_title.setBackgroundResource(R.color.mainColor);
        status_view.setBackgroundResource(R.color.mainColor);
        settitleColor(R.color.white);
        // Created here because getNextGrade calls show on it; loading before this setup would hit
        // a null field.
        loadingView = new LoadingView(base);
        mSpecials = new ArrayList<>();
        lrv_mytraining_main = (LRecyclerView) findViewById(R.id.lrv_mytraining_main);
        lrv_mytraining_main.setLayoutManager(linearLayoutManager);
        // Pull-to-refresh and load-more are both off, since the whole list arrives in one
        // response.
        lrv_mytraining_main.setPullRefreshEnabled(false);
        lrv_mytraining_main.setLoadMoreEnabled(false);
        adapter = new MyTrainingAdapter(this);
        // The LRecyclerViewAdapter wraps MyTrainingAdapter; data is fed to the inner adapter
        // through addDataList.
        viewadapter = new LRecyclerViewAdapter(adapter);
        lrv_mytraining_main.setAdapter(viewadapter);
    }

    @Override
    protected void setViewOnListener() {
        setLeftCallback(new LeftClickCallback() {
            @Override
            public void onLeftClick() {
                finish();
            }
        });


    }

    /**
     * Posts user id, grade and special id, with the id sent as decimal text (7 becomes "7"). On
     * success it only logs the data; on failure it toasts the server message.
     */
    private void getLatestQuestion(int specialId) {
        Map<String, String> map = new HashMap<>();
        map.put("userId", userId);
        map.put("grade", grade); //年级
        map.put("specialId", "" + specialId); //专项
        OkHttpUtils.post()
                .url("http://api.example:8100/rest/examApi/exercise/getLatestQuestion")
                .params(map)
                .build()
                .execute(new StringCallback() {
                    @Override
                    public void onError(Call call, Exception e, int id) {

                    }

                    @Override
                    public void onResponse(String response, int id) {
                        NetResultBean netResultBean = GsonUtil.parseJsonWithGson(response.toString(), NetResultBean.class);
                        boolean success = netResultBean.isSuccess();
                        String message = netResultBean.getMessage();
                        if (success) {
                            JsonElement data = netResultBean.getData();
                            Log.d("aaaa","onResponse: "+data.toString());
                        } else {
                            ToastUtil.showMsgShort(mContext, message);
                        }
                    }
                });
    }


    private void getData() {
        Map<String, String> map = new HashMap<>();
        map.put("userId", userId);
        map.put("grade", grade);
        OkHttpUtils.post()
                .url("http://api.example:8100/rest/examApi/exercise/userSpecialList")
                .params(map)
                .build()
                .execute(new StringCallback() {
                    @Override
                    public void onError(Call call, Exception e, int id) {
                        Log.d("aaaa","onError: "+e.getMessage());
                        loadingView.cancel();
                        showLoadError();
                    }

                    @Override
                    public void onResponse(String response, int id) {
                        // Cancelled before parsing, so the loading view is gone on both the
                        // success and failure branches.
                        loadingView.cancel();
                        Log.d("aaaa","onResponse: "+response);
                        NetResultBean netResultBean = GsonUtil.parseJsonWithGson(response.toString(), NetResultBean.class);
                        boolean success = netResultBean.isSuccess();
                        String message = netResultBean.getMessage();
                        if (success) {
                            JsonElement data = netResultBean.getData();
                            Log.d("aaaa","onResponse: "+data.toString());
                            // The data element is read as a JSON array, and each element is parsed
                            // into one Special.
                            JsonArray asJsonArray = data.getAsJsonArray();
                            for (int i = 0; i < asJsonArray.size(); i++) {
                                Gson gson = new Gson();
                                Special special = gson.fromJson(asJsonArray.get(i), Special.class);
                                mSpecials.add(special);
                            }
                            adapter.addDataList(mSpecials);
                            // Shows the list and hides the empty layout once the data has been
                            // added.
                            new NoDataUtil(base).changeSucessView(lrv_mytraining_main, ll_empty);
                        } else {
                            // Only this exact server message switches to the empty layout, using
                            // mode 3 and placeholder text. Every failure, this one included, still
                            // shows the message as a toast.
                            if (message.equals("已经没有更多的数据了")) {
                                NoDataUtil noDataUtil = new NoDataUtil(base);
                                noDataUtil.changeEmptyView(3, ll_empty, lrv_mytraining_main, "暂无练习");
                            }
                            ToastUtil.showMsgShort(mContext, message);
                        }
                    }
                });

    }





    private void showLoadError() {
        NoDataUtil noDataUtil = new NoDataUtil(base);
        // Replaces the list with the empty layout, passing 1 and no text instead of the 3 and
        // placeholder used for an empty result, then toasts a network-error notice.
        noDataUtil.changeEmptyView(1, ll_empty, lrv_mytraining_main, "");
        ToastUtil.showMsgShort(mContext, "网络错误，请重试");
    }

    @Override
    protected int setLayoutResID() {
        return R.layout.activity_mytraining;
    }

    @Override
    public void onDeleteBtnCilck() {
        initData();
    }

    @Override
    public void onClick(View v) {

    }
}
