/*
 * Assigns the tab layout and pager fields from the inflated view, failing if either id is missing.
 * unbind nulls both, and a second call throws because target is cleared first.
 */
package com.ixvorix.stvv.fragments;

import android.view.View;

import androidx.viewpager.widget.ViewPager;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.google.android.material.tabs.TabLayout;
import com.ixvorix.stvv.R;

public class LotteryFragment_ViewBinding implements Unbinder {
  private LotteryFragment target;

  public LotteryFragment_ViewBinding(LotteryFragment target, View source) {
    this.target = target;

    target.lotteryTabLayout = Utils.findRequiredViewAsType(source, R.id.lottery_tablayout, "field 'lotteryTabLayout'", TabLayout.class);
    target.lotteryPager = Utils.findRequiredViewAsType(source, R.id.lottery_pager, "field 'lotteryPager'", ViewPager.class);
  }

  @Override
  public void unbind() {
    LotteryFragment target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.lotteryTabLayout = null;
    target.lotteryPager = null;
  }
}
