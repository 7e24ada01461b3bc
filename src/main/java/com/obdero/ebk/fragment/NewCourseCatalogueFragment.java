/*
 * Shows a course's catalogue as a list inside NewCourseDetailActivity, sharing that activity's
 * presenter. The fragment asks the presenter for the catalogue when its view is first created; the
 * presenter answers through setListData, which builds the adapter and chooses between the list and
 * an empty-state view. A tapped row's bean is handed back to the presenter through setVideoUrl.
 */
package com.obdero.ebk.fragment;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.RelativeLayout;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.Unbinder;

import com.obdero.ebk.R;
import com.obdero.ebk.activity.NewCourseDetailActivity;
import com.obdero.ebk.adapter.DirectoryAdapter;
import com.obdero.ebk.entity.CourseDirectoryCourseBean;
import com.obdero.ebk.presenter.Constract.CourseDetailConstract;
import com.obdero.ebk.presenter.CourseDetailPresenter;

import java.util.List;

public class NewCourseCatalogueFragment extends Fragment
        implements CourseDetailConstract.VideoCatalogueView, AdapterView.OnItemClickListener {
    @BindView(R.id.f_course_directory_List)
    ListView mDirectoryList;
    @BindView(R.id.no_result)
    RelativeLayout mNoResult;
    Unbinder unbinder;
    private CourseDetailPresenter mPresenter;
    private List<CourseDirectoryCourseBean> mMaterias;
    private DirectoryAdapter mAdapter;

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The cast requires the host to be NewCourseDetailActivity, and it runs in onCreate so the
        // presenter is ready before onCreateView uses it.
        mPresenter = ((NewCourseDetailActivity) getActivity()).getPresenter();
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_course_directory, null);
        unbinder=ButterKnife.bind(this, view);
        // The empty-state view starts hidden until setListData decides whether to show it.
        mNoResult.setVisibility(View.GONE);
        // The catalogue is requested only when there is no saved state, so a recreated fragment
        // does not start the request again.
        if (savedInstanceState == null) {
            mPresenter.getCourseCatalogue();
        }
        mDirectoryList.setOnItemClickListener(this);
        return view;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        unbinder.unbind();
    }

    @Override
    public void setListData(List<CourseDirectoryCourseBean> list) {
        if (list != null) {
            this.mMaterias = list;
            mAdapter = new DirectoryAdapter(getActivity(), mMaterias);
            mDirectoryList.setAdapter(mAdapter);
        }
        mNoResult.setVisibility(mMaterias == null || mMaterias.size() == 0 ? View.VISIBLE : View.GONE);
        mDirectoryList.setVisibility(mMaterias == null || mMaterias.size() == 0 ? View.GONE : View.VISIBLE);
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // The position indexes mMaterias directly; this holds because the adapter was built from
        // the same list.
        CourseDirectoryCourseBean bean = mMaterias.get(position);
        if (bean.getMateriasUrl().endsWith(".mp4")) {
            mPresenter.setVideoUrl( bean);
        } else {
            mPresenter.setVideoUrl( bean);
        }
    }
}
