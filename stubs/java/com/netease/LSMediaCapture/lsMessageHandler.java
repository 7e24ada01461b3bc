// Stand-in for the NetEase live-streaming capture SDK, written for this project (not the vendor's code).
package com.netease.LSMediaCapture;

public interface lsMessageHandler {
    void handleMessage(int what, Object arg);
}
