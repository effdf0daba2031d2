/*
 * Gives every screen three shared helpers. The first is a confirm/cancel warning dialog built from
 * a custom layout. The second is a top bar whose network icon follows connectivity broadcasts and
 * whose queue button opens SelectedActivity, and the third is a badge counting the songs stored
 * under "selectedSong". initTopBar and showSelectedNum look up views by id, so subclasses call
 * them after setContentView. initTopBar registers a receiver that onDestroy removes, and the
 * subclasses here call it once, in onCreate.
 */
package com.jalnetor.app.base;

import android.app.AlertDialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.drawable.BitmapDrawable;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.fragment.app.FragmentActivity;

import com.jalnetor.app.R;
import com.jalnetor.app.activity.SelectedActivity;
import com.jalnetor.app.utils.DataUtil;
import com.jalnetor.app.utils.SharedUtils;

/**
 * description : 所有页面的父类
 */
public class BaseActivity extends FragmentActivity {

    /**
     * 警告对话框：确定执行 onConfirm 后关闭，取消执行 onCancel（可为 null）后关闭
     */
    public void showAlertWarning(String message, final View.OnClickListener onConfirm, final View.OnClickListener onCancel) {
        // Inflated without a parent because setView makes the dialog's window its container.
        View alertView = LayoutInflater.from(this).inflate(R.layout.alert_warning, null);
        ((TextView) alertView.findViewById(R.id.alert_message)).setText(message);
        final AlertDialog alertDialog = new AlertDialog.Builder(this).create();
        alertDialog.setView(alertView);
        alertView.findViewById(R.id.alert_buttons).setVisibility(View.VISIBLE);
        // onConfirm runs before the dismiss and, unlike onCancel, is called without a null check.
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

    private BroadcastReceiver networkChangeReceiver;

    /**
     * 顶栏（layout_top_bar）：网络图标跟随网络变化；页面有已点按钮时，设置它的焦点样式，点击打开已点歌曲
     */
    protected void initTopBar() {
        final ImageView ivNetwork = findViewById(R.id.iv_network);
        networkChangeReceiver = new BroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {
                // getActiveNetworkInfo returns null when there is no active network, which shows
                // the no-network icon.
                NetworkInfo networkInfo = ((ConnectivityManager) getSystemService(Context.CONNECTIVITY_SERVICE)).getActiveNetworkInfo();
                if (networkInfo == null || !networkInfo.isAvailable()) {
                    ivNetwork.setImageResource(R.mipmap.no_net);
                } else if (networkInfo.getType() == ConnectivityManager.TYPE_WIFI) {
                    ivNetwork.setImageResource(R.mipmap.wifi);
                } else if (networkInfo.getType() == ConnectivityManager.TYPE_ETHERNET) {
                    ivNetwork.setImageResource(R.mipmap.ethernet);
                }
            }
        };
        registerReceiver(networkChangeReceiver, new IntentFilter(ConnectivityManager.CONNECTIVITY_ACTION));

        View select_song_list_btn = findViewById(R.id.select_song_list_btn);
        if (select_song_list_btn == null) {
            // The receiver is already registered at this point, so screens without the queue
            // button still get the network icon.
            return;
        }
        final ImageView select_song_list_icon = findViewById(R.id.select_song_list_icon);
        final TextView select_song_list_text = findViewById(R.id.select_song_list_text);
        final TextView select_song_list_num = findViewById(R.id.select_song_list_num);
        select_song_list_btn.setOnFocusChangeListener((v, hasFocus) -> {
            select_song_list_icon.setImageResource(hasFocus ? R.mipmap.select_song_list2 : R.mipmap.select_song_list);
            // The icon, the label and the count change together: white when the button is focused
            // and grey otherwise.
            int color = getResources().getColor(hasFocus ? R.color.colorWhite : R.color.colorC7C3C2);
            select_song_list_text.setTextColor(color);
            select_song_list_num.setTextColor(color);
        });
        select_song_list_btn.setOnClickListener(v -> startActivity(new Intent(this, SelectedActivity.class)));
    }

    /**
     * 已点按钮上的数字：已点歌曲的数目，没有时隐藏
     */
    protected void showSelectedNum() {
        TextView select_song_list_num = findViewById(R.id.select_song_list_num);
        String songJson = SharedUtils.getSelectedSong(this, "selectedSong", "");
        // The whole stored JSON is parsed only to get its size, and an empty string counts as zero
        // songs.
        int size = songJson.equals("") ? 0 : DataUtil.jsonToSong(songJson).size();
        select_song_list_num.setText(size + "");
        select_song_list_num.setVisibility(size > 0 ? View.VISIBLE : View.GONE);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Screens that never called initTopBar have no receiver, and unregistering a receiver that
        // was never registered throws IllegalArgumentException.
        if (networkChangeReceiver != null) {
            unregisterReceiver(networkChangeReceiver);
        }
    }
}
