/*
 * Rebuilds its rows from the adapter on every change instead of scrolling. rebuild lays out rows()
 * rows centred on mCurrentItem, fills slots before the first item or after the last with the
 * adapter's empty item, and fades every row but the current one. setCurrentItem clamps the index,
 * rebuilds, then notifies the listeners. Drags and taps both go through it, so every move is
 * clamped and reported in the same way.
 */
package com.obdero.ebk.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.widget.LinearLayout;

import com.obdero.ebk.adapter.WheelViewAdapter;
import com.obdero.ebk.listener.OnWheelChangedListener;
import com.obdero.ebk.utils.SreenUtil;

import java.util.ArrayList;
import java.util.List;

/**
 * Vertical picker showing a window of rows around the current item (3 rows when the visible count
 * is below 1). Dragging moves one item per row height; tapping a row picks it. Changing listeners
 * hear every new current item, and also the first setCurrentItem after a new adapter even when the
 * index is unchanged, since the value at that index is new.
 */
public class WheelView extends LinearLayout {
    private static final int DEFAULT_ROWS = 3;
    private static final int ROW_DP = 40;
    private final List<OnWheelChangedListener> mChangingListeners = new ArrayList<>();
    private WheelViewAdapter mAdapter;
    /**
     * Set by setViewAdapter and cleared by the next setCurrentItem that gets past the
     * empty-adapter check. That call rebuilds and notifies even when the index is the same.
     */
    private boolean mAdapterChanged;
    private int mVisibleItems = DEFAULT_ROWS;
    private int mCurrentItem;
    private float mDownY;
    private float mLastY;

    public WheelView(Context context) {
        super(context);
        setOrientation(VERTICAL);
    }

    public WheelView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(VERTICAL);
    }

    private int rows() {
        return mVisibleItems < 1 ? DEFAULT_ROWS : mVisibleItems;
    }

    public void setVisibleItems(int count) {
        mVisibleItems = count;
        rebuild();
    }

    public void setViewAdapter(WheelViewAdapter adapter) {
        mAdapter = adapter;
        mAdapterChanged = true;
        rebuild();
    }

    public void addChangingListener(OnWheelChangedListener listener) {
        mChangingListeners.add(listener);
    }

    public int getCurrentItem() {
        return mCurrentItem;
    }

    public void setCurrentItem(int index) {
        // With no adapter, or an adapter with no items, the call is dropped: mCurrentItem stays as
        // it was and no listener hears anything.
        if (mAdapter == null || mAdapter.getItemsCount() == 0) return;
        // Clamps the index: with 10 items, -3 becomes 0 and 15 becomes 9.
        index = Math.max(0, Math.min(index, mAdapter.getItemsCount() - 1));
        if (index == mCurrentItem && !mAdapterChanged) return;
        int old = mCurrentItem;
        mCurrentItem = index;
        mAdapterChanged = false;
        rebuild();
        // Loops over a copy, so a listener can add listeners while being notified without a
        // ConcurrentModificationException.
        for (OnWheelChangedListener listener : new ArrayList<>(mChangingListeners)) {
            listener.onChanged(this, old, index);
        }
    }

    private void rebuild() {
        removeAllViews();
        if (mAdapter == null) return;
        int rows = rows();
        // Example: 5 rows with current item 0 give first = -2, so two empty rows sit above item 0
        // and it lands in the middle row. An even count puts the extra row above: 4 rows around
        // item 0 cover -2 to 1.
        int first = mCurrentItem - rows / 2;
        for (int i = first; i < first + rows; i++) {
            View row = i >= 0 && i < mAdapter.getItemsCount()
                    ? mAdapter.getItem(i, null, this) : mAdapter.getEmptyItem(null, this);
            // The adapter may return null. A blank View keeps the row count, and so the row
            // heights, fixed.
            if (row == null) row = new View(getContext());
            row.setAlpha(i == mCurrentItem ? 1f : 0.4f);
            // Zero height with weight 1 makes every row take an equal share of the height.
            addView(row, new LayoutParams(LayoutParams.MATCH_PARENT, 0, 1f));
        }
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int mode = MeasureSpec.getMode(heightMeasureSpec);
        if (mode != MeasureSpec.EXACTLY) {
            // An unconstrained height is rows times 40dp, so 3 rows give 120dp; under AT_MOST it
            // shrinks to the parent's limit.
            int height = rows() * SreenUtil.dip2px(getContext(), ROW_DP);
            if (mode == MeasureSpec.AT_MOST) height = Math.min(height, MeasureSpec.getSize(heightMeasureSpec));
            heightMeasureSpec = MeasureSpec.makeMeasureSpec(height, MeasureSpec.EXACTLY);
        }
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent event) {
        // Takes every touch away from the children, so rows never get clicks and every gesture
        // reaches onTouchEvent.
        return true;
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (mAdapter == null) return false;
        int rowHeight = getHeight() / rows();
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                mDownY = mLastY = event.getY();
                // Stops a scrolling parent from taking over the vertical drag.
                if (getParent() != null) getParent().requestDisallowInterceptTouchEvent(true);
                break;
            case MotionEvent.ACTION_MOVE:
                if (rowHeight <= 0) break;
                // Dragging up (finger y falling) moves to later items. With 120px rows, moving up
                // 250px gives 2 steps, and mLastY moves by 240px, so the other 10px carry over
                // into the next move.
                int steps = (int) ((mLastY - event.getY()) / rowHeight);
                if (steps != 0) {
                    mLastY -= steps * rowHeight;
                    setCurrentItem(mCurrentItem + steps);
                }
                break;
            case MotionEvent.ACTION_UP:
                // Only a release within the touch slop of the down point counts as a tap; a drag
                // has already moved the item.
                if (rowHeight > 0 && Math.abs(event.getY() - mDownY) < ViewConfiguration.get(getContext()).getScaledTouchSlop()) {
                    // Moves by the tapped row's offset from the middle row. With 3 rows of 120px,
                    // a tap at y 300 is row 2, so the current item moves 2 - 1 = 1 forward.
                    setCurrentItem(mCurrentItem + (int) (event.getY() / rowHeight) - rows() / 2);
                }
                break;
        }
        return true;
    }
}
