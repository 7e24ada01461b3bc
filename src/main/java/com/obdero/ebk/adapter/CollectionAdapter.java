/*
 * Shows a user's collected items in a RecyclerView and lets the user open or delete each one. The
 * type chosen at construction drives three layouts in onBindViewHolder and three click targets.
 * Type 0 opens a course detail and type 1 a material detail, both behind a login check, while any
 * other value shows the goods price panel and opens the product detail directly. The ViewHolder is
 * an inner class, so its click handler reads mDataList, type and mContext from the adapter. A
 * delete posts to the server and drops the item from the list only once the reply callback runs.
 */
package com.obdero.ebk.adapter;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.obdero.ebk.R;
import com.obdero.ebk.activity.GoodsDetailActivity;
import com.obdero.ebk.activity.MyApplication;
import com.obdero.ebk.activity.NewCourseDetailActivity;
import com.obdero.ebk.activity.NewMaterialDetailActivity;
import com.obdero.ebk.entity.CollectionItem;
import com.obdero.ebk.entity.CollectionItemDetial;
import com.obdero.ebk.entity.GoodsBean;
import com.obdero.ebk.entity.MainCourseContent;
import com.obdero.ebk.utils.Post;
import com.obdero.ebk.utils.UserUtil;
import com.obdero.ebk.view.LoadingView;
import com.obdero.ebk.view.ShapedImageView;
import com.google.gson.JsonElement;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.ArrayList;
import java.util.List;

public class CollectionAdapter extends BaseAdapter<CollectionItem> {
    public static final String TAG = "CollectionAdapter";
    /**
     * setDataList swaps in the caller's list itself, while addDataList, remove and clear change
     * whatever list is current; each of them refreshes the whole view.
     */
    public ArrayList<CollectionItem> mDataList = new ArrayList<>();

    private Context mContext;
    private LayoutInflater mLayoutInflater;

    private LoadingView mLoadingView;
    private int type;

    /**
     * The context must be an Activity because LoadingView is built from it, and type must not be
     * null since it is unboxed into an int.
     */
    public CollectionAdapter(Context context, Integer type) {
        mContext = context;
        mLayoutInflater = LayoutInflater.from(context);
        mLoadingView = new LoadingView((Activity) context);
        this.type = type;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = mLayoutInflater.inflate(R.layout.item_collection, parent, false);
        ViewHolder viewHolder = new ViewHolder(view);
        return viewHolder;
    }

    @Override
    public void setDataList(ArrayList arrayList) {
        mDataList = arrayList;
        notifyDataSetChanged();
    }

    @Override
    public void addDataList(ArrayList arrayList) {
        mDataList.addAll(arrayList);
        notifyDataSetChanged();
    }

    @Override
    public List getDataList() {
        return mDataList;
    }

    @Override
    public void remove(int position) {
        mDataList.remove(position);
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
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        final ViewHolder viewHolder = (ViewHolder) holder;
        CollectionItem item = mDataList.get(position);
        CollectionItemDetial details = item.getDetails();
        // Rows whose details are null are left as they were bound before, so a recycled holder
        // keeps its earlier text and image.
        if (details == null)
            return;
        Log.d(TAG, "onBindViewHolder: " + details.toString());
        ImageLoader.getInstance().displayImage(details.getHeadImg(), viewHolder.img_collection_photo, MyApplication.options);// 加载网络图片
        viewHolder.tv_mycollecton_title.setText(details.getTitle());
        // Type 0 replaces this text with the visitor count, and type 1 hides the field.
        viewHolder.tv_mycollection_download.setText(details.getDownloadQuantity() + "");
        viewHolder.tv_mycollection_name.setText(details.getNickname());
        // Each type shows either the other panel or the goods panel. Type 0 hides the collect
        // count, type 1 hides the download count, and other types show the price prefixed with ¥,
        // so 12.5 becomes ¥12.5.
        if (type == 0) {
            viewHolder.other.setVisibility(View.VISIBLE);
            viewHolder.good.setVisibility(View.GONE);
            viewHolder.tv_mycollection_collect.setVisibility(View.GONE);
            viewHolder.tv_mycollection_download.setText(details.getVisitorNum() + "");
        } else if (type == 1){
            viewHolder.other.setVisibility(View.VISIBLE);
            viewHolder.good.setVisibility(View.GONE);
            viewHolder.tv_mycollection_collect.setText(details.getCollectNum() + "");
            viewHolder.tv_mycollection_download.setVisibility(View.GONE);
        } else {
            viewHolder.other.setVisibility(View.GONE);
            viewHolder.good.setVisibility(View.VISIBLE);
            viewHolder.price.setText("¥" + details.getPrice());
        }
    }

    /**
     * Sends the item id together with the user id and token. The list changes only inside the
     * callback, after the server replies. remove(Object) drops the first equal element and does
     * nothing if the list was reset in the meantime without it.
     */
    private void delCollect(final CollectionItem item) {
        Post.with(mContext)
                .url("http://server.example:8100/rest/collect/delete")
                .put("id", item.getId() + "")
                .putUserId().putToken()
                .go(mLoadingView, new Post.goInterface() {
                    @Override
                    public void getJsonElement(JsonElement returnJsonElement) {
                        Log.i("JsonElement=", returnJsonElement.toString() + "");
                        mDataList.remove(item);
                        notifyDataSetChanged();
                    }
                });
    }

    /**
     * Non-static so that click handling can reach the adapter's list, context and type.
     */
    public class ViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {

        private ShapedImageView img_collection_photo;
        private TextView tv_mycollecton_title;
        private TextView tv_mycollection_collect;
        private TextView tv_mycollection_name;
        private TextView price;
        private TextView tv_mycollection_download;
        private LinearLayout ll_collection_item;
        private LinearLayout good;
        private LinearLayout other;
        private Button btnDelete;

        public ViewHolder(View itemView) {
            super(itemView);
            img_collection_photo = (ShapedImageView) itemView.findViewById(R.id.img_collection_photo);
            tv_mycollecton_title = (TextView) itemView.findViewById(R.id.tv_mycollecton_title);
            tv_mycollection_collect = (TextView) itemView.findViewById(R.id.tv_mycollection_collect);
            tv_mycollection_name = (TextView) itemView.findViewById(R.id.tv_mycollection_name);
            price = (TextView) itemView.findViewById(R.id.price);
            tv_mycollection_download = (TextView) itemView.findViewById(R.id.tv_mycollection_download);
            ll_collection_item = (LinearLayout) itemView.findViewById(R.id.ll_collection_item);
            other = (LinearLayout) itemView.findViewById(R.id.other);
            good = (LinearLayout) itemView.findViewById(R.id.goods);
            btnDelete = (Button) itemView.findViewById(R.id.btnDelete);
            // Both the row body and the delete button go to onClick, which tells them apart by
            // view id.
            ll_collection_item.setOnClickListener(this);
            btnDelete.setOnClickListener(this);
            if (type == 0) {//课程
                //给TextView设置一套偏移坐标，让compoundDrawables偏移指定的范围，然后设置其上下左右的显示图片
                Drawable play = mContext.getResources().getDrawable(R.drawable.play_icon);
                // setCompoundDrawables draws with the drawable's current bounds, so the bounds are
                // set to its minimum size first; with empty bounds the icon would not show.
                play.setBounds(0, 0, play.getMinimumWidth(), play.getMinimumHeight());
                tv_mycollection_download.setCompoundDrawables(play, null, null, null);
            }
        }

        @Override
        public void onClick(View v) {
            // getAdapterPosition reads the holder's current place, which stays right after earlier
            // rows are removed, unlike the position given at bind time.
            int position = getAdapterPosition();
            Log.d("aaaa", "positione: " + position);
            CollectionItem item = mDataList.get(position - 1);
            if (v.getId() == R.id.ll_collection_item) {
                if (type == 0) {
                    Intent intent = new Intent(mContext, NewCourseDetailActivity.class);
                    MainCourseContent bean = new MainCourseContent();
                    bean.setTitle(item.getDetails().getTitle());
                    bean.setHeadImg(item.getDetails().getHeadImg());
                    bean.setId(item.getCollectedId());
                    intent.putExtra("courseContent", bean);
                    // Starting the course page is deferred to checkLogin's callback; the intent is
                    // filled before the check, so the callback only launches it.
                    UserUtil.checkLogin(mContext, new UserUtil.Callback() {
                        @Override
                        public void callback() {
                            mContext.startActivity(intent);
                        }
                    });

                } else if (type == 1) {
                    Intent intent = new Intent(mContext, NewMaterialDetailActivity.class);
                    intent.putExtra("MaterialID", item.getCollectedId());
                    UserUtil.checkLogin(mContext, new UserUtil.Callback() {
                        @Override
                        public void callback() {
                            mContext.startActivity(intent);
                        }
                    });
                } else {
                    Intent intent = new Intent(mContext, GoodsDetailActivity.class);
                    GoodsBean goodsBean = new GoodsBean();
                    goodsBean.setProductId(item.getCollectedId());
                    intent.putExtra("Product", goodsBean);
                    // Goods details open without the login check used for types 0 and 1.
                    mContext.startActivity(intent);
                }
            } else if (v.getId() == R.id.btnDelete) {
                delCollect(item);
            }
        }
    }
}
