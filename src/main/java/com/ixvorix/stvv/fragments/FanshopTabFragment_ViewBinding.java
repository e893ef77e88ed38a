/*
 * Finds the tab layout and pager in the fragment's inflated root view and stores them in its
 * fields. unbind nulls those fields and throws IllegalStateException if it is called a second
 * time.
 */
package com.ixvorix.stvv.fragments;

import android.view.View;

import androidx.viewpager.widget.ViewPager;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.google.android.material.tabs.TabLayout;
import com.ixvorix.stvv.R;

public class FanshopTabFragment_ViewBinding implements Unbinder {
  private FanshopTabFragment target;

  public FanshopTabFragment_ViewBinding(FanshopTabFragment target, View source) {
    this.target = target;

    target.fanshopTabLayout = Utils.findRequiredViewAsType(source, R.id.fanshop_tablayout, "field 'fanshopTabLayout'", TabLayout.class);
    target.fanshopPager = Utils.findRequiredViewAsType(source, R.id.fanshop_pager, "field 'fanshopPager'", ViewPager.class);
  }

  @Override
  public void unbind() {
    FanshopTabFragment target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Clearing target first is what makes a repeated unbind fail at the null check above.
    this.target = null;

    target.fanshopTabLayout = null;
    target.fanshopPager = null;
  }
}
