/*
 * Binds the image and video views of an advert row into a VideoAdapter.AdHolder by looking each
 * one up by id in the row view, failing if either is absent or of the wrong type; unbind() later
 * nulls both fields.
 */
package com.ixvorix.stvv.rest.adapter;

import android.view.View;
import android.widget.ImageView;
import android.widget.VideoView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.ixvorix.stvv.R;

public class VideoAdapter$AdHolder_ViewBinding implements Unbinder {
  private VideoAdapter.AdHolder target;

  public VideoAdapter$AdHolder_ViewBinding(VideoAdapter.AdHolder target, View source) {
    this.target = target;

    target.ivAdvert = Utils.findRequiredViewAsType(source, R.id.ivAdvert, "field 'ivAdvert'", ImageView.class);
    target.vvAdvert = Utils.findRequiredViewAsType(source, R.id.vvAdvert, "field 'vvAdvert'", VideoView.class);
  }

  @Override
  public void unbind() {
    VideoAdapter.AdHolder target = this.target;
    // unbind() may run once per binding, because the first call clears target and a second call
    // throws.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.ivAdvert = null;
    target.vvAdvert = null;
  }
}
