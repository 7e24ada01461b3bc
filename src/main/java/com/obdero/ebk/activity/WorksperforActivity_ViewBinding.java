/*
 * Connects WorksperforActivity's annotated fields to views from its layout and later releases
 * them. The one-argument constructor searches the window's decor view. The two-argument one looks
 * up the rcv, btn_base_titlelimg and btn_base_titleCentent IDs in the given source and casts them,
 * naming the field in the error if a view is absent.
 */
package com.obdero.ebk.activity;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.obdero.ebk.R;

public class WorksperforActivity_ViewBinding implements Unbinder {
  private WorksperforActivity target;

  @UiThread
  public WorksperforActivity_ViewBinding(WorksperforActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public WorksperforActivity_ViewBinding(WorksperforActivity target, View source) {
    this.target = target;

    target.rcv = Utils.findRequiredViewAsType(source, R.id.rcv, "field 'rcv'", RecyclerView.class);
    target.btn_base_titlelimg = Utils.findRequiredViewAsType(source, R.id.btn_base_titlelimg, "field 'btn_base_titlelimg'", ImageView.class);
    target.name = Utils.findRequiredViewAsType(source, R.id.btn_base_titleCentent, "field 'name'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    WorksperforActivity target = this.target;
    // A second unbind finds target already null and throws. Clearing the fields afterwards drops
    // the activity's references to the views.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.rcv = null;
    target.btn_base_titlelimg = null;
    target.name = null;
  }
}
