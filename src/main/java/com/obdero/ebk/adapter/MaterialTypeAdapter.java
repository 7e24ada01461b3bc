/*
 * Fills a grid of classification cells, each an image above a single-line name, loading the icon
 * with Glide. The number of cells is the list size capped by maxNumber, so a caller can show only
 * the first few items and later lift the cap; setMaxNumber redraws.
 */
package com.obdero.ebk.adapter;

import android.content.Context;
import android.graphics.Color;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.obdero.ebk.entity.Classification;
import com.obdero.ebk.utils.SreenUtil;

import java.util.List;

/**
 * Grid of material classifications (icon over name), showing at most setMaxNumber cells.
 */
public class MaterialTypeAdapter extends android.widget.BaseAdapter {
    private Context mContext;
    private List<Classification> list;
    /**
     * Integer.MAX_VALUE means no cap until setMaxNumber is called.
     */
    private int maxNumber = Integer.MAX_VALUE;

    public MaterialTypeAdapter(Context context, List<Classification> list) {
        this.mContext = context;
        this.list = list;
    }

    public void setMaxNumber(int maxNumber) {
        this.maxNumber = maxNumber;
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        // With 10 classifications and a cap of 8, the grid shows positions 0 to 7; a cap of 0 or
        // less shows nothing.
        return list == null ? 0 : Math.min(list.size(), maxNumber);
    }

    @Override
    public Classification getItem(int position) {
        return list.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // Recycled cells are always LinearLayouts built below, with the ImageView at child 0 and
        // the TextView at child 1; the binding lines depend on that order.
        LinearLayout cell = (LinearLayout) convertView;
        if (cell == null) {
            cell = new LinearLayout(mContext);
            cell.setOrientation(LinearLayout.VERTICAL);
            cell.setGravity(Gravity.CENTER);
            int pad = SreenUtil.dip2px(mContext, 6);
            cell.setPadding(pad, pad, pad, pad);
            int icon = SreenUtil.dip2px(mContext, 40);
            cell.addView(new ImageView(mContext), new LinearLayout.LayoutParams(icon, icon));
            TextView name = new TextView(mContext);
            name.setGravity(Gravity.CENTER);
            name.setSingleLine();
            name.setTextColor(Color.DKGRAY);
            cell.addView(name);
        }
        Classification item = getItem(position);
        // Each bind starts a Glide load into the reused ImageView, which replaces whatever image
        // an earlier position left there.
        Glide.with(mContext).load(item.getIcon()).into((ImageView) cell.getChildAt(0));
        ((TextView) cell.getChildAt(1)).setText(item.getName());
        return cell;
    }
}
