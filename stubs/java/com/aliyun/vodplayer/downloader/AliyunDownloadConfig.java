// Stand-in for the Aliyun video-on-demand SDK, written for this project (not the vendor's code).
package com.aliyun.vodplayer.downloader;

public class AliyunDownloadConfig {
    String downloadDir;
    private String secretImagePath;
    private int maxNums;

    public void setDownloadDir(String downloadDir) {
        this.downloadDir = downloadDir;
    }

    public void setSecretImagePath(String secretImagePath) {
        this.secretImagePath = secretImagePath;
    }

    public void setMaxNums(int maxNums) {
        this.maxNums = maxNums;
    }
}
