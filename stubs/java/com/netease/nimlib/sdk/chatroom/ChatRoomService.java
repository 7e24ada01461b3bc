// Stand-in for the NetEase IM and chat-room SDK, written for this project (not the vendor's code).
package com.netease.nimlib.sdk.chatroom;

import com.netease.nimlib.sdk.InvocationFuture;
import com.netease.nimlib.sdk.NIMClient;
import com.netease.nimlib.sdk.auth.AuthService;
import com.netease.nimlib.sdk.chatroom.constant.MemberQueryType;
import com.netease.nimlib.sdk.chatroom.model.ChatRoomInfo;
import com.netease.nimlib.sdk.chatroom.model.ChatRoomMember;
import com.netease.nimlib.sdk.chatroom.model.ChatRoomMessage;
import com.netease.nimlib.sdk.chatroom.model.EnterChatRoomData;
import com.netease.nimlib.sdk.chatroom.model.EnterChatRoomResultData;
import com.netease.nimlib.sdk.chatroom.model.MemberOption;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * Chat rooms kept on this device: the signed-in account enters, sends and mutes here. With no IM server,
 * no other device's members or messages arrive.
 */
public class ChatRoomService {
    private static final int NOT_LOGGED_IN = 1000;
    private static final int NOT_FOUND = 404;
    private static final int MUTED = 13004;

    private final Map<String, Map<String, ChatRoomMember>> rooms = new HashMap<>();

    private static String account() {
        return NIMClient.getService(AuthService.class).getAccount();
    }

    private ChatRoomMember member(String roomId, String account) {
        Map<String, ChatRoomMember> room = rooms.get(roomId);
        return room == null ? null : room.get(account);
    }

    public InvocationFuture<EnterChatRoomResultData> enterChatRoomEx(EnterChatRoomData data, int retryCount) {
        String me = account();
        if (me == null) {
            return new InvocationFuture<>(NOT_LOGGED_IN);
        }
        Map<String, ChatRoomMember> room = rooms.computeIfAbsent(data.getRoomId(), id -> new LinkedHashMap<>());
        if (!room.containsKey(me)) {
            room.put(me, new ChatRoomMember(me, data.getNick(), data.getAvatar(), data.getExtension()));
        }
        return InvocationFuture.succeeded(new EnterChatRoomResultData(new ChatRoomInfo(room.size())));
    }

    public void exitChatRoom(String roomId) {
        Map<String, ChatRoomMember> room = rooms.get(roomId);
        if (room != null) {
            room.remove(account());
        }
    }

    /**
     * resend is ignored and the message goes nowhere, unlike the SDK, which delivers it to the
     * room; only a missing or muted sender changes the result.
     */
    public InvocationFuture<Void> sendMessage(ChatRoomMessage message, boolean resend) {
        ChatRoomMember me = member(message.getSessionId(), account());
        if (me == null) {
            return new InvocationFuture<>(NOT_FOUND);
        }
        return me.isMuted() ? new InvocationFuture<>(MUTED) : InvocationFuture.succeeded(null);
    }

    /** Everyone who entered counts as a guest; there are no fixed members. */
    public InvocationFuture<List<ChatRoomMember>> fetchRoomMembers(String roomId, MemberQueryType type, long time, int limit) {
        List<ChatRoomMember> members = new ArrayList<>();
        if (type == MemberQueryType.GUEST && rooms.containsKey(roomId)) {
            for (ChatRoomMember m : rooms.get(roomId).values()) {
                if (members.size() < limit) {
                    members.add(m);
                }
            }
        }
        return InvocationFuture.succeeded(members);
    }

    /**
     * Any signed-in account may mute or unmute any member in this stub, whereas the SDK requires
     * the caller to hold manager rights in the room.
     */
    public InvocationFuture<ChatRoomMember> markChatRoomMutedList(boolean muted, MemberOption option) {
        ChatRoomMember member = member(option.getRoomId(), option.getAccount());
        if (member == null) {
            return new InvocationFuture<>(NOT_FOUND);
        }
        member.setMuted(muted);
        return InvocationFuture.succeeded(member);
    }
}
