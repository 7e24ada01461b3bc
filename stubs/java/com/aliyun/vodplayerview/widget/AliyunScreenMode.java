// Stand-in for the Aliyun video-on-demand SDK, written for this project (not the vendor's code).
package com.aliyun.vodplayerview.widget;

public enum AliyunScreenMode {
    Small,
    Full
}
