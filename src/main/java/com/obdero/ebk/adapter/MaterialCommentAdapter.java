/*
 * Binds a list of Comment objects to ListView rows from list_item_material_comment, in one of two
 * layouts chosen by isGood when the adapter is built. In the isGood layout the text goes to
 * content2, the name and time are restyled and a five-star row shows the rating. Otherwise the
 * text goes to the plain content view and the stars stay hidden. In both modes a comma-separated
 * image string becomes a three-column grid driven by the inner ImagesAdapter, and tapping a grid
 * image opens a PhotoPreview from a GoodsDetailActivity or GoodComments host. setmComment swaps
 * the list and addmComment appends to it, and each then asks the list to redraw.
 */
package com.obdero.ebk.adapter;

import android.content.Context;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.obdero.ebk.R;
import com.obdero.ebk.activity.GoodComments;
import com.obdero.ebk.activity.GoodsDetailActivity;
import com.obdero.ebk.activity.MyApplication;
import com.obdero.ebk.entity.Comment;
import com.obdero.ebk.utils.SreenUtil;
import com.obdero.ebk.view.CircleImageView;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import me.iwf.photopicker.PhotoPreview;

public class MaterialCommentAdapter extends BaseAdapter {
    private Context mContext;
    private List<Comment> mComment;
    /**
     * Set once in a constructor and never changed afterwards, so every row of one adapter takes
     * the same branch in getView.
     */
    private boolean isGood;
    private LayoutInflater mInflater;

    public MaterialCommentAdapter(Context context, List<Comment> comment) {
        mContext = context;
        mComment = comment;
        mInflater = (LayoutInflater) mContext.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        // The two-argument form always builds the plain, starless layout.
        this.isGood = false;
    }
    public List<Comment> getComment()
    {
        return mComment;
    }
    public MaterialCommentAdapter(Context context, List<Comment> list, boolean isGood) {
        this.mContext = context;
        mComment = list;
        mInflater = (LayoutInflater) mContext.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        this.isGood = isGood;
    }

    public void setmComment(List<Comment> mComment) {
        this.mComment = mComment;
        notifyDataSetChanged();
    }

    /**
     * Appends into the same List object the adapter holds, so a list the caller passed to a
     * constructor or to setmComment grows as well.
     */
    public void addmComment(List<Comment> mComment) {
        this.mComment.addAll(mComment);
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        return mComment.size();
    }

    @Override
    public Comment getItem(int i) {
        return mComment.get(i);
    }

    @Override
    public long getItemId(int i) {
        // Ids are just positions, so an id follows the slot rather than the comment when comments
        // are inserted or reordered.
        return i;
    }

    @Override
    public View getView(int i, View view, ViewGroup viewGroup) {
        // A recycled row keeps whatever the previous bind set on it, which is why the stars are
        // reset and each visibility is set again below.
        if (view == null) {
            view = mInflater.inflate(R.layout.list_item_material_comment, null);
        }
        view.findViewById(R.id.list_item_material_comment_imgView);
        view.findViewById(R.id.list_item_material_comment_layout);

        CircleImageView mImageView = (CircleImageView) view.findViewById(R.id.list_item_material_comment_imgView);
        TextView mName = (TextView) view.findViewById(R.id.list_item_material_comment_name);
        TextView mContent = (TextView) view.findViewById(R.id.list_item_material_comment_content);
        TextView mTxtTime = (TextView) view.findViewById(R.id.list_item_material_comment_time);
        TextView content2 = (TextView) view.findViewById(R.id.content2);
        ImageView star0 = (ImageView) view.findViewById(R.id.star0);
        ImageView star1 = (ImageView) view.findViewById(R.id.star1);
        ImageView star2 = (ImageView) view.findViewById(R.id.star2);
        ImageView star3 = (ImageView) view.findViewById(R.id.star3);
        ImageView star4 = (ImageView) view.findViewById(R.id.star4);
        // All five stars start unlit on every bind, so a recycled row never keeps stars lit for an
        // earlier comment.
        star0.setImageResource(R.drawable.evaluate1);
        star1.setImageResource(R.drawable.evaluate1);
        star2.setImageResource(R.drawable.evaluate1);
        star3.setImageResource(R.drawable.evaluate1);
        star4.setImageResource(R.drawable.evaluate1);
        LinearLayout stars = (LinearLayout) view.findViewById(R.id.stars);
        RecyclerView images = (RecyclerView) view.findViewById(R.id.images);

        LinearLayout linearLayout = (LinearLayout) view.findViewById(R.id.list_item_material_comment_layout);
        //获得ListView的获得子项
        Comment map = getItem(i);
        mName.setText(map.getNickname());
        mTxtTime.setText(getTime(map.getCreateTime()));
        if (isGood)//如果是gooddcment
        {
            Log.d("getContent", "getContent: " + map.getContent());
            if (map.getContent() == null) {
                content2.setVisibility(View.GONE);
            } else {
                // Content made only of whitespace, such as two spaces, trims to an empty string
                // and hides content2 just as null does.
                if (map.getContent().trim().equals("")) {
                    content2.setVisibility(View.GONE);
                } else {
                    content2.setVisibility(View.VISIBLE);
                    content2.setText(map.getContent());
                }
            }
            // The avatar is resized through SreenUtil.dip2px with 40 for both sides. These layout
            // changes are made on every bind in this mode and are never reverted, which holds only
            // because isGood cannot change.
            mImageView.getLayoutParams().width = SreenUtil.dip2px(mContext, 40);
            mImageView.getLayoutParams().height = SreenUtil.dip2px(mContext, 40);
            mContent.setVisibility(View.GONE);

            view.findViewById(R.id.container1).getLayoutParams().height = ViewGroup.LayoutParams.MATCH_PARENT;

            view.findViewById(R.id.container2).getLayoutParams().height = ViewGroup.LayoutParams.MATCH_PARENT;
            mName.setTextSize(16);
            mName.getLayoutParams().height = ViewGroup.LayoutParams.MATCH_PARENT;
            mName.setGravity(Gravity.LEFT | Gravity.CENTER);
            mName.setTextColor(mContext.getResources().getColor(R.color.black));
            mTxtTime.getLayoutParams().height = ViewGroup.LayoutParams.MATCH_PARENT;
            mTxtTime.setGravity(Gravity.RIGHT | Gravity.CENTER);
            stars.getLayoutParams().height = ViewGroup.LayoutParams.MATCH_PARENT;
            stars.setGravity(Gravity.CENTER_VERTICAL);
            // The star row depends on the size of the whole list, not on this comment, so with a
            // single comment in the list the stars are hidden even if it carries a rating.
            if (mComment.size()>1) {
                stars.setVisibility(View.VISIBLE);
                //按评分点亮星星
                int starsNum = map.getStarNum();
                 // Star k lights when k is below the rating, so a starNum of 3 lights star0 to
                 // star2 and leaves star3 and star4 unlit. A rating of 0 or less lights none, and
                 // 5 or more lights all five.
                 if (0 < starsNum) {
                     star0.setImageResource(R.drawable.evaluate1_pre);
                }
                if (1 < starsNum) {
                    star1.setImageResource(R.drawable.evaluate1_pre);

                }
                if (2 < starsNum) {
                    star2.setImageResource(R.drawable.evaluate1_pre);
                }
                if (3 < starsNum) {
                    star3.setImageResource(R.drawable.evaluate1_pre);
                }
                if (4 < starsNum) {
                    star4.setImageResource(R.drawable.evaluate1_pre);
                }
            } else {
                stars.setVisibility(View.GONE);
            }
        } else {
            mContent.setText(map.getContent());
            stars.setVisibility(View.GONE);
        }

        /**
         * 设置评论中的图片
         */
        if (map.getImages() != null) {
            // The literal text "null" is treated the same as a missing value. Splitting on commas
            // turns "a,b,c" into three URLs, which fill one row of the three-column grid, and a
            // fourth URL would start a second row.
            if (!map.getImages().equals("null")) {
                String[] urls = map.getImages().split(",");
                images.setVisibility(View.VISIBLE);
                // A new GridLayoutManager and ImagesAdapter are set on each bind, so a recycled
                // row shows only this comment's images.
                images.setLayoutManager(new GridLayoutManager(mContext, 3) {
                    @Override
                    public void onMeasure(RecyclerView.Recycler recycler, RecyclerView.State state, int widthSpec, int heightSpec) {
                        super.onMeasure(recycler, state, widthSpec, heightSpec);
                        int widthMode = View.MeasureSpec.getMode(widthSpec);
                        int widthSize = View.MeasureSpec.getSize(widthSpec);
                        int heightMode = View.MeasureSpec.getMode(heightSpec);
                        int heightSize = View.MeasureSpec.getSize(heightSpec);
                    }
                });
                ImagesAdapter adapter = new ImagesAdapter(urls);
                images.setAdapter(adapter);
            } else {
                images.setVisibility(View.GONE);
            }

        } else {
            images.setVisibility(View.GONE);
        }


        Glide.with(mContext).load(map.getAvatar())
                .centerCrop()
                .into(mImageView);

        return view;
    }

    /**
     * Formats milliseconds since the epoch in the device's default time zone, with two spaces
     * between the date and the time, and builds a new SimpleDateFormat on each call.
     */
    private String getTime(long pubTime) {
        SimpleDateFormat simpleDateFormat = new SimpleDateFormat("yyyy-MM-dd  HH:mm");
        return simpleDateFormat.format(new Date(pubTime));
    }

    /**
     * Keeps one comment's URLs in an ArrayList so that the same list can be handed to PhotoPreview
     * when an image is tapped.
     */
    class ImagesAdapter extends RecyclerView.Adapter<ImagesAdapter.ImageViewHolder> {
        private ArrayList<String> mImages = new ArrayList<>();

        /**
         * Copies the split array element by element, so an empty array gives an adapter with no
         * cells.
         */
        public ImagesAdapter(String[] images) {
            int i = 0;
            for (int length = images.length; i < length; i++) {
                mImages.add(images[i]);
            }
        }

        @Override
        public ImageViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            return new ImageViewHolder(LayoutInflater.from(mContext).inflate(R.layout.list_item_image, parent, false));
        }

        @Override
        public void onBindViewHolder(ImageViewHolder holder, int position) {
            // Each cell is drawn through the shared ImageLoader singleton with the app-wide
            // MyApplication.options.
            ImageLoader.getInstance().displayImage(mImages.get(position), holder.image, MyApplication.options);
        }

        @Override
        public int getItemCount() {
            return mImages.size();
        }

        class ImageViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {
            ImageView image;

            public ImageViewHolder(View itemView) {
                super(itemView);
                image = ((ImageView) itemView.findViewById(R.id.image));
                // The holder itself is the click listener, so each image reads its position when
                // it is clicked rather than when it is bound.
                image.setOnClickListener(this);
            }

            @Override
            public void onClick(View view) {
                // The tapped cell's index becomes the photo PhotoPreview shows first among all of
                // this comment's images.
                int pos = getAdapterPosition();
                // Only these two host types start the preview, and in any other context the tap
                // does nothing.
                if (mContext instanceof GoodsDetailActivity)
                    PhotoPreview.builder()
                            .setPhotos(mImages)
                            .setShowDeleteButton(false)
                            .setCurrentItem(pos)
                            .start((GoodsDetailActivity) mContext);
                else if(mContext instanceof GoodComments)
                    PhotoPreview.builder()
                            .setPhotos(mImages)
                            .setShowDeleteButton(false)
                            .setCurrentItem(pos)
                            .start((GoodComments) mContext);
            }
        }
    }
}
