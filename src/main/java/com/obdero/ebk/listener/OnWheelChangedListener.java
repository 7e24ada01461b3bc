/*
 * Callback interface that receives a WheelView with its previous and new integer values.
 */
package com.obdero.ebk.listener;

import com.obdero.ebk.view.WheelView;

public interface OnWheelChangedListener {
	void onChanged(WheelView wheel, int oldValue, int newValue);
}
