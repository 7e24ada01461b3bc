// Generated code from Butter Knife. Do not modify!
package com.obdero.ebk.activity;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.RelativeLayout;
import butterknife.Unbinder;
import butterknife.internal.Utils;
import com.obdero.ebk.R;
import java.lang.IllegalStateException;
import java.lang.Override;

/**
 * Binds the open_vip_2 RelativeLayout into CourseDetailsActivity's field of the same name. With no
 * click handlers, unbind only clears that field and refuses a second call.
 */
public class CourseDetailsActivity_ViewBinding implements Unbinder {
  private CourseDetailsActivity target;

  @UiThread
  public CourseDetailsActivity_ViewBinding(CourseDetailsActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public CourseDetailsActivity_ViewBinding(CourseDetailsActivity target, View source) {
    this.target = target;

    // Throws if open_vip_2 is absent from source or is not a RelativeLayout.
    target.open_vip_2 = Utils.findRequiredViewAsType(source, R.id.open_vip_2, "field 'open_vip_2'", RelativeLayout.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    CourseDetailsActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.open_vip_2 = null;
  }
}
