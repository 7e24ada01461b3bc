// Generated code from Butter Knife. Do not modify!
package com.obdero.ebk.activity;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.design.widget.TabLayout;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;
import com.obdero.ebk.R;
import java.lang.IllegalStateException;
import java.lang.Override;

/**
 * Binds MaterialDownloadActivity's text, tab layout, pager, delete icon, delete bar and empty
 * layout. It routes clicks on delete, back, cancel and tv_delete to the single onViewClicked
 * method, which has to tell them apart by the view it receives.
 */
public class MaterialDownloadActivity_ViewBinding implements Unbinder {
  private MaterialDownloadActivity target;

  /**
   * Each of these view fields holds one click target, so unbind can detach that target's listener
   * later.
   */
  private View view2131296516;

  private View view2131296571;

  private View view2131296555;

  private View view2131296686;

  @UiThread
  public MaterialDownloadActivity_ViewBinding(MaterialDownloadActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public MaterialDownloadActivity_ViewBinding(final MaterialDownloadActivity target, View source) {
    this.target = target;

    // One local is reused for each click target in turn. Each found view is saved into its own
    // field before the next lookup overwrites the local.
    View view;
    target.mText = Utils.findRequiredViewAsType(source, R.id.text, "field 'mText'", TextView.class);
    target.mTabLayout = Utils.findRequiredViewAsType(source, R.id.tab_layout, "field 'mTabLayout'", TabLayout.class);
    target.mViewPager = Utils.findRequiredViewAsType(source, R.id.view_pager, "field 'mViewPager'", ViewPager.class);
    // The delete icon is both a field and a click target. It is found untyped first, then cast,
    // and the description string names both uses for the error message.
    view = Utils.findRequiredView(source, R.id.delete, "field 'mDelete' and method 'onViewClicked'");
    target.mDelete = Utils.castView(view, R.id.delete, "field 'mDelete'", ImageView.class);
    view2131296516 = view;
    // Butter Knife's debouncing listener ignores further clicks until the current one has been
    // handled, so a fast double tap calls onViewClicked once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    target.mLlDel = Utils.findRequiredViewAsType(source, R.id.ll_del, "field 'mLlDel'", LinearLayout.class);
    target.mNil = Utils.findRequiredViewAsType(source, R.id.nil, "field 'mNil'", RelativeLayout.class);
    // Back, cancel and tv_delete have no field in the target; they are looked up only to attach
    // the click handler.
    view = Utils.findRequiredView(source, R.id.back, "method 'onViewClicked'");
    view2131296571 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.cancel, "method 'onViewClicked'");
    view2131296555 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.tv_delete, "method 'onViewClicked'");
    view2131296686 = view;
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
    MaterialDownloadActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mText = null;
    target.mTabLayout = null;
    target.mViewPager = null;
    target.mDelete = null;
    target.mLlDel = null;
    target.mNil = null;

    // Listeners are removed before the references are dropped, so the views stop holding callbacks
    // that reach the activity.
    view2131296516.setOnClickListener(null);
    view2131296516 = null;
    view2131296571.setOnClickListener(null);
    view2131296571 = null;
    view2131296555.setOnClickListener(null);
    view2131296555 = null;
    view2131296686.setOnClickListener(null);
    view2131296686 = null;
  }
}
