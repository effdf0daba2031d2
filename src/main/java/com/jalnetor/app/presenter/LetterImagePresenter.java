/*
 * Draws the icon keys of the search keyboard and swaps their image and background as focus
 * changes. The key string is stored as the view's tag when the view is bound, so the focus
 * listener, attached once when the view is created, always acts on the key the recycled view shows
 * now.
 */
package com.jalnetor.app.presenter;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.leanback.widget.Presenter;

import com.jalnetor.app.R;

/**
 * description : 搜索键盘的图标键 "TG"（退格）和 "CLEAR"（清空），与 LetterAdapter 的图标键相同
 */
public class LetterImagePresenter extends Presenter {

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_search_letter_image, parent, false);
        ImageView img = view.findViewById(R.id.search_item_letter_img);
        view.setOnFocusChangeListener((v, hasFocus) -> showKey(img, (String) v.getTag(), hasFocus));
        return new ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(ViewHolder viewHolder, Object item) {
        viewHolder.view.setTag(item);
        // Uses the view's current focus, so a view that is rebound while it already has focus
        // shows the focused image at once.
        showKey(viewHolder.view.findViewById(R.id.search_item_letter_img), (String) item, viewHolder.view.hasFocus());
    }

    @Override
    public void onUnbindViewHolder(ViewHolder viewHolder) {
    }

    /**
     * 获得焦点的图标另有一张图，并加高亮背景
     */
    private static void showKey(ImageView img, String key, boolean hasFocus) {
        // Keys other than "TG" and "CLEAR" keep the image they already had, and only their
        // background changes.
        if ("TG".equals(key)) {
            img.setImageResource(hasFocus ? R.mipmap.ticon2 : R.mipmap.tgcion);
        } else if ("CLEAR".equals(key)) {
            img.setImageResource(hasFocus ? R.mipmap.clear_icon2 : R.mipmap.clear_icon);
        }
        img.setBackgroundResource(hasFocus ? R.drawable.bg_search_letter_item : R.color.colorNull);
    }
}
