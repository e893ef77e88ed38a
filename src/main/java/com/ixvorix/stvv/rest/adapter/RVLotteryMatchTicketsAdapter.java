/*
 * Shows lottery tickets grouped by match, one outer row per LotteryTickets entry. Each row shows a
 * title built from the home and away team names, the match date string as received, and a nested
 * vertical RecyclerView listing that match's tickets. Binding a row gives the nested list a fresh
 * linear layout manager, at most one divider decoration, and a new RVLotteryTicketsAdapter over
 * getTickets().
 */
package com.ixvorix.stvv.rest.adapter;

import android.app.Activity;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.DividerItemDecoration;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.ixvorix.stvv.R;
import com.ixvorix.stvv.rest.bean.LotteryTickets;

import java.util.ArrayList;
import java.util.List;

public class RVLotteryMatchTicketsAdapter extends RecyclerView.Adapter<RVLotteryMatchTicketsAdapter.MatchTicketsViewHolder> {
    private Activity mActivity;
    private Context mContext;
    /**
     * Refers only to the divider created for the most recent row that had none.
     */
    private DividerItemDecoration mDividerItemDecoration;
    private List<LotteryTickets> lotteryMatchTickets = new ArrayList<>();
    /**
     * Refers only to the child adapter created on the latest bind; every row has its own.
     */
    private RVLotteryTicketsAdapter itemAdapter;

    public RVLotteryMatchTicketsAdapter(Context mContext, Activity mActivity, List<LotteryTickets> data) {
        this.mContext = mContext;
        this.mActivity = mActivity;
        // Replaces the empty default list, so the list passed in is the one read by getItemCount
        // and binding.
        this.lotteryMatchTickets = data;
    }

    @Override
    public MatchTicketsViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_lottery_match_tickets, parent, false);
        return new MatchTicketsViewHolder(view);
    }

    @Override
    public void onBindViewHolder(final MatchTicketsViewHolder holder, final int position) {
        // Both team names must be non-null or this line throws; for example, "Home" and "Away"
        // become "HOME - AWAY".
        String matchName = lotteryMatchTickets.get(position).getMatchHomeTeamName().toUpperCase() + " - " + lotteryMatchTickets.get(position).getMatchAwayTeamName().toUpperCase();
        holder.tvLotteryMatch.setText(matchName);
        holder.tvLotteryDate.setText(lotteryMatchTickets.get(position).getMatchDatetime());

        // The layout manager and child adapter are made anew on every bind.
        holder.rvLotteryTickets.setHasFixedSize(true);
        RecyclerView.LayoutManager mLayoutManager = new LinearLayoutManager(mActivity, LinearLayoutManager.VERTICAL, false);

        holder.rvLotteryTickets.setLayoutManager(mLayoutManager);

        if (holder.rvLotteryTickets.getItemDecorationCount() == 0) {
            mDividerItemDecoration = new DividerItemDecoration(mContext, DividerItemDecoration.VERTICAL);
            // A recycled row keeps its divider, so one is added only when the row has none yet.
            holder.rvLotteryTickets.addItemDecoration(mDividerItemDecoration);
        }

        // The nested list shows exactly the tickets of the match at this position.
        itemAdapter = new RVLotteryTicketsAdapter(mContext, mActivity, lotteryMatchTickets.get(position).getTickets());
        holder.rvLotteryTickets.setAdapter(itemAdapter);
    }

    @Override
    public int getItemCount() {
        return lotteryMatchTickets.size();
    }

    public class MatchTicketsViewHolder extends RecyclerView.ViewHolder {
        TextView tvLotteryMatch;
        TextView tvLotteryDate;
        RecyclerView rvLotteryTickets;

        public MatchTicketsViewHolder(View itemView) {
            super(itemView);
            tvLotteryMatch = (TextView) itemView.findViewById(R.id.tvLotteryMatch);
            tvLotteryDate = (TextView) itemView.findViewById(R.id.tvLotteryDate);
            rvLotteryTickets = (RecyclerView) itemView.findViewById(R.id.rvLotteryTickets);
        }
    }
}
