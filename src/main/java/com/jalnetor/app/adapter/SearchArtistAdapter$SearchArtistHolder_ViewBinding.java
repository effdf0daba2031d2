/*
 * Connects an artist search row holder to its name text and its avatar image inside the inflated
 * row. The constructor fills both holder fields from the row's view tree by id and fails if either
 * id is absent or has the wrong view type. unbind drops the holder reference first and then nulls
 * the fields, so a repeated call throws.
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

public class SearchArtistAdapter$SearchArtistHolder_ViewBinding implements Unbinder {
  private SearchArtistAdapter.SearchArtistHolder target;

  @UiThread
  public SearchArtistAdapter$SearchArtistHolder_ViewBinding(
      SearchArtistAdapter.SearchArtistHolder target, View source) {
    this.target = target;

    target.name = Utils.findRequiredViewAsType(source, R.id.name, "field 'name'", TextView.class);
    target.avatar_img = Utils.findRequiredViewAsType(source, R.id.avatar_img, "field 'avatar_img'", ImageView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    SearchArtistAdapter.SearchArtistHolder target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.name = null;
    target.avatar_img = null;
  }
}
