/*
 * Binds and releases the no-result layout of MyShopCarActivity through Butter Knife. A constructor
 * looks up the view by id inside a source view, which defaults to the window's decor view, and
 * stores it in the activity field. unbind clears that field again.
 */
package com.obdero.ebk.activity;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.RelativeLayout;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.obdero.ebk.R;

public class MyShopCarActivity_ViewBinding implements Unbinder {
  private MyShopCarActivity target;

  @UiThread
  public MyShopCarActivity_ViewBinding(MyShopCarActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public MyShopCarActivity_ViewBinding(MyShopCarActivity target, View source) {
    this.target = target;

    target.mNoResult = Utils.findRequiredViewAsType(source, R.id.no_result, "field 'mNoResult'", RelativeLayout.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    MyShopCarActivity target = this.target;
    // The target is nulled on the first unbind, so a second call throws.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mNoResult = null;
  }
}
