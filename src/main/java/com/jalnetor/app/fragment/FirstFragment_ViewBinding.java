/*
 * Connects a FirstFragment to its layout: the constructor finds each view by id in the given root
 * and stores it in the matching fragment field, and unbind sets those fields back to null. Each of
 * the 22 fields set in the constructor is cleared in unbind. The binder keeps a reference to the
 * fragment until unbind runs, and a second unbind throws. Any field added to FirstFragment with
 * @BindView needs a line in both places.
 */
package com.jalnetor.app.fragment;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.jalnetor.app.R;

public class FirstFragment_ViewBinding implements Unbinder {
  /**
   * Holds the bound fragment until unbind; null afterwards, which marks the bindings as cleared.
   */
  private FirstFragment target;

  @UiThread
  public FirstFragment_ViewBinding(FirstFragment target, View source) {
    this.target = target;

    target.mPbLoading = Utils.findRequiredViewAsType(source, R.id.pb_loading, "field 'mPbLoading'", ProgressBar.class);
    target.scan_box = Utils.findRequiredViewAsType(source, R.id.scan_box, "field 'scan_box'", RelativeLayout.class);
    target.banner_box = Utils.findRequiredViewAsType(source, R.id.banner_box, "field 'banner_box'", LinearLayout.class);
    target.rank_box = Utils.findRequiredViewAsType(source, R.id.rank_box, "field 'rank_box'", RelativeLayout.class);
    target.pinyin_song_box = Utils.findRequiredViewAsType(source, R.id.pinyin_song_box, "field 'pinyin_song_box'", RelativeLayout.class);
    target.artist_song_box = Utils.findRequiredViewAsType(source, R.id.artist_song_box, "field 'artist_song_box'", RelativeLayout.class);
    target.album_song_box = Utils.findRequiredViewAsType(source, R.id.album_song_box, "field 'album_song_box'", RelativeLayout.class);
    target.k_record_box = Utils.findRequiredViewAsType(source, R.id.k_record_box, "field 'k_record_box'", RelativeLayout.class);
    target.k_recording_box = Utils.findRequiredViewAsType(source, R.id.k_recording_box, "field 'k_recording_box'", RelativeLayout.class);
    target.banner1 = Utils.findRequiredViewAsType(source, R.id.banner1, "field 'banner1'", RelativeLayout.class);
    target.banner_img = Utils.findRequiredViewAsType(source, R.id.banner_img, "field 'banner_img'", ImageView.class);
    target.sbanner1 = Utils.findRequiredViewAsType(source, R.id.sbanner1, "field 'sbanner1'", RelativeLayout.class);
    target.sbanner1_img = Utils.findRequiredViewAsType(source, R.id.sbanner1_img, "field 'sbanner1_img'", ImageView.class);
    // The shadows are declared as plain View, so they are looked up without a type cast.
    target.sbanner1_shadow = Utils.findRequiredView(source, R.id.sbanner1_shadow, "field 'sbanner1_shadow'");
    target.sbanner2 = Utils.findRequiredViewAsType(source, R.id.sbanner2, "field 'sbanner2'", RelativeLayout.class);
    target.sbanner2_img = Utils.findRequiredViewAsType(source, R.id.sbanner2_img, "field 'sbanner2_img'", ImageView.class);
    target.sbanner2_shadow = Utils.findRequiredView(source, R.id.sbanner2_shadow, "field 'sbanner2_shadow'");
    target.sbanner3 = Utils.findRequiredViewAsType(source, R.id.sbanner3, "field 'sbanner3'", RelativeLayout.class);
    target.sbanner3_img = Utils.findRequiredViewAsType(source, R.id.sbanner3_img, "field 'sbanner3_img'", ImageView.class);
    target.sbanner3_shadow = Utils.findRequiredView(source, R.id.sbanner3_shadow, "field 'sbanner3_shadow'");
    target.version = Utils.findRequiredViewAsType(source, R.id.version, "field 'version'", TextView.class);
    target.kf_img = Utils.findRequiredViewAsType(source, R.id.kf_img, "field 'kf_img'", ImageView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    FirstFragment target = this.target;
    // A second unbind fails here, because the first one cleared target.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Clearing target before the fields means that a failure partway through still leaves the
    // binder marked as cleared.
    this.target = null;

    // Drops the fragment's references to views of the layout it was bound to.
    target.mPbLoading = null;
    target.scan_box = null;
    target.banner_box = null;
    target.rank_box = null;
    target.pinyin_song_box = null;
    target.artist_song_box = null;
    target.album_song_box = null;
    target.k_record_box = null;
    target.k_recording_box = null;
    target.banner1 = null;
    target.banner_img = null;
    target.sbanner1 = null;
    target.sbanner1_img = null;
    target.sbanner1_shadow = null;
    target.sbanner2 = null;
    target.sbanner2_img = null;
    target.sbanner2_shadow = null;
    target.sbanner3 = null;
    target.sbanner3_img = null;
    target.sbanner3_shadow = null;
    target.version = null;
    target.kf_img = null;
  }
}
