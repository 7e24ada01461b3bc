// Generated code from Butter Knife. Do not modify!
package com.obdero.ebk.fragment.course;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.LinearLayout;
import butterknife.Unbinder;
import butterknife.internal.Utils;
import cn.bingoogolapple.refreshlayout.BGARefreshLayout;
import com.obdero.ebk.R;
import java.lang.IllegalStateException;
import java.lang.Override;

/**
 * Butter Knife binding for OpenFragment that fills its refresh layout, recycler view and ll_empty
 * fields from the source view and sets them back to null on unbind.
 */
public class OpenFragment_ViewBinding implements Unbinder {
  private OpenFragment target;

  @UiThread
  public OpenFragment_ViewBinding(OpenFragment target, View source) {
    this.target = target;

    // Each lookup throws if the layout lacks the id or holds a view of another class, so
    // construction fails on the first mismatch.
    target.mBgarefresh = Utils.findRequiredViewAsType(source, R.id.bgarefresh, "field 'mBgarefresh'", BGARefreshLayout.class);
    target.mRecyclerView = Utils.findRequiredViewAsType(source, R.id.recycler_view, "field 'mRecyclerView'", RecyclerView.class);
    target.ll_empty = Utils.findRequiredViewAsType(source, R.id.ll_empty, "field 'll_empty'", LinearLayout.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    OpenFragment target = this.target;
    // Bindings can be released once; a repeat call throws.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mBgarefresh = null;
    target.mRecyclerView = null;
    target.ll_empty = null;
  }
}
