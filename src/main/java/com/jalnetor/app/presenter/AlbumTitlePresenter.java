/*
 * Draws one album category in the tab row as plain text. The root view of item_album_title must be
 * a TextView, because binding casts the view to TextView and the item to AlbumType.
 */
package com.jalnetor.app.presenter;

import android.view.LayoutInflater;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.leanback.widget.Presenter;

import com.jalnetor.app.R;
import com.jalnetor.app.bean.model.AlbumType;

/**
 * description : 专集分类标题（tv_main_title，焦点样式由 AlbumActivity 设置）
 */
public class AlbumTitlePresenter extends Presenter {

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent) {
        return new ViewHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.item_album_title, parent, false));
    }

    @Override
    public void onBindViewHolder(ViewHolder viewHolder, Object item) {
        ((TextView) viewHolder.view).setText(((AlbumType) item).getName());
    }

    /**
     * Nothing to release, because the view holds only text.
     */
    @Override
    public void onUnbindViewHolder(ViewHolder viewHolder) {
    }
}
