// Stand-in for the NetEase IM and chat-room SDK, written for this project (not the vendor's code).
package com.netease.nimlib.sdk;

public class SDKOptions {
    public String sdkStorageRootPath;
    public String databaseEncryptKey;
    public boolean preloadAttach;
    public int thumbnailSize;
    public Object userInfoProvider;
    public Object messageNotifierCustomization;
}
