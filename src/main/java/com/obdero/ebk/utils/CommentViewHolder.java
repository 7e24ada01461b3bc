package com.obdero.ebk.utils;

import android.content.Context;
import android.util.SparseArray;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

/**
 * List-row holder: inflates layoutId when there is no row to reuse, keeps itself as the row's tag
 * and caches the child views it has looked up.
 */
public class CommentViewHolder {
    public View convertView;
    private final SparseArray<View> mViews = new SparseArray<>();

    private CommentViewHolder(Context context, int layoutId) {
        convertView = LayoutInflater.from(context).inflate(layoutId, null);
        convertView.setTag(this);
    }

    public static CommentViewHolder getCommentViewHolder(Context context, View convertView, int layoutId) {
        if (convertView == null) {
            return new CommentViewHolder(context, layoutId);
        }
        return (CommentViewHolder) convertView.getTag();
    }

    private View getView(int id) {
        View view = mViews.get(id);
        if (view == null) {
            view = convertView.findViewById(id);
            mViews.put(id, view);
        }
        return view;
    }

    public ImageView getImageView(int id) {
        return (ImageView) getView(id);
    }

    public TextView getTextView(int id) {
        return (TextView) getView(id);
    }
}
