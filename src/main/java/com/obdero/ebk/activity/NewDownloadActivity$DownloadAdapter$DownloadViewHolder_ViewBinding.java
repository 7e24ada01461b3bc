/*
 * Binds the six views of one download row into a DownloadViewHolder and clears them again. The
 * constructor looks up each view by its id under the row's root view and stores it on the holder's
 * fields. unbind nulls those fields and then its own reference, so each binding can be unbound
 * only once.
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

public class NewDownloadActivity$DownloadAdapter$DownloadViewHolder_ViewBinding
    implements Unbinder {
  private NewDownloadActivity.DownloadAdapter.DownloadViewHolder target;

  @UiThread
  public NewDownloadActivity$DownloadAdapter$DownloadViewHolder_ViewBinding(
      NewDownloadActivity.DownloadAdapter.DownloadViewHolder target, View source) {
    this.target = target;

    // findRequiredViewAsType fails with a message naming the quoted field when the id is absent
    // from source or the view is not of the requested class.
    target.title = Utils.findRequiredViewAsType(source, R.id.title, "field 'title'", TextView.class);
    target.mImageView = Utils.findRequiredViewAsType(source, R.id.image, "field 'mImageView'",
        ImageView.class);
    target.mProgressBar = Utils.findRequiredViewAsType(source, R.id.progressBar, "field 'mProgressBar'",
        ProgressBar.class);
    target.mCheckBox =
        Utils.findRequiredViewAsType(source, R.id.checkbox, "field 'mCheckBox'", CheckBox.class);
    target.percent =
        Utils.findRequiredViewAsType(source, R.id.percent, "field 'percent'", TextView.class);
    target.fileSize =
        Utils.findRequiredViewAsType(source, R.id.tv_file_size, "field 'fileSize'", TextView.class);
  }

  @Override @CallSuper public void unbind() {
    NewDownloadActivity.DownloadAdapter.DownloadViewHolder target = this.target;
    // A second unbind finds target already null and throws instead of doing nothing.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.title = null;
    target.mImageView = null;
    target.mProgressBar = null;
    target.mCheckBox = null;
    target.percent = null;
    target.fileSize = null;

    this.target = null;
  }
}
