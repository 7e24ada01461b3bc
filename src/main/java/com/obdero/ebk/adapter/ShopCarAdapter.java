/*
 * Backs the shopping cart list: each ShopCarBean is a row with image, name, price, a quantity
 * control and a check box. The price times quantity of the checked rows is summed and pushed to
 * the hosting Context through CallBack.setAmount after every redraw and after relevant edits.
 * ACTION switches between normal mode, where checking a row updates the total, and edit mode,
 * where delete removes the checked rows and sends their ids to the server. Tapping the image or
 * name opens the product detail screen.
 */
package com.obdero.ebk.adapter;

import android.content.Context;
import android.content.Intent;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.TextView;

import com.obdero.ebk.R;
import com.obdero.ebk.activity.GoodsDetailActivity;
import com.obdero.ebk.activity.MyApplication;
import com.obdero.ebk.entity.GoodsBean;
import com.obdero.ebk.entity.ShopCarBean;
import com.obdero.ebk.utils.Post;
import com.obdero.ebk.view.AmountView;
import com.google.gson.Gson;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class ShopCarAdapter extends android.widget.BaseAdapter {

    /**
     * ACTION为0：普通状态，勾选商品时重新计算总价
     * ACTION为1：编辑状态，delete()会删除选中的商品
     */
    private int ACTION = 0;
    private Map<Integer, Boolean> isSelected; //选中的条目的map
    private Context mContext;
    private List<ShopCarBean> list;
    public List<ShopCarBean> selectShop = new ArrayList<ShopCarBean>();//选中的商品
    private CallBack mCallBack;
    public static final String TAG = "ShopCarAdapter";

    public ShopCarAdapter(Context pContext, List<ShopCarBean> list) {
        isSelected = new HashMap<Integer, Boolean>();
        this.mContext = pContext;
        this.list = list;
        // mCallBack must be set before initData, because initData ends in notifyDataSetChanged,
        // which calls mCallBack.setAmount; a Context that does not implement CallBack fails this
        // cast with ClassCastException.
        this.mCallBack = (CallBack) mContext;
        initData(false);
    }

    /**
     * 设置编辑的状态
     *
     * @param index
     */
    public void setACTION(int index) {
        // Every check box is cleared whenever the mode changes, so the new mode starts with
        // nothing selected, and the notify call pushes a total of 0 to the host.
        for (ShopCarBean bean : list) {
            bean.setChecked(false);
        }
        notifyDataSetChanged();
        ACTION = index;
    }

    public void initData(boolean flag) {
        for (int i = 0; i < list.size(); i++) {
            list.get(i).setChecked(flag);
        }
        notifyDataSetChanged();
    }

    public void setList(List<ShopCarBean> pList) {
        list = pList;
        this.notifyDataSetChanged();
    }

    public void addList(List<ShopCarBean> pList) {
        list.addAll(pList);
        this.notifyDataSetChanged();
    }


    @Override
    public int getCount() {
        return list == null ? 0 : list.size();
    }

    @Override
    public ShopCarBean getItem(int position) {
        return list.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // A new row is inflated on every call and convertView is not reused, so each row's
        // listeners are bound only to the bean at this position.
        ViewHolder sh = new ViewHolder();
        convertView = LayoutInflater.from(mContext).inflate(R.layout.item_shop_car, null);
        sh.iv_image = (ImageView) convertView.findViewById(R.id.iv_image);
        sh.tv_goods_name = (TextView) convertView.findViewById(R.id.tv_goods_name);
        sh.tv_real_price = (TextView) convertView.findViewById(R.id.tv_real_price);
        sh.tv_num = (AmountView) convertView.findViewById(R.id.tv_num);
        sh.cb_select = (CheckBox) convertView.findViewById(R.id.cb_select);
        convertView.setTag(sh);

        ShopCarBean bean = list.get(position);
        ImageLoader.getInstance().displayImage(bean.getImage(), sh.iv_image, MyApplication.options);
        sh.cb_select.setChecked(bean.isChecked());
        sh.tv_goods_name.setText(bean.getProductName());
        sh.tv_real_price.setText("￥" + bean.getPrice());
        sh.tv_num.setAmount(bean.getProductNum());
        // A quantity change updates the bean and recomputes the total only when that item is
        // checked, since unchecked items do not count toward it.
        sh.tv_num.setOnAmountChangeListener((view, integer) -> {
            bean.setProductNum(integer);
            if (bean.isChecked())
                mCallBack.setAmount(total());
        });
        // In edit mode (ACTION 1), checking only marks the item for delete and the total is left
        // as it is.
        sh.cb_select.setOnCheckedChangeListener((compoundButton, b) -> {
            bean.setChecked(b);
            if (ACTION == 0)
                mCallBack.setAmount(total());
        });
        sh.iv_image.setOnClickListener(v -> {
            // The detail screen receives a GoodsBean that carries only the product id of the item
            // at this position.
            GoodsBean good = new GoodsBean();
            good.setProductId(list.get(position).getProductId());
            mContext.startActivity(new Intent(mContext, GoodsDetailActivity.class).putExtra("Product", good));
        });
        sh.tv_goods_name.setOnClickListener(v -> {
            GoodsBean good = new GoodsBean();
            good.setProductId(list.get(position).getProductId());
            mContext.startActivity(new Intent(mContext, GoodsDetailActivity.class).putExtra("Product", good));
        });
        // 返回


        return convertView;
    }

    /**
     * Builds a new list of the items that are checked at call time, in list order; the public
     * selectShop field is not consulted.
     */
    public List<ShopCarBean> getSelectShop() {
        List<ShopCarBean> selectShop = new ArrayList<>();
        for (ShopCarBean bean : list) {
            if (bean.isChecked()) {
                selectShop.add(bean);
            }
        }
        return selectShop;
    }

    public void setSelectShop(List<ShopCarBean> pSelectShop) {
        selectShop = pSelectShop;
    }

    /**
     * Sums price × quantity over the checked items with BigDecimal, e.g. one item at 12.5 × 3 and
     * one at 4.0 × 2 give 45.5; with nothing checked it returns 0.
     */
    private double total() {
        BigDecimal sum = BigDecimal.ZERO;
        for (ShopCarBean bean : list) {
            if (bean.isChecked()) {
                sum = sum.add(BigDecimal.valueOf(bean.getPrice()).multiply(BigDecimal.valueOf(bean.getProductNum())));
            }
        }
        return sum.doubleValue();
    }

    /**
     * Every redraw, including those from setList, addList, setACTION and delete, also pushes the
     * new total to the host.
     */
    @Override
    public void notifyDataSetChanged() {
        super.notifyDataSetChanged();
        mCallBack.setAmount(total());
    }

    /**
     * 删除操作：编辑状态下删除选中的商品并通知服务器
     */
    public void delete() {
        if (ACTION == 1) {
            List<deleteBean> deleteIds = new ArrayList<>();
            List<ShopCarBean> remove = new ArrayList<>();
            for (int i = 0; i < list.size(); i++) {
                if (list.get(i).isChecked()) {
                    Log.d(TAG, "delete: " + i);
                    deleteIds.add(new deleteBean(list.get(i).getId() + ""));
                    remove.add(list.get(i));
                }
            }
            // Checked items are collected first and removed after the loop, so the indices stay
            // valid while iterating.
            list.removeAll(remove);
            // The server is called only when at least one item was removed; the ids go as a JSON
            // array such as [{"id":"5"},{"id":"9"}].
            if (deleteIds.size() > 0)
                deleteShopCar(new Gson().toJson(deleteIds));
            Log.d(TAG, "delete: " + new Gson().toJson(deleteIds));
        }
        // noResult tells the host that the cart has no items left.
        if (list.size() == 0)
            mCallBack.noResult();
        notifyDataSetChanged();
    }

    private void deleteShopCar(String ids) {
        // Sends the ids together with the current user id; the reply is only logged, and the local
        // list has already changed whatever the outcome.
        Post.with(mContext).url("http://shop.example:8100/rest/merchantProductApi/deleteShopCar")
                .put("ids", ids).putUserId()
                .go(result -> Log.d(TAG, "deleteShopCar: " + result));
    }

    public class deleteBean {
        final String id;

        public deleteBean(String pId) {
            this.id = pId;
        }
    }

    public interface CallBack {
        void setAmount(double amount);

        void noResult();
    }

    //ui组件
    class ViewHolder {
        //图片
        private ImageView iv_image;
        //商品名称
        private TextView tv_goods_name;
        //价格
        private TextView tv_real_price;
        //数量
        private AmountView tv_num;
        //选择按钮
        private CheckBox cb_select;
    }
}
