/*
 * Displays a course card made of an image, a title and a visitor count, inflated from one layout
 * into this frame. Every constructor inflates the layout and looks up the child views first. Only
 * the two-argument constructor, the one used for XML, then reads the styleable flag that switches
 * the card to full-column style. Setters update single children and ignore null input, so a
 * skipped value leaves the earlier content in place.
 */
package com.obdero.ebk.view;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.drawable.Drawable;
import android.support.annotation.AttrRes;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.obdero.ebk.R;
import com.obdero.ebk.activity.MyApplication;
import com.nostra13.universalimageloader.core.ImageLoader;

public class CourseItemView extends FrameLayout {

    private TextView tvVisitorNum;
    private TextView tvTitle;
    private LinearLayout ll;
    private ShapedImageView imageView;

    public CourseItemView(@NonNull Context context) {
        super(context);
        setContentView();
    }

    public CourseItemView(@NonNull Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        setContentView();
        setFullColumn(context, attrs);
    }

    /**
     * Reads styleable index 0 with a default of false; the finally block recycles the TypedArray
     * even if reading throws.
     */
    private void setFullColumn(@NonNull Context context, @Nullable AttributeSet attrs) {
        TypedArray a = context.getTheme().obtainStyledAttributes(
                attrs,
                R.styleable.CourseItemView,
                0, 0);

        boolean fullColumn = false;
        try {
            fullColumn = a.getBoolean(0, false);
        } finally {
            a.recycle();
        }

        // Full-column cards drop the image's rounded corners and replace the container background
        // with a solid color; this needs setContentView to have run first, so that imageView and
        // ll are set.
        if (fullColumn) {
            imageView.setShapeRadius(0);
            ll.setBackground(null);
            ll.setBackgroundColor(getResources().getColor(R.color.black_back));
        }
    }

    public CourseItemView(@NonNull Context context, @Nullable AttributeSet attrs, @AttrRes int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        setContentView();
    }

    private void setContentView() {
        LayoutInflater.from(getContext()).inflate(R.layout.main_course_item, this, true);

        tvVisitorNum = (TextView) findViewById(R.id.view_course_item_tvVisible);
        tvTitle = (TextView) findViewById(R.id.view_course_item_tvTitle);
        imageView = (ShapedImageView) findViewById(R.id.view_course_item_ImageView);
        ll = (LinearLayout) findViewById(R.id.ll);

    }

    public void setImageView(int resource) {
        imageView.setBackgroundResource(resource);
    }

    public void setImageView(Drawable drawable) {
        if (drawable != null) {
            imageView.setBackgroundDrawable(drawable);
        }
    }

    /**
     * Null or empty URLs are skipped; any other URL is handed to the shared image loader with the
     * application-wide display options.
     */
    public void setImageView(String imageUrl) {
        if (!TextUtils.isEmpty(imageUrl)) {
            ImageLoader.getInstance().displayImage(imageUrl, imageView, MyApplication.options);
        }
    }

    public void setVisitorNum(String num) {
        if (num != null) {
            tvVisitorNum.setText(num);
        }
    }

    public void setTitle(String text) {
        if (text != null) {
            tvTitle.setText(text);

        }
    }

    public ImageView getImageView() {
        return imageView;
    }
}
