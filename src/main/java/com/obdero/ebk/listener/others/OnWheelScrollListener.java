/*
 * Callback pair taking an adapter-package WheelView, one for scrolling start and one for scrolling
 * finish.
 */
package com.obdero.ebk.listener.others;

import com.obdero.ebk.adapter.WheelView;

public interface OnWheelScrollListener
{
	void onScrollingStarted(WheelView wheel);

	void onScrollingFinished(WheelView wheel);
}
