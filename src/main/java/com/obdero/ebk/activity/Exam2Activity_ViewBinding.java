/*
 * Binds Exam2Activity's avatar, text fields and start button from a view tree, sends clicks on
 * start and back to its onViewClicked, and reverses both in unbind. The decor-view constructor
 * needs an activity whose content view is already set. Each required lookup throws if its id is
 * missing or the view has another type, and the message names the field.
 */
package com.obdero.ebk.activity;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.obdero.ebk.R;
import com.obdero.ebk.view.CircleImageView;

public class Exam2Activity_ViewBinding implements Unbinder {
    private Exam2Activity target;

    /**
     * Kept only so unbind can detach the start and back listeners.
     */
    private View view2131297580;
    private View view2131296509;

    @UiThread
    public Exam2Activity_ViewBinding(Exam2Activity target) {
        this(target, target.getWindow().getDecorView());
    }

    @UiThread
    public Exam2Activity_ViewBinding(final Exam2Activity target, View source) {
        this.target = target;

        View view;
        // The view at R.id.avatar must be a CircleImageView for this cast check to pass.
        target.mAvatar = Utils.findRequiredViewAsType(source, R.id.avatar, "field 'mAvatar'", CircleImageView.class);
        target.mName = Utils.findRequiredViewAsType(source, R.id.name, "field 'mName'", TextView.class);
        target.mIntro = Utils.findRequiredViewAsType(source, R.id.intro, "field 'mIntro'", TextView.class);
        target.mNum = Utils.findRequiredViewAsType(source, R.id.num, "field 'mNum'", TextView.class);
        target.mTime = Utils.findRequiredViewAsType(source, R.id.time, "field 'mTime'", TextView.class);
        target.mStandard = Utils.findRequiredViewAsType(source, R.id.standard, "field 'mStandard'", TextView.class);
        // start is both a field and a click source; back only reports clicks.
        view = Utils.findRequiredView(source, R.id.start, "field 'mStart' and method 'onViewClicked'");
        target.mStart = Utils.castView(view, R.id.start, "field 'mStart'", TextView.class);
        view2131297580 = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onViewClicked(p0);
            }
        });
        view = Utils.findRequiredView(source, R.id.back, "method 'onViewClicked'");
        view2131296509 = view;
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
        Exam2Activity target = this.target;
        // Clearing target first means a second unbind throws rather than nulling fields again.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.mAvatar = null;
        target.mName = null;
        target.mIntro = null;
        target.mNum = null;
        target.mTime = null;
        target.mStandard = null;
        target.mStart = null;

        // Detaching the listeners releases the activity they captured.
        view2131297580.setOnClickListener(null);
        view2131297580 = null;
        view2131296509.setOnClickListener(null);
        view2131296509 = null;
    }
}
