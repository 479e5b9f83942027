package com.thin.downloadmanager;

import android.os.Handler;
import android.os.Looper;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;

/**
 * Stand-in for the ThinDownloadManager library, which no registry here serves. It really
 * downloads: each request is fetched over HTTP on a thread of its own (a HIGH request gets a higher
 * thread priority) into a file beside the destination, renamed to the destination once the whole
 * body arrived. Progress, completion and failure reach the listener on the main thread; a failed
 * or cancelled request leaves no file, and a cancelled one reports nothing more.
 */
public class ThinDownloadManager implements DownloadManager {
    private final Handler mainHandler = new Handler(Looper.getMainLooper());

    @Override
    public void add(final DownloadRequest request) {
        Thread thread = new Thread(new Runnable() {
            @Override
            public void run() {
                download(request);
            }
        }, "ThinDownloadManager");
        thread.setDaemon(true);
        thread.setPriority(request.priority == DownloadRequest.Priority.HIGH ? Thread.MAX_PRIORITY : Thread.NORM_PRIORITY);
        thread.start();
    }

    private void download(final DownloadRequest request) {
        File destination = new File(request.destination.getPath());
        File part = new File(destination.getPath() + ".part");
        String error = null;
        for (int attempt = 0; attempt <= request.retryPolicy.retries; attempt++) {
            try {
                if (fetch(request, part)) {
                    post(request, new Runnable() {
                        @Override
                        public void run() {
                            if (part.renameTo(destination)) {
                                request.listener.onDownloadComplete(request);
                            } else {
                                request.listener.onDownloadFailed(request, 0, "Cannot write " + destination);
                            }
                        }
                    }, part);
                } else {
                    part.delete();
                }
                return;
            } catch (HttpError e) {
                error = e.getMessage();
                break;
            } catch (IOException e) {
                error = e.toString();
            }
        }
        part.delete();
        final String message = error;
        post(request, new Runnable() {
            @Override
            public void run() {
                request.listener.onDownloadFailed(request, 0, message);
            }
        }, null);
    }

    /**
     * One try: true once the whole body is in part, false when the request was cancelled.
     */
    private boolean fetch(final DownloadRequest request, File part) throws IOException {
        HttpURLConnection connection = (HttpURLConnection) new URL(request.uri.toString()).openConnection();
        connection.setConnectTimeout(request.retryPolicy.timeoutMs);
        connection.setReadTimeout(request.retryPolicy.timeoutMs);
        try {
            int status = connection.getResponseCode();
            if (status / 100 != 2) {
                throw new HttpError("HTTP " + status);
            }
            final long total = connection.getContentLengthLong();
            part.getParentFile().mkdirs();
            try (InputStream in = connection.getInputStream(); OutputStream out = new FileOutputStream(part)) {
                byte[] buffer = new byte[8192];
                long done = 0;
                int count;
                while ((count = in.read(buffer)) != -1) {
                    if (request.isCancelled()) {
                        return false;
                    }
                    out.write(buffer, 0, count);
                    done += count;
                    final long downloaded = done;
                    final int progress = total > 0 ? (int) (done * 100 / total) : 0;
                    post(request, new Runnable() {
                        @Override
                        public void run() {
                            request.listener.onProgress(request, total, downloaded, progress);
                        }
                    }, null);
                }
            }
            return !request.isCancelled();
        } finally {
            connection.disconnect();
        }
    }

    /**
     * Runs the report on the main thread unless the request was cancelled by then; part, if given,
     * is deleted in that case.
     */
    private void post(final DownloadRequest request, final Runnable report, final File part) {
        mainHandler.post(new Runnable() {
            @Override
            public void run() {
                if (!request.isCancelled()) {
                    report.run();
                } else if (part != null) {
                    part.delete();
                }
            }
        });
    }

    private static class HttpError extends IOException {
        HttpError(String message) {
            super(message);
        }
    }
}
