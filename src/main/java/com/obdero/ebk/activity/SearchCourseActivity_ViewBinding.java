// Generated code from Butter Knife. Do not modify!
package com.obdero.ebk.activity;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.LinearLayout;
import butterknife.Unbinder;
import butterknife.internal.Utils;
import com.obdero.ebk.R;
import java.lang.IllegalStateException;
import java.lang.Override;

/**
 * Binds the activity's one container layout into mContainer and clears it on unbind. There are no
 * click bindings.
 */
public class SearchCourseActivity_ViewBinding implements Unbinder {
  private SearchCourseActivity target;

  @UiThread
  public SearchCourseActivity_ViewBinding(SearchCourseActivity target) {
    // Searches from the decor view of the window.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public SearchCourseActivity_ViewBinding(SearchCourseActivity target, View source) {
    this.target = target;

    // Throws if container is absent or is not a LinearLayout.
    target.mContainer = Utils.findRequiredViewAsType(source, R.id.container, "field 'mContainer'", LinearLayout.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    SearchCourseActivity target = this.target;
    // A repeat unbind fails here, as the first one nulls target.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mContainer = null;
  }
}
