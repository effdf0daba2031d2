/*
 * Connects each of ArtistMainActivity's bound fields to its view by id, checking the view's type,
 * and clears all of them again on unbind. The one-argument constructor searches the window's decor
 * view, while the two-argument constructor accepts any root view. unbind may run only once, and
 * whether target is still held is what tells a second call apart.
 */
package com.jalnetor.app.activity;

import android.view.View;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.jalnetor.app.R;

public class ArtistMainActivity_ViewBinding implements Unbinder {
  /**
   * Non-null from construction until unbind, which uses null as the already-cleared marker.
   */
  private ArtistMainActivity target;

  @UiThread
  public ArtistMainActivity_ViewBinding(ArtistMainActivity target) {
    // The decor view is the window's root, so ids anywhere in the activity's content are found.
    // setContentView must already have run.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public ArtistMainActivity_ViewBinding(ArtistMainActivity target, View source) {
    this.target = target;

    // findRequiredViewAsType throws if the id is missing or the view is not of the given class,
    // and the quoted field name is used in that error message.
    target.top_title = Utils.findRequiredViewAsType(source, R.id.top_title, "field 'top_title'", TextView.class);
    target.select_song_list_btn = Utils.findRequiredViewAsType(source, R.id.select_song_list_btn, "field 'select_song_list_btn'", ConstraintLayout.class);
    target.select_song_list_icon = Utils.findRequiredViewAsType(source, R.id.select_song_list_icon, "field 'select_song_list_icon'", ImageView.class);
    target.select_song_list_text = Utils.findRequiredViewAsType(source, R.id.select_song_list_text, "field 'select_song_list_text'", TextView.class);
    target.select_song_list_num = Utils.findRequiredViewAsType(source, R.id.select_song_list_num, "field 'select_song_list_num'", TextView.class);
    target.mIvNetwork = Utils.findRequiredViewAsType(source, R.id.iv_network, "field 'mIvNetwork'", ImageView.class);
    // main_view is declared as plain View, so it is looked up without a type cast.
    target.main_view = Utils.findRequiredView(source, R.id.main_view, "field 'main_view'");
    target.all_singer_box = Utils.findRequiredViewAsType(source, R.id.all_singer_box, "field 'all_singer_box'", ConstraintLayout.class);
    target.all_singer = Utils.findRequiredViewAsType(source, R.id.all_singer, "field 'all_singer'", TextView.class);
    target.singer1 = Utils.findRequiredViewAsType(source, R.id.singer1, "field 'singer1'", RelativeLayout.class);
    target.avatar1 = Utils.findRequiredViewAsType(source, R.id.avatar1, "field 'avatar1'", ImageView.class);
    target.name1 = Utils.findRequiredViewAsType(source, R.id.name1, "field 'name1'", TextView.class);
    target.singer2 = Utils.findRequiredViewAsType(source, R.id.singer2, "field 'singer2'", RelativeLayout.class);
    target.avatar2 = Utils.findRequiredViewAsType(source, R.id.avatar2, "field 'avatar2'", ImageView.class);
    target.name2 = Utils.findRequiredViewAsType(source, R.id.name2, "field 'name2'", TextView.class);
    target.singer3 = Utils.findRequiredViewAsType(source, R.id.singer3, "field 'singer3'", RelativeLayout.class);
    target.avatar3 = Utils.findRequiredViewAsType(source, R.id.avatar3, "field 'avatar3'", ImageView.class);
    target.name3 = Utils.findRequiredViewAsType(source, R.id.name3, "field 'name3'", TextView.class);
    target.singer4 = Utils.findRequiredViewAsType(source, R.id.singer4, "field 'singer4'", RelativeLayout.class);
    target.avatar4 = Utils.findRequiredViewAsType(source, R.id.avatar4, "field 'avatar4'", ImageView.class);
    target.name4 = Utils.findRequiredViewAsType(source, R.id.name4, "field 'name4'", TextView.class);
    target.artist_type_recycler_view = Utils.findRequiredViewAsType(source, R.id.artist_type_recycler_view, "field 'artist_type_recycler_view'", RecyclerView.class);
    target.pb_loading = Utils.findRequiredViewAsType(source, R.id.pb_loading, "field 'pb_loading'", ProgressBar.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    ArtistMainActivity target = this.target;
    // A second unbind fails with an exception instead of silently clearing nothing.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // The activity reference is dropped before the fields are cleared, so the binding holds no
    // activity after this call.
    this.target = null;

    // Nulling each field lets the views be released even while the activity object lives on. Any
    // later use of these fields meets null.
    target.top_title = null;
    target.select_song_list_btn = null;
    target.select_song_list_icon = null;
    target.select_song_list_text = null;
    target.select_song_list_num = null;
    target.mIvNetwork = null;
    target.main_view = null;
    target.all_singer_box = null;
    target.all_singer = null;
    target.singer1 = null;
    target.avatar1 = null;
    target.name1 = null;
    target.singer2 = null;
    target.avatar2 = null;
    target.name2 = null;
    target.singer3 = null;
    target.avatar3 = null;
    target.name3 = null;
    target.singer4 = null;
    target.avatar4 = null;
    target.name4 = null;
    target.artist_type_recycler_view = null;
    target.pb_loading = null;
  }
}
