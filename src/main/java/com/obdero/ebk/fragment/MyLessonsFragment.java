/*
 * Shows the user's lessons in a list backed by a LessonsAdapter over a shared lessons list, with
 * an empty-state layout when there are none. onCreateView binds the views and attaches the
 * adapter; onResume then calls loadData, whose response replaces the list contents and sets which
 * of the two views is visible.
 */
package com.obdero.ebk.fragment;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.ListView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.Unbinder;

import com.obdero.ebk.R;
import com.obdero.ebk.adapter.LessonsAdapter;
import com.obdero.ebk.entity.Lesson;
import com.obdero.ebk.utils.Post;
import com.google.gson.Gson;
import com.google.gson.JsonElement;

import java.util.ArrayList;
import java.util.List;

/**
 * 我的课堂: the user's lessons (lessonApi/myPastLesson), reloaded each time the fragment resumes so
 * that lessons added or edited elsewhere show up.
 */
public class MyLessonsFragment extends BaseFragment {
    @BindView(R.id.no_lesson)
    LinearLayout noLesson;
    @BindView(R.id.a_lessons_listView)
    ListView listView;
    Unbinder unbinder;
    private List<Lesson> lessons = new ArrayList<>();
    private LessonsAdapter mAdapter;

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_my_lessons, container, false);
        unbinder = ButterKnife.bind(this, view);
        // mContext is inherited from BaseFragment.
        mAdapter = new LessonsAdapter(mContext, lessons);
        listView.setAdapter(mAdapter);
        return view;
    }

    @Override
    public void onResume() {
        super.onResume();
        loadData();
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        unbinder.unbind();
    }

    private void loadData() {
        Post.with(mContext).url("http://api.example:8100/rest/lessonApi/myPastLesson").putToken().putUserId()
                .go(data -> {
                    // The response can arrive after onDestroyView has unbound the views; a null
                    // listView means there is nothing left to update.
                    if (listView == null) {
                        return;
                    }
                    // Clearing first keeps repeated resumes from listing the same lessons twice.
                    lessons.clear();
                    for (JsonElement element : data.getAsJsonArray()) {
                        lessons.add(new Gson().fromJson(element, Lesson.class));
                    }
                    mAdapter.notifyDataSetChanged();
                    // An empty result shows no_lesson and hides the list; any lesson reverses
                    // that.
                    noLesson.setVisibility(lessons.size() == 0 ? View.VISIBLE : View.GONE);
                    listView.setVisibility(lessons.size() == 0 ? View.GONE : View.VISIBLE);
                }, message -> {
                    // A failed request shows the empty state too.
                    if (listView != null) {
                        noLesson.setVisibility(View.VISIBLE);
                        listView.setVisibility(View.GONE);
                    }
                });
    }
}
