/*
 * Binds the tab layout and view pager of FanExperienceTabFragment from its inflated view, and
 * nulls both again on unbind. Unbinding twice throws, because the first call clears the target.
 */
package com.ixvorix.stvv.fragments;

import android.view.View;

import androidx.viewpager.widget.ViewPager;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.google.android.material.tabs.TabLayout;
import com.ixvorix.stvv.R;

public class FanExperienceTabFragment_ViewBinding implements Unbinder {
  private FanExperienceTabFragment target;

  public FanExperienceTabFragment_ViewBinding(FanExperienceTabFragment target, View source) {
    this.target = target;

    // Each lookup fails, with the quoted field name in its message, when the id is missing from
    // the source view.
    target.fanExperienceTab = Utils.findRequiredViewAsType(source, R.id.fan_experience_tab, "field 'fanExperienceTab'", TabLayout.class);
    target.fanExperiencePager = Utils.findRequiredViewAsType(source, R.id.fan_experience_pager, "field 'fanExperiencePager'", ViewPager.class);
  }

  @Override
  public void unbind() {
    FanExperienceTabFragment target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.fanExperienceTab = null;
    target.fanExperiencePager = null;
  }
}
