/*
 * Binds VipManagerActivity's plan container field to the open_vip_container view and clears it on
 * unbind, which may run only once per binding.
 */
package com.obdero.ebk.activity;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.LinearLayout;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.obdero.ebk.R;

public class VipManagerActivity_ViewBinding implements Unbinder {
  private VipManagerActivity target;

  @UiThread
  public VipManagerActivity_ViewBinding(VipManagerActivity target) {
    // Searches the decor view, so setContentView must have run first.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public VipManagerActivity_ViewBinding(VipManagerActivity target, View source) {
    this.target = target;

    target.mOpenVipContainer = Utils.findRequiredViewAsType(source, R.id.open_vip_container, "field 'mOpenVipContainer'", LinearLayout.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    VipManagerActivity target = this.target;
    // target is nulled just below, so a second unbind reaches this throw.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mOpenVipContainer = null;
  }
}
