/*
 * Backs the theory course list: each CourseBean becomes a row with a Glide-loaded cover, title,
 * subtitle, lecturer names and visitor count, and each row caches its child views in a ViewHolder
 * stored in its tag. setList swaps the backing list and addList appends to it, and each is
 * followed by a redraw.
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
import com.obdero.ebk.entity.CourseBean;

import java.util.List;

/**
 * 备注：理论课列表页面的adapter
 */

public class TheoryAdapter extends android.widget.BaseAdapter {

    private Context mContext;
    private List<CourseBean> list;

    public TheoryAdapter(Context pContext, List<CourseBean> list) {
        this.mContext = pContext;
        this.list = list;
    }

    public void setList(List<CourseBean> pList) {
        list = pList;
        this.notifyDataSetChanged();
    }

    /**
     * Appends into the current list object, so a list must have been set first; appending while
     * list is null throws NullPointerException.
     */
    public void addList(List<CourseBean> pList) {
        list.addAll(pList);
        this.notifyDataSetChanged();
    }


    @Override
    public int getCount() {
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
        if (convertView == null) {
            sh = new ViewHolder();
            convertView = LayoutInflater.from(mContext).inflate(R.layout.list_item_theory, null);
            sh.iv_image = (ImageView) convertView.findViewById(R.id.iv_image);
            sh.tv_title = (TextView) convertView.findViewById(R.id.tv_title);
            sh.tv_name = (TextView) convertView.findViewById(R.id.tv_name);
            sh.tv_description = (TextView) convertView.findViewById(R.id.tv_description);
            sh.tv_visitorNum = (TextView) convertView.findViewById(R.id.tv_visitorNum);
            sh.tv_length = (TextView) convertView.findViewById(R.id.tv_length);
            convertView.setTag(sh);
        } else {
            sh = (ViewHolder) convertView.getTag();
        }

        CourseBean bean = getItem(position);
        sh.tv_title.setText(bean.getTitle());
        sh.tv_description.setText(bean.getSubhead());

        // Joins the lecturer names with commas and adds the "主讲：" prefix only when at least one
        // name exists, e.g. ["A","B"] gives "主讲：A,B" and an empty list gives "", which also clears
        // text left in a recycled row.
        StringBuilder builder = new StringBuilder();
        for (int x = 0; x < bean.getName().size(); x++) {
            if (x > 0) {
                builder.append(",");
            }
            builder.append(bean.getName().get(x));
        }
        if (builder.length() > 0) {
            builder.insert(0, "主讲：");
        }
        sh.tv_name.setText(builder.toString());
        sh.tv_visitorNum.setText(String.valueOf(bean.getVisitorNum()));

        // centerCrop fills the image view, and loading into a recycled view makes Glide replace
        // the request that view had before.
        Glide.with(mContext).load(bean.getHeadImg()).centerCrop().into(sh.iv_image);

        // 返回
        return convertView;
    }

    //ui组件
    class ViewHolder {
        //图片
        private ImageView iv_image;
        //课程名称
        private TextView tv_title;
        //名称
        private TextView tv_name;
        //学习人数
        private TextView tv_visitorNum;
        //简介
        private TextView tv_description;
        //课程长度
        private TextView tv_length;
    }
}
