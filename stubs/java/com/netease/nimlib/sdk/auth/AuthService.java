// Stand-in for the NetEase IM and chat-room SDK, written for this project (not the vendor's code).
package com.netease.nimlib.sdk.auth;

import com.netease.nimlib.sdk.InvocationFuture;

public class AuthService {
    private static final int NOT_AVAILABLE = 1000;

    public InvocationFuture<LoginInfo> login(LoginInfo info) {
        return new InvocationFuture<>(NOT_AVAILABLE);
    }

    public void logout() {
    }
}
