/*
 * Looks up views in a NewCourseDetailActivity layout, stores them in the activity's fields, and
 * attaches click handlers that call the activity's buy, openVip, collect and zixun methods. Each
 * required lookup throws if its id is missing or the view has the wrong type, so binding fails
 * when the activity is set up rather than later. The four clickable views are also held here so
 * that unbind can detach their listeners. Unbind then clears the activity's fields, and it may run
 * only once per binding.
 */
package com.obdero.ebk.activity;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.design.widget.TabLayout;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.obdero.ebk.R;

public class NewCourseDetailActivity_ViewBinding implements Unbinder {
  private NewCourseDetailActivity target;

  /**
   * These four fields keep the clickable views only so that unbind can remove their listeners;
   * they are not exposed to the activity.
   */
  private View view2131296568;

  private View view2131296849;

  private View view2131296943;

  private View view2131297918;

  @UiThread
  public NewCourseDetailActivity_ViewBinding(NewCourseDetailActivity target) {
    // With only an activity, the window's decor view is the search root, so every id below must
    // exist somewhere in the activity's window.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public NewCourseDetailActivity_ViewBinding(final NewCourseDetailActivity target, View source) {
    this.target = target;

    View view;
    target.mTabs = Utils.findRequiredViewAsType(source, R.id.tabs, "field 'mTabs'", TabLayout.class);
    target.mViewPager = Utils.findRequiredViewAsType(source, R.id.viewPager, "field 'mViewPager'", ViewPager.class);
    // A single lookup serves both the mBuy field and the buy handler, and the description string
    // names both in any failure message.
    view = Utils.findRequiredView(source, R.id.buy, "field 'mBuy' and method 'buy'");
    target.mBuy = Utils.castView(view, R.id.buy, "field 'mBuy'", TextView.class);
    view2131296568 = view;
    // ButterKnife's debouncing listener drops clicks that follow another too closely, so a quick
    // double tap should call buy only once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.buy();
      }
    });
    target.mGer = Utils.findRequiredViewAsType(source, R.id.ger, "field 'mGer'", TextView.class);
    view = Utils.findRequiredView(source, R.id.go_to_member_2, "field 'mGoToMember2' and method 'openVip'");
    target.mGoToMember2 = Utils.castView(view, R.id.go_to_member_2, "field 'mGoToMember2'", TextView.class);
    view2131296849 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.openVip();
      }
    });
    target.mOpenVip2 = Utils.findRequiredViewAsType(source, R.id.open_vip_2, "field 'mOpenVip2'", RelativeLayout.class);
    target.mHead = Utils.findRequiredViewAsType(source, R.id.head, "field 'mHead'", FrameLayout.class);
    target.mFoot = Utils.findRequiredViewAsType(source, R.id.foot, "field 'mFoot'", LinearLayout.class);
    target.iv_share = Utils.findRequiredViewAsType(source, R.id.iv_share, "field 'iv_share'", ImageView.class);
    view = Utils.findRequiredView(source, R.id.iv_collect, "field 'mIVCollect' and method 'collect'");
    target.mIVCollect = Utils.castView(view, R.id.iv_collect, "field 'mIVCollect'", ImageView.class);
    view2131296943 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.collect();
      }
    });
    // zixun is bound only for its click handler, and no activity field receives this view.
    view = Utils.findRequiredView(source, R.id.zixun, "method 'zixun'");
    view2131297918 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.zixun();
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    NewCourseDetailActivity target = this.target;
    // A second unbind call finds target null and throws instead of clearing twice.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mTabs = null;
    target.mViewPager = null;
    target.mBuy = null;
    target.mGer = null;
    target.mGoToMember2 = null;
    target.mOpenVip2 = null;
    target.mHead = null;
    target.mFoot = null;
    target.iv_share = null;
    target.mIVCollect = null;

    // Each listener holds the activity through the captured target, so detaching them stops these
    // views from keeping the activity alive.
    view2131296568.setOnClickListener(null);
    view2131296568 = null;
    view2131296849.setOnClickListener(null);
    view2131296849 = null;
    view2131296943.setOnClickListener(null);
    view2131296943 = null;
    view2131297918.setOnClickListener(null);
    view2131297918 = null;
  }
}
