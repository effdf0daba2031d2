/*
 * Runs a TV song search screen. An on-screen keyboard of letters, digits, a backspace key and a
 * clear key builds a keyword, and each key press starts a paged search through RequestManager at
 * 12 songs per page. An empty keyword shows hot recommendations instead, read from a SharedUtils
 * cache or fetched once and then cached. Both kinds of result reach showSearchRecommend, which
 * fills a SearchSongAdapter and, from the shared fields page, total and total_page, drives the
 * previous and next page controls. dispatchKeyEvent moves D-pad focus between the keyboard and the
 * result list, songs added by the user are stored as JSON under "selectedSong" to feed a count
 * badge, and a broadcast receiver keeps a network icon up to date.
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
import android.view.ViewTreeObserver;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.leanback.widget.ArrayObjectAdapter;
import androidx.leanback.widget.FocusHighlight;
import androidx.leanback.widget.FocusHighlightHelper;
import androidx.leanback.widget.ItemBridgeAdapter;
import androidx.leanback.widget.ListRow;
import androidx.leanback.widget.ListRowPresenter;
import androidx.leanback.widget.OnChildViewHolderSelectedListener;
import androidx.leanback.widget.VerticalGridView;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.jalnetor.app.R;
import com.jalnetor.app.adapter.SearchSongAdapter;
import com.jalnetor.app.base.BaseActivity;
import com.jalnetor.app.bean.SearchListBean;
import com.jalnetor.app.bean.model.Artist;
import com.jalnetor.app.bean.model.EXOPlayerEvent;
import com.jalnetor.app.bean.model.Song;
import com.jalnetor.app.content.ContentPresenterSelector;
import com.jalnetor.app.network.RequestManager;
import com.jalnetor.app.presenter.LetterImagePresenter;
import com.jalnetor.app.presenter.LetterPresenter;
import com.jalnetor.app.presenter.row.LetterListRowPresenter;
import com.jalnetor.app.utils.DataUtil;
import com.jalnetor.app.utils.SharedUtils;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.greenrobot.eventbus.EventBus;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.HttpException;
import retrofit2.Response;

public class SongSearchActivity extends BaseActivity implements LetterListRowPresenter.OnLetterClickListener, SearchSongAdapter.OnSearchSongClickListener {
    /**
     * Column count of the grid layout manager that showSearchRecommend puts on the result list
     * when it has songs.
     */
    private static final int SONG_COLUMN = 2;
    private static final String TAG = "SongSearchActivity";

    @BindView(R.id.search_et_keywords)
    EditText search_et_keywords;

    @BindView(R.id.search_recycler_view_letter)
    VerticalGridView search_recycler_view_letter;

    @BindView(R.id.iv_network)
    ImageView mIvNetwork;

    @BindView(R.id.search_recommend_view)
    RecyclerView search_recommend_view;

    @BindView(R.id.search_song_title)
    TextView search_song_title;

    @BindView(R.id.search_root_loading)
    View search_root_loading;

    @BindView(R.id.search_hot_recommend)
    View search_hot_recommend;

    @BindView(R.id.search_select_song_list_btn)
    ConstraintLayout search_select_song_list_btn;

    @BindView(R.id.search_select_song_list_text)
    TextView search_select_song_list_text;

    @BindView(R.id.search_select_song_list_num)
    TextView search_select_song_list_num;

    @BindView(R.id.search_select_song_list_icon)
    ImageView search_select_song_list_icon;

    @BindView(R.id.page_box)
    RelativeLayout page_box;

    @BindView(R.id.prev_page)
    ImageView prev_page;

    @BindView(R.id.page_text)
    TextView page_text;

    @BindView(R.id.next_page)
    ImageView next_page;

    /**
     * 36 keys that initView splits into six rows of six, so a key's index is row times 6 plus
     * column; for example, row 2 column 0 is index 12, "M".
     */
    private static final String[] letters = {
            "A", "B", "C", "D", "E", "F",
            "G", "H", "I", "J", "K", "L",
            "M", "N", "O", "P", "Q", "R",
            "S", "T", "U", "V", "W", "X",
            "Y", "Z", "1", "2", "3", "4",
            "5", "6", "7", "8", "9", "0"
    };
    /**
     * Items of the bottom keyboard row; OnLetterClick treats "TG" as backspace and "CLEAR" as
     * emptying the keyword.
     */
    private static final String[] imgs = {
          "TG","CLEAR"
    };
    /**
     * Row adapter of the keyboard grid; each element is one ListRow holding one keyboard row.
     */
    private ArrayObjectAdapter mAdapter;
    //网络变化接收广播
    private NetworkChangeReceiver networkChangeReceiver;

    /**
     * Created on the first showSearchRecommend call and reused afterwards, with only its data and
     * title replaced.
     */
    private SearchSongAdapter mSearchAdapter;
    /**
     * Songs currently shown; onPlayClick and onAddSelected look songs up in it by the adapter
     * position they receive.
     */
    private List<Song> mSongList;
    private List<Artist> mArtistList;
    /**
     * Column of the focused key in its keyboard row, -1 when none has been read; dispatchKeyEvent
     * uses it to decide when Right leaves the keyboard.
     */
    private int selectedPosition = -1;
    /**
     * 1-based page number sent with each search; OnLetterClick resets it to 1 whenever the keyword
     * changes.
     */
    private int page = 1; //搜索结果分页
    /**
     * Result count and page count from the last keyword search; they keep their values while hot
     * recommendations are shown.
     */
    private int total = 0;
    private int total_page = 0;
    /**
     * Holds "next_page" or "prev_page" after a page click and "" otherwise; the layout listener in
     * showSearchRecommend reads it to put focus back on that arrow and then clears it.
     */
    private String pageFocusBtn = ""; //翻页按钮焦点状态

    /**
     * Sets selectedPosition to the focused key's column when the selected row changes; moves inside
     * a row are read in dispatchKeyEvent. It assumes every row is a ListRow whose presenter is a
     * ListRowPresenter.
     */
    private final OnChildViewHolderSelectedListener onSelectedListener = new OnChildViewHolderSelectedListener(){
        //当VerticalGridView中的Item被选中之后的回调
        @Override
        public void onChildViewHolderSelectedAndPositioned(RecyclerView parent, RecyclerView.ViewHolder child, int position, int subposition) {
            super.onChildViewHolderSelectedAndPositioned(parent, child, position, subposition);
            ItemBridgeAdapter.ViewHolder vh = (ItemBridgeAdapter.ViewHolder) child;

            ListRowPresenter listRowPresenter = (ListRowPresenter) vh.getPresenter();
            ListRowPresenter.ViewHolder rowViewHolder = (ListRowPresenter.ViewHolder) listRowPresenter.getRowViewHolder(vh.getViewHolder());
            selectedPosition = rowViewHolder.getSelectedPosition(); //保存选中位置的item
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_song_search);
        ButterKnife.bind(this);
        // initView needs the views that ButterKnife.bind has just assigned.
        initView();
        // The receiver registered here is unregistered in onDestroy.
        initBroadCast();

        // Fills the result area with hot recommendations before any key is pressed.
        initSearchRecommend();

    }

    @Override
    protected void onResume() {
        super.onResume();
        // The badge is recomputed from storage on every resume; an empty saved string or an empty
        // parsed list leaves it hidden.
        search_select_song_list_num.setVisibility(View.GONE);
        String selectedSong = SharedUtils.getSelectedSong(SongSearchActivity.this, "selectedSong", "");
        if (!selectedSong.equals("")) {
            List<Song> songList = DataUtil.jsonToSong(selectedSong);
            if(songList.size() > 0) {
                search_select_song_list_num.setText(songList.size()+"");
                search_select_song_list_num.setVisibility(View.VISIBLE);
            }
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Pairs with registerReceiver in initBroadCast; leaving it registered would keep the
        // receiver bound to a destroyed activity.
        unregisterReceiver(networkChangeReceiver);

        if(search_recycler_view_letter != null) {
            search_recycler_view_letter.removeOnChildViewHolderSelectedListener(onSelectedListener);
        }
    }



    private void initView() {
        // Page controls stay hidden until a keyword search returns and showSearchRecommend shows
        // them.
        page_box.setVisibility(View.INVISIBLE);

        // Each arrow shows its "2" image while focused and its "1" image otherwise.
        prev_page.setOnFocusChangeListener(new View.OnFocusChangeListener(){
            @Override
            public void onFocusChange(View view, boolean hasFocus) {
                if(hasFocus) {
                    prev_page.setImageResource(R.mipmap.left2);
                } else {
                    prev_page.setImageResource(R.mipmap.left1);
                }
            }
        });
        next_page.setOnFocusChangeListener(new View.OnFocusChangeListener(){
            @Override
            public void onFocusChange(View view, boolean hasFocus) {
                if(hasFocus) {
                    next_page.setImageResource(R.mipmap.right2);
                } else {
                    next_page.setImageResource(R.mipmap.right1);
                }
            }
        });

        // While focused, the selected-songs button shows the alternate icon and turns its text and
        // count white.
        search_select_song_list_btn.setOnFocusChangeListener(new View.OnFocusChangeListener(){
            @Override
            public void onFocusChange(View view, boolean hasFocus) {
                if(hasFocus) {
                    search_select_song_list_icon.setImageResource(R.mipmap.select_song_list2);
                    search_select_song_list_text.setTextColor(getResources().getColor(R.color.colorWhite));
                    search_select_song_list_num.setTextColor(getResources().getColor(R.color.colorWhite));
                } else {
                    search_select_song_list_icon.setImageResource(R.mipmap.select_song_list);
                    search_select_song_list_text.setTextColor(getResources().getColor(R.color.colorC7C3C2));
                    search_select_song_list_num.setTextColor(getResources().getColor(R.color.colorC7C3C2));
                }
            }
        });


        ContentPresenterSelector contentPresenterSelector = new ContentPresenterSelector();

        mAdapter = new ArrayObjectAdapter(contentPresenterSelector);


        // letters.length/6 is 6, so this builds six rows; for i = 2, copyOfRange takes indices 12
        // to 17, "M" to "R".
        for (int i = 0; i < letters.length/6; i++) {
            ArrayObjectAdapter listRowAdapter = new ArrayObjectAdapter(new LetterPresenter());
            listRowAdapter.addAll(0, Arrays.asList(Arrays.copyOfRange(letters, i*6, i*6+6)));
            addWithTryCatch( new ListRow(listRowAdapter));
        }

        // The seventh and last row holds the two command keys, drawn by LetterImagePresenter.
        ArrayObjectAdapter bottomRowAdapter = new ArrayObjectAdapter(new LetterImagePresenter());
        bottomRowAdapter.addAll(0, Arrays.asList(imgs));
            addWithTryCatch( new ListRow(bottomRowAdapter));
        //必须使用ItemBridgeAdapter将mAdapter包装起来，才能在VerticalGridView中使用。他是将VerticalGridView-VerticalGridView.Adapter-mAdapter结合起来的桥梁
        ItemBridgeAdapter itemBridgeAdapter = new ItemBridgeAdapter(mAdapter);
        search_recycler_view_letter.setAdapter(itemBridgeAdapter);
        // Adds focus highlighting to the keyboard items without any zoom.
        FocusHighlightHelper.setupBrowseItemFocusHighlight(itemBridgeAdapter, FocusHighlight.ZOOM_FACTOR_NONE, false);
        //初始聚焦到VerticalGridView
        if (null != search_recycler_view_letter) {
            // The keyboard takes the initial focus, so the first D-pad presses move between keys.
            search_recycler_view_letter.requestFocus();
        }
        // Removed again in onDestroy.
        search_recycler_view_letter.setOnChildViewHolderSelectedListener(onSelectedListener);
    }

    /**
     * Adds a row only when the grid is not in a layout pass; a skipped row is not retried, and any
     * exception is printed and swallowed.
     */
    private void addWithTryCatch(Object data){
        try {
            if (!search_recycler_view_letter.isComputingLayout()) {
                mAdapter.add(data);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void OnLetterClick(String letter) {
        // "TG" drops the last character and does nothing on empty text, "CLEAR" leaves newText
        // empty, and any other key appends; for example, "AB" plus "C" gives "ABC".
        String text = search_et_keywords.getText().toString();
        String newText = "";
        if(letter.equals("TG")) { //退格
            if(text.length() > 0) newText = text.substring(0, text.length() - 1);
        } else if(letter.equals("CLEAR")) { //清空
        } else {
            newText = text + letter;
        }
        search_et_keywords.setText(newText);

        // A changed keyword always starts at page 1, and isChange true lets showSearchRecommend
        // pick a new layout manager.
        page = 1;
        loadData(newText, true);
    }

    @OnClick(R.id.next_page)
    public void onNextPage() { //下一页
        // Paging works only when results span more than one page of 12 and the current page is
        // below total_page.
        if(page < total_page && total > 12) {
            String text = search_et_keywords.getText().toString();
            page++;
            pageFocusBtn = "next_page";
            loadData(text, false);
        }
    }

    @OnClick(R.id.prev_page)
    public void onPrevPage() { //上一页
        // Works only above the first page and only when results span more than one page of 12.
        if(page > 1 && total > 12) {

            String text = search_et_keywords.getText().toString();
            page--;
            // Remembers the arrow so focus returns to it once the new page is laid out.
            pageFocusBtn = "prev_page";
            loadData(text, false);
        }
    }

    /**
     * keyword == "" shows the hot recommendations. Any other value searches for the current
     * page. isChange controls whether showSearchRecommend replaces the layout manager.
     */
    private void loadData(String keyword, boolean isChange) {
        // An empty keyword, for example after "CLEAR" or a backspace on one character, goes back
        // to the hot list with no page controls.
        if (keyword.equals("")) {//显示搜索热点
            initSearchRecommend();
            search_root_loading.setVisibility(View.GONE);
            search_hot_recommend.setVisibility(View.VISIBLE);
        } else {

            search_root_loading.setVisibility(View.VISIBLE);
            search_hot_recommend.setVisibility(View.GONE);

            // Asks for the given page of the keyword's results, with 12 songs per page as the last
            // argument.
            RequestManager.getInstance().getSearchSong(new Callback<SearchListBean>(){

                @Override
                public void onResponse(Call<SearchListBean> call, Response<SearchListBean> response) {
                    // An answer for an older keyword is dropped, so fast typing shows the last
                    // keyword's songs.
                    if (!keyword.equals(search_et_keywords.getText().toString())) return;
                    search_root_loading.setVisibility(View.GONE);
                    search_hot_recommend.setVisibility(View.VISIBLE);
                    SearchListBean body = response.body();
                    // body is null for a non-2xx response, which counts as a failure.
                    if (body == null) {
                        onFailure(call, new HttpException(response));
                        return;
                    }
                    // Only a current, successful answer reaches the list and the page controls.
                    showSearchRecommend(body, keyword, isChange);
                }

                @Override
                public void onFailure(Call<SearchListBean> call, Throwable t) {
                    search_root_loading.setVisibility(View.GONE);
                    search_hot_recommend.setVisibility(View.VISIBLE);
                    // On failure the list keeps its previous content.
                    Toast.makeText(SongSearchActivity.this,"关键字搜索加载失败",Toast.LENGTH_SHORT).show();

                }
            }, page, keyword, 12);

        }
    }

    private void initBroadCast() {
        IntentFilter filter = new IntentFilter();
        // CONNECTIVITY_ACTION is broadcast when connectivity changes, and each one makes the
        // receiver refresh the icon.
        filter.addAction(ConnectivityManager.CONNECTIVITY_ACTION);
        networkChangeReceiver = new NetworkChangeReceiver();
        registerReceiver(networkChangeReceiver, filter);


    }
    private void initSearchRecommend() {
        // Cached JSON of the last fetched hot list; an empty string means none is cached, so the
        // network is asked and later calls reuse storage.
        String searchRecommend = SharedUtils.getRecommend(SongSearchActivity.this, "searchRecommend", "");
        if (searchRecommend.equals("")) {
            search_root_loading.setVisibility(View.VISIBLE);
            search_hot_recommend.setVisibility(View.GONE);

            RequestManager.getInstance().getSearchRecommend(new Callback<SearchListBean>(){

                @Override
                public void onResponse(Call<SearchListBean> call, Response<SearchListBean> response) {
                    search_root_loading.setVisibility(View.GONE);
                    search_hot_recommend.setVisibility(View.VISIBLE);
                    SearchListBean body = response.body();
                    // An error status has no body: nothing is cached, so the next visit asks again.
                    if (body == null) {
                        onFailure(call, new HttpException(response));
                        return;
                    }
                    // Caches the list so later returns to an empty keyword skip the network.
                    SharedUtils.putRecommend(SongSearchActivity.this, "searchRecommend", DataUtil.arrayToJson(body));
                    showSearchRecommend(body, "", true);
                }

                @Override
                public void onFailure(Call<SearchListBean> call, Throwable t) {
                    search_root_loading.setVisibility(View.GONE);
                    search_hot_recommend.setVisibility(View.VISIBLE);
                    Toast.makeText(SongSearchActivity.this, "热门歌曲加载失败", Toast.LENGTH_SHORT).show();
                }
            });
        } else {
            // The cached path shows the list at once, with no loading indicator and no request.
            SearchListBean searchRecommendList = DataUtil.jsonToBean(searchRecommend);
            showSearchRecommend(searchRecommendList, "", true);
        }
    }


    private void showSearchRecommend(SearchListBean searchListBean, String keyword, boolean isChange) {

        // Recommendations hide paging; a search shows "page/total_page", so page 2 of 5 reads
        // "2/5".
        if(keyword.equals("")) {
            page_box.setVisibility(View.INVISIBLE);
        } else {

            total = searchListBean.getTotal();
            total_page = searchListBean.getTotalPage();
            page_text.setText(page+"/"+total_page);
            page_box.setVisibility(View.VISIBLE);
        }
        String title_word = "热门的K歌伴奏";
        if(!keyword.equals("")) title_word = "“"+keyword+"”相关的K歌伴奏";
        search_song_title.setText(title_word);

        mSongList = searchListBean.getSong_recommend();
        // Paging passes isChange false and keeps the current layout manager; otherwise a non-empty
        // list gets the two-column grid and an empty or null one gets a linear list.
        if(isChange){
            if(mSongList != null && mSongList.size() > 0){
                search_recommend_view.setLayoutManager(new GridLayoutManager(SongSearchActivity.this, SONG_COLUMN));
                //ViewTree---该ViewTree结构发生改变时注册该监听。
                search_recommend_view.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
                    @Override
                    public void onGlobalLayout() {
                        if(pageFocusBtn.equals("next_page")) {
                            pageFocusBtn = "";
                            next_page.requestFocus();
                        } else if(pageFocusBtn.equals("prev_page")) {
                            pageFocusBtn = "";
                            prev_page.requestFocus();
                        }
                    }
                });
            }else {
                search_recommend_view.setLayoutManager(new LinearLayoutManager(SongSearchActivity.this));
            }
        }
        // The first call passes this activity as the play and add listener; later calls swap in
        // the new list and title and redraw.
        if (mSearchAdapter == null) {
            mSearchAdapter = new SearchSongAdapter(SongSearchActivity.this, mSongList, this);
            mSearchAdapter.setTitle(keyword);

            search_recommend_view.setAdapter(mSearchAdapter);
        } else {
            mSearchAdapter.setmData(mSongList);
            mSearchAdapter.setTitle(keyword);
            mSearchAdapter.notifyDataSetChanged();
        }
    }

    @Override
    public boolean dispatchKeyEvent(KeyEvent event) {
        // Only key-down events are handled here; returning true consumes the event, and returning
        // false ends it without the default handling in super.
        if (event.getAction() == KeyEvent.ACTION_DOWN) {
            switch (event.getKeyCode()) {
                case KeyEvent.KEYCODE_DPAD_LEFT:
                {
                    // The cast works for both managers set in showSearchRecommend because
                    // GridLayoutManager extends LinearLayoutManager.
                    if(search_recommend_view.hasFocus() ) {
                        //计算当前选中位置
                        LinearLayoutManager layoutManager = (LinearLayoutManager) search_recommend_view.getLayoutManager();
                        View v = layoutManager.getFocusedChild();
                        if (v == null) {
                            return false;
                        }
                        ViewGroup container = (ViewGroup)v;
                        // Left only acts when the child at index 4 of the focused item has focus;
                        // focus then goes back to the item view itself.
                        if(!container.getChildAt(4).hasFocus()) return false;
                        v.requestFocus();
                        return true;
                    }
                }
                break;
                case KeyEvent.KEYCODE_DPAD_RIGHT:
                {
                    // Right from the keyboard reads the focused key's column straight from the
                    // selected row.
                    if(search_recommend_view.getVisibility() == View.VISIBLE && search_recycler_view_letter.hasFocus()) {
                        // Moves inside a row do not reach onSelectedListener, so the column is read
                        // from the focused row here.
                        ItemBridgeAdapter.ViewHolder vh = (ItemBridgeAdapter.ViewHolder) search_recycler_view_letter.findViewHolderForAdapterPosition(search_recycler_view_letter.getSelectedPosition());
                        selectedPosition = ((ListRowPresenter.ViewHolder) ((ListRowPresenter) vh.getPresenter()).getRowViewHolder(vh.getViewHolder())).getSelectedPosition();
                        // (position + 1) % 6 == 0 holds for the last column; for example, position
                        // 5 gives 6 % 6 == 0. The bottom row has only positions 0 and 1, so Right
                        // there falls through to default handling.
                        if (selectedPosition > 0 && (selectedPosition+1) % 6 == 0) { //第6列，按向右，跳到推荐歌曲的按钮
                            search_recommend_view.requestFocus();

                            selectedPosition = -1; //重置选中位置
                            return true;
                        }
                    }
                    // Right inside the result list moves focus to the child at index 4 of the
                    // focused item, unless that child already has it.
                    if(search_recommend_view.hasFocus()) {
                        //计算当前选中位置
                        LinearLayoutManager layoutManager = (LinearLayoutManager) search_recommend_view.getLayoutManager();
                        View v = layoutManager.getFocusedChild();

                        if (v == null) {
                            return false;
                        }
                        ViewGroup container = (ViewGroup)v;
                        if(container.getChildAt(4).hasFocus()) return false;
                        container.getChildAt(4).requestFocus();
                        return true;
                    }

                }
                break;
                default:break;
            }
        }
        // Key-up events, other keys and the cases above that fall through reach the default
        // dispatch.
        return super.dispatchKeyEvent(event);
    }


    @OnClick(R.id.search_select_song_list_btn)
    public void onSelectedClick() {
        Intent intent = new Intent(SongSearchActivity.this, SelectedActivity.class);
        startActivity(intent);
    }

    /**
     * Sets the network icon from the active connection each time it receives a broadcast.
     */
    class NetworkChangeReceiver extends BroadcastReceiver {

        @Override
        public void onReceive(Context context, Intent intent) {
            // 获取网络连接管理者
            ConnectivityManager connectivityManager = (ConnectivityManager) getSystemService(Context.CONNECTIVITY_SERVICE);
            NetworkInfo activeNetInfo = connectivityManager.getActiveNetworkInfo();

            // 判断活动网络是否存在
            if (activeNetInfo != null && activeNetInfo.isAvailable()) {

                // 获取活动网络类型
                int activeNetType = activeNetInfo.getType();

                // Only Wi-Fi and Ethernet change the icon; any other active type keeps the
                // previous image.
                switch (activeNetType) {
                    case ConnectivityManager.TYPE_WIFI: {
                        mIvNetwork.setImageResource(R.mipmap.wifi);
                        break;
                    }

                    case ConnectivityManager.TYPE_ETHERNET: {
                        mIvNetwork.setImageResource(R.mipmap.ethernet);
                        break;
                    }
                }
            } else {
                // No active network, or one reported as unavailable, shows the no-network image.
                mIvNetwork.setImageResource(R.mipmap.no_net);
            }
        }
    }

    @Override
    public void onPlayClick(int position) {

        Intent intent = new Intent(SongSearchActivity.this, PlayerActivity.class);
        EXOPlayerEvent event = new EXOPlayerEvent();
        // The song and its position in mSongList travel in the event, not in the intent.
        event.setSonginfo(mSongList.get(position));
        event.setPosition(position);
        event.setSelected(false);

        startActivity(intent);
        // A sticky post is kept by EventBus for its type, so a subscriber that registers after the
        // new activity starts still receives it.
        EventBus.getDefault().postSticky(event);
    }

    @Override
    public void onAddSelected(int position) {

        // Reloads the saved selection each time, so the count reflects storage and not only this
        // screen.
        String selectedSongList = SharedUtils.getSelectedSong(SongSearchActivity.this, "selectedSong", "");
        List<Song> songList = new ArrayList<>();
        if(!selectedSongList.equals("")) {
            songList = DataUtil.jsonToSong(selectedSongList);
        }

        Song song = mSongList.get(position);
        song.setSelected(true);
        // Nothing checks whether the song is already in the list, so adding it again stores it
        // twice and raises the count.
        songList.add(song);
        search_select_song_list_num.setText(songList.size()+"");
        search_select_song_list_num.setVisibility(View.VISIBLE);
        // The whole list is written back as JSON under the same key that onResume reads.
        SharedUtils.putSelectedSong(SongSearchActivity.this,"selectedSong",DataUtil.songToJson(songList));
    }
}
