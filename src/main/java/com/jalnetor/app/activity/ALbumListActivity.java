/*
 * Shows one album's cover, title and introduction plus its song list, eight songs per page, on a
 * screen navigated by focus. The album id and album arrive in a sticky AlbumListEvent, received
 * while the activity is registered with EventBus between onStart and onStop. That handler fetches
 * every song of the album in one request, shows page 1 and reports a hit. The prev/next handlers
 * slice mSongList into the adapter and keep page, total and total_page in step, and the play and
 * select callbacks map an in-page position back to an index in mSongList. Selected songs are kept
 * as JSON in shared preferences under "selectedSong", with their count shown on the selected-list
 * button, while a connectivity receiver swaps the network icon.
 */
package com.jalnetor.app.activity;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Bundle;
import android.view.View;
import android.view.ViewTreeObserver;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;
import com.jalnetor.app.R;
import com.jalnetor.app.adapter.AlbumSongAdapter;
import com.jalnetor.app.base.BaseActivity;
import com.jalnetor.app.bean.SongPageBean;
import com.jalnetor.app.bean.model.Album;
import com.jalnetor.app.bean.model.AlbumListEvent;
import com.jalnetor.app.bean.model.EXOPlayerEvent;
import com.jalnetor.app.bean.model.Song;
import com.jalnetor.app.network.RequestManager;
import com.jalnetor.app.utils.DataUtil;
import com.jalnetor.app.utils.FileUtils;
import com.jalnetor.app.utils.FontDisplayUtil;
import com.jalnetor.app.utils.SharedUtils;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.HttpException;
import retrofit2.Response;

/**
 * 专辑
 */
public class ALbumListActivity extends BaseActivity implements AlbumSongAdapter.OnAlbumSongListener {
    // 专辑图片
    @BindView(R.id.album_img)   ImageView album_img;
    // 专辑标题
    @BindView(R.id.album_title) TextView  album_title;
    // 专辑描述
    @BindView(R.id.album_content) TextView  album_content;
    // 上一页
    @BindView(R.id.prev_page)   ImageView prev_page;
    // 分页
    @BindView(R.id.page_text)   TextView  page_text;
    // 下一页
    @BindView(R.id.next_page)   ImageView next_page;
    // 已选歌曲
    @BindView(R.id.select_song_list_btn)
    ConstraintLayout select_song_list_btn;
    @BindView(R.id.select_song_list_icon)
    ImageView        select_song_list_icon;
    @BindView(R.id.select_song_list_text)
    TextView         select_song_list_text;
    @BindView(R.id.select_song_list_num)
    TextView         select_song_list_num;
    @BindView(R.id.song_list_recycler_view)
    RecyclerView     song_list_recycler_view;
    // 网络图标
    @BindView(R.id.iv_network)
    ImageView mIvNetwork;
    // 网络状态监听
    private NetworkChangeReceiver networkChangeReceiver;
    // 专辑id
    private int              currentAlbumId = 0;
    private Album            mAlbum;
    // 歌曲列表
    private List<Song>       mSongList;
    private AlbumSongAdapter mAdapter;

    /**
     * One-based current page; it stays 0 until songs load, and with 0 neither pager button does
     * anything.
     */
    private int page = 0;
    private int total = 0;
    /**
     * Page count, rounded up from total / 8.
     */
    private int total_page = 0;

    @BindView(R.id.ALoading)
    RelativeLayout ALoading;

    /**
     * When isRefresh is set, the global layout listener gives focus to the row at this position
     * and then clears both fields.
     */
    private int mRefreshPosition = -1;// RecyclerView的焦点position
    private boolean isRefresh = false;// RecyclerView是否正在刷新数据

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_album_list);
        ButterKnife.bind(this);
        ALoading.setVisibility(View.GONE);

        // Swaps the icon and the text colours while the button has focus, so the focused control
        // can be seen.
        select_song_list_btn.setOnFocusChangeListener((v, hasFocus) -> {
            if (hasFocus){
                select_song_list_icon.setImageResource(R.mipmap.select_song_list2);
                select_song_list_text.setTextColor(getResources().getColor(R.color.colorWhite));
                select_song_list_num.setTextColor(getResources().getColor(R.color.colorWhite));
            } else {
                select_song_list_icon.setImageResource(R.mipmap.select_song_list);
                select_song_list_text.setTextColor(getResources().getColor(R.color.colorC7C3C2));
                select_song_list_num.setTextColor(getResources().getColor(R.color.colorC7C3C2));
            }
        });

        // Each arrow switches between its normal and its focused image.
        prev_page.setOnFocusChangeListener((v, hasFocus) -> {
            if (hasFocus){
                prev_page.setImageResource(R.mipmap.left2);
            } else {
                prev_page.setImageResource(R.mipmap.left1);
            }
        });

        next_page.setOnFocusChangeListener((v, hasFocus) -> {
            if (hasFocus){
                next_page.setImageResource(R.mipmap.right2);
            } else {
                next_page.setImageResource(R.mipmap.right1);
            }
        });
        // 默认焦点（下一页）
        next_page.requestFocus();

        // Registered before any data loads; the receiver only changes mIvNetwork.
        initBroadCast();
        // list 初始化
        mAdapter = new AlbumSongAdapter(this, mSongList, this);
        // mSongList is still null here; songs reach the adapter later through setData in initData.
        song_list_recycler_view.setLayoutManager(new LinearLayoutManager(this));
        song_list_recycler_view.setAdapter(mAdapter);
        // After each layout pass with a refresh pending, focus moves to row mRefreshPosition, or
        // row 0 if it is negative. If that row has no view yet, the state is kept and the next
        // layout tries again.
        song_list_recycler_view.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
            @Override
            public void onGlobalLayout() {
                if (isRefresh) {
                    if (mRefreshPosition < 0) {
                        mRefreshPosition = 0;
                    }
                    View view = ((LinearLayoutManager) song_list_recycler_view.getLayoutManager()).findViewByPosition(mRefreshPosition);
                    if (view != null){
                        view.requestFocus();
                        mRefreshPosition = -1;
                        isRefresh = false;
                    }
                }
            }
        });

    }

    @Override
    protected void onResume() {
        super.onResume();
        // 取出选中列表的歌曲数
        select_song_list_num.setVisibility(View.GONE);
        // Counted again on every resume because the stored list may have changed while another
        // screen was shown. The count stays hidden when the stored JSON is empty or holds no
        // songs.
        String songJson = SharedUtils.getSelectedSong(this, "selectedSong", "");
        if (!songJson.equals("")){
            List<Song> songList = DataUtil.jsonToSong(songJson);
            if (songList.size() > 0){
                select_song_list_num.setText(songList.size() + "");
                select_song_list_num.setVisibility(View.VISIBLE);
            }
        }
    }

    @Override
    protected void onStart() {
        // Registering here makes EventBus deliver any sticky AlbumListEvent already posted, so the
        // album loads right after the screen starts.
        super.onStart();
        // 注册数据刷新事件
        EventBus.getDefault().register(this);
    }

    @Override
    protected void onStop() {
        super.onStop();
        // While stopped the activity gets no events; a sticky event still stored would be
        // delivered again on the next onStart.
        EventBus.getDefault().unregister(this);
    }

    /**
     * 接收专辑参数
     * @param albumListEvent 专辑id,专辑信息
     */
    @Subscribe(sticky = true, threadMode = ThreadMode.MAIN)
    public void onAlbumListEvent(AlbumListEvent albumListEvent) {
        currentAlbumId = albumListEvent.getAlbumId();
        mAlbum = albumListEvent.getAlbum();
        // 移除粘性事件
        EventBus.getDefault().removeStickyEvent(albumListEvent);
        // The event is removed before loading, so a later onStart does not deliver it again and
        // trigger a second load and hit count.
        initData();
        saveAlbumHits();
    }

    /**
     * 退出此页面注销网络监听
     */
    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Paired with registerReceiver in initBroadCast.
        unregisterReceiver(networkChangeReceiver);
    }

    /**
     * 初始化订阅的专辑数据
     */
    private void initData(){
        // 更新页面数据
        if (mAlbum != null){
            // 页面数据刷新
            album_title.setText(mAlbum.getName());
            // The cover URL goes through FileUtils.changeUrl, then is centre-cropped to a 205dp
            // square, with a placeholder shown until it loads.
            String imgUrl = FileUtils.changeUrl(mAlbum.getCover_url());
            // Glide管理界面图片显示
            Glide.with(this)
                    .load(imgUrl)
                    .apply(new RequestOptions()
                            .centerCrop()
                            .override(FontDisplayUtil.dip2px(this, 205),FontDisplayUtil.dip2px(this, 205))
                            .placeholder(R.mipmap.album_url))
                    .into(album_img);
            album_content.setText(mAlbum.getIntroduce());
        }
        // Without a positive album id no request is made and only a toast is shown.
        if (currentAlbumId > 0 ) {
            // The loader stays visible and the list hidden until one of the callbacks runs.
            ALoading.setVisibility(View.VISIBLE);
            song_list_recycler_view.setVisibility(View.INVISIBLE);
            RequestManager.getInstance().getAlbumSongAll(new Callback<SongPageBean>() {
                @Override
                public void onResponse(Call<SongPageBean> call, Response<SongPageBean> response) {
                    // A null body is treated as a failure by reusing onFailure, which hides the
                    // loader and shows the toast.
                    if (response.body() == null) {
                        onFailure(call, new HttpException(response));
                        return;
                    }
                    mSongList = response.body().getList();
                    runOnUiThread(() -> {
                        if (mSongList != null && mSongList.size() > 0) {
                            page = 1;
                            total = mSongList.size();
                            // Example: 20 songs give 20 % 8 = 4, so total_page = 2 + 1 = 3; 16
                            // songs give exactly 2.
                            if (total % 8 == 0) {
                                total_page = total / 8;
                            } else {
                                total_page = total / 8 + 1;
                            }
                            // Page 1 is the first eight songs, or all of them when there are eight
                            // or fewer.
                            if (total <= 8) {
                                mAdapter.setData(mSongList);
                            } else {
                                mAdapter.setData(mSongList.subList(0, 8));
                            }
                            mAdapter.notifyDataSetChanged();
                            page_text.setText(page + "/" + total_page);
                        } else {
                            // A missing or empty list clears the adapter and shows 0/0, which
                            // leaves total_page at 0, so paging stays disabled.
                            mAdapter.setData(null);
                            mAdapter.notifyDataSetChanged();
                            page_text.setText("0/0");
                        }
                        ALoading.setVisibility(View.GONE);
                        song_list_recycler_view.setVisibility(View.VISIBLE);
                    });
                }

                @Override
                public void onFailure(Call<SongPageBean> call, Throwable t) {
                    // Restores the list so the screen is not left behind the loader.
                    ALoading.setVisibility(View.GONE);
                    song_list_recycler_view.setVisibility(View.VISIBLE);
                    Toast.makeText(ALbumListActivity.this, "专辑歌曲获取失败", Toast.LENGTH_SHORT).show();
                }
            }, currentAlbumId);
        } else {
            Toast.makeText(this, "专辑列表获取失败", Toast.LENGTH_SHORT).show();
        }
    }

    /**
     * 已选择列表
     */
    @OnClick(R.id.select_song_list_btn)
    public void onSelectedBtnClick(){
        startActivity(new Intent(this, SelectedActivity.class));
    }
    /**
     * 下一页
     */
    @OnClick(R.id.next_page)
    public void onNextPage(){
        // Moves only when a later page exists and there is more than one page. Example with 20
        // songs going to page 3: start 16, end min(24, 20) = 20, so the last page shows 4 songs.
        if (page < total_page && total > 8) {
            page += 1;
            int start = (page - 1) * 8;
            int end = page * 8 > total ? total : page * 8;
            List<Song> pageSongList = mSongList.subList(start, end);
            mAdapter.setData(pageSongList);
            mAdapter.setPage(page);
            mAdapter.notifyDataSetChanged();
            page_text.setText(page + "/" + total_page);
        }
    }
    /**
     * 上一页
     */
    @OnClick(R.id.prev_page)
    public void onPrevPage() {
        // The reverse of onNextPage; going from page 3 to page 2 gives start 8 and end 16.
        if (page > 1 && total > 8) {
            page -= 1;
            int start = (page - 1) * 8;
            int end = page * 8 > total ? total : page * 8;
            List<Song> pageSongList = mSongList.subList(start, end);
            mAdapter.setData(pageSongList);
            mAdapter.setPage(page);
            mAdapter.notifyDataSetChanged();
            page_text.setText(page + "/" + total_page);
        }
    }

    /**
     * 点击播放
     * @param position 当前页内的位置
     */
    @Override
    public void onPlayClick(int position) {
        Intent intent = new Intent(ALbumListActivity.this, PlayerActivity.class);
        EXOPlayerEvent exoPlayerEvent = new EXOPlayerEvent();
        // Turns the in-page position into an index in mSongList: page 2, position 3 gives 8 + 3 =
        // 11.
        position = (page - 1) * 8 + position;
        exoPlayerEvent.setSonginfo(mSongList.get(position));
        exoPlayerEvent.setPosition(0);
        exoPlayerEvent.setSelected(false);
        startActivity(intent);
        // Posted as sticky, so a subscriber that registers after startActivity returns still
        // receives the song.
        EventBus.getDefault().postSticky(exoPlayerEvent);
    }

    /**
     * 点击加入已选列表
     * @param position 当前页内的位置
     */
    @Override
    public void onSelectedClick(int position) {
        // Reads the stored list, appends the song and writes the whole list back as JSON; the song
        // is not checked against the list, so selecting it again appends another copy.
        List<Song> songList = null;
        String songJson = SharedUtils.getSelectedSong(this, "selectedSong", "");
        if (!songJson.equals("")){
            songList = DataUtil.jsonToSong(songJson);
        } else {
            songList = new ArrayList<Song>();
        }
        position = (page - 1) * 8 + position;
        Song song = mSongList.get(position);
        // The flag is set on the object held in mSongList, so the in-memory list shows it as
        // selected as well.
        song.setSelected(true);
        songList.add(song);
        select_song_list_num.setText(songList.size() + "");
        select_song_list_num.setVisibility(View.VISIBLE);

        SharedUtils.putSelectedSong(this, "selectedSong", DataUtil.songToJson(songList));
    }

    /**
     * 增加专辑点击量
     */
    private void saveAlbumHits(){
        // Both callbacks are empty, so the hit count is sent without handling the result or any
        // failure.
        RequestManager.getInstance().addAlbumNum(new Callback<SongPageBean>() {

            @Override
            public void onResponse(Call<SongPageBean> call, Response<SongPageBean> response) {

            }

            @Override
            public void onFailure(Call<SongPageBean> call, Throwable t) {

            }
        }, currentAlbumId);
    }

    /**
     * 注册网络监听
     */
    private void initBroadCast(){
        IntentFilter intentFilter = new IntentFilter();
        // CONNECTIVITY_ACTION is broadcast whenever network connectivity changes.
        intentFilter.addAction(ConnectivityManager.CONNECTIVITY_ACTION);
        networkChangeReceiver = new NetworkChangeReceiver();
        registerReceiver(networkChangeReceiver,intentFilter);
    }

    /**
     * 接受网络监听事件
     * 修改网络图标
     */
    class NetworkChangeReceiver extends BroadcastReceiver{

        @Override
        public void onReceive(Context context, Intent intent) {
            ConnectivityManager connectivityManager = (ConnectivityManager)
                    getSystemService(Context.CONNECTIVITY_SERVICE);
            NetworkInfo networkInfo = connectivityManager.getActiveNetworkInfo(); // 获取当前网络连接的信息
            // Ethernet and Wi-Fi set their own icons; any other connected type leaves the icon as
            // it was, and no available network shows no_net.
            if (networkInfo != null && networkInfo.isAvailable()) {
                int type = networkInfo.getType();
                switch (type){
                    case ConnectivityManager.TYPE_ETHERNET:
                        mIvNetwork.setImageResource(R.mipmap.ethernet);
                        break;
                    case ConnectivityManager.TYPE_WIFI:
                        mIvNetwork.setImageResource(R.mipmap.wifi);
                        break;
                }
            } else {
                mIvNetwork.setImageResource(R.mipmap.no_net);
            }
        }
    }
}
