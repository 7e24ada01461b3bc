/*
 * Pairs a segment's container with its label, which is taken as the container's first child and
 * must be a TextView or the cast fails.
 */
package com.obdero.ebk.view;

import android.widget.FrameLayout;
import android.widget.TextView;

public class SegmentItem{
    final FrameLayout rootView;
    final TextView textView;

    public SegmentItem(FrameLayout rootView) {
        this.rootView = rootView;
        this.textView = (TextView) rootView.getChildAt(0);
    }

    public String getTitle() {
        return textView.getText().toString();
    }
}
