/*
 * Runnable that downloads one URL to filePath on whatever worker thread runs it. It resumes from
 * the existing file length with a Range header and writes the body either appended (206) or from
 * scratch (200). Each listener callback is posted to the main looper, so callers' UI code runs on
 * the main thread.
 */
package com.jalnetor.app.utils.download;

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
 * description : 下载任务：把url下载到filePath，已有的部分用Range续传
 */
public class DownloadTask implements Runnable {

    private final String id;
    private final String url;
    private final String filePath;
    private final DownloadManager.DownloadListener listener;
    private final Handler mHandler = new Handler(Looper.getMainLooper());

    public DownloadTask(String id, String url, String filePath, DownloadManager.DownloadListener listener) {
        this.id = id;
        this.url = url;
        this.filePath = filePath;
        this.listener = listener;
    }

    @Override
    public void run() {
        File file = new File(filePath);
        HttpURLConnection conn = null;
        try {
            long done = file.exists() ? file.length() : 0;
            conn = (HttpURLConnection) new URL(url).openConnection();
            conn.setConnectTimeout(10000);
            conn.setReadTimeout(10000);
            if (done > 0) {
                // A 4096-byte partial file sends "bytes=4096-".
                conn.setRequestProperty("Range", "bytes=" + done + "-");
            }
            final int code = conn.getResponseCode();
            if (code != HttpURLConnection.HTTP_OK && code != HttpURLConnection.HTTP_PARTIAL) {
                mHandler.post(() -> listener.onConnectedFail(code));
                return;
            }
            // 200 表示服务器从头发送，重新写文件
            final long start = code == HttpURLConnection.HTTP_OK ? 0 : done;
            int length = conn.getContentLength();
            // A 206 after 4096 bytes with Content-Length 10000 gives total 14096; an unknown
            // length keeps -1.
            final long total = length < 0 ? -1 : start + length;
            mHandler.post(() -> listener.onStarted(total, start));
            // Append mode is used only when resuming; a 200 truncates the file and rewrites it.
            try (InputStream in = conn.getInputStream(); OutputStream out = new FileOutputStream(file, start > 0)) {
                byte[] buffer = new byte[8192];
                long count = start;
                int len, last = -1;
                while ((len = in.read(buffer)) != -1) {
                    out.write(buffer, 0, len);
                    count += len;
                    // With total -1 the percent stays -1, equal to the starting last, so
                    // onDownloading never fires. Otherwise it fires once per whole-percent change,
                    // e.g. 7048 of 14096 gives 50.
                    int percent = total > 0 ? (int) (count * 100 / total) : -1;
                    if (percent != last) {
                        last = percent;
                        // count keeps changing, so the lambda gets this final copy.
                        final long c = count;
                        mHandler.post(() -> listener.onDownloading(c, total));
                    }
                }
            }
            // Posted after try-with-resources has closed both streams, so the file is complete on
            // disk.
            mHandler.post(listener::onFinished);
        } catch (final IOException e) {
            mHandler.post(() -> listener.onError(e, filePath));
        } finally {
            // Runs on every exit, including the early return for a bad status code.
            if (conn != null) {
                conn.disconnect();
            }
        }
    }
}
