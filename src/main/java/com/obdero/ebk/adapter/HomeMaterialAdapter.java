/*
 * Binds MaterialIconBean entries to rows holding a rounded icon, loaded through Universal Image
 * Loader, and a title, recycling views through a ViewHolder tag. Tapping a row's cv_content view
 * passes the entry to the hosting MainActivity's main fragment view, which opens that material
 * list. The adapter also keeps an index i, starting at -1; setI updates it and refreshes the
 * widget, but getView does not read it.
 */
package com.obdero.ebk.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.obdero.ebk.R;
import com.obdero.ebk.activity.MainActivity;
import com.obdero.ebk.activity.MyApplication;
import com.obdero.ebk.entity.MaterialIconBean;
import com.makeramen.roundedimageview.RoundedImageView;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.ArrayList;
import java.util.List;

public class HomeMaterialAdapter extends android.widget.BaseAdapter {
    private Context mContext;
    /**
     * The constructor replaces this empty ArrayList with the caller's list, so getCount depends on
     * that list not being null.
     */
    private List<MaterialIconBean> mMaterialList = new ArrayList<MaterialIconBean>();
    private int i = -1;

    public HomeMaterialAdapter(Context mContext, List<MaterialIconBean> materialList) {
        this.mContext = mContext;
        this.mMaterialList = materialList;
        setMaterialList(materialList);
    }

    private void setMaterialList(List<MaterialIconBean> list) {
        this.mMaterialList = list;
        notifyDataSetChanged();
    }

    public int getI() {
        return i;
    }

    /**
     * Changing the index refreshes every row, even though the bound content comes only from the
     * list.
     */
    public void setI(int i) {
        this.i = i;
        notifyDataSetChanged();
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
            convertView = LayoutInflater.from(mContext).inflate(R.layout.list_item_material_home, null);
            convertView.setTag(holder);
            holder.imageView = (RoundedImageView) convertView.findViewById(R.id.list_item_imageView);
            holder.title = (TextView) convertView.findViewById(R.id.list_item_title);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        // Final so the click listener can capture the entry for this position.
        final MaterialIconBean materialIconBean = getItem(position);
        ImageLoader.getInstance().displayImage(materialIconBean.getIcon(), holder.imageView, MyApplication.options);
        holder.title.setText(materialIconBean.getName());
        // The listener is rebound on each bind, so a recycled row navigates to the entry it
        // currently shows; the cast to MainActivity requires the constructor to receive a
        // MainActivity as its context.
        convertView.findViewById(R.id.cv_content).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ((MainActivity) mContext).getMainFragmentView().goToMaterialList(materialIconBean);
            }
        });
        return convertView;
    }

    class ViewHolder {
        private RoundedImageView imageView;
        private TextView title;
    }

}
