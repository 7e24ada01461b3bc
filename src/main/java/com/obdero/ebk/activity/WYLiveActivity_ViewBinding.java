/*
 * Binds the live-screen activity's views by id from a root view onto the activity's fields and
 * attaches click listeners that forward to its onViewClicked or hideKeyboard methods. The
 * one-argument constructor searches the window's decor view; the two-argument one searches any
 * given root. Every view that gets a listener is also kept in a private field of this class so
 * that unbind can detach it later. unbind nulls the activity's fields, detaches those listeners
 * and clears target, so it works once and a second call throws IllegalStateException.
 */
package com.obdero.ebk.activity;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.obdero.ebk.R;
import com.obdero.ebk.video.media.NEVideoView;
import com.obdero.ebk.view.ChatRoomView;
import com.obdero.ebk.view.CircleImageView;
import com.netease.vcloud.video.render.NeteaseView;

public class WYLiveActivity_ViewBinding implements Unbinder {
  /**
   * Set by the constructor and nulled by unbind; a null value marks the bindings as already
   * cleared.
   */
  private WYLiveActivity target;

  /**
   * Each View field of this kind keeps a view that was given a click listener, so unbind can
   * detach it; views bound without a listener have no field here.
   */
  private View view2131297075;

  private View view2131296629;

  private View view2131297281;

  private View view2131296997;

  private View view2131296838;

  private View view2131297614;

  private View view2131297122;

  private View view2131296719;

  private View view2131296631;

  private View view2131297534;

  private View view2131296925;

  private View view2131297431;

  private View view2131296626;

  private View view2131297530;

  private View view2131296573;

  @UiThread
  public WYLiveActivity_ViewBinding(WYLiveActivity target) {
    // The decor view is the search root, so the activity's content view must already be set or
    // every required lookup fails.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public WYLiveActivity_ViewBinding(final WYLiveActivity target, View source) {
    this.target = target;

    View view;
    // findRequiredView fails when the id is absent from source, and the description string names
    // the field and method so the error shows which binding broke; the view is then cast to the
    // field's type and remembered for unbind.
    view = Utils.findRequiredView(source, R.id.live_num, "field 'mLiveNum' and method 'onViewClicked'");
    target.mLiveNum = Utils.castView(view, R.id.live_num, "field 'mLiveNum'", TextView.class);
    view2131297075 = view;
    // Every listener passes the clicked view itself, so onViewClicked has to branch on its id; the
    // debouncing base drops a click that arrives before the reset posted by the previous click has
    // run, so two fast taps on bound views reach the activity once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    // Display-only views use findRequiredViewAsType, which looks up and casts in one step and
    // keeps no listener field.
    target.mAvatar = Utils.findRequiredViewAsType(source, R.id.avatar, "field 'mAvatar'", CircleImageView.class);
    target.mNickname = Utils.findRequiredViewAsType(source, R.id.nickname, "field 'mNickname'", TextView.class);
    view = Utils.findRequiredView(source, R.id.close, "field 'mClose' and method 'onViewClicked'");
    target.mClose = Utils.castView(view, R.id.close, "field 'mClose'", ImageView.class);
    view2131296629 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.more, "field 'mMore' and method 'onViewClicked'");
    target.mMore = Utils.castView(view, R.id.more, "field 'mMore'", ImageView.class);
    view2131297281 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.keyboard, "field 'mKeyboard' and method 'onViewClicked'");
    target.mKeyboard = Utils.castView(view, R.id.keyboard, "field 'mKeyboard'", ImageView.class);
    view2131296997 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    target.mLlEdt = Utils.findRequiredViewAsType(source, R.id.ll_edt, "field 'mLlEdt'", LinearLayout.class);
    view = Utils.findRequiredView(source, R.id.from_album, "field 'mFromAlbum' and method 'onViewClicked'");
    target.mFromAlbum = Utils.castView(view, R.id.from_album, "field 'mFromAlbum'", TextView.class);
    view2131296838 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.take_photo, "field 'mTakePhoto' and method 'onViewClicked'");
    target.mTakePhoto = Utils.castView(view, R.id.take_photo, "field 'mTakePhoto'", TextView.class);
    view2131297614 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    target.mLlBottom = Utils.findRequiredViewAsType(source, R.id.ll_bottom, "field 'mLlBottom'", LinearLayout.class);
    target.mRootView = Utils.findRequiredViewAsType(source, R.id.root_view, "field 'mRootView'", RelativeLayout.class);
    // This container routes to hideKeyboard instead of onViewClicked, so a tap on it dismisses the
    // keyboard rather than running a button action.
    view = Utils.findRequiredView(source, R.id.ll_keyboard, "field 'mLlKeyboard' and method 'hideKeyboard'");
    target.mLlKeyboard = Utils.castView(view, R.id.ll_keyboard, "field 'mLlKeyboard'", RelativeLayout.class);
    view2131297122 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.hideKeyboard(p0);
      }
    });
    target.mLlMore = Utils.findRequiredViewAsType(source, R.id.ll_more, "field 'mLlMore'", LinearLayout.class);
    // mVideoview and mVideoView differ only in letter case and hold two distinct views of
    // different types from different ids; a rename must keep them apart.
    target.mVideoview = Utils.findRequiredViewAsType(source, R.id.videoview, "field 'mVideoview'", NeteaseView.class);
    target.mVideoView = Utils.findRequiredViewAsType(source, R.id.video_view, "field 'mVideoView'", NEVideoView.class);
    view = Utils.findRequiredView(source, R.id.edit_text, "field 'mEditText' and method 'onViewClicked'");
    target.mEditText = Utils.castView(view, R.id.edit_text, "field 'mEditText'", EditText.class);
    view2131296719 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.close_chat_room, "field 'mCloseChatRoom' and method 'onViewClicked'");
    target.mCloseChatRoom = Utils.castView(view, R.id.close_chat_room, "field 'mCloseChatRoom'", TextView.class);
    view2131296631 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.send_ohther, "field 'mSendOhther' and method 'onViewClicked'");
    target.mSendOhther = Utils.castView(view, R.id.send_ohther, "field 'mSendOhther'", ImageView.class);
    view2131297534 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    target.mAvatar2 = Utils.findRequiredViewAsType(source, R.id.avatar2, "field 'mAvatar2'", CircleImageView.class);
    target.mNickName2 = Utils.findRequiredViewAsType(source, R.id.nick_name_2, "field 'mNickName2'", TextView.class);
    target.mTip = Utils.findRequiredViewAsType(source, R.id.tip, "field 'mTip'", TextView.class);
    target.mNobody = Utils.findRequiredViewAsType(source, R.id.nobody, "field 'mNobody'", RelativeLayout.class);
    view = Utils.findRequiredView(source, R.id.info, "field 'mInfo' and method 'onViewClicked'");
    target.mInfo = Utils.castView(view, R.id.info, "field 'mInfo'", RelativeLayout.class);
    view2131296925 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.red_packet, "field 'mRedPacket' and method 'onViewClicked'");
    target.mRedPacket = Utils.castView(view, R.id.red_packet, "field 'mRedPacket'", ImageView.class);
    view2131297431 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    target.mChatRoomView = Utils.findRequiredViewAsType(source, R.id.chat_room_view, "field 'mChatRoomView'", ChatRoomView.class);
    // These last three ids bind only a click method: the activity gets no field for them, and the
    // view is reachable only through this class's listener field.
    view = Utils.findRequiredView(source, R.id.click, "method 'hideKeyboard'");
    view2131296626 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.hideKeyboard(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.send, "method 'onViewClicked'");
    view2131297530 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.cancel, "method 'onViewClicked'");
    view2131296573 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
  }

  /**
   * Usable once: after the first call target is null, and the check makes any repeat call throw
   * instead of touching cleared fields.
   */
  @Override
  @CallSuper
  public void unbind() {
    WYLiveActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Nulling every bound field drops the activity's view references; code that reads these fields
    // after unbind sees null.
    target.mLiveNum = null;
    target.mAvatar = null;
    target.mNickname = null;
    target.mClose = null;
    target.mMore = null;
    target.mKeyboard = null;
    target.mLlEdt = null;
    target.mFromAlbum = null;
    target.mTakePhoto = null;
    target.mLlBottom = null;
    target.mRootView = null;
    target.mLlKeyboard = null;
    target.mLlMore = null;
    target.mVideoview = null;
    target.mVideoView = null;
    target.mEditText = null;
    target.mCloseChatRoom = null;
    target.mSendOhther = null;
    target.mAvatar2 = null;
    target.mNickName2 = null;
    target.mTip = null;
    target.mNobody = null;
    target.mInfo = null;
    target.mRedPacket = null;
    target.mChatRoomView = null;

    // Detaching each listener removes the view's reference to the listener, which holds the
    // activity; the field is then nulled so this class no longer holds the view.
    view2131297075.setOnClickListener(null);
    view2131297075 = null;
    view2131296629.setOnClickListener(null);
    view2131296629 = null;
    view2131297281.setOnClickListener(null);
    view2131297281 = null;
    view2131296997.setOnClickListener(null);
    view2131296997 = null;
    view2131296838.setOnClickListener(null);
    view2131296838 = null;
    view2131297614.setOnClickListener(null);
    view2131297614 = null;
    view2131297122.setOnClickListener(null);
    view2131297122 = null;
    view2131296719.setOnClickListener(null);
    view2131296719 = null;
    view2131296631.setOnClickListener(null);
    view2131296631 = null;
    view2131297534.setOnClickListener(null);
    view2131297534 = null;
    view2131296925.setOnClickListener(null);
    view2131296925 = null;
    view2131297431.setOnClickListener(null);
    view2131297431 = null;
    view2131296626.setOnClickListener(null);
    view2131296626 = null;
    view2131297530.setOnClickListener(null);
    view2131297530 = null;
    view2131296573.setOnClickListener(null);
    view2131296573 = null;
  }
}
