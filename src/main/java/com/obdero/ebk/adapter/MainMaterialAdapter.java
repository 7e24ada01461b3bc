/*
 * Binds MaterialDetails to rows showing a title, main point, teacher nickname, collect count, a
 * type tip and a head image loaded through Universal Image Loader. The adapter acts as the click
 * listener for every row's collection icon. getView stores the row's MaterialDetails in the icon's
 * tag, and onClick reads it back to call the listener's onCollection. The row view also carries
 * the same MaterialDetails as its tag, so a row click handler can read the item from the view.
 */
package com.obdero.ebk.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.obdero.ebk.R;
import com.obdero.ebk.activity.MyApplication;
import com.obdero.ebk.entity.MaterialDetails;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.List;

public class MainMaterialAdapter extends android.widget.BaseAdapter implements View.OnClickListener {

    private Context mContext;
    private LayoutInflater mInflater;
    private OnMainMaterialAdapterListener mListener;

    private List<MaterialDetails> mMaterialInfos;

    public MainMaterialAdapter(Context context, List<MaterialDetails> materialInfos, OnMainMaterialAdapterListener listener) {
        this.mListener = listener;
        this.mContext = context;
        this.mMaterialInfos = materialInfos;
        this.mInflater = (LayoutInflater) mContext.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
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
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // There is no holder, so all six child views are looked up again on every bind.
        if (convertView == null) {
            convertView = mInflater.inflate(R.layout.list_item_main_material, null);
        }

        ImageView imageView = (ImageView) convertView.findViewById(R.id.list_item_main_material_imageView);
        ImageView collection = (ImageView) convertView.findViewById(R.id.list_item_main_material_collection);
        TextView title = (TextView) convertView.findViewById(R.id.list_item_main_material_title);
        TextView type = (TextView) convertView.findViewById(R.id.list_item_main_material_type);
        TextView teacher = (TextView) convertView.findViewById(R.id.list_item_main_material_teacher);
        TextView collectionCount = (TextView) convertView.findViewById(R.id.list_item_main_material_collection_count);

        MaterialDetails materialDetails = getItem(position);
        title.setText(materialDetails.getTitle());
        type.setText(materialDetails.getMainPoint());
        teacher.setText(materialDetails.getNickname());
        // Converting to a String keeps setText from treating a number as a string resource id.
        collectionCount.setText(String.valueOf(materialDetails.getCollectNum()));
        // The icon's tag is rewritten on each bind, so a click on a recycled row reports the item
        // it currently shows.
        collection.setTag(materialDetails);
        convertView.setTag(materialDetails);
        collection.setOnClickListener(this);

        TextView viewById = (TextView) convertView.findViewById(R.id.tip);
        // Types 0 and 3 share the tip_2 background. A type outside 0–3 matches no case and leaves
        // the tip text and background from whatever item the recycled view showed before.
        switch (materialDetails.getType()) {
            case 0:

                viewById.setText("电子课件");
                viewById.setBackgroundResource(R.drawable.tip_2);
                break;
            case 1:
                viewById.setText("音频");
                viewById.setBackgroundResource(R.drawable.tip_3);
                break;
            case 2:
                viewById.setText("视频");
                viewById.setBackgroundResource(R.drawable.tip_top_right_radio);
                break;
            case 3:
                viewById.setText("图片");
                viewById.setBackgroundResource(R.drawable.tip_2);
                break;
        }

        ImageLoader.getInstance().displayImage(materialDetails.getHeadImg(), imageView, MyApplication.options);
        return convertView;
    }

    /**
     * Only the collection icon's id is handled, and a null listener turns the click into a no-op.
     */
    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.list_item_main_material_collection:
                if (mListener != null) {
                    mListener.onCollection((MaterialDetails) v.getTag());
                }
                break;
        }
    }

    /**
     * Receives the MaterialDetails read from the clicked view's tag.
     */
    public interface OnMainMaterialAdapterListener {
        void onCollection(MaterialDetails materialDetails);

        void onDownload(MaterialDetails materialDetails);
    }

}
