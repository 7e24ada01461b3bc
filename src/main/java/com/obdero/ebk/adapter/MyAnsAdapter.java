/*
 * Lists the current user's question and answer entries in a RecyclerView. Each row shows the
 * nickname saved in shared preferences, and the item's type picks between two layouts inside a
 * single view. The data list is replaced, appended, trimmed or cleared through public methods, and
 * each of them redraws the whole list.
 */
package com.obdero.ebk.adapter;

import android.content.Context;
import android.content.SharedPreferences;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.obdero.ebk.R;
import com.obdero.ebk.activity.MyApplication;
import com.obdero.ebk.entity.MyQAItem;
import com.obdero.ebk.utils.BaseUtils;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

public class MyAnsAdapter extends BaseAdapter<MyQAItem> {
    /**
     * Public and mutable, and replaced outright by setDataList, so outside holders of the old list
     * no longer affect the adapter.
     */
    public ArrayList<MyQAItem> mDataList = new ArrayList<>();
    private LayoutInflater mLayoutInflater;
    private Context mContext;

    public MyAnsAdapter(Context context) {
        mContext = context;
        mLayoutInflater = LayoutInflater.from(mContext);
    }

    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
//        1.初始化holder
        View view = mLayoutInflater.inflate(R.layout.item_myqa, parent, false);
        ViewHolder holder = new ViewHolder(view);
//        2.返回holder
        return holder;
    }

    /**
     * Keeps the passed list itself rather than a copy, so later changes by the caller show up here
     * after the next redraw.
     */
    public void setDataList(ArrayList dataList) {
        mDataList = dataList;
        notifyDataSetChanged();
    }

    /**
     * Appends to whatever list is current, which may be one the caller supplied through
     * setDataList.
     */
    public void addDataList(ArrayList dataList) {
        mDataList.addAll(dataList);
        notifyDataSetChanged();
    }

    public List getDataList() {
        return mDataList;
    }


    /**
     * Throws IndexOutOfBoundsException for a position outside 0 to size - 1, as ArrayList.remove
     * does.
     */
    public void remove(int position) {
        mDataList.remove(position);
        notifyDataSetChanged();
    }

    public void clear() {
        mDataList.clear();
        notifyDataSetChanged();
    }

    @Override
    public int getItemCount() {
        return mDataList.size();
    }

    @Override
    public int getItemViewType(int position) {
        return super.getItemViewType(position);
    }

    @Override
    public long getItemId(int position) {
        return super.getItemId(position);
    }

    /**
     * 设置显示内容
     */
    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
//        1.转载view
        ViewHolder mholder = (ViewHolder) holder;

//        2.设置内容
        SharedPreferences shareData=BaseUtils.getInstance().getSpInstance(mContext,"longs");
        // The nickname comes from the "longs" preferences rather than the item, so every row shows
        // the same name, and it is empty when the key is missing.
        mholder.tv_myqa_username.setText(shareData.getString("nickname",""));

        // Type 0 shows the time block with the title. Any other type loads the saved photo, hides
        // the time block and the title, and shows the qatitle text in the content block.
        if (mDataList.get(position).getType() == 0) {
            mholder.ll_myqa_time.setVisibility(View.VISIBLE);
            mholder.ll_myqa_content.setVisibility(View.GONE);
            mholder.tv_myqa_time.setText(mDataList.get(position).getQatime());
            mholder.tv_myqa_qatitle.setText(mDataList.get(position).getQatitle());
        } else {
            ImageLoader.getInstance().displayImage(shareData.getString("photo",""),mholder.img_myqa_photo, MyApplication.options);
            mholder.tv_myqa_title.setVisibility(View.GONE);
            mholder.ll_myqa_time.setVisibility(View.GONE);
            mholder.ll_myqa_content.setVisibility(View.VISIBLE);
            mholder.tv_myqa_time.setText(mDataList.get(position).getQatime());
            mholder.tv_myqa_content.setText(mDataList.get(position).getQatitle());
        }
    }

    /**
     * Formats a millisecond timestamp with the given pattern in the device's default time zone and
     * locale.
     */
    private String transferLongToDate(String dateFormat, Long millSec) {
        SimpleDateFormat sdf = new SimpleDateFormat(dateFormat);
        Date date = new Date(millSec);
        return sdf.format(date);
    }

    //注入视图
    public class ViewHolder extends RecyclerView.ViewHolder {
        private ImageView img_myqa_photo;
        private TextView tv_myqa_username;
        private TextView tv_myqa_time;
        private TextView tv_myqa_qatitle;
        private TextView tv_myqa_title;
        private TextView tv_myqa_createtime;
        private TextView tv_myqa_content;
        private LinearLayout ll_myqa_time;
        private LinearLayout ll_myqa_content;

        public ViewHolder(View view) {
            super(view);
            img_myqa_photo = (ImageView) view.findViewById(R.id.img_myqa_photo);
            tv_myqa_username = (TextView) view.findViewById(R.id.tv_myqa_username);
            tv_myqa_time = (TextView) view.findViewById(R.id.tv_myqa_time);
            tv_myqa_qatitle = (TextView) view.findViewById(R.id.tv_myqa_qatitle);
            tv_myqa_title= (TextView) view.findViewById(R.id.tv_myqa_title);
            tv_myqa_createtime = (TextView) view.findViewById(R.id.tv_myqa_createtime);

            tv_myqa_content = (TextView) view.findViewById(R.id.tv_myqa_content);
            ll_myqa_time= (LinearLayout) view.findViewById(R.id.ll_myqa_time);
            ll_myqa_content= (LinearLayout) view.findViewById(R.id.ll_myqa_content);
        }
    }
}
