/*
 * Looks up the no_result RelativeLayout in the inflated view and stores it in the fragment's
 * mNoResult field. unbind sets that field back to null.
 */
package com.obdero.ebk.fragment;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.RelativeLayout;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.obdero.ebk.R;

public class OrderShopListFragment_ViewBinding implements Unbinder {
  private OrderShopListFragment target;

  @UiThread
  public OrderShopListFragment_ViewBinding(OrderShopListFragment target, View source) {
    this.target = target;

    // Fails with an exception if the layout has no no_result view of type RelativeLayout.
    target.mNoResult = Utils.findRequiredViewAsType(source, R.id.no_result, "field 'mNoResult'", RelativeLayout.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    OrderShopListFragment target = this.target;
    // A second unbind on the same binding throws IllegalStateException, because the target is
    // cleared on the first.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mNoResult = null;
  }
}
