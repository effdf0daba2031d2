/*
 * Binds the text view of a LetterAdapter letter key by id into mLetterTitle and nulls it again on
 * unbind, so the holder drops its reference to the row view.
 */
package com.jalnetor.app.adapter;

import android.view.View;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.jalnetor.app.R;

public class LetterAdapter$LetterHolder_ViewBinding implements Unbinder {
  private LetterAdapter.LetterHolder target;

  @UiThread
  public LetterAdapter$LetterHolder_ViewBinding(LetterAdapter.LetterHolder target, View source) {
    this.target = target;

    target.mLetterTitle = Utils.findRequiredViewAsType(source, R.id.search_item_letter_text, "field 'mLetterTitle'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    LetterAdapter.LetterHolder target = this.target;
    // Clearing the target first makes unbind one-shot, so any later call throws
    // IllegalStateException.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mLetterTitle = null;
  }
}
