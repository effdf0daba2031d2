/*
 * Builds full server URLs from relative paths and reads string resources.
 */
package com.jalnetor.app.utils;

import android.content.Context;

import com.jalnetor.app.R;
import com.jalnetor.app.network.RequestManager;

/**
 * description : 地址与资源字符串
 */
public class FileUtils {

    /**
     * 服务器返回的路径拼成服务器地址（R.string.server_url）上的完整 URL；完整的 http(s) 地址原样返回
     */
    public static String changeUrl(String path) {
        if (path == null || path.startsWith("http://") || path.startsWith("https://")) {
            return path;
        }
        if (path.startsWith("/")) {
            path = path.substring(1);
        }
        // Only one leading slash is stripped, so "/img/a.jpg" becomes server_url + "img/a.jpg".
        // RequestManager.mContext must be set before this runs.
        return RequestManager.mContext.getString(R.string.server_url) + path;
    }

    public static String getString(Context context, int resId) {
        return context.getString(resId);
    }
}
