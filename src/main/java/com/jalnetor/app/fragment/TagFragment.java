/*
 * Shows one tag group's songs as a vertical list of Leanback rows. loadData requests the group's
 * tags through RequestManager, and the returned tag list is posted to MyHandler. MyHandler cuts
 * each tag's songs into rows of up to four, gives each tag's first row a header, and appends a
 * Footer at the end. The rows go into mAdapter, which an ItemBridgeAdapter binds to
 * mVerticalGridView. Up and down focus moves on the grid are reported to the host activity as Uri
 * messages, and the grid scrolls back to the top whenever the fragment stops being visible to the
 * user.
 */
package com.jalnetor.app.fragment;

import android.annotation.SuppressLint;
import android.content.Context;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ProgressBar;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.leanback.widget.ArrayObjectAdapter;
import androidx.leanback.widget.HeaderItem;
import androidx.leanback.widget.ItemBridgeAdapter;
import androidx.leanback.widget.ListRow;
import androidx.leanback.widget.OnChildViewHolderSelectedListener;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.jalnetor.app.R;
import com.jalnetor.app.activity.HomeActivity;
import com.jalnetor.app.base.BaseLazyLoadFragment;
import com.jalnetor.app.bean.Footer;
import com.jalnetor.app.bean.TagListBean;
import com.jalnetor.app.bean.model.Song;
import com.jalnetor.app.bean.model.TagList;
import com.jalnetor.app.content.ContentPresenterSelector;
import com.jalnetor.app.network.RequestManager;
import com.jalnetor.app.presenter.TagContentPresenter;
import com.jalnetor.app.utils.FontDisplayUtil;
import com.jalnetor.app.widgets.TabVerticalGridView;

import java.util.ArrayList;
import java.util.List;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.HttpException;
import retrofit2.Response;

/**
 * desc : 标签下的歌曲列表
 */
public class TagFragment extends BaseLazyLoadFragment {

    private static final String TAG = "TagFragment";

    /* 参数键：标签页位置、标签组Id */
    private static final String BUNDLE_KEY_POSITION = "bundleKeyPosition";
    private static final String BUNDLE_KEY_TAG_GROUP_ID = "bundleKeyTagGroupId";
    /* 当前标签页位置 */
    private int mCurrentTabPosition;
    /**
     * Read from the arguments in onCreate and sent as the group id of every getTagById request, so
     * it stays null when the fragment has no arguments.
     */
    private String mCurrentTagGroupId;

    /* 数据相关 */
    private Handler mHandler;
    /**
     * Message code whose obj is the List<TagList> taken from the tag response body.
     */
    private static final int MSG_ADD_ITEM = 100;
    private static final String MSG_BUNDLE_KEY_ADD_ITEM = "msgBundleKeyItem";
    private static final int MSG_REMOVE_LOADING = 101;

    /* 带标题的行类型 */
    private static final String TYPE_TAG_HAS_HEAD = "type_tag_has_head";
    /* 无标题的行类型 */
    private static final String TYPE_TAG_NO_HEAD = "type_tag_no_head";

    /* 主界面Fragment交互 */
    private OnFragmentInteractionListener mListener;
    /* 主界面活动指针 */
    private HomeActivity mActivity;

    /* 根布局 */
    private View mRootView;
    /* 列表网格布局 */
    private TabVerticalGridView mVerticalGridView;

    /**
     * Outer adapter for the grid; it holds ListRow and Footer objects, and
     * ContentPresenterSelector picks the presenter for each one.
     */
    private ArrayObjectAdapter mAdapter;
    private ProgressBar mPbLoading;

    /**
     * Built in onAttach without an explicit Looper, so it handles messages on the thread that
     * attached the fragment; the suppression covers the lint warning for a non-static inner
     * Handler that holds the fragment.
     */
    @SuppressLint("HandlerLeak")
    private class MyHandler extends Handler {

        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case MSG_ADD_ITEM:
                    List<TagList> tagList = (List<TagList>) msg.obj;
                    // A null or empty list adds nothing, and the grid stays INVISIBLE as loadData
                    // left it.
                    if (tagList != null && tagList.size() > 0) {
                        for (int i = 0; i < tagList.size(); i++) {
                            TagList tagListBean = tagList.get(i);
                            List<Song> songList = tagListBean.getSonglist();
                            if (songList != null && songList.size() > 0) {
                                List<Song> itemSongList = new ArrayList<>();
                                // 每行最多4首歌，第一行带标签标题
                                for (int j = 0; j < songList.size(); j += 4) {
                                    // subList returns views over the response's list, not copies.
                                    // For example, 10 songs give j = 0, 4 and 8, which make the
                                    // rows [0,4), [4,8) and [8,10).
                                    if (j + 4 <= songList.size()) {
                                        itemSongList = songList.subList(j, j + 4);
                                    } else {
                                        itemSongList = songList.subList(j, songList.size());
                                    }
                                    // Only the first chunk of each tag gets the header type, so
                                    // the tag's title appears once, above its block of rows.
                                    if (j == 0) {
                                        addItem(itemSongList, tagListBean.getTag_name(), TYPE_TAG_HAS_HEAD);
                                    } else {
                                        addItem(itemSongList, tagListBean.getTag_name(), TYPE_TAG_NO_HEAD);
                                    }
                                }
                            }
                        }
                        // The footer is added once after all tags; after that the spinner is
                        // hidden and the grid is shown.
                        addFooter();
                        mPbLoading.setVisibility(View.GONE);
                        mVerticalGridView.setVisibility(View.VISIBLE);
                    }
                    break;

                case MSG_REMOVE_LOADING:
                    mPbLoading.setVisibility(View.GONE);
                    break;

                default:
                    break;
            }
        }
    }

    /**
     * 当前Fragment与Activity交互
     */
    public interface OnFragmentInteractionListener {
        void onFragmentInteraction(Uri uri);
    }

    /**
     * 创建Fragment
     *
     * @param position 标签页位置
     * @param groupId 标签组Id
     */
    public static TagFragment newInstance(int position, String groupId) {
        TagFragment fragment = new TagFragment();
        Bundle args = new Bundle();
        args.putInt(BUNDLE_KEY_POSITION, position);
        args.putString(BUNDLE_KEY_TAG_GROUP_ID, groupId);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onAttach(@NonNull Context context) {
        super.onAttach(context);
        // The host must implement the listener, and any other context fails at attach time. The
        // HomeActivity cast below also assumes the host is that activity, which initView and
        // scrollToTop depend on.
        if (context instanceof OnFragmentInteractionListener) {
            mListener = (OnFragmentInteractionListener) context;
        } else {
            throw new RuntimeException(context.toString() + " must implement OnFragmentInteractionListener");
        }
        mActivity = (HomeActivity) context;

        // Created here so that it exists before loadData can post to it.
        mHandler = new MyHandler();
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Without arguments, the tab position and group id keep their default values.
        if (getArguments() == null)
            return;

        mCurrentTabPosition = getArguments().getInt(BUNDLE_KEY_POSITION);
        mCurrentTagGroupId = getArguments().getString(BUNDLE_KEY_TAG_GROUP_ID);
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container,
                             @Nullable Bundle savedInstanceState) {
        // The root view is cached across view re-creation, so initView and initListener run once
        // per fragment instance and the adapter keeps its rows.
        if (mRootView == null) {
            mRootView = inflater.inflate(R.layout.fragment_content, container, false);
            initView();
            initListener();
        }
        return mRootView;
    }

    @Override
    public void onDetach() {
        super.onDetach();
        mListener = null;
    }

    private void initView() {
        mPbLoading = mRootView.findViewById(R.id.pb_loading);
        mVerticalGridView = mRootView.findViewById(R.id.hg_content);
        // Gives the grid the activity's tab grid and group view. mActivity must already be set by
        // onAttach.
        mVerticalGridView.setTabView(mActivity.getHorizontalGridView());
        mVerticalGridView.setGroup(mActivity.getGroup());
        // 24dp is converted to pixels for the current display before it is used as the row
        // spacing.
        mVerticalGridView.setVerticalSpacing(FontDisplayUtil.dip2px(mActivity, 24.0F));

        ContentPresenterSelector selector = new ContentPresenterSelector();
        mAdapter = new ArrayObjectAdapter(selector);
        ItemBridgeAdapter itemBridgeAdapter = new ItemBridgeAdapter(mAdapter);
        mVerticalGridView.setAdapter(itemBridgeAdapter);
    }

    private void initListener() {
        mVerticalGridView.addOnScrollListener(onScrollListener);
        mVerticalGridView.addOnChildViewHolderSelectedListener(onSelectedListener);
    }

    /**
     * Pauses Glide requests while the list is dragging or settling and resumes them once it is
     * idle, so images load only while the list is at rest.
     */
    private final RecyclerView.OnScrollListener onScrollListener = new RecyclerView.OnScrollListener() {
        @Override
        public void onScrollStateChanged(@NonNull RecyclerView recyclerView, int newState) {
            super.onScrollStateChanged(recyclerView, newState);
            switch (newState) {
                case RecyclerView.SCROLL_STATE_IDLE:
                    Glide.with(mActivity).resumeRequests();
                    break;
                case RecyclerView.SCROLL_STATE_DRAGGING:
                case RecyclerView.SCROLL_STATE_SETTLING:
                    Glide.with(mActivity).pauseRequests();
                    break;
            }
        }
    };

    private final OnChildViewHolderSelectedListener onSelectedListener = new OnChildViewHolderSelectedListener() {
        @Override
        public void onChildViewHolderSelected(RecyclerView parent, RecyclerView.ViewHolder child, int position, int subposition) {
            super.onChildViewHolderSelected(parent, child, position, subposition);
            if (mVerticalGridView == null) {
                return;
            }
            // Reaching row 0 with an up press asks the host to show its title area. Reaching row 1
            // with a down press asks it to hide that area. Any other selection sends nothing.
            if (mVerticalGridView.isPressUp() && position == 0) {
                // 上键，要显示顶部
                mListener.onFragmentInteraction(Uri.parse("uriShowTitle"));
            } else if (mVerticalGridView.isPressDown() && position == 1) {
                // 下键，要隐藏顶部
                mListener.onFragmentInteraction(Uri.parse("uriHideTitle"));
            }
        }
    };

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Drops any pending MSG_ADD_ITEM so that no rows are built after the fragment is
        // destroyed.
        if (mHandler != null) {
            mHandler.removeCallbacksAndMessages(null);
        }
        if (mVerticalGridView != null) {
            mVerticalGridView.removeOnScrollListener(onScrollListener);
            mVerticalGridView.removeOnChildViewHolderSelectedListener(onSelectedListener);
        }
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        // Each time the fragment becomes hidden it resets to the top, so the next visit to this
        // tab starts at the first row.
        if (!isVisibleToUser)
            scrollToTop();
    }

    @Override
    public void fetchData() {
        // Override of the BaseLazyLoadFragment hook; each call starts a fresh request.
        loadData();
    }

    private void loadData() {
        // Needs the views created in onCreateView. The grid stays INVISIBLE until MSG_ADD_ITEM
        // fills it.
        mPbLoading.setVisibility(View.VISIBLE);
        mVerticalGridView.setVisibility(View.INVISIBLE);
        RequestManager.getInstance().getTagById(new Callback<TagListBean>() {
            @Override
            public void onResponse(Call<TagListBean> call, Response<TagListBean> response) {
                mPbLoading.setVisibility(View.INVISIBLE);
                TagListBean body = response.body();
                // A null body, from an error status or empty response, counts as a failure.
                if (body == null) {
                    // Sends a null body through the same onFailure path as a transport error, so
                    // the user sees the same toast.
                    onFailure(call, new HttpException(response));
                    return;
                }
                List<TagList> tagList = body.getData();
                // The list is passed to MyHandler instead of being processed here, and obtain
                // reuses a pooled Message.
                Message msg = Message.obtain();
                msg.what = MSG_ADD_ITEM;
                msg.obj = tagList;
                mHandler.sendMessage(msg);
            }

            @Override
            public void onFailure(Call<TagListBean> call, Throwable t) {
                mPbLoading.setVisibility(View.INVISIBLE);
                Toast.makeText(mActivity, "歌曲加载失败", Toast.LENGTH_SHORT).show();
            }
        }, mCurrentTagGroupId);
    }

    /**
     * 滑动到顶部
     */
    private void scrollToTop() {
        if (mVerticalGridView != null) {
            mVerticalGridView.scrollToPosition(0);
            // Sets the activity's group back to VISIBLE if it is hidden or gone, along with the
            // scroll to row 0.
            if (mActivity.getGroup() != null) {
                if (mActivity.getGroup().getVisibility() != View.VISIBLE) {
                    mActivity.getGroup().setVisibility(View.VISIBLE);
                }
            }
        }
    }

    /**
     * Wraps one chunk of songs in a ListRow backed by its own TagContentPresenter adapter.
     * HAS_HEAD rows get a HeaderItem built from tagName, or a null header when tagName is empty.
     * NO_HEAD rows use the constructor without a header. A null or empty chunk adds no row.
     */
    private void addItem(List<Song> itemSongList, String tagName, String type) {
        switch (type) {
            case TYPE_TAG_HAS_HEAD:
                ArrayObjectAdapter musicsRowAdapter = new ArrayObjectAdapter(new TagContentPresenter());
                if (itemSongList != null && itemSongList.size() > 0) {
                    musicsRowAdapter.addAll(0, itemSongList);
                    HeaderItem musicHeaderItem = null;
                    if (!tagName.equals("")) {
                        musicHeaderItem = new HeaderItem(tagName);
                    }
                    addWithTryCatch(new ListRow(musicHeaderItem, musicsRowAdapter));
                }
                break;

            case TYPE_TAG_NO_HEAD:
                musicsRowAdapter = new ArrayObjectAdapter(new TagContentPresenter());
                if (itemSongList != null && itemSongList.size() > 0) {
                    musicsRowAdapter.addAll(0, itemSongList);
                    addWithTryCatch(new ListRow(musicsRowAdapter));
                }
                break;
        }
    }

    private void addFooter() {
        addWithTryCatch(new Footer());
    }

    /**
     * The add is skipped while the grid is computing layout, and any exception from add is printed
     * and discarded. In either case the object is dropped, not retried.
     */
    private void addWithTryCatch(Object object) {
        try {
            if (!mVerticalGridView.isComputingLayout()) {
                mAdapter.add(object);
            }
        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }

}
