/*
 * Binds the single image view of a LetterAdapter icon key by id into mLetterimg and nulls it on
 * unbind. A missing or mistyped view fails while binding, and a second unbind throws.
 */
package com.jalnetor.app.adapter;

import android.view.View;
import android.widget.ImageView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.jalnetor.app.R;

public class LetterAdapter$ImgHolder_ViewBinding implements Unbinder {
  private LetterAdapter.ImgHolder target;

  @UiThread
  public LetterAdapter$ImgHolder_ViewBinding(LetterAdapter.ImgHolder target, View source) {
    this.target = target;

    target.mLetterimg = Utils.findRequiredViewAsType(source, R.id.search_item_letter_img, "field 'mLetterimg'", ImageView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    LetterAdapter.ImgHolder target = this.target;
    // A null target means unbind already ran once.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mLetterimg = null;
  }
}
