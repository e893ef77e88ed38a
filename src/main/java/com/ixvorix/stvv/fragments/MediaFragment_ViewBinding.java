/*
 * Connects MediaFragment's three view fields and the click on btnOpenWith to views in its inflated
 * layout, and clears them again. ButterKnife.bind in onCreateView creates it, and the fragment's
 * onDestroyView calls unbind.
 */
package com.ixvorix.stvv.fragments;

import android.view.View;
import android.widget.RelativeLayout;

import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.ixvorix.stvv.R;

public class MediaFragment_ViewBinding implements Unbinder {
  private MediaFragment target;

  private View view2131757005;

  public MediaFragment_ViewBinding(final MediaFragment target, View source) {
    this.target = target;

    View view;
    // findRequiredViewAsType throws when the id is absent or the view has another type, naming the
    // field in the message.
    target.swipeLayout = Utils.findRequiredViewAsType(source, R.id.video_swipe_container, "field 'swipeLayout'", SwipeRefreshLayout.class);
    target.rvVideo = Utils.findRequiredViewAsType(source, R.id.lvMediaVideo, "field 'rvVideo'", RecyclerView.class);
    target.rlOpenWith = Utils.findRequiredViewAsType(source, R.id.rlOpenWith, "field 'rlOpenWith'", RelativeLayout.class);
    view = Utils.findRequiredView(source, R.id.btnOpenWith, "method 'openWithYoutube'");
    view2131757005 = view;
    // The debouncing listener drops a click that follows another one too closely, so
    // openWithYoutube cannot start twice from a double tap.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.openWithYoutube();
      }
    });
  }

  @Override
  public void unbind() {
    MediaFragment target = this.target;
    // Unbinding works only once; a second call throws.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.swipeLayout = null;
    target.rvVideo = null;
    target.rlOpenWith = null;

    // Removing the listener stops the button from keeping a reference to the fragment.
    view2131757005.setOnClickListener(null);
    view2131757005 = null;
  }
}
