/*
 * Binds a list of artist categories to focusable cells. Focus swaps the cell background between
 * two shapes, and a click starts ArtistSearchActivity with the category's id as key_artist_type. A
 * null list shows no cells.
 */
package com.jalnetor.app.adapter;

import android.app.Activity;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.jalnetor.app.R;
import com.jalnetor.app.activity.ArtistSearchActivity;
import com.jalnetor.app.bean.model.ArtistType;

import java.util.List;

/**
 * description : 歌手分类格子，点击打开该分类的歌手搜索（extra "key_artist_type"：分类 id）
 */
public class ArtistTypeAdapter extends RecyclerView.Adapter<ArtistTypeAdapter.TypeHolder> {

    private Activity activity;
    private List<ArtistType> mData;

    public ArtistTypeAdapter(Activity activity) {
        this.activity = activity;
    }

    /**
     * 只替换列表，由调用方 notify
     */
    public void setData(List<ArtistType> mData) {
        this.mData = mData;
    }

    @NonNull
    @Override
    public TypeHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(activity).inflate(R.layout.item_artist_type, parent, false);
        // Set once for each created view, so recycled views keep the focus styling without it
        // being set again on bind.
        view.setOnFocusChangeListener((v, hasFocus) -> v.setBackgroundResource(hasFocus
                ? R.drawable.shape_corner0_color_ff2f4b : R.drawable.shape_corner0_color_14ffffff));
        return new TypeHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull TypeHolder holder, int position) {
        ArtistType artistType = mData.get(position);
        holder.name.setText(artistType.getName());
        // Replaced on every bind, so a recycled cell opens the category it currently shows.
        holder.itemView.setOnClickListener(v -> {
            Intent intent = new Intent(activity, ArtistSearchActivity.class);
            intent.putExtra("key_artist_type", artistType.getId());
            activity.startActivity(intent);
        });
    }

    @Override
    public int getItemCount() {
        return mData == null ? 0 : mData.size();
    }

    static class TypeHolder extends RecyclerView.ViewHolder {
        TextView name;

        TypeHolder(@NonNull View itemView) {
            super(itemView);
            name = itemView.findViewById(R.id.artist_type_name);
        }
    }
}
