/*
 * Shows the option strings of one AttributeBean as a single-choice list and reports which option
 * is picked. getView highlights the row at selectedPosition with one background and a visible
 * tick, and gives every other row another background and no tick. setI moves the selection and
 * triggers a redraw. getAttribute pairs the attribute id with the chosen option text, so it needs
 * setI to have chosen a valid position first.
 */
package com.obdero.ebk.adapter;

import android.content.Context;
import android.util.Pair;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.obdero.ebk.R;

public class AttributesAdapter extends android.widget.BaseAdapter {
    private Context mContext;
    private AttributeBean mAttribute;
    /**
     * -1 means nothing is chosen; no row matches it, so every row draws as unselected until setI
     * is called.
     */
    private int selectedPosition = -1;// 选中的位置

    public AttributesAdapter(Context mContext, AttributeBean attribute) {
        this.mContext = mContext;
        mAttribute = attribute;
    }

    public int getI() {
        return selectedPosition;
    }

    public void setI(int selectedPosition) {
        this.selectedPosition = selectedPosition;
        // Redraws all rows so the old selection loses its highlight and the new one gains it.
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        // A null option list counts as empty, so the list shows no rows instead of throwing.
        return mAttribute.getOptionValue() == null ? 0 : mAttribute.getOptionValue().size();
    }

    @Override
    public String getItem(int position) {
        return (String) mAttribute.getOptionValue().get(position);
    }

    @Override
    public long getItemId(int i) {
        return i;
    }

    @Override
    public View getView(final int position, View view, ViewGroup viewGroup) {
        ViewHolder holder;
        if (view == null) {
            holder = new ViewHolder();
            view = LayoutInflater.from(mContext).inflate(R.layout.list_item_price_area, null);
            holder.iv_select = (ImageView) view.findViewById(R.id.iv_select);
            holder.tv_price_area = (TextView) view.findViewById(R.id.tv_price_area);
            holder.ll_item_price_area = (LinearLayout) view.findViewById(R.id.ll_item_price_area);
            view.setTag(holder);
        } else {
            holder = (ViewHolder) view.getTag();
        }
        // Both branches set the background and the tick visibility because recycled rows keep the
        // state of whatever position they last showed.
        if (selectedPosition == position) {
            holder.ll_item_price_area.setBackground(mContext.getResources().getDrawable(
                    R.drawable.corners_bg_reply));
            holder.iv_select.setVisibility(View.VISIBLE);
        } else {
            holder.ll_item_price_area.setBackground(mContext.getResources().getDrawable(
                    R.drawable.corners_bg_register));
            holder.iv_select.setVisibility(View.GONE);
        }
        holder.tv_price_area.setText(getItem(position));
        return view;
    }

    /**
     * 获取该属性的ID及选中的值
     */
    public Pair<Integer, String> getAttribute() {
        return new Pair<Integer, String>(mAttribute.getAttributeId(), getItem(getI()));
    }

    class ViewHolder {
        private ImageView iv_select;
        private TextView tv_price_area;
        private LinearLayout ll_item_price_area;
    }
}
