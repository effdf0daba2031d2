package com.jalnetor.app.activity;

import static com.jalnetor.app.Screens.text;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.os.Looper;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import com.google.android.exoplayer2.ExoPlayer;
import com.google.android.exoplayer2.Player;
import com.google.android.exoplayer2.Tracks;
import com.google.android.exoplayer2.analytics.AnalyticsListener;
import com.google.android.exoplayer2.trackselection.DefaultTrackSelector;
import com.google.android.exoplayer2.ui.PlayerView;
import com.jalnetor.app.R;
import com.jalnetor.app.TestSupport;
import com.jalnetor.app.bean.model.EXOPlayerEvent;
import com.jalnetor.app.utils.DataUtil;
import com.jalnetor.app.utils.SharedUtils;

import org.greenrobot.eventbus.EventBus;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowLog;

import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;
import java.util.stream.Collectors;

/** The player and its moves between the history ("KRecord") and the queue ("selectedSong"). */
@RunWith(RobolectricTestRunner.class)
public class PlayerTest {

    /**
     * Static so that close(), which RecordTest and SelectedTest also call, can end whichever
     * player is open.
     */
    private static ActivityController<PlayerActivity> opened;
    /** Holds the playback thread at READY (a 3 s song ends at once under Robolectric). */
    private static CountDownLatch gate;

    @Before
    public void setUp() throws Exception {
        TestSupport.startServer();
    }

    @After
    public void tearDown() {
        close();
    }

    // ---- shared with RecordTest and SelectedTest ----

    /**
     * Ends the opened player as the system does after finish() (until onStop it stays subscribed to
     * EventBus); first runs what is posted, such as ButterKnife's re-enabling of clicks (a static flag).
     */
    static void close() {
        // Releases the playback thread first, so releasing the player does not wait on a thread
        // held by the gate.
        let();
        // Cleared so the next open() sets a new gate at its first READY.
        gate = null;
        shadowOf(Looper.getMainLooper()).idle();
        if (opened != null) {
            // The full lifecycle ends its EventBus subscription and releases the player before the
            // next test.
            opened.pause().stop().destroy();
            opened = null;
        }
        // Without this, the next test's player would take up a song posted in this one.
        EventBus.getDefault().removeAllStickyEvents();
    }

    static Context ctx() {
        return RuntimeEnvironment.getApplication();
    }

    /** Songs "S{id}" as the app stores them. */
    static String songs(int... ids) {
        // songs(1, 2) gives [{"id":1,"name":"S1",...},{"id":2,"name":"S2",...}]; no ids gives
        // "[]".
        StringBuilder b = new StringBuilder();
        for (int i : ids) {
            b.append(b.length() > 0 ? "," : "").append("{\"id\":").append(i).append(",\"name\":\"S").append(i)
                    .append("\",\"artist_name\":\"A\",\"listen_url\":\"media/song/").append(i).append(".mkv\",\"cover_url\":\"img/album/1.png\"}");
        }
        return "[" + b + "]";
    }

    /** The ids in a saved list ("KRecord" or "selectedSong"); "" when none is saved. */
    static String saved(String key) {
        String json = SharedUtils.getKRecord(ctx(), key, "");
        // The ids in stored order, such as "1 3 2".
        return json.isEmpty() ? "" : DataUtil.jsonToSong(json).stream().map(s -> "" + s.getId()).collect(Collectors.joining(" "));
    }

    static boolean shown(Activity a, int id) {
        return shown(a.getWindow().getDecorView(), id);
    }

    static void key(Activity a, int code) {
        // Sends only the down event; the tests never send a key up.
        a.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, code));
    }

    static ExoPlayer player(PlayerActivity a) {
        return (ExoPlayer) ((PlayerView) a.findViewById(R.id.player_view)).getPlayer();
    }

    /**
     * Opens the player and waits for READY. The playback thread then waits (blocked from the first
     * listener, before the app's starts the song) until let(); the player's state on the main thread goes on.
     */
    static PlayerActivity open(Intent intent) throws Exception {
        // Only created, so the listener is in place before playback can reach READY.
        ActivityController<PlayerActivity> c = opened = Robolectric.buildActivity(PlayerActivity.class, intent).create();
        ExoPlayer p = player(c.get());
        p.addAnalyticsListener(new AnalyticsListener() {
            @Override
            public void onPlaybackStateChanged(EventTime time, int state) {
                // Only the first READY after a gate is cleared blocks; later ones, such as the
                // next song's, pass.
                if (state == Player.STATE_READY && gate == null) {
                    // The task waits on its own latch, so clearing gate does not leave it waiting
                    // on nothing.
                    CountDownLatch g = gate = new CountDownLatch(1);
                    // Runs on the playback looper and holds it; the 20 s timeout ends the wait if
                    // let() is never called.
                    new Handler(p.getPlaybackLooper()).post(() -> {
                        try {
                            g.await(20, TimeUnit.SECONDS);
                        } catch (InterruptedException ignored) {
                        }
                    });
                }
            }
        });
        c.start().postCreate(null).resume().visible();
        TestSupport.waitFor(() -> !shown(c.get(), R.id.init_loading_box));
        return c.get();
    }

    /** Lets the playback thread go on. */
    static void let() {
        if (gate != null) {
            gate.countDown();
        }
    }

    /** Back until the top bar and the list are hidden, so that keys act on the player. */
    static void closePanels(PlayerActivity a) {
        // Each Back hides one panel.
        while (shown(a, R.id.top_btn) || shown(a, R.id.right_klist)) {
            key(a, KeyEvent.KEYCODE_BACK);
        }
    }

    /** Shows the list: its rows ("*" marks the playing one) and the playing title. */
    static String rows(PlayerActivity a) throws InterruptedException {
        a.findViewById(R.id.show_selected_box).performClick();
        // Gives the list time to lay out its rows, so findViewByPosition finds them.
        TestSupport.run(30);
        RecyclerView rv = a.findViewById(R.id.right_klist_recycler_view);
        StringBuilder b = new StringBuilder();
        for (int i = 0; i < rv.getAdapter().getItemCount(); i++) {
            View v = rv.getLayoutManager().findViewByPosition(i);
            // Gives e.g. "S1 *S3 S2 S4 | S3": the history, the playing song, the queue, then the
            // title.
            b.append(shown(v, R.id.current_wave) ? "*" : "").append(text(v, R.id.play_name)).append(' ');
        }
        return b + "| " + text(a, R.id.left_title_name);
    }

    private static boolean shown(View v, int id) {
        return v.findViewById(id).getVisibility() == View.VISIBLE;
    }

    private static void click(PlayerActivity a, int position, int id) {
        RecyclerView rv = a.findViewById(R.id.right_klist_recycler_view);
        rv.getLayoutManager().findViewByPosition(position).findViewById(id).performClick();
    }

    private static void post(int id, boolean selected) {
        EXOPlayerEvent e = new EXOPlayerEvent();
        e.setSonginfo(DataUtil.jsonToSong(songs(id)).get(0));
        e.setSelected(selected);
        // Sticky, so the player, which subscribes only when it opens, still gets it.
        EventBus.getDefault().postSticky(e);
    }

    /** Play counts the app asked the server to add for a song (the request logged by RequestManager). */
    private static long sent(int id) {
        // Matches only a message ending in "id=N" after a word break: for id 3, "...id=13" and
        // "...songid=3" do not count.
        return ShadowLog.getLogsForTag("jalnetor").stream().filter(l -> l.msg.matches("Retrofit====Message:.*\\bid=" + id)).count();
    }

    private static long answered() {
        // Each {"error":0} is one server answer to a play-count request.
        return ShadowLog.getLogsForTag("jalnetor").stream().filter(l -> l.msg.equals("{\"error\":0}")).count();
    }

    @Test
    public void playsPausesSwitchesTrackGoesOnAndSaves() throws Exception {
        SharedUtils.putKRecord(ctx(), "KRecord", songs(1));
        SharedUtils.putSelectedSong(ctx(), "selectedSong", songs(2, 4));
        // A song not from the queue plays between the history and the queue.
        post(3, false); // as the history and song screens post a song
        PlayerActivity a = open(null);
        ExoPlayer p = player(a);
        assertEquals("S1 *S3 S2 S4 | S3", rows(a));
        // Row 3 is S4, in the queue.
        click(a, 3, R.id.play_delete_box);
        assertEquals("S1 *S3 S2 | S3", rows(a));

        closePanels(a);
        key(a, KeyEvent.KEYCODE_DPAD_CENTER);
        assertFalse(p.getPlayWhenReady());
        assertEquals("已暂停", text(a, R.id.left_title_flag));
        closePanels(a);
        key(a, KeyEvent.KEYCODE_DPAD_CENTER);
        assertTrue(p.getPlayWhenReady());
        assertEquals("演唱中", text(a, R.id.left_title_flag));

        a.findViewById(R.id.sing_change_box).performClick();
        assertEquals("伴唱", text(a, R.id.sing_change_text));
        DefaultTrackSelector ts = (DefaultTrackSelector) p.getTrackSelector();
        // The accompaniment is track group 1 of renderer 1.
        assertEquals(1, ts.getParameters().getSelectionOverride(1, ts.getCurrentMappedTrackInfo().getTrackGroups(1)).groupIndex);
        // The track change shows on the playback thread only after it is let go.
        let();
        TestSupport.waitFor(() -> {
            Tracks t = p.getCurrentTracks();
            return t.getGroups().size() == 2 && t.getGroups().get(1).isSelected() && !t.getGroups().get(0).isSelected();
        });
        // S3 ends and S2 follows by itself; the last song ending closes the player and saves both lists.
        TestSupport.waitFor(a::isFinishing);
        // The sung songs follow the history in the order they played.
        assertEquals("1 3 2", saved("KRecord"));
        assertEquals("", saved("selectedSong"));
        // Waits for both answers, so both requests have surely been logged.
        TestSupport.waitFor(() -> answered() == 2);
        assertEquals(1, sent(3));
        assertEquals(1, sent(2));
    }

    @Test
    public void movesBetweenHistoryAndQueue() throws Exception {
        SharedUtils.putKRecord(ctx(), "KRecord", songs(1, 2));
        SharedUtils.putSelectedSong(ctx(), "selectedSong", songs(3, 4, 5, 6, 7));
        // A selected song is the queue's head; it plays from there without a second copy.
        post(3, true); // as the queue screen posts its head
        PlayerActivity a = open(null);
        assertEquals("S1 S2 *S3 S4 S5 S6 S7 | S3", rows(a));
        click(a, 0, R.id.item_player_list_box); // a sung song
        // The played S3 goes to the end of the history, and S1 leaves it to play.
        assertEquals("S2 S3 *S1 S4 S5 S6 S7 | S1", rows(a));
        click(a, 4, R.id.item_player_list_box); // a queued song
        // S1 joins the history, and S5 plays ahead of the songs it passed.
        assertEquals("S2 S3 S1 *S5 S4 S6 S7 | S5", rows(a));
        click(a, 0, R.id.play_delete_box); // before the playing song
        assertEquals("S3 S1 *S5 S4 S6 S7 | S5", rows(a));
        click(a, 5, R.id.play_delete_box); // after it
        assertEquals("S3 S1 *S5 S4 S6 | S5", rows(a));
        click(a, 2, R.id.play_delete_box); // the playing song: the next one plays
        assertEquals("S3 S1 *S4 S6 | S4", rows(a));

        closePanels(a);
        key(a, KeyEvent.KEYCODE_DPAD_LEFT);
        // The first Left only warns; the second replays, which counts as another play of S4.
        assertEquals("再按一次左键重唱", text(a, R.id.player_alert_right));
        key(a, KeyEvent.KEYCODE_DPAD_LEFT); // replay
        TestSupport.waitFor(() -> sent(4) == 2);
        assertEquals("S3 S1 *S4 S6 | S4", rows(a));
        // the list itself has focus, no row: Up and Down leave it there
        RecyclerView rv = a.findViewById(R.id.right_klist_recycler_view);
        // With descendants blocked, the list itself takes focus instead of a row.
        rv.setDescendantFocusability(ViewGroup.FOCUS_BLOCK_DESCENDANTS);
        rv.requestFocus();
        key(a, KeyEvent.KEYCODE_DPAD_UP);
        key(a, KeyEvent.KEYCODE_DPAD_DOWN);
        assertTrue(rv.isFocused());
        rv.setDescendantFocusability(ViewGroup.FOCUS_AFTER_DESCENDANTS);
        closePanels(a);
        key(a, KeyEvent.KEYCODE_DPAD_RIGHT);
        // The second Right skips to the next queued song.
        key(a, KeyEvent.KEYCODE_DPAD_RIGHT); // next
        assertEquals("S3 S1 S4 *S6 | S6", rows(a));

        click(a, 3, R.id.play_delete_box); // the playing song, the last: the player closes
        assertTrue(a.isFinishing());
        // S6, deleted while playing, is not added to the history.
        assertEquals("3 1 4", saved("KRecord"));
        assertEquals("", saved("selectedSong"));
    }
}
