/*
 * Feeds a RecyclerView with one row per scheduled match and a trailing button row that opens the
 * match center tab. getItemViewType picks the row kind: the row at nextMatch becomes a live row
 * while the shared static liveMatchData reports a started or finished match, the row one past the
 * last match is the button, and all others are plain match rows. Both match binders read
 * liveMatchData through getMatchProgress, fill the row's views, highlight the nextMatch row and
 * attach a click listener that puts a MatchCenterFragment in the container. The mutable match
 * field is shared by every bind and click.
 */
package com.ixvorix.stvv.rest.adapter;

import static com.ixvorix.stvv.utils.StadiaCacheMain.liveMatchData;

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
import com.ixvorix.stvv.fragments.MatchCenterTabFragment;
import com.ixvorix.stvv.rest.bean.LiveScoreSeasonData;
import com.ixvorix.stvv.rest.bean.ScheduleData;
import com.ixvorix.stvv.utils.FormatUtils;
import com.ixvorix.stvv.utils.StadiaSettings;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.concurrent.TimeUnit;

public class GamesHomeScreenAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    /**
     * View-type codes returned by getItemViewType and switched on when creating and binding; any
     * other code falls through to the plain match row.
     */
    private static final int TYPE_GAME = 1;
    private static final int TYPE_LIVE_GAME = 2;
    private static final int TYPE_BUTTON = 3;

    private final FragmentActivity mActivity;
    private final Context mContext;
    private final ArrayList<ScheduleData> datas;
    /**
     * Index in datas of the row that is highlighted; getItemViewType also turns this same index
     * into the live row.
     */
    private final int nextMatch;
    /**
     * Overwritten by each plain bindGame call and by each click, so it only holds the entry
     * handled last.
     */
    private ScheduleData match;

    /**
     * The list is stored as passed, not copied; a nextMatch outside 0 to datas.size() - 1
     * highlights no row.
     */
    public GamesHomeScreenAdapter(FragmentActivity activity, Context context, ArrayList<ScheduleData> datas, int nextMatch) {
        this.mActivity = activity;
        this.mContext = context;
        this.datas = datas;
        this.nextMatch = nextMatch;
    }

    /**
     * Live and plain match rows inflate the same layout and differ only in holder class, which
     * selects the bindGame overload that fills them.
     */
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        switch (viewType) {
            case TYPE_LIVE_GAME: {
                return createLiveGameHolder(parent);
            }
            case TYPE_BUTTON: {
                return createButtonHolder(parent);
            }
            case TYPE_GAME:
            default: {
                return createGameHolder(parent);
            }
        }
    }

    private RecyclerView.ViewHolder createGameHolder(ViewGroup parent) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_game_homescreen, parent, false);
        return new GameViewHolder(view);
    }

    private RecyclerView.ViewHolder createLiveGameHolder(ViewGroup parent) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_game_homescreen, parent, false);
        return new LiveGameViewHolder(view);
    }

    /**
     * The button row uses its own layout, which holds clButton.
     */
    private RecyclerView.ViewHolder createButtonHolder(ViewGroup parent) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_game_homescreen_button, parent, false);
        return new ButtonViewHolder(view);
    }

    /**
     * Dispatches on the holder's own view type, the one it was created for, so each cast matches
     * the holder class built in onCreateViewHolder.
     */
    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        switch (holder.getItemViewType()) {
            case TYPE_LIVE_GAME: {
                bindGame((LiveGameViewHolder) holder, position);
                break;
            }
            case TYPE_BUTTON: {
                bindButton((ButtonViewHolder) holder);
                break;
            }
            case TYPE_GAME:
            default: {
                bindGame((GameViewHolder) holder, position);
                break;
            }
        }
    }

    /**
     * Fills a plain row from datas, swapping in a copy built from liveMatchData when the ids
     * match, so that row shows the live names, logos and score.
     */
    private void bindGame(final GameViewHolder holder, final int position) {
        // The entry is read at the holder's current adapter position, while the highlight and
        // click handler below use the position argument.
        int pos = holder.getAdapterPosition();
        match = datas.get(pos);
        if (match != null) {
            // Only when both ids are non-null and equal is the entry replaced by
            // convertLiveToSchedule's copy; the list itself is not changed.
            if (match.getMatchId() != null && liveMatchData != null && liveMatchData.getMatch() != null
                    && liveMatchData.getMatch().getId() != null && match.getMatchId().equals(liveMatchData.getMatch().getId())) {
                match = convertLiveToSchedule(liveMatchData);
            }

            // Game types containing LEAGUE_NAME get the tournament logo (this is checked first),
            // those containing "KNVB" get the cup logo, and others or the literal text "null" hide
            // the icon while keeping its space.
            if (holder.ivTournament != null && match.getGameType() != null && !match.getGameType().equalsIgnoreCase("null")) {
                if (match.getGameType().contains(StadiaSettings.LEAGUE_NAME)) {
                    holder.ivTournament.setVisibility(View.VISIBLE);
                    holder.ivTournament.setImageResource(R.drawable.logo_tournament);
                } else {
                    if (match.getGameType().contains("KNVB")) {
                        holder.ivTournament.setVisibility(View.VISIBLE);
                        holder.ivTournament.setImageResource(R.drawable.logo_cup);
                    } else {
                        holder.ivTournament.setVisibility(View.INVISIBLE);
                    }
                }
            } else {
                holder.ivTournament.setVisibility(View.INVISIBLE);
            }

            // Visibility depends on getScore, but the text joins the full-time home and away
            // fields, so 2 and 1 give "2 - 1".
            if (match.getScore() != null && !"".equals(match.getScore())) {
                holder.tvResultScoreFT.setText(match.getFt_score_home() + " - " + match.getFt_score_away());
                holder.tvResultScoreFT.setVisibility(View.VISIBLE);
            } else {
                holder.tvResultScoreFT.setVisibility(View.GONE);
            }

            // unixtime is in seconds and is multiplied by 1000 for milliseconds; an empty or "0"
            // value, or any exception while parsing or formatting, falls back to getDateTime with
            // " 00:00" removed.
            if (match.getUnixtime() != null && !"".equals(match.getUnixtime()) && !"0".equals(match.getUnixtime())) {
                try {
                    String date = FormatUtils.getDateLocal(Long.parseLong(match.getUnixtime()) * 1000L, FormatUtils.getLocalizedDateFormat(mContext)).toUpperCase();
                    holder.tvResultDate.setText(date);
                    String time = FormatUtils.getDateLocal(Long.parseLong(match.getUnixtime()) * 1000L, FormatUtils.getLocalizedTimeFormat(mContext)).toUpperCase();
                    // A local time of "00:00" is taken as no kick-off time, so only the date
                    // shows; otherwise the row reads the date, then " | ", then the time.
                    if (!time.equalsIgnoreCase("00:00")) {
                        holder.tvResultDate.append(" | ");
                        holder.tvResultDate.append(time);
                    }
                    holder.tvResultDate.setAllCaps(true);
                } catch (Exception ex) {
                    holder.tvResultDate.setText(match.getDateTime().replace(" 00:00", ""));
                }
            } else {
                holder.tvResultDate.setText(match.getDateTime().replace(" 00:00", ""));
            }
            holder.tvResultVenue.setText(match.getVenue());

            // On a failed load Glide shows the cup logo for "KNVB" game types and the tournament
            // logo for all others, sized to schedule_logo_size.
            if (match.getHomeLogo() != null && match.getHomeLogo().length() > 0) {
                Glide
                        .with(mContext)
                        .load(match.getHomeLogo())
                        .error(match.getGameType() != null && match.getGameType().contains("KNVB") ? R.drawable.logo_cup_large : R.drawable.logo_tournament)
                        .apply(new RequestOptions().override(mContext.getResources().getDimensionPixelSize(R.dimen.schedule_logo_size), mContext.getResources().getDimensionPixelSize(R.dimen.schedule_logo_size)))
                        .centerInside()
                        .into(holder.ivResultHomeLogo);
            } else {
                // With no logo URL the layout's ball is set again, and only "KNVB" matches then
                // load the cup logo, so a recycled row does not keep what it last loaded.
                Glide.with(mContext).clear(holder.ivResultHomeLogo);
                holder.ivResultHomeLogo.setImageResource(R.drawable.ball);
                if (match.getGameType() != null && !match.getGameType().equalsIgnoreCase("null")) {
                    if (match.getGameType().contains("KNVB")) {
                        Glide
                                .with(mContext)
                                .load(R.drawable.logo_cup_large)
                                .apply(new RequestOptions().override(mContext.getResources().getDimensionPixelSize(R.dimen.schedule_logo_size), mContext.getResources().getDimensionPixelSize(R.dimen.schedule_logo_size)))
                                .centerInside()
                                .into(holder.ivResultHomeLogo);
                    }
                }
            }

            if (match.getGuestLogo() != null && match.getGuestLogo().length() > 0) {
                Glide
                        .with(mContext)
                        .load(match.getGuestLogo())
                        .error(match.getGameType() != null && match.getGameType().contains("KNVB") ? R.drawable.logo_cup_large : R.drawable.logo_tournament)
                        .apply(new RequestOptions().override(mContext.getResources().getDimensionPixelSize(R.dimen.schedule_logo_size), mContext.getResources().getDimensionPixelSize(R.dimen.schedule_logo_size)))
                        .centerInside()
                        .into(holder.ivResultAwayLogo);
            } else {
                // Same rule as the home logo: the ball again, then the cup logo for "KNVB" only.
                Glide.with(mContext).clear(holder.ivResultAwayLogo);
                holder.ivResultAwayLogo.setImageResource(R.drawable.ball);
                if (match.getGameType() != null && !match.getGameType().equalsIgnoreCase("null")) {
                    if (match.getGameType().contains("KNVB")) {
                        Glide
                                .with(mContext)
                                .load(R.drawable.logo_cup_large)
                                .apply(new RequestOptions().override(mContext.getResources().getDimensionPixelSize(R.dimen.schedule_logo_size), mContext.getResources().getDimensionPixelSize(R.dimen.schedule_logo_size)))
                                .centerInside()
                                .into(holder.ivResultAwayLogo);
                    }
                }
            }

            // The sale-start line appears only for "FUTURE" matches without ticketing that have a
            // sale-start string; formatDate renders that string under the ticket_sales_start text.
            if (!match.isTicketingAvailable() && match.getFinished() != null && match.getFinished().equals("FUTURE") &&
                    match.getEventStartSaleFrom() != null && !match.getEventStartSaleFrom().equals("")) {
                holder.tvTicketSalesOpen.setVisibility(View.VISIBLE);
                holder.tvTicketSalesOpen.setText(mContext.getString(R.string.ticket_sales_start) + "\n" +
                        formatDate(match.getEventStartSaleFrom(), "dd MMM yyyy | HH:mm"));
            } else {
                holder.tvTicketSalesOpen.setVisibility(View.GONE);
            }

            // Past matches with status "PSP" show their status text in red instead of a score
            if (match.getFinished() != null && match.getFinished().equals("PAST") &&
                    match.getMatchStatusShort() != null && match.getMatchStatusShort().equals("PSP")) {
                // This runs after the score step, so it overrides both a hidden score and any
                // score text, showing getMatchStatus or "Canceled" when that is empty.
                if (holder.tvResultScoreFT.getVisibility() != View.VISIBLE) {
                    holder.tvResultScoreFT.setVisibility(View.VISIBLE);
                }
                holder.tvResultScoreFT.setTextColor(Color.RED);
                if (match.getMatchStatus() != null && !"".equalsIgnoreCase(match.getMatchStatus())) {
                    holder.tvResultScoreFT.setText(match.getMatchStatus());
                } else {
                    holder.tvResultScoreFT.setText("Canceled");
                }
            }
        }

        // The highlight uses the bound position, so the nextMatch row gets the light accent colour
        // and every other row is reset to white, even when recycled.
        if (nextMatch == position) {
            holder.llMatch.setBackgroundColor(mActivity.getResources().getColor(R.color.accent_color_light));
        } else {
            holder.llMatch.setBackgroundColor(mActivity.getResources().getColor(R.color.white));
        }

        // The listener checks the entry at the current adapter position, but the fragment gets
        // datas.get(position), the list's own entry rather than the live copy. setCurrentMatch is
        // true only for the nextMatch row, and commitAllowingStateLoss lets the swap run after
        // state is saved; any exception is only logged.
        holder.llMatch.setOnClickListener(view -> {
            match = datas.get(holder.getAdapterPosition());
            if (match != null) {
                try {
                    MatchCenterFragment fragment = new MatchCenterFragment();
                    fragment.setMatch(datas.get(position));
                    fragment.setCurrentMatch(nextMatch == position);
                    fragment.setLiveMatch(false);
                    mActivity.getSupportFragmentManager().beginTransaction()
                            .replace(R.id.container, fragment, "match")
                            .addToBackStack("match")
                            .commitAllowingStateLoss();
                } catch (Exception e) {
                    Log.e("SCWesterlo", "GamesAdapterSticky.onClick: " + e.getMessage());
                }
            }
        });
    }

    /**
     * Fills the live row straight from liveMatchData rather than from datas; without live data
     * only the badge, highlight and click handler are set.
     */
    private void bindGame(final LiveGameViewHolder holder, final int position) {
        // Live match details are only filled in once the live data is available
        if (liveMatchData != null) {
            if (liveMatchData.getMatch().getCompetition() != null && !liveMatchData.getMatch().getCompetition().equalsIgnoreCase("null")) {
                if (liveMatchData.getMatch().getCompetition().contains(StadiaSettings.LEAGUE_NAME)) {
                    holder.ivTournament.setVisibility(View.VISIBLE);
                    holder.ivTournament.setImageResource(R.drawable.logo_tournament);
                } else {
                    if (liveMatchData.getMatch().getCompetition().contains("KNVB")) {
                        holder.ivTournament.setVisibility(View.VISIBLE);
                        holder.ivTournament.setImageResource(R.drawable.logo_cup);
                    } else {
                        holder.ivTournament.setVisibility(View.INVISIBLE);
                    }
                }
            } else {
                holder.ivTournament.setVisibility(View.INVISIBLE);
            }

            // Empty score strings show as 0, so home "2" and away "" give "2 - 0".
            if (liveMatchData.getScore() != null) {
                holder.tvResultScoreFT.setVisibility(View.VISIBLE);
                String result = String.format("%s - %s",
                        liveMatchData.getScore().getHome_score().equals("") ? "0" : liveMatchData.getScore().getHome_score(),
                        !liveMatchData.getScore().getAway_score().equals("") ? liveMatchData.getScore().getAway_score() : "0");
                holder.tvResultScoreFT.setText(result);
            } else {
                holder.tvResultScoreFT.setVisibility(View.GONE);
            }

            // The match minute comes from the wall clock minus the kick-off or second-half start
            // time, after FormatUtils.getLocalizedTimestamp converts that time.
            long startTime = 0;
            String matchTime;
            long currentTime;
            long milli;
            long sec;
            long min;

            // NOT_STARTED and UNKNOWN have no case, so the date text keeps whatever the layout or
            // the last bind left there.
            switch (getMatchProgress()) {
                case FIRST_HALF: {
                    if (liveMatchData.getProgress().getKO_unixtime() <= 0) {
                        if (holder.tvResultDate != null) {
                            holder.tvResultDate.setText(mContext.getString(R.string.first_half));
                        }
                    } else {
                        startTime = FormatUtils.getLocalizedTimestamp(liveMatchData.getProgress().getKO_unixtime());

                        currentTime = System.currentTimeMillis();
                        // Minutes count from 1: 30 s after kick-off gives 0 + 1 = 1'. At 46 min 10
                        // s the difference is 2770 s, which gives 47 and is shown as "45 + 2'". If
                        // the difference is not positive, the text is left unchanged.
                        milli = currentTime - startTime;
                        sec = TimeUnit.MILLISECONDS.toSeconds(milli);
                        if (sec > 0) {
                            min = (sec / 60) + 1;
                            if (min > 45) {
                                matchTime = "45 + " + (min - 45)  + "'";
                            } else {
                                matchTime = min + "'";
                            }
                            if (holder.tvResultDate != null) {
                                holder.tvResultDate.setText(mContext.getString(R.string.status_first_half) + " - " + matchTime);
                            }
                        }
                    }
                    break;
                }
                case SECOND_HALF: {
                    if (liveMatchData.getProgress().getSHS_unixtime() <= 0) {
                        if (holder.tvResultDate != null) {
                            holder.tvResultDate.setText(mContext.getString(R.string.second_half));
                        }
                    } else {
                        startTime = FormatUtils.getLocalizedTimestamp(liveMatchData.getProgress().getSHS_unixtime());

                        currentTime = System.currentTimeMillis();
                        // 46 minutes offset so the second half clock continues from the first half
                        milli = (currentTime + 2760000L) - startTime;
                        sec = TimeUnit.MILLISECONDS.toSeconds(milli);
                        // No +1 here: 10 minutes after the second-half start gives 600000 +
                        // 2760000 ms, which is 3360 s and 56'. At 50 minutes it is 96, shown as
                        // "90 + 6'".
                        min = sec / 60;
                        if (min > 90) {
                            matchTime = "90 + " + (min - 90) + "'";
                        } else {
                            matchTime = min + "'";
                        }
                        if (holder.tvResultDate != null) {
                            holder.tvResultDate.setText(mContext.getString(R.string.status_second_half) + " - " + matchTime);
                        }
                    }
                    break;
                }
                case HALF_TIME: {
                    if (holder.tvResultDate != null) {
                        holder.tvResultDate.setText(mContext.getString(R.string.half_time));
                    }
                    break;
                }
                case FULL_TIME: {
                    if (holder.tvResultDate != null) {
                        holder.tvResultDate.setText(mContext.getString(R.string.full_time));
                    }
                    break;
                }
            }

            holder.tvResultVenue.setText(liveMatchData.getMatch().getVenue());

            // Logos load only when a URL is present, with no error image; an empty URL leaves the
            // view as the layout or the last bind set it.
            if (liveMatchData.getMatch().getHome_team_logo() != null && liveMatchData.getMatch().getHome_team_logo().length() > 0) {
                Glide
                        .with(mContext)
                        .load(liveMatchData.getMatch().getHome_team_logo())
                        .apply(new RequestOptions().override(mContext.getResources().getDimensionPixelSize(R.dimen.schedule_logo_size), mContext.getResources().getDimensionPixelSize(R.dimen.schedule_logo_size)))
                        .centerInside()
                        .into(holder.ivResultHomeLogo);
            }

            if (liveMatchData.getMatch().getAway_team_logo() != null && liveMatchData.getMatch().getAway_team_logo().length() > 0) {
                Glide
                        .with(mContext)
                        .load(liveMatchData.getMatch().getAway_team_logo())
                        .apply(new RequestOptions().override(mContext.getResources().getDimensionPixelSize(R.dimen.schedule_logo_size), mContext.getResources().getDimensionPixelSize(R.dimen.schedule_logo_size)))
                        .centerInside()
                        .into(holder.ivResultAwayLogo);
            }
        }

        // The badge is shown for every state except FULL_TIME, including UNKNOWN when there is no
        // live data; this adapter never hides it.
        if (getMatchProgress() != MatchProgress.FULL_TIME) {
            holder.cvLiveBadge.setVisibility(View.VISIBLE);
        }

        if (nextMatch == position) {
            holder.llMatch.setBackgroundColor(mActivity.getResources().getColor(R.color.accent_color_light));
        } else {
            holder.llMatch.setBackgroundColor(mActivity.getResources().getColor(R.color.white));
        }

        // A live click always marks the fragment as both current and live, whatever its position.
        holder.llMatch.setOnClickListener(view -> {
            match = datas.get(holder.getAdapterPosition());
            if (match != null) {
                try {
                    MatchCenterFragment fragment = new MatchCenterFragment();
                    fragment.setMatch(datas.get(position));
                    fragment.setCurrentMatch(true);
                    fragment.setLiveMatch(true);
                    mActivity.getSupportFragmentManager().beginTransaction()
                            .replace(R.id.container, fragment, "match")
                            .addToBackStack("match")
                            .commitAllowingStateLoss();
                } catch (Exception e) {
                    Log.e("SCWesterlo", "GamesAdapterSticky.onClick: " + e.getMessage());
                }
            }
        });
    }

    /**
     * The button row carries no data; its click puts MatchCenterTabFragment in the container under
     * the "match_center" back-stack entry.
     */
    private void bindButton(final ButtonViewHolder holder) {
        holder.clButton.setOnClickListener(view -> {
            try {
                MatchCenterTabFragment fragment = new MatchCenterTabFragment();
                mActivity.getSupportFragmentManager().beginTransaction()
                        .replace(R.id.container, fragment, "match_center")
                        .addToBackStack("match_center")
                        .commitAllowingStateLoss();
            } catch (Exception e) {
                Log.e("SCWesterlo", "GamesHomeScreenAdapter.onClick: " + e.getMessage());
            }
        });
    }

    @Override
    public int getItemCount() {
        // One extra row for the trailing button: five matches give six rows, with position 5 as
        // the button.
        return datas.size() + 1;
    }

    @Override
    public int getItemViewType(int position) {
        // The live check runs first, so the nextMatch row turns live whenever hasLiveMatch is
        // true. The button sits at index datas.size(), one past the last match.
        if (position == nextMatch && hasLiveMatch()) {
            return TYPE_LIVE_GAME;
        }

        if (position == datas.size()) {
            return TYPE_BUTTON;
        }

        return TYPE_GAME;
    }

    /**
     * Both match holders bind the same nine ids; the separate live class lets onBindViewHolder
     * choose the live bindGame overload by type.
     */
    static class GameViewHolder extends RecyclerView.ViewHolder {
        @BindView(R.id.llMatch)
        LinearLayout llMatch;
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
        @BindView(R.id.tvTicketSalesOpen)
        TextView tvTicketSalesOpen;
        @BindView(R.id.cvLiveBadge)
        CardView cvLiveBadge;

        GameViewHolder(View itemView) {
            super(itemView);
            ButterKnife.bind(this, itemView);
        }
    }

    static class LiveGameViewHolder extends RecyclerView.ViewHolder {
        @BindView(R.id.llMatch)
        LinearLayout llMatch;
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
        @BindView(R.id.tvTicketSalesOpen)
        TextView tvTicketSalesOpen;
        @BindView(R.id.cvLiveBadge)
        CardView cvLiveBadge;

        LiveGameViewHolder(View itemView) {
            super(itemView);
            ButterKnife.bind(this, itemView);
        }
    }

    static class ButtonViewHolder extends RecyclerView.ViewHolder {
        @BindView(R.id.clButton)
        ConstraintLayout clButton;

        ButtonViewHolder(View itemView) {
            super(itemView);
            ButterKnife.bind(this, itemView);
        }
    }

    /**
     * Parses a "yyyy-MM-dd HH:mm:ss" string and reformats it in the device locale. If parsing
     * fails, the exception is logged and the input comes back unchanged apart from upper case,
     * which also capitalises month abbreviations.
     */
    private String formatDate(String date, String format) {
        try {
            SimpleDateFormat inputFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", mActivity.getResources().getConfiguration().locale);
            Date parsedDate = inputFormat.parse(date);

            SimpleDateFormat outputFormat = new SimpleDateFormat(format, mActivity.getResources().getConfiguration().locale);
            date = outputFormat.format(parsedDate);

        } catch (Exception e) {
            Log.d("formatDate", e.toString());
        }

        return date.toUpperCase();
    }

    /**
     * True for every state from kick-off on, including FULL_TIME, so a finished live match keeps
     * its live row; NOT_STARTED and UNKNOWN give false.
     */
    public boolean hasLiveMatch() {
        MatchProgress progress = getMatchProgress();

        switch (progress) {
            case FIRST_HALF:
            case SECOND_HALF:
            case HALF_TIME:
            case FULL_TIME:
                return true;

            default: {
                return false;
            }
        }
    }

    /**
     * The flags are read in match order and the first one equal to "N" decides, so kick-off "Y"
     * with half-time "N" gives FIRST_HALF. Any other value counts as passed, and missing live data
     * or progress gives UNKNOWN.
     */
    private MatchProgress getMatchProgress() {
        if (liveMatchData == null || liveMatchData.getProgress() == null) {
            return MatchProgress.UNKNOWN;
        } else if (liveMatchData.getProgress().getIs_KO().equals("N")) {
            return MatchProgress.NOT_STARTED;
        } else if (liveMatchData.getProgress().getIs_HT().equals("N")) {
            return MatchProgress.FIRST_HALF;
        } else if (liveMatchData.getProgress().getIs_SH().equals("N")) {
            return MatchProgress.HALF_TIME;
        } else if (liveMatchData.getProgress().getIs_FT().equals("N")) {
            return MatchProgress.SECOND_HALF;
        } else {
            return MatchProgress.FULL_TIME;
        }
    }

    /**
     * States returned by getMatchProgress; UNKNOWN stands for missing live data or progress.
     */
    public enum MatchProgress {
        NOT_STARTED,
        FIRST_HALF,
        HALF_TIME,
        SECOND_HALF,
        FULL_TIME,
        UNKNOWN
    }

    /**
     * Copies the live match into a new ScheduleData so the plain binder can draw it, storing the
     * id both as is and as a string match id. Scores that fail to parse, including empty or
     * missing ones, become 0, so home "3" and away "" give 3 and 0.
     */
    public static ScheduleData convertLiveToSchedule(LiveScoreSeasonData lsd) {
        ScheduleData data = new ScheduleData();

        data.setId(lsd.getMatch().getId());
        data.setMatchId(String.valueOf(lsd.getMatch().getId()));
        data.setGameType(lsd.getMatch().getCompetition());
        data.setHomeName(lsd.getMatch().getHome_team_name());
        data.setGuestName(lsd.getMatch().getAway_team_name());
        data.setHomeLogo(lsd.getMatch().getHome_team_logo());
        data.setGuestLogo(lsd.getMatch().getAway_team_logo());
        data.setDateTime(lsd.getMatch().getDate_formatted());
        data.setVenue(lsd.getMatch().getVenue());

        try {
            data.setFt_score_home(Integer.parseInt(lsd.getScore().getHome_score()));
        } catch (Exception ex) {
            data.setFt_score_home(0);
        }

        try {
            data.setFt_score_away(Integer.parseInt(lsd.getScore().getAway_score()));
        } catch (Exception ex) {
            data.setFt_score_away(0);
        }

        return data;
    }
}
