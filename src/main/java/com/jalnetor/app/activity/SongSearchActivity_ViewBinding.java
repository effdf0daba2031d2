/*
 * Binds SongSearchActivity's view fields and click handlers by resource id, in the form that
 * ButterKnife.bind(this) uses. The constructor looks up each view under the given root, assigns it
 * to the activity's field, and wires the selected-songs button and both page arrows to
 * onSelectedClick, onPrevPage and onNextPage. It keeps those three views so that unbind can detach
 * their listeners and set every bound field back to null.
 */
package com.jalnetor.app.activity;

import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.leanback.widget.VerticalGridView;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.jalnetor.app.R;

public class SongSearchActivity_ViewBinding implements Unbinder {
  /**
   * Set to null by unbind; a null value marks the bindings as cleared.
   */
  private SongSearchActivity target;

  /**
   * Kept only so unbind can remove the click listeners.
   */
  private View selectSongListBtnView;
  private View prevPageView;
  private View nextPageView;

  @UiThread
  public SongSearchActivity_ViewBinding(SongSearchActivity target) {
    // Uses the window's decor view as the root for every lookup.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public SongSearchActivity_ViewBinding(final SongSearchActivity target, View source) {
    this.target = target;

    View view;
    // findRequiredViewAsType throws when the id is missing or the view has another type, and its
    // message names the field.
    target.search_et_keywords = Utils.findRequiredViewAsType(source, R.id.search_et_keywords, "field 'search_et_keywords'", EditText.class);
    target.search_recycler_view_letter = Utils.findRequiredViewAsType(source, R.id.search_recycler_view_letter, "field 'search_recycler_view_letter'", VerticalGridView.class);
    target.mIvNetwork = Utils.findRequiredViewAsType(source, R.id.iv_network, "field 'mIvNetwork'", ImageView.class);
    target.search_recommend_view = Utils.findRequiredViewAsType(source, R.id.search_recommend_view, "field 'search_recommend_view'", RecyclerView.class);
    target.search_song_title = Utils.findRequiredViewAsType(source, R.id.search_song_title, "field 'search_song_title'", TextView.class);
    target.search_root_loading = Utils.findRequiredView(source, R.id.search_root_loading, "field 'search_root_loading'");
    target.search_hot_recommend = Utils.findRequiredView(source, R.id.search_hot_recommend, "field 'search_hot_recommend'");
    // One lookup serves both the field and the click handler; castView then checks the type.
    view = Utils.findRequiredView(source, R.id.search_select_song_list_btn, "field 'search_select_song_list_btn' and method 'onSelectedClick'");
    target.search_select_song_list_btn = Utils.castView(view, R.id.search_select_song_list_btn, "field 'search_select_song_list_btn'", ConstraintLayout.class);
    selectSongListBtnView = view;
    // DebouncingOnClickListener filters rapid repeat clicks before calling onSelectedClick.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onSelectedClick();
      }
    });
    target.search_select_song_list_text = Utils.findRequiredViewAsType(source, R.id.search_select_song_list_text, "field 'search_select_song_list_text'", TextView.class);
    target.search_select_song_list_num = Utils.findRequiredViewAsType(source, R.id.search_select_song_list_num, "field 'search_select_song_list_num'", TextView.class);
    target.search_select_song_list_icon = Utils.findRequiredViewAsType(source, R.id.search_select_song_list_icon, "field 'search_select_song_list_icon'", ImageView.class);
    target.page_box = Utils.findRequiredViewAsType(source, R.id.page_box, "field 'page_box'", RelativeLayout.class);
    view = Utils.findRequiredView(source, R.id.prev_page, "field 'prev_page' and method 'onPrevPage'");
    target.prev_page = Utils.castView(view, R.id.prev_page, "field 'prev_page'", ImageView.class);
    prevPageView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onPrevPage();
      }
    });
    target.page_text = Utils.findRequiredViewAsType(source, R.id.page_text, "field 'page_text'", TextView.class);
    view = Utils.findRequiredView(source, R.id.next_page, "field 'next_page' and method 'onNextPage'");
    target.next_page = Utils.castView(view, R.id.next_page, "field 'next_page'", ImageView.class);
    nextPageView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onNextPage();
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    SongSearchActivity target = this.target;
    // A second unbind throws instead of clearing twice.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Setting each field to null drops the activity's references to the views.
    target.search_et_keywords = null;
    target.search_recycler_view_letter = null;
    target.mIvNetwork = null;
    target.search_recommend_view = null;
    target.search_song_title = null;
    target.search_root_loading = null;
    target.search_hot_recommend = null;
    target.search_select_song_list_btn = null;
    target.search_select_song_list_text = null;
    target.search_select_song_list_num = null;
    target.search_select_song_list_icon = null;
    target.page_box = null;
    target.prev_page = null;
    target.page_text = null;
    target.next_page = null;

    // The anonymous listeners capture target, so removing them stops the views from holding the
    // activity.
    selectSongListBtnView.setOnClickListener(null);
    selectSongListBtnView = null;
    prevPageView.setOnClickListener(null);
    prevPageView = null;
    nextPageView.setOnClickListener(null);
    nextPageView = null;
  }
}
