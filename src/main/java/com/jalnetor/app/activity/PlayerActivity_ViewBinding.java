/*
 * Connects a PlayerActivity to its layout. The constructor looks up each required view by id,
 * stores it in the activity's matching field, and attaches debounced click listeners that call
 * onSwitchTrackClick and OnShowList. A lookup that finds no view, or a view of the wrong type,
 * fails inside Utils and reports the description string passed with it. The two clickable views
 * are also held here, so unbind can detach their listeners after it clears the activity's fields.
 * Build the object once and call unbind at most once; a second call throws.
 */
package com.jalnetor.app.activity;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.google.android.exoplayer2.ui.PlayerView;
import com.jalnetor.app.R;
import com.jalnetor.app.widgets.FocusUpDownRecyclerView;

public class PlayerActivity_ViewBinding implements Unbinder {
    /**
     * The activity whose fields get filled. unbind sets it to null, and that is how a repeated
     * unbind is detected.
     */
    private PlayerActivity target;

    /**
     * Keeps the sing_change_box view so unbind can remove its click listener even after the
     * activity field is cleared.
     */
    private View view2131427807;

    /**
     * Keeps the show_selected_box view. The activity has no field for it, so this is the only
     * reference unbind can use to detach its listener.
     */
    private View view2131428078;

    @UiThread
    public PlayerActivity_ViewBinding(PlayerActivity target) {
        // The window's decor view is the search root, so each id below must exist somewhere in the
        // activity's whole view tree.
        this(target, target.getWindow().getDecorView());
    }

    @UiThread
    public PlayerActivity_ViewBinding(final PlayerActivity target, View source) {
        this.target = target;

        View view;
        target.init_song_name = Utils.findRequiredViewAsType(source, R.id.init_song_name, "field 'init_song_name'", TextView.class);
        target.init_newwork = Utils.findRequiredViewAsType(source, R.id.init_newwork, "field 'init_newwork'", TextView.class);
        target.player_view = Utils.findRequiredViewAsType(source, R.id.player_view, "field 'player_view'", PlayerView.class);
        target.search_root_loading = Utils.findRequiredViewAsType(source, R.id.search_root_loading, "field 'search_root_loading'", RelativeLayout.class);
        target.init_loading_box = Utils.findRequiredViewAsType(source, R.id.init_loading_box, "field 'init_loading_box'", RelativeLayout.class);
        target.left_title = Utils.findRequiredViewAsType(source, R.id.left_title, "field 'left_title'", LinearLayout.class);
        target.left_title_name = Utils.findRequiredViewAsType(source, R.id.left_title_name, "field 'left_title_name'", TextView.class);
        target.left_title_flag = Utils.findRequiredViewAsType(source, R.id.left_title_flag, "field 'left_title_flag'", TextView.class);
        target.left_title_cover_url = Utils.findRequiredViewAsType(source, R.id.left_title_cover_url, "field 'left_title_cover_url'", ImageView.class);
        target.top_btn = Utils.findRequiredViewAsType(source, R.id.top_btn, "field 'top_btn'", LinearLayout.class);
        target.sing_change_img = Utils.findRequiredViewAsType(source, R.id.sing_change_img, "field 'sing_change_img'", ImageView.class);
        target.sing_change_text = Utils.findRequiredViewAsType(source, R.id.sing_change_text, "field 'sing_change_text'", TextView.class);
        // Fetched as a plain View first, because the same object serves as the field value and as
        // the click target. The cast to RelativeLayout comes next.
        view = Utils.findRequiredView(source, R.id.sing_change_box, "field 'sing_change_box' and method 'onSwitchTrackClick'");
        target.sing_change_box = Utils.castView(view, R.id.sing_change_box, "field 'sing_change_box'", RelativeLayout.class);
        view2131427807 = view;
        // DebouncingOnClickListener ignores clicks that follow one another too closely, so a quick
        // burst of presses runs onSwitchTrackClick only once.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onSwitchTrackClick();
            }
        });
        target.right_klist = Utils.findRequiredViewAsType(source, R.id.right_klist, "field 'right_klist'", LinearLayout.class);
        target.right_klist_recycler_view = Utils.findRequiredViewAsType(source, R.id.right_klist_recycler_view, "field 'right_klist_recycler_view'", FocusUpDownRecyclerView.class);
        target.player_back_alert = Utils.findRequiredViewAsType(source, R.id.player_back_alert, "field 'player_back_alert'", TextView.class);
        target.player_alert_right = Utils.findRequiredViewAsType(source, R.id.player_alert_right, "field 'player_alert_right'", TextView.class);
        // Only a listener is bound here. The description names a method and no field, so the
        // activity never holds this view.
        view = Utils.findRequiredView(source, R.id.show_selected_box, "method 'OnShowList'");
        view2131428078 = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.OnShowList();
            }
        });
    }

    @Override
    @CallSuper
    public void unbind() {
        PlayerActivity target = this.target;
        // Stops a second unbind. The target reference is the only state that marks whether the
        // bindings are still live.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        // Cleared before the fields are nulled, so any later call trips the guard above.
        this.target = null;

        target.init_song_name = null;
        target.init_newwork = null;
        target.player_view = null;
        target.search_root_loading = null;
        target.init_loading_box = null;
        target.left_title = null;
        target.left_title_name = null;
        target.left_title_flag = null;
        target.left_title_cover_url = null;
        target.top_btn = null;
        target.sing_change_img = null;
        target.sing_change_text = null;
        target.sing_change_box = null;
        target.right_klist = null;
        target.right_klist_recycler_view = null;
        target.player_back_alert = null;
        target.player_alert_right = null;

        // Each anonymous listener captures target. Leaving them set would keep the activity
        // reachable from these views after unbind.
        view2131427807.setOnClickListener(null);
        view2131427807 = null;
        view2131428078.setOnClickListener(null);
        view2131428078 = null;
    }
}
