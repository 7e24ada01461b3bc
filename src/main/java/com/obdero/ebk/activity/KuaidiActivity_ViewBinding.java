// Generated code from Butter Knife. Do not modify!
package com.obdero.ebk.activity;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.webkit.WebView;
import butterknife.Unbinder;
import butterknife.internal.Utils;
import com.obdero.ebk.R;
import java.lang.IllegalStateException;
import java.lang.Override;

/**
 * Butter Knife binder for KuaidiActivity: it fills the web view field when constructed and nulls
 * it again in unbind.
 */
public class KuaidiActivity_ViewBinding implements Unbinder {
  private KuaidiActivity target;

  @UiThread
  public KuaidiActivity_ViewBinding(KuaidiActivity target) {
    // The one-argument form searches the window's decor view, so it has to run after the content
    // view is set. Otherwise the required lookup finds nothing and fails.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public KuaidiActivity_ViewBinding(KuaidiActivity target, View source) {
    this.target = target;

    target.webView = Utils.findRequiredViewAsType(source, R.id.web_view, "field 'webView'", WebView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    KuaidiActivity target = this.target;
    // Unbinding works once only: a second call throws, because the first call already cleared
    // target.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.webView = null;
  }
}
