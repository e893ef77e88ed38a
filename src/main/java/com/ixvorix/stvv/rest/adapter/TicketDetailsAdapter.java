/*
 * RecyclerView adapter for seat tickets; it binds each TicketItemBean into the place, price and
 * shipping views. The view holder and showShipping are static and package-visible.
 * ParkingDetailsAdapter uses them too, so changes to the layout ids or the shipping rule affect
 * both lists.
 */
package com.ixvorix.stvv.rest.adapter;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.ixvorix.stvv.R;
import com.ixvorix.stvv.rest.bean.TicketItemBean;
import com.ixvorix.stvv.utils.FormatUtils;

import java.util.List;

/**
 * Lists the tickets of an order as entrance, section, row and seat with the ticket price and any
 * shipping price.
 */
public class TicketDetailsAdapter extends RecyclerView.Adapter<TicketDetailsAdapter.TicketDetailsViewHolder> {

    private List<TicketItemBean> ticketItems;
    private Activity mActivity = null;

    public TicketDetailsAdapter(List<TicketItemBean> items, Activity act) {
        this.ticketItems = items;
        this.mActivity = act;
    }

    @Override
    public int getItemCount() {
        return ticketItems.size();
    }

    @Override
    public TicketDetailsViewHolder onCreateViewHolder(ViewGroup viewGroup, int viewType) {
        View v = LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.item_ticket_detail, viewGroup, false);
        return new TicketDetailsViewHolder(v);
    }

    @Override
    public void onBindViewHolder(TicketDetailsViewHolder holder, int position) {
        TicketItemBean item = ticketItems.get(position);
        // The four values fill ticket_place in the order entrance, section, row, seat; a null
        // value is printed as "null" by the formatter.
        holder.place.setText(mActivity.getString(R.string.ticket_place, item.getTicketEntrance(),
                item.getTicketSection(), item.getTicketRow(), item.getTicketSeat()));
        holder.price.setText(FormatUtils.formatPriceWithCurrency(item.getTicketPrice(), mActivity));
        showShipping(holder, item, mActivity);
    }

    /**
     * The shipping line shows only when the ticket has a shipping price.
     */
    static void showShipping(TicketDetailsViewHolder holder, TicketItemBean item, Activity activity) {
        // Visibility is set in both branches because holders are recycled. Without GONE, a row
        // reused from a ticket with shipping would keep the old line. A zero or negative price
        // hides the line.
        if (item.getTicketShippingPrice() > 0) {
            holder.shipping.setVisibility(View.VISIBLE);
            holder.shipping.setText(activity.getString(R.string.shipping_price,
                    FormatUtils.formatPriceWithCurrency(item.getTicketShippingPrice(), activity)));
        } else {
            holder.shipping.setVisibility(View.GONE);
        }
    }

    /**
     * Public and static so ParkingDetailsAdapter can create and bind it. Each inflated row looks
     * up its three views only once.
     */
    public static class TicketDetailsViewHolder extends RecyclerView.ViewHolder {
        TextView place;
        TextView price;
        TextView shipping;

        TicketDetailsViewHolder(View itemView) {
            super(itemView);
            place = itemView.findViewById(R.id.tvTicketPlace);
            price = itemView.findViewById(R.id.tvTicketItemPrice);
            shipping = itemView.findViewById(R.id.tvTicketShipping);
        }
    }
}
