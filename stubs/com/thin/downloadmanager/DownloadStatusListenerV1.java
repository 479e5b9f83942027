package com.thin.downloadmanager;

/**
 * Stand-in for ThinDownloadManager's listener; every call arrives on the main thread, and none
 * after the request was cancelled.
 */
public interface DownloadStatusListenerV1 {
    void onDownloadComplete(DownloadRequest downloadRequest);

    void onDownloadFailed(DownloadRequest downloadRequest, int errorCode, String errorMessage);

    void onProgress(DownloadRequest downloadRequest, long totalBytes, long downloadedBytes, int progress);
}
