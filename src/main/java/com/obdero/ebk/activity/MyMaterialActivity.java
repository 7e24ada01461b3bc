/*
 * Shows the signed-in user's materials in a list that loads more pages as the user scrolls.
 * initFindById builds the list, preferences handle, loading view and load-more listener. initData
 * posts one page request, and its callback fills the adapter, sets the footer or empty view, and
 * moves the shared page counter. initData reads sp, loadingView and the list views, so it depends
 * on initFindById having set them first. A result with request code 2133 resets paging and swaps
 * in a new adapter before loading page one again.
 */
package com.obdero.ebk.activity;

import android.content.Intent;
import android.content.SharedPreferences;
import android.support.v7.widget.DividerItemDecoration;
import android.support.v7.widget.LinearLayoutManager;
import android.util.Log;
import android.view.View;
import android.widget.LinearLayout;

import com.obdero.ebk.R;
import com.obdero.ebk.adapter.MyMaterialAdapter;
import com.obdero.ebk.entity.MyMaterialItem;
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
import com.zhy.http.okhttp.OkHttpUtils;
import com.zhy.http.okhttp.callback.StringCallback;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

import okhttp3.Call;

public class MyMaterialActivity extends BaseActivity implements NoDataUtil.IRetryClickListener {

    private LRecyclerView rlv_history_item;
    private LinearLayout ll_empty;
    private MyMaterialAdapter adapter;
    /**
     * Created when the field is initialised, with the activity as context, and attached to the
     * list in initFindById.
     */
    private LinearLayoutManager linearLayoutManager = new LinearLayoutManager(this);

    private LRecyclerViewAdapter viewadapter;
    private LoadingView loadingView;
    private SharedPreferences sp;
    /**
     * Scratch buffer for one response page: cleared and refilled on each non-empty page, then
     * handed to the adapter.
     */
    private ArrayList<MyMaterialItem> mlist = new ArrayList<>();
    /**
     * One-based number of the next page to request; raised after each successful response and
     * lowered where a page comes back empty.
     */
    private int page = 1;

    @Override
    protected int setLayoutResID() {
        return R.layout.activity_history;
    }

    @Override
    protected void initData() {
        // Cancelled in each callback branch: error, success and server failure.
        loadingView.show();
        Map<String, String> map = new HashMap<>();
        map.put("userId",sp.getString("userid",""));
        map.put("page",page + "");
        // Page size of six; the data.size() < 6 check in onResponse relies on this value to spot
        // the last page.
        map.put("rows","6");
        map.put("token",BaseUtils.getInstance().getToken(base));
        OkHttpUtils.post()
                .url("http://api.example:8100/rest/materias/my_list")
                .params(map)
                .build()
                .execute(new StringCallback() {
                    @Override
                    public void onError(Call call, Exception e, int id) {
                        Log.e("验证码的数据Exception==", e.toString());
                        loadingView.cancel();
                        // An error on a later page only marks the footer as a network error, so
                        // rows already shown stay visible; on the first page the list is replaced
                        // by the empty view.
                        if(page > 1) {
                            rlv_history_item.computeScroll();
                            RecyclerViewStateUtils.setFooterViewState(base, rlv_history_item, 1, LoadingFooter.State.NetWorkError, null);
                        } else {
                            new NoDataUtil(base).changeEmptyView(2, ll_empty, rlv_history_item, "");
                        }
                    }
                    @Override
                    public void onResponse(String response, int id) {
                        Log.e("验证码返回的数据response==", response.toString());
                        NetResultBean jsonResult = GsonUtil.parseJsonWithGson(response.toString(), NetResultBean.class);
                        if (jsonResult.isSuccess()) {
                            JsonArray data = jsonResult.getData().getAsJsonArray();
                            // An empty array on a later page means the end was reached, so the
                            // footer shows TheEnd and page is lowered. The increment after this
                            // block raises it again, so with page 3 it goes to 2 and back to 3.
                            if(data.size()==0){
                                if(page > 1) {
                                    RecyclerViewStateUtils.setFooterViewState(base, rlv_history_item, 1, LoadingFooter.State.TheEnd, null);
                                    page = page - 1;
                                    Log.d("aaaa", "page: " + page);
                                }else{
                                    new NoDataUtil(base).changeEmptyView(3, ll_empty, rlv_history_item, "暂无素材");
                                }
                            }else {
                               // Cleared before each fill so only this page's rows are passed to
                               // addDataList.
                               mlist.clear();
                                for (int i = 0; i < data.size(); i++) {
                                    MyMaterialItem myMaterialItem = new Gson().fromJson(data.get(i).toString(), MyMaterialItem.class);
                                    mlist.add(myMaterialItem);
                                }
                                // Fewer than six rows is a short, final page, so the footer is set
                                // to TheEnd; a full page of six leaves it Normal so scrolling can
                                // request the next one.
                                if (data.size() < 6) {
                                    rlv_history_item.computeScroll();
                                    RecyclerViewStateUtils.setFooterViewState(base, rlv_history_item, 1, LoadingFooter.State.TheEnd, null);
                                } else {
                                    rlv_history_item.computeScroll();
                                    RecyclerViewStateUtils.setFooterViewState(base, rlv_history_item, 1, LoadingFooter.State.Normal, null);
                                }
                                adapter.addDataList(mlist);
                                new NoDataUtil(base).changeSucessView(rlv_history_item, ll_empty);
                            }
                            loadingView.cancel();
                            // Runs for every successful response, empty or not, so after page 1
                            // loads the counter is 2.
                            page++;
                        } else {
                            loadingView.cancel();
                            // Codes 906 and 904 only toast the server message. 905 is handled like
                            // an empty page: on a later page, page is lowered by one (3 becomes
                            // 2), and no increment follows because that only runs on success.
                            if(jsonResult.getMessageCode().equals("906")){
                                ToastUtil.showMsgShort(base, jsonResult.getMessage());
                            }else if(jsonResult.getMessageCode().equals("904")){
                                ToastUtil.showMsgShort(base, jsonResult.getMessage());
                            }else if(jsonResult.getMessageCode().equals("905")){
                                if(page > 1) {
                                    RecyclerViewStateUtils.setFooterViewState(base, rlv_history_item, 1, LoadingFooter.State.TheEnd, null);
                                    page = page - 1;
                                }else{
                                    new NoDataUtil(base).changeEmptyView(3, ll_empty, rlv_history_item, "暂无素材");
                                }
                            }
                        }
                    }
                });
    }

    @Override
    protected void initFindById() {
        setLeftAndRightVisible(true, false, getString(R.string.mymaterial));
        setRightMsgBtnVisiable(false);
        setLeftBtn(R.drawable.ic_back_write, "");
        rl_base_title.setBackgroundResource(R.color.mainColor);
        status_view.setBackgroundResource(R.color.mainColor);
        settitleColor(R.color.white);
        ll_empty = (LinearLayout) findViewById(R.id.ll_empty);
        rlv_history_item = (LRecyclerView) findViewById(R.id.rlv_history_item);
        rlv_history_item.addItemDecoration(new DividerItemDecoration(this, DividerItemDecoration.VERTICAL));
        loadingView = new LoadingView(base);
        sp = BaseUtils.getInstance().getSpInstance(base, "longs");
        rlv_history_item.setLayoutManager(linearLayoutManager);
        // Pull-to-refresh is off; new pages arrive only through the load-more listener below.
        rlv_history_item.setPullRefreshEnabled(false);
        rlv_history_item.setLoadMoreEnabled(true);
        adapter = new MyMaterialAdapter(this);
        viewadapter = new LRecyclerViewAdapter(adapter);
        rlv_history_item.setAdapter(viewadapter);
        rlv_history_item.setRefreshProgressStyle(-1);
        rlv_history_item.setOnLoadMoreListener(new OnLoadMoreListener() {
            @Override
            public void onLoadMore() {
                // Returns early while the footer already shows Loading, so repeated scroll events
                // do not send duplicate requests for the same page.
                if (RecyclerViewStateUtils.getFooterViewState(rlv_history_item) == LoadingFooter.State.Loading) {
                    return;
                }
                RecyclerViewStateUtils.setFooterViewState(base, rlv_history_item, 1, LoadingFooter.State.Loading, null);
                initData();
            }
        });
    }


    @Override
    public void onClick(View v) {

    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Request code 2133 with RESULT_OK restarts from page one with a new adapter, so earlier
        // rows are dropped instead of having the reloaded rows added to them.
        if(requestCode == 2133 && resultCode == RESULT_OK){
            page = 1;
            mlist.clear();
            adapter = new MyMaterialAdapter(this);
            viewadapter = new LRecyclerViewAdapter(adapter);
            rlv_history_item.setAdapter(viewadapter);
            initData();
        }
    }

    @Override
    protected void setViewOnListener() {
        setLeftCallback(new LeftClickCallback() {
            @Override
            public void onLeftClick() {
                MyMaterialActivity.this.finish();
            }
        });

    }

    @Override
    public void onDeleteBtnCilck() {
        initData();
    }
}
