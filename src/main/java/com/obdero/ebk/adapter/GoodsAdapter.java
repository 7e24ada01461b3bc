/*
 * Adapts GoodsBean products to rows of item_shop_recommend, each with a picture, a name, a current
 * price and a struck-through original price. getView inflates a row and caches its four child
 * views in a ViewHolder tagged on the row. When the list hands back a recycled view, it reuses
 * that holder. Every bind refills all four views, so nothing from a previously shown product is
 * left. setList replaces the backing list and addList appends to it, each followed by a redraw.
 */
package com.obdero.ebk.adapter;

import android.content.Context;
import android.graphics.Paint;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.obdero.ebk.R;
import com.obdero.ebk.activity.MyApplication;
import com.obdero.ebk.entity.GoodsBean;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.List;

public class GoodsAdapter extends android.widget.BaseAdapter {
    private Context mContext;
    private List<GoodsBean> list;

    public GoodsAdapter(Context context, List<GoodsBean> list) {
        this.mContext = context;
        this.list = list;
    }

    public void setList(List<GoodsBean> list) {
        this.list = list;
        notifyDataSetChanged();
    }

    public void addList(List<GoodsBean> list) {
        // Needs a non-null, mutable current list; getCount accepts null but this call does not.
        this.list.addAll(list);
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        // A null list shows as empty instead of throwing.
        return list == null ? 0 : list.size();
    }

    @Override
    public GoodsBean getItem(int position) {
        return list.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder viewHolder = null;
        View view = null;
        if (convertView == null) {
            viewHolder = new ViewHolder();
            view = LayoutInflater.from(mContext).inflate(R.layout.item_shop_recommend, null);
            viewHolder.iv_image = (ImageView) view.findViewById(R.id.iv_image);
            viewHolder.tv_goods_name = (TextView) view.findViewById(R.id.tv_goods_name);
            viewHolder.tv_real_price = (TextView) view.findViewById(R.id.tv_real_price);
            viewHolder.tv_orgin_price = (TextView) view.findViewById(R.id.tv_orgin_price);
            // Tagging the holder lets the recycled-view branch recover the child views without
            // repeating the findViewById lookups.
            view.setTag(viewHolder);
        } else {
            viewHolder = (ViewHolder) convertView.getTag();
            view = convertView;
        }
        GoodsBean goodsBean = getItem(position);
        ImageLoader.getInstance().displayImage(goodsBean.getProductImage(), viewHolder.iv_image, MyApplication.options);
        viewHolder.tv_goods_name.setText(goodsBean.getProductName());
        // The price is joined to the ￥ sign by string concatenation, so it appears in the getter's
        // default string form with no extra formatting.
        viewHolder.tv_real_price.setText("￥" + goodsBean.getProductRealPrice());
        // Assigning the flags replaces the view's paint flags with exactly strikethrough plus
        // anti-aliasing, which draws the original price crossed out.
        viewHolder.tv_orgin_price.setPaintFlags(Paint.STRIKE_THRU_TEXT_FLAG | Paint.ANTI_ALIAS_FLAG);
        viewHolder.tv_orgin_price.setText("￥" + goodsBean.getProductOriginalPrice());
        return view;
    }

    class ViewHolder {
        private ImageView iv_image;
        private TextView tv_goods_name;
        private TextView tv_real_price;
        private TextView tv_orgin_price;
    }
}
