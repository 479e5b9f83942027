package com.thin.downloadmanager;

/**
 * Stand-in for ThinDownloadManager's DownloadManager interface (see ThinDownloadManager for
 * why). The error codes are the ones handed to DownloadStatusListenerV1.onDownloadFailed.
 */
public interface DownloadManager {
    int ERROR_FILE_ERROR = 1001;
    int ERROR_UNHANDLED_HTTP_CODE = 1002;
    int ERROR_HTTP_DATA_ERROR = 1004;
    int ERROR_MALFORMED_URI = 1007;
    int ERROR_CONNECTION_TIMEOUT_AFTER_RETRIES = 1009;

    /** Queues the request and returns its download id. */
    int add(DownloadRequest request);
}
