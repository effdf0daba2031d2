/*
 * Robolectric tests of the artist screens. They check the recommended artists and type list, the
 * artist search filtered by initials, and one artist's songs. They also cover the failure toasts
 * for error answers. Starting ArtistActivity or ArtistSearchActivity with the intent the previous
 * screen fired checks that the extras it carries are enough to load the next screen. Every test
 * begins and ends on a new default EventBus.
 */
package com.jalnetor.app;

import static com.jalnetor.app.Screens.*;
import static com.jalnetor.app.TestSupport.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import com.jalnetor.app.activity.ArtistActivity;
import com.jalnetor.app.activity.ArtistMainActivity;
import com.jalnetor.app.activity.ArtistSearchActivity;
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
public class ArtistTest {

    @Before
    @After
    public void bus() throws Exception {
        freshBus();
    }

    /**
     * Joins the text of view id from every row in adapter order, one space apart. row scrolls each
     * into place, so rows beyond the visible area are read too; an empty adapter gives "".
     */
    private static String names(RecyclerView list, int id) throws InterruptedException {
        StringBuilder b = new StringBuilder();
        for (int i = 0; i < rows(list); i++) {
            b.append(text(row(list, i), id)).append(' ');
        }
        return b.toString().trim();
    }

    @Test
    public void recommendedArtistsTypesAndAllSingers() throws Exception {
        ArtistMainActivity a = start(ArtistMainActivity.class, null);
        // The fourth recommended name is awaited first, so the other three and the type list are
        // filled by then.
        waitFor(() -> text(a, R.id.name4).equals("陈雨桐"));
        assertEquals("星河乐队 林晓风 周远航", text(a, R.id.name1) + " " + text(a, R.id.name2) + " " + text(a, R.id.name3));
        RecyclerView types = a.findViewById(R.id.artist_type_recycler_view);
        assertEquals("华语男歌手 华语女歌手 乐队组合", names(types, R.id.artist_type_name));

        // The first recommended slot opens ArtistActivity for artist id 5; 0 is only the default
        // used when the extra is absent.
        a.findViewById(R.id.singer1).performClick();
        Intent artist = shadowOf(a).getNextStartedActivity();
        assertEquals(ArtistActivity.class.getName(), artist.getComponent().getClassName());
        assertEquals(5, artist.getIntExtra("key_artist_id", 0));
        a.findViewById(R.id.all_singer_box).performClick();
        // The all-singers box starts the search screen with no type extra, unlike a type row.
        assertFalse(shadowOf(a).getNextStartedActivity().hasExtra("key_artist_type"));
        // Type row 1 starts the search screen with that type in the intent, and the search screen
        // built from it lists three singers.
        row(types, 1).performClick();
        ArtistSearchActivity s = start(ArtistSearchActivity.class, shadowOf(a).getNextStartedActivity());
        RecyclerView found = s.findViewById(R.id.artist_recycler_view);
        waitFor(() -> rows(found) == 3);
        assertEquals("陈雨桐 苏晴 李暮雪", names(found, R.id.name));
    }

    @Test
    public void errorAnswersAreReportedAndNotCached() throws Exception {
        // The recommendation, the unfiltered artist search and the artist songs requests all
        // answer 500.
        TestSupport.failRequests(500, "search/recommend", "artist/search/0", "artist/songs/all");
        ArtistMainActivity a = start(ArtistMainActivity.class, null);
        waitFor(() -> a.findViewById(R.id.pb_loading).getVisibility() == View.INVISIBLE);
        // A failed recommendation leaves nothing stored under searchRecommend, so the "" default
        // comes back.
        assertEquals("", SharedUtils.getRecommend(a, "searchRecommend", ""));
        start(ArtistSearchActivity.class, null);
        waitFor(() -> "歌手搜索加载失败".equals(ShadowToast.getTextOfLatestToast()));
        start(ArtistActivity.class, new Intent().putExtra("key_artist_id", 4).putExtra("key_artist_name", "苏晴"));
        waitFor(() -> "歌手歌曲获取失败".equals(ShadowToast.getTextOfLatestToast()));

        // The recommendation request fails again, this time with code 0. The main view must still
        // be shown, the spinner hidden and the failure reported by toast.
        TestSupport.failRequests(0, "search/recommend");
        ArtistMainActivity b = start(ArtistMainActivity.class, null);
        waitFor(() -> "歌手推荐加载失败".equals(ShadowToast.getTextOfLatestToast()));
        assertEquals(View.VISIBLE, b.findViewById(R.id.main_view).getVisibility());
        assertEquals(View.INVISIBLE, b.findViewById(R.id.pb_loading).getVisibility());
    }

    @Test
    public void artistSearchByInitialsOpensAnArtist() throws Exception {
        ArtistSearchActivity a = start(ArtistSearchActivity.class, null);
        RecyclerView keys = a.findViewById(R.id.search_recycler_view_letter);
        RecyclerView found = a.findViewById(R.id.artist_recycler_view);
        // All eight artists fit one page, hence 1/1.
        waitFor(() -> rows(found) == 8);
        assertEquals("1/1", text(a, R.id.page_text));
        // Screens.click matches a key by its text or its tag and clicks the nearest clickable
        // ancestor.
        click(keys, "L");
        waitFor(() -> rows(found) == 2);
        assertEquals("林晓风 李暮雪", names(found, R.id.name));
        click(keys, "Q");
        // L then Q matches no artist: the adapter keeps one placeholder row and the pages read
        // 0/0.
        waitFor(() -> rows(found) == 1 && text(a, R.id.page_text).equals("0/0"));
        assertEquals(a.getString(R.string.search_artist_empty), text(row(found, 0), R.id.search_song_empty_title1));
        row(keys, 36).performClick(); // TG
        waitFor(() -> rows(found) == 2);
        // After L and Q, the key at position 36 leaves the keyword at L with its two matches
        // again.
        assertEquals("L", text(a, R.id.search_keywords));
        row(keys, 37).performClick(); // CLEAR
        // The key at position 37 brings back the unfiltered eight.
        waitFor(() -> rows(found) == 8);

        click(keys, "L");
        waitFor(() -> rows(found) == 2);
        // The first L match carries its id, name and cover path as extras into ArtistActivity.
        row(found, 0).performClick();
        Intent next = shadowOf(a).getNextStartedActivity();
        assertEquals(ArtistActivity.class.getName(), next.getComponent().getClassName());
        assertEquals(1, next.getIntExtra("key_artist_id", 0));
        assertEquals("林晓风", next.getStringExtra("key_artist_name"));
        assertEquals("img/artist/1.png", next.getStringExtra("key_artist_cover_url"));
    }

    @Test
    public void artistSongsToSingAndQueue() throws Exception {
        Intent i = new Intent().putExtra("key_artist_id", 4).putExtra("key_artist_name", "苏晴")
                .putExtra("key_artist_cover_url", "img/artist/4.png");
        ArtistActivity a = start(ArtistActivity.class, i);
        RecyclerView list = a.findViewById(R.id.song_list_recycler_view);
        // Artist 4 has five songs, so one page.
        waitFor(() -> rows(list) == 5);
        assertEquals("苏晴", text(a, R.id.artist_name));
        assertEquals("1/1", text(a, R.id.page_text));
        // Next and prev on a single page both leave it at 1/1.
        a.findViewById(R.id.next_page).performClick();
        a.findViewById(R.id.prev_page).performClick();
        assertEquals("1/1", text(a, R.id.page_text));
        View last = row(list, 4);
        last.findViewById(R.id.add).performClick();
        assertEquals(text(last, R.id.name), queue(a).get(0).getName());
        // The badge counts queued songs, here one.
        assertEquals("1", text(a, R.id.select_song_list_num));
        last.findViewById(R.id.play).performClick();
        assertSung(a, text(last, R.id.name));
        // The artist's hit request must show in the log with id=4 and a 200 answer.
        waitFor(() -> hitSent("artist/add_num", 4));
    }
}
