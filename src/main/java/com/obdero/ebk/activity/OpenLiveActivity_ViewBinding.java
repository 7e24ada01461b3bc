/*
 * Binds the views of OpenLiveActivity's layout into its fields and wires three listeners: a
 * debounced click on the photo image calling selectPhoto, a checked-change listener on the yes
 * radio button forwarding to onCheckedChanged, and a debounced click on the confirm text calling
 * confirm. The constructor must run after the layout is set, because each view is looked up as
 * required and the lookup fails if it is missing or of the wrong type. unbind reverses all of this
 * and may run only once.
 */
package com.obdero.ebk.activity;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.obdero.ebk.R;

public class OpenLiveActivity_ViewBinding implements Unbinder {
    /**
     * Held until unbind; null here is what marks the bindings as already cleared.
     */
    private OpenLiveActivity target;

    /**
     * These three views are kept only so unbind can detach the listeners set on them.
     */
    private View viewSelectPhoto;
    private View viewConfirm;
    private View viewYes;

    @UiThread
    public OpenLiveActivity_ViewBinding(OpenLiveActivity target) {
        // Searches from the window's decor view, so setContentView must already have run or every
        // required lookup fails.
        this(target, target.getWindow().getDecorView());
    }

    @UiThread
    public OpenLiveActivity_ViewBinding(final OpenLiveActivity target, View source) {
        this.target = target;

        View view;
        target.mEtTitle = Utils.findRequiredViewAsType(source, R.id.et_title, "field 'mEtTitle'", EditText.class);
        target.mEtName = Utils.findRequiredViewAsType(source, R.id.et_name, "field 'mEtName'", EditText.class);
        target.mEtPassword = Utils.findRequiredViewAsType(source, R.id.et_password, "field 'mEtPassword'",
                EditText.class);
        target.mRadioGroup = Utils.findRequiredViewAsType(source, R.id.radio_group, "field 'mRadioGroup'",
                RadioGroup.class);
        // The description string names both the field and the method so the error raised for a
        // missing view says what depended on it.
        view = Utils.findRequiredView(source, R.id.select_photo, "field 'mIvSelectPhoto' and method 'selectPhoto'");
        target.mIvSelectPhoto = Utils.castView(view, R.id.select_photo, "field 'mIvSelectPhoto'", ImageView.class);
        viewSelectPhoto = view;
        // The debouncing listener suppresses rapid repeat clicks, so a double tap does not open
        // the picker twice.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.selectPhoto();
            }
        });
        target.mEtPrice = Utils.findRequiredViewAsType(source, R.id.et_price, "field 'mEtPrice'", EditText.class);
        target.mLlPrice = Utils.findRequiredViewAsType(source, R.id.ll_price, "field 'mLlPrice'", LinearLayout.class);
        view = Utils.findRequiredView(source, R.id.yes, "field 'mYes' and method 'onCheckedChanged'");
        target.mYes = Utils.castView(view, R.id.yes, "field 'mYes'", RadioButton.class);
        viewYes = view;
        ((CompoundButton) view).setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                target.onCheckedChanged(buttonView, isChecked);
            }
        });
        view = Utils.findRequiredView(source, R.id.confirm, "field 'mConfirm' and method 'confirm'");
        target.mConfirm = Utils.castView(view, R.id.confirm, "field 'mConfirm'", TextView.class);
        viewConfirm = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.confirm();
            }
        });
    }

    @CallSuper
    @Override
    public void unbind() {
        OpenLiveActivity target = this.target;
        // A second unbind finds target already null and throws instead of clearing twice.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.mEtTitle = null;
        target.mEtName = null;
        target.mEtPassword = null;
        target.mRadioGroup = null;
        target.mIvSelectPhoto = null;
        target.mEtPrice = null;
        target.mLlPrice = null;
        target.mYes = null;
        target.mConfirm = null;

        // Removing the listeners drops the anonymous classes that capture target, so the views no
        // longer reach the activity.
        viewSelectPhoto.setOnClickListener(null);
        viewSelectPhoto = null;
        ((CompoundButton) viewYes).setOnCheckedChangeListener(null);
        viewYes = null;
        viewConfirm.setOnClickListener(null);
        viewConfirm = null;
    }
}
