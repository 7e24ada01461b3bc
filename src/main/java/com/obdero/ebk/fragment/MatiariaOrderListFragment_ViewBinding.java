// Generated code from Butter Knife. Do not modify!
package com.obdero.ebk.fragment;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.RelativeLayout;
import butterknife.Unbinder;
import butterknife.internal.Utils;
import cn.bingoogolapple.refreshlayout.BGARefreshLayout;
import com.obdero.ebk.R;
import java.lang.IllegalStateException;
import java.lang.Override;

/**
 * Butter Knife binding for MatiariaOrderListFragment: the constructor assigns the refresh layout,
 * the recycler view and the no-result container found in the source view, and unbind releases all
 * three fields.
 */
public class MatiariaOrderListFragment_ViewBinding implements Unbinder {
  private MatiariaOrderListFragment target;

  @UiThread
  public MatiariaOrderListFragment_ViewBinding(MatiariaOrderListFragment target, View source) {
    this.target = target;

    target.mRlModulenameRefresh = Utils.findRequiredViewAsType(source, R.id.rl_modulename_refresh, "field 'mRlModulenameRefresh'", BGARefreshLayout.class);
    target.mRecyclerView = Utils.findRequiredViewAsType(source, R.id.recycler_view, "field 'mRecyclerView'", RecyclerView.class);
    target.mNoResult = Utils.findRequiredViewAsType(source, R.id.no_result, "field 'mNoResult'", RelativeLayout.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    MatiariaOrderListFragment target = this.target;
    // Clearing this.target before nulling the fields makes any later unbind call fail here instead
    // of touching a released fragment.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Nulling the fields keeps the fragment from holding views of a destroyed layout.
    target.mRlModulenameRefresh = null;
    target.mRecyclerView = null;
    target.mNoResult = null;
  }
}
