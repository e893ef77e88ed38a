/*
 * RecyclerView adapter for parking tickets. It reuses TicketDetailsAdapter's view holder, item
 * layout and shipping helper, and differs from it only in how the place line is built.
 */
package com.ixvorix.stvv.rest.adapter;

import android.app.Activity;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import com.ixvorix.stvv.R;
import com.ixvorix.stvv.rest.bean.TicketItemBean;
import com.ixvorix.stvv.utils.FormatUtils;

import java.util.List;

/**
 * Lists the parking tickets of an order: the parking place (the ticket's entrance) with its price
 * and any shipping price.
 */
public class ParkingDetailsAdapter extends RecyclerView.Adapter<TicketDetailsAdapter.TicketDetailsViewHolder> {

    /**
     * The list is kept by reference and getItemCount reads its size on each call. Changes to the
     * list must be followed by a RecyclerView notify call.
     */
    private List<TicketItemBean> ticketItems;
    private Activity mActivity = null;

    public ParkingDetailsAdapter(List<TicketItemBean> items, Activity act) {
        this.ticketItems = items;
        this.mActivity = act;
    }

    @Override
    public int getItemCount() {
        return ticketItems.size();
    }

    @Override
    public TicketDetailsAdapter.TicketDetailsViewHolder onCreateViewHolder(ViewGroup viewGroup, int viewType) {
        View v = LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.item_ticket_detail, viewGroup, false);
        return new TicketDetailsAdapter.TicketDetailsViewHolder(v);
    }

    @Override
    public void onBindViewHolder(TicketDetailsAdapter.TicketDetailsViewHolder holder, int position) {
        TicketItemBean item = ticketItems.get(position);
        // A ticket without an entrance is shown with the plain parking label.
        if (TextUtils.isEmpty(item.getTicketEntrance())) {
            holder.place.setText(R.string.parking_ticket);
        } else {
            // The entrance is passed as the format argument of the parking_place string.
            holder.place.setText(mActivity.getString(R.string.parking_place, item.getTicketEntrance()));
        }
        // The ticket price is formatted with the currency through the activity's resources.
        holder.price.setText(FormatUtils.formatPriceWithCurrency(item.getTicketPrice(), mActivity));
        TicketDetailsAdapter.showShipping(holder, item, mActivity);
    }
}
