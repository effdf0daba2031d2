package com.jalnetor.app;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.jalnetor.app.activity.PlayerActivity;
import com.jalnetor.app.bean.model.EXOPlayerEvent;
import com.jalnetor.app.bean.model.Song;
import com.jalnetor.app.utils.DataUtil;
import com.jalnetor.app.utils.SharedUtils;

import org.greenrobot.eventbus.EventBus;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowLog;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.List;
import java.util.function.Predicate;

/** What the tests of the song-list screens share: starting a screen, finding and clicking its views, the queue. */
public final class Screens {

    private Screens() {
    }

    /**
     * A new default EventBus: screens left started by earlier tests stay registered on the old one and
     * would take (and remove) the sticky events this test posts.
     */
    static void freshBus() throws Exception {
        // Clearing the static default makes EventBus.getDefault() build a new bus on its next
        // call.
        Field f = EventBus.class.getDeclaredField("defaultInstance");
        f.setAccessible(true);
        f.set(null, null);
    }

    static <T extends Activity> T start(Class<T> c, Intent intent) throws Exception {
        // Every screen started here has the server running first.
        TestSupport.startServer();
        return Robolectric.buildActivity(c, intent).setup().get();
    }

    /**
     * Depth first, the root included; null when nothing matches.
     */
    static View find(View v, Predicate<View> p) {
        if (p.test(v)) {
            return v;
        }
        for (int i = 0; v instanceof ViewGroup && i < ((ViewGroup) v).getChildCount(); i++) {
            View f = find(((ViewGroup) v).getChildAt(i), p);
            if (f != null) {
                return f;
            }
        }
        return null;
    }

    static View withText(View root, String s) {
        // contentEquals compares any CharSequence, styled text included.
        return find(root, v -> v instanceof TextView && s.contentEquals(((TextView) v).getText()));
    }

    /** Clicks the view showing s (or tagged s) under root, or the nearest parent that takes clicks. */
    static void click(View root, String s) {
        View v = find(root, x -> s.equals(x.getTag()) || x instanceof TextView && s.contentEquals(((TextView) x).getText()));
        // Climbs to the nearest clickable ancestor; a missing s leaves v null and fails here.
        while (!v.hasOnClickListeners()) {
            v = (View) v.getParent();
        }
        v.performClick();
    }

    public static String text(View v, int id) {
        return ((TextView) v.findViewById(id)).getText().toString();
    }

    public static String text(Activity a, int id) {
        return text(a.getWindow().getDecorView(), id);
    }

    static int rows(RecyclerView rv) {
        // -1 before an adapter is set, so a wait for 0 rows does not pass too early.
        return rv.getAdapter() == null ? -1 : rv.getAdapter().getItemCount();
    }

    /** The row's view once laid out. */
    static View row(RecyclerView rv, int position) throws InterruptedException {
        // A holder exists only for a laid-out row, so the row is scrolled in first.
        rv.scrollToPosition(position);
        TestSupport.waitFor(() -> rv.findViewHolderForAdapterPosition(position) != null);
        return rv.findViewHolderForAdapterPosition(position).itemView;
    }

    static List<Song> queue(Activity a) {
        List<Song> l = DataUtil.jsonToSong(SharedUtils.getSelectedSong(a, "selectedSong", ""));
        // A null from jsonToSong becomes an empty queue.
        return l == null ? new ArrayList<>() : l;
    }

    /** The screen opened the player and handed it the song as a sticky event. */
    static void assertSung(Activity a, String name) {
        // getNextStartedActivity takes the intent off the queue, so a second call sees the next
        // one.
        assertEquals(PlayerActivity.class.getName(), shadowOf(a).getNextStartedActivity().getComponent().getClassName());
        assertEquals(name, EventBus.getDefault().getStickyEvent(EXOPlayerEvent.class).getSonginfo().getName());
    }

    /** The app's request log shows the hit request with this id answered by the server. */
    static boolean hitSent(String path, int id) {
        boolean sent = false, answered = false;
        for (ShadowLog.LogItem l : ShadowLog.getLogsForTag("jalnetor")) {
            // The id must be a whole query parameter, so id=4 does not match id=40.
            sent |= l.msg.matches(".*[:&]id=" + id + "(&.*)?");
            // The answer is matched by path alone, not by id.
            answered |= l.msg.contains("<-- 200 OK http://127.0.0.1:18080/" + path);
        }
        return sent && answered;
    }
}
