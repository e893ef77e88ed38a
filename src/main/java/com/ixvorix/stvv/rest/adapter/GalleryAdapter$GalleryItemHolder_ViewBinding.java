/*
 * Fills the views of a GalleryAdapter.GalleryItemHolder from its row and clears them again on
 * unbind. The text panel, thumbnail, title and date lookups are required, while the share button
 * lookup is optional. A layout without that button leaves ibShare null, and bindGalleryItem checks
 * for this before using it.
 */
package com.ixvorix.stvv.rest.adapter;

import android.view.View;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.ixvorix.stvv.R;

public class GalleryAdapter$GalleryItemHolder_ViewBinding implements Unbinder {
  private GalleryAdapter.GalleryItemHolder target;

  @UiThread
  public GalleryAdapter$GalleryItemHolder_ViewBinding(GalleryAdapter.GalleryItemHolder target,
      View source) {
    this.target = target;

    target.llGalleryText = Utils.findRequiredViewAsType(source, R.id.llGalleryText, "field 'llGalleryText'", LinearLayout.class);
    target.postImage = Utils.findRequiredViewAsType(source, R.id.postThumb, "field 'postImage'", ImageView.class);
    target.postTitleView = Utils.findRequiredViewAsType(source, R.id.postTitleLabel, "field 'postTitleView'", TextView.class);
    target.postDateView = Utils.findRequiredViewAsType(source, R.id.postDateLabel, "field 'postDateView'", TextView.class);
    // The optional lookup gives null instead of failing when the row has no view with this id.
    target.ibShare = Utils.findOptionalViewAsType(source, R.id.ibShare, "field 'ibShare'", ImageButton.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    GalleryAdapter.GalleryItemHolder target = this.target;
    // Only the first unbind finds a target, so any later call throws instead of clearing fields
    // twice.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.llGalleryText = null;
    target.postImage = null;
    target.postTitleView = null;
    target.postDateView = null;
    target.ibShare = null;
  }
}
