/*
 * Feeds a RecyclerView with artist search results, each row showing a round avatar and a name, or
 * a single placeholder row with a back link when the list is null or empty. getItemCount and
 * getItemViewType share one emptiness test, and the resulting view type picks the holder that
 * onCreateViewHolder builds and the branch that onBindViewHolder runs. A focused artist row grows
 * to about 1.1 scale through setGroupFocusAnimator. Clicking a row opens ArtistActivity for that
 * artist, and the empty row's back link finishes the host activity.
 */
package com.jalnetor.app.adapter;

import android.animation.ValueAnimator;
import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.OvershootInterpolator;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.resource.bitmap.CircleCrop;
import com.bumptech.glide.request.RequestOptions;
import com.jalnetor.app.R;
import com.jalnetor.app.activity.ArtistActivity;
import com.jalnetor.app.bean.model.Artist;
import com.jalnetor.app.utils.FileUtils;

import java.util.List;

/**
 * 搜索歌手适配器
 */
public class SearchArtistAdapter extends RecyclerView.Adapter {
    /**
     * View type used when there is nothing to list; onCreateViewHolder maps it to the empty layout
     * and maps any other value to an artist row.
     */
    public final int TYPE_EMPTY = 0;
    public final int TYPE_NORMAL = 1;
    /**
     * May be null; the adapter then still reports one item, the placeholder row.
     */
    private List<Artist> mData;
    private Activity activity;
    private String title = "";


    public SearchArtistAdapter(Activity activity) {
        this.activity = activity;
    }

    /**
     * Swaps the list reference only and sends no change notification, so the caller must notify
     * the RecyclerView for the rows to redraw.
     */
    public void setData(List<Artist> mData) {
        this.mData = mData;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        if (viewType == TYPE_EMPTY) {
            // Passing parent with attachToRoot false lets the row XML's layout params apply while
            // leaving the attaching to RecyclerView.
            View view = LayoutInflater.from(activity).inflate(R.layout.item_search_song_empty, parent, false);
            return new EmptyHolder(view);
        } else {
            View view = LayoutInflater.from(activity).inflate(R.layout.item_search_artist_avatar, parent, false);
            return new SearchArtistHolder(view);
        }
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder viewHolder, @SuppressLint("RecyclerView") final int position) {
        if (viewHolder instanceof SearchArtistHolder) {
            final SearchArtistHolder holder = (SearchArtistHolder) viewHolder;
            holder.name.setText(mData.get(position).getName());
            //歌手头像
            String cover_url = FileUtils.changeUrl(mData.get(position).getCover_url());
            // The cover url goes through FileUtils.changeUrl before loading; Glide crops the image
            // to a circle and shows the touxiang mipmap until it arrives.
            Glide.with(activity).load(cover_url).apply(RequestOptions.bitmapTransform(new CircleCrop()).placeholder(R.mipmap.touxiang)).into(holder.avatar_img);
            // The focus animator treats child 0 as the avatar frame and child 1 as the name
            // TextView, so the row layout must keep that order.
            setGroupFocusAnimator((ViewGroup) holder.itemView);
            //点击跳转歌手页面
            holder.itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The artist is read from the list when the click happens; ArtistActivity
                    // receives its id, its name and the cover url before the changeUrl conversion.
                    Artist artist = mData.get(position);
                    Intent intent = new Intent(activity, ArtistActivity.class);
                    intent.putExtra("key_artist_id", artist.getId());
                    intent.putExtra("key_artist_name", artist.getName());
                    intent.putExtra("key_artist_cover_url", artist.getCover_url());
                    activity.startActivity(intent);
                }
            });
        } else if (viewHolder instanceof EmptyHolder) {
            final EmptyHolder holder = (EmptyHolder) viewHolder;
            // The message comes from the search_artist_empty string resource.
            holder.search_song_empty_title1.setText(activity.getResources().getString(R.string.search_artist_empty));
            // Focus that lands on the empty row itself is passed to the back link, so key
            // navigation ends on the only clickable view.
            holder.itemView.setOnFocusChangeListener(new View.OnFocusChangeListener() {
                @Override
                public void onFocusChange(View v, boolean hasFocus) {
                    if (hasFocus) {
                        holder.search_song_empty_go_back.requestFocus();
                    }
                }
            });
            // The back link turns white while focused and returns to the A89D9F color when focus
            // leaves.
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
                    // Closes the host activity, which returns to the screen that started it.
                    activity.finish();
                }
            });
        }
    }


    @Override
    public int getItemCount() {
        // Null and empty both count as one row so that the placeholder is shown; for example, 3
        // artists give 3 and an empty list gives 1.
        if (null == mData || mData.size() <= 0)
            return 1;
        return mData.size();
    }

    @Override
    public int getItemViewType(int position) {
        // Uses the same test as getItemCount, so an empty list has only position 0, typed
        // TYPE_EMPTY, and every position in a non-empty list is TYPE_NORMAL.
        if (null == mData || mData.size() <= 0)
            return TYPE_EMPTY;
        else
            return TYPE_NORMAL;
    }

    /**
     * 歌手列表item焦点放大动画
     */
    public void setGroupFocusAnimator(final ViewGroup group) {
        // setOnFocusChangeListener replaces any earlier listener, so rebinding a recycled row does
        // not stack handlers.
        group.setOnFocusChangeListener((v, hasFocus) -> {
            if (hasFocus) {
                group.setSelected(true);
                group.getChildAt(0).setBackgroundResource(R.drawable.bg_shape_artist_avatar_ling_focus);
                ((TextView) group.getChildAt(1)).setTextColor(activity.getResources().getColor(R.color.colorWhite));
                // On gaining focus the scale grows from 1.0 to 1.1 over 300 ms with an overshoot,
                // briefly passing 1.1 before it settles.
                final ValueAnimator animator = ValueAnimator.ofFloat(1.0f, 1.1f).setDuration(300);
                animator.addUpdateListener(animation -> {
                    // Each frame checks focus; if focus has already left, this grow animation
                    // stops so it does not fight the shrink animation started by the loss branch.
                    if (group.isFocused()) {
                        group.setScaleX((Float) animation.getAnimatedValue());
                        group.setScaleY((Float) animation.getAnimatedValue());
                    } else {
                        animator.cancel();
                    }
                });
                animator.setInterpolator(new OvershootInterpolator());
                animator.start();

                // Draws the enlarged row above its siblings so its scaled edges are not covered.
                v.bringToFront();
            } else {
                group.setSelected(false);
                group.getChildAt(0).setBackgroundResource(R.drawable.bg_shape_artist_avatar_ling_normal);
                ((TextView) group.getChildAt(1)).setTextColor(activity.getResources().getColor(R.color.color6E6467));
                // On losing focus the scale returns from 1.1 to 1.0 over 200 ms with the default
                // interpolator and no focus check.
                final ValueAnimator animator = ValueAnimator.ofFloat(1.1f, 1.0f).setDuration(200);
                animator.addUpdateListener(animation -> {
                    group.setScaleX((Float) animation.getAnimatedValue());
                    group.setScaleY((Float) animation.getAnimatedValue());
                });
                animator.start();
            }
        });
    }

    /**
     * Holder for a normal artist row; ButterKnife.bind fills its fields through the matching view
     * binding class.
     */
    class SearchArtistHolder extends RecyclerView.ViewHolder {
        @BindView(R.id.name)
        TextView name;

        @BindView(R.id.avatar_img)
        ImageView avatar_img;

        public SearchArtistHolder(@NonNull View itemView) {
            super(itemView);

            ButterKnife.bind(this, itemView);
        }
    }

    /**
     * Holder for the placeholder row, using the same item_search_song_empty layout and ids as the
     * song adapter's empty holder.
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
