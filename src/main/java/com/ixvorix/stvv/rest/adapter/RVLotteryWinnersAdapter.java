/*
 * Inner list adapter that shows each winning ticket id beside its prize name for a single match.
 * RVLotteryMatchWinnersAdapter creates a new instance for each outer row it binds.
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
import com.ixvorix.stvv.rest.bean.LotteryWinner;

import java.util.ArrayList;
import java.util.List;

public class RVLotteryWinnersAdapter extends RecyclerView.Adapter<RVLotteryWinnersAdapter.WinnersViewHolder> {
    private Activity mActivity;
    private Context mContext;
    /**
     * Replaced by the constructor's argument, so the list passed in defines both the row count and
     * the row contents.
     */
    private List<LotteryWinner> lotteryWinners = new ArrayList<>();

    public RVLotteryWinnersAdapter(Context mContext, Activity mActivity, List<LotteryWinner> lotteryWinners) {
        this.mContext = mContext;
        this.mActivity = mActivity;
        this.lotteryWinners = lotteryWinners;
    }

    @Override
    public WinnersViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_lottery_winners, parent, false);
        return new WinnersViewHolder(view);
    }

    @Override
    public void onBindViewHolder(final WinnersViewHolder holder, final int position) {
        // Unlike the tickets adapter, there is no null check here, so both views must exist in the
        // item_lottery_winners layout.
        holder.tvWinnerTicket.setText(lotteryWinners.get(position).getTicketId());
        holder.tvWinnerPrize.setText(lotteryWinners.get(position).getPrizeName());
    }

    @Override
    public int getItemCount() {
        return lotteryWinners.size();
    }

    public class WinnersViewHolder extends RecyclerView.ViewHolder {
        TextView tvWinnerTicket;
        TextView tvWinnerPrize;

        public WinnersViewHolder(View itemView) {
            super(itemView);
            tvWinnerTicket = (TextView) itemView.findViewById(R.id.tvWinnerTicket);
            tvWinnerPrize = (TextView) itemView.findViewById(R.id.tvWinnerPrize);
        }
    }
}
