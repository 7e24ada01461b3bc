/*
 * Assigns the related-course fragment's list view and no-result layout from the inflated view.
 * unbind clears both fields again and can be called only once.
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

public class NewCourseRelevantFragment_ViewBinding implements Unbinder {
  private NewCourseRelevantFragment target;

  @UiThread
  public NewCourseRelevantFragment_ViewBinding(NewCourseRelevantFragment target, View source) {
    this.target = target;

    // Throws, naming the field, if the id is missing or is not a ListView.
    target.mRelevantListView = Utils.findRequiredViewAsType(source, R.id.f_course_relevant_ListView, "field 'mRelevantListView'", ListView.class);
    target.mNoResult = Utils.findRequiredViewAsType(source, R.id.no_result, "field 'mNoResult'", RelativeLayout.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    NewCourseRelevantFragment target = this.target;
    // A second unbind throws, because the first call already cleared target.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mRelevantListView = null;
    target.mNoResult = null;
  }
}
