// Stand-in for the Easemob customer-service chat SDK, written for this project (not the vendor's code).
package com.hyphenate.chat;

import android.content.Context;

import com.hyphenate.helpdesk.callback.Callback;

import java.util.HashMap;
import java.util.Map;

public class ChatClient {
    private static final ChatClient INSTANCE = new ChatClient();

    /**
     * Accounts live only in this in-memory map, so they are lost when the process ends and no
     * request reaches the Easemob server, unlike the SDK, which registers and logs in against that
     * server.
     */
    private final Map<String, String> accounts = new HashMap<>();
    private Context context;
    private Options options;
    private String currentUser;

    public static ChatClient getInstance() {
        return INSTANCE;
    }

    public boolean init(Context c, Options o) {
        context = c.getApplicationContext();
        options = o;
        return true;
    }

    public void register(String user, String pwd, Callback callback) {
        if (accounts.containsKey(user)) {
            callback.onError(1, "user already exists: " + user);
            return;
        }
        accounts.put(user, pwd);
        callback.onSuccess();
    }

    public void login(String user, String pwd, Callback callback) {
        if (!accounts.containsKey(user)) {
            callback.onError(2, "user not found: " + user);
        } else if (!accounts.get(user).equals(pwd)) {
            callback.onError(3, "wrong password for user: " + user);
        } else {
            currentUser = user;
            callback.onSuccess();
        }
    }

    public void logout(boolean unbindToken, Callback callback) {
        currentUser = null;
        callback.onSuccess();
    }

    public boolean isLoggedInBefore() {
        return currentUser != null;
    }

    public boolean isConnected() {
        return currentUser != null;
    }

    public String getCurrentUserName() {
        return currentUser;
    }

    /**
     * Always null in this stub, even after a successful login, whereas the SDK hands back the
     * session's token.
     */
    public String accessToken() {
        return null;
    }

    public static class Options {
        private String appkey;
        private String tenantId;
        private String mipushAppId;
        private String mipushAppKey;

        public void setAppkey(String appkey) {
            this.appkey = appkey;
        }

        public void setTenantId(String tenantId) {
            this.tenantId = tenantId;
        }

        public void setMipushConfig(String appId, String appKey) {
            mipushAppId = appId;
            mipushAppKey = appKey;
        }
    }
}
