// Generated code from Butter Knife. Do not modify!
package com.obdero.ebk.activity;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v4.widget.NestedScrollView;
import android.view.View;
import android.widget.TextView;
import butterknife.Unbinder;
import butterknife.internal.Utils;
import com.obdero.ebk.R;
import com.obdero.ebk.view.CircleImageView;
import java.lang.IllegalStateException;
import java.lang.Override;

/**
 * Binds MyInfo's circular head image, score text, name text and nested scroll view, and releases
 * all four in unbind.
 */
public class MyInfo_ViewBinding implements Unbinder {
  private MyInfo target;

  @UiThread
  public MyInfo_ViewBinding(MyInfo target) {
    // Looks up the views under the window's decor view, so the layout must be set first. Each
    // lookup is required and fails when its id is absent.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public MyInfo_ViewBinding(MyInfo target, View source) {
    this.target = target;

    // The view with id head_img must be the custom CircleImageView class for the typed lookup to
    // succeed.
    target.mHeadImg = Utils.findRequiredViewAsType(source, R.id.head_img, "field 'mHeadImg'", CircleImageView.class);
    target.mScore = Utils.findRequiredViewAsType(source, R.id.score, "field 'mScore'", TextView.class);
    target.mName = Utils.findRequiredViewAsType(source, R.id.name, "field 'mName'", TextView.class);
    target.mScrollView = Utils.findRequiredViewAsType(source, R.id.scroll_view, "field 'mScrollView'", NestedScrollView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    MyInfo target = this.target;
    // A repeated unbind throws, because target is already null.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mHeadImg = null;
    target.mScore = null;
    target.mName = null;
    target.mScrollView = null;
  }
}
