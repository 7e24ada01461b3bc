/*
 * Lists shop orders in a ListView. Each row shows a status label, the creation date, the total,
 * and the order's product lines in a nested Search_Listview backed by an OrderDetailAdapter built
 * with isHide set. changeBtnText maps the order's status code to a label and two button captions,
 * and the click handlers then dispatch on the caption text, so the strings in both places must
 * match exactly. Request actions send a Post to the shop API. On success most of them remove the
 * order locally, notify, and send a local "refresh" broadcast. The other actions open payment,
 * review, logistics or chat screens. Several handlers cast the Context to OrderShopListActivity,
 * so that must be the host.
 */
package com.obdero.ebk.adapter;

import android.content.Context;
import android.content.Intent;
import android.support.v4.content.LocalBroadcastManager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.obdero.ebk.R;
import com.obdero.ebk.activity.KuaidiActivity;
import com.obdero.ebk.activity.OrderCommentActivity;
import com.obdero.ebk.activity.OrderDetailActivity;
import com.obdero.ebk.activity.OrderShopListActivity;
import com.obdero.ebk.activity.PayActivity;
import com.obdero.ebk.entity.OrderDetailBean;
import com.obdero.ebk.entity.OrdersBean;
import com.obdero.ebk.utils.BaseUtils;
import com.obdero.ebk.utils.Post;
import com.obdero.ebk.utils.TimeUtils;
import com.obdero.ebk.view.LoadingView;
import com.obdero.ebk.view.searchview.Search_Listview;
import com.google.gson.Gson;
import com.google.gson.JsonElement;

import java.util.List;

public class OrderShopListAdapter extends android.widget.BaseAdapter {
    Context mContext;
    private List<OrdersBean> list;

    /**
     * The host's list mode. It is read only when cancelling an order, to pick the argument for the
     * host's update().
     */
    private int status;

    public OrderShopListAdapter(Context mContext, List<OrdersBean> list, int status) {
        super();
        this.mContext = mContext;
        this.list = list;
        this.status = status;
    }

    public void setList(List<OrdersBean> list) {
        this.list = list;
        notifyDataSetChanged();
    }

    /**
     * Appends to the current list, which must be non-null and modifiable.
     */
    public void addList(List<OrdersBean> list2) {
        this.list.addAll(list2);
        notifyDataSetChanged();
    }

    /**
     * Empties the list in place rather than replacing it, so any other holder of the same list
     * object sees it emptied too.
     */
    public void clear() {
        this.list.clear();
        notifyDataSetChanged();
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
    public View getView(final int position, View convertView, ViewGroup parent) {
        ViewHolder viewHolder;
        // Standard recycling: a new row view and holder are created only when none is supplied,
        // and the holder travels in the view's tag.
        if (convertView == null) {
            viewHolder = new ViewHolder();
            convertView = LayoutInflater.from(mContext).inflate(R.layout.item_shop_orders, null);
            viewHolder.tv_status = (TextView) convertView.findViewById(R.id.tv_status);
            viewHolder.tv_date = (TextView) convertView.findViewById(R.id.tv_date);
            viewHolder.tv_total_amount = (TextView) convertView.findViewById(R.id.tv_total_amount);
            viewHolder.listview = (Search_Listview) convertView.findViewById(R.id.listview);
            viewHolder.btn_left = (TextView) convertView.findViewById(R.id.btn_left);
            viewHolder.btn_right = (TextView) convertView.findViewById(R.id.btn_right);

            convertView.setTag(viewHolder);
        } else {
            viewHolder = (ViewHolder) convertView.getTag();
        }
        final OrdersBean mOrdersBean = getItem(position);
        // A new detail adapter is created on every bind. Its three-argument constructor needs no
        // Callback from the context.
        OrderDetailAdapter detailAdapter = new OrderDetailAdapter(mContext, mOrdersBean.getDetail(), true);
        viewHolder.listview.setAdapter(detailAdapter);
        // Tapping any product line opens OrderDetailActivity with the whole order bean as the
        // "OrderBean" extra.
        viewHolder.listview.setOnItemClickListener((parent1, view, position1, id) -> mContext.startActivity(new Intent(mContext, OrderDetailActivity.class)
                .putExtra("OrderBean", mOrdersBean)));

        // Re-run on every bind because a recycled row may still show captions or hidden buttons
        // from an order in another status.
        changeBtnText(viewHolder, mOrdersBean);

        // The creation time is a string parsed with Long.valueOf, so a non-numeric value throws
        // NumberFormatException.
        viewHolder.tv_date.setText(TimeUtils.transferLongToDate("yyyy-MM-dd", Long.valueOf(mOrdersBean.getCreateTime())));
        viewHolder.tv_total_amount.setText("¥" + mOrdersBean.getAmount());

        // An effectively final copy of the holder, needed so the lambdas can read it.
        ViewHolder finalViewHolder = viewHolder;
        viewHolder.btn_right.setOnClickListener(v -> {
            // The overlay is shown for every right-button caption, including the one that only
            // opens the review screen.
            LoadingView loadingView = new LoadingView(((OrderShopListActivity) mContext));
            loadingView.show();
            String rightBtnString = finalViewHolder.btn_right.getText().toString();
            // This is the right-hand caption for status 3 and 14; it sets the order status to 14,
            // which changeBtnText shows with the same captions.
            if (rightBtnString.equals("提醒发货")) {
                updateStatus(mOrdersBean.getOrderId() + "", "14").go(element -> {
                    Toast.makeText(mContext, "已提醒卖家发货", Toast.LENGTH_SHORT).show();
                    LocalBroadcastManager.getInstance(mContext).sendBroadcast(new Intent("refresh"));
                });
            } else if (rightBtnString.equals("取消订单")) {
                deleteOrder(mOrdersBean.getOrderId() + "").go(element -> {
                    list.remove(mOrdersBean);
                    ((OrderShopListActivity) mContext).update((status == 0) ? 3 : 0);
                    notifyDataSetChanged();
                    LocalBroadcastManager.getInstance(mContext).sendBroadcast(new Intent("refresh"));
                });
            } else if (rightBtnString.equals("确认收货")) {
                updateStatus(mOrdersBean.getOrderId() + "", "7").go(element -> {
                    Toast.makeText(mContext, "确认收货成功", Toast.LENGTH_SHORT).show();
                    list.remove(mOrdersBean);
                    notifyDataSetChanged();
                    LocalBroadcastManager.getInstance(mContext).sendBroadcast(new Intent("refresh"));
                });
            } else if (rightBtnString.equals("评价晒单")) {
                // This is the right-hand caption for status 6 and 7. It copies the order's
                // details, id, status and number into a new OrderDetailBean for the review screen.
                OrderDetailBean bean = new OrderDetailBean();
                bean.setDetail(mOrdersBean.getDetail());
                bean.setOrderId(mOrdersBean.getOrderId());
                bean.setStatus(mOrdersBean.getStatus());
                bean.setOrderNumber(mOrdersBean.getOrderNumber());
                mContext.startActivity(new Intent(mContext, OrderCommentActivity.class)
                        .putExtra("mOrderDetailBean", bean));
            } else if (rightBtnString.equals("联系客服")) {
                // This is the right-hand caption for status 9 and 12. The overlay is handed to the
                // chat helper instead of being cancelled below.
                BaseUtils.getInstance().showClientChatView(mContext, "商城客服", loadingView);
            }
            // For the other captions, the overlay is cancelled as soon as the request has been
            // started, not when its response arrives.
            if (!rightBtnString.equals("联系客服")) {
                loadingView.cancel();
            }
        });

        viewHolder.btn_left.setOnClickListener(v -> {
            String leftBtnString = finalViewHolder.btn_left.getText().toString();
            // The spaces inside the caption are significant: it must equal the status 2 caption
            // set in changeBtnText. The payment screen is started for a result with request code
            // 123, so the result goes to the host activity.
            if (leftBtnString.equals(" 去付款 ")) {
                ((OrderShopListActivity) mContext).startActivityForResult(new Intent(mContext, PayActivity.class)
                        .putExtra("action_pay_ebk", "action_product_pay")
                        .putExtra("amount", mOrdersBean.getAmount())
                        .putExtra("orderNumber", mOrdersBean.getOrderNumber()), 123);
            } else if (leftBtnString.equals("查看物流")) {
                // This is the left-hand caption for status 4 and 5. The overlay is passed to go()
                // together with the detail request.
                LoadingView loadingView = new LoadingView((OrderShopListActivity) mContext);
                loadingView.show();
                Post.with(mContext)
                        .url("http://shop.example:8100/rest/merchantProductApi/orderDetail")
                        .put("orderId", mOrdersBean.getOrderId() + "")
                        .putUserId()
                        .putToken()
                        .go(loadingView, new Post.goInterface() {
                            @Override
                            public void getJsonElement(JsonElement element) {
                                OrderDetailBean orders = new Gson().fromJson(element, OrderDetailBean.class);
                                // The logistics screen opens only when both the express company
                                // and the express number are present; otherwise a toast is shown.
                                if (orders.getExpressNo() != null && orders.getExpressCompany() != null) {
                                    mContext.startActivity(KuaidiActivity.newInstance(mContext, orders.getExpressCompany(), orders.getExpressNo()));
                                } else {
                                    Toast.makeText(mContext, "暂无物流信息", Toast.LENGTH_SHORT).show();
                                }
                            }
                        });
            } else if (leftBtnString.equals("删除订单")) {
                // This is the left-hand caption for status 6 and 7. It deletes the order on the
                // server and removes it from this list.
                deleteOrder(mOrdersBean.getOrderId() + "").go(element -> {
                    Toast.makeText(mContext, "删除成功", Toast.LENGTH_SHORT).show();
                    list.remove(mOrdersBean);
                    notifyDataSetChanged();
                    LocalBroadcastManager.getInstance(mContext).sendBroadcast(new Intent("refresh"));
                });
            } else if (leftBtnString.equals("取消退款")) {
                // This is the left-hand caption for status 9 and 12. It restores the status stored
                // in lastStatus; for example, a lastStatus of 3 is sent as "3".
                updateStatus(mOrdersBean.getOrderId() + "", "" + mOrdersBean.getLastStatus()).go(element -> {
                    Toast.makeText(mContext, "取消成功", Toast.LENGTH_SHORT).show();
                    list.remove(mOrdersBean);
                    notifyDataSetChanged();
                    LocalBroadcastManager.getInstance(mContext).sendBroadcast(new Intent("refresh"));
                });
            } else if (leftBtnString.equals("申请退款")) {
                // This is the left-hand caption for status 3 and 14. It moves the order to status
                // 9, which changeBtnText shows as a refund in progress with its own captions.
                updateStatus(mOrdersBean.getOrderId() + "", "9").go(element -> {
                    Toast.makeText(mContext, "申请成功", Toast.LENGTH_SHORT).show();
                    list.remove(mOrdersBean);
                    notifyDataSetChanged();
                    LocalBroadcastManager.getInstance(mContext).sendBroadcast(new Intent("refresh"));
                });
            }
        });

        return convertView;
    }

    /*
     * Sets the status label and the two action buttons for the order's status code.
     */
    private void changeBtnText(ViewHolder finalViewHolder, OrdersBean mOrdersBean) {
        // Both buttons are made visible first because statuses 8 and 13 hide them, and the row may
        // be reused. A status code with no case keeps the label and captions from the row's
        // previous order.
        finalViewHolder.btn_left.setVisibility(View.VISIBLE);
        finalViewHolder.btn_right.setVisibility(View.VISIBLE);
        switch (mOrdersBean.getStatus()) {
            case 2:
                finalViewHolder.tv_status.setText("待付款");
                finalViewHolder.btn_left.setText(" 去付款 ");
                finalViewHolder.btn_right.setText("取消订单");
                break;
            case 3:
                finalViewHolder.tv_status.setText("待发货");
                finalViewHolder.btn_left.setText("申请退款");
                finalViewHolder.btn_right.setText("提醒发货");
                break;
            case 4:
                finalViewHolder.tv_status.setText("待收货");
                finalViewHolder.btn_left.setText("查看物流");
                finalViewHolder.btn_right.setText("确认收货");
                break;
            case 5:
                finalViewHolder.tv_status.setText("待收货");
                finalViewHolder.btn_left.setText("查看物流");
                finalViewHolder.btn_right.setText("确认收货");
                break;
            case 6:
                finalViewHolder.tv_status.setText("待评价");
                finalViewHolder.btn_left.setText("删除订单");
                finalViewHolder.btn_right.setText("评价晒单");
                break;
            case 7:
                finalViewHolder.tv_status.setText("待评价");
                finalViewHolder.btn_left.setText("删除订单");
                finalViewHolder.btn_right.setText("评价晒单");
                break;
            case 8:
                finalViewHolder.tv_status.setText("已评价");
                finalViewHolder.btn_left.setVisibility(View.GONE);
                finalViewHolder.btn_right.setVisibility(View.GONE);
                break;
            case 9:
                finalViewHolder.tv_status.setText("退款中");
                finalViewHolder.btn_left.setText("取消退款");
                finalViewHolder.btn_right.setText("联系客服");
                break;
            case 12:
                finalViewHolder.tv_status.setText("退款中");
                finalViewHolder.btn_left.setText("取消退款");
                finalViewHolder.btn_right.setText("联系客服");
                break;
            case 13:
                finalViewHolder.tv_status.setText("已关闭");
                finalViewHolder.btn_left.setVisibility(View.GONE);
                finalViewHolder.btn_right.setVisibility(View.GONE);
                break;
            case 14:
                finalViewHolder.tv_status.setText("待发货");
                finalViewHolder.btn_left.setText("申请退款");
                finalViewHolder.btn_right.setText("提醒发货");
                break;
        }
    }

    /**
     * Holds one row's views, found once when the row is inflated.
     */
    class ViewHolder {
        private ImageView picture;
        private TextView name, num, price, tv_date, tv_status, tv_total_amount, btn_left, btn_right;
        private Search_Listview listview;
    }

    /***
     * 删除订单
     */
    private Post deleteOrder(String s) {
        // Builds a delete request with the user id, token and orderId; each caller chains go()
        // with its success handler.
        return Post.with(mContext).url("http://shop.example:8100/rest/merchantProductApi/deleteOrder").putUserId().putToken().put("orderId", s);
    }

    /***
     * 修改订单状态
     * @param s orderId
     */
    private Post updateStatus(String s, String status) {
        // Builds a status-change request; status is the new code as a string, such as "7" or "9",
        // and callers chain go() to send it.
        return Post.with(mContext).url("http://shop.example:8100/rest/merchantProductApi/updateStatus").put("orderId", s).putUserId().putToken().put("status", status);
    }

}
