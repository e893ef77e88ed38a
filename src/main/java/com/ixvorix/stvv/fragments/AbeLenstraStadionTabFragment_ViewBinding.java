/*
 * Finds the tab layout and custom pager by id in the inflated view and assigns them to the
 * fragment's fields. It throws if either is missing or of another type. unbind clears both fields
 * and the stored target.
 */
package com.ixvorix.stvv.fragments;

import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.google.android.material.tabs.TabLayout;
import com.ixvorix.stvv.R;
import com.ixvorix.stvv.custom.AbeLenstraStadionTabFragmentCustomVIewPager;

public class AbeLenstraStadionTabFragment_ViewBinding implements Unbinder {
  private AbeLenstraStadionTabFragment target;

  public AbeLenstraStadionTabFragment_ViewBinding(AbeLenstraStadionTabFragment target,
      View source) {
    this.target = target;

    target.abeLenstraStadionTab = Utils.findRequiredViewAsType(source, R.id.abe_lenstra_stadion_tab, "field 'abeLenstraStadionTab'", TabLayout.class);
    target.abeLenstraStadionPager = Utils.findRequiredViewAsType(source, R.id.abe_lenstra_stadion_pager, "field 'abeLenstraStadionPager'", AbeLenstraStadionTabFragmentCustomVIewPager.class);
  }

  @Override
  public void unbind() {
    AbeLenstraStadionTabFragment target = this.target;
    // target is cleared before the fields, so a second unbind throws IllegalStateException instead
    // of clearing twice.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.abeLenstraStadionTab = null;
    target.abeLenstraStadionPager = null;
  }
}
