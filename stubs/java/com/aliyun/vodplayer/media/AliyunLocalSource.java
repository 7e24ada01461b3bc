// Stand-in for the Aliyun video-on-demand SDK, written for this project (not the vendor's code).
package com.aliyun.vodplayer.media;

public class AliyunLocalSource {
    /**
     * This stub keeps these values but offers no getters, unlike the SDK's class.
     */
    private final String source;
    private final String coverPath;
    private final String title;

    private AliyunLocalSource(AliyunLocalSourceBuilder b) {
        source = b.source;
        coverPath = b.coverPath;
        title = b.title;
    }

    public static class AliyunLocalSourceBuilder {
        private String source;
        private String coverPath;
        private String title;

        public void setSource(String source) {
            this.source = source;
        }

        public void setCoverPath(String coverPath) {
            this.coverPath = coverPath;
        }

        public void setTitle(String title) {
            this.title = title;
        }

        public AliyunLocalSource build() {
            return new AliyunLocalSource(this);
        }
    }
}
