/*
 * Entry point for runtime permissions. hasPermission checks each permission with ContextCompat.
 * requestPermission calls the listener at once if all are held; otherwise it parks the listener in
 * LISTENERS under a fresh key and starts PermissionActivity, which removes it and reports the
 * outcome.
 */
package com.jalnetor.app.utils;

import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;

import androidx.annotation.NonNull;
import androidx.core.content.ContextCompat;

import java.io.Serializable;
import java.util.HashMap;
import java.util.Map;

/**
 * description : 运行时权限：已有权限直接回调，否则由 PermissionActivity 向系统申请
 */
public class PermissionsUtil {

    /**
     * 等待结果的监听，key 随 Intent 传给 PermissionActivity
     */
    static final Map<String, PermissionListener> LISTENERS = new HashMap<>();

    public static boolean hasPermission(Context context, String... permissions) {
        for (String permission : permissions) {
            if (ContextCompat.checkSelfPermission(context, permission) != PackageManager.PERMISSION_GRANTED) {
                return false;
            }
        }
        // An empty array passes the loop and counts as granted.
        return true;
    }

    /**
     * @param showTip 被拒绝后是否弹出 tip 对话框（确定按钮进入应用设置页）
     */
    public static void requestPermission(Context context, PermissionListener listener, String[] permission, boolean showTip, TipInfo tip) {
        // In this case the listener runs synchronously on the caller's thread, before
        // requestPermission returns.
        if (hasPermission(context, permission)) {
            listener.permissionGranted(permission);
            return;
        }
        // The nanoTime string only has to differ between pending requests. The listener stays in
        // the map until PermissionActivity takes it out.
        String key = String.valueOf(System.nanoTime());
        LISTENERS.put(key, listener);
        Intent intent = new Intent(context, PermissionActivity.class);
        intent.putExtra(PermissionActivity.KEY_PERMISSION, permission);
        intent.putExtra(PermissionActivity.KEY_LISTENER, key);
        intent.putExtra(PermissionActivity.KEY_SHOW_TIP, showTip);
        intent.putExtra(PermissionActivity.KEY_TIP, tip);
        // NEW_TASK lets a non-Activity context, such as the application context, start the
        // activity.
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        context.startActivity(intent);
    }

    public interface PermissionListener {
        void permissionGranted(@NonNull String[] permission);

        void permissionDenied(@NonNull String[] permission);
    }

    /**
     * 拒绝后提示框的标题、内容、取消和确定（去设置）按钮文字
     */
    public static class TipInfo implements Serializable {
        /**
         * The fields are package-private so PermissionActivity can read them, and the class is
         * Serializable so it can travel as an Intent extra.
         */
        String title;
        String content;
        String cancel;
        String ensure;

        public TipInfo(String title, String content, String cancel, String ensure) {
            this.title = title;
            this.content = content;
            this.cancel = cancel;
            this.ensure = ensure;
        }
    }
}
