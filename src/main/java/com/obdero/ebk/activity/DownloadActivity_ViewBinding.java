/*
 * Connects DownloadActivity's five annotated view fields to views found under a root, and routes
 * clicks on delete, back, confirm and cancel to its one onViewClicked handler. The one-argument
 * constructor uses the window's decor view as the root, so the content view must already be set.
 * unbind undoes both halves: it nulls the fields and detaches the four click listeners, whose
 * views it keeps in the fields below.
 */
package com.obdero.ebk.activity;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.obdero.ebk.R;

public class DownloadActivity_ViewBinding implements Unbinder {
    private DownloadActivity target;

    /**
     * Each holds a view that was given a click listener, so unbind can detach it; the delete view
     * is also stored in mDelete.
     */
    private View view2131296678;
    private View view2131296938;
    private View view2131296640;
    private View view2131296573;

    @UiThread
    public DownloadActivity_ViewBinding(DownloadActivity target) {
        this(target, target.getWindow().getDecorView());
    }

    @UiThread
    public DownloadActivity_ViewBinding(final DownloadActivity target, View source) {
        this.target = target;

        View view;
        target.mText = Utils.findRequiredViewAsType(source, R.id.text, "field 'mText'", TextView.class);
        target.mNil = Utils.findRequiredViewAsType(source, R.id.nil, "field 'mNil'", RelativeLayout.class);
        target.mList = Utils.findRequiredViewAsType(source, R.id.list, "field 'mList'", RecyclerView.class);
        target.mAction1 = Utils.findRequiredViewAsType(source, R.id.action1, "field 'mAction1'", LinearLayout.class);
        // delete is both a field and a click source, so it is found once, cast for the field, and
        // then given the listener.
        view = Utils.findRequiredView(source, R.id.delete, "field 'mDelete' and method 'onViewClicked'");
        target.mDelete = Utils.castView(view, R.id.delete, "field 'mDelete'", ImageView.class);
        view2131296678 = view;
        // The debouncing listener ignores a repeat click that arrives before it re-enables itself
        // on the next main-thread pass, so a quick double tap makes one call.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onViewClicked(p0);
            }
        });
        // Back, confirm and cancel are click sources only and have no field in the activity.
        view = Utils.findRequiredView(source, R.id.iv_back, "method 'onViewClicked'");
        view2131296938 = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onViewClicked(p0);
            }
        });
        view = Utils.findRequiredView(source, R.id.confirm, "method 'onViewClicked'");
        view2131296640 = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onViewClicked(p0);
            }
        });
        view = Utils.findRequiredView(source, R.id.cancel, "method 'onViewClicked'");
        view2131296573 = view;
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
        DownloadActivity target = this.target;
        // Clearing target before the cleanup makes a repeated unbind throw here instead of running
        // again.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.mText = null;
        target.mNil = null;
        target.mList = null;
        target.mAction1 = null;
        target.mDelete = null;

        // Removing each listener drops its reference to the activity, which every anonymous
        // listener captured as target.
        view2131296678.setOnClickListener(null);
        view2131296678 = null;
        view2131296938.setOnClickListener(null);
        view2131296938 = null;
        view2131296640.setOnClickListener(null);
        view2131296640 = null;
        view2131296573.setOnClickListener(null);
        view2131296573 = null;
    }
}
