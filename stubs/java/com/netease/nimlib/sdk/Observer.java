// Stand-in for the NetEase IM and chat-room SDK, written for this project (not the vendor's code).
package com.netease.nimlib.sdk;

public interface Observer<T> {
    void onEvent(T t);
}
