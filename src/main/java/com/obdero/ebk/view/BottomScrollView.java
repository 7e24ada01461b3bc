/*
 * Reports bottom-edge transitions of a scroll view. Each scroll change works out whether the first
 * child's bottom is in view, and the listener is called only when that state flips, so repeated
 * scrolls while at the bottom fire once.
 */
package com.obdero.ebk.view;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ScrollView;

/**
 * ScrollView that tells its listener when the content reaches, or leaves, the bottom edge.
 */
public class BottomScrollView extends ScrollView {
    private OnScrollToBottomListener mListener;
    /**
     * Last reported state. It starts false, so the first scroll that reaches the bottom reports
     * true.
     */
    private boolean mAtBottom;

    public interface OnScrollToBottomListener {
        void onScrollBottomListener(boolean isBottom);
    }

    public BottomScrollView(Context context) {
        super(context);
    }

    public BottomScrollView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public BottomScrollView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    public void setOnScrollToBottomLintener(OnScrollToBottomListener listener) {
        mListener = listener;
    }

    @Override
    protected void onScrollChanged(int l, int t, int oldl, int oldt) {
        super.onScrollChanged(l, t, oldl, oldt);
        if (getChildCount() == 0) return;
        // Example: with a view 800px high and a child 2000px high, any scroll y of 1200 or more
        // counts as the bottom, since 1200 + 800 >= 2000.
        boolean atBottom = t + getHeight() >= getChildAt(0).getMeasuredHeight();
        if (atBottom != mAtBottom) {
            mAtBottom = atBottom;
            if (mListener != null) mListener.onScrollBottomListener(atBottom);
        }
    }
}
