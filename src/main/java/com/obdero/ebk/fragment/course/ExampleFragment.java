/*
 * Shows a paged, pull-to-refresh list of courses that it fetches from a course API with typeId 2
 * and, when set, the grade passed in the fragment's arguments. The layout's refresh delegate calls
 * courselist with page 1 on pull-down or with the next page on load-more, and the view setup loads
 * page 1 once. On a successful reply, setData either replaces or appends the adapter's rows based
 * on the page number that the server echoes back. Tapping a row copies its fields into a
 * MainCourseContent and opens the detail screen after the login check.
 */
package com.obdero.ebk.fragment.course;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.LinearLayout;
import android.widget.ListView;

import cn.bingoogolapple.refreshlayout.BGANormalRefreshViewHolder;
import cn.bingoogolapple.refreshlayout.BGARefreshLayout;

import com.obdero.ebk.R;
import com.obdero.ebk.activity.NewCourseDetailActivity;
import com.obdero.ebk.adapter.TheoryAdapter;
import com.obdero.ebk.entity.CourseBean;
import com.obdero.ebk.entity.CourseResultBean;
import com.obdero.ebk.entity.GradeItem;
import com.obdero.ebk.entity.MainCourseContent;
import com.obdero.ebk.fragment.BaseFragment;
import com.obdero.ebk.utils.GsonUtil;
import com.obdero.ebk.utils.UserUtil;
import com.zhy.http.okhttp.OkHttpUtils;
import com.zhy.http.okhttp.callback.StringCallback;

import java.util.HashMap;
import java.util.Map;

import okhttp3.Call;

/**
 * 示范课
 */
public class ExampleFragment extends BaseFragment implements BGARefreshLayout.BGARefreshLayoutDelegate {
    private BGARefreshLayout mRefreshLayout;
    private ListView listview;
    /**
     * Holds the page number from the last successful response, not the last page requested, so a
     * failed load-more leaves it unchanged and the next load-more asks for the same page again.
     */
    private int mCurrentPage = 1;
    /**
     * Sent as pageSize on every request, so each page asks for at most 10 courses.
     */
    private int mPageSize = 10;
    private LinearLayout ll_empty;


    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_gridview_example, container, false);
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        initView(view);
    }

    @Override
    public void onBGARefreshLayoutBeginRefreshing(BGARefreshLayout refreshLayout) {

        courselist(1);
    }

    @Override
    public boolean onBGARefreshLayoutBeginLoadingMore(BGARefreshLayout refreshLayout) {

        // With mCurrentPage at 2, this asks for page 3.
        courselist(mCurrentPage + 1);
        return false;
    }

    /**
     * Stays null until the first successful response; the click listener reads rows from it, so
     * taps are only meaningful once a page has loaded.
     */
    TheoryAdapter modelCourseAdapter;

    private void initView(View view) {
        listview = (ListView) view.findViewById(R.id.listview);
        ll_empty = (LinearLayout) view.findViewById(R.id.ll_empty);
        mRefreshLayout = (BGARefreshLayout) view.findViewById(R.id.bgarefresh);
        // Registers this fragment to receive the pull-down and load-more callbacks, which both
        // lead into courselist.
        mRefreshLayout.setDelegate(this);
        BGANormalRefreshViewHolder refreshViewHolder = new BGANormalRefreshViewHolder(getActivity(), true);
        mRefreshLayout.setRefreshViewHolder(refreshViewHolder);
        mRefreshLayout.setIsShowLoadingMoreView(true);

        //进入详情页
        listview.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // The position indexes the adapter's current list, which setData may have replaced
                // or extended since the row was drawn.
                CourseBean courseBean = modelCourseAdapter.getItem(position);
                // Declared final so that the anonymous login callback below can capture it.
                final MainCourseContent mainCourseContent = new MainCourseContent();
                mainCourseContent.setId(courseBean.getId());
                mainCourseContent.setTitle(courseBean.getTitle());
                mainCourseContent.setVisitorNum(courseBean.getVisitorNum());

                mainCourseContent.setHeadImg(courseBean.getHeadImg());

                // The detail screen opens only after the login check calls back.
                UserUtil.checkLogin(mContext, new UserUtil.Callback() {
                    @Override
                    public void callback() {

                        startActivity(NewCourseDetailActivity.newInstence(mContext,
                                mainCourseContent
                        ));
                    }
                });
            }
        });

        // Starts the first load directly, without a pull gesture from the user.
        courselist(1);
    }

    /**
     * Ends both animations because the response handlers do not know whether the request came from
     * a refresh or from a load-more.
     */
    private void closeRefresh() {
        mRefreshLayout.endRefreshing();
        mRefreshLayout.endLoadingMore();

    }

    /**
     * 示范课 的数据
     * typeId 2示范课
     * @param tag 要加载的页码
     */
    private void courselist(final int tag) {
        Map<String, String> params = new HashMap<>();
        params.put("typeId", "2");

        // Requires the arguments to hold a GradeItem under "grade"; if they do not, this line or
        // the next one fails before any request is sent.
        GradeItem gradeItem = (GradeItem) getArguments().getSerializable("grade");
        int grade = gradeItem.getId();
        // A grade id of -1 leaves gradeId out of the request, so no grade filter is sent.
        if (grade != -1) {
            params.put("gradeId", grade + "");
        }
        params.put("currentPage", tag + "");
        params.put("pageSize", mPageSize + "");
        OkHttpUtils
                .post()
                .url("http://course.example:8100/rest/courseApi/list")
                .params(params)
                .build()
                .execute(new StringCallback() {
                    @Override
                    public void onError(Call call, Exception e, int i) {

                        Log.e("示范课列表的数据Exception==", e.toString());
                        // Only stops the spinners; the list keeps whatever rows it already had.
                        closeRefresh();
                    }

                    @Override
                    public void onResponse(String response, int i) {
                        Log.e("示范课列表返回的数据response==", response.toString());
                        try {
                            // Any parse failure, or a reply that lacks the expected fields, is
                            // caught below so that closeRefresh after the try block still runs.
                            CourseResultBean courseResultBean = GsonUtil.parseJsonWithGson(response.toString(), CourseResultBean.class);

                            boolean isOk = courseResultBean.isSuccess();
                            String msg = courseResultBean.getMessage();
                            if (isOk) {
                                setData(courseResultBean);
                            } else {
                                closeRefresh();
                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                        closeRefresh();
                    }
                });
    }

    private void setData(CourseResultBean courseResultBean) {
        // Takes the page from the reply instead of the tag that was requested.
        mCurrentPage = courseResultBean.getData().getCurrentPage();

        // The first successful load creates the adapter regardless of the page number.
        if (modelCourseAdapter == null) {
            modelCourseAdapter = new TheoryAdapter(getActivity(), courseResultBean.getData().getCourse());
            listview.setAdapter(modelCourseAdapter);
        } else {
            // Example: the server echoes currentPage 3, so addList appends those rows; an echo of
            // 1 takes the else branch, which replaces the list and sets the adapter again.
            if (mCurrentPage > 1) {
                modelCourseAdapter.addList(courseResultBean.getData().getCourse());
            } else {
                modelCourseAdapter.setList(courseResultBean.getData().getCourse());
                listview.setAdapter(modelCourseAdapter);
            }
        }
    }
}
