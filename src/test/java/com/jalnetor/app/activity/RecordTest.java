/*
 * Drives RecordActivity over the sung history saved under KRecord: paging 8 rows at a time,
 * playing a row, queueing a row, and the confirmed delete of one row and clear of all. The page,
 * tap and confirm helpers idle the main looper after acting, so each assertion sees the redrawn
 * list; page and tap are also used by SelectedTest. Songs are written with PlayerTest.songs and
 * read back with PlayerTest.saved. Playing a row posts a sticky EXOPlayerEvent, which tearDown
 * removes through PlayerTest.close.
 */
package com.jalnetor.app.activity;

import static com.jalnetor.app.activity.PlayerTest.ctx;
import static com.jalnetor.app.activity.PlayerTest.saved;
import static com.jalnetor.app.activity.PlayerTest.songs;
import static com.jalnetor.app.Screens.text;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.os.Looper;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import com.jalnetor.app.R;
import com.jalnetor.app.bean.model.EXOPlayerEvent;
import com.jalnetor.app.utils.SharedUtils;

import org.greenrobot.eventbus.EventBus;
import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;

import java.util.stream.IntStream;

/** The sung history: 8 a page, sing, add to the queue, delete one and clear all, both confirmed. */
@RunWith(RobolectricTestRunner.class)
public class RecordTest {

    @After
    public void tearDown() {
        // close removes the sticky events, so the event posted by tapping play does not reach the
        // next test.
        PlayerTest.close();
    }

    /** "page number of the first row, first..last song" or "page empty-row title", as shown (shared with SelectedTest). */
    static String page(Activity a, int list) {
        // Idles first so the list shows the result of the last click.
        shadowOf(Looper.getMainLooper()).idle();
        RecyclerView rv = a.findViewById(list);
        View first = rv.getChildAt(0);
        // A first row without record_name is the empty row, so its title is returned instead of a
        // range.
        if (first.findViewById(R.id.record_name) == null) {
            return text(a, R.id.page_text) + " " + text(first, R.id.selected_empty_title1);
        }
        // Example: 17 songs on page 1 read "1/3 #01 S1..S8", with record_id shown as two digits
        // and the range running from the first to the last child on screen.
        return text(a, R.id.page_text) + " #" + text(first, R.id.record_id) + " " + text(first, R.id.record_name)
                + ".." + text(rv.getChildAt(rv.getChildCount() - 1), R.id.record_name);
    }

    static void tap(Activity a, int id) {
        a.findViewById(id).performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    static void tap(Activity a, int list, int row, int id) {
        ((RecyclerView) a.findViewById(list)).getChildAt(row).findViewById(id).performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Answers the confirmation dialog and gives its message. */
    private static String confirm(boolean yes) {
        AlertDialog d = ShadowAlertDialog.getLatestAlertDialog();
        // The message is read before the click, which answers the dialog.
        String message = text(d.getWindow().getDecorView(), R.id.alert_message);
        d.findViewById(yes ? R.id.alert_confirm : R.id.alert_cancel).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        return message;
    }

    private static RecordActivity open() {
        // setup() takes the activity through create, start and resume and makes it visible.
        return Robolectric.buildActivity(RecordActivity.class).setup().get();
    }

    @Test
    public void historyPagesSingsAddsDeletesAndClears() {
        // 17 songs at 8 a page make three pages: 8, 8 and 1.
        SharedUtils.putKRecord(ctx(), "KRecord", songs(IntStream.rangeClosed(1, 17).toArray()));
        RecordActivity a = open();
        int list = R.id.record_list_recycler_view;
        assertEquals("已唱过17首歌曲", text(a, R.id.record_num));
        assertEquals("1/3 #01 S1..S8", page(a, list));

        // Play starts PlayerActivity and posts the row's song as a sticky event, marked not
        // selected because it comes from the history.
        tap(a, list, 0, R.id.play);
        assertEquals(PlayerActivity.class.getName(), shadowOf(a).getNextStartedActivity().getComponent().getClassName());
        EXOPlayerEvent e = EventBus.getDefault().getStickyEvent(EXOPlayerEvent.class);
        assertEquals(1, e.getSonginfo().getId());
        assertFalse(e.isSelected());

        // Add queues the second row's song (id 2), and the queue badge reads 1.
        tap(a, list, 1, R.id.add);
        assertEquals("2", saved("selectedSong"));
        assertEquals("1", text(a, R.id.record_song_list_num));

        // Prev on page 1 stays there; Next twice reaches page 3 with S17 alone, and a further Next
        // stays on page 3.
        tap(a, R.id.prev_page);
        assertEquals("1/3 #01 S1..S8", page(a, list));
        tap(a, R.id.next_page);
        tap(a, R.id.next_page);
        assertEquals("3/3 #17 S17..S17", page(a, list));
        tap(a, R.id.next_page);
        assertEquals("3/3 #17 S17..S17", page(a, list));

        tap(a, list, 0, R.id.clear);
        // Cancel leaves the row in place.
        assertEquals("确定删除这首歌的已唱记录吗？", confirm(false));
        assertEquals("3/3 #17 S17..S17", page(a, list));
        tap(a, list, 0, R.id.clear);
        confirm(true); // the last page emptied: back to the one before
        // The 16 songs left fit on two pages, and page 2 shows S9..S16.
        assertEquals("2/2 #09 S9..S16", page(a, list));
        assertEquals(16, saved("KRecord").split(" ").length);
        assertEquals("已唱过16首歌曲", text(a, R.id.record_num));

        tap(a, R.id.clear_history_record_btn);
        // Clearing everything leaves the empty row with the label 0/0 and an empty save.
        assertEquals("确定清空全部已唱记录吗？", confirm(true));
        assertEquals("0/0 这里还没有歌曲", page(a, list));
        assertEquals("", saved("KRecord"));
        assertEquals("已唱过0首歌曲", text(a, R.id.record_num));

        RecordActivity reopened = open(); // empty history, one song still queued
        assertEquals("已唱过0首歌曲", text(reopened, R.id.record_num));
        // The song queued earlier still shows on the badge, even though the history is empty.
        assertEquals("1", text(reopened, R.id.record_song_list_num));
        assertEquals(View.VISIBLE, reopened.findViewById(R.id.record_song_list_num).getVisibility());
    }

    @Test
    public void deletingTheLastSongLeavesTheEmptyRow() {
        SharedUtils.putKRecord(ctx(), "KRecord", songs(5));
        RecordActivity a = open();
        int list = R.id.record_list_recycler_view;
        assertEquals("1/1 #01 S5..S5", page(a, list));
        tap(a, list, 0, R.id.clear);
        confirm(true);
        assertEquals("0/0 这里还没有歌曲", page(a, list));
        // A fresh screen reads the emptied save and shows the same empty row.
        assertEquals("0/0 这里还没有歌曲", page(open(), list));
    }
}
