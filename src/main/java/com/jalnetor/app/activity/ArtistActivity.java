/*
 * Shows one artist's name and round cover from the launching intent, fetches all of the artist's
 * songs in a single request and pages them on the client, eight rows a page. The adapter holds a
 * sublist of mSongList and reports row positions relative to the page, so both click callbacks
 * turn them back into list indexes with (page - 1) * 8 + position. Play posts a sticky
 * EXOPlayerEvent with selected = false for PlayerActivity. Add appends the song to the queue
 * stored under "selectedSong", and onResume refreshes the queue count and the rows' marks.
 */
package com.jalnetor.app.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.resource.bitmap.CircleCrop;
import com.bumptech.glide.request.RequestOptions;
import com.jalnetor.app.R;
import com.jalnetor.app.adapter.AlbumSongAdapter;
import com.jalnetor.app.base.BaseActivity;
import com.jalnetor.app.bean.SongPageBean;
import com.jalnetor.app.bean.model.EXOPlayerEvent;
import com.jalnetor.app.bean.model.Song;
import com.jalnetor.app.network.RequestManager;
import com.jalnetor.app.utils.DataUtil;
import com.jalnetor.app.utils.FileUtils;
import com.jalnetor.app.utils.SharedUtils;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.HttpException;
import retrofit2.Response;

/**
 * 歌手：the artist from the extras key_artist_id (int), key_artist_name and key_artist_cover_url,
 * and all the artist's songs paged locally eight a page, as ALbumListActivity pages an album.
 */
public class ArtistActivity extends BaseActivity implements AlbumSongAdapter.OnAlbumSongListener {

    private ImageView prev_page;
    private ImageView next_page;
    private TextView page_text;
    private RecyclerView song_list_recycler_view;
    private View pb_loading;

    private AlbumSongAdapter mAdapter;
    private List<Song> mSongList;
    /**
     * This is 0 when the intent has no key_artist_id, and it is sent with both requests.
     */
    private int artistId;
    /**
     * A 1-based page index.
     */
    private int page = 1;
    private int total = 0;
    /**
     * Equals ceil(total / 8), and is 0 when there are no songs.
     */
    private int total_page = 0;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_artist);
        prev_page = findViewById(R.id.prev_page);
        next_page = findViewById(R.id.next_page);
        page_text = findViewById(R.id.page_text);
        song_list_recycler_view = findViewById(R.id.song_list_recycler_view);
        pb_loading = findViewById(R.id.pb_loading);

        prev_page.setOnFocusChangeListener((v, hasFocus) -> prev_page.setImageResource(hasFocus ? R.mipmap.left2 : R.mipmap.left1));
        next_page.setOnFocusChangeListener((v, hasFocus) -> next_page.setImageResource(hasFocus ? R.mipmap.right2 : R.mipmap.right1));
        prev_page.setOnClickListener(v -> turnPage(-1));
        next_page.setOnClickListener(v -> turnPage(1));
        // Puts the initial focus on the next arrow, so the remote has a target before any row
        // exists.
        next_page.requestFocus();

        artistId = getIntent().getIntExtra("key_artist_id", 0);
        String artistName = getIntent().getStringExtra("key_artist_name");
        ((TextView) findViewById(R.id.artist_name)).setText(artistName);
        Glide.with(this)
                .load(FileUtils.changeUrl(getIntent().getStringExtra("key_artist_cover_url")))
                .apply(RequestOptions.bitmapTransform(new CircleCrop()).placeholder(R.mipmap.touxiang))
                .into((ImageView) findViewById(R.id.artist_img));

        mAdapter = new AlbumSongAdapter(this, null, this);
        song_list_recycler_view.setLayoutManager(new LinearLayoutManager(this));
        song_list_recycler_view.setAdapter(mAdapter);

        initTopBar();
        loadData(artistName);
        saveArtistHits();
    }

    @Override
    protected void onResume() {
        super.onResume();
        showSelectedNum();
        // The rows' "selected" marks follow the queue, which may have changed elsewhere.
        mAdapter.notifyDataSetChanged();
    }

    private void loadData(String artistName) {
        pb_loading.setVisibility(View.VISIBLE);
        // INVISIBLE rather than GONE keeps the list's space in the layout while the spinner shows.
        song_list_recycler_view.setVisibility(View.INVISIBLE);
        RequestManager.getInstance().getArtistSongAll(new Callback<SongPageBean>() {
            @Override
            public void onResponse(Call<SongPageBean> call, Response<SongPageBean> response) {
                // A response without a body, such as one with an HTTP error code, goes through
                // onFailure, so the spinner and the toast are handled in one place.
                if (response.body() == null) {
                    onFailure(call, new HttpException(response));
                    return;
                }
                mSongList = response.body().getList();
                total = mSongList == null ? 0 : mSongList.size();
                // This is an integer ceiling: 17 songs give (17 + 7) / 8 = 3 pages, 16 songs give
                // 2 and 0 songs give 0.
                total_page = (total + 7) / 8;
                page = 1;
                showPage();
                pb_loading.setVisibility(View.GONE);
                song_list_recycler_view.setVisibility(View.VISIBLE);
            }

            @Override
            public void onFailure(Call<SongPageBean> call, Throwable t) {
                pb_loading.setVisibility(View.GONE);
                song_list_recycler_view.setVisibility(View.VISIBLE);
                Toast.makeText(ArtistActivity.this, "歌手歌曲获取失败", Toast.LENGTH_SHORT).show();
            }
        }, artistId, artistName);
    }

    private void showPage() {
        // For page 3 of 17 songs the rows are subList(16, 17), which is a single song; with no
        // songs the adapter gets null.
        mAdapter.setData(total > 0 ? mSongList.subList((page - 1) * 8, Math.min(page * 8, total)) : null);
        mAdapter.setPage(page);
        mAdapter.notifyDataSetChanged();
        page_text.setText(total > 0 ? page + "/" + total_page : "0/0");
    }

    private void turnPage(int step) {
        // A step past either end is ignored, and with total_page at 0 (nothing loaded) neither
        // arrow moves.
        if (page + step >= 1 && page + step <= total_page) {
            page += step;
            showPage();
        }
    }

    /**
     * 增加歌手点击量，once when the screen opens; the answer is not used.
     */
    private void saveArtistHits() {
        RequestManager.getInstance().addArtistNum(new Callback<SongPageBean>() {
            @Override
            public void onResponse(Call<SongPageBean> call, Response<SongPageBean> response) {
            }

            @Override
            public void onFailure(Call<SongPageBean> call, Throwable t) {
            }
        }, artistId);
    }

    @Override
    public void onPlayClick(int position) {
        EXOPlayerEvent event = new EXOPlayerEvent();
        // Page 2, row 3 maps to index 8 + 3 = 11 in mSongList.
        event.setSonginfo(mSongList.get((page - 1) * 8 + position));
        event.setPosition(0);
        event.setSelected(false);
        startActivity(new Intent(this, PlayerActivity.class));
        EventBus.getDefault().postSticky(event);
    }

    /**
     * Appends the song to the stored queue (a song added twice is stored twice).
     */
    @Override
    public void onSelectedClick(int position) {
        String songJson = SharedUtils.getSelectedSong(this, "selectedSong", "");
        // An empty stored string means no queue has been saved yet.
        List<Song> songList = songJson.equals("") ? new ArrayList<>() : DataUtil.jsonToSong(songJson);
        Song song = mSongList.get((page - 1) * 8 + position);
        // The flag is set on the object inside mSongList too, so it stays set in this screen's
        // list as well as in the stored copy.
        song.setSelected(true);
        songList.add(song);
        SharedUtils.putSelectedSong(this, "selectedSong", DataUtil.songToJson(songList));
        showSelectedNum();
    }

}
