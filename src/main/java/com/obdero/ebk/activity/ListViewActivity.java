/*
 * Shows one of two paged server lists in a RecyclerView with pull-to-refresh and load-more, chosen
 * by the boolean intent extra "order": when true it loads material orders ten per page through
 * post2, otherwise honor teachers a hundred per page through post1. Opening the screen starts a
 * refresh, which resets mCurrentPage to 1 and calls the matching request. Responses append rows to
 * a shared list, bind a fresh adapter on page 1 and move mCurrentPage forward (post2 only when
 * rows arrived), and every callback ends the refresh or load-more animation. Load-more asks for
 * the next page only while every loaded page came back full.
 */
package com.obdero.ebk.activity;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.View;
import android.widget.RelativeLayout;

import butterknife.BindView;
import butterknife.ButterKnife;

import cn.bingoogolapple.refreshlayout.BGANormalRefreshViewHolder;
import cn.bingoogolapple.refreshlayout.BGARefreshLayout;

import com.obdero.ebk.R;
import com.obdero.ebk.adapter.MaterialAdapter;
import com.obdero.ebk.adapter.MyRecyclerView2Adapter;
import com.obdero.ebk.common.AppSetting;
import com.obdero.ebk.entity.HonorTeacher;
import com.obdero.ebk.entity.MaterialOrder;
import com.obdero.ebk.entity.NetResultBean;
import com.obdero.ebk.utils.GsonUtil;
import com.obdero.ebk.utils.ToastUtil;
import com.obdero.ebk.view.NavigationBar;
import com.google.gson.Gson;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.reflect.TypeToken;
import com.zhy.http.okhttp.OkHttpUtils;
import com.zhy.http.okhttp.callback.StringCallback;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import okhttp3.Call;

public class ListViewActivity extends EbkBaseActivity implements BGARefreshLayout.BGARefreshLayoutDelegate {
    @BindView(R.id.navigationBar)
    NavigationBar mNavigationBar;
    @BindView(R.id.list_view)
    RecyclerView mListView;
    @BindView(R.id.rl_modulename_refresh)
    BGARefreshLayout mRlModulenameRefresh;
    @BindView(R.id.no_result)
    RelativeLayout mNoResult;
    /**
     * Next page number to request: 1 after a refresh, raised by one after a page is appended, and
     * used by load-more to compute the average rows per loaded page.
     */
    private int mCurrentPage = 1;
    /**
     * Backing lists for the two modes; they are cleared and refilled in place, so the adapter
     * bound over one on page 1 sees every later addition.
     */
    private ArrayList<HonorTeacher> mTeachers = new ArrayList<>();
    private List<MaterialOrder> mOrders = new ArrayList<>();

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_list_view);
        ButterKnife.bind(this);
        mListView.setLayoutManager(new LinearLayoutManager(mContext));

        mRlModulenameRefresh.setDelegate(this);
        BGANormalRefreshViewHolder refreshViewHolder = new BGANormalRefreshViewHolder(this, true);
        mRlModulenameRefresh.setRefreshViewHolder(refreshViewHolder);
        // Beginning the refresh here fires onBGARefreshLayoutBeginRefreshing, so the first page is
        // requested without a user pull; no adapter is bound until that response arrives.
        mRlModulenameRefresh.beginRefreshing();


        // The same extra picks the title here, the request in the refresh callback and the page
        // size in load-more, so all three stay in step.
        if (getIntent().getBooleanExtra("order", false)) {
            mNavigationBar.setTitle("素材订单");

        } else {

            mNavigationBar.setTitle("评级光荣榜");
        }


    }

    @Override
    public void onBGARefreshLayoutBeginRefreshing(BGARefreshLayout refreshLayout) {
        // Going back to 1 makes the response callback clear the old rows and bind a new adapter
        // instead of appending.
        mCurrentPage = 1;
        if (getIntent().getBooleanExtra("order", false)) {
            post2();

        } else {

            post1();

        }

    }

    private void post1() {
        Map<String, String> params = new HashMap<>();
        params.put("currentPage", "" + mCurrentPage);
        // Load-more compares against this same 100, so the two must change together.
        params.put("pageSize", 100 + "");

        OkHttpUtils
                .post()
                .url("http://app.example:8100/rest/examApi/exercise/gradeHonor")
                .params(params)

                .build()
                .execute(new StringCallback() {


                    @Override
                    public void onError(Call call, Exception e, int id) {

                        // On a network error only the animations stop; mCurrentPage and the shown
                        // rows are left as they were, so the next load-more asks for the same
                        // page.
                        mRlModulenameRefresh.endLoadingMore();
                        mRlModulenameRefresh.endRefreshing();
                    }

                    @Override
                    public void onResponse(String response, int id) {

                        // On page 1 the old rows are dropped and a new adapter is bound over the
                        // same list, which also gives load-more an adapter to count.
                        if (mCurrentPage == 1) {
                            mTeachers.clear();
                            mListView.setAdapter(new MyRecyclerView2Adapter(mTeachers, mContext));
                        }
                        mTeachers.addAll(parseJson(response));
                        mListView.getAdapter().notifyDataSetChanged();
                        // Advances even when parseJson returned no rows; a first page that fails
                        // leaves 0 rows and mCurrentPage 2, so 0/1 = 0 and load-more stops.
                        mCurrentPage++;
                        mRlModulenameRefresh.endLoadingMore();
                        mRlModulenameRefresh.endRefreshing();


                    }
                });
    }

    /**
     * Unwraps the response envelope: on success its data field is read as a JSON array and each
     * element converted to a HonorTeacher; otherwise the envelope message is shown in a toast and
     * an empty list is returned.
     */
    private ArrayList<HonorTeacher> parseJson(String response) {

        ArrayList<HonorTeacher> list = new ArrayList<>();
        String resultMsg = null;
        boolean isSuccess;
        NetResultBean bean = GsonUtil.parseJsonWithGson(response.toString(), NetResultBean.class);
        isSuccess = bean.isSuccess();
        resultMsg = bean.getMessage();

        if (isSuccess) {
            // getAsJsonArray throws IllegalStateException when data is not a JSON array.
            JsonArray data = bean.getData().getAsJsonArray();
            if (data.size() > 0) {

                for (int i = 0; i < data.size(); i++) {

                    list.add(new Gson().fromJson(data.get(i), HonorTeacher.class));
                }


            }


        } else {
            ToastUtil.showMsgShort(mContext, resultMsg);
        }


        return list;
    }

    private void post2() {
        Map<String, String> params = new HashMap<>();
        params.put("currentPage", "" + mCurrentPage);
        // Orders use 10 rows per page, matching the 10 checked in load-more.
        params.put("pageSize", 10 + "");
        // Falls back to an empty string when no "userid" setting is stored.
        params.put("userId", AppSetting.getAppSetting().getStringValue("userid", ""));
        params.put("type", "1");
        params.put("status", "0");

        OkHttpUtils
                .post()
                .url("http://app.example:8100/rest/merchantProductApi/orderList")

                .params(params)
                .build()
                .execute(new StringCallback() {


                    @Override
                    public void onError(Call call, Exception e, int id) {

                        mRlModulenameRefresh.endLoadingMore();
                        mRlModulenameRefresh.endRefreshing();
                        // A failed first page swaps the list for the no-result view and hides the
                        // refresh layout along with its pull and load-more gestures.
                        if (mCurrentPage == 1) {

                            mNoResult.setVisibility(View.VISIBLE);
                            mRlModulenameRefresh.setVisibility(View.GONE);

                        }


                    }

                    @Override
                    public void onResponse(String response, int id) {

                        Log.d("ssssssss", "onResponse: "+response);

                        NetResultBean bean = GsonUtil.parseJsonWithGson(response.toString(), NetResultBean.class);

                        if (bean.isSuccess()) {

                            JsonElement data = bean.getData();
                            // The data element is turned back into text and parsed as a list of
                            // MaterialOrder through a TypeToken, since a plain class literal
                            // cannot carry the element type.
                            List<MaterialOrder> list = new Gson().fromJson(data.toString(), new TypeToken<List<MaterialOrder>>() {
                            }.getType());

                            // Only a non-empty page is appended and advances mCurrentPage; after
                            // two full pages (20 rows, mCurrentPage 3) an empty third page keeps
                            // 20/2 = 10, so the next load-more asks for page 3 again.
                            if (list != null && list.size() > 0) {
                                if (mCurrentPage == 1) {
                                    mOrders.clear();
                                    mListView.setAdapter(new MaterialAdapter(mContext, mOrders));
                                }
                                mOrders.addAll(list);
                                mListView.getAdapter().notifyDataSetChanged();
                                mCurrentPage++;
                            }
                            if ((list == null || list.size() == 0) && mCurrentPage == 1) {
                                mNoResult.setVisibility(View.VISIBLE);
                                mRlModulenameRefresh.setVisibility(View.GONE);

                            }
                        } else {

                            // A failure envelope on page 1 also shows the no-result view; on later
                            // pages the rows already shown stay.
                            if (mCurrentPage == 1) {

                                mNoResult.setVisibility(View.VISIBLE);
                                mRlModulenameRefresh.setVisibility(View.GONE);

                            }
                        }

                        // Placed after every branch so neither animation is left running.
                        mRlModulenameRefresh.endLoadingMore();
                        mRlModulenameRefresh.endRefreshing();


                    }


                });
    }


    /**
     * Returns true only when a request was sent; false tells the refresh layout there is nothing
     * more to load.
     */
    @Override
    public boolean onBGARefreshLayoutBeginLoadingMore(BGARefreshLayout refreshLayout) {

        // mCurrentPage above 1 means a first page has been answered and an adapter bound, so
        // getAdapter() below is not null.
        if (mCurrentPage > 1) {

            // Integer division gives the average rows per loaded page, which equals the page size
            // only while every page came back full; for orders, mCurrentPage 3 with 20 rows gives
            // 20/2 = 10 and page 3 is requested, while 17 rows give 17/2 = 8 and loading stops.
            if (mListView.getAdapter().getItemCount() / (mCurrentPage - 1) == (getIntent().getBooleanExtra("order", false) ? 10 : 100)) {
                if (!getIntent().getBooleanExtra("order", false)) {

                    post1();
                } else {
                    post2();
                }
                return true;
            }

        }


        return false;
    }

}
