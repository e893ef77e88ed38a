/*
 * Shows scheduled matches in a RecyclerView, one item_game row each, with a competition icon,
 * localized date and time, venue, both team logos and, while ticketing is open, a buy-tickets
 * button. onCreateViewHolder inflates the row and ButterKnife binds its views. onBindViewHolder
 * fills them from the ScheduleData at that position. Tapping the button starts
 * RestAllowPurchaseAsync for that row's match id with a progress dialog. The else branches reset
 * images, visibility and tags because rows are recycled and would otherwise show the previous
 * match's state.
 */
package com.ixvorix.stvv.rest.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.fragment.app.FragmentActivity;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;
import com.google.android.gms.analytics.Tracker;
import com.ixvorix.stvv.R;
import com.ixvorix.stvv.rest.RestAllowPurchaseAsync;
import com.ixvorix.stvv.rest.bean.ScheduleData;
import com.ixvorix.stvv.utils.FormatUtils;
import com.ixvorix.stvv.utils.HttpUtilsLinks;
import com.ixvorix.stvv.utils.StadiaSettings;

import java.util.ArrayList;

public class BuyTicketsAdapter extends RecyclerView.Adapter<BuyTicketsAdapter.MyViewHolder> {

    /**
     * Held by reference; getItemCount reads its size on each call, so it must not be null.
     */
    private ArrayList<ScheduleData> datas;
    /**
     * Overwritten on every bind, so the click handler takes the match id from the view tag instead
     * of this field.
     */
    private ScheduleData match;
    private Context mContext;
    private FragmentActivity mActivity;
    private RecyclerView recyclerView;

    private Tracker trackerMain = null;

    public static class MyViewHolder extends RecyclerView.ViewHolder {

        private final FragmentActivity mActivity;

        @BindView(R.id.ivTournament)
        ImageView ivTournament;

        @BindView(R.id.ivResultHomeLogo)
        ImageView ivResultHomeLogo;
        @BindView(R.id.ivResultAwayLogo)
        ImageView ivResultAwayLogo;



        @BindView(R.id.tvResultDate)
        TextView tvResultDate;
        @BindView(R.id.tvResultVenue)
        TextView tvResultVenue;

        @BindView(R.id.llBuyTickets)
        LinearLayout llBuyTickets;
        @BindView(R.id.tvBuyTicketsText)
        TextView tvBuyTicketsText;

        public MyViewHolder(View v, FragmentActivity mActivity) {
            super(v);

            // Fills the annotated fields through the generated binding and must run before any of
            // them is read.
            ButterKnife.bind(this, v);

            this.mActivity = mActivity;
        }


    }

    public BuyTicketsAdapter(FragmentActivity tActivity, Context tContext,
                             ArrayList<ScheduleData> datas, Tracker tTrackerMain, RecyclerView recyclerView) {

        this.mActivity = tActivity;
        this.mContext = tContext;
        this.datas = datas;
        this.recyclerView = recyclerView;
        this.trackerMain = tTrackerMain;
    }


    @Override
    public BuyTicketsAdapter.MyViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // create a new view
        View itemView = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.item_game, parent, false);

        return new MyViewHolder(itemView, mActivity);
    }

    @Override
    public void onBindViewHolder(final BuyTicketsAdapter.MyViewHolder holder, int position) {

        // A null entry leaves the recycled row's views as they were.
        match = datas.get(position);

        if (match != null) {

            // The literal text "null" counts as a missing type. The league-name test runs first,
            // so a type containing both it and "KNVB" shows the tournament logo.
            if (match.getGameType() != null && !match.getGameType().equalsIgnoreCase("null")) {
                if (match.getGameType().contains(StadiaSettings.LEAGUE_NAME)) {
                    holder.ivTournament.setVisibility(View.VISIBLE);
                    holder.ivTournament.setImageResource(R.drawable.logo_tournament);
                } else if (match.getGameType().contains("KNVB")) {
                    holder.ivTournament.setVisibility(View.VISIBLE);
                    holder.ivTournament.setImageResource(R.drawable.logo_cup);
                } else
                    holder.ivTournament.setVisibility(View.GONE);
            } else
                holder.ivTournament.setVisibility(View.GONE);

            // time
            if (match.getUnixtime() != null && !"".equals(match.getUnixtime()) && !"0".equals(match.getUnixtime())) {
                // Reached only for a unixtime that isn't null, empty or "0". The value is in
                // seconds, so it is multiplied by 1000 for milliseconds, e.g. "1700000000" becomes
                // 1700000000000, and the result reads as localized date, " | ", then localized
                // time, in capitals.
                try {
                    String currentTS = FormatUtils.getDateLocal((Long.parseLong(match.getUnixtime()) * 1000), FormatUtils.getLocalizedDateFormat(mContext)).toUpperCase();
                    currentTS += " | " + FormatUtils.getDateLocal((Long.parseLong(match.getUnixtime()) * 1000), FormatUtils.getLocalizedTimeFormat(mContext)).toUpperCase();

                    holder.tvResultDate.setText(currentTS.toUpperCase());
                    holder.tvResultDate.setAllCaps(true);
                } catch (Exception e) {
                    // A non-numeric unixtime makes parseLong throw; the raw date-time string is
                    // shown instead, with the substring " 00:00" removed.
                    holder.tvResultDate.setText(match.getDateTime().replace(" 00:00", ""));
                }

            } else
                holder.tvResultDate.setText(match.getDateTime().replace(" 00:00", ""));

            // venue
            holder.tvResultVenue.setText(match.getVenue());

            // logos
            if (match.getHomeLogo() != null && match.getHomeLogo().length() > 0)
                Glide.with(mContext)
                        .load(match.getHomeLogo())
                        .error(match.getGameType() != null && match.getGameType().contains("KNVB") ? R.drawable.logo_cup_large : R.drawable.logo_tournament)
                        .apply(new RequestOptions().override(mContext.getResources().getDimensionPixelSize(R.dimen.schedule_logo_size), mContext.getResources().getDimensionPixelSize(R.dimen.schedule_logo_size)))
                        .centerInside()
                        .into(holder.ivResultHomeLogo);
            else if (match.getGameType() != null && !match.getGameType().equalsIgnoreCase("null") && match.getGameType().contains("KNVB")) {
                // No logo URL but a KNVB-type match: the large cup drawable loads at the same
                // fixed square size. A URL whose load fails falls back to that cup for KNVB types
                // and to the tournament logo otherwise.
                Glide.with(mContext)
                        .load(R.drawable.logo_cup_large)
                        .apply(new RequestOptions().override(mContext.getResources().getDimensionPixelSize(R.dimen.schedule_logo_size), mContext.getResources().getDimensionPixelSize(R.dimen.schedule_logo_size)))
                        .centerInside()
                        .into(holder.ivResultHomeLogo);
            } else {
                // Clearing cancels any Glide request still pending for this reused view, so it
                // can't replace the ball image later.
                Glide.with(mContext).clear(holder.ivResultHomeLogo);
                holder.ivResultHomeLogo.setImageResource(R.drawable.ball);
            }

            // The guest logo follows the same three-way rule as the home logo: URL with an error
            // fallback, cup drawable for KNVB types, otherwise the ball.
            if (match.getGuestLogo() != null && match.getGuestLogo().length() > 0)
                Glide.with(mContext)
                        .load(match.getGuestLogo())
                        .error(match.getGameType() != null && match.getGameType().contains("KNVB") ? R.drawable.logo_cup_large : R.drawable.logo_tournament)
                        .apply(new RequestOptions().override(mContext.getResources().getDimensionPixelSize(R.dimen.schedule_logo_size), mContext.getResources().getDimensionPixelSize(R.dimen.schedule_logo_size)))
                        .centerInside()
                        .into(holder.ivResultAwayLogo);
            else if (match.getGameType() != null && !match.getGameType().equalsIgnoreCase("null") && match.getGameType().contains("KNVB")) {
                Glide.with(mContext)
                        .load(R.drawable.logo_cup_large)
                        .apply(new RequestOptions().override(mContext.getResources().getDimensionPixelSize(R.dimen.schedule_logo_size), mContext.getResources().getDimensionPixelSize(R.dimen.schedule_logo_size)))
                        .centerInside()
                        .into(holder.ivResultAwayLogo);
            } else {
                Glide.with(mContext).clear(holder.ivResultAwayLogo);
                holder.ivResultAwayLogo.setImageResource(R.drawable.ball);
            }

            holder.tvResultDate.setTag(position);

            if (match.isTicketingAvailable()) {
                holder.tvBuyTicketsText.setText(R.string.buy_tickets);
                holder.llBuyTickets.setVisibility(View.VISIBLE);

                // The listener is created anew on each bind; the id travels on the tag so a tap
                // reads the id of the row that was tapped.
                holder.llBuyTickets.setTag(match.getMatchId());

                holder.llBuyTickets.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // The tag set just above holds this row's match id as a string.
                        String id = v.getTag().toString();

                        // Passes "match" as the purchase type and the iDIN deep link, and asks the
                        // task to show its progress dialog.
                        RestAllowPurchaseAsync raps = new RestAllowPurchaseAsync(mActivity,
                                mContext, id, "match", HttpUtilsLinks.IDIN_VERIFIED_DEEP_LINK);
                        raps.setShowDialog(true);
                        raps.execute();
                    }
                });
            } else {
                // INVISIBLE keeps the button's layout space; the tag is cleared so no stale match
                // id stays on the recycled view.
                holder.llBuyTickets.setVisibility(View.INVISIBLE);
                holder.llBuyTickets.setTag(null);
            }
        }
    }

    @Override
    public int getItemCount() {
        // One row per list entry, null entries included.
        return datas.size();
    }
}
