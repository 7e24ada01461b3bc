/*
 * A shopping cart screen. It loads the cart rows, lets ShopCarAdapter track which rows are
 * selected and their total, swaps between a checkout bar and an edit/delete bar, and starts
 * checkout. The adapter reports back through setAmount and noResult. settlement builds an order
 * from the selected rows, fetches shipping for their distinct product ids, then opens order
 * confirmation for a result. On RESULT_OK the cart rows just ordered are deleted, and the screen
 * restarts itself to reload.
 */
package com.obdero.ebk.activity;

import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.obdero.ebk.R;
import com.obdero.ebk.adapter.ShopCarAdapter;
import com.obdero.ebk.entity.OrderDetailBean;
import com.obdero.ebk.entity.OrdersDetailBean;
import com.obdero.ebk.entity.ShopCarBean;
import com.obdero.ebk.utils.Post;
import com.google.gson.Gson;
import com.google.gson.JsonArray;

import java.util.ArrayList;
import java.util.List;

public class MyShopCarActivity extends EbkBaseActivity implements View.OnClickListener, ShopCarAdapter.CallBack {
    public static final String TAG="MyShopCarActivity";
    private TextView tv_title;
    private ImageView iv_back;
    private ListView listview;
    private TextView action;
    private LinearLayout bottom;
    private LinearLayout bottom2;
    private CheckBox cb_all;
    private CheckBox cb_all2;
    private TextView tv_all_amount;
    private TextView tv_settlement;
    private TextView delete;
    private LinearLayout ll_all_select;
    private ShopCarAdapter shopCarAdapter;
    /**
     * 0 means normal mode and 1 means edit mode; edit flips it and forwards it to the adapter.
     */
    private int ACTION_KEY=0;
    private boolean isAllSelect;
    /**
     * The latest selected total reported by the adapter; settlement only proceeds when it is above
     * zero.
     */
    private double amount=0;
    /**
     * JSON list of cart-row ids that settlement builds and deleteShopCar sends after confirmation,
     * e.g. rows 5 and 9 give [{"id":"5"},{"id":"9"}].
     */
    private String ids="";
    @BindView(R.id.no_result)
    RelativeLayout mNoResult;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_my_shop_car);
        ButterKnife.bind(this);
        tv_title = (TextView) findViewById(R.id.tv_title);
        iv_back = (ImageView) findViewById(R.id.iv_back);
        listview = (ListView) findViewById(R.id.listview);
        delete = (TextView) findViewById(R.id.tv_delete);
        bottom = (LinearLayout) findViewById(R.id.bottom);
        bottom2 = (LinearLayout) findViewById(R.id.bottom2);
        ll_all_select = (LinearLayout) findViewById(R.id.ll_all_select);
        cb_all = (CheckBox) findViewById(R.id.cb_all);
        cb_all2 = (CheckBox) findViewById(R.id.cb_all2);
        tv_all_amount = (TextView) findViewById(R.id.tv_all_amount);
        tv_settlement = (TextView) findViewById(R.id.tv_settlement);
        action = (TextView) findViewById(R.id.action);
        tv_title.setText("我的购物车");

        iv_back.setOnClickListener(this);
        tv_settlement.setOnClickListener(this);
        cb_all.setOnClickListener(this);
        action.setOnClickListener(this);
        delete.setOnClickListener(this);
        shopCarList();
        onCheckedListenner();
    }

    /**
     * The two select-all boxes sit in the two bottom bars, and either one pushes its checked state
     * into the adapter once it exists.
     */
    private void onCheckedListenner() {
        cb_all.setOnCheckedChangeListener((buttonView, isChecked) -> {
            if (shopCarAdapter!=null){
                shopCarAdapter.initData(isChecked);
            }
        });

        cb_all2.setOnCheckedChangeListener((buttonView, isChecked) -> {
            if (shopCarAdapter!=null){
                shopCarAdapter.initData(isChecked);
            }
        });
    }

    @Override
    public void noResult() {
        mNoResult.setVisibility(View.VISIBLE);
        listview.setVisibility(View.GONE);
    }

    /**
     * Sends the user id and token. A non-empty array becomes beans for setData, while an empty
     * array or a failure shows the no-result view.
     */
    private void shopCarList() {
        Post.with(mContext)
                .url("http://api.shop-backend.example:8100/rest/merchantProductApi/ShopCarList")
                .putUserId()
                .putToken()
                .go(array -> {
                    Log.d(TAG, "购物车: " + array.toString());
                    final JsonArray asJsonArray = array.getAsJsonArray();
                    if (asJsonArray.size() > 0) {
                        List<ShopCarBean> list = new ArrayList<>();
                        for (int i=0;i<asJsonArray.size();i++) {
                            list.add(new Gson().fromJson(asJsonArray.get(i), ShopCarBean.class));
                        }
                        setData(list);
                    }else{
                        mNoResult.setVisibility(View.VISIBLE);
                        listview.setVisibility(View.GONE);
                    }
                },(Post.fialedInterface) s->{
                    mNoResult.setVisibility(View.VISIBLE);
                    listview.setVisibility(View.GONE);
                });

    }

    /**
     * The adapter is created only on the first call; later calls keep the existing adapter and its
     * rows.
     */
    private void setData(List<ShopCarBean> shopCarList) {
        if (shopCarAdapter == null) {
            shopCarAdapter = new ShopCarAdapter(this, shopCarList);
            listview.setAdapter(shopCarAdapter);
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.iv_back:
                finish();
                break;
            case R.id.tv_delete:
                //删除
                shopCarAdapter.delete();
                break;
            case R.id.action:
                //编辑
                edit();
                break;
            case R.id.tv_settlement:
                //结算
                settlement();
                break;
        }
    }

    /**
     * Needs an adapter, since it reads getSelectShop; the order's item list, the delete list and
     * the product ids all come from the same selected rows.
     */
    private void settlement() {

        Log.d(TAG, "amount: "+amount);
        if (amount>0){
            OrderDetailBean bean = new OrderDetailBean();
            List<ShopCarBean> list_project=shopCarAdapter.getSelectShop();
            List<OrdersDetailBean> list = new ArrayList<>();
            Log.d(TAG, "settlement: "+list_project.size());
            List<deleteBean>list_delete=new ArrayList<>();
            for (ShopCarBean shopCarBean:list_project){
                OrdersDetailBean orderDetailBean= new OrdersDetailBean();
                orderDetailBean.setSpecificationGroup(shopCarBean.getSpecificationGroup());
                orderDetailBean.setProductId(""+shopCarBean.getProductId());
                orderDetailBean.setProductImg(shopCarBean.getImage());
                orderDetailBean.setProductName(shopCarBean.getProductName());
                orderDetailBean.setProductPrice(""+shopCarBean.getPrice());
                orderDetailBean.setProductNum(""+shopCarBean.getProductNum());
                // The cart-row id goes to the delete list, while the product id goes to the order
                // line.
                list_delete.add(new deleteBean(""+shopCarBean.getId()));
                list.add(orderDetailBean);
            }

            // Stores to the field; the local ids declared below shadows it, so the field keeps
            // this delete JSON for deleteShopCar.
            ids=new Gson().toJson(list_delete);
            Log.d(TAG, "settlement: "+list.size());
            bean.setDetail(list);
            bean.setAmount(amount);

            List<Integer>productId=new ArrayList<>();

            // Collects distinct product ids in the order first seen, e.g. products 3, 7, 3 give
            // [3, 7].
            for (ShopCarBean shopCarBean:list_project){
                if (!productId.contains(shopCarBean.getProductId()))
                productId.add(shopCarBean.getProductId());
            }
            String ids="[";
            for (int id:productId){

                ids+=id+",";
            }
            // Cuts the trailing comma before closing, so "[3,7," becomes "[3,7" and then "[3,7]".
            ids=ids.substring(0,ids.lastIndexOf(","));
            ids+="]";
            Log.d("Ssssssssssssss", "获取邮费:"+ids);
            Post.with(mContext)
                    .url("http://api.shop-backend.example:8100/rest/merchantProductApi/express_price")
                    .put("productIds",ids)
                    .go(s->{
                        Log.d("Ssssssssssssss", "获取邮费: " + s.toString());
                        // Request code 0 here must match the check in onActivityResult.
                        bean.setExpressPrice(new Gson().fromJson(s.toString(),ExpressPrice.class).express_price);
                        startActivityForResult(OrderConfirmActivity.newInstance(MyShopCarActivity.this, bean), 0);
                    },(Post.fialedInterface) s->{
                        Toast.makeText(this, s, Toast.LENGTH_SHORT).show();
                    });
        }else{
            Toast.makeText(mContext, "请选择商品", Toast.LENGTH_SHORT).show();
        }

    }

    /**
     * Does nothing until the cart has loaded and the adapter exists.
     */
    private void edit() {
        if (shopCarAdapter == null) {
            return;
        }
        if (ACTION_KEY == 0) {
            action.setText("完成");
            ACTION_KEY = 1;
            shopCarAdapter.setACTION(ACTION_KEY);
            bottom.setVisibility(View.GONE);
            bottom2.setVisibility(View.VISIBLE);
        } else {
            action.setText("编辑");
            ACTION_KEY = 0;
            bottom.setVisibility(View.VISIBLE);
            shopCarAdapter.setACTION(ACTION_KEY);
            bottom2.setVisibility(View.GONE);
        }

    }

    /**
     * Called by the adapter. A double prints as Java renders it, so 10 shows as "10.0" and 12.5 as
     * "12.5".
     */
    @Override
    public void setAmount(double amount) {
        this.amount = amount;
        tv_all_amount.setText("合计：￥"+this.amount);
    }
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only a confirmed order, meaning request 0 returning RESULT_OK, clears the ordered rows
        // from the cart.
        if (requestCode==0&& resultCode==RESULT_OK){
            deleteShopCar();

        }
    }

    /**
     * On success it relaunches this activity and finishes the current one, so the cart reloads
     * from the server.
     */
    private void deleteShopCar() {
        Post.with(mContext)
                .url("http://api.shop-backend.example:8100/rest/merchantProductApi/deleteShopCar")
                .put("ids",ids)
                .putUserId()
                .go(s -> {
                    startActivity(new Intent(mContext,MyShopCarActivity.class));
                    finish();
                });
    }

    /**
     * Shape of the shipping-cost response, filled by Gson from its express_price field.
     */
    private class ExpressPrice {
        final double express_price;
        public ExpressPrice(double express_price) {
            this.express_price = express_price;
        }
    }

    /**
     * One entry of the ids JSON; its single id field is the cart-row id as a string.
     */
    class deleteBean{
        final String id;
        public deleteBean(String id) {
            this.id = id;
        }
    }
}
