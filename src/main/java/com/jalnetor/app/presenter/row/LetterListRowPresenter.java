/*
 * Row presenter for the on-screen search keyboard. Each row grid it initializes is kept in
 * mRowGrids. A selection listener on each grid moves the other rows to the proportional column
 * when the user moves within a focused row. Key clicks go to whatever OnLetterClickListener is
 * found by unwrapping the row view's context chain.
 */
package com.jalnetor.app.presenter.row;

import android.content.Context;
import android.content.ContextWrapper;

import androidx.leanback.widget.FocusHighlight;
import androidx.leanback.widget.HorizontalGridView;
import androidx.leanback.widget.ListRowPresenter;
import androidx.leanback.widget.OnChildViewHolderSelectedListener;
import androidx.leanback.widget.RowPresenter;
import androidx.recyclerview.widget.RecyclerView;

import java.util.ArrayList;
import java.util.List;

/**
 * description : 搜索键盘的一行；按键的点击交给页面实现的 OnLetterClickListener（从行的 context 中找到）
 */
public class LetterListRowPresenter extends ListRowPresenter {

    /**
     * Shared by all rows this presenter initialized, so column syncing works across the whole
     * keyboard.
     */
    private final List<HorizontalGridView> mRowGrids = new ArrayList<>();

    public interface OnLetterClickListener {
        /**
         * 收到按键的原字符串，图标键为 "TG" / "CLEAR"
         */
        void OnLetterClick(String letter);
    }

    public LetterListRowPresenter() {
        super(FocusHighlight.ZOOM_FACTOR_NONE);
        // 键盘行无标题、无阴影、无选中变暗
        setHeaderPresenter(null);
        setShadowEnabled(false);
        setSelectEffectEnabled(false);
    }

    @Override
    protected void initializeRowViewHolder(RowPresenter.ViewHolder holder) {
        super.initializeRowViewHolder(holder);
        HorizontalGridView gridView = ((ViewHolder) holder).getGridView();
        mRowGrids.add(gridView);
        gridView.addOnChildViewHolderSelectedListener(new OnChildViewHolderSelectedListener() {
            @Override
            public void onChildViewHolderSelected(RecyclerView parent, RecyclerView.ViewHolder child, int position, int subposition) {
                // 上下移动时停在同一列：其他行选中同样位置（按键数比例）的键
                if (parent.hasFocus()) {
                    // Only the focused row drives the others. Rows moved by setSelectedPosition
                    // are not focused, so their own listeners do nothing and no loop starts.
                    for (HorizontalGridView row : mRowGrids) {
                        if (row != parent && row.getAdapter() != null) {
                            // Integer scaling: position 5 of 10 keys in a 6-key row gives 5*6/10 =
                            // 3, and last key 9 gives 54/10 = 5, that row's last key.
                            row.setSelectedPosition(position * row.getAdapter().getItemCount() / parent.getAdapter().getItemCount());
                        }
                    }
                }
            }
        });
        Context context = holder.view.getContext();
        // Walks base contexts, e.g. past wrappers around the Activity, until one implements the
        // listener. If none does, no click listener is set and key clicks do nothing.
        while (!(context instanceof OnLetterClickListener) && context instanceof ContextWrapper) {
            context = ((ContextWrapper) context).getBaseContext();
        }
        if (context instanceof OnLetterClickListener) {
            OnLetterClickListener listener = (OnLetterClickListener) context;
            // Each item is cast to String, so keyboard rows must hold strings only.
            holder.setOnItemViewClickedListener((itemViewHolder, item, rowViewHolder, row) ->
                    listener.OnLetterClick((String) item));
        }
    }
}
