/*
 * Binds question-and-answer items into RecyclerView rows. Every row shows the signed-in user's
 * photo and nickname from the "longs" shared preferences. Each row also shows either a
 * time-and-title block or a content block. The item's type picks the block: type 0 shows the time
 * block with the qatitle text in the title view, and any other type shows the content block with
 * that same qatitle text in the content view. The list methods change mDataList and call
 * notifyDataSetChanged, so every row is rebound.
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

public class MyQAAdapter extends BaseAdapter<MyQAItem> {

    /**
     * Row data. setDataList stores the caller's list itself rather than a copy.
     */
    public ArrayList<MyQAItem> mDataList = new ArrayList<>();
    private Context mContext;
    private LayoutInflater mLayoutInflater;

    public MyQAAdapter(Context context) {
        this.mContext = context;
        this.mLayoutInflater = LayoutInflater.from(mContext);
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View v = mLayoutInflater.inflate(R.layout.item_myqa, parent, false);
        return new ViewHolder(v);
    }

    @Override
    public void setDataList(ArrayList list) {
        // Replaces the list by reference and rebinds every row.
        mDataList = list;
        notifyDataSetChanged();
    }

    @Override
    public void addDataList(ArrayList list) {
        mDataList.addAll(list);
        notifyDataSetChanged();
    }

    @Override
    public List getDataList() {
        return mDataList;
    }

    @Override
    public void remove(int pos) {
        // Throws IndexOutOfBoundsException for a pos outside 0..size-1.
        mDataList.remove(pos);
        notifyDataSetChanged();
    }

    @Override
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

    @Override
    public void onBindViewHolder(final RecyclerView.ViewHolder holder, final int position) {
        ViewHolder mHolder = (ViewHolder) holder;

        // The preferences are fetched again on every bind. Every row gets the same photo and
        // nickname, and a missing key gives an empty string.
        SharedPreferences sp = BaseUtils.getInstance().getSpInstance(mContext, "longs");
        ImageLoader.getInstance().displayImage(sp.getString("photo", ""), mHolder.img_myqa_photo,
                MyApplication.options);
        mHolder.tv_myqa_username.setText(sp.getString("nickname", ""));
        // Both branches set the visibility of both blocks, so a recycled row that last held the
        // other type switches correctly. Both branches also write the time text.
        if (mDataList.get(position).getType() == 0) {
            mHolder.ll_myqa_time.setVisibility(View.VISIBLE);
            mHolder.ll_myqa_content.setVisibility(View.GONE);
            mHolder.tv_myqa_time.setText(mDataList.get(position).getQatime());
            mHolder.tv_myqa_qatitle.setText(mDataList.get(position).getQatitle());
        } else {
            mHolder.ll_myqa_time.setVisibility(View.GONE);
            mHolder.ll_myqa_content.setVisibility(View.VISIBLE);
            mHolder.tv_myqa_time.setText(mDataList.get(position).getQatime());
            // For any non-zero type, the qatitle value goes into the content view rather than the
            // title view.
            mHolder.tv_myqa_content.setText(mDataList.get(position).getQatitle());
        }
    }

    /**
     * Finds the row's views once per inflated layout. tv_myqa_title and tv_myqa_createtime are
     * looked up here, but onBindViewHolder never writes to them.
     */
    public class ViewHolder extends RecyclerView.ViewHolder {

        private ImageView img_myqa_photo;
        private TextView tv_myqa_username, tv_myqa_time, tv_myqa_qatitle, tv_myqa_title, tv_myqa_createtime,
                tv_myqa_content;
        private LinearLayout ll_myqa_time, ll_myqa_content;

        public ViewHolder(View itemView) {
            super(itemView);
            img_myqa_photo = (ImageView) itemView.findViewById(R.id.img_myqa_photo);
            tv_myqa_username = (TextView) itemView.findViewById(R.id.tv_myqa_username);
            tv_myqa_time = (TextView) itemView.findViewById(R.id.tv_myqa_time);
            tv_myqa_qatitle = (TextView) itemView.findViewById(R.id.tv_myqa_qatitle);
            tv_myqa_title = (TextView) itemView.findViewById(R.id.tv_myqa_title);
            tv_myqa_createtime = (TextView) itemView.findViewById(R.id.tv_myqa_createtime);
            tv_myqa_content = (TextView) itemView.findViewById(R.id.tv_myqa_content);
            ll_myqa_time = (LinearLayout) itemView.findViewById(R.id.ll_myqa_time);
            ll_myqa_content = (LinearLayout) itemView.findViewById(R.id.ll_myqa_content);
        }
    }

    /**
     * Formats epoch milliseconds with the given SimpleDateFormat pattern in the device's default
     * time zone. A null millSec fails when it is unboxed.
     */
    private String transferLongToDate(String dateFormat, Long millSec) {
        SimpleDateFormat sdf = new SimpleDateFormat(dateFormat);
        Date date = new Date(millSec);
        return sdf.format(date);
    }
}
