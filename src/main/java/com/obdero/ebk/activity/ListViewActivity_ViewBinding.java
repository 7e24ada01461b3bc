// Generated code from Butter Knife. Do not modify!
package com.obdero.ebk.activity;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.RelativeLayout;
import butterknife.Unbinder;
import butterknife.internal.Utils;
import cn.bingoogolapple.refreshlayout.BGARefreshLayout;
import com.obdero.ebk.R;
import com.obdero.ebk.view.NavigationBar;
import java.lang.IllegalStateException;
import java.lang.Override;

/**
 * Binds ListViewActivity's navigation bar, recycler list, refresh layout and empty-result layout
 * into its fields; unbind nulls all four.
 */
public class ListViewActivity_ViewBinding implements Unbinder {
  private ListViewActivity target;

  @UiThread
  public ListViewActivity_ViewBinding(ListViewActivity target) {
    // Lookups run under the window's decor view, so the activity's layout must already be set.
    // Each lookup is required and fails on a missing id.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public ListViewActivity_ViewBinding(ListViewActivity target, View source) {
    this.target = target;

    // The target's fields must not be private, because this separate class assigns them directly.
    target.mNavigationBar = Utils.findRequiredViewAsType(source, R.id.navigationBar, "field 'mNavigationBar'", NavigationBar.class);
    target.mListView = Utils.findRequiredViewAsType(source, R.id.list_view, "field 'mListView'", RecyclerView.class);
    target.mRlModulenameRefresh = Utils.findRequiredViewAsType(source, R.id.rl_modulename_refresh, "field 'mRlModulenameRefresh'", BGARefreshLayout.class);
    target.mNoResult = Utils.findRequiredViewAsType(source, R.id.no_result, "field 'mNoResult'", RelativeLayout.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    ListViewActivity target = this.target;
    // A repeated unbind throws, because target is already null after the first call.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mNavigationBar = null;
    target.mListView = null;
    target.mRlModulenameRefresh = null;
    target.mNoResult = null;
  }
}
