/*
 * Binds the five views of a song search row into the song holder's fields: the title and artist
 * texts, the mv and score labels, and the add icon. The constructor looks each one up by id under
 * the row root, and unbind releases them, after which the binding cannot be reused.
 */
package com.jalnetor.app.adapter;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.jalnetor.app.R;

public class SearchSongAdapter$SearchSongHolder_ViewBinding implements Unbinder {
  private SearchSongAdapter.SearchSongHolder target;

  @UiThread
  public SearchSongAdapter$SearchSongHolder_ViewBinding(SearchSongAdapter.SearchSongHolder target,
      View source) {
    this.target = target;

    // Each lookup throws, naming the field, if the row layout has no view with that id or the view
    // is not of the requested class.
    target.search_item_text = Utils.findRequiredViewAsType(source, R.id.search_item_text, "field 'search_item_text'", TextView.class);
    target.mv = Utils.findRequiredViewAsType(source, R.id.mv, "field 'mv'", TextView.class);
    target.score = Utils.findRequiredViewAsType(source, R.id.score, "field 'score'", TextView.class);
    target.search_item_artist_text = Utils.findRequiredViewAsType(source, R.id.search_item_artist_text, "field 'search_item_artist_text'", TextView.class);
    target.song_add = Utils.findRequiredViewAsType(source, R.id.song_add, "field 'song_add'", ImageView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    SearchSongAdapter.SearchSongHolder target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Nulling target first means a later unbind sees null and throws, so the fields are cleared at
    // most once per binding.
    this.target = null;

    target.search_item_text = null;
    target.mv = null;
    target.score = null;
    target.search_item_artist_text = null;
    target.song_add = null;
  }
}
