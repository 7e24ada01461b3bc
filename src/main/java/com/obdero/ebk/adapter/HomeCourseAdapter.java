/*
 * Binds a list of CompetitiveBean items to adapter-view rows, each showing one rounded image. The
 * image is loaded from the bean's head image URL through the Universal Image Loader singleton,
 * using the shared display options from MyApplication. Rows are recycled through a ViewHolder kept
 * in the view's tag, and each image is sized once, when its row is inflated, to span the screen
 * width minus its own margins. setList replaces the list and addList extends it, and both refresh
 * the widget. setMainCourseContent also triggers a refresh, although getView reads only the list.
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
import com.obdero.ebk.entity.CompetitiveBean;
import com.obdero.ebk.entity.MainCourseContent;
import com.makeramen.roundedimageview.RoundedImageView;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.List;

public class HomeCourseAdapter extends android.widget.BaseAdapter {
    private List<CompetitiveBean> list;
    private Context mContext;
    private int maxNumber;
    private MainCourseContent courseContent;

    public HomeCourseAdapter(Context mContext, List<CompetitiveBean> list) {
        this.mContext = mContext;
        this.list = list;

    }

    public void setMaxNumber(int maxNumber) {
        this.maxNumber = maxNumber;
    }

    public MainCourseContent getMainCourseContent() {
        return courseContent;
    }

    public void setMainCourseContent(MainCourseContent courseContent) {
        this.courseContent = courseContent;
        notifyDataSetChanged();
    }

    public void setList(List<CompetitiveBean> list) {
        this.list = list;
        notifyDataSetChanged();
    }

    /**
     * Appends into the list object the adapter already holds, so the list given to the constructor
     * or setList must be mutable.
     */
    public void addList(List<CompetitiveBean> list) {
        this.list.addAll(list);
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        return list.size();
    }

    @Override
    public CompetitiveBean getItem(int i) {
        return list.get(i);
    }

    @Override
    public long getItemId(int i) {
        return i;
    }

    @Override
    public View getView(int i, View view, ViewGroup viewGroup) {
        ViewHolder holder;
        // Sizing happens only when a row is first inflated; a recycled row keeps the layout params
        // it was given then.
        if (view == null) {
            holder = new ViewHolder();
            view = LayoutInflater.from(mContext).inflate(R.layout.list_item_course_home, null);
            view.setTag(holder);
            holder.imageView = (RoundedImageView) view.findViewById(R.id.list_item_course_imageView);
            WindowManager wm = (WindowManager) mContext.getSystemService(Context.WINDOW_SERVICE);
            DisplayMetrics dm = new DisplayMetrics();
            wm.getDefaultDisplay().getMetrics(dm);
            int width = dm.widthPixels;
            if (width > 0) {
                // The cast requires the image in list_item_course_home to sit directly inside a
                // LinearLayout.
                LinearLayout.LayoutParams imageParams = (LinearLayout.LayoutParams) holder.imageView.getLayoutParams();
                width = width - imageParams.leftMargin - imageParams.rightMargin;
                // image height is a fixed fraction of its width
                int height = Math.round(width * 0.3768116F);
                // With a 1080-pixel screen and zero side margins, width stays 1080 and height is
                // round(1080 × 0.3768116) = round(406.96) = 407 pixels.
                imageParams.width = width;
                imageParams.height = height;
                imageParams.setMargins(imageParams.leftMargin, imageParams.topMargin, imageParams.rightMargin, imageParams.bottomMargin);
                holder.imageView.setLayoutParams(imageParams);
            }
        } else {
            holder = (ViewHolder) view.getTag();
        }

        // The image is reloaded on every bind, so a recycled row never keeps the previous item's
        // picture.
        CompetitiveBean bean = getItem(i);
        ImageLoader.getInstance().displayImage(bean.getHeadImg(), holder.imageView, MyApplication.options);

        return view;
    }

    class ViewHolder {
        private RoundedImageView imageView;
    }

}
