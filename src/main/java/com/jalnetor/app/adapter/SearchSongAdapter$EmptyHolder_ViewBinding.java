/*
 * Wires the song search adapter's empty-result holder to its title and back-link text views by id,
 * and clears them again. The constructor stores both views found under the given root into the
 * holder, and unbind nulls them.
 */
package com.jalnetor.app.adapter;

import android.view.View;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.jalnetor.app.R;

public class SearchSongAdapter$EmptyHolder_ViewBinding implements Unbinder {
  private SearchSongAdapter.EmptyHolder target;

  @UiThread
  public SearchSongAdapter$EmptyHolder_ViewBinding(SearchSongAdapter.EmptyHolder target,
      View source) {
    this.target = target;

    target.search_song_empty_go_back = Utils.findRequiredViewAsType(source, R.id.search_song_empty_go_back, "field 'search_song_empty_go_back'", TextView.class);
    target.search_song_empty_title1 = Utils.findRequiredViewAsType(source, R.id.search_song_empty_title1, "field 'search_song_empty_title1'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    SearchSongAdapter.EmptyHolder target = this.target;
    // The holder reference is cleared before the fields, so calling unbind a second time throws
    // rather than repeating the work.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.search_song_empty_go_back = null;
    target.search_song_empty_title1 = null;
  }
}
