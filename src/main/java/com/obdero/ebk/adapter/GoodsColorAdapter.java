/*
 * A grid of selectable values for one specification, each drawn as a bordered TextView. The
 * selected index lives in the adapter; setI stores it and redraws, and getView colours only the
 * matching cell with the main colour and all others grey. The tag lets a caller holding several of
 * these adapters tell which specification each belongs to.
 */
package com.obdero.ebk.adapter;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.obdero.ebk.R;
import com.obdero.ebk.utils.SreenUtil;

import java.util.List;

/**
 * Single-choice grid of one specification's values (tag is the specification name). getI() is
 * the picked cell, or -1 before setI.
 */
public class GoodsColorAdapter extends android.widget.BaseAdapter {
    private Context mContext;
    private List<String> list;
    private String tag;
    /**
     * -1 matches no position, so nothing is highlighted until setI is called.
     */
    private int selectedPosition = -1;

    public GoodsColorAdapter(Context context, List<String> list, String tag) {
        this.mContext = context;
        this.list = list;
        this.tag = tag;
    }

    public String getTag() {
        return tag;
    }

    public int getI() {
        return selectedPosition;
    }

    /**
     * No range check; an index outside the list highlights nothing.
     */
    public void setI(int selectedPosition) {
        this.selectedPosition = selectedPosition;
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        return list == null ? 0 : list.size();
    }

    @Override
    public String getItem(int position) {
        return list.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        TextView view = (TextView) convertView;
        if (view == null) {
            view = new TextView(mContext);
            int pad = SreenUtil.dip2px(mContext, 6);
            view.setPadding(pad, pad, pad, pad);
            view.setGravity(Gravity.CENTER);
            view.setSingleLine();
        }
        // The same colour drives both the border and the text, so a selected cell is tinted as a
        // whole.
        int color = position == selectedPosition ? mContext.getResources().getColor(R.color.mainColor) : Color.GRAY;
        // A new 4dp-rounded, 1dp-stroke drawable on every bind, so a recycled view never keeps the
        // previous cell's selection border.
        GradientDrawable border = new GradientDrawable();
        border.setCornerRadius(SreenUtil.dip2px(mContext, 4));
        border.setStroke(SreenUtil.dip2px(mContext, 1), color);
        view.setBackground(border);
        view.setTextColor(color);
        view.setText(getItem(position));
        return view;
    }
}
