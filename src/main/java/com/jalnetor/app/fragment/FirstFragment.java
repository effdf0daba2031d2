/*
 * A home-screen fragment that shows a grid of focusable tiles and a banner area, and keeps one
 * view tree that is inflated once and reused. On creation it binds views with ButterKnife, adds
 * focus-driven scale animations and sends all clicks to onClick. When the base class asks for
 * data, it fetches banners through RequestManager and fills up to three small banner slots plus a
 * large preview, tagging each slot with its list index. Focusing a small slot copies its image and
 * tag to the large banner. Clicking any banner opens ALbumListActivity and posts a sticky
 * AlbumListEvent for the tagged album; other tiles open activities or a warning dialog.
 */
package com.jalnetor.app.fragment;

import android.animation.ValueAnimator;
import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.BitmapDrawable;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.animation.OvershootInterpolator;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;
import com.jalnetor.app.R;
import com.jalnetor.app.activity.ALbumListActivity;
import com.jalnetor.app.activity.AlbumActivity;
import com.jalnetor.app.activity.ArtistMainActivity;
import com.jalnetor.app.activity.HomeActivity;
import com.jalnetor.app.activity.RankActivity;
import com.jalnetor.app.activity.RecordActivity;
import com.jalnetor.app.activity.SongSearchActivity;
import com.jalnetor.app.base.BaseLazyLoadFragment;
import com.jalnetor.app.bean.BannerBean;
import com.jalnetor.app.bean.model.Album;
import com.jalnetor.app.bean.model.AlbumListEvent;
import com.jalnetor.app.bean.model.Banner;
import com.jalnetor.app.network.RequestManager;
import com.jalnetor.app.utils.Constants;
import com.jalnetor.app.utils.FileUtils;
import com.jalnetor.app.utils.FontDisplayUtil;

import java.util.List;

import org.greenrobot.eventbus.EventBus;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.HttpException;
import retrofit2.Response;

public class FirstFragment extends BaseLazyLoadFragment implements View.OnClickListener {
    private static final String TAG = "FirstFragment";
    /**
     * Arguments key under which newInstance stores the tab position and onCreate reads it back.
     */
    private static final String BUNDLE_KEY_POSITION = "bundleKeyPosition";

    @BindView(R.id.pb_loading)
    ProgressBar mPbLoading;
    @BindView(R.id.scan_box)
    RelativeLayout scan_box;
    @BindView(R.id.banner_box)
    LinearLayout banner_box;
    @BindView(R.id.rank_box)
    RelativeLayout rank_box;
    @BindView(R.id.pinyin_song_box)
    RelativeLayout pinyin_song_box;
    @BindView(R.id.artist_song_box)
    RelativeLayout artist_song_box;
    @BindView(R.id.album_song_box)
    RelativeLayout album_song_box;
    @BindView(R.id.k_record_box)
    RelativeLayout k_record_box;
    @BindView(R.id.k_recording_box)
    RelativeLayout k_recording_box;

    @BindView(R.id.banner1)
    RelativeLayout banner1;
    @BindView(R.id.banner_img)
    ImageView banner_img;
    @BindView(R.id.sbanner1)
    RelativeLayout sbanner1;
    @BindView(R.id.sbanner1_img)
    ImageView sbanner1_img;
    @BindView(R.id.sbanner1_shadow)
    View sbanner1_shadow;
    @BindView(R.id.sbanner2)
    RelativeLayout sbanner2;
    @BindView(R.id.sbanner2_img)
    ImageView sbanner2_img;
    @BindView(R.id.sbanner2_shadow)
    View sbanner2_shadow;
    @BindView(R.id.sbanner3)
    RelativeLayout sbanner3;
    @BindView(R.id.sbanner3_img)
    ImageView sbanner3_img;
    @BindView(R.id.sbanner3_shadow)
    View sbanner3_shadow;
    @BindView(R.id.version)
    TextView version;
    @BindView(R.id.kf_img)
    ImageView kf_img;

    /**
     * Tab position taken from the arguments; it stays 0 when the fragment was built without
     * arguments.
     */
    private int mCurrentTabPosition;
    /**
     * Set in onAttach; the cast throws ClassCastException if the host is not a HomeActivity.
     */
    private HomeActivity mActivity;
    /**
     * Banners from the last successful response, null before then; slot tags are indexes into this
     * list.
     */
    private List<Banner> mBannerList;
    /**
     * Cached so that later onCreateView calls return the same views, without binding again or
     * adding listeners twice.
     */
    private View mRootView;

    public FirstFragment() {
        // Required empty public constructor
    }

    /**
     * Puts the position into the fragment arguments rather than a field, because the framework
     * restores arguments when it recreates the fragment.
     */
    @NonNull
    public static FirstFragment newInstance(int position) {
        FirstFragment fragment = new FirstFragment();
        Bundle args = new Bundle();
        args.putInt(BUNDLE_KEY_POSITION, position);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onAttach(@NonNull Context context) {
        super.onAttach(context);
        mActivity = (HomeActivity) context;
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (getArguments() == null) {
            return;
        }
        mCurrentTabPosition = getArguments().getInt(BUNDLE_KEY_POSITION);
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container,
                             @Nullable Bundle savedInstanceState) {
        // Only the first call inflates, binds and sets up; every later call returns the cached
        // tree unchanged.
        if (mRootView == null) {
            mRootView = inflater.inflate(R.layout.fragment_first, container, false);
            // Must run before initView and initListener, which read the @BindView fields this call
            // fills.
            ButterKnife.bind(this, mRootView);
            version.setText("版本号：1.6.1");
            initView();
            initListener();
        }

        return mRootView;
    }

    @Override
    public void onDetach() {
        super.onDetach();
    }

    private void initView() {
        // Seven tiles get the 1.1x group animation; the four banner slots get the smaller 1.05x
        // one below.
        setGroupFocusAnimator(scan_box);
        setGroupFocusAnimator(rank_box);
        setGroupFocusAnimator(pinyin_song_box);
        setGroupFocusAnimator(artist_song_box);
        setGroupFocusAnimator(album_song_box);
        setGroupFocusAnimator(k_record_box);
        setGroupFocusAnimator(k_recording_box);
        // Requests a 95dp square, center-cropped, with a local placeholder until the image from
        // Constants.KF_URL arrives.
        RequestOptions kfOption = new RequestOptions()
            .centerCrop()
            .override(FontDisplayUtil.dip2px(mActivity, 95), FontDisplayUtil.dip2px(mActivity, 95))
            .placeholder(R.mipmap.hckf);
        Glide.with(this).load(Constants.KF_URL).apply(kfOption).into(kf_img);
        // Comes after scan_box has its focus listener, so the initial focus also plays its grow
        // animation.
        scan_box.requestFocus();
        setViewFocusAnimator(banner1);
        setViewFocusAnimator(sbanner1);
        setViewFocusAnimator(sbanner2);
        setViewFocusAnimator(sbanner3);
    }

    private void initListener() {
        // Every listener is this fragment, so onClick tells the views apart by id.
        scan_box.setOnClickListener(this);
        banner_box.setOnClickListener(this);
        rank_box.setOnClickListener(this);
        pinyin_song_box.setOnClickListener(this);
        artist_song_box.setOnClickListener(this);
        album_song_box.setOnClickListener(this);
        k_record_box.setOnClickListener(this);
        k_recording_box.setOnClickListener(this);

        banner1.setOnClickListener(this);
        sbanner1.setOnClickListener(this);
        sbanner2.setOnClickListener(this);
        sbanner3.setOnClickListener(this);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }

    /**
     * Hook called by the base fragment; it only starts the banner request.
     */
    @Override
    public void fetchData() {
        loadData();
    }

    private void loadData() {
        // The spinner is hidden again in both callbacks, including the null-body path that goes
        // through onFailure.
        mPbLoading.setVisibility(View.VISIBLE);
        RequestManager.getInstance().getBanner(new Callback<BannerBean>() {
            @Override
            public void onResponse(Call<BannerBean> call, Response<BannerBean> response) {
                mPbLoading.setVisibility(View.INVISIBLE);
                // A null body, for example on a non-2xx response, counts as a failure.
                if (response.body() == null) {
                    // Sends the error to the shared failure path, so the spinner and toast are
                    // handled in one place.
                    onFailure(call, new HttpException(response));
                    return;
                }
                mBannerList = response.body().getBanners();
                // Items map to slots by position: item 0 goes to both the large banner and
                // sbanner1, item 1 to sbanner2 and item 2 to sbanner3, and any further items are
                // not shown. With two items, sbanner3 keeps no tag and a click on it shows the
                // error toast.
                if (mBannerList != null && mBannerList.size() > 0) {
                    if (mBannerList.size() > 0) {
                        String url = FileUtils.changeUrl(mBannerList.get(0).getImg_url());
                        // Each banner image is center-cropped to 387x207dp, with the same
                        // placeholder while it loads.
                        RequestOptions requestOptions = new RequestOptions()
                            .centerCrop()
                            .override(FontDisplayUtil.dip2px(mActivity, 387), FontDisplayUtil.dip2px(mActivity, 207))
                            .placeholder(R.mipmap.sbanner1);
                        Glide.with(mActivity)
                            .load(url)
                            .apply(requestOptions)
                            .into(banner_img);
                        // The tag is the list index that onClick and the focus handler later use
                        // to look the banner up.
                        banner1.setTag(0);

                        Glide.with(mActivity)
                            .load(url)
                            .apply(requestOptions)
                            .into(sbanner1_img);
                        // Hides sbanner1's shadow, since item 0 is the one shown in the large
                        // banner at first.
                        sbanner1_shadow.setVisibility(View.INVISIBLE);
                        sbanner1.setTag(0);
                    }
                    if (mBannerList.size() > 1) {
                        String url = FileUtils.changeUrl(mBannerList.get(1).getImg_url());
                        RequestOptions requestOptions = new RequestOptions()
                            .centerCrop()
                            .override(FontDisplayUtil.dip2px(mActivity, 387), FontDisplayUtil.dip2px(mActivity, 207))
                            .placeholder(R.mipmap.sbanner1);
                        Glide.with(mActivity)
                            .load(url)
                            .apply(requestOptions)
                            .into(sbanner2_img);
                        sbanner2.setTag(1);
                    }
                    if (mBannerList.size() > 2) {
                        String url = FileUtils.changeUrl(mBannerList.get(2).getImg_url());
                        RequestOptions requestOptions = new RequestOptions()
                            .centerCrop()
                            .override(FontDisplayUtil.dip2px(mActivity, 387), FontDisplayUtil.dip2px(mActivity, 207))
                            .placeholder(R.mipmap.sbanner1);
                        Glide.with(mActivity)
                            .load(url)
                            .apply(requestOptions)
                            .into(sbanner3_img);
                        sbanner3.setTag(2);
                    }
                }
            }

            @Override
            public void onFailure(Call<BannerBean> call, Throwable t) {
                mPbLoading.setVisibility(View.INVISIBLE);
                Toast.makeText(mActivity, "banner加载失败", Toast.LENGTH_SHORT).show();
                t.printStackTrace();
            }
        });
    }

    /**
     * On focus it marks the group selected, grows it from 1x to 1.1x over 300ms with an overshoot
     * and raises it above its siblings. On losing focus it clears the selection and shrinks it
     * from 1.1x to 1x over 200ms.
     */
    public void setGroupFocusAnimator(ViewGroup viewGroup) {
        viewGroup.setOnFocusChangeListener((view, hasFocus) -> {
            if (hasFocus) {
                viewGroup.setSelected(true);
                ValueAnimator animator = ValueAnimator.ofFloat(1, 1.1f).setDuration(300);
                animator.addUpdateListener(animation -> {
                    // Stops the grow animation once focus has moved on, so it cannot keep scaling
                    // the tile up while the shrink animation runs.
                    if (viewGroup.isFocused()) {
                        viewGroup.setScaleX((Float) animation.getAnimatedValue());
                        viewGroup.setScaleY((Float) animation.getAnimatedValue());
                    } else {
                        animator.cancel();
                    }
                });
                animator.setInterpolator(new OvershootInterpolator());
                animator.start();
                // Raises the tile in its parent's drawing order, so the enlarged tile draws over
                // its neighbours.
                view.bringToFront();
            } else {
                viewGroup.setSelected(false);
                ValueAnimator animator = ValueAnimator.ofFloat(1.1f, 1).setDuration(200);
                animator.addUpdateListener(animation -> {
                    viewGroup.setScaleX((Float) animation.getAnimatedValue());
                    viewGroup.setScaleY((Float) animation.getAnimatedValue());
                });
                animator.start();
            }
        });
    }

    /**
     * Same grow and shrink scheme as the group version, but scaling to 1.05x and without
     * selection. Small banner slots also update the large preview when they gain focus.
     */
    public void setViewFocusAnimator(View view) {
        view.setOnFocusChangeListener((v, hasFocus) -> {
            if (hasFocus) {
                // banner1 is the preview itself, so it only scales and swaps nothing.
                if (view.getId() != R.id.banner1) {
                    // Only the three small slots reach this point, and all of them are
                    // RelativeLayouts.
                    ViewGroup viewGroup = (ViewGroup) view;
                    sbanner1_shadow.setVisibility(View.VISIBLE);
                    sbanner2_shadow.setVisibility(View.VISIBLE);
                    sbanner3_shadow.setVisibility(View.VISIBLE);
                    // After every slot's shadow is shown, the focused slot's child at index 1 is
                    // hidden.
                    viewGroup.getChildAt(1).setVisibility(View.INVISIBLE);

                    // An untagged small banner falls back to index 0. Before the banners load, or
                    // when none came, there is nothing to preview.
                    if (mBannerList != null && mBannerList.size() > 0) {
                        // Focusing sbanner3 (tag 2), for example, loads mBannerList.get(2) into
                        // banner_img and sets banner1's tag to 2, so a click on banner1 then opens
                        // that same album.
                        int tag = view.getTag() != null ? (Integer) view.getTag() : 0;
                        banner1.setTag(tag);
                        String url = FileUtils.changeUrl(mBannerList.get(tag).getImg_url());
                        RequestOptions requestOptions = new RequestOptions()
                            .centerCrop()
                            .override(FontDisplayUtil.dip2px(mActivity, 387), FontDisplayUtil.dip2px(mActivity, 207))
                            .placeholder(R.mipmap.sbanner1);
                        Glide.with(mActivity)
                            .load(url)
                            .apply(requestOptions)
                            .into(banner_img);
                    }
                }
                // Checking isFocused in the update listener works as in setGroupFocusAnimator, so
                // a grow animation ends when focus leaves.
                ValueAnimator animator = ValueAnimator.ofFloat(1, 1.05f).setDuration(300);
                animator.addUpdateListener(animation -> {
                    if (view.isFocused()) {
                        view.setScaleX((Float) animation.getAnimatedValue());
                        view.setScaleY((Float) animation.getAnimatedValue());
                    } else {
                        animator.cancel();
                    }
                });
                animator.setInterpolator(new OvershootInterpolator());
                animator.start();
                v.bringToFront();
            } else {
                ValueAnimator animator = ValueAnimator.ofFloat(1.05f, 1).setDuration(200);
                animator.addUpdateListener(animation -> {
                    view.setScaleX((Float) animation.getAnimatedValue());
                    view.setScaleY((Float) animation.getAnimatedValue());
                });
                animator.start();
            }
        });
    }

    /**
     * Routes each click by view id: banner slots open the album list, three tiles show a dialog
     * and the rest start their own activity.
     */
    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.banner1:
            case R.id.sbanner1:
            case R.id.sbanner2:
            case R.id.sbanner3:
                Intent banner = new Intent(mActivity, ALbumListActivity.class);
                // A slot has no tag when banner loading failed or returned fewer items; it then
                // shows the error toast below.
                int index = v.getTag() != null ? (int) v.getTag() : -1;
                // A tagged slot whose banner has no album also gets the toast.
                Album album = index >= 0 ? mBannerList.get(index).getAlbum() : null;
                if (album != null) {
                    AlbumListEvent event = new AlbumListEvent();
                    event.setAlbumId(album.getId());
                    event.setAlbum(album);
                    // The event is posted sticky, so EventBus keeps it for a subscriber that
                    // registers after it is posted, such as the activity started just before.
                    startActivity(banner);
                    EventBus.getDefault().postSticky(event);
                } else {
                    Toast.makeText(mActivity, "banner信息错误", Toast.LENGTH_SHORT).show();
                }
                break;
            case R.id.scan_box:
            case R.id.banner_box:
            // These three tiles all open the same warning dialog and start no activity.
            case R.id.k_recording_box:
                showAlert();
                break;
            case R.id.rank_box:
                startActivity(new Intent(mActivity, RankActivity.class));
                break;
            case R.id.artist_song_box:
                startActivity(new Intent(mActivity, ArtistMainActivity.class));
                break;
            case R.id.album_song_box:
                startActivity(new Intent(mActivity, AlbumActivity.class));
                break;
            case R.id.pinyin_song_box:
                startActivity(new Intent(mActivity, SongSearchActivity.class));
                break;
            case R.id.k_record_box:
                startActivity(new Intent(mActivity, RecordActivity.class));
                break;
            default:
                break;
        }
    }

    /**
     * Builds a dialog from the alert_warning layout. The window is only available once show() has
     * run, so the background is set after that. A BitmapDrawable with no bitmap draws nothing, so
     * the layout's own look is all that shows.
     */
    private void showAlert() {
        View alertView = LayoutInflater.from(getContext()).inflate(R.layout.alert_warning, null);
        AlertDialog.Builder builder = new AlertDialog.Builder(getContext());
        AlertDialog alertDialog = builder.create();
        alertDialog.setView(alertView);
        alertDialog.show();
        Window window = alertDialog.getWindow();
        window.setBackgroundDrawable(new BitmapDrawable());
    }
}
