/*
 * A fragment that shows course materials in one of three modes, chosen by the "pageType" argument.
 * Mode 0 shows a pull-to-refresh list of recommended materials, paged ten rows at a time:
 * BGARefreshLayout callbacks call loadRecommendsData, which passes results to setRecommendsData.
 * The other modes show a horizontal strip of applicable stages, a grid of classifications and a
 * list of materials. loadApplicableStage fills the stages, selects the first one and then calls
 * loadMaterials, while loadClassification fills the grid on its own. The page counter,
 * currentApplicable and loadingMaterials are shared by the stage tabs, the scroll listener and
 * loadMaterials; a "Material_TYPE" argument switches item clicks from opening screens to returning
 * a pick to the host activity.
 */
package com.obdero.ebk.fragment.course;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.GridView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import cn.bingoogolapple.refreshlayout.BGANormalRefreshViewHolder;
import cn.bingoogolapple.refreshlayout.BGARefreshLayout;

import com.obdero.ebk.R;
import com.obdero.ebk.activity.MaterialsList;
import com.obdero.ebk.activity.NewMaterialDetailActivity;
import com.obdero.ebk.adapter.FindMaterialAdapter;
import com.obdero.ebk.adapter.FindRecommendAdapter;
import com.obdero.ebk.adapter.MaterialTypeAdapter;
import com.obdero.ebk.common.AppSetting;
import com.obdero.ebk.entity.Applicable;
import com.obdero.ebk.entity.Classification;
import com.obdero.ebk.entity.MaterialDetails;
import com.obdero.ebk.entity.MaterialListBean;
import com.obdero.ebk.entity.NetResultBean;
import com.obdero.ebk.fragment.BaseFragment;
import com.obdero.ebk.utils.GsonUtil;
import com.obdero.ebk.utils.NoDataUtil;
import com.obdero.ebk.utils.ToastUtil;
import com.obdero.ebk.utils.UserUtil;
import com.google.gson.Gson;
import com.google.gson.JsonArray;
import com.google.gson.JsonSyntaxException;
import com.zhy.http.okhttp.OkHttpUtils;
import com.zhy.http.okhttp.callback.StringCallback;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import okhttp3.Call;

public class FindTypeFragment extends BaseFragment implements BGARefreshLayout.BGARefreshLayoutDelegate {

    /**
     * Empty-state view that NoDataUtil swaps with listView; it starts hidden and is only shown by
     * loadMaterials.
     */
    RelativeLayout mNoResult;
    /**
     * 0 selects recommend mode, 1 the second list mode, and any other value the third list mode;
     * set from the arguments in initView.
     */
    int pageType = 0;
    private LinearLayout llRrecommend, llOther;
    private RecyclerView tabLayout;
    private MaterialTypeAdapter gridAdapter;
    ListView listView, recommendListView;
    /**
     * Stage that filters loadMaterials. It stays null until loadApplicableStage succeeds, and
     * while null, loadMaterials returns at once and stage tab clicks load nothing.
     */
    public Applicable currentApplicable;
    /**
     * Shared by reference with NavAdapter; index 0 is always the synthetic unfiltered entry added
     * by loadApplicableStage.
     */
    private List<Applicable> applicables = new ArrayList<>();
    private List<Classification> classifications = new ArrayList<>();
    private Classification currentClassification;
    FindMaterialAdapter mMaterialAdapter;
    FindRecommendAdapter findRecommendAdapter;
    /**
     * Backing list shared by reference with mMaterialAdapter, so loadMaterials changes it in place
     * and then notifies the adapter.
     */
    List<MaterialDetails> mMaterials = new ArrayList<>();
    /**
     * Shared by both modes with different meanings: in recommend mode it is the page last
     * requested, in list modes it is the next page to request, advanced by loadMaterials after
     * each successful response.
     */
    private int page = 1;
    /**
     * Set while a loadMaterials request is in flight so the scroll listener cannot start a second,
     * overlapping page request.
     */
    private boolean loadingMaterials = false;
    /**
     * type goes to the classification request and style to the stage and list requests; initView
     * overwrites both for each mode.
     */
    public int type = 2;
    public String style = "";
    /**
     * Only found in recommend mode, and closeRefresh depends on it being set.
     */
    private BGARefreshLayout mRefreshLayout;


    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_find_type, container, false);
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        initView(view);

    }

    private void initView(View view) {
        // With no arguments at all, the fragment falls back to recommend mode.
        pageType = getArguments() != null ? getArguments().getInt("pageType", 0) : 0;
        llRrecommend = view.findViewById(R.id.ll_recommend);
        llOther = view.findViewById(R.id.ll_other);
        mNoResult = view.findViewById(R.id.no_result);
        mNoResult.setVisibility(View.GONE);
        // Exactly one of the two containers is visible, based on whether this is recommend mode.
        llRrecommend.setVisibility(pageType == 0 ? View.VISIBLE : View.GONE);
        llOther.setVisibility(pageType == 0 ? View.GONE : View.VISIBLE);
        if (pageType == 0) {
            style = "1";
            type = 1;
            recommendListView = view.findViewById(R.id.course_nav);

            mRefreshLayout = view.findViewById(R.id.bgarefresh);

            // Registering the fragment as delegate routes pull-down and load-more gestures to the
            // two callbacks further below.
            mRefreshLayout.setDelegate(this);
            BGANormalRefreshViewHolder refreshViewHolder = new BGANormalRefreshViewHolder(getActivity(), true);
            mRefreshLayout.setRefreshViewHolder(refreshViewHolder);
            mRefreshLayout.setIsShowLoadingMoreView(true);
            recommendListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                @Override
                public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {
                    MaterialDetails item = findRecommendAdapter.getItem(i);
                    Intent intent = new Intent(mContext, NewMaterialDetailActivity.class);
                    intent.putExtra("MaterialID", item.getId());
                    UserUtil.checkLogin(mContext, () -> {
                        startActivity(intent);
                    });

                }
            });
            // On first creation there is no adapter, so beginRefreshing triggers
            // onBGARefreshLayoutBeginRefreshing and loads page 1. If the view is rebuilt while
            // this fragment instance is kept, the existing adapter is reattached without
            // reloading.
            if (findRecommendAdapter == null) {
                mRefreshLayout.beginRefreshing();

            } else {
                recommendListView.setAdapter(findRecommendAdapter);
            }

        } else {
            // spanCount sets the visible grid columns and gridViewColumns is passed to
            // setMaxNumber: 5 and 5 in mode 1, 3 and 6 in the third mode.
            int spanCount = 5;
            int gridViewColumns = 5;

            if (pageType == 1) {
                style = "2";
                type = 2;
            } else {
                spanCount = 3;
                gridViewColumns = 6;
                style = "3";
                type = 0;
            }

            tabLayout = view.findViewById(R.id.a_material_TabLayout);
            GridView gridView = view.findViewById(R.id.a_material_GridView);
            listView = view.findViewById(R.id.a_material_listView);
            tabLayout.setLayoutManager(new LinearLayoutManager(mContext, LinearLayoutManager.HORIZONTAL, false));

            // The adapter holds the classifications list by reference, so the in-place refill in
            // loadClassification appears after notifyDataSetChanged.
            gridAdapter = new MaterialTypeAdapter(mContext, classifications);
            gridAdapter.setMaxNumber(gridViewColumns);
            gridView.setNumColumns(spanCount);
            gridView.setAdapter(gridAdapter);
            // Stores the tapped classification when its id differs, then opens MaterialsList with
            // the current stage, style and classification. With a "Material_TYPE" argument the
            // host activity starts it for a result with request code 14, so that activity, not
            // this fragment, receives the result.
            gridView.setOnItemClickListener((adapterView, view1, i, l) -> {
                if (currentClassification.getId() != classifications.get(i).getId())
                    currentClassification = (classifications.get(i));

                if (getArguments().getString("Material_TYPE") != null) {

                    Intent intent = new Intent(mContext, MaterialsList.class);
                    intent.putExtra("Material_TYPE", "Material_All");
                    intent.putExtra("Applicable", currentApplicable);
                    intent.putExtra("style", style);
                    intent.putExtra("currentClassification", currentClassification);
                    getActivity().startActivityForResult(intent, 14);
                } else {
                    startActivity(new Intent(getActivity(), MaterialsList.class).putExtra("Applicable",
                            currentApplicable).putExtra("style", style).putExtra("currentClassification",
                            currentClassification));
                }

            });

            mMaterialAdapter = new FindMaterialAdapter(mContext, mMaterials);
            // With a "Material_TYPE" argument the fragment acts as a picker: the tapped item is
            // copied into a MaterialListBean, set as the host activity's OK result under
            // "Material_Id", and the activity finishes. Without it, the detail screen opens only
            // after the login check passes.
            listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                @Override
                public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                    if (getArguments().getString("Material_TYPE") != null) {
                        MaterialDetails item = mMaterialAdapter.getItem(position);
                        Intent intent = new Intent(mContext, NewMaterialDetailActivity.class);

                        MaterialListBean materialListBean = new MaterialListBean();
                        materialListBean.setTitle(item.getTitle());
                        materialListBean.setHeadImg(item.getHeadImg());
                        materialListBean.setType(item.getType());
                        materialListBean.setAddress(item.getAddress());
                        materialListBean.setMaterialId(item.getId());
                        materialListBean.setOSS_videoId(item.getOss_videoId());
                        materialListBean.setRealPrice(Double.parseDouble(item.getRealPrice()));
                        materialListBean.setCanUse(item.isCanUse());

                        intent.putExtra("Material_Id", materialListBean);
                        getActivity().setResult(Activity.RESULT_OK, intent);
                        getActivity().finish();

                    } else {
                        Intent intent = new Intent(mContext, NewMaterialDetailActivity.class);
                        intent.putExtra("MaterialID", mMaterials.get(position).getId());
                        UserUtil.checkLogin(mContext, () -> {
                            startActivity(intent);
                        });
                    }
                }
            });
            listView.setAdapter(mMaterialAdapter);
            // Loads further pages as the user scrolls. When scrolling stops, no request is running
            // and the last visible position equals the last index, the next page is fetched. For
            // example, with 10 items loaded, position 9 is visible, so page 2 is requested.
            listView.setOnScrollListener(new AbsListView.OnScrollListener() {
                @Override
                public void onScrollStateChanged(AbsListView absListView, int i) {

                    if (i == AbsListView.OnScrollListener.SCROLL_STATE_IDLE){
                        if(!loadingMaterials && listView.getLastVisiblePosition() == (mMaterials.size()-1)){
                            loadMaterials();
                        }
                    }

                }

                @Override
                public void onScroll(AbsListView absListView, int i, int i1, int i2) {

                }
            });
            // Both requests run at once. Materials load only after the stages arrive, because
            // loadMaterials needs currentApplicable, which only the stage response sets.
            loadApplicableStage();
            loadClassification();
        }


    }

    /**
     * 加载推荐资料数据
     *
     * @param page 页码
     */
    public void loadRecommendsData(int page) {

        // Asks for ten rows of the given page, flagged with isSpecial=1, using GET, while the
        // other loaders use POST.
        Map<String, String> params = new HashMap<>();
        params.put("page", page + "");
        params.put("rows", 10 + "");
        params.put("isSpecial", 1 + "");

        OkHttpUtils
                .get()
                .url("http://api.example:8100/rest/materias/list")
                .params(params)
                .build()
                .execute(new StringCallback() {
                    @Override
                    public void onError(Call call, Exception e, int id) {
                        Log.d("FindTypeFragment", "OkHttpUtils request onError");
                        // Rolls back a failed load-more so the next attempt asks for the same
                        // page: if page 3 fails, page returns to 2 and the next load-more
                        // increments it to 3 again.
                        if (page > 1) {
                            FindTypeFragment.this.page = page - 1;
                        }
                        closeRefresh();
                    }

                    @Override
                    public void onResponse(String response, int id) {
                        Log.d("FindTypeFragment", response);
                        NetResultBean bean = GsonUtil.parseJsonWithGson(response.toString(), NetResultBean.class);
                        boolean success = bean.isSuccess();
                        String msg = bean.getMessage();

                        if (success) {
                            JsonArray array = bean.getData().getAsJsonArray();
                            // An empty array leaves the adapter as it is, so loading more past the
                            // end adds nothing, yet the page counter stays advanced.
                            if (array.size() > 0) {//更新列表
                                List<MaterialDetails> list = new ArrayList<>();
                                MaterialDetails materialDetails;
                                for (int i = 0; i < array.size(); i++) {
                                    materialDetails = new Gson().fromJson(array.get(i), MaterialDetails.class);
                                    list.add(materialDetails);
                                }

                                setRecommendsData(list);
                            }
                        } else {
                            ToastUtil.showMsgShort(mContext, msg);
                        }

                        // Runs after every response, successful or not, so the refresh or
                        // load-more indicator stops.
                        closeRefresh();
                    }
                });
    }

    /**
     * The first result creates the adapter. After that, page 1 replaces the list and later pages
     * are appended. This reads the field page, which the refresh callback has already reset to 1
     * before the request.
     */
    private void setRecommendsData(List<MaterialDetails> list) {
        if (findRecommendAdapter == null) {
            findRecommendAdapter = new FindRecommendAdapter(getActivity(), list);
            recommendListView.setAdapter(findRecommendAdapter);
        } else {
            if (page <= 1) {
                findRecommendAdapter.setList(list);
                recommendListView.setAdapter(findRecommendAdapter);
            } else {
                findRecommendAdapter.addList(list);
            }
        }
    }

    @Override
    public void onBGARefreshLayoutBeginRefreshing(BGARefreshLayout bgaRefreshLayout) {
        // Reset before the request so setRecommendsData replaces the list instead of appending to
        // it.
        page = 1;
        loadRecommendsData(1);
    }

    @Override
    public boolean onBGARefreshLayoutBeginLoadingMore(BGARefreshLayout refreshLayout) {
        // The counter is advanced before the request; onError in loadRecommendsData undoes this if
        // the request fails.
        page++;
        loadRecommendsData(page);
        return false;
    }

    /**
     * Ends both animations whichever one is running, so a single helper serves refresh and
     * load-more.
     */
    private void closeRefresh() {
        mRefreshLayout.endRefreshing();
        mRefreshLayout.endLoadingMore();
    }

    /**
     * 加载适用阶段
     */
    private void loadApplicableStage() {

        // Stages are filtered by the mode's style. A successful response rebuilds the list,
        // selects its first entry, installs a new NavAdapter and then loads materials for the
        // current page.
        Map<String, String> params = new HashMap<>();
        params.put("style", style);

        OkHttpUtils
                .post()
                .url("http://api.example:8100/rest/materias/applicable_stage")
                .params(params)
                .build()
                .execute(new StringCallback() {
                    @Override
                    public void onError(Call call, Exception e, int id) {
                        Log.d("MaterialActivity", "onError");

                    }

                    @Override
                    public void onResponse(String response, int id) {
                        Log.d("MaterialActivity", response);

                        NetResultBean bean = GsonUtil.parseJsonWithGson(response.toString(), NetResultBean.class);
                        boolean success = bean.isSuccess();
                        String msg = bean.getMessage();
                        if (success) {
                            JsonArray array = bean.getData().getAsJsonArray();
                            // Clearing first keeps a repeat call from duplicating entries.
                            applicables.clear();
                            // Synthetic leading entry with only a name and no id; loadMaterials
                            // recognises it by that name and sends no gradeId, so it means "no
                            // stage filter".
                            Applicable applicable = new Applicable();
                            applicable.setName("全部");
                            applicables.add(applicable);
                            for (int i = 0; i < array.size(); i++) {
                                applicable = new Gson().fromJson(array.get(i), Applicable.class);
                                applicables.add(applicable);
                            }
                            // Making the synthetic entry current means the first material load is
                            // unfiltered.
                            currentApplicable = applicables.get(0);
                            tabLayout.setAdapter(new NavAdapter(applicables));
                            loadMaterials();
                        } else {
                            ToastUtil.showMsgShort(mContext, msg);
                        }
                    }
                });
    }

    /**
     * 加载资料分类
     */
    private void loadClassification() {
        // Classifications are filtered by the mode's type. Only an array in data is accepted; any
        // other shape is handled like a failure and shows the message.
        Map<String, String> params = new HashMap<>();
        params.put("type", type + "");

        OkHttpUtils
                .post()
                .url("http://api.example:8100/rest/materias/classification")
                .params(params)
                .build()
                .execute(new StringCallback() {
                    @Override
                    public void onError(Call call, Exception e, int id) {
                        Log.d("MaterialActivity", "onError");

                    }

                    @Override
                    public void onResponse(String response, int id) {
                        Log.d("MaterialActivity", response);

                        NetResultBean bean = GsonUtil.parseJsonWithGson(response.toString(), NetResultBean.class);
                        boolean success = bean.isSuccess();
                        String msg = bean.getMessage();
                        if (success && (bean.getData().isJsonArray())) {
                            JsonArray array = bean.getData().getAsJsonArray();
                            Classification classification;
                            classifications.clear();
                            for (int i = 0; i < array.size(); i++) {
                                classification = new Gson().fromJson(array.get(i), Classification.class);
                                classifications.add(classification);
                            }
                            // The first entry becomes the default only if none is selected yet, so
                            // a reload keeps an earlier pick.
                            if (currentClassification == null && classifications.size() > 0)
                                currentClassification = (classifications.get(0));
                            gridAdapter.notifyDataSetChanged();
                        } else {
                            ToastUtil.showMsgShort(mContext, msg);
                        }
                    }
                });
    }

    /**
     * Fetches one page of materials for currentApplicable and style, ten rows at a time, and
     * either replaces or extends mMaterials. The user id comes from AppSetting and defaults to an
     * empty string.
     */
    private void loadMaterials() {
        Log.d("MaterialActivity", "loadMaterials");

        if (currentApplicable == null)
            return;
        // Set before the request and cleared at the start of both callbacks, so the scroll guard
        // is released even on failure.
        loadingMaterials = true;

        Map<String, String> params = new HashMap<>();
        // Compares by name against the synthetic label, so any stage that has that name also loads
        // without a gradeId.
        if (!currentApplicable.getName().equals("全部")) {
            params.put("gradeId", currentApplicable.getId() + "");
        }
        params.put("page", page + "");
        params.put("style", style);
        params.put("rows", 10 + "");
        params.put("userId", AppSetting.getAppSetting().getStringValue("userid", ""));

        OkHttpUtils
                .post()
                .url("http://api.example:8100/rest/materias/list")
                .params(params)
                .build()
                .execute(new StringCallback() {
                    @Override
                    public void onError(Call call, Exception e, int id) {
                        Log.d("MaterialActivity", "onError");
                        loadingMaterials = false;
                        // Only a failure on the first page switches to the empty view; failures on
                        // later pages keep the items already shown.
                        if (page == 1) {
                            new NoDataUtil(mContext).changeSucessView(mNoResult, listView);
                        }
                    }

                    @Override
                    public void onResponse(String response, int id) {
                        Log.d("MaterialActivity", response);
                        loadingMaterials = false;
                        try {
                            NetResultBean bean = GsonUtil.parseJsonWithGson(response.toString(), NetResultBean.class);
                            boolean success = bean.isSuccess();
                            String msg = bean.getMessage();
                            if (success) {
                                JsonArray array = bean.getData().getAsJsonArray();
                                MaterialDetails materialDetails;
                                // Page 1 replaces and later pages append. For example, after a tab
                                // tap sets page to 1, the list is cleared, 10 items are added and
                                // page becomes 2; the next scroll to the end then requests page 2
                                // and appends it.
                                if (page == 1)
                                    mMaterials.clear();

                                for (int i = 0; i < array.size(); i++) {
                                    materialDetails = new Gson().fromJson(array.get(i), MaterialDetails.class);
                                    mMaterials.add(materialDetails);
                                }
                                // Shows the empty view when nothing has accumulated and otherwise
                                // shows the list, swapping the two views through NoDataUtil.
                                if (mMaterials.size() == 0) {
                                    new NoDataUtil(mContext).changeSucessView(mNoResult, listView);
                                } else {
                                    new NoDataUtil(mContext).changeSucessView(listView, mNoResult);
                                }
                                mMaterialAdapter.notifyDataSetChanged();
                                // Advances only on success, so a failed page is requested again on
                                // the next trigger.
                                page++;
                            } else {
                                // A server-reported failure on the first page clears the list and
                                // shows the empty view without a toast, unlike the other loaders;
                                // page stays as it is.
                                if (page == 1) {
                                    mMaterials.clear();
                                    new NoDataUtil(mContext).changeSucessView(mNoResult, listView);
                                }
                                mMaterialAdapter.notifyDataSetChanged();
                            }
                        } catch (JsonSyntaxException e) {
                            e.printStackTrace();
                        }
                    }
                });
    }

    /**
     * Horizontal tab strip of stages that highlights selectPosition and drives material reloads.
     * It holds the fragment's applicables list by reference.
     */
    class NavAdapter extends RecyclerView.Adapter<NavAdapter.NavViewHolder> {

        private List<Applicable> mApplicables;
        private int selectPosition;

        public NavAdapter(List<Applicable> mApplicables) {
            this.mApplicables = mApplicables;
            this.selectPosition = 0;
        }

        @Override
        public NavViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            return new NavViewHolder(LayoutInflater.from(mContext).inflate(R.layout.list_item_simple, parent, false));
        }

        @Override
        public void onBindViewHolder(NavViewHolder holder, int position) {
            Applicable applicable = mApplicables.get(position);
            holder.text.setText(applicable.getName());
            // The selected tab gets the highlighted background and white text; all other tabs get
            // the normal style.
            if (position == selectPosition) {
                holder.text.setBackgroundResource(R.drawable.text_item_bg);
                holder.text.setTextColor(mContext.getResources().getColor(R.color.white));
            } else {
                holder.text.setBackgroundResource(R.drawable.text_course_nav);
                holder.text.setTextColor(mContext.getResources().getColor(R.color.text_color1));
            }
            // The lambda captures position and applicable at bind time. notifyDataSetChanged
            // rebinds every visible tab, so the highlight moves and the captured values are
            // refreshed.
            holder.itemView.setOnClickListener(v -> {
                selectPosition = position;
                notifyDataSetChanged();
                // A tap resets page to 1 so loadMaterials replaces the list for the new stage
                // instead of appending to it.
                if (currentApplicable != null) {
                    page = 1;
                    currentApplicable = applicable;
                    loadMaterials();
                }
            });
        }

        @Override
        public int getItemCount() {
            return mApplicables.size();
        }


        /**
         * Caches the single text view of each tab so onBindViewHolder does not have to look it up
         * again.
         */
        class NavViewHolder extends RecyclerView.ViewHolder {
            TextView text;

            public NavViewHolder(View itemView) {
                super(itemView);
                text = itemView.findViewById(R.id.text);
            }
        }
    }

}
