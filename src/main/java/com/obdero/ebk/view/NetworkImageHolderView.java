/*
 * Supplies one page view for the banner library: createView makes a centre-cropped ImageView, and
 * UpdateUI loads the bean's image URL into it with Glide. Each holder keeps the view it created,
 * so UpdateUI must follow createView on the same holder.
 */
package com.obdero.ebk.view;

import android.content.Context;
import android.view.View;
import android.widget.ImageView;

import com.bigkoo.convenientbanner.holder.Holder;
import com.bumptech.glide.Glide;
import com.obdero.ebk.entity.BannerBean;

/**
 * Banner page: one full-size image loaded from the bean's image URL.
 */
public class NetworkImageHolderView implements Holder<BannerBean> {
    private ImageView mImageView;

    @Override
    public View createView(Context context) {
        mImageView = new ImageView(context);
        mImageView.setScaleType(ImageView.ScaleType.CENTER_CROP);
        return mImageView;
    }

    @Override
    public void UpdateUI(Context context, int position, BannerBean data) {
        Glide.with(context).load(data.getImageUrl()).centerCrop().into(mImageView);
    }
}
