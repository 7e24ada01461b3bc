/*
 * RecyclerView adapter that shows a list of string paths as image tiles, each with a close button.
 * When the type is 1, each tile loads its own path through Universal Image Loader; for any other
 * type, every tile shows the same bundled drawable through Glide, while the tile count still
 * follows the path list. Pressing close hands the tile's position to the Callback and then
 * refreshes the whole list. The adapter itself removes nothing, so any removal happens in the
 * callback, against the list this adapter holds.
 */
package com.obdero.ebk.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.obdero.ebk.R;
import com.obdero.ebk.activity.MyApplication;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.List;

public class ImageAdapter extends RecyclerView.Adapter<ImageAdapter.MyViewHolder> {
    private List<String> paths;
    private Context mContext;
    private LayoutInflater mLayoutInflater;
    private Callback mCallback;
    private int mType;

    public ImageAdapter(Context context, List<String> paths, int type, Callback callback) {
        this.mContext = context;
        this.paths = paths;
        this.mLayoutInflater = LayoutInflater.from(mContext);
        this.mType = type;
        this.mCallback = callback;
    }

    /**
     * No refresh is triggered, so tiles already bound keep their old rendering until the next
     * notify or rebind.
     */
    public void updateType(int type) {
        this.mType = type;
    }

    public void updateList(List<String> paths) {
        this.paths = paths;
        notifyDataSetChanged();

    }

    /**
     * Appends one path to the held list, which must therefore be mutable.
     */
    public void addList(String paths) {
        this.paths.add(paths);
        notifyDataSetChanged();
    }

    @Override
    public MyViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Inflates with parent and attachToRoot false, so the tile takes its layout params from
        // the RecyclerView without being added twice.
        return new MyViewHolder(mLayoutInflater.inflate(R.layout.list_item_image_2, parent,
                false));
    }

    @Override
    public void onBindViewHolder(MyViewHolder holder, final int position) {
        if (mType == 1) {
            ImageLoader.getInstance().displayImage(paths.get(position), holder.mImageView, MyApplication.options);
        } else {
            Glide.with(mContext).load(R.drawable.yinyue).centerCrop().into(holder.mImageView);
        }
        // The position is captured at bind time. The full notifyDataSetChanged after the callback
        // rebinds every tile, so after a deletion each close button again holds its current
        // position.
        holder.close.setOnClickListener((View v) -> {
            mCallback.delPosition(position);
            notifyDataSetChanged();
        });
    }

    @Override
    public int getItemCount() {
        return paths.size();
    }

    class MyViewHolder extends RecyclerView.ViewHolder {
        ImageView mImageView;
        ImageView close;

        public MyViewHolder(View view) {
            super(view);
            mImageView = (ImageView) view.findViewById(R.id.image);
            close = (ImageView) view.findViewById(R.id.close);
        }
    }

    public interface Callback {
        void delPosition(int position);
    }
}
