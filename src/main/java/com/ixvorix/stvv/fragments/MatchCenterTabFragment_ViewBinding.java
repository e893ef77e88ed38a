/*
 * Fills MatchCenterTabFragment's tab layout and view pager from an inflated view and nulls them
 * again on unbind; ButterKnife.bind returns an instance of this class as the Unbinder.
 */
package com.ixvorix.stvv.fragments;

import android.view.View;

import androidx.viewpager.widget.ViewPager;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.google.android.material.tabs.TabLayout;
import com.ixvorix.stvv.R;

public class MatchCenterTabFragment_ViewBinding implements Unbinder {
  private MatchCenterTabFragment target;

  public MatchCenterTabFragment_ViewBinding(MatchCenterTabFragment target, View source) {
    this.target = target;

    // findRequiredViewAsType throws if the id is missing or the view has another type, so a
    // changed layout fails at bind time.
    target.matchCenterTab = Utils.findRequiredViewAsType(source, R.id.match_center_tab, "field 'matchCenterTab'", TabLayout.class);
    target.matchCenterPager = Utils.findRequiredViewAsType(source, R.id.match_center_pager, "field 'matchCenterPager'", ViewPager.class);
  }

  @Override
  public void unbind() {
    MatchCenterTabFragment target = this.target;
    // A second unbind throws, because the first one set target to null.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.matchCenterTab = null;
    target.matchCenterPager = null;
  }
}
