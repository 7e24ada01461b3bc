/*
 * Binds MaterialsList's four annotated view fields to their views by id and clears them again on
 * unbind.
 */
package com.obdero.ebk.activity;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ListView;
import android.widget.RelativeLayout;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import cn.bingoogolapple.refreshlayout.BGARefreshLayout;

import com.obdero.ebk.R;
import com.obdero.ebk.view.NavigationBar;

/**
 * @describe 素材列表界面绑定
 */
public class MaterialsList_ViewBinding implements Unbinder {
    private MaterialsList target;

    @UiThread
    public MaterialsList_ViewBinding(MaterialsList target) {
        // Without an explicit root, views are searched from the activity window's decor view.
        this(target, target.getWindow().getDecorView());
    }

    @UiThread
    public MaterialsList_ViewBinding(MaterialsList target, View source) {
        this.target = target;

        // Each lookup checks both that the view exists and its type, and the field name in the
        // message identifies which binding failed.
        target.mNavigationBar = Utils.findRequiredViewAsType(source, R.id.navigationBar, "field 'mNavigationBar'", NavigationBar.class);
        target.mAMaterialListView = Utils.findRequiredViewAsType(source, R.id.a_material_listView, "field 'mAMaterialListView'", ListView.class);
        target.mBGARefreshLayout = Utils.findRequiredViewAsType(source, R.id.BGARefreshLayout, "field 'mBGARefreshLayout'", BGARefreshLayout.class);
        target.mNil = Utils.findRequiredViewAsType(source, R.id.nil, "field 'mNil'", RelativeLayout.class);
    }

    @Override
    @CallSuper
    public void unbind() {
        MaterialsList target = this.target;
        // Unbinding twice throws, because the target reference is cleared on the first call.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.mNavigationBar = null;
        target.mAMaterialListView = null;
        target.mBGARefreshLayout = null;
        target.mNil = null;
    }
}
