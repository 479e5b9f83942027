package com.thin.downloadmanager;

/** Stand-in for ThinDownloadManager's RetryPolicy: timeouts and retries of one request. */
public interface RetryPolicy {
    /** Connect and read timeout, in milliseconds, for the next attempt. */
    int getCurrentTimeout();

    /** Counts one more attempt; throws when no attempt is left. */
    void retry() throws RetryError;

    class RetryError extends Exception {
        public RetryError() {
            super("Maximum retry exceeded");
        }
    }
}
