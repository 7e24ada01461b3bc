/*
 * Binds a list of course items into RecyclerView rows, each showing a cover image, a title and
 * either a progress bar or a status label chosen from the item's percent value. The list methods
 * replace, append, remove or clear mDataList, and each then calls notifyDataSetChanged, so every
 * visible row is rebound. getItemCount reads the same list, so mDataList is the one piece of state
 * that counting, binding and clicks share. Tapping a row copies the course id, title and image
 * into a new MainCourseContent and opens NewCourseDetailActivity with it.
 */
package com.obdero.ebk.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.obdero.ebk.R;
import com.obdero.ebk.activity.MyApplication;
import com.obdero.ebk.activity.NewCourseDetailActivity;
import com.obdero.ebk.entity.MainCourseContent;
import com.obdero.ebk.entity.MycourseItem;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

public class MyCourseAdapter extends BaseAdapter<MycourseItem> {

    /**
     * Rows are drawn from this list. setDataList stores the caller's list itself rather than a
     * copy, so later changes the caller makes to that list reach the adapter, but they only show
     * after a notify call.
     */
    public ArrayList<MycourseItem> mDataList = new ArrayList<>();
    private Context mContext;
    private LayoutInflater mLayoutInflater;

    public MyCourseAdapter(Context context) {
        this.mContext = context;
        this.mLayoutInflater = LayoutInflater.from(mContext);
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View v = mLayoutInflater.inflate(R.layout.item_mycourse, parent, false);
        return new ViewHolder(v);
    }

    @Override
    public void setDataList(ArrayList list) {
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
        // Throws IndexOutOfBoundsException for a pos outside 0..size-1. The full notify rebinds
        // every row, so each click listener captures its new position again.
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

        // Null is tested first so the later branches can call methods on the percent without a
        // null check. A null percent hides the progress block and shows the first fixed label.
        if (mDataList.get(position).getPercent() == null) {
            mHolder.ll_mygrade_progress.setVisibility(View.GONE);
            mHolder.tv_mycourse_isfinish.setVisibility(View.VISIBLE);
            mHolder.tv_mycourse_isfinish.setText("已学完");
        } else if (String.valueOf(mDataList.get(position).getPercent()).equals("NaN")
                || mDataList.get(position).getPercent().equals("0.0")) {
            mHolder.ll_mygrade_progress.setVisibility(View.GONE);
            mHolder.tv_mycourse_isfinish.setVisibility(View.VISIBLE);
            mHolder.tv_mycourse_isfinish.setText("马上学习");
        } else if (Double.valueOf(mDataList.get(position).getPercent()) > 0) {
            mHolder.ll_mygrade_progress.setVisibility(View.VISIBLE);
            mHolder.tv_mycourse_isfinish.setVisibility(View.GONE);
            // progress is the integer part of the percent string
            int a = Double.valueOf(mDataList.get(position).getPercent()).intValue();
            mHolder.pb_mygrade_persent
                    .setProgress(a);
            // Example: a percent of 37.8 sets the bar to 37 and the text to 37.8%.
            mHolder.tv_mygrade_persenttext.setText(mDataList.get(position).getPercent() + "%");
        }

        // The image is loaded through the shared ImageLoader singleton with the app-wide display
        // options held in MyApplication.
        ImageLoader.getInstance().displayImage(mDataList.get(position).getHeadImg(), mHolder.img_mygrade_photo,
                MyApplication.options);

        mHolder.tv_mygrade_title.setText(mDataList.get(position).getTitle());
        // The lambda reads mDataList at click time, using the position captured at bind time.
        // Every data change calls notifyDataSetChanged, which rebinds the row and captures the
        // position again.
        holder.itemView.setOnClickListener(v -> {
            MycourseItem cItem = mDataList.get(position);
            MainCourseContent course = new MainCourseContent();
            course.setId(cItem.getCourseId());
            course.setTitle(cItem.getTitle());
            course.setHeadImg(cItem.getHeadImg());
            mContext.startActivity(NewCourseDetailActivity.newInstence(mContext, course));
        });
    }

    /**
     * Finds the row's views once per inflated layout. The click listener this holder registers on
     * itemView is replaced by the one set later in onBindViewHolder on the same view.
     */
    public class ViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {

        private ImageView img_mygrade_photo;
        private TextView tv_mygrade_title, tv_mycourse_isfinish, tv_mygrade_persenttext;
        private ProgressBar pb_mygrade_persent;
        private LinearLayout ll_mygrade_progress;

        public ViewHolder(View itemView) {
            super(itemView);
            img_mygrade_photo = (ImageView) itemView.findViewById(R.id.img_mygrade_photo);
            tv_mygrade_title = (TextView) itemView.findViewById(R.id.tv_mygrade_title);
            tv_mycourse_isfinish = (TextView) itemView.findViewById(R.id.tv_mycourse_isfinish);
            tv_mygrade_persenttext = (TextView) itemView.findViewById(R.id.tv_mygrade_persenttext);
            pb_mygrade_persent = (ProgressBar) itemView.findViewById(R.id.pb_mygrade_persent);
            ll_mygrade_progress = (LinearLayout) itemView.findViewById(R.id.ll_mygrade_progress);
            itemView.setOnClickListener(this);
        }

        @Override
        public void onClick(View v) {
            getAdapterPosition();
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
