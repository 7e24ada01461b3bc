// Stand-in for the NetEase live-streaming capture SDK, written for this project (not the vendor's code).
package com.netease.vcloud.video.effect;

public class VideoEffect {
    public enum FilterType {
        clean
    }
}
