package com.jalnetor.app.utils;

import android.os.Environment;

/**
 * description : 常量
 */
public class Constants {

    /**
     * 客服图片地址，由版本更新接口的 kfurl 设置
     */
    public static String KF_URL = "";

    /**
     * 外部存储上的更新目录（UpAppPopWindow 用 mkdir 创建，只有一级）
     */
    public static final String EXTERNAL_FILE_PATH = Environment.getExternalStorageDirectory().getAbsolutePath() + "/jalnetor/";

    /**
     * 下载的更新安装包
     */
    public static final String EXTERNAL_FILE_UPDATE_APK_PATH = EXTERNAL_FILE_PATH + "update.apk";
}
