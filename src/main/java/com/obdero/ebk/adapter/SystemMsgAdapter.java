package com.obdero.ebk.adapter;

import android.content.Context;
import android.graphics.Color;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.obdero.ebk.entity.SystemMsgBean;
import com.obdero.ebk.utils.SreenUtil;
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
        LinearLayout row = (LinearLayout) convertView;
        if (row == null) {
            row = new LinearLayout(mContext);
            row.setOrientation(LinearLayout.VERTICAL);
            int pad = SreenUtil.dip2px(mContext, 12);
            row.setPadding(pad, pad, pad, pad);
            TextView content = new TextView(mContext);
            content.setTextColor(Color.DKGRAY);
            row.addView(content);
            TextView time = new TextView(mContext);
            time.setTextColor(Color.GRAY);
            row.addView(time);
        }
        SystemMsgBean msg = getItem(position);
        ((TextView) row.getChildAt(0)).setText(msg.getContent());
        ((TextView) row.getChildAt(1)).setText(TimeUtils.transferLongToDate("yyyy-MM-dd HH:mm", msg.getCreateTime()));
        return row;
    }
}
