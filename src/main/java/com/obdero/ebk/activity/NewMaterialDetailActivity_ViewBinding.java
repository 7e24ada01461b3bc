/*
 * Fills the view fields of NewMaterialDetailActivity from a view tree and routes clicks on six
 * views to the activity's handler methods (collect, goToUserIdentity, moreConmments, comment, buy,
 * download). The constructor must run on the UI thread after the activity's layout is set, because
 * every lookup is required and fails if an id is missing or has the wrong view class. Each clicked
 * view is also kept in a field of this class so that unbind can remove its listener later. unbind
 * nulls the activity's bound fields and those listeners, and it may be called only once per
 * binding.
 */
package com.obdero.ebk.activity;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.obdero.ebk.R;
import com.obdero.ebk.view.CircleImageView;
import com.obdero.ebk.view.MyAliyunVodPlayerView;
import com.obdero.ebk.view.searchview.Search_Listview;

public class NewMaterialDetailActivity_ViewBinding implements Unbinder {
  /**
   * The activity being bound; set to null by unbind, which is how a second unbind is detected.
   */
  private NewMaterialDetailActivity target;

  /**
   * Each of these fields holds one view that got a click listener in the constructor, kept only so
   * unbind can detach that listener.
   */
  private View view2131296943;

  private View view2131296849;

  private View view2131296549;

  private View view2131297099;

  private View view2131296363;

  private View view2131296364;

  @UiThread
  public NewMaterialDetailActivity_ViewBinding(NewMaterialDetailActivity target) {
    // Uses the window's decor view as the root, so ids are searched across the whole window;
    // setContentView must already have run or the required lookups fail.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public NewMaterialDetailActivity_ViewBinding(final NewMaterialDetailActivity target, View source) {
    this.target = target;

    View view;
    // findRequiredViewAsType throws if the id is absent or the view is not of the given class; the
    // quoted text names the field in that error.
    target.mOpenVip2 = Utils.findRequiredViewAsType(source, R.id.open_vip_2, "field 'mOpenVip2'", RelativeLayout.class);
    target.mTipTry = Utils.findRequiredViewAsType(source, R.id.tip_try, "field 'mTipTry'", TextView.class);
    // For a view with both a field and a handler, the view is found once, cast and stored in the
    // activity, kept here for unbind, and then given its listener.
    view = Utils.findRequiredView(source, R.id.iv_collect, "field 'mIVCollect' and method 'collect'");
    target.mIVCollect = Utils.castView(view, R.id.iv_collect, "field 'mIVCollect'", ImageView.class);
    view2131296943 = view;
    // DebouncingOnClickListener drops clicks that arrive before it re-enables itself on the main
    // thread, so a fast double tap calls collect only once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.collect();
      }
    });
    target.mVideoView = Utils.findRequiredViewAsType(source, R.id.video_view, "field 'mVideoView'", MyAliyunVodPlayerView.class);
    target.mHead = Utils.findRequiredViewAsType(source, R.id.head, "field 'mHead'", FrameLayout.class);
    target.mMaterialCommentNum = Utils.findRequiredViewAsType(source, R.id.a_material_details_commentNum, "field 'mMaterialCommentNum'", TextView.class);
    target.mGer = Utils.findRequiredViewAsType(source, R.id.ger, "field 'mGer'", TextView.class);
    view = Utils.findRequiredView(source, R.id.go_to_member_2, "field 'mGoToMember2' and method 'goToUserIdentity'");
    target.mGoToMember2 = Utils.castView(view, R.id.go_to_member_2, "field 'mGoToMember2'", TextView.class);
    view2131296849 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.goToUserIdentity();
      }
    });
    target.mAMaterialDetailsClickNum = Utils.findRequiredViewAsType(source, R.id.a_material_details_clickNum, "field 'mAMaterialDetailsClickNum'", TextView.class);
    target.mAMaterialDetailsTitle = Utils.findRequiredViewAsType(source, R.id.a_material_details_title, "field 'mAMaterialDetailsTitle'", TextView.class);
    target.mAMaterialDetailsPublishTime = Utils.findRequiredViewAsType(source, R.id.a_material_details_publishTime, "field 'mAMaterialDetailsPublishTime'", TextView.class);
    target.mAMaterialDetailsPublisherImg = Utils.findRequiredViewAsType(source, R.id.a_material_details_publisherImg, "field 'mAMaterialDetailsPublisherImg'", CircleImageView.class);
    target.mAMaterialDetailsPublisherName = Utils.findRequiredViewAsType(source, R.id.a_material_details_publisherName, "field 'mAMaterialDetailsPublisherName'", TextView.class);
    target.mAMaterialDetailsPublisherGrade = Utils.findRequiredViewAsType(source, R.id.a_material_details_publisherGrade, "field 'mAMaterialDetailsPublisherGrade'", TextView.class);
    target.mAMaterialDetailsPublisherSynopsis = Utils.findRequiredViewAsType(source, R.id.a_material_details_publisherSynopsis, "field 'mAMaterialDetailsPublisherSynopsis'", TextView.class);
    target.mAMaterialDetailsSynopsis = Utils.findRequiredViewAsType(source, R.id.a_material_details_Synopsis, "field 'mAMaterialDetailsSynopsis'", TextView.class);
    target.mAMaterialDetailsSuitable = Utils.findRequiredViewAsType(source, R.id.a_material_details_suitable, "field 'mAMaterialDetailsSuitable'", TextView.class);
    target.mAMaterialDetailsListEmpty = Utils.findRequiredViewAsType(source, R.id.a_material_details_listEmpty, "field 'mAMaterialDetailsListEmpty'", TextView.class);
    target.mAMaterialDetailsCommentList = Utils.findRequiredViewAsType(source, R.id.a_material_details_commentList, "field 'mAMaterialDetailsCommentList'", Search_Listview.class);
    view = Utils.findRequiredView(source, R.id.btn_more_comment, "field 'mBtnMoreComment' and method 'moreConmments'");
    target.mBtnMoreComment = Utils.castView(view, R.id.btn_more_comment, "field 'mBtnMoreComment'", Button.class);
    view2131296549 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.moreConmments();
      }
    });
    target.mLlMoreComment = Utils.findRequiredViewAsType(source, R.id.ll_more_comment, "field 'mLlMoreComment'", LinearLayout.class);
    view = Utils.findRequiredView(source, R.id.ll_comment_layout, "field 'mLlCommentLayout' and method 'comment'");
    target.mLlCommentLayout = Utils.castView(view, R.id.ll_comment_layout, "field 'mLlCommentLayout'", LinearLayout.class);
    view2131297099 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.comment();
      }
    });
    view = Utils.findRequiredView(source, R.id.a_material_details_Buy, "field 'mAMaterialDetailsBuy' and method 'buy'");
    target.mAMaterialDetailsBuy = Utils.castView(view, R.id.a_material_details_Buy, "field 'mAMaterialDetailsBuy'", TextView.class);
    view2131296363 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.buy();
      }
    });
    target.mLlComment = Utils.findRequiredViewAsType(source, R.id.ll_comment, "field 'mLlComment'", LinearLayout.class);
    target.bottom = Utils.findRequiredViewAsType(source, R.id.bottom, "field 'bottom'", LinearLayout.class);
    target.mBofang = Utils.findRequiredViewAsType(source, R.id.bofang, "field 'mBofang'", ImageView.class);
    target.iv_share = Utils.findRequiredViewAsType(source, R.id.iv_share, "field 'iv_share'", ImageView.class);
    target.ll_material_des = Utils.findRequiredViewAsType(source, R.id.ll_material_des, "field 'll_material_des'", LinearLayout.class);
    target.photoListView = Utils.findRequiredViewAsType(source, R.id.photo_list_view, "field 'photoListView'", ListView.class);
    // Download is bound only for its click: no activity field is set, so this class's field is the
    // only reference kept for unbind.
    view = Utils.findRequiredView(source, R.id.a_material_details_Download, "method 'download'");
    view2131296364 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.download();
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    NewMaterialDetailActivity target = this.target;
    // A second unbind throws here because the first one cleared target.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Nulling the activity's fields drops its references to the views.
    target.mOpenVip2 = null;
    target.mTipTry = null;
    target.mIVCollect = null;
    target.mVideoView = null;
    target.mHead = null;
    target.mMaterialCommentNum = null;
    target.mGer = null;
    target.mGoToMember2 = null;
    target.mAMaterialDetailsClickNum = null;
    target.mAMaterialDetailsTitle = null;
    target.mAMaterialDetailsPublishTime = null;
    target.mAMaterialDetailsPublisherImg = null;
    target.mAMaterialDetailsPublisherName = null;
    target.mAMaterialDetailsPublisherGrade = null;
    target.mAMaterialDetailsPublisherSynopsis = null;
    target.mAMaterialDetailsSynopsis = null;
    target.mAMaterialDetailsSuitable = null;
    target.mAMaterialDetailsListEmpty = null;
    target.mAMaterialDetailsCommentList = null;
    target.mBtnMoreComment = null;
    target.mLlMoreComment = null;
    target.mLlCommentLayout = null;
    target.mAMaterialDetailsBuy = null;
    target.mLlComment = null;
    target.bottom = null;
    target.mBofang = null;
    target.iv_share = null;
    target.ll_material_des = null;
    target.photoListView = null;

    // Clearing the listeners stops the views from holding the anonymous listeners, each of which
    // captures the activity.
    view2131296943.setOnClickListener(null);
    view2131296943 = null;
    view2131296849.setOnClickListener(null);
    view2131296849 = null;
    view2131296549.setOnClickListener(null);
    view2131296549 = null;
    view2131297099.setOnClickListener(null);
    view2131297099 = null;
    view2131296363.setOnClickListener(null);
    view2131296363 = null;
    view2131296364.setOnClickListener(null);
    view2131296364 = null;
  }
}
