/*
 * Lists the user's orders page by page. getOrderList posts the page number and a fixed page size,
 * with status "0" and type "1". It parses each element of the returned array into an OrdersBean
 * and hands the batch to setData, which appends it to mOrders behind one adapter. The scroll
 * listener requests the next page once the last row is visible and the list holds exactly as many
 * rows as full pages fetched so far.
 */
package com.obdero.ebk.activity;

import android.os.Bundle;
import android.view.View;
import android.widget.AbsListView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.obdero.ebk.R;
import com.obdero.ebk.adapter.OrderListAdapter;
import com.obdero.ebk.entity.OrdersBean;
import com.obdero.ebk.utils.Post;
import com.obdero.ebk.view.LoadingView;
import com.google.gson.Gson;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;

import java.util.ArrayList;
import java.util.List;

public class OrderListActivity extends EbkBaseActivity implements View.OnClickListener {

    private TextView tv_title;
    private ImageView iv_back;
    private ListView listView;
    private int mPageSize = 5;
    /**
     * Number of the last page requested, which may still be in flight.
     */
    private int mCurrentPage = 1;
    private OrderListAdapter orderListAdapter;
    private List<OrdersBean> mOrders = new ArrayList<>();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_order_list);
        tv_title = (TextView) findViewById(R.id.tv_title);
        iv_back = (ImageView) findViewById(R.id.iv_back);
        listView = (ListView) findViewById(R.id.listview);

        tv_title.setText("素材订单");
        iv_back.setOnClickListener(this);
        listView.setOnScrollListener(new AbsListView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(AbsListView view, int scrollState) {
            }

            @Override
            public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
                // Only a full last page may have more after it; the next page loads at the bottom.
                if (totalItemCount == mCurrentPage * mPageSize && firstVisibleItem + visibleItemCount == totalItemCount) {
                    // The pre-increment advances the counter before the request goes out. While it
                    // is in flight, a total of 5 no longer equals 2*5, so repeated onScroll calls
                    // do not request the page again.
                    getOrderList(++mCurrentPage);
                }
            }
        });

        getOrderList(1);

    }

    private void getOrderList(int currentPage) {
        final LoadingView view = new LoadingView(OrderListActivity.this);
        Post.with(mContext).url("http://shop.example:8100/rest/merchantProductApi/orderList")
                .put("status", "0")
                .put("type", "1")
                .put("currentPage", currentPage + "")
                .put("pageSize", mPageSize + "")
                .putToken()
                .putUserId()
                .go(view, new Post.goInterface() {
                    @Override
                    public void getJsonElement(JsonElement jsonObject) {
                        JsonArray jsonElements = jsonObject.getAsJsonArray();
                        // An empty array adds nothing, so the list and the adapter stay unchanged.
                        if (jsonElements.size() > 0) {
                            List<OrdersBean> list = new ArrayList<>();
                            for (int i = 0; i < jsonElements.size(); i++) {
                                list.add(new Gson().fromJson(jsonElements.get(i), OrdersBean.class));
                            }
                            setData(list);
                        }
                    }
                });
    }

    /**
     * The adapter is created once, over mOrders itself, so each later page needs only addAll
     * followed by notifyDataSetChanged.
     */
    private void setData(List<OrdersBean> list) {
        mOrders.addAll(list);
        if (orderListAdapter == null) {
            orderListAdapter = new OrderListAdapter(OrderListActivity.this, mOrders);
            listView.setAdapter(orderListAdapter);
        }
        orderListAdapter.notifyDataSetChanged();
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.iv_back:
                finish();
                break;
        }
    }


}
