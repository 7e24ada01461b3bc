// Generated code from Butter Knife. Do not modify!
package com.obdero.ebk.activity;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.TextView;
import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;
import com.obdero.ebk.R;
import java.lang.IllegalStateException;
import java.lang.Override;

/**
 * Fills the activity's type_fapiao field and routes add_fapiao clicks to onViewClicked. unbind
 * undoes both and may run only once.
 */
public class OrderConfirmActivity_ViewBinding implements Unbinder {
  private OrderConfirmActivity target;

  /**
   * Holds the add_fapiao view so that unbind can take its click listener off again.
   */
  private View view2131296746;

  @UiThread
  public OrderConfirmActivity_ViewBinding(OrderConfirmActivity target) {
    // Uses the window's decor view as the search root, so the ids must be in the activity's view
    // tree.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public OrderConfirmActivity_ViewBinding(final OrderConfirmActivity target, View source) {
    this.target = target;

    View view;
    target.mTypeFapiao = Utils.findRequiredViewAsType(source, R.id.type_fapiao, "field 'mTypeFapiao'", TextView.class);
    view = Utils.findRequiredView(source, R.id.add_fapiao, "method 'onViewClicked'");
    view2131296746 = view;
    // DebouncingOnClickListener drops a click that comes too soon after another one, so a quick
    // double tap calls onViewClicked once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked();
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    OrderConfirmActivity target = this.target;
    // A second unbind throws, because target is cleared on the first call.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mTypeFapiao = null;

    view2131296746.setOnClickListener(null);
    view2131296746 = null;
  }
}
