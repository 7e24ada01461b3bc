/*
 * Lists the product lines of an order in a ListView, each with an image, name, unit price,
 * quantity and an AmountView stepper. When the stepper changes, the row's label and bean are
 * updated. A hosting OrderConfirmActivity also gets its order number set to the new amount. The
 * order total is then recomputed over every line as price times quantity and pushed to the host
 * through Callback. The three-argument constructor sets isHide, which hides the ll section and
 * restyles the image at a fixed size.
 */
package com.obdero.ebk.adapter;

import android.content.Context;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.obdero.ebk.R;
import com.obdero.ebk.activity.MyApplication;
import com.obdero.ebk.activity.OrderConfirmActivity;
import com.obdero.ebk.entity.OrdersDetailBean;
import com.obdero.ebk.utils.SreenUtil;
import com.obdero.ebk.view.AmountView;
import com.obdero.ebk.view.ShapedImageView;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.math.BigDecimal;
import java.util.List;

public class OrderDetailAdapter extends android.widget.BaseAdapter {
    public static final String TAG = "OrderDetailAdapter";
    private Context mContext;
    private List<OrdersDetailBean> list;
    private boolean isHide;
    /**
     * Receives each recomputed order total from the stepper listener.
     */
    private Callback mCallBack;

    public OrderDetailAdapter(Context mContext, List<OrdersDetailBean> list) {
        super();
        this.mContext = mContext;
        this.list = list;
        // The context is cast to Callback here, so with this constructor the host must implement
        // Callback or construction throws ClassCastException.
        mCallBack = (Callback) mContext;
    }

    /**
     * Sets isHide and takes no callback; the host does not have to implement Callback.
     */
    public OrderDetailAdapter(Context mContext, List<OrdersDetailBean> list, boolean isHide) {
        super();
        this.mContext = mContext;
        this.list = list;
        this.isHide = isHide;
    }


    public List<OrdersDetailBean> getList() {
        return list;
    }

    public void setList(List<OrdersDetailBean> list) {
        this.list = list;
        notifyDataSetChanged();
    }

    /**
     * Appends to the list held from construction or setList, so that list must be non-null and
     * modifiable.
     */
    public void addList(List<OrdersDetailBean> list2) {
        this.list.addAll(list2);
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        // A null list shows as an empty adapter.
        return list == null ? 0 : list.size();
    }

    @Override
    public OrdersDetailBean getItem(int position) {
        return list.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // Each call builds a new holder and inflates a new row; the incoming convertView is
        // replaced, so the tag set below is never read back in this class.
        final ViewHolder holder = new ViewHolder();
        convertView = LayoutInflater.from(mContext).inflate(R.layout.item_order_detail, null);
        holder.iv_image = (ShapedImageView) convertView.findViewById(R.id.iv_image);
        holder.tv_goods_name = (TextView) convertView.findViewById(R.id.tv_goods_name);
        holder.tv_real_price = (TextView) convertView.findViewById(R.id.tv_real_price);
        holder.tv_num = (TextView) convertView.findViewById(R.id.tv_num);
        holder.amount_view = (AmountView) convertView.findViewById(R.id.amount_view);
        holder.ll = (RelativeLayout) convertView.findViewById(R.id.ll);
        holder.line = convertView.findViewById(R.id.line);
        convertView.setTag(holder);

        // Everything below reads this one bean, which the stepper listener also captures and
        // updates.
        final OrdersDetailBean mOrdersDetailBean = getItem(position);
        ImageLoader.getInstance().displayImage(mOrdersDetailBean.getProductImg(), holder.iv_image, MyApplication.options);
        holder.tv_goods_name.setText(mOrdersDetailBean.getProductName());
        holder.tv_real_price.setText("￥" + mOrdersDetailBean.getProductPrice());
        holder.tv_num.setText("x" + mOrdersDetailBean.getProductNum());
        // The quantity is stored as a string and parsed here, so a non-numeric value throws
        // NumberFormatException.
        holder.amount_view.setAmount(Integer.valueOf(mOrdersDetailBean.getProductNum()));
        holder.amount_view.setOnAmountChangeListener((view, amount) -> {
            holder.tv_num.setText("x" + amount);
            // The new count is written back to the bean as a string so that getAmount sees it.
            mOrdersDetailBean.setProductNum(amount + "");

            if (mContext instanceof OrderConfirmActivity) {
                ((OrderConfirmActivity) mContext).getOrderDetailBean().setOrderNumber(amount + "");
            }
            // Runs after the bean update, so the total already includes the new quantity of this
            // line.
            mCallBack.setAmount(getAmount());
        });
        if (isHide) {
            holder.ll.setVisibility(View.GONE);
            holder.iv_image.setShapeRadius(0);
            // Image width and height are fixed at 72dp, converted to pixels for the layout params.
            holder.iv_image.getLayoutParams().height = SreenUtil.dip2px(mContext, 72);
            holder.iv_image.getLayoutParams().width = SreenUtil.dip2px(mContext, 72);
            holder.iv_image.setStroke(R.color.text_color3, 1);
        }

        // Only the last row hides its divider. Rows are never reused here, so the other rows keep
        // theirs visible.
        if (position == list.size() - 1) {
            holder.line.setVisibility(View.GONE);
        }
        return convertView;
    }

    /**
     * Sums price times quantity over every line with BigDecimal built from the strings, so no
     * rounding happens until doubleValue. Example: lines (12.5, 3) and (2, 1) give 37.5 + 2 =
     * 39.5. A non-numeric string throws NumberFormatException.
     */
    private double getAmount() {
        BigDecimal amount = BigDecimal.ZERO;
        for (int i = 0; i < list.size(); i++) {
            Log.d(TAG, "getAmount: " + list.get(i).getProductPrice());
            amount = amount.add(new BigDecimal(list.get(i).getProductPrice()).multiply(new BigDecimal(list.get(i).getProductNum())));
        }
        return amount.doubleValue();
    }

    /**
     * Field bag for one row's views; it is filled on every getView call.
     */
    static class ViewHolder {
        private ShapedImageView iv_image;
        private TextView tv_goods_name, tv_real_price, tv_num;
        private AmountView amount_view;
        private RelativeLayout ll;
        private View line;
    }

    /**
     * Implemented by a host that must learn the order total whenever a quantity changes.
     */
    public interface Callback {
        void setAmount(double amount);
    }
}
