/*
 * Leanback presenter for the song cards on the tag page. onCreateViewHolder inflates the card and
 * swaps its background on focus. onBindViewHolder fills in the name, the artist and a Glide-loaded
 * cover from the Song item, and sets a click that opens PlayerActivity and hands it the song
 * through a sticky EXOPlayerEvent on the default EventBus. onUnbindViewHolder drops that click so
 * a recycled card holds no old song.
 */
package com.jalnetor.app.presenter;

import android.content.Context;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.leanback.widget.Presenter;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;
import com.jalnetor.app.R;
import com.jalnetor.app.activity.PlayerActivity;
import com.jalnetor.app.bean.model.EXOPlayerEvent;
import com.jalnetor.app.bean.model.Song;
import com.jalnetor.app.utils.FileUtils;
import com.jalnetor.app.utils.FontDisplayUtil;

import org.greenrobot.eventbus.EventBus;

/**
 * description : 标签页的歌曲卡片（封面、歌名、歌手），点击即演唱
 */
public class TagContentPresenter extends Presenter {

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_tag_song, parent, false);
        // The listener is set once per inflated view, so it survives rebinding. A focused card
        // gets the ff2f4b shape and any other card gets the 14ffffff one.
        view.setOnFocusChangeListener((v, hasFocus) -> v.setBackgroundResource(hasFocus
                ? R.drawable.shape_corner0_color_ff2f4b : R.drawable.shape_corner0_color_14ffffff));
        return new ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(ViewHolder viewHolder, Object item) {
        // Items in the adapter must be Song instances; any other type throws ClassCastException
        // here.
        Song song = (Song) item;
        Context context = viewHolder.view.getContext();
        ((TextView) viewHolder.view.findViewById(R.id.tag_song_name)).setText(song.getName());
        ((TextView) viewHolder.view.findViewById(R.id.tag_song_artist)).setText(song.getArtist_name());
        // The cover URL goes through FileUtils.changeUrl, so relative server paths become full
        // URLs. The image is cropped and decoded at 170x96 dp converted to pixels, e.g. 255x144 px
        // at density 1.5.
        Glide.with(context)
                .load(FileUtils.changeUrl(song.getCover_url()))
                .apply(new RequestOptions()
                        .centerCrop()
                        .override(FontDisplayUtil.dip2px(context, 170), FontDisplayUtil.dip2px(context, 96))
                        .placeholder(R.mipmap.album_url))
                .into((ImageView) viewHolder.view.findViewById(R.id.tag_song_cover));
        viewHolder.view.setOnClickListener(v -> {
            Intent intent = new Intent(context, PlayerActivity.class);
            EXOPlayerEvent event = new EXOPlayerEvent();
            event.setSonginfo(song);
            event.setPosition(0);
            event.setSelected(false);
            // 粘性事件：PlayerActivity 启动后注册时仍能收到
            context.startActivity(intent);
            EventBus.getDefault().postSticky(event);
        });
    }

    @Override
    public void onUnbindViewHolder(ViewHolder viewHolder) {
        viewHolder.view.setOnClickListener(null);
    }
}
