/*
 * Uses ButterKnife to look up each annotated view of ALbumListActivity in a view tree and assign
 * it to the matching field, failing with a message that names the field when a view is missing or
 * has the wrong type. The prev, next and selected-list views also get debounced click listeners
 * that call onPrevPage, onNextPage and onSelectedBtnClick. References to these three views are
 * kept so unbind can detach their listeners. unbind nulls every bound field and listener, and
 * calling it a second time throws IllegalStateException.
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

public class ALbumListActivity_ViewBinding implements Unbinder {
  /**
   * Set to null by unbind, which is how a second unbind call is detected.
   */
  private ALbumListActivity target;

  /**
   * Kept only so unbind can remove the listener from this view.
   */
  private View prevPageView;

  private View nextPageView;

  private View selectSongListBtnView;

  @UiThread
  public ALbumListActivity_ViewBinding(ALbumListActivity target) {
    // Searches the window's decor view, so it must run after setContentView, as onCreate does, or
    // every required lookup fails.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public ALbumListActivity_ViewBinding(ALbumListActivity target, View source) {
    this.target = target;

    View view;
    target.album_title = Utils.findRequiredViewAsType(source, R.id.album_title, "field 'album_title'", TextView.class);
    target.album_img = Utils.findRequiredViewAsType(source, R.id.album_img, "field 'album_img'", ImageView.class);
    target.album_content = Utils.findRequiredViewAsType(source, R.id.album_content, "field 'album_content'", TextView.class);
    // Clickable views are found first and cast afterwards, so the same View can be stored in the
    // field and also given the listener.
    view = Utils.findRequiredView(source, R.id.prev_page, "field 'prev_page' and method 'onPrevPage'");
    target.prev_page = Utils.castView(view, R.id.prev_page, "field 'prev_page'", ImageView.class);
    prevPageView = view;
    // DebouncingOnClickListener ignores further clicks until the main thread re-enables it, so a
    // fast double press does not page twice.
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
    view = Utils.findRequiredView(source, R.id.select_song_list_btn, "field 'select_song_list_btn' and method 'onSelectedBtnClick'");
    target.select_song_list_btn = Utils.castView(view, R.id.select_song_list_btn, "field 'select_song_list_btn'", ConstraintLayout.class);
    selectSongListBtnView = view;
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
    target.song_list_recycler_view = Utils.findRequiredViewAsType(source, R.id.song_list_recycler_view, "field 'song_list_recycler_view'", RecyclerView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    ALbumListActivity target = this.target;
    // A second unbind fails at once instead of clearing fields that are already null.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Every bound field is cleared so the activity no longer refers to the views after unbinding.
    target.album_title = null;
    target.album_img = null;
    target.album_content = null;
    target.prev_page = null;
    target.page_text = null;
    target.next_page = null;
    target.select_song_list_btn = null;
    target.select_song_list_icon = null;
    target.select_song_list_text = null;
    target.select_song_list_num = null;
    target.mIvNetwork = null;
    target.ALoading = null;
    target.song_list_recycler_view = null;

    // Removing the listeners breaks the link from the views back to this binding and its activity.
    prevPageView.setOnClickListener(null);
    prevPageView = null;
    nextPageView.setOnClickListener(null);
    nextPageView = null;
    selectSongListBtnView.setOnClickListener(null);
    selectSongListBtnView = null;
  }
}
