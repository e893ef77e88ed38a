/*
 * Inner list adapter that shows one ticket id per row for the tickets of a single match.
 * RVLotteryMatchTicketsAdapter creates a new instance each time it binds an outer row.
 */
package com.ixvorix.stvv.rest.adapter;

import android.app.Activity;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.ixvorix.stvv.R;
import com.ixvorix.stvv.rest.bean.LotteryTicket;

import java.util.ArrayList;
import java.util.List;

public class RVLotteryTicketsAdapter extends RecyclerView.Adapter<RVLotteryTicketsAdapter.TicketsViewHolder> {
    private Activity mActivity;
    private Context mContext;
    /**
     * The empty default is replaced by the constructor's argument, so a null list passed in would
     * make getItemCount throw.
     */
    private List<LotteryTicket> lotteryTickets = new ArrayList<>();

    public RVLotteryTicketsAdapter(Context mContext, Activity mActivity, List<LotteryTicket> lotteryTickets) {
        this.mContext = mContext;
        this.mActivity = mActivity;
        this.lotteryTickets = lotteryTickets;
    }

    @Override
    public TicketsViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_lottery_tickets, parent, false);
        return new TicketsViewHolder(view);
    }

    @Override
    public void onBindViewHolder(final TicketsViewHolder holder, final int position) {
        // Guards against a row layout without a tvTicket view, in which case that row stays blank.
        if (holder.tvTicket != null) {
            holder.tvTicket.setText(lotteryTickets.get(position).getTicketId());
        }
    }

    @Override
    public int getItemCount() {
        return lotteryTickets.size();
    }

    public class TicketsViewHolder extends RecyclerView.ViewHolder {
        TextView tvTicket;

        public TicketsViewHolder(View itemView) {
            super(itemView);
            tvTicket = (TextView) itemView.findViewById(R.id.tvTicket);
        }
    }
}
