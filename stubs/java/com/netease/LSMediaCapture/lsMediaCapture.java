// Stand-in for the NetEase live-streaming capture SDK, written for this project (not the vendor's code).
package com.netease.LSMediaCapture;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.netease.vcloud.video.effect.VideoEffect;
import com.netease.vcloud.video.render.NeteaseView;

public class lsMediaCapture {
    private static final int MSG_START_PREVIEW_FINISHED = 23;
    private static final int MSG_START_LIVESTREAMING_FINISHED = 24;
    private static final int MSG_STOP_LIVESTREAMING_FINISHED = 25;

    private final LsMediaCapturePara para;
    private final Handler mainHandler = new Handler(Looper.getMainLooper());
    private NeteaseView previewView;
    private String url;
    private boolean streaming;
    private int beautyLevel;
    private float filterStrength;
    private VideoEffect.FilterType filterType;

    public lsMediaCapture(LsMediaCapturePara para) {
        this.para = para;
    }

    /**
     * No camera is opened and nothing is drawn into the view, unlike the NetEase SDK; the call
     * only keeps the view and posts the preview-finished message to the handler on the main
     * thread.
     */
    public void startVideoPreview(NeteaseView view, boolean frontCamera, boolean useFilter, VideoQuality quality, boolean scale169) {
        previewView = view;
        report(MSG_START_PREVIEW_FINISHED);
    }

    public void setBeautyLevel(int level) {
        beautyLevel = level;
    }

    public void setFilterStrength(float strength) {
        filterStrength = strength;
    }

    public void setFilterType(VideoEffect.FilterType type) {
        filterType = type;
    }

    public boolean initLiveStream(LiveStreamingPara liveStreamingPara, String url) {
        this.url = url;
        return url != null && !url.isEmpty();
    }

    /**
     * Nothing is captured or pushed over the network in this stub, unlike the SDK; it only sets
     * the flag and posts the start-finished message.
     */
    public void startLiveStreaming() {
        streaming = true;
        report(MSG_START_LIVESTREAMING_FINISHED);
    }

    public void stopLiveStreaming() {
        if (streaming) {
            streaming = false;
            report(MSG_STOP_LIVESTREAMING_FINISHED);
        }
    }

    public void stopVideoPreview() {
        previewView = null;
    }

    /**
     * This and the other empty methods below do nothing in this stub, where the SDK releases or
     * pauses and resumes its capture and encoders.
     */
    public void destroyVideoPreview() {
    }

    public void uninitLsMediaCapture(boolean releaseAll) {
    }

    public void backgroundVideoEncode() {
    }

    public void backgroundAudioEncode() {
    }

    public void resumeVideoEncode() {
    }

    public void resumeAudioEncode() {
    }

    private void report(int what) {
        final lsMessageHandler handler = para.messageHandler;
        if (handler != null) {
            mainHandler.post(() -> handler.handleMessage(what, null));
        }
    }

    public enum StreamType {
        AUDIO,
        AV
    }

    public enum FormatType {
        RTMP_AND_MP4
    }

    public enum VideoQuality {
        MEDIUM
    }

    public static class LsMediaCapturePara {
        private Context context;
        private lsMessageHandler messageHandler;

        public void setContext(Context context) {
            this.context = context;
        }

        public void setMessageHandler(lsMessageHandler messageHandler) {
            this.messageHandler = messageHandler;
        }
    }

    public static class LiveStreamingPara {
        private StreamType streamType;
        private FormatType formatType;
        private boolean qosOn;

        public StreamType getStreamType() {
            return streamType;
        }

        public void setStreamType(StreamType streamType) {
            this.streamType = streamType;
        }

        public void setFormatType(FormatType formatType) {
            this.formatType = formatType;
        }

        public void setQosOn(boolean qosOn) {
            this.qosOn = qosOn;
        }
    }
}
