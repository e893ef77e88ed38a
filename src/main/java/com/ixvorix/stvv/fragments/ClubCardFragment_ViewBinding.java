/*
 * Connects ClubCardFragment's four view fields to the views in its inflated layout and clears them
 * again. ButterKnife.bind in onCreateView creates one of these, and the Unbinder it returns is
 * what onDestroyView calls.
 */
package com.ixvorix.stvv.fragments;

import android.view.View;

import androidx.core.widget.NestedScrollView;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.ixvorix.stvv.R;

public class ClubCardFragment_ViewBinding implements Unbinder {
  private ClubCardFragment target;

  /**
   * Each lookup throws if the id is missing or the view has another type, so a layout without one
   * of these views fails at bind time rather than later.
   */
  public ClubCardFragment_ViewBinding(ClubCardFragment target, View source) {
    this.target = target;

    target.swipeLayout = Utils.findRequiredViewAsType(source, R.id.club_cards_swipe_container, "field 'swipeLayout'", SwipeRefreshLayout.class);
    target.rvClubCards = Utils.findRequiredViewAsType(source, R.id.rvClubCards, "field 'rvClubCards'", RecyclerView.class);
    target.nsvClubCards = Utils.findRequiredViewAsType(source, R.id.nsvClubCards, "field 'nsvClubCards'", NestedScrollView.class);
    target.nswNoCards = Utils.findRequiredViewAsType(source, R.id.nswNoCards, "field 'nswNoCards'", NestedScrollView.class);
  }

  @Override
  public void unbind() {
    ClubCardFragment target = this.target;
    // A second unbind throws, so it must be called once per bind.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // After this the fragment's fields are null, which is why its later code checks them before
    // use.
    target.swipeLayout = null;
    target.rvClubCards = null;
    target.nsvClubCards = null;
    target.nswNoCards = null;
  }
}
