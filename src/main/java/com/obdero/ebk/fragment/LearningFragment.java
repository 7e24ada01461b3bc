/*
 * Shows the courses the signed-in user is currently studying, in a list with pull-to-refresh and
 * load-more turned off. onCreate reads the user id from the shared preferences named "longs" and
 * creates the loading dialog. onCreateView builds the list and sends one POST request, and its
 * callback either fills the list or reveals the no-result panel. onDestroyView unbinds the panel,
 * which sets it to null, so both callbacks test it for null before touching any view.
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
import com.google.gson.JsonElement;
import com.zhy.http.okhttp.OkHttpUtils;
import com.zhy.http.okhttp.callback.StringCallback;
import com.zhy.http.okhttp.request.RequestCall;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import okhttp3.Call;

/**
 * 在学课程Fragment
 */
public class LearningFragment extends Fragment {

    /**
     * Shown in place of the list when the request fails, when the server reports failure, or when
     * it returns no courses.
     */
    @BindView(R.id.no_result)
    RelativeLayout mNoResult;
    Unbinder unbinder;
    private String userId;
    private SharedPreferences mSharedPreferences;
    private LinearLayoutManager linearLayoutManager = new LinearLayoutManager(getContext());
    private MyCourseAdapter adapter;
    private LRecyclerViewAdapter viewadapter;
    /**
     * Reused across responses: it is cleared and refilled with one item per distinct course id
     * before being handed to the adapter.
     */
    private ArrayList<MycourseItem> mlist=new ArrayList<>();

    private LoadingView mLoadingView;

    private static final String ARG_PARAM1 = "param1";
    private LRecyclerView lrv_coupon;


    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        mLoadingView = new LoadingView(getActivity());
        mSharedPreferences = BaseUtils.getInstance().getSpInstance(getActivity(), "longs");
        // Falls back to an empty string when no id was saved; the request is still sent, with that
        // empty userId.
        userId = mSharedPreferences.getString("userid", "");
    }
    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.mycourse_viewpager, null);
        lrv_coupon = (LRecyclerView) view.findViewById(R.id.lrv_mycourse_viewpager);
        // Replaces the manager created when the field was initialised, now that the fragment has a
        // context.
        linearLayoutManager = new LinearLayoutManager(getContext());
        lrv_coupon.setLayoutManager(linearLayoutManager);
        lrv_coupon.setPullRefreshEnabled(false);
        lrv_coupon.setLoadMoreEnabled(false);
        adapter = new MyCourseAdapter(getContext());
        viewadapter = new LRecyclerViewAdapter(adapter);
        lrv_coupon.setAdapter(viewadapter);
        setData();
        // Fills mNoResult and stores the Unbinder that onDestroyView calls.
        unbinder = ButterKnife.bind(this, view);
        return view;
    }

    private void getStudying() {
        // Both onError and onResponse dismiss this dialog, so it closes whichever way the request
        // ends.
        mLoadingView.show();
        Map<String, String> params = new HashMap<String, String>();
        params.put("userId", userId);
        RequestCall build = OkHttpUtils.post().url("http://api.example:8100/rest/myCourseApi/studying").params(params).build();
        build.execute(new StringCallback() {
            @Override
            public void onError(Call call, Exception e, int id) {
                Log.d("aaa", "onError"+e.getMessage());
                mLoadingView.cancel();
                if (mNoResult != null) {
                    mNoResult.setVisibility(View.VISIBLE);
                    lrv_coupon.setVisibility(View.GONE);
                }
            }

            @Override
            public void onResponse(String response, int id) {
                mLoadingView.cancel();
                if (mNoResult == null) {
                    return;
                }
                // Parses the generic envelope; when success is true, the course array is in its
                // data element.
                NetResultBean netResultBean = GsonUtil.parseJsonWithGson(response.toString(), NetResultBean.class);
                boolean success = netResultBean.isSuccess();
                String message = netResultBean.getMessage();
                if (success) {
                    JsonElement data = netResultBean.getData();
                    Log.d("aaaa","getStudying: "+data.toString());
                    JsonArray data1 = data.getAsJsonArray();
                    // An empty array shows the no-result panel, but execution continues: the loop
                    // adds nothing and the adapter receives an empty list.
                    if (data1.size()==0){
                        mNoResult.setVisibility(View.VISIBLE);
                        lrv_coupon.setVisibility(View.GONE);
                    }
                    // course ids already added, to skip duplicate courses
                    List<Object> list1 = new ArrayList<>();
                    mlist.clear();


                    // Keeps the first item for each course id, in server order. For ids 5, 7, 5
                    // the list gets the items for 5 and 7, and the second 5 is dropped; contains
                    // compares ids with equals.
                    for (int i = 0; i < data1.size(); i++) {
                        MycourseItem mycourseItem = new Gson().fromJson(data1.get(i), MycourseItem.class);
                        if (!list1.contains(mycourseItem.getCourseId())){
                            list1.add(mycourseItem.getCourseId());
                            mlist.add(mycourseItem);
                        }
                    }

                    adapter.addDataList(mlist);
                } else {
                    // On failure the server's message is shown as a toast and the list is hidden.
                    ToastUtil.showMsgShort(getActivity(), message);
                    mNoResult.setVisibility(View.VISIBLE);
                    lrv_coupon.setVisibility(View.GONE);
                }
            }
        });
    }

    /**
     * Private, and called only from onCreateView, so the list loads once per view creation.
     */
    private void setData() {
        getStudying();
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        unbinder.unbind();
    }
}
