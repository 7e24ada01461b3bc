/*
 * Callback that SegmentView invokes when a tap selects a different segment.
 */
package com.obdero.ebk.view;

public interface OnSegmentSelectListener {
    void onSelected(SegmentItem segmentItem, int position);
}
