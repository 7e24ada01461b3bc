/*
 * Builds a title bar whose height is fixed at 48dp unless the parent sets it exactly. Its three
 * children are placed by RelativeLayout rules: a back image on the left, a single-line centred
 * title, and a right-hand container holding a hidden image and a text. The XML text and title are
 * read last, after the children exist. The right-hand image and text share one click target, the
 * container, so setRightImage and setRightClick set the same listener.
 */
package com.obdero.ebk.view;

import android.app.Activity;
import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Color;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.obdero.ebk.R;
import com.obdero.ebk.utils.SreenUtil;

/**
 * Title bar: a back arrow that finishes the activity, a centred title and an optional right-hand
 * text or image. In XML, android:title sets the title and android:text the right-hand text. A null
 * right click listener leaves the right-hand side inert.
 */
public class NavigationBar extends RelativeLayout {
    /**
     * Index order for the TypedArray below: 0 is text and 1 is title.
     */
    private static final int[] ATTRS = {android.R.attr.text, android.R.attr.title};
    private TextView mTitle;
    private TextView mRightText;
    private ImageView mRightImage;
    private LinearLayout mRight;

    public NavigationBar(Context context) {
        this(context, null);
    }

    public NavigationBar(Context context, AttributeSet attrs) {
        super(context, attrs);
        int size = SreenUtil.dip2px(context, 48);
        int pad = SreenUtil.dip2px(context, 12);
        // Applies only when the XML gave no background, so a layout's own android:background wins.
        if (getBackground() == null) setBackgroundResource(R.color.mainColor);

        ImageView back = new ImageView(context);
        back.setImageResource(R.drawable.ic_back_write);
        back.setPadding(pad, pad, pad, pad);
        back.setOnClickListener(v -> {
            // Finishes only when the bar's context is an Activity; in any other context the arrow
            // does nothing.
            if (getContext() instanceof Activity) ((Activity) getContext()).finish();
        });
        LayoutParams backParams = new LayoutParams(size, size);
        backParams.addRule(CENTER_VERTICAL);
        addView(back, backParams);

        mTitle = new TextView(context);
        mTitle.setTextColor(Color.WHITE);
        mTitle.setTextSize(TypedValue.COMPLEX_UNIT_SP, 18);
        mTitle.setSingleLine();
        mTitle.setEllipsize(TextUtils.TruncateAt.END);
        LayoutParams titleParams = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
        titleParams.addRule(CENTER_IN_PARENT);
        // Side margins equal to the 48dp button width keep the centred title clear of the back
        // arrow, and a long title ellipsizes at its end.
        titleParams.leftMargin = size;
        titleParams.rightMargin = size;
        addView(mTitle, titleParams);

        mRight = new LinearLayout(context);
        mRight.setGravity(Gravity.CENTER);
        mRight.setPadding(pad, 0, pad, 0);
        mRightImage = new ImageView(context);
        mRightImage.setVisibility(GONE);
        // The image is square, its side being size minus pad (48dp less 12dp in pixels), so it
        // fits inside the bar's height.
        mRight.addView(mRightImage, new LinearLayout.LayoutParams(size - pad, size - pad));
        mRightText = new TextView(context);
        mRightText.setTextColor(Color.WHITE);
        mRightText.setTextSize(TypedValue.COMPLEX_UNIT_SP, 15);
        mRight.addView(mRightText);
        LayoutParams rightParams = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.MATCH_PARENT);
        rightParams.addRule(ALIGN_PARENT_RIGHT);
        addView(mRight, rightParams);

        // attrs is null when the one-argument constructor is used. Then both getText calls return
        // null, and both texts stay empty.
        TypedArray a = context.obtainStyledAttributes(attrs, ATTRS);
        mRightText.setText(a.getText(0));
        mTitle.setText(a.getText(1));
        a.recycle();
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // A wrap_content or unspecified height becomes exactly 48dp. Only an exact height from the
        // parent is kept.
        if (MeasureSpec.getMode(heightMeasureSpec) != MeasureSpec.EXACTLY) {
            heightMeasureSpec = MeasureSpec.makeMeasureSpec(SreenUtil.dip2px(getContext(), 48), MeasureSpec.EXACTLY);
        }
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
    }

    public void setTitle(String title) {
        mTitle.setText(title);
    }

    /**
     * Shows the image next to any right-hand text set earlier. Nothing hides it again.
     */
    public void setRightImage(int resId, View.OnClickListener listener) {
        mRightImage.setImageResource(resId);
        mRightImage.setVisibility(VISIBLE);
        setRightClick(listener);
    }

    public void setRightClick(View.OnClickListener listener) {
        mRight.setOnClickListener(listener);
        // setOnClickListener marks the view clickable even for a null listener, so clickable is
        // set afterwards to leave the right side inert when the listener is null.
        mRight.setClickable(listener != null);
    }
}
