/*
 * Connects ShoppingFragment's view fields to the inflated layout and clears them again. The
 * constructor looks up each view by id in the given root and assigns it, typed, to the matching
 * fragment field; unbind sets all seven fields back to null and may run only once per binding.
 */
package com.ixvorix.stvv.fragments;

import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.ixvorix.stvv.R;

public class ShoppingFragment_ViewBinding implements Unbinder {
  private ShoppingFragment target;

  public ShoppingFragment_ViewBinding(ShoppingFragment target, View source) {
    this.target = target;

    target.pbTicketSale = Utils.findRequiredViewAsType(source, R.id.pbTicketSale, "field 'pbTicketSale'", ProgressBar.class);
    target.tvTicketSalesLoading = Utils.findRequiredViewAsType(source, R.id.tvTicketSalesLoading, "field 'tvTicketSalesLoading'", TextView.class);
    target.llTSLoading = Utils.findRequiredViewAsType(source, R.id.llTSLoading, "field 'llTSLoading'", LinearLayout.class);
    target.llTSClosed = Utils.findRequiredViewAsType(source, R.id.llTSClosed, "field 'llTSClosed'", LinearLayout.class);
    target.llShopping = Utils.findRequiredViewAsType(source, R.id.llShopping, "field 'llShopping'", LinearLayout.class);
    target.btnTicketSales = Utils.findRequiredViewAsType(source, R.id.btnTicketSales, "field 'btnTicketSales'", Button.class);
    target.btnParking = Utils.findRequiredViewAsType(source, R.id.btnParking, "field 'btnParking'", Button.class);
  }

  @Override
  public void unbind() {
    ShoppingFragment target = this.target;
    // A second unbind finds target already null and throws, so each binding is unbound once; after
    // that the fragment's view fields stay null until it binds again.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.pbTicketSale = null;
    target.tvTicketSalesLoading = null;
    target.llTSLoading = null;
    target.llTSClosed = null;
    target.llShopping = null;
    target.btnTicketSales = null;
    target.btnParking = null;
  }
}
