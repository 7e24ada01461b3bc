/*
 * Lists materials fetched page by page from a REST endpoint, with pull-to-refresh and load-more
 * from a refresh layout. A refresh resets the page counter to 1 and clears the list before
 * loading; each successful response appends its rows and moves the counter on. When the
 * "Material_TYPE" extra is present the screen works as a picker: tapping a row, or finishing a
 * search started from here, returns the chosen material as a result instead of opening its detail
 * page. Filters for grade, category, type and style come from the launching intent.
 */
package com.obdero.ebk.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.util.Log;
import android.view.View;
import android.widget.ListView;
import android.widget.RelativeLayout;

import butterknife.BindView;
import butterknife.ButterKnife;

import cn.bingoogolapple.refreshlayout.BGANormalRefreshViewHolder;
import cn.bingoogolapple.refreshlayout.BGARefreshLayout;

import com.obdero.ebk.R;
import com.obdero.ebk.adapter.MainMaterialAdapter;
import com.obdero.ebk.common.AppSetting;
import com.obdero.ebk.entity.Applicable;
import com.obdero.ebk.entity.Classification;
import com.obdero.ebk.entity.MaterialDetails;
import com.obdero.ebk.entity.MaterialListBean;
import com.obdero.ebk.entity.NetResultBean;
import com.obdero.ebk.utils.GsonUtil;
import com.obdero.ebk.utils.UserUtil;
import com.obdero.ebk.view.NavigationBar;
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

/**
 * 素材列表
 */
public class MaterialsList extends EbkBaseActivity implements BGARefreshLayout.BGARefreshLayoutDelegate {

    @BindView(R.id.navigationBar)
    NavigationBar mNavigationBar;
    @BindView(R.id.a_material_listView)
    ListView mAMaterialListView;

    @BindView(R.id.BGARefreshLayout)
    BGARefreshLayout mBGARefreshLayout;
    @BindView(R.id.nil)
    RelativeLayout mNil;
    /**
     * The adapter and the material list share one list instance, so changes here show after
     * notifyDataSetChanged.
     */
    private MainMaterialAdapter mMaterialAdapter;
    private List<MaterialDetails> mMaterials = new ArrayList<>();
    private Classification mClassification;
    /**
     * The next page to request; it starts at 1, is reset by refresh and only moves forward after a
     * successful response.
     */
    private int page = 1;
    /**
     * The "style" extra, kept to pass on to the search screen; loadMaterials reads it from the
     * intent again.
     */
    String style;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_materials_list);
        ButterKnife.bind(this);
        // Without a classification the title falls back to a fixed label and no category filter is
        // sent.
        mClassification = (Classification) getIntent().getSerializableExtra("currentClassification");
        if (mClassification == null) {
            mNavigationBar.setTitle("素材列表");
        } else {
            mNavigationBar.setTitle(mClassification.getName());
        }
        style = getIntent().getStringExtra("style");
        mMaterialAdapter = new MainMaterialAdapter(this, mMaterials, new MainMaterialAdapter.OnMainMaterialAdapterListener() {

            @Override
            public void onDownload(MaterialDetails materialDetails) {
                // Download only runs the login check; the action passed for after login does
                // nothing.
                UserUtil.checkLogin(mContext, () -> {

                });
            }

            @Override
            public void onCollection(MaterialDetails materialDetails) {
            }
        });
        // 设置上下拉刷新
        mBGARefreshLayout.setDelegate(this);
        // 设置下拉刷新和上拉加载更多的风格
        BGANormalRefreshViewHolder refreshViewHolder = new BGANormalRefreshViewHolder(this, true);
        // The delegate is set before the first refresh, so beginRefreshing reaches
        // onBGARefreshLayoutBeginRefreshing and starts the first load.
        mBGARefreshLayout.setRefreshViewHolder(refreshViewHolder);
        refreshViewHolder.setLoadingMoreText("加载中...");
        mAMaterialListView.setAdapter(mMaterialAdapter);
        mBGARefreshLayout.beginRefreshing();


        mAMaterialListView.setOnItemClickListener((parent, view, position, id) -> {

            // In picker mode the launching intent is reused as the result intent, with the chosen
            // material under "Material_Id".
            if (getIntent().getStringExtra("Material_TYPE") != null) {//选择素材后回显
                MaterialDetails materialDetails = mMaterialAdapter.getItem(position);
                Intent intent = getIntent();
                MaterialListBean materialListBean = new MaterialListBean();
                materialListBean.setTitle(materialDetails.getTitle());
                materialListBean.setHeadImg(materialDetails.getHeadImg());
                materialListBean.setType(materialDetails.getType());
                materialListBean.setAddress(materialDetails.getAddress());
                materialListBean.setMaterialId(materialDetails.getId());
                materialListBean.setOSS_videoId(materialDetails.getOss_videoId());
                // The price string must parse as a double; otherwise parseDouble throws and the
                // result is never returned.
                materialListBean.setRealPrice(Double.parseDouble(materialDetails.getRealPrice()));
                intent.putExtra("Material_Id", materialListBean);
                setResult(Activity.RESULT_OK, intent);
                finish();
            } else {
                Intent intent = new Intent(mContext, NewMaterialDetailActivity.class);
                // The detail screen is opened only after the login check lets the action through.
                intent.putExtra("MaterialID", mMaterials.get(position).getId());
                UserUtil.checkLogin(mContext, () -> {
                    startActivity(intent);
                });
            }

        });
        // The search screen gets the same filters; in picker mode it is started for result with
        // request code 14 so its choice can be passed back.
        mNavigationBar.setRightImage(R.mipmap.white_search2, view -> {
            Intent intent = SearchCourseActivity.newInstance(this, 2, "");
            intent.putExtra("Applicable", getIntent().getSerializableExtra("Applicable"));
            intent.putExtra("Classification", mClassification);
            intent.putExtra("style", style);
            if (getIntent().getStringExtra("Material_TYPE") != null) {//选择素材后回显
                intent.putExtra("Material_TYPE", "Material_All");
                startActivityForResult(intent, 14);
            } else {
                startActivity(intent);
            }
        });
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // A pick from the search screen is forwarded unchanged as this screen's result, and this
        // screen closes too.
        if (requestCode == 14 && resultCode == Activity.RESULT_OK) {//素材

            Intent intent = new Intent().putExtra("Material_Id", data.getSerializableExtra("Material_Id"));

            setResult(Activity.RESULT_OK, intent);
            finish();

        }
        super.onActivityResult(requestCode, resultCode, data);
    }

    private void loadMaterials() {
        Map<String, String> params = new HashMap<>();
        // Precondition: the intent must carry an "Applicable" extra; a grade filter is sent unless
        // its name equals the "all" label.
        if (!((Applicable) getIntent().getSerializableExtra("Applicable")).getName().equals("全部")) {
            params.put("gradeId", ((Applicable) getIntent().getSerializableExtra("Applicable")).getId() + "");
        }
        if (mClassification != null)
            params.put("categoryId", mClassification.getId() + "");
        // The counter is sent as the page number with a fixed page size of 10 rows.
        params.put("page", page + "");
        if (getIntent().getIntExtra("type", -1) != -1) {
            params.put("type", getIntent().getIntExtra("type", -1) + "");
        }
        if (getIntent().getStringExtra("style") != null) {
            params.put("style", getIntent().getStringExtra("style"));
        }
        params.put("rows", "10");
        params.put("source", 0 + "");
        params.put("userId", AppSetting.getAppSetting().getStringValue(
                "userid", ""));
        OkHttpUtils.post().url("http://materials.example:8100/rest/materias/list").params(params).build().execute(new StringCallback() {

            @Override
            public void onError(Call call, Exception e, int id) {
                Log.d("MaterialActivity", "onError");
                // The empty state is shown only when the first page fails; a failed later page
                // keeps the rows already loaded.
                if (page == 1) {
                    mNil.setVisibility(View.VISIBLE);
                }
                mBGARefreshLayout.endRefreshing();
                mBGARefreshLayout.endLoadingMore();
            }

            @Override
            public void onResponse(String response, int id) {
                Log.d("MaterialActivity", response);
                try {
                    //解析数据
                    NetResultBean netResultBean = GsonUtil.parseJsonWithGson(response.toString(), NetResultBean.class);
                    boolean code = netResultBean.isSuccess();
                    String msg = netResultBean.getMessage();
                    if (code) {
                        // The page moves forward even when the returned array is empty, so a later
                        // load-more asks for the next page.
                        page++;
                        JsonArray jsonArray = netResultBean.getData().getAsJsonArray();
                        for (int i = 0; i < jsonArray.size(); i++) {
                            MaterialDetails materialDetails = new Gson().fromJson(jsonArray.get(i), MaterialDetails.class);
                            mMaterials.add(materialDetails);
                        }
                        mMaterialAdapter.notifyDataSetChanged();
                    } else {
                        mMaterialAdapter.notifyDataSetChanged();

                        // An unsuccessful result on the first page shows the empty state, as with
                        // a network error.
                        if (page == 1) {
                            mNil.setVisibility(View.VISIBLE);
                        }
                    }
                    mBGARefreshLayout.endRefreshing();
                    mBGARefreshLayout.endLoadingMore();
                } catch (JsonSyntaxException e) {
                    e.printStackTrace();
                    mBGARefreshLayout.endRefreshing();
                    mBGARefreshLayout.endLoadingMore();
                }
            }
        });
    }

    @Override
    public void onBGARefreshLayoutBeginRefreshing(BGARefreshLayout refreshLayout) {
        // Resetting page and list before loading makes a refresh replace the list rather than
        // append to it.
        page = 1;
        mMaterials.clear();
        mMaterialAdapter.notifyDataSetChanged();
        loadMaterials();
    }

    @Override
    public boolean onBGARefreshLayoutBeginLoadingMore(BGARefreshLayout refreshLayout) {
        // Load-more uses the current page counter, so it depends on earlier successful loads
        // having advanced it.
        loadMaterials();
        return false;
    }
}
