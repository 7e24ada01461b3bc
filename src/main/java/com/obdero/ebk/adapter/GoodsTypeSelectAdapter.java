/*
 * Lists GoodsCategorysBean categories by name and marks the one matching a remembered selection
 * with a check image. The selection is held in a single field and matched by category id, not by
 * object identity. setGoodsCategorysBean redraws the list so the mark moves to the new choice.
 * getView reuses a tagged ViewHolder for recycled rows and sets the mark's visibility on every
 * bind. setList and addList replace or extend the categories.
 */
package com.obdero.ebk.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.obdero.ebk.R;
import com.obdero.ebk.entity.GoodsCategorysBean;

import java.util.List;

public class GoodsTypeSelectAdapter extends android.widget.BaseAdapter {
    private Context mContext;
    private List<GoodsCategorysBean> list;
    /**
     * The chosen category, or null when none is chosen; only its category id is used when drawing
     * rows.
     */
    private GoodsCategorysBean goodsCategorysBean;

    public GoodsTypeSelectAdapter(Context context, List<GoodsCategorysBean> list) {
        this.mContext = context;
        this.list = list;
    }

    public GoodsCategorysBean getGoodsCategorysBean() {
        return goodsCategorysBean;
    }

    /**
     * The redraw rebinds every row, so the old mark disappears and the new one appears in a single
     * pass.
     */
    public void setGoodsCategorysBean(GoodsCategorysBean goodsCategorysBean) {
        this.goodsCategorysBean = goodsCategorysBean;
        notifyDataSetChanged();
    }

    public void setList(List<GoodsCategorysBean> list) {
        this.list = list;
        notifyDataSetChanged();
    }

    public void addList(List<GoodsCategorysBean> list) {
        // Appends in place, so the current list must be non-null and mutable.
        this.list.addAll(list);
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        // A null list shows as empty instead of throwing.
        return list == null ? 0 : list.size();
    }

    @Override
    public GoodsCategorysBean getItem(int position) {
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
            view = LayoutInflater.from(mContext).inflate(R.layout.list_item_goods_type, null);
            viewHolder.iv_type_select = (ImageView) view.findViewById(R.id.iv_type_select);
            viewHolder.tv_type_name = (TextView) view.findViewById(R.id.tv_type_name);
            viewHolder.ll_item_goods_type = (RelativeLayout) view.findViewById(R.id.ll_item_goods_type);
            view.setTag(viewHolder);
        } else {
            viewHolder = (ViewHolder) convertView.getTag();
            view = convertView;
        }

        // Both branches set visibility, so a recycled row that was marked gets cleared. Example:
        // with a selection of id 5, every row whose category id is 5 shows the mark and all others
        // hide it; with no selection, no row shows it.
        if (goodsCategorysBean != null && getItem(position).getCategoryId() == goodsCategorysBean.getCategoryId()) {
            viewHolder.iv_type_select.setVisibility(View.VISIBLE);
        } else {
            viewHolder.iv_type_select.setVisibility(View.GONE);
        }
        viewHolder.tv_type_name.setText(getItem(position).getCategoryName());
        return view;
    }

    class ViewHolder {
        private ImageView iv_type_select;
        private TextView tv_type_name;
        private RelativeLayout ll_item_goods_type;
    }
}
