/*
 * Binds the ViewPager of the season ticket detail pager layout to
 * SeasonTicketOrderDetailViewPagerFragment, and clears it on unbind.
 */
package com.ixvorix.stvv.fragments;

import android.view.View;

import androidx.viewpager.widget.ViewPager;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.ixvorix.stvv.R;

public class SeasonTicketOrderDetailViewPagerFragment_ViewBinding implements Unbinder {
  private SeasonTicketOrderDetailViewPagerFragment target;

  public SeasonTicketOrderDetailViewPagerFragment_ViewBinding(SeasonTicketOrderDetailViewPagerFragment target,
      View source) {
    this.target = target;

    // This is a required lookup: a layout without pagerDetails makes binding throw instead of
    // leaving the field null. That is why onCreateView can use the pager without a null check.
    target.pagerDetails = Utils.findRequiredViewAsType(source, R.id.pagerDetails, "field 'pagerDetails'", ViewPager.class);
  }

  @Override
  public void unbind() {
    SeasonTicketOrderDetailViewPagerFragment target = this.target;
    // Calling unbind() twice throws, because the first call cleared target.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.pagerDetails = null;
  }
}
