/*
 * Shows a list of SimpleListItem values, each row being its text plus a marker image that is
 * visible only when the item is selected, and getSelectItem collects the selected items. Selection
 * state lives in the items themselves, so whoever toggles it must call notifyDataSetChanged for
 * the markers to update.
 */
package com.obdero.ebk.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.obdero.ebk.R;
import com.obdero.ebk.entity.SimpleListItem;

import java.util.ArrayList;
import java.util.List;

public class SimpleListItemSelectorAdapter extends android.widget.BaseAdapter {

    private Context mContext;
    private List<SimpleListItem> listItems;
    private LayoutInflater mInflater;

    public SimpleListItemSelectorAdapter(Context pContext, List<SimpleListItem> pListItems) {
        this.mContext = pContext;
        this.listItems = pListItems;

        mInflater = (LayoutInflater) mContext.getSystemService(mContext.LAYOUT_INFLATER_SERVICE);
    }

    @Override
    public int getCount() {
        return listItems.size();
    }

    @Override
    public SimpleListItem getItem(int position) {
        return listItems.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        View rowView = convertView;
        // A row is inflated only when there is no view to recycle, while the child views are
        // looked up on each call.
        if (null == rowView) {
            rowView = mInflater.inflate(R.layout.list_item_selector, null);
        }

        TextView textView = (TextView) rowView.findViewById(R.id.list_item_selector_TextView);
        ImageView imageView = (ImageView) rowView.findViewById(R.id.list_item_selector_ImageView);

        textView.setText(getItem(position).getValue());

        if (getItem(position).isSelect()) {
            imageView.setVisibility(View.VISIBLE);
        } else {
            // INVISIBLE rather than GONE keeps the marker's space, so the row layout stays the
            // same size whether or not the item is selected.
            imageView.setVisibility(View.INVISIBLE);
        }

        return rowView;
    }

    /**
     * Returns a new list of the selected items in list order, which is empty when none are
     * selected.
     */
    public ArrayList<SimpleListItem> getSelectItem() {
        ArrayList<SimpleListItem> selectItems = new ArrayList<>();
        for(SimpleListItem item : listItems) {
            if(item.isSelect()) {
                selectItems.add(item);
            }
        }
        return selectItems;
    }
}
