/*
 * Shows the details of one electronic courseware item. On creation it reads the material id from
 * the launching Intent and asks MaterialDetailPresenter to load the details and the comments.
 * Public setters such as setData, setComment, setButtonText, setColectImage and the trial-tip
 * methods are there to fill the screen once that data arrives. The collect, add and download
 * actions first run UserUtil.checkLogin, and most actions read the current item from
 * mPresenter.getMaterial(), so they rely on the details having loaded. The embedded video view
 * follows the activity lifecycle and switches between small and full screen when the orientation
 * changes.
 */
package com.obdero.ebk.activity;

import android.app.AlertDialog;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.res.Configuration;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.os.Handler;
import android.support.annotation.Nullable;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.TextPaint;
import android.text.TextUtils;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.aliyun.vodplayerview.widget.AliyunScreenMode;
import com.obdero.ebk.R;
import com.obdero.ebk.adapter.MaterialCommentAdapter;
import com.obdero.ebk.entity.Comment;
import com.obdero.ebk.entity.Material;
import com.obdero.ebk.entity.MaterialDetails;
import com.obdero.ebk.entity.MaterialDownloadBean;
import com.obdero.ebk.entity.ShareBean;
import com.obdero.ebk.presenter.MaterialDetailPresenter;
import com.obdero.ebk.service.MaterialDownloadService;
import com.obdero.ebk.utils.BaseUtils;
import com.obdero.ebk.utils.Post;
import com.obdero.ebk.utils.ShareUtils;
import com.obdero.ebk.utils.SreenUtil;
import com.obdero.ebk.utils.UserUtil;
import com.obdero.ebk.view.CircleImageView;
import com.obdero.ebk.view.LoadingView;
import com.obdero.ebk.view.MyAliyunVodPlayerView;
import com.obdero.ebk.view.searchview.Search_Listview;
import com.google.gson.Gson;
import com.google.gson.JsonElement;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

/**
 * 电子课件详情Activity
 */
public class NewMaterialDetailActivity extends EbkBaseActivity {
    @BindView(R.id.iv_share)
    ImageView iv_share;
    @BindView(R.id.a_material_details_title)
    TextView mAMaterialDetailsTitle;
    @BindView(R.id.head)
    public FrameLayout mHead;

    @BindView(R.id.a_material_details_publisherImg)
    CircleImageView mAMaterialDetailsPublisherImg;
    @BindView(R.id.a_material_details_publisherName)
    TextView mAMaterialDetailsPublisherName;
    @BindView(R.id.a_material_details_publishTime)
    TextView mAMaterialDetailsPublishTime;
    @BindView(R.id.go_to_member_2)
    TextView mGoToMember2;
    @BindView(R.id.a_material_details_commentList)
    Search_Listview mAMaterialDetailsCommentList;
    @BindView(R.id.a_material_details_listEmpty)
    TextView mAMaterialDetailsListEmpty;
    @BindView(R.id.a_material_details_publisherGrade)
    TextView mAMaterialDetailsPublisherGrade;
    @BindView(R.id.a_material_details_Synopsis)
    TextView mAMaterialDetailsSynopsis;
    @BindView(R.id.a_material_details_suitable)
    TextView mAMaterialDetailsSuitable;
    @BindView(R.id.a_material_details_clickNum)
    public TextView mAMaterialDetailsClickNum;
    @BindView(R.id.a_material_details_commentNum)
    TextView mMaterialCommentNum;
    @BindView(R.id.a_material_details_Buy)
    TextView mAMaterialDetailsBuy;
    @BindView(R.id.video_view)
    MyAliyunVodPlayerView mVideoView;
    @BindView(R.id.open_vip_2)
    RelativeLayout mOpenVip2;
    @BindView(R.id.tip_try)
    TextView mTipTry;
    @BindView(R.id.a_material_details_publisherSynopsis)
    TextView mAMaterialDetailsPublisherSynopsis;
    @BindView(R.id.iv_collect)
    ImageView mIVCollect;
    @BindView(R.id.bofang)
    public ImageView mBofang;
    @BindView(R.id.photo_list_view)
    public ListView photoListView;
    @BindView(R.id.ll_comment)
    LinearLayout mLlComment;
    @BindView(R.id.ll_comment_layout)
    LinearLayout mLlCommentLayout;
    @BindView(R.id.ll_more_comment)
    LinearLayout mLlMoreComment;
    @BindView(R.id.btn_more_comment)
    Button mBtnMoreComment;
    @BindView(R.id.ger)
    TextView mGer;
    @BindView(R.id.bottom)
    LinearLayout bottom;
    @BindView(R.id.ll_material_des)
    LinearLayout ll_material_des;
    /**
     * Adapter over mComments; setComment appends each new batch to it rather than replacing the
     * list.
     */
    private MaterialCommentAdapter mAdapter;
    private List<Comment> mComments = new ArrayList<>();
    private MaterialDetailPresenter mPresenter;
    public static final String TAG = "NewMaterialDetail";
    /**
     * Holds the reply popup built by showReplyPopupWindow, so the send listener can dismiss that
     * same popup.
     */
    private PopupWindow mWindow;
    private PopupWindow window;
    /**
     * Material id taken from the Intent extra "MaterialID", or 0 if the extra is missing; used for
     * loading and for the full comment list.
     */
    private int mMaterialId;
    /**
     * Last MaterialDetails passed to setData, or null before any data has arrived.
     */
    MaterialDetails materialDetails = null;
    /**
     * True only for user types 3 and 4. It decides whether a non-owner may comment and whether any
     * download is allowed.
     */
    boolean isJMS = false;

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.aitivity_new_material_detail);
        // Views must be bound before init() hands mVideoView to the presenter, or the presenter
        // would get a null view.
        ButterKnife.bind(this);
        init();
        // Computed once per creation, so a change of user type while this screen is open is not
        // picked up until it is recreated.
        isJMS = BaseUtils.getInstance().getUserType() == 4 || BaseUtils.getInstance().getUserType() == 3;
    }

    public void init() {
        ButterKnife.bind(this);
        // The presenter is created before the two load calls below, which both go through it.
        mPresenter = new MaterialDetailPresenter(this, mVideoView);
        mMaterialId = getIntent().getIntExtra("MaterialID", 0);
        mAdapter = new MaterialCommentAdapter(this, mComments);
        mPresenter.getMaterialDetailData(mMaterialId);
        mPresenter.loadComment(mMaterialId);

        // Sharing is wired by hand here instead of through a ButterKnife @OnClick like the other
        // buttons.
        iv_share.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                share();
            }
        });
    }

    /**
     * Shows a loading view while the share request runs. The request sends type "2" and the id of
     * the loaded material, so it needs getMaterial() to be non-null.
     */
    private void share() {
        LoadingView loadingView = new LoadingView(this);
        loadingView.show();
        Post.with(mContext)
                .url("http://backend.example:8100/rest/interactionApi/shareContent")
                .put("type", "2")
                .put("id", "" + mPresenter.getMaterial().getMateria().getId())
                .go(loadingView, new Post.goInterface() {
                    @Override
                    public void getJsonElement(JsonElement json) {
                        // Title, subhead and head image each fall back to an empty string when
                        // null, so the share sheet never receives null for them; the share URL is
                        // passed as is.
                        ShareBean share = new Gson().fromJson(json, ShareBean.class);
                        if (share != null) {
                            ShareBean.ShareListsBean shareList = share.getShareLists();
                            String txt = shareList.getTitle();
                            if (txt == null) {
                                txt = "";
                            }
                            String shareTxt = shareList.getSubhead();
                            if (shareTxt == null) {
                                shareTxt = "";
                            }
                            String shareImgUrl = shareList.getHeadImg();
                            if (shareImgUrl == null) {
                                shareImgUrl = "";
                            }
                            ShareUtils.showWebShare(mContext, txt, shareTxt, share.getSharUrl(), shareImgUrl);
                        }
                    }
                });
    }

    /**
     * Fills the header and description views from one Material: the publisher from
     * material.getUser() and the rest from getMateria(), which is also kept in materialDetails.
     */
    public void setData(Material material) {
        ImageLoader.getInstance().displayImage(material.getUser().avatar, mAMaterialDetailsPublisherImg, MyApplication.options);
        MaterialDetails mMaterials = material.getMateria();
        materialDetails = mMaterials;
        mAMaterialDetailsTitle.setText(mMaterials.getTitle());
        // createTime is read as epoch milliseconds and formatted with the device's default time
        // zone. For example, 0 shows as 1970-01-01 in a UTC zone.
        Date date = new Date(mMaterials.getCreateTime());
        SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd");
        mAMaterialDetailsPublishTime.setText("发布时间：" + format.format(date));
        mAMaterialDetailsPublisherName.setText(material.getUser().nickname);
        mAMaterialDetailsPublisherSynopsis.setText(mMaterials.getAuthorIntroduction());
        mAMaterialDetailsSynopsis.setText(mMaterials.getMateriasIntroduction());
        // The description block is hidden when the introduction is null or has length 0. A string
        // of only spaces still counts as present.
        if (mMaterials.getMateriasIntroduction() == null || mMaterials.getMateriasIntroduction().length() == 0) {
            ll_material_des.setVisibility(View.GONE);
        } else {
            ll_material_des.setVisibility(View.VISIBLE);
        }
        mAMaterialDetailsClickNum.setText("" + mMaterials.getClickNum());
        mAMaterialDetailsSuitable.setText(mMaterials.getGrade());
        mMaterialCommentNum.setText("评论" + mMaterials.getCommentNum() + "条");
        // User types 1 and 2 share one label, 3 and 4 share another, and any other value,
        // including 0, gets a third label.
        if (material.getUser().type == 1)
            mAMaterialDetailsPublisherGrade.setText("未加盟用户");
        else if (material.getUser().type == 2)
            mAMaterialDetailsPublisherGrade.setText("未加盟用户");
        else if (material.getUser().type == 3)
            mAMaterialDetailsPublisherGrade.setText("加盟园用户");
        else if (material.getUser().type == 4)
            mAMaterialDetailsPublisherGrade.setText("加盟园用户");
        else
            mAMaterialDetailsPublisherGrade.setText("未注册用户");
    }

    /**
     * Appends the batch to the adapter and always shows the "more comments" row. The empty-list
     * label is hidden only when this batch is non-empty and is never shown again from here.
     */
    public void setComment(List<Comment> comments) {
        // Logs only the first comment, or null for an empty batch, to keep the log short.
        Log.d(TAG, "setComment: " + (comments.isEmpty() ? null : comments.get(0)));
        mAdapter.addmComment(comments);
        mAdapter.notifyDataSetChanged();
        mLlMoreComment.setVisibility(View.VISIBLE);
        // The adapter is set again on every call. This is harmless, since it is the same adapter
        // instance each time.
        mAMaterialDetailsCommentList.setAdapter(mAdapter);
        if (comments.size() != 0) {
            mAMaterialDetailsListEmpty.setVisibility(View.GONE);
        }

    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // The video view is released before the presenter. Its null checks cover a failed binding.
        if (mVideoView != null) mVideoView.onDestroy();
        mPresenter.onDestroy();
    }

    @Override
    protected void onStop() {
        super.onStop();
        if (mVideoView != null) mVideoView.onStop();
    }

    @Override
    protected void onResume() {
        super.onResume();
        if (mVideoView != null) mVideoView.onResume();
    }

    /**
     * Opens the identity screen in a new task; it behaves the same as goToUserIdentity.
     */
    public void showOpenVip2() {
        Intent toUserRole = new Intent(mContext, UserIdentityActivity.class);
        toUserRole.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        mContext.startActivity(toUserRole);
    }

    public void setTipTryGone () {
        mTipTry.setVisibility(View.GONE);
    }

    /**
     * Shows a trial notice whose last five characters are drawn in red. For a type 1 item the span
     * is 12 to 17, the end of a 17-character text; otherwise it is 14 to 19, the end of a
     * 19-character text. The notice hides itself after 5000 ms.
     */
    public void setTipStyle(){
        mTipTry.setVisibility(View.VISIBLE);
        String s;
        int a1;
        int a2;
        if(mPresenter.getMaterial().getMateria().getType()==1){
            s  = "可试听30秒，若听全部请加盟园申请";
            a1 = 12;
            a2 = 17;
        }else{
            s  = "可试看1分20秒，若看全部请加盟园申请";
            a1 = 14;
            a2 = 19;
        }
        SpannableStringBuilder style = new SpannableStringBuilder(s);

        // The span only restyles the text. Its onClick is empty, and the tap is handled by the
        // TextView's own click listener, which opens the identity screen.
        ClickableSpan clickableSpan = new ClickableSpan() {
            @Override
            public void updateDrawState(TextPaint ds) {
                super.updateDrawState(ds);
                ds.setColor(Color.RED);//设置文字颜色
                ds.setUnderlineText(false);
            }

            @Override
            public void onClick(View widget) {

            }
        };
        // The span ends must stay within the string length, or setSpan throws. If either text is
        // edited, these indices must be changed with it.
        style.setSpan(clickableSpan,a1,a2, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        mTipTry.setMovementMethod(LinkMovementMethod.getInstance());
        mTipTry.setText(style);
        mTipTry.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                goToUserIdentity();
            }
        });
        // The Handler is created on the main thread, so setTipTryGone runs on the UI thread. A
        // second call within 5 s queues a second hide.
        new Handler().postDelayed(this::setTipTryGone, 5000);
    }

    /**
     * The button's text doubles as its state: buy() compares it to decide what a tap does. The two
     * "joined" texts also grey out the background, and no other text resets it.
     */
    public void setButtonText(String text) {
        mAMaterialDetailsBuy.setText(text);
        if (text.equals("已加入") || text.equals("已加入素材")) {
            mAMaterialDetailsBuy.setBackgroundColor(getResources().getColor(R.color.text_color3));
        }
    }

    @OnClick(R.id.btn_more_comment)
    void moreConmments() {
        Intent toComments = new Intent(this, CommentListActivity.class);
        toComments.putExtra("materiaId", mMaterialId);
        startActivity(toComments);
    }

    /**
     * A logged-out user only gets the login prompt with an empty callback, so the reply box does
     * not open after login. Otherwise only the material's owner or a type 3/4 user may comment.
     */
    @OnClick(R.id.ll_comment)
    void comment() {
        if(!UserUtil.isLogin(mContext)){
            UserUtil.checkLogin(mContext,()->{});
            return;
        }
        // getUserId() is parsed as an int here and compared with the owner id of the loaded
        // material.
        if (mPresenter.getMaterial().getMateria().getUserId() == Integer.parseInt(mPresenter.getUserId()) || isJMS) {
            showReplyPopupWindow();
            // The popup is shown before the keyboard toggle, so the keyboard can attach to its
            // focused EditText.
            popupInputMethodWindow();
        } else {
            showToastShort("加盟后才能进行评论");
            return;
        }
    }

    @OnClick(R.id.iv_collect)
    void collect() {
        UserUtil.checkLogin(this,()->{
            mPresenter.Collect();
        });
    }

    /**
     * After login, the current button text picks the action: one text sends an add request and, on
     * success, switches the button to its "joined" text; another opens the identity screen; any
     * other text does nothing.
     */
    @OnClick(R.id.a_material_details_Buy)
    void buy() {
        UserUtil.checkLogin(mContext,()->{
            if (mAMaterialDetailsBuy.getText().toString().equals("加入素材")) {
                // The add request carries the material id plus the user id and token added by
                // Post.
                Post.with(this)
                        .url("http://backend.example:8100/rest/materias/add")
                        .put("materiaId", "" + mPresenter.getMaterial().getMateria().getId())
                        .putUserId()
                        .putToken()
                        .go(json -> {
                            Toast.makeText(mContext, "加入成功", Toast.LENGTH_SHORT).show();
                            setButtonText("已加入素材");
                        });

            } else if (mAMaterialDetailsBuy.getText().toString().equals("加盟园申请")) {
                goToUserIdentity();
            }
        });
    }

    @OnClick(R.id.go_to_member_2)
    void goToUserIdentity() {
        Intent toUserRole = new Intent(mContext, UserIdentityActivity.class);
        toUserRole.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        mContext.startActivity(toUserRole);
    }

    /**
     * Downloads need login and a type 3 or 4 user. If the wifi-only setting is on and the device
     * is not on wifi, a dialog asks before going on.
     */
    @OnClick(R.id.a_material_details_download)//下载
    void download() {
        UserUtil.checkLogin(mContext,()->{
            if (isJMS) {
                if(isWifiDownload()){
                    if(isWifi()){
                        // Type 1 downloads by address and type 2 by video id. Any other type tries
                        // the address first, then the video id. For example, a type 0 item with an
                        // empty address and video id "v1" goes through downloadType2.
                        if (mPresenter.getMaterial().getMateria().getType() == 1) {
                            downloadType1();
                        } else if (mPresenter.getMaterial().getMateria().getType() == 2) {
                            downloadType2();
                        } else {
                            String addr = mPresenter.getMaterial().getMateria().getAddress();
                            String id = mPresenter.getMaterial().getMateria().getOss_videoId();
                            if (addr != null && !addr.isEmpty()) {
                                downloadType1();
                            } else if (id != null && !id.isEmpty()) {
                                downloadType2();
                            } else {
                                Toast.makeText(mContext, "电子课件不存在或已失效", Toast.LENGTH_SHORT).show();
                                // Returning here also skips addDownloadNum, so only a download
                                // that actually starts is counted.
                                return;
                            }
                        }
                        // The download count is raised right after the download service is
                        // started, without waiting for the download to finish.
                        MaterialDetailPresenter.addDownloadNum(this,mPresenter.getMaterial().getMateria().getId());
                    }else{
                        // The same selection logic runs only when the user confirms. Cancel does
                        // nothing, and nothing is counted.
                        new AlertDialog.Builder(this)
                                .setMessage("您设置仅wifi下载，是否仍要继续？")
                                .setNegativeButton("取消",(dialogInterface,i)->{
                                })
                                .setPositiveButton("确定",(dialogInterface,i)->{
                                    if (mPresenter.getMaterial().getMateria().getType() == 1) {
                                        downloadType1();
                                    } else if (mPresenter.getMaterial().getMateria().getType() == 2) {
                                        downloadType2();
                                    } else {
                                        String addr = mPresenter.getMaterial().getMateria().getAddress();
                                        String id = mPresenter.getMaterial().getMateria().getOss_videoId();
                                        if (addr != null && !addr.isEmpty()) {
                                            downloadType1();
                                        } else if (id != null && !id.isEmpty()) {
                                            downloadType2();
                                        } else {
                                            Toast.makeText(mContext, "电子课件不存在或已失效", Toast.LENGTH_SHORT).show();
                                            return;
                                        }
                                    }
                                    MaterialDetailPresenter.addDownloadNum(this,mPresenter.getMaterial().getMateria().getId());
                                }).show();
                    }
                }else{
                    // With the wifi-only setting off, the download starts right away on any
                    // network.
                    if (mPresenter.getMaterial().getMateria().getType() == 1) {
                        downloadType1();
                    } else if (mPresenter.getMaterial().getMateria().getType() == 2) {
                        downloadType2();
                    } else {
                        String addr = mPresenter.getMaterial().getMateria().getAddress();
                        String id = mPresenter.getMaterial().getMateria().getOss_videoId();
                        if (addr != null && !addr.isEmpty()) {
                            downloadType1();
                        } else if (id != null && !id.isEmpty()) {
                            downloadType2();
                        } else {
                            Toast.makeText(mContext, "电子课件不存在或已失效", Toast.LENGTH_SHORT).show();
                            return;
                        }
                    }
                    MaterialDetailPresenter.addDownloadNum(this,mPresenter.getMaterial().getMateria().getId());
                }
            } else {
                Toast.makeText(mContext, "您没有下载权限", Toast.LENGTH_SHORT).show();
            }
        });
    }

    /**
     * Builds a type 1 download job from the material's address URL and hands it to
     * MaterialDownloadService.
     */
    private void downloadType1(){
        MaterialDownloadBean bean = new MaterialDownloadBean();
        bean.setType(1);
        bean.setTitle(mPresenter.getMaterial().getMateria().getTitle());
        bean.setImage(mPresenter.getMaterial().getMateria().getHeadImg());
        bean.setUrl(mPresenter.getMaterial().getMateria().getAddress());
        MaterialDownloadService.start(this, bean);
    }

    /**
     * Builds a type 2 download job from the material's video id instead of a URL, along with the
     * same title and image.
     */
    private void downloadType2(){
        MaterialDownloadBean bean = new MaterialDownloadBean();
        bean.setType(2);
        bean.setTitle(mPresenter.getMaterial().getMateria().getTitle());
        bean.setImage(mPresenter.getMaterial().getMateria().getHeadImg());
        bean.setId(mPresenter.getMaterial().getMateria().getOss_videoId());
        MaterialDownloadService.start(this, bean);
    }

    /**
     * Builds a new popup on each call. It is focusable so the EditText can take input, and it uses
     * ADJUST_RESIZE so it stays above the keyboard.
     */
    private void showReplyPopupWindow() {
        View view = LayoutInflater.from(this).inflate(R.layout.dialog_comment, null);
        window = new PopupWindow(view, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT, true);
        window.setFocusable(true);
        // 设置PopupWindow弹出窗体的背景
        window.setBackgroundDrawable(new ColorDrawable());
        // Touches outside the popup are set not to dismiss it.
        window.setOutsideTouchable(false);
        window.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);

        Button send = (Button) view.findViewById(R.id.btn_send);
        EditText et_comment = (EditText) view.findViewById(R.id.et_comment);
        et_comment.setFocusable(true);
        //评论
        send.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                // Text is trimmed first, so a blank or all-space comment only shows a toast and
                // leaves the popup open for editing.
                String s = et_comment.getText().toString().trim();
                if (!TextUtils.isEmpty(s)) {
                    mPresenter.comment(s);
                    window.dismiss();
                } else
                    showToastShort("请输入评论内容");
            }
        });
        // 在底部显示
        window.showAtLocation((View) findViewById(R.id.ll_material_details), Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL, 0, 0);

    }

    /**
     * The zero-delay post runs the toggle after the current message, once the popup has been
     * attached.
     */
    private void popupInputMethodWindow() {
        Handler handler = new Handler();
        handler.postDelayed(() -> {
            InputMethodManager imm = (InputMethodManager) this.getSystemService(INPUT_METHOD_SERVICE);
            // toggleSoftInput flips the keyboard state: it shows the keyboard if hidden, and it
            // would hide it if it were already showing.
            imm.toggleSoftInput(0, InputMethodManager.HIDE_NOT_ALWAYS);
        }, 0);
    }

    /**
     * Any positive count shows the collected icon; zero or a negative count shows the empty one.
     */
    public void setColectImage(int count) {
        if (count > 0)
            mIVCollect.setImageResource(R.drawable.ic_collect_1);
        else
            mIVCollect.setImageResource(R.drawable.ic_colect_0);
    }

    /**
     * Request code that onActivityResult checks for the paid result.
     */
    private int REQUEST_CODE_PAY = 122;

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // After a successful payment, the item is marked as bought, the trial countdown is
        // cancelled, the tip and VIP overlay are hidden, the button shows the joined text, and
        // playback starts.
        if (requestCode == REQUEST_CODE_PAY && resultCode == RESULT_OK) {
            mPresenter.setIsBuy(true);
            if (mPresenter.getTimeCount() != null)
                mPresenter.getTimeCount().cancel();
            mTipTry.setVisibility(View.GONE);
            setButtonText("已加入素材");
            mOpenVip2.setVisibility(View.GONE);
            mPresenter.mVideoView.start();
        }
        // A successful result for this request code marks the user as VIP and stops the trial
        // limit. The button and overlay are left unchanged.
        if (requestCode == 2324 && resultCode == RESULT_OK) {
            mPresenter.setVip(true);
            if (mPresenter.getTimeCount() != null)
                mPresenter.getTimeCount().cancel();
            mTipTry.setVisibility(View.GONE);
        }

    }

    /**
     * Runs when a configuration change reaches this activity without recreating it. The
     * orientation is read from the current resources, and the branch chosen resizes either the
     * photo list or the video.
     */
    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        if (mVideoView != null) {
            int orientation = getResources().getConfiguration().orientation;
            if (orientation == Configuration.ORIENTATION_PORTRAIT) {
                getWindow().clearFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
                mVideoView.setSystemUiVisibility(View.SYSTEM_UI_FLAG_VISIBLE);
                // In portrait the photo list is measured in mode 0 when it is visible; otherwise
                // the video height returns to 192 dp. The bottom bar and comment row are shown
                // again in both cases.
                if (photoListView.getVisibility() == View.VISIBLE) {
                    BaseUtils.setListViewHeightBasedOnChildren(photoListView, 0);
                } else {
                    mVideoView.getLayoutParams().height = SreenUtil.dip2px(mContext, 192);
                }
                bottom.setVisibility(View.VISIBLE);
                mLlComment.setVisibility(View.VISIBLE);
                mVideoView.changeScreenMode(AliyunScreenMode.Small);
            } else if (orientation == Configuration.ORIENTATION_LANDSCAPE) {
                // In landscape the window goes full screen and the navigation bar is hidden. When
                // the photo list is not visible, the video takes the full screen height and the
                // bottom bar is hidden.
                getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
                mVideoView.setSystemUiVisibility(View.SYSTEM_UI_FLAG_HIDE_NAVIGATION | View.SYSTEM_UI_FLAG_FULLSCREEN);
                if (photoListView.getVisibility() == View.VISIBLE) {
                    BaseUtils.setListViewHeightBasedOnChildren(photoListView, 1);
                } else {
                    mVideoView.getLayoutParams().height = SreenUtil.getScreenHeight(this);
                    bottom.setVisibility(View.GONE);
                }
                mLlComment.setVisibility(View.GONE);
                mVideoView.changeScreenMode(AliyunScreenMode.Full);
            }
        }

    }

    /**
     * Returns the id read from the Intent, or 0 if none was given.
     */
    public int getMaterialId() {
        return mMaterialId;
    }

    /**
     * In landscape, Back only forces portrait, which leaves full screen through
     * onConfigurationChanged. A second press in portrait closes the activity.
     */
    @Override
    public void onBackPressed() {
        int orientation = getResources().getConfiguration().orientation;
        if (orientation == Configuration.ORIENTATION_LANDSCAPE) {
            setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
            return;
        }
        super.onBackPressed();
    }
}
