/*
 * Shows an order passed in by intent, lets the user pick a delivery address and invoice, and
 * submits the order before handing off to payment. onCreate reads the order, fills the price and
 * item views, and loads the address list, which selects a default address; returning from address
 * management reloads that list. The adapter's setAmount callback keeps the shown totals and the
 * order's amount in step. submitOrder sends that amount plus the delivery fee with the chosen
 * address and invoice fields, then opens payment with the returned order number, and a successful
 * payment closes this screen with RESULT_OK.
 */
package com.obdero.ebk.activity;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.util.Log;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.obdero.ebk.R;
import com.obdero.ebk.adapter.OrderDetailAdapter;
import com.obdero.ebk.entity.Fapiao;
import com.obdero.ebk.entity.MyAdressBean;
import com.obdero.ebk.entity.NetResultBean;
import com.obdero.ebk.entity.OrderDetailBean;
import com.obdero.ebk.entity.OrdersDetailBean;
import com.obdero.ebk.utils.BaseUtils;
import com.obdero.ebk.utils.GsonUtil;
import com.obdero.ebk.utils.Post;
import com.obdero.ebk.view.LoadingView;
import com.obdero.ebk.view.searchview.Search_Listview;
import com.google.gson.Gson;
import com.google.gson.JsonArray;
import com.zhy.http.okhttp.OkHttpUtils;
import com.zhy.http.okhttp.builder.PostFormBuilder;
import com.zhy.http.okhttp.callback.StringCallback;

import java.math.BigDecimal;
import java.util.HashMap;
import java.util.Map;

import okhttp3.Call;

public class OrderConfirmActivity extends EbkBaseActivity implements View.OnClickListener, OrderDetailAdapter.Callback {
    TextView tv_post;
    TextView tv_commit;
    ImageView iv_back;
    /**
     * Address the order ships to; set by getAddressList, cleared when the list comes back empty,
     * and required by submitOrder.
     */
    MyAdressBean myAdressBean;
    Search_Listview listview;
    TextView tv_address;
    TextView tv_phone;
    TextView tv_name;
    TextView tip;
    private OrderDetailAdapter orderDetailAdapter;
    /**
     * address is the prompt shown when no address exists and dfses shows the selected one;
     * getAddressList toggles which is visible, and both open address management.
     */
    RelativeLayout address, dfses;
    private SharedPreferences mSharedPreferences;

    private EditText liuyan;
    private TextView tv_total_amount;

    private TextView tv_total_price;

    /**
     * Order read from the launching intent; setAmount updates its amount, which is read when
     * totals are shown and when the order is sent.
     */
    private OrderDetailBean orderDetailBean;

    public OrderDetailBean getOrderDetailBean() {
        return orderDetailBean;
    }

    public static final String TAG = "OrderConfirmActivity";
    /**
     * Invoice chosen on the invoice screen; null, or a null purchaser type, means no paper
     * invoice.
     */
    private Fapiao mFapiao;
    private int isPaperInvoice = 0;
    @BindView(R.id.type_fapiao)
    TextView mTypeFapiao;

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_order_confirm);
        // Binding here sets mTypeFapiao before any invoice result writes to it; the remaining
        // views are looked up by hand below.
        ButterKnife.bind(this);
        address = findViewById(R.id.rl_address);
        dfses = findViewById(R.id.dfses);
        iv_back = findViewById(R.id.iv_back);
        tv_commit = findViewById(R.id.tv_commit);
        tv_address = findViewById(R.id.tv_address);
        liuyan = findViewById(R.id.liuyan);
        tv_phone = findViewById(R.id.tv_phone);
        tv_name = findViewById(R.id.tv_name);
        listview = findViewById(R.id.listview);
        tv_total_amount = findViewById(R.id.tv_realamount);
        tv_post = findViewById(R.id.tv_post);
        tv_total_price = findViewById(R.id.tv_total_price);
        tip = findViewById(R.id.tip);
        tv_commit.setOnClickListener(this);
        iv_back.setOnClickListener(this);
        address.setOnClickListener(this);
        dfses.setOnClickListener(this);
        // Returning false lets the EditText still handle the touch, so focus, cursor and keyboard
        // behave normally after the hint is cleared.
        liuyan.setOnTouchListener((v, event) -> {
            liuyan.setHint("");
            liuyan.setFocusable(true);
            return false;
        });
        // Expects the extra put by newInstance; initData and getAddressList below both read this
        // bean, so they must run after it.
        orderDetailBean = (OrderDetailBean) getIntent().getSerializableExtra("orderDetailBean");
        Log.d(TAG, "orderDetailBean.getDetail().size(): " + orderDetailBean.getDetail().size());
        tip.setText("共" + orderDetailBean.getDetail().size() + "件商品   合计:");
        initData();
        getAddressList();

    }

    private void initData() {

        tv_post.setText("￥" + orderDetailBean.getExpressPrice());
        // BigDecimal.valueOf goes through the double's shortest decimal text, so an amount of 0.1
        // and a fee of 0.2 show as ￥0.3 rather than 0.30000000000000004; toPlainString keeps the
        // value out of exponent form.
        String price = "￥" + BigDecimal.valueOf(orderDetailBean.getAmount()).add(BigDecimal.valueOf(orderDetailBean.getExpressPrice())).toPlainString();
        tv_total_price.setText(price);
        tv_total_amount.setText(price);
        for (OrdersDetailBean bean : orderDetailBean.getDetail()) {
            Log.d(TAG, "initData: " + bean.toString());
        }
        // The adapter receives this activity as its callback, so amount changes it reports arrive
        // in setAmount.
        orderDetailAdapter = new OrderDetailAdapter(this, orderDetailBean.getDetail());
        listview.setAdapter(orderDetailAdapter);
    }


    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.iv_back:
                finish();
                break;
            case R.id.tv_commit:
                submitOrder();
                break;
            case R.id.rl_address:
                // Both address views use request code 12, and onActivityResult reloads the list
                // for that code whatever the result, so changes made there show up on return.
                startActivityForResult(AdressManageActivity.newInstance(this), 12);
                break;
            case R.id.dfses:
                // Opens the same screen as above, with an extra boolean under the key aaaaaaa set
                // to true.
                startActivityForResult(AdressManageActivity.newInstance(this).putExtra("aaaaaaa", true), 12);
                break;
        }

    }

    private final int FAPIAO_REQUEST_CODE = 135;
    private static final int REQUEST_CODE_PAY = 11;

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        Log.d(TAG, "onActivityResult: " + requestCode + resultCode);
        // Payment succeeded: RESULT_OK is passed back to whatever opened this screen, and this
        // screen closes.
        if (requestCode == REQUEST_CODE_PAY && resultCode == Activity.RESULT_OK) {
            setResult(Activity.RESULT_OK);
            finish();
        }
        if (requestCode == 12) {
            getAddressList();
        }
        if (requestCode == FAPIAO_REQUEST_CODE && resultCode == Activity.RESULT_OK) {
            // The returned invoice replaces the current choice; a null purchaser type sets the
            // no-invoice label, any other value sets the paper-invoice label.
            mFapiao = (Fapiao) data.getSerializableExtra("fapiao");
            if (mFapiao.getPurchaserType() != null) {
                mTypeFapiao.setText("纸质发票");

            } else {
                mTypeFapiao.setText("不开发票");
            }
        }
    }

    @OnClick(R.id.add_fapiao)
    public void onViewClicked() {
        // With no choice yet, or a no-invoice choice, the invoice screen opens empty; otherwise
        // the current invoice is passed along so it can be edited.
        if (mFapiao == null) {
            startActivityForResult(FapiaoActivity.newInstance(mContext), FAPIAO_REQUEST_CODE);
        } else if (mFapiao.getPurchaserType() == null) {
            startActivityForResult(FapiaoActivity.newInstance(mContext), FAPIAO_REQUEST_CODE);
        } else {
            startActivityForResult(FapiaoActivity.newInstance(mContext).putExtra("fapiao", mFapiao), FAPIAO_REQUEST_CODE);
        }
    }

    private String ids = "";

    class id {
        final String id;

        public id(String s) {
            id = s;
        }
    }


    private void submitOrder() {
        for (int i = 0; i < orderDetailBean.getDetail().size(); i++) {
        }
        // An address is required; without one, a toast asks for it and nothing is sent.
        if (myAdressBean == null) {
            Toast.makeText(mContext, "请选择地址", Toast.LENGTH_SHORT).show();
            return;
        }
        LoadingView loadingView = new LoadingView(this);
        loadingView.show();
        // amount is the payable total of goods plus delivery fee, while originalPrice is the goods
        // amount alone. With amount 30 and fee 8 they are "38" and "30.0", since the double is
        // concatenated directly. detail is the item list as JSON.
        Post post = Post.with(this)
                .put("amount", BigDecimal.valueOf(orderDetailBean.getAmount()).add(BigDecimal.valueOf(orderDetailBean.getExpressPrice())).toPlainString())
                .put("addressId", myAdressBean.getId())
                .put("detail", new Gson().toJson(orderDetailBean.getDetail()))
                .put("originalPrice", "" + orderDetailBean.getAmount())
                .putUserId()
                .putToken()
                .url("http://shop.example:8100/rest/merchantProductApi/submitOrder");
        // No invoice, or a null purchaser type, sends isPaperInvoice 0. Otherwise it sends 1 with
        // the remark, plus purchaserType 0 alone, or purchaserType 1 with title and identity
        // number; any other type sends neither field.
        if (mFapiao != null) {
            if (mFapiao.getPurchaserType() != null) {
                post.put("isPaperInvoice", "1");
                post.put("invoiceRemark", mFapiao.getInvoiceRemark());
                if (mFapiao.getPurchaserType().intValue() == 0) {
                    post.put("purchaserType", "0");
                } else if (mFapiao.getPurchaserType().intValue() == 1) {
                    post.put("purchaserType", "1")
                            .put("invoiceTitle", mFapiao.getInvoiceTitle())
                            .put("invoiceIdentityNum", mFapiao.getInvoiceIdentityNum());
                }
            } else {
                post.put("isPaperInvoice", "0");
            }
        } else {
            post.put("isPaperInvoice", "0");
        }
        // The response is read as an OrderDetailBean only for its order number. The amount for
        // payment is parsed back from the shown total, so "￥38" becomes 38.0, matching what was
        // sent because initData and setAmount write that same text.
        post.go(loadingView, element -> {
            OrderDetailBean bean = new Gson().fromJson(element, OrderDetailBean.class);
            Intent intent = new Intent(this, PayActivity.class);
            intent.putExtra("action_pay_ebk", "action_product_pay");
            intent.putExtra("amount", Double.valueOf(tv_total_amount.getText().toString().trim().replace("￥", "")));
            intent.putExtra("orderNumber", bean.getOrderNumber());
            // The result for this request code is handled in onActivityResult, which closes this
            // screen on RESULT_OK.
            startActivityForResult(intent, REQUEST_CODE_PAY);
        });

    }

    /**
     * 获取地址列表
     */
    private void getAddressList() {
        final LoadingView loadingView = new LoadingView(this);
        // Credentials come from the "longs" preferences, and missing values are sent as empty
        // strings; only the first page of addresses is requested.
        mSharedPreferences = BaseUtils.getInstance().getSpInstance(mContext, "longs");
        loadingView.show();
        Map<String, String> map = new HashMap<String, String>();
        map.put("userId", mSharedPreferences.getString("userid", ""));
        map.put("token", mSharedPreferences.getString("token", ""));
        map.put("page", "1");
        ((PostFormBuilder) OkHttpUtils.post().url("http://shop.example:8100/rest/address/list")).params(map).build()
                .execute(new StringCallback() {
                    @Override
                    public void onError(Call call, Exception e, int i) {
                        // On a network error only the loading view is closed; the current address
                        // and views stay as they were.
                        loadingView.cancel();
                    }

                    @Override
                    public void onResponse(String response, int i) {
                        loadingView.cancel();
                        try {
                            NetResultBean resultBean = GsonUtil.parseJsonWithGson(response.toString(), NetResultBean.class);
                            if (resultBean.isSuccess()) {
                                JsonArray data = resultBean.getData().getAsJsonArray();
                                boolean aa = false;
                                // Every entry flagged "1" as default becomes the selection, so
                                // when there are several the last one wins.
                                for (int a = 0; a < data.size(); a++) {
                                    MyAdressBean myAdressBean = new Gson().fromJson(data.get(a), MyAdressBean.class);
                                    if (myAdressBean.getIsDefault().equals("1")) {
                                        OrderConfirmActivity.this.myAdressBean = myAdressBean;
                                        tv_address.setText(OrderConfirmActivity.this.myAdressBean.getCity() + " " + OrderConfirmActivity.this.myAdressBean.getAddress());
                                        tv_phone.setText(OrderConfirmActivity.this.myAdressBean.getRecievePhone());
                                        tv_name.setText(OrderConfirmActivity.this.myAdressBean.getRevieveName());
                                        aa = true;
                                    }
                                }
                                // With no default in a non-empty list, the first address is used.
                                if (!aa && data.size() > 0) {
                                    myAdressBean = new Gson().fromJson(data.get(0), MyAdressBean.class);
                                    tv_address.setText(OrderConfirmActivity.this.myAdressBean.getCity() + " " + OrderConfirmActivity.this.myAdressBean.getAddress());
                                    tv_phone.setText(OrderConfirmActivity.this.myAdressBean.getRecievePhone());
                                    tv_name.setText(OrderConfirmActivity.this.myAdressBean.getRevieveName());
                                }

                                // A non-empty list shows the address details and hides the add
                                // prompt; an empty list clears the selection, so submitOrder
                                // refuses to send.
                                if (data.size() > 0) {
                                    address.setVisibility(View.GONE);
                                    dfses.setVisibility(View.VISIBLE);
                                } else {
                                    myAdressBean = null;
                                    dfses.setVisibility(View.GONE);
                                    address.setVisibility(View.VISIBLE);
                                }


                            } else {
                                // An unsuccessful result shows the add prompt but keeps any
                                // address already selected.
                                dfses.setVisibility(View.GONE);
                                address.setVisibility(View.VISIBLE);
                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                });
    }

    /**
     * Builds the launch intent; the bean must be Serializable because onCreate reads it with
     * getSerializableExtra.
     */
    public static Intent newInstance(Context context, OrderDetailBean orderDetailBean) {
        Intent intent = new Intent(context, OrderConfirmActivity.class);
        intent.putExtra("orderDetailBean", orderDetailBean);
        return intent;
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        Log.d(TAG, "onDestroy: ");

    }

    @Override
    public void setAmount(double amount) {
        // Recomputes the totals as fee plus the new goods amount, so a fee of 8 and an amount of
        // 45.5 give ￥53.5. It also stores the amount so that submitOrder sends it.
        String price = "￥" + BigDecimal.valueOf(orderDetailBean.getExpressPrice()).add(BigDecimal.valueOf(amount)).toPlainString();
        tv_total_price.setText(price);
        tv_total_amount.setText(price);
        orderDetailBean.setAmount(amount);
    }
}
