/*
 * Fills LessonsActivity's empty view, list and calendar fields by id, and wires the back view to
 * its back method through a debouncing click listener. The back view is kept in view2131296346 so
 * unbind can remove its listener. Unbind clears every field and may run only once.
 */
package com.obdero.ebk.activity;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.ListView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.obdero.ebk.R;
import com.obdero.ebk.view.CalendarView;

public class LessonsActivity_ViewBinding implements Unbinder {
  private LessonsActivity target;

  private View view2131296346;

  @UiThread
  public LessonsActivity_ViewBinding(LessonsActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public LessonsActivity_ViewBinding(final LessonsActivity target, View source) {
    this.target = target;

    View view;
    target.noLesson = Utils.findRequiredViewAsType(source, R.id.no_lesson, "field 'noLesson'", LinearLayout.class);
    target.listView = Utils.findRequiredViewAsType(source, R.id.a_lessons_listView, "field 'listView'", ListView.class);
    target.calendarView = Utils.findRequiredViewAsType(source, R.id.calendar, "field 'calendarView'", CalendarView.class);
    view = Utils.findRequiredView(source, R.id.a_lessons_back, "method 'back'");
    view2131296346 = view;
    // DebouncingOnClickListener drops clicks that come in quick succession, so one fast double tap
    // does not run back twice.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.back();
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    LessonsActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.noLesson = null;
    target.listView = null;
    target.calendarView = null;

    // Removing the listener drops its captured reference to target, which was cleared from the
    // binding just above.
    view2131296346.setOnClickListener(null);
    view2131296346 = null;
  }
}
