/*
 * Shows a paged list of comments on one course, material or good, and lets the user reply to any
 * of them. The target is read from intent extras once in initView. After that, each pull-down
 * refresh or pull-up load-more posts a form request for one page, parses the returned JSON array
 * into Comment objects and hands them to setData. mCurrentPage and isLoadMore are shared between
 * the refresh callbacks and the response handler, which updates the page before setData decides
 * whether to replace or append. Tapping a row opens a popup whose send button posts a reply and
 * then starts a new refresh from page 1.
 */
package com.obdero.ebk.activity;

import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;

import cn.bingoogolapple.refreshlayout.BGANormalRefreshViewHolder;
import cn.bingoogolapple.refreshlayout.BGARefreshLayout;

import com.obdero.ebk.R;
import com.obdero.ebk.adapter.MaterialCommentListAdapter;
import com.obdero.ebk.entity.Comment;
import com.obdero.ebk.entity.NetResultBean;
import com.obdero.ebk.utils.GsonUtil;
import com.obdero.ebk.utils.Post;
import com.google.gson.Gson;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.zhy.http.okhttp.OkHttpUtils;
import com.zhy.http.okhttp.builder.PostFormBuilder;
import com.zhy.http.okhttp.callback.StringCallback;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import okhttp3.Call;

public class CommentListActivity extends EbkBaseActivity implements BGARefreshLayout.BGARefreshLayoutDelegate {
    /**
     * Last page loaded successfully; the next load-more asks for mCurrentPage + 1.
     */
    private int mCurrentPage = 1;
    /**
     * Rows requested per page, sent as the rows parameter.
     */
    private int mPageSize = 10;
    /**
     * Set only while a load-more request is in flight, so onResponse knows whether to advance the
     * page or reset it to 1; both callbacks clear it.
     */
    private boolean isLoadMore = false;
    private BGARefreshLayout mRefreshLayout;
    private ListView listview;
    private MaterialCommentListAdapter mAdapter;

    private ImageView iv_back;
    private TextView tv_title;

    //课程/资料id
    private int materiaId = -1;
    /**
     * The target ids stay -1 (or null for goodId) when the matching intent extra is absent;
     * loadComment and comment pick the request type from whichever are set.
     */
    private int courseId = -1;
    private String goodId;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_comment_list);

        initView();
    }

    private void initView() {
        tv_title = (TextView) findViewById(R.id.tv_title);
        iv_back = (ImageView) findViewById(R.id.iv_back);
        listview = (ListView) findViewById(R.id.listview);
        mRefreshLayout = (BGARefreshLayout) findViewById(R.id.bgarefresh);

        tv_title.setText("评论");

        iv_back.setOnClickListener(new View.OnClickListener() {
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

        listview.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // The tapped comment's id is passed on and later sent as pid with the reply.
                showReplyPopupWindow(mAdapter.getItem(position).getId());
            }
        });

        // Each extra is read with the same -1 default, so a missing extra leaves the field's
        // initial value in place.
        if (getIntent().getIntExtra("materiaId", -1) != -1) {
            materiaId = getIntent().getIntExtra("materiaId", -1);
        }
        if (getIntent().getIntExtra("courseId", -1) != -1) {
            courseId = getIntent().getIntExtra("courseId", -1);
        }

        if(getIntent().getStringExtra("goodId") !=null){
            goodId = getIntent().getStringExtra("goodId");
        }


        // Must come after the extras are read, because beginRefreshing makes the layout call
        // onBGARefreshLayoutBeginRefreshing, which runs loadComment(1) and needs the target id
        // already set.
        mRefreshLayout.beginRefreshing();
    }

    @Override
    public void onBGARefreshLayoutBeginRefreshing(BGARefreshLayout refreshLayout) {
        // A pull-down always asks for page 1 with isLoadMore false, so onResponse resets
        // mCurrentPage to 1 and setData replaces the list.
        loadComment(1);

    }

    @Override
    public boolean onBGARefreshLayoutBeginLoadingMore(BGARefreshLayout refreshLayout) {
        // The flag is set before the request so the asynchronous response can tell this page apart
        // from a refresh; for example, with page 2 shown this requests page 3.
        isLoadMore = true;
        loadComment(mCurrentPage + 1);
        return false;
    }

    /**
     * 结束刷新
     */
    private void closeRefresh() {
        // Both indicators are ended because the same callbacks serve refresh and load-more.
        mRefreshLayout.endRefreshing();
        mRefreshLayout.endLoadingMore();
    }

    /**
     * 加载评论
     */
    private void loadComment(final int page) {
        Map<String, String> params = new HashMap<>();
        // The checks run in order and each overwrites type and commentedId, so when several
        // targets are set goodId wins over courseId, which wins over materiaId; with none set,
        // neither parameter is sent.
        if (materiaId != -1) {
            params.put("type", "1");//查询类型,0:课程,1:资料
            params.put("commentedId", String.valueOf(materiaId));//被评论的目标id
        }
        if (courseId != -1) {
            params.put("type", "0");//查询类型,0:课程,1:资料
            params.put("commentedId", String.valueOf(courseId));//被评论的目标id
        }
        if(goodId !=null){
            params.put("type", "2");
            params.put("commentedId", goodId);//被评论的目标id
        }
        params.put("page", page + "");
        params.put("rows", mPageSize + "");


        PostFormBuilder postFormBuilder = OkHttpUtils.post().url("http://api.example:8100/rest/comment/list");

        postFormBuilder.params(params).build().execute(new StringCallback() {
            @Override
            public void onError(Call call, Exception e, int id) {
                Log.d("CommentListActivity", "onError");
                // On failure mCurrentPage and the list stay unchanged; only the flag and the
                // indicators are cleared.
                isLoadMore = false;
                closeRefresh();
            }

            @Override
            public void onResponse(String response, int id) {

                Log.d("CommentListActivity", response.toString());
                NetResultBean mNetResultBean = GsonUtil.parseJsonWithGson(response.toString(), NetResultBean.class);

                if (mNetResultBean.isSuccess()) {
                    JsonArray jsonArray = mNetResultBean.getData().getAsJsonArray();
                    if (jsonArray != null) {
                        // The page counter is updated before setData, which reads it: after a
                        // load-more from page 1 it becomes 2 and the rows are appended, while
                        // after a refresh it is 1 and the rows replace the list.
                        if(isLoadMore){
                            mCurrentPage++;
                        } else {
                            // 下拉刷新重新从第一页开始
                            mCurrentPage = 1;
                        }
                        List<Comment> comments = new ArrayList<>();
                        Comment comment;
                        for (int i = 0; i < jsonArray.size(); i++) {
                            // Each array element is mapped to a Comment with a fresh Gson
                            // instance, keeping the server's order.
                            comment = new Gson().fromJson(jsonArray.get(i), Comment.class);
                            comments.add(comment);
                        }
                        setData(comments);

                    }
                } else {
                    showToastShort(mNetResultBean.getMessage());

                }
                // Runs after both the success and the server-failure branch, so the indicators
                // stop once a response is handled.
                isLoadMore = false;
                closeRefresh();

            }
        });

    }

    private void setData(List<Comment> list) {
        // The first call creates the adapter whatever the page; later calls with page 1 or below
        // replace the adapter's rows and re-attach it, and higher pages append.
        if (mAdapter == null) {
            mAdapter = new MaterialCommentListAdapter(this, list);
            listview.setAdapter(mAdapter);
        } else {
            if (mCurrentPage <= 1) {
                mAdapter.setmComment(list);
                listview.setAdapter(mAdapter);
            } else {
                mAdapter.addmComment(list);
            }
        }

    }

    /**
     * 回复或评论 dialog
     */
    private void showReplyPopupWindow(final int commentId) {
        View contentView = LayoutInflater.from(this).inflate(R.layout.dialog_comment, null);
        final PopupWindow window = new PopupWindow(contentView,
                ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        // Focusable lets the popup's EditText take keyboard input.
        window.setFocusable(true);

        Button btn_send = (Button) contentView.findViewById(R.id.btn_send);

        final EditText et_comment = (EditText) contentView.findViewById(R.id.et_comment);

        btn_send.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                String replyContent = et_comment.getText().toString().trim();
                // Input is trimmed first, so whitespace-only text counts as empty and shows a
                // prompt instead of posting, and the popup stays open.
                if (!TextUtils.isEmpty(replyContent)) {
                    comment(replyContent, commentId);
                    window.dismiss();
                } else {
                    showToastShort("请输入评论内容");
                }
            }
        });

        // Anchored to the screen's root layout at the bottom, centred horizontally, with no
        // offset.
        window.showAtLocation((View) findViewById(R.id.ll_comment_list),
                Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL, 0, 0);
    }

    /**
     * 发布评论
     */
    private void comment(final String comment, int commentId) {
        // Starts as material type 1 with materiaId, then courseId and goodId override in turn,
        // matching loadComment's precedence; for example, with courseId 5 and goodId set, type
        // becomes 2 and commentedId becomes goodId, and with no target set commentedId is sent as
        // -1.
        String commentedId = materiaId + "";
        String type = "1";
        if (courseId != -1) {
            commentedId = String.valueOf(courseId);
            type = "0";
        }
        if (goodId != null) {
            commentedId = goodId;
            type = "2";
        }
        // The commentId of the tapped comment goes out as pid alongside the same target type and
        // id used for listing.
        Post.with(mContext).url("http://api.example:8100/rest/comment/add").putUserId().putToken()
                .put("commentedId", commentedId)
                .put("pid", commentId + "")
                .put("type", type)
                .put("content", comment)
                .go(new Post.goInterface() {
                    @Override
                    public void getJsonElement(JsonElement data) {
                        // On success the refresh delegate reloads page 1, so the list is fetched
                        // again from the start.
                        mRefreshLayout.beginRefreshing();
                    }
                });

    }
}
