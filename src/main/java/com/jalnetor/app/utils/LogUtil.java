/*
 * Debug logging that accepts any object; String.valueOf turns null into "null".
 */
package com.jalnetor.app.utils;

import android.util.Log;

/**
 * description : 日志
 */
public class LogUtil {

    public static void d(String tag, Object msg) {
        Log.d(tag, String.valueOf(msg));
    }
}
