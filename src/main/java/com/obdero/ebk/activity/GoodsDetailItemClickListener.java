/*
 * Turns Android item clicks on the colour/specification list into a static call on
 * GoodsDetailActivity. The constructor captures the activity, the colour adapter, a LinearLayout
 * and three TextViews once, and every click then hands these same references, plus the click data,
 * to the activity's handler.
 */
package com.obdero.ebk.activity;

import android.view.View;
import android.widget.AdapterView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.obdero.ebk.adapter.GoodsColorAdapter;

/**
 * 颜色选择
 */
public final class GoodsDetailItemClickListener implements AdapterView.OnItemClickListener {
    private final GoodsDetailActivity activity;
    private final GoodsColorAdapter colorAdapter;
    private final TextView firstText;
    private final TextView secondText;
    private final TextView thirdText;
    private final LinearLayout layout;

    /**
     * Stores the arguments without null checks. The LinearLayout goes into layout and the three
     * TextViews keep their argument order as firstText, secondText and thirdText, the order in
     * which onItemClick passes them on.
     */
    public GoodsDetailItemClickListener(GoodsDetailActivity goodsDetailActivity, GoodsColorAdapter goodsColorAdapter, LinearLayout linearLayout, TextView textView, TextView textView2, TextView textView3) {
        this.activity = goodsDetailActivity;
        this.colorAdapter = goodsColorAdapter;
        this.layout = linearLayout;
        this.firstText = textView;
        this.secondText = textView2;
        this.thirdText = textView3;
    }

    @Override // android.widget.AdapterView.OnItemClickListener
    public final void onItemClick(AdapterView adapterView, View view, int i, long j) {
        // Every click is forwarded to GoodsDetailActivity.onSpecificationItemSelected with the captured
        // references first and the click arguments after, in that fixed order.
        GoodsDetailActivity.onSpecificationItemSelected(this.activity, this.colorAdapter, this.layout, this.firstText, this.secondText, this.thirdText, adapterView, view, i, j);
    }
}
