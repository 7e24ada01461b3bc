/*
 * Wires FapiaoActivity to its layout. Four text options and a submit button send clicks to one
 * onViewClicked handler, while three containers and three edit texts are bound as plain fields.
 * unbind reverses all of it: it clears ten fields, detaches five listeners and drops the stored
 * views, and a second call throws.
 */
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

public class FapiaoActivity_ViewBinding implements Unbinder {
    private FapiaoActivity target;

    /**
     * Views given click listeners, stored so unbind can remove them; four of them also back text
     * fields.
     */
    private View view2131296639;
    private View view2131297365;
    private View view2131297307;
    private View view2131297345;
    private View view2131297590;

    @UiThread
    public FapiaoActivity_ViewBinding(FapiaoActivity target) {
        this(target, target.getWindow().getDecorView());
    }

    @UiThread
    public FapiaoActivity_ViewBinding(final FapiaoActivity target, View source) {
        this.target = target;

        View view;
        // Each of the four options is found once, cast to TextView for its field, and given a
        // debounced listener; all four call the same onViewClicked with the clicked view.
        view = Utils.findRequiredView(source, R.id.compony, "field 'mCompony' and method 'onViewClicked'");
        target.mCompony = Utils.castView(view, R.id.compony, "field 'mCompony'", TextView.class);
        view2131296639 = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onViewClicked(p0);
            }
        });
        view = Utils.findRequiredView(source, R.id.personal, "field 'mPersonal' and method 'onViewClicked'");
        target.mPersonal = Utils.castView(view, R.id.personal, "field 'mPersonal'", TextView.class);
        view2131297365 = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onViewClicked(p0);
            }
        });
        view = Utils.findRequiredView(source, R.id.no_fapiao, "field 'mNoFapiao' and method 'onViewClicked'");
        target.mNoFapiao = Utils.castView(view, R.id.no_fapiao, "field 'mNoFapiao'", TextView.class);
        view2131297307 = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onViewClicked(p0);
            }
        });
        view = Utils.findRequiredView(source, R.id.paper_fapiao, "field 'mPaperFapiao' and method 'onViewClicked'");
        target.mPaperFapiao = Utils.castView(view, R.id.paper_fapiao, "field 'mPaperFapiao'", TextView.class);
        view2131297345 = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onViewClicked(p0);
            }
        });
        // Containers and inputs get no listeners, so unbind only nulls them.
        target.mContainer = Utils.findRequiredViewAsType(source, R.id.container, "field 'mContainer'", LinearLayout.class);
        target.mContainer1 = Utils.findRequiredViewAsType(source, R.id.container1, "field 'mContainer1'", LinearLayout.class);
        target.mContainer2 = Utils.findRequiredViewAsType(source, R.id.container2, "field 'mContainer2'", LinearLayout.class);
        // The three inputs must be EditText views; any other widget type at these ids fails here
        // with the field named in the message.
        target.mInvoiceTitle = Utils.findRequiredViewAsType(source, R.id.invoiceTitle, "field 'mInvoiceTitle'", EditText.class);
        target.mInvoiceIdentityNum = Utils.findRequiredViewAsType(source, R.id.invoiceIdentityNum, "field 'mInvoiceIdentityNum'", EditText.class);
        target.mInvoiceRemark = Utils.findRequiredViewAsType(source, R.id.invoiceRemark, "field 'mInvoiceRemark'", EditText.class);
        // submit is looked up without a cast because only its click is needed.
        view = Utils.findRequiredView(source, R.id.submit, "method 'onViewClicked'");
        view2131297590 = view;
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
        FapiaoActivity target = this.target;
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        // Clearing target before the cleanup makes a second unbind throw instead of touching the
        // already-null view fields.
        this.target = null;

        target.mCompony = null;
        target.mPersonal = null;
        target.mNoFapiao = null;
        target.mPaperFapiao = null;
        target.mContainer = null;
        target.mContainer1 = null;
        target.mContainer2 = null;
        target.mInvoiceTitle = null;
        target.mInvoiceIdentityNum = null;
        target.mInvoiceRemark = null;

        // Removing each listener releases the activity that the anonymous listener captured, and
        // nulling the stored view leaves the binding holding no views.
        view2131296639.setOnClickListener(null);
        view2131296639 = null;
        view2131297365.setOnClickListener(null);
        view2131297365 = null;
        view2131297307.setOnClickListener(null);
        view2131297307 = null;
        view2131297345.setOnClickListener(null);
        view2131297345 = null;
        view2131297590.setOnClickListener(null);
        view2131297590 = null;
    }
}
