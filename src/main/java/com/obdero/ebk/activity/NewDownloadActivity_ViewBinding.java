/*
 * Connects NewDownloadActivity to its layout. It finds the text, empty-state, list, action-bar and
 * delete views and assigns them to the activity's fields. It also attaches debounced click
 * listeners to the delete, back, confirm and cancel views, and every one of them calls
 * onViewClicked. unbind reverses this: it nulls the fields, removes each listener and drops the
 * target, and a second call throws.
 */
package com.obdero.ebk.activity;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.obdero.ebk.R;

public class NewDownloadActivity_ViewBinding implements Unbinder {
  private NewDownloadActivity target;

  /**
   * These four fields hold the clicked views so that unbind can remove their listeners later.
   */
  private View view2131296640;

  private View view2131296678;

  private View view2131296573;

  private View view2131296938;

  @UiThread
  public NewDownloadActivity_ViewBinding(NewDownloadActivity target) {
    // Without an explicit root, views are found in the window's decor view, so the content view
    // must already be set.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public NewDownloadActivity_ViewBinding(final NewDownloadActivity target, View source) {
    this.target = target;

    View view;
    target.mText = Utils.findRequiredViewAsType(source, R.id.text, "field 'mText'", TextView.class);
    target.mNil = Utils.findRequiredViewAsType(source, R.id.nil, "field 'mNil'", RelativeLayout.class);
    target.mList = Utils.findRequiredViewAsType(source, R.id.list, "field 'mList'", RecyclerView.class);
    target.mAction1 = Utils.findRequiredViewAsType(source, R.id.action1, "field 'mAction1'", LinearLayout.class);
    // The delete view is both a field and a click target, so it is found once, cast to ImageView,
    // and reused for its listener.
    view = Utils.findRequiredView(source, R.id.delete, "field 'mDelete' and method 'onViewClicked'");
    target.mDelete = Utils.castView(view, R.id.delete, "field 'mDelete'", ImageView.class);
    view2131296678 = view;
    // DebouncingOnClickListener suppresses rapid repeat clicks, so a double tap does not run
    // onViewClicked twice.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onViewClicked(clicked);
      }
    });
    view = Utils.findRequiredView(source, R.id.iv_back, "method 'onViewClicked'");
    view2131296938 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onViewClicked(clicked);
      }
    });
    view = Utils.findRequiredView(source, R.id.confirm, "method 'onViewClicked'");
    view2131296640 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onViewClicked(clicked);
      }
    });
    view = Utils.findRequiredView(source, R.id.cancel, "method 'onViewClicked'");
    view2131296573 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onViewClicked(clicked);
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    NewDownloadActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.mText = null;
    target.mNil = null;
    target.mList = null;
    target.mAction1 = null;
    target.mDelete = null;

    // Each stored view is detached from its listener before the reference is dropped.
    view2131296640.setOnClickListener(null);
    view2131296640 = null;
    view2131296678.setOnClickListener(null);
    view2131296678 = null;
    view2131296573.setOnClickListener(null);
    view2131296573 = null;
    view2131296938.setOnClickListener(null);
    view2131296938 = null;

    this.target = null;
  }
}
