/*
 * Connects UserIdentityActivity's annotated fields to its views. The one-argument constructor
 * searches the whole window, while the two-argument one looks up each id under the given root and
 * assigns the cast view straight to the activity's field. unbind drops the activity and every view
 * field, and it may be called only once.
 */
package com.obdero.ebk.activity;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.obdero.ebk.R;

public class UserIdentityActivity_ViewBinding implements Unbinder {
  private UserIdentityActivity target;

  @UiThread
  public UserIdentityActivity_ViewBinding(UserIdentityActivity target) {
    // The window's decor view is the root of everything setContentView inflated, so every bound id
    // can be found under it.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public UserIdentityActivity_ViewBinding(UserIdentityActivity target, View source) {
    this.target = target;

    // Each lookup fails at once if the view is missing or has the wrong type, and the quoted text
    // names the field in that error.
    target.llUserIdentity1 = Utils.findRequiredViewAsType(source, R.id.ll_user_identity_1, "field 'llUserIdentity1'", LinearLayout.class);
    target.llUserIdentity2 = Utils.findRequiredViewAsType(source, R.id.ll_user_identity_2, "field 'llUserIdentity2'", LinearLayout.class);
    target.tv_my_login = Utils.findRequiredViewAsType(source, R.id.tv_my_login, "field 'tv_my_login'", TextView.class);
    target.tv_my_register = Utils.findRequiredViewAsType(source, R.id.tv_my_register, "field 'tv_my_register'", TextView.class);
    target.tv_submit = Utils.findRequiredViewAsType(source, R.id.tv_submit, "field 'tv_submit'", TextView.class);
    target.et_username = Utils.findRequiredViewAsType(source, R.id.et_username, "field 'et_username'", EditText.class);
    target.et_garden = Utils.findRequiredViewAsType(source, R.id.et_garden, "field 'et_garden'", EditText.class);
    target.et_phone = Utils.findRequiredViewAsType(source, R.id.et_phone, "field 'et_phone'", EditText.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    UserIdentityActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // The target is cleared before the fields, so a second unbind call hits the null check and
    // throws.
    this.target = null;

    // Setting these to null releases the activity's references to its views once binding ends.
    target.llUserIdentity1 = null;
    target.llUserIdentity2 = null;
    target.tv_my_login = null;
    target.tv_my_register = null;
    target.tv_submit = null;
    target.et_username = null;
    target.et_garden = null;
    target.et_phone = null;
  }
}
