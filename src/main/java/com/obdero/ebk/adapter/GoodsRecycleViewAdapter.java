/*
 * Feeds GoodsBean products to a RecyclerView in a list or grid row layout chosen once by the
 * constructor flag, and opens a detail screen when a row is tapped. onCreateViewHolder picks the
 * layout. The ViewHolder finds the image, name and two price views and registers itself as the
 * row's click listener. onBindViewHolder fills those views from the product at the position. On a
 * tap, the holder reads its current adapter position and sends that product to GoodsDetailActivity
 * under the "Product" key.
 */
package com.obdero.ebk.adapter;

import android.content.Context;
import android.content.Intent;
import android.graphics.Paint;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.obdero.ebk.R;
import com.obdero.ebk.activity.GoodsDetailActivity;
import com.obdero.ebk.activity.MyApplication;
import com.obdero.ebk.entity.GoodsBean;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.io.Serializable;
import java.util.List;

public class GoodsRecycleViewAdapter extends RecyclerView.Adapter<GoodsRecycleViewAdapter.ViewHolder> {
    private Context mContext;
    private List<GoodsBean> list;
    /**
     * Set only by the constructor; switching between list and grid layouts takes a new adapter.
     */
    private boolean isGridView;

    public GoodsRecycleViewAdapter(Context context, List<GoodsBean> list, boolean isGridView) {
        this.mContext = context;
        this.list = list;
        this.isGridView = isGridView;
    }

    public void setList(List<GoodsBean> list) {
        this.list = list;
        notifyDataSetChanged();
    }

    public void addList(List<GoodsBean> list) {
        // Appends into the current list object in place, so that list must be non-null and
        // mutable.
        this.list.addAll(list);
        notifyDataSetChanged();
    }

    /**
     * Returns the live backing list, so edits made through it change what is shown without any
     * notify call.
     */
    public List<GoodsBean> getList(){
        return list;
    }


    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view;
        // Both layouts must contain iv_image, tv_goods_name, tv_real_price and tv_orgin_price,
        // because the ViewHolder looks each one up by those ids.
        if (!isGridView) {
            view = LayoutInflater.from(mContext).inflate(R.layout.item_shop_recommend, null);
        } else {
            view = LayoutInflater.from(mContext).inflate(R.layout.item_gv_shop_recommend, null);
        }
        return new ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, int position) {
        GoodsBean goodsBean = list.get(position);
        ImageLoader.getInstance().displayImage(goodsBean.getProductImage(), holder.iv_image, MyApplication.options);
        holder.tv_goods_name.setText(goodsBean.getProductName());
        holder.tv_real_price.setText("￥" + goodsBean.getProductRealPrice());
        holder.tv_orgin_price.setPaintFlags(Paint.STRIKE_THRU_TEXT_FLAG | Paint.ANTI_ALIAS_FLAG);
        holder.tv_orgin_price.setText("￥" + goodsBean.getProductOriginalPrice());
    }

    @Override
    public int getItemCount() {
        return list == null ? 0 : list.size();
    }

    @Override
    public long getItemId(int position) {
        // The id is just the position, so it follows the slot rather than the product when items
        // move.
        return position;
    }

    class ViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {
        private ImageView iv_image;
        private TextView tv_goods_name;
        private TextView tv_real_price;
        private TextView tv_orgin_price;

        public ViewHolder(View view) {
            super(view);
            iv_image = (ImageView) view.findViewById(R.id.iv_image);
            tv_goods_name = (TextView) view.findViewById(R.id.tv_goods_name);
            tv_real_price = (TextView) view.findViewById(R.id.tv_real_price);
            tv_orgin_price = (TextView) view.findViewById(R.id.tv_orgin_price);
            view.setOnClickListener(this);
        }

        @Override
        public void onClick(View v) {
            // NO_POSITION means the holder is no longer bound to an item, for example just after a
            // data change, so the tap is ignored rather than indexing the list with -1.
            int position = getAdapterPosition();
            if (position == RecyclerView.NO_POSITION) {
                return;
            }
            Intent intent = new Intent(mContext, GoodsDetailActivity.class);
            // The cast selects the Serializable overload of putExtra, and the product is read from
            // the list at tap time, not at bind time.
            intent.putExtra("Product", (Serializable) list.get(position));
            mContext.startActivity(intent);
        }
    }
}
