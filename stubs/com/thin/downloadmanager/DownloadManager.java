package com.thin.downloadmanager;

/**
 * Stand-in for ThinDownloadManager's DownloadManager interface (see ThinDownloadManager).
 */
public interface DownloadManager {
    void add(DownloadRequest request);
}
