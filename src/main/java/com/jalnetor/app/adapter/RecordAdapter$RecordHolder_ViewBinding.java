/*
 * Binds the seven views of a RecordAdapter song row to the holder's fields: four text views and
 * three image buttons. unbind clears them so the holder no longer references the row's views.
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

public class RecordAdapter$RecordHolder_ViewBinding implements Unbinder {
  private RecordAdapter.RecordHolder target;

  @UiThread
  public RecordAdapter$RecordHolder_ViewBinding(RecordAdapter.RecordHolder target, View source) {
    this.target = target;

    // findRequiredViewAsType looks up each id under source and casts the view. A missing id or a
    // wrong view type fails with an exception naming the field, so the item_record layout must
    // supply all seven views.
    target.record_id = Utils.findRequiredViewAsType(source, R.id.record_id, "field 'record_id'", TextView.class);
    target.record_name = Utils.findRequiredViewAsType(source, R.id.record_name, "field 'record_name'", TextView.class);
    target.record_artist = Utils.findRequiredViewAsType(source, R.id.record_artist, "field 'record_artist'", TextView.class);
    target.record_selected = Utils.findRequiredViewAsType(source, R.id.record_selected, "field 'record_selected'", TextView.class);
    target.play = Utils.findRequiredViewAsType(source, R.id.play, "field 'play'", ImageView.class);
    target.add = Utils.findRequiredViewAsType(source, R.id.add, "field 'add'", ImageView.class);
    target.clear = Utils.findRequiredViewAsType(source, R.id.clear, "field 'clear'", ImageView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    RecordAdapter.RecordHolder target = this.target;
    // target is captured and nulled before the fields are cleared, so a repeated unbind throws
    // rather than clearing twice.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.record_id = null;
    target.record_name = null;
    target.record_artist = null;
    target.record_selected = null;
    target.play = null;
    target.add = null;
    target.clear = null;
  }
}
