/*
 * Keeps a focused child centred in a vertical ScrollView: it replaces ScrollView's minimal-scroll
 * rule with one that aligns the centre of the requested rect with the centre of the visible area,
 * inset by the fading edges.
 */
package com.jalnetor.app.widgets;

import android.content.Context;
import android.graphics.Rect;
import android.util.AttributeSet;
import android.widget.ScrollView;

//垂直的Scrollview
public class VerticalScrollView extends ScrollView {
    //重写构造方法
    public VerticalScrollView(Context context) {
        super(context);
    }

    public VerticalScrollView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public VerticalScrollView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    protected int computeScrollDeltaToGetChildRectOnScreen(Rect rect) {
        if (getChildCount() == 0) return 0;

        // Example: height 400, scrollY 100, fading edge 20, rect 600-700 in a 1000-high child
        // gives screen 120-480 with centre 300, rect centre 650, so the delta is 350.
        int height = getHeight();
        int screenTop = getScrollY();
        int screenBottom = screenTop + height;
        int fadingEdge = getVerticalFadingEdgeLength();

        // 在rect的上面+上边框fadingEdge;
        // 在rect的下面 -下边框fadingEdge;
        if (rect.top > 0) {
            screenTop += fadingEdge;
        }
        if (rect.bottom < getChildAt(0).getHeight()) {
            screenBottom -= fadingEdge;
        }

        // 让rect的中心滚动到可见区域的中心
        return rect.top + (rect.bottom - rect.top) / 2 - (screenTop + (screenBottom - screenTop) / 2);
    }

}
