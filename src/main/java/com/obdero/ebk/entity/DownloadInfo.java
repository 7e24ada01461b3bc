/*
 * Mutable record for one download: the source URL, save path and file name, plus the
 * DownloadListenner to notify and the OkHttp Call. Holding the Call lets the owner of this record
 * cancel the request through Call.cancel().
 */
package com.obdero.ebk.entity;

import com.obdero.ebk.utils.DownloadListenner;
import okhttp3.Call;

public class DownloadInfo {
    private String url;
    private String savePath;
    private String fileName;
    private DownloadListenner listener;
    /**
     * The call field is null until it is set, so a cancel must check it first. Setting a new Call
     * replaces the old reference but does not cancel the old request.
     */
    private Call call;

    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    public String getSavePath() {
        return savePath;
    }

    public void setSavePath(String savePath) {
        this.savePath = savePath;
    }

    public String getFileName() {
        return fileName;
    }

    public void setFileName(String fileName) {
        this.fileName = fileName;
    }

    public DownloadListenner getListener() {
        return listener;
    }

    public void setListener(DownloadListenner listener) {
        this.listener = listener;
    }

    public Call getCall() {
        return call;
    }

    public void setCall(Call call) {
        this.call = call;
    }
}
