/*
 * Bound service whose DownloadBinder starts an installer download through the shared
 * DownloadManager. It adapts the DownloadManager.DownloadListener callbacks to the simpler
 * DownloadListener the caller passes. Callbacks arrive on the main thread because DownloadTask
 * posts them to a main-looper Handler.
 */
package com.jalnetor.app.utils;

import android.app.Service;
import android.content.Intent;
import android.os.Binder;
import android.os.IBinder;

import androidx.annotation.Nullable;

import com.jalnetor.app.utils.download.DownloadListener;
import com.jalnetor.app.utils.download.DownloadManager;
import com.jalnetor.app.utils.download.DownloadTask;

import java.io.File;

/**
 * description : 下载更新安装包的服务，绑定后通过 DownloadBinder 开始下载
 */
public class AppDownloadService extends Service {

    private final DownloadBinder mBinder = new DownloadBinder();

    @Nullable
    @Override
    public IBinder onBind(Intent intent) {
        return mBinder;
    }

    public class DownloadBinder extends Binder {

        /**
         * 下载到 Constants.EXTERNAL_FILE_UPDATE_APK_PATH（旧文件先删除），结果回调给listener
         */
        public void startDownload(String url, final DownloadListener listener) {
            new File(Constants.EXTERNAL_FILE_PATH).mkdirs();
            final File apkFile = new File(Constants.EXTERNAL_FILE_UPDATE_APK_PATH);
            // DownloadTask resumes from any existing file's length with a Range request. Removing
            // the old file first keeps a stale package from being appended to.
            apkFile.delete();
            DownloadManager.getInstance().startTask(new DownloadTask(String.valueOf(System.currentTimeMillis()), url, apkFile.getPath(), new DownloadManager.DownloadListener() {
                @Override
                public void onStarted(long fileLength, long pauseIndex) {
                }

                @Override
                public void onConnectedFail(int errorCode) {
                    listener.onFailed();
                }

                @Override
                public void onDownloading(long count, long total) {
                    // Percent from bytes so far, e.g. 5,000,000 of 20,000,000 gives 25.
                    // DownloadTask only calls this when the total is positive, so total is never
                    // zero here.
                    listener.onProgress(total, (int) (count * 100 / total));
                }

                @Override
                public void onPaused() {
                    listener.onPaused();
                }

                @Override
                public void onResumed() {
                }

                @Override
                public void onFinished() {
                    listener.onSuccess(apkFile);
                }

                @Override
                public void onError(@Nullable Exception e, String filePath) {
                    listener.onFailed();
                }
            }));
        }
    }
}
