/*
 * Wires VipManagerActivity2's two annotated LinearLayout fields to their views by id, and unbind
 * clears them again; unbinding twice throws IllegalStateException.
 */
package com.obdero.ebk.activity;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.LinearLayout;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.obdero.ebk.R;

public class VipManagerActivity2_ViewBinding implements Unbinder {
  private VipManagerActivity2 target;

  @UiThread
  public VipManagerActivity2_ViewBinding(VipManagerActivity2 target) {
    // Without an explicit source view, the window's decor view is searched, so the content view
    // must already be set.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public VipManagerActivity2_ViewBinding(VipManagerActivity2 target, View source) {
    this.target = target;

    // Fails with an exception naming the field if the id is missing or the view is not a
    // LinearLayout.
    target.mMemberRule = Utils.findRequiredViewAsType(source, R.id.ll_member_rule, "field 'mMemberRule'", LinearLayout.class);
    target.mOpenVipContainer = Utils.findRequiredViewAsType(source, R.id.open_vip_container, "field 'mOpenVipContainer'", LinearLayout.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    VipManagerActivity2 target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mMemberRule = null;
    target.mOpenVipContainer = null;
  }
}
