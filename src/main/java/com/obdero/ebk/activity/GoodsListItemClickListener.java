/*
 * Routes item clicks from a goods-type list to GoodsListActivity.selectGoodsType. Each click is
 * bundled with state fixed at construction: the activity, a list, the type-select adapter, a
 * TextView, a LinearLayout and a RelativeLayout. The listener keeps only these final references,
 * so the handler always receives the very list object the creator supplied, including any changes
 * made to it later.
 */
package com.obdero.ebk.activity;

import android.view.View;
import android.widget.AdapterView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.obdero.ebk.adapter.GoodsTypeSelectAdapter;

import java.util.List;

/**
 * 商品列表选择
 */
public final class GoodsListItemClickListener implements AdapterView.OnItemClickListener {
    private final GoodsListActivity activity;
    /**
     * Raw List: the element type is not checked here, and the list is passed to the handler as
     * given.
     */
    private final List list;
    private final GoodsTypeSelectAdapter typeAdapter;
    private final TextView textView;
    private final LinearLayout linearLayout;
    private final RelativeLayout relativeLayout;

    /**
     * The arguments are stored unchecked. Their order differs from the detail-screen listener, so
     * callers must match this signature.
     */
    public GoodsListItemClickListener(GoodsListActivity goodsListActivity, List list, GoodsTypeSelectAdapter goodsTypeSelectAdapter, TextView textView, LinearLayout linearLayout, RelativeLayout relativeLayout) {
        this.activity = goodsListActivity;
        this.list = list;
        this.typeAdapter = goodsTypeSelectAdapter;
        this.textView = textView;
        this.linearLayout = linearLayout;
        this.relativeLayout = relativeLayout;
    }

    @Override // android.widget.AdapterView.OnItemClickListener
    public final void onItemClick(AdapterView adapterView, View view, int i, long j) {
        // The captured list, type adapter and views are passed ahead of the click arguments to
        // GoodsListActivity.selectGoodsType. That parameter order must stay in step with
        // that method.
        GoodsListActivity.selectGoodsType(this.activity, this.list, this.typeAdapter, this.textView, this.linearLayout, this.relativeLayout, adapterView, view, i, j);
    }
}
