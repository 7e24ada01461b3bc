/*
 * A paged comment list for one item, whose id comes from the "id" extra, with four star-range tabs
 * and their counts. Pull-to-refresh loads page 1 and load-more asks for the page after the last
 * one appended. Each non-empty response is turned into Comment objects that are collected in
 * allComment, which is the unfiltered source for every view. Tab clicks store a star range and
 * rebuild the adapter from allComment. setData applies that same range to pages that arrive later,
 * so the list stays filtered. Every response, success or error, clears isLoadMore and stops both
 * spinners.
 */
package com.obdero.ebk.activity;

import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import cn.bingoogolapple.refreshlayout.BGANormalRefreshViewHolder;
import cn.bingoogolapple.refreshlayout.BGARefreshLayout;

import com.obdero.ebk.R;
import com.obdero.ebk.adapter.MaterialCommentAdapter;
import com.obdero.ebk.entity.Comment;
import com.obdero.ebk.entity.GoodComment;
import com.obdero.ebk.utils.Post;
import com.google.gson.Gson;
import com.google.gson.JsonElement;

import java.util.ArrayList;
import java.util.List;

public class GoodComments extends EbkBaseActivity implements BGARefreshLayout.BGARefreshLayoutDelegate {

    private BGARefreshLayout mRefreshLayout;
    private MaterialCommentAdapter mAdapter;
    private ImageView iv_back;
    private TextView tv_title;
    private String id;
    /**
     * The last page appended. It is reset to 1 on refresh and advanced only when a load-more
     * returns entries, so an empty page is asked for again the next time.
     */
    private int mCurrentPage = 1;
    private TextView num1, num2, num3, num4;
    private ListView listview;
    /**
     * Set just before a load-more request and cleared after every response, so the success handler
     * knows whether to append to the list or replace it.
     */
    private boolean isLoadMore = false;
    /**
     * The star range of the selected tab, used by filterByTab on data that arrives later. The
     * integer extremes mean no filter.
     */
    private int mMinStar = Integer.MIN_VALUE;
    private int mMaxStar = Integer.MAX_VALUE;

    @BindView(R.id.indicator_1)
    View mIndicator1;
    @BindView(R.id.indicator_2)
    View mIndicator2;
    @BindView(R.id.indicator_3)
    View mIndicator3;
    @BindView(R.id.indicator_4)
    View mIndicator4;
    /**
     * Every comment loaded so far across pages, unfiltered; the tab clicks filter from this list.
     */
    private List<Comment> allComment = new ArrayList<>();

    private GoodComment mGoodComment;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_comment_list);
        ButterKnife.bind(this);
        id = getIntent().getStringExtra("id");
        tv_title = findViewById(R.id.tv_title);
        iv_back = findViewById(R.id.iv_back);
        listview = findViewById(R.id.listview);
        // Holds the four count labels and is made visible here.
        LinearLayout llViews = findViewById(R.id.aaaaaaaa);
        num1 = llViews.findViewById(R.id.num_1);
        num2 = llViews.findViewById(R.id.num_2);
        num3 = llViews.findViewById(R.id.num_3);
        num4 = llViews.findViewById(R.id.num_4);
        llViews.setVisibility(View.VISIBLE);
        mRefreshLayout = findViewById(R.id.bgarefresh);
        tv_title.setText("评论");
        iv_back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                GoodComments.this.finish();
            }
        });
        mRefreshLayout.setDelegate(this);

        BGANormalRefreshViewHolder refreshViewHolder = new BGANormalRefreshViewHolder(this, true);
        mRefreshLayout.setRefreshViewHolder(refreshViewHolder);
        mRefreshLayout.setIsShowLoadingMoreView(true);
        // Fires onBGARefreshLayoutBeginRefreshing, which loads page 1.
        mRefreshLayout.beginRefreshing();
    }

    @Override
    public void onBGARefreshLayoutBeginRefreshing(BGARefreshLayout refreshLayout) {
        loadComment(1);
    }

    @Override
    public boolean onBGARefreshLayoutBeginLoadingMore(BGARefreshLayout refreshLayout) {
        isLoadMore = true;
        loadComment(mCurrentPage + 1);
        return true;
    }

    /**
     * Called after both success and error, so neither the refresh header nor the loading-more
     * footer keeps spinning.
     */
    private void closeRefresh() {
        mRefreshLayout.endRefreshing();
        mRefreshLayout.endLoadingMore();
    }

    /**
     * Sends type 2, the commentedId from the intent, the page number and 10 rows per page. Only a
     * response with at least one entry changes allComment or mCurrentPage.
     */
    private void loadComment(int page) {
        Post.with(this)
                .url("http://app.example:8100/rest/comment/listOfType")
                .put("type", "2")
                .put("commentedId", id)
                .put("page", page + "")
                .put("rows", "10")
                .go(
                        (JsonElement element) -> {
                            mGoodComment = new Gson().fromJson(element.toString(), GoodComment.class);
                            if (mGoodComment.get全部评价() != null && mGoodComment.get全部评价().size() > 0) {
                                // A load-more response appends and advances the page; a refresh
                                // response clears allComment first, so page 1 replaces the list.
                                if (isLoadMore) {
                                    mCurrentPage++;
                                } else {
                                    // 刷新时重新加载第一页
                                    allComment.clear();
                                    mCurrentPage = 1;
                                }
                                for (GoodComment.ConmmentBean entity : mGoodComment.get全部评价()) {
                                    Comment comment = new Comment();
                                    comment.setAvatar(entity.getAvatar());
                                    comment.setNickname(entity.getNickname());
                                    comment.setCreateTime(entity.getCreateTime());
                                    comment.setContent(entity.getContent());
                                    // starNum arrives as a string, and Integer.valueOf throws if
                                    // it is not numeric.
                                    comment.setStarNum(Integer.valueOf(entity.getStarNum()));
                                    if (entity.getImages() != null && !entity.getImages().equals("null")) {
                                        // Strips quotes and square brackets from a JSON-style
                                        // array string, so ["a.jpg","b.jpg"] becomes a.jpg,b.jpg.
                                        // The literal text "null" is skipped.
                                        String img = entity.getImages().replace("\"", "").replace("[", "").replace("]", "");
                                        comment.setImages(img);
                                    }

                                    allComment.add(comment);
                                    num1.setText(mGoodComment.get全部评价数量() + "");
                                    num2.setText(mGoodComment.get好评数量() + "");
                                    // The middle count is derived as the total minus the bad count
                                    // minus the good count: 20 total, 12 good and 3 bad gives 5.
                                    // All four counts come from the response totals, not from the
                                    // loaded list.
                                    num3.setText(Integer.valueOf(mGoodComment.get全部评价数量()) - Integer.valueOf(mGoodComment.get差评数量()) - Integer.valueOf(mGoodComment.get好评数量()) + "");
                                    num4.setText(mGoodComment.get差评数量() + "");
                                }
                                setData(allComment);
                            }
                            isLoadMore = false;
                            closeRefresh();
                        }, s -> {
                            Toast.makeText(mContext, s, Toast.LENGTH_SHORT).show();
                            isLoadMore = false;
                            closeRefresh();
                        });
    }

    /**
     * The first call creates the adapter. Page 1 or below replaces its data and re-attaches it, and
     * later pages show the accumulated list, which already holds the new page. Both keep the
     * selected tab's star filter.
     */
    private void setData(List<Comment> mComment) {
        // mAdapter is null only if no tab has been clicked yet. The range is then still
        // unfiltered, so passing the list without filterByTab shows the same items.
        if (mAdapter == null) {
            mAdapter = new MaterialCommentAdapter(this, mComment, true);
            listview.setAdapter(mAdapter);
        } else if (mCurrentPage <= 1) {
            mAdapter.setmComment(filterByTab(mComment));
            listview.setAdapter(mAdapter);
        } else {
            mAdapter.setmComment(filterByTab(mComment));
        }
    }

    /**
     * Keeps, in their original order, the comments whose star count lies inclusively between
     * mMinStar and mMaxStar. A source with no matches gives an empty list.
     */
    private List<Comment> filterByTab(List<Comment> source) {
        List<Comment> result = new ArrayList<>();
        for (Comment comment : source) {
            if (comment.getStarNum() >= mMinStar && comment.getStarNum() <= mMaxStar) {
                result.add(comment);
            }
        }
        return result;
    }

    /**
     * Each tab stores a star range and builds a new adapter from allComment using a matching
     * inline test: all, 4 and up, 2 to 3, or 0 to 1. The inline tests must agree with the stored
     * bounds, because later pages are filtered by the bounds.
     */
    @OnClick({R.id.v1, R.id.v2, R.id.v3, R.id.v4})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.v1:
                mIndicator1.setVisibility(View.VISIBLE);
                mMinStar = Integer.MIN_VALUE;
                mMaxStar = Integer.MAX_VALUE;
                mIndicator2.setVisibility(View.INVISIBLE);
                mIndicator3.setVisibility(View.INVISIBLE);
                mIndicator4.setVisibility(View.INVISIBLE);
                mAdapter = new MaterialCommentAdapter(this, allComment, true);
                listview.setAdapter(mAdapter);
                break;
            case R.id.v2:
                mIndicator1.setVisibility(View.INVISIBLE);
                mIndicator2.setVisibility(View.VISIBLE);
                mMinStar = 4;
                mMaxStar = Integer.MAX_VALUE;
                mIndicator3.setVisibility(View.INVISIBLE);
                mIndicator4.setVisibility(View.INVISIBLE);
                List<Comment> mComment2 = new ArrayList<>();
                for (Comment comment : allComment) {
                    // For whole-number star counts, > 3 selects the same comments as mMinStar = 4.
                    if (comment.getStarNum() > 3) {
                        mComment2.add(comment);
                    }
                }
                mAdapter = new MaterialCommentAdapter(this, mComment2, true);
                listview.setAdapter(mAdapter);
                break;
            case R.id.v3:
                mIndicator1.setVisibility(View.INVISIBLE);
                mIndicator2.setVisibility(View.INVISIBLE);
                mIndicator3.setVisibility(View.VISIBLE);
                mMinStar = 2;
                mMaxStar = 3;
                mIndicator4.setVisibility(View.INVISIBLE);
                List<Comment> mComment3 = new ArrayList<>();
                for (Comment comment : allComment) {
                    if (comment.getStarNum() > 1 && comment.getStarNum() < 4) {
                        mComment3.add(comment);
                    }
                }
                mAdapter = new MaterialCommentAdapter(this, mComment3, true);
                listview.setAdapter(mAdapter);
                break;
            case R.id.v4:
                mIndicator1.setVisibility(View.INVISIBLE);
                mIndicator2.setVisibility(View.INVISIBLE);
                mIndicator3.setVisibility(View.INVISIBLE);
                mIndicator4.setVisibility(View.VISIBLE);
                mMinStar = 0;
                mMaxStar = 1;
                List<Comment> mComment4 = new ArrayList<>();
                for (Comment comment : allComment) {
                    if (comment.getStarNum() > -1 && comment.getStarNum() < 2) {
                        mComment4.add(comment);
                    }
                }
                mAdapter = new MaterialCommentAdapter(this, mComment4, true);
                listview.setAdapter(mAdapter);
                break;
        }
    }
}
