/*
 * Binds the two views of MyLessonsFragment by id when it is constructed; ButterKnife's
 * findRequiredViewAsType fails if a view is absent or has the wrong type. unbind clears both
 * fields, and a second unbind throws.
 */
package com.obdero.ebk.fragment;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.ListView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.obdero.ebk.R;

public class MyLessonsFragment_ViewBinding implements Unbinder {
  private MyLessonsFragment target;

  @UiThread
  public MyLessonsFragment_ViewBinding(MyLessonsFragment target, View source) {
    this.target = target;

    target.noLesson = Utils.findRequiredViewAsType(source, R.id.no_lesson, "field 'noLesson'", LinearLayout.class);
    target.listView = Utils.findRequiredViewAsType(source, R.id.a_lessons_listView, "field 'listView'", ListView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    MyLessonsFragment target = this.target;
    // Null target means unbind already ran, so a repeated call throws instead of silently doing
    // nothing.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.noLesson = null;
    target.listView = null;
  }
}
