/*
 * Shows orders in a ListView, each row a vertical LinearLayout of three TextViews: order number,
 * creation time and amount. The row and its children are built once and reused through
 * convertView; every bind only resets the three texts.
 */
package com.obdero.ebk.adapter;

import android.content.Context;
import android.graphics.Color;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.obdero.ebk.entity.OrdersBean;
import com.obdero.ebk.utils.SreenUtil;
import com.obdero.ebk.utils.TimeUtils;

import java.util.List;

/**
 * Order rows showing number, date and amount.
 */
public class OrderListAdapter extends android.widget.BaseAdapter {
    private Context mContext;
    private List<OrdersBean> list;

    public OrderListAdapter(Context context, List<OrdersBean> list) {
        this.mContext = context;
        this.list = list;
    }

    @Override
    public int getCount() {
        return list == null ? 0 : list.size();
    }

    @Override
    public OrdersBean getItem(int position) {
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
            // Builds exactly three lines; the first, the order number, is darker than the other
            // two.
            for (int i = 0; i < 3; i++) {
                TextView text = new TextView(mContext);
                text.setTextColor(i == 0 ? Color.DKGRAY : Color.GRAY);
                row.addView(text);
            }
        }
        // Children are read by index, so 0 is the label with the order number, 1 is the creation
        // time formatted as yyyy-MM-dd HH:mm, and 2 is the amount after a yuan sign.
        OrdersBean order = getItem(position);
        ((TextView) row.getChildAt(0)).setText("订单号: " + order.getOrderNumber());
        ((TextView) row.getChildAt(1)).setText(TimeUtils.transferLongToDate("yyyy-MM-dd HH:mm", order.getCreateTime()));
        ((TextView) row.getChildAt(2)).setText("¥" + order.getAmount());
        return row;
    }
}
