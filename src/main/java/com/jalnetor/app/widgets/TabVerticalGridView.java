/*
 * Vertical content grid under a tab row. On each key-down, dispatchKeyEvent records whether the
 * key was Up or Down. Up in the first row moves focus to the tab view, and Back below the first
 * row calls backToTop, which resets the selection, shows the group, focuses the tabs and notifies
 * the host. The tab view and group come from setTabView and setGroup; the host listener is found
 * by unwrapping the constructor's context.
 */
package com.jalnetor.app.widgets;

import android.content.Context;
import android.content.ContextWrapper;
import android.util.AttributeSet;
import android.view.KeyEvent;
import android.view.View;

import androidx.constraintlayout.widget.Group;
import androidx.leanback.widget.HorizontalGridView;
import androidx.leanback.widget.VerticalGridView;

/**
 * description : 标签页内容的纵向列表：第一行按上键回到标签行，向下浏览后按返回键回到顶部
 */
public class TabVerticalGridView extends VerticalGridView {

    private HorizontalGridView mTabView;
    private Group mGroup;
    private OnTabVerticalGridViewListener mListener;
    /**
     * Mirrors the column count set through setNumColumns and is used to tell whether the selection
     * is in the first row.
     */
    private int mNumColumns = 1;
    private boolean isPressUp = false;
    private boolean isPressDown = false;

    /**
     * 回到顶部的回调，由宿主页面实现（从 context 中找到）
     */
    public interface OnTabVerticalGridViewListener {
        void onTabVerticalGridViewBackToTop();
    }

    public TabVerticalGridView(Context context) {
        this(context, null);
    }

    public TabVerticalGridView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public TabVerticalGridView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        // Walks base contexts until one implements the listener. If none does, mListener stays
        // null and backToTop skips the callback.
        while (!(context instanceof OnTabVerticalGridViewListener) && context instanceof ContextWrapper) {
            context = ((ContextWrapper) context).getBaseContext();
        }
        if (context instanceof OnTabVerticalGridViewListener) {
            mListener = (OnTabVerticalGridViewListener) context;
        }
    }

    public void setTabView(HorizontalGridView tabView) {
        mTabView = tabView;
    }

    public void setGroup(Group group) {
        mGroup = group;
    }

    @Override
    public void setNumColumns(int numColumns) {
        super.setNumColumns(numColumns);
        mNumColumns = numColumns;
    }

    /**
     * 最后一次按键是否为上键
     */
    public boolean isPressUp() {
        return isPressUp;
    }

    /**
     * 最后一次按键是否为下键
     */
    public boolean isPressDown() {
        return isPressDown;
    }

    @Override
    public boolean dispatchKeyEvent(KeyEvent event) {
        if (event.getAction() == KeyEvent.ACTION_DOWN) {
            // Set on every key-down, so any other key clears both flags.
            isPressUp = event.getKeyCode() == KeyEvent.KEYCODE_DPAD_UP;
            isPressDown = event.getKeyCode() == KeyEvent.KEYCODE_DPAD_DOWN;
            // With 4 columns, positions 0 to 3 are the first row and position 4 starts the second.
            boolean firstRow = getSelectedPosition() < mNumColumns;
            switch (event.getKeyCode()) {
                case KeyEvent.KEYCODE_DPAD_UP:
                    // 第一行按上键，焦点回到标签行
                    if (firstRow && mTabView != null) {
                        mTabView.requestFocus();
                        return true;
                    }
                    break;
                case KeyEvent.KEYCODE_BACK:
                    // 已向下浏览时按返回键回到顶部
                    if (!firstRow) {
                        backToTop();
                        return true;
                    }
                    break;
                default:
                    break;
            }
        }
        // Key-ups and keys not consumed above reach the grid's normal handling. Back in the first
        // row also passes on here unconsumed.
        return super.dispatchKeyEvent(event);
    }

    private void backToTop() {
        setSelectedPosition(0);
        if (mGroup != null) {
            mGroup.setVisibility(View.VISIBLE);
        }
        if (mTabView != null) {
            mTabView.requestFocus();
        }
        if (mListener != null) {
            mListener.onTabVerticalGridViewBackToTop();
        }
    }
}
