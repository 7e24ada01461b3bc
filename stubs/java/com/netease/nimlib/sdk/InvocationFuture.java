// Stand-in for the NetEase IM and chat-room SDK, written for this project (not the vendor's code).
package com.netease.nimlib.sdk;

import android.os.Handler;
import android.os.Looper;

/** The answer of one call, handed to its callback on the main thread; failure code 0 means success. */
public class InvocationFuture<T> {
    private final int failureCode;
    private T result;

    public InvocationFuture(int failureCode) {
        this.failureCode = failureCode;
    }

    public static <T> InvocationFuture<T> succeeded(T result) {
        InvocationFuture<T> future = new InvocationFuture<>(0);
        future.result = result;
        return future;
    }

    public void setCallback(RequestCallback<T> callback) {
        new Handler(Looper.getMainLooper()).post(() -> {
            if (failureCode == 0) {
                callback.onSuccess(result);
            } else {
                callback.onFailed(failureCode);
            }
        });
    }
}
