// Stand-in for the Easemob customer-service chat SDK, written for this project (not the vendor's code).
package com.hyphenate.helpdesk.callback;

public interface Callback {
    void onSuccess();

    void onError(int code, String error);

    void onProgress(int progress, String status);
}
