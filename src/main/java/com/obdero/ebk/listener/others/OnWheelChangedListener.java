/*
 * Callback that receives an adapter-package WheelView with its previous and new integer values.
 */
package com.obdero.ebk.listener.others;

import com.obdero.ebk.adapter.WheelView;

public interface OnWheelChangedListener {
	void onChanged(WheelView wheel, int oldValue, int newValue);
}
