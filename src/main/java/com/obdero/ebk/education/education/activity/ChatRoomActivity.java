/*
 * Runs a live class's NIM chat room. onCreate binds the views and calls enterRoom, which asks to
 * join the room and registers a message observer; incoming text and image messages go to the
 * ChatRoomView, and sendMessage posts the typed text with the sender's nickname attached.
 * onDestroy must undo both: it unregisters the same observer instance and leaves the room.
 */
package com.obdero.ebk.education.education.activity;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.widget.EditText;
import android.widget.TextView;

import com.obdero.ebk.R;
import com.obdero.ebk.activity.EbkBaseActivity;
import com.obdero.ebk.common.AppSetting;
import com.obdero.ebk.view.ChatRoomView;
import com.netease.nimlib.sdk.NIMClient;
import com.netease.nimlib.sdk.Observer;
import com.netease.nimlib.sdk.RequestCallback;
import com.netease.nimlib.sdk.chatroom.ChatRoomMessageBuilder;
import com.netease.nimlib.sdk.chatroom.ChatRoomService;
import com.netease.nimlib.sdk.chatroom.ChatRoomServiceObserver;
import com.netease.nimlib.sdk.chatroom.model.ChatRoomMessage;
import com.netease.nimlib.sdk.chatroom.model.EnterChatRoomData;
import com.netease.nimlib.sdk.chatroom.model.EnterChatRoomResultData;
import com.netease.nimlib.sdk.msg.constant.MsgTypeEnum;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * The NIM chat room of a live class: enters the room, shows text and image messages and sends
 * text; leaves the room when closed.
 */
public class ChatRoomActivity extends EbkBaseActivity {

    private String mRoomId;
    private TextView mTitle;
    private ChatRoomView mChatRoomView;
    private EditText mEtMessage;
    /**
     * Kept in a field so that the very instance registered in enterRoom can be unregistered in
     * onDestroy; messages of any other type are dropped.
     */
    private Observer<List<ChatRoomMessage>> mObserver = messages -> {
        for (ChatRoomMessage message : messages) {
            if (message.getMsgType() == MsgTypeEnum.text || message.getMsgType() == MsgTypeEnum.image) {
                mChatRoomView.addMessage(message);
            }
        }
    };

    /**
     * liveId, roomId and isCreator travel as extras; onCreate reads roomId and isCreator.
     */
    public static void start(Context context, int liveId, String roomId, boolean isCreator) {
        Intent intent = new Intent(context, ChatRoomActivity.class)
                .putExtra("liveId", liveId)
                .putExtra("roomId", roomId)
                .putExtra("isCreator", isCreator);
        // Starting an activity from a non-Activity context needs FLAG_ACTIVITY_NEW_TASK, or
        // startActivity throws.
        if (!(context instanceof Activity)) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        context.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_chat_room);
        mRoomId = getIntent().getStringExtra("roomId");
        mTitle = (TextView) findViewById(R.id.tv_title);
        // isCreator only picks which of two titles is shown.
        mTitle.setText(getIntent().getBooleanExtra("isCreator", false) ? "我的直播间" : "直播间");
        mChatRoomView = (ChatRoomView) findViewById(R.id.chat_room_view);
        mEtMessage = (EditText) findViewById(R.id.et_chat_message);
        findViewById(R.id.iv_back).setOnClickListener(v -> finish());
        findViewById(R.id.tv_chat_send).setOnClickListener(v -> sendMessage());
        // Called last because its callbacks write to mTitle and mChatRoomView, which must already
        // be bound.
        enterRoom();
    }

    private void enterRoom() {
        EnterChatRoomData data = new EnterChatRoomData(mRoomId);
        // Nickname and avatar come from AppSetting, which must already be initialised; missing
        // values are sent as empty strings.
        data.setNick(AppSetting.getAppSetting().getStringValue("nickname", ""));
        data.setAvatar(AppSetting.getAppSetting().getStringValue("photo", ""));
        NIMClient.getService(ChatRoomService.class).enterChatRoomEx(data, 1).setCallback(new RequestCallback<EnterChatRoomResultData>() {
            @Override
            public void onSuccess(EnterChatRoomResultData param) {
                // Appends the online count to whatever title is showing, so a title T with 12
                // users reads T(12人).
                mTitle.setText(mTitle.getText() + "(" + param.getRoomInfo().getOnlineUserCount() + "人)");
            }

            @Override
            public void onFailed(int code) {
                // Only a toast; the activity stays open even though the room was not entered.
                showToastShort("进入聊天室失败");
            }

            @Override
            public void onException(Throwable exception) {
                showToastShort("进入聊天室失败");
            }
        });
        // Registered right after the enter request, without waiting for it to succeed.
        NIMClient.getService(ChatRoomServiceObserver.class).observeReceiveMessage(mObserver, true);
    }

    private void sendMessage() {
        // Trimming means input made only of whitespace is ignored.
        String content = mEtMessage.getText().toString().trim();
        if (content.equals("")) {
            return;
        }
        ChatRoomMessage message = ChatRoomMessageBuilder.createChatRoomTextMessage(mRoomId, content);
        // The sender's nickname rides in the remote extension so that receivers get it along with
        // the text.
        Map<String, Object> remoteExtension = new HashMap<>();
        remoteExtension.put("nickname", AppSetting.getAppSetting().getStringValue("nickname", ""));
        message.setRemoteExtension(remoteExtension);
        NIMClient.getService(ChatRoomService.class).sendMessage(message, false).setCallback(new RequestCallback<Void>() {
            @Override
            public void onSuccess(Void param) {
                // Input is cleared and the message added locally only on success, so failed text
                // stays in the box.
                mEtMessage.setText("");
                mChatRoomView.addMessage(message);
            }

            @Override
            public void onFailed(int code) {
                // One failure code has its own message; any other code gets the generic
                // send-failed toast.
                showToastShort(code == 13004 ? "您已经被禁言" : "发送失败");
            }

            @Override
            public void onException(Throwable exception) {
                showToastShort("发送失败");
            }
        });
    }

    @Override
    protected void onDestroy() {
        // Unregisters and leaves before super.onDestroy, so no observer callback reaches the
        // destroyed view.
        NIMClient.getService(ChatRoomServiceObserver.class).observeReceiveMessage(mObserver, false);
        NIMClient.getService(ChatRoomService.class).exitChatRoom(mRoomId);
        super.onDestroy();
    }
}
