/*
 * Draws four bars that animate while running. tick bumps frame, invalidates and reposts itself
 * every 150 ms on the view's handler. start and onAttachedToWindow schedule tick only when the
 * view is running and attached; stop and onDetachedFromWindow remove it.
 */
package com.jalnetor.app.widgets;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.View;

//正在播放的跳动音柱
public class VoicePlayingIcon extends View {
    private static final int BAR_COUNT = 4;
    private static final long FRAME_MS = 150;
    /** 获得焦点时为白色（行背景为红色），否则为红色 */
    private static final int COLOR_FOCUSED = Color.WHITE;
    private static final int COLOR_NORMAL = 0xFFFF2F4B;

    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private boolean running;
    private int frame;

    private final Runnable tick = new Runnable() {
        @Override
        public void run() {
            frame++;
            invalidate();
            postDelayed(this, FRAME_MS);
        }
    };

    public VoicePlayingIcon(Context context, AttributeSet attrs) {
        super(context, attrs);
        paint.setColor(COLOR_NORMAL);
    }

    /** 开始跳动；已在跳动时不重复开始 */
    public void start() {
        // The guard keeps a second start from posting a second tick loop.
        if (!running) {
            running = true;
            if (isAttachedToWindow()) postDelayed(tick, FRAME_MS);
        }
    }

    /** 停止跳动，音柱停在当前高度 */
    public void stop() {
        running = false;
        // frame is kept, so the bars freeze at their current heights.
        removeCallbacks(tick);
    }

    public void setColor(boolean focused) {
        paint.setColor(focused ? COLOR_FOCUSED : COLOR_NORMAL);
        invalidate();
    }

    // Off screen (e.g. a row the list keeps in its cache) the bars rest; they move again on attach.
    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        if (running) postDelayed(tick, FRAME_MS);
    }

    @Override
    protected void onDetachedFromWindow() {
        // running stays true, so reattaching restarts the animation.
        removeCallbacks(tick);
        super.onDetachedFromWindow();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        float w = getWidth() - getPaddingLeft() - getPaddingRight();
        float h = getHeight() - getPaddingTop() - getPaddingBottom();
        // The width splits into 7 equal slots, 4 bars and 3 gaps; 70 px without padding gives 10
        // px bars at 0, 20, 40 and 60.
        float barW = w / (BAR_COUNT * 2 - 1);
        for (int i = 0; i < BAR_COUNT; i++) {
            // Each bar moves on its own phase between 30% and 100% of the height.
            float level = 0.3f + 0.7f * (float) Math.abs(Math.sin(frame * 0.6 + i * 1.3));
            float left = getPaddingLeft() + i * 2 * barW;
            float bottom = getPaddingTop() + h;
            // Bars grow up from the bottom. At frame 0, bar 0 has sin 0, so it is 30% of the
            // height.
            canvas.drawRect(left, bottom - h * level, left + barW, bottom, paint);
        }
    }
}
