/*
 * Wires the four clickable views of RechargeActivity2's layout to its buy and back handlers and
 * keeps each view so that unbind can later detach the listeners and drop the references. The
 * constructor looks up every id under the given root view and fails if one is missing. Clicks go
 * through ButterKnife's debouncing listener, which drops a second click that arrives before the
 * first has been handled.
 */
package com.obdero.ebk.activity;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.obdero.ebk.R;

public class RechargeActivity2_ViewBinding implements Unbinder {
  private RechargeActivity2 target;

  private View buy280View;
  private View buy550View;
  private View buy730View;
  private View backView;

  @UiThread
  public RechargeActivity2_ViewBinding(RechargeActivity2 activity) {
    // The window's decor view is used as the search root, so this must run after setContentView or
    // the lookups fail.
    this(activity, activity.getWindow().getDecorView());
  }

  @UiThread
  public RechargeActivity2_ViewBinding(final RechargeActivity2 target, View source) {
    this.target = target;

    View view;
    view = Utils.findRequiredView(source, R.id.buy_280, "method 'buy280'");
    buy280View = view;
    // Debouncing keeps a quick double tap from calling the handler twice, which here would start
    // PayActivity twice.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.buy280();
      }
    });
    view = Utils.findRequiredView(source, R.id.buy_550, "method 'buy550'");
    buy550View = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.buy550();
      }
    });
    view = Utils.findRequiredView(source, R.id.buy_730, "method 'buy730'");
    buy730View = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.buy730();
      }
    });
    view = Utils.findRequiredView(source, R.id.iv_back, "method 'back'");
    backView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.back();
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    RechargeActivity2 target = this.target;
    // The target is cleared right after this check, so a second unbind call throws instead of
    // silently detaching listeners again.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    buy280View.setOnClickListener(null);
    buy280View = null;
    buy550View.setOnClickListener(null);
    buy550View = null;
    buy730View.setOnClickListener(null);
    buy730View = null;
    backView.setOnClickListener(null);
    backView = null;
  }
}
