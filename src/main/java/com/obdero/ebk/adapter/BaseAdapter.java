package com.obdero.ebk.adapter;

import android.support.v7.widget.RecyclerView;

import java.util.ArrayList;
import java.util.List;

/**
 * RecyclerView adapter over a list of T that subclasses keep themselves; the list operations
 * refresh the view.
 */
public abstract class BaseAdapter<T> extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    public abstract void setDataList(ArrayList<T> list);

    public abstract void addDataList(ArrayList<T> list);

    public abstract List<T> getDataList();

    public abstract void remove(int position);

    public abstract void clear();
}
