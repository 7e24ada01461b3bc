// Stand-in for the NetEase IM and chat-room SDK, written for this project (not the vendor's code).
package com.netease.nimlib.sdk.auth;

import com.netease.nimlib.sdk.Observer;
import com.netease.nimlib.sdk.StatusCode;

import java.util.ArrayList;
import java.util.List;

public class AuthServiceObserver {
    private final List<Observer<StatusCode>> onlineStatusObservers = new ArrayList<>();

    public void observeOnlineStatus(Observer<StatusCode> observer, boolean register) {
        if (register) {
            onlineStatusObservers.add(observer);
        } else {
            onlineStatusObservers.remove(observer);
        }
    }
}
