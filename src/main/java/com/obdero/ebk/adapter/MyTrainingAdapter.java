/*
 * Shows training specials in a RecyclerView, one padded TextView per item holding its title. The
 * list operations from BaseAdapter change mDataList in place or replace it, then redraw everything
 * with notifyDataSetChanged.
 */
package com.obdero.ebk.adapter;

import android.content.Context;
import android.graphics.Color;
import android.support.v7.widget.RecyclerView;
import android.util.TypedValue;
import android.view.ViewGroup;
import android.widget.TextView;

import com.obdero.ebk.entity.Special;
import com.obdero.ebk.utils.SreenUtil;

import java.util.ArrayList;
import java.util.List;

/**
 * One row per training special, showing its title.
 */
public class MyTrainingAdapter extends BaseAdapter<Special> {
    private Context mContext;
    /**
     * Starts empty so that counting and addDataList work before any setDataList call.
     */
    private ArrayList<Special> mDataList = new ArrayList<>();

    public MyTrainingAdapter(Context context) {
        this.mContext = context;
    }

    @Override
    public void setDataList(ArrayList<Special> list) {
        // Keeps the caller's list itself, so later changes through this adapter alter that list
        // too; passing null makes getItemCount throw.
        mDataList = list;
        notifyDataSetChanged();
    }

    @Override
    public void addDataList(ArrayList<Special> list) {
        // Appends to whichever list is current, which may be the caller's list from setDataList.
        mDataList.addAll(list);
        notifyDataSetChanged();
    }

    @Override
    public List<Special> getDataList() {
        return mDataList;
    }

    @Override
    public void remove(int position) {
        // Removes by index; an index outside the list throws.
        mDataList.remove(position);
        notifyDataSetChanged();
    }

    @Override
    public void clear() {
        mDataList.clear();
        notifyDataSetChanged();
    }

    @Override
    public int getItemCount() {
        return mDataList.size();
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        TextView title = new TextView(mContext);
        int pad = SreenUtil.dip2px(mContext, 16);
        title.setPadding(pad, pad, pad, pad);
        title.setTextColor(Color.DKGRAY);
        title.setTextSize(TypedValue.COMPLEX_UNIT_SP, 16);
        title.setLayoutParams(new RecyclerView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        // RecyclerView.ViewHolder is abstract, so an empty anonymous subclass wraps the TextView.
        return new RecyclerView.ViewHolder(title) {
        };
    }

    /**
     * Looks up the title by position each bind, so the item at that index after any removal is
     * what appears.
     */
    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        ((TextView) holder.itemView).setText(mDataList.get(position).getTitle());
    }
}
