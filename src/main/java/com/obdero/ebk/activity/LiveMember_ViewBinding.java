// Generated code from Butter Knife. Do not modify!
package com.obdero.ebk.activity;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ListView;
import butterknife.Unbinder;
import butterknife.internal.Utils;
import com.obdero.ebk.R;
import java.lang.IllegalStateException;
import java.lang.Override;

/**
 * Binds LiveMember's list view field from the layout and clears it in unbind.
 */
public class LiveMember_ViewBinding implements Unbinder {
  private LiveMember target;

  @UiThread
  public LiveMember_ViewBinding(LiveMember target) {
    // Uses the decor view as the search root, so the layout must be set before this runs, or the
    // required lookup fails.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public LiveMember_ViewBinding(LiveMember target, View source) {
    this.target = target;

    target.mListView = Utils.findRequiredViewAsType(source, R.id.list_view, "field 'mListView'", ListView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    LiveMember target = this.target;
    // Only one unbind is allowed; the second finds target null and throws.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mListView = null;
  }
}
