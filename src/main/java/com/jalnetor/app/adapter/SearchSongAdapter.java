/*
 * Feeds a RecyclerView with song search results, or with a single placeholder row naming the
 * searched title when the list is null or empty. Counting and view-type choice share one emptiness
 * test, which decides whether onCreateViewHolder inflates a song text row or the empty layout. Row
 * clicks and clicks on the add icon are passed to the OnSearchSongClickListener given at
 * construction as bound positions, which the caller resolves against its own list. Focus listeners
 * restyle the rows: the focused row shows the add icon in place of the artist name and highlights
 * its mv and score labels. setTitle must be called before the empty row binds for the message to
 * include the query.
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

import java.util.List;

/**
 * 搜索歌曲适配器
 */
public class SearchSongAdapter extends RecyclerView.Adapter {
    /**
     * View type for the placeholder row; any other value makes onCreateViewHolder inflate a song
     * text row.
     */
    public final int TYPE_EMPTY = 0;
    public final int TYPE_NORMAL = 1;
    private List<Song> mData;
    private Activity activity;
    private String title = "";
    /**
     * May be null, in which case both click handlers skip the callback.
     */
    private SearchSongAdapter.OnSearchSongClickListener listener;


    public SearchSongAdapter(Activity activity, List<Song> mData, SearchSongAdapter.OnSearchSongClickListener listener) {
        this.activity = activity;
        this.mData = mData;
        this.listener = listener;
    }

    /**
     * Replaces the list reference only; the caller has to notify the RecyclerView afterwards.
     */
    public void setmData(List<Song> mData) {
        this.mData = mData;
    }

    /**
     * The title is read only when the empty row binds, inside its not-found message.
     */
    public void setTitle(String title) {
        this.title = title;
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        if (viewType == TYPE_EMPTY) {
            View view = LayoutInflater.from(activity).inflate(R.layout.item_search_song_empty, parent, false);
            return new EmptyHolder(view);
        } else {
            View view = LayoutInflater.from(activity).inflate(R.layout.item_search_song_text, parent, false);
            return new SearchSongHolder(view);
        }
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder viewHolder, @SuppressLint("RecyclerView") final int position) {
        if (viewHolder instanceof SearchSongHolder) {
            final SearchSongHolder holder = (SearchSongHolder) viewHolder;
            holder.search_item_text.setText(mData.get(position).getName());
            holder.search_item_artist_text.setText(mData.get(position).getArtist_name());
            // When the row gains focus, the artist text hides and the add icon shows, mv and score
            // turn white on bg_mv_focus, and the row takes the ff2f4b background; losing focus
            // restores the normal colors, backgrounds and visibility.
            holder.itemView.setOnFocusChangeListener(new View.OnFocusChangeListener() {
                @Override
                public void onFocusChange(View v, boolean hasFocus) {
                    // The icon is reset to addicon on every row focus change, which undoes the
                    // addicon2 image that the icon's own focus handler sets.
                    holder.song_add.setImageResource(R.mipmap.addicon);
                    if (hasFocus) {
                        holder.search_item_artist_text.setVisibility(View.GONE);
                        holder.song_add.setVisibility(View.VISIBLE);
                        holder.mv.setTextColor(activity.getResources().getColor(R.color.colorWhite));
                        holder.mv.setBackground(activity.getResources().getDrawable(R.drawable.bg_mv_focus));
                        holder.score.setTextColor(activity.getResources().getColor(R.color.colorWhite));
                        holder.score.setBackground(activity.getResources().getDrawable(R.drawable.bg_mv_focus));
                        holder.itemView.setBackgroundResource(R.drawable.shape_corner0_color_ff2f4b);
                    } else {
                        holder.search_item_artist_text.setVisibility(View.VISIBLE);
                        holder.song_add.setVisibility(View.GONE);
                        holder.mv.setTextColor(activity.getResources().getColor(R.color.colorFF5259));
                        holder.mv.setBackground(activity.getResources().getDrawable(R.drawable.bg_mv));
                        holder.score.setTextColor(activity.getResources().getColor(R.color.color6A738F));
                        holder.score.setBackground(activity.getResources().getDrawable(R.drawable.bg_score));
                        holder.itemView.setBackgroundResource(R.drawable.shape_corner0_color_14ffffff);
                    }
                }
            });
            //点击点歌
            holder.itemView.setOnClickListener(new View.OnClickListener() {
                // Sends only the bound position to onPlayClick; mapping it to a song is up to the
                // listener.
                @Override
                public void onClick(View v) {
                    // 点歌
                    if (listener != null)
                        listener.onPlayClick(position);
                }
            });
            //焦点
            holder.song_add.setOnFocusChangeListener(new View.OnFocusChangeListener() {
                // When focus moves from the row to the icon, the row's highlight is removed while
                // the icon stays visible and switches to addicon2; when the icon loses focus it
                // hides, its image returns to addicon and the artist text comes back.
                @Override
                public void onFocusChange(View v, boolean hasFocus) {
                    holder.mv.setTextColor(activity.getResources().getColor(R.color.colorFF5259));
                    holder.mv.setBackground(activity.getResources().getDrawable(R.drawable.bg_mv));
                    holder.score.setTextColor(activity.getResources().getColor(R.color.color6A738F));
                    holder.score.setBackground(activity.getResources().getDrawable(R.drawable.bg_score));
                    holder.itemView.setBackgroundResource(R.drawable.shape_corner0_color_14ffffff);
                    if (hasFocus) {
                        holder.search_item_artist_text.setVisibility(View.GONE);
                        holder.song_add.setVisibility(View.VISIBLE);
                        holder.song_add.setImageResource(R.mipmap.addicon2);
                    } else {
                        holder.search_item_artist_text.setVisibility(View.VISIBLE);
                        holder.song_add.setVisibility(View.GONE);
                        holder.song_add.setImageResource(R.mipmap.addicon);
                    }
                }
            });
            //点歌(addSelected)
            holder.song_add.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Reports the same bound position as a row click, but through onAddSelected.
                    if (listener != null)
                        listener.onAddSelected(position);
                }
            });
        } else if (viewHolder instanceof EmptyHolder) {
            final EmptyHolder holder = (EmptyHolder) viewHolder;
            // The searched title is placed inside the quotes; for example, a title of abc produces
            // 搜索不到“abc”的相关内容.
            holder.search_song_empty_title1.setText("搜索不到“" + title + "”的相关内容");
            // Focus that lands on the empty row is handed to the back link, the only clickable
            // view in it.
            holder.itemView.setOnFocusChangeListener(new View.OnFocusChangeListener() {
                @Override
                public void onFocusChange(View v, boolean hasFocus) {
                    if (hasFocus) {
                        holder.search_song_empty_go_back.requestFocus();
                    }
                }
            });
            holder.search_song_empty_go_back.setOnFocusChangeListener(new View.OnFocusChangeListener() {
                @Override
                public void onFocusChange(View v, boolean hasFocus) {
                    if (hasFocus)
                        holder.search_song_empty_go_back.setTextColor(activity.getResources().getColor(R.color.colorWhite));
                    else
                        holder.search_song_empty_go_back.setTextColor(activity.getResources().getColor(R.color.colorA89D9F));
                }
            });
            //回到搜索页面
            holder.search_song_empty_go_back.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Closes the host activity, which returns to the screen that launched it.
                    activity.finish();
                }
            });

        }
    }


    @Override
    public int getItemCount() {
        // Null and empty lists both yield one row so that the placeholder is shown; for example, 5
        // songs give 5.
        if (null == mData || mData.size() <= 0)
            return 1;
        return mData.size();
    }

    @Override
    public int getItemViewType(int position) {
        // Matches getItemCount, so position 0 of an empty list is TYPE_EMPTY and every row of a
        // non-empty list is TYPE_NORMAL.
        if (null == mData || mData.size() <= 0)
            return TYPE_EMPTY;
        else
            return TYPE_NORMAL;
    }

    //点歌和添加
    public interface OnSearchSongClickListener {
        /**
         * Receives the bound position when a row is clicked; onAddSelected receives it when the
         * add icon is clicked.
         */
        void onPlayClick(int songPosition);

        void onAddSelected(int songPosition);
    }

    /**
     * Holder for a song row; ButterKnife.bind fills the five annotated fields through the matching
     * view binding class.
     */
    class SearchSongHolder extends RecyclerView.ViewHolder {
        @BindView(R.id.search_item_text)
        TextView search_item_text;

        @BindView(R.id.mv)
        TextView mv;

        @BindView(R.id.score)
        TextView score;

        @BindView(R.id.search_item_artist_text)
        TextView search_item_artist_text;

        @BindView(R.id.song_add)
        ImageView song_add;

        public SearchSongHolder(@NonNull View itemView) {
            super(itemView);

            ButterKnife.bind(this, itemView);
        }
    }

    /**
     * Holder for the placeholder row, sharing the item_search_song_empty layout and ids with the
     * artist adapter's empty holder.
     */
    class EmptyHolder extends RecyclerView.ViewHolder {
        @BindView(R.id.search_song_empty_title1)
        TextView search_song_empty_title1;

        @BindView(R.id.search_song_empty_go_back)
        TextView search_song_empty_go_back;

        public EmptyHolder(@NonNull View itemView) {
            super(itemView);
            ButterKnife.bind(this, itemView);
        }
    }
}
