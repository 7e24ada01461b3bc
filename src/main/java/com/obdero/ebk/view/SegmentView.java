/*
 * Builds a row of equal-width, tappable text segments with a divider between neighbors, and
 * highlights the one that is picked. init inflates the container layout and sets the default
 * colors, text size and padding. The color setters must be called before setTitles, because
 * setTitles copies their current values into the views it creates. setTitles builds the segments
 * and attaches click handlers that record currentPosition, notify the listener and restyle every
 * item. setSelected reuses that path by simulating a click, and nothing is selected until the
 * first tap or setSelected call.
 */
package com.obdero.ebk.view;

import android.content.Context;
import android.graphics.Color;
import android.support.annotation.Nullable;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.obdero.ebk.R;
import com.obdero.ebk.utils.SreenUtil;

//分组标题
public class SegmentView extends LinearLayout implements ViewTreeObserver.OnGlobalLayoutListener {
    private float mTextSize;
    private int mTextColor;
    private int mTextSelectedColor;
    private int mBackgroundColor;
    private int mSelectedBackgroundColor;
    private OnSegmentSelectListener mOnSegmentSelectListener;
    /**
     * One entry per title, in title order; it stays null until setTitles runs, which setSelected
     * checks.
     */
    private SegmentItem[] mSegmentItems;
    private int padding;
    /**
     * Index of the selected segment, -1 for none; a tap on the segment already selected does
     * nothing.
     */
    private int currentPosition;

    public SegmentView(Context context) {
        super(context);
        init(context);

    }

    public SegmentView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    public SegmentView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context);

    }

    private int index;
    private void init(Context context) {
        LayoutInflater.from(context).inflate(R.layout.view_segment, this, true);
        mTextSize = 16;
        mTextColor = Color.WHITE;
        mTextSelectedColor = Color.WHITE;
        mBackgroundColor = Color.TRANSPARENT;
        mSelectedBackgroundColor = 0xff0289db;
        padding = dip2px(7);

        currentPosition = -1;
    }

    /*Public methods to set up the segment view's colors */
    public void setTextColor(int textColor) {
        mTextColor = textColor;
    }

    public void setSelectedTextColor(int textColor) {
        mTextSelectedColor = textColor;
    }

    /**
     * Overrides View's method: it only stores the unselected segment background and does not paint
     * this view itself.
     */
    @Override
    public void setBackgroundColor(int backgroundColor) {
        mBackgroundColor = backgroundColor;
    }

    public void setSelectedBackgroundColor(int backgroundColor) {
        mSelectedBackgroundColor = backgroundColor;
    }

    public void setTitles(String[] titles) {
        mSegmentItems = new SegmentItem[titles.length];
        LinearLayout rootView = (LinearLayout) findViewById(R.id.root_view);

        // 1dp, used both as the label's top and bottom margin and as the divider width.
        int line = dip2px(1);

        for (int i = 0; i < titles.length; i++) {
            FrameLayout frameLayout = new FrameLayout(getContext());
            // Width 0 with weight 1 splits the row equally among all segments.
            LayoutParams layoutParams = new LayoutParams(0, ViewGroup.LayoutParams.WRAP_CONTENT, 1);
            frameLayout.setLayoutParams(layoutParams);
            frameLayout.setBackgroundColor(mBackgroundColor);

            TextView textView = new TextView(getContext());
            FrameLayout.LayoutParams lp = new FrameLayout.LayoutParams(
                    ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
            lp.setMargins(0, line, 0, line);
            textView.setLayoutParams(lp);
            textView.setGravity(Gravity.CENTER);
            // Vertical padding is 6px less than padding; at density 2, padding is
            // (int)(7*2+0.5)=14, so the vertical padding is 8px.
            textView.setPadding(padding, padding - 6, padding, padding - 6);
            textView.setTextColor(mTextColor);
            textView.setTextSize(mTextSize);
            textView.setText(titles[i]);
            textView.getViewTreeObserver().addOnGlobalLayoutListener(this);

            //前两个标题使用更宽的水平内边距
            if (i < 2) {
                // This second call replaces the horizontal padding set above and keeps the same
                // vertical value.
                textView.setPadding(SreenUtil.dip2px(getContext(), 15), padding - 6, SreenUtil.dip2px(getContext(), 15), padding - 6);
            }
            frameLayout.addView(textView);

            // Built after addView of the label, because SegmentItem reads child 0 of the frame.
            mSegmentItems[i] = new SegmentItem(frameLayout);

            rootView.addView(frameLayout);

            // Dividers go only between segments, so n titles give n-1 dividers.
            if (i != titles.length - 1) {
                View view = new View(getContext());
                LayoutParams params = new LayoutParams(line, LayoutParams.MATCH_PARENT);
                view.setLayoutParams(params);
                view.setBackgroundColor(getResources().getColor(R.color.line_color));
                rootView.addView(view);
            }

        }

        for (int n = 0; n < mSegmentItems.length; n++) {
            SegmentItem segmentItem = mSegmentItems[n];
            // Per-iteration copy, so each handler captures its own index.
            int pos = n;
            segmentItem.rootView.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (currentPosition != pos) {
                        currentPosition = pos;
                        if (mOnSegmentSelectListener != null)
                            mOnSegmentSelectListener.onSelected(segmentItem, pos);
                        changeViewStyle(segmentItem);
                    }

                }
            });
        }
    }

    public void setSegmentSelectListenner(OnSegmentSelectListener l) {
        mOnSegmentSelectListener = l;
    }

    /**
     * The chosen item gets the selected colors, and every other item is reset to the normal ones.
     */
    private void changeViewStyle(SegmentItem segmentItem) {
        for (SegmentItem item : mSegmentItems) {
            if (item == segmentItem) {
                segmentItem.textView.setTextColor(mTextSelectedColor);
                item.rootView.setBackgroundColor(mSelectedBackgroundColor);
            } else {
                item.textView.setTextColor(mTextColor);
                item.rootView.setBackgroundColor(mBackgroundColor);
            }
        }
    }

    @Override
    public void onGlobalLayout() {

    }

    /**
     * Rounds to the nearest pixel; 7dp at density 1.5 gives (int)(10.5+0.5)=11.
     */
    private int dip2px(float dpValue) {
        final float scale = getResources().getDisplayMetrics().density;
        return (int) (dpValue * scale + 0.5f);
    }

    /**
     * Selects by simulating a tap, so the listener fires and the styles change exactly as for a
     * user tap. It is ignored before setTitles or when position is too large, and selecting the
     * current position again does nothing.
     */
    public void setSelected(int position) {
        if (mSegmentItems != null && position < mSegmentItems.length){
            mSegmentItems[position].rootView.performClick();
        }
    }
}
