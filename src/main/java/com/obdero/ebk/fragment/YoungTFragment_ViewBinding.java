/*
 * Connects YoungTFragment's view fields to views in an inflated layout and later releases them.
 * The constructor looks up each of fifteen ids in source and assigns the matching field.
 * findRequiredViewAsType throws if an id is missing or its view has another type, and the quoted
 * field name appears in the message. unbind drops the stored target and then nulls the same
 * fifteen fields, so the fragment no longer holds those views.
 */
package com.obdero.ebk.fragment;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.bigkoo.convenientbanner.ConvenientBanner;
import com.obdero.ebk.R;

public class YoungTFragment_ViewBinding implements Unbinder {
  /**
   * Set by the constructor and cleared by unbind; null means the bindings were already released.
   */
  private YoungTFragment target;

  @UiThread
  public YoungTFragment_ViewBinding(YoungTFragment target, View source) {
    this.target = target;

    // Each lookup searches the source hierarchy by id, and each assignment is independent of the
    // others, so their order does not matter.
    target.cb_lb = Utils.findRequiredViewAsType(source, R.id.cb_lb, "field 'cb_lb'", ConvenientBanner.class);
    target.f_main_course_item0 = Utils.findRequiredViewAsType(source, R.id.f_main_course_item0, "field 'f_main_course_item0'", TextView.class);
    target.list_view_2 = Utils.findRequiredViewAsType(source, R.id.list_view_2, "field 'list_view_2'", RecyclerView.class);
    target.ll_lilun = Utils.findRequiredViewAsType(source, R.id.ll_lilun, "field 'll_lilun'", LinearLayout.class);
    target.ll_shif = Utils.findRequiredViewAsType(source, R.id.ll_shif, "field 'll_shif'", LinearLayout.class);
    target.ll_public = Utils.findRequiredViewAsType(source, R.id.ll_public, "field 'll_public'", LinearLayout.class);
    target.ll_pinj = Utils.findRequiredViewAsType(source, R.id.ll_pinj, "field 'll_pinj'", LinearLayout.class);
    target.ll_moni = Utils.findRequiredViewAsType(source, R.id.ll_moni, "field 'll_moni'", LinearLayout.class);
    target.ll_test = Utils.findRequiredViewAsType(source, R.id.ll_test, "field 'll_test'", LinearLayout.class);
    target.ll_my_courses = Utils.findRequiredViewAsType(source, R.id.ll_my_courses, "field 'll_my_courses'", LinearLayout.class);
    target.ll_my_lesson = Utils.findRequiredViewAsType(source, R.id.ll_my_lesson, "field 'll_my_lesson'", LinearLayout.class);
    target.ll_my_training = Utils.findRequiredViewAsType(source, R.id.ll_my_training, "field 'll_my_training'", LinearLayout.class);
    target.ll_my_grade = Utils.findRequiredViewAsType(source, R.id.ll_my_grade, "field 'll_my_grade'", LinearLayout.class);
    target.ll_my_paper = Utils.findRequiredViewAsType(source, R.id.ll_my_paper, "field 'll_my_paper'", LinearLayout.class);
    target.ll_oversea = Utils.findRequiredViewAsType(source, R.id.ll_oversea, "field 'll_oversea'", LinearLayout.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    YoungTFragment target = this.target;
    // A second unbind fails here, because the first call already nulled target.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.cb_lb = null;
    target.f_main_course_item0 = null;
    target.list_view_2 = null;
    target.ll_lilun = null;
    target.ll_shif = null;
    target.ll_public = null;
    target.ll_pinj = null;
    target.ll_moni = null;
    target.ll_test = null;
    target.ll_my_courses = null;
    target.ll_my_lesson = null;
    target.ll_my_training = null;
    target.ll_my_grade = null;
    target.ll_my_paper = null;
    target.ll_oversea = null;
  }
}
