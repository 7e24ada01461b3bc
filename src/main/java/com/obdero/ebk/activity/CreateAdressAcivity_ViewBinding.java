/*
 * Binds the root layout field and attaches a debouncing click listener to the region field that
 * calls pickerCity, both looked up in the activity's decor view. The region view is kept only so
 * unbind can remove its listener. unbind clears the target, the bound field and that listener, and
 * throws if called twice.
 */
package com.obdero.ebk.activity;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.LinearLayout;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.obdero.ebk.R;

public class CreateAdressAcivity_ViewBinding implements Unbinder {
  private CreateAdressAcivity target;

  private View cityView;

  @UiThread
  public CreateAdressAcivity_ViewBinding(CreateAdressAcivity acivity) {
    this(acivity, acivity.getWindow().getDecorView());
  }

  @UiThread
  public CreateAdressAcivity_ViewBinding(final CreateAdressAcivity target, View source) {
    this.target = target;

    target.rootView = Utils.findRequiredViewAsType(source, R.id.parent, "field 'rootView'", LinearLayout.class);
    View view;
    view = Utils.findRequiredView(source, R.id.city, "method 'pickerCity'");
    cityView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.pickerCity();
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    CreateAdressAcivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.rootView = null;

    // Removing the listener drops the view's reference to the listener, which holds the activity.
    cityView.setOnClickListener(null);
    cityView = null;
  }
}
