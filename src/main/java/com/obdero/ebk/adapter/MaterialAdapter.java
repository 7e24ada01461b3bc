/*
 * Feeds a RecyclerView with one row per material order, and each row reads only the first entry of
 * the order's detail list for its title, real price and head image. Rows are inflated from
 * list_item_material_order. MyViewHolder looks up the four views once, so binding only sets text
 * and images. A tap goes through UserUtil.checkLogin, and its callback starts
 * NewMaterialDetailActivity with that first entry's material id under the "MaterialID" extra.
 */
package com.obdero.ebk.adapter;

import android.content.Context;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.obdero.ebk.R;
import com.obdero.ebk.activity.NewMaterialDetailActivity;
import com.obdero.ebk.entity.MaterialOrder;
import com.obdero.ebk.utils.UserUtil;

import java.util.List;

public class MaterialAdapter extends RecyclerView.Adapter<MaterialAdapter.MyViewHolder> {

    private Context mContext;
    private List<MaterialOrder> mOrders;

    public MaterialAdapter(Context context, List<MaterialOrder> mData2) {
        mContext = context;
        mOrders = mData2;
    }

    @Override
    public MyViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new MyViewHolder(LayoutInflater.from(mContext).inflate(R.layout.list_item_material_order, parent, false));
    }

    @Override
    public void onBindViewHolder(MyViewHolder holder, final int position) {
        // Each order needs at least one detail entry, because an empty detail list makes get(0)
        // throw an IndexOutOfBoundsException here.
        final MaterialOrder order = mOrders.get(position);
        holder.name.setText(order.getDetail().get(0).getMateriasTitle());
        // Appending an empty string turns the price into text, so setText gets a CharSequence
        // rather than a number that would be read as a resource id.
        holder.price.setText(order.getDetail().get(0).getRealPrice() + "");
        Glide.with(mContext).load(order.getDetail().get(0).getMateriasHeadImg())
                .centerCrop()
                .into(holder.mImageView);
        // Every row shows the same fixed status text, whatever the order holds.
        holder.status.setText("已支付");

        holder.itemView.setOnClickListener(view1 ->
                UserUtil.checkLogin(mContext, () ->
                        mContext.startActivity(new Intent(mContext, NewMaterialDetailActivity.class)
                                .addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
                                .putExtra("MaterialID", order.getDetail().get(0).getMateriasId()))));
    }

    @Override
    public int getItemCount() {
        return mOrders.size();
    }

    class MyViewHolder extends RecyclerView.ViewHolder {
        ImageView mImageView;
        TextView name;
        TextView price;
        TextView status;

        public MyViewHolder(View view) {
            super(view);
            mImageView = (ImageView) view.findViewById(R.id.image);
            name = (TextView) view.findViewById(R.id.name);
            price = (TextView) view.findViewById(R.id.price);
            status = (TextView) view.findViewById(R.id.status);
        }
    }
}
