/*
 * Drives SelectedActivity over a ten-song queue saved under selectedSong, then opens the player
 * with the intent that the queue screen started. It reuses RecordTest's page and tap helpers and
 * PlayerTest's open, rows, let and closePanels, so the queue screen and the player are checked in
 * one flow. setUp starts the content server for the player. tearDown runs PlayerTest.close, which
 * ends the player and removes the sticky event posted by play.
 */
package com.jalnetor.app.activity;

import static com.jalnetor.app.activity.PlayerTest.ctx;
import static com.jalnetor.app.activity.PlayerTest.key;
import static com.jalnetor.app.activity.PlayerTest.saved;
import static com.jalnetor.app.activity.PlayerTest.shown;
import static com.jalnetor.app.activity.PlayerTest.songs;
import static com.jalnetor.app.Screens.text;
import static com.jalnetor.app.activity.RecordTest.page;
import static com.jalnetor.app.activity.RecordTest.tap;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.KeyEvent;

import com.jalnetor.app.R;
import com.jalnetor.app.TestSupport;
import com.jalnetor.app.bean.model.EXOPlayerEvent;
import com.jalnetor.app.utils.SharedUtils;

import org.greenrobot.eventbus.EventBus;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.stream.IntStream;

/** The queue: paged 8 a page, delete one, sing one: it moves to the head and the player takes it from there. */
@RunWith(RobolectricTestRunner.class)
public class SelectedTest {

    @Before
    public void setUp() throws Exception {
        TestSupport.startServer();
    }

    @After
    public void tearDown() {
        PlayerTest.close();
    }

    @Test
    public void queuePagesDeletesAndSingsFromTheHead() throws Exception {
        // Ten songs at 8 a page make two pages: S1..S8 and S9..S10.
        SharedUtils.putSelectedSong(ctx(), "selectedSong", songs(IntStream.rangeClosed(1, 10).toArray()));
        SelectedActivity s = Robolectric.buildActivity(SelectedActivity.class).setup().get();
        int list = R.id.selected_list_recycler_view;
        assertEquals("已点10首歌曲", text(s, R.id.selected_num));
        assertEquals("1/2 #01 S1..S8", page(s, list));
        tap(s, R.id.prev_page);
        assertEquals("1/2 #01 S1..S8", page(s, list));
        tap(s, R.id.next_page);
        assertEquals("2/2 #09 S9..S10", page(s, list));
        tap(s, R.id.next_page);
        assertEquals("2/2 #09 S9..S10", page(s, list));
        // Unlike in the history, deleting here needs no confirmation: S10 goes at once.
        tap(s, list, 1, R.id.clear);
        assertEquals("2/2 #09 S9..S9", page(s, list));
        // Deleting the only row on page 2 leaves one page of eight songs.
        tap(s, list, 0, R.id.clear); // the last page emptied: back to the one before
        assertEquals("1/1 #01 S1..S8", page(s, list));
        assertEquals("1 2 3 4 5 6 7 8", saved("selectedSong"));

        // Playing the fifth row (S5) moves it to the head of the saved queue and posts it sticky,
        // marked selected.
        tap(s, list, 4, R.id.play);
        assertEquals("5 1 2 3 4 6 7 8", saved("selectedSong"));
        EXOPlayerEvent e = EventBus.getDefault().getStickyEvent(EXOPlayerEvent.class);
        assertEquals(5, e.getSonginfo().getId());
        assertTrue(e.isSelected());
        Intent started = shadowOf(s).getNextStartedActivity();
        assertEquals(PlayerActivity.class.getName(), started.getComponent().getClassName());

        // The player plays the head without adding it again; Back twice leaves and saves.
        PlayerActivity p = PlayerTest.open(started);
        // S5 plays from the head and appears only once.
        assertEquals("*S5 S1 S2 S3 S4 S6 S7 S8 | S5", PlayerTest.rows(p));
        // Releases the playback thread held at READY, so the player runs on as usual.
        PlayerTest.let();
        PlayerTest.closePanels(p);
        // The first Back only shows the alert; the second finishes the player, which moves S5 to
        // the history and out of the queue.
        key(p, KeyEvent.KEYCODE_BACK);
        assertTrue(shown(p, R.id.player_back_alert));
        assertFalse(p.isFinishing());
        key(p, KeyEvent.KEYCODE_BACK);
        assertTrue(p.isFinishing());
        assertEquals("5", saved("KRecord"));
        assertEquals("1 2 3 4 6 7 8", saved("selectedSong"));
    }
}
