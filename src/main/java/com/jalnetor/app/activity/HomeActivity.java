/*
 * Runs the home screen of a TV-style interface: a leanback row of category titles kept in step
 * with a ViewPager of category pages. On create it builds the views, then requests index data,
 * version info and search recommendations. The index request's tag groups go through a
 * weak-referenced Handler, which fills the title adapter and the pager with the same list, so
 * title i matches page i. Title taps and page swipes drive each other through the shared fields
 * mCurrentPageIndex, isSkipTabFromViewPager and mOldTitle. Fragments hide or show the header
 * through URIs, and a connectivity receiver swaps the network icon.
 */
package com.jalnetor.app.activity;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Paint;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.view.ViewTreeObserver;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.constraintlayout.widget.Group;
import androidx.core.content.FileProvider;
import androidx.leanback.widget.ArrayObjectAdapter;
import androidx.leanback.widget.FocusHighlight;
import androidx.leanback.widget.FocusHighlightHelper;
import androidx.leanback.widget.HorizontalGridView;
import androidx.leanback.widget.ItemBridgeAdapter;
import androidx.leanback.widget.OnChildViewHolderSelectedListener;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import com.jalnetor.app.R;
import com.jalnetor.app.adapter.TitleViewPagerAdapter;
import com.jalnetor.app.application.MyApplication;
import com.jalnetor.app.base.BaseActivity;
import com.jalnetor.app.bean.Home.IndexBean;
import com.jalnetor.app.bean.SearchListBean;
import com.jalnetor.app.bean.VersionUpdateBean;
import com.jalnetor.app.bean.model.TitleGroup;
import com.jalnetor.app.fragment.TagFragment;
import com.jalnetor.app.network.RequestManager;
import com.jalnetor.app.presenter.HomeTitlePresenter;
import com.jalnetor.app.utils.Constants;
import com.jalnetor.app.utils.DataUtil;
import com.jalnetor.app.utils.FileUtils;
import com.jalnetor.app.utils.FontDisplayUtil;
import com.jalnetor.app.utils.SharedUtils;
import com.jalnetor.app.widgets.TabVerticalGridView;
import com.jalnetor.app.widgets.UpAppPopWindow;

import java.io.File;
import java.lang.ref.WeakReference;
import java.util.List;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.HttpException;
import retrofit2.Response;

/**
 * The activity registers itself as the window's global focus listener and as the click listener of
 * both header buttons in initListener. It also receives header show and hide requests from
 * TagFragment and back-to-top events from TabVerticalGridView.
 */
public class HomeActivity extends BaseActivity implements
        TagFragment.OnFragmentInteractionListener,
        ViewTreeObserver.OnGlobalFocusChangeListener,
        View.OnClickListener,
        TabVerticalGridView.OnTabVerticalGridViewListener {

    private static final String TAG = "HomeActivity";
    private HorizontalGridView mHorizontalGridView;
    private ViewPager mViewPager;
    private ArrayObjectAdapter mArrayObjectAdapter;
    /**
     * Holds the index of the page last recorded through setCurrentItemPosition. Both the pager and
     * the title callbacks compare against it so they do not re-select each other, and
     * onBackPressed uses it to decide whether to offer exit.
     */
    private int mCurrentPageIndex = 0;
    /**
     * Holds the title TextView that was selected last. It is restyled to white, non-bold text when
     * the selection moves because of a page swipe rather than a focus move.
     */
    private TextView mOldTitle;
    /**
     * Set in onPageSelected when the pager changes page on its own. It is read and cleared by the
     * next title selection callback.
     */
    private boolean isSkipTabFromViewPager = false;
    private Group mGroup;
    private ImageView mIvNetwork;
    private static final int MSG_NOTIFY_TITLE = 100;
    private ProgressBar mPbLoading;
    /**
     * Receives the index-data title list on the main thread. onDestroy clears any pending message.
     */
    private Handler mHandler = new MyHandler(this);
    private NetworkChangeReceiver networkChangeReceiver;
    /**
     * The first onPageSelected call only clears this flag, so that first change is not treated as
     * pager-driven.
     */
    private boolean isFirstIn = true;

    private TextView search_text;
    private ImageView search_icon;
    private ConstraintLayout search_btn;
    private TextView select_song_list_text;
    private TextView select_song_list_num;
    private ImageView select_song_list_icon;
    private ConstraintLayout select_song_list_btn;

    private View scroll_top_shadow;

    /**
     * Read by MyHandler, which cannot reach the field directly through its weak reference without
     * going through the activity.
     */
    public ArrayObjectAdapter getArrayObjectAdapter() {
        return mArrayObjectAdapter;
    }

    public HorizontalGridView getHorizontalGridView() {
        return mHorizontalGridView;
    }

    @Override
    public void onFragmentInteraction(Uri uri) {
        // Matches the URI's literal string form. Any other string is ignored.
        switch (uri.toString()) {
            case "uriHideTitle":
                handleTitleVisible(false);
                break;
            case "uriShowTitle":
                handleTitleVisible(true);
                break;
        }
    }

    @Override
    public void onTabVerticalGridViewBackToTop() {
        // Restores the 60dp top margin and hides the shadow, like the show branch of
        // handleTitleVisible, but leaves mGroup's visibility untouched.
        ConstraintLayout.LayoutParams params = (ConstraintLayout.LayoutParams) mHorizontalGridView.getLayoutParams();
        params.setMargins(0, FontDisplayUtil.dip2px(HomeActivity.this, 60), 0, 0);
        mHorizontalGridView.setLayoutParams(params);
        scroll_top_shadow.setVisibility(View.GONE);
    }

    /**
     * 分类标题焦点变化时更新文字颜色和粗细
     */
    @Override
    public void onGlobalFocusChanged(View oldFocus, View newFocus) {
        // When either view is null, for example on the window's first focus, the styles stay as
        // they are.
        if (newFocus == null || oldFocus == null) {
            return;
        }
        // There are three cases. When focus moves between two titles, the new one turns white and
        // bold and the old one white and normal. When focus enters the title row, the new title
        // turns white and bold. When focus leaves the row, the old title stays bold but turns
        // FF2F4B so the selected category stays marked. Moves between two non-title views change
        // nothing.
        if (newFocus.getId() == R.id.tv_main_title && oldFocus.getId() == R.id.tv_main_title) {
            ((TextView) newFocus).setTextColor(getResources().getColor(R.color.colorWhite));
            ((TextView) newFocus).getPaint().setFakeBoldText(true);
            ((TextView) oldFocus).setTextColor(getResources().getColor(R.color.colorWhite));
            ((TextView) oldFocus).getPaint().setFakeBoldText(false);

        } else if (newFocus.getId() == R.id.tv_main_title && oldFocus.getId() != R.id.tv_main_title) {
            ((TextView) newFocus).setTextColor(getResources().getColor(R.color.colorWhite));
            ((TextView) newFocus).getPaint().setFakeBoldText(true);

        } else if (newFocus.getId() != R.id.tv_main_title && oldFocus.getId() == R.id.tv_main_title) {
            ((TextView) oldFocus).setTextColor(getResources().getColor(R.color.colorFF2F4B));
            ((TextView) oldFocus).getPaint().setFakeBoldText(true);
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.search_btn:
                Intent search_btn_intent = new Intent(this, SongSearchActivity.class);
                startActivity(search_btn_intent);
                break;
            case R.id.select_song_list_btn:
                Intent select_song_list_btn_intent = new Intent(this, SelectedActivity.class);
                startActivity(select_song_list_btn_intent);
                break;
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_home);
        // initView must run first because initData, initListener and onResume use the view fields
        // it assigns.
        initView();
        initData();
        initListener();
        initBroadCast();
        //初始化搜索推荐
        initSearchRecommend();
    }

    @Override
    protected void onResume() {
        super.onResume();
        // The badge is hidden first and shown again only when the stored JSON decodes to a
        // non-empty list; for example, three stored songs show "3". This runs on every resume, so
        // the badge reflects changes made in other screens.
        select_song_list_num.setVisibility(View.GONE);
        String songListStr = SharedUtils.getSelectedSong(this, "selectedSong", "");
        if (!songListStr.equals("")) {
            List songList = DataUtil.jsonToSong(songListStr);
            if (songList.size() > 0) {
                select_song_list_num.setText(songList.size() + "");
                select_song_list_num.setVisibility(View.VISIBLE);
            }
        }
    }

    @Override
    protected void onDestroy() {
        // Pending title messages and both listeners are dropped before teardown, so nothing
        // touches the views afterwards.
        mHandler.removeCallbacksAndMessages(null);
        mHorizontalGridView.removeOnChildViewHolderSelectedListener(onChildViewHolderSelectedListener);
        getWindow().getDecorView().getViewTreeObserver().removeOnGlobalFocusChangeListener(this);
        super.onDestroy();
        // Pairs with the registerReceiver call in initBroadCast during onCreate.
        unregisterReceiver(networkChangeReceiver);
    }

    /**
     * The handler is static and holds the activity only weakly, so a queued message does not keep
     * a destroyed activity in memory.
     */
    private static class MyHandler extends Handler {

        private final WeakReference<HomeActivity> mActivity;

        MyHandler(HomeActivity activity) {
            mActivity = new WeakReference<>(activity);
        }

        @SuppressWarnings("unchecked")
        @Override
        public void handleMessage(Message msg) {
            // If the activity has already been collected, the message is dropped.
            final HomeActivity activity = mActivity.get();
            if (activity == null) {
                return;
            }
            switch (msg.what) {
                case MSG_NOTIFY_TITLE:
                    List<TitleGroup> list = (List<TitleGroup>) msg.obj;
                    ArrayObjectAdapter arrayObjectAdapter = activity.getArrayObjectAdapter();
                    if (arrayObjectAdapter != null) {
                        // Inserting at index 0 into the adapter, which initView leaves empty,
                        // makes its contents exactly the received list.
                        arrayObjectAdapter.addAll(0, list);
                        // The pager is built from the same list, so page positions line up with
                        // title positions.
                        activity.initViewPager(list);
                        HorizontalGridView horizontalGridView = activity.getHorizontalGridView();
                        // Selects the first title and remembers its view as mOldTitle.
                        // getChildAt(0) returns null before the row is laid out, and mOldTitle
                        // then stays unset.
                        if (list.size() > 0) {
                            if (horizontalGridView != null) {
                                horizontalGridView.setSelectedPositionSmooth(0);
                                View view = horizontalGridView.getChildAt(0);
                                if (view!=null){
                                    activity.mOldTitle = view.findViewById(R.id.tv_main_title);
                                }
                            }
                        }else {
                            if (list.size() > 0 && activity.getHorizontalGridView() != null) {
                                horizontalGridView.setSelectedPositionSmooth(0);
                                View view = horizontalGridView.getChildAt(0);
                                if (view!=null){
                                    activity.mOldTitle = view.findViewById(R.id.tv_main_title);
                                }
                            }
                        }
                    }
                    break;
                default:
                    break;
            }
        }
    }

    public Group getGroup() {
        return mGroup;
    }

    private void initView() {

        mPbLoading = findViewById(R.id.pb_loading);
        mHorizontalGridView = findViewById(R.id.hg_title);
        mViewPager = findViewById(R.id.vp_content);
        mGroup = findViewById(R.id.id_group);
        mIvNetwork = findViewById(R.id.iv_network);
        search_btn = findViewById(R.id.search_btn);
        search_icon = findViewById(R.id.search_icon);
        search_text = findViewById(R.id.search_text);
        select_song_list_btn = findViewById(R.id.select_song_list_btn);
        select_song_list_icon = findViewById(R.id.select_song_list_icon);
        select_song_list_text = findViewById(R.id.select_song_list_text);
        select_song_list_num = findViewById(R.id.select_song_list_num);

        scroll_top_shadow = findViewById(R.id.scroll_top_shadow);

        // 分类内容
        mViewPager.setOffscreenPageLimit(2);
        // 分类标题
        mHorizontalGridView.setHorizontalSpacing(FontDisplayUtil.dip2px(this, 10));
        // HomeTitlePresenter renders each TitleGroup, and ItemBridgeAdapter exposes the
        // ArrayObjectAdapter to the RecyclerView-based grid.
        mArrayObjectAdapter = new ArrayObjectAdapter(new HomeTitlePresenter());
        ItemBridgeAdapter itemBridgeAdapter = new ItemBridgeAdapter(mArrayObjectAdapter);
        mHorizontalGridView.setAdapter(itemBridgeAdapter);
        mHorizontalGridView.requestFocus();
        // Focused titles zoom by the medium factor; false turns off dimming of unfocused items.
        FocusHighlightHelper.setupBrowseItemFocusHighlight(itemBridgeAdapter, FocusHighlight.ZOOM_FACTOR_MEDIUM, false);
    }

    private void initData() {
        // The spinner stays visible until a success or failure branch hides it.
        mPbLoading.setVisibility(View.VISIBLE);
        RequestManager.getInstance().
                getIndexData(new Callback<IndexBean>() {
                    @Override
                    public void onResponse(Call<IndexBean> call, Response<IndexBean> response) {
                        // A missing body, such as from an error response, goes to onFailure
                        // wrapped in an HttpException, so the spinner is hidden and the failure
                        // toast is shown.
                        if (response.body() == null) {
                            onFailure(call, new HttpException(response));
                            return;
                        }
                        int error = response.body().getError();
                        if (error == MyApplication.EC_LOGIN_CHECK_ERROR) {
                            MyApplication.showLoginCheckError(HomeActivity.this);
                        } else {
                            mPbLoading.setVisibility(View.INVISIBLE);
                            List<TitleGroup> list = response.body().getTAG_GROUP();
                            // The list reaches the UI through MyHandler rather than being applied
                            // here. Message.obtain reuses a pooled message.
                            Message message = Message.obtain();
                            message.what = MSG_NOTIFY_TITLE;
                            message.obj = list;
                            mHandler.sendMessage(message);
                        }
                    }

                    @Override
                    public void onFailure(Call<IndexBean> call, Throwable t) {
                        mPbLoading.setVisibility(View.INVISIBLE);
                        Toast.makeText(HomeActivity.this, "首页加载失败", Toast.LENGTH_SHORT).show();
                        t.printStackTrace();
                    }
                });
        RequestManager.getInstance().getVersionUpdate(new Callback<VersionUpdateBean>() {
            @Override
            public void onResponse(Call<VersionUpdateBean> call, Response<VersionUpdateBean> response) {
                VersionUpdateBean body = response.body();
                if (body == null) {
                    return;
                }
                // A null URL becomes an empty string, so the popup always receives a non-null URL;
                // other URLs pass through FileUtils.changeUrl.
                String url = body.getUrl();
                if (url != null) {
                    url = FileUtils.changeUrl(url);
                } else {
                    url = "";
                }
                body.setUrl(url);
                // Overwrites the global Constants.KF_URL on every successful version response.
                Constants.KF_URL = FileUtils.changeUrl(body.getKfurl());

                // Any non-zero status opens the update popup at 447×409dp converted to pixels.
                if (body.getStatus() != 0) {
                    int width = FontDisplayUtil.dip2px(HomeActivity.this, 447);
                    int height = FontDisplayUtil.dip2px(HomeActivity.this, 409);
                    new UpAppPopWindow(HomeActivity.this, width, height, body).show();
                }
            }

            @Override
            public void onFailure(Call<VersionUpdateBean> call, Throwable t) {

            }
        }, "1.6.1", "jalnetor");
    }

    private void initListener() {
        // Registering on the decor view's tree delivers focus changes from the whole window,
        // including views inside the fragments. onDestroy removes this listener.
        getWindow().getDecorView().getViewTreeObserver().addOnGlobalFocusChangeListener(this);
        mHorizontalGridView.addOnChildViewHolderSelectedListener(onChildViewHolderSelectedListener);

        // The focused search button shows its alternate icon and white text; unfocused, it goes
        // back to the default icon and C7C3C2 text.
        search_btn.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                if (hasFocus) {
                    search_icon.setImageResource(R.mipmap.search_icon2);
                    search_text.setTextColor(getResources().getColor(R.color.colorWhite));
                } else {
                    search_icon.setImageResource(R.mipmap.search_icon);
                    search_text.setTextColor(getResources().getColor(R.color.colorC7C3C2));
                }
            }
        });

        // Works like the search button, but also recolors the count badge.
        select_song_list_btn.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                if (hasFocus) {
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

        search_btn.setOnClickListener(this);
        select_song_list_btn.setOnClickListener(this);
    }

    /**
     * The new title is always colored FF2F4B. After a page swipe, focus does not move, so
     * onGlobalFocusChanged never runs. For that case, the old title is reset here by hand and the
     * new one made bold. Worked example: swiping from page 0 to page 1 sets the flag and selects
     * title 1. This callback then restyles titles 0 and 1, clears the flag and records index 1.
     */
    private final OnChildViewHolderSelectedListener onChildViewHolderSelectedListener = new OnChildViewHolderSelectedListener() {
        @Override
        public void onChildViewHolderSelected(RecyclerView parent, RecyclerView.ViewHolder child, int position, int subposition) {
            super.onChildViewHolderSelected(parent, child, position, subposition);
            if (child != null) {
                TextView tvCategoryTitle = child.itemView.findViewById(R.id.tv_main_title);
                tvCategoryTitle.setTextColor(getResources().getColor(R.color.colorFF2F4B));
                if (isSkipTabFromViewPager) {
                    if (mOldTitle != null) {
                        mOldTitle.setTextColor(getResources().getColor(R.color.colorWhite));
                        Paint paint = mOldTitle.getPaint();
                        if (paint != null) {
                            paint.setFakeBoldText(false);
                            mOldTitle.invalidate();
                        }
                    }
                    Paint paint = tvCategoryTitle.getPaint();
                    if (paint != null) {
                        paint.setFakeBoldText(true);
                        tvCategoryTitle.invalidate();
                    }
                }
                mOldTitle = tvCategoryTitle;
            }
            isSkipTabFromViewPager = false;
            // Keeps the pager in step when the selection came from the title row, and records the
            // index when it came from the pager.
            setCurrentItemPosition(position);
        }
    };

    private void initBroadCast() {
        IntentFilter filter = new IntentFilter();
        // Listens for the system connectivity broadcast so NetworkChangeReceiver can update the
        // icon.
        filter.addAction(ConnectivityManager.CONNECTIVITY_ACTION);
        networkChangeReceiver = new NetworkChangeReceiver();
        registerReceiver(networkChangeReceiver, filter);
    }

    /**
     * Builds the pager from the title list and links page changes back to the title row.
     * onPageSelected does not update mCurrentPageIndex itself; setCurrentItemPosition records it
     * once the title selection callback runs.
     */
    private void initViewPager(List<TitleGroup> list) {
        TitleViewPagerAdapter titleViewPagerAdapter = new TitleViewPagerAdapter(getSupportFragmentManager());
        titleViewPagerAdapter.setData(list);
        mViewPager.setAdapter(titleViewPagerAdapter);
        mViewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
            }

            @Override
            public void onPageSelected(int position) {
                if (isFirstIn) {
                    isFirstIn = false;
                } else if (position != mCurrentPageIndex) {
                    isSkipTabFromViewPager = true;
                }
                // Moving the title selection triggers onChildViewHolderSelectedListener, which
                // finishes syncing the two.
                if (position != mCurrentPageIndex) {
                    mHorizontalGridView.setSelectedPosition(position);
                }
            }

            @Override
            public void onPageScrollStateChanged(int state) {
            }
        });
    }

    /**
     * Acts only when the visibility actually changes, so repeated requests do not re-apply the
     * layout. Hiding collapses mGroup, raises the title row to a 25dp top margin and shows the
     * shadow; showing reverses all three with a 60dp margin.
     */
    private void handleTitleVisible(boolean isShow) {
        if (isShow) {
            if (mGroup.getVisibility() != View.VISIBLE) {
                mGroup.setVisibility(View.VISIBLE);
                ConstraintLayout.LayoutParams params = (ConstraintLayout.LayoutParams) mHorizontalGridView.getLayoutParams();
                params.setMargins(0, FontDisplayUtil.dip2px(HomeActivity.this, 60), 0, 0);
                mHorizontalGridView.setLayoutParams(params);
                scroll_top_shadow.setVisibility(View.GONE);
            }
        } else {
            if (mGroup.getVisibility() != View.GONE) {
                mGroup.setVisibility(View.GONE);
                ConstraintLayout.LayoutParams params = (ConstraintLayout.LayoutParams) mHorizontalGridView.getLayoutParams();
                params.setMargins(0, FontDisplayUtil.dip2px(HomeActivity.this, 25), 0, 0);
                mHorizontalGridView.setLayoutParams(params);
                scroll_top_shadow.setVisibility(View.VISIBLE);
            }
        }

    }

    /**
     * Does nothing when the position equals the recorded index or the pager is missing. That check
     * stops a loop between the pager and the title callbacks.
     */
    private void setCurrentItemPosition(int position) {
        if (mViewPager != null) {
            if (position != mCurrentPageIndex) {
                mCurrentPageIndex = position;
                mViewPager.setCurrentItem(position);
            }
        }
    }

    /**
     * As an inner class it uses the activity's system service and mIvNetwork directly. A connected
     * network other than Wi-Fi or Ethernet leaves the icon unchanged; no active or available
     * network shows the no-network icon.
     */
    class NetworkChangeReceiver extends BroadcastReceiver {
        @Override
        public void onReceive(Context context, Intent intent) {
            ConnectivityManager connectivityManager = (ConnectivityManager) getSystemService(Context.CONNECTIVITY_SERVICE);
            NetworkInfo networkInfo = connectivityManager.getActiveNetworkInfo();
            if (networkInfo != null && networkInfo.isAvailable()) {
                int type = networkInfo.getType();
                switch (type) {
                    case ConnectivityManager.TYPE_WIFI:
                        mIvNetwork.setImageResource(R.mipmap.wifi);
                        break;
                    case ConnectivityManager.TYPE_ETHERNET:
                        mIvNetwork.setImageResource(R.mipmap.ethernet);
                        break;
                    default:
                        break;
                }
            } else {
                mIvNetwork.setImageResource(R.mipmap.no_net);
            }
        }
    }

    /**
     * Stores the recommendation body as JSON in shared preferences under "searchRecommend". A null
     * body or a failed request leaves the stored value unchanged.
     */
    private void initSearchRecommend(){
        RequestManager.getInstance().
                getSearchRecommend(new Callback<SearchListBean>() {
                    @Override
                    public void onResponse(Call<SearchListBean> call, Response<SearchListBean> response) {
                        SearchListBean body = response.body();
                        if (body != null) SharedUtils.putRecommend(HomeActivity.this, "searchRecommend", DataUtil.arrayToJson(body));
                    }

                    @Override
                    public void onFailure(Call<SearchListBean> call, Throwable t) {

                    }
                });
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == 1) {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                boolean haveInstallPermission = getPackageManager().canRequestPackageInstalls();
                if (!haveInstallPermission) {
                    Toast.makeText(this, "更新应用需要允许安装未知应用的权限", Toast.LENGTH_LONG).show();
                    return;
                } else {
                    installApp();
                }
            }
        }
    }

    /**
     * Opens the system installer on the APK at EXTERNAL_FILE_UPDATE_APK_PATH.
     */
    private void installApp() {
        File file = new File(Constants.EXTERNAL_FILE_UPDATE_APK_PATH);
        if (UpAppPopWindow.installApp(this, file) == null) return; // 与当前应用签名不一致的apk不安装
        Intent intent = new Intent(Intent.ACTION_VIEW);
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        Uri diskUri;
        // From Android N on, plain file URIs cannot be shared with other apps, so a FileProvider
        // content URI with read and write grants is used. Earlier versions get a plain file URI.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            // setFlags replaces the flags added earlier, leaving only NEW_TASK before the grants
            // are added.
            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            diskUri = FileProvider.getUriForFile(this, "com.jalnetor.app.fileprovider", file);
            intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
            intent.addFlags(Intent.FLAG_GRANT_WRITE_URI_PERMISSION);
        } else {
            diskUri = Uri.fromFile(file);
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        intent.setDataAndType(diskUri, "application/vnd.android.package-archive");
        startActivity(intent);
    }

    @Override
    public void onBackPressed() {
        // Only on the first page does Back ask to confirm exit, and confirming finishes the
        // activity. On any other page the press is consumed and nothing happens, because super is
        // not called.
        if (mCurrentPageIndex == 0){
            showBackPressNotice(HomeActivity.this, "是否确认退出？", "", "", "",
                    (dialog, which) -> finish());
        }
    }

    /**
     * Empty button labels fall back to 确定 and 取消, and an empty title or message is left out. Both
     * buttons get TV-style focus styling: the focused one has the highlight drawable and white
     * text, the unfocused one no background and FF2F4B text.
     */
    public static void showBackPressNotice(final Activity mActivity, String title, String message,
                               String sure, String cancel, final DialogInterface.OnClickListener listener) {
        if (sure.equals("")) {
            sure = "确定";
        }
        if (cancel.equals("")) {
            cancel = "取消";
        }
        AlertDialog.Builder builder = new AlertDialog.Builder(mActivity)
                .setNegativeButton(cancel, (dialog, which) -> dialog.dismiss())
                .setPositiveButton(sure, listener);
        if (!title.equals("")) {
            builder.setTitle(title);
        }
        if (!message.equals("")) {
            builder.setMessage(message);
        }

        // The buttons exist only after show(), so getButton must come after this call.
        final AlertDialog dialog = builder.show();

        // The negative button is made focusable so it can start with focus; confirming exit then
        // takes a deliberate move to the positive button.
        Button negativeButton = dialog.getButton(DialogInterface.BUTTON_NEGATIVE);
        negativeButton.setFocusable(true);
        negativeButton.setFocusableInTouchMode(true);

        dialog.getButton(DialogInterface.BUTTON_POSITIVE).setOnFocusChangeListener((v, hasFocus) -> {
            if (hasFocus) {
                v.setBackground(mActivity.getResources().getDrawable(R.drawable
                        .bg_album_top_title_focus2));
                dialog.getButton(DialogInterface.BUTTON_POSITIVE).setTextColor(mActivity.getResources().getColor(R.color
                        .colorWhite));
            } else {
                v.setBackground(null);
                dialog.getButton(DialogInterface.BUTTON_POSITIVE).setTextColor(mActivity.getResources().getColor(R.color
                        .colorFF2F4B));
            }
        });
        negativeButton.setOnFocusChangeListener((v, hasFocus) -> {
            if (hasFocus) {
                v.setBackground(mActivity.getResources().getDrawable(R.drawable
                        .bg_album_top_title_focus2));
                dialog.getButton(DialogInterface.BUTTON_NEGATIVE).setTextColor(mActivity.getResources().getColor(R.color
                        .colorWhite));
            } else {
                v.setBackground(null);
                dialog.getButton(DialogInterface.BUTTON_NEGATIVE).setTextColor(mActivity.getResources().getColor(R.color
                        .colorFF2F4B));
            }
        });

        if (negativeButton != null) {
            negativeButton.requestFocus();
            negativeButton.setSelected(true);
        }
    }
}
