// Generated code from Butter Knife. Do not modify!
package com.obdero.ebk.activity;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.design.widget.TabLayout;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;
import com.obdero.ebk.R;
import com.obdero.ebk.view.SegmentView;
import java.lang.IllegalStateException;
import java.lang.Override;

/**
 * Binds the activity's list, segment control and tab layout, and routes clicks on three views to
 * one onViewClicked(View). unbind clears the fields and takes all three listeners off.
 */
public class ThirdPartActivity_ViewBinding implements Unbinder {
  private ThirdPartActivity target;

  /**
   * Each of these three fields keeps one clicked view (add, back and search, in that order) so
   * that unbind can detach its listener.
   */
  private View view2131296347;

  private View view2131296571;

  private View view2131296818;

  @UiThread
  public ThirdPartActivity_ViewBinding(ThirdPartActivity target) {
    // The search root is the window's decor view.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public ThirdPartActivity_ViewBinding(final ThirdPartActivity target, View source) {
    this.target = target;

    View view;
    // Each lookup throws if its id is absent or the view has another type.
    target.mRecyclerView = Utils.findRequiredViewAsType(source, R.id.recycler_view, "field 'mRecyclerView'", RecyclerView.class);
    target.mSegment = Utils.findRequiredViewAsType(source, R.id.segment, "field 'mSegment'", SegmentView.class);
    target.mTabLayout = Utils.findRequiredViewAsType(source, R.id.tab_layout, "field 'mTabLayout'", TabLayout.class);
    // All three views share one handler, which receives the clicked view, so onViewClicked can
    // tell them apart by id.
    view = Utils.findRequiredView(source, R.id.add, "method 'onViewClicked'");
    view2131296347 = view;
    // A click that follows another too quickly is dropped by the debouncing listener.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.back, "method 'onViewClicked'");
    view2131296571 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.search, "method 'onViewClicked'");
    view2131296818 = view;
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
    ThirdPartActivity target = this.target;
    // Throws on a second call, because target is nulled first.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mRecyclerView = null;
    target.mSegment = null;
    target.mTabLayout = null;

    // Listeners are removed before the references are dropped, so the views no longer call into
    // the activity.
    view2131296347.setOnClickListener(null);
    view2131296347 = null;
    view2131296571.setOnClickListener(null);
    view2131296571 = null;
    view2131296818.setOnClickListener(null);
    view2131296818 = null;
  }
}
