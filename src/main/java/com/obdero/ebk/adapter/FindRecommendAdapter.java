/*
 * Supplies rows for a list widget, each showing the head image of one MaterialDetails item. A row
 * view and its holder are built only when no recycled view is offered. At that point the image is
 * sized to the screen width minus its own side margins, with a height in fixed proportion to that
 * width. Recycled rows keep that size and only get the new item's image loaded through the shared
 * ImageLoader with MyApplication.options. setList swaps the backing list and addList appends to
 * it, and both trigger a redraw.
 */
package com.obdero.ebk.adapter;

import android.content.Context;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.LinearLayout;

import com.obdero.ebk.R;
import com.obdero.ebk.activity.MyApplication;
import com.obdero.ebk.entity.MaterialDetails;
import com.makeramen.roundedimageview.RoundedImageView;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.List;

public class FindRecommendAdapter extends android.widget.BaseAdapter {
    private Context mContext;
    private List<MaterialDetails> list;

    public FindRecommendAdapter(Context context, List<MaterialDetails> list) {
        this.mContext = context;
        this.list = list;
    }

    /**
     * Replaces the list reference rather than its contents, so later addList calls append to this
     * new list.
     */
    public void setList(List<MaterialDetails> list) {
        this.list = list;
        notifyDataSetChanged();
    }

    public void addList(List<MaterialDetails> list) {
        // Appends into the current list object, which must be non-null and mutable; a list handed
        // to the constructor or setList is changed in place.
        this.list.addAll(list);
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        // Requires a non-null list, since its size is read with no guard.
        return list.size();
    }

    @Override
    public MaterialDetails getItem(int position) {
        return list.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder viewHolder = null;
        View view = null;
        if (convertView == null) {
            viewHolder = new ViewHolder();
            view = LayoutInflater.from(mContext).inflate(R.layout.list_item_recommend_find, null);
            view.setTag(viewHolder);
            viewHolder.imageView = (RoundedImageView) view.findViewById(R.id.list_item_course_imageView);
            WindowManager wm = (WindowManager) mContext.getSystemService(Context.WINDOW_SERVICE);
            DisplayMetrics outMetrics = new DisplayMetrics();
            wm.getDefaultDisplay().getMetrics(outMetrics);
            int screenWidth = outMetrics.widthPixels;
            // 图片宽度铺满屏幕（去掉左右边距），高度按固定比例缩放
            if (screenWidth > 0) {
                // The cast holds only while the image's parent in list_item_recommend_find is a
                // LinearLayout; any other parent type throws ClassCastException here.
                LinearLayout.LayoutParams lp = (LinearLayout.LayoutParams) viewHolder.imageView.getLayoutParams();
                screenWidth = screenWidth - lp.leftMargin - lp.rightMargin;
                // Example: a 1080 px screen with 30 px left and right margins gives width 1020 and
                // height round(1020 × 0.3768116) = 384.
                int screenHeight = Math.round(screenWidth * 0.3768116f);
                lp.width = screenWidth;
                lp.height = screenHeight;
                lp.setMargins(lp.leftMargin, lp.topMargin, lp.rightMargin, lp.bottomMargin);
                viewHolder.imageView.setLayoutParams(lp);
            }
        } else {
            viewHolder = (ViewHolder) convertView.getTag();
            view = convertView;
        }
        MaterialDetails materialDetails = getItem(position);
        // Runs on every bind, new or recycled, so a reused row shows the current item's image.
        ImageLoader.getInstance().displayImage(materialDetails.getHeadImg(), viewHolder.imageView, MyApplication.options);
        return view;
    }

    class ViewHolder {
        private RoundedImageView imageView;
    }
}
