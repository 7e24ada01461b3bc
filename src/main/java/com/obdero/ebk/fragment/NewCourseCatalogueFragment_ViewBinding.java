/*
 * Looks up the catalogue fragment's directory list and no-result layout in the inflated view and
 * assigns them to its fields. unbind clears both fields again and may run only once per binding.
 */
package com.obdero.ebk.fragment;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ListView;
import android.widget.RelativeLayout;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.obdero.ebk.R;

public class NewCourseCatalogueFragment_ViewBinding implements Unbinder {
  private NewCourseCatalogueFragment target;

  @UiThread
  public NewCourseCatalogueFragment_ViewBinding(NewCourseCatalogueFragment target, View source) {
    this.target = target;

    // Each lookup throws, naming the field, if the id is missing from the view or has another
    // type, so a layout change fails at binding time rather than later.
    target.mDirectoryList = Utils.findRequiredViewAsType(source, R.id.f_course_directory_List, "field 'mDirectoryList'", ListView.class);
    target.mNoResult = Utils.findRequiredViewAsType(source, R.id.no_result, "field 'mNoResult'", RelativeLayout.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    NewCourseCatalogueFragment target = this.target;
    // A second unbind call ends here with an exception, because the first call already set target
    // to null.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mDirectoryList = null;
    target.mNoResult = null;
  }
}
