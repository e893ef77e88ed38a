/*
 * Wires the views of an orders screen into a SeasonTicketOrdersFragment and later releases them.
 * The constructor looks up five views in the inflated source view and assigns them straight into
 * the fragment's fields. unbind nulls those same fields, so the fragment holds no view references
 * once its view is gone.
 */
package com.ixvorix.stvv.fragments;

import android.view.View;
import android.widget.Button;

import androidx.core.widget.NestedScrollView;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.ixvorix.stvv.R;

public class SeasonTicketOrdersFragment_ViewBinding implements Unbinder {
    private SeasonTicketOrdersFragment target;

    public SeasonTicketOrdersFragment_ViewBinding(SeasonTicketOrdersFragment target, View source) {
        this.target = target;

        // Each lookup must find a view of the given type under that id, or it throws an error
        // naming the quoted field. swipeLayout is bound from the past_orders_swipe_container id.
        target.swipeLayout = Utils.findRequiredViewAsType(source, R.id.past_orders_swipe_container, "field 'swipeLayout'", SwipeRefreshLayout.class);
        target.rvOpenOrders = Utils.findRequiredViewAsType(source, R.id.rvOpenOrders, "field 'rvOpenOrders'", RecyclerView.class);
        target.btnBuySeasonTicket = Utils.findRequiredViewAsType(source,    R.id.btnBuySeasonTicket, "field 'btnBuySeasonTicket'", Button.class);
        target.nsvNoOrders = Utils.findRequiredViewAsType(source, R.id.nsvNoOrders, "field 'nsvNoOrders'", NestedScrollView.class);
        target.nswEmptyOrders = Utils.findRequiredViewAsType(source, R.id.nswEmptyOrders, "field 'nswEmptyOrders'", NestedScrollView.class);
    }

    @Override
    public void unbind() {
        SeasonTicketOrdersFragment target = this.target;
        // The target is cleared before the fields, so a second unbind throws instead of running
        // again.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.swipeLayout = null;
        target.rvOpenOrders = null;
        target.btnBuySeasonTicket = null;
        target.nsvNoOrders = null;
        target.nswEmptyOrders = null;
    }
}
