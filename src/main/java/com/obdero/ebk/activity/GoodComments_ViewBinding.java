// Generated code from Butter Knife. Do not modify!
package com.obdero.ebk.activity;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;
import com.obdero.ebk.R;
import java.lang.IllegalStateException;
import java.lang.Override;

/**
 * Binds four indicator views and four click targets, v1 to v4, of GoodComments. Each click
 * forwards the clicked view to onViewClicked, and unbind clears both the fields and the listeners.
 */
public class GoodComments_ViewBinding implements Unbinder {
  private GoodComments target;

  /**
   * These four fields hold the v1, v2, v3 and v4 views in that order, only so unbind can remove
   * their listeners.
   */
  private View view2131296498;

  private View view2131296501;

  private View view2131296504;

  private View view2131296507;

  @UiThread
  public GoodComments_ViewBinding(GoodComments target) {
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public GoodComments_ViewBinding(final GoodComments target, View source) {
    this.target = target;

    View view;
    // Indicators are bound as plain View through findRequiredView, so no type check happens; a
    // missing id still throws.
    target.mIndicator1 = Utils.findRequiredView(source, R.id.indicator_1, "field 'mIndicator1'");
    target.mIndicator2 = Utils.findRequiredView(source, R.id.indicator_2, "field 'mIndicator2'");
    target.mIndicator3 = Utils.findRequiredView(source, R.id.indicator_3, "field 'mIndicator3'");
    target.mIndicator4 = Utils.findRequiredView(source, R.id.indicator_4, "field 'mIndicator4'");
    view = Utils.findRequiredView(source, R.id.v1, "method 'onViewClicked'");
    view2131296498 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        // Passing p0, the clicked view, lets the single onViewClicked tell v1 to v4 apart.
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.v2, "method 'onViewClicked'");
    view2131296501 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.v3, "method 'onViewClicked'");
    view2131296504 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.v4, "method 'onViewClicked'");
    view2131296507 = view;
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
    GoodComments target = this.target;
    // target is nulled right after this check, so a second unbind throws.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mIndicator1 = null;
    target.mIndicator2 = null;
    target.mIndicator3 = null;
    target.mIndicator4 = null;

    // Each listener captures target, so removing the listeners stops the views from holding
    // GoodComments.
    view2131296498.setOnClickListener(null);
    view2131296498 = null;
    view2131296501.setOnClickListener(null);
    view2131296501 = null;
    view2131296504.setOnClickListener(null);
    view2131296504 = null;
    view2131296507.setOnClickListener(null);
    view2131296507 = null;
  }
}
