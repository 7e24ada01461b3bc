/*
 * Backs the course search result list: each CourseBean becomes a row with cover image, title and a
 * viewer count line, and each row caches its child views in a ViewHolder stored in its tag.
 * setList replaces the backing list and addList appends to it, and both redraw afterwards. Both
 * constructors invoke the supplied InitListener once before returning.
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
import com.obdero.ebk.entity.CourseBean;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.List;

/**
 * 备注：课程搜索页面的adapter
 */

public class SearchCourseAdapter extends android.widget.BaseAdapter {

    private Context mContext;
    private List<CourseBean> list;
    //是否是教材
    private boolean isMaterial;

    /**
     * initListener must be non-null, because onInit is called unconditionally while the adapter is
     * still being constructed.
     */
    public SearchCourseAdapter(Context pContext, List<CourseBean> list, InitListener initListener) {
        this.mContext = pContext;
        this.list = list;
        isMaterial = false;
        initListener.onInit();
    }

    /**
     * @param material 是否是教材
     */
    public SearchCourseAdapter(Context pContext, List<CourseBean> list, boolean material, InitListener initListener) {
        this.mContext = pContext;
        this.list = list;
        isMaterial = material;
        initListener.onInit();
    }

    public void setList(List<CourseBean> pList) {
        list = pList;
        this.notifyDataSetChanged();
    }

    /**
     * Appends into the current list object, so that list must exist and accept addAll; while list
     * is null, start with setList instead.
     */
    public void addList(List<CourseBean> pList) {
        list.addAll(pList);
        this.notifyDataSetChanged();
    }


    @Override
    public int getCount() {
        // A null list is treated as empty, so the view can be attached before any data arrives.
        return list == null ? 0 : list.size();
    }

    @Override
    public CourseBean getItem(int position) {
        return list.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder sh = null;
        // Child views are looked up only for a freshly inflated row; recycled rows reuse the
        // holder kept in their tag.
        if (convertView == null) {
            sh = new ViewHolder();
            convertView = LayoutInflater.from(mContext).inflate(R.layout.list_item_search_course, null);
            sh.iv_image = (ImageView) convertView.findViewById(R.id.iv_image);
            sh.tv_title = (TextView) convertView.findViewById(R.id.tv_title);
            sh.tv_learn = (TextView) convertView.findViewById(R.id.tv_learn);
            convertView.setTag(sh);
        } else {
            sh = (ViewHolder) convertView.getTag();
        }

        CourseBean bean = getItem(position);
        sh.tv_title.setText(bean.getTitle());
        String name = "";
        for (int x = 0; x < bean.getName().size(); x++) {
            if (x == 0) {
                name = bean.getName().get(x);
            } else {
                name = name + "," + bean.getName().get(x);
            }
        }
        // Visibility is reset first because a recycled row may have been hidden by an earlier item
        // of type 1.
        sh.tv_learn.setVisibility(View.VISIBLE);
        // Type 1 hides the count line; every other value, including 0, shows text such as "35人已看过"
        // for 35 visitors.
        if (bean.getCourseOrMaterias() == 0) {
            sh.tv_learn.setText(String.valueOf(bean.getVisitorNum()) + "人已看过");
        } else if (bean.getCourseOrMaterias() == 1) {
            sh.tv_learn.setVisibility(View.GONE);
        } else {
            sh.tv_learn.setText(String.valueOf(bean.getVisitorNum()) + "人已看过");
        }

        // Images go through the shared ImageLoader instance with the app-wide display options from
        // MyApplication.
        ImageLoader.getInstance().displayImage(bean.getHeadImg(), sh.iv_image, MyApplication.options);
        // 返回
        return convertView;
    }

    public interface InitListener {
        void onInit();
    }

    //ui组件
    class ViewHolder {
        //图片
        private ImageView iv_image;
        //课程名称
        private TextView tv_title;
        //已看过人数
        private TextView tv_learn;
    }
}
