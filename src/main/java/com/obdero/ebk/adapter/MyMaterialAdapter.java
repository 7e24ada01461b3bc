/*
 * Binds material items into RecyclerView rows that show a picture, title, download count and
 * price. Rows for the signed-in user's own items also show total income. Ownership is decided by
 * turning the item's user id into text and comparing it to the "userid" value in AppSetting, which
 * defaults to "-1". The same test gates both the income text and the button, which the holder
 * relabels and uses to open MaterialPublishActivity for editing. Tapping the picture, title, price
 * or download text opens NewMaterialDetailActivity with the item id. The list methods change
 * mDataList and call notifyDataSetChanged.
 */
package com.obdero.ebk.adapter;

import android.content.Context;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.obdero.ebk.R;
import com.obdero.ebk.activity.MaterialPublishActivity;
import com.obdero.ebk.activity.MyApplication;
import com.obdero.ebk.activity.MyMaterialActivity;
import com.obdero.ebk.activity.NewMaterialDetailActivity;
import com.obdero.ebk.common.AppSetting;
import com.obdero.ebk.entity.MyMaterialItem;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.text.DecimalFormat;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

public class MyMaterialAdapter extends BaseAdapter<MyMaterialItem> {

    /**
     * Row data. setDataList stores the caller's list itself rather than a copy.
     */
    public ArrayList<MyMaterialItem> mDataList = new ArrayList<>();
    private Context mContext;
    private LayoutInflater mLayoutInflater;

    public MyMaterialAdapter(Context context) {
        this.mContext = context;
        this.mLayoutInflater = LayoutInflater.from(mContext);
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View v = mLayoutInflater.inflate(R.layout.item_history, parent, false);
        return new ViewHolder(v);
    }

    @Override
    public void setDataList(ArrayList list) {
        mDataList = list;
        notifyDataSetChanged();
    }

    @Override
    public void addDataList(ArrayList list) {
        mDataList.addAll(list);
        notifyDataSetChanged();
    }

    @Override
    public List getDataList() {
        return mDataList;
    }

    @Override
    public void remove(int pos) {
        mDataList.remove(pos);
        notifyDataSetChanged();
    }

    @Override
    public void clear() {
        mDataList.clear();
        notifyDataSetChanged();
    }

    @Override
    public int getItemCount() {
        return mDataList.size();
    }

    @Override
    public int getItemViewType(int position) {
        return super.getItemViewType(position);
    }

    @Override
    public long getItemId(int position) {
        return super.getItemId(position);
    }

    @Override
    public void onBindViewHolder(final RecyclerView.ViewHolder holder, final int position) {
        ViewHolder mHolder = (ViewHolder) holder;
        // The listener is set again on each bind so that it uses this row's position.
        mHolder.btnDelete.setOnClickListener(v -> {
            // A non-owner gets a toast instead of the edit screen. The cast needs mContext to be a
            // MyMaterialActivity; any other context throws ClassCastException on click. The result
            // comes back to that activity under request code 2133, and the item id travels in the
            // "id" extra.
            if (String.valueOf(mDataList.get(position).getUserId())
                    .equals(AppSetting.getAppSetting().getStringValue("userid", "-1"))) {
                ((MyMaterialActivity) mContext).startActivityForResult(
                        new Intent(mContext, MaterialPublishActivity.class)
                                .putExtra("id", mDataList.get(position).getId()),
                        2133);
            } else {
                Toast.makeText(mContext, "只能编辑自己发布的素材", Toast.LENGTH_SHORT).show();
            }
        });
        // Type 0 shows a fixed local drawable; every other type loads headImg through ImageLoader.
        if (mDataList.get(position).getType() == 0) {
            mHolder.img_history_photo.setImageResource(R.drawable.ic_bfs);
        } else {
            ImageLoader.getInstance().displayImage(mDataList.get(position).getHeadImg(), mHolder.img_history_photo,
                    MyApplication.options);
        }
        mHolder.tv_history_title.setText(mDataList.get(position).getTitle());

        mHolder.tv_history_join.setText(mDataList.get(position).getDownloadQuantity() + "人已下载学习");

        // The income view is visible only to the owner. Its text is still filled in below for
        // every row, only hidden.
        if (String.valueOf(mDataList.get(position).getUserId())
                .equals(AppSetting.getAppSetting().getStringValue("userid", "-1"))) {
            mHolder.tv_history_earn.setVisibility(View.VISIBLE);
        } else {
            mHolder.tv_history_earn.setVisibility(View.GONE);
        }
        // The price is made visible on every bind, so a recycled row always shows it.
        mHolder.tv_history_money.setVisibility(View.VISIBLE);
        // The pattern #0.00 keeps at least one integer digit and exactly two decimals. For
        // example, 5 becomes 5.00, 0.5 becomes 0.50 and 3.456 becomes 3.46.
        DecimalFormat df = new DecimalFormat("#0.00");
        mHolder.tv_history_money.setText("￥" + df.format(mDataList.get(position).getPrice()));
        mHolder.tv_history_earn.setText("总收入￥" + df.format(mDataList.get(position).getTotal()));
        // All four listeners open the same detail screen with the item id under "MaterialID". The
        // button has its own listener above, so it opens the edit screen instead.
        mHolder.img_history_photo.setOnClickListener(v -> MyMaterialAdapter.this.mContext
                .startActivity(new Intent(mContext, NewMaterialDetailActivity.class)
                        .putExtra("MaterialID", mDataList.get(position).getId())));
        mHolder.tv_history_title.setOnClickListener(v -> MyMaterialAdapter.this.mContext
                .startActivity(new Intent(mContext, NewMaterialDetailActivity.class)
                        .putExtra("MaterialID", mDataList.get(position).getId())));
        mHolder.tv_history_money.setOnClickListener(v -> MyMaterialAdapter.this.mContext
                .startActivity(new Intent(mContext, NewMaterialDetailActivity.class)
                        .putExtra("MaterialID", mDataList.get(position).getId())));
        mHolder.tv_history_join.setOnClickListener(v -> MyMaterialAdapter.this.mContext
                .startActivity(new Intent(mContext, NewMaterialDetailActivity.class)
                        .putExtra("MaterialID", mDataList.get(position).getId())));
    }

    /**
     * Finds the row's views once per inflated layout.
     */
    public class ViewHolder extends RecyclerView.ViewHolder {

        private ImageView img_history_photo;
        private TextView tv_history_title, tv_history_join, tv_history_money, tv_history_earn;
        private LinearLayout ll_material;
        private Button btnDelete;

        public ViewHolder(View itemView) {
            super(itemView);
            img_history_photo = (ImageView) itemView.findViewById(R.id.img_history_photo);
            tv_history_title = (TextView) itemView.findViewById(R.id.tv_history_title);
            tv_history_join = (TextView) itemView.findViewById(R.id.tv_history_join);
            tv_history_money = (TextView) itemView.findViewById(R.id.tv_history_money);
            tv_history_earn = (TextView) itemView.findViewById(R.id.tv_history_earn);
            btnDelete = (Button) itemView.findViewById(R.id.btnDelete);
            // The button text is set here when the holder is created, so every row's button
            // carries this fixed label in place of whatever the layout defines.
            btnDelete.setText("编辑");
        }
    }

    /**
     * Formats epoch milliseconds with the given pattern in the device's default time zone. A null
     * millSec fails when it is unboxed.
     */
    private String transferLongToDate(String dateFormat, Long millSec) {
        SimpleDateFormat sdf = new SimpleDateFormat(dateFormat);
        Date date = new Date(millSec);
        return sdf.format(date);
    }
}
