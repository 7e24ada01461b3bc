/*
 * Backs a shop category grid with one centred, single-line TextView per GoodsCategorysBean, built
 * on first use and reused through convertView. A null list shows no cells.
 */
package com.obdero.ebk.adapter;

import android.content.Context;
import android.graphics.Color;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.obdero.ebk.entity.GoodsCategorysBean;
import com.obdero.ebk.utils.SreenUtil;

import java.util.List;

/**
 * Shop category grid: one cell per category showing its name.
 */
public class GoodsCategorysAdapter extends android.widget.BaseAdapter {
    private Context mContext;
    private List<GoodsCategorysBean> list;

    public GoodsCategorysAdapter(Context context, List<GoodsCategorysBean> list) {
        this.mContext = context;
        this.list = list;
    }

    @Override
    public int getCount() {
        return list == null ? 0 : list.size();
    }

    @Override
    public GoodsCategorysBean getItem(int position) {
        return list.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // Every view handed back was created below as a TextView, so the cast is sound and styling
        // is applied only when a new view is made.
        TextView view = (TextView) convertView;
        if (view == null) {
            view = new TextView(mContext);
            int pad = SreenUtil.dip2px(mContext, 10);
            view.setPadding(pad, pad, pad, pad);
            view.setGravity(Gravity.CENTER);
            view.setSingleLine();
            view.setTextColor(Color.DKGRAY);
        }
        view.setText(getItem(position).getCategoryName());
        return view;
    }
}
