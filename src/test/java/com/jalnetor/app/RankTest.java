/*
 * Robolectric tests of the rank screen: 21 songs a page in three columns, paging, and queueing or
 * singing a song. A failed rank request must not crash the screen. The helper page clicks an arrow
 * and waits for page text and row count together.
 */
package com.jalnetor.app;

import static com.jalnetor.app.Screens.*;
import static com.jalnetor.app.TestSupport.run;
import static com.jalnetor.app.TestSupport.waitFor;
import static org.junit.Assert.assertEquals;

import android.view.View;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.jalnetor.app.activity.RankActivity;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w960dp-h540dp-land-xhdpi")
public class RankTest {

    /**
     * Set by the test, read by page().
     */
    private RankActivity a;
    private RecyclerView list;

    @Before
    @After
    public void bus() throws Exception {
        freshBus();
    }

    private void page(int arrow, String pages, int count) throws InterruptedException {
        a.findViewById(arrow).performClick();
        // run(100) lets the click pass before waiting for page text and row count to agree.
        run(100);
        waitFor(() -> text(a, R.id.page_text).equals(pages) && rows(list) == count);
    }

    @Test
    public void rankPages21InThreeColumnsToSingAndQueue() throws Exception {
        a = start(RankActivity.class, null);
        list = a.findViewById(R.id.rank_recycler_view);
        waitFor(() -> text(a, R.id.page_text).equals("1/2"));
        // 21 rows on page 1 and 11 on page 2, so 32 songs in all.
        assertEquals(21, rows(list));
        assertEquals(3, ((GridLayoutManager) list.getLayoutManager()).getSpanCount());
        // Prev on page 1 stays at 1/2.
        page(R.id.prev_page, "1/2", 21);
        row(list, 20).findViewById(R.id.song_add).performClick();
        assertEquals(text(row(list, 20), R.id.search_item_text), queue(a).get(0).getName());
        assertEquals("1", text(a, R.id.select_song_list_num));

        page(R.id.next_page, "2/2", 11);
        // Next on the last page stays at 2/2.
        page(R.id.next_page, "2/2", 11);
        row(list, 10).performClick();
        assertSung(a, text(row(list, 10), R.id.search_item_text));
        page(R.id.prev_page, "1/2", 21);
    }

    @Test
    public void errorAnswerIsNoCrash() throws Exception {
        TestSupport.failRequests(500, "rank/1");
        a = start(RankActivity.class, null);
        // The rank request answers 500; the loader must hide while the list stays shown.
        waitFor(() -> a.findViewById(R.id.ALoading).getVisibility() == View.GONE);
        assertEquals(View.VISIBLE, a.findViewById(R.id.rank_recycler_view).getVisibility());
    }
}
