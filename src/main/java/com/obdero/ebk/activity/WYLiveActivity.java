/*
 * Runs one live session screen in two modes chosen by the "type" extra: as the host it previews
 * the camera and pushes an audio/video stream through the capture SDK, and as a viewer it plays
 * the pull URL of the passed course. In both modes it joins the chat room named by the "roomId"
 * extra, keeps an online-count label in step through tip messages carrying signed deltas, and
 * shows text and image messages in the chat view. Room entry and the message observer are set up
 * from initView, and onDestroy stops capture or playback, leaves the room and removes the
 * observer. Pictures from camera or album and red packets paid through the payment screen come
 * back through onActivityResult and are sent as chat messages.
 */
package com.obdero.ebk.activity;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.provider.MediaStore;
import android.support.annotation.Nullable;
import android.support.v4.content.FileProvider;
import android.support.v7.app.AlertDialog;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.bumptech.glide.Glide;
import com.obdero.ebk.R;
import com.obdero.ebk.common.AppSetting;
import com.obdero.ebk.entity.LiveCourse;
import com.obdero.ebk.utils.Post;
import com.obdero.ebk.utils.SreenUtil;
import com.obdero.ebk.video.media.NEVideoView;
import com.obdero.ebk.view.ChatRoomView;
import com.obdero.ebk.view.CircleImageView;
import com.hyphenate.chat.ChatClient;
import com.hyphenate.helpdesk.easeui.util.CommonUtils;
import com.hyphenate.util.PathUtil;
import com.netease.LSMediaCapture.lsMediaCapture;
import com.netease.LSMediaCapture.lsMessageHandler;
import com.netease.nimlib.sdk.NIMClient;
import com.netease.nimlib.sdk.Observer;
import com.netease.nimlib.sdk.RequestCallback;
import com.netease.nimlib.sdk.chatroom.ChatRoomMessageBuilder;
import com.netease.nimlib.sdk.chatroom.ChatRoomService;
import com.netease.nimlib.sdk.chatroom.ChatRoomServiceObserver;
import com.netease.nimlib.sdk.chatroom.constant.MemberQueryType;
import com.netease.nimlib.sdk.chatroom.model.ChatRoomMember;
import com.netease.nimlib.sdk.chatroom.model.ChatRoomMessage;
import com.netease.nimlib.sdk.chatroom.model.EnterChatRoomData;
import com.netease.nimlib.sdk.chatroom.model.EnterChatRoomResultData;
import com.netease.nimlib.sdk.msg.attachment.NotificationAttachment;
import com.netease.nimlib.sdk.msg.constant.MsgTypeEnum;
import com.netease.nimlib.sdk.msg.constant.NotificationType;
import com.netease.vcloud.video.effect.VideoEffect;
import com.netease.vcloud.video.render.NeteaseView;

import io.reactivex.Observable;
import io.reactivex.functions.Consumer;

import java.io.File;
import java.io.Serializable;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import me.iwf.photopicker.PhotoPicker;

public class WYLiveActivity extends EbkBaseActivity implements lsMessageHandler {

    /**
     * Views below are filled by ButterKnife.bind in onCreate, so they are null until after
     * setContentView and bind have run.
     */
    @BindView(R.id.avatar2)
    CircleImageView mAvatar2;
    @BindView(R.id.nick_name_2)
    TextView mNickName2;
    @BindView(R.id.nobody)
    RelativeLayout mNobody;
    @BindView(R.id.videoview)
    NeteaseView mVideoview;
    @BindView(R.id.video_view)
    NEVideoView mVideoView;
    @BindView(R.id.tip)
    TextView mTip;
    @BindView(R.id.nickname)
    TextView mNickname;
    @BindView(R.id.avatar)
    CircleImageView mAvatar;
    @BindView(R.id.live_num)
    TextView mLiveNum;
    @BindView(R.id.send_ohther)
    ImageView mSendOhther;
    @BindView(R.id.red_packet)
    ImageView mRedPacket;
    @BindView(R.id.keyboard)
    ImageView mKeyboard;
    @BindView(R.id.close)
    ImageView mClose;
    @BindView(R.id.info)
    RelativeLayout mInfo;
    @BindView(R.id.ll_keyboard)
    RelativeLayout mLlKeyboard;
    @BindView(R.id.edit_text)
    EditText mEditText;
    @BindView(R.id.ll_edt)
    LinearLayout mLlEdt;
    @BindView(R.id.take_photo)
    TextView mTakePhoto;
    @BindView(R.id.from_album)
    TextView mFromAlbum;
    @BindView(R.id.ll_more)
    LinearLayout mLlMore;
    @BindView(R.id.chat_room_view)
    ChatRoomView mChatRoomView;
    @BindView(R.id.close_chat_room)
    TextView mCloseChatRoom;
    @BindView(R.id.root_view)
    RelativeLayout mRootView;
    @BindView(R.id.ll_bottom)
    LinearLayout mLlBottom;
    @BindView(R.id.more)
    ImageView mMore;

    /**
     * Red packet amount parsed in showSendMoneyDialog, kept here because it is only sent as a chat
     * message later, when the payment screen returns with request code 3154.
     */
    private double price;
    /**
     * Report reason picked in the report dialog; starts as the first option because the dialog
     * preselects index 0, and changes only when the user taps another item.
     */
    private String reason;
    //0:主播开播  1:观众观看
    private int type;
    /**
     * Set to true by startAV on its background thread and by capture message 24, and to false by
     * message 25; it gates the stop and processing error toasts and the encode pause and resume in
     * onPause and onResume.
     */
    private boolean m_liveStreamingOn = false;
    /**
     * Only created in host mode (type 0), so every use outside the host path is guarded by a null
     * check.
     */
    private lsMediaCapture mLSMediaCapture = null;
    private lsMediaCapture.LiveStreamingPara mLiveStreamingPara;
    /**
     * Time of the last audio or video processing error toast, shared by both cases so either one
     * suppresses the other for 10 seconds.
     */
    private long mLastVideoProcessErrorAlertTime = 0;

    /**
     * Passed in as "liveBean" only in viewer mode; host mode leaves it null.
     */
    private LiveCourse mLiveCourse;
    /**
     * Exit confirmation dialog, kept so onBackPressed can tell whether one is already showing.
     */
    private AlertDialog dialog;
    /**
     * Kept so onDestroy can unregister the very same observer instance that addChatRoom
     * registered.
     */
    private Observer<List<ChatRoomMessage>> mMessageObserver;


    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_wylive);
        // Must follow setContentView, because binding looks up the view ids in the inflated
        // layout.
        ButterKnife.bind(this);
        initView();
    }

    private void test() {

    }

    /**
     * Reads the platform status bar dimension by name; returns -1 when the resource is missing,
     * which makes the keyboard check in isSoftShowing compare against a height one pixel short.
     */
    private int getStatusBarHeight() {
        int result = 0;
        int resourceId = getResources().getIdentifier("status_bar_height", "dimen", "android");
        if (resourceId > 0) {
            result = getResources().getDimensionPixelSize(resourceId);
        } else {
            result = -1;
        }
        return result;
    }

    /**
     * Set to true or false by mute add and mute remove notifications that name this user's phone
     * account.
     */
    private boolean isJinyan = false;

    /**
     * Sets up the screen for both modes: the chat room is joined first, then the "type" extra
     * picks camera capture for the host or stream playback for a viewer.
     */
    private void initView() {
        mInfo.setVisibility(View.VISIBLE);
        setStatusBar();
        Drawable drawable = getResources().getDrawable(R.drawable.live_group);
        // setCompoundDrawables draws only within the bounds given here, so shrinking them by 30
        // pixels draws, for example, a 60 by 60 icon at 30 by 30.
        drawable.setBounds(0, 0, drawable.getIntrinsicWidth() - 30, drawable.getIntrinsicHeight() - 30);
        mLiveNum.setCompoundDrawables(drawable, null, null, null);

        Drawable drawable1 = getResources().getDrawable(R.drawable.live_photo);
        // Album and camera icons are shrunk by 38 pixels in each direction and placed above their
        // labels.
        drawable1.setBounds(0, 0, drawable1.getIntrinsicWidth() - 38, drawable1.getIntrinsicHeight() - 38);
        mFromAlbum.setCompoundDrawables(null, drawable1, null, null);

        Drawable drawable2 = getResources().getDrawable(R.drawable.live_camera);
        drawable2.setBounds(0, 0, drawable2.getIntrinsicWidth() - 38, drawable2.getIntrinsicHeight() - 38);
        mTakePhoto.setCompoundDrawables(null, drawable2, null, null);

        // Runs before "type" is read, so the room join starts while type still holds its default
        // of 0; nothing in the join itself depends on type.
        addChatRoom();
        type = getIntent().getIntExtra("type", 0);
        if (type == 0) {
            // Host mode shows the host's own avatar and nickname from stored settings.
            Glide.with(this).load(AppSetting.getAppSetting().getStringValue("photo", "")).centerCrop().into(mAvatar);
            mNickname.setText(AppSetting.getAppSetting().getStringValue("nickname", ""));

            mSendOhther.setVisibility(View.VISIBLE);
            // A width of zero hides the report button for the host, since the host would only be
            // reporting their own live.
            mMore.getLayoutParams().width = 0;
            lsMediaCapture.LsMediaCapturePara lsMediaCapturePara = new lsMediaCapture.LsMediaCapturePara();
            lsMediaCapturePara.setContext(getApplicationContext());
            lsMediaCapturePara.setMessageHandler(this);
            // The capture object sends its status and error codes to handleMessage, because this
            // activity is registered as its message handler.
            mLSMediaCapture = new lsMediaCapture(lsMediaCapturePara);
            mLiveStreamingPara = new lsMediaCapture.LiveStreamingPara();
            mLiveStreamingPara.setStreamType(lsMediaCapture.StreamType.AV);
            mLiveStreamingPara.setFormatType(lsMediaCapture.FormatType.RTMP_AND_MP4);
            mLiveStreamingPara.setQosOn(true);
            // Preview must start before initLiveStream in startAV, since streaming pushes frames
            // from this preview view.
            mLSMediaCapture.startVideoPreview(mVideoview, true, true, lsMediaCapture.VideoQuality.MEDIUM, false);
            mLSMediaCapture.setBeautyLevel(3);
            mLSMediaCapture.setFilterStrength(0.5f);
            mLSMediaCapture.setFilterType(VideoEffect.FilterType.clean);
            // initLiveStream is run off the UI thread; startAV posts its toasts back through
            // runOnUiThread.
            new Thread(() -> startAV()).start();
            mRedPacket.setVisibility(View.GONE);
        } else if (type == 1) {
            // Viewer mode needs the course object for the pull URL, the anchor's profile and the
            // red packet's anchorId; it is cast from the serialized extra.
            mLiveCourse = (LiveCourse) getIntent().getSerializableExtra("liveBean");
            mVideoView.setVisibility(View.VISIBLE);
            // The capture preview view is hidden and the player view shown in its place.
            mVideoview.setVisibility(View.GONE);
            mVideoView.setBufferStrategy(2);
            mVideoView.setMediaType("livestream");
            // 硬件解码开关，true为硬件解码，false为软件解码
            mVideoView.setHardwareDecoder(false);
            // 是否允许后台播放
            mVideoView.setEnableBackgroundPlay(false);
            // Playback starts at once, and the prepared callback below calls start again once the
            // player is ready.
            mVideoView.setVideoPath(mLiveCourse.getRtmpPullUrl());
            mVideoView.requestFocus();
            mVideoView.start();

            // 播放器准备完成后显示主播信息
            mVideoView.setOnPreparedListener(player ->
            {
                    mVideoView.start();
                    // An anchor info bar is inflated and added on top of the player only after it
                    // is prepared, and its click goes to the shared onViewClicked handler with the
                    // info id.
                    View viewMain = LayoutInflater.from(WYLiveActivity.this).inflate(R.layout.nikcname_avatar, null);
                    CircleImageView circleImageView = (CircleImageView) viewMain.findViewById(R.id.avatar);
                    Glide.with(WYLiveActivity.this).load(mLiveCourse.getAvatar()).centerCrop().into(circleImageView);
                    TextView textView = (TextView) viewMain.findViewById(R.id.nickname);
                    textView.setText(mLiveCourse.getNickname());
                    viewMain.findViewById(R.id.info).setOnClickListener(this::onViewClicked);
                    mVideoView.addView(viewMain);
            });
        }

        // Tapping any chat row closes the soft keyboard.
        mChatRoomView.setOnItemClickListener((parent, view, position, id) -> hideSoftKeyboard());
    }


    /**
     * Sends a tip message whose content is a signed count delta, "1" on joining and "-1" on
     * leaving; every receiver adds it to its online-count label.
     */
    private void addOnlineCount(String content) {

        ChatRoomMessage message = ChatRoomMessageBuilder.createTipMessage(getIntent().getStringExtra("roomId"));
        message.setContent(content);
        // Only the host's leave tip carries isFinish set to "1", which tells viewers that the live
        // has ended rather than one viewer leaving.
        if (content.equals("-1") && type == 0) {
            Map<String, Object> remoteExtension = new HashMap<>();
            remoteExtension.put("isFinish", "1");
            message.setRemoteExtension(remoteExtension);
        }

        // Result is only logged; a failed tip leaves other clients' counts off by that delta.
        NIMClient.getService(ChatRoomService.class).sendMessage(message, false).setCallback(new RequestCallback<Void>() {
            @Override
            public void onSuccess(Void param) {
                Log.d("sssssssssss", "在线人数发送成功: ");
            }

            @Override
            public void onFailed(int code) {
                Log.d("sssssssssss", "在线人数发送失败: " + code);
            }

            @Override
            public void onException(Throwable exception) {
                Log.d("sssssssssss", "在线人数发送失败: " + exception.getMessage());
            }
        });
    }

    /**
     * Sends a text message with the sender's nickname in the remote extension, so receivers can
     * show the name with the text.
     */
    private void sendMessage(String content) {
        ChatRoomMessage message = ChatRoomMessageBuilder.createChatRoomTextMessage(getIntent().getStringExtra("roomId"), content);
        Map<String, Object> remoteExtension = new HashMap<>();
        remoteExtension.put("nickname", AppSetting.getAppSetting().getStringValue("nickname", ""));
        message.setRemoteExtension(remoteExtension);
        NIMClient.getService(ChatRoomService.class).sendMessage(message, false).setCallback(new RequestCallback<Void>() {
            @Override
            public void onSuccess(Void param) {
                Log.d("sssssssssss", "文本发送成功: ");
                // The message is added to the local chat view only after the server accepts it, so
                // a failed or muted send never appears locally.
                mChatRoomView.addMessage(message);
            }

            @Override
            public void onFailed(int code) {
                Log.d("sssssssssss", "文本发送失败: " + code);
                // Error code 13004 is treated as the case where the host has muted this user.
                if (code == 13004) {
                    //被主播禁言后出错
                    Toast.makeText(mContext, "您已经被主播禁言", Toast.LENGTH_SHORT).show();
                }
            }

            @Override
            public void onException(Throwable exception) {
                Log.d("sssssssssss", "文本发送失败: " + exception.getMessage());
            }
        });
    }

    /**
     * Sends one image file as a chat message, carrying the local path and the nickname in both the
     * local and remote extension maps.
     */
    private void sendPicture(String path) {
        ChatRoomMessage message = ChatRoomMessageBuilder.createChatRoomImageMessage(getIntent().getStringExtra("roomId"), new File(path), "");
        Map<String, Object> map = new HashMap<>();
        map.put("imagePath", path);
        map.put("nickname", AppSetting.getAppSetting().getStringValue("nickname", ""));
        message.setLocalExtension(map);
        message.setRemoteExtension(map);
        // Unlike text, the image is shown locally before sending, so it stays in the view even
        // when the send fails.
        mChatRoomView.addMessage(message);
        NIMClient.getService(ChatRoomService.class).sendMessage(message, false).setCallback(new RequestCallback<Void>() {
            @Override
            public void onSuccess(Void param) {
                Log.d("sssssssssss", "图片发送成功: ");
            }

            @Override
            public void onFailed(int code) {
                Log.d("sssssssssss", "图片发送失败: " + code);
            }

            @Override
            public void onException(Throwable exception) {
                Log.d("sssssssssss", "图片发送失败: " + exception.getMessage());
            }
        });


    }

    /**
     * Keeps the screen on and fixes window brightness at 0.7 of full for the whole session.
     */
    private void setStatusBar() {
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);

        WindowManager.LayoutParams windowParams = getWindow().getAttributes();
        windowParams.screenBrightness = 0.7f;
        getWindow().setAttributes(windowParams);
    }

    /**
     * Tapping the keyboard container or the input field only closes the soft keyboard if it is
     * showing.
     */
    @OnClick({R.id.ll_keyboard, R.id.edit_text})
    public void hideKeyboard(View view) {
        hideSoftKeyboard();
    }

    @OnClick({R.id.live_num, R.id.keyboard, R.id.red_packet, R.id.from_album, R.id.take_photo, R.id.send, R.id.send_ohther, R.id.close, R.id.more, R.id.cancel, R.id.close_chat_room, R.id.info})
    public void onViewClicked(View view) {
        // Single dispatcher for all bound buttons and for the anchor info bar added over the
        // player.
        switch (view.getId()) {
            case R.id.close:
                onBackPressed();
                break;
            case R.id.close_chat_room:
                // The button's own label text doubles as the chat panel state: "关" means the panel
                // is shown and the tap hides it, anything else shows it again.
                if (mCloseChatRoom.getText().toString().equals("关")) {
                    mChatRoomView.setVisibility(View.GONE);
                    mCloseChatRoom.setText("开");
                } else {

                    mChatRoomView.setVisibility(View.VISIBLE);
                    mCloseChatRoom.setText("关");
                }
                break;
            case R.id.keyboard:
                mEditText.requestFocus();
                // The edit bar's visibility is the toggle state; closing it also hides the bottom
                // picture panel and the keyboard.
                if (mLlEdt.getVisibility() == View.GONE) {
                    mLlEdt.setVisibility(View.VISIBLE);
                    showSoftKeyboard();
                } else {
                    mLlEdt.setVisibility(View.GONE);
                    mLlBottom.setVisibility(View.GONE);
                    hideSoftKeyboard();
                }
                break;
            case R.id.from_album:
                openAlbum();
                break;
            case R.id.take_photo:
                selectPicFromCamera();
                break;
            case R.id.red_packet:
                showSendMoneyDialog();
                // Closes the keyboard after the red packet dialog opens, using the same toggle as
                // hideSoftKeyboard.
                if (isSoftShowing()) {
                    InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
                    imm.toggleSoftInput(0, InputMethodManager.HIDE_NOT_ALWAYS);
                }
                break;
            case R.id.send:
                // Blank or whitespace-only input is refused, so "   " shows a toast and sends
                // nothing; the field is cleared only after a send is started.
                if (mEditText.getText() != null && mEditText.getText().toString().trim().length() == 0) {
                    Toast.makeText(mContext, "请输入内容", Toast.LENGTH_SHORT).show();
                    return;
                }
                sendMessage(mEditText.getText().toString());
                mEditText.setText("");
                break;
            case R.id.send_ohther:
                // Toggles the camera and album panel and closes the keyboard so the panel is not
                // covered.
                if (mLlBottom.getVisibility() == View.GONE) {
                    mLlBottom.setVisibility(View.VISIBLE);
                } else {
                    mLlBottom.setVisibility(View.GONE);
                }
                hideSoftKeyboard();
                break;
            case R.id.more:
                //举报
                jubao();
                hideSoftKeyboard();
                break;
            // Restores the normal input bar, hiding the more panel.
            case R.id.cancel:
                mLlMore.setVisibility(View.GONE);
                mLlEdt.setVisibility(View.VISIBLE);
                mLlKeyboard.setVisibility(View.VISIBLE);
                break;
            case R.id.live_num:
                intoOlinePeople();
                break;
            case R.id.info:
                // The profile screen gets the current user's stored data for the host, or the
                // anchor's data from the course for a viewer.
                if (type == 0) {
                    startActivity(new Intent(this, MyInfo.class)
                            .putExtra("avatar", AppSetting.getAppSetting().getStringValue("photo", ""))
                            .putExtra("visitorId", AppSetting.getAppSetting().getStringValue("userid", ""))
                            .putExtra("name", AppSetting.getAppSetting().getStringValue("nickname", "")));
                } else if (type == 1) {
                    startActivity(new Intent(this, MyInfo.class)
                            .putExtra("avatar", mLiveCourse.getAvatar())
                            .putExtra("visitorId", "" + mLiveCourse.getUserId())
                            .putExtra("name", mLiveCourse.getNickname()));
                }
                break;
        }
    }

    /**
     * Shows a single-choice report dialog and posts the chosen reason with user id, token and live
     * id to the report endpoint.
     */
    private void jubao() {
        String[] array = {"色情、骚扰", "垃圾广告", "诽谤辱骂", "血腥暴力", "欺诈(酒托、话费托等骗钱行为)", "违法行为(涉毒、暴恐、违禁品等)"};
        reason = array[0];
        new AlertDialog.Builder(this).setTitle("请选择你要举报该主播的原因")
                .setSingleChoiceItems(array, 0, (dialog, which) -> {
                    reason = array[which];
                })
                .setPositiveButton("举报", (dialog, which) -> {
                    String liveId = "";
                    // The host reports by the "id" extra, which falls back to 0 when missing; a
                    // viewer reports by the course id.
                    if (type == 0) {
                        liveId = getIntent().getIntExtra("id", 0) + "";
                    } else {
                        liveId = mLiveCourse.getId() + "";
                    }
                    Post.with(mContext).url("http://live.example:8100/rest/live/report")
                            .putUserId()
                            .put("reason", reason)
                            .putToken()
                            .put("liveId", liveId)
                            .go(jsonElement -> {
                                // Runs only on a successful reply and also puts the input bar back
                                // in place of the more panel.
                                Toast.makeText(mContext, "举报成功,相关工作人员会进行审核", Toast.LENGTH_SHORT).show();
                                mLlMore.setVisibility(View.GONE);
                                mLlEdt.setVisibility(View.VISIBLE);
                                mLlKeyboard.setVisibility(View.VISIBLE);
                            });
                })
                .setNegativeButton("取消", (dialog, which) -> {

                }).show();
    }

    /**
     * Opens the photo picker for one picture without camera or GIFs; request code 1 is read back
     * in onActivityResult.
     */
    private void openAlbum() {
        PhotoPicker.builder()
                .setShowGif(false)
                .setGridColumnCount(3)
                .setShowCamera(false)
                .setPreviewEnabled(true)
                .setPhotoCount(1)
                .start(this, 1);
    }

    /**
     * Toggling only when isSoftShowing says the keyboard is up turns the toggle into a hide.
     */
    private void hideSoftKeyboard() {
        if (isSoftShowing()) {
            InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
            imm.toggleSoftInput(0, InputMethodManager.HIDE_NOT_ALWAYS);
        }
    }

    /**
     * Toggling only when isSoftShowing says the keyboard is down turns the toggle into a show.
     */
    private void showSoftKeyboard() {
        if (!isSoftShowing()) {
            InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
            imm.toggleSoftInput(0, InputMethodManager.HIDE_NOT_ALWAYS);
        }
    }

    /**
     * Detects the keyboard by height: the root view plus the status bar normally equals the screen
     * height, and any difference is taken as the keyboard taking space; the three logs print the
     * values used.
     */
    private boolean isSoftShowing() {
        Log.d("oooooooooo", "状态栏: " + getStatusBarHeight());
        Log.d("oooooooooo", "rootView: " + mRootView.getHeight());
        Log.d("oooooooooo", "screenHeight: " + SreenUtil.getScreenHeight(this));

        // For example a root height of 1856, status bar 64 and screen height 1920 add up exactly,
        // so the keyboard is judged hidden.
        return mRootView.getHeight() + getStatusBarHeight() != SreenUtil.getScreenHeight(this);
    }

    /**
     * Joins the chat room with this user's nickname, avatar and user id extension, then registers
     * a receive observer that handles count tips, chat messages and mute notifications.
     */
    private void addChatRoom() {
        EnterChatRoomData data = new EnterChatRoomData(getIntent().getStringExtra("roomId"));
        data.setNick(AppSetting.getAppSetting().getStringValue("nickname", ""));
        data.setAvatar(AppSetting.getAppSetting().getStringValue("photo", ""));
        Map<String, Object> remoteExtension = new HashMap<>();
        remoteExtension.put("userId", AppSetting.getAppSetting().getStringValue("userid", ""));
        data.setExtension(remoteExtension);
        // On success the label starts from the server's online count and a "1" tip is sent so
        // other clients add one to theirs.
        NIMClient.getService(ChatRoomService.class).enterChatRoomEx(data, 1).setCallback(new RequestCallback<EnterChatRoomResultData>() {
            @Override
            public void onSuccess(EnterChatRoomResultData param) {
                Log.d("ssssssssssssss", "加入聊天室成功: ");
                mLiveNum.setText("" + param.getRoomInfo().getOnlineUserCount());
                addOnlineCount("1");
            }

            @Override
            public void onFailed(int code) {
                Log.d("ssssssssssssss", "加入聊天室失败: " + code);
            }

            @Override
            public void onException(Throwable exception) {
                Log.d("ssssssssssssss", "加入聊天室失败: " + exception.getMessage());
            }
        });

        // Registered with true and removed in onDestroy with false using the stored field; each
        // delivered batch is handled message by message in order.
        NIMClient.getService(ChatRoomServiceObserver.class).observeReceiveMessage(mMessageObserver = (Observer<List<ChatRoomMessage>>) chatRoomMessages -> {
            for (ChatRoomMessage message : chatRoomMessages) {
                if (message.getMsgType() == MsgTypeEnum.tip) {
                    int delta;
                    try {
                        // Tips whose content is not an integer are skipped, so only count deltas
                        // change the label.
                        delta = Integer.parseInt(message.getContent());
                    } catch (NumberFormatException e) {
                        continue;
                    }
                    // Adds the delta to the shown number, for example a label of "12" and a "-1"
                    // tip gives "11".
                    mLiveNum.setText("" + (Integer.parseInt(mLiveNum.getText().toString()) + delta));
                    if (message.getContent().equals("-1")) {
                        // A "-1" tip with isFinish "1" comes from the host leaving: the ended
                        // panel is shown with the anchor's details, the player is destroyed and
                        // the chat panel is hidden with its label set to match.
                        if (message.getRemoteExtension() != null && message.getRemoteExtension().get("isFinish") != null && message.getRemoteExtension().get("isFinish").equals("1")) {
                            mNobody.setVisibility(View.VISIBLE);
                            Glide.with(getApplicationContext()).load(mLiveCourse.getAvatar()).into(mAvatar2);
                            mNickName2.setText(mLiveCourse.getNickname());
                            mVideoView.destroy();
                            mChatRoomView.setVisibility(View.GONE);
                            mCloseChatRoom.setText("开");
                        }
                    }
                    if (message.getContent().equals("1")) {
                    }
                } else if (message.getMsgType() == MsgTypeEnum.image || message.getMsgType() == MsgTypeEnum.text) {
                    // Only image and text messages are shown in the chat view; other message types
                    // fall through to the notification branch or are dropped.
                    mChatRoomView.addMessage(message);
                } else if (message.getMsgType() == MsgTypeEnum.notification) {
                    NotificationAttachment notificationAttachment = (NotificationAttachment) message.getAttachment();
                    // Mute add and mute remove notifications are matched against this user by
                    // comparing the sender extension's account with the stored phone setting.
                    if (notificationAttachment.getType() == NotificationType.ChatRoomMemberMuteAdd) {
                        //被禁言
                        Map<String, Object> map = message.getChatRoomMessageExtension().getSenderExtension();
                        if (map != null) {
                            if (map.get("account") != null) {
                                String account = (String) map.get("account");
                                if (account.equals(AppSetting.getAppSetting().getStringValue("phone", ""))) {
                                    isJinyan = true;
                                    Toast.makeText(mContext, "您已被主播禁言", Toast.LENGTH_SHORT).show();
                                }
                            }
                        }
                    } else if (notificationAttachment.getType() == NotificationType.ChatRoomMemberMuteRemove) {
                        //取消禁言
                        Map<String, Object> map = message.getChatRoomMessageExtension().getSenderExtension();
                        if (map != null) {
                            if (map.get("account") != null) {
                                String account = (String) map.get("account");
                                if (account.equals(AppSetting.getAppSetting().getStringValue("phone", ""))) {
                                    isJinyan = false;
                                    Toast.makeText(mContext, "主播取消了您的禁言", Toast.LENGTH_SHORT).show();
                                }
                            }
                        }
                    }
                }
            }
        }, true);
    }

    /**
     * Runs on the thread started in initView, so toasts are posted to the UI thread;
     * initLiveStream configures the push to the "anchorLiveUrl" extra before streaming starts.
     */
    private void startAV() {
        runOnUiThread(() -> Toast.makeText(mContext, "正在初始化直播", Toast.LENGTH_SHORT).show());
        boolean isConfigOK = mLSMediaCapture.initLiveStream(mLiveStreamingPara, getIntent().getStringExtra("anchorLiveUrl"));
        if (mLSMediaCapture == null || !isConfigOK) {
            runOnUiThread(() -> Toast.makeText(mContext, "开启直播失败,请检查网络状态", Toast.LENGTH_SHORT).show());
        } else {
            // The flag is set before startLiveStreaming, so error toasts and encode pause and
            // resume work even before message 24 confirms the start.
            m_liveStreamingOn = true;
            mLSMediaCapture.startLiveStreaming();
        }
    }

    /**
     * Receives numeric status codes from the capture SDK; error codes mostly just show a toast and
     * completion codes log or update the streaming flag.
     */
    @Override
    public void handleMessage(int what, Object arg) {
        switch (what) {
            case 0:
            case 1:
            case 2:
                // 初始化直播出错
                showToastShort("初始化直播出错");
                break;
            case 3:
                // 开始直播出错
                showToastShort(String.format("开始直播出错：%s", arg));
                break;
            case 4:
                // A stop error is shown only while streaming was marked on.
                if (m_liveStreamingOn) {
                    showToastShort("MSG_STOP_LIVESTREAMING_ERROR  停止直播出错");
                }
                break;
            case 5:
                // 音频处理遇到错误，仅提示不停止
                if (m_liveStreamingOn && (System.currentTimeMillis() - mLastVideoProcessErrorAlertTime) >= (10 * 1000)) {
                    showToastShort("音频处理出错");
                    mLastVideoProcessErrorAlertTime = System.currentTimeMillis();
                }
                break;
            case 6:
                // 视频处理遇到错误，仅提示不停止
                if (m_liveStreamingOn && (System.currentTimeMillis() - mLastVideoProcessErrorAlertTime) >= (10 * 1000)) {
                    showToastShort("视频处理出错");
                    mLastVideoProcessErrorAlertTime = System.currentTimeMillis();
                }
                break;
            case 7:
                Log.i("直播", "test: in handleMessage, MSG_START_PREVIEW_ERROR");
                showToastShort("无法打开相机，可能没有相关的权限或者自定义分辨率不支持");
                break;
            case 8:
                Log.i("直播", "test: in handleMessage, MSG_RTMP_URL_ERROR");
                showToastShort("MSG_RTMP_URL_ERROR，推流已停止,正在退出当前界面");
                break;
            case 9:
                showToastShort("MSG_URL_NOT_AUTH  直播地址不合法");
                break;
            case 12:
                showToastShort("无法开启；录音，可能没有相关的权限");
                Log.i("直播", "test: in handleMessage, MSG_AUDIO_RECORD_ERROR");
                break;
            case 13:
                Log.i("直播", "test: in handleMessage, MSG_AUDIO_SAMPLE_RATE_NOT_SUPPORT_ERROR");
                break;
            case 14:
                Log.i("直播", "test: in handleMessage, MSG_AUDIO_PARAMETER_NOT_SUPPORT_BY_HARDWARE_ERROR");
                break;
            case 15:
                Log.i("直播", "test: in handleMessage, MSG_NEW_AUDIORECORD_INSTANCE_ERROR");
                break;
            case 16:
                Log.i("直播", "test: in handleMessage, MSG_AUDIO_START_RECORDING_ERROR");
                break;
            case 17:
                showToastShort("MSG_QOS_TO_STOP_LIVESTREAMING");
                Log.i("直播", "test: in handleMessage, MSG_QOS_TO_STOP_LIVESTREAMING");
                break;
            case 23:
                Log.i("直播", "test: MSG_START_PREVIEW_FINISHED");
                break;
            case 24:
                Log.i("直播", "test: MSG_START_LIVESTREAMING_FINISHED");
                showToastShort("直播开始");
                // The confirmed start sets the streaming flag that gates pause, resume and the
                // error toasts.
                m_liveStreamingOn = true;
                break;
            case 25:
                Log.i("直播", "test: MSG_STOP_LIVESTREAMING_FINISHED");
                // Clearing the flag keeps onPause and onResume from touching encoders of a stopped
                // stream.
                m_liveStreamingOn = false;
                break;
            case 26:
                Log.i("直播", "test: in handleMessage: MSG_STOP_VIDEO_CAPTURE_FINISHED");
                break;
            case 28:
                Log.i("直播", "test: in handleMessage: MSG_STOP_AUDIO_CAPTURE_FINISHED");
                break;
            case 30:
                showToastShort("相机切换成功");
                break;
            case 34:
                showToastShort("不支持闪光灯");
                break;
            case 41:
                showToastShort("MSG_URL_FORMAT_NOT_RIGHT");
                break;
            default:
                break;
        }
    }

    /**
     * Tears down in a fixed order: capture stop and release or player destroy, the host's close
     * request, the leave tip, room exit and observer removal.
     */
    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (mLSMediaCapture != null) {
            // The stream is stopped before the preview is stopped and destroyed, and the capture
            // object is released last.
            mLSMediaCapture.stopLiveStreaming();
            mLSMediaCapture.stopVideoPreview();
            mLSMediaCapture.destroyVideoPreview();
            mLSMediaCapture.uninitLsMediaCapture(true);
        }
        if (type == 1) {
            mVideoView.destroy();
        }
        if (type == 0) {
            // Only the host tells the server the live with the "id" extra is closed; the reply is
            // just logged.
            Post.with(mContext).url("http://live.example:8100/rest/live/close")
                    .put("liveId", "" + getIntent().getIntExtra("id", 0))
                    .go(jsonElement -> {
                        Log.d("ssssssss", "关闭直播: " + jsonElement.toString());
                    });
        }
        // Sent while still in the room; for the host addOnlineCount adds isFinish, so viewers show
        // the ended panel.
        addOnlineCount("-1");
        NIMClient.getService(ChatRoomService.class).exitChatRoom(getIntent().getStringExtra("roomId"));
        if (mMessageObserver != null) {
            NIMClient.getService(ChatRoomServiceObserver.class).observeReceiveMessage(mMessageObserver, false);
        }
    }

    /**
     * For the host only, while streaming, moves encoding to background mode before the activity
     * pauses; audio-only streams use the audio variant, while this screen configures AV so the
     * video path is taken.
     */
    @Override
    protected void onPause() {

        if (type == 0) {
            if (mLSMediaCapture != null && m_liveStreamingOn) {
                if (mLiveStreamingPara.getStreamType() != lsMediaCapture.StreamType.AUDIO) {
                    mLSMediaCapture.backgroundVideoEncode();
                } else {
                    mLSMediaCapture.backgroundAudioEncode();
                }
            }
        }
        super.onPause();

    }

    /**
     * Mirrors onPause after the activity resumes, switching the host's encoder back from
     * background mode.
     */
    @Override
    protected void onResume() {
        super.onResume();

        if (type == 0) {
            if (mLSMediaCapture != null && m_liveStreamingOn) {
                if (mLiveStreamingPara.getStreamType() != lsMediaCapture.StreamType.AUDIO) {
                    mLSMediaCapture.resumeVideoEncode();
                } else {
                    mLSMediaCapture.resumeAudioEncode();
                }
            }
        }
    }

    /**
     * Absolute path of the photo file the camera is asked to write, read back when request code 0
     * returns.
     */
    private String cameraFilePath;

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Cancelled results are ignored for all three request codes.
        if (resultCode == RESULT_OK) {
            if (requestCode == 0) {
                sendPicture(cameraFilePath);
                mLlBottom.setVisibility(View.GONE);
            } else if (requestCode == 1) {
                // The picker allows a single photo, so only the first selected path is sent.
                ArrayList<String> paths = data.getStringArrayListExtra("SELECTED_PHOTOS");
                sendPicture(paths.get(0));
                mLlBottom.setVisibility(View.GONE);
            } else if (requestCode == 3154) {
                // A paid red packet is announced as a text message, for example a price of 5.0
                // sends "红包_5.0".
                sendMessage("红包_" + price);
            }
        }
    }

    /**
     * Fetches up to 1000 guest members and up to 1000 online normal members in two separate
     * requests and opens the member list once both have answered.
     */
    private void intoOlinePeople() {
        Observable.<List<ChatRoomMember>>create(emitter -> {
            NIMClient.getService(ChatRoomService.class).fetchRoomMembers(getIntent().getStringExtra("roomId"), MemberQueryType.GUEST, 0, 1000).setCallback(new RequestCallback<List<ChatRoomMember>>() {
                @Override
                public void onSuccess(List<ChatRoomMember> members) {
                    // Each successful fetch emits its list into the same stream; failures only
                    // toast and emit nothing.
                    emitter.onNext(members);
                }

                @Override
                public void onFailed(int code) {
                    Log.d("sssssssssssss", "获取聊天室成员失败");
                    Toast.makeText(mContext, "获取失败,请检查网络状态", Toast.LENGTH_SHORT).show();
                }

                @Override
                public void onException(Throwable exception) {
                    Log.d("sssssssssssss", "获取聊天室成员失败");
                    Toast.makeText(mContext, "获取失败,请检查网络状态", Toast.LENGTH_SHORT).show();
                }
            });
            NIMClient.getService(ChatRoomService.class).fetchRoomMembers(getIntent().getStringExtra("roomId"), MemberQueryType.ONLINE_NORMAL, 0, 1000).setCallback(new RequestCallback<List<ChatRoomMember>>() {
                @Override
                public void onSuccess(List<ChatRoomMember> members) {
                    emitter.onNext(members);
                }

                @Override
                public void onFailed(int code) {
                    Log.d("sssssssssssss", "获取聊天室成员失败");
                    Toast.makeText(mContext, "获取失败,请检查网络状态", Toast.LENGTH_SHORT).show();
                }

                @Override
                public void onException(Throwable exception) {
                    Log.d("sssssssssssss", "获取聊天室成员失败");
                    Toast.makeText(mContext, "获取失败,请检查网络状态", Toast.LENGTH_SHORT).show();
                }
            });
        }).doOnNext(new Consumer<List<ChatRoomMember>>() {
            // Counter and merged list live in this consumer instance, which is created anew on
            // every call, so each tap starts from zero.
            int count = 0;
            List<ChatRoomMember> chatRoomMembers = new ArrayList<>();

            @Override
            public void accept(List<ChatRoomMember> members) throws Exception {
                count++;
                chatRoomMembers.addAll(members);
                // 游客和在线固定成员两次查询都返回后再进入成员列表
                if (count == 2) {
                    Bundle bundle = new Bundle();
                    bundle.putSerializable("members", (Serializable) chatRoomMembers);
                    startActivity(new Intent(mContext, LiveMember.class)
                            .putExtra("type", type)
                            .putExtra("roomId", getIntent().getStringExtra("roomId"))
                            .putExtras(bundle));
                }
            }
        }).subscribe();
    }

    @Override
    public void onBackPressed() {

        // Ignores back presses while the exit dialog is already up, so repeated presses do not
        // stack dialogs.
        if (dialog != null && dialog.isShowing()) {
            return;
        }
        dialog = new AlertDialog.Builder(this).setTitle("提示").setMessage("您确定要退出直播吗?")
                .setNegativeButton("确定", (dialogInterface, i) -> {
                    finish();
                }).setPositiveButton("取消", (dialogInterface, i) -> {

                }).show();
    }

    /**
     * Shows an amount dialog, validates the input and starts the payment screen for request code
     * 3154, storing the amount in price for onActivityResult.
     */
    private void showSendMoneyDialog() {
        View view = LayoutInflater.from(mContext).inflate(R.layout.dialog_send_money, null);
        TextView textView = (TextView) view.findViewById(R.id.send_money);
        EditText editText = (EditText) view.findViewById(R.id.et_money);
        ImageView imageView = (ImageView) view.findViewById(R.id.close);
        Dialog dialog = new AlertDialog.Builder(this).setView(view).create();
        imageView.setOnClickListener(v -> dialog.dismiss());
        textView.setOnClickListener(v -> {
            // Empty text, text that does not parse as a double and amounts below 0.01 are each
            // refused with a toast, so "abc" and "0.005" never reach payment.
            if (editText.getText().toString().equals("")) {
                Toast.makeText(mContext, "请输入打赏金额", Toast.LENGTH_SHORT).show();
                return;
            }

            double amount;
            try {
                amount = Double.valueOf(editText.getText().toString().trim());
            } catch (NumberFormatException e) {
                Toast.makeText(mContext, "请输入打赏金额", Toast.LENGTH_SHORT).show();
                return;
            }
            if (amount < 0.01) {
                Toast.makeText(mContext, "不得小于0.01元", Toast.LENGTH_SHORT).show();
                return;
            }
            price = Double.valueOf(editText.getText().toString().trim());
            // The anchor id comes from the course, so this flow needs the viewer mode where
            // mLiveCourse is set; the red packet button is hidden for the host.
            startActivityForResult(new Intent(mContext, PayActivity.class)
                    .putExtra("action_pay_ebk", "action_red_packet")
                    .putExtra("amount", Double.valueOf(editText.getText().toString().trim()))
                    .putExtra("anchorId", mLiveCourse.getUserId()), 3154);
            dialog.dismiss();
        });
        dialog.show();

    }

    /**
     * Asks a camera app to write a new JPEG into the helpdesk image directory; the name joins the
     * current user name and the time in milliseconds, and the path is kept for request code 0.
     */
    protected void selectPicFromCamera() {
        if (!CommonUtils.isExitsSdcard()) {
            Toast.makeText(this, R.string.sd_card_does_not_exist, Toast.LENGTH_SHORT).show();
            return;
        }

        try {
            // Create the File where the photo should go
            File file = new File(PathUtil.getInstance().getImagePath(), ChatClient.getInstance().getCurrentUserName()
                    + System.currentTimeMillis() + ".jpg");
            cameraFilePath = file.getAbsolutePath();
            // Creates the image directory if needed so the camera app has a place to write the
            // file.
            if (!file.getParentFile().exists()) {
                file.getParentFile().mkdirs();
            }

            Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
            // Up to Android 6 a plain file URI is passed; from Android 7 such URIs cannot be
            // handed to other apps, so a FileProvider URI under the package name plus
            // ".fileprovider" is used with read permission granted.
            if (Build.VERSION.SDK_INT <= Build.VERSION_CODES.M) {
                intent.putExtra(MediaStore.EXTRA_OUTPUT, Uri.fromFile(file));
            } else { // Android 7.0保护机制
                intent.setFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
                intent.putExtra(MediaStore.EXTRA_OUTPUT, FileProvider.getUriForFile(getApplicationContext(),
                        getPackageName() + ".fileprovider", file));
            }
            startActivityForResult(intent, 0);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

}
