/*
 * Connects an AddCourseActivity to its layout views. The constructor finds each required view in
 * source and assigns it to the activity's fields. It also wires two of those views to click
 * handlers that call the activity's select and onViewClicked. unbind reverses all of this by
 * clearing the fields and listeners, and it may run only once. The one-argument constructor uses
 * the window's decor view as source, so the content view must already be set.
 */
package com.obdero.ebk.activity;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.obdero.ebk.R;

public class AddCourseActivity_ViewBinding implements Unbinder {
    /**
     * Set to null by unbind, which also uses it to reject a second call.
     */
    private AddCourseActivity target;

    /**
     * Both View fields are kept only so unbind can detach their click listeners.
     */
    private View selectView;
    private View llForgotTimeView;

    @UiThread
    public AddCourseActivity_ViewBinding(AddCourseActivity target) {
        this(target, target.getWindow().getDecorView());
    }

    @UiThread
    public AddCourseActivity_ViewBinding(final AddCourseActivity target, View source) {
        this.target = target;

        // findRequiredViewAsType throws if the id is absent or the view has another type, and the
        // quoted text names the field in that error.
        target.mCbForgotRemind = Utils.findRequiredViewAsType(source, R.id.cb_forgot_remind, "field 'mCbForgotRemind'", CheckBox.class);
        target.mTvForgotTime = Utils.findRequiredViewAsType(source, R.id.tv_forgot_time, "field 'mTvForgotTime'", TextView.class);
        target.mForgotContent = Utils.findRequiredViewAsType(source, R.id.forgot_content, "field 'mForgotContent'", EditText.class);
        target.mSelector = Utils.findRequiredViewAsType(source, R.id.selector, "field 'mSelector'", RecyclerView.class);
        // Found once and then cast, because the same view feeds both a field and a click handler.
        View select = Utils.findRequiredView(source, R.id.select, "field 'mSelect' and method 'select'");
        target.mSelect = Utils.castView(select, R.id.select, "field 'mSelect'", ImageView.class);
        selectView = select;
        // DebouncingOnClickListener collapses rapid repeat taps, so a double tap calls select
        // once.
        select.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.select();
            }
        });
        target.mEdit = Utils.findRequiredViewAsType(source, R.id.edit, "field 'mEdit'", TextView.class);
        View llForgotTime = Utils.findRequiredView(source, R.id.ll_forgot_time, "field 'mLlForgotTime' and method 'onViewClicked'");
        target.mLlForgotTime = Utils.castView(llForgotTime, R.id.ll_forgot_time, "field 'mLlForgotTime'", LinearLayout.class);
        llForgotTimeView = llForgotTime;
        llForgotTime.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onViewClicked();
            }
        });
    }

    @Override
    @CallSuper
    public void unbind() {
        AddCourseActivity target = this.target;
        // A second unbind throws here instead of failing later on the null listener views.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.mCbForgotRemind = null;
        target.mTvForgotTime = null;
        target.mForgotContent = null;
        target.mSelector = null;
        target.mSelect = null;
        target.mEdit = null;
        target.mLlForgotTime = null;

        // Detaching the listeners releases the anonymous classes that hold a reference to target.
        selectView.setOnClickListener(null);
        selectView = null;
        llForgotTimeView.setOnClickListener(null);
        llForgotTimeView = null;
    }
}
