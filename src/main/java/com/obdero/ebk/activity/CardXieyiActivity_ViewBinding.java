// Generated code from Butter Knife. Do not modify!
package com.obdero.ebk.activity;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.TextView;
import butterknife.Unbinder;
import butterknife.internal.Utils;
import com.obdero.ebk.R;
import java.lang.IllegalStateException;
import java.lang.Override;

/**
 * Binds the single TextView text into CardXieyiActivity's mText. With no click handlers, unbind
 * only clears that field.
 */
public class CardXieyiActivity_ViewBinding implements Unbinder {
  private CardXieyiActivity target;

  @UiThread
  public CardXieyiActivity_ViewBinding(CardXieyiActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public CardXieyiActivity_ViewBinding(CardXieyiActivity target, View source) {
    this.target = target;

    target.mText = Utils.findRequiredViewAsType(source, R.id.text, "field 'mText'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    CardXieyiActivity target = this.target;
    // target is nulled right after this check, so a second unbind throws.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mText = null;
  }
}
