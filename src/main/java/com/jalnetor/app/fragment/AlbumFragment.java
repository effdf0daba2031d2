/*
 * Shows one album category as a five-column grid that can take focus, and loads the albums the
 * first time the fragment becomes visible, through BaseLazyLoadFragment. newInstance stores the
 * category id in the arguments and onCreate reads it back. onCreateView builds the grid once and
 * keeps it, and fetchData requests the albums of the category and inserts them into the adapter.
 * Clicking a card starts ALbumListActivity and passes the album to it through a sticky EventBus
 * event.
 */
package com.jalnetor.app.fragment;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.leanback.widget.ArrayObjectAdapter;
import androidx.leanback.widget.FocusHighlight;
import androidx.leanback.widget.FocusHighlightHelper;
import androidx.leanback.widget.ItemBridgeAdapter;
import androidx.leanback.widget.Presenter;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;
import com.jalnetor.app.R;
import com.jalnetor.app.activity.ALbumListActivity;
import com.jalnetor.app.activity.AlbumActivity;
import com.jalnetor.app.base.BaseLazyLoadFragment;
import com.jalnetor.app.bean.AlbumListBean;
import com.jalnetor.app.bean.model.Album;
import com.jalnetor.app.bean.model.AlbumListEvent;
import com.jalnetor.app.network.RequestManager;
import com.jalnetor.app.utils.FileUtils;
import com.jalnetor.app.utils.FontDisplayUtil;
import com.jalnetor.app.widgets.TabVerticalGridView;

import org.greenrobot.eventbus.EventBus;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * description : 一个专集分类下的专集网格，点击专集打开 ALbumListActivity
 */
public class AlbumFragment extends BaseLazyLoadFragment {

    private static final String BUNDLE_KEY_POSITION = "bundleKeyPosition";
    private static final String BUNDLE_KEY_ALBUM_TYPE = "bundleKeyAlbumType";
    /* 每行专集数 */
    private static final int ALBUM_COLUMN = 5;

    /**
     * Category id sent to getAlbumByType; it stays null when the fragment was created without
     * arguments.
     */
    private String mAlbumType;
    /**
     * Host activity, set in onAttach; it supplies the tab grid and the context used for dp
     * conversion.
     */
    private AlbumActivity mActivity;
    /**
     * Kept across view destruction so that the grid and the albums already loaded survive, because
     * fetchData never runs a second time.
     */
    private View mRootView;
    private TabVerticalGridView mVerticalGridView;
    private ProgressBar mPbLoading;
    private ArrayObjectAdapter mAdapter;

    /**
     * @param position 分类页位置
     * @param albumType 专集分类 id
     */
    public static AlbumFragment newInstance(int position, String albumType) {
        // Values are passed through arguments because the system keeps arguments when it recreates
        // a fragment, while constructor fields would be lost.
        AlbumFragment fragment = new AlbumFragment();
        Bundle args = new Bundle();
        args.putInt(BUNDLE_KEY_POSITION, position);
        args.putString(BUNDLE_KEY_ALBUM_TYPE, albumType);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onAttach(@NonNull Context context) {
        super.onAttach(context);
        // This cast throws ClassCastException if the host is not an AlbumActivity.
        mActivity = (AlbumActivity) context;
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (getArguments() != null) {
            mAlbumType = getArguments().getString(BUNDLE_KEY_ALBUM_TYPE);
        }
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container,
                             @Nullable Bundle savedInstanceState) {
        // The grid is built only on the first call; later calls return the same root view, so the
        // adapter keeps its contents.
        if (mRootView == null) {
            mRootView = inflater.inflate(R.layout.fragment_content, container, false);
            mPbLoading = mRootView.findViewById(R.id.pb_loading);
            mVerticalGridView = mRootView.findViewById(R.id.hg_content);
            // Needs mActivity, which is set in onAttach before this method runs.
            mVerticalGridView.setTabView(mActivity.getHorizontalGridView());
            mVerticalGridView.setNumColumns(ALBUM_COLUMN);
            mVerticalGridView.setVerticalSpacing(FontDisplayUtil.dip2px(mActivity, 20));
            mVerticalGridView.setHorizontalSpacing(FontDisplayUtil.dip2px(mActivity, 20));
            mAdapter = new ArrayObjectAdapter(new AlbumPresenter());
            // ItemBridgeAdapter connects the Leanback ArrayObjectAdapter to the RecyclerView-based
            // grid and creates the view holders through AlbumPresenter.
            ItemBridgeAdapter itemBridgeAdapter = new ItemBridgeAdapter(mAdapter);
            mVerticalGridView.setAdapter(itemBridgeAdapter);
            // A focused card zooms by the medium factor; false turns off dimming of the cards
            // without focus.
            FocusHighlightHelper.setupBrowseItemFocusHighlight(itemBridgeAdapter, FocusHighlight.ZOOM_FACTOR_MEDIUM, false);
        }
        return mRootView;
    }

    @Override
    public void fetchData() {
        // mPbLoading exists here because BaseLazyLoadFragment calls this only after onViewCreated;
        // the spinner stays visible until one of the callbacks runs.
        mPbLoading.setVisibility(View.VISIBLE);
        // The category id is passed as the last argument, after the callback.
        RequestManager.getInstance().getAlbumByType(new Callback<AlbumListBean>() {
            @Override
            public void onResponse(Call<AlbumListBean> call, Response<AlbumListBean> response) {
                mPbLoading.setVisibility(View.GONE);
                AlbumListBean body = response.body();
                if (body != null && body.getList() != null) {
                    // Inserts at index 0; since this runs once per instance the adapter is still
                    // empty here, so the grid keeps the order of the response. A null body or null
                    // list leaves the grid empty.
                    mAdapter.addAll(0, body.getList());
                }
            }

            @Override
            public void onFailure(Call<AlbumListBean> call, Throwable t) {
                // On failure the spinner is only hidden; because isDataLoaded is already set,
                // coming back to this page does not try again.
                mPbLoading.setVisibility(View.GONE);
            }
        }, mAlbumType);
    }

    /**
     * 专集卡片：封面和名称，点击以粘性 AlbumListEvent 打开专集（与首页 banner 相同）
     */
    static class AlbumPresenter extends Presenter {

        @Override
        public ViewHolder onCreateViewHolder(ViewGroup parent) {
            View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_album_card, parent, false);
            // The listener is set once for each created view and switches between two background
            // drawables as focus changes.
            view.setOnFocusChangeListener((v, hasFocus) -> v.setBackgroundResource(hasFocus
                    ? R.drawable.shape_corner0_color_ff2f4b : R.drawable.shape_corner0_color_14ffffff));
            return new ViewHolder(view);
        }

        @Override
        public void onBindViewHolder(ViewHolder viewHolder, Object item) {
            Album album = (Album) item;
            Context context = viewHolder.view.getContext();
            ((TextView) viewHolder.view.findViewById(R.id.album_card_name)).setText(album.getName());
            // The cover address goes through FileUtils.changeUrl and the image is cropped to a
            // 150dp square, with a placeholder shown until it loads.
            Glide.with(context)
                    .load(FileUtils.changeUrl(album.getCover_url()))
                    .apply(new RequestOptions()
                            .centerCrop()
                            .override(FontDisplayUtil.dip2px(context, 150), FontDisplayUtil.dip2px(context, 150))
                            .placeholder(R.mipmap.album_url))
                    .into((ImageView) viewHolder.view.findViewById(R.id.album_card_cover));
            // The click listener is replaced on every bind, so it always captures the album that
            // is shown now.
            viewHolder.view.setOnClickListener(v -> {
                AlbumListEvent event = new AlbumListEvent();
                event.setAlbumId(album.getId());
                event.setAlbum(album);
                // The activity starts before the post, which works because EventBus keeps a sticky
                // event, so the new activity still receives it when it registers later.
                context.startActivity(new Intent(context, ALbumListActivity.class));
                EventBus.getDefault().postSticky(event);
            });
        }

        @Override
        public void onUnbindViewHolder(ViewHolder viewHolder) {
            // Clears the listener so that a recycled view holds no reference to its previous
            // album.
            viewHolder.view.setOnClickListener(null);
        }
    }
}
