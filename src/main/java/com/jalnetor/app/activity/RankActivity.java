/*
 * Shows one page of ranked songs in a three-column grid. It adds previous and next paging, a
 * counter of songs saved to a selected list, and an icon for the network type. onCreate binds the
 * views, sets up focus visuals and the adapter, registers a connectivity receiver and requests the
 * first page. Every page change calls loadData again with the shared page field, and each response
 * writes back total and total_page. The adapter reports positions into mSongList, and the selected
 * list is kept as JSON in shared preferences under the key selectedSong.
 */
package com.jalnetor.app.activity;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.jalnetor.app.R;
import com.jalnetor.app.adapter.RankAdapter;
import com.jalnetor.app.application.MyApplication;
import com.jalnetor.app.base.BaseActivity;
import com.jalnetor.app.bean.SongPageBean;
import com.jalnetor.app.bean.model.EXOPlayerEvent;
import com.jalnetor.app.bean.model.Song;
import com.jalnetor.app.network.RequestManager;
import com.jalnetor.app.utils.DataUtil;
import com.jalnetor.app.utils.SharedUtils;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.HttpException;
import retrofit2.Response;

public class RankActivity extends BaseActivity implements RankAdapter.OnRankClickListener{
    @BindView(R.id.page_box)
    RelativeLayout page_box;

    @BindView(R.id.prev_page)
    ImageView prev_page;

    @BindView(R.id.page_text)
    TextView page_text;

    @BindView(R.id.next_page)
    ImageView next_page;

    @BindView(R.id.select_song_list_btn)
    ConstraintLayout select_song_list_btn;

    @BindView(R.id.select_song_list_icon)
    ImageView select_song_list_icon;

    @BindView(R.id.select_song_list_text)
    TextView select_song_list_text;

    @BindView(R.id.select_song_list_num)
    TextView select_song_list_num;

    @BindView(R.id.iv_network)
    ImageView  mIvNetwork;//网络类型图标

    @BindView(R.id.ALoading)
    RelativeLayout ALoading;

    @BindView(R.id.rank_recycler_view)
    RecyclerView rank_recycler_view;

    private RankAdapter mAdapter;

    /**
     * Songs on the page now shown. It is replaced on each successful load and indexed by adapter
     * positions in onPlayClick and onAddSelected. It stays null until the first response arrives.
     */
    private List<Song> mSongList;

    /**
     * Registered in initBroadCast and unregistered in onDestroy. The two calls must stay paired.
     */
    private NetworkChangeReceiver networkChangeReceiver;

    /**
     * Grid columns. With 21 songs per request, a full page fills seven rows.
     */
    private static final int RANK_COLUMN = 3;

    private int selectedPosition = -1;

    /**
     * 1-based index of the page shown, which is also the page sent in the next request. Only
     * onNextPage and onPrevPage change it.
     */
    private int page = 1;

    /**
     * Song count reported by the server. Paging is allowed only when it exceeds the page size of
     * 21.
     */
    private int total = 0;

    /**
     * Page count reported by the server. It is the upper bound for page.
     */
    private int total_page = 0;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_rank);
        // Binding must come before initView, which uses the bound views at once.
        ButterKnife.bind(this);

        initView();
        initBroadCast();

        loadData();
    }



    @Override
    protected void onResume() {
        super.onResume();

        // The counter is hidden first and shown again only when at least one song is stored. This
        // runs every time the screen comes back, so changes made in SelectedActivity appear here.
        select_song_list_num.setVisibility(View.GONE);

        String songJson = SharedUtils.getSelectedSong(this, "selectedSong", "");
        if(!songJson.equals("")){
            List<Song> songList = DataUtil.jsonToSong(songJson);
            if(songList.size()>0){
                select_song_list_num.setText(songList.size()+"");
                select_song_list_num.setVisibility(View.VISIBLE);
            }
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();

        // Pairs with registerReceiver in initBroadCast. Unregistering a receiver that was never
        // registered would throw IllegalArgumentException.
        unregisterReceiver(networkChangeReceiver);
    }

    private void initView(){
        // Starts hidden. loadData shows it while a request is pending.
        ALoading.setVisibility(View.GONE);

        // On focus, the icon and both texts switch to the highlighted image and white. On blur
        // they go back to the grey colour, so the D-pad selection stays visible.
        select_song_list_btn.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View view, boolean focus) {
                if(focus){
                    select_song_list_icon.setImageResource(R.mipmap.select_song_list2);
                    select_song_list_text.setTextColor(getResources().getColor(R.color.colorWhite));
                    select_song_list_num.setTextColor(getResources().getColor(R.color.colorWhite));
                }else{
                    select_song_list_icon.setImageResource(R.mipmap.select_song_list);
                    select_song_list_text.setTextColor(getResources().getColor(R.color.colorC7C3C2));
                    select_song_list_num.setTextColor(getResources().getColor(R.color.colorC7C3C2));
                }
            }
        });

        prev_page.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                if(hasFocus){
                    prev_page.setImageResource(R.mipmap.left2);
                }else{
                    prev_page.setImageResource(R.mipmap.left1);
                }
            }
        });

        next_page.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                if(hasFocus){
                    next_page.setImageResource(R.mipmap.right2);
                }else{
                    next_page.setImageResource(R.mipmap.right1);
                }
            }
        });

        // Initial focus goes to the next-page arrow.
        next_page.requestFocus();

        // The activity is passed in as the click listener, so the adapter's callbacks arrive in
        // onPlayClick and onAddSelected.
        mAdapter = new RankAdapter(this, this);

        // GridLayoutManager is a subclass of LinearLayoutManager. That is why dispatchKeyEvent can
        // cast the grid's layout manager to LinearLayoutManager.
        GridLayoutManager layoutManager = new GridLayoutManager(this, RANK_COLUMN);
        rank_recycler_view.setLayoutManager(layoutManager);
        rank_recycler_view.setAdapter(mAdapter);
    }

    private void loadData(){
        // The grid is made invisible rather than gone, so it keeps its space while the loading
        // view is shown.
        ALoading.setVisibility(View.VISIBLE);
        rank_recycler_view.setVisibility(View.INVISIBLE);

        RequestManager.getInstance().getRankPage(new Callback<SongPageBean>() {
            @Override
            public void onResponse(Call<SongPageBean> call, Response<SongPageBean> response) {
                // An unsuccessful response has no body and counts as a failure.
                if (response.body() == null) {
                    onFailure(call, new HttpException(response));
                    return;
                }
                // On the login-check error code, the shared error handler runs and the grid, song
                // list and page text are left as they were.
                if (response.body().getError() == MyApplication.EC_LOGIN_CHECK_ERROR) {
                    MyApplication.showLoginCheckError(RankActivity.this);
                } else {
                    SongPageBean songPage = response.body();

                    // Stored here for the paging guards in onNextPage and onPrevPage.
                    total = songPage.getTotal();
                    total_page = songPage.getTotalPage();

                    mSongList = songPage.getList();

                    // View changes are posted to the UI thread, since only that thread may touch
                    // views.
                    RankActivity.this.runOnUiThread(()->{
                        // A null or empty list clears the adapter, shows 0/0 and hides the paging
                        // box. Otherwise the text reads page/total_page, for example 2/5 on the
                        // second of five pages.
                        if(mSongList != null && mSongList.size() > 0){
                            mAdapter.setData(mSongList);
                            mAdapter.notifyDataSetChanged();
                            page_text.setText(page+"/"+total_page);
                            page_box.setVisibility(View.VISIBLE);
                        }else{
                            mAdapter.setData(null);
                            mAdapter.notifyDataSetChanged();
                            page_text.setText("0/0");
                            page_box.setVisibility(View.INVISIBLE);
                        }

                        ALoading.setVisibility(View.GONE);
                        rank_recycler_view.setVisibility(View.VISIBLE);
                    });
                }
            }

            @Override
            public void onFailure(Call<SongPageBean> call, Throwable t) {
                ALoading.setVisibility(View.GONE);
                rank_recycler_view.setVisibility(View.VISIBLE);
            }
        }, page, 21);
    }

    @OnClick(R.id.select_song_list_btn)
    public void onSelectedBtnClick(){
        Intent selectedIntent = new Intent(this, SelectedActivity.class);
        startActivity(selectedIntent);
    }

    @OnClick(R.id.next_page)
    public void onNextPage(){
        // Example: the server reports total 50 and total_page 3. Pressing next from page 1 or 2
        // loads the next page, and page 3 does nothing. With total 21 or less, nothing ever
        // happens.
        if(page < total_page && total > 21){
            page ++;
            loadData();
        }
    }

    @OnClick(R.id.prev_page)
    public void onPrevPage(){
        // Mirrors onNextPage: nothing happens on page 1, or when every song fits on a single page
        // of 21.
        if(page > 1 && total > 21){
            page --;
            loadData();
        }
    }

    //跳转到PlayerActivity进行播放
    @Override
    public void onPlayClick(int position) {
        // The event carries the chosen song, position 0 and selected false. It is posted sticky,
        // so EventBus keeps it and delivers it when PlayerActivity registers, even though that
        // happens after startActivity returns.
        Intent playerIntent = new Intent(this, PlayerActivity.class);
        EXOPlayerEvent exoPlayerEvent = new EXOPlayerEvent();
        exoPlayerEvent.setSonginfo(mSongList.get(position));
        exoPlayerEvent.setPosition(0);
        exoPlayerEvent.setSelected(false);
        startActivity(playerIntent);
        EventBus.getDefault().postSticky(exoPlayerEvent);
    }

    @Override
    public void onAddSelected(int position) {
        // Reads the stored list, or starts an empty one when nothing has been saved yet.
        String jsonStr = SharedUtils.getSelectedSong(this, "selectedSong", "");

        List<Song> songList = new ArrayList<>();

        if(!jsonStr.equals("")){
            songList = DataUtil.jsonToSong(jsonStr);
        }

        Song song = mSongList.get(position);
        // Marks the Song object from the current page itself, so the entry in mSongList also
        // becomes selected.
        song.setSelected(true);

        // Appended without a duplicate check, so adding the same song twice stores it twice and
        // raises the count by two.
        songList.add(song);

        select_song_list_num.setText(songList.size()+"");
        select_song_list_num.setVisibility(View.VISIBLE);

        // The whole list is serialised again and overwrites the stored value.
        SharedUtils.putSelectedSong(this, "selectedSong", DataUtil.songToJson(songList));
    }

    /**
     * Inner class, so it can use the activity's getSystemService and mIvNetwork directly on each
     * connectivity broadcast.
     */
    class NetworkChangeReceiver extends BroadcastReceiver{

        @Override
        public void onReceive(Context context, Intent intent) {
            ConnectivityManager connectivityManager = (ConnectivityManager) getSystemService(Context.CONNECTIVITY_SERVICE);
            NetworkInfo networkInfo = connectivityManager.getActiveNetworkInfo();

            if(networkInfo != null && networkInfo.isAvailable()){
                int netType = networkInfo.getType();

                // Only wifi and ethernet are matched. Any other connected type keeps whatever icon
                // was shown before.
                if(netType == ConnectivityManager.TYPE_WIFI){
                    // 当前使用无线网络
                    mIvNetwork.setImageResource(R.mipmap.wifi);
                }else if(netType == ConnectivityManager.TYPE_ETHERNET){
                    // 当前使用有线网络
                    mIvNetwork.setImageResource(R.mipmap.ethernet);
                }
            }else{
                // 当前无网络连接
                mIvNetwork.setImageResource(R.mipmap.no_net);
            }
        }
    }

    /**
     * Listens for ConnectivityManager.CONNECTIVITY_ACTION, so the icon follows network changes
     * while the activity exists.
     */
    private void initBroadCast(){
        IntentFilter intentFilter = new IntentFilter();
        intentFilter.addAction(ConnectivityManager.CONNECTIVITY_ACTION);

        networkChangeReceiver = new NetworkChangeReceiver();
        registerReceiver(networkChangeReceiver, intentFilter);
    }

    /**
     * Only key-down events are handled here. Returning true consumes the key, and returning false
     * skips super.dispatchKeyEvent, so the view hierarchy never gets the event.
     */
    public boolean dispatchKeyEvent(KeyEvent event){
        if (event.getAction() == KeyEvent.ACTION_DOWN) {
            switch (event.getKeyCode()) {
                // Pressing down on the last visible item loads the next page and moves focus to
                // the next-page arrow. Position 0 is excluded by the greater-than-zero checks.
                // Example: with positions 0 to 20 visible, down on 20 triggers onNextPage.
                case KeyEvent.KEYCODE_DPAD_DOWN:
                    if(rank_recycler_view.hasFocus()){
                        LinearLayoutManager layoutManager = (LinearLayoutManager) rank_recycler_view.getLayoutManager();
                        View item = layoutManager.getFocusedChild();
                        if(item != null){
                            int currentPosition = layoutManager.getPosition(item);
                            int lastPosition = layoutManager.findLastVisibleItemPosition();

                            if(currentPosition > 0 && lastPosition > 0){
                                if(currentPosition == lastPosition){
                                    onNextPage();
                                    next_page.requestFocus();
                                    return true;
                                }
                            }
                        }
                    }
                    break;
                // Each grid item is treated as a ViewGroup whose child at index 4 is a separate
                // focusable control. Items need at least five children, or getChildAt(4) returns
                // null. Pressing left from that control puts focus back on the item.
                case KeyEvent.KEYCODE_DPAD_LEFT:
                    if(rank_recycler_view.hasFocus()){
                        LinearLayoutManager layoutManager = (LinearLayoutManager) rank_recycler_view.getLayoutManager();
                        View item = layoutManager.getFocusedChild();
                        if(item != null){
                            ViewGroup viewGroup = (ViewGroup) item;
                            if(viewGroup.getChildAt(4).hasFocus()){
                                item.requestFocus();
                                return true;
                            }
                        }
                        // Left is swallowed whenever focus is in the grid, unless the child-4 case
                        // above applied.
                        return false;
                    }

                    break;
                // Pressing right on the item moves focus to child 4. Pressing right again from
                // child 4, or when no item has focus, returns false without calling super.
                case KeyEvent.KEYCODE_DPAD_RIGHT:
                    if(rank_recycler_view.hasFocus()){
                        LinearLayoutManager layoutManager = (LinearLayoutManager) rank_recycler_view.getLayoutManager();
                        View item = layoutManager.getFocusedChild();
                        if(item != null){
                            ViewGroup viewGroup = (ViewGroup) item;

                            if(viewGroup.getChildAt(4).hasFocus()){
                                return false;
                            }else{
                                viewGroup.getChildAt(4).requestFocus();

                                return true;
                            }

                        }else{
                            return false;
                        }
                    }

                    break;
            }
        }

        return super.dispatchKeyEvent(event);
    }
}
