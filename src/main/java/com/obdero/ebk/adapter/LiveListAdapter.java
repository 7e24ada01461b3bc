/*
 * RecyclerView adapter for LiveCourse cards. Each card shows a cover loaded with Glide, a title
 * and a colored type badge. The constructor derives one square image size from half the screen
 * width, and every view holder applies that size as its image height when it is created. Each
 * bound card stores its LiveCourse in the item view's tag and shares the single click listener
 * passed in, so that listener reads the tag to learn which course was tapped.
 */
package com.obdero.ebk.adapter;

import android.app.Activity;
import android.content.Context;
import android.graphics.Color;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.obdero.ebk.R;
import com.obdero.ebk.entity.LiveCourse;
import com.obdero.ebk.utils.SreenUtil;

import java.util.List;

public class LiveListAdapter extends RecyclerView.Adapter<LiveListAdapter.LiveViewHolder> {

    private Context mContext;
    private List<LiveCourse> mLiveList;
    private View.OnClickListener mOnClickListener;


    class LiveViewHolder extends RecyclerView.ViewHolder {

        private ImageView mRoundedImageView;
        private TextView mTitle;
        private RelativeLayout mContainer;
        private TextView type;

        public LiveViewHolder(View itemView) {
            super(itemView);
            mRoundedImageView = (ImageView) itemView.findViewById(R.id.image_view);
            mTitle = (TextView) itemView.findViewById(R.id.title);
            mContainer = (RelativeLayout) itemView.findViewById(R.id.container);
            type = (TextView) itemView.findViewById(R.id.type);
            ViewGroup.LayoutParams layoutParams = mRoundedImageView.getLayoutParams();
            // Reads the adapter's height field, which the constructor sets before any holder can
            // exist; the params object is changed in place and applies when the view is laid out.
            layoutParams.height = height;
        }
    }
    private int height;
    public LiveListAdapter(Context context, List<LiveCourse> liveList, View.OnClickListener onClickListener) {
        mContext = context;
        mLiveList = liveList;
        // The cast requires the context to be an Activity.
        int width = SreenUtil.getScreenWidth((Activity) context);
        // On a 1080-pixel screen where dip2px(context, 24) returns 72, width becomes 1080 / 2 − 72
        // = 468, and height is set to the same value.
        width = width/2- SreenUtil.dip2px(context, 24);
        height = width;
        mOnClickListener = onClickListener;
    }

    /**
     * Appends into the held list, which must be mutable.
     */
    public void add(List<LiveCourse> list){
        this.mLiveList.addAll(list);
        notifyDataSetChanged();
    }

    /**
     * Replaces the list reference, so later calls to add append into this new list.
     */
    public void set(List<LiveCourse> list){
        this.mLiveList = list;
        notifyDataSetChanged();
    }

    @Override
    public LiveViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new LiveViewHolder(LayoutInflater.from(mContext).inflate(R.layout.grid_item_libe, parent,false));
    }

    @Override
    public void onBindViewHolder(LiveViewHolder holder, int position) {
        LiveCourse liveCourse = mLiveList.get(position);
        Glide.with(mContext).load(liveCourse.getCover()).centerCrop().into(holder.mRoundedImageView);
        holder.mTitle.setText(liveCourse.getTitle());
        // An isLive of 0 gives the 录播 label on green; any other value gives 直播 on red.
        holder.type.setText(liveCourse.getIsLive()==0?"录播":"直播");
        holder.type.setBackgroundColor(liveCourse.getIsLive()==0?Color.GREEN:Color.RED);
        // The tag is refreshed on every bind, so the shared listener sees the course now shown in
        // a recycled card.
        holder.itemView.setTag(liveCourse);
        holder.itemView.setOnClickListener(mOnClickListener);

    }

    @Override
    public int getItemCount() {
        return mLiveList.size();
    }

    public LiveCourse getItem(int position){
        return mLiveList.get(position);
    }




}
