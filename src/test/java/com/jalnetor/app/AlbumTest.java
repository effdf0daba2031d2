/*
 * Robolectric tests of the album screens. They cover the album type tabs and their pager, the
 * album song list, and the failure toasts when requests answer with errors. The list screen learns
 * which album to show from a sticky AlbumListEvent. That event comes either from a click on an
 * album or from a post in the test before the screen starts. Screens are started through
 * Screens.start, which first starts the server from TestSupport.
 */
package com.jalnetor.app;

import static com.jalnetor.app.Screens.*;
import static com.jalnetor.app.TestSupport.run;
import static com.jalnetor.app.TestSupport.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.view.View;

import androidx.leanback.widget.HorizontalGridView;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import com.jalnetor.app.activity.ALbumListActivity;
import com.jalnetor.app.activity.AlbumActivity;
import com.jalnetor.app.bean.model.AlbumListEvent;

import org.greenrobot.eventbus.EventBus;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w960dp-h540dp-land-xhdpi")
public class AlbumTest {

    @Before
    @After
    public void bus() throws Exception {
        freshBus();
    }

    @Test
    public void albumTypesShowTheirAlbumsAndOneOpens() throws Exception {
        AlbumActivity a = start(AlbumActivity.class, null);
        HorizontalGridView tabs = a.findViewById(R.id.album_title);
        ViewPager pager = a.findViewById(R.id.album_content);
        // The pager fills after its request answers, so the tabs are checked only once a first-tab
        // album title is drawn.
        waitFor(() -> withText(pager, "晚风") != null);
        for (String t : new String[]{"流行金曲", "经典老歌", "合辑精选"}) {
            assertNotNull(t, withText(tabs, t));
        }
        assertNotNull(withText(pager, "星河"));
        assertNotNull(withText(pager, "雨季"));
        // Selecting grid tab 1 must turn the pager to page 1, which the next assertion confirms.
        tabs.setSelectedPosition(1);
        waitFor(() -> withText(pager, "远方的歌") != null);
        assertEquals(1, pager.getCurrentItem());
        assertNotNull(withText(pager, "旧时光"));

        click(pager, "远方的歌");
        // The click posts the sticky event the list screen reads; album 4 is the one titled in the
        // click.
        assertEquals(4, EventBus.getDefault().getStickyEvent(AlbumListEvent.class).getAlbumId());
        // The intent the album screen started is handed to the list screen, as the system would.
        ALbumListActivity b = start(ALbumListActivity.class, shadowOf(a).getNextStartedActivity());
        waitFor(() -> text(b, R.id.page_text).equals("1/2"));
        assertEquals("远方的歌", text(b, R.id.album_title));
    }

    @Test
    public void errorAnswersAreReported() throws Exception {
        TestSupport.failRequests(500, "album/type/all", "album/songs/all");
        AlbumActivity a = start(AlbumActivity.class, null);
        waitFor(() -> a.findViewById(R.id.pb_loading).getVisibility() == View.INVISIBLE);
        // The list screen is started with no intent, so the album id reaches it only through this
        // sticky event.
        AlbumListEvent e = new AlbumListEvent();
        e.setAlbumId(4);
        EventBus.getDefault().postSticky(e);
        start(ALbumListActivity.class, null);
        waitFor(() -> "专辑歌曲获取失败".equals(ShadowToast.getTextOfLatestToast()));
    }

    @Test
    public void albumSongsPageEightLocallyToSingAndQueue() throws Exception {
        AlbumListEvent e = new AlbumListEvent();
        e.setAlbumId(4);
        EventBus.getDefault().postSticky(e);
        ALbumListActivity a = start(ALbumListActivity.class, null);
        RecyclerView list = a.findViewById(R.id.song_list_recycler_view);
        waitFor(() -> text(a, R.id.page_text).equals("1/2"));
        assertEquals(8, rows(list));
        assertEquals("01", text(row(list, 0), R.id.index));
        // Each move is {button, expected page, expected rows}. Album 4 has nine songs: eight on
        // page 1 and one on page 2. Prev on page 1 stays at 1/2 with 8 rows, and next goes to 2/2
        // with 1 row. A second next stays at 2/2, so paging stops at both ends.
        int[][] moves = {{R.id.prev_page, 1, 8}, {R.id.next_page, 2, 1}, {R.id.next_page, 2, 1}};
        for (int[] m : moves) {
            a.findViewById(m[0]).performClick();
            run(10); // ButterKnife takes one click a frame
            assertEquals(m[1] + "/2", text(a, R.id.page_text));
            assertEquals(m[2], rows(list));
        }
        View ninth = row(list, 0);
        // Numbering runs across pages, so the single row on page 2 is song 09.
        assertEquals("09", text(ninth, R.id.index));
        ninth.findViewById(R.id.add).performClick();
        assertEquals("时间的河", queue(a).get(0).getName());
        // A queued row shows its selected mark.
        assertEquals(View.VISIBLE, ninth.findViewById(R.id.selected_text).getVisibility());
        ninth.findViewById(R.id.play).performClick();
        assertSung(a, "时间的河");
        a.findViewById(R.id.prev_page).performClick();
        assertEquals("1/2", text(a, R.id.page_text));
        // The album's hit request must show in the log with id=4 and a 200 answer.
        waitFor(() -> hitSent("album/add_num", 4));
    }
}
