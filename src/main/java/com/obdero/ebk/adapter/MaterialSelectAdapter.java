/*
 * Backs a ListView of selectable materials, with a cover, title and main point for each, and
 * tracks at most one selected item. setSelectItem stores the choice and redraws, and getView
 * compares each row with it by id to pick the checked or unchecked icon.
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
import com.obdero.ebk.entity.MaterialDetails;

import java.util.List;

public class MaterialSelectAdapter extends android.widget.BaseAdapter {

    private LayoutInflater mInflater;

    private Context mContext;

    private List<MaterialDetails> mMaterialInfos;

    /**
     * Null until setSelectItem is called, and every row shows the unchecked icon while it is null.
     */
    private MaterialDetails selectItem = null;

    public MaterialSelectAdapter(Context context,List<MaterialDetails> materialInfo){
        this.mContext = context;
        this.mMaterialInfos = materialInfo;
        mInflater = (LayoutInflater) this.mContext.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
    }

    @Override
    public int getCount() {
        return mMaterialInfos.size();
    }

    @Override
    public MaterialDetails getItem(int position) {
        return mMaterialInfos.get(position);
    }

    @Override
    public long getItemId(int position) {
        // Uses the row position as the id, so ids change when the list is reordered.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {

        if (convertView == null){
            // Inflates only when there is no view to reuse, and without a parent, so the layout's
            // root layout params are not applied.
            convertView = mInflater.inflate(R.layout.list_item_material_select, null);
        }
        ImageView imgview = (ImageView) convertView.findViewById(R.id.list_item_main_material_imageView);
        ImageView selectImg = (ImageView) convertView.findViewById(R.id.list_item_main_material_selectImg);
        TextView titleView = (TextView) convertView.findViewById(R.id.list_item_main_material_title);
        TextView gradeView = (TextView) convertView.findViewById(R.id.list_item_main_material_type);

        MaterialDetails info = (MaterialDetails) getItem(position);

        selectImg.setVisibility(View.VISIBLE);
        // Matches by id rather than by reference, so a different MaterialDetails instance with the
        // same id still shows as selected.
        if (selectItem != null && selectItem.getId() == info.getId()){
            selectImg.setImageDrawable(mContext.getResources().getDrawable(
                    R.drawable.ic_xz_hover));
        }else{
            selectImg.setImageDrawable(mContext.getResources().getDrawable(
                    R.drawable.ic_xz));
        }

        titleView.setText(info.getTitle());
        gradeView.setText(info.getMainPoint());
        // Stores the row's item on the view so click handlers can read it back from the view.
        convertView.setTag(info);
        Glide.with(mContext).load(info.getHeadImg()).centerCrop().into(imgview);
        return convertView;
    }

    /**
     * Replaces any previous selection; null clears it. The redraw lets every visible row update
     * its icon.
     */
    public void setSelectItem(MaterialDetails selectItem) {
        this.selectItem = selectItem;
        notifyDataSetChanged();
    }

    public MaterialDetails getSelectItem() {
        return selectItem;
    }
}
