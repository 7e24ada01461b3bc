/*
 * Callback contract for a download that reports its progress, the path of the finished file, or
 * the exception that ended it.
 */
package com.obdero.ebk.utils;

public interface DownloadListenner {
    void onFinished (String path);

    void onProgress(int progress);

    void onFailure(Exception e);
}
