/*
 * Callback interface that receives a WheelView and the index of an item in it.
 */
package com.obdero.ebk.listener;

import com.obdero.ebk.view.WheelView;

public interface OnWheelClickedListener
{
	void onItemClicked(WheelView wheel, int itemIndex);
}
