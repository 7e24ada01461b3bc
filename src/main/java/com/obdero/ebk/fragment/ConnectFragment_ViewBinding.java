/*
 * Binds views found in a ConnectFragment layout to that fragment's fields when constructed, and
 * sets the same fields back to null on unbind. Construction needs the inflated layout as source,
 * and unbind works once per binding.
 */
package com.obdero.ebk.fragment;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.bigkoo.convenientbanner.ConvenientBanner;
import com.obdero.ebk.R;

public class ConnectFragment_ViewBinding implements Unbinder {
    /**
     * Holds the bound fragment until unbind; a null value marks the bindings as cleared.
     */
    private com.obdero.ebk.fragment.ConnectFragment target;

    /**
     * Meant to run on the UI thread; each lookup throws IllegalStateException if the id is missing
     * or the view has another type, using the quoted field description in the message.
     */
    @UiThread
    public ConnectFragment_ViewBinding(com.obdero.ebk.fragment.ConnectFragment target, View source) {
        this.target = target;

        target.cb = Utils.findRequiredViewAsType(source, R.id.cb, "field 'cb'", ConvenientBanner.class);
        target.cb_lb = Utils.findRequiredViewAsType(source, R.id.cb_lb, "field 'cb_lb'", ConvenientBanner.class);
        target.rcv = Utils.findRequiredViewAsType(source, R.id.rcv, "field 'rcv'", RecyclerView.class);
        target.iv_head = Utils.findRequiredViewAsType(source, R.id.iv_head, "field 'iv_head'", ImageView.class);
        target.tv_bbname = Utils.findRequiredViewAsType(source, R.id.tv_bbname, "field 'tv_bbname'", TextView.class);
        target.tv_content = Utils.findRequiredViewAsType(source, R.id.tv_content, "field 'tv_content'", TextView.class);
        // The field work is bound to the view with id f_main_course_item0, the only field here
        // whose name differs from its id.
        target.work = Utils.findRequiredViewAsType(source, R.id.f_main_course_item0, "field 'work'", TextView.class);
        target.ll_yeslog = Utils.findRequiredViewAsType(source, R.id.ll_yeslog, "field 'll_yeslog'", LinearLayout.class);
        target.ll_nolog = Utils.findRequiredViewAsType(source, R.id.ll_nolog, "field 'll_nolog'", LinearLayout.class);
        target.bt_regist = Utils.findRequiredViewAsType(source, R.id.bt_regist, "field 'bt_regist'", Button.class);
        target.bt_share = Utils.findRequiredViewAsType(source, R.id.bt_share, "field 'bt_share'", Button.class);

        // Second group of bindings: layout rows and text views, plus a third banner, cb_grade.
        target.ll_register = Utils.findRequiredViewAsType(source, R.id.ll_register, "field 'll_register'", LinearLayout.class);
        target.ll_share = Utils.findRequiredViewAsType(source, R.id.ll_share, "field 'll_share'", LinearLayout.class);
        target.ll_my_child = Utils.findRequiredViewAsType(source, R.id.ll_my_child, "field 'll_my_child'", LinearLayout.class);
        target.ll_grade = Utils.findRequiredViewAsType(source, R.id.ll_grade, "field 'll_grade'", LinearLayout.class);
        target.ll_teacher = Utils.findRequiredViewAsType(source, R.id.ll_teacher, "field 'll_teacher'", LinearLayout.class);
        target.ll_child_classmate = Utils.findRequiredViewAsType(source, R.id.ll_child_classmate, "field 'll_child_classmate'", LinearLayout.class);
        target.ll_child_school = Utils.findRequiredViewAsType(source, R.id.ll_child_school, "field 'll_child_school'", LinearLayout.class);
        target.tv_child_teacher = Utils.findRequiredViewAsType(source, R.id.tv_child_teacher, "field 'tv_child_teacher'", TextView.class);
        target.tv_child_classmate = Utils.findRequiredViewAsType(source, R.id.tv_child_classmate, "field 'tv_child_classmate'", TextView.class);
        target.tv_child_school = Utils.findRequiredViewAsType(source, R.id.tv_child_school, "field 'tv_child_school'", TextView.class);
        target.cb_grade = Utils.findRequiredViewAsType(source, R.id.cb_grade, "field 'cb_grade'", ConvenientBanner.class);

    }

    /**
     * Subclasses that override this must call it, as marked by CallSuper.
     */
    @Override
    @CallSuper
    public void unbind() {
        com.obdero.ebk.fragment.ConnectFragment target = this.target;
        // A second call finds the target already null and throws instead of clearing twice.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        // The local copy lets the fields below be cleared after this binding has dropped its own
        // reference.
        this.target = null;

        // Every field set in the constructor is nulled here, so the fragment holds no view
        // references after unbind; a field added above needs a matching line here.
        target.cb = null;
        target.cb_lb = null;
        target.rcv = null;
        target.iv_head = null;
        target.tv_bbname = null;
        target.tv_content = null;
        target.work = null;
        target.ll_yeslog = null;
        target.ll_nolog = null;
        target.bt_regist = null;
        target.bt_share = null;

        // Clears the second group in the same order it was bound.
        target.ll_register = null;
        target.ll_share = null;
        target.ll_my_child = null;
        target.ll_grade = null;
        target.ll_teacher = null;
        target.ll_child_classmate = null;
        target.ll_child_school = null;
        target.tv_child_teacher = null;
        target.tv_child_classmate = null;
        target.tv_child_school = null;
        target.cb_grade = null;
    }
}
