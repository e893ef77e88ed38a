/*
 * Turns a list of GamesGrupaBean groups into a sectioned, sticky-header list in which each group
 * is a section and each of its games is one row. onBindItemViewHolder fills a row from its
 * ScheduleData (competition icon, score, local date and time, venue, team logos through Glide,
 * ticket state). It also writes "section;item" into the date view's tag, and the click listener
 * attached in onCreateItemViewHolder reads that tag back to open MatchCenterFragment for the same
 * game. The ticket button likewise carries the match id in its tag and starts
 * RestAllowPurchaseAsync with it.
 */
package com.ixvorix.stvv.rest.adapter;

import android.content.Context;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.fragment.app.FragmentActivity;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;
import com.google.android.gms.analytics.HitBuilders;
import com.google.android.gms.analytics.Tracker;
import com.ixvorix.stvv.R;
import com.ixvorix.stvv.fragments.GamesFragment;
import com.ixvorix.stvv.fragments.MatchCenterFragment;
import com.ixvorix.stvv.rest.RestAllowPurchaseAsync;
import com.ixvorix.stvv.rest.bean.GamesGrupaBean;
import com.ixvorix.stvv.rest.bean.ScheduleData;
import com.ixvorix.stvv.utils.FormatUtils;
import com.ixvorix.stvv.utils.HttpUtilsLinks;
import com.ixvorix.stvv.utils.StadiaSettings;

import java.text.SimpleDateFormat;
import java.util.ArrayList;

import org.zakariya.stickyheaders.SectioningAdapter;

public class GamesAdapterSticky extends SectioningAdapter {

    private Context mContext;
    /**
     * Each element is one section, and its games list gives that section's rows; the list is held
     * by reference, so the row tags stay valid only while its order matches what was last bound.
     */
    private ArrayList<GamesGrupaBean> datas;
    private Tracker trackerMain;
    private FragmentActivity mActivity;
    final android.os.Handler myHandler = new android.os.Handler();
    public int sectionHeight = 0;
    public int itemHeight = 0;
    private GamesFragment gamesFragment;
    /**
     * Overwritten on every row bind, so it holds the last bound game, not the game of any
     * particular row.
     */
    private ScheduleData match;

    /**
     * The activity supplies the fragment manager for match clicks and the locale for formatDate,
     * while the context is used for resources and Glide.
     */
    public GamesAdapterSticky(FragmentActivity mActivity, Context context, ArrayList<GamesGrupaBean> datas, Tracker tTrackerMain, GamesFragment fragment) {
        this.mActivity = mActivity;
        this.mContext = context;
        this.datas = datas;
        this.trackerMain = tTrackerMain;
        this.gamesFragment = fragment;
    }

    /**
     * The ghost header is a plain empty view, full width with wrapped height.
     */
    @Override
    public GhostHeaderViewHolder onCreateGhostHeaderViewHolder(ViewGroup parent) {
        View v = new View(parent.getContext());
        v.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        return new GhostHeaderViewHolder(v);
    }

    @Override
    public int getNumberOfSections() {
        return datas.size();
    }

    /**
     * Returning false means no section gets a header, so the month titles bound in
     * onBindHeaderViewHolder do not appear while this stays false.
     */
    @Override
    public boolean doesSectionHaveHeader(int sectionIndex) {
        return false;
    }

    @Override
    public boolean doesSectionHaveFooter(int sectionIndex) {
        return false;
    }

    @Override
    public int getNumberOfItemsInSection(int sectionIndex) {
        // Row count is the size of the section's games list, so an empty list gives an empty
        // section.
        return datas.get(sectionIndex).getGames().size();
    }

    @Override
    public SectioningAdapter.ItemViewHolder onCreateItemViewHolder(final ViewGroup parent, int itemType) {
        View v = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_game, parent, false);

        // Attached once per created row, yet stays correct after recycling, because it reads the
        // tag that each bind rewrites instead of capturing a position.
        v.setOnClickListener(view -> {
            TextView tv = (TextView)view.findViewById(R.id.tvResultDate);
            if (tv != null && tv.getTag() != null) {
                String meci = tv.getTag().toString();
                if (meci != null && meci.trim().length() > 0) {
                    trackerMain.send(new HitBuilders.EventBuilder()
                            .setCategory("UX")
                            .setAction("Schedule")
                            .setLabel("Fixtures Stats")
                            .build());

                    // Catches a malformed tag, an index no longer in datas and a failed cast,
                    // logging the message and leaving the screen unchanged.
                    try {
                        MatchCenterFragment frag = new MatchCenterFragment();
                        // tag holds "section;item" as set in onBindItemViewHolder
                        int section = Integer.parseInt(meci.split(";")[0]);
                        int game = Integer.parseInt(meci.split(";")[1]);

                        // The "section;item" pair indexes datas exactly as onBindItemViewHolder
                        // did; e.g. tag "1;3" opens the fourth game of the second section.
                        frag.setMatch((ScheduleData) datas.get(section).getGames().get(game));
                        frag.setCurrentMatch(false);
                        frag.setLiveMatch(false);
                        // replace plus addToBackStack lets Back return to the games list, and
                        // commitAllowingStateLoss lets the transaction run even after the activity
                        // state is saved.
                        mActivity.getSupportFragmentManager()
                                .beginTransaction()
                                .replace(R.id.container, frag, "match")
                                .addToBackStack("match")
                                .commitAllowingStateLoss();
                    } catch (Exception e) {
                        Log.e("SCWesterlo", "GamesAdapterSticky.onClick: " + e.getMessage());
                    }
                }
            }
        });

        itemHeight = v.getMeasuredHeight();

        return new GameViewHolder(v, mActivity);
    }

    @Override
    public SectioningAdapter.HeaderViewHolder onCreateHeaderViewHolder(ViewGroup parent, int headerType) {
        View v = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_games_group, parent, false);

        return new GamesHeaderViewHolder(v);
    }

    @Override
    public void onBindItemViewHolder(final SectioningAdapter.ItemViewHolder viewHolder, int sectionIndex, int itemIndex, int itemType) {

        match = (ScheduleData) datas.get(sectionIndex).getGames().get(itemIndex);

        if (match != null) {
            GameViewHolder holder = (GameViewHolder) viewHolder;

            // The literal text "null" counts as no game type. A type containing LEAGUE_NAME is
            // checked first, so it gets the tournament icon even if it also contains "KNVB"; a
            // type with only "KNVB" gets the cup icon, and any other type hides the icon.
            if (match.getGameType() != null && !match.getGameType().equalsIgnoreCase("null")) {
                if (match.getGameType().contains(StadiaSettings.LEAGUE_NAME)) {
                    holder.ivTournament.setVisibility(View.VISIBLE);
                    holder.ivTournament.setImageResource(R.drawable.logo_tournament);
                } else if (match.getGameType().contains("KNVB")) {
                    holder.ivTournament.setVisibility(View.VISIBLE);
                    holder.ivTournament.setImageResource(R.drawable.logo_cup);
                } else {
                    holder.ivTournament.setVisibility(View.GONE);
                }
            } else {
                holder.ivTournament.setVisibility(View.GONE);
            }

            // Only the presence of score decides visibility, while the shown text comes from the
            // full-time fields, e.g. 2 and 1 give "2 - 1".
            if (match.getScore() != null && !"".equals(match.getScore())) {
                holder.tvResultScoreFT.setText(match.getFt_score_home() + " - " + match.getFt_score_away());
                holder.tvResultScoreFT.setVisibility(View.VISIBLE);
            } else {
                holder.tvResultScoreFT.setVisibility(View.GONE);
            }
            // Empty and "0" times skip parsing. The value is in seconds and is multiplied by 1000
            // for milliseconds, e.g. "1700000000" becomes 1700000000000.
            if (match.getUnixtime() != null && !"".equals(match.getUnixtime()) && !"0".equals(match.getUnixtime())) {
                try {
                    String date = FormatUtils.getDateLocal(Long.parseLong(match.getUnixtime()) * 1000, FormatUtils.getLocalizedDateFormat(mContext)).toUpperCase();
                    holder.tvResultDate.setText(date);
                    String time = FormatUtils.getDateLocal(Long.parseLong(match.getUnixtime()) * 1000, FormatUtils.getLocalizedTimeFormat(mContext)).toUpperCase();
                    // A local time of "00:00" is treated as unknown kickoff, so only the date is
                    // shown; otherwise the text reads "DATE | TIME".
                    if (!time.equalsIgnoreCase("00:00")) {
                        holder.tvResultDate.append(" | ");
                        holder.tvResultDate.append(time);
                    }
                    holder.tvResultDate.setAllCaps(true);
                } catch (Exception e) {
                    // When parsing or formatting fails, the raw date-time string is shown, with "
                    // 00:00" removed in the same way.
                    holder.tvResultDate.setText(match.getDateTime().replace(" 00:00", ""));
                }
            } else {
                holder.tvResultDate.setText(match.getDateTime().replace(" 00:00", ""));
            }

            holder.tvResultVenue.setText(match.getVenue());

            // With no home logo and a non-cup game, the layout's ball is set again, so a recycled row
            // does not keep the previous row's logo.
            if (match.getHomeLogo() != null && match.getHomeLogo().length() > 0)
                Glide.with(mContext)
                        .load(match.getHomeLogo())
                        .error((match.getGameType() != null && match.getGameType().contains("KNVB")) ? R.drawable.logo_cup_large : R.drawable.logo_tournament)
                        .apply(new RequestOptions().override(mContext.getResources().getDimensionPixelSize(R.dimen.schedule_logo_size), mContext.getResources().getDimensionPixelSize(R.dimen.schedule_logo_size)))
                        .centerInside()
                        .into(holder.ivResultHomeLogo);
            else if (match.getGameType() != null && !match.getGameType().equalsIgnoreCase("null") && match.getGameType().contains("KNVB")) {
                // A cup game without a home logo URL shows the large cup drawable, sized the same
                // as loaded logos.
                Glide.with(mContext)
                        .load(R.drawable.logo_cup_large)
                        .apply(new RequestOptions().override(mContext.getResources().getDimensionPixelSize(R.dimen.schedule_logo_size), mContext.getResources().getDimensionPixelSize(R.dimen.schedule_logo_size)))
                        .centerInside()
                        .into(holder.ivResultHomeLogo);
            } else {
                // Clearing cancels any Glide request still pending for this recycled view, so a
                // late load for an earlier row cannot replace the ball.
                Glide.with(mContext).clear(holder.ivResultHomeLogo);
                holder.ivResultHomeLogo.setImageResource(R.drawable.ball);
            }
            // The away logo follows the same three cases as the home logo: URL, cup drawable, or
            // ball.
            if (match.getGuestLogo() != null && match.getGuestLogo().length() > 0)
                Glide.with(mContext)
                        .load(match.getGuestLogo())
                        .error((match.getGameType() != null && match.getGameType().contains("KNVB")) ? R.drawable.logo_cup_large : R.drawable.logo_tournament)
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

            // Rewritten on every bind so the row's click listener opens the game now shown in this
            // row.
            holder.tvResultDate.setTag(sectionIndex + ";" + itemIndex);

            // The click handler reads the match id from the button's tag at click time, so a
            // recycled button always uses the id of the game it currently shows.
            if (match.isTicketingAvailable()) {
                holder.tvBuyTicketsText.setText(R.string.buy_tickets);
                holder.llBuyTickets.setVisibility(View.VISIBLE);
                holder.llBuyTickets.setTag(match.getMatchId());
                holder.llBuyTickets.setOnClickListener(view -> {
                    String match_id = view.getTag().toString();

                    RestAllowPurchaseAsync allow = new RestAllowPurchaseAsync(mActivity, mContext, match_id, "match", HttpUtilsLinks.IDIN_VERIFIED_DEEP_LINK);
                    allow.setShowDialog(true);
                    allow.execute();
                });
            } else {
                // INVISIBLE rather than GONE keeps the button's space in the layout, and the tag
                // is cleared so no earlier match id remains on it.
                holder.llBuyTickets.setVisibility(View.INVISIBLE);
                holder.llBuyTickets.setTag(null);
            }
            // The sales-start notice appears only for a game without ticketing whose finished
            // state is exactly "FUTURE" and that has a non-empty sale start; e.g. a start stored
            // as "yyyy-MM-dd HH:mm:ss" is shown as "dd MMM yyyy | HH:mm" in upper case.
            if (!match.isTicketingAvailable() && match.getFinished() != null && match.getFinished().equals("FUTURE") && match.getEventStartSaleFrom() != null && !match.getEventStartSaleFrom().equals("")) {
                holder.tvTicketSalesOpen.setText(mContext.getString(R.string.ticket_sales_start) + "\n" + formatDate(match.getEventStartSaleFrom(), "dd MMM yyyy | HH:mm"));
                holder.tvTicketSalesOpen.setVisibility(View.VISIBLE);
            } else {
                holder.tvTicketSalesOpen.setVisibility(View.GONE);
            }
        }
    }

    @Override
    public void onBindHeaderViewHolder(final SectioningAdapter.HeaderViewHolder viewHolder, int sectionIndex, int headerType) {
        GamesHeaderViewHolder holder = (GamesHeaderViewHolder) viewHolder;
        // The section's month string becomes the header text.
        holder.grupa.setText(datas.get(sectionIndex).getMonth());
    }

    /**
     * Parses date with the fixed pattern "yyyy-MM-dd HH:mm:ss" and reformats it with the given
     * pattern, both in the activity's locale. If parsing fails, the input is returned unchanged
     * apart from upper case, so month names from the pattern also come out in capitals.
     */
    public String formatDate(String date, String format) {
        try {
            SimpleDateFormat dateFormat = new SimpleDateFormat(format, mActivity.getResources().getConfiguration().locale);
            SimpleDateFormat sdf1 = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", mActivity.getResources().getConfiguration().locale);
            date = dateFormat.format(sdf1.parse(date));
        } catch (Exception ex) {
            Log.d("formatDate", ex.toString());
        }

        return date.toUpperCase();
    }

    /**
     * Holds the single month TextView, filled by ButterKnife.bind from the tvGamesGroup id.
     */
    public static class GamesHeaderViewHolder extends SectioningAdapter.HeaderViewHolder {
        @BindView(R.id.tvGamesGroup)
        TextView grupa;

        public GamesHeaderViewHolder(View itemView) {
            super(itemView);

            ButterKnife.bind(this, itemView);
        }
    }

    /**
     * The widget fields are package-private so the binding class can assign them, and each is
     * rewritten by onBindItemViewHolder on every bind.
     */
    public static class GameViewHolder extends SectioningAdapter.ItemViewHolder {
        private FragmentActivity mActivity;
        @BindView(R.id.ivTournament)
        ImageView ivTournament;
        @BindView(R.id.tvResultScoreFT)
        TextView tvResultScoreFT;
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
        @BindView(R.id.tvTicketSalesOpen)
        TextView tvTicketSalesOpen;

        public GameViewHolder(View itemView, FragmentActivity mActivity) {
            super(itemView);

            // Fills all the annotated fields at once; a row layout missing any of their ids fails
            // here.
            ButterKnife.bind(this, itemView);
            this.mActivity = mActivity;
        }
    }

}
