/*
 * Process-wide runner for DownloadTask objects. getInstance lazily creates one shared manager, and
 * startTask hands each task to a cached thread pool, so several downloads can run at once on
 * separate worker threads. The nested listener is what DownloadTask reports to.
 */
package com.jalnetor.app.utils.download;

import androidx.annotation.Nullable;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * description : 下载管理：任务在工作线程执行，回调在主线程
 */
public class DownloadManager {

    private static DownloadManager mInstance;
    private final ExecutorService mExecutor = Executors.newCachedThreadPool();

    /**
     * synchronized so that two threads calling this at the same time get the same instance.
     */
    public synchronized static DownloadManager getInstance() {
        if (null == mInstance) {
            mInstance = new DownloadManager();
        }
        return mInstance;
    }

    public void startTask(DownloadTask task) {
        mExecutor.execute(task);
    }

    /**
     * 下载状态回调，都在主线程。任务不会暂停，onPaused/onResumed 不会被调用。
     */
    public interface DownloadListener {
        /**
         * @param fileLength 文件总长度（未知时为-1）
         * @param pauseIndex 已下载的长度（断点续传的起点）
         */
        void onStarted(long fileLength, long pauseIndex);

        /**
         * 服务器没有返回200/206，errorCode 为http状态码
         */
        void onConnectedFail(int errorCode);

        /**
         * 进度每变化1%回调一次；总长度未知时不回调
         */
        void onDownloading(long count, long total);

        void onPaused();

        void onResumed();

        void onFinished();

        void onError(@Nullable Exception e, String filePath);
    }
}
