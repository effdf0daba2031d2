/*
 * Binds each @BindView field of AlbumActivity to its view and clears those fields again on unbind.
 * ButterKnife.bind(activity) creates it, and the views are looked up under the window's decor
 * view.
 */
package com.jalnetor.app.activity;

import android.view.View;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.leanback.widget.HorizontalGridView;
import androidx.viewpager.widget.ViewPager;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.jalnetor.app.R;

public class AlbumActivity_ViewBinding implements Unbinder {
  private AlbumActivity target;

  @UiThread
  public AlbumActivity_ViewBinding(AlbumActivity target) {
    // Searching from the decor view reaches the content set by setContentView, so binding must
    // come after that call.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public AlbumActivity_ViewBinding(AlbumActivity target, View source) {
    this.target = target;

    // Each lookup throws an exception naming the field if the id is missing or the view has
    // another type, so the layout and the fields must stay in step.
    target.mHorizontalGridView = Utils.findRequiredViewAsType(source, R.id.album_title, "field 'mHorizontalGridView'", HorizontalGridView.class);
    target.mViewPager = Utils.findRequiredViewAsType(source, R.id.album_content, "field 'mViewPager'", ViewPager.class);
    target.select_song_list_btn = Utils.findRequiredViewAsType(source, R.id.select_song_list_btn, "field 'select_song_list_btn'", ConstraintLayout.class);
    target.select_song_list_icon = Utils.findRequiredViewAsType(source, R.id.select_song_list_icon, "field 'select_song_list_icon'", ImageView.class);
    target.select_song_list_text = Utils.findRequiredViewAsType(source, R.id.select_song_list_text, "field 'select_song_list_text'", TextView.class);
    target.select_song_list_num = Utils.findRequiredViewAsType(source, R.id.select_song_list_num, "field 'select_song_list_num'", TextView.class);
    target.mIvNetwork = Utils.findRequiredViewAsType(source, R.id.iv_network, "field 'mIvNetwork'", ImageView.class);
    target.mPbLoading = Utils.findRequiredViewAsType(source, R.id.pb_loading, "field 'mPbLoading'", ProgressBar.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    AlbumActivity target = this.target;
    // Clearing target before the fields makes a second unbind call throw instead of repeating.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // After this the fields are null, so activity code that touches them after unbind would fail.
    target.mHorizontalGridView = null;
    target.mViewPager = null;
    target.select_song_list_btn = null;
    target.select_song_list_icon = null;
    target.select_song_list_text = null;
    target.select_song_list_num = null;
    target.mIvNetwork = null;
    target.mPbLoading = null;
  }
}
