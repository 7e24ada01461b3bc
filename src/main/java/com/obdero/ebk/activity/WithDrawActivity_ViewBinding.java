// Generated code from Butter Knife. Do not modify!
package com.obdero.ebk.activity;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;
import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;
import com.obdero.ebk.R;
import java.lang.IllegalStateException;
import java.lang.Override;

/**
 * Binds two labels, the amount field and the balance text of the activity, and routes withdraw and
 * card clicks to onViewClicked(View). unbind clears the four fields and both listeners.
 */
public class WithDrawActivity_ViewBinding implements Unbinder {
  private WithDrawActivity target;

  /**
   * Keeps the withdraw view, and the next field keeps the card view, so unbind can detach their
   * listeners.
   */
  private View view2131296718;

  private View view2131296847;

  @UiThread
  public WithDrawActivity_ViewBinding(WithDrawActivity target) {
    // Looks up ids under the window's decor view.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public WithDrawActivity_ViewBinding(final WithDrawActivity target, View source) {
    this.target = target;

    View view;
    // Each call throws if the id is missing or the view is not of the stated type, naming the
    // field in the error.
    target.mTextView = Utils.findRequiredViewAsType(source, R.id.textView, "field 'mTextView'", TextView.class);
    target.mTextView2 = Utils.findRequiredViewAsType(source, R.id.textView2, "field 'mTextView2'", TextView.class);
    target.mMoney = Utils.findRequiredViewAsType(source, R.id.money, "field 'mMoney'", EditText.class);
    target.mBalance = Utils.findRequiredViewAsType(source, R.id.balance, "field 'mBalance'", TextView.class);
    // Both clicks go to the same method with the clicked view, so it has to branch on its id.
    view = Utils.findRequiredView(source, R.id.withdraw, "method 'onViewClicked'");
    view2131296718 = view;
    // Debouncing listeners drop a click that arrives too soon after another.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.card, "method 'onViewClicked'");
    view2131296847 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    WithDrawActivity target = this.target;
    // Fails on a second call, since the first sets target to null.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mTextView = null;
    target.mTextView2 = null;
    target.mMoney = null;
    target.mBalance = null;

    // Listeners are taken off so the views no longer reach the activity.
    view2131296718.setOnClickListener(null);
    view2131296718 = null;
    view2131296847.setOnClickListener(null);
    view2131296847 = null;
  }
}
