/*
 * Shows system messages in a ListView from an inflated row layout, holding the content and time
 * views in a ViewHolder stored in the row's tag. setList replaces the list and addList appends to
 * it, each followed by a redraw.
 */
package com.obdero.ebk.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.obdero.ebk.R;
import com.obdero.ebk.entity.SystemMsgBean;
import com.obdero.ebk.utils.TimeUtils;

import java.util.List;

/**
 * System message rows: the content with its send time underneath.
 */
public class SystemMsgAdapter extends android.widget.BaseAdapter {
    private Context mContext;
    private List<SystemMsgBean> list;

    public SystemMsgAdapter(Context context, List<SystemMsgBean> list) {
        this.mContext = context;
        this.list = list;
    }

    public void setList(List<SystemMsgBean> list) {
        this.list = list;
        notifyDataSetChanged();
    }

    public void addList(List<SystemMsgBean> list) {
        // Appends into the current list, which may be a list the caller passed in; a null list
        // here throws.
        this.list.addAll(list);
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        return list == null ? 0 : list.size();
    }

    @Override
    public SystemMsgBean getItem(int position) {
        return list.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder;
        if (convertView == null) {
            // The holder is created only with a new view and recovered from the tag when a view is
            // reused, so findViewById runs once per row view.
            convertView = LayoutInflater.from(mContext).inflate(R.layout.list_item_system_msg, null);
            holder = new ViewHolder();
            holder.content = (TextView) convertView.findViewById(R.id.tv_content);
            holder.time = (TextView) convertView.findViewById(R.id.tv_time);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        SystemMsgBean msg = getItem(position);
        holder.content.setText(msg.getContent());
        // createTime is formatted with the pattern yyyy-MM-dd HH:mm.
        holder.time.setText(TimeUtils.transferLongToDate("yyyy-MM-dd HH:mm", msg.getCreateTime()));
        return convertView;
    }

    class ViewHolder {
        TextView content;
        TextView time;
    }
}
