/*
 * Shows a paged, pull-to-refresh list of courses for one course type, with the type id and title
 * taken from the launching intent. The first open or a pull-down requests page 1, and a load-more
 * gesture requests the page after the last one the server confirmed. Both go through courselist,
 * which posts the filters and passes a successful parse to setData. setData builds the adapter,
 * replaces its rows or appends to them, then switches between the list and the no-result layout.
 * Tapping a row opens the course detail only after the login check, and the search icon forwards
 * the same filters to the search screen.
 */
package com.obdero.ebk.activity;

import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import cn.bingoogolapple.refreshlayout.BGANormalRefreshViewHolder;
import cn.bingoogolapple.refreshlayout.BGARefreshLayout;

import com.obdero.ebk.R;
import com.obdero.ebk.adapter.TheoryAdapter;
import com.obdero.ebk.entity.CourseBean;
import com.obdero.ebk.entity.CourseResultBean;
import com.obdero.ebk.entity.MainCourseContent;
import com.obdero.ebk.utils.GsonUtil;
import com.obdero.ebk.utils.NoDataUtil;
import com.obdero.ebk.utils.UserUtil;
import com.zhy.http.okhttp.OkHttpUtils;
import com.zhy.http.okhttp.callback.StringCallback;

import java.util.HashMap;
import java.util.Map;

import okhttp3.Call;

public class CourseTypeActivity  extends EbkBaseActivity implements BGARefreshLayout.BGARefreshLayoutDelegate ,NoDataUtil.IRetryClickListener{
    private BGARefreshLayout mRefreshLayout;
    private ListView listview;
    /**
     * Page number of the last page the server returned with a positive currentPage; load-more asks
     * for this plus one.
     */
    private int mCurrentPage = 1;
    /**
     * Rows requested per request, sent as pageSize.
     */
    private  int mPageSize = 5;
    @BindView(R.id.no_result)
    RelativeLayout mNoResult;
TheoryAdapter theoryAdapter;
    /**
     * Course type filter from the intent; stays -1 when the extra is missing and is then sent as
     * "-1".
     */
    int typeId =-1;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_course_type_list);
        // Binding must follow setContentView so mNoResult can be found in the inflated layout.
        ButterKnife.bind(this);
        // The empty view stays hidden until a page-1 load fails or comes back without rows.
        mNoResult.setVisibility(View.GONE);
        init();
        initView();

    }

    /**
     * Reads the type id and header title from the launching intent; runs before initView so the
     * first request already has typeId.
     */
    private void init() {
        Intent intent= getIntent();
        typeId =intent.getIntExtra("typeId",-1);
        String title = intent.getStringExtra("title");
        TextView mTitle = (TextView)findViewById(R.id.tv_title);
        mTitle.setText(title);
    }

    private void initView() {
        ImageView mIvBack = (ImageView)findViewById(R.id.iv_back);
        ImageView mImageView = (ImageView)findViewById(R.id.iv_search);
        mIvBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        mImageView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

             // Passes type 1 and the current filters to the search screen; gradeId and styleId are
             // forwarded as read, including -1 when the launching intent lacked them.
             startActivity(new Intent(CourseTypeActivity.this,SearchCourseActivity.class).putExtra("type",1).
                     putExtra("courseType",typeId).putExtra("gradeId",getIntent().getIntExtra("gradeId",-1)).putExtra("styleId",getIntent().getIntExtra("styleId",-1)));

            }
        });
        listview = (ListView) findViewById(R.id.listview);
        mRefreshLayout = (BGARefreshLayout) findViewById(R.id.bgarefresh);
        // This activity is the refresh delegate, so pull-down and load-more gestures call back
        // into courselist.
        mRefreshLayout.setDelegate(this);
        BGANormalRefreshViewHolder refreshViewHolder = new BGANormalRefreshViewHolder(this, true);
        mRefreshLayout.setRefreshViewHolder(refreshViewHolder);
        mRefreshLayout.setIsShowLoadingMoreView(true);

        listview.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Copies only id, title, visitor count and header image into the detail model; the
                // detail screen is started only from the callback handed to the login check.
                CourseBean mCourseBean = theoryAdapter.getItem(position);
                MainCourseContent mMainCourse = new MainCourseContent();
                mMainCourse.setId(mCourseBean.getId());
                mMainCourse.setTitle(mCourseBean.getTitle());
                mMainCourse.setVisitorNum(mCourseBean.getVisitorNum());
                mMainCourse.setHeadImg(mCourseBean.getHeadImg());
                UserUtil.checkLogin(mContext, () -> {
                    startActivity(NewCourseDetailActivity.newInstence(mContext, mMainCourse));
                });

            }
        });
        // On a fresh start the adapter is null, so beginRefreshing shows the header and the
        // delegate callback loads page 1; an existing adapter is reattached instead.
        if (theoryAdapter == null) {
            mRefreshLayout.beginRefreshing();
        }else {
            listview.setAdapter(theoryAdapter);
        }
    }


    @Override
    public void onBGARefreshLayoutBeginRefreshing(BGARefreshLayout refreshLayout) {
        // Pull-down always restarts at page 1, which setData treats as a replace rather than an
        // append.
        courselist(1);
    }

    @Override
    public boolean onBGARefreshLayoutBeginLoadingMore(BGARefreshLayout refreshLayout) {
        // Asks for the page after the last confirmed one, e.g. mCurrentPage 2 requests 3;
        // mCurrentPage only advances once that page arrives.
        courselist(mCurrentPage + 1);
        return false;
    }private void closeRefresh() {
        // Stops both the header and footer animations, since the same request path serves refresh
        // and load-more.
        mRefreshLayout.endRefreshing();
        mRefreshLayout.endLoadingMore();
    }
    /**
     * Posts typeId, currentPage and pageSize plus optional style and grade filters. On an error or
     * an unusable reply, only a page-1 request switches to the no-result view, so a failed
     * load-more keeps the rows already shown.
     */
    private void courselist(final int currentPage) {
        Map<String, String> params = new HashMap<String, String>();
        params.put("typeId", typeId+"");
        params.put("currentPage", currentPage+"");
        params.put("pageSize","" + mPageSize);
        // A missing extra reads as -1 and the parameter is left out; the 0 default below is never
        // used because the extra was just found.
        if(getIntent().getIntExtra("styleId",-1)!=-1){
            params.put("styleId",""+getIntent().getIntExtra("styleId",0));
        }
        if(getIntent().getIntExtra("gradeId",-1)!=-1){
            params.put("gradeId",""+getIntent().getIntExtra("gradeId",0));
        }
        OkHttpUtils.post()
                .url("http://api.example:8100/rest/courseApi/list")
                .params(params)
                .build()
                .execute(new StringCallback() {
                    @Override

                    public void onError(Call call, Exception e, int id) {
                        Log.e("课程列表的数据Exception==", e.toString());
                        closeRefresh();
                        if(currentPage==1){
                            NoDataUtil n= new NoDataUtil(mContext);
                            n.changeSucessView(mNoResult,mRefreshLayout);
                        }
                    }

                    @Override
                    public void onResponse(String response, int id) {
                        Log.e("课程列表返回的数据response==", response.toString());
                        try {
                            CourseResultBean theoryBean = GsonUtil.parseJsonWithGson(response.toString(), CourseResultBean.class);
                            boolean success = theoryBean.isSuccess();
                            theoryBean.getMessage();
                            // A reply counts as data only when success is true and the server's
                            // currentPage is positive; an exception from a missing data block is
                            // caught below and handled the same way as an empty reply.
                            if (theoryBean.getData().getCurrentPage() > 0 && success) {
                                setData(theoryBean);
                            } else {
                                if (currentPage==1) {
                                    NoDataUtil n = new NoDataUtil(mContext);
                                    n.changeSucessView(mNoResult, mRefreshLayout);
                                }
                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                            if (currentPage==1) {
                                NoDataUtil n = new NoDataUtil(mContext);
                                n.changeSucessView(mNoResult, mRefreshLayout);
                            }
                        }
                        // Runs after both the data branch and the catch branch, so the spinner
                        // stops even when parsing throws.
                        closeRefresh();
                    }
                });
    }


    /**
     * Takes the server's currentPage as the new mCurrentPage. It then creates the adapter on the
     * first data, replaces its list for page 1 or lower, and appends for later pages. For example,
     * a reply with currentPage 3 appends rows and sets mCurrentPage to 3.
     */
    private void setData(CourseResultBean data) {
        if (data.getData().getCurrentPage() > 0) {
            mCurrentPage = data.getData().getCurrentPage();
            if (theoryAdapter == null) {
                theoryAdapter = new TheoryAdapter(this, data.getData().getCourse());
                listview.setAdapter(theoryAdapter);
            } else {
                // Page 1 arriving after an earlier load means a refresh, so the old rows are
                // replaced and the adapter is reattached.
                if (mCurrentPage <= 1) {
                    theoryAdapter.setList(data.getData().getCourse());
                    listview.setAdapter(theoryAdapter);
                } else {
                    theoryAdapter.addList(data.getData().getCourse());
                }
            }
        }
        // The same helper is called with the no-result layout and the list in swapped order,
        // depending on whether any rows are loaded.
        if (theoryAdapter.getCount() == 0) {
            NoDataUtil n = new NoDataUtil(mContext);
            n.changeSucessView(mNoResult, mRefreshLayout);
        } else {
            NoDataUtil n = new NoDataUtil(mContext);
            n.changeSucessView( mRefreshLayout,mNoResult);
        }
    }

    @Override
    public void onDeleteBtnCilck() {
        courselist(1);
    }
}
