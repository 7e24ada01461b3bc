/*
 * Binds AppraiseActivity's mBanner field to the R.id.banner view and clears it again on unbind;
 * ButterKnife.bind in the activity's init creates this object. The one-argument constructor
 * searches the window's decor view, and the two-argument one searches the given root.
 */
package com.obdero.ebk.activity;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.obdero.ebk.R;
import com.youth.banner.Banner;

public class AppraiseActivity_ViewBinding implements Unbinder {
    private AppraiseActivity target;

    @UiThread
    public AppraiseActivity_ViewBinding(AppraiseActivity target) {
        this(target, target.getWindow().getDecorView());
    }

    @UiThread
    public AppraiseActivity_ViewBinding(AppraiseActivity target, View source) {
        this.target = target;

        // findRequiredViewAsType throws, naming the field, if the view is missing or of another
        // type.
        target.mBanner = Utils.findRequiredViewAsType(source, R.id.banner, "field 'mBanner'", Banner.class);
    }

    @Override
    @CallSuper
    public void unbind() {
        AppraiseActivity target = this.target;
        // The first unbind nulls target, so a second call throws.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.mBanner = null;
    }
}
