package com.jalnetor.app.base;

import android.app.AlertDialog;
import android.graphics.drawable.BitmapDrawable;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import androidx.fragment.app.FragmentActivity;

import com.jalnetor.app.R;

/**
 * description : 所有页面的父类
 */
public class BaseActivity extends FragmentActivity {

    /**
     * 警告对话框：确定执行 onConfirm 后关闭，取消执行 onCancel（可为 null）后关闭
     */
    public void showAlertWarning(String message, final View.OnClickListener onConfirm, final View.OnClickListener onCancel) {
        View alertView = LayoutInflater.from(this).inflate(R.layout.alert_warning, null);
        ((TextView) alertView.findViewById(R.id.alert_message)).setText(message);
        final AlertDialog alertDialog = new AlertDialog.Builder(this).create();
        alertDialog.setView(alertView);
        alertView.findViewById(R.id.alert_confirm).setOnClickListener(v -> {
            onConfirm.onClick(v);
            alertDialog.dismiss();
        });
        alertView.findViewById(R.id.alert_cancel).setOnClickListener(v -> {
            if (onCancel != null) {
                onCancel.onClick(v);
            }
            alertDialog.dismiss();
        });
        alertDialog.show();
        // 去掉默认边框，只显示布局自己的背景（与 FirstFragment 相同）
        alertDialog.getWindow().setBackgroundDrawable(new BitmapDrawable());
    }
}
