/*
 * Activity started by PermissionsUtil.requestPermission. It asks the system for the permissions in
 * its Intent and reports to the listener registered under the Intent's key. If they are still
 * denied and a tip was requested, a non-cancelable dialog offers the app settings page, and the
 * result is checked again on return. Results end in answer(), which picks granted or denied and
 * finishes.
 */
package com.jalnetor.app.utils;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.provider.Settings;

import androidx.annotation.NonNull;
import androidx.core.app.ActivityCompat;

/**
 * description : 透明页面，向系统申请权限并把结果交给 PermissionsUtil.PermissionListener
 */
public class PermissionActivity extends Activity {

    static final String KEY_PERMISSION = "permission";
    static final String KEY_LISTENER = "listener";
    static final String KEY_SHOW_TIP = "show_tip";
    static final String KEY_TIP = "tip";
    private static final int REQUEST_CODE = 64;

    private String[] permission;
    private PermissionsUtil.PermissionListener listener;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        permission = getIntent().getStringArrayExtra(KEY_PERMISSION);
        // remove hands each listener out once. A missing key, e.g. after the activity is
        // recreated, leaves listener null, and the activity just finishes.
        listener = PermissionsUtil.LISTENERS.remove(getIntent().getStringExtra(KEY_LISTENER));
        if (listener == null || permission == null) {
            finish();
            return;
        }
        ActivityCompat.requestPermissions(this, permission, REQUEST_CODE);
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        PermissionsUtil.TipInfo tip = (PermissionsUtil.TipInfo) getIntent().getSerializableExtra(KEY_TIP);
        // Skips the dialog when everything is granted, when the caller turned tips off, or when no
        // TipInfo was sent.
        if (PermissionsUtil.hasPermission(this, permission) || !getIntent().getBooleanExtra(KEY_SHOW_TIP, false) || tip == null) {
            answer();
            return;
        }
        // 被拒绝：提示用户去设置页开启
        new AlertDialog.Builder(this)
                .setTitle(tip.title)
                .setMessage(tip.content)
                .setCancelable(false)
                .setNegativeButton(tip.cancel, (dialog, which) -> answer())
                .setPositiveButton(tip.ensure, (dialog, which) -> {
                    Intent intent = new Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS);
                    intent.setData(Uri.parse("package:" + getPackageName()));
                    // Returning from settings lands in onActivityResult, which checks again
                    // whatever the user changed there.
                    startActivityForResult(intent, REQUEST_CODE);
                })
                .show();
    }

    /**
     * 从设置页返回后再检查一次
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        answer();
    }

    private void answer() {
        // hasPermission needs every permission granted, so a single denial reports the whole array
        // as denied.
        if (PermissionsUtil.hasPermission(this, permission)) {
            listener.permissionGranted(permission);
        } else {
            listener.permissionDenied(permission);
        }
        finish();
    }
}
