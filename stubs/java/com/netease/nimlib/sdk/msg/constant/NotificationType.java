// Stand-in for the NetEase IM and chat-room SDK, written for this project (not the vendor's code).
package com.netease.nimlib.sdk.msg.constant;

public enum NotificationType {
    ChatRoomMemberMuteAdd,
    ChatRoomMemberMuteRemove
}
