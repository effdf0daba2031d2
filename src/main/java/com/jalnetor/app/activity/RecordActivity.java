/*
 * Shows the stored song history in pages of eight rows and lets the user page through it, play,
 * delete or queue a song, or clear it all, while an icon tracks the network type. Each onResume
 * runs initData, which parses the history and queue JSON from shared preferences, marks history
 * songs that are also queued, and gives the adapter the first page. The fields page, total and
 * total_page are shared by the paging handlers, refreshCurrentPage and the adapter callbacks,
 * which turn a row position into a list index with (page - 1) * 8 + position. After a delete or
 * clear, refreshCurrentPage leaves a pending row in mRefreshPosition and isRefresh, and the layout
 * listener focuses that row once it has been laid out.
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
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.jalnetor.app.R;
import com.jalnetor.app.adapter.RecordAdapter;
import com.jalnetor.app.base.BaseActivity;
import com.jalnetor.app.bean.model.EXOPlayerEvent;
import com.jalnetor.app.bean.model.Song;
import com.jalnetor.app.utils.DataUtil;
import com.jalnetor.app.utils.SharedUtils;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;

public class RecordActivity extends BaseActivity implements RecordAdapter.OnRecordClickListener {


    private RecordAdapter mAdapter;
    /**
     * Full history parsed from the "KRecord" JSON; the list given to the adapter is a subList view
     * of it, so each change here is followed by building a fresh slice.
     */
    private List<Song> mData;

    @BindView(R.id.prev_page)
    ImageView prev_page;
    @BindView(R.id.next_page)
    ImageView next_page;
    @BindView(R.id.page_text)
    TextView page_text;
    @BindView(R.id.iv_network)
    ImageView mIvNetwork;
    @BindView(R.id.record_num)
    TextView record_num;
    @BindView(R.id.clear_history_record_btn)
    TextView clear_history_record_btn;
    @BindView(R.id.record_select_song_list_btn)
    ConstraintLayout record_select_song_list_btn;
    @BindView(R.id.record_song_list_icon)
    ImageView record_song_list_icon;
    @BindView(R.id.record_song_list_text)
    TextView record_song_list_text;
    @BindView(R.id.record_song_list_num)
    TextView record_song_list_num;
    @BindView(R.id.record_list_recycler_view)
    RecyclerView record_list_recycler_view;


    private int page = 0;//当前页
    private int total = 0;//记录总数
    private int total_page = 0;//总页数

    private NetworkChangeReceiver networkChangeReceiver;
    /**
     * Row within the current page to focus after the next layout; -1 means no row was chosen, and
     * the layout listener treats it as 0.
     */
    private int mRefreshPosition=-1;
    /**
     * Set by refreshCurrentPage and cleared by the layout listener once the row has taken focus.
     */
    private boolean isRefresh=false;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_record);
        // Binding must come before initView, which sets listeners on the bound views.
        ButterKnife.bind(this);

        initView();
        // The receiver registered here is unregistered in onDestroy.
        initBroadCast();
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Runs on every resume, so coming back from another screen re-reads the stored history and
        // queue and builds a new adapter.
        initData();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        unregisterReceiver(networkChangeReceiver);
    }

    /**
     * Each focus listener switches its control between the focused and unfocused icon or text
     * color.
     */
    private void initView() {

        record_select_song_list_btn.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View view, boolean hasFocus) {
                if (hasFocus) {
                    record_song_list_icon.setImageResource(R.mipmap.select_song_list2);
                    record_song_list_text.setTextColor(getResources().getColor(R.color.colorWhite));
                    record_song_list_num.setTextColor(getResources().getColor(R.color.colorWhite));
                } else {
                    record_song_list_icon.setImageResource(R.mipmap.select_song_list);
                    record_song_list_text.setTextColor(getResources().getColor(R.color.colorC7C3C2));
                    record_song_list_num.setTextColor(getResources().getColor(R.color.colorC7C3C2));

                }
            }
        });

        prev_page.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View view, boolean hasFocus) {
                if (hasFocus) {
                    prev_page.setImageResource(R.mipmap.left2);
                } else {
                    prev_page.setImageResource(R.mipmap.left1);
                }
            }
        });

        next_page.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View view, boolean hasFocus) {
                if (hasFocus) {
                    next_page.setImageResource(R.mipmap.right2);
                } else {
                    next_page.setImageResource(R.mipmap.right1);
                }
            }
        });
        // Gives the next-page arrow the initial focus.
        next_page.requestFocus();

        clear_history_record_btn.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View view, boolean hasFocus) {
                if (hasFocus) {
                    clear_history_record_btn.setTextColor(getResources().getColor(R.color.colorWhite));
                } else {
                    clear_history_record_btn.setTextColor(getResources().getColor(R.color.colorA89D9F));
                }
            }
        });
    }

    private void initData() {

        String kRecord_json = SharedUtils.getKRecord(this, "KRecord", "");
        String selectedSong_json = SharedUtils.getSelectedSong(this, "selectedSong", "");
        // The queue badge is set whatever the history holds.
        List<Song> selectedSong = null;
        // An empty stored string means no queue, and the badge is hidden; a parsed list that is
        // empty leaves the badge as it was.
        if (!selectedSong_json.equals("")) {
            selectedSong = DataUtil.jsonToSong(selectedSong_json);
            if (selectedSong.size() > 0) {
                record_song_list_num.setText("" + selectedSong.size());
                record_song_list_num.setVisibility(View.VISIBLE);
            }
        } else {
            record_song_list_num.setVisibility(View.GONE);
        }
        if (!kRecord_json.equals("")) {
            mData = DataUtil.jsonToSong(kRecord_json);
            if (selectedSong != null) {
                if (selectedSong.size() > 0) {
                    // Each history song's selected flag is cleared, then set again if any queued
                    // song has the same id.
                    for (int i = 0; i < mData.size(); i++) {
                        mData.get(i).setSelected(false);
                        for (int j = 0; j < selectedSong.size(); j++) {
                            if (mData.get(i).getId() == selectedSong.get(j).getId()) {
                                mData.get(i).setSelected(true);
                                break;
                            }
                        }
                    }
                }
            }

            //初始化数据显示第一页的数据
            page = 1;
            total = mData.size();
            record_num.setText("已唱过" + total + "首歌曲");
            // Page count is total divided by 8, rounded up: 17 songs gives 17 / 8 + 1 = 3 pages,
            // and 16 songs gives exactly 2.
            if (total % 8 == 0) {
                total_page = total / 8;
            } else {
                total_page = total / 8 + 1;
            }
            List<Song> subList;
            // With eight or fewer songs the whole list is the page; otherwise the first page is
            // items 0 to 7.
            if (total <= 8) {
                subList = mData;
                mAdapter = new RecordAdapter(this, subList, this);
            } else {
                subList = mData.subList(0, 8);
                mAdapter = new RecordAdapter(this, subList, this);
            }
            page_text.setText(page + "/" + total_page);
        } else {
            // With no stored history the adapter gets a null list and both counters show zero.
            mAdapter = new RecordAdapter(this, null, this);
            record_num.setText("已唱过0首歌曲");
            page_text.setText("0/0");
        }
        record_list_recycler_view.setLayoutManager(new LinearLayoutManager(this));
        record_list_recycler_view.setAdapter(mAdapter);
        // Each layout pass checks for a pending focus; if the row's view does not exist yet, the
        // request stays pending until a later pass finds it.
        record_list_recycler_view.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
            @Override
            public void onGlobalLayout() {
                if(isRefresh){
                    if(mRefreshPosition<0){
                        mRefreshPosition=0;
                    }
                    LinearLayoutManager layoutManager = (LinearLayoutManager) record_list_recycler_view.getLayoutManager();
                    View view=layoutManager.findViewByPosition(mRefreshPosition);
                    if(view!=null){
                        view.requestFocus();
                        mRefreshPosition=-1;
                        isRefresh=false;
                    }
                }
            }
        });
    }

    @OnClick(R.id.clear_history_record_btn)
    public void onClearAllRecord() {

        // On confirmation, the stored history is replaced by an empty string and total is zeroed,
        // so refreshCurrentPage takes its empty branch without reading mData.
        showAlertWarning(getString(R.string.alert_warning_clear),  new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                SharedUtils.putKRecord(RecordActivity.this, "KRecord", "");
                runOnUiThread(() -> {
                    total =0;
                    refreshCurrentPage(0);
                });

            }
        },null);
    }
    /**
     * 刷新当前页数据
     * */
    private void refreshCurrentPage(int lastItemPosition) {
        // Rebuilds the current page after total has changed and queues focus for the row the user
        // acted on, or for a nearby row.
        int lastItemAbsolutePosition=lastItemPosition;
        record_num.setText("已唱过" + total + "首歌曲");
        if(total>0){
            // The page is stepped back when it now starts past the end: with 17 songs on page 3,
            // deleting the only row leaves 16, and (3 - 1) * 8 = 16 >= 16 moves to page 2 with
            // focus on row 0.
            if((page-1)*8>=total){
                page--;
                lastItemAbsolutePosition=0;
            }
            LinearLayoutManager layoutManager = (LinearLayoutManager) record_list_recycler_view.getLayoutManager();
            // Measured before notifyDataSetChanged, so this is the last row shown before the
            // change; a target at or past it moves one row up, e.g. 7 becomes 6 when the last
            // visible position is 7.
            int maxDataSize=layoutManager.findLastVisibleItemPosition();
            if(lastItemAbsolutePosition>=maxDataSize){
                lastItemAbsolutePosition=maxDataSize-1;
            }
            // The slice end is capped at total: page 2 of 13 songs covers indices 8 to 12.
            List<Song> items = mData.subList((page - 1) * 8, page * 8 > total ? total : page * 8);
            mAdapter.setData(items);
            mAdapter.setPage(page);
            if (total % 8 == 0) {
                total_page = total / 8 ;
            } else {
                total_page = total / 8 + 1;
            }
            page_text.setText(page + "/" + total_page);
        }else{
            page =1;
            mAdapter.setData(null);
            mAdapter.setPage(1);
            page_text.setText("0/0");
        }
        // notifyDataSetChanged triggers the layout pass in which the listener applies this pending
        // focus.
        mRefreshPosition=lastItemAbsolutePosition;
        isRefresh=true;
        mAdapter.notifyDataSetChanged();
    }
    @OnClick(R.id.record_select_song_list_btn)
    public void onSelectedClick() {
        Intent intent = new Intent(this, SelectedActivity.class);
        startActivity(intent);
    }

    @OnClick(R.id.next_page)
    public void onNextPage() {
        // Moves forward only while pages remain; total > 8 keeps a one-page list from paging.
        if (page < total_page && total > 8) {
            page++;
            List<Song> items = mData.subList((page - 1) * 8, page * 8 > total ? total : page * 8);
            mAdapter.setData(items);
            mAdapter.setPage(page);
            mAdapter.notifyDataSetChanged();
            page_text.setText(page + "/" + total_page);
        }
    }

    @OnClick(R.id.prev_page)
    public void onPrevPage() {
        // Moves back only from page 2 or later, using the same slice rule as onNextPage.
        if (page > 1 && total > 8) {
            page--;
            List<Song> items = mData.subList((page - 1) * 8, page * 8 > total ? total : page * 8);
            mAdapter.setData(items);
            mAdapter.setPage(page);
            mAdapter.notifyDataSetChanged();
            page_text.setText(page + "/" + total_page);
        }
    }

    @Override
    public void onPlayClick(int position) {
        Intent intent = new Intent(this, PlayerActivity.class);
        EXOPlayerEvent event = new EXOPlayerEvent();
        // Row 3 on page 2 maps to history index (2 - 1) * 8 + 3 = 11.
        event.setSonginfo(mData.get((page - 1) * 8 + position));
        event.setPosition(0);
        event.setSelected(false);
        startActivity(intent);
        // Posted as sticky, so EventBus keeps the event and delivers it to a subscriber that
        // registers after this call.
        EventBus.getDefault().postSticky(event);
    }

    @Override
    public void onClearClick(int position) {
        showAlertWarning(getString(R.string.alert_warning_delete),  new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                runOnUiThread(() -> {
                    // The song is removed at its absolute index and total is kept equal to
                    // mData.size(); an emptied history is stored as "", which initData reads as no
                    // history.
                    mData.remove((page - 1) * 8 + position);
                    total--;
                    SharedUtils.putKRecord(RecordActivity.this, "KRecord", total > 0 ? DataUtil.songToJson(mData) : "");
                    // The deleted row's position becomes the preferred focus target on the rebuilt
                    // page.
                    refreshCurrentPage(position);
                });

            }
        },null);
    }

    @Override
    public void onSelectedClick(int position) {
        List<Song> selectedList;
        String json = SharedUtils.getSelectedSong(this, "selectedSong", "");
        if (!json.equals("")) {
            selectedList = DataUtil.jsonToSong(json);
        } else {
            selectedList = new ArrayList<>();
        }

        Song song = mData.get((page - 1) * 8 + position);
        // Marks the history entry itself as selected, so the flag holds for this list until
        // initData runs again.
        song.setSelected(true);
        selectedList.add(song);
        record_song_list_num.setText("" + selectedList.size());
        record_song_list_num.setVisibility(View.VISIBLE);
        SharedUtils.putSelectedSong(this, "selectedSong", DataUtil.songToJson(selectedList));
    }

    // 网络监听广播
    private void initBroadCast() {
        // Listens for connectivity change broadcasts to keep the network icon current.
        IntentFilter intentFilter = new IntentFilter();
        intentFilter.addAction(ConnectivityManager.CONNECTIVITY_ACTION);
        networkChangeReceiver = new NetworkChangeReceiver();
        registerReceiver(networkChangeReceiver, intentFilter);
    }

    /**
     * An inner class, so it can set the activity's mIvNetwork directly.
     */
    class NetworkChangeReceiver extends BroadcastReceiver {

        @Override
        public void onReceive(Context context, Intent intent) {
            ConnectivityManager connectivityManager = (ConnectivityManager) getSystemService(Context.CONNECTIVITY_SERVICE);
            NetworkInfo networkInfo = connectivityManager.getActiveNetworkInfo();
            // No active network, or one that is not available, shows the no_net icon; active types
            // other than Wi-Fi and Ethernet leave the icon unchanged.
            if (networkInfo == null || !networkInfo.isAvailable()) {
                mIvNetwork.setImageResource(R.mipmap.no_net);
            } else {
                switch (networkInfo.getType()) {
                    case ConnectivityManager.TYPE_WIFI:
                        mIvNetwork.setImageResource(R.mipmap.wifi);
                        break;
                    case ConnectivityManager.TYPE_ETHERNET:
                        mIvNetwork.setImageResource(R.mipmap.ethernet);
                        break;
                }
            }
        }
    }
}
