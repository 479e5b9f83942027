package com.thin.downloadmanager;

import android.net.Uri;
import android.os.Handler;
import android.os.Looper;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.MalformedURLException;
import java.net.URL;
import java.net.URLConnection;
import java.util.concurrent.PriorityBlockingQueue;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.atomic.AtomicInteger;
import java.util.concurrent.atomic.AtomicLong;

/**
 * Stand-in for the ThinDownloadManager library (com.mani:ThinDownloadManager), which no
 * registry here serves. It really downloads: each added request is fetched with
 * HttpURLConnection on a background thread (higher priority first) into a temporary file beside
 * the destination, which is renamed to the destination only when the whole body arrived.
 * Progress, completion and failure reach the request's listener on the main thread. An HTTP
 * status outside 2xx, a bad URL or a file error fails at once; a network error is retried as the
 * request's RetryPolicy allows, then fails. A failed or cancelled request leaves no file at the
 * destination, and a cancelled one reports nothing more.
 */
public class ThinDownloadManager implements DownloadManager {
    private static final int THREADS = 3;
    private static final int BUFFER_SIZE = 8192;
    private static final long UNKNOWN_SIZE_PROGRESS_INTERVAL_MS = 100;

    private static final AtomicInteger NEXT_ID = new AtomicInteger(1);
    private static final AtomicLong NEXT_SEQUENCE = new AtomicLong();
    private static final ThreadPoolExecutor EXECUTOR = createExecutor();

    private final Handler mainHandler = new Handler(Looper.getMainLooper());

    private static ThreadPoolExecutor createExecutor() {
        AtomicInteger threadNumber = new AtomicInteger(1);
        ThreadPoolExecutor executor = new ThreadPoolExecutor(THREADS, THREADS, 30, TimeUnit.SECONDS,
                new PriorityBlockingQueue<Runnable>(), runnable -> {
                    Thread thread = new Thread(runnable, "ThinDownloadManager-" + threadNumber.getAndIncrement());
                    thread.setDaemon(true);
                    return thread;
                });
        executor.allowCoreThreadTimeOut(true);
        return executor;
    }

    @Override
    public int add(DownloadRequest request) {
        if (request == null) {
            throw new IllegalArgumentException("DownloadRequest cannot be null");
        }
        int id = NEXT_ID.getAndIncrement();
        request.setDownloadId(id);
        EXECUTOR.execute(new Job(request));
        return id;
    }

    /** A queued download; the queue hands out higher priorities first, then the older job. */
    private final class Job implements Runnable, Comparable<Job> {
        final DownloadRequest request;
        final long sequence = NEXT_SEQUENCE.getAndIncrement();

        Job(DownloadRequest request) {
            this.request = request;
        }

        @Override
        public int compareTo(Job other) {
            int byPriority = other.request.getPriority().ordinal() - request.getPriority().ordinal();
            return byPriority != 0 ? byPriority : Long.compare(sequence, other.sequence);
        }

        @Override
        public void run() {
            download(request);
        }
    }

    /** Why a download stopped without a file: the code and message for onDownloadFailed. */
    private static final class Failure extends Exception {
        final int code;

        Failure(int code, String message) {
            super(message);
            this.code = code;
        }
    }

    private void download(DownloadRequest request) {
        if (request.isCancelled()) {
            return;
        }
        try {
            File destination = destinationFile(request.getDestinationURI());
            URL url = sourceUrl(request.getUri());
            RetryPolicy retryPolicy = request.getRetryPolicy() != null ? request.getRetryPolicy() : new DefaultRetryPolicy();
            while (true) {
                try {
                    File part = fetch(request, url, destination, retryPolicy.getCurrentTimeout());
                    if (part != null) {
                        postComplete(request, part, destination);
                    }
                    return;
                } catch (IOException e) {
                    try {
                        retryPolicy.retry();
                    } catch (RetryPolicy.RetryError retryError) {
                        throw new Failure(ERROR_CONNECTION_TIMEOUT_AFTER_RETRIES,
                                "Download failed after retries: " + e);
                    }
                }
            }
        } catch (Failure failure) {
            postFailed(request, failure.code, failure.getMessage());
        }
    }

    private static File destinationFile(Uri destination) throws Failure {
        String path = destination == null ? null : destination.getPath();
        if (path == null || path.isEmpty()) {
            throw new Failure(ERROR_FILE_ERROR, "No destination path: " + destination);
        }
        return new File(path);
    }

    private static URL sourceUrl(Uri uri) throws Failure {
        String scheme = uri.getScheme();
        if (!"http".equalsIgnoreCase(scheme) && !"https".equalsIgnoreCase(scheme)) {
            throw new Failure(ERROR_MALFORMED_URI, "Not an http(s) URL: " + uri);
        }
        try {
            return new URL(uri.toString());
        } catch (MalformedURLException e) {
            throw new Failure(ERROR_MALFORMED_URI, "Malformed URL: " + uri);
        }
    }

    /**
     * One attempt: returns the complete temporary file, or null when the request was cancelled
     * (the temporary file is then gone). A network error is thrown as IOException, for a retry.
     */
    private File fetch(DownloadRequest request, URL url, File destination, int timeoutMs) throws IOException, Failure {
        URLConnection urlConnection = url.openConnection();
        if (!(urlConnection instanceof HttpURLConnection)) {
            throw new Failure(ERROR_MALFORMED_URI, "Not an http(s) URL: " + url);
        }
        HttpURLConnection connection = (HttpURLConnection) urlConnection;
        try {
            connection.setConnectTimeout(timeoutMs);
            connection.setReadTimeout(timeoutMs);
            connection.setInstanceFollowRedirects(true);
            int status = connection.getResponseCode();
            if (status < 200 || status >= 300) {
                throw new Failure(ERROR_UNHANDLED_HTTP_CODE,
                        "Unhandled HTTP response: " + status + " " + connection.getResponseMessage());
            }
            long totalBytes = connection.getContentLengthLong();
            File part = createPartFile(destination);
            boolean keep = false;
            try (InputStream in = connection.getInputStream(); OutputStream out = openPartFile(part)) {
                byte[] buffer = new byte[BUFFER_SIZE];
                long downloaded = 0;
                int lastProgress = -1;
                long lastReport = 0;
                int count;
                while ((count = in.read(buffer)) != -1) {
                    if (request.isCancelled()) {
                        return null;
                    }
                    try {
                        out.write(buffer, 0, count);
                    } catch (IOException e) {
                        throw new Failure(ERROR_FILE_ERROR, "Cannot write " + part + ": " + e.getMessage());
                    }
                    downloaded += count;
                    long now = System.currentTimeMillis();
                    int progress = totalBytes > 0 ? (int) (downloaded * 100 / totalBytes) : 0;
                    if (progress != lastProgress
                            || (totalBytes <= 0 && now - lastReport >= UNKNOWN_SIZE_PROGRESS_INTERVAL_MS)) {
                        lastProgress = progress;
                        lastReport = now;
                        postProgress(request, totalBytes, downloaded, progress);
                    }
                }
                if (totalBytes >= 0 && downloaded != totalBytes) {
                    throw new IOException("Body ended after " + downloaded + " of " + totalBytes + " bytes");
                }
                if (request.isCancelled()) {
                    return null;
                }
                keep = true;
            } finally {
                if (!keep) {
                    part.delete();
                }
            }
            return part;
        } finally {
            connection.disconnect();
        }
    }

    private static File createPartFile(File destination) throws Failure {
        File parent = destination.getAbsoluteFile().getParentFile();
        if (parent != null && !parent.isDirectory() && !parent.mkdirs() && !parent.isDirectory()) {
            throw new Failure(ERROR_FILE_ERROR, "Cannot create folder " + parent);
        }
        try {
            return File.createTempFile(destination.getName() + ".", ".part", parent);
        } catch (IOException e) {
            throw new Failure(ERROR_FILE_ERROR, "Cannot create a file beside " + destination + ": " + e.getMessage());
        }
    }

    private static OutputStream openPartFile(File part) throws Failure {
        try {
            return new FileOutputStream(part);
        } catch (IOException e) {
            throw new Failure(ERROR_FILE_ERROR, "Cannot write " + part + ": " + e.getMessage());
        }
    }

    private void postProgress(final DownloadRequest request, final long totalBytes, final long downloaded, final int progress) {
        mainHandler.post(() -> {
            DownloadStatusListenerV1 listener = request.getStatusListener();
            if (!request.isCancelled() && listener != null) {
                listener.onProgress(request, totalBytes, downloaded, progress);
            }
        });
    }

    /** Renames on the main thread, so a cancel that gets there first leaves no file behind. */
    private void postComplete(final DownloadRequest request, final File part, final File destination) {
        mainHandler.post(() -> {
            if (request.isCancelled()) {
                part.delete();
                return;
            }
            DownloadStatusListenerV1 listener = request.getStatusListener();
            if (!part.renameTo(destination)) {
                part.delete();
                if (listener != null) {
                    listener.onDownloadFailed(request, ERROR_FILE_ERROR, "Cannot move the download to " + destination);
                }
                return;
            }
            if (listener != null) {
                listener.onDownloadComplete(request);
            }
        });
    }

    private void postFailed(final DownloadRequest request, final int code, final String message) {
        mainHandler.post(() -> {
            DownloadStatusListenerV1 listener = request.getStatusListener();
            if (!request.isCancelled() && listener != null) {
                listener.onDownloadFailed(request, code, message);
            }
        });
    }
}
