/*
 * Lists a paged set of songs as focusable rows, each showing a running number, name, artist, a
 * selected marker, and play, add and delete buttons. When there are no songs it shows a single
 * empty-state row instead. getItemCount and getItemViewType test the same list, so a null or empty
 * list yields exactly one TYPE_EMPTY row, and onCreateViewHolder inflates the empty layout for it.
 * onBindViewHolder fills whichever holder it receives, moves row focus onto a button, and forwards
 * button clicks to the OnRecordClickListener with the bound position. setPage must hold the
 * current page for the numbering to continue across pages.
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

public class RecordAdapter extends RecyclerView.Adapter {

    private Activity activity;
    /**
     * Songs on the current page; a null or empty list switches the adapter to its single
     * empty-state row.
     */
    private List<Song> mData;
    private OnRecordClickListener listener;

    /**
     * One-based page index, used only to offset the row numbers shown.
     */
    private int page = 1;

    public final int TYPE_EMPTY = 0; // 无数据
    public final int TYPE_NORMAL = 1; // 正常布局

    public RecordAdapter(Activity activity, List<Song> mData, OnRecordClickListener listener) {
        this.activity = activity;
        this.mData = mData;
        this.listener = listener;
    }

    /**
     * Replaces the list without notifying the RecyclerView, so the caller has to trigger the
     * refresh.
     */
    public void setData(List<Song> mData) {
        this.mData = mData;
    }

    public void setPage(int page){
        this.page = page;
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        // viewType comes from getItemViewType, so TYPE_EMPTY occurs only when the list is null or
        // empty.
        if (viewType == TYPE_EMPTY) {
            View view = LayoutInflater.from(activity).inflate(R.layout.item_selected_empty, parent, false);
            return new EmptyHolder(view);
        }
        View view = LayoutInflater.from(activity).inflate(R.layout.item_record, parent, false);
        return new RecordHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, @SuppressLint("RecyclerView") int position) {
        if (holder instanceof RecordHolder) {
            // Row numbers run on across pages of eight. On page 2, adapter position 3 gives (2 -
            // 1) * 8 + 3 + 1 = 12; on page 1, position 0 gives 1.
            int now = (page - 1) * 8 + holder.getAdapterPosition() + 1;
            // Numbers below ten get a leading zero, so 1 shows as 01 while 12 shows as 12.
            if(now < 10){
                ((RecordHolder) holder).record_id.setText("0" + now);
            }else{
                ((RecordHolder) holder).record_id.setText(now + "");
            }
            ((RecordHolder) holder).record_name.setText(mData.get(position).getName());
            ((RecordHolder) holder).record_artist.setText(mData.get(position).getArtist_name());
            // The selected marker is set from the song's flag on every bind, so a recycled row
            // drops any marker left over from its previous song.
            if (mData.get(position).isSelected()) {
                ((RecordHolder) holder).record_selected.setVisibility(View.VISIBLE);
            } else {
                ((RecordHolder) holder).record_selected.setVisibility(View.GONE);
            }

            ((RecordHolder) holder).itemView.setOnFocusChangeListener(new View.OnFocusChangeListener() {
                @Override
                public void onFocusChange(View v, boolean hasFocus) {
                    // The row itself does not keep focus; it hands focus to the play button, so
                    // navigation always lands on a button.
                    if (hasFocus) {
                        ((RecordHolder) holder).play.requestFocus();
                    }
                }
            });

            // 播放
            ((RecordHolder) holder).play.setOnFocusChangeListener(new View.OnFocusChangeListener() {
                // Each of the three buttons has a focus listener with the same pattern. It swaps
                // the button's icon between its focused and plain images, and lights the whole row
                // with listbg while the button holds focus. On blur the row returns to the
                // transparent shape.
                @Override
                public void onFocusChange(View v, boolean hasFocus) {
                    if (hasFocus) {
                        ((RecordHolder) holder).play.setImageResource(R.mipmap.mkf1);
                        ((RecordHolder) holder).itemView.setBackgroundResource(R.mipmap.listbg);
                    }else{
                        ((RecordHolder) holder).play.setImageResource(R.mipmap.mkf2);
                        ((RecordHolder) holder).itemView.setBackgroundResource(R.drawable.shape_corner15_color_00ffffff);
                    }
                }
            });
            ((RecordHolder) holder).play.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    listener.onPlayClick(position);
                }
            });

            // 添加
            ((RecordHolder) holder).add.setOnFocusChangeListener(new View.OnFocusChangeListener() {
                @Override
                public void onFocusChange(View v, boolean hasFocus) {
                    if (hasFocus) {
                        ((RecordHolder) holder).add.setImageResource(R.mipmap.addicon2);
                        ((RecordHolder) holder).itemView.setBackgroundResource(R.mipmap.listbg);
                    }else{
                        ((RecordHolder) holder).add.setImageResource(R.mipmap.addicon1);
                        ((RecordHolder) holder).itemView.setBackgroundResource(R.drawable.shape_corner15_color_00ffffff);
                    }
                }
            });
            ((RecordHolder) holder).add.setOnClickListener(new View.OnClickListener() {
                // Adding shows the selected marker at once, before the listener handles the
                // selection, so the row reflects the tap without waiting for a rebind.
                @Override
                public void onClick(View v) {
                    ((RecordHolder) holder).record_selected.setVisibility(View.VISIBLE);
                    listener.onSelectedClick(position);
                }
            });

            // 删除
            ((RecordHolder) holder).clear.setOnFocusChangeListener(new View.OnFocusChangeListener() {
                @Override
                public void onFocusChange(View v, boolean hasFocus) {
                    if (hasFocus) {
                        ((RecordHolder) holder).clear.setImageResource(R.mipmap.sc1);
                        ((RecordHolder) holder).itemView.setBackgroundResource(R.mipmap.listbg);
                    }else{
                        ((RecordHolder) holder).clear.setImageResource(R.mipmap.sc2);
                        ((RecordHolder) holder).itemView.setBackgroundResource(R.drawable.shape_corner15_color_00ffffff);
                    }
                }
            });
            ((RecordHolder) holder).clear.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Delete only reports the bound position; the adapter itself removes nothing
                    // from mData.
                    listener.onClearClick(position);
                }
            });

        }else if(holder instanceof EmptyHolder){
            ((EmptyHolder) holder).selected_empty_title1.setText(activity.getResources().getString(R.string.record_empty_title));
            ((EmptyHolder) holder).itemView.setOnFocusChangeListener(new View.OnFocusChangeListener() {
                @Override
                public void onFocusChange(View v, boolean hasFocus) {
                    // As with song rows, focus landing on the empty row is handed to its go-back
                    // button.
                    if(hasFocus){
                        ((EmptyHolder) holder).selected_empty_go_back.requestFocus();
                    }
                }
            });
            ((EmptyHolder) holder).selected_empty_go_back.setOnFocusChangeListener(new View.OnFocusChangeListener() {
                @SuppressLint("ResourceAsColor")
                @Override
                public void onFocusChange(View v, boolean hasFocus) {
                    // The go-back label turns white while focused and returns to its resting color
                    // on blur.
                    if(hasFocus){
                        ((EmptyHolder) holder).selected_empty_go_back.setTextColor(activity.getResources().getColor(R.color.colorWhite));
                    }else{
                        ((EmptyHolder) holder).selected_empty_go_back.setTextColor(activity.getResources().getColor(R.color.colorA89D9F));
                    }
                }
            });
            ((EmptyHolder) holder).selected_empty_go_back.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Going back closes the hosting activity rather than calling the listener.
                    activity.finish();
                }
            });
        }
    }

    @Override
    public int getItemCount() {
        // Returns one rather than zero for a null or empty list, so the empty-state row still
        // appears.
        if (mData != null && mData.size() > 0) {
            return mData.size();
        } else {
            return 1;
        }
    }

    @Override
    public int getItemViewType(int position) {
        // Uses the same test as getItemCount; if the two drift apart, the row count and the view
        // type would disagree.
        if (mData != null && mData.size() > 0) {
            return TYPE_NORMAL;
        } else {
            return TYPE_EMPTY;
        }
    }

    /**
     * Holds the song row's seven views, which ButterKnife fills through
     * RecordAdapter$RecordHolder_ViewBinding.
     */
    class RecordHolder extends RecyclerView.ViewHolder {
        @BindView(R.id.record_id)
        TextView record_id;
        @BindView(R.id.record_name)
        TextView record_name;
        @BindView(R.id.record_artist)
        TextView record_artist;
        @BindView(R.id.record_selected)
        TextView record_selected;
        @BindView(R.id.play)
        ImageView play;
        @BindView(R.id.add)
        ImageView add;
        @BindView(R.id.clear)
        ImageView clear;

        public RecordHolder(@NonNull View itemView) {
            super(itemView);
            ButterKnife.bind(this, itemView);
        }
    }

    /**
     * Holds the empty-state title and go-back views, which ButterKnife fills through
     * RecordAdapter$EmptyHolder_ViewBinding.
     */
    class EmptyHolder extends RecyclerView.ViewHolder {
        @BindView(R.id.selected_empty_title1)
        TextView selected_empty_title1;
        @BindView(R.id.selected_empty_go_back)
        TextView selected_empty_go_back;

        public EmptyHolder(@NonNull View itemView) {
            super(itemView);
            ButterKnife.bind(this, itemView);
        }
    }

    /**
     * Each callback receives the adapter position captured at bind time, which indexes the current
     * page's list rather than the overall numbering.
     */
    public interface OnRecordClickListener {
        void onPlayClick(int position);
        void onSelectedClick(int position);
        void onClearClick(int position);
    }
}
