/*
 * Binds Comment objects to ListView rows from list_item_list_comment, showing each comment's
 * nickname, text, creation time and avatar, with no rating or images. The creation time goes
 * through TimeUtils.transferLongToDate with a seconds-precision pattern. The avatar is drawn by
 * the ImageLoader singleton with MyApplication.options. setmComment replaces the list and
 * addmComment appends into the held list, and each is followed by notifyDataSetChanged.
 */
package com.obdero.ebk.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.obdero.ebk.R;
import com.obdero.ebk.activity.MyApplication;
import com.obdero.ebk.entity.Comment;
import com.obdero.ebk.utils.TimeUtils;
import com.obdero.ebk.view.CircleImageView;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.List;

public class MaterialCommentListAdapter extends BaseAdapter {
    private Context mContext;
    private List<Comment> mComment;
    private LayoutInflater mInflater;

    public MaterialCommentListAdapter(Context context, List<Comment> comment) {
        mContext = context;
        mComment = comment;
        mInflater = (LayoutInflater) mContext.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
    }

    public void setmComment(List<Comment> mComment) {
        this.mComment = mComment;
        notifyDataSetChanged();
    }

    public void addmComment(List<Comment> mComment) {
        // The caller's list object is extended in place, because the field refers to that same
        // object.
        this.mComment.addAll(mComment);
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        return mComment.size();
    }

    @Override
    public Comment getItem(int i) {
        return mComment.get(i);
    }

    @Override
    public long getItemId(int i) {
        return i;
    }

    @Override
    public View getView(int i, View view, ViewGroup viewGroup) {
        // ListView hands back used rows, but all four views are overwritten on each bind, so
        // nothing carries over from the previous comment.
        if (view == null) {
            view = mInflater.inflate(R.layout.list_item_list_comment, null);
        }
        view.findViewById(R.id.list_item_material_comment_imgView);
        view.findViewById(R.id.list_item_material_comment_layout);

        CircleImageView mImageView = (CircleImageView) view.findViewById(R.id.list_item_material_comment_imgView);
        TextView mName = (TextView) view.findViewById(R.id.list_item_material_comment_name);
        TextView mContent = (TextView) view.findViewById(R.id.list_item_material_comment_content);
        TextView mTxtTime = (TextView) view.findViewById(R.id.list_item_material_comment_time);


        //获得ListView的获得子项
        Comment map = getItem(i);
        mName.setText(map.getNickname());

            mContent.setText(map.getContent());


        mTxtTime.setText(TimeUtils.transferLongToDate("yyyy-MM-dd HH:mm:ss", Long.valueOf(map.getCreateTime())));

        ImageLoader.getInstance().displayImage(map.getAvatar(), mImageView, MyApplication.options);

        return view;
    }

    /**
     * Turns the gap between now and pubTime into whole days, hours or minutes, with integer
     * division dropping the remainder.
     */
    private String getTime(long pubTime) {
        //获得当期时间的long型
        long nowTime = System.currentTimeMillis();
        //根据相差的时间毫秒数进行判断
        long time = nowTime - pubTime;
        //相差一天以上
        if (time > 86400000L) {
            // For example, a gap of 90,000,000 ms is over 86,400,000, so it gives a day count of
            // 1.
            return String.valueOf(time / 86400000L) + "天前";
        } else if (time > 3600000L) {//相差一小时以上
            // A gap of 5,400,000 ms is between one hour and one day, so 5,400,000 / 3,600,000
            // gives 1 hour.
            return String.valueOf(time / 3600000L) + "小时前";
        } else {//相差一分钟以上
            // Any gap up to one hour lands here, so 30,000 ms gives 0 minutes, and a pubTime in
            // the future gives a negative count.
            return String.valueOf(time / 60000L) + "分钟前";
        }
    }
}
