// Generated code from Butter Knife. Do not modify!
package com.obdero.ebk.activity;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import butterknife.Unbinder;
import butterknife.internal.Utils;
import com.obdero.ebk.R;
import com.obdero.ebk.view.MyAliyunVodPlayerView;
import java.lang.IllegalStateException;
import java.lang.Override;

/**
 * Binds LuboActivity's player view, of the custom MyAliyunVodPlayerView type, and nulls it in
 * unbind.
 */
public class LuboActivity_ViewBinding implements Unbinder {
  private LuboActivity target;

  @UiThread
  public LuboActivity_ViewBinding(LuboActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public LuboActivity_ViewBinding(LuboActivity target, View source) {
    this.target = target;

    // The view with id video_view must be of this player class; a view of another type makes the
    // typed lookup fail.
    target.mVideoView = Utils.findRequiredViewAsType(source, R.id.video_view, "field 'mVideoView'", MyAliyunVodPlayerView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    LuboActivity target = this.target;
    // Guards against a second unbind, which would find target already cleared.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mVideoView = null;
  }
}
