/*
 * Binds the five views of a RankAdapter row to the holder's fields and clears them again on
 * unbind. The constructor is reached through ButterKnife.bind in the RankHolder constructor, and
 * unbind can succeed only once for each binding.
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

public class RankAdapter$RankHolder_ViewBinding implements Unbinder {
  private RankAdapter.RankHolder target;

  @UiThread
  public RankAdapter$RankHolder_ViewBinding(RankAdapter.RankHolder target, View source) {
    this.target = target;

    // Each lookup finds the view by id under source and casts it. It fails with an exception
    // naming the field if the view is absent or is not the expected type, so the row layout must
    // supply all five ids.
    target.search_item_text = Utils.findRequiredViewAsType(source, R.id.search_item_text, "field 'search_item_text'", TextView.class);
    target.mv = Utils.findRequiredViewAsType(source, R.id.mv, "field 'mv'", TextView.class);
    target.score = Utils.findRequiredViewAsType(source, R.id.score, "field 'score'", TextView.class);
    target.search_item_artist_text = Utils.findRequiredViewAsType(source, R.id.search_item_artist_text, "field 'search_item_artist_text'", TextView.class);
    target.song_add = Utils.findRequiredViewAsType(source, R.id.song_add, "field 'song_add'", ImageView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    RankAdapter.RankHolder target = this.target;
    // Because target is nulled on the first call, a second unbind throws instead of quietly doing
    // nothing.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.search_item_text = null;
    target.mv = null;
    target.score = null;
    target.search_item_artist_text = null;
    target.song_add = null;
  }
}
