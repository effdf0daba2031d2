/*
 * Shows an artist home screen with four recommended-artist slots, a grid of artist categories, a
 * song-list button with a count badge and a network-status icon. onCreate binds the views, sets up
 * focus scaling and clicks, and loads recommendations. The recommendations come from the
 * SharedUtils cache or, when that is empty, from RequestManager. It then registers a connectivity
 * receiver, which onDestroy unregisters. showArtistRecommend stores the recommended artists in
 * mArtistList, and onClick later reads that list to open ArtistActivity for the chosen slot.
 * onResume rereads the cached song selection to refresh the badge each time the screen comes back.
 */
package com.jalnetor.app.activity;

import android.animation.ValueAnimator;
import android.annotation.SuppressLint;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.LinearGradient;
import android.graphics.Shader;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.OvershootInterpolator;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.resource.bitmap.CircleCrop;
import com.bumptech.glide.request.RequestOptions;
import com.jalnetor.app.R;
import com.jalnetor.app.adapter.ArtistTypeAdapter;
import com.jalnetor.app.base.BaseActivity;
import com.jalnetor.app.bean.SearchListBean;
import com.jalnetor.app.bean.model.Artist;
import com.jalnetor.app.bean.model.ArtistType;
import com.jalnetor.app.network.RequestManager;
import com.jalnetor.app.utils.DataUtil;
import com.jalnetor.app.utils.FileUtils;
import com.jalnetor.app.utils.SharedUtils;

import java.util.List;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class ArtistMainActivity extends BaseActivity implements View.OnClickListener {

    @BindView(R.id.top_title)
    TextView top_title;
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
    @BindView(R.id.main_view)
    View main_view;
    @BindView(R.id.pb_loading)
    ProgressBar pb_loading;
    @BindView(R.id.all_singer_box)
    ConstraintLayout all_singer_box;
    @BindView(R.id.all_singer)
    TextView all_singer;
    @BindView(R.id.singer1)
    RelativeLayout singer1;
    @BindView(R.id.singer2)
    RelativeLayout singer2;
    @BindView(R.id.singer3)
    RelativeLayout singer3;
    @BindView(R.id.singer4)
    RelativeLayout singer4;
    @BindView(R.id.avatar1)
    ImageView avatar1;
    @BindView(R.id.avatar2)
    ImageView avatar2;
    @BindView(R.id.avatar3)
    ImageView avatar3;
    @BindView(R.id.avatar4)
    ImageView avatar4;
    @BindView(R.id.name1)
    TextView name1;
    @BindView(R.id.name2)
    TextView name2;
    @BindView(R.id.name3)
    TextView name3;
    @BindView(R.id.name4)
    TextView name4;
    @BindView(R.id.artist_type_recycler_view)
    RecyclerView artist_type_recycler_view;
    /**
     * Kept so onDestroy can unregister the same instance that initBroadCast registered.
     */
    private NetworkChangeReceiver networkChangeReceiver;
    /**
     * Null until recommendations are shown. onClick checks this list's size for each slot, so
     * clicking a slot with no artist does nothing.
     */
    private List<Artist> mArtistList;
    /**
     * A new adapter is created and stored here on every showArtistRecommend call.
     */
    private ArtistTypeAdapter mArtistTypeAdapter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_artist_main);
        // Must run before initView and the loaders, because all of them touch the bound fields,
        // which are null until binding.
        ButterKnife.bind(this);
        initView();
        initArtistRecommend();
        // The receiver is registered here and unregistered in onDestroy, so the two calls stay
        // paired over the activity's life.
        initBroadCast();
    }

    @Override
    protected void onResume() {
        super.onResume();
        // The badge is hidden first so that a selection emptied on another screen clears it. It
        // reappears only for a non-empty list; for example, a cached list of 3 songs shows "3".
        select_song_list_num.setVisibility(View.GONE);
        // The empty-string default means nothing is cached, and then parsing is skipped entirely.
        String selectedSong = SharedUtils.getSelectedSong(this, "selectedSong", "");
        if (!selectedSong.equals("")) {
            List songList = DataUtil.jsonToSong(selectedSong);
            if (songList.size() > 0) {
                select_song_list_num.setText(songList.size() + "");
                select_song_list_num.setVisibility(View.VISIBLE);
            }
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        unregisterReceiver(networkChangeReceiver);
    }

    /**
     * 网络监听广播
     */
    class NetworkChangeReceiver extends BroadcastReceiver {
        @Override
        public void onReceive(Context context, Intent intent) {
            // getSystemService belongs to the enclosing activity. The receiver only updates
            // mIvNetwork, so it relies on the views still being bound.
            ConnectivityManager connectivityManager = (ConnectivityManager) getSystemService(Context.CONNECTIVITY_SERVICE);
            @SuppressLint("MissingPermission") NetworkInfo networkInfo = connectivityManager.getActiveNetworkInfo();
            // A null info means there is no active network. For an active network that is neither
            // Wi-Fi nor Ethernet, the switch matches no case and the icon keeps its previous
            // image.
            if (networkInfo != null && networkInfo.isAvailable()) {
                int type = networkInfo.getType();
                switch (type) {
                    case ConnectivityManager.TYPE_WIFI:
                        mIvNetwork.setImageResource(R.mipmap.wifi);
                        break;
                    case ConnectivityManager.TYPE_ETHERNET:
                        mIvNetwork.setImageResource(R.mipmap.ethernet);
                        break;
                }
            } else {
                mIvNetwork.setImageResource(R.mipmap.no_net);
            }
        }
    }

    private void initView() {
        //上方文字渐变
        LinearGradient gradient = new LinearGradient(0, 0, 0, all_singer.getLineHeight(),
                getResources().getColor(R.color.colorWhite), getResources().getColor(R.color.colorFFADB9), Shader.TileMode.REPEAT);
        // The gradient runs top to bottom over one line height between the two colour resources.
        // REPEAT restarts it for each further line, so every text line gets the same fade.
        all_singer.getPaint().setShader(gradient);
        //缩放效果
        setGroupFocusAnimator(all_singer_box);
        // Each of these five boxes scales up on focus through setGroupFocusAnimator.
        setGroupFocusAnimator(singer1);
        setGroupFocusAnimator(singer2);
        setGroupFocusAnimator(singer3);
        setGroupFocusAnimator(singer4);
        // Instead of scaling, the song-list button swaps its icon and its text and badge colours
        // on focus.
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
        // One onClick handles all six views and dispatches by view id.
        select_song_list_btn.setOnClickListener(this);
        all_singer_box.setOnClickListener(this);
        singer1.setOnClickListener(this);
        singer2.setOnClickListener(this);
        singer3.setOnClickListener(this);
        singer4.setOnClickListener(this);
    }

    private void initBroadCast() {
        IntentFilter intentFilter = new IntentFilter();
        // CONNECTIVITY_ACTION is broadcast on connectivity changes, and each one makes
        // NetworkChangeReceiver update the icon.
        intentFilter.addAction(ConnectivityManager.CONNECTIVITY_ACTION);
        networkChangeReceiver = new NetworkChangeReceiver();
        registerReceiver(networkChangeReceiver, intentFilter);
    }

    private void initArtistRecommend() {
        // Cached recommendation JSON. Once a non-empty value is stored, this screen parses it and
        // never requests again.
        String artistRecommend = SharedUtils.getRecommend(this, "searchRecommend", "");
        if (artistRecommend.equals("")) {
            pb_loading.setVisibility(View.VISIBLE);
            // INVISIBLE rather than GONE keeps main_view's space in the layout while the progress
            // bar shows.
            main_view.setVisibility(View.INVISIBLE);
            RequestManager.getInstance().getSearchRecommend(new Callback<SearchListBean>() {
                @Override
                public void onResponse(Call<SearchListBean> call, Response<SearchListBean> response) {
                    pb_loading.setVisibility(View.INVISIBLE);
                    main_view.setVisibility(View.VISIBLE);
                    // body() is null on an error status; it is not cached, so the next launch asks
                    // again, and the null check in showArtistRecommend rejects it.
                    SearchListBean searchListBean = response.body();
                    if (searchListBean != null) SharedUtils.putRecommend(ArtistMainActivity.this, "searchRecommend", DataUtil.arrayToJson(searchListBean));
                    showArtistRecommend(searchListBean, "");
                }

                // On failure nothing is cached, so the next launch requests again.
                @Override
                public void onFailure(Call<SearchListBean> call, Throwable t) {
                    pb_loading.setVisibility(View.INVISIBLE);
                    main_view.setVisibility(View.VISIBLE);
                    Toast.makeText(ArtistMainActivity.this, "歌手推荐加载失败", Toast.LENGTH_SHORT).show();
                }
            });
        } else {
            // The cached JSON is parsed back into a SearchListBean. showArtistRecommend draws
            // nothing if the result or its artist list is null.
            showArtistRecommend(DataUtil.jsonToBean(artistRecommend), "");
        }
    }

    private void showArtistRecommend(SearchListBean searchListBean, String keyWord) {
        // When the bean or its artist list is null, nothing is drawn and the category grid is not
        // set up either.
        if (searchListBean != null && searchListBean.getArtist_recommend() != null) {
            mArtistList = searchListBean.getArtist_recommend();
            // Posting to the UI thread lets this method be called from any callback thread. All
            // view changes happen inside the lambda.
            runOnUiThread(() -> {
                        if (mArtistList != null) {
                            // The four size checks fill the slots in order. A list of 2 fills
                            // slots 1 and 2 and leaves slots 3 and 4 with their layout defaults,
                            // and any artists after the fourth are not shown.
                            if (mArtistList.size() > 0) {
                                Artist artist1 = mArtistList.get(0);
                                name1.setText(artist1.getName());
                                String avatarUrl1 = FileUtils.changeUrl(artist1.getCover_url());
                                // The converted URL is loaded as a circle crop, with the touxiang
                                // placeholder shown until the image arrives.
                                Glide.with(ArtistMainActivity.this)
                                        .load(avatarUrl1)
                                        .apply(RequestOptions.bitmapTransform(new CircleCrop()).placeholder(R.mipmap.touxiang))
                                        .into(avatar1);
                            }
                            if (mArtistList.size() > 1) {
                                Artist artist2 = mArtistList.get(1);
                                name2.setText(artist2.getName());
                                String avatarUrl2 = FileUtils.changeUrl(artist2.getCover_url());
                                Glide.with(ArtistMainActivity.this)
                                        .load(avatarUrl2)
                                        .apply(RequestOptions.bitmapTransform(new CircleCrop()).placeholder(R.mipmap.touxiang))
                                        .into(avatar2);
                            }
                            if (mArtistList.size() > 2) {
                                Artist artist3 = mArtistList.get(2);
                                name3.setText(artist3.getName());
                                String avatarUrl3 = FileUtils.changeUrl(artist3.getCover_url());
                                Glide.with(ArtistMainActivity.this)
                                        .load(avatarUrl3)
                                        .apply(RequestOptions.bitmapTransform(new CircleCrop()).placeholder(R.mipmap.touxiang))
                                        .into(avatar3);
                            }
                            if (mArtistList.size() > 3) {
                                Artist artist4 = mArtistList.get(3);
                                name4.setText(artist4.getName());
                                String avatarUrl4 = FileUtils.changeUrl(artist4.getCover_url());
                                Glide.with(ArtistMainActivity.this)
                                        .load(avatarUrl4)
                                        .apply(RequestOptions.bitmapTransform(new CircleCrop()).placeholder(R.mipmap.touxiang))
                                        .into(avatar4);
                            }
                        }

                        List<ArtistType> artistTypeList = searchListBean.getArtist_type();
                        // Categories are laid out three per row, so 7 categories take three rows.
                        artist_type_recycler_view.setLayoutManager(new GridLayoutManager(ArtistMainActivity.this, 3));
                        mArtistTypeAdapter = new ArtistTypeAdapter(ArtistMainActivity.this);
                        artist_type_recycler_view.setAdapter(mArtistTypeAdapter);
                        // A null or empty category list leaves the new adapter without data.
                        if (artistTypeList != null && artistTypeList.size() > 0) {
                            mArtistTypeAdapter.setData(artistTypeList);
                            mArtistTypeAdapter.notifyDataSetChanged();
                        }
                    }
            );
        }
    }

    @Override
    public void onClick(View view) {
        Intent intent;
        // Each singer case checks the size before indexing, matching the slots filled in
        // showArtistRecommend.
        switch (view.getId()) {
            case R.id.select_song_list_btn:
                intent = new Intent(this, SelectedActivity.class);
                startActivity(intent);
                break;
            case R.id.all_singer_box:
                intent = new Intent(this, ArtistSearchActivity.class);
                startActivity(intent);
                break;
            case R.id.singer1:
                if (mArtistList != null && mArtistList.size() > 0) {
                    Artist artist = mArtistList.get(0);
                    startArtistList(artist);
                }
                break;
            case R.id.singer2:
                if (mArtistList != null && mArtistList.size() > 1) {
                    Artist artist = mArtistList.get(1);
                    startArtistList(artist);
                }
                break;
            case R.id.singer3:
                if (mArtistList != null && mArtistList.size() > 2) {
                    Artist artist = mArtistList.get(2);
                    startArtistList(artist);
                }
                break;
            case R.id.singer4:
                if (mArtistList != null && mArtistList.size() > 3) {
                    Artist artist = mArtistList.get(3);
                    startArtistList(artist);
                }
                break;
        }
    }

    private void startArtistList(Artist artist) {
        Intent intent = new Intent(ArtistMainActivity.this, ArtistActivity.class);
        // The cover URL is passed as stored, not through FileUtils.changeUrl as it is for the
        // avatars on this screen.
        intent.putExtra("key_artist_id", artist.getId());
        intent.putExtra("key_artist_name", artist.getName());
        intent.putExtra("key_artist_cover_url", artist.getCover_url());
        startActivity(intent);
    }

    /**
     * Setting this listener replaces any focus listener already on the view.
     */
    public void setGroupFocusAnimator(ViewGroup view) {
        view.setOnFocusChangeListener((v, hasFocus) -> {
            if (hasFocus) {
                view.setSelected(true);
                // Grows from 1.0 to 1.1 over 300 ms. OvershootInterpolator carries the scale
                // briefly past 1.1 before it settles.
                ValueAnimator valueAnimator = ValueAnimator.ofFloat(1.0f, 1.1f).setDuration(300);
                valueAnimator.addUpdateListener(animation -> {
                    // If focus moves away mid-grow, the grow is cancelled so it does not fight the
                    // shrink started by the unfocus branch.
                    if (view.isFocused()) {
                        view.setScaleX((Float) animation.getAnimatedValue());
                        view.setScaleY((Float) animation.getAnimatedValue());
                    } else {
                        valueAnimator.cancel();
                    }
                });
                valueAnimator.setInterpolator(new OvershootInterpolator());
                valueAnimator.start();
                // Brought to the front so the enlarged view draws over its neighbours.
                v.bringToFront();

            } else {
                view.setSelected(false);
                // The shrink always starts at 1.1, whatever scale the grow reached, and it uses
                // the default interpolator, so there is no overshoot.
                ValueAnimator valueAnimator = ValueAnimator.ofFloat(1.1f, 1.0f).setDuration(200);
                valueAnimator.addUpdateListener(animation -> {
                    view.setScaleX((Float) animation.getAnimatedValue());
                    view.setScaleY((Float) animation.getAnimatedValue());
                });
                valueAnimator.start();
            }
        });
    }
}
