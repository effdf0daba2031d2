/*
 * Shows one page of album songs as focusable rows, each with a running number, name, artist, a
 * play button and an add button. The row number is offset by the page set through setPage. A row
 * shows its selected marker when its song id appears in the selected-song list stored as JSON in
 * shared preferences. Play and add clicks reach the listener with the row position, and setData
 * only swaps the list without refreshing it.
 */
package com.jalnetor.app.adapter;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.jalnetor.app.R;
import com.jalnetor.app.bean.model.Song;
import com.jalnetor.app.utils.DataUtil;
import com.jalnetor.app.utils.SharedUtils;

import java.util.List;

public class AlbumSongAdapter extends RecyclerView.Adapter<AlbumSongAdapter.Holder> {
    private Activity activity;
    private List<Song> mData;
    private OnAlbumSongListener listener;
    /**
     * Page numbers start at 1 and are used only to offset the displayed row number.
     */
    private int page = 1;

    public AlbumSongAdapter(Activity activity, List<Song> mData, OnAlbumSongListener onAlbumSongListener) {
        this.activity = activity;
        this.mData = mData;
        this.listener = onAlbumSongListener;
    }

    public void setData(List<Song> mData) {
        this.mData = mData;
    }

    public void setPage(int page) {
        this.page = page;
    }

    @NonNull
    @Override
    public Holder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view =
                LayoutInflater.from(activity).inflate(R.layout.item_album_song, parent, false);
        return new Holder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull Holder holder, @SuppressLint("RecyclerView") int position) {
        // Running number across pages, 8 songs per page
        int index = (page - 1) * 8 + position + 1;
        // With page 2, position 0 gives (2-1)*8+0+1 = 9, shown as "09". Position 1 gives 10, shown
        // without padding.
        if (index < 10)
            holder.index.setText("0" + index);
        else
            holder.index.setText(index + "");
        holder.name.setText(mData.get(position).getName());
        holder.artist.setText(mData.get(position).getArtist_name());
        // Hidden first because holders are reused, so a recycled row cannot keep the marker of a
        // song it no longer shows.
        holder.selected_text.setVisibility(View.INVISIBLE);
        // The stored list is read and parsed again for every bound row. An empty string means
        // nothing is selected and skips the check.
        String selectedSong = SharedUtils.getSelectedSong(activity, "selectedSong", "");
        if (!selectedSong.equals("")) {
            List<Song> songs = DataUtil.jsonToSong(selectedSong);
            for (int i = 0; i < songs.size(); i++) {
                // Songs match on id alone, and the loop stops at the first match.
                if (songs.get(i).getId() == mData.get(position).getId()) {
                    holder.selected_text.setVisibility(View.VISIBLE);
                    break;
                }
            }

        }
        // Focus that lands on the row itself is passed straight to the play button.
        holder.itemView.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                if (hasFocus) {
                    holder.play.requestFocus();
                }
            }
        });
        // Play and add each swap their icon and give the row the highlighted background while
        // focused, then restore the transparent background when focus leaves.
        holder.play.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                if (hasFocus) {
                    holder.play.setImageResource(R.mipmap.mkf1);
                    holder.itemView.setBackgroundResource(R.mipmap.listbg);
                } else {
                    holder.play.setImageResource(R.mipmap.mkf2);
                    holder.itemView.setBackgroundResource(R.drawable.shape_corner15_color_00ffffff);
                }
            }
        });
        holder.play.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (listener != null) listener.onPlayClick(position);
            }
        });

        holder.add.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                if (hasFocus) {
                    holder.add.setImageResource(R.mipmap.addicon2);
                    holder.itemView.setBackgroundResource(R.mipmap.listbg);
                } else {
                    holder.add.setImageResource(R.mipmap.addicon1);
                    holder.itemView.setBackgroundResource(R.drawable.shape_corner15_color_00ffffff);
                }

            }
        });
        holder.add.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The marker is shown on the row at once, before the listener runs and without
                // rereading the stored list.
                holder.selected_text.setVisibility(View.VISIBLE);
                if (listener != null) listener.onSelectedClick(position);
            }
        });

    }

    @Override
    public int getItemCount() {
        // A null list and an empty list both count as zero rows.
        if (mData != null && mData.size() > 0)
            return mData.size();
        else
            return 0;
    }

    class Holder extends RecyclerView.ViewHolder {
        @BindView(R.id.index)
        TextView index;
        @BindView(R.id.name)
        TextView name;
        @BindView(R.id.artist)
        TextView artist;
        @BindView(R.id.selected_text)
        TextView selected_text;
        @BindView(R.id.play)
        ImageView play;
        @BindView(R.id.add)
        ImageView add;

        public Holder(@NonNull View itemView) {
            super(itemView);
            ButterKnife.bind(this, itemView);
        }


    }

    /**
     * Callbacks receive the row's position within the current page, not the running number shown.
     */
    public interface OnAlbumSongListener {
        void onPlayClick(int position);

        void onSelectedClick(int position);
    }
}
