/*
 * Binds the two view fields of TheoryFragment: the constructor looks up the no-result layout and
 * the grade-tab list by id in the inflated view and assigns them, and unbind sets them and the
 * stored target to null.
 */
package com.obdero.ebk.fragment.course;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.RelativeLayout;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.obdero.ebk.R;

public class TheoryFragment_ViewBinding implements Unbinder {
  private TheoryFragment target;

  @UiThread
  public TheoryFragment_ViewBinding(TheoryFragment target, View source) {
    this.target = target;

    target.mNoResult = Utils.findRequiredViewAsType(source, R.id.no_result, "field 'mNoResult'", RelativeLayout.class);
    target.tabLayout = Utils.findRequiredViewAsType(source, R.id.tl_grade, "field 'tabLayout'", RecyclerView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    TheoryFragment target = this.target;
    // A second unbind throws instead of passing silently.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mNoResult = null;
    target.tabLayout = null;
  }
}
