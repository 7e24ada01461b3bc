// Stand-in for the NetEase IM and chat-room SDK, written for this project (not the vendor's code).
package com.netease.nimlib.sdk.auth;

import com.netease.nimlib.sdk.InvocationFuture;

/** Signs in the app's own account with the token its server gave; there is no IM server to check it against. */
public class AuthService {
    private static final int WRONG_ACCOUNT = 302;
    private String account;

    public InvocationFuture<LoginInfo> login(LoginInfo info) {
        if (info == null || info.getAccount() == null || info.getAccount().isEmpty()
                || info.getToken() == null || info.getToken().isEmpty()) {
            return new InvocationFuture<>(WRONG_ACCOUNT);
        }
        account = info.getAccount();
        return InvocationFuture.succeeded(info);
    }

    public void logout() {
        account = null;
    }

    /** The signed-in account, or null. */
    public String getAccount() {
        return account;
    }
}
