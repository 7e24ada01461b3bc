/*
 * Connects MaterialPublishFragment's view fields to the views of an inflated layout and later
 * detaches them. The constructor looks up each id under source and stores the view on the target,
 * and unbind clears those fields once and refuses a second call.
 */
package com.obdero.ebk.fragment;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.obdero.ebk.R;

public class MaterialPublishFragment_ViewBinding implements Unbinder {
    /**
     * Held only until unbind, which sets it to null to mark the bindings as cleared.
     */
    private MaterialPublishFragment target;

    @UiThread
    public MaterialPublishFragment_ViewBinding(MaterialPublishFragment target, View source) {
        this.target = target;

        // Each lookup throws, naming the field, if the id is missing under source or the view
        // found is not of the given class.
        target.mLlFile = Utils.findRequiredViewAsType(source, R.id.ll_file, "field 'mLlFile'", LinearLayout.class);
        target.mImage = Utils.findRequiredViewAsType(source, R.id.image, "field 'mImage'", ImageView.class);
        target.mName = Utils.findRequiredViewAsType(source, R.id.name, "field 'mName'", TextView.class);
        target.mInfo = Utils.findRequiredViewAsType(source, R.id.info, "field 'mInfo'", TextView.class);
        target.mProgressBar = Utils.findRequiredViewAsType(source, R.id.progress_bar, "field 'mProgressBar'", ProgressBar.class);
        target.mClose = Utils.findRequiredViewAsType(source, R.id.close, "field 'mClose'", ImageView.class);
        target.mRvPhotos = Utils.findRequiredViewAsType(source, R.id.rv_photos, "field 'mRvPhotos'", RecyclerView.class);
    }

    @Override
    @CallSuper
    public void unbind() {
        MaterialPublishFragment target = this.target;
        // A second unbind call reaches this line and throws instead of clearing again.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.mLlFile = null;
        target.mImage = null;
        target.mName = null;
        target.mInfo = null;
        target.mProgressBar = null;
        target.mClose = null;
        target.mRvPhotos = null;
    }
}
