/*
 * Shows a list of songs as focusable rows, each with a name, an artist line and a separate add
 * button. setData swaps in the list and getItemCount sizes the RecyclerView from it.
 * onBindViewHolder fills each RankHolder and wires focus and click listeners that restyle the row
 * and report the bound position to an OnRankClickListener. Focus on the row hides the artist and
 * reveals the add button. Focus on the add button swaps its icon, and losing that focus brings the
 * artist line back.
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

public class RankAdapter extends RecyclerView.Adapter<RankAdapter.RankHolder> {

    private Activity activity;
    /**
     * Song list shown by the adapter; it is null until setData is called, and getItemCount treats
     * that as empty.
     */
    private List<Song> mData;
    /**
     * Receives row and add-button clicks; it may be null, in which case both clicks are ignored.
     */
    private OnRankClickListener listener;
    private String title = "";

    public RankAdapter(Activity activity, OnRankClickListener listener) {
        this.activity = activity;
        this.listener = listener;
    }

    /**
     * Only replaces the list reference and does not notify the RecyclerView, so rows change only
     * after the caller triggers a refresh.
     */
    public void setData(List<Song> mData) {
        this.mData = mData;
    }

    @Override
    @NonNull
    public RankAdapter.RankHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        // Inflates with attachToRoot false so RecyclerView can attach the row itself; every row
        // uses this one layout regardless of viewType.
        View view = LayoutInflater.from(activity).inflate(R.layout.item_search_song_text, parent, false);
        return new RankAdapter.RankHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull RankAdapter.RankHolder holder, @SuppressLint("RecyclerView") int position) {
        if (holder instanceof RankHolder) {
            holder.search_item_text.setText(mData.get(position).getName());
            holder.search_item_artist_text.setText(mData.get(position).getArtist_name());

            // Row focus drives the highlighted state. On focus, the artist line gives way to the
            // add icon, the mv and score labels switch to white text on the focus background, and
            // the row gets its highlight shape. On blur, each of these returns to its resting
            // color and background.
            holder.itemView.setOnFocusChangeListener(new View.OnFocusChangeListener() {
                @Override
                public void onFocusChange(View v, boolean hasFocus) {
                    // The icon is reset to the plain add image on every focus change, undoing the
                    // highlighted variant set by the add button's own listener.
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

            // Clicking the row reports the position captured at bind time as a play request.
            holder.itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (listener != null) {
                        listener.onPlayClick(position);
                    }
                }
            });

            // Focus on the add button first returns the mv label, the score label and the row to
            // their unfocused style. While the button holds focus it stays visible with the
            // highlighted icon. When it loses focus, the artist line returns and the button hides
            // with the plain icon.
            holder.song_add.setOnFocusChangeListener(new View.OnFocusChangeListener() {
                @SuppressLint("ResourceAsColor")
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

            // Clicking the add button reports the bound position as an add selection, separately
            // from the row's play click.
            holder.song_add.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (listener != null) {
                        listener.onAddSelected(position);
                    }
                }
            });
        }
    }

    @Override
    public int getItemCount() {
        // A null or empty list yields zero rows, so onBindViewHolder is never asked to read a
        // missing list.
        if (mData != null && mData.size() > 0) {
            return mData.size();
        } else {
            return 0;
        }
    }

    /**
     * Holds the five row views; ButterKnife.bind fills the annotated fields through the generated
     * RankAdapter$RankHolder_ViewBinding.
     */
    class RankHolder extends RecyclerView.ViewHolder {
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

        public RankHolder(@NonNull View itemView) {
            super(itemView);
            ButterKnife.bind(this, itemView);
        }
    }

    /**
     * Both callbacks receive the adapter position captured when the row was bound.
     */
    public interface OnRankClickListener {
        void onPlayClick(int position);
        void onAddSelected(int position);
    }
}
