/*
 * Rounded horizontal progress bar. setProgress clamps the value and requests a redraw. onDraw
 * paints a gray full-width pill, then a red pill from the same left edge whose width follows the
 * progress.
 */
package com.jalnetor.app.widgets;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.View;

import com.jalnetor.app.R;

/**
 * description : 版本更新弹窗的下载进度条，进度 0 ~ 100
 */
public class ProgressBarView extends View {

    private final Paint mPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final RectF mRect = new RectF();
    private int mProgress = 0;

    public ProgressBarView(Context context) {
        super(context);
    }

    public ProgressBarView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public ProgressBarView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    public void setProgress(int progress) {
        // Clamps to 0..100, so 150 becomes 100 and -5 becomes 0.
        mProgress = Math.max(0, Math.min(100, progress));
        invalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        // Half the height as the corner radius makes both ends fully round.
        float radius = getHeight() / 2f;
        // 底色
        mPaint.setColor(getResources().getColor(R.color.colorBFBFBF));
        mRect.set(0, 0, getWidth(), getHeight());
        canvas.drawRoundRect(mRect, radius, radius, mPaint);
        // 已下载部分
        mPaint.setColor(getResources().getColor(R.color.colorFF2F4B));
        // A width of 400 at 25% gives right = 100.
        mRect.right = getWidth() * mProgress / 100f;
        canvas.drawRoundRect(mRect, radius, radius, mPaint);
    }
}
