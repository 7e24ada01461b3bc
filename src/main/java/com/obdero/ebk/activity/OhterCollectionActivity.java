/*
 * Shows the user's collected items of one kind, chosen by the int "type" intent extra, in a list
 * that loads more pages as it is scrolled. initFindById sets the title, list, adapter, loading
 * view and preferences that load() reads, so it must run before the first initData. Each request
 * posts the user id, type, page number, a row count of 6 and a token; matching items from the
 * reply are handed to the adapter, and the list footer is set to Normal, TheEnd or NetWorkError.
 * Scrolling to the end raises page and calls initData again, and the retry callback reloads the
 * current page.
 */
package com.obdero.ebk.activity;

import android.content.SharedPreferences;
import android.support.v7.widget.LinearLayoutManager;
import android.util.Log;
import android.view.View;
import android.widget.LinearLayout;

import com.obdero.ebk.R;
import com.obdero.ebk.adapter.CollectionAdapter;
import com.obdero.ebk.entity.CollectionItem;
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
import com.zhy.http.okhttp.builder.PostFormBuilder;
import com.zhy.http.okhttp.callback.StringCallback;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

import okhttp3.Call;

public class OhterCollectionActivity extends BaseActivity implements NoDataUtil.IRetryClickListener {

    public final static String TAG = "OhterCollectionActivity";

    private LRecyclerView rlv_history_item;
    /**
     * Built at field init with this activity as its context.
     */
    private LinearLayoutManager linearLayoutManager = new LinearLayoutManager(this);
    private ArrayList<CollectionItem> mlist = new ArrayList<>();
    private CollectionAdapter adapter;

    private LRecyclerViewAdapter viewadapter;
    /**
     * 1-based page number sent with each request; load-more raises it, and an empty later page or
     * code 905 lowers it again.
     */
    private int page = 1;

    private LinearLayout ll_empty;
    private LoadingView loadingView;

    private SharedPreferences sp;
    /**
     * Intent extra, -1 when absent; it is sent to the server, used to filter returned items,
     * passed to the adapter and used to pick the title.
     */
    private int type;

    @Override
    protected void initData() {
        type = getIntent().getIntExtra("type", -1);
        load();
    }

    private void load() {
        // Every outcome, error or response, cancels this loading view again.
        loadingView.show();

        Map<String, String> params = new HashMap<>();
        // User id from the preferences opened in initFindById; an empty string if none is saved.
        params.put("userId",sp.getString("userid", ""));
        params.put("type",type+"");
        params.put("page", page + "");
        // The page-size check in onResponse compares against the same 6, so the two must change
        // together.
        params.put("rows", "6");
        params.put("token", BaseUtils.getInstance().getToken(base));

        ((PostFormBuilder) OkHttpUtils.post()
                .url("http://app-server.example:8100/rest/collect/list"))
                .params(params)
                .build().execute(new StringCallback() {
            @Override
            public void onError(Call call, Exception e, int id) {

                Log.e("验证码的数据Exception==", e.toString());
                loadingView.cancel();
                // A failed later page only marks the footer, so items already shown stay; a failed
                // first page replaces the list with empty view state 2.
                if (page > 1) {
                    rlv_history_item.computeScroll();
                    RecyclerViewStateUtils.setFooterViewState(base, rlv_history_item, 1, LoadingFooter.State.NetWorkError, null);
                } else {
                    new NoDataUtil(base).changeEmptyView(2, ll_empty, rlv_history_item, "");
                }
            }

            @Override
            public void onResponse(String response, int id) {
                Log.e("验证码返回的数据response==", response.toString());
                NetResultBean result = GsonUtil.parseJsonWithGson(response.toString(), NetResultBean.class);
                if (result.isSuccess()) {
                    JsonElement data = result.getData();
                    JsonArray asJsonArray = data.getAsJsonArray();
                    // An empty page 3, for example, shows TheEnd and sets page back to 2, so the
                    // next load-more asks for page 3 again.
                    if (asJsonArray.size() == 0) {
                        if (page > 1) {
                            RecyclerViewStateUtils.setFooterViewState(base, rlv_history_item, 1, LoadingFooter.State.TheEnd, null);
                            page--;
                        } else {
                            new NoDataUtil(base).changeEmptyView(3, ll_empty, rlv_history_item, "", R.drawable.empty_collect_icon);
                        }
                    } else {

                        // mlist holds only the current page, so addDataList is given this page's
                        // items and not earlier pages again.
                        mlist.clear();
                        for (int i = 0; i < asJsonArray.size(); i++) {
                            CollectionItem courseinfo = new Gson().fromJson(asJsonArray.get(i)
                                    .toString(), CollectionItem.class);
                            Log.d(TAG, "getCollectionNum: " + data.toString());
                            // Items whose type differs from the extra are skipped, but the
                            // page-size check below uses the raw array size.
                            if(courseinfo.getType()==type) {
                                mlist.add(courseinfo);
                            }
                        }
                        // A page of 4 rows is taken as the last one (TheEnd); a full page of 6
                        // leaves the footer Normal so load-more can fire again.
                        if (asJsonArray.size() < 6) {
                            rlv_history_item.computeScroll();
                            RecyclerViewStateUtils.setFooterViewState(base, rlv_history_item, 1, LoadingFooter.State.TheEnd, null);
                        } else {
                            rlv_history_item.computeScroll();
                            RecyclerViewStateUtils.setFooterViewState(base, rlv_history_item, 1, LoadingFooter.State.Normal, null);
                        }

                        adapter.addDataList(mlist);

                        // Decided from this page's kept items alone: 6 returned items with none of
                        // the wanted type give the empty view.
                        if (mlist.size() > 0) {
                            new NoDataUtil(base).changeSucessView(rlv_history_item, ll_empty);
                        } else {
                            new NoDataUtil(base).changeEmptyView(3, ll_empty, rlv_history_item, "", R.drawable.empty_collect_icon);
                        }
                    }

                    loadingView.cancel();

                } else {
                    loadingView.cancel();
                    // Codes 906 and 904 show the server message as a toast, 905 is handled like an
                    // empty page, and other codes only hide the loading view.
                    if (result.getMessageCode().equals("906")) {
                        ToastUtil.showMsgShort(base, result.getMessage());
                    } else if (result.getMessageCode().equals("904")) {
                        ToastUtil.showMsgShort(base, result.getMessage());
                    } else if (result.getMessageCode().equals("905")) {
                        if (page > 1) {
                            RecyclerViewStateUtils.setFooterViewState(base, rlv_history_item, 1, LoadingFooter.State.TheEnd, null);
                            page--;
                        } else {
                            new NoDataUtil(base).changeEmptyView(3, ll_empty, rlv_history_item, "", R.drawable.empty_collect_icon);
                        }
                    }
                }
            }
        });
    }

    @Override
    protected void initFindById() {
        type = getIntent().getIntExtra("type", -1);
        // 0 and 1 each get their own title; any other value, including -1 when the extra is
        // missing, gets the third.
        if(type==0){
            setLeftAndRightVisible(true, false, "课程收藏");
        }else if(type==1) {
            setLeftAndRightVisible(true, false, "素材收藏");
        }else {
            setLeftAndRightVisible(true, false, "商品收藏");
        }
        setRightMsgBtnVisiable(false);
        setLeftBtn(R.drawable.ic_back_write, "");
        rl_base_title.setBackgroundResource(R.color.mainColor);
        status_view.setBackgroundResource(R.color.mainColor);
        settitleColor(R.color.white);

        rlv_history_item = (LRecyclerView) findViewById(R.id.rlv_history_item);
        ll_empty = (LinearLayout) findViewById(R.id.ll_empty);
        loadingView = new LoadingView(base);

        // The preferences that load() reads the user id from; this must be set before the first
        // request.
        sp = BaseUtils.getInstance().getSpInstance(base, "longs");

        rlv_history_item.setLayoutManager(linearLayoutManager);
        // Only load-more is used here; there is no pull-to-refresh.
        rlv_history_item.setPullRefreshEnabled(false);
        rlv_history_item.setLoadMoreEnabled(true);

        adapter = new CollectionAdapter(OhterCollectionActivity.this,type);
        viewadapter = new LRecyclerViewAdapter(adapter);
        rlv_history_item.setAdapter(viewadapter);
        rlv_history_item.setRefreshProgressStyle(-1);

        rlv_history_item.setOnLoadMoreListener(new OnLoadMoreListener() {
            @Override
            public void onLoadMore() {
                // 正在加载中，请勿重复执行请求
                LoadingFooter.State state = RecyclerViewStateUtils.getFooterViewState(rlv_history_item);
                if (state == LoadingFooter.State.Loading) {
                    return;
                }

                // page is raised before the request; the Loading footer set next is the state the
                // check above reads, so a second scroll during a request returns early.
                page++;
                // 显示底部加载状态
                RecyclerViewStateUtils.setFooterViewState(OhterCollectionActivity.this, rlv_history_item, 1, LoadingFooter.State.Loading, null);
                // Goes through initData, so type is read from the intent again before load runs.
                initData();
            }
        });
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

    @Override
    public void onDeleteBtnCilck() {
        initData();
    }

    @Override
    public void onClick(View view) {

    }

    @Override
    protected int setLayoutResID() {
        // Uses the activity_history layout, which supplies rlv_history_item and ll_empty.
        return R.layout.activity_history;
    }
}
