/*
 * Draws the text keys of the search keyboard and sets the label of each key when it is bound.
 */
package com.jalnetor.app.presenter;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.leanback.widget.Presenter;

import com.jalnetor.app.R;

/**
 * description : 搜索键盘的字母/数字键（与 LetterAdapter 的文字键相同），点击由 LetterListRowPresenter 分发
 */
public class LetterPresenter extends Presenter {

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_search_letter_text, parent, false);
        // Looked up once and captured by the focus listener, which stays on the view across
        // rebinds.
        TextView letter = view.findViewById(R.id.search_item_letter_text);
        // 只有获得焦点的键有高亮背景
        view.setOnFocusChangeListener((v, hasFocus) -> letter.setBackgroundResource(hasFocus
                ? R.drawable.bg_search_letter_item : R.color.colorNull));
        return new ViewHolder(view);
    }

    /**
     * A rebind changes only the text; the highlight follows focus events, so a rebound key keeps
     * its old background until its focus next changes.
     */
    @Override
    public void onBindViewHolder(ViewHolder viewHolder, Object item) {
        ((TextView) viewHolder.view.findViewById(R.id.search_item_letter_text)).setText((String) item);
    }

    @Override
    public void onUnbindViewHolder(ViewHolder viewHolder) {
    }
}
