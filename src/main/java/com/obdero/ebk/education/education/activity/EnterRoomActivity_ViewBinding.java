/*
 * Binds an EnterRoomActivity's room tip label, room text field and done button to views looked up
 * by id, and sends done clicks to the activity's onClick. Construction fails if any view is
 * missing; unbind clears those fields and the listener, and works only once.
 */
package com.obdero.ebk.education.education.activity;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.obdero.ebk.R;

public class EnterRoomActivity_ViewBinding implements Unbinder {
  private EnterRoomActivity target;

  private View doneView;

  @UiThread
  public EnterRoomActivity_ViewBinding(EnterRoomActivity target) {
    // Views are searched from the window's decor view, so the activity's layout must already be
    // set.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public EnterRoomActivity_ViewBinding(final EnterRoomActivity target, View source) {
    this.target = target;

    View view;
    target.roomTip = Utils.findRequiredViewAsType(source, R.id.room_tip, "field 'roomTip'", TextView.class);
    target.roomEdit = Utils.findRequiredViewAsType(source, R.id.room_edit, "field 'roomEdit'", EditText.class);
    view = Utils.findRequiredView(source, R.id.done, "field 'done' and method 'onClick'");
    target.done = Utils.castView(view, R.id.done, "field 'done'", TextView.class);
    // Kept so unbind can remove the listener after target.done is nulled.
    doneView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clickedView) {
        target.onClick();
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    EnterRoomActivity target = this.target;
    // Target is nulled on the first call, so a second unbind throws.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.roomTip = null;
    target.roomEdit = null;
    target.done = null;

    doneView.setOnClickListener(null);
    doneView = null;
  }
}
