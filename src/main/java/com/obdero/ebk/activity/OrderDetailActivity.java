/*
 * Shows one shop order fetched from the server and lets the user act on it according to its
 * status. onCreate binds the views, then getOrderDtl posts the order id from the launching
 * intent's "OrderBean" extra and stores the parsed reply in mOrderDetailBean, which setData
 * renders. setData also sets the labels of the two bottom buttons from the status, and
 * leftBtnClick and rightBtnClick pick their action by comparing those labels, so the labels and
 * the click branches must stay in step. Actions that change the order send a "refresh" local
 * broadcast, and most of them also close this screen.
 */
package com.obdero.ebk.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.content.LocalBroadcastManager;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.obdero.ebk.R;
import com.obdero.ebk.adapter.OrderDetailAdapter;
import com.obdero.ebk.entity.GoodsBean;
import com.obdero.ebk.entity.OrderDetailBean;
import com.obdero.ebk.entity.OrdersBean;
import com.obdero.ebk.entity.OrdersDetailBean;
import com.obdero.ebk.utils.BaseUtils;
import com.obdero.ebk.utils.Post;
import com.obdero.ebk.utils.TimeUtils;
import com.obdero.ebk.view.LoadingView;
import com.obdero.ebk.view.searchview.Search_Listview;
import com.google.gson.Gson;
import com.google.gson.JsonElement;

public class OrderDetailActivity extends EbkBaseActivity implements View.OnClickListener, OrderDetailAdapter.Callback {

    private TextView tv_title;
    /**
     * Set only when getOrderDtl's reply arrives; the button handlers read its id, amount, number
     * and last status, so they rely on that reply having been rendered first.
     */
    private OrderDetailBean mOrderDetailBean;
    private ImageView iv_back;
    private Search_Listview listview;
    private TextView tv_createtime;
    private TextView tv_orderNo;
    private TextView tv_total_amount;
    private TextView tv_post;
    private TextView tv_total_price;
    private TextView tv_status;
    private Button btn_left;
    private Button btn_right;
    private TextView tv_address;
    private TextView tv_phone;
    private TextView tv_name;
    /**
     * Bound by ButterKnife.bind in onCreate, unlike the fields above, which initView looks up by
     * hand.
     */
    @BindView(R.id.fapiao_type)
    TextView mFapiaoType;
    @BindView(R.id.fapiao_taitou)
    TextView mFapiaoTaitou;
    @BindView(R.id.fapiao_nashui)
    TextView mFapiaoNashui;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_order_detail);

        // Must run after setContentView so the annotated invoice views can be found in the
        // inflated layout.
        ButterKnife.bind(this);

        initView();
        // initView must run first, because setData writes into the views that it looks up.
        getOrderDtl();

    }

    private void initView() {
        tv_title = (TextView) findViewById(R.id.tv_title);
        tv_title.setText("订单详情");
        iv_back = (ImageView) findViewById(R.id.iv_back);
        listview = (Search_Listview) findViewById(R.id.listview);
        tv_createtime = (TextView) findViewById(R.id.tv_createtime);
        tv_orderNo = (TextView) findViewById(R.id.tv_orderNo);
        tv_total_amount = (TextView) findViewById(R.id.tv_total_amount);
        tv_post = (TextView) findViewById(R.id.tv_post);
        tv_total_price = (TextView) findViewById(R.id.tv_total_price);
        tv_status = (TextView) findViewById(R.id.tv_status);
        tv_address = (TextView) findViewById(R.id.tv_address);
        tv_phone = (TextView) findViewById(R.id.tv_phone);
        tv_name = (TextView) findViewById(R.id.tv_name);
        btn_left = (Button) findViewById(R.id.btn_left);
        btn_right = (Button) findViewById(R.id.btn_right);

        btn_left.setOnClickListener(this);
        btn_right.setOnClickListener(this);
        iv_back.setOnClickListener(this);
        // Builds a GoodsBean carrying only the tapped row's product id (converted to an Integer)
        // and image, and passes it to GoodsDetailActivity as the "Product" extra.
        listview.setOnItemClickListener((parent, view, position, id) -> {
            GoodsBean p = new GoodsBean();
            OrdersDetailBean detailBean = ((OrderDetailAdapter) listview.getAdapter()).getItem(position);
            p.setProductId(Integer.valueOf(detailBean.getProductId()));
            p.setProductImage(detailBean.getProductImg());
            startActivity(new Intent(OrderDetailActivity.this, GoodsDetailActivity.class).putExtra("Product", p));
        });
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.btn_left:
                leftBtnClick();
                break;
            case R.id.btn_right:
                rightBtnClick();
                break;
            case R.id.iv_back:
                finish();
                break;
        }
    }

    /**
     * Chooses the action from the button's current label as set by setData. "提醒发货" (status 3 or
     * 14) posts status 14, "确认收货" (4 or 5) posts status 7 and reloads, "评价晒单" (6 or 7) opens the
     * comment screen, and "联系客服" (9 or 12) opens the customer chat. The pay branch matches a label
     * padded with two spaces on each side.
     */
    private void rightBtnClick() {
        String s = btn_right.getText().toString();
        if (s.equals("  去付款  ")) {
            startActivityForResult(new Intent(mContext, PayActivity.class).
                            putExtra("action_pay_ebk",
                                    "action_product_pay").
                            putExtra("amount",
                                    mOrderDetailBean.getAmount()).
                            putExtra("orderNumber",
                                    mOrderDetailBean.getOrderNumber()),
                    0);

        } else if (s.equals("评价晒单")) {
            startActivityForResult
                    (new Intent(OrderDetailActivity.this, OrderCommentActivity.class).putExtra("mOrderDetailBean", mOrderDetailBean), 0);

        } else if (s.equals("确认收货")) {
            // After success getOrderDtl fetches the order again, so with status 7 setData relabels
            // the buttons as delete and review without leaving the screen.
            updateStatus(mOrderDetailBean.getOrderId() + "", "7").go(element -> {
                Toast.makeText(mContext, "确认收货成功", Toast.LENGTH_SHORT).show();
                LocalBroadcastManager.getInstance(mContext).sendBroadcast(new Intent("refresh"));
                getOrderDtl();
            });
        } else if (s.equals("提醒发货")) {
            // Status 14 gets the same labels as status 3 in setData, so the order is not fetched
            // again here.
            updateStatus(mOrderDetailBean.getOrderId() + "", "14").go(element -> {
                Toast.makeText(mContext, "提醒发货成功", Toast.LENGTH_SHORT).show();
                LocalBroadcastManager.getInstance(mContext).sendBroadcast(new Intent("refresh"));
            });
        } else if (s.equals("联系客服")) {
            LoadingView view = new LoadingView(this);
            view.show();
            BaseUtils.getInstance().showClientChatView(mContext, "商城客服", view);
        }
    }

    /**
     * The pay and comment screens are both started with request code 0, so a RESULT_OK from either
     * one closes this screen and broadcasts "refresh". Any other result leaves the screen as it
     * is.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (resultCode == Activity.RESULT_OK) {
            finish();
            LocalBroadcastManager.getInstance(mContext).sendBroadcast(new Intent("refresh"));
        }
    }

    /**
     * Left-button dispatch by label. "删除订单" deletes the order, "申请退款" posts status 9, which
     * setData shows as refunding, and "取消退款" posts the order's last status back, returning it to
     * its state before the refund request.
     */
    private void leftBtnClick() {
        String str = btn_left.getText().toString();
        if (str.equals("删除订单")) {
            deleteOrder();
        } else if (str.equals("取消退款")) {
            // Concatenating with "" turns the order id and last status into the strings the form
            // fields take.
            updateStatus(mOrderDetailBean.getOrderId() + "", mOrderDetailBean.getLastStatus() + "").go(element -> {
                Toast.makeText(mContext, "取消成功,请到待收货状态中查看订单", Toast.LENGTH_SHORT).show();
                finish();
                LocalBroadcastManager.getInstance(mContext).sendBroadcast(new Intent("refresh"));
            });
        } else if (str.equals("申请退款")) {
            updateStatus(mOrderDetailBean.getOrderId() + "", "9").go(element -> {
                Toast.makeText(mContext, "申请成功,请到退款中查看订单", Toast.LENGTH_SHORT).show();
                finish();
                LocalBroadcastManager.getInstance(mContext).sendBroadcast(new Intent("refresh"));
            });
        }
    }

    /**
     * Posts the order id with the user id and token. On success the screen closes and lists are
     * told to refresh.
     */
    private void deleteOrder() {
        Post.with(mContext).url("http://shop.example:8100/rest/merchantProductApi/deleteOrder").putUserId().putToken()
                .put("orderId", mOrderDetailBean.getOrderId() + "")
                .go(element -> {
                    finish();
                    LocalBroadcastManager.getInstance(mContext).sendBroadcast(new Intent("refresh"));
                });
    }

    private void getOrderDtl() {
        // Precondition: the launcher must put an OrdersBean under "OrderBean". Only its order id
        // is used.
        OrdersBean ordersBean = (OrdersBean) getIntent().getSerializableExtra("OrderBean");
        LoadingView view = new LoadingView(OrderDetailActivity.this);
        Post.with(mContext).url("http://shop.example:8100/rest/merchantProductApi/orderDetail")
                .put("orderId", ordersBean.getOrderId() + "")
                .putUserId()
                .putToken()
                .go(view, new Post.goInterface() {
                    @Override
                    public void getJsonElement(JsonElement jsonObject) {
                        // Gson maps the reply element directly onto OrderDetailBean, which is kept
                        // for the button handlers.
                        mOrderDetailBean = new Gson().fromJson(jsonObject, OrderDetailBean.class);
                        setData(mOrderDetailBean);
                    }
                });
    }

    /**
     * Can run more than once, for example after confirming receipt. Each run overwrites the texts
     * and installs a new list adapter.
     */
    private void setData(OrderDetailBean orderDetailBean) {
        Log.d("订单详情", "setData: " + orderDetailBean.toString());
        // createTime is parsed with Long.valueOf and formatted as yyyy-MM-dd HH:mm:ss.
        tv_createtime.setText(TimeUtils.transferLongToDate("yyyy-MM-dd HH:mm:ss", Long.valueOf(orderDetailBean.getCreateTime())));
        tv_orderNo.setText(orderDetailBean.getOrderNumber());
        tv_total_amount.setText("￥" + orderDetailBean.getAmount());
        tv_post.setText("￥" + orderDetailBean.getExpressPrice() + "");
        // The goods subtotal is amount minus shipping: an amount of 120 with express 10 shows
        // ￥110.
        tv_total_price.setText("￥" + (orderDetailBean.getAmount() - orderDetailBean.getExpressPrice()));
        // Status 2 sets only the status text, so the buttons keep their layout labels. A status
        // with no case here leaves both the status text and the buttons unchanged.
        switch (orderDetailBean.getStatus()) {
            case 2:
                tv_status.setText("待付款");
                break;
            case 3:
                tv_status.setText("待发货");
                btn_left.setText("申请退款");
                btn_right.setText("提醒发货");
                break;
            case 4:
                tv_status.setText("待收货");
                btn_left.setText("申请退款");
                btn_right.setText("确认收货");
                break;
            case 5:
                tv_status.setText("待收货");
                btn_left.setText("申请退款");
                btn_right.setText("确认收货");
                break;
            case 6:
                tv_status.setText("待评价");
                btn_left.setText("删除订单");
                btn_right.setText("评价晒单");
                break;
            case 7:
                tv_status.setText("待评价");
                btn_left.setText("删除订单");
                btn_right.setText("评价晒单");
                break;
            case 8:
                tv_status.setText("已评价");
                btn_left.setVisibility(View.GONE);
                btn_right.setVisibility(View.GONE);
                break;
            case 9:
                tv_status.setText("退款中");
                btn_left.setText("取消退款");
                btn_right.setText("联系客服");
                break;
            case 12:
                tv_status.setText("退款中");
                btn_left.setText("取消退款");
                btn_right.setText("联系客服");
                break;
            case 13:
                tv_status.setText("已关闭");
                btn_left.setVisibility(View.GONE);
                btn_right.setVisibility(View.GONE);
                break;
            case 14:
                tv_status.setText("待发货");
                btn_left.setText("申请退款");
                btn_right.setText("提醒发货");
                break;
        }
        tv_address.setText(orderDetailBean.getRecieverAddress());
        tv_phone.setText(orderDetailBean.getRecieverPhone());
        tv_name.setText(orderDetailBean.getRecieverName());

        // The adapter is built over the order's detail rows. The item click handler in initView
        // reads those rows back through getItem.
        OrderDetailAdapter orderDetailAdapter = new OrderDetailAdapter(OrderDetailActivity.this, orderDetailBean.getDetail(), true);
        listview.setAdapter(orderDetailAdapter);

        // The null check comes before unboxing, so a missing isPaperInvoice counts as no invoice.
        // For a paper invoice, purchaserType 0 shows a personal invoice and hides the title and
        // tax-number rows. Type 1 shows a company invoice with its title and tax number. Any other
        // type leaves the three views unchanged.
        if (orderDetailBean.getIsPaperInvoice() != null && orderDetailBean.getIsPaperInvoice() == 1) {
            if (orderDetailBean.getPurchaserType() == 0) {
                mFapiaoType.setText("发票类型: 纸质个人发票");
                mFapiaoTaitou.setVisibility(View.GONE);
                mFapiaoNashui.setVisibility(View.GONE);
            } else if (orderDetailBean.getPurchaserType() == 1) {
                mFapiaoType.setText("发票类型: 纸质企业发票");
                mFapiaoTaitou.setText("发票抬头: " + orderDetailBean.getInvoiceTitle());
                mFapiaoNashui.setText("纳税人识别号: " + orderDetailBean.getInvoiceIdentityNum());
            }
        } else {
            mFapiaoType.setText("发票类型: 不开发票");
            mFapiaoTaitou.setVisibility(View.GONE);
            mFapiaoNashui.setVisibility(View.GONE);
        }

    }

    /**
     * Builds the status change without sending it; each caller attaches its own success callback
     * through go. order is the order id and s is the new status code.
     */
    private Post updateStatus(String order, String s) {
        return Post.with(mContext).url("http://shop.example:8100/rest/merchantProductApi/updateStatus")
                .put("orderId", order)//订单id
                .putUserId()
                .putToken()
                .put("status", s)
                ;
    }

    @Override
    public void setAmount(double amount) {

    }
}
