/*
 * Shows the user's browsing history in a load-more list fed by a paged POST request. initData
 * sends the current page together with the user id from the longs preferences and a token from
 * BaseUtils. It parses the JSON result and passes the items to HistoryAdapter, which
 * LRecyclerViewAdapter wraps so the list can show its footer. The load-more listener advances page
 * before calling initData, and the callbacks move it back on some failures, so page and the footer
 * state are shared between them.
 */
package com.obdero.ebk.activity;

import android.content.SharedPreferences;
import android.support.v7.widget.DividerItemDecoration;
import android.support.v7.widget.LinearLayoutManager;
import android.util.Log;
import android.view.View;
import android.widget.LinearLayout;

import com.obdero.ebk.R;
import com.obdero.ebk.adapter.HistoryAdapter;
import com.obdero.ebk.entity.HistoryItem;
import com.obdero.ebk.entity.NetResultBean;
import com.obdero.ebk.utils.BaseUtils;
import com.obdero.ebk.utils.GsonUtil;
import com.obdero.ebk.utils.NoDataUtil;
import com.obdero.ebk.utils.ToastUtil;
import com.obdero.ebk.view.LoadingView;
import com.github.jdsjlzx.interfaces.OnLoadMoreListener;
import com.github.jdsjlzx.recyclerview.LRecyclerView;
import com.github.jdsjlzx.recyclerview.LRecyclerViewAdapter;
import com.github.jdsjlzx.util.RecyclerViewStateUtils;
import com.github.jdsjlzx.view.LoadingFooter;
import com.google.gson.Gson;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.zhy.http.okhttp.OkHttpUtils;
import com.zhy.http.okhttp.callback.StringCallback;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

import okhttp3.Call;

public class HistoryActivity extends BaseActivity implements NoDataUtil.IRetryClickListener {

    private LinearLayoutManager linearLayoutManager = new LinearLayoutManager(this);
    private HistoryAdapter adapter;
    private LRecyclerViewAdapter viewadapter;
    private LRecyclerView rlv_history_item;
    private ArrayList<HistoryItem> mlist = new ArrayList<HistoryItem>();
    private SharedPreferences sp;
    private LoadingView loadingView;
    /**
     * Starts at 1; load more increments it before the request, and some failure paths decrement it
     * again.
     */
    private int page = 1;
    private LinearLayout ll_empty;
    public static final String TAG ="HistoryActivity";

    /**
     * 设置布局
     */
    @Override
    protected int setLayoutResID() {
        return R.layout.activity_history;
    }
    @Override
    protected void initFindById() {
        setLeftAndRightVisible(true, false, getString(R.string.history));
        setRightMsgBtnVisiable(false);
        setLeftBtn(R.drawable.ic_back_write, "");
        rl_base_title.setBackgroundResource(R.color.mainColor);
        status_view.setBackgroundResource(R.color.mainColor);
        settitleColor(R.color.white);

        // The longs preferences file supplies the userid sent with each request.
        sp = BaseUtils.getInstance().getSpInstance(base, "longs");
        loadingView = new LoadingView(this);
        rlv_history_item = (LRecyclerView) findViewById(R.id.rlv_history_item);
        ll_empty = (LinearLayout) findViewById(R.id.ll_empty);
        rlv_history_item.setLayoutManager(linearLayoutManager);
        // Only load more is enabled, so items arrive page by page as the user scrolls.
        rlv_history_item.setPullRefreshEnabled(false);
        rlv_history_item.setLoadMoreEnabled(true);
        adapter = new HistoryAdapter(HistoryActivity.this);
        viewadapter = new LRecyclerViewAdapter(adapter);
        rlv_history_item.setAdapter(viewadapter);
        rlv_history_item.addItemDecoration(new DividerItemDecoration(this, DividerItemDecoration.VERTICAL));

        rlv_history_item.setRefreshProgressStyle(-1);
        rlv_history_item.setOnLoadMoreListener(new OnLoadMoreListener() {
            @Override
            public void onLoadMore() {
                // Returns early while the footer is already marked Loading, so one load is never
                // counted twice in page.
                if (RecyclerViewStateUtils.getFooterViewState(rlv_history_item) == LoadingFooter.State.Loading) {
                    return;
                }
                page++;
                // The footer is set to Loading before the request so the guard above catches
                // repeated triggers.
                RecyclerViewStateUtils.setFooterViewState(base, rlv_history_item, 1, LoadingFooter.State.Loading, null);
                initData();
            }
        });

    }

    @Override
    protected void setViewOnListener() {
        this.setLeftCallback(new LeftClickCallback() {
            @Override
            public void onLeftClick() {
                finish();
            }
        });
    }

    @Override
    protected void initData() {
        // The loading view is cancelled in every branch of both callbacks below.
        loadingView.show();
        Map<String, String> params = new HashMap<>();

        params.put("userId", sp.getString("userid", ""));
        params.put("page", page + "");
        // rows is fixed at 1000 while page varies.
        params.put("rows", 1000 + "");
        params.put("token", BaseUtils.getInstance().getToken(base));
        OkHttpUtils.post()
                .url("http://api.example:8100/rest/browse/list")
                .params(params)
                .build()
                .execute(new StringCallback() {
                    @Override
                    public void onError(Call call, Exception e, int id) {
                        Log.e("浏览记录的数据Exception==", e.toString());
                        loadingView.cancel();
                        // When a request past page 1 fails, page is rolled back so the next load
                        // more asks for the same page again, and the footer shows a network error.
                        if (page > 1) {
                            page--;
                            rlv_history_item.computeScroll();
                            RecyclerViewStateUtils.setFooterViewState(base, rlv_history_item, 1, LoadingFooter.State.NetWorkError, null);
                        } else { //数据加载失败，显示重试页面。
                            NoDataUtil noDataUtil = new NoDataUtil(base);
                            noDataUtil.changeEmptyView(2, ll_empty, rlv_history_item, "");
                        }
                    }

                    @Override
                    public void onResponse(String response, int id) {
                        Log.e("浏览记录返回的数据response==", response.toString());
                        NetResultBean bean = GsonUtil.parseJsonWithGson(response.toString(), NetResultBean.class);
                        if (bean.isSuccess()) {
                            JsonElement element = bean.getData();
                            Log.d(TAG, "onResponse: " + element.toString());
                            // getAsJsonArray throws when data is not a JSON array, so the result
                            // must carry an array.
                            JsonArray jsonArray = element.getAsJsonArray();

                            // An empty array ends paging on later pages and shows the empty
                            // message on the first page.
                            if (jsonArray.size() == 0) {
                                if (page > 1) {
                                    RecyclerViewStateUtils.setFooterViewState(base, rlv_history_item, 1, LoadingFooter.State.TheEnd, null);
                                } else if (page == 1) {
                                    NoDataUtil noDataUtil = new NoDataUtil(base);
                                    noDataUtil.changeEmptyView(3, ll_empty, rlv_history_item, "暂无浏览记录");
                                }
                            } else {
                                ArrayList<HistoryItem> list = new ArrayList<HistoryItem>();

                                for (int i = 0; i < jsonArray.size(); i++) {
                                    Gson gson = new Gson();
                                    HistoryItem item = gson.fromJson(jsonArray.get(i).toString(), HistoryItem.class);
                                    // Each item is tagged with pagetype 0 before it reaches the
                                    // adapter.
                                    item.setPagetype(0);
                                    list.add(item);

                                }
                                // Fewer than 10 items marks the end: for example, 7 items show
                                // TheEnd, while 10 or more leave the footer Normal for another
                                // load.
                                if (jsonArray.size() < 10) {
                                    rlv_history_item.computeScroll();
                                    RecyclerViewStateUtils.setFooterViewState(base, rlv_history_item, 1, LoadingFooter.State.TheEnd, null);
                                } else {
                                    rlv_history_item.computeScroll();
                                    RecyclerViewStateUtils.setFooterViewState(base, rlv_history_item, 1, LoadingFooter.State.Normal, null);
                                }
                                adapter.addDataList(list);
                            }
                            loadingView.cancel();
                        } else {
                            loadingView.cancel();
                            // Codes 906 and 904 only show the server message. Code 905 is handled
                            // like an empty result and rolls page back past page 1. Any other code
                            // only closes the loading view.
                            if(bean.getMessageCode().equals("906")){
                                ToastUtil.showMsgShort(base,bean.getMessage());
                            }else if(bean.getMessageCode().equals("904")){
                                ToastUtil.showMsgShort(base,bean.getMessage());
                            }else if (bean.getMessageCode().equals("905")) {
                                if (page > 1) {
                                    RecyclerViewStateUtils.setFooterViewState(base, rlv_history_item, 1, LoadingFooter.State.TheEnd, null);
                                    page--;
                                } else {
                                    NoDataUtil noDataUtil = new NoDataUtil(base);
                                    noDataUtil.changeEmptyView(3, ll_empty, rlv_history_item, "暂无浏览记录");
                                }
                            }
                        }
                    }
                });
    }

    @Override
    public void onDeleteBtnCilck() {
        Log.d("HistoryActivity", "onDeleteBtnCilck: ");
    }

    @Override
    public void onClick(View v) {

    }
}
