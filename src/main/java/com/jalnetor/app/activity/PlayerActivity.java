/*
 * Runs a full-screen karaoke player driven by a TV remote: onCreate loads two persisted song lists
 * and builds an ExoPlayer, and the starting song arrives later as a sticky EventBus event once
 * onStart registers. recordList holds songs already sung and selectedList holds pending songs,
 * with the playing song at its head. mList is recordList followed by selectedList and backs the
 * side-list adapter, and currentSongPosition indexes into it. Key presses go through
 * dispatchKeyEvent, which moves focus, toggles playback or shows overlays; each overlay hides
 * itself after counting about three one-second Timer ticks. saveList writes both lists back before
 * the activity finishes.
 */
package com.jalnetor.app.activity;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.recyclerview.widget.LinearLayoutManager;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;
import com.google.android.exoplayer2.C;
import com.google.android.exoplayer2.ExoPlayer;
import com.google.android.exoplayer2.MediaItem;
import com.google.android.exoplayer2.Player;
import com.google.android.exoplayer2.trackselection.DefaultTrackSelector;
import com.google.android.exoplayer2.ui.PlayerView;
import com.jalnetor.app.R;
import com.jalnetor.app.adapter.PlayerAdapter;
import com.jalnetor.app.base.BaseActivity;
import com.jalnetor.app.bean.SongPageBean;
import com.jalnetor.app.bean.model.EXOPlayerEvent;
import com.jalnetor.app.bean.model.Song;
import com.jalnetor.app.network.RequestManager;
import com.jalnetor.app.utils.DataUtil;
import com.jalnetor.app.utils.FileUtils;
import com.jalnetor.app.utils.FontDisplayUtil;
import com.jalnetor.app.utils.NetWorkSpeedUtils;
import com.jalnetor.app.utils.SharedUtils;
import com.jalnetor.app.widgets.FfmpegRenderersFactory;
import com.jalnetor.app.widgets.FocusUpDownRecyclerView;

import java.util.ArrayList;
import java.util.List;
import java.util.Timer;
import java.util.TimerTask;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * Also acts as the adapter's click listener, so replay, delete and play taps on side-list rows
 * come back into the queue logic below.
 */
public class PlayerActivity extends BaseActivity implements PlayerAdapter.OnPlayerClickListener {
    @BindView(R.id.player_view)
    PlayerView player_view;

    @BindView(R.id.top_btn)
    LinearLayout top_btn;

    @BindView(R.id.init_newwork)
    TextView init_newwork;

    @BindView(R.id.init_song_name)
    TextView init_song_name;

    @BindView(R.id.init_loading_box)
    RelativeLayout init_loading_box;

    @BindView(R.id.sing_change_box)
    RelativeLayout sing_change_box;

    @BindView(R.id.sing_change_img)
    ImageView sing_change_img;

    @BindView(R.id.sing_change_text)
    TextView sing_change_text;

    @BindView(R.id.left_title)
    LinearLayout left_title;

    @BindView(R.id.left_title_name)
    TextView left_title_name;

    @BindView(R.id.left_title_flag)
    TextView left_title_flag;

    @BindView(R.id.left_title_cover_url)
    ImageView left_title_cover_url;

    @BindView(R.id.right_klist)
    LinearLayout right_klist;


    /**
     * Vertical list of the current queue; its row focus is moved by hand in dispatchKeyEvent and
     * in the global layout listener set up in onCreate.
     */
    @BindView(R.id.right_klist_recycler_view)
    FocusUpDownRecyclerView right_klist_recycler_view;


    /**
     * Prompt that fades in on the first BACK press; a second BACK while it is flagged as shown
     * closes the player.
     */
    @BindView(R.id.player_back_alert)
    TextView player_back_alert;

    /**
     * Prompt shared by the LEFT and RIGHT confirmations; its current text tells which of the two
     * is pending.
     */
    @BindView(R.id.player_alert_right)
    TextView player_alert_right;

    @BindView(R.id.search_root_loading)
    RelativeLayout search_root_loading;

    /**
     * Kept beside the player so later parameter changes, such as audio selection overrides, reach
     * the same track selection.
     */
    private DefaultTrackSelector mTrackSelector;
    private ExoPlayer mPlayer;
    /**
     * Also the index of the track group in renderer 1 that gets overridden; it wraps at the group
     * count in onSwitchTrackClick and is reapplied each time a new song becomes ready.
     */
    private int currentAudioTrack = 0;//0-原唱,1-伴唱
    /**
     * Created once in showNetwork and handed to NetWorkSpeedUtils, which posts speed text back
     * through it.
     */
    private Handler runHandler;
    private NetWorkSpeedUtils netWorkSpeedUtils;

    /**
     * Songs already sung, stored under "KRecord"; they fill the first recordList.size() slots of
     * mList.
     */
    private List<Song> recordList;
    /**
     * Pending songs, stored under "selectedSong"; index 0 is treated as the song now playing once
     * onEXOPlayerEvent has run.
     */
    private List<Song> selectedList;
    /**
     * Position in mList of the playing song; each rebuild of mList sets it to recordList.size(),
     * the slot of the head of selectedList.
     */
    private int currentSongPosition;
    private Song mSongInfo;
    private PlayerAdapter mPlayerAdapter;
    /**
     * True when the event's song is already at the head of selectedList, so it is not inserted a
     * second time.
     */
    private boolean isSelected = false;


    /**
     * Flat copy of recordList followed by selectedList; onEXOPlayerEvent and onPlayClick rebuild
     * it, while OnNextSong and the delete handler keep it in step by index.
     */
    private List<Song> mList = new ArrayList<>();

    /**
     * One-shot flag read by the global layout listener: when set, the next layout pass moves focus
     * onto a list row and clears it.
     */
    private boolean isShow = false;
    /**
     * Row to focus on that next layout pass; -1, or a row above the first visible one, means the
     * first visible row is used.
     */
    private int isShowPosition = -1;

    /**
     * Set as soon as the back prompt starts to show and cleared only when its fade-out ends, so a
     * BACK pressed during the fade-out still closes the player.
     */
    private Boolean isShowBack = false;
    /**
     * Same pattern for the left/right prompt: a second press in the same direction while this is
     * true carries out the action.
     */
    private Boolean isShowRight = false;


    /**
     * Each auto-hiding panel has its own Timer, task and tick counter, and show/release pairs
     * below manage them.
     */
    private Timer topTimer;
    private TimerTask topTimertask;

    private Timer rightListTimer;
    private TimerTask rightListTimertask;

    private Timer alertBackTimer;
    private TimerTask alertBackTimertask;

    private Timer alertRightTimer;
    private TimerTask alertRightTimertask;

    /**
     * Each counter rises once per one-second tick and its panel hides on the tick that finds it at
     * 3: ticks at 0 s, 1 s and 2 s bring it to 3, and the tick at 3 s hides the panel.
     */
    private int topCurrentNum = 0;
    private int rightListCurrentNum = 0;
    private int alertBackCurrentNum = 0;
    private int alertRightCurrentNum = 0;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_player);
        ButterKnife.bind(this);

        // An empty string means nothing was stored yet; anything else is parsed as a JSON list of
        // songs.
        String recordListJson = SharedUtils.getKRecord(this, "KRecord", "");
        if (!recordListJson.equals("")) {
            recordList = DataUtil.jsonToSong(recordListJson);
        } else {
            recordList = new ArrayList<>();
        }
        String selectedListJson = SharedUtils.getSelectedSong(PlayerActivity.this, "selectedSong", "");
        if (!selectedListJson.equals("")) {
            selectedList = DataUtil.jsonToSong(selectedListJson);
        } else {
            selectedList = new ArrayList<>();
        }
        // Started first so netWorkSpeedUtils exists by the time the READY callback or onDestroy
        // calls hideNetwork.
        showNetwork();
        //初始化播放器
        mTrackSelector = new DefaultTrackSelector(this);
        // Built with FfmpegRenderersFactory; all of the track code below treats mapped renderer
        // index 1 as the audio renderer.
        mPlayer = new ExoPlayer.Builder(this, new FfmpegRenderersFactory(this))
                .setTrackSelector(mTrackSelector)
                .build();
        player_view.setPlayer(mPlayer);

        mPlayer.addListener(new Player.Listener() {
            @Override
            public void onPlaybackStateChanged(int playbackState) {
                //-> Player.STATE_READY 资源准备完毕 可以隐藏缓冲视图
                if(playbackState == Player.STATE_READY){
                    init_loading_box.setVisibility(View.GONE);
                    hideNetwork();
                    search_root_loading.setVisibility(View.GONE);
                    DefaultTrackSelector.MappedTrackInfo mappedTrackInfo = mTrackSelector.getCurrentMappedTrackInfo();
                    int audioRenderIndex = 1;//获取音频索引
                    // Any other support level means no audio track here can be decoded.
                    int rendererSupport = mappedTrackInfo.getRendererSupport(audioRenderIndex);//判断设备是否支持解码
                    if (rendererSupport != DefaultTrackSelector.MappedTrackInfo.RENDERER_SUPPORT_PLAYABLE_TRACKS) {
                        Toast.makeText(PlayerActivity.this, "设备不支持该资源音频的解码", Toast.LENGTH_LONG).show();

                    }else {
                        //视频会有多个音频，根据轨道获取选择哪个音频，以下主要获取歌曲是默认原唱还是伴唱
                        if (mTrackSelector.getCurrentMappedTrackInfo()
                                .getTrackGroups(1).length>1
                                && mTrackSelector.getCurrentMappedTrackInfo().getTrackSupport(1, currentAudioTrack, 0)
                                == C.FORMAT_HANDLED){
                            mTrackSelector.setParameters(mTrackSelector.buildUponParameters().setSelectionOverride(1, mTrackSelector.getCurrentMappedTrackInfo().getTrackGroups(1), new DefaultTrackSelector.SelectionOverride(currentAudioTrack, 0)));
                        }else {
                            Toast.makeText(PlayerActivity.this, "该歌曲不支持原伴音切换", Toast.LENGTH_LONG).show();
                        }
                    }

                    // play() only prepares the item, so this is where playback of each new song
                    // actually starts.
                    mPlayer.setPlayWhenReady(true);

                }
                //-> Player.STATE_ENDED 播放完成,自动播放下一首或关闭播放器
                if(playbackState == Player.STATE_ENDED){
                    // After a song ends, the next mList entry is played if one exists; otherwise
                    // the lists are saved and the activity closes. With mList of size 3 and
                    // position 2, 3 < 3 fails, so the player closes.
                    if (mList!=null && currentSongPosition >=0){
                        if (currentSongPosition + 1 < mList.size()){
                            Toast.makeText(PlayerActivity.this, "即将自动播放下一首",Toast.LENGTH_SHORT).show();
                            OnNextSong();
                        }else {
                            closePlayer();
                        }
                    }
                }

                // The buffering spinner shows only once the first-load box is gone, so the two
                // never stack; every other state hides it.
                if (playbackState == Player.STATE_BUFFERING) {
                    if(init_loading_box.getVisibility() == View.GONE){
                        search_root_loading.setVisibility(View.VISIBLE);
                    }else {
                        search_root_loading.setVisibility(View.GONE);
                    }
                }else {
                    search_root_loading.setVisibility(View.GONE);
                }
            }
        });

        showTopTimer();

        right_klist_recycler_view.setLayoutManager(new LinearLayoutManager(this));
        // Runs after each layout pass, which lets focus land on a row only after the adapter has
        // laid out its views; with isShowPosition 3 and first visible row 0 it focuses row 3.
        right_klist_recycler_view.getViewTreeObserver()
                .addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
                    @Override
                    public void onGlobalLayout() {
                        if (isShow) {
                            isShow = false;
                            LinearLayoutManager manager = (LinearLayoutManager) right_klist_recycler_view.getLayoutManager();
                            int first = manager.findFirstVisibleItemPosition();

                            View view = manager.findViewByPosition(isShowPosition >= 0 && first >= 0 && isShowPosition >= first ?
                                    isShowPosition : first);

                            if (view != null) {
                                ViewGroup layout = (ViewGroup) view;
                                // Blocking descendants makes the row itself take focus instead of
                                // one of its inner buttons.
                                layout.setDescendantFocusability(ViewGroup.FOCUS_BLOCK_DESCENDANTS);
                                view.requestFocus();
                                view.requestFocusFromTouch();
                            }
                        }
                    }
        });


        //全屏
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
                WindowManager.LayoutParams.FLAG_FULLSCREEN);

        //屏幕常亮
        getWindow().addFlags(WindowManager.LayoutParams
                .FLAG_KEEP_SCREEN_ON);

    }

    @Override
    protected void onStart() {
        super.onStart();
        // Registering here is what delivers the sticky song event, so onEXOPlayerEvent runs after
        // onCreate has loaded both lists.
        EventBus.getDefault().register(this);
    }

    @Override
    protected void onStop() {
        super.onStop();
        // Paired with the register in onStart so events are not delivered while the activity is
        // stopped.
        EventBus.getDefault().unregister(this);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Stops the speed readout, cancels all four panel timers and releases the player, so no
        // Timer thread or decoder outlives the screen.
        hideNetwork();
        releaseTopTimer();
        releaseRightListTimer();
        releaseAlertBackTimer();
        releaseAlertRightTimer();
        if (mPlayer != null) {
            mPlayer.release();
        }
    }

    /**
     * Saving must come before finish so the moved head song is persisted under both keys.
     */
    private void closePlayer() {
        saveList();
        finish();
    }

    /**
     * Moves the playing head of selectedList to the end of recordList and stores both; with record
     * [X] and selected [A, B] the result is record [X, A] and selected [B]. An empty list is
     * stored as "", which onCreate reads back as empty.
     */
    private void saveList() {
        String recordString = "";
        String selectedListString = "";
        if (selectedList.size() > 0) {
            Song so = selectedList.get(0);
            so.setSelected(false);
            recordList.add(so);
            selectedList.remove(0);
            selectedListString = DataUtil.songToJson(selectedList);
        }
        SharedUtils.putSelectedSong(PlayerActivity.this, "selectedSong", selectedListString);

        if (recordList.size() > 0) {
            recordString = DataUtil.songToJson(recordList);
        }
        SharedUtils.putKRecord(PlayerActivity.this, "KRecord", recordString);

    }

    /**
     * Builds mList as recordList plus selectedList and points currentSongPosition at the first
     * selected slot. With record [X, Y], selected [B] and an unselected event song A, selected
     * becomes [A, B], mList becomes [X, Y, A, B] and the position is 2.
     */
    @Subscribe(threadMode = ThreadMode.MAIN, sticky = true)
    public void onEXOPlayerEvent(EXOPlayerEvent info) {
        mSongInfo = info.getSonginfo();
        isSelected = info.isSelected();
        // Removed right away so the same song is not delivered again on the next onStart.
        EventBus.getDefault().removeStickyEvent(info);
        if (recordList.size() > 0) {
            currentSongPosition = recordList.size();
            mList.addAll(recordList);
        } else {
            currentSongPosition = 0;
        }

        if (!isSelected) {
            mSongInfo.setSelected(false);
            selectedList.add(0, mSongInfo);
        } else {
            selectedList.get(0).setSelected(false);
        }
        if (selectedList != null && selectedList.size() > 0) {
            mList.addAll(selectedList);
        }
        init_song_name.setText("《" + mSongInfo.getName() + "》加载中...");
        play(mSongInfo.getListen_url(), mSongInfo.getName(), mSongInfo.getCover_url(), mSongInfo.getId());

        // The adapter exists only from here on, which is why the other handlers check
        // mPlayerAdapter for null before using it.
        mPlayerAdapter = new PlayerAdapter(PlayerActivity.this, mList, PlayerActivity.this);
        mPlayerAdapter.setCurrentPosition(currentSongPosition);
        right_klist_recycler_view.setAdapter(mPlayerAdapter);
    }

    // 播放网络音频
    public void play(String audioUrl, String name, String cover_url, int id) {
        left_title_name.setText(name);
        String finalAudioUrl = FileUtils.changeUrl(audioUrl);
        String finalCoverUrl = FileUtils.changeUrl(cover_url);

        RequestOptions options = new RequestOptions()
                .centerCrop()
                .override(FontDisplayUtil.dip2px(PlayerActivity.this, 80), FontDisplayUtil.dip2px(PlayerActivity.this, 80))
                .placeholder(R.mipmap.album_url);
        Glide.with(PlayerActivity.this).load(finalCoverUrl).apply(options).into(left_title_cover_url);

        MediaItem mediaItem = MediaItem.fromUri(Uri.parse(finalAudioUrl));
        if (mPlayer != null) {
            mPlayer.setMediaItem(mediaItem);//设置资源
            mPlayer.prepare();//准备资源
        }
        saveListens(id);
    }

    /**
     * Sends the play-count request for the song id and ignores both the response and any failure,
     * so playback does not wait on it.
     */
    private void saveListens(int id){
        RequestManager.getInstance().addSongsNum(new Callback<SongPageBean>() {
            @Override
            public void onResponse(Call<SongPageBean> call, Response<SongPageBean> response) {

            }

            @Override
            public void onFailure(Call<SongPageBean> call, Throwable t) {

            }
        },id);
    }


    /**
     * Moves the head of selectedList onto the end of recordList and plays the next mList slot.
     * mList needs no rebuild because moving a song across the record/selected boundary keeps the
     * combined order: with mList [X, A, B] and position 1, record becomes [X, A], selected [B],
     * and position 2 plays B. Callers check that a next slot exists.
     */
    public void OnNextSong(){
        selectedList.get(0).setSelected(false);
        recordList.add(selectedList.get(0));
        selectedList.remove(0);

        currentSongPosition = currentSongPosition + 1;
        mSongInfo = mList.get(currentSongPosition);
        mList.get(currentSongPosition).setSelected(false);
        init_song_name.setText("《" + mSongInfo.getName() + "》加载中...");

        play(mSongInfo.getListen_url(), mSongInfo.getName(), mSongInfo.getCover_url(), mSongInfo.getId());

        if (mPlayerAdapter != null) {
            mPlayerAdapter.setCurrentPosition(currentSongPosition);
            mPlayerAdapter.notifyDataSetChanged();
        }

    }

    /**
     * Built only once; the no-argument Handler binds to the looper of the calling thread, which
     * here is the main thread from onCreate. Only messages with the checked what code update the
     * text view.
     */
    private void showNetwork() {

        if (runHandler == null) {
            runHandler = new Handler() {
                @Override
                public void handleMessage(Message msg) {
                    if (msg.what == 0x64) {
                        init_newwork.setText(msg.obj.toString());
                    }
                    super.handleMessage(msg);
                }
            };
            netWorkSpeedUtils = new NetWorkSpeedUtils(PlayerActivity.this, runHandler);
            netWorkSpeedUtils.startShowNetSpeed();
        }
    }

    /**
     * Called on READY and in onDestroy; it relies on showNetwork having created netWorkSpeedUtils.
     */
    private void hideNetwork() {
        netWorkSpeedUtils.stopShowNetSpeed();
    }


    /**
     * Advances currentAudioTrack and wraps it at the number of groups in renderer 1; with two
     * groups, 0 goes to 1, and 1 goes to 2 and wraps to 0. The icon and label are updated only for
     * groups 0 and 1.
     */
    @OnClick(R.id.sing_change_box)
    public void onSwitchTrackClick() {
        currentAudioTrack = currentAudioTrack + 1;
        if (currentAudioTrack >= mTrackSelector.getCurrentMappedTrackInfo().getTrackGroups(1).length) {
            currentAudioTrack = 0;
        }
        // A single audio track means there is nothing to switch to. The format of track 0 in the
        // chosen group must be decodable.
        if (mTrackSelector.getCurrentMappedTrackInfo().getTrackGroups(1).length>1){
            if (mTrackSelector.getCurrentMappedTrackInfo().getTrackSupport(1, currentAudioTrack, 0)
                    == C.FORMAT_HANDLED){
                mTrackSelector.setParameters(mTrackSelector.buildUponParameters()
                        .setSelectionOverride(1, mTrackSelector.getCurrentMappedTrackInfo().getTrackGroups(1),
                                new DefaultTrackSelector.SelectionOverride(currentAudioTrack, 0)));
                if(currentAudioTrack == 0){
                    sing_change_img.setImageResource(R.mipmap.yck);
                    sing_change_text.setText(getResources().getString(R.string.sing_open));
                    Toast.makeText(PlayerActivity.this, "切换为原唱", Toast.LENGTH_LONG).show();
                }
                if(currentAudioTrack == 1){
                    sing_change_img.setImageResource(R.mipmap.ycg1);
                    sing_change_text.setText(getResources().getString(R.string.sing_close));
                    Toast.makeText(PlayerActivity.this, "切换为伴唱", Toast.LENGTH_LONG).show();
                }
            }else {
                Toast.makeText(PlayerActivity.this, "设备不支持切换音频的解码", Toast.LENGTH_LONG).show();
            }
        }else {
            Toast.makeText(PlayerActivity.this, "该歌曲不支持原伴音切换", Toast.LENGTH_LONG).show();
        }

    }

    /**
     * Opens the queue panel with its own three-second auto-hide.
     */
    @OnClick(R.id.left_title_flag)
    public void OnShowList() {
        showRightListTimer();
    }


    /**
     * Only key-down events are handled; returning true consumes the key, and every other path
     * falls through to the default dispatch. initCounter runs first, so any key press keeps the
     * top bar or queue panel open for about three more seconds.
     */
    @Override
    public boolean dispatchKeyEvent(KeyEvent keyEvent) {
        if (keyEvent.getAction() == KeyEvent.ACTION_DOWN) {
            View view = null;
            ViewGroup layout = null;
            initCounter();
            switch (keyEvent.getKeyCode()) {
                //遥控器"上"键
                case KeyEvent.KEYCODE_DPAD_UP:

                    // Moves focus one row up, stopping at row 0; if that row has no laid-out view,
                    // the key falls through to default handling.
                    if (right_klist_recycler_view.getVisibility() == View.VISIBLE && right_klist_recycler_view.hasFocus()) {
                        LinearLayoutManager manager = (LinearLayoutManager) right_klist_recycler_view.getLayoutManager();
                        View focusView = manager.getFocusedChild();
                        if (focusView != null) {
                            int position = manager.getPosition(focusView);
                            position = position - 1 >= 0 ? position - 1 : 0;
                            view = manager.findViewByPosition(position);
                            layout = (ViewGroup) view;
                            if (view != null) {
                                layout.setDescendantFocusability(ViewGroup.FOCUS_BLOCK_DESCENDANTS);
                                view.requestFocus();
                                view.requestFocusFromTouch();
                                return true;
                            }
                        }
                    }
                    break;
                //遥控器"下"键
                case KeyEvent.KEYCODE_DPAD_DOWN:
                    // With both panels hidden, DOWN only brings up the top bar.
                    if (top_btn.getVisibility() == View.GONE && right_klist.getVisibility() == View.GONE) {
                        showTopTimer();
                        return true;
                    }
                    if (right_klist_recycler_view.getVisibility() == View.VISIBLE && right_klist_recycler_view.hasFocus()) {
                        LinearLayoutManager manager = (LinearLayoutManager) right_klist_recycler_view.getLayoutManager();
                        if (manager != null) {
                            View focusView = manager.getFocusedChild();
                            if (focusView != null) {
                                int position = manager.getPosition(focusView);
                                position = position + 1;
                                // Clamped to the last mList index so DOWN on the final row
                                // refocuses that row.
                                position = position > mList.size() - 1 ? mList.size() - 1 : position;
                                view = manager.findViewByPosition(position);
                                layout = (ViewGroup) view;
                                if (view != null) {
                                    layout.setDescendantFocusability(ViewGroup.FOCUS_BLOCK_DESCENDANTS);
                                    view.requestFocus();
                                    view.requestFocusFromTouch();
                                    return true;
                                }
                            }
                        }
                    }
                    break;
                //遥控器"左"键
                case KeyEvent.KEYCODE_DPAD_LEFT:
                    //点歌列表的左右键
                    if (right_klist_recycler_view.getVisibility() == View.VISIBLE && right_klist_recycler_view.hasFocus()) {
                        LinearLayoutManager manager = (LinearLayoutManager) right_klist_recycler_view.getLayoutManager();
                        View focusView = manager.getFocusedChild();
                        if (focusView != null) {
                            layout = (ViewGroup) focusView;
                            ViewGroup item = (ViewGroup) layout.getChildAt(0);
                            //重唱/删除两个控件获得焦点
                            if (item.getChildAt(2).isFocused()) {
                                layout.setDescendantFocusability(ViewGroup.FOCUS_BLOCK_DESCENDANTS);
                                focusView.requestFocus();
                                focusView.requestFocusFromTouch();
                                return true;
                            } else
                                if (item.getChildAt(2).getVisibility() == View.VISIBLE && item.getChildAt(3).isFocused()) {
                                layout.setDescendantFocusability(ViewGroup.FOCUS_AFTER_DESCENDANTS);
                                item.getChildAt(2).requestFocus();
                                item.getChildAt(2).requestFocusFromTouch();
                                return true;
                            } else
                                if (item.getChildAt(2).getVisibility() == View.GONE && item.getChildAt(3).isFocused()) {
                                layout.setDescendantFocusability(ViewGroup.FOCUS_BLOCK_DESCENDANTS);
                                focusView.requestFocus();
                                focusView.requestFocusFromTouch();
                                return true;
                            }
                        }
                        // Breaking here keeps a LEFT press inside the list from reaching the
                        // replay prompt below.
                        break;
                    }
                    // With both panels hidden, the first LEFT shows the left prompt and a second
                    // LEFT while that same prompt is shown restarts the current song. The text
                    // check stops a RIGHT prompt from being confirmed by LEFT.
                    if (top_btn.getVisibility() == View.GONE && right_klist.getVisibility() == View.GONE) {
                        if (isShowRight && player_alert_right.getText().equals(getString(R.string.player_toast_left))) {
                            releaseAlertRightTimer();
                            onReplayClick(currentSongPosition);
                        }else {
                            showAlertRightTimer(getString(R.string.player_toast_left));
                        }

                        return true;
                    }


                    break;
                case KeyEvent.KEYCODE_DPAD_RIGHT:
                    //点歌列表的左右键
                    if (right_klist_recycler_view.getVisibility() == View.VISIBLE && right_klist_recycler_view.hasFocus()) {
                        LinearLayoutManager manager = (LinearLayoutManager) right_klist_recycler_view.getLayoutManager();
                        View focusView = manager.getFocusedChild();
                        if (focusView != null) {
                            layout = (ViewGroup) focusView;
                            ViewGroup item = (ViewGroup) layout.getChildAt(0);
                            //重唱/删除两个控件获得焦点
                            if (item.getChildAt(2).getVisibility() == View.VISIBLE && focusView.isFocused()) {
                                layout.setDescendantFocusability(ViewGroup.FOCUS_AFTER_DESCENDANTS);
                                item.getChildAt(2).requestFocus();
                                item.getChildAt(2).requestFocusFromTouch();
                                return true;
                            } else
                                if (item.getChildAt(2).getVisibility() == View.GONE && focusView.isFocused()) {
                                layout.setDescendantFocusability(ViewGroup.FOCUS_AFTER_DESCENDANTS);
                                item.getChildAt(3).requestFocus();
                                item.getChildAt(3).requestFocusFromTouch();
                                return true;
                            } else
                                if (item.getChildAt(3).getVisibility() == View.VISIBLE && !item.getChildAt(3).isFocused()) {
                                layout.setDescendantFocusability(ViewGroup.FOCUS_AFTER_DESCENDANTS);
                                item.getChildAt(3).requestFocus();
                                item.getChildAt(3).requestFocusFromTouch();
                                return true;
                            }
                        }
                        break;
                    }
                    // Same two-press confirmation as LEFT, but it skips to the next song, or only
                    // shows a toast when the current one is the last.
                    if (top_btn.getVisibility() == View.GONE && right_klist.getVisibility() == View.GONE) {
                        if (isShowRight && player_alert_right.getText().equals(getString(R.string.player_toast_right))) {
                            releaseAlertRightTimer();
                            if (currentSongPosition + 1 < mList.size()){
                                Toast.makeText(PlayerActivity.this, "即将自动播放下一首",Toast.LENGTH_SHORT).show();
                                OnNextSong();
                            }else {
                                Toast.makeText(PlayerActivity.this, "当前已播放最后一首",Toast.LENGTH_SHORT).show();
                            }
                        }else {
                            showAlertRightTimer(getString(R.string.player_toast_right));
                        }

                        return true;
                    }
                    break;
                //暂停/播放
                case KeyEvent.KEYCODE_ENTER:
                case KeyEvent.KEYCODE_DPAD_CENTER:
                    // Enter and centre toggle playback only while no panel is open, since
                    // otherwise they must reach the focused button.
                    if (top_btn.getVisibility() == View.GONE && right_klist.getVisibility() == View.GONE) {
                        togglePlayAndPause();
                        return true;
                    }
                    break;
                case KeyEvent.KEYCODE_BACK:
                    // BACK first closes the queue panel, then the top bar; on the next press it
                    // shows the exit prompt, and one more press while the prompt is flagged
                    // releases the player and closes.
                    if (right_klist.getVisibility() == View.VISIBLE) {
                        releaseRightListTimer();
                        right_klist.setVisibility(View.GONE);
                        left_title.setVisibility(View.VISIBLE);
                        return true;
                    }
                    if (top_btn.getVisibility() == View.VISIBLE) {
                        releaseTopTimer();
                        top_btn.setVisibility(View.GONE);
                        left_title.setVisibility(View.VISIBLE);
                        return true;
                    }
                    if (!isShowBack) {
                        showAlertBackTimer();
                        return true;
                    }

                    if (isShowBack) {
                        if (mPlayer != null) {
                            releaseAlertBackTimer();
                            mPlayer.release();
                        }
                        closePlayer();
                    }
                    break;

                // MENU, like DOWN, reopens the top bar when nothing is shown.
                case KeyEvent.KEYCODE_MENU:
                    if (top_btn.getVisibility() == View.GONE && right_klist.getVisibility() == View.GONE) {
                        showTopTimer();
                        return true;
                    }
                    break;

            }
        }
        return super.dispatchKeyEvent(keyEvent);
    }

    /**
     * Decides by isPlaying, so a song that is still buffering with playWhenReady true counts as
     * paused and is resumed. Pausing also brings up the top bar.
     */
    private void togglePlayAndPause() {
        if (!mPlayer.isPlaying()) {
            //播放 - 结合playWhenReady
            mPlayer.setPlayWhenReady(true);
            left_title_flag.setText(getResources().getString(R.string.singing));

        } else {
            //暂停
            mPlayer.setPlayWhenReady(false);
            left_title_flag.setText(getResources().getString(R.string.sing_pause));
            showTopTimer();
        }
    }

    /**
     * Cancels any earlier timer first, so only one hide task runs at a time; a fresh Timer is
     * needed because a cancelled java.util.Timer cannot schedule again. The task runs on the Timer
     * thread, so the hide is posted to the UI thread. It also moves focus to the track-switch box.
     */
    private void showTopTimer() {
        try {
            releaseTopTimer();

            top_btn.setVisibility(View.VISIBLE);
            left_title.setVisibility(View.GONE);
            sing_change_box.requestFocus();
            if (topTimer == null) topTimer = new Timer();
            topTimertask = new TimerTask() {
                @Override
                public void run() {
                    if (topCurrentNum >= 3) {
                        topCurrentNum = 0;
                        //跳转到主线程操作界面
                        runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                top_btn.setVisibility(View.GONE);
                                left_title.setVisibility(View.VISIBLE);
                            }
                        });
                    } else {
                        topCurrentNum++;
                    }
                }
            };
            //开始定时
            topTimer.schedule(topTimertask, 0, 1000);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Resetting the counter here gives the next show a full three seconds.
     */
    private void releaseTopTimer() {
        topCurrentNum = 0;
        if (topTimer != null) {
            topTimer.cancel();
            topTimer = null;
        }
        if (topTimertask != null) {
            topTimertask.cancel();
            topTimertask = null;
        }

    }

    /**
     * Hides the top bar and the title and shows the queue; isShow asks the layout listener to
     * focus a row once the list is laid out.
     */
    private void showRightListTimer() {
        try {
            releaseRightListTimer();

            top_btn.setVisibility(View.GONE);
            left_title.setVisibility(View.GONE);
            right_klist.setVisibility(View.VISIBLE);
            if (right_klist_recycler_view != null) {
                isShow = true;
            }
            if (rightListTimer == null) rightListTimer = new Timer();
            rightListTimertask = new TimerTask() {
                @Override
                public void run() {
                    if (rightListCurrentNum >= 3) {
                        rightListCurrentNum = 0;
                        //跳转到主线程操作界面
                        runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                right_klist.setVisibility(View.GONE);
                                left_title.setVisibility(View.VISIBLE);
                            }
                        });
                    } else {
                        rightListCurrentNum++;
                    }
                }
            };
            //开始定时
            rightListTimer.schedule(rightListTimertask, 0, 1000);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private void releaseRightListTimer() {
        rightListCurrentNum = 0;
        if (rightListTimer != null) {
            rightListTimer.cancel();
            rightListTimer = null;
        }
        if (rightListTimertask != null) {
            rightListTimertask.cancel();
            rightListTimertask = null;
        }

    }

    /**
     * Resets only the top-bar and queue counters, so the two prompts still fade on their own
     * schedule while keys are pressed.
     */
    public void initCounter() {
        rightListCurrentNum = 0;
        topCurrentNum = 0;
    }

    /**
     * Replays mList[position] without moving any song between lists; with a valid position it
     * closes the panel and marks the row as current in the adapter.
     */
    @Override
    public void onReplayClick(int position) {
        if (position >= 0 && position < mList.size()) {
            releaseRightListTimer();
            right_klist.setVisibility(View.GONE);
            left_title.setVisibility(View.VISIBLE);
            mList.get(position).setSelected(false);
            selectedList.get(0).setSelected(false);
            play(mList.get(position).getListen_url(), mList.get(position).getName(), mList.get(position).getCover_url(), mList.get(position).getId());
            if (mPlayerAdapter != null) {
                currentSongPosition = position;
                mPlayerAdapter.setCurrentPosition(position);
                mPlayerAdapter.notifyDataSetChanged();
            }
        }

    }

    /**
     * Positions below recordList.size() belong to recordList and the rest map into selectedList:
     * with record [X, Y] and selected [A, B], position 3 removes selectedList[1], which is B.
     */
    @Override
    public void onDeleteSongClick(int position) {
        if (position >= 0 && position < mList.size()) {
            if (recordList != null && recordList.size() > 0 && position < recordList.size()) {
                recordList.remove(position);
            } else {
                int selectedIndex = position - recordList.size();
                selectedList.remove(selectedIndex);
            }
            // When the playing song is deleted, the following entry slides into the same index and
            // is played; if it was the last entry, the player closes instead.
            if (currentSongPosition == position) {
                if (position == mList.size() - 1) {
                    mList.remove(position);
                    closePlayer();
                } else {
                    mList.remove(position);
                    Song song = mList.get(currentSongPosition);
                    play(song.getListen_url(), song.getName(), song.getCover_url(), song.getId());
                    releaseRightListTimer();
                    right_klist.setVisibility(View.GONE);
                    left_title.setVisibility(View.VISIBLE);
                }
            } else {
                mList.remove(position);
            }
            if (mPlayerAdapter != null) {
                // Deleting a row above the playing one shifts it up by one: with current 2 and row
                // 0 deleted, current becomes 1.
                if (position < currentSongPosition && position >= 0) {
                    currentSongPosition--;
                }
                mPlayerAdapter.setmData(mList);
                mPlayerAdapter.setCurrentPosition(currentSongPosition);
                mPlayerAdapter.notifyDataSetChanged();
            }
            // Asks the layout listener to focus the row above the deleted one once the list
            // refreshes.
            isShow = true;
            isShowPosition = position - 1;
        }


    }

    /**
     * Retires the playing head to recordList, then moves the tapped song to the head of
     * selectedList and rebuilds mList. The index split uses recordList after that move: with
     * record [X], selected [A, B] and a tap on 2 (B), record becomes [X, A], 2 - 2 = 0 keeps B at
     * the head, and mList [X, A, B] plays position 2.
     */
    @Override
    public void onPlayClick(int position) {
        if (position >= 0 && position < mList.size()) {
            releaseRightListTimer();
            right_klist.setVisibility(View.GONE);
            left_title.setVisibility(View.VISIBLE);
            if (selectedList.size() > 0) {
                Song playingSong = selectedList.get(0);
                playingSong.setSelected(false);
                recordList.add(playingSong);
                selectedList.remove(0);
            }

            if (recordList != null && recordList.size() > 0 && position < recordList.size()) {
                Song selectedSong = recordList.get(position);
                selectedSong.setSelected(false);
                recordList.remove(position);
                selectedList.add(0, selectedSong);
            } else {
                int selectedIndex = position - recordList.size();
                selectedList.get(selectedIndex).setSelected(false);
                selectedList.add(0, selectedList.remove(selectedIndex));
            }
            // A new list object replaces mList, so the adapter is given it through setmData
            // instead of only being notified.
            mList = new ArrayList<>();
            if (recordList != null && recordList.size() > 0) {
                mList.addAll(recordList);
                currentSongPosition = recordList.size();
            } else {
                currentSongPosition = 0;
            }
            if (selectedList != null && selectedList.size() > 0) {
                mList.addAll(selectedList);
            }

            play(mList.get(currentSongPosition).getListen_url(), mList.get(currentSongPosition).getName(), mList.get(currentSongPosition).getCover_url(), mList.get(currentSongPosition).getId());
            if (mPlayerAdapter != null) {
                mPlayerAdapter.setmData(mList);
                mPlayerAdapter.setCurrentPosition(currentSongPosition);
                mPlayerAdapter.notifyDataSetChanged();
            }
        }

    }

    /**
     * Hides the left/right prompt if shown, fades this prompt in over one second and flags it at
     * once, so a second BACK works even during the fade-in. Its timer releases it after about
     * three seconds.
     */
    private void showAlertBackTimer() {
        try {
            releaseAlertBackTimer();
            if (player_alert_right.getVisibility() == View.VISIBLE) {
                releaseAlertRightTimer();
            }
            player_back_alert.setAlpha(0f);
            player_back_alert.setVisibility(View.VISIBLE);
            player_back_alert.animate()
                    .alpha(1f)
                    .setDuration(1000)
                    .setListener(null);
            isShowBack = true;
            if (alertBackTimer == null) alertBackTimer = new Timer();
            alertBackTimertask = new TimerTask() {
                @Override
                public void run() {
                    if (alertBackCurrentNum >= 3) {
                        alertBackCurrentNum = 0;
                        //跳转到主线程操作界面
                        runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                releaseAlertBackTimer();
                            }
                        });
                    } else {
                        alertBackCurrentNum++;
                    }
                }
            };
            //开始定时
            alertBackTimer.schedule(alertBackTimertask, 0, 1000);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Fades out over one second; the flag and visibility are reset only in the animation end
     * callback, so until then the prompt still counts as shown.
     */
    private void releaseAlertBackTimer() {
        alertBackCurrentNum = 0;
        if (player_back_alert.getVisibility() == View.VISIBLE) {
            player_back_alert.animate()
                    .alpha(0f)
                    .setDuration(1000)
                    .setListener(new AnimatorListenerAdapter() {
                        @Override
                        public void onAnimationEnd(Animator animation) {
                            isShowBack = false;
                            player_back_alert.setVisibility(View.GONE);
                        }
                    });
        }
        if (alertBackTimer != null) {
            alertBackTimer.cancel();
            alertBackTimer = null;
        }
        if (alertBackTimertask != null) {
            alertBackTimertask.cancel();
            alertBackTimertask = null;
        }

    }

    /**
     * Stores the direction text in the view; the LEFT and RIGHT handlers compare it later to know
     * which action a second press confirms. Any back prompt is hidden first so only one prompt
     * shows.
     */
    private void showAlertRightTimer(String msg) {
        try {
            releaseAlertRightTimer();
            if (player_back_alert.getVisibility() == View.VISIBLE) {
                releaseAlertBackTimer();
            }
            player_alert_right.setText(msg);
            player_alert_right.setAlpha(0f);
            player_alert_right.setVisibility(View.VISIBLE);
            player_alert_right.animate()
                    .alpha(1f)
                    .setDuration(1000)
                    .setListener(null);
            isShowRight = true;
            if (alertRightTimer == null) alertRightTimer = new Timer();
            alertRightTimertask = new TimerTask() {
                @Override
                public void run() {
                    if (alertRightCurrentNum >= 3) {
                        alertRightCurrentNum = 0;
                        //跳转到主线程操作界面
                        runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                releaseAlertRightTimer();
                            }
                        });
                    } else {
                        alertRightCurrentNum++;
                    }
                }
            };
            //开始定时
            alertRightTimer.schedule(alertRightTimertask, 0, 1000);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Mirrors releaseAlertBackTimer for the left/right prompt: isShowRight stays true until the
     * fade-out animation ends.
     */
    private void releaseAlertRightTimer() {
        alertRightCurrentNum = 0;
        if (player_alert_right.getVisibility() == View.VISIBLE) {
            player_alert_right.animate()
                    .alpha(0f)
                    .setDuration(1000)
                    .setListener(new AnimatorListenerAdapter() {
                        @Override
                        public void onAnimationEnd(Animator animation) {
                            isShowRight = false;
                            player_alert_right.setVisibility(View.GONE);
                        }
                    });
        }
        if (alertRightTimer != null) {
            alertRightTimer.cancel();
            alertRightTimer = null;
        }
        if (alertRightTimertask != null) {
            alertRightTimertask.cancel();
            alertRightTimertask = null;
        }

    }

}
