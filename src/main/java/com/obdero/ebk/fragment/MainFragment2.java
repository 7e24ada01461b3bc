/*
 * Home screen fragment that shows a rotating banner, three icon and course sections and a pageable
 * recommendation list, and opens detail or list activities when items are tapped. onCreateView
 * creates the presenter and asks it to load the banner and section data. The presenter then calls
 * back through setBanner, setNavAdapter, setHomeHeadIconAdapter and setMaterialNavAdapter as each
 * response arrives. The recommendation list is fetched here, five rows per page. The page field is
 * shared by pull-to-refresh, load-more and the response callbacks. Most taps pass through
 * UserUtil.checkLogin before an activity is started.
 */
package com.obdero.ebk.fragment;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.ScrollView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.Unbinder;

import cn.bingoogolapple.refreshlayout.BGANormalRefreshViewHolder;
import cn.bingoogolapple.refreshlayout.BGARefreshLayout;

import com.bigkoo.convenientbanner.ConvenientBanner;
import com.bigkoo.convenientbanner.holder.CBViewHolderCreator;
import com.obdero.ebk.R;
import com.obdero.ebk.activity.CourseActivity;
import com.obdero.ebk.activity.CourseTypeActivity;
import com.obdero.ebk.activity.LiveNewActivity;
import com.obdero.ebk.activity.MaterialActivity;
import com.obdero.ebk.activity.MaterialsList;
import com.obdero.ebk.activity.NewCourseDetailActivity;
import com.obdero.ebk.activity.NewMaterialDetailActivity;
import com.obdero.ebk.adapter.HomeCourseAdapter;
import com.obdero.ebk.adapter.HomeHeadIconAdapter;
import com.obdero.ebk.adapter.HomeMaterialAdapter;
import com.obdero.ebk.adapter.MainRecommendAdapter;
import com.obdero.ebk.entity.Applicable;
import com.obdero.ebk.entity.BannerBean;
import com.obdero.ebk.entity.Classification;
import com.obdero.ebk.entity.CompetitiveBean;
import com.obdero.ebk.entity.CourseRelateCourseBean;
import com.obdero.ebk.entity.MaterialIconBean;
import com.obdero.ebk.entity.NetResultBean;
import com.obdero.ebk.entity.RecommendBean;
import com.obdero.ebk.presenter.Constract.MainFragmentConstract;
import com.obdero.ebk.utils.GsonUtil;
import com.obdero.ebk.utils.ToastUtil;
import com.obdero.ebk.utils.UserUtil;
import com.obdero.ebk.view.MyGridView;
import com.obdero.ebk.view.NetworkImageHolderView;
import com.google.gson.Gson;
import com.google.gson.JsonArray;
import com.umeng.analytics.MobclickAgent;
import com.zhy.http.okhttp.OkHttpUtils;
import com.zhy.http.okhttp.callback.StringCallback;

import dolphin.tools.util.DensityUtil;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import okhttp3.Call;

/**
 * Serves both as the presenter's view and as the delegate that receives the refresh layout's pull
 * and load-more events.
 */
public class MainFragment2 extends BaseFragment implements MainFragmentConstract.View, BGARefreshLayout.BGARefreshLayoutDelegate {

    private final String TAG = "MainFragment2";
    private Unbinder unbind;
    /**
     * Set to the hosting activity in onCreateView; it is null before that.
     */
    Context mContext;
    /**
     * A new presenter is made each time the view is created, holding this fragment and the
     * activity context.
     */
    private MainFragment2Presenter mPresenter;
    /**
     * These list views are found with findViewById in onCreateView rather than bound by
     * ButterKnife, so unbind does not clear them.
     */
    MyGridView head_nav;
    ListView course_nav;
    MyGridView material_nav;
    /**
     * Assigned in initViews, after onCreateView has returned.
     */
    ListView recommendListView;
    /**
     * Last recommendation page requested, starting at 1; load-more raises it before requesting,
     * refresh resets it, and a failed load-more rolls it back.
     */
    private int page = 1;
    /**
     * Bound by ButterKnife and set back to null by unbind in onDestroyView.
     */
    @BindView(R.id.scroll_view)
    ScrollView mScrollView;

    /**
     * Returns null once onDestroyView has unbound the views.
     */
    public ScrollView getScrollView() {
        return mScrollView;
    }

    @BindView(R.id.cb_banner)
    ConvenientBanner cb_banner;

    private BGARefreshLayout mRefreshLayout;

    /**
     * Stays null until the first successful non-empty recommendation response creates it.
     */
    MainRecommendAdapter mainRecommendAdapter;

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // Inflating with a null root means the layout's root keeps no layout params from a parent
        // container.
        View view = inflater.inflate(R.layout.fragment_main_2, null);
        // Binding must come before anything uses mScrollView or cb_banner; the returned Unbinder
        // is kept for onDestroyView.
        unbind = ButterKnife.bind(this, view);
        mContext = getActivity();
        mPresenter = new MainFragment2Presenter(this, mContext);
        head_nav = (MyGridView) view.findViewById(R.id.head_nav);
        course_nav = (ListView) view.findViewById(R.id.course_nav);
        material_nav = (MyGridView) view.findViewById(R.id.material_nav);
        // Starts the banner and section requests; their callbacks may arrive after this method
        // returns and then use cb_banner and the lists found above.
        mPresenter.loadData();
        return view;
    }


    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // The remaining widgets, the refresh layout and the first recommendation page are set up
        // once the view exists.
        initViews(view);
    }

    private void initViews(View view) {
        LinearLayout f_main_material_more = (LinearLayout) view.findViewById(R.id.f_main_material_more);
        LinearLayout f_main_course_more = (LinearLayout) view.findViewById(R.id.f_main_course_more);
        f_main_material_more.setOnClickListener(mItemOnClickListener);
        f_main_course_more.setOnClickListener(mItemOnClickListener);
        recommendListView = (ListView)view.findViewById(R.id.lv_recommend);
        mRefreshLayout = (BGARefreshLayout) view.findViewById(R.id.bgarefresh);
        // Registering this fragment makes a pull call onBGARefreshLayoutBeginRefreshing and
        // reaching the end call onBGARefreshLayoutBeginLoadingMore.
        mRefreshLayout.setDelegate(this);;
        // The true argument enables the load-more footer, which matches setIsShowLoadingMoreView
        // below.
        BGANormalRefreshViewHolder refreshViewHolder = new BGANormalRefreshViewHolder(getActivity(), true);
        mRefreshLayout.setRefreshViewHolder(refreshViewHolder);

        mRefreshLayout.setIsShowLoadingMoreView(true);
        recommendListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Taps can only happen once rows are shown, and rows are only shown after the
                // adapter has been created.
                final RecommendBean item = mainRecommendAdapter.getItem(position);
                // Type 1 opens course detail, type 2 opens material detail, and any other type
                // does nothing.
                if (item.getType() == 1){
                    // The course intent is built only after the login check passes, and login is
                    // checked again before the activity starts.
                    UserUtil.checkLogin(mContext, new UserUtil.Callback() {
                        @Override
                        public void callback() {
                            CourseRelateCourseBean course = new CourseRelateCourseBean();
                            course.setCourseId(item.getId());
                            course.setHeadImg(item.getHeadImg());
                            course.setTitle(item.getTitle());
                            final Intent intent = NewCourseDetailActivity.newInstence(getActivity(), course);;
                            UserUtil.checkLogin(mContext, new UserUtil.Callback() {
                                @Override
                                public void callback() {
                                    startActivity(intent);
                                }
                            });
                        }
                    });

                }else if (item.getType() == 2){
                    // The material id is passed under the key MaterialID, the same key the
                    // banner's type-2 path uses.
                    final Intent intent = new Intent(mContext, NewMaterialDetailActivity.class);
                    intent.putExtra("MaterialID", item.getId());
                    UserUtil.checkLogin(mContext, new UserUtil.Callback() {
                        @Override
                        public void callback() {
                            startActivity(intent);
                        }
                    });
                }
            }
        });
        // Loads page 1 at startup, just as a pull-to-refresh does.
        loadRecommendsData(1);
    }

    /**
     * Requests page pageNo of five recommendations and hands the parsed rows to setRecommendsData.
     * The refresh indicators are closed whether the request succeeds or fails.
     */
    public void loadRecommendsData(int pageNo){
        Map<String,String> map = new HashMap<String ,String>();
        map.put("page",pageNo+"");
        map.put("rows","5");
        OkHttpUtils.get().url("http://api.service.example:8100/rest/interactionApi/getRecommends").params(map).build().execute(new StringCallback() {
            @Override
            public void onError(Call call, Exception e, int id) {
                Log.d("FindTypeFragment","OkHttpUtils request onError");
                // Example of the rollback: the page is 2, load-more raises it to 3, and the
                // request for 3 fails, so page goes back to 2 and the next load-more asks for 3
                // again. The check page == pageNo skips the rollback if a refresh has reset page
                // meanwhile.
                if (pageNo > 1 && page == pageNo) {
                    page--;
                }
                closeRefresh();
            }

            @Override
            public void onResponse(String response, int id) {
                Log.d("FindTypeFragment",response);
                // The response is an envelope holding a success flag, a message and a data
                // element; the rows are inside data.
                NetResultBean netResultBean = GsonUtil.parseJsonWithGson(response.toString(),NetResultBean.class);
                boolean success = netResultBean.isSuccess();
                String message = netResultBean.getMessage();
                if (success){
                    JsonArray asJsonArray = netResultBean.getData().getAsJsonArray();
                    // An empty page leaves the shown list unchanged.
                    if (asJsonArray.size() > 0) {
                        List<RecommendBean> mRecommendsBeans = new ArrayList<>();
                        for (int i = 0; i < asJsonArray.size(); i++) {
                            mRecommendsBeans.add(new Gson().fromJson(asJsonArray.get(i), RecommendBean.class));
                        }

                        setRecommendsData(mRecommendsBeans);
                    }
                }else{
                    // On a failure reply the server's message is shown as a toast and the list is
                    // kept.
                    ToastUtil.showMsgShort(mContext,message);

                }
                // Runs after both success and failure replies, so neither the pull spinner nor the
                // load-more footer stays open.
                closeRefresh();
            }
        });

    }

    /**
     * Merges a page of rows into the list; which branch runs depends on the shared page field, not
     * on the page that was requested.
     */
    private void setRecommendsData(List<RecommendBean> mRecommendsBeans){
        if (mainRecommendAdapter == null){
            mainRecommendAdapter = new MainRecommendAdapter(getActivity(),mRecommendsBeans);
            recommendListView.setAdapter(mainRecommendAdapter);
        }else{
            // A page value of 1 or less means a first load or refresh, so the rows replace the
            // list and the adapter is attached again.
            if (page <= 1){
                mainRecommendAdapter.setList(mRecommendsBeans);
                recommendListView.setAdapter(mainRecommendAdapter);
            }else{
                // Later pages are appended; for example, after pages 1 and 2 the list holds up to
                // ten rows.
                mainRecommendAdapter.addList(mRecommendsBeans);
            }
        }
    }

    @Override
    public void onBGARefreshLayoutBeginRefreshing(BGARefreshLayout refreshLayout) {
        // Resetting page first makes setRecommendsData replace the list rather than append to it.
        page = 1;
        // A pull reloads the banner and sections as well as the recommendations.
        mPresenter.loadData();
        loadRecommendsData(1);
    }

    @Override
    public boolean onBGARefreshLayoutBeginLoadingMore(BGARefreshLayout refreshLayout) {
        // Example: page 1 becomes 2 and page 2 is requested; onError undoes this if the request
        // fails.
        page++;
        loadRecommendsData(page);
        // Returning true keeps the load-more footer showing until closeRefresh ends it.
        return true;
    }

    /**
     * Ends both states because the response callbacks cannot tell whether a pull or a load-more
     * started the request.
     */
    private void closeRefresh(){
        mRefreshLayout.endRefreshing();
        mRefreshLayout.endLoadingMore();
    }

    @Override
    public void setNavAdapter(HomeCourseAdapter adapter, final List<CompetitiveBean> list) {
        course_nav.setAdapter(adapter);
        course_nav.setOnItemClickListener((parent, view, position, id) -> {
            UserUtil.checkLogin(mContext, new UserUtil.Callback() {
                @Override
                public void callback() {
                    CompetitiveBean item = list.get(position);
                    CourseRelateCourseBean course = new CourseRelateCourseBean();
                    course.setCourseId(item.getId());
                    course.setHeadImg(item.getHeadImg());
                    course.setTitle(item.getTitle());
                    final Intent intent = NewCourseDetailActivity.newInstence(getActivity(), course);;
                    UserUtil.checkLogin(mContext, new UserUtil.Callback() {
                        @Override
                        public void callback() {
                            startActivity(intent);
                        }
                    });
                }
            });

        });

    }

    @Override
    public void setBanner(final List<BannerBean> list) {
        cb_banner.setPages(
                new CBViewHolderCreator<NetworkImageHolderView>() {
                    @Override
                    public NetworkImageHolderView createHolder() {
                        return new NetworkImageHolderView();
                    }
                }, list)
                .setViewpagerLarm(DensityUtil.dip2px(mContext, 184))
                //设置小圆点的样式
                .setPageIndicator(new int[]{R.drawable.ic_page_indicator, R.drawable.ic_page_indicator_focused})
                //设置指示器的位置
                .setPageIndicatorAlign(ConvenientBanner.PageIndicatorAlign.CENTER_HORIZONTAL)
                        //设置指示器是否可见
                .setPointViewVisible(true)
                .setOnItemClickListener(position -> {

                    final BannerBean banner = list.get(position);
                    // The type is a string: "1" opens course detail with the image as header, "2"
                    // opens material detail, and "3" goes to the presenter.
                    if (banner.getType().equals("1")){
                        CourseRelateCourseBean course = new CourseRelateCourseBean();
                        course.setCourseId(banner.getCourseid());
                        course.setHeadImg(banner.getImageUrl());
                        final Intent intent = NewCourseDetailActivity.newInstence(getActivity(), course);;
                        UserUtil.checkLogin(mContext, new UserUtil.Callback() {
                            @Override
                            public void callback() {
                                startActivity(intent);
                            }
                        });
                    }else if (banner.getType().equals("2")){
                        final Intent intent = new Intent(mContext, NewMaterialDetailActivity.class);
                        intent.putExtra("MaterialID", banner.getCourseid());
                        UserUtil.checkLogin(mContext, new UserUtil.Callback() {
                            @Override
                            public void callback() {
                                startActivity(intent);
                            }
                        });

                    }else if (banner.getType().equals("3")){
                        // For type 3 the presenter records the click by banner id and then opens a
                        // web page with that banner's content.
                        mPresenter.addBannerClick("" + list.get(position).getId(),"");
                    }
                })
                .startTurning(5000)
                .setCanLoop(list.size() > 1); //设置是否允许循环播放
    }

    @Override
    public void setHomeHeadIconAdapter(HomeHeadIconAdapter adapter) {
        // The adapter arrives already filled by the presenter; the grid only attaches it.
        head_nav.setAdapter(adapter);
    }

    @Override
    public void setMaterialNavAdapter(HomeMaterialAdapter adapter) {
        material_nav.setAdapter(adapter);
    }

    @Override
    public void goToCourseList(MaterialIconBean bean) {
        // An icon carrying this fixed label opens LiveNewActivity; any other icon opens
        // CourseTypeActivity with typeId 2 and its own id as styleId.
        if (bean.getName().equals("精彩活动")){
            startActivity(new Intent(mContext, LiveNewActivity.class));
        }else{
            Intent intent = new Intent(mContext, CourseTypeActivity.class);
            intent.putExtra("typeId", 2);
            intent.putExtra("styleId", bean.getId());
            intent.putExtra("title", bean.getName());
            startActivity(intent);
        }
    }

    @Override
    public void goToMaterialList(MaterialIconBean bean) {
        // The material list opens with a fixed applicable filter of id 0 and a category built from
        // the tapped icon.
        Applicable applicable = new Applicable(); applicable.setId(0); applicable.setName("全部");
        Classification currentClassification = new Classification();
        currentClassification.setId(bean.getId()); currentClassification.setName(bean.getName()); currentClassification.setIcon(bean.getIcon());
        startActivity(new Intent(mContext, MaterialsList.class)
                .putExtra("Applicable", applicable).putExtra("currentClassification", currentClassification));
    }

    /**
     * One listener serves both "more" links; views with other ids are ignored.
     */
    public View.OnClickListener mItemOnClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            switch (v.getId()) {
                case R.id.f_main_material_more:
                    startActivity(new Intent(getActivity(), MaterialActivity.class));
                    break;
                case R.id.f_main_course_more:
                    startActivity(new Intent(getActivity(), CourseActivity.class));
                    break;
            }
        }
    };

    @Override
    public void onResume() {
        super.onResume();
        // The Umeng page start here pairs with onPageEnd in onPause, so the time spent on the page
        // is recorded under one name.
        MobclickAgent.onPageStart("首页");
    }

    @Override
    public void onPause() {
        super.onPause();
        MobclickAgent.onPageEnd("首页");
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Clears mScrollView and cb_banner; calling unbind a second time throws
        // IllegalStateException.
        unbind.unbind();
    }
}
