/*
 * Robolectric tests of the launcher screen. They cover the tab grid and pager kept in step, the
 * queue badge, the network icon and the exit dialog. They also check the first tab's banners and
 * tiles, the error toasts, and a tag tab's rows with its key handling. Unlike the song-list tests,
 * each test here starts the server itself. Only sticky events are cleared afterwards, so a sticky
 * event posted in one test does not satisfy another. press sends remote keys as the system would:
 * key down, focus move, key up.
 */
package com.jalnetor.app;

import static com.jalnetor.app.TestSupport.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.leanback.widget.VerticalGridView;
import androidx.recyclerview.widget.RecyclerView;
import androidx.test.platform.app.InstrumentationRegistry;
import androidx.viewpager.widget.ViewPager;

import com.jalnetor.app.activity.ALbumListActivity;
import com.jalnetor.app.activity.AlbumActivity;
import com.jalnetor.app.activity.ArtistMainActivity;
import com.jalnetor.app.activity.HomeActivity;
import com.jalnetor.app.activity.PlayerActivity;
import com.jalnetor.app.activity.RankActivity;
import com.jalnetor.app.activity.RecordActivity;
import com.jalnetor.app.activity.SongSearchActivity;
import com.jalnetor.app.bean.model.AlbumListEvent;
import com.jalnetor.app.bean.model.EXOPlayerEvent;
import com.jalnetor.app.fragment.TagFragment;
import com.jalnetor.app.utils.Constants;
import com.jalnetor.app.utils.SharedUtils;

import org.greenrobot.eventbus.EventBus;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowNetworkInfo;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.List;
import java.util.stream.Collectors;

/** The home screen, its first tab and the tag tabs. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w960dp-h540dp-land-mdpi")
public class HomeTest {

    @Before
    public void setUp() throws Exception {
        TestSupport.startServer();
    }

    @After
    public void tearDown() {
        EventBus.getDefault().removeAllStickyEvents();
    }

    /** Starts the launcher screen and waits for the stand-in's four tabs. */
    static HomeActivity home() throws InterruptedException {
        // setup() takes the activity through create, start, resume and visible, so home's requests
        // are already under way when it returns.
        HomeActivity h = Robolectric.buildActivity(HomeActivity.class).setup().get();
        waitFor(() -> h.getHorizontalGridView().getChildCount() == 4);
        return h;
    }

    /** The views with this id under a view. */
    static List<View> find(View v, int id, List<View> out) {
        // Depth-first, parent before children; every match goes into out, including v itself, and
        // out is returned so a new list can be passed inline.
        if (v.getId() == id) out.add(v);
        for (int i = 0; v instanceof ViewGroup && i < ((ViewGroup) v).getChildCount(); i++) {
            find(((ViewGroup) v).getChildAt(i), id, out);
        }
        return out;
    }

    /**
     * The view must be a TextView, or the cast fails the test.
     */
    static String text(View v) {
        return ((TextView) v).getText().toString();
    }

    /** A remote key as the system delivers it: to the focused views, then (arrows) a focus move. */
    static void press(Activity a, int key, int direction) throws InterruptedException {
        // The focus search runs only when no view consumed the key down and a direction was given.
        // The key up is sent in every case. run(300) then lets focus changes and their animations
        // settle before the caller checks.
        if (!a.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, key)) && direction != 0) {
            View next = a.getWindow().getDecorView().findFocus().focusSearch(direction);
            if (next != null) next.requestFocus(direction);
        }
        a.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, key));
        TestSupport.run(300);
    }

    @Test
    public void homeTabsQueueBadgeNetworkAndExit() throws Exception {
        // Two queued songs stored as JSON before the screen starts, so the badge must show 2.
        SharedUtils.putSelectedSong(RuntimeEnvironment.getApplication(), "selectedSong", "[{\"id\":1},{\"id\":2}]");
        HomeActivity h = home();
        List<View> tabs = find(h.getHorizontalGridView(), R.id.tv_main_title, new ArrayList<>());
        assertEquals("首页,热门推荐,K歌派对,少儿", tabs.stream().map(HomeTest::text).collect(Collectors.joining(",")));
        TextView badge = h.findViewById(R.id.select_song_list_num);
        assertEquals(View.VISIBLE, badge.getVisibility());
        assertEquals("2", badge.getText().toString());

        ViewPager pager = h.findViewById(R.id.vp_content);
        // The grid and pager are kept in step both ways: selecting tab 2 turns the pager, and
        // turning the pager to 3 moves the grid selection.
        h.getHorizontalGridView().setSelectedPosition(2);
        waitFor(() -> pager.getCurrentItem() == 2);
        pager.setCurrentItem(3);
        waitFor(() -> h.getHorizontalGridView().getSelectedPosition() == 3);

        ConnectivityManager cm = h.getSystemService(ConnectivityManager.class);
        ImageView net = h.findViewById(R.id.iv_network);
        // Pass 0 sets no active network and expects the no_net icon; pass 1 sets a connected
        // ethernet network and expects the ethernet icon. The broadcast wakes the screen's
        // receiver, and run(50) delivers it.
        NetworkInfo[] states = {null, ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.CONNECTED,
                ConnectivityManager.TYPE_ETHERNET, 0, true, NetworkInfo.State.CONNECTED)};
        int[] icons = {R.mipmap.no_net, R.mipmap.ethernet};
        for (int i = 0; i < 2; i++) {
            shadowOf(cm).setActiveNetworkInfo(states[i]);
            h.sendBroadcast(new Intent(ConnectivityManager.CONNECTIVITY_ACTION));
            TestSupport.run(50);
            assertEquals(icons[i], shadowOf(net.getDrawable()).getCreatedFromResId());
        }

        // Back asks to exit only from the first tab, so the pager is returned to 0 first.
        pager.setCurrentItem(0);
        waitFor(() -> h.getHorizontalGridView().getSelectedPosition() == 0);
        h.onBackPressed();
        AlertDialog exit = (AlertDialog) ShadowDialog.getLatestDialog();
        assertEquals("是否确认退出？", shadowOf(exit).getTitle().toString());
        exit.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        waitFor(h::isFinishing);
    }

    @Test
    public void firstTabBannersTilesAndKf() throws Exception {
        // Cleared so the wait below sees a value filled during this run.
        Constants.KF_URL = "";
        // Out of touch mode, focus requests and key navigation behave as with a remote.
        InstrumentationRegistry.getInstrumentation().setInTouchMode(false);
        HomeActivity h = home();
        View sbanner2 = h.findViewById(R.id.sbanner2);
        // sbanner2's tag and KF_URL are both set once the banner and home data have arrived.
        waitFor(() -> sbanner2.getTag() != null && !Constants.KF_URL.isEmpty());
        assertEquals(h.getString(R.string.server_url) + "img/kf.png", Constants.KF_URL);
        h.findViewById(R.id.sbanner1).requestFocus(); // brought to the front, yet still above sbanner2
        TestSupport.run(300);
        // Down from sbanner1 must land on sbanner2.
        press(h, KeyEvent.KEYCODE_DPAD_DOWN, View.FOCUS_DOWN);
        assertTrue(sbanner2.isFocused());

        // sbanner2 opens the album list for album 1 through the sticky event, and that album has
        // three songs.
        sbanner2.performClick();
        Intent intent = shadowOf(h).getNextStartedActivity();
        assertEquals(ALbumListActivity.class.getName(), intent.getComponent().getClassName());
        assertEquals(1, EventBus.getDefault().getStickyEvent(AlbumListEvent.class).getAlbumId());
        ALbumListActivity album = Robolectric.buildActivity(ALbumListActivity.class, intent).setup().get();
        RecyclerView songs = album.findViewById(R.id.song_list_recycler_view);
        waitFor(() -> songs.getChildCount() == 3);
        assertEquals("晚风", text(album.findViewById(R.id.album_title)));

        // Tiles and screens are paired by index; each click must start the matching activity.
        int[] tiles = {R.id.rank_box, R.id.pinyin_song_box, R.id.artist_song_box, R.id.album_song_box, R.id.k_record_box};
        Class<?>[] screens = {RankActivity.class, SongSearchActivity.class, ArtistMainActivity.class, AlbumActivity.class, RecordActivity.class};
        for (int i = 0; i < tiles.length; i++) {
            h.findViewById(tiles[i]).performClick();
            assertEquals(screens[i].getName(), shadowOf(h).getNextStartedActivity().getComponent().getClassName());
        }
        // The scan tile shows a dialog with a visible message and starts no activity.
        h.findViewById(R.id.scan_box).performClick();
        TextView msg = ShadowDialog.getLatestDialog().findViewById(R.id.alert_message);
        assertTrue(msg.isShown());
        assertNull(shadowOf(h).getNextStartedActivity());
    }

    @Test
    public void errorAnswersAreReportedNotThrown() throws Exception {
        InstrumentationRegistry.getInstrumentation().setInTouchMode(false);
        // Home data and version check answer 500; the screen must toast and stay open.
        TestSupport.failRequests(500, "index", "version/check");
        HomeActivity h = Robolectric.buildActivity(HomeActivity.class).setup().get();
        waitFor(() -> "首页加载失败".equals(ShadowToast.getTextOfLatestToast()));
        TestSupport.run(300);
        assertFalse(h.isFinishing());

        // Only the banner request fails now; home() still gets its four tabs, and the banner click
        // gives an error toast instead of opening anything.
        TestSupport.failRequests(500, "banner");
        h = home();
        waitFor(() -> "banner加载失败".equals(ShadowToast.getTextOfLatestToast()));
        View sbanner1 = h.findViewById(R.id.sbanner1);
        sbanner1.requestFocus();
        assertTrue(sbanner1.isFocused());
        sbanner1.performClick();
        assertEquals("banner信息错误", ShadowToast.getTextOfLatestToast());
        assertNull(shadowOf(h).getNextStartedActivity());
    }

    @Test
    public void tagTabRowsTitleAndSing() throws Exception {
        InstrumentationRegistry.getInstrumentation().setInTouchMode(false);
        HomeActivity h = home();
        // Tab 2 is a tag tab. The loop picks the TagFragment whose user-visible hint is set and
        // waits for its five rows. grid is a one-slot array so the lambda can fill it.
        h.getHorizontalGridView().setSelectedPosition(2);
        VerticalGridView[] grid = new VerticalGridView[1];
        waitFor(() -> {
            for (Fragment f : h.getSupportFragmentManager().getFragments()) {
                if (f instanceof TagFragment && f.getUserVisibleHint()) grid[0] = f.getView().findViewById(R.id.hg_content);
            }
            return grid[0] != null && grid[0].getAdapter().getItemCount() == 5;
        });
        VerticalGridView g = grid[0];
        // K歌派对: 聚会 (6 songs), 情歌对唱 (7)
        String[] heads = {"聚会", null, "情歌对唱", null};
        int[] cards = {4, 2, 4, 3};
        for (int i = 0; i < 5; i++) {
            g.scrollToPosition(i);
            // An effectively final copy of i for the lambda.
            int row = i;
            waitFor(() -> g.findViewHolderForAdapterPosition(row) != null);
            View v = g.findViewHolderForAdapterPosition(i).itemView;
            // Row 4 is the footer, which shows only the tag_footer text.
            if (i == 4) {
                assertEquals(h.getString(R.string.tag_footer), text(v));
                break;
            }
            TextView head = v.findViewById(androidx.leanback.R.id.row_header);
            assertEquals(heads[i] != null, head.isShown());
            if (heads[i] != null) assertEquals(heads[i], text(head));
            assertEquals(cards[i], find(v, R.id.tag_song_name, new ArrayList<>()).size());
        }
        // From row 0, down selects row 1 and hides id_group, and up shows it again. Two downs hide
        // it once more. Back returns to row 0 and shows the group without finishing the activity.
        g.scrollToPosition(0);
        View group = h.findViewById(R.id.id_group);
        TestSupport.run(100);
        g.requestFocus();
        press(h, KeyEvent.KEYCODE_DPAD_DOWN, View.FOCUS_DOWN);
        assertEquals(1, g.getSelectedPosition());
        assertEquals(View.GONE, group.getVisibility());
        press(h, KeyEvent.KEYCODE_DPAD_UP, View.FOCUS_UP);
        assertEquals(View.VISIBLE, group.getVisibility());
        press(h, KeyEvent.KEYCODE_DPAD_DOWN, View.FOCUS_DOWN);
        press(h, KeyEvent.KEYCODE_DPAD_DOWN, View.FOCUS_DOWN);
        assertEquals(View.GONE, group.getVisibility());
        press(h, KeyEvent.KEYCODE_BACK, 0);
        assertEquals(View.VISIBLE, group.getVisibility());
        assertEquals(0, g.getSelectedPosition());
        assertFalse(h.isFinishing());

        // The card is the song name's parent; clicking it opens the player with a sticky event for
        // that song, marked not selected.
        TextView name = (TextView) find(g.findViewHolderForAdapterPosition(0).itemView, R.id.tag_song_name, new ArrayList<>()).get(0);
        ((View) name.getParent()).performClick();
        assertEquals(PlayerActivity.class.getName(), shadowOf(h).getNextStartedActivity().getComponent().getClassName());
        EXOPlayerEvent sing = EventBus.getDefault().getStickyEvent(EXOPlayerEvent.class);
        assertFalse(sing.isSelected());
        assertEquals(text(name), sing.getSonginfo().getName());
    }
}
