/*
 * Shows the user's past lessons in a pull-to-refresh list. Opening the screen starts a refresh,
 * and the refresh callback calls loadData. The reply replaces the list contents, and an
 * empty-state view appears when nothing comes back or the request fails. Tapping the add button
 * opens AddCourseActivity, and a successful return reloads the list.
 */
package com.obdero.ebk.activity;

import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.widget.DividerItemDecoration;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.View;
import android.widget.LinearLayout;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import cn.bingoogolapple.refreshlayout.BGANormalRefreshViewHolder;
import cn.bingoogolapple.refreshlayout.BGARefreshLayout;

import com.obdero.ebk.R;
import com.obdero.ebk.adapter.MyBeikeAdapter;
import com.obdero.ebk.entity.Lesson;
import com.obdero.ebk.utils.Post;
import com.google.gson.Gson;
import com.google.gson.JsonArray;

import java.util.ArrayList;
import java.util.List;

public class MyBeiKeActivity extends EbkBaseActivity implements BGARefreshLayout.BGARefreshLayoutDelegate {

    @BindView(R.id.bgarefresh)
    BGARefreshLayout mBgarefresh;
    @BindView(R.id.list_view)
    RecyclerView mListView;
    @BindView(R.id.nil)
    LinearLayout mNil;
    /**
     * Backing list reused on every load; it is declared as a List but created as an ArrayList,
     * which the cast in loadData relies on.
     */
    private List<Lesson> lessons = new ArrayList<>();

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_mybeike);
        ButterKnife.bind(this);
        mAdapter = new MyBeikeAdapter(MyBeiKeActivity.this);
        mListView.setLayoutManager(new LinearLayoutManager(mContext));
        mListView.addItemDecoration(new DividerItemDecoration(this, DividerItemDecoration.VERTICAL));
        mBgarefresh.setDelegate(this);
        BGANormalRefreshViewHolder viewHolder = new BGANormalRefreshViewHolder(this, false);
        mBgarefresh.setRefreshViewHolder(viewHolder);
        // Starts the refresh animation, which calls onBGARefreshLayoutBeginRefreshing and so
        // performs the first load.
        mBgarefresh.beginRefreshing();
    }


    @Override
    public void onBGARefreshLayoutBeginRefreshing(BGARefreshLayout refreshLayout) {
        loadData();
    }

    private MyBeikeAdapter mAdapter;

    /**
     * Posts with the stored token and user id. The success callback expects a JSON array: it
     * clears the old lessons, converts each element to a Lesson and ends the refresh.
     */
    private void loadData() {
        Post.with(this).url("http://api.example:8100/rest/lessonApi/myPastLesson").putToken()
                .putUserId()
                .go(s -> {
                    Log.d("我的备课", "loadData: " + s.toString());
                    lessons.clear();
                    JsonArray jsonArray = s.getAsJsonArray();
                    for (int i = 0; i < jsonArray.size(); i++) {
                        Lesson bean = new Gson().fromJson(jsonArray.get(i), Lesson.class);
                        lessons.add(bean);
                    }
                    mAdapter.setDataList((ArrayList<Lesson>) lessons);
                    mListView.setAdapter(mAdapter);
                    // The empty view shows only when the array had no elements.
                    mNil.setVisibility(lessons.isEmpty() ? View.VISIBLE : View.GONE);
                    mBgarefresh.endRefreshing();
                }, s -> {
                    // On failure the empty view is shown and the refresh is ended, so the user can
                    // pull to refresh again.
                    mNil.setVisibility(View.VISIBLE);
                    mBgarefresh.endRefreshing();
                });
    }

    @Override
    public boolean onBGARefreshLayoutBeginLoadingMore(BGARefreshLayout refreshLayout) {
        // Returning false turns off load-more; all lessons come from a single request.
        return false;
    }

    @OnClick(R.id.a_lessons_add)
    public void onViewClicked() {
        // Request code 11 ties this launch to the reload in onActivityResult.
        startActivityForResult(new Intent(this, AddCourseActivity.class), 11);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Reloads only when AddCourseActivity finished with RESULT_OK, so a cancelled add leaves
        // the list as it was.
        if (resultCode == RESULT_OK && requestCode == 11) {
            loadData();
        }
    }
}
