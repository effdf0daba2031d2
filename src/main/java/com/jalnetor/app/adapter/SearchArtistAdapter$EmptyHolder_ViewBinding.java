/*
 * Wires the two text views of the artist search adapter's empty-result holder to the views in its
 * inflated layout, and later clears them. The constructor finds each view by id under the given
 * root and stores it in the holder; unbind nulls those fields again.
 */
package com.jalnetor.app.adapter;

import android.view.View;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.jalnetor.app.R;

public class SearchArtistAdapter$EmptyHolder_ViewBinding implements Unbinder {
  private SearchArtistAdapter.EmptyHolder target;

  @UiThread
  public SearchArtistAdapter$EmptyHolder_ViewBinding(SearchArtistAdapter.EmptyHolder target,
      View source) {
    this.target = target;

    target.search_song_empty_go_back = Utils.findRequiredViewAsType(source, R.id.search_song_empty_go_back, "field 'search_song_empty_go_back'", TextView.class);
    target.search_song_empty_title1 = Utils.findRequiredViewAsType(source, R.id.search_song_empty_title1, "field 'search_song_empty_title1'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    SearchArtistAdapter.EmptyHolder target = this.target;
    // The binding drops its holder reference before clearing the fields, so a second unbind finds
    // it null and throws instead of running twice.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.search_song_empty_go_back = null;
    target.search_song_empty_title1 = null;
  }
}
