/*
 * Shows the user's finished courses in a list. onCreate reads the stored user id, and onCreateView
 * builds the list and its adapter, then calls setData. setData shows the loading view, pushes an
 * emptied mlist to the adapter and posts the user id to the studied-courses endpoint. The response
 * callback keeps only the first item for each course id and hands mlist to the adapter. A network
 * error, an unsuccessful result or an empty array shows the no-result layout instead. Both
 * callbacks return early while mNoResult is null, that is, before ButterKnife has bound the view
 * or after onDestroyView has unbound it.
 */
package com.obdero.ebk.fragment;

import android.content.SharedPreferences;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v7.widget.LinearLayoutManager;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.Unbinder;

import com.obdero.ebk.R;
import com.obdero.ebk.adapter.MyCourseAdapter;
import com.obdero.ebk.entity.MycourseItem;
import com.obdero.ebk.entity.NetResultBean;
import com.obdero.ebk.utils.BaseUtils;
import com.obdero.ebk.utils.GsonUtil;
import com.obdero.ebk.utils.ToastUtil;
import com.obdero.ebk.view.LoadingView;
import com.github.jdsjlzx.recyclerview.LRecyclerView;
import com.github.jdsjlzx.recyclerview.LRecyclerViewAdapter;
import com.google.gson.Gson;
import com.google.gson.JsonArray;
import com.zhy.http.okhttp.OkHttpUtils;
import com.zhy.http.okhttp.callback.StringCallback;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import okhttp3.Call;

/**
 * 已完成
 */

public class FinishFragment extends Fragment {

    private static final String ARG_PARAM1 = "param1";

    /**
     * Filled by FinishFragment_ViewBinding when ButterKnife.bind runs in onCreateView, and set
     * back to null on unbind, so the network callbacks use a null value here as the sign that no
     * view is attached.
     */
    @BindView(R.id.no_result)
    RelativeLayout mNoResult;
    private LRecyclerView lrv_coupon;
    private MyCourseAdapter adapter;
    private LRecyclerViewAdapter viewadapter;
    private LinearLayoutManager linearLayoutManager = new LinearLayoutManager(getContext());
    private String userId;
    private LoadingView mLoadingView;
    private SharedPreferences mSharedPreferences;
    /**
     * Holds the parsed items from the latest request; setData clears it before every request so
     * that reloading the view does not stack old items onto new ones.
     */
    private ArrayList<MycourseItem> mlist = new ArrayList<>();
    Unbinder unbinder;

    /**
     * Posts userId as a form parameter and fills the list from the server's data array.
     */
    private void getStudyed() {
        Map<String, String> params = new HashMap<>();
        params.put("userId", userId);
        OkHttpUtils.post()
                .url("http://api.server.example:8100/rest/myCourseApi/studyed")
                .params(params)
                .build()
                .execute(new StringCallback() {
                    @Override
                    public void onError(Call call, Exception e, int id) {
                        Log.d("aaa", "onError" + e.getMessage());
                        // The loading view is dismissed before the null check so it is closed even
                        // when the view is already gone.
                        mLoadingView.cancel();
                        if (mNoResult == null) {
                            return;
                        }
                        mNoResult.setVisibility(View.VISIBLE);
                        lrv_coupon.setVisibility(View.GONE);
                    }

                    @Override
                    public void onResponse(String response, int id) {
                        mLoadingView.cancel();
                        if (mNoResult == null) {
                            return;
                        }
                        // The result envelope carries a success flag, a message and a data element
                        // that is read as a JSON array of course items.
                        NetResultBean netResultBean = GsonUtil.parseJsonWithGson(response.toString(), NetResultBean.class);
                        boolean success = netResultBean.isSuccess();
                        String message = netResultBean.getMessage();
                        if (success) {
                            JsonArray gsonlist = netResultBean.getData().getAsJsonArray();
                            // An empty array shows the no-result layout; the loop below then runs
                            // zero times and the adapter still receives the empty mlist.
                            if (gsonlist.size() == 0) {
                                mNoResult.setVisibility(View.VISIBLE);
                                lrv_coupon.setVisibility(View.GONE);
                            }
                            // course ids already added, to skip duplicates
                            List<Object> list = new ArrayList<>();

                            for (int i = 0; i < gsonlist.size(); i++) {
                                MycourseItem mycourseItem = new Gson().fromJson(gsonlist.get(i), MycourseItem.class);
                                // Duplicates are detected by course id, not by whole item: for ids
                                // 7, 9, 7 the list becomes [7, 9] and mlist keeps the first item
                                // with id 7 and the item with id 9.
                                if (!list.contains(mycourseItem.getCourseId())) {
                                    list.add(mycourseItem.getCourseId());
                                    mlist.add(mycourseItem);
                                }
                            }
                            adapter.addDataList(mlist);

                        } else {
                            // On an unsuccessful result the server's message is shown as a toast
                            // and the list is replaced by the no-result layout.
                            ToastUtil.showMsgShort(getActivity(), message);
                            mNoResult.setVisibility(View.VISIBLE);
                            lrv_coupon.setVisibility(View.GONE);
                        }
                    }
                });
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        mLoadingView = new LoadingView(getActivity());
        mSharedPreferences = BaseUtils.getInstance().getSpInstance(getActivity(), "longs");
        // Falls back to an empty string when no user id has been stored, and that value is still
        // sent with the request.
        userId = mSharedPreferences.getString("userid", "");
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.mycourse_viewpager, null);
        lrv_coupon = (LRecyclerView) view.findViewById(R.id.lrv_mycourse_viewpager);
        // Re-created here, where the fragment is attached and getContext returns the hosting
        // activity.
        linearLayoutManager = new LinearLayoutManager(getContext());
        lrv_coupon.setLayoutManager(linearLayoutManager);
        // Pull-to-refresh and load-more are off, so the list is loaded only once each time the
        // view is created.
        lrv_coupon.setPullRefreshEnabled(false);
        lrv_coupon.setLoadMoreEnabled(false);
        adapter = new MyCourseAdapter(getContext());
        viewadapter = new LRecyclerViewAdapter(adapter);
        lrv_coupon.setAdapter(viewadapter);
        // The request starts before ButterKnife.bind runs; the callbacks' null check on mNoResult
        // covers a response that arrives before binding.
        setData();
        unbinder = ButterKnife.bind(this, view);
        return view;
    }

    /**
     * Resets the adapter with an empty list before the request so stale rows are not shown while
     * loading.
     */
    private void setData() {
        mLoadingView.show();
        mlist.clear();
        adapter.addDataList(mlist);
        getStudyed();
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Unbinding sets mNoResult to null; a second unbind on the same binder throws
        // IllegalStateException.
        unbinder.unbind();
    }

}
