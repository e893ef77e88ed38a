/*
 * Shows lottery winners grouped by match, one outer row per LotteryWinners entry, with the match
 * name in upper case, its date string, and a nested vertical RecyclerView of that match's winners.
 * Each bind gives the nested list a fresh linear layout manager, at most one divider, and a new
 * RVLotteryWinnersAdapter over getWinners().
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
import com.ixvorix.stvv.rest.bean.LotteryWinners;

import java.util.ArrayList;
import java.util.List;

public class RVLotteryMatchWinnersAdapter extends RecyclerView.Adapter<RVLotteryMatchWinnersAdapter.MatchWinnersViewHolder> {
    private Activity mActivity;
    private Context mContext;
    private DividerItemDecoration mDividerItemDecoration;
    private List<LotteryWinners> lotteryMatchWinners = new ArrayList<>();
    /**
     * Refers only to the child adapter from the most recent bind.
     */
    private RVLotteryWinnersAdapter itemAdapter;

    public RVLotteryMatchWinnersAdapter(Context mContext, Activity mActivity, List<LotteryWinners> data) {
        this.mContext = mContext;
        this.mActivity = mActivity;
        this.lotteryMatchWinners = data;
    }

    @Override
    public MatchWinnersViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_lottery_match_winners, parent, false);
        return new MatchWinnersViewHolder(view);
    }

    @Override
    public void onBindViewHolder(final MatchWinnersViewHolder holder, final int position) {
        // The match name must be non-null, because upper-casing a null value throws.
        holder.tvLotteryMatch.setText(lotteryMatchWinners.get(position).getMatchName().toUpperCase());
        holder.tvLotteryDate.setText(lotteryMatchWinners.get(position).getMatchDatetime());

        holder.rvLotteryWinners.setHasFixedSize(true);
        RecyclerView.LayoutManager mLayoutManager = new LinearLayoutManager(mActivity, LinearLayoutManager.VERTICAL, false);

        holder.rvLotteryWinners.setLayoutManager(mLayoutManager);

        // A decoration is created on every bind but attached only when the nested list has none,
        // so on a recycled row the new object goes unused.
        mDividerItemDecoration = new DividerItemDecoration(mContext, DividerItemDecoration.VERTICAL);
        // The divider decoration is added only once to a recycled inner list.
        if (holder.rvLotteryWinners.getItemDecorationCount() == 0) {
            holder.rvLotteryWinners.addItemDecoration(mDividerItemDecoration);
        }

        // Each row's nested list is rebuilt from its own winners list, so no ticket data carries
        // over from a recycled row.
        itemAdapter = new RVLotteryWinnersAdapter(mContext, mActivity, lotteryMatchWinners.get(position).getWinners());
        holder.rvLotteryWinners.setAdapter(itemAdapter);
    }

    @Override
    public int getItemCount() {
        return lotteryMatchWinners.size();
    }

    public class MatchWinnersViewHolder extends RecyclerView.ViewHolder {
        TextView tvLotteryMatch;
        TextView tvLotteryDate;
        RecyclerView rvLotteryWinners;

        public MatchWinnersViewHolder(View itemView) {
            super(itemView);
            tvLotteryMatch = (TextView) itemView.findViewById(R.id.tvLotteryMatch);
            tvLotteryDate = (TextView) itemView.findViewById(R.id.tvLotteryDate);
            rvLotteryWinners = (RecyclerView) itemView.findViewById(R.id.rvLotteryWinners);
        }
    }
}
