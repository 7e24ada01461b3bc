/*
 * Lists reply notifications. Each row shows who replied, when, and their text addressed to the
 * other comment's author, under a quote of that comment, with both avatars loaded from the
 * network. setList swaps the backing list and addList appends to it, each followed by a full
 * refresh. getView reads every field straight from the list by position.
 */
package com.obdero.ebk.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.obdero.ebk.R;
import com.obdero.ebk.activity.MyApplication;
import com.obdero.ebk.entity.CommentMsgBean;
import com.obdero.ebk.utils.TimeUtils;
import com.obdero.ebk.view.CircleImageView;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.ArrayList;
import java.util.List;

public class CommentMsgAdapter extends android.widget.BaseAdapter {


    private Context mContext;
    private List<CommentMsgBean> list = new ArrayList<CommentMsgBean>();

    public CommentMsgAdapter(Context context, List<CommentMsgBean> lists) {
        this.mContext = context;
        // Keeps the caller's list itself rather than a copy, so a later addList appends into that
        // same list.
        list = lists;
    }

    public void setList(List<CommentMsgBean> list) {
        this.list = list;
        notifyDataSetChanged();
    }

    public void addList(List<CommentMsgBean> list) {
        // Appends to the current list, so after setList it grows the list passed there; it throws
        // if the current list is null, which getCount otherwise tolerates.
        this.list.addAll(list);
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        return list == null ? 0 : list.size();
    }

    @Override
    public CommentMsgBean getItem(int position) {
        return list.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder viewHolder;
        // New rows are inflated once and their views are cached in a ViewHolder tag. Recycled rows
        // reuse that tag, and every text and image below is reset for the new position.
        if (convertView == null) {
            viewHolder = new ViewHolder();
            convertView = LayoutInflater.from(mContext).inflate(R.layout.list_item_comment_msg, null);
            viewHolder.tv_comment_username = (TextView) convertView.findViewById(R.id.tv_comment_username);
            viewHolder.tv_time = (TextView) convertView.findViewById(R.id.tv_time);
            viewHolder.tv_comment_content = (TextView) convertView.findViewById(R.id.tv_comment_content);
            viewHolder.tv_detail_name = (TextView) convertView.findViewById(R.id.tv_detail_name);
            viewHolder.tv_detail_content = (TextView) convertView.findViewById(R.id.tv_detail_content);
            viewHolder.iv_comment_head = (CircleImageView) convertView.findViewById(R.id.iv_comment_head);
            viewHolder.btn_reply = (Button) convertView.findViewById(R.id.btn_reply);
            viewHolder.iv_detail_image = (ImageView) convertView.findViewById(R.id.iv_detail_image);
            convertView.setTag(viewHolder);
        } else {
            viewHolder = (ViewHolder) convertView.getTag();
        }
        viewHolder.tv_comment_username.setText(list.get(position).getNickname());
        // createTime is turned into a long and formatted as month-day hour:minute, without the
        // year.
        viewHolder.tv_time.setText(TimeUtils.transferLongToDate("MM-dd HH:mm", Long.valueOf(list.get(position).getCreateTime())));
        // For nickname Ann and content ok the line reads 回复：@Ann：ok; the nickname comes from the
        // detail object, the same one quoted below.
        viewHolder.tv_comment_content.setText("回复：@" + list.get(position).getDetail().getNickname() + "："
                + list.get(position).getContent());
        viewHolder.tv_detail_name.setText("@" + list.get(position).getDetail().getNickname());
        viewHolder.tv_detail_content.setText(list.get(position).getDetail().getContent());
        ImageLoader.getInstance().displayImage(list.get(position).getAvatar(), viewHolder.iv_comment_head, MyApplication.options);// 加载网络图片
        ImageLoader.getInstance().displayImage(list.get(position).getDetail().getHeadImg(),
                viewHolder.iv_detail_image, MyApplication.options);// 加载网络图片
        return convertView;
    }

    static class ViewHolder {
        private TextView tv_comment_username;
        private TextView tv_time;
        private TextView tv_comment_content;
        private TextView tv_detail_name;
        private TextView tv_detail_content;
        private CircleImageView iv_comment_head;
        private Button btn_reply;
        private ImageView iv_detail_image;
    }
}
