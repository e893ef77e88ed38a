/*
 * Looks up the image and video views of a GalleryAdapter.AdHolder row by id and type and stores
 * them on the holder. unbind later clears both fields and drops the holder reference.
 */
package com.ixvorix.stvv.rest.adapter;

import android.view.View;
import android.widget.ImageView;
import android.widget.VideoView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.ixvorix.stvv.R;

public class GalleryAdapter$AdHolder_ViewBinding implements Unbinder {
  private GalleryAdapter.AdHolder target;

  @UiThread
  public GalleryAdapter$AdHolder_ViewBinding(GalleryAdapter.AdHolder target, View source) {
    this.target = target;

    target.ivAdvert = Utils.findRequiredViewAsType(source, R.id.ivAdvert, "field 'ivAdvert'", ImageView.class);
    target.vvAdvert = Utils.findRequiredViewAsType(source, R.id.vvAdvert, "field 'vvAdvert'", VideoView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    GalleryAdapter.AdHolder target = this.target;
    // The reference is cleared on the first unbind, so a second call on the same binding throws.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.ivAdvert = null;
    target.vvAdvert = null;
  }
}
