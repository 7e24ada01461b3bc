// Stand-in for the NetEase IM and chat-room SDK, written for this project (not the vendor's code).
package com.netease.nimlib.sdk.chatroom;

import com.netease.nimlib.sdk.InvocationFuture;
import com.netease.nimlib.sdk.chatroom.constant.MemberQueryType;
import com.netease.nimlib.sdk.chatroom.model.ChatRoomMember;
import com.netease.nimlib.sdk.chatroom.model.ChatRoomMessage;
import com.netease.nimlib.sdk.chatroom.model.EnterChatRoomData;
import com.netease.nimlib.sdk.chatroom.model.EnterChatRoomResultData;
import com.netease.nimlib.sdk.chatroom.model.MemberOption;

import java.util.List;

public class ChatRoomService {
    private static final int NOT_AVAILABLE = 1000;

    public InvocationFuture<EnterChatRoomResultData> enterChatRoomEx(EnterChatRoomData data, int retryCount) {
        return new InvocationFuture<>(NOT_AVAILABLE);
    }

    public void exitChatRoom(String roomId) {
    }

    public InvocationFuture<Void> sendMessage(ChatRoomMessage message, boolean resend) {
        return new InvocationFuture<>(NOT_AVAILABLE);
    }

    public InvocationFuture<List<ChatRoomMember>> fetchRoomMembers(String roomId, MemberQueryType type, long time, int limit) {
        return new InvocationFuture<>(NOT_AVAILABLE);
    }

    public InvocationFuture<ChatRoomMember> markChatRoomMutedList(boolean muted, MemberOption option) {
        return new InvocationFuture<>(NOT_AVAILABLE);
    }
}
