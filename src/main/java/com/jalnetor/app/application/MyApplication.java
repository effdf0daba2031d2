/*
 * Initializes the RequestManager singleton with the application in onCreate, which runs before any
 * activity. It also offers a shared dialog for a failed login check.
 */
package com.jalnetor.app.application;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Application;

import com.jalnetor.app.network.RequestManager;

/**
 * description : 应用入口
 */
public class MyApplication extends Application {

    /**
     * 服务器返回的 error 为此值时表示登录校验失败
     */
    public static final int EC_LOGIN_CHECK_ERROR = 401;

    @Override
    public void onCreate() {
        super.onCreate();
        // 任何请求之前必须先初始化
        RequestManager.getInstance().init(this);
    }

    /**
     * 提示登录校验失败，关闭对话框时关闭当前页面
     */
    public static void showLoginCheckError(final Activity activity) {
        // Finishing is tied to dismissal, so both the OK button and the back key close the page.
        new AlertDialog.Builder(activity)
                .setMessage("登录校验失败，无法使用")
                .setPositiveButton("确定", null)
                .setOnDismissListener(dialog -> activity.finish())
                .show();
    }
}
