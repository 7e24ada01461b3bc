/*
 * Shows one page-by-page, pull-to-refresh list of orders for the "status" int in the fragment
 * arguments. A refresh, update() or a "refresh" local broadcast resets the page to 1 and calls
 * orderlist, which posts the query with page size 10 plus the stored token and user id. For some
 * statuses orderlist also posts a second query with a paired status for the same page. Each
 * response goes through setData, which replaces the list while mCurrentPage is still 1 or less and
 * appends after that, then calls the host activity's fresh(). The host activity must be an
 * OrderShopListActivity, because onCreateView casts it to one.
 */
package com.obdero.ebk.fragment;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.content.LocalBroadcastManager;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.RelativeLayout;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.Unbinder;

import cn.bingoogolapple.refreshlayout.BGANormalRefreshViewHolder;
import cn.bingoogolapple.refreshlayout.BGARefreshLayout;

import com.obdero.ebk.R;
import com.obdero.ebk.activity.OrderDetailActivity;
import com.obdero.ebk.activity.OrderShopListActivity;
import com.obdero.ebk.adapter.OrderShopListAdapter;
import com.obdero.ebk.common.AppSetting;
import com.obdero.ebk.entity.OrdersBean;
import com.obdero.ebk.utils.Post;
import com.google.gson.Gson;
import com.google.gson.JsonArray;

import java.util.ArrayList;
import java.util.List;

/**
 * 我的订单里面的店铺列表页面
 */
public class OrderShopListFragment extends BaseFragment
        implements BGARefreshLayout.BGARefreshLayoutDelegate {

    public static final String TAG = "OrderShopListFragment";

    /**
     * Its delegate is this fragment, so pull-down and load-more gestures call back into the two
     * BGARefreshLayout methods below.
     */
    public BGARefreshLayout mRefreshLayout;
    /**
     * Next page to request: it starts at 1, goes back to 1 on every reload, and rises by one after
     * the first response that arrives for the current page.
     */
    private int mCurrentPage = 1;
    private boolean isLoadMore = false;
    private ListView listview;
    private OrderShopListAdapter orderShopListAdapter;
    private String token;
    private RefreshBroadCast mBroadCast;
    /**
     * The host activity, told through fresh() each time setData has applied a batch of orders.
     */
    private refresh mRefresh;
    /**
     * Holds the last "status" argument read by orderlist; the switch there picks the paired status
     * from it.
     */
    private Integer status;
    private String userId;
    Unbinder unbinder;
    @BindView(R.id.no_result)
    RelativeLayout mNoResult;

    /**
     * Callback the host activity implements, so it can react each time this list receives data.
     */
    public interface refresh {
        void fresh();
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_list, container, false);
        // The receiver is registered on each view creation and unregistered in onDestroyView, so
        // it listens only while a view exists.
        mBroadCast = new RefreshBroadCast();
        LocalBroadcastManager.getInstance(getActivity())
                .registerReceiver(mBroadCast, new IntentFilter("refresh"));
        // Throws ClassCastException if the host is not an OrderShopListActivity.
        mRefresh = (OrderShopListActivity) getActivity();
        unbinder = ButterKnife.bind(this, view);
        return view;
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Reads token and user id once per fragment instance, with empty strings as defaults.
        // onCreate runs before the view exists, so they are set before the first request.
        token = AppSetting.getAppSetting().getStringValue("token", "");
        userId = AppSetting.getAppSetting().getStringValue("userid", "");
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        initView(view);
    }

    private void initView(View view) {
        listview = (ListView) view.findViewById(R.id.listview);
        mRefreshLayout = (BGARefreshLayout) view.findViewById(R.id.bgarefresh);
        mRefreshLayout.setDelegate(this);
        BGANormalRefreshViewHolder refreshViewHolder = new BGANormalRefreshViewHolder(getActivity(), true);
        mRefreshLayout.setRefreshViewHolder(refreshViewHolder);
        mRefreshLayout.setIsShowLoadingMoreView(true);

        // Opens the detail screen with the tapped adapter item under the "OrderBean" extra. Taps
        // before any adapter exists do nothing.
        listview.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {
                if (orderShopListAdapter != null) {
                    Intent intent = new Intent(getActivity(), OrderDetailActivity.class);
                    intent.putExtra("OrderBean", orderShopListAdapter.getItem(i));
                    startActivity(intent);
                }

            }
        });
        //开始刷新
        mRefreshLayout.beginRefreshing();

    }

    /**
     * Pull-down refresh: installs a new empty adapter before the request, so old rows disappear at
     * once and setData then replaces an empty list.
     */
    @Override
    public void onBGARefreshLayoutBeginRefreshing(BGARefreshLayout refreshLayout) {
        mCurrentPage = 1;
        orderShopListAdapter = new OrderShopListAdapter(getActivity(), new ArrayList<>(), getArguments().getInt("status"));
        listview.setAdapter(orderShopListAdapter);
        orderlist(mCurrentPage);
    }

    /**
     * Load-more asks for mCurrentPage, which already points one past the last page that loaded.
     * For example, after page 1 arrives it is 2.
     */
    @Override
    public boolean onBGARefreshLayoutBeginLoadingMore(BGARefreshLayout refreshLayout) {
        //加载更多的操作
        orderlist(mCurrentPage);
        return false;
    }

    /**
     * Same reload as a pull-down refresh, but callable from outside. It does nothing until
     * initView has found the ListView.
     */
    public void update() {
        if (listview != null) {
            mCurrentPage = 1;
            orderShopListAdapter = new OrderShopListAdapter(getActivity(), new ArrayList<>(), getArguments().getInt("status"));
            listview.setAdapter(orderShopListAdapter);
            orderlist(mCurrentPage);
        }
    }

    private void orderlist(int pageIndex) {
        status = getArguments().getInt("status");
        // Keeps a reference to the fragment for use inside the response lambdas.
        OrderShopListFragment context = this;
        Post.with2(getContext())
                .put("status", status + "")
                .put("type", "2")
                .put("currentPage", pageIndex + "")
                .put("pageSize", "10")
                .put("token", token)
                .put("userId", userId)
                .url("http://api.app.example:8100/rest/merchantProductApi/orderList")
                .go(element -> {
                    // Each array element is mapped to one OrdersBean by Gson. An empty array still
                    // reaches setData with an empty list.
                    JsonArray array = element.getAsJsonArray();

                    List<OrdersBean> ordersBeans = new ArrayList<>();
                    for (int i = 0; i < array.size(); i++) {
                        OrdersBean ordersBean = new Gson().fromJson(array.get(i), OrdersBean.class);
                        ordersBeans.add(ordersBean);
                    }
                    context.setData(ordersBeans);
                    // Only the first response for the current page advances the counter. If both
                    // queries answer page 1, the first sets mCurrentPage to 2 and the second
                    // leaves it there.
                    if (mCurrentPage == pageIndex) mCurrentPage++;
                    // 结束刷新
                    context.mRefreshLayout.endRefreshing();
                }, s -> {
                    // 结束刷新
                    context.mRefreshLayout.endRefreshing();
                });

        // 部分状态还要同时查询对应状态的订单
        int shopStatus;
        // Statuses 3, 4, 7 and 12 are paired with 14, 5, 6 and 9. Every other status gets -1,
        // which skips the second query.
        switch (status) {
            case 3:
                shopStatus = 14;
                break;
            case 4:
                shopStatus = 5;
                break;
            case 7:
                shopStatus = 6;
                break;
            case 12:
                shopStatus = 9;
                break;
            default:
                shopStatus = -1;
                break;
        }
        // The second query uses the same page and page size. Its rows are appended or set by the
        // same setData. Its failure is only logged, and it does not end the refresh animation; the
        // first query does that.
        if (shopStatus != -1) {
            Post.with2(getActivity())
                .put("status", shopStatus + "")
                .put("type", "2")
                .put("currentPage", pageIndex + "")
                .put("pageSize", "10")
                .put("token", token)
                .put("userId", userId)
                .url("http://api.app.example:8100/rest/merchantProductApi/orderList")
                .go(element -> {
                    JsonArray array = element.getAsJsonArray();

                    List<OrdersBean> ordersBeans = new ArrayList<>();
                    for (int i = 0; i < array.size(); i++) {
                        OrdersBean ordersBean = new Gson().fromJson(array.get(i), OrdersBean.class);
                        ordersBeans.add(ordersBean);
                    }
                    // Trace for page 1: if the first query has already answered, mCurrentPage is 2
                    // here, so these rows are appended after its rows. If this one answers first,
                    // it sets the list instead.
                    context.setData(ordersBeans);
                    if (mCurrentPage == pageIndex) mCurrentPage++;
                }, s -> Log.e("ORDER_LIST", "------="));
        }

    }

    public void setOrderShopListAdapter(OrderShopListAdapter orderShopListAdapter) {
        this.orderShopListAdapter = orderShopListAdapter;
    }

    private void addData(List<OrdersBean> o) {
        orderShopListAdapter.addList(o);
    }

    /**
     * Hides the no-result layout only when the batch is not empty. It never shows it again here.
     * The null check covers the time after unbind has cleared the field.
     */
    private void setData(List<OrdersBean> o) {
        if (o.size() > 0 && null != mNoResult) {
            mNoResult.setVisibility(View.GONE);
        }
        Bundle arguments = getArguments();
        // The adapter is null after a "refresh" broadcast, so the first batch after it builds a
        // new adapter around the received list.
        if (orderShopListAdapter == null) {
            orderShopListAdapter = new OrderShopListAdapter(getActivity(), o, arguments.getInt("status"));
            listview.setAdapter(orderShopListAdapter);
        } else {
            // Page 1, or no page loaded yet, replaces the rows. A later page appends them.
            if (mCurrentPage <= 1) {
                orderShopListAdapter.setList(o);
                listview.setAdapter(orderShopListAdapter);

            } else {
                Log.e("setData", "===============================");
                orderShopListAdapter.addList(o);
            }
        }
        mRefresh.fresh();

    }

    /**
     * On each "refresh" local broadcast it drops the current adapter and reloads page 1. It does
     * nothing if no adapter exists yet.
     */
    class RefreshBroadCast extends BroadcastReceiver {

        @Override
        public void onReceive(Context context, Intent intent) {
            Log.d(TAG, "onReceive: ");
            if (orderShopListAdapter != null) {
                orderShopListAdapter.clear();
                // Clearing the reference makes setData create a new adapter for the reloaded data.
                orderShopListAdapter = null;
                mCurrentPage = 1;
                orderlist(mCurrentPage);
            }
        }
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Pairs with the registration in onCreateView. Unbinding then nulls mNoResult, which is
        // why setData checks for null.
        LocalBroadcastManager.getInstance(getActivity()).unregisterReceiver(mBroadCast);
        unbinder.unbind();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Unregisters the receiver again when the fragment itself is destroyed.
        LocalBroadcastManager.getInstance(getActivity()).unregisterReceiver(mBroadCast);
    }
}
