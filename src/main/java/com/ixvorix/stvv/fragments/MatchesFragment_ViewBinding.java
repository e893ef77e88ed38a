/*
 * Connects MatchesFragment's tab and pager fields to views in its layout. The constructor fails if
 * either view is missing or of the wrong type. unbind nulls both fields and the target.
 */
package com.ixvorix.stvv.fragments;

import android.view.View;

import androidx.annotation.UiThread;
import androidx.viewpager.widget.ViewPager;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.google.android.material.tabs.TabLayout;
import com.ixvorix.stvv.R;

public class MatchesFragment_ViewBinding implements Unbinder {
  private MatchesFragment target;

  @UiThread
  public MatchesFragment_ViewBinding(MatchesFragment target, View source) {
    this.target = target;

    target.matchesTab = Utils.findRequiredViewAsType(source, R.id.matches_tab, "field 'matchesTab'", TabLayout.class);
    target.matchesPager = Utils.findRequiredViewAsType(source, R.id.matches_pager, "field 'matchesPager'", ViewPager.class);
  }

  @Override
  public void unbind() {
    MatchesFragment target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // The target is nulled first, so calling unbind twice throws.
    this.target = null;

    target.matchesTab = null;
    target.matchesPager = null;
  }
}
