package com.jalnetor.app.utils.download;

import java.io.File;

/**
 * description : AppDownloadService 的下载回调（主线程）
 */
public interface DownloadListener {

    /**
     * @param totalLength 文件总长度
     * @param progress    百分比 0-100
     */
    void onProgress(long totalLength, int progress);

    /**
     * AppDownloadService passes the file at Constants.EXTERNAL_FILE_UPDATE_APK_PATH.
     */
    void onSuccess(File file);

    void onFailed();

    void onPaused();

    void onCanceled();
}
