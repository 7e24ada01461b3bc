/*
 * Lists the courses related to one course and opens a course's detail screen when its row is
 * tapped. newInstance stores the course id in the arguments, which loadData reads, so the fragment
 * must be created through it. The response is parsed into a CourseRelateBean, and its courses are
 * added one at a time through setListData, with each call appending to mCourses, refreshing the
 * adapter and updating the empty state via showList.
 */
package com.obdero.ebk.fragment;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.RelativeLayout;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.Unbinder;

import com.obdero.ebk.R;
import com.obdero.ebk.activity.NewCourseDetailActivity;
import com.obdero.ebk.adapter.RelevantCourseAdapter;
import com.obdero.ebk.entity.CourseRelateBean;
import com.obdero.ebk.entity.CourseRelateCourseBean;
import com.obdero.ebk.presenter.Constract.CourseDetailConstract;
import com.obdero.ebk.utils.Post;
import com.google.gson.Gson;

import java.util.ArrayList;
import java.util.List;

/**
 * 相关课程 tab of a course detail: courseApi/relateCourse for the "courseId" argument.
 */
public class NewCourseRelevantFragment extends Fragment implements CourseDetailConstract.VideoRelevantView {
    @BindView(R.id.f_course_relevant_ListView)
    ListView mRelevantListView;
    @BindView(R.id.no_result)
    RelativeLayout mNoResult;
    Unbinder unbinder;
    private List<CourseRelateCourseBean> mCourses = new ArrayList<>();
    private RelevantCourseAdapter mAdapter;

    public static NewCourseRelevantFragment newInstance(int courseId) {
        NewCourseRelevantFragment fragment = new NewCourseRelevantFragment();
        Bundle bundle = new Bundle();
        bundle.putInt("courseId", courseId);
        fragment.setArguments(bundle);
        return fragment;
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_new_course_relevant, container, false);
        unbinder = ButterKnife.bind(this, view);
        mAdapter = new RelevantCourseAdapter(getActivity(), mCourses);
        mRelevantListView.setAdapter(mAdapter);
        mRelevantListView.setOnItemClickListener((parent, v, position, id) ->
                startActivity(NewCourseDetailActivity.newInstence(getActivity(), mCourses.get(position))));
        // Called before loading so the empty layout is shown until results arrive.
        showList();
        loadData();
        return view;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        unbinder.unbind();
    }

    private void loadData() {
        Post.with(getActivity())
                .url("http://api.example:8100/rest/courseApi/relateCourse")
                .put("courseId", "" + getArguments().getInt("courseId"))
                .go(data -> {
                    CourseRelateBean bean = new Gson().fromJson(data, CourseRelateBean.class);
                    // Stops when the view was destroyed before the reply came, or when the reply
                    // has no course list, leaving the current rows in place.
                    if (mRelevantListView == null || bean.getCourse() == null) {
                        return;
                    }
                    // Clearing and refreshing first lets a repeated load replace the list rather
                    // than extend it.
                    mCourses.clear();
                    mAdapter.notifyDataSetChanged();
                    showList();
                    for (CourseRelateCourseBean course : bean.getCourse()) {
                        setListData(course);
                    }
                });
    }

    @Override
    public void setListData(CourseRelateCourseBean courseRelateCourseBeen) {
        mCourses.add(courseRelateCourseBeen);
        mAdapter.notifyDataSetChanged();
        showList();
    }

    private void showList() {
        // Exactly one of the two views is visible: no_result for zero courses, the list otherwise.
        mNoResult.setVisibility(mCourses.size() == 0 ? View.VISIBLE : View.GONE);
        mRelevantListView.setVisibility(mCourses.size() == 0 ? View.GONE : View.VISIBLE);
    }
}
