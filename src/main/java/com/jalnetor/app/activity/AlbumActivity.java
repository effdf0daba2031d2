/*
 * Shows a browser of album types: a horizontal row of tab titles above a ViewPager with one page
 * per type, plus a selected-songs button with a count badge and a network-status icon. onCreate
 * binds the views and starts an asynchronous request for the album types. The result goes through
 * a weak-referenced Handler, which fills the tab adapter and builds the pager from the same list,
 * so tab i and page i match. After that, tab selection and page changes drive each other through
 * mCurrentPageIndex, and isSkipTabFromViewPager marks a change that began in the pager so only
 * that path restyles titles. A window-wide focus listener styles the tabs as focus moves between
 * the tab row and page content.
 */
package com.jalnetor.app.activity;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Paint;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.View;
import android.view.ViewTreeObserver;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.leanback.widget.ArrayObjectAdapter;
import androidx.leanback.widget.FocusHighlight;
import androidx.leanback.widget.FocusHighlightHelper;
import androidx.leanback.widget.HorizontalGridView;
import androidx.leanback.widget.ItemBridgeAdapter;
import androidx.leanback.widget.OnChildViewHolderSelectedListener;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.jalnetor.app.R;
import com.jalnetor.app.adapter.AlbumPagerAdapter;
import com.jalnetor.app.application.MyApplication;
import com.jalnetor.app.base.BaseActivity;
import com.jalnetor.app.bean.AlbumTypeListBean;
import com.jalnetor.app.bean.model.AlbumType;
import com.jalnetor.app.network.RequestManager;
import com.jalnetor.app.presenter.AlbumTitlePresenter;
import com.jalnetor.app.utils.DataUtil;
import com.jalnetor.app.utils.FontDisplayUtil;
import com.jalnetor.app.utils.SharedUtils;
import com.jalnetor.app.widgets.TabVerticalGridView;

import java.lang.ref.WeakReference;
import java.util.List;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.HttpException;
import retrofit2.Response;

public class AlbumActivity extends BaseActivity implements ViewTreeObserver.OnGlobalFocusChangeListener, View.OnClickListener, TabVerticalGridView.OnTabVerticalGridViewListener{
    @BindView(R.id.album_title)
    HorizontalGridView mHorizontalGridView;
    @BindView(R.id.album_content)
    ViewPager mViewPager;
    @BindView(R.id.select_song_list_btn)
    ConstraintLayout select_song_list_btn;
    @BindView(R.id.select_song_list_icon)
    ImageView select_song_list_icon;
    @BindView(R.id.select_song_list_text)
    TextView select_song_list_text;
    @BindView(R.id.select_song_list_num)
    TextView select_song_list_num;

    @BindView(R.id.iv_network)
    ImageView mIvNetwork;
    @BindView(R.id.pb_loading)
    ProgressBar mPbLoading;
    /**
     * Kept in a field so the same instance registered in initBroadCast can be unregistered in
     * onDestroy.
     */
    private NetworkChangeReceiver networkChangeReceiver;

    private ArrayObjectAdapter mArrayObjectAdapter;

    private static final int MSG_NOTIFY_TITLE = 100;

    /**
     * Index shared by the tab row and the pager; each side compares against it before moving the
     * other, which stops a change from bouncing back and forth.
     */
    private int mCurrentPageIndex = 0;
    /**
     * Set in onPageSelected when the pager reaches a page the tab row did not ask for; the next
     * tab-selection callback reads it, restyles titles only when it is set, and then clears it.
     */
    private boolean isSkipTabFromViewPager = false;

    /**
     * Title view of the last selected tab, so a pager-driven change can grey it out; null until a
     * first title is found.
     */
    private TextView mOldTitle;

    public ArrayObjectAdapter getArrayObjectAdapter() {
        return mArrayObjectAdapter;
    }

    public HorizontalGridView getHorizontalGridView() {
        return mHorizontalGridView;
    }

    private Handler mHandler = new MyHandler(this);

    /**
     * Static and holding the activity only weakly, so a queued message does not keep a finished
     * activity in memory; once the activity is collected, messages are dropped.
     */
    private static class MyHandler extends Handler {
        private final WeakReference<AlbumActivity> mActivity;

        MyHandler(AlbumActivity activity) {
            this.mActivity = new WeakReference<>(activity);
        }

        @Override
        public void handleMessage(Message msg) {
            AlbumActivity activity = mActivity.get();
            if (activity != null) {
                switch (msg.what) {
                    case MSG_NOTIFY_TITLE:
                        List<AlbumType> titles = (List<AlbumType>) msg.obj;
                        ArrayObjectAdapter objAdapter = activity.getArrayObjectAdapter();
                        if (objAdapter != null) {
                            // Titles are inserted at the front of whatever the adapter already
                            // holds, and the pager is then built from the same list.
                            objAdapter.addAll(0, titles);

                            activity.initViewPager(titles);
                            HorizontalGridView horizontalGridView = activity.getHorizontalGridView();
                            // An empty list leaves nothing selected and mOldTitle unset.
                            if (titles.size() > 0 && null != activity.getHorizontalGridView()) {
                                // 默认选中第一个标题
                                horizontalGridView.setSelectedPositionSmooth(0);
                                // The first child may not be laid out yet; then mOldTitle stays
                                // null and the first pager-driven restyle has no old title to grey
                                // out.
                                View view = horizontalGridView.getChildAt(0);
                                if (view != null) {
                                    activity.mOldTitle = view.findViewById(R.id.tv_main_title);
                                }
                            }
                        }

                        break;

                    default:
                        break;
                }
            }
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_album);
        ButterKnife.bind(this);

        initView();
        initData();
        initListener();
        initBroadCast();
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Hidden first so a badge from an earlier visit disappears once the stored selection is
        // empty.
        select_song_list_num.setVisibility(View.GONE);
        String json = SharedUtils.getSelectedSong(this,"selectedSong","");
        // The stored JSON is reread on every resume, so songs picked in SelectedActivity update
        // the badge on return; three stored songs show "3", while a stored empty list keeps the
        // badge hidden.
        if(!json.equals("")) {
            List songs = DataUtil.jsonToSong(json);
            if (songs.size() > 0) {
                select_song_list_num.setText("" + songs.size());
                select_song_list_num.setVisibility(View.VISIBLE);
            }
        }
    }

    @Override
    protected void onDestroy() {
        // Drops any queued title message so the handler does not fill views of a destroyed
        // activity.
        mHandler.removeCallbacksAndMessages(null);

        mHorizontalGridView.removeOnChildViewHolderSelectedListener(onChildViewHolderSelectedListener);

        getWindow().getDecorView().getViewTreeObserver().removeOnGlobalFocusChangeListener(this);

        super.onDestroy();
        unregisterReceiver(networkChangeReceiver);
    }

    @Override
    public void onClick(View v) {
        // Only the selected-songs button is given this listener; any other id falls through.
        switch (v.getId()) {
            case R.id.select_song_list_btn:
                Intent intent = new Intent(this, SelectedActivity.class);
                startActivity(intent);
                break;
        }
    }

    @Override
    public void onGlobalFocusChanged(View oldFocus, View newFocus) {
        // Focus entering or leaving the window gives a null side, and nothing is restyled then.
        if (newFocus == null || oldFocus == null) {
            return;
        }

        // The focused tab is white and bold on the focus2 background; a tab losing focus to
        // another tab goes back to grey, normal weight and the plain background; a tab losing
        // focus to page content keeps the focus background, bold text and colorD8473D, so the
        // current page's tab stays marked.
        if (newFocus.getId() == R.id.tv_main_title && oldFocus.getId() == R.id.tv_main_title) {
            // 原焦点和当前焦点均为tab
            TextView newRoot = (TextView) newFocus;
            newRoot.setTextColor(getResources().getColor(R.color.colorWhite));
            newRoot.setBackgroundResource(R.drawable.bg_album_top_title_focus2);
            newRoot.getPaint().setFakeBoldText(true);

            TextView oldRoot = (TextView) oldFocus;
            oldRoot.setTextColor(getResources().getColor(R.color.color808181));
            oldRoot.setBackgroundResource(R.drawable.bg_album_top_title);
            oldRoot.getPaint().setFakeBoldText(false);

        } else if (newFocus.getId() == R.id.tv_main_title && oldFocus.getId() != R.id.tv_main_title) {
            // 1.从内容切换焦点到了tab上
            TextView newRoot = (TextView) newFocus;
            newRoot.setTextColor(getResources().getColor(R.color.colorWhite));
            newRoot.setBackgroundResource(R.drawable.bg_album_top_title_focus2);
            newRoot.getPaint().setFakeBoldText(true);

        } else if (newFocus.getId() != R.id.tv_main_title && oldFocus.getId() == R.id.tv_main_title) {
            // 2.从tab切换焦点到了内容上
            TextView oldRoot = (TextView) oldFocus;
            oldRoot.setTextColor(getResources().getColor(R.color.colorD8473D));
            oldRoot.setBackgroundResource(R.drawable.bg_album_top_title_focus);
            oldRoot.getPaint().setFakeBoldText(true);
        }
    }

    @Override
    public void onTabVerticalGridViewBackToTop() {

    }

    class NetworkChangeReceiver extends BroadcastReceiver {
        @Override
        public void onReceive(Context context, Intent intent) {
            //得到连接管理类
            ConnectivityManager connectivityManager = (ConnectivityManager) AlbumActivity.this.getSystemService(Context.CONNECTIVITY_SERVICE);
            // No active network gives null, which is handled the same as an unavailable one.
            NetworkInfo networkInfo = connectivityManager.getActiveNetworkInfo();
            if(networkInfo !=null && networkInfo.isAvailable()) {
                int type = networkInfo.getType();
                switch (type) {
                    case ConnectivityManager.TYPE_ETHERNET:
                        mIvNetwork.setImageResource(R.mipmap.ethernet);
                        break;
                    case ConnectivityManager.TYPE_WIFI:
                        mIvNetwork.setImageResource(R.mipmap.wifi);
                        break;
                    // Other connection types leave the icon as it was.
                    default:
                        break;
                }
            } else {
                mIvNetwork.setImageResource(R.mipmap.no_net);
            }
        }
    }

    private void initView() {
        // Keeps two pages on each side of the current one alive, so nearby pages are not rebuilt
        // on each tab move.
        mViewPager.setOffscreenPageLimit(2);
        // 标题之间 3dp 的间隔
        mHorizontalGridView.setHorizontalSpacing(FontDisplayUtil.dip2px(this, 3));

        mArrayObjectAdapter = new ArrayObjectAdapter(new AlbumTitlePresenter());
        ItemBridgeAdapter adapter = new ItemBridgeAdapter(mArrayObjectAdapter);
        mHorizontalGridView.setAdapter(adapter);
        // Focus starts on the tab row so key navigation moves between titles first.
        mHorizontalGridView.requestFocus();
        // No zoom and no dimming on focus; the tab styling comes from onGlobalFocusChanged
        // instead.
        FocusHighlightHelper.setupBrowseItemFocusHighlight(adapter, FocusHighlight.ZOOM_FACTOR_NONE, false);
    }

    private void initData() {
        mPbLoading.setVisibility(View.VISIBLE);
        RequestManager.getInstance().getAlbumTypeAll(new Callback<AlbumTypeListBean>() {
            @Override
            public void onResponse(Call<AlbumTypeListBean> call, Response<AlbumTypeListBean> response) {
                // An unsuccessful response has no body and counts as a failure. A login-check error
                // leaves the loading bar visible.
                if (response.body() == null) {
                    // Routing through onFailure keeps hiding the loading bar in one place.
                    onFailure(call, new HttpException(response));
                    return;
                }
                if(response.body().getError() == MyApplication.EC_LOGIN_CHECK_ERROR) {
                    MyApplication.showLoginCheckError(AlbumActivity.this);
                } else {
                    List<AlbumType> albumTypes = response.body().getAlbumTypeList();
                    Message msg = Message.obtain();
                    msg.what = MSG_NOTIFY_TITLE;
                    msg.obj = albumTypes;
                    // The list is handed to MyHandler rather than applied here, so adapter and
                    // pager setup happen in handleMessage.
                    mHandler.sendMessage(msg);
                    mPbLoading.setVisibility(View.INVISIBLE);
                }
            }

            @Override
            public void onFailure(Call<AlbumTypeListBean> call, Throwable t) {
                mPbLoading.setVisibility(View.INVISIBLE);
            }
        });
    }

    private void initListener() {
        // Listening on the decor view's tree reports every focus change in the window, tabs and
        // page content alike.
        getWindow().getDecorView().getViewTreeObserver().addOnGlobalFocusChangeListener(this);
        mHorizontalGridView.addOnChildViewHolderSelectedListener(onChildViewHolderSelectedListener);
        // The button's icon and both texts turn white while it is focused and return to
        // colorC7C3C2 when it loses focus.
        select_song_list_btn.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                if(hasFocus) {
                    select_song_list_icon.setImageResource(R.mipmap.select_song_list2);
                    select_song_list_text.setTextColor(getResources().getColor(R.color.colorWhite));
                    select_song_list_num.setTextColor(getResources().getColor(R.color.colorWhite));
                } else {
                    select_song_list_icon.setImageResource(R.mipmap.select_song_list);
                    select_song_list_text.setTextColor(getResources().getColor(R.color.colorC7C3C2));
                    select_song_list_num.setTextColor(getResources().getColor(R.color.colorC7C3C2));
                }
            }
        });
        select_song_list_btn.setOnClickListener(this);
    }

    private void initBroadCast() {
        //定义intentFilter过滤  注册网络变化的广播接收者
        IntentFilter intentFilter = new IntentFilter();
        // onReceive reads the current active network itself rather than the intent extras.
        intentFilter.addAction(ConnectivityManager.CONNECTIVITY_ACTION);
        //创建对象
        networkChangeReceiver = new NetworkChangeReceiver();
        //注册对象
        registerReceiver(networkChangeReceiver, intentFilter);
    }

    private void initViewPager(List<AlbumType> titles) {
        AlbumPagerAdapter pagerAdapter = new AlbumPagerAdapter(getSupportFragmentManager());
        pagerAdapter.setData(titles);
        mViewPager.setAdapter(pagerAdapter);
        mViewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageSelected(int position) {
                Log.d("AlbumActivity", "onPageSelected position: " + position + ",mCurrentPageIndex=" + mCurrentPageIndex);
                // The first selection only clears isFirstIn. Later, a page different from
                // mCurrentPageIndex means the tab row did not start the change, since
                // setCurrentItemPosition updates the index before moving the pager.
                if (isFirstIn) {
                    isFirstIn = false;
                } else if (position != mCurrentPageIndex) {
                    // 通过ViewPager切换的
                    isSkipTabFromViewPager = true;
                }
                if (position != mCurrentPageIndex){
                    // Moving the tab selection calls onChildViewHolderSelected, which restyles and
                    // syncs the index; e.g. index 0 and page 2 reached: flag set, tab 0 greyed,
                    // tab 2 colored colorFF2F4B and bold, index becomes 2, and setCurrentItem(2)
                    // changes nothing.
                    mHorizontalGridView.setSelectedPosition(position);
                }
            }

            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
            }

            @Override
            public void onPageScrollStateChanged(int state) {
            }
        });
    }

    /**
     * True until the pager's first onPageSelected, which is then not treated as pager-driven.
     */
    private boolean isFirstIn = true;
    private final OnChildViewHolderSelectedListener onChildViewHolderSelectedListener = new OnChildViewHolderSelectedListener() {
        @Override
        public void onChildViewHolderSelected(RecyclerView parent, RecyclerView.ViewHolder child, int position, int subposition) {
            super.onChildViewHolderSelected(parent, child, position, subposition);
            // A null child or a reselect of the current index skips restyling but still clears the
            // flag below.
            if (child != null && position != mCurrentPageIndex) {
                TextView currentTitle = child.itemView.findViewById(R.id.tv_main_title);
                // Only pager-driven changes recolor here; when the tab row itself moves, focus is
                // on the titles and onGlobalFocusChanged styles them.
                if (isSkipTabFromViewPager) {
                    if (mOldTitle != null) {
                        mOldTitle.setTextColor(getResources().getColor(R.color.color808181));
                        Paint textPaint = mOldTitle.getPaint();
                        if (null != textPaint) {
                            textPaint.setFakeBoldText(false);
                            // Changing the Paint directly does not redraw the view, so invalidate
                            // forces it.
                            mOldTitle.invalidate();
                        }
                    }
                    currentTitle.setTextColor(getResources().getColor(R.color.colorFF2F4B));
                    Paint cTextPaint = currentTitle.getPaint();
                    if (cTextPaint != null) {
                        cTextPaint.setFakeBoldText(true);
                        currentTitle.invalidate();
                    }
                }

                // Recorded even when nothing was restyled, so the next pager-driven change greys
                // the right title.
                mOldTitle = currentTitle;
            }
            isSkipTabFromViewPager = false;

            setCurrentItemPosition(position);
        }
    };

    private void setCurrentItemPosition(int newPosition) {
        // The index is set before the pager moves, so the resulting onPageSelected sees equal
        // values and does not flag a pager-driven change; e.g. index 1 and tab 3 selected gives
        // index 3, the pager moves to 3, and the flag stays false.
        if (null != mViewPager && newPosition != mCurrentPageIndex) {
            mCurrentPageIndex = newPosition;
            mViewPager.setCurrentItem(mCurrentPageIndex);
        }
    }
}
