/*
 * Wires an OrderCommentActivity's widgets and click handling from its layout, then undoes it. The
 * constructor looks up each required view in a source view tree and stores it in the matching
 * activity field. It gives the five star image views a click listener that calls the activity's
 * onViewClicked with the tapped view. Those five views are also kept here so unbind can detach
 * their listeners. unbind nulls every activity field and listener, and may run only once per
 * binding.
 */
package com.obdero.ebk.activity;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.obdero.ebk.R;
import com.obdero.ebk.view.NavigationBar;

public class OrderCommentActivity_ViewBinding implements Unbinder {
  /**
   * Activity being bound; set to null by unbind, which is how a second unbind is detected.
   */
  private OrderCommentActivity target;

  /**
   * Star view kept only so unbind can remove its click listener; the four fields below serve the
   * same purpose for the other stars.
   */
  private View view2131297574;

  private View view2131297575;

  private View view2131297576;

  private View view2131297577;

  private View view2131297578;

  @UiThread
  public OrderCommentActivity_ViewBinding(OrderCommentActivity target) {
    // Uses the window's decor view as the search root, so the activity's content must already be
    // set or the required lookups fail.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public OrderCommentActivity_ViewBinding(final OrderCommentActivity target, View source) {
    this.target = target;

    View view;
    // Each required lookup throws if the id is absent or the view has another type; the quoted
    // description names the field in that error.
    target.mNavigationBar = Utils.findRequiredViewAsType(source, R.id.navigationBar, "field 'mNavigationBar'", NavigationBar.class);
    target.mImg = Utils.findRequiredViewAsType(source, R.id.img, "field 'mImg'", ImageView.class);
    view = Utils.findRequiredView(source, R.id.star_1, "field 'mStar1' and method 'onViewClicked'");
    target.mStar1 = Utils.castView(view, R.id.star_1, "field 'mStar1'", ImageView.class);
    view2131297574 = view;
    // The debouncing listener drops repeat clicks until the main thread re-enables it, so rapid
    // taps reach onViewClicked once. The tapped view is passed so the activity can tell the five
    // stars apart by id.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.star_2, "field 'mStar2' and method 'onViewClicked'");
    target.mStar2 = Utils.castView(view, R.id.star_2, "field 'mStar2'", ImageView.class);
    view2131297575 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.star_3, "field 'mStar3' and method 'onViewClicked'");
    target.mStar3 = Utils.castView(view, R.id.star_3, "field 'mStar3'", ImageView.class);
    view2131297576 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.star_4, "field 'mStar4' and method 'onViewClicked'");
    target.mStar4 = Utils.castView(view, R.id.star_4, "field 'mStar4'", ImageView.class);
    view2131297577 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.star_5, "field 'mStar5' and method 'onViewClicked'");
    target.mStar5 = Utils.castView(view, R.id.star_5, "field 'mStar5'", ImageView.class);
    view2131297578 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    target.mDescribe = Utils.findRequiredViewAsType(source, R.id.describe, "field 'mDescribe'", TextView.class);
    target.mContent = Utils.findRequiredViewAsType(source, R.id.content, "field 'mContent'", EditText.class);
    target.mSelectedView = Utils.findRequiredViewAsType(source, R.id.selected_view, "field 'mSelectedView'", RecyclerView.class);
    target.mContentNum = Utils.findRequiredViewAsType(source, R.id.content_num, "field 'mContentNum'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    OrderCommentActivity target = this.target;
    // A second call fails here because the first call cleared the target.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mNavigationBar = null;
    target.mImg = null;
    target.mStar1 = null;
    target.mStar2 = null;
    target.mStar3 = null;
    target.mStar4 = null;
    target.mStar5 = null;
    target.mDescribe = null;
    target.mContent = null;
    target.mSelectedView = null;
    target.mContentNum = null;

    // Removing each listener drops the anonymous listener's reference to the activity, which the
    // view would otherwise keep holding.
    view2131297574.setOnClickListener(null);
    view2131297574 = null;
    view2131297575.setOnClickListener(null);
    view2131297575 = null;
    view2131297576.setOnClickListener(null);
    view2131297576 = null;
    view2131297577.setOnClickListener(null);
    view2131297577 = null;
    view2131297578.setOnClickListener(null);
    view2131297578 = null;
  }
}
