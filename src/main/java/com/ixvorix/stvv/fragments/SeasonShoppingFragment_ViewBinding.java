/*
 * Butter Knife binder for SeasonShoppingFragment. The constructor fills the fragment's five panel
 * and text fields from the inflated view, and unbind clears them again. The fragment calls unbind
 * from onDestroyView.
 */
package com.ixvorix.stvv.fragments;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.ixvorix.stvv.R;

public class SeasonShoppingFragment_ViewBinding implements Unbinder {
  private SeasonShoppingFragment target;

  public SeasonShoppingFragment_ViewBinding(SeasonShoppingFragment target, View source) {
    this.target = target;

    // findRequiredViewAsType throws if a view id is missing from the layout or has a different
    // type, so a layout mismatch fails at bind time rather than later.
    target.tvSeasonShoppingLoading = Utils.findRequiredViewAsType(source, R.id.tvSeasonShoppingLoading, "field 'tvSeasonShoppingLoading'", TextView.class);
    target.llSSLoading = Utils.findRequiredViewAsType(source, R.id.llSSLoading, "field 'llSSLoading'", LinearLayout.class);
    target.llSSClosed = Utils.findRequiredViewAsType(source, R.id.llSSClosed, "field 'llSSClosed'", LinearLayout.class);
    target.llSeasonShopping = Utils.findRequiredViewAsType(source, R.id.llSeasonShopping, "field 'llSeasonShopping'", LinearLayout.class);
    target.llSeasonShoppingButtons = Utils.findRequiredViewAsType(source, R.id.llSeasonShoppingButtons, "field 'llSeasonShoppingButtons'", LinearLayout.class);
  }

  @Override
  public void unbind() {
    SeasonShoppingFragment target = this.target;
    // Unbinding twice throws, because target is cleared on the first call.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.tvSeasonShoppingLoading = null;
    target.llSSLoading = null;
    target.llSSClosed = null;
    target.llSeasonShopping = null;
    target.llSeasonShoppingButtons = null;
  }
}
