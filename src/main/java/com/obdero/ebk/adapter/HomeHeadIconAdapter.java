/*
 * Shows MaterialIconBean entries as an icon above a name, loading the icon with Glide,
 * center-cropped, and recycling rows through a ViewHolder tag. Tapping a row's f_main_head view
 * asks the hosting MainActivity's main fragment view to open the course list for that entry. The
 * adapter must therefore be constructed with a MainActivity as its context.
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
import com.obdero.ebk.activity.MainActivity;
import com.obdero.ebk.entity.MaterialIconBean;

import java.util.List;

public class HomeHeadIconAdapter extends android.widget.BaseAdapter {

    private Context mContext;
    private List<MaterialIconBean> mMaterialList;

    public HomeHeadIconAdapter(Context mContext, List<MaterialIconBean> materialList) {
        this.mContext = mContext;
        this.mMaterialList = materialList;
    }

    @Override
    public int getCount() {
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
        ViewHolder holder;
        if (convertView == null) {
            holder = new ViewHolder();
            convertView = LayoutInflater.from(mContext).inflate(R.layout.list_item_head_icon_home, null);
            convertView.setTag(holder);
            holder.imageView = (ImageView) convertView.findViewById(R.id.iv_icon);
            holder.title = (TextView) convertView.findViewById(R.id.tv_name);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        // Declared final so the click listener below can capture the entry bound at this position.
        final MaterialIconBean materialIconBean = getItem(position);

        Glide.with(mContext).load(materialIconBean.getIcon()).centerCrop().into(holder.imageView);
        holder.title.setText(materialIconBean.getName());
        // The listener is replaced on every bind, not only on inflate, so a recycled view always
        // opens the entry it currently shows.
        convertView.findViewById(R.id.f_main_head).setOnClickListener(new View.OnClickListener() {
            // The cast requires mContext to be a MainActivity; any other context fails with a
            // ClassCastException when the row is tapped.
            @Override
            public void onClick(View v) {
                ((MainActivity) mContext).getMainFragmentView().goToCourseList(materialIconBean);
            }
        });
        return convertView;
    }

    class ViewHolder {
        private ImageView imageView;
        private TextView title;
    }

}
