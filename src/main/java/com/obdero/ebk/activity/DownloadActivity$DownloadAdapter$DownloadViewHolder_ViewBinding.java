/*
 * Fills the six row widgets of a download list holder from its inflated item view, and clears them
 * again in unbind. The holder's constructor triggers this through ButterKnife.bind(this,
 * itemView). Each lookup is by resource id with a type check, so a row layout that lacks one of
 * these ids, or uses another widget type there, fails when the row is created rather than later in
 * onBindViewHolder.
 */
package com.obdero.ebk.activity;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.obdero.ebk.R;

public class DownloadActivity$DownloadAdapter$DownloadViewHolder_ViewBinding implements Unbinder {
    /**
     * Held only so unbind can clear the holder's fields; it is null once unbind has run.
     */
    private DownloadActivity.DownloadAdapter.DownloadViewHolder target;

    @UiThread
    public DownloadActivity$DownloadAdapter$DownloadViewHolder_ViewBinding(DownloadActivity.DownloadAdapter.DownloadViewHolder target, View source) {
        this.target = target;

        // No listeners are attached here, so unbind only has to null the six fields.
        target.title = Utils.findRequiredViewAsType(source, R.id.title, "field 'title'", TextView.class);
        target.mImageView = Utils.findRequiredViewAsType(source, R.id.image, "field 'mImageView'", ImageView.class);
        target.mProgressBar = Utils.findRequiredViewAsType(source, R.id.progressBar, "field 'mProgressBar'", ProgressBar.class);
        target.mCheckBox = Utils.findRequiredViewAsType(source, R.id.checkbox, "field 'mCheckBox'", CheckBox.class);
        target.percent = Utils.findRequiredViewAsType(source, R.id.percent, "field 'percent'", TextView.class);
        target.fileSize = Utils.findRequiredViewAsType(source, R.id.tv_file_size, "field 'fileSize'", TextView.class);
    }

    @Override
    @CallSuper
    public void unbind() {
        DownloadActivity.DownloadAdapter.DownloadViewHolder target = this.target;
        // Clearing target before the fields makes a second unbind throw with this message instead
        // of repeating the cleanup.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.title = null;
        target.mImageView = null;
        target.mProgressBar = null;
        target.mCheckBox = null;
        target.percent = null;
        target.fileSize = null;
    }
}
