/*
 * Connects a RankActivity to its layout. The constructor finds each required view by id under the
 * given root and assigns it to the activity's field. It gives prev_page, next_page and
 * select_song_list_btn debounced click listeners that call onPrevPage, onNextPage and
 * onSelectedBtnClick. Those three views are also kept here, so unbind can detach their listeners
 * after clearing every field. Construction comes before unbind, and unbind may run only once.
 */
package com.jalnetor.app.activity;

import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.jalnetor.app.R;

public class RankActivity_ViewBinding implements Unbinder {
    /**
     * Cleared by unbind. A null value marks the bindings as already released.
     */
    private RankActivity target;

    /**
     * Keeps the next_page view so its listener can be removed in unbind.
     */
    private View view2131427939;

    /**
     * Keeps the prev_page view so its listener can be removed in unbind.
     */
    private View view2131427998;

    /**
     * Keeps the select_song_list_btn view so its listener can be removed in unbind.
     */
    private View view2131428096;

    @UiThread
    public RankActivity_ViewBinding(RankActivity target) {
        // Searching from the decor view resolves the ids across the activity's whole window.
        this(target, target.getWindow().getDecorView());
    }

    @UiThread
    public RankActivity_ViewBinding(final RankActivity target, View source) {
        this.target = target;

        View view;
        target.page_box = Utils.findRequiredViewAsType(source, R.id.page_box, "field 'page_box'", RelativeLayout.class);
        // Fetched as a plain View and then cast, so one object serves as both the typed field and
        // the click target.
        view = Utils.findRequiredView(source, R.id.prev_page, "field 'prev_page' and method 'onPrevPage'");
        target.prev_page = Utils.castView(view, R.id.prev_page, "field 'prev_page'", ImageView.class);
        view2131427998 = view;
        // Debounced, so quick repeated presses call onPrevPage only once, and a burst of clicks
        // cannot move several pages at a time.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onPrevPage();
            }
        });
        target.page_text = Utils.findRequiredViewAsType(source, R.id.page_text, "field 'page_text'", TextView.class);
        view = Utils.findRequiredView(source, R.id.next_page, "field 'next_page' and method 'onNextPage'");
        target.next_page = Utils.castView(view, R.id.next_page, "field 'next_page'", ImageView.class);
        view2131427939 = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onNextPage();
            }
        });
        // The description names both the field and the method, so a missing view reports both
        // uses.
        view = Utils.findRequiredView(source, R.id.select_song_list_btn, "field 'select_song_list_btn' and method 'onSelectedBtnClick'");
        target.select_song_list_btn = Utils.castView(view, R.id.select_song_list_btn, "field 'select_song_list_btn'", ConstraintLayout.class);
        view2131428096 = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onSelectedBtnClick();
            }
        });
        target.select_song_list_icon = Utils.findRequiredViewAsType(source, R.id.select_song_list_icon, "field 'select_song_list_icon'", ImageView.class);
        target.select_song_list_text = Utils.findRequiredViewAsType(source, R.id.select_song_list_text, "field 'select_song_list_text'", TextView.class);
        target.select_song_list_num = Utils.findRequiredViewAsType(source, R.id.select_song_list_num, "field 'select_song_list_num'", TextView.class);
        target.mIvNetwork = Utils.findRequiredViewAsType(source, R.id.iv_network, "field 'mIvNetwork'", ImageView.class);
        target.ALoading = Utils.findRequiredViewAsType(source, R.id.ALoading, "field 'ALoading'", RelativeLayout.class);
        target.rank_recycler_view = Utils.findRequiredViewAsType(source, R.id.rank_recycler_view, "field 'rank_recycler_view'", RecyclerView.class);
    }

    @Override
    @CallSuper
    public void unbind() {
        RankActivity target = this.target;
        // A null target means unbind has already run.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.page_box = null;
        target.prev_page = null;
        target.page_text = null;
        target.next_page = null;
        target.select_song_list_btn = null;
        target.select_song_list_icon = null;
        target.select_song_list_text = null;
        target.select_song_list_num = null;
        target.mIvNetwork = null;
        target.ALoading = null;
        target.rank_recycler_view = null;

        // Each listener captures target. Removing them drops the views' reference to the activity.
        view2131427998.setOnClickListener(null);
        view2131427998 = null;
        view2131427939.setOnClickListener(null);
        view2131427939 = null;
        view2131428096.setOnClickListener(null);
        view2131428096 = null;
    }
}
