// Stand-in for the NetEase IM and chat-room SDK, written for this project (not the vendor's code).
package com.netease.nimlib.sdk.chatroom.model;

import java.util.Map;

public class ChatRoomMessageExtension {
    private Map<String, Object> senderExtension;

    public Map<String, Object> getSenderExtension() {
        return senderExtension;
    }
}
