// Stand-in for PRDownloader (not served by any registry): only the members the app calls.
package com.downloader.request;

import android.os.Handler;
import android.os.Looper;

import com.downloader.Error;
import com.downloader.OnCancelListener;
import com.downloader.OnDownloadListener;
import com.downloader.OnPauseListener;
import com.downloader.OnProgressListener;
import com.downloader.OnStartOrResumeListener;
import com.downloader.PRDownloader;
import com.downloader.Progress;
import com.downloader.Status;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.atomic.AtomicInteger;

/**
 * One download into dirPath/fileName, on a worker thread. Pausing stops the transfer and keeps the
 * bytes written; resuming asks the server for the rest with a Range header. Every listener is
 * called on the main thread.
 */
public class DownloadRequest {
    private static final AtomicInteger ids = new AtomicInteger();
    private static final ExecutorService executor = Executors.newCachedThreadPool();
    private final Handler main = new Handler(Looper.getMainLooper());
    private final String url;
    private final File file;
    /**
     * Ids count up per request here, so repeating a download gets a new id; PRDownloader derives
     * the id from the url, folder and file name.
     */
    private final int downloadId = ids.incrementAndGet();
    private volatile Status status = Status.QUEUED;
    private OnStartOrResumeListener onStartOrResumeListener;
    private OnPauseListener onPauseListener;
    private OnCancelListener onCancelListener;
    private OnProgressListener onProgressListener;
    private OnDownloadListener onDownloadListener;

    DownloadRequest(String url, String dirPath, String fileName) {
        this.url = url;
        this.file = new File(dirPath, fileName);
    }

    public DownloadRequest setOnStartOrResumeListener(OnStartOrResumeListener listener) {
        this.onStartOrResumeListener = listener;
        return this;
    }

    public DownloadRequest setOnPauseListener(OnPauseListener listener) {
        this.onPauseListener = listener;
        return this;
    }

    public DownloadRequest setOnCancelListener(OnCancelListener listener) {
        this.onCancelListener = listener;
        return this;
    }

    public DownloadRequest setOnProgressListener(OnProgressListener listener) {
        this.onProgressListener = listener;
        return this;
    }

    /** Starts the download and returns its id. */
    public int start(OnDownloadListener listener) {
        this.onDownloadListener = listener;
        PRDownloader.register(this);
        run(false);
        return downloadId;
    }

    public int getDownloadId() {
        return downloadId;
    }

    public Status getStatus() {
        return status;
    }

    public void pause() {
        if (status == Status.RUNNING) {
            status = Status.PAUSED;
            if (onPauseListener != null) {
                main.post(onPauseListener::onPause);
            }
        }
    }

    public void resume() {
        if (status == Status.PAUSED) {
            run(true);
        }
    }

    public void cancel() {
        status = Status.CANCELLED;
        if (onCancelListener != null) {
            main.post(onCancelListener::onCancel);
        }
    }

    private void run(boolean resuming) {
        status = Status.RUNNING;
        if (onStartOrResumeListener != null) {
            main.post(onStartOrResumeListener::onStartOrResume);
        }
        executor.execute(() -> transfer(resuming));
    }

    private void transfer(boolean resuming) {
        HttpURLConnection connection = null;
        try {
            file.getParentFile().mkdirs();
            long done = resuming && file.exists() ? file.length() : 0;
            connection = (HttpURLConnection) new URL(url).openConnection();
            if (done > 0) {
                connection.setRequestProperty("Range", "bytes=" + done + "-");
            }
            int code = connection.getResponseCode();
            if (code >= 400) {
                throw new java.io.IOException("HTTP " + code);
            }
            boolean append = done > 0 && code == HttpURLConnection.HTTP_PARTIAL;
            if (!append) {
                done = 0;
            }
            long length = connection.getContentLengthLong();
            long total = length < 0 ? -1 : done + length;
            // Bytes go straight into the final file here; PRDownloader writes to a temporary file
            // and renames it only once the download completes.
            try (InputStream in = connection.getInputStream(); OutputStream out = new FileOutputStream(file, append)) {
                byte[] buffer = new byte[8192];
                int read;
                while (status == Status.RUNNING && (read = in.read(buffer)) != -1) {
                    out.write(buffer, 0, read);
                    done += read;
                    Progress progress = new Progress(done, total);
                    if (onProgressListener != null) {
                        main.post(() -> onProgressListener.onProgress(progress));
                    }
                }
            }
            if (status == Status.CANCELLED) {
                file.delete();
            } else if (status == Status.RUNNING) {
                status = Status.COMPLETED;
                main.post(onDownloadListener::onDownloadComplete);
            }
        } catch (Exception e) {
            if (status == Status.RUNNING) {
                status = Status.FAILED;
                // The Error passed here carries no details, unlike PRDownloader's, which tells a
                // server error from a connection error.
                main.post(() -> onDownloadListener.onError(new Error()));
            }
        } finally {
            if (connection != null) {
                connection.disconnect();
            }
        }
    }
}
