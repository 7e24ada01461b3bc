/*
 * Fills a grid of material icons: each MaterialIconBean becomes a cell with an icon loaded by
 * Glide and its name below, using a ViewHolder kept in the view tag so that recycled cells skip
 * the view lookups.
 */
package com.obdero.ebk.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.obdero.ebk.R;
import com.obdero.ebk.entity.MaterialIconBean;

import java.util.List;

public class TheoryGridAdapter extends android.widget.BaseAdapter {
    private Context mContext;
    private List<MaterialIconBean> mMaterialList;

    public TheoryGridAdapter(Context pContext, List<MaterialIconBean> beanList) {
        this.mContext = pContext;
        this.mMaterialList = beanList;
    }

    @Override
    public int getCount() {
        // The list is held by reference with no setter, so it must be non-null, and changes to it
        // need a notifyDataSetChanged from the caller.
        return mMaterialList.size();
    }

    @Override
    public MaterialIconBean getItem(int position) {
        return mMaterialList.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder sh = null;
        if (convertView == null) {
            sh = new ViewHolder();
            convertView = LayoutInflater.from(mContext).inflate(R.layout.list_item_head_icon_home, null);
            // Tagging before the holder's fields are filled works because the tag holds the same
            // holder object that is filled just below.
            convertView.setTag(sh);
            sh.imageView = (ImageView) convertView.findViewById(R.id.iv_icon);
            sh.title = (TextView) convertView.findViewById(R.id.tv_name);
        } else {
            sh = (ViewHolder) convertView.getTag();
        }

        MaterialIconBean bean = getItem(position);
        Glide.with(mContext).load(bean.getIcon()).centerCrop().into(sh.imageView);
        sh.title.setText(bean.getName());

        return convertView;
    }


    class ViewHolder {
        private ImageView imageView;
        private TextView title;
    }
}
