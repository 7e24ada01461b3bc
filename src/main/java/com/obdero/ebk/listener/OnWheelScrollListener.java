/*
 * Callback interface with one method for the start and one for the end of scrolling on a
 * WheelView.
 */
package com.obdero.ebk.listener;

import com.obdero.ebk.view.WheelView;

public interface OnWheelScrollListener
{
	void onScrollingStarted(WheelView wheel);

	void onScrollingFinished(WheelView wheel);
}
