/*
 * Shows a paged course list for one type, with a grid of course styles above it and, for type 2, a
 * horizontal row of grade tabs. The refresh layout drives loading: a pull or the initial
 * beginRefreshing calls courselist with page 1, loading more asks for the next page, and each
 * successful response goes through setData. setData replaces or appends list rows and refills the
 * style grid on a first page. The selected tab is held in currentApplicable, which courselist,
 * getGradeId and both click handlers read, and changing tab reloads from page 1.
 */
package com.obdero.ebk.fragment.course;

import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.GridView;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.Unbinder;

import cn.bingoogolapple.refreshlayout.BGANormalRefreshViewHolder;
import cn.bingoogolapple.refreshlayout.BGARefreshLayout;

import com.obdero.ebk.R;
import com.obdero.ebk.activity.CourseTypeActivity;
import com.obdero.ebk.activity.NewCourseDetailActivity;
import com.obdero.ebk.adapter.TheoryAdapter;
import com.obdero.ebk.adapter.TheoryGridAdapter;
import com.obdero.ebk.entity.Applicable;
import com.obdero.ebk.entity.CourseBean;
import com.obdero.ebk.entity.CourseResultBean;
import com.obdero.ebk.entity.MainCourseContent;
import com.obdero.ebk.entity.MaterialIconBean;
import com.obdero.ebk.entity.NetResultBean;
import com.obdero.ebk.fragment.BaseFragment;
import com.obdero.ebk.utils.GsonUtil;
import com.obdero.ebk.utils.NoDataUtil;
import com.obdero.ebk.utils.ToastUtil;
import com.obdero.ebk.utils.UserUtil;
import com.google.gson.Gson;
import com.google.gson.JsonArray;
import com.zhy.http.okhttp.OkHttpUtils;
import com.zhy.http.okhttp.callback.StringCallback;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import okhttp3.Call;

/**
 * Serves as its own refresh delegate and as the retry listener that onDeleteBtnCilck answers.
 */
public class TheoryFragment extends BaseFragment implements BGARefreshLayout.BGARefreshLayoutDelegate, NoDataUtil.IRetryClickListener {

    /**
     * Found by id in initView rather than bound, so it is null until the view is created.
     */
    private BGARefreshLayout mRefreshLayout;
    @BindView(R.id.no_result)
    RelativeLayout mNoResult;
    @BindView(R.id.tl_grade)
    RecyclerView tabLayout;
    Unbinder unbinder;
    /**
     * Last page that setData accepted from the server; load-more asks for the page after it, and
     * refreshes reset it to 1.
     */
    private int mCurrentPage = 1;
    private int mPageSize = 5;
    private ListView listview;
    private TheoryGridAdapter gridAdapter;
    /**
     * Read from the arguments in onCreateView, defaulting to 1; the value 2 turns on the grade
     * tabs, and the value goes with every list request and to the style screen.
     */
    int typeId;
    GridView gridView;
    TheoryAdapter theoryAdapter;
    /**
     * Backing list of the style grid; it is cleared and refilled in place rather than replaced,
     * and the grid adapter is then notified.
     */
    private List<MaterialIconBean> materialIconBeanList = new ArrayList<MaterialIconBean>();
    /**
     * Grade tabs, rebuilt by loadApplicableStage with a locally made placeholder entry at index 0
     * ahead of the server entries.
     */
    private List<Applicable> applicables = new ArrayList<>();
    /**
     * Selected grade tab, null until the tab list loads; while it is null or is the placeholder
     * entry, no grade filter is applied anywhere.
     */
    public Applicable currentApplicable;
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_list, container, false);
        // Binding must come before mNoResult is touched, because the bound fields are null until
        // then.
        unbinder = ButterKnife.bind(this, view);
        mNoResult.setVisibility(View.GONE);
        Bundle bundle = getArguments();
        if (bundle != null) {
            typeId = bundle.getInt("typeId", 1);
        } else {
            typeId = 1;
        }
        return view;
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        initView(view);
    }

    @Override
    public void onResume() {
        super.onResume();
        // Reapplies grid visibility on returning to the screen: an empty style list hides the
        // grid.
        if (gridView != null && materialIconBeanList != null) {
            gridView.setVisibility(materialIconBeanList.size() == 0 ? View.GONE : View.VISIBLE);
        }
    }

    /**
     * Returns the selected grade's id, or -1 when no tab has loaded or the placeholder entry is
     * selected.
     */
    public int getGradeId() {
        if (currentApplicable != null&& !currentApplicable.getName().equals("全部")) {
            return currentApplicable.getId();
        }
        return -1;
    }
    private void initView(View v) {
        // Only type 2 shows grade tabs; the tab request is asynchronous, so list loads started
        // before it answers carry no grade.
        if (typeId == 2) {
            tabLayout.setLayoutManager(new LinearLayoutManager(mContext, LinearLayoutManager.HORIZONTAL, false));
            tabLayout.setVisibility(View.VISIBLE);
            loadApplicableStage();
        }else {
            tabLayout.setVisibility(View.GONE);
        }
        gridView = (GridView) v.findViewById(R.id.a_material_GridView);
        gridAdapter = new TheoryGridAdapter(mContext, materialIconBeanList);
        gridView.setAdapter(gridAdapter);

        gridView.setOnItemClickListener((parent, view, position, id) -> {
            Intent intent = new Intent(mContext, CourseTypeActivity.class);
            intent.putExtra("typeId", typeId);
            // The style screen gets a gradeId only for a real grade, not for the placeholder tab.
            if (currentApplicable != null && !currentApplicable.getName().equals("全部")) {
                intent.putExtra("gradeId", currentApplicable.getId());
            }
            intent.putExtra("styleId", materialIconBeanList.get(position).getId());
            intent.putExtra("title", materialIconBeanList.get(position).getName());
            getActivity().startActivity(intent);
        });

        listview = (ListView) v.findViewById(R.id.listview);
        mRefreshLayout = (BGARefreshLayout) v.findViewById(R.id.bgarefresh);
        mRefreshLayout.setDelegate(this);
        BGANormalRefreshViewHolder refreshViewHolder = new BGANormalRefreshViewHolder(getActivity(), true);
        mRefreshLayout.setRefreshViewHolder(refreshViewHolder);
        mRefreshLayout.setIsShowLoadingMoreView(true);
        listview.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Copies the row's fields into a MainCourseContent for the detail screen, which
                // opens only through the login check.
                final CourseBean c = theoryAdapter.getItem(position);
                MainCourseContent course = new MainCourseContent();
                course.setId(c.getId());
                course.setTitle(c.getTitle());
                course.setVisitorNum(c.getVisitorNum());
                course.setHeadImg(c.getHeadImg());
                UserUtil.checkLogin(mContext, () -> {
                    startActivity(NewCourseDetailActivity.newInstence(mContext, course));
                });
            }
        });
        // A first creation starts a refresh that loads page 1; when the view is recreated but the
        // adapter survives from an earlier view, the existing rows are reattached instead of
        // reloaded.
        if (theoryAdapter == null) {
            mRefreshLayout.beginRefreshing();
        } else {
            listview.setAdapter(theoryAdapter);
        }
    }
    @Override
    public void onBGARefreshLayoutBeginRefreshing(BGARefreshLayout refreshLayout) {
        mCurrentPage = 1;
        courselist(1);
    }

    @Override
    public boolean onBGARefreshLayoutBeginLoadingMore(BGARefreshLayout refreshLayout) {
        // mCurrentPage only moves in setData, so a failed load-more leaves it unchanged and the
        // next attempt asks for the same page again.
        courselist(mCurrentPage + 1);
        return false;
    }

    /**
     * Ends both indicators, since the same response handlers serve refresh and load-more.
     */
    private void closeRefresh() {
        mRefreshLayout.endRefreshing();
        mRefreshLayout.endLoadingMore();
    }

    /**
     * Posts one page request; currentPage is captured so the handlers know whether this was a
     * first-page load: a failed page 3 keeps the current rows, while a failed page 1 shows the
     * no-result view.
     */
    private void courselist(final int currentPage) {
        Map<String, String> map = new HashMap<>();
        // Style is always sent empty, so the list is not narrowed by style here.
        map.put("style", "");
        map.put("typeId", typeId + "");
        map.put("currentPage", currentPage + "");
        map.put("pageSize", mPageSize + "");
        if (currentApplicable != null && !currentApplicable.getName().equals("全部")) {
            map.put("gradeId", currentApplicable.getId() + "");
        }
        OkHttpUtils
                .post()
                .url("http://api.example:8100/rest/courseApi/list")
                .params(map)
                .build()
                .execute(new StringCallback() {
                    @Override
                    public void onError(Call call, Exception e, int id) {
                        Log.e("课程列表的数据Exception==", e.toString());
                        closeRefresh();
                        if (currentPage == 1) {
                            new NoDataUtil(mContext).changeSucessView(mNoResult, mRefreshLayout);
                        }
                    }

                    @Override
                    public void onResponse(String response, int id) {
                        Log.e("课程列表返回的数据response==", response.toString());
                        try {
                            CourseResultBean netResultBean = GsonUtil.parseJsonWithGson(response.toString(), CourseResultBean.class);
                            boolean success = netResultBean.isSuccess();
                            String message = netResultBean.getMessage();
                            // A response counts only when success is set and its current page is
                            // positive; anything else, or a parse failure below, blanks the screen
                            // only for page 1.
                            if (netResultBean.getData().getCurrentPage() > 0 && success) {
                                setData(netResultBean);
                            } else {
                                if (currentPage == 1) {
                                    new NoDataUtil(mContext).changeSucessView(mNoResult, mRefreshLayout);
                                }
                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                            if (currentPage == 1) {
                                new NoDataUtil(mContext).changeSucessView(mNoResult, mRefreshLayout);
                            }
                        }
                        // Runs after both the success and failure branches, so the indicators end
                        // even when parsing threw.
                        closeRefresh();
                    }
                });
    }

    /**
     * The server's current page becomes mCurrentPage; pages 1 or lower replace the rows and refill
     * the styles, while higher pages only append rows, e.g. page 2 adds up to 5 rows after the
     * first 5 and leaves the style grid as it was.
     */
    private void setData(CourseResultBean netResultBean) {
        mCurrentPage = netResultBean.getData().getCurrentPage();
        // The first response builds the adapter; it is kept across view recreation, which initView
        // relies on.
        if (theoryAdapter == null) {
            theoryAdapter = new TheoryAdapter(getActivity(), netResultBean.getData().getCourse());
            listview.setAdapter(theoryAdapter);
            materialIconBeanList.clear();
            materialIconBeanList.addAll(netResultBean.getData().getCourseStyleList());
            gridAdapter.notifyDataSetChanged();
        } else {
            if (mCurrentPage <= 1) {
                theoryAdapter.setList(netResultBean.getData().getCourse());
                listview.setAdapter(theoryAdapter);
                materialIconBeanList.clear();
                materialIconBeanList.addAll(netResultBean.getData().getCourseStyleList());
                gridAdapter.notifyDataSetChanged();
            } else {
                theoryAdapter.addList(netResultBean.getData().getCourse());
            }
        }
        gridView.setVisibility(materialIconBeanList.size() == 0 ? View.GONE : View.VISIBLE);
        // Chooses which of the two views to show from the total row count after the update.
        if (theoryAdapter.getCount() == 0) {
            new NoDataUtil(mContext).changeSucessView(mNoResult, mRefreshLayout);
        } else {
            new NoDataUtil(mContext).changeSucessView(mRefreshLayout, mNoResult);
        }
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Afterwards mNoResult and tabLayout are null, which is why the tab callback checks
        // tabLayout before using it.
        unbinder.unbind();
    }


    @Override
    public void onDeleteBtnCilck() {
        mCurrentPage = 1;
        courselist(1);
    }
    /**
     * Fetches grade stages, builds the tab list with the placeholder first, selects it, and
     * installs a fresh NavAdapter, so each load resets the selection to the placeholder.
     */
    private void loadApplicableStage() {
        Map<String, String> params = new HashMap<>();
        params.put("style", String.valueOf(1));
        OkHttpUtils.post().url("http://api.example:8100/rest/materias/applicable_stage").params(params).build().execute(new StringCallback() {
            @Override
            public void onError(Call call, Exception e, int id) {
                Log.d("MaterialActivity", "onError");
            }

            @Override
            public void onResponse(String response, int id) {
                Log.d("MaterialActivity", response);
                NetResultBean netResultBean = GsonUtil.parseJsonWithGson(response.toString(), NetResultBean.class);
                boolean success = netResultBean.isSuccess();
                String message = netResultBean.getMessage();
                if (success) {
                    // Data must be a JSON array; each element is parsed into one Applicable.
                    JsonArray mJsonArray = netResultBean.getData().getAsJsonArray();
                    applicables.clear();
                    Applicable applicable = new Applicable();
                    applicable.setName("全部");

                    applicables.add(applicable);
                    for (int i = 0; i < mJsonArray.size(); i++) {
                        Applicable toApplicable = new Gson().fromJson(mJsonArray.get(i), Applicable.class);
                        applicables.add(toApplicable);
                    }
                    currentApplicable = applicables.get(0);
                    // Guards against a response that arrives after onDestroyView has cleared the
                    // binding.
                    if (tabLayout != null) {
                        tabLayout.setAdapter(new NavAdapter(applicables));
                    }
                } else {
                    ToastUtil.showMsgShort(mContext, message);
                }
            }
        });
    }
    /**
     * Adapter for the tab row; selectPosition marks the highlighted tab and starts at the
     * placeholder entry at 0.
     */
    class NavAdapter extends RecyclerView.Adapter<NavAdapter.NavViewHolder>{
        private List<Applicable> mApplicables;
        private int selectPosition;
        public NavAdapter(List<Applicable> applicables) {
            // Keeps the fragment's list itself, not a copy, so clearing that list also changes
            // what this adapter shows.
            mApplicables = applicables;
            selectPosition = 0;
        }

        @Override
        public NavViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            return new NavViewHolder(LayoutInflater.from(mContext).inflate(R.layout.list_item_simple, parent, false));
        }

        @Override
        public void onBindViewHolder(NavViewHolder holder, int position) {
            Applicable applicable = mApplicables.get(position);
            holder.text.setText(applicable.getName());
            // Only the selected tab gets the highlighted background and white text; the others get
            // the plain style.
            if (position == selectPosition) {
                holder.text.setBackgroundResource(R.drawable.text_item_bg);
                holder.text.setTextColor(mContext.getResources().getColor(R.color.white));
            }else {
                holder.text.setBackgroundResource(R.drawable.text_course_nav);
                holder.text.setTextColor(mContext.getResources().getColor(R.color.text_color1));
            }

            // Highlights the tapped tab, redraws the row, and reloads page 1 filtered by that
            // tab's grade; no reload happens while currentApplicable is null.
            holder.itemView.setOnClickListener(v -> {
                selectPosition = position;
                notifyDataSetChanged();
                if (currentApplicable != null) {
                    currentApplicable = applicable;
                    mCurrentPage = 1;
                    courselist(1);
                }
            });
        }

        @Override
        public int getItemCount() {
            return mApplicables.size();
        }

        class NavViewHolder extends RecyclerView.ViewHolder {
            TextView text;
            public NavViewHolder(View itemView) {
                super(itemView);
                text = (TextView) itemView.findViewById(R.id.text);
            }
        }
    }
}
