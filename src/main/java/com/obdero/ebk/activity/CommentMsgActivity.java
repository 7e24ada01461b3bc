/*
 * Lists the user's comment messages in pages, using a pull-to-refresh layout that drives all
 * loading. onCreate gets the shared preferences before initView and the first refresh, because
 * every request reads the stored user id from them. Refresh asks for page 1 and load-more for
 * mCurrentPage + 1. The response handler uses isLoadMore to decide whether to reset or advance the
 * page, then setData replaces or appends rows and shows the empty view when nothing is listed.
 */
package com.obdero.ebk.activity;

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
import com.obdero.ebk.adapter.CommentMsgAdapter;
import com.obdero.ebk.entity.CommentMsgBean;
import com.obdero.ebk.entity.NetResultBean;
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

/**
 * 评论消息
 */
public class CommentMsgActivity extends EbkBaseActivity implements BGARefreshLayout.BGARefreshLayoutDelegate{
    private ImageView mIv_back;
    private TextView mTv_title;
    private ListView mListview;
    private BGARefreshLayout mRefreshLayout;
    private int mCurrentPage = 1;
    /**
     * Five rows per request, sent as the rows parameter.
     */
    private int mPageSize = 5;
    /**
     * True only between a load-more trigger and its response or error; tells onResponse which
     * counter and list update to make.
     */
    private boolean isLoadMore = false;
    private LinearLayout mLl_empty;
    private SharedPreferences mSp;
    private CommentMsgAdapter mCommentMsgAdapter;
    private ImageView mIv_search;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_message_list);

        // Must run before beginRefreshing below, since getSysMsg reads the user id from mSp.
        mSp = BaseUtils.getInstance().getSpInstance(CommentMsgActivity.this,"longs");
        initView();

        // Makes the layout call onBGARefreshLayoutBeginRefreshing, which loads page 1.
        mRefreshLayout.beginRefreshing();
    }

    private void initView() {
        mListview = (ListView) findViewById(R.id.listview);
        mRefreshLayout = (BGARefreshLayout) findViewById(R.id.bgarefresh);
        mLl_empty = (LinearLayout) findViewById(R.id.ll_empty);

        mTv_title = ((TextView) findViewById(R.id.tv_title));
        mIv_back = ((ImageView) findViewById(R.id.iv_back));
        mIv_search = ((ImageView) findViewById(R.id.iv_search));
        // The search icon is hidden on this screen.
        mIv_search.setVisibility(View.GONE);

        mTv_title.setText("评论消息");

        mIv_back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }
        });

        // 为BGARefreshLayout 设置代理
        mRefreshLayout.setDelegate(this);
        // 设置下拉刷新和上拉加载更多的风格
        BGANormalRefreshViewHolder refreshViewHolder = new BGANormalRefreshViewHolder(this, true);
        mRefreshLayout.setRefreshViewHolder(refreshViewHolder);
        mRefreshLayout.setIsShowLoadingMoreView(true);

        mListview.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {

            }
        });
    }

    @Override
    public void onBGARefreshLayoutBeginRefreshing(BGARefreshLayout refreshLayout) {
        // A pull-down always reloads from page 1 with isLoadMore false.
        getSysMsg(1);

    }

    @Override
    public boolean onBGARefreshLayoutBeginLoadingMore(BGARefreshLayout refreshLayout) {
        isLoadMore = true;
        // For example, with two pages shown mCurrentPage is 2 and this requests page 3; the
        // counter moves only if that page returns rows.
        getSysMsg(mCurrentPage + 1);

        return false;
    }

    /**
     * 结束刷新
     */
    private void closeRefresh() {
        mRefreshLayout.endRefreshing();
        mRefreshLayout.endLoadingMore();
    }

    /**
     * 获取评论消息
     */
    private void getSysMsg(final int page) {
        Map<String, String> params = new HashMap<>();
        // A missing stored user id is sent as an empty string; type is fixed at 1 for this list.
        params.put("userId", mSp.getString("userid", ""));
        params.put("type", "1");
        params.put("page", page + "");
        params.put("rows", mPageSize + "");


        PostFormBuilder postFormBuilder = OkHttpUtils.post().url("http://api.example:8100/rest/message/list");

        postFormBuilder.params(params).build()
                .execute(new StringCallback() {
                    @Override
                    public void onError(Call call, Exception e, int id) {
                        Log.e("评论消息的数据Exception==",e.toString());
                        // On error the counter and the rows stay as they were.
                        isLoadMore = false;
                        closeRefresh();
                    }

                    @Override
                    public void onResponse(String response, int id) {
                        Log.e("评论消息返回的数据response==",response.toString());
                        NetResultBean mNetResultBean = GsonUtil.parseJsonWithGson(response.toString(), NetResultBean.class);

                        boolean success = mNetResultBean.isSuccess();
                        String message = mNetResultBean.getMessage();

                        if (success) {
                            JsonArray jsonArray = mNetResultBean.getData().getAsJsonArray();
                            // An empty page on load-more is skipped, so mCurrentPage stays put and
                            // the same page is requested next time (page 3 empty leaves it at 2).
                            // An empty refresh still passes, so setData clears the list.
                            if (jsonArray.size() > 0 || !isLoadMore) {
                                if(isLoadMore){
                                    mCurrentPage++;
                                } else {
                                    // 下拉刷新重新从第一页开始
                                    mCurrentPage = 1;
                                }
                                List<CommentMsgBean> commentMsgBeanList = new ArrayList<>();
                                CommentMsgBean commentMsgBean;
                                for (int i = 0; i < jsonArray.size(); i++) {
                                    commentMsgBean = new Gson().fromJson(jsonArray.get(i), CommentMsgBean.class);
                                    commentMsgBeanList.add(commentMsgBean);
                                }
                                setData(commentMsgBeanList);

                            }
                        } else {
                            showToastShort(message);
                        }
                        // Runs after success and server failure alike, so the indicators stop.
                        isLoadMore = false;
                        closeRefresh();
                    }
                });

    }

    /**
     * 显示数据
     */
    private void setData(List<CommentMsgBean> commentMsgBeanList) {
        // onResponse has already updated the counter: 1 or below replaces the rows and re-attaches
        // the adapter, and higher pages append.
        if (mCommentMsgAdapter == null) {
            mCommentMsgAdapter = new CommentMsgAdapter(this, commentMsgBeanList);
            mListview.setAdapter(mCommentMsgAdapter);
        } else {
            if (mCurrentPage <= 1) {
                mCommentMsgAdapter.setList(commentMsgBeanList);
                mListview.setAdapter(mCommentMsgAdapter);
            } else {
                mCommentMsgAdapter.addList(commentMsgBeanList);
            }
        }

        // Set on every call; the list then shows mLl_empty whenever the adapter has no rows, such
        // as after a refresh that returns an empty array.
        mListview.setEmptyView(mLl_empty);

    }
}
