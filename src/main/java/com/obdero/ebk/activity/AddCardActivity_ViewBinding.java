// Generated code from Butter Knife. Do not modify!
package com.obdero.ebk.activity;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;
import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;
import com.obdero.ebk.R;
import java.lang.IllegalStateException;
import java.lang.Override;

/**
 * Binds AddCardActivity's views and click handlers through Butter Knife. The constructor looks
 * each view up in source and stores it in the activity's fields, and unbind reverses this. Each
 * clickable view is also kept in a field here so unbind can detach its listener.
 */
public class AddCardActivity_ViewBinding implements Unbinder {
  private AddCardActivity target;

  /**
   * Holds the send_code view, kept only so unbind can remove the listener set on it.
   */
  private View view2131296447;

  /**
   * This field and the four below hold the xieyi, next, next2, ll_card_type and complete views in
   * that order, for the same reason.
   */
  private View view2131296440;

  private View view2131296441;

  private View view2131296444;

  private View view2131296437;

  private View view2131296448;

  @UiThread
  public AddCardActivity_ViewBinding(AddCardActivity target) {
    // Looks the views up under the window's decor view, so the activity's layout must already be
    // set when this runs; otherwise the required lookups fail and throw.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public AddCardActivity_ViewBinding(final AddCardActivity target, View source) {
    this.target = target;

    View view;
    // findRequiredViewAsType throws if the id is missing from source or the view is not of the
    // given class; the quoted text names the field in that error.
    target.mAddCard1 = Utils.findRequiredViewAsType(source, R.id.add_card_1, "field 'mAddCard1'", LinearLayout.class);
    target.mPerson = Utils.findRequiredViewAsType(source, R.id.person, "field 'mPerson'", EditText.class);
    target.mCardNum = Utils.findRequiredViewAsType(source, R.id.card_num, "field 'mCardNum'", EditText.class);
    target.mWhichCard = Utils.findRequiredViewAsType(source, R.id.which_card, "field 'mWhichCard'", TextView.class);
    target.mCardType = Utils.findRequiredViewAsType(source, R.id.card_type, "field 'mCardType'", TextView.class);
    target.mPhoneNumber = Utils.findRequiredViewAsType(source, R.id.phone_number, "field 'mPhoneNumber'", EditText.class);
    target.mCode = Utils.findRequiredViewAsType(source, R.id.code, "field 'mCode'", EditText.class);
    // send_code is both a field and a click target, so it is looked up once as a plain View, then
    // cast for the field and given the listener.
    view = Utils.findRequiredView(source, R.id.send_code, "field 'mSendCode' and method 'onViewClicked'");
    target.mSendCode = Utils.castView(view, R.id.send_code, "field 'mSendCode'", TextView.class);
    view2131296447 = view;
    // All six listeners forward the clicked view to the same onViewClicked, so the activity tells
    // them apart by that view. DebouncingOnClickListener ignores later clicks, on this or any
    // other such listener, until a runnable it posts to the view has run.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    target.mAddCard2 = Utils.findRequiredViewAsType(source, R.id.add_card_2, "field 'mAddCard2'", LinearLayout.class);
    target.mAddCard3 = Utils.findRequiredViewAsType(source, R.id.add_card_3, "field 'mAddCard3'", LinearLayout.class);
    // xieyi, next, next2, ll_card_type and complete have no field in the activity; they are looked
    // up only so a click handler can be attached.
    view = Utils.findRequiredView(source, R.id.xieyi, "method 'onViewClicked'");
    view2131296440 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.next, "method 'onViewClicked'");
    view2131296441 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.next2, "method 'onViewClicked'");
    view2131296444 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.ll_card_type, "method 'onViewClicked'");
    view2131296437 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.complete, "method 'onViewClicked'");
    view2131296448 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    AddCardActivity target = this.target;
    // target is nulled right after this check, so a second unbind throws here and each binding can
    // be undone only once.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Clearing the fields lets the activity drop its references to the views.
    target.mAddCard1 = null;
    target.mPerson = null;
    target.mCardNum = null;
    target.mWhichCard = null;
    target.mCardType = null;
    target.mPhoneNumber = null;
    target.mCode = null;
    target.mSendCode = null;
    target.mAddCard2 = null;
    target.mAddCard3 = null;

    // The anonymous listeners hold the activity as target, so removing them stops these views from
    // keeping the activity reachable.
    view2131296447.setOnClickListener(null);
    view2131296447 = null;
    view2131296440.setOnClickListener(null);
    view2131296440 = null;
    view2131296441.setOnClickListener(null);
    view2131296441 = null;
    view2131296444.setOnClickListener(null);
    view2131296444 = null;
    view2131296437.setOnClickListener(null);
    view2131296437 = null;
    view2131296448.setOnClickListener(null);
    view2131296448 = null;
  }
}
