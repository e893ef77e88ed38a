/*
 * Finds the image and video views of an ad row by id and stores them in an AdHolder. unbind sets
 * both back to null and throws IllegalStateException if the bindings were already cleared.
 */
package com.ixvorix.stvv.rest.adapter;

import android.view.View;
import android.widget.ImageView;
import android.widget.VideoView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.ixvorix.stvv.R;

public class FacebookAdapter$AdHolder_ViewBinding implements Unbinder {
  private FacebookAdapter.AdHolder target;

  public FacebookAdapter$AdHolder_ViewBinding(FacebookAdapter.AdHolder target, View source) {
    this.target = target;

    // Both views are required, so a layout missing either id fails at this point.
    target.ivAdvert = Utils.findRequiredViewAsType(source, R.id.ivAdvert, "field 'ivAdvert'", ImageView.class);
    target.vvAdvert = Utils.findRequiredViewAsType(source, R.id.vvAdvert, "field 'vvAdvert'", VideoView.class);
  }

  @Override
  public void unbind() {
    FacebookAdapter.AdHolder target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.ivAdvert = null;
    target.vvAdvert = null;
  }
}
