/*
 * Shows related courses in an AdapterView, one row per CourseRelateCourseBean from the list given
 * at construction, with title, learner count and a head image loaded by Glide. The list is held by
 * reference and there is no setter, so callers that change it must call notifyDataSetChanged
 * themselves.
 */
package com.obdero.ebk.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.obdero.ebk.R;
import com.obdero.ebk.entity.CourseRelateCourseBean;
import com.obdero.ebk.view.ShapedImageView;

import java.util.List;

public class RelevantCourseAdapter extends android.widget.BaseAdapter {
    private Context mContext;
    private List<CourseRelateCourseBean> mRlateBean;
    private LayoutInflater mInflater;

    public RelevantCourseAdapter(Context pContext, List<CourseRelateCourseBean> pRlateBean) {
        this.mContext = pContext;
        this.mRlateBean = pRlateBean;

        // The inflater is looked up once here and reused for every new row in getView.
        mInflater = (LayoutInflater) mContext.getSystemService(mContext.LAYOUT_INFLATER_SERVICE);
    }

    @Override
    public int getCount() {
        return mRlateBean.size();
    }

    @Override
    public Object getItem(int position) {
        return mRlateBean.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        View rowView = convertView;
        // A recycled row is reused as it is and only a null convertView is inflated; the child
        // views are still looked up again on every call.
        if (null == rowView) {
            rowView = mInflater.inflate(R.layout.list_item_relevant_course, null);
        }

        TextView title = (TextView) rowView.findViewById(R.id.list_item_relevant_course_title);
        TextView num = (TextView) rowView.findViewById(R.id.list_item_relevant_course_visitorNum);
        ShapedImageView headImg = (ShapedImageView) rowView.findViewById(R.id.list_item_relevant_course_imageView);

        CourseRelateCourseBean bean = mRlateBean.get(position);
        title.setText(bean.getTitle());
        // A visitor count of 12, for example, is shown as "12人已加入学习".
        num.setText(bean.getVisitorNum() + "人已加入学习");
        Glide.with(mContext).load(bean.getHeadImg()).centerCrop().into(headImg);
        return rowView;
    }
}
