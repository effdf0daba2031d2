/*
 * Converts dp to pixels with the display density, adding 0.5 before truncation to round, so 10 dp
 * at density 2.75 gives 27.5 + 0.5 = 28 px.
 */
package com.jalnetor.app.utils;

import android.content.Context;

/**
 * description : 尺寸换算
 */
public class FontDisplayUtil {

    /**
     * dp 转 px
     */
    public static int dip2px(Context context, float dipValue) {
        float scale = context.getResources().getDisplayMetrics().density;
        return (int) (dipValue * scale + 0.5f);
    }
}
