/*
 * Shows the goods of one category as a pull-to-refresh list that can switch between a one-column
 * list and a two-column grid, with sort headers and two popups for filtering. Each sort, page,
 * category or attribute choice is handed to GoodsListPresenter, and a refresh is started
 * afterwards. setData is the public entry for a page of goods: it builds or updates the adapter,
 * and showNil and showRecycl swap between the list and the empty view. The first category comes
 * from the launching intent. selectGoodsType can replace it from the filter popup and also
 * discards the cached popup so it is rebuilt.
 */
package com.obdero.ebk.activity;

import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.os.Handler;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;

import cn.bingoogolapple.refreshlayout.BGANormalRefreshViewHolder;
import cn.bingoogolapple.refreshlayout.BGARefreshLayout;

import com.obdero.ebk.R;
import com.obdero.ebk.adapter.AttributeBean;
import com.obdero.ebk.adapter.AttributesAdapter;
import com.obdero.ebk.adapter.GoodsRecycleViewAdapter;
import com.obdero.ebk.adapter.GoodsTypeSelectAdapter;
import com.obdero.ebk.entity.GoodsBean;
import com.obdero.ebk.entity.GoodsCategorysBean;
import com.obdero.ebk.presenter.GoodsListPresenter;
import com.obdero.ebk.view.MyGridView;

import java.util.List;

/**
 * 商品列表
 */
public class GoodsListActivity extends EbkBaseActivity implements View.OnClickListener, BGARefreshLayout.BGARefreshLayoutDelegate {

    private RecyclerView recycler_view;
    /**
     * mCurrentPage is read only by setData, to choose between replacing and appending; paging
     * requests use the presenter's own page counter instead.
     */
    private int mCurrentPage = 1, mPageSize = 15;
    private GoodsRecycleViewAdapter goodsRecycleViewAdapter;
    private boolean isLoadMore = false;
    /**
     * false means the one-column LinearLayoutManager and true the two-column grid; the value is
     * passed into every new GoodsRecycleViewAdapter.
     */
    private boolean isGridView = false;

    private ImageView iv_back;
    private TextView tv_title;
    private ImageView iv_select;
    private TextView tv_condition;
    private TextView tv_sales;
    private TextView tv_price;
    private TextView tv_select_condition;
    private GoodsListPresenter mPresenter;
    private BGARefreshLayout mRefreshLayout;
    private RelativeLayout mNil;

    public static final String TAG = "GoodsListActivity";

    /**
     * mGeneralPopuWindow is recreated on every open of the sort menu, while mSelectPopuWindow is
     * built once and reused until selectGoodsType sets it to null.
     */
    private PopupWindow mGeneralPopuWindow;
    private PopupWindow mSelectPopuWindow;
    private GoodsCategorysBean bean;

    private boolean isUpdate = false;
    /**
     * 0 for the 综合 entry and 1 for 最新; passed to showGeneralPopu to mark the current choice with
     * its tick.
     */
    private int mGeneralType = 0;//综合
    private int mOrder = 0;
    /**
     * Tracks the price sort direction; each tap on the price header flips it.
     */
    private boolean isUp = false;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_goods_list);
        mPresenter = new GoodsListPresenter(this);
        recycler_view = (RecyclerView) findViewById(R.id.recycler_view);
        iv_back = (ImageView) findViewById(R.id.iv_back);
        tv_title = (TextView) findViewById(R.id.tv_title);
        tv_condition = (TextView) findViewById(R.id.tv_condition);
        tv_sales = (TextView) findViewById(R.id.tv_sales);
        tv_price = (TextView) findViewById(R.id.tv_price);
        tv_select_condition = (TextView) findViewById(R.id.tv_select_condition);
        iv_select = (ImageView) findViewById(R.id.iv_select);
        mNil = (RelativeLayout) findViewById(R.id.nil);

        iv_select.setVisibility(View.VISIBLE);

        // The launching intent must carry this extra, because bean is dereferenced on the next
        // lines; a missing extra makes onCreate throw a NullPointerException.
        bean = (GoodsCategorysBean) getIntent().getSerializableExtra("GoodsCategorysBean");

        // The category id is set before any presenter request below is issued.
        mPresenter.setCategoryId(bean.getCategoryId());
        mPresenter.getGoodAttributes();

        tv_title.setText(bean.getCategoryName());
        iv_back.setOnClickListener(this);
        iv_select.setOnClickListener(this);
        tv_condition.setOnClickListener(this);
        tv_sales.setOnClickListener(this);
        tv_price.setOnClickListener(this);
        tv_select_condition.setOnClickListener(this);
        mRefreshLayout = (BGARefreshLayout) findViewById(R.id.bgarefresh);
        mRefreshLayout.setDelegate(this);
        BGANormalRefreshViewHolder refreshViewHolder = new BGANormalRefreshViewHolder(this, true);
        mRefreshLayout.setRefreshViewHolder(refreshViewHolder);
        mRefreshLayout.setIsShowLoadingMoreView(true);
        // Starts in list mode, matching the initial isGridView value of false.
        setListView();
        mRefreshLayout.beginRefreshing();
        mPresenter.searchGoods();
    }

    private void setGridView() {
        GridLayoutManager gridLayoutManager = new GridLayoutManager(this, 2);
        recycler_view.setLayoutManager(gridLayoutManager);
    }

    private void setListView() {
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(this);
        recycler_view.setLayoutManager(linearLayoutManager);
    }

    /**
     * On the first call this creates the adapter with the given list and the current layout mode.
     * Later calls replace the list when mCurrentPage is 1 or below and append to it otherwise.
     */
    public void setData(List<GoodsBean> list) {
        if (goodsRecycleViewAdapter == null) {
            goodsRecycleViewAdapter = new GoodsRecycleViewAdapter(GoodsListActivity.this, list, isGridView);
            recycler_view.setAdapter(goodsRecycleViewAdapter);
        } else if (mCurrentPage <= 1)
            goodsRecycleViewAdapter.setList(list);
        else
            goodsRecycleViewAdapter.addList(list);
    }

    /**
     * Changing only the layout manager would keep the old adapter, so the adapter is rebuilt
     * around its current list with the new isGridView. Before the first setData there is no
     * adapter, so nothing happens.
     */
    private void switchView() {
        if (goodsRecycleViewAdapter != null) {
            List<GoodsBean> list = goodsRecycleViewAdapter.getList();
            goodsRecycleViewAdapter = new GoodsRecycleViewAdapter(GoodsListActivity.this, list, isGridView);
            recycler_view.setAdapter(goodsRecycleViewAdapter);
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.iv_back:
                finish();
                break;
            case R.id.iv_select:
                if (isGridView) {  //切换到列表
                    iv_select.setImageResource(R.drawable.nav_list);
                    setListView();
                    isGridView = false;
                } else {
                    iv_select.setImageResource(R.drawable.nav_p);
                    setGridView();
                    isGridView = true;
                }
                // switchView must run after isGridView is flipped so that the rebuilt adapter
                // receives the new mode.
                switchView();
                isUpdate = true;
                break;
            case R.id.tv_condition:
                showGeneralPopu(mGeneralType);
                break;
            case R.id.tv_sales:
                // Each header sets an order code on the presenter and then starts a refresh: sales
                // 4, price 2 or 3 by direction, 综合 0, 最新 1.
                mPresenter.setOrder(4);
                mRefreshLayout.beginRefreshing();
                break;
            case R.id.tv_price:
                // If isUp was true, the tap switches to order 2 with the down arrow; otherwise it
                // switches to order 3 with the up arrow. For example, the first tap sets isUp to
                // true and the order to 3.
                if (isUp) {
                    isUp = false;
                    mPresenter.setOrder(2);
                    Drawable img_off = getResources().getDrawable(R.drawable.down);
                    // setCompoundDrawables draws with the drawable's own bounds, so without
                    // setBounds the arrow would not appear.
                    img_off.setBounds(0, 0, img_off.getMinimumWidth(), img_off.getMinimumHeight());
                    tv_price.setCompoundDrawables(null,
                            null,
                            img_off,
                            null);

                } else {
                    isUp = true;
                    mPresenter.setOrder(3);
                    Drawable img_off = getResources().getDrawable(R.drawable.up);
                    img_off.setBounds(0, 0, img_off.getMinimumWidth(), img_off.getMinimumHeight());
                    tv_price.setCompoundDrawables(null,
                            null,
                            img_off,
                            null);
                }
                mRefreshLayout.beginRefreshing();
                break;
            case R.id.tv_select_condition:
                showSelectPopu();
                break;
            // These ids belong to the sort popup, whose listener showGeneralPopu sets to this
            // activity, so mGeneralPopuWindow is already set when they fire.
            case R.id.ll_general:
                tv_condition.setText("综合");
                mPresenter.setOrder(0);
                mGeneralType = 0;
                mGeneralPopuWindow.dismiss();
                mRefreshLayout.beginRefreshing();
                break;
            case R.id.ll_latest:
                tv_condition.setText("最新");
                mPresenter.setOrder(1);
                mGeneralType = 1;
                mGeneralPopuWindow.dismiss();
                mRefreshLayout.beginRefreshing();
                break;
            case R.id.ll_dismiss:
                mGeneralPopuWindow.dismiss();
                break;

            // Close control inside the filter popup, registered in showSelectPopu.
            case R.id.ll_select_dismiss:
                mSelectPopuWindow.dismiss();
                break;
        }
    }

    @Override
    public void onBGARefreshLayoutBeginRefreshing(BGARefreshLayout refreshLayout) {
        // Every refresh resets the presenter to page 1 before searching.
        mPresenter.setCurrentPage(1);
        mPresenter.searchGoods();
    }

    @Override
    public boolean onBGARefreshLayoutBeginLoadingMore(BGARefreshLayout refreshLayout) {
        isLoadMore = true;
        // Load more advances the presenter's page by one from its current value, for example from
        // 1 to 2, and then requests that page.
        mPresenter.setCurrentPage(mPresenter.getCurrentPage() + 1);
        mPresenter.searchGoods();
        return false;
    }

    /**
     * 显示初始条件筛选
     */
    private void showGeneralPopu(int type) {
        // A new popup is built on every call: full screen, not focusable and anchored below
        // ll_condition.
        View contentView = LayoutInflater.from(this).inflate(R.layout.popup_window_goods_condition, null);
        mGeneralPopuWindow = new PopupWindow(contentView, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT, false);
        mGeneralPopuWindow.setOutsideTouchable(true);
        RelativeLayout ll_general = (RelativeLayout) contentView.findViewById(R.id.ll_general);
        ImageView ic_general_icon = (ImageView) contentView.findViewById(R.id.ic_general_icon);
        RelativeLayout ll_latest = (RelativeLayout) contentView.findViewById(R.id.ll_latest);
        ImageView ic_latest_icon = (ImageView) contentView.findViewById(R.id.ic_latest_icon);
        LinearLayout ll_dismiss = (LinearLayout) contentView.findViewById(R.id.ll_dismiss);

        ll_general.setOnClickListener(this);
        ll_latest.setOnClickListener(this);
        ll_dismiss.setOnClickListener(this);

        // Both ticks are hidden first so that exactly one is visible after the branch below: 综合
        // when type is 0, 最新 for any other value.
        ic_general_icon.setVisibility(View.INVISIBLE);
        ic_latest_icon.setVisibility(View.INVISIBLE);

        if (type == 0)
            ic_general_icon.setVisibility(View.VISIBLE);
        else
            ic_latest_icon.setVisibility(View.VISIBLE);


        mGeneralPopuWindow.showAsDropDown(findViewById(R.id.ll_condition));
    }

    /**
     * 显示详细条件筛选
     */
    private void showSelectPopu() {
        // The popup and its attribute rows are built only once; later calls just show it again
        // until selectGoodsType clears the field.
        if (mSelectPopuWindow == null) {
            View contentView = LayoutInflater.from(this).inflate(R.layout.popup_window_goods_select, null);
            mSelectPopuWindow = new PopupWindow(contentView, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT, true);
            mSelectPopuWindow.setOutsideTouchable(true);
            mSelectPopuWindow.setAnimationStyle(R.style.anim_simple_popup_window_right);
            TextView tv_type_name = (TextView) contentView.findViewById(R.id.tv_type_name);
            LinearLayout ll_select_dismiss = (LinearLayout) contentView.findViewById(R.id.ll_select_dismiss);
            LinearLayout attributes_area = (LinearLayout) contentView.findViewById(R.id.ll_attributes_area);
            LinearLayout ll_goods_type = (LinearLayout) contentView.findViewById(R.id.ll_goods_type);
            ListView listview_goods_type = (ListView) contentView.findViewById(R.id.listview_goods_type);
            ImageView iv_popu_back = (ImageView) contentView.findViewById(R.id.iv_popu_back);
            RelativeLayout kbjkln = (RelativeLayout) contentView.findViewById(R.id.kbjkln);
            TextView confirm = (TextView) contentView.findViewById(R.id.confirm);
            tv_type_name.setText(tv_title.getText().toString().trim());

            confirm.setOnClickListener(v -> {
                // Attribute rows are read from child index 2 onward, so the first two children of
                // the area are never read. For example, 5 children give rows 2 to 4. A row is
                // skipped when its adapter's getI is -1; otherwise getI holds the position set by
                // the grid click below.
                if ((attributes_area.getChildCount() - 2) > 0) {
                    for (int i = 2; i < attributes_area.getChildCount(); i++) {
                        MyGridView gridview = (MyGridView) attributes_area.getChildAt(i).findViewById(R.id.gridview);
                        AttributesAdapter adapter = (AttributesAdapter) gridview.getAdapter();
                        if (adapter.getI() != -1)
                            mPresenter.addPair(adapter.getAttribute());
                    }
                }
                // setAttributeValue runs even when no pair was added, and then the popup closes.
                mPresenter.setAttributeValue();
                mSelectPopuWindow.dismiss();
            });

            // The sibling categories come from the ShopBean intent extra and fill the category
            // chooser list.
            List<GoodsCategorysBean> list = (List<GoodsCategorysBean>) getIntent().getSerializableExtra("ShopBean");
            final GoodsTypeSelectAdapter goodsTypeSelectAdapter = new GoodsTypeSelectAdapter(this, list);
            listview_goods_type.setAdapter(goodsTypeSelectAdapter);
            listview_goods_type.setOnItemClickListener(new GoodsListItemClickListener(this, list, goodsTypeSelectAdapter, tv_type_name, ll_goods_type, kbjkln));

            ll_select_dismiss.setOnClickListener(this);

            // Attributes are read only when the popup is first built, so any that arrive later
            // appear only after the popup is rebuilt.
            if (mPresenter.getAttributes().size() == 0) {
                ;
            } else {
                for (int i = 0; i < mPresenter.getAttributes().size(); i++) {
                    AttributeBean attributeBean = mPresenter.getAttributes().get(i);
                    Log.d("GoodsListActivity", "showSelectPopu: " + attributeBean.toString());
                    View view = LayoutInflater.from(this).inflate(R.layout.layout_attribute, null);
                    TextView attribute_name = (TextView) view.findViewById(R.id.attribute_name);
                    attribute_name.setText(attributeBean.getAttribute());
                    MyGridView myGridView = (MyGridView) view.findViewById(R.id.gridview);
                    final AttributesAdapter attributesAdapter = new AttributesAdapter(this, attributeBean);
                    myGridView.setAdapter(attributesAdapter);
                    // A grid tap stores the position in its adapter; confirm reads it back through
                    // getI.
                    myGridView.setOnItemClickListener((parent, view1, position, id) -> attributesAdapter.setI(position));
                    attributes_area.addView(view);
                }
            }
            // Tapping the category name replaces the kbjkln panel with the category list and marks
            // the current bean in it; iv_popu_back swaps them back.
            tv_type_name.setOnClickListener(v -> {
                ll_goods_type.setVisibility(View.VISIBLE);
                kbjkln.setVisibility(View.GONE);
                goodsTypeSelectAdapter.setGoodsCategorysBean(bean);
            });
            iv_popu_back.setOnClickListener(v -> {
                ll_goods_type.setVisibility(View.GONE);
                kbjkln.setVisibility(View.VISIBLE);
            });
            // Restoring full opacity on dismiss undoes the dimming applied after the popup is
            // shown.
            mSelectPopuWindow.setOnDismissListener(() -> setBackgroundAlpha(1f));
        }

        // The popup is placed at the top-left of the list root, and the window behind it is then
        // dimmed to 0.4.
        mSelectPopuWindow.showAtLocation((View) findViewById(R.id.ll_goods_list_parent), Gravity.NO_GRAVITY, 0, 0);
        setBackgroundAlpha(0.4f);
    }

    /**
     * Applies a category picked in the filter popup; the activity is passed in explicitly so this
     * static method can reach its private fields. Order, page and attribute values are reset
     * before the refresh so the new category starts unfiltered from page 1. The popup is dismissed
     * and nulled so the next showSelectPopu rebuilds it with the new category name.
     */
    static void selectGoodsType(GoodsListActivity activity, List<GoodsCategorysBean> list, GoodsTypeSelectAdapter goodsTypeSelectAdapter, TextView tv_type_name, LinearLayout ll_goods_type, RelativeLayout kbjkln, AdapterView<?> parent, View view, int position, long id) {
        activity.bean = list.get(position);
        activity.mPresenter.setCategoryId(activity.bean.getCategoryId());
        activity.mPresenter.setOrder(0); //重置排序方式
        activity.mPresenter.setCurrentPage(1);
        activity.mPresenter.clearAttributeValue();
        goodsTypeSelectAdapter.setGoodsCategorysBean(activity.bean);
        activity.tv_title.setText(activity.bean.getCategoryName());
        tv_type_name.setText(activity.bean.getCategoryName());
        activity.mRefreshLayout.beginRefreshing();
        ll_goods_type.setVisibility(View.GONE);
        kbjkln.setVisibility(View.VISIBLE);
        activity.mSelectPopuWindow.dismiss();
        activity.mSelectPopuWindow = null;
    }

    /**
     * Applies the alpha 200 ms later through a Handler bound to the calling thread. A value of 1f
     * clears FLAG_DIM_BEHIND, and any other value sets that flag along with the alpha.
     */
    public void setBackgroundAlpha(final float bgAlpha) {
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                final WindowManager.LayoutParams params = GoodsListActivity.this.getWindow().getAttributes();
                params.alpha = bgAlpha;
                if (bgAlpha == 1f) {
                    GoodsListActivity.this.getWindow().clearFlags(WindowManager.LayoutParams.FLAG_DIM_BEHIND);
                } else {
                    GoodsListActivity.this.getWindow().addFlags(WindowManager.LayoutParams.FLAG_DIM_BEHIND);
                }
                GoodsListActivity.this.getWindow().setAttributes(params);
            }
        }, 200);
    }

    public BGARefreshLayout getRefreshLayout() {
        return mRefreshLayout;
    }

    /**
     * Replaces the refresh layout with the empty view.
     */
    public void showNil() {
        mRefreshLayout.setVisibility(View.GONE);
        mNil.setVisibility(View.VISIBLE);
    }

    /**
     * Acts only while the empty view is showing, so a call while the list is already visible
     * changes nothing.
     */
    public void showRecycl() {
        if (mNil.getVisibility() == View.VISIBLE) {
            mNil.setVisibility(View.GONE);
            mRefreshLayout.setVisibility(View.VISIBLE);
        }
    }
}
