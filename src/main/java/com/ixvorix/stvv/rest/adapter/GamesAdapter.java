/*
 * Feeds a RecyclerView list of matches and draws each row with the item_game layout in one of two
 * forms. getItemViewType picks the live form only for the row at nextMatch, and only while
 * getMatchProgress, driven by the shared StadiaCacheMain.liveMatchData, reports a match under way
 * or finished. onBindViewHolder then sends the row to bindLiveGame, which reads everything from
 * that live data, or to bindGame, which reads the ScheduleData at that row and swaps in converted
 * live data when the ids match. Row taps open a MatchCenterFragment in R.id.container on the back
 * stack, and the ticket button starts a RestAllowPurchaseAsync for the row's match id.
 */
package com.ixvorix.stvv.rest.adapter;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Color;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.cardview.widget.CardView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.fragment.app.FragmentActivity;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;
import com.ixvorix.stvv.R;
import com.ixvorix.stvv.fragments.MatchCenterFragment;
import com.ixvorix.stvv.rest.RestAllowPurchaseAsync;
import com.ixvorix.stvv.rest.bean.LiveScoreSeasonData;
import com.ixvorix.stvv.rest.bean.ScheduleData;
import com.ixvorix.stvv.utils.FormatUtils;
import com.ixvorix.stvv.utils.HttpUtilsLinks;
import com.ixvorix.stvv.utils.StadiaCacheMain;
import com.ixvorix.stvv.utils.StadiaSettings;

import org.jetbrains.annotations.NotNull;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.concurrent.TimeUnit;

public class GamesAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    /**
     * Gives the support fragment manager for match taps, the activity handed to
     * RestAllowPurchaseAsync and the locale used in formatDate; mContext serves Glide, resources
     * and strings.
     */
    private final FragmentActivity mActivity;
    private final Context mContext;
    /**
     * Kept by reference as passed in, and read directly by getItemCount, every bind and every tap.
     */
    private final ArrayList<ScheduleData> datas;
    /**
     * Position of the row treated as the next or current match. Only this row can take the live
     * layout, and in bindGame a tap on it marks the opened match as current.
     */
    private final int nextMatch;
    /**
     * Scratch slot shared by all rows: each bindGame call and each tap overwrites it, so it holds
     * only the last row touched.
     */
    private ScheduleData match;

    /**
     * View types returned by getItemViewType; onCreateViewHolder sends any other value to the
     * plain game holder.
     */
    private static final int TYPE_GAME = 1;
    private static final int TYPE_LIVE_GAME = 2;

    public GamesAdapter(FragmentActivity activity, Context context, final ArrayList<ScheduleData> datas, int nextMatch) {
        this.mActivity = activity;
        this.mContext = context;
        this.datas = datas;
        this.nextMatch = nextMatch;
    }

    /**
     * Stages of the live match as read from its progress flags by getMatchProgress. UNKNOWN means
     * there is no live data or no progress object.
     */
    public enum MatchProgress {
        NOT_STARTED,
        FIRST_HALF,
        HALF_TIME,
        SECOND_HALF,
        FULL_TIME,
        UNKNOWN
    }


    @NotNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NotNull final ViewGroup parent, int viewType) {
        // Both branches inflate item_game and differ only in holder class. The view type therefore
        // decides which bind method runs, not which layout is shown.
        switch (viewType) {
            case TYPE_LIVE_GAME:
                return createLiveGameHolder(parent);
            default:
                return createGameHolder(parent);
        }
    }

    private RecyclerView.ViewHolder createGameHolder(@NotNull ViewGroup parent) {
        // attachToRoot is false because RecyclerView attaches the row itself. The parent is still
        // passed so the layout's own layout params are applied.
        final View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_game, parent, false);
        return new GameHolder(view);
    }

    private RecyclerView.ViewHolder createLiveGameHolder(@NotNull ViewGroup parent) {
        final View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_game, parent, false);
        return new LiveGameHolder(view);
    }

    @SuppressLint("SetTextI18n")
    @Override
    public void onBindViewHolder(@NotNull RecyclerView.ViewHolder holder, final int position) {
        // Dispatches on the type the holder was created with, so each cast matches the holder
        // class that onCreateViewHolder built for that type.
        switch (holder.getItemViewType()) {
            case TYPE_LIVE_GAME:
                bindLiveGame((LiveGameHolder) holder, position);
                break;
            case TYPE_GAME:
            default:
                bindGame((GameHolder) holder, position);
                break;
        }
    }

    @SuppressLint("SetTextI18n")
    private void bindGame(GameHolder holder, final int position) {
        // Reads the row by the holder's current adapter position rather than the position
        // argument, and stores it in the shared match field that the rest of this method uses.
        match = datas.get(holder.getAdapterPosition());

        if (match != null) {

            // Prefer the live data when this item is the match currently being played
            if (match.getMatchId() != null
                    && StadiaCacheMain.liveMatchData != null
                    && StadiaCacheMain.liveMatchData.getMatch() != null
                    && StadiaCacheMain.liveMatchData.getMatch().getId() != null
                    && match.getMatchId().equals(StadiaCacheMain.liveMatchData.getMatch().getId())) {
                match = convertLiveToSchedule(StadiaCacheMain.liveMatchData);
            }

            // The badge shows the league logo when the game type contains
            // StadiaSettings.LEAGUE_NAME and the cup logo for "Croky Cup". Otherwise it is hidden
            // but keeps its space, and a literal "null" string counts as no type.
            if (holder.ivTournament != null
                    && match.getGameType() != null
                    && !match.getGameType().equalsIgnoreCase("null")) {

                if (match.getGameType().contains(StadiaSettings.LEAGUE_NAME)) {
                    holder.ivTournament.setVisibility(View.VISIBLE);
                    holder.ivTournament.setImageResource(R.drawable.logo_tournament);
                } else if (match.getGameType().contains("Croky Cup")) {
                    holder.ivTournament.setVisibility(View.VISIBLE);
                    holder.ivTournament.setImageResource(R.drawable.logo_cup);
                } else {
                    holder.ivTournament.setVisibility(View.INVISIBLE);
                }

            } else {
                holder.ivTournament.setVisibility(View.INVISIBLE);
            }


            // Only the presence of getScore decides whether the score shows; the numbers come from
            // the separate full-time home and away fields, so 2 and 1 give "2 - 1".
            if (match.getScore() != null && !"".equals(match.getScore())) {
                holder.tvResultScoreFT.setText(match.getFt_score_home() + " - " + match.getFt_score_away());
                holder.tvResultScoreFT.setVisibility(View.VISIBLE);
            } else {
                holder.tvResultScoreFT.setVisibility(View.GONE);
            }

            // getUnixtime is taken as seconds and multiplied by 1000 for FormatUtils, so a value
            // of 60 becomes 60000 ms. An empty or "0" value goes straight to the stored date-time
            // text.
            if (match.getUnixtime() != null && !"".equals(match.getUnixtime()) && !"0".equals(match.getUnixtime())) {
                try {
                    String mdate = FormatUtils.getDateLocal(Long.parseLong(match.getUnixtime()) * 1000, FormatUtils.getLocalizedDateFormat(mContext)).toUpperCase();
                    holder.tvResultDate.setText(mdate);

                    // A local time of exactly 00:00 is treated as no kickoff time, so only the
                    // date is shown; any other time is appended after " | ".
                    if (!(FormatUtils.getDateLocal(Long.parseLong(match.getUnixtime()) * 1000, FormatUtils.getLocalizedTimeFormat(mContext)).toUpperCase()).equalsIgnoreCase("00:00")) {
                        holder.tvResultDate.append(" | " + FormatUtils.getDateLocal(Long.parseLong(match.getUnixtime()) * 1000, FormatUtils.getLocalizedTimeFormat(mContext)).toUpperCase());
                    }
                    holder.tvResultDate.setAllCaps(true);

                } catch (Exception ignore) {
                    // Any parse or formatting failure falls back to the stored date-time text with
                    // a " 00:00" time removed, matching the midnight rule above.
                    holder.tvResultDate.setText(match.getDateTime().replace(" 00:00", ""));
                }
            } else {
                holder.tvResultDate.setText(match.getDateTime().replace(" 00:00", ""));
            }

            holder.tvResultVenue.setText(match.getVenue());

            // Falls back to the cup or league logo if loading fails. When there is no URL, the
            // layout's ball is set again and cup matches then load the cup logo, so a recycled
            // view does not keep its previous image.
            if (match.getHomeLogo() != null && match.getHomeLogo().length() > 0) {
                Glide.with(mContext)
                        .load(match.getHomeLogo())
                        .error(match.getGameType() != null && match.getGameType().contains("Croky Cup")
                                ? R.drawable.logo_cup_large
                                : R.drawable.logo_tournament)
                        .apply(new RequestOptions().override(mContext.getResources().getDimensionPixelSize(R.dimen.schedule_logo_size), mContext.getResources().getDimensionPixelSize(R.dimen.schedule_logo_size)))
                        .centerInside()
                        .into(holder.ivResultHomeLogo);
            } else {
                // Clearing first cancels any pending Glide request on this recycled view, so a
                // logo still loading for an earlier row cannot land after the ball is set.
                Glide.with(mContext).clear(holder.ivResultHomeLogo);
                holder.ivResultHomeLogo.setImageResource(R.drawable.ball);
                if (match.getGameType() != null && !match.getGameType().equalsIgnoreCase("null") && match.getGameType().contains("Croky Cup")) {
                    Glide.with(mContext)
                            .load(R.drawable.logo_cup_large)
                            .apply(new RequestOptions().override(mContext.getResources().getDimensionPixelSize(R.dimen.schedule_logo_size), mContext.getResources().getDimensionPixelSize(R.dimen.schedule_logo_size)))
                            .centerInside()
                            .into(holder.ivResultHomeLogo);
                }
            }

            // The away logo follows the same URL, error and cup fallback rules as the home logo
            // above.
            if (match.getGuestLogo() != null && match.getGuestLogo().length() > 0) {
                Glide.with(mContext)
                        .load(match.getGuestLogo())
                        .error(match.getGameType() != null && match.getGameType().contains("Croky Cup")
                                ? R.drawable.logo_cup_large
                                : R.drawable.logo_tournament)
                        .apply(new RequestOptions().override(mContext.getResources().getDimensionPixelSize(R.dimen.schedule_logo_size), mContext.getResources().getDimensionPixelSize(R.dimen.schedule_logo_size)))
                        .centerInside()
                        .into(holder.ivResultAwayLogo);
            } else {
                Glide.with(mContext).clear(holder.ivResultAwayLogo);
                holder.ivResultAwayLogo.setImageResource(R.drawable.ball);
                if (match.getGameType() != null && !match.getGameType().equalsIgnoreCase("null") && match.getGameType().contains("Croky Cup")) {
                    Glide.with(mContext)
                            .load(R.drawable.logo_cup_large)
                            .apply(new RequestOptions().override(mContext.getResources().getDimensionPixelSize(R.dimen.schedule_logo_size), mContext.getResources().getDimensionPixelSize(R.dimen.schedule_logo_size)))
                            .centerInside()
                            .into(holder.ivResultAwayLogo);
                }
            }


            // The match id goes into the view's tag, and the tap reads it back from there rather
            // than from the shared match field, which later binds overwrite.
            if (match.isTicketingAvailable()) {
                holder.tvBuyTicketsText.setText(R.string.buy_tickets);
                holder.llBuyTickets.setVisibility(View.VISIBLE);
                holder.llBuyTickets.setTag(match.getMatchId());
                holder.llBuyTickets.setOnClickListener(view -> {
                    String matchId = view.getTag().toString();
                    // A new purchase task is built on each tap for this match id, with the item
                    // kind "match" and the verified deep-link constant, and is started with
                    // execute.
                    RestAllowPurchaseAsync restAllowPurchaseAsync = new RestAllowPurchaseAsync(mActivity, mContext, matchId, "match", HttpUtilsLinks.IDIN_VERIFIED_DEEP_LINK);
                    restAllowPurchaseAsync.execute();
                });

            } else {
                // INVISIBLE rather than GONE keeps the button's space in the row, and clearing the
                // tag leaves no stale id behind.
                holder.llBuyTickets.setVisibility(View.INVISIBLE);
                holder.llBuyTickets.setTag(null);
            }

            // The sales-start notice needs a future match without open ticketing and with a sale
            // start date. That date is reformatted from yyyy-MM-dd HH:mm:ss to dd MMM yyyy | HH:mm
            // and placed, upper-cased, under the ticket_sales_start text.
            if (!match.isTicketingAvailable() && match.getFinished() != null && match.getFinished().equals("FUTURE") && match.getEventStartSaleFrom() != null && !match.getEventStartSaleFrom().equals("")) {
                String string = mContext.getString(R.string.ticket_sales_start) + "\n" + formatDate(match.getEventStartSaleFrom(), "dd MMM yyyy | HH:mm");
                holder.tvTicketSalesOpen.setText(string);
                holder.tvTicketSalesOpen.setVisibility(View.VISIBLE);
            } else {
                holder.tvTicketSalesOpen.setVisibility(View.GONE);
            }

            // A past match with short status "PSP" reuses the ticket-sales line: it turns red and
            // shows the match status text, or "Canceled" when that text is empty. This check runs
            // after the block above and overrides its visibility.
            if (match.getFinished() != null && match.getFinished().equals("PAST") && match.getMatchStatusShort() != null && match.getMatchStatusShort().equals("PSP")) {
                if (holder.tvTicketSalesOpen.getVisibility() != View.VISIBLE) {
                    holder.tvTicketSalesOpen.setVisibility(View.VISIBLE);
                }
                holder.tvTicketSalesOpen.setTextColor(Color.RED);
                if (match.getMatchStatus() != null && !"".equalsIgnoreCase(match.getMatchStatus())) {
                    holder.tvTicketSalesOpen.setText(match.getMatchStatus());
                } else {
                    holder.tvTicketSalesOpen.setText("Canceled");
                }
            }
        }

        // On tap the row is looked up again by adapter position, and nothing happens if it is
        // null. The fragment gets the item at the bind-time position and is marked current when
        // that position equals nextMatch.
        holder.llMatch.setOnClickListener(v -> {
            match = datas.get(holder.getAdapterPosition());
            if (match != null) {
                try {
                    MatchCenterFragment matchCenterFragment = new MatchCenterFragment();
                    matchCenterFragment.setMatch(datas.get(position));
                    matchCenterFragment.setCurrentMatch(nextMatch == position);
                    // replace swaps out whatever is in R.id.container, and addToBackStack lets
                    // Back return to the list. commitAllowingStateLoss lets the commit go through
                    // even after the activity state was saved.
                    mActivity.getSupportFragmentManager()
                            .beginTransaction()
                            .replace(R.id.container, matchCenterFragment, "match")
                            .addToBackStack("match")
                            .commitAllowingStateLoss();

                } catch (Exception e) {
                    Log.e("SCWesterlo", "GamesAdapterSticky.onClick: " + e.getMessage());
                }
            }
        });
    }

    @SuppressLint("SetTextI18n")
    private void bindLiveGame(LiveGameHolder holder, final int position) {
        // Everything in this block comes from StadiaCacheMain.liveMatchData, not from datas. When
        // that data is null, only the tap listener below is set.
        if (StadiaCacheMain.liveMatchData != null) {
            // This is the same badge rule as in bindGame, applied to the live competition name
            // instead of the game type.
            if (StadiaCacheMain.liveMatchData.getMatch().getCompetition() != null && !StadiaCacheMain.liveMatchData.getMatch().getCompetition().equalsIgnoreCase("null")) {
                if (StadiaCacheMain.liveMatchData.getMatch().getCompetition().contains(StadiaSettings.LEAGUE_NAME)) {
                    holder.ivTournament.setVisibility(View.VISIBLE);
                    holder.ivTournament.setImageResource(R.drawable.logo_tournament);
                } else if (StadiaCacheMain.liveMatchData.getMatch().getCompetition().contains("Croky Cup")) {
                    holder.ivTournament.setVisibility(View.VISIBLE);
                    holder.ivTournament.setImageResource(R.drawable.logo_cup);
                } else {
                    holder.ivTournament.setVisibility(View.INVISIBLE);
                }
            } else {
                holder.ivTournament.setVisibility(View.INVISIBLE);
            }

            // An empty home or away score string is shown as 0, so "1" and an empty away score
            // read "1 - 0".
            if (StadiaCacheMain.liveMatchData.getScore() != null) {
                holder.tvResultScoreFT.setVisibility(View.VISIBLE);
                String score = String.format("%s - %s",
                        StadiaCacheMain.liveMatchData.getScore().getHome_score().equals("") ? "0" : StadiaCacheMain.liveMatchData.getScore().getHome_score(),
                        !StadiaCacheMain.liveMatchData.getScore().getAway_score().equals("") ? StadiaCacheMain.liveMatchData.getScore().getAway_score() : "0"
                );
                holder.tvResultScoreFT.setText(score);
            } else {
                holder.tvResultScoreFT.setVisibility(View.GONE);
            }

            // NOT_STARTED and UNKNOWN have no case, so the date line keeps whatever text the
            // layout or an earlier bind left there.
            switch (getMatchProgress()) {
                case FIRST_HALF:
                    // With a kickoff time, the seconds elapsed since kickoff become a 1-based
                    // minute. 47 min 10 s is 2830 s, and 47 + 1 = 48 is shown as "45 + 3'", while
                    // 12 minutes in reads "13'".
                    if (StadiaCacheMain.liveMatchData.getProgress().getKO_unixtime() > 0) {
                        long unixTime = FormatUtils.getLocalizedTimestamp(StadiaCacheMain.liveMatchData.getProgress().getKO_unixtime());
                        long milliseconds = System.currentTimeMillis() - unixTime;
                        long seconds = TimeUnit.MILLISECONDS.toSeconds(milliseconds);
                        long minutes = (seconds / 60) + 1;

                        String time = minutes > 45
                                ? 45 + " + " + (minutes - 45) + "'"
                                : minutes + "'";

                        // Before the kickoff timestamp the elapsed seconds are zero or negative,
                        // and the line is left unchanged.
                        if (seconds > 0) {
                            if (holder.tvResultDate != null)
                                holder.tvResultDate.setText(mContext.getString(R.string.status_first_half) + " - " + time);
                        }
                    } else {
                        if (holder.tvResultDate != null) {
                            holder.tvResultDate.setText(mContext.getString(R.string.first_half));
                        }
                    }
                    break;
                case SECOND_HALF:
                    if (StadiaCacheMain.liveMatchData.getProgress().getSHS_unixtime() > 0) {
                        long unixTime = FormatUtils.getLocalizedTimestamp(StadiaCacheMain.liveMatchData.getProgress().getSHS_unixtime());
                        // Offset by 46 minutes so the clock continues from the first half
                        long milliseconds = (System.currentTimeMillis() + (46 * 60 * 1000)) - unixTime;
                        // Minutes are not made 1-based here. 50 minutes after the second-half
                        // start plus the 46-minute offset gives 96, shown as "90 + 6'", and 10
                        // minutes in gives "56'".
                        long minutes = TimeUnit.MILLISECONDS.toSeconds(milliseconds) / 60;

                        String time = minutes > 90
                                ? 90 + " + " + (minutes - 90) + "'"
                                : minutes + "'";

                        if (holder.tvResultDate != null)
                            holder.tvResultDate.setText(mContext.getString(R.string.status_second_half) + " - " + time);
                    } else {
                        if (holder.tvResultDate != null) {
                            holder.tvResultDate.setText(mContext.getString(R.string.second_half));
                        }
                    }
                    break;
                case HALF_TIME:
                    if (holder.tvResultDate != null) {
                        holder.tvResultDate.setText(mContext.getString(R.string.half_time));
                    }
                    break;
                case FULL_TIME:
                    if (holder.tvResultDate != null) {
                        holder.tvResultDate.setText(mContext.getString(R.string.full_time));
                    }
                    break;
            }

            holder.tvResultVenue.setText(StadiaCacheMain.liveMatchData.getMatch().getVenue());

            // The live badge is only ever made visible here, and only while the match is not at
            // full time.
            if (getMatchProgress() != MatchProgress.FULL_TIME) {
                holder.cvLiveBadge.setVisibility(View.VISIBLE);
            }

            // Live logos load only when a URL is present, use the same size override as bindGame
            // and have no error fallback.
            if (StadiaCacheMain.liveMatchData.getMatch().getHome_team_logo() != null && StadiaCacheMain.liveMatchData.getMatch().getHome_team_logo().length() > 0) {
                Glide.with(mContext)
                        .load(StadiaCacheMain.liveMatchData.getMatch().getHome_team_logo())
                        .apply(new RequestOptions().override(mContext.getResources().getDimensionPixelSize(R.dimen.schedule_logo_size), mContext.getResources().getDimensionPixelSize(R.dimen.schedule_logo_size)))
                        .centerInside()
                        .into(holder.ivResultHomeLogo);
            }

            if (StadiaCacheMain.liveMatchData.getMatch().getAway_team_logo() != null && StadiaCacheMain.liveMatchData.getMatch().getAway_team_logo().length() > 0) {
                Glide.with(mContext)
                        .load(StadiaCacheMain.liveMatchData.getMatch().getAway_team_logo())
                        .apply(new RequestOptions().override(mContext.getResources().getDimensionPixelSize(R.dimen.schedule_logo_size), mContext.getResources().getDimensionPixelSize(R.dimen.schedule_logo_size)))
                        .centerInside()
                        .into(holder.ivResultAwayLogo);
            }
        }

        // The clNextGame area opens the match center for this row, always flagged as the current
        // match.
        holder.clNextGame.setOnClickListener(v -> {
            match = datas.get(holder.getAdapterPosition());
            if (match != null) {
                try {
                    MatchCenterFragment matchCenterFragment = new MatchCenterFragment();
                    matchCenterFragment.setMatch(datas.get(position));
                    matchCenterFragment.setCurrentMatch(true);
                    mActivity.getSupportFragmentManager()
                            .beginTransaction()
                            .replace(R.id.container, matchCenterFragment, "match")
                            .addToBackStack("match")
                            .commitAllowingStateLoss();

                } catch (Exception e) {
                    Log.e("SCWesterlo", "GamesAdapterSticky.onClick: " + e.getMessage());
                }
            }
        });
    }

    @Override
    public int getItemCount() {
        return datas.size();
    }

    @Override
    public int getItemViewType(int position) {
        int type;
        // Only the nextMatch row can become live, and only while hasLiveMatch holds. Because
        // hasLiveMatch stays true after full time, that row keeps the live form until the live
        // progress changes.
        if (position == nextMatch && hasLiveMatch()) {
            type = TYPE_LIVE_GAME;
        } else {
            type = TYPE_GAME;
        }
        return type;
    }


    /**
     * True once the live progress shows kickoff, including after full time. False when there is no
     * live data, no progress object, or kickoff has not happened.
     */
    public boolean hasLiveMatch() {

        switch (getMatchProgress()) {
            case FIRST_HALF:
            case SECOND_HALF:
            case HALF_TIME:
            case FULL_TIME:
                return true;
            case UNKNOWN:
            case NOT_STARTED:
            default:
                return false;
        }
    }

    /**
     * Flags are checked in match order, and the first one still "N" names the stage. Kickoff Y,
     * half-time Y and second half N give HALF_TIME, and all four Y give FULL_TIME.
     */
    private MatchProgress getMatchProgress() {
        if (StadiaCacheMain.liveMatchData == null || StadiaCacheMain.liveMatchData.getProgress() == null)
            return MatchProgress.UNKNOWN;
        else if (StadiaCacheMain.liveMatchData.getProgress().getIs_KO().equals("N"))
            return MatchProgress.NOT_STARTED;
        else if (StadiaCacheMain.liveMatchData.getProgress().getIs_HT().equals("N"))
            return MatchProgress.FIRST_HALF;
        else if (StadiaCacheMain.liveMatchData.getProgress().getIs_SH().equals("N"))
            return MatchProgress.HALF_TIME;
        else if (StadiaCacheMain.liveMatchData.getProgress().getIs_FT().equals("N"))
            return MatchProgress.SECOND_HALF;
        else
            return MatchProgress.FULL_TIME;
    }


    /**
     * Holds the views of one item_game row, filled by ButterKnife.bind through the matching
     * ViewBinding class. The fields stay package-private so that class can assign them.
     */
    static class GameHolder extends RecyclerView.ViewHolder {
        @BindView(R.id.llMatch)
        CardView llMatch;
        @BindView(R.id.clNextGame)
        ConstraintLayout clNextGame;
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
        @BindView(R.id.cvLiveBadge)
        CardView cvLiveBadge;

        GameHolder(View view) {
            super(view);
            ButterKnife.bind(this, view);

        }
    }

    /**
     * Has the same fields and layout as GameHolder; the separate class only lets onBindViewHolder
     * route the row to bindLiveGame.
     */
    static class LiveGameHolder extends RecyclerView.ViewHolder {
        @BindView(R.id.llMatch)
        CardView llMatch;
        @BindView(R.id.clNextGame)
        ConstraintLayout clNextGame;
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
        @BindView(R.id.cvLiveBadge)
        CardView cvLiveBadge;

        LiveGameHolder(View view) {
            super(view);
            ButterKnife.bind(this, view);
        }
    }

    /**
     * Parses str as yyyy-MM-dd HH:mm:ss, formats it with outDateFormat in the configuration locale
     * and upper-cases the result. If parsing fails, the input comes back upper-cased but otherwise
     * as it was.
     */
    private String formatDate(String str, String outDateFormat) {
        String ret;
        try {
            @SuppressLint("SimpleDateFormat") SimpleDateFormat tempdate = new SimpleDateFormat(outDateFormat, mActivity.getResources().getConfiguration().locale);
            SimpleDateFormat fmtOut = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", mActivity.getResources().getConfiguration().locale);
            Date parsed;

            parsed = fmtOut.parse(str);

            assert parsed != null;
            ret = tempdate.format(parsed);

        } catch (Exception e) {
            ret = str;
            Log.d("formatDate", e.toString());
        }

        return ret.toUpperCase();
    }

    /**
     * Copies the live match's id, team names, logos, competition, date text and venue into a new
     * ScheduleData so bindGame can draw it with its usual code. The id is stored both as is and as
     * a String in matchId, the field bindGame compares against.
     */
    public static ScheduleData convertLiveToSchedule(LiveScoreSeasonData lsd){

        ScheduleData sd = new ScheduleData();
        sd.setId(lsd.getMatch().getId());
        sd.setMatchId(String.valueOf(lsd.getMatch().getId()));
        sd.setGameType(lsd.getMatch().getCompetition());
        sd.setHomeName(lsd.getMatch().getHome_team_name());
        sd.setGuestName(lsd.getMatch().getAway_team_name());
        sd.setHomeLogo(lsd.getMatch().getHome_team_logo());
        sd.setGuestLogo(lsd.getMatch().getAway_team_logo());
        sd.setDateTime(lsd.getMatch().getDate_formatted());
        sd.setVenue(lsd.getMatch().getVenue());

        // A non-numeric score, or a missing score object, is caught and stored as 0, so "2" and
        // "x" become 2 and 0.
        try {
            sd.setFt_score_home(Integer.parseInt(lsd.getScore().getHome_score()));
        } catch (Exception ignore) {
            sd.setFt_score_home(0);
        }
        try {
            sd.setFt_score_away(Integer.parseInt(lsd.getScore().getAway_score()));
        } catch (Exception ignore) {
            sd.setFt_score_away(0);
        }

        return sd;

    }
}
