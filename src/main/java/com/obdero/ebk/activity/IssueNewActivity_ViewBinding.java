/*
 * Fills IssueNewActivity's four view fields by resource id and sets them back to null on unbind.
 * The one-argument constructor searches the window's decor view. findRequiredViewAsType fails if a
 * view is missing or has the wrong type.
 */
package com.obdero.ebk.activity;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.CardView;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.obdero.ebk.R;

public class IssueNewActivity_ViewBinding implements Unbinder {
  private IssueNewActivity target;

  @UiThread
  public IssueNewActivity_ViewBinding(IssueNewActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public IssueNewActivity_ViewBinding(IssueNewActivity target, View source) {
    this.target = target;

    target.tv_title = Utils.findRequiredViewAsType(source, R.id.tv_title, "field 'tv_title'", TextView.class);
    target.cv_material = Utils.findRequiredViewAsType(source, R.id.cv_material, "field 'cv_material'", CardView.class);
    target.cv_lessons = Utils.findRequiredViewAsType(source, R.id.cv_lessons, "field 'cv_lessons'", CardView.class);
    target.iv_head_img = Utils.findRequiredViewAsType(source, R.id.iv_head_img, "field 'iv_head_img'", ImageView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    IssueNewActivity target = this.target;
    // A second unbind finds target already null and throws, so unbind may run only once per
    // binding.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.tv_title = null;
    target.cv_material = null;
    target.cv_lessons = null;
    target.iv_head_img = null;
  }
}
