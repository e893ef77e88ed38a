/*
 * Binds ProfileTabFragment's tab layout and view pager from the inflated layout and throws if
 * either id is missing or has the wrong type. unbind sets both fields to null and throws if it is
 * called a second time for the same binding.
 */
package com.ixvorix.stvv.fragments;

import android.view.View;

import androidx.viewpager.widget.ViewPager;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.google.android.material.tabs.TabLayout;
import com.ixvorix.stvv.R;

public class ProfileTabFragment_ViewBinding implements Unbinder {
  private ProfileTabFragment target;

  public ProfileTabFragment_ViewBinding(ProfileTabFragment target, View source) {
    this.target = target;

    target.profileTab = Utils.findRequiredViewAsType(source, R.id.profile_tab, "field 'profileTab'", TabLayout.class);
    target.profilePager = Utils.findRequiredViewAsType(source, R.id.profile_pager, "field 'profilePager'", ViewPager.class);
  }

  @Override
  public void unbind() {
    ProfileTabFragment target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.profileTab = null;
    target.profilePager = null;
  }
}
