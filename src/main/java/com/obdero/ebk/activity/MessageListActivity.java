/*
 * Shows a paged list of system messages with pull-to-refresh and pull-up load-more. onCreate
 * starts a refresh, whose delegate callback clears the adapter, resets the page to 1 and fetches
 * page 1. Load-more sets isLoadMore and fetches the next page. Each request posts the user id,
 * type 0, the page and the page size. The response handler parses the array into SystemMsgBean
 * items, advances mCurrentPage only for a non-empty load-more result, then replaces or appends the
 * adapter data. Both callbacks clear isLoadMore and stop both animations, and tapping a row opens
 * a detail screen.
 */
package com.obdero.ebk.activity;

import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import cn.bingoogolapple.refreshlayout.BGANormalRefreshViewHolder;
import cn.bingoogolapple.refreshlayout.BGARefreshLayout;

import com.obdero.ebk.R;
import com.obdero.ebk.adapter.SystemMsgAdapter;
import com.obdero.ebk.entity.NetResultBean;
import com.obdero.ebk.entity.SystemMsgBean;
import com.obdero.ebk.utils.BaseUtils;
import com.obdero.ebk.utils.GsonUtil;
import com.google.gson.Gson;
import com.google.gson.JsonArray;
import com.zhy.http.okhttp.OkHttpUtils;
import com.zhy.http.okhttp.builder.PostFormBuilder;
import com.zhy.http.okhttp.callback.StringCallback;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import okhttp3.Call;

public class MessageListActivity extends EbkBaseActivity implements BGARefreshLayout.BGARefreshLayoutDelegate {

    private TextView tv_title;
    private ImageView iv_back,iv_search;
    //分页
    private int mCurrentPage = 1;
    /**
     * Rows requested per page, sent as the rows parameter.
     */
    private int mPageSize = 5;
    private ListView listview;
    private LinearLayout ll_empty;
    private SystemMsgAdapter systemMsgAdapter;
    private BGARefreshLayout mRefreshLayout;
    /**
     * Only the load-more callback sets this flag, and every response or error clears it. It tells
     * the handler whether a non-empty result should advance mCurrentPage.
     */
    private boolean isLoadMore = false;
    private SharedPreferences sp;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_message_list);
        sp = BaseUtils.getInstance().getSpInstance(this, "longs");
        initView();
        // Starting the refresh here triggers onBGARefreshLayoutBeginRefreshing, which makes the
        // first fetch. That is why initView must have set the delegate beforehand.
        mRefreshLayout.beginRefreshing();
        
    }

    private void initView() {
        listview = (ListView) findViewById(R.id.listview);
        mRefreshLayout= (BGARefreshLayout) findViewById(R.id.bgarefresh);
        ll_empty = (LinearLayout) findViewById(R.id.ll_empty);
        tv_title = (TextView) findViewById(R.id.tv_title);
        iv_back = (ImageView) findViewById(R.id.iv_back);
        iv_search = (ImageView) findViewById(R.id.iv_search);
        iv_search.setVisibility(View.GONE);
        tv_title.setText("系统消息");
        iv_back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                MessageListActivity.this.finish();
            }
        });
        mRefreshLayout.setDelegate(this);
        // The true argument enables the load-more footer that the layout shows while fetching
        // later pages.
        BGANormalRefreshViewHolder refreshViewHolder = new BGANormalRefreshViewHolder(this, true);
        mRefreshLayout.setRefreshViewHolder(refreshViewHolder);
        mRefreshLayout.setIsShowLoadingMoreView(true);


        //listview的点击事件
        listview.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                Log.e("listview.tag","position="+position+",id="+id );
                // Only the creation time and the content are passed to the detail screen, as
                // intent extras.
                SystemMsgBean item = systemMsgAdapter.getItem(position);
                Intent intent = new Intent(mContext,MessageDetailActivity.class);
                intent.putExtra("time",item.getCreateTime());
                intent.putExtra("content", item.getContent());
                startActivity(intent);
            }
        });
    }

    @Override
    public void onBGARefreshLayoutBeginRefreshing(BGARefreshLayout bgaRefreshLayout) {
        //下拉刷新
        if (systemMsgAdapter!=null) {
            // Clearing the adapter empties the visible list while the refresh runs. Resetting
            // mCurrentPage to 1 makes setData replace the data rather than append it.
            systemMsgAdapter.setList(new ArrayList<SystemMsgBean>());
        }
        mCurrentPage = 1;
        getSysMsg(1);
    }


    @Override
    public boolean onBGARefreshLayoutBeginLoadingMore(BGARefreshLayout bgaRefreshLayout) {
        //上拉加载
        isLoadMore = true;
        // This requests the page after the last one received. mCurrentPage advances only when that
        // page comes back with items, so after an empty or failed load-more the next pull asks for
        // the same page again.
        getSysMsg(mCurrentPage+1);
        return false;
    }


    /**
     * 关闭下拉和上拉的刷新动画
     */
    private void closeRefresh() {
        mRefreshLayout.endRefreshing();
        mRefreshLayout.endLoadingMore();
    }

    /**
     * 系统消息 message/list
     * type=0
     */
    private void getSysMsg(int page) {
        Map<String, String> params = new HashMap<String, String>();
        params.put("userId", sp.getString("userid", ""));
        params.put("type", "0");
        // Pages are 1-based. For example, the first load-more after a refresh sends page 2 with
        // rows 5.
        params.put("page", page+"");
        params.put("rows", mPageSize+"");

        PostFormBuilder postFormBuilder = (PostFormBuilder) OkHttpUtils.post().url("http://app-server.example:8100/rest/message/list");
        postFormBuilder.params(params).build().execute(new StringCallback() {
            @Override
            public void onError(Call call, Exception e, int id) {
                Log.e("系统消息的数据Exception==", e.toString());
                isLoadMore = false;
                // Errors also clear the flag and stop both animations, so the layout can accept a
                // new pull.
                closeRefresh();
            }

            @Override
            public void onResponse(String response, int id) {
                Log.e("系统消息返回的数据response==", response.toString());
                NetResultBean result = GsonUtil.parseJsonWithGson(response.toString(), NetResultBean.class);
                boolean successStatus = result.isSuccess();
                String message = result.getMessage();
                if (successStatus) {
                    JsonArray array = result.getData().getAsJsonArray();
                    if (array.size()>0) {
                        // For example, at page 1 a load-more fetches page 2; if it returns items
                        // mCurrentPage becomes 2, and the next load-more asks for page 3. A
                        // refresh never increments here, so it stays at 1.
                        if (isLoadMore) {
                            mCurrentPage++;
                        }
                        List<SystemMsgBean> systemMsgBeens = new ArrayList<SystemMsgBean>();
                        for (int i=0;i<array.size();i++) {
                            SystemMsgBean systemMsgBean = new Gson().fromJson(array.get(i), SystemMsgBean.class);
                            systemMsgBeens.add(systemMsgBean);
                        }

                        // Only non-empty results reach setData. After an empty refresh, the
                        // adapter keeps the empty list it was given when the refresh started.
                        setData(systemMsgBeens);
                    }
                } else {
                    showToastShort(message);
                }
                // Runs for both successful and server-failure replies.
                isLoadMore = false;
                closeRefresh();

            }
        });
    }

    private void setData(List<SystemMsgBean> list) {
        // The first data creates and attaches the adapter. After that, a page-1 result replaces
        // the list and reattaches the adapter, while later pages are appended.
        if (systemMsgAdapter==null) {
            systemMsgAdapter = new SystemMsgAdapter(this,list);
            listview.setAdapter(systemMsgAdapter);
        }else {
            if (mCurrentPage <= 1) {
                systemMsgAdapter.setList(list);
                listview.setAdapter(systemMsgAdapter);
            } else {
                systemMsgAdapter.addList(list);
            }
        }
        // The empty view is attached here, so it takes effect only once setData has run.
        listview.setEmptyView(ll_empty);
        }
}
