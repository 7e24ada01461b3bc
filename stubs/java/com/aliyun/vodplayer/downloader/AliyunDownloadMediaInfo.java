// Stand-in for the Aliyun video-on-demand SDK, written for this project (not the vendor's code).
package com.aliyun.vodplayer.downloader;

public class AliyunDownloadMediaInfo {
    private String vid;
    private String title;
    private String coverUrl;
    private String savePath;
    String quality;
    String format;
    private int progress;
    private int size;
    private Status status = Status.Idle;

    public String getVid() {
        return vid;
    }

    public void setVid(String vid) {
        this.vid = vid;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getCoverUrl() {
        return coverUrl;
    }

    public void setCoverUrl(String coverUrl) {
        this.coverUrl = coverUrl;
    }

    public String getSavePath() {
        return savePath;
    }

    public void setSavePath(String savePath) {
        this.savePath = savePath;
    }

    public String getQuality() {
        return quality;
    }

    public String getFormat() {
        return format;
    }

    public int getProgress() {
        return progress;
    }

    public void setProgress(int progress) {
        this.progress = progress;
    }

    public int getSize() {
        return size;
    }

    public void setSize(int size) {
        this.size = size;
    }

    public String getSizeStr() {
        return size / 1024 + "KB";
    }

    public Status getStatus() {
        return status;
    }

    public void setStatus(Status status) {
        this.status = status;
    }

    public enum Status {
        Idle,
        Start,
        Stop,
        Complete,
        Error
    }
}
