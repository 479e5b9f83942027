package com.thin.downloadmanager;

/**
 * Stand-in for ThinDownloadManager's DefaultRetryPolicy: a 5 s timeout, and one more try after a
 * network error.
 */
public class DefaultRetryPolicy {
    final int timeoutMs = 5000;
    final int retries = 1;
}
