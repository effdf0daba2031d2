/*
 * Fills the seven view fields of a PlayerAdapter row holder by id lookup in the row view,
 * including the VoicePlayingIcon wave and three RelativeLayout containers, and nulls them all on
 * unbind. Each lookup checks that the view exists and has the right class, so a row layout without
 * one of these ids, or with a different view class there, fails when the binding is built. The
 * target reference is dropped before the fields, so unbind works once and any later call throws.
 */
package com.jalnetor.app.adapter;

import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.jalnetor.app.R;
import com.jalnetor.app.widgets.VoicePlayingIcon;

public class PlayerAdapter$PlayerHolder_ViewBinding implements Unbinder {
  private PlayerAdapter.PlayerHolder target;

  @UiThread
  public PlayerAdapter$PlayerHolder_ViewBinding(PlayerAdapter.PlayerHolder target, View source) {
    this.target = target;

    target.play_index = Utils.findRequiredViewAsType(source, R.id.play_index, "field 'play_index'", TextView.class);
    target.current_wave = Utils.findRequiredViewAsType(source, R.id.current_wave, "field 'current_wave'", VoicePlayingIcon.class);
    target.play_name = Utils.findRequiredViewAsType(source, R.id.play_name, "field 'play_name'", TextView.class);
    target.play_artist = Utils.findRequiredViewAsType(source, R.id.play_artist, "field 'play_artist'", TextView.class);
    target.play_restart_box = Utils.findRequiredViewAsType(source, R.id.play_restart_box, "field 'play_restart_box'", RelativeLayout.class);
    target.play_delete_box = Utils.findRequiredViewAsType(source, R.id.play_delete_box, "field 'play_delete_box'", RelativeLayout.class);
    // This outer box is the view that PlayerAdapter gives the row-wide focus and click handling.
    target.item_player_list_box = Utils.findRequiredViewAsType(source, R.id.item_player_list_box, "field 'item_player_list_box'", RelativeLayout.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    PlayerAdapter.PlayerHolder target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.play_index = null;
    target.current_wave = null;
    target.play_name = null;
    target.play_artist = null;
    target.play_restart_box = null;
    target.play_delete_box = null;
    target.item_player_list_box = null;
  }
}
