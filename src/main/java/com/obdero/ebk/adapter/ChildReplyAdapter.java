/*
 * Lists the replies under one comment as a ListView of plain TextViews, one per ReplyBean. getView
 * builds each TextView once, reuses it through convertView, and rebuilds only its text on every
 * bind.
 */
package com.obdero.ebk.adapter;

import android.content.Context;
import android.graphics.Color;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.style.ForegroundColorSpan;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.obdero.ebk.R;
import com.obdero.ebk.entity.ReplyBean;
import com.obdero.ebk.utils.SreenUtil;

import java.io.UnsupportedEncodingException;
import java.net.URLDecoder;
import java.util.List;

/**
 * Replies under a comment, one line each as "nickname: content". Content arrives URL-encoded and
 * is decoded for display, as for the parent comment.
 */
public class ChildReplyAdapter extends android.widget.BaseAdapter {
    private List<ReplyBean> list;
    private Context mContext;

    public ChildReplyAdapter(List<ReplyBean> list, Context context) {
        this.list = list;
        this.mContext = context;
    }

    @Override
    public int getCount() {
        return list == null ? 0 : list.size();
    }

    @Override
    public ReplyBean getItem(int position) {
        return list.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // Views passed back are always TextViews created below, so the cast holds, and padding and
        // colour are set only on first creation.
        TextView view = (TextView) convertView;
        if (view == null) {
            view = new TextView(mContext);
            int pad = SreenUtil.dip2px(mContext, 4);
            view.setPadding(0, pad, 0, pad);
            view.setTextColor(Color.DKGRAY);
        }
        ReplyBean reply = getItem(position);
        // Null nickname or content becomes empty text, so the line still reads ": content" or
        // "name: ".
        String name = reply.getNickname() == null ? "" : reply.getNickname();
        String content = reply.getContent() == null ? "" : reply.getContent();
        try {
            // URLDecoder also turns "+" into a space; if the charset were unsupported, the
            // still-encoded content would be shown.
            content = URLDecoder.decode(content, "UTF-8");
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        }
        SpannableStringBuilder text = new SpannableStringBuilder(name + ": " + content);
        // The span covers the name and the colon, for example 0 to 4 for "Ann: hi"; with an empty
        // name only the colon is coloured.
        text.setSpan(new ForegroundColorSpan(mContext.getResources().getColor(R.color.mainColor)), 0, name.length() + 1, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        view.setText(text);
        return view;
    }
}
