/*
 * Shows an update dialog with the new version and its notes; on confirm it gets storage
 * permission, downloads the apk through DownloadManager while driving materialSeekBar, then
 * installs it once the file's package name and signatures match the running app. Control runs
 * requestStoragePermission → startUpdate → downloadApp → onFinished → installApp(), and flag is
 * shared between them so one download runs at a time and a failure lets the user retry. Status 1
 * shows a cancel button; status 2 hides it and finishes the activity when the dialog is dismissed
 * or permission is denied. The ServiceConnection and DownloadListener fields drive a binder-based
 * download that installs through the static installApp(Context, File).
 */
package com.jalnetor.app.widgets;

import android.Manifest;
import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.AlertDialog;
import android.content.ComponentName;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.ServiceConnection;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.graphics.drawable.GradientDrawable;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.IBinder;
import android.provider.Settings;
import android.text.method.ScrollingMovementMethod;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.core.content.ContextCompat;
import androidx.core.content.FileProvider;

import com.google.gson.Gson;
import com.jalnetor.app.R;
import com.jalnetor.app.bean.VersionUpdateBean;
import com.jalnetor.app.utils.AppDownloadService;
import com.jalnetor.app.utils.Constants;
import com.jalnetor.app.utils.FileUtils;
import com.jalnetor.app.utils.FontDisplayUtil;
import com.jalnetor.app.utils.PermissionsUtil;
import com.jalnetor.app.utils.download.DownloadListener;
import com.jalnetor.app.utils.download.DownloadManager;
import com.jalnetor.app.utils.download.DownloadTask;

import java.io.File;
import java.util.Arrays;
import java.util.HashSet;

/**
 * 版本更新弹窗：显示更新内容，下载apk并显示进度，下载完成后安装。
 * 非强制更新(status == 1)可点击取消关闭；强制更新(status == 2)弹窗关闭时结束activity。
 */

public class UpAppPopWindow extends AlertDialog {
    /**
     * Window size, in whatever units Window.setLayout accepts, applied in show().
     */
    protected int width;
    protected int height;
    protected Gson gson;
    public TextView version_title;
    public TextView dialog_updateapp_sec;
    public TextView dialog_updateapp_no;
    public TextView dialog_updateapp_yes;
    public ProgressBarView materialSeekBar;
    public View dialog_update_app_layout;
    public View dialog_updateapp_layout;
    View binding;
    Activity activity;
    VersionUpdateBean dataBean;
    /**
     * Set when a download is started and cleared only when it fails, so repeated taps on the
     * confirm button during a download start no second task.
     */
    boolean flag = false;

    public UpAppPopWindow(Activity context, int width, int height, VersionUpdateBean dataBean) {
        super(context, R.style.DialogScaleStyle); // R 自定义style
        this.width = width;
        this.height = height;
        activity = context;
        this.dataBean = dataBean;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Inflated without a parent because the view becomes the dialog's content; initView must
        // run after this, since it looks up every child through binding.
        binding = LayoutInflater.from(activity).inflate(R.layout.dialog_update_app, null, false);
        setContentView(binding);
        initView();
        dialog_updateapp_yes.requestFocus();
        // Only outside touches are blocked; a back-press still dismisses, which for status 2
        // reaches the dismiss listener below and finishes the activity.
        setCanceledOnTouchOutside(false);
        setOnDismissListener(new OnDismissListener() {
            @Override
            public void onDismiss(DialogInterface dialog) {
                // Forced update: closing the dialog by any route leaves no way into the app, so
                // the host activity is finished.
                if (dataBean.getStatus() == 2) {
                    activity.finish();
                }
            }
        });
        setOnShowListener(new OnShowListener() {
            @Override
            public void onShow(DialogInterface dialog) {
                // Focus is requested again once the dialog is shown, so the confirm button holds
                // focus for key or remote navigation when it appears.
                dialog_updateapp_yes.requestFocus();
            }
        });
    }

    @Override
    public void show() {
        // Sizing follows super.show() so it acts on the window the dialog has just displayed.
        super.show();
        // 设置宽度
        getWindow().setLayout(width, height);
    }

    public void initView() {
        version_title = binding.findViewById(R.id.version_title);
        dialog_updateapp_sec = binding.findViewById(R.id.dialog_updateapp_sec);
        dialog_updateapp_no = binding.findViewById(R.id.dialog_updateapp_no);
        dialog_updateapp_yes = binding.findViewById(R.id.dialog_updateapp_yes);
        dialog_update_app_layout = binding.findViewById(R.id.dialog_update_app_layout);
        dialog_updateapp_layout = binding.findViewById(R.id.dialog_updateapp_layout);
        materialSeekBar = binding.findViewById(R.id.materialSeekBar);
        // 属性设置
        int r = FontDisplayUtil.dip2px(activity, 8);
        version_title.setText("检查到新版本" + dataBean.getVersion());
        dialog_updateapp_sec.setText(dataBean.getContent());
        // Rounds only the bottom two corners by r, as the radii array becomes {0,0,0,0,r,r,r,r}.
        dialog_update_app_layout.setBackground(setMyshape(activity, 0, 0, r, r, R.color.colorWhite));
        // 文本能滑动
        dialog_updateapp_sec.setMovementMethod(ScrollingMovementMethod.getInstance());
        // Status 1 is optional, so the cancel button gets focus colours and closes the dialog; any
        // other status hides it, leaving updating as the only way on.
        if (dataBean.getStatus() == 1) {
            dialog_updateapp_no.setOnFocusChangeListener(new View.OnFocusChangeListener() {
                @Override
                public void onFocusChange(View v, boolean hasFocus) {
                    if (hasFocus) {
                        dialog_updateapp_no.setTextColor(activity.getResources().getColor(R.color.colorWhite));
                    } else {
                        dialog_updateapp_no.setTextColor(activity.getResources().getColor(R.color.colorBFBFBF));
                    }
                }
            });
            dialog_updateapp_no.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    dismiss();
                }
            });
        } else {
            dialog_updateapp_no.setVisibility(View.GONE);
        }
        // Text turns white when focused and grey otherwise, showing which button a D-pad or remote
        // points at.
        dialog_updateapp_yes.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                if (hasFocus) {
                    dialog_updateapp_yes.setTextColor(activity.getResources().getColor(R.color.colorWhite));
                } else {
                    dialog_updateapp_yes.setTextColor(activity.getResources().getColor(R.color.colorBFBFBF));
                }
            }
        });
        dialog_updateapp_yes.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The download starts only through requestStoragePermission, so storage access is
                // checked on every tap.
                requestStoragePermission();
            }
        });
        dialog_updateapp_yes.requestFocus();
    }


    /**
     * Shows the progress bar in place of the button row every time it runs, but only a call made
     * while no download is active reaches downloadApp.
     */
    private void startUpdate() {
        if (!flag) {
            flag = true;
            downloadApp(dataBean.getUrl());
        }
        materialSeekBar.setVisibility(View.VISIBLE);
        dialog_updateapp_layout.setVisibility(View.GONE);
    }

    /**
     * 服务连接后获得binder.
     */
    private ServiceConnection connection = new ServiceConnection() {

        // Keeps the binder and asks the service to download dataBean's url, reporting progress and
        // results to listener.
        @Override
        public void onServiceConnected(ComponentName name, IBinder service) {
            // 获得管理服务的binder
            downloadBinder = (AppDownloadService.DownloadBinder) service;
            // 根据url更新app。加载进度以回调方式实现。
            downloadBinder.startDownload(dataBean.getUrl(), listener);
        }

        @Override
        public void onServiceDisconnected(ComponentName name) {
        }
    };
    /**
     * 服务提供的binder.
     */
    private AppDownloadService.DownloadBinder downloadBinder;
    /**
     * 下载状态回调。
     */
    private DownloadListener listener = new DownloadListener() {


        // progress goes straight onto the bar, so it is expected in the 0-100 range.
        @Override
        @SuppressLint("StringFormatInvalid")
        public void onProgress(long totalLength, int progress) {
            // 下载进度更新
            materialSeekBar.setProgress(progress);
        }

        // installIntent is null when the file is missing or its package or signatures differ, and
        // then nothing is launched.
        @Override
        public void onSuccess(File file) {
            // 下载成功，开始安装
            materialSeekBar.setProgress(100);
            Intent installIntent = installApp(activity, file);
            if (installIntent != null) {
                activity.startActivity(installIntent);
            }
        }

        @Override
        public void onCanceled() {
        }

        @Override
        public void onFailed() {
        }

        @Override
        public void onPaused() {
        }
    };

    /**
     * 生成安装apk的Intent，7.0及以上使用FileProvider。
     *
     * @param context
     * @param file
     * @return 文件为空、不存在或与当前应用包名/签名不一致时返回null
     */
    public static Intent installApp(Context context, File file) {

        // Each check returns null instead of an intent: first a null file, then a missing file,
        // then a package or signature mismatch.
        if (null == file)
            return null;

        if (!file.exists())
            return null;

        if (!hasSameSignature(context, file))
            return null;
        Intent intent = new Intent();
        intent.setAction(Intent.ACTION_VIEW);
        Uri data;
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            //provider authorities
            intent.setFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
            data = FileProvider.getUriForFile(context, "com.jalnetor.app.fileprovider", file);
        } else {
            data = Uri.fromFile(file);
            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        intent.setDataAndType(data, "application/vnd.android.package-archive");
        return intent;
    }

    /**
     * 校验apk的包名和签名与当前应用一致。
     */
    @SuppressWarnings("deprecation")
    private static boolean hasSameSignature(Context context, File file) {
        try {
            PackageManager pm = context.getPackageManager();
            // GET_SIGNATURES on an archive yields its signing certificates; a null result means
            // the file could not be parsed as a package.
            PackageInfo archive = pm.getPackageArchiveInfo(file.getAbsolutePath(), PackageManager.GET_SIGNATURES);
            // An archive whose package name is not this app's is rejected before any signatures
            // are compared.
            if (archive == null || archive.signatures == null || archive.signatures.length == 0
                    || !context.getPackageName().equals(archive.packageName)) {
                return false;
            }
            PackageInfo installed = pm.getPackageInfo(context.getPackageName(), PackageManager.GET_SIGNATURES);
            if (installed.signatures == null) {
                return false;
            }
            // Sets compare the certificates without regard to order or repeats: archive [A]
            // against installed [A] matches, while [A,B] against [A] does not.
            return new HashSet<>(Arrays.asList(archive.signatures)).equals(new HashSet<>(Arrays.asList(installed.signatures)));
        } catch (PackageManager.NameNotFoundException e) {
            return false;
        }
    }

    private void requestStoragePermission() {
        // Both storage permissions must already be held to skip the request; otherwise a tip
        // dialog with the app name formatted into its message precedes the request, and the
        // download starts only on grant.
        if (!PermissionsUtil.hasPermission(activity, Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE)) {
            PermissionsUtil.requestPermission(getContext(), new PermissionsUtil.PermissionListener() {
                @Override
                public void permissionGranted(@NonNull String[] permissions) {
                    startUpdate();
                }

                @Override
                public void permissionDenied(@NonNull String[] permissions) {
                    // On denial an optional update leaves the dialog open so the user can tap
                    // again, while a forced update finishes the activity.
                    if (dataBean.getStatus() == 2) {
                        activity.finish();
                    }
                }
            }, new String[]{Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE}, true,
                    new PermissionsUtil.TipInfo(FileUtils.getString(activity, R.string.app_opnen_permission),
                            String.format(FileUtils.getString(activity, R.string.app_opnen_permission_need), FileUtils.getString(activity, R.string.app_name)),
                            FileUtils.getString(activity, R.string.cancel),
                            FileUtils.getString(activity, R.string.splashactivity_set)));
        } else {
            startUpdate();
        }
    }

    private void downloadApp(String url) {
        // mkdir creates only the last directory level, so the parent of EXTERNAL_FILE_PATH must
        // already exist.
        File file = new File(Constants.EXTERNAL_FILE_PATH);
        if (!file.exists()) {
            file.mkdir();
        }
        File apkFile = new File(Constants.EXTERNAL_FILE_UPDATE_APK_PATH);
        // Any earlier apk is deleted so the new task writes a fresh file at the same path.
        if (apkFile.exists()) {
            apkFile.delete();
        }
        // The current time in milliseconds is the task id, giving each attempt a new id.
        DownloadManager.getInstance().startTask(new DownloadTask(String.valueOf(System.currentTimeMillis()), url, Constants.EXTERNAL_FILE_UPDATE_APK_PATH, new DownloadManager.DownloadListener() {
            @Override
            public void onStarted(final long fileLength, final long pauseIndex) {
            }

            @Override
            public void onConnectedFail(final int errorCode) {
                // 下载失败：恢复按钮，可再次更新
                flag = false;
                materialSeekBar.setVisibility(View.GONE);
                dialog_updateapp_layout.setVisibility(View.VISIBLE);
                Toast.makeText(activity, "下载失败，请重试", Toast.LENGTH_SHORT).show();
            }

            @Override
            public void onDownloading(final long count, final long total) {
                // count is multiplied before dividing so the long arithmetic keeps precision: 512
                // of 2048 bytes gives 51200 / 2048 = 25.
                int progress = (int) (count * 100 / total);
                materialSeekBar.setProgress(progress);
            }

            @Override
            public void onPaused() {
            }

            @Override
            public void onResumed() {
            }

            @Override
            public void onFinished() {
                // The bar is pinned at 100 because the integer division in onDownloading can stop
                // short of it, e.g. 2047 of 2048 gives 99.
                materialSeekBar.setProgress(100);
                installApp();
            }

            @Override
            public void onError(@Nullable Exception e, final String filePath) {
                // Errors take the same path as connection failures, with -1 as the code, so the UI
                // resets the same way.
                onConnectedFail(-1);
            }
        }));
    }

    /**
     * Each corner takes an x and a y radius, so TL 0, TR 0, BR 8, BL 8 rounds only the bottom
     * corners by 8 px; bgColor is a colour resource id resolved through ContextCompat.
     */
    public static GradientDrawable setMyshape(Activity activity, int TL, int TR, int BR, int BL, int bgColor) {
        GradientDrawable myGrad = new GradientDrawable();
        myGrad.setCornerRadii(new float[]{TL, TL, TR, TR, BR, BR, BL, BL});//外框的角的弧度  8个数字分别设置四个角的弧度--左上, 右上, 右下, 左下
        myGrad.setColor(ContextCompat.getColor(activity, bgColor));//内容填充色
        return myGrad;
    }

    private void installApp() {
        // From O the app needs the per-app install-unknown-apps grant, which
        // canRequestPackageInstalls reports.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            boolean haveInstallPermission = activity.getPackageManager().canRequestPackageInstalls();
            if (!haveInstallPermission) {
                // Without the install-unknown-apps grant the installer cannot run, so the user is
                // sent to settings and this call returns; the activity's onActivityResult for
                // request 1 installs once the grant is given.
                showBackPressNotice(activity, "", "更新应用需要允许安装未知应用的权限", "去授予权限", "", (dialog, which) -> {
                    dialog.dismiss();
                    Intent intent = new Intent();
                    //获取当前apk包URI，并设置到intent中（这一步设置，可让“未知应用来源”显示为该APP相关信息）
                    intent.setData(Uri.parse("package:" + getContext().getPackageName()));
                    //设置指定Action，使可以进入到“安装未知应用”权限设置界面
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                        // 进入安装权限设置界面
                        intent.setAction(Settings.ACTION_MANAGE_UNKNOWN_APP_SOURCES);
                    } else {
                        // 进入安全设置界面
                        intent.setAction(Settings.ACTION_SECURITY_SETTINGS);
                    }
                    activity.startActivityForResult(intent, 1);
                });
                return;
            }
        }
        // The package and signature check runs here too, since this path builds its own intent
        // instead of calling the static installApp.
        File file = new File(Constants.EXTERNAL_FILE_UPDATE_APK_PATH);
        if (!file.exists() || !hasSameSignature(activity, file)) {
            return;
        }
        // NEW_TASK is kept on both branches because the intent is started from the application
        // context, not the activity.
        Intent intent = new Intent(Intent.ACTION_VIEW);
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        Uri uri;
        // setFlags resets the flags to NEW_TASK alone before the read and write grants are added
        // for the installer to open the content uri.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            uri = FileProvider.getUriForFile(activity, "com.jalnetor.app.fileprovider", file);
            //添加读写权限
            intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
            intent.addFlags(Intent.FLAG_GRANT_WRITE_URI_PERMISSION);
        } else {
            // 文件的路径，不可以是content://
            uri = Uri.fromFile(file);
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        // 安装程序的类型
        intent.setDataAndType(uri, "application/vnd.android.package-archive");
        // 开始安装
        activity.getApplicationContext().startActivity(intent);
    }

    public static void showBackPressNotice(Activity activity, String title, String message, String positiveMsg, String negativeMsg, DialogInterface.OnClickListener onClickListener) {
        // Empty button labels fall back to default confirm and cancel texts; a null label throws
        // NullPointerException from equals.
        positiveMsg = positiveMsg.equals("") ? "确定" : positiveMsg;
        negativeMsg = negativeMsg.equals("") ? "取消" : negativeMsg;

        AlertDialog.Builder builder = new AlertDialog.Builder(activity)
                .setNegativeButton(negativeMsg, (dialog, which) -> {
                    dialog.dismiss();
                })
                .setPositiveButton(positiveMsg, onClickListener);
        // An empty title or message is left out rather than shown blank.
        if (!title.equals("")) {
            builder.setTitle(title);
        }
        if (!message.equals("")) {
            builder.setMessage(message);
        }
        // Buttons exist only once the dialog is shown, so they are looked up after builder.show().
        AlertDialog dialog = builder.show();

        Button negativeButton = dialog.getButton(DialogInterface.BUTTON_NEGATIVE);
        // Focusable in touch mode lets the button keep focus and show the highlight colours set
        // below.
        negativeButton.setFocusable(true);
        negativeButton.setFocusableInTouchMode(true);
        Button positiveButton = dialog.getButton(DialogInterface.BUTTON_POSITIVE);
        positiveButton.setOnFocusChangeListener((view, hasFocus) -> {
            if (hasFocus) {
                view.setBackgroundColor(activity.getResources().getColor(R.color.colorFF2F4B));
                dialog.getButton(AlertDialog.BUTTON_POSITIVE).setTextColor(activity.getResources().getColor(R.color.colorWhite));
            } else {
                view.setBackground(null);
                dialog.getButton(AlertDialog.BUTTON_POSITIVE).setTextColor(activity.getResources().getColor(R.color.color8F9094));
            }
        });
        negativeButton.setOnFocusChangeListener((view, hasFocus) -> {
            if (hasFocus) {
                view.setBackgroundColor(activity.getResources().getColor(R.color.colorFF2F4B));
                dialog.getButton(AlertDialog.BUTTON_NEGATIVE).setTextColor(activity.getResources().getColor(R.color.colorWhite));
            } else {
                view.setBackground(null);
                dialog.getButton(AlertDialog.BUTTON_NEGATIVE).setTextColor(activity.getResources().getColor(R.color.color8F9094));
            }
        });

        // Initial focus goes to the negative button, so the default key action dismisses the
        // notice.
        if (negativeButton != null) {
            negativeButton.requestFocus();
            negativeButton.setSelected(true);
        }
    }

}
