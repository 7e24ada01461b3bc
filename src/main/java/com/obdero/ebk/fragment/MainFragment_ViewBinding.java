/*
 * Binds MainFragment's eight annotated views from the given root view and releases them again. The
 * constructor assigns three RecyclerViews, the scroll view and four LinearLayouts by id. unbind
 * clears the same fields and the stored target, so those fields are null afterwards.
 */
package com.obdero.ebk.fragment;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.ScrollView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.obdero.ebk.R;

public class MainFragment_ViewBinding implements Unbinder {

    private MainFragment target;

    @UiThread
    public MainFragment_ViewBinding(MainFragment target, View source) {
        this.target = target;
        // Each lookup is required; the quoted field description is the text used in the error if
        // the id is missing or the view has another type.
        target.course_nav = Utils.findRequiredViewAsType(source, R.id.course_nav, "field 'course_nav'", RecyclerView.class);
        target.material_nav = Utils.findRequiredViewAsType(source, R.id.material_nav, "field 'material_nav'", RecyclerView.class);
        target.mMaterialList = Utils.findRequiredViewAsType(source, R.id.material_list, "field 'mMaterialList'", RecyclerView.class);
        target.mScrollView = Utils.findRequiredViewAsType(source, R.id.scroll_view, "field 'mScrollView'", ScrollView.class);
        target.mLl2 = Utils.findRequiredViewAsType(source, R.id.ll_2, "field 'mLl2'", LinearLayout.class);
        target.mLl3 = Utils.findRequiredViewAsType(source, R.id.ll_3, "field 'mLl3'", LinearLayout.class);
        target.nil = Utils.findRequiredViewAsType(source, R.id.nil, "field 'nil'", LinearLayout.class);
        // The id nil_material is stored in the field mil_material; the id and the field name
        // differ here.
        target.mil_material = Utils.findRequiredViewAsType(source, R.id.nil_material, "field 'mil_material'", LinearLayout.class);
    }

    @Override
    @CallSuper
    public void unbind() {
        MainFragment target = this.target;
        // A second unbind throws because the target was set to null by the first.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;
        target.course_nav = null;
        target.material_nav = null;
        target.mMaterialList = null;
        target.mScrollView = null;
        target.mLl2 = null;
        target.mLl3 = null;
        target.nil = null;
        target.mil_material = null;
    }
}
