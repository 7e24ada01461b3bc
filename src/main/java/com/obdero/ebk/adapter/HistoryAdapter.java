/*
 * Shows HistoryItem entries in a RecyclerView, one item_history row each, and lets the user delete
 * an entry or open it. The item's type decides how a row is filled: 2 is a product, 1 a material
 * and 0 a course. For each type, the tappable views launch the matching detail screen, and the
 * material and course launches run inside a UserUtil.checkLogin callback. The delete button sends
 * the entry's id with user id and token through Post; on the callback, it drops the entry from
 * mDataList and redraws. mDataList is the single shared list, and setDataList, addDataList, remove
 * and clear all change it and then notify.
 */
package com.obdero.ebk.adapter;

import android.content.Context;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.obdero.ebk.R;
import com.obdero.ebk.activity.GoodsDetailActivity;
import com.obdero.ebk.activity.MyApplication;
import com.obdero.ebk.activity.NewCourseDetailActivity;
import com.obdero.ebk.activity.NewMaterialDetailActivity;
import com.obdero.ebk.entity.GoodsBean;
import com.obdero.ebk.entity.HistoryItem;
import com.obdero.ebk.entity.HistoryItemDetial;
import com.obdero.ebk.entity.MainCourseContent;
import com.obdero.ebk.utils.Post;
import com.obdero.ebk.utils.UserUtil;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

public class HistoryAdapter extends BaseAdapter<HistoryItem> {
    private Context mContext;
    /**
     * Public and replaceable through setDataList; it starts empty so counts and appends work
     * before any data arrives.
     */
    public ArrayList<HistoryItem> mDataList = new ArrayList<>();
    private LayoutInflater mLayoutInflater;

    public HistoryAdapter(Context mContext) {
        this.mContext = mContext;
        mLayoutInflater = LayoutInflater.from(mContext);
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = mLayoutInflater.inflate(R.layout.item_history, parent, false);
        return new ViewHolder(view);
    }

    @Override
    public void setDataList(ArrayList mDataList) {
        this.mDataList = mDataList;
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
    public void remove(int position) {
        // Removes by index, so a position outside 0 to size-1 throws IndexOutOfBoundsException.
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
        // The view type is the item's own type value; onCreateViewHolder ignores it, so every type
        // shares one layout and holder.
        return mDataList.get(position).getType();
    }

    @Override
    public long getItemId(int position) {
        return super.getItemId(position);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        ViewHolder viewHolder = (ViewHolder) holder;
        HistoryItemDetial details = mDataList.get(position).getDetails();
        Log.d("aaaaaaa", "onBindViewHolder: "+details);
        // A row with no details has its recycled content and click handlers cleared.
        if (details == null) {
            viewHolder.tv_history_title.setText("");
            viewHolder.tv_history_join.setText("");
            viewHolder.tv_history_money.setText("");
            viewHolder.tv_length.setText("");
            viewHolder.tv_visitorNum.setText("");
            viewHolder.img_history_photo.setImageDrawable(null);
            viewHolder.img_history_photo.setOnClickListener(null);
            viewHolder.tv_history_title.setOnClickListener(null);
            viewHolder.tv_history_join.setOnClickListener(null);
            viewHolder.tv_length.setOnClickListener(null);
            viewHolder.tv_visitorNum.setOnClickListener(null);
            viewHolder.itemView.findViewById(R.id.ccccccc).setOnClickListener(null);
            viewHolder.btnDelete.setOnClickListener(null);
            // Returning here also skips the delete-button wiring, so a row without details has no
            // delete action.
            return;
        }
        // The item is fetched when the button is tapped, using the position captured at this bind.
        // Removal afterwards is by object, so the entry taken out is the one that was tapped even
        // if the list shifted while the request was pending.
        viewHolder.btnDelete.setOnClickListener(view -> {
            HistoryItem item = mDataList.get(position);
            Post.with(mContext)
                    .put("id", item.getId()+"")
                    .putUserId()
                    .putToken()
                    .url("http://api.example:8100/rest/browse/delete")
                    .go(element -> {
                        mDataList.remove(item);
                        // The full redraw rebinds every row, rewiring each listener with its
                        // current position after the removal.
                        notifyDataSetChanged();
                    });
        });
        // Type 2 is a product: only the title, picture and price are filled. The ccccccc view
        // opens GoodsDetailActivity with a new GoodsBean that carries only the browse id as its
        // product id. Type values other than 0, 1 and 2 fill nothing beyond the delete button.
        if (mDataList.get(position).getType() == 2) {
            viewHolder.tv_history_title.setText(details.getTitle());
            viewHolder.itemView.findViewById(R.id.ccccccc).setOnClickListener(view -> {
                Intent intent = new Intent(mContext,GoodsDetailActivity.class);
                GoodsBean bean = new GoodsBean();
                bean.setProductId(mDataList.get(position).getBrowseId());
                intent.putExtra("Product",bean);
                mContext.startActivity(intent);
            });
            // Product pictures go through Glide with a center crop, while materials and courses
            // use ImageLoader with MyApplication.options.
            Glide.with(mContext)
                    .load(details.getHeadImg())
                    .centerCrop()
                    .into(viewHolder.img_history_photo);
            viewHolder.tv_history_join.setVisibility(View.GONE);
            viewHolder.tv_history_money.setText("¥" + details.getPrice());
        } else if (mDataList.get(position).getType() == 1) {
            // Type 1 is a material: the material block is shown and the download count goes on the
            // join line, so 12 becomes "12人已下载学习".
            viewHolder.ll_material.setVisibility(View.VISIBLE);
            ImageLoader.getInstance().displayImage(details.getHeadImg(), viewHolder.img_history_photo, MyApplication.options);

            viewHolder.tv_history_title.setText(details.getTitle());
            viewHolder.tv_history_join.setText(details.getDownloadQuantity() + "人已下载学习");
            // The picture, title and join line each open NewMaterialDetailActivity with the browse
            // id as MaterialID, and the launch runs inside the callback passed to
            // UserUtil.checkLogin.
            viewHolder.img_history_photo.setOnClickListener(view -> {
                Intent intent = new Intent(mContext, NewMaterialDetailActivity.class);
                intent.putExtra("MaterialID", mDataList.get(position).getBrowseId());
                UserUtil.checkLogin(mContext, () -> {
                    mContext.startActivity(intent);
                });
            });
            viewHolder.tv_history_title.setOnClickListener(view -> {
                Intent intent = new Intent(mContext, NewMaterialDetailActivity.class);
                intent.putExtra("MaterialID", mDataList.get(position).getBrowseId());
                UserUtil.checkLogin(mContext, () -> {
                    mContext.startActivity(intent);
                });
            });
            viewHolder.tv_history_join.setOnClickListener(view -> {
                Intent intent = new Intent(mContext, NewMaterialDetailActivity.class);
                intent.putExtra("MaterialID", mDataList.get(position).getBrowseId());
                UserUtil.checkLogin(mContext, () -> {
                    mContext.startActivity(intent);
                });
            });
            viewHolder.tv_history_money.setText("¥" + details.getPrice());
        } else if (mDataList.get(position).getType() == 0) {
            // Type 0 is a course: the material block is hidden, the join line shows the nickname,
            // and the length gets 分钟 appended, so 45 becomes "45分钟".
            viewHolder.ll_material.setVisibility(View.GONE);
            ImageLoader.getInstance().displayImage(details.getHeadImg(), viewHolder.img_history_photo, MyApplication.options);

            viewHolder.tv_history_title.setText(details.getTitle());
            viewHolder.tv_history_join.setText(details.getNickname());
            viewHolder.tv_length.setText(details.getLength() + "分钟");
            // Prefixing "" makes the count a String, so setText treats it as text rather than as a
            // resource id if the getter returns an int.
            viewHolder.tv_visitorNum.setText(""+details.getVisitorNum());
            // The picture, length, visitor count, title and join line each open
            // NewCourseDetailActivity. Each passes a MainCourseContent built at tap time from the
            // item's title, head image and browse id under "courseContent", and the launch runs in
            // the checkLogin callback.
            viewHolder.img_history_photo.setOnClickListener(view -> {
                Intent intent = new Intent(mContext, NewCourseDetailActivity.class);
                MainCourseContent content = new MainCourseContent();
                content.setTitle(mDataList.get(position).getDetails().getTitle());
                content.setHeadImg(mDataList.get(position).getDetails().getHeadImg());
                content.setId(mDataList.get(position).getBrowseId());
                intent.putExtra("courseContent", content);
                UserUtil.checkLogin(mContext, () -> {
                    mContext.startActivity(intent);
                });
            });
            viewHolder.tv_length.setOnClickListener(view -> {
                Intent intent = new Intent(mContext, NewCourseDetailActivity.class);
                MainCourseContent content = new MainCourseContent();
                content.setTitle(mDataList.get(position).getDetails().getTitle());
                content.setHeadImg(mDataList.get(position).getDetails().getHeadImg());
                content.setId(mDataList.get(position).getBrowseId());
                intent.putExtra("courseContent", content);
                UserUtil.checkLogin(mContext, () -> {
                    mContext.startActivity(intent);
                });
            });
            viewHolder.tv_visitorNum.setOnClickListener(view -> {
                Intent intent = new Intent(mContext, NewCourseDetailActivity.class);
                MainCourseContent content = new MainCourseContent();
                content.setTitle(mDataList.get(position).getDetails().getTitle());
                content.setHeadImg(mDataList.get(position).getDetails().getHeadImg());
                content.setId(mDataList.get(position).getBrowseId());
                intent.putExtra("courseContent", content);
                UserUtil.checkLogin(mContext, () -> {
                    mContext.startActivity(intent);
                });
            });
            viewHolder.tv_history_title.setOnClickListener(view -> {
                Intent intent = new Intent(mContext, NewCourseDetailActivity.class);
                MainCourseContent content = new MainCourseContent();
                content.setTitle(mDataList.get(position).getDetails().getTitle());
                content.setHeadImg(mDataList.get(position).getDetails().getHeadImg());
                content.setId(mDataList.get(position).getBrowseId());
                intent.putExtra("courseContent", content);
                UserUtil.checkLogin(mContext, () -> {
                    mContext.startActivity(intent);
                });
            });
            viewHolder.tv_history_join.setOnClickListener(view -> {
                Intent intent = new Intent(mContext, NewCourseDetailActivity.class);
                MainCourseContent content = new MainCourseContent();
                content.setTitle(mDataList.get(position).getDetails().getTitle());
                content.setHeadImg(mDataList.get(position).getDetails().getHeadImg());
                content.setId(mDataList.get(position).getBrowseId());
                intent.putExtra("courseContent", content);
                UserUtil.checkLogin(mContext, () -> {
                    mContext.startActivity(intent);
                });
            });
        }
    }

    /**
     * Formats epoch milliseconds with the given SimpleDateFormat pattern in the default locale and
     * time zone; a null millSec throws when unboxed.
     */
    private String transferLongToDate(String dateFormat, Long millSec) {
        SimpleDateFormat sdf = new SimpleDateFormat(dateFormat);
        Date date = new Date(millSec);
        return sdf.format(date);
    }

    /**
     * Looks up every row view once at creation, with tv_visitorNum taken from id sssss, and acts
     * as the click listener for the whole row.
     */
    public class ViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {
        private ImageView img_history_photo;
        private TextView tv_history_title;
        private TextView tv_history_join;
        private TextView tv_history_money;
        private TextView tv_history_earn;
        private TextView tv_visitorNum;
        private TextView tv_length;
        private LinearLayout ll_material;
        private LinearLayout ll_course;
        private Button btnDelete;
        public ViewHolder(View view) {
            super(view);
            img_history_photo = (ImageView) view.findViewById(R.id.img_history_photo);
            tv_history_title = (TextView) view.findViewById(R.id.tv_history_title);
            tv_history_join = (TextView) view.findViewById(R.id.tv_history_join);
            tv_history_money = (TextView) view.findViewById(R.id.tv_history_money);
            tv_history_earn = (TextView) view.findViewById(R.id.tv_history_earn);
            tv_visitorNum = (TextView) view.findViewById(R.id.sssss);
            tv_length = (TextView) view.findViewById(R.id.tv_length);
            ll_material = (LinearLayout) view.findViewById(R.id.ll_material);
            ll_course = (LinearLayout) view.findViewById(R.id.ll_course);
            btnDelete = (Button) view.findViewById(R.id.btnDelete);
            // Whole-row taps go to onClick below, separately from the per-view listeners set
            // during binding.
            view.setOnClickListener(this);
        }

        @Override
        public void onClick(View view) {
            int position = this.getAdapterPosition();
            Log.d("aaaa","positione: "+ position);
            HistoryItem historyList = mDataList.get(position - 1);

        }
    }
}
