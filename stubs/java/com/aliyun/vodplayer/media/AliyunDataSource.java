// Stand-in for the Aliyun video-on-demand SDK, written for this project (not the vendor's code).
package com.aliyun.vodplayer.media;

import android.content.Context;

public class AliyunDataSource {
    private final String videoId;
    private final String quality;
    private final String format;

    private AliyunDataSource(AliyunDataSourceBuilder b) {
        videoId = b.videoId;
        quality = b.quality;
        format = b.format;
    }

    public String getVideoId() {
        return videoId;
    }

    public String getQuality() {
        return quality;
    }

    public String getFormat() {
        return format;
    }

    public static class AliyunDataSourceBuilder {
        private final Context context;
        private String accessKeyId;
        private String accessKeySecret;
        private String playKey;
        private String videoId;
        private String quality;
        private String format;

        public AliyunDataSourceBuilder(Context context) {
            this.context = context;
        }

        public void setAccessKeyId(String accessKeyId) {
            this.accessKeyId = accessKeyId;
        }

        public void setAccessKeySecret(String accessKeySecret) {
            this.accessKeySecret = accessKeySecret;
        }

        public void setPlayKey(String playKey) {
            this.playKey = playKey;
        }

        public void setVideoId(String videoId) {
            this.videoId = videoId;
        }

        public void setQuality(String quality) {
            this.quality = quality;
        }

        public void setFormat(String format) {
            this.format = format;
        }

        /**
         * The context, the access keys and the play key are stored but never read, so no
         * credentials are checked, whereas the Aliyun player uses them to fetch the video.
         */
        public AliyunDataSource build() {
            return new AliyunDataSource(this);
        }
    }
}
