/*
 * Binds and releases the two ButterKnife-annotated views of MainFragment2. The constructor finds
 * the scroll view and the banner by id and assigns them to the fragment, and unbind sets them and
 * the stored target to null.
 */
package com.obdero.ebk.fragment;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ScrollView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.bigkoo.convenientbanner.ConvenientBanner;
import com.obdero.ebk.R;

public class MainFragment2_ViewBinding implements Unbinder {

    private MainFragment2 target;

    @UiThread
    public MainFragment2_ViewBinding(MainFragment2 target, View source) {
        this.target = target;
        target.mScrollView = Utils.findRequiredViewAsType(source, R.id.scroll_view, "field 'mScrollView'", ScrollView.class);
        target.cb_banner = Utils.findRequiredViewAsType(source, R.id.cb_banner, "field 'cb_banner'", ConvenientBanner.class);

    }

    @Override
    @CallSuper
    public void unbind() {
        MainFragment2 target = this.target;
        // Only one unbind is allowed; a second call finds the target null and throws.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;
        target.mScrollView = null;
        target.cb_banner = null;
    }
}
