/*
 * Lists bank cards with each card's type, its number masked to the last four digits, and a marker
 * on the selected card; Select keeps exactly one card marked.
 */
package com.obdero.ebk.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.obdero.ebk.R;
import com.obdero.ebk.entity.AddCardBean;

import java.util.List;

public class CardsListAdapter extends android.widget.BaseAdapter {
    private List<AddCardBean> mCards;
    private Context mContext;

    public CardsListAdapter(List<AddCardBean> cards, Context context) {
        mCards = cards;
        this.mContext = context;
    }

    /**
     * Clears the flag on every card, then sets it on the given index, so exactly one card is
     * selected afterwards; an index outside the list throws.
     */
    public void Select(int postion) {
        for (AddCardBean card : mCards) {
            card.setSelect(false);
        }
        mCards.get(postion).setSelect(true);
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        return mCards.size();
    }

    @Override
    public Object getItem(int i) {
        return null;
    }

    @Override
    public long getItemId(int i) {
        return 0;
    }

    @Override
    public View getView(int i, View view, ViewGroup viewGroup) {
        // A new row is inflated on every call, and the marker is only ever switched on here, so
        // unselected rows keep whatever visibility the layout declares.
        View v = LayoutInflater.from(mContext).inflate(R.layout.list_item_card, null);
        AddCardBean card = mCards.get(i);
        if (card.isSelect()) {
            v.findViewById(R.id.image).setVisibility(View.VISIBLE);
        }
        TextView textView = (TextView) v.findViewById(R.id.card);
        textView.setText(card.getType());
        TextView textView2 = (TextView) v.findViewById(R.id.card_num);
        // For number 6222020012345678 the text becomes **** **** **** 5678.
        textView2.setText("**** **** **** " + card.getBankcardNo().substring(card.getBankcardNo().length() - 4));
        return v;
    }

}
