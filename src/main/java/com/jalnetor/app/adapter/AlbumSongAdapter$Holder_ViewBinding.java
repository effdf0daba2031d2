/*
 * Fills the six view fields of an AlbumSongAdapter row holder by looking each one up by id in the
 * row view, and sets them back to null on unbind. A lookup that finds no view, or a view of the
 * wrong class, fails while the binding is built. The description string names the field in that
 * error.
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

public class AlbumSongAdapter$Holder_ViewBinding implements Unbinder {
  private AlbumSongAdapter.Holder target;

  @UiThread
  public AlbumSongAdapter$Holder_ViewBinding(AlbumSongAdapter.Holder target, View source) {
    this.target = target;

    target.index = Utils.findRequiredViewAsType(source, R.id.index, "field 'index'", TextView.class);
    target.name = Utils.findRequiredViewAsType(source, R.id.name, "field 'name'", TextView.class);
    target.artist = Utils.findRequiredViewAsType(source, R.id.artist, "field 'artist'", TextView.class);
    target.selected_text = Utils.findRequiredViewAsType(source, R.id.selected_text, "field 'selected_text'", TextView.class);
    target.play = Utils.findRequiredViewAsType(source, R.id.play, "field 'play'", ImageView.class);
    target.add = Utils.findRequiredViewAsType(source, R.id.add, "field 'add'", ImageView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    AlbumSongAdapter.Holder target = this.target;
    // The target is cleared before the fields, so unbind works once and any second call throws.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.index = null;
    target.name = null;
    target.artist = null;
    target.selected_text = null;
    target.play = null;
    target.add = null;
  }
}
