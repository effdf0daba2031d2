/*
 * Binds the title and go-back text views of RecordAdapter's empty-state row to the holder's
 * fields, and releases them on unbind.
 */
package com.jalnetor.app.adapter;

import android.view.View;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.jalnetor.app.R;

public class RecordAdapter$EmptyHolder_ViewBinding implements Unbinder {
  private RecordAdapter.EmptyHolder target;

  @UiThread
  public RecordAdapter$EmptyHolder_ViewBinding(RecordAdapter.EmptyHolder target, View source) {
    this.target = target;

    // Each lookup fails with an exception naming the field when the id is missing under source or
    // the view is not a TextView.
    target.selected_empty_title1 = Utils.findRequiredViewAsType(source, R.id.selected_empty_title1, "field 'selected_empty_title1'", TextView.class);
    target.selected_empty_go_back = Utils.findRequiredViewAsType(source, R.id.selected_empty_go_back, "field 'selected_empty_go_back'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    RecordAdapter.EmptyHolder target = this.target;
    // Nulling target on the first unbind makes a second call throw instead of silently succeeding.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.selected_empty_title1 = null;
    target.selected_empty_go_back = null;
  }
}
