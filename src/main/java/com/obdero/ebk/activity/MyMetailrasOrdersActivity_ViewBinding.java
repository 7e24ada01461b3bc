// Generated code from Butter Knife. Do not modify!
package com.obdero.ebk.activity;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.design.widget.TabLayout;
import android.view.View;
import butterknife.Unbinder;
import butterknife.internal.Utils;
import com.obdero.ebk.R;
import com.obdero.ebk.view.MyViewPager;
import java.lang.IllegalStateException;
import java.lang.Override;

/**
 * Binds MyMetailrasOrdersActivity's tab layout and a MyViewPager, which goes into the field named
 * mVideoView, and clears both in unbind.
 */
public class MyMetailrasOrdersActivity_ViewBinding implements Unbinder {
  private MyMetailrasOrdersActivity target;

  @UiThread
  public MyMetailrasOrdersActivity_ViewBinding(MyMetailrasOrdersActivity target) {
    // Uses the decor view as the search root; both views must exist in the layout already set, or
    // the required lookups fail.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public MyMetailrasOrdersActivity_ViewBinding(MyMetailrasOrdersActivity target, View source) {
    this.target = target;

    target.mTabLayout = Utils.findRequiredViewAsType(source, R.id.tab_layout, "field 'mTabLayout'", TabLayout.class);
    // The view with id video_view has to be a MyViewPager, despite the field's name, for the typed
    // lookup to succeed.
    target.mVideoView = Utils.findRequiredViewAsType(source, R.id.video_view, "field 'mVideoView'", MyViewPager.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    MyMetailrasOrdersActivity target = this.target;
    // Only the first unbind succeeds; later calls throw.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mTabLayout = null;
    target.mVideoView = null;
  }
}
