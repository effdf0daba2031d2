/*
 * Connects RecordActivity's annotated fields to views found by id under a root view and routes
 * clicks on four of them to the activity's handler methods. Each required lookup fails if its view
 * is absent from the layout, and each clickable view is also kept in a field of this class. unbind
 * reverses both steps: it clears the activity's fields and removes the click listeners, and it may
 * run only once.
 */
package com.jalnetor.app.activity;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.jalnetor.app.R;

public class RecordActivity_ViewBinding implements Unbinder {
  /**
   * Non-null while the bindings are live; unbind sets it to null.
   */
  private RecordActivity target;

  /**
   * These four fields hold the clickable views so that unbind can remove their listeners.
   */
  private View view2131427939;

  private View view2131427998;

  private View view2131427522;

  private View view2131428016;

  @UiThread
  public RecordActivity_ViewBinding(RecordActivity target) {
    // Uses the activity window's decor view as the root for every lookup.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public RecordActivity_ViewBinding(final RecordActivity target, View source) {
    this.target = target;

    View view;
    view = Utils.findRequiredView(source, R.id.prev_page, "field 'prev_page' and method 'onPrevPage'");
    target.prev_page = Utils.castView(view, R.id.prev_page, "field 'prev_page'", ImageView.class);
    view2131427998 = view;
    // The debouncing listener drops rapid repeat clicks before calling onPrevPage.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onPrevPage();
      }
    });
    view = Utils.findRequiredView(source, R.id.next_page, "field 'next_page' and method 'onNextPage'");
    target.next_page = Utils.castView(view, R.id.next_page, "field 'next_page'", ImageView.class);
    view2131427939 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onNextPage();
      }
    });
    target.page_text = Utils.findRequiredViewAsType(source, R.id.page_text, "field 'page_text'", TextView.class);
    target.mIvNetwork = Utils.findRequiredViewAsType(source, R.id.iv_network, "field 'mIvNetwork'", ImageView.class);
    target.record_num = Utils.findRequiredViewAsType(source, R.id.record_num, "field 'record_num'", TextView.class);
    view = Utils.findRequiredView(source, R.id.clear_history_record_btn, "field 'clear_history_record_btn' and method 'onClearAllRecord'");
    target.clear_history_record_btn = Utils.castView(view, R.id.clear_history_record_btn, "field 'clear_history_record_btn'", TextView.class);
    view2131427522 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClearAllRecord();
      }
    });
    // The queue button is routed to the activity's no-argument onSelectedClick, not to the adapter
    // callback onSelectedClick(int).
    view = Utils.findRequiredView(source, R.id.record_select_song_list_btn, "field 'record_select_song_list_btn' and method 'onSelectedClick'");
    target.record_select_song_list_btn = Utils.castView(view, R.id.record_select_song_list_btn, "field 'record_select_song_list_btn'", ConstraintLayout.class);
    view2131428016 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onSelectedClick();
      }
    });
    target.record_song_list_icon = Utils.findRequiredViewAsType(source, R.id.record_song_list_icon, "field 'record_song_list_icon'", ImageView.class);
    target.record_song_list_text = Utils.findRequiredViewAsType(source, R.id.record_song_list_text, "field 'record_song_list_text'", TextView.class);
    target.record_song_list_num = Utils.findRequiredViewAsType(source, R.id.record_song_list_num, "field 'record_song_list_num'", TextView.class);
    target.record_list_recycler_view = Utils.findRequiredViewAsType(source, R.id.record_list_recycler_view, "field 'record_list_recycler_view'", RecyclerView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    RecordActivity target = this.target;
    // A second unbind throws, because the first one cleared target.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Clearing each bound field drops the activity's references to its views.
    target.prev_page = null;
    target.next_page = null;
    target.page_text = null;
    target.mIvNetwork = null;
    target.record_num = null;
    target.clear_history_record_btn = null;
    target.record_select_song_list_btn = null;
    target.record_song_list_icon = null;
    target.record_song_list_text = null;
    target.record_song_list_num = null;
    target.record_list_recycler_view = null;

    // Removing the listeners stops these views from calling into the activity after unbind.
    view2131427998.setOnClickListener(null);
    view2131427998 = null;
    view2131427939.setOnClickListener(null);
    view2131427939 = null;
    view2131427522.setOnClickListener(null);
    view2131427522 = null;
    view2131428016.setOnClickListener(null);
    view2131428016 = null;
  }
}
