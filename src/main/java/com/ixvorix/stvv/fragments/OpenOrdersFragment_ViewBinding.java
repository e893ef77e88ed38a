/*
 * Binds the seven views of OpenOrdersFragment's layout by id into its package-private fields, and
 * sets all of them back to null in unbind. Every lookup is required, so binding throws if the
 * layout lacks any of these ids or a view has another type. Between binding and unbind these
 * fields are therefore non-null.
 */
package com.ixvorix.stvv.fragments;

import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.core.widget.NestedScrollView;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.ixvorix.stvv.R;

public class OpenOrdersFragment_ViewBinding implements Unbinder {
  private OpenOrdersFragment target;

  @UiThread
  public OpenOrdersFragment_ViewBinding(OpenOrdersFragment target, View source) {
    this.target = target;

    target.swipeLayout = Utils.findRequiredViewAsType(source, R.id.past_orders_swipe_container, "field 'swipeLayout'", SwipeRefreshLayout.class);
    target.rvOpenOrders = Utils.findRequiredViewAsType(source, R.id.rvOpenOrders, "field 'rvOpenOrders'", RecyclerView.class);
    target.btnBuyTickets = Utils.findRequiredViewAsType(source, R.id.btnBuyTickets, "field 'btnBuyTickets'", Button.class);
    target.btnBuyFromFanshop = Utils.findRequiredViewAsType(source, R.id.btnBuyFromFanshop, "field 'btnBuyFromFanshop'", Button.class);
    target.nsvNoOrders = Utils.findRequiredViewAsType(source, R.id.nsvNoOrders, "field 'nsvNoOrders'", NestedScrollView.class);
    target.nswEmptyOrders = Utils.findRequiredViewAsType(source, R.id.nswEmptyOrders, "field 'nswEmptyOrders'", NestedScrollView.class);
    target.tvNoOrders = Utils.findRequiredViewAsType(source, R.id.tvPO1, "field 'tvNoOrders'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    OpenOrdersFragment target = this.target;
    // The first unbind clears target, so a second call throws; OpenOrdersFragment calls it once in
    // onDestroyView for each binding made in onCreateView.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // After this, fragment code that still runs, such as an order task finishing late, sees null
    // views and has to check them.
    target.swipeLayout = null;
    target.rvOpenOrders = null;
    target.btnBuyTickets = null;
    target.btnBuyFromFanshop = null;
    target.nsvNoOrders = null;
    target.nswEmptyOrders = null;
    target.tvNoOrders = null;
  }
}
