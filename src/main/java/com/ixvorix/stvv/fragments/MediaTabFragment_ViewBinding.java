/*
 * Looks up MediaTabFragment's tab strip and view pager in its layout and nulls them again on
 * unbind. A missing view or a view of the wrong type throws when binding, and a second unbind
 * throws IllegalStateException.
 */
package com.ixvorix.stvv.fragments;

import android.view.View;

import androidx.viewpager.widget.ViewPager;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.google.android.material.tabs.TabLayout;
import com.ixvorix.stvv.R;

public class MediaTabFragment_ViewBinding implements Unbinder {
  private MediaTabFragment target;

  public MediaTabFragment_ViewBinding(MediaTabFragment target, View source) {
    this.target = target;

    target.mediaTab = Utils.findRequiredViewAsType(source, R.id.media_tab, "field 'mediaTab'", TabLayout.class);
    target.mediaPager = Utils.findRequiredViewAsType(source, R.id.media_pager, "field 'mediaPager'", ViewPager.class);
  }

  @Override
  public void unbind() {
    MediaTabFragment target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mediaTab = null;
    target.mediaPager = null;
  }
}
