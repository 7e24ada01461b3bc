/*
 * A grid of picked photos plus, while below the limit, a trailing add cell that opens the photo
 * picker. It works directly on the caller's list of paths, so removals here show up in that list,
 * and new picks come back to the activity under PhotoPicker.REQUEST_CODE.
 */
package com.obdero.ebk.adapter;

import android.app.Activity;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.bumptech.glide.Glide;

import java.util.List;

import me.iwf.photopicker.PhotoPicker;

/**
 * The picked photos in a three-column grid, with an "add" cell that opens the photo picker until
 * the maximum is reached; tapping a photo removes it.
 */
public class PhotoGridAdapter extends RecyclerView.Adapter<PhotoGridAdapter.PhotoHolder> {
    private final Activity mActivity;
    private final List<String> mPaths;
    private final int mMax;

    public PhotoGridAdapter(Activity activity, List<String> paths, int max) {
        mActivity = activity;
        mPaths = paths;
        mMax = max;
    }

    @Override
    public PhotoHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        ImageView image = new ImageView(mActivity);
        // A third of the parent's width, such as 360 for 1080 pixels; 240 pixels is used while the
        // parent has not been laid out yet.
        int size = parent.getWidth() > 0 ? parent.getWidth() / 3 : 240;
        image.setLayoutParams(new RecyclerView.LayoutParams(size, size));
        image.setScaleType(ImageView.ScaleType.CENTER_CROP);
        return new PhotoHolder(image);
    }

    @Override
    public void onBindViewHolder(PhotoHolder holder, int position) {
        ImageView image = (ImageView) holder.itemView;
        // The add cell sits at index mPaths.size(), which exists only while getItemCount adds one
        // extra cell.
        if (position == mPaths.size()) {
            image.setImageResource(android.R.drawable.ic_input_add);
            // Asks only for the remaining slots, for example 9 - 4 = 5 when mMax is 9 and four
            // photos are picked.
            image.setOnClickListener(v -> PhotoPicker.builder()
                    .setPhotoCount(mMax - mPaths.size())
                    .setPreviewEnabled(false)
                    .setShowCamera(true)
                    .setGridColumnCount(3)
                    .start(mActivity, PhotoPicker.REQUEST_CODE));
        } else {
            Glide.with(mActivity).load(mPaths.get(position)).centerCrop().into(image);
            // Reads the holder's position at click time rather than the bound position, because
            // earlier removals shift items; NO_POSITION means the holder is no longer bound to an
            // item.
            image.setOnClickListener(v -> {
                int pos = holder.getAdapterPosition();
                if (pos == RecyclerView.NO_POSITION) {
                    return;
                }
                mPaths.remove(pos);
                // A full redraw, so positions rebind and the add cell returns once the count drops
                // below mMax.
                notifyDataSetChanged();
            });
        }
    }

    @Override
    public int getItemCount() {
        // With mMax 9, three paths give 4 cells and nine paths give 9 with no add cell.
        return mPaths.size() < mMax ? mPaths.size() + 1 : mPaths.size();
    }

    static class PhotoHolder extends RecyclerView.ViewHolder {
        PhotoHolder(View itemView) {
            super(itemView);
        }
    }
}
