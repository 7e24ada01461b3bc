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
 * Looks up three TextViews in the activity's layout and stores them in its fields; unbind clears
 * them again. No click handlers are bound.
 */
public class OrderDetailActivity_ViewBinding implements Unbinder {
  private OrderDetailActivity target;

  @UiThread
  public OrderDetailActivity_ViewBinding(OrderDetailActivity target) {
    // The decor view is the root searched, so the three ids must be in the window's view tree.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public OrderDetailActivity_ViewBinding(OrderDetailActivity target, View source) {
    this.target = target;

    // findRequiredViewAsType throws when the id is absent or the view is not a TextView, naming
    // the field in the message.
    target.mFapiaoType = Utils.findRequiredViewAsType(source, R.id.fapiao_type, "field 'mFapiaoType'", TextView.class);
    target.mFapiaoTaitou = Utils.findRequiredViewAsType(source, R.id.fapiao_taitou, "field 'mFapiaoTaitou'", TextView.class);
    target.mFapiaoNashui = Utils.findRequiredViewAsType(source, R.id.fapiao_nashui, "field 'mFapiaoNashui'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    OrderDetailActivity target = this.target;
    // Clearing target before the fields makes a repeat call fail here.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mFapiaoType = null;
    target.mFapiaoTaitou = null;
    target.mFapiaoNashui = null;
  }
}
