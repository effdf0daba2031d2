/*
 * Drives SongSearchActivity under Robolectric in a landscape TV-sized configuration: it opens the
 * screen, waits for the 12-row hot list, then presses on-screen keyboard keys and the pager
 * arrows. The helpers open, key and page each pair a UI action with waitFor on the main looper, so
 * every assertion sees the screen after the answer has been handled. Fields a and list are set by
 * open() and then read by the helpers, so open() must run first, or a test must assign a itself.
 * The tests cover the cached hot list, queueing and singing, D-pad focus leaving the keyboard,
 * error toasts that leave nothing cached, and the pager's bounds.
 */
package com.jalnetor.app;

import static com.jalnetor.app.Screens.*;
import static com.jalnetor.app.TestSupport.run;
import static com.jalnetor.app.TestSupport.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.view.KeyEvent;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;
import androidx.test.platform.app.InstrumentationRegistry;

import com.jalnetor.app.activity.SongSearchActivity;
import com.jalnetor.app.utils.SharedUtils;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w960dp-h540dp-land-xhdpi")
public class SongSearchTest {

    /**
     * Activity under test; helpers read it, so it must be set before any of them runs.
     */
    private SongSearchActivity a;
    /**
     * Result list: it holds the hot list first and search results after a key press.
     */
    private RecyclerView list;

    /**
     * Runs both before and after every test, so each test starts and ends with freshBus() having
     * run.
     */
    @Before
    @After
    public void bus() throws Exception {
        freshBus();
    }

    private void open() throws Exception {
        a = start(SongSearchActivity.class, null);
        list = a.findViewById(R.id.search_recommend_view);
        // Twelve rows is the full first page of the hot list, so tests begin from a loaded screen.
        waitFor(() -> rows(list) == 12);
    }

    /** Presses a key and waits for the answer with that page label. */
    private void key(String k, String pages) throws InterruptedException {
        // The key is found by its label, so multi-letter keys such as TG or CLEAR are pressed the
        // same way.
        click(a.findViewById(R.id.search_recycler_view_letter), k);
        // Waiting on the page label rather than the row count tells the new answer apart when both
        // answers fill 12 rows.
        waitFor(() -> text(a, R.id.page_text).equals(pages));
    }

    private void page(int arrow, String pages, int count) throws InterruptedException {
        a.findViewById(arrow).performClick();
        // On page 1 Prev, or on the last page Next, leaves the label unchanged, so without this
        // pause the wait would pass before the click had been handled.
        run(100);
        waitFor(() -> text(a, R.id.page_text).equals(pages) && rows(list) == count);
    }

    @Test
    public void hotListCachedKeysFindSongsToSingAndQueue() throws Exception {
        open();
        String hot = text(row(list, 0), R.id.search_item_text);
        // The first hot song's name inside the saved searchRecommend JSON shows that the hot list
        // was cached.
        assertTrue(SharedUtils.getRecommend(a, "searchRecommend", "").contains(hot));
        // a second visit shows the cached hot list before any answer can arrive
        RecyclerView again = start(SongSearchActivity.class, null).findViewById(R.id.search_recommend_view);
        assertEquals(12, rows(again));

        // W has two pages, and page 1 is full with 12 rows.
        key("W", "1/2");
        assertEquals(12, rows(list));
        assertEquals("“W”相关的K歌伴奏", text(a, R.id.search_song_title));
        View first = row(list, 0);
        // song_add queues the row without singing it; both the queue and its counter then hold one
        // song.
        first.findViewById(R.id.song_add).performClick();
        assertEquals(1, queue(a).size());
        assertEquals("1", text(a, R.id.search_select_song_list_num));
        assertEquals(text(first, R.id.search_item_text), queue(a).get(0).getName());
        // Clicking the row itself, not its add button, sings that song.
        row(list, 1).performClick();
        assertSung(a, text(row(list, 1), R.id.search_item_text));
    }

    /** Presses a remote key and gives the text of the key that then has focus. */
    private String press(int key, int direction) throws InterruptedException {
        HomeTest.press(a, key, direction);
        // The label is taken from the first TextView found under the focused view, which is the
        // key's caption.
        return ((TextView) find(a.getWindow().getDecorView().findFocus(), v -> v instanceof TextView)).getText().toString();
    }

    @Test
    public void rightLeavesTheKeyboardFromItsLastColumnOnly() throws Exception {
        // Outside touch mode the D-pad moves focus from view to view, as on a TV.
        InstrumentationRegistry.getInstrumentation().setInTouchMode(false);
        open();
        // Five Right presses from the first focused key, then Down, land on L.
        for (int i = 0; i < 5; i++) press(KeyEvent.KEYCODE_DPAD_RIGHT, View.FOCUS_RIGHT);
        assertEquals("L", press(KeyEvent.KEYCODE_DPAD_DOWN, View.FOCUS_DOWN));
        assertEquals("K", press(KeyEvent.KEYCODE_DPAD_LEFT, View.FOCUS_LEFT));
        // Right from K returns to L, so Right inside the keyboard stays on the keys.
        assertEquals("L", press(KeyEvent.KEYCODE_DPAD_RIGHT, View.FOCUS_RIGHT));
        // From L, in the last column, Right moves focus out to the result list.
        press(KeyEvent.KEYCODE_DPAD_RIGHT, View.FOCUS_RIGHT);
        assertTrue(list.hasFocus());
    }

    @Test
    public void errorAnswersAreReportedAndNotCached() throws Exception {
        // Both the hot list and page 1 of any search answer HTTP 500 with no body.
        TestSupport.failRequests(500, "search/recommend", "song/search/1");
        a = start(SongSearchActivity.class, null);
        waitFor(() -> "热门歌曲加载失败".equals(ShadowToast.getTextOfLatestToast()));
        // After a failed hot list, nothing is saved under searchRecommend.
        assertEquals("", SharedUtils.getRecommend(a, "searchRecommend", ""));
        click(a.findViewById(R.id.search_recycler_view_letter), "W");
        waitFor(() -> "关键字搜索加载失败".equals(ShadowToast.getTextOfLatestToast()));
        // Code 0 now makes the search fail to connect instead of answering 500.
        TestSupport.failRequests(0, "song/search/1");
        click(a.findViewById(R.id.search_recycler_view_letter), "Y");
        // The loading view appears as soon as the key is pressed and hides again once the failure
        // is handled.
        assertEquals(View.VISIBLE, a.findViewById(R.id.search_root_loading).getVisibility());
        waitFor(() -> a.findViewById(R.id.search_root_loading).getVisibility() == View.GONE);
    }

    @Test
    public void pagerEndsAndKeyboardGoesBackToPageOne() throws Exception {
        open();
        View keys = a.findViewById(R.id.search_recycler_view_letter);
        key("W", "1/2");
        // Prev on page 1 and Next on page 2 each keep their page, so the pager stops at both ends
        // rather than wrapping.
        page(R.id.prev_page, "1/2", 12);
        page(R.id.next_page, "2/2", 1);
        page(R.id.next_page, "2/2", 1);
        page(R.id.prev_page, "1/2", 12);
        page(R.id.next_page, "2/2", 1);
        // Y has a single page of two rows.
        key("Y", "1/1");
        assertEquals(2, rows(list));
        // After W and then Y, TG brings the keyword back to W and its two pages.
        key("TG", "1/2");
        assertEquals("W", text(a, R.id.search_et_keywords));
        page(R.id.next_page, "2/2", 1);
        // CLEAR empties the keyword and restores the hot list title, its 12 rows and a hidden
        // pager.
        click(keys, "CLEAR");
        assertEquals("", text(a, R.id.search_et_keywords));
        assertEquals("热门的K歌伴奏", text(a, R.id.search_song_title));
        assertEquals(View.INVISIBLE, a.findViewById(R.id.page_box).getVisibility());
        assertEquals(12, rows(list));
        // TG on an empty keyword leaves it empty.
        click(keys, "TG");
        assertEquals("", text(a, R.id.search_et_keywords));
        // no song has the initial Q: one row saying so
        click(keys, "Q");
        // The title, not the page label, shows that the answer for Q has arrived.
        waitFor(() -> text(a, R.id.search_song_title).contains("Q"));
        assertEquals(1, rows(list));
        assertEquals("搜索不到“Q”的相关内容", text(row(list, 0), R.id.search_song_empty_title1));
    }
}
