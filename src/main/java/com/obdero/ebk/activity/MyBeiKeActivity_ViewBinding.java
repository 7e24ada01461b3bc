/*
 * Binds MyBeiKeActivity's fields and its add-button click to views in the given layout, and clears
 * them again on unbind. The one-argument constructor uses the window's decor view as the source,
 * and each lookup throws, naming the field, if the id is missing. Clicks go through a debouncing
 * listener to onViewClicked. unbind works once; a second call throws.
 */
package com.obdero.ebk.activity;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.LinearLayout;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import cn.bingoogolapple.refreshlayout.BGARefreshLayout;

import com.obdero.ebk.R;

public class MyBeiKeActivity_ViewBinding implements Unbinder {
  private MyBeiKeActivity target;

  /**
   * Kept so that unbind can remove the click listener.
   */
  private View aLessonsAdd;

  @UiThread
  public MyBeiKeActivity_ViewBinding(MyBeiKeActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public MyBeiKeActivity_ViewBinding(final MyBeiKeActivity target, View source) {
    this.target = target;

    View view;
    target.mNil = Utils.findRequiredViewAsType(source, R.id.nil, "field 'mNil'", LinearLayout.class);
    target.mListView = Utils.findRequiredViewAsType(source, R.id.list_view, "field 'mListView'", RecyclerView.class);
    target.mBgarefresh = Utils.findRequiredViewAsType(source, R.id.bgarefresh, "field 'mBgarefresh'", BGARefreshLayout.class);
    view = Utils.findRequiredView(source, R.id.a_lessons_add, "method 'onViewClicked'");
    aLessonsAdd = view;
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
    MyBeiKeActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mNil = null;
    target.mListView = null;
    target.mBgarefresh = null;

    aLessonsAdd.setOnClickListener(null);
    aLessonsAdd = null;
  }
}
