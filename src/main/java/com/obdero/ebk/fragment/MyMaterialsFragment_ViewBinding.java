/*
 * Binds the tab layout and view pager of MyMaterialsFragment by id when it is constructed,
 * requiring both to exist with the declared types. unbind clears both fields and drops its target,
 * so a second unbind throws IllegalStateException.
 */
package com.obdero.ebk.fragment;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.design.widget.TabLayout;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.obdero.ebk.R;
import com.obdero.ebk.view.MyViewPager;

public class MyMaterialsFragment_ViewBinding implements Unbinder {
  private MyMaterialsFragment target;

  @UiThread
  public MyMaterialsFragment_ViewBinding(MyMaterialsFragment target, View source) {
    this.target = target;

    target.mTabLayout = Utils.findRequiredViewAsType(source, R.id.tab_layout, "field 'mTabLayout'", TabLayout.class);
    target.mViewPager = Utils.findRequiredViewAsType(source, R.id.view_pager, "field 'mViewPager'", MyViewPager.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    MyMaterialsFragment target = this.target;
    // A null target marks a binding that was already released.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mTabLayout = null;
    target.mViewPager = null;
  }
}
