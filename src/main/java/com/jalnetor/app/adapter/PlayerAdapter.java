/*
 * Shows the play queue as focusable rows, marking the row at currentPosition with an animated wave
 * icon instead of its number. Focusing a row highlights it and shows its delete box, plus a
 * restart box on the current row only. Before that, setAllTabTextColorDefault hides and resets
 * those boxes on every row collected in boxSet during binding. Clicks on the row, restart box and
 * delete box reach the listener as play, replay and delete with the bound position. Neither setter
 * notifies the list, so the caller must refresh it.
 */
package com.jalnetor.app.adapter;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.jalnetor.app.R;
import com.jalnetor.app.bean.model.Song;
import com.jalnetor.app.widgets.VoicePlayingIcon;

import java.util.ArrayList;
import java.util.List;

public class PlayerAdapter extends RecyclerView.Adapter<PlayerAdapter.PlayerHolder> {
    private Activity activity;
    private List<Song> mData;
    private OnPlayerClickListener listener;
    /**
     * Defaults to 0, so until setCurrentPosition is called the first row is shown as playing.
     */
    private int currentPosition;
    /**
     * Collects each row container as it is bound so that focus on one row can reset every row's
     * boxes. A holder bound several times is added each time.
     */
    private ArrayList<RelativeLayout> boxSet = new ArrayList<>();


    public PlayerAdapter(Activity activity, List<Song> mData, OnPlayerClickListener onPlayerClickListener) {
        this.activity = activity;
        this.mData = mData;
        this.listener = onPlayerClickListener;
    }

    public void setmData(List<Song> mData) {
        this.mData = mData;
        // A new collection drops containers from the previous list, so later resets walk only rows
        // bound since this call.
        boxSet = new ArrayList<>();
    }

    public void setCurrentPosition(int currentPosition) {
        this.currentPosition = currentPosition;
    }

    @NonNull
    @Override
    public PlayerHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view =
                LayoutInflater.from(activity).inflate(R.layout.item_player_list, parent, false);
        return new PlayerHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull PlayerHolder holder, @SuppressLint("RecyclerView") int position) {

        // Both branches set visibility and animation, so a recycled holder keeps neither the wave
        // nor the number of its previous row.
        if (currentPosition == position) {
            holder.play_index.setVisibility(View.GONE);
            holder.current_wave.setVisibility(View.VISIBLE);
            holder.current_wave.start();
        } else {
            // Numbers are 1-based and unpadded: position 0 shows "1" and position 9 shows "10".
            holder.play_index.setText((position + 1) + "");
            holder.play_index.setVisibility(View.VISIBLE);
            holder.current_wave.setVisibility(View.GONE);
            holder.current_wave.stop();
        }
        holder.play_name.setText(mData.get(position).getName());
        holder.play_artist.setText(mData.get(position).getArtist_name());
        boxSet.add(holder.item_player_list_box);
        holder.item_player_list_box.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                if (hasFocus) {
                    // Runs before this row's own changes, so the reset also hides this row's
                    // boxes, and the lines below then show them again for this row only.
                    setAllTabTextColorDefault();
                    holder.item_player_list_box.setBackgroundResource(R.drawable.shape_corner0_color_ff2f4b);
                    holder.play_index.setTextColor(activity.getResources().getColor(R.color.colorWhite));
                    holder.play_artist.setTextColor(activity.getResources().getColor(R.color.colorWhite));
                    // Restart is offered only on the playing row, while delete is shown on any
                    // focused row.
                    if (currentPosition == position)
                        holder.play_restart_box.setVisibility(View.VISIBLE);
                    else
                        holder.play_restart_box.setVisibility(View.GONE);
                    holder.play_delete_box.setVisibility(View.VISIBLE);
                    // The wave is recoloured only while it is visible, which holds only on the
                    // current row.
                    if (holder.current_wave.getVisibility() == View.VISIBLE) {
                        holder.current_wave.setColor(true);
                    }
                } else {
                    // Losing focus restores the background and text colours but leaves the restart
                    // and delete boxes visible. They are hidden only when some row next gains
                    // focus and triggers the reset.
                    holder.item_player_list_box.setBackgroundResource(R.drawable.shape_corner15_color_00ffffff);
                    holder.play_index.setTextColor(activity.getResources().getColor(R.color.color908B88));
                    holder.play_artist.setTextColor(activity.getResources().getColor(R.color.color908B88));
                    if (holder.current_wave.getVisibility() == View.VISIBLE) {
                        holder.current_wave.setColor(false);
                    }
                }

            }
        });
        holder.item_player_list_box.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The listener is called without a null check, so the constructor needs a non-null
                // one.
                listener.onPlayClick(position);
            }
        });
        holder.play_restart_box.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                // Gaining or losing focus here clears the row highlight. Gaining focus reapplies
                // the row's visibility rule and then highlights this box.
                holder.item_player_list_box.setBackgroundResource(R.drawable.shape_corner15_color_00ffffff);
                if (hasFocus) {
                    if (currentPosition == position)
                        holder.play_restart_box.setVisibility(View.VISIBLE);
                    else
                        holder.play_restart_box.setVisibility(View.GONE);
                    holder.play_delete_box.setVisibility(View.VISIBLE);
                    holder.play_restart_box.setBackgroundResource(R.drawable.shape_corner0_color_ff2f4b);
                } else {
                    // Out of focus the box keeps its visibility and takes the same background the
                    // reset uses.
                    holder.play_restart_box.setBackgroundResource(R.drawable.shape_corner0_color_5a5551);
                }
            }
        });
        holder.play_restart_box.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                listener.onReplayClick(position);
            }
        });
        holder.play_delete_box.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                // Same handling as the restart box, applied to the delete box.
                holder.item_player_list_box.setBackgroundResource(R.drawable.shape_corner15_color_00ffffff);
                if (hasFocus) {
                    if (currentPosition == position)
                        holder.play_restart_box.setVisibility(View.VISIBLE);
                    else
                        holder.play_restart_box.setVisibility(View.GONE);
                    holder.play_delete_box.setVisibility(View.VISIBLE);
                    holder.play_delete_box.setBackgroundResource(R.drawable.shape_corner0_color_ff2f4b);
                } else {
                    holder.play_delete_box.setBackgroundResource(R.drawable.shape_corner0_color_5a5551);
                }
            }
        });
        holder.play_delete_box.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                listener.onDeleteSongClick(position);
            }
        });


    }

    @Override
    public int getItemCount() {
        if (mData != null && mData.size() > 0)
            return mData.size();
        else
            return 0;
    }

    // Resets and hides the restart and delete buttons (children 2 and 3 of the inner layout) of every bound row
    private void setAllTabTextColorDefault() {
        for (RelativeLayout relativeLayout : boxSet) {
            // The casts hold only if the row container's first child is a ViewGroup with
            // RelativeLayouts at those indexes. Any other child structure throws here.
            ViewGroup viewGroup = (ViewGroup) relativeLayout.getChildAt(0);
            RelativeLayout relativeLayout1 = (RelativeLayout) viewGroup.getChildAt(2);
            RelativeLayout relativeLayout2 = (RelativeLayout) viewGroup.getChildAt(3);
            relativeLayout1.setBackgroundResource(R.drawable.shape_corner0_color_5a5551);
            relativeLayout1.setVisibility(View.GONE);
            relativeLayout2.setBackgroundResource(R.drawable.shape_corner0_color_5a5551);
            relativeLayout2.setVisibility(View.GONE);
        }
    }

    /**
     * Positions are those captured at bind time and index into the list given to the adapter.
     */
    public interface OnPlayerClickListener {
        void onPlayClick(int position);

        void onReplayClick(int position);

        void onDeleteSongClick(int position);
    }

    class PlayerHolder extends RecyclerView.ViewHolder {
        @BindView(R.id.play_index)
        TextView play_index;
        @BindView(R.id.current_wave)
        VoicePlayingIcon current_wave;
        @BindView(R.id.play_name)
        TextView play_name;
        @BindView(R.id.play_artist)
        TextView play_artist;
        @BindView(R.id.play_restart_box)
        RelativeLayout play_restart_box;
        @BindView(R.id.play_delete_box)
        RelativeLayout play_delete_box;
        @BindView(R.id.item_player_list_box)
        RelativeLayout item_player_list_box;

        public PlayerHolder(@NonNull View itemView) {
            super(itemView);
            ButterKnife.bind(this, itemView);
        }


    }
}
