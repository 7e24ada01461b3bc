// Generated code from Butter Knife. Do not modify!
package com.obdero.ebk.activity;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.webkit.WebView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import butterknife.Unbinder;
import butterknife.internal.Utils;
import com.obdero.ebk.R;
import java.lang.IllegalStateException;
import java.lang.Override;

/**
 * Binds the activity's web view, its container and the progress bar. There are no listeners, so
 * unbind only nulls the three fields.
 */
public class OverSeaActivity_ViewBinding implements Unbinder {
  private OverSeaActivity target;

  @UiThread
  public OverSeaActivity_ViewBinding(OverSeaActivity target) {
    // Searches from the window's decor view.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public OverSeaActivity_ViewBinding(OverSeaActivity target, View source) {
    this.target = target;

    // Each lookup throws if the id is missing or the view has another type. A layout change
    // therefore shows up at bind time, not as a later null.
    target.myweb = Utils.findRequiredViewAsType(source, R.id.mywebview, "field 'myweb'", WebView.class);
    target.ll_webfa = Utils.findRequiredViewAsType(source, R.id.ll_webfa, "field 'll_webfa'", LinearLayout.class);
    target.pb = Utils.findRequiredViewAsType(source, R.id.pb, "field 'pb'", ProgressBar.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    OverSeaActivity target = this.target;
    // Only one unbind is allowed per binding; the second sees a null target and throws.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.myweb = null;
    target.ll_webfa = null;
    target.pb = null;
  }
}
