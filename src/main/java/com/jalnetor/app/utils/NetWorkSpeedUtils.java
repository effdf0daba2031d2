/*
 * Polls the device's total received bytes once a second on the given Handler and sends the rate as
 * a message to that same Handler. startShowNetSpeed sets the baseline and schedules mTask. mTask
 * measures and reposts itself until stopShowNetSpeed removes it.
 */
package com.jalnetor.app.utils;

import android.content.Context;
import android.net.TrafficStats;
import android.os.Handler;
import android.os.SystemClock;

import java.util.Locale;

/**
 * description : 网速显示：每秒向 handler 发送 what = 0x64 的消息，obj 为下载速度文字（如 "12.5 kb/s"）
 */
public class NetWorkSpeedUtils {

    private final Handler mHandler;
    private long lastTotalRxBytes;
    private long lastTimeStamp;

    private final Runnable mTask = new Runnable() {
        @Override
        public void run() {
            showNetSpeed();
            mHandler.postDelayed(this, 1000);
        }
    };

    public NetWorkSpeedUtils(Context context, Handler handler) {
        mHandler = handler;
    }

    public void startShowNetSpeed() {
        lastTotalRxBytes = getTotalRxBytes();
        lastTimeStamp = SystemClock.elapsedRealtime();
        // Removing first keeps repeated starts from scheduling two polling loops.
        mHandler.removeCallbacks(mTask);
        mHandler.postDelayed(mTask, 1000);
    }

    public void stopShowNetSpeed() {
        mHandler.removeCallbacks(mTask);
    }

    /**
     * 设备接收的总字节数，不支持时为0
     */
    private static long getTotalRxBytes() {
        long rx = TrafficStats.getTotalRxBytes();
        return rx == TrafficStats.UNSUPPORTED ? 0 : rx;
    }

    private void showNetSpeed() {
        long nowTotalRxBytes = getTotalRxBytes();
        long nowTimeStamp = SystemClock.elapsedRealtime();
        // Bytes over elapsed milliseconds, in KB per second: 51,200 bytes in 1,000 ms gives 50.0.
        // The max(1, …) avoids dividing by zero when the two timestamps match.
        float speed = (nowTotalRxBytes - lastTotalRxBytes) * 1000f / 1024 / Math.max(1, nowTimeStamp - lastTimeStamp);
        lastTotalRxBytes = nowTotalRxBytes;
        lastTimeStamp = nowTimeStamp;
        mHandler.sendMessage(mHandler.obtainMessage(0x64, String.format(Locale.US, "%.1f kb/s", speed)));
    }
}
