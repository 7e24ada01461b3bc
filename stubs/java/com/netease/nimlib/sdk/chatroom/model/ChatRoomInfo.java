// Stand-in for the NetEase IM and chat-room SDK, written for this project (not the vendor's code).
package com.netease.nimlib.sdk.chatroom.model;

public class ChatRoomInfo {
    private final int onlineUserCount;

    public ChatRoomInfo(int onlineUserCount) {
        this.onlineUserCount = onlineUserCount;
    }

    public int getOnlineUserCount() {
        return onlineUserCount;
    }
}
