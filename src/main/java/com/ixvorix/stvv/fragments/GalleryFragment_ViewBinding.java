/*
 * Binds GalleryFragment's swipe container, gallery list and empty-message view from an inflated
 * layout by their ids, and sets those fields back to null when unbind is called.
 */
package com.ixvorix.stvv.fragments;

import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.ixvorix.stvv.R;

public class GalleryFragment_ViewBinding implements Unbinder {
  private GalleryFragment target;

  public GalleryFragment_ViewBinding(GalleryFragment target, View source) {
    this.target = target;

    // Each lookup is required: a missing id or a view of the wrong type throws, and the message
    // names the field.
    target.swipeLayout = Utils.findRequiredViewAsType(source, R.id.gallery_swipe_container, "field 'swipeLayout'", SwipeRefreshLayout.class);
    target.rvGallery = Utils.findRequiredViewAsType(source, R.id.rvGallery, "field 'rvGallery'", RecyclerView.class);
    target.tvEmpty = Utils.findRequiredViewAsType(source, R.id.empty_gallery, "field 'tvEmpty'", TextView.class);
  }

  @Override
  public void unbind() {
    GalleryFragment target = this.target;
    // Unbind works only once, because target is cleared on the first call and a second call
    // throws.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.swipeLayout = null;
    target.rvGallery = null;
    target.tvEmpty = null;
  }
}
