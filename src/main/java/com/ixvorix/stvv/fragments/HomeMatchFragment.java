/*
 * Shows one match card, either a live game or a scheduled or past game, with views bound to its
 * fields by HomeMatchFragment_ViewBinding. The caller hands over the data through setLiveGame or
 * setScheduleGame before the view is created. onCreateView then runs buildLive when a live game is
 * set and otherwise buildSchedule, so a live game wins if both are set. Both builders fill the
 * same text and image views and load team logos with Glide, and where a match center is offered
 * they make the home row replace R.id.container with MatchCenterFragment. The host activity is
 * expected to be a StadiaHome so its tracker can receive hits, and the fragment is registered with
 * BusProvider's instance only between onResume and onPause.
 */
package com.ixvorix.stvv.fragments;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.Unbinder;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;
import com.google.android.gms.analytics.HitBuilders;
import com.google.android.gms.analytics.Tracker;
import com.google.firebase.analytics.FirebaseAnalytics;
import com.ixvorix.stvv.R;
import com.ixvorix.stvv.StadiaHome;
import com.ixvorix.stvv.custom.BusProvider;
import com.ixvorix.stvv.rest.RestDataMOTMOpenAsync;
import com.ixvorix.stvv.rest.bean.LiveScoreSeasonData;
import com.ixvorix.stvv.rest.bean.ScheduleData;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

/**
 * Home match fragment.
 */
@Deprecated
public class HomeMatchFragment extends Fragment {

    /**
     * Main controls.
     */
    @BindView(R.id.rlNext) LinearLayout rlNext;
    /**
     * Bound to R.id.rlNextMatch, not R.id.rlNext. Its view tag marks a live card: buildLive sets
     * HomeFragment.LIVE_MATCH_CENTER_TAG on it and buildSchedule reads it back.
     */
    @BindView(R.id.rlNextMatch) LinearLayout llNext;
    /**
     * Row that receives the match-center click listener in both builders.
     */
    @BindView(R.id.llHome) LinearLayout llHome;

    @BindView(R.id.tvNextMatch) TextView tvNextMatch;
    @BindView(R.id.tvNextCompetition) TextView tvNextCompetition;
    @BindView(R.id.tvNextVenue) TextView tvNextVenue;
    @BindView(R.id.tvNextDate) TextView tvNextDate;
    @BindView(R.id.tvNextTime) TextView tvNextTime;

    @BindView(R.id.ivNextHomeLogo) ImageView ivNextHomeLogo;
    /**
     * Shows the score as "home-away", for example "2-1"; the half-time view next to it is hidden
     * on every path here.
     */
    @BindView(R.id.tvNextScore) TextView tvNextScore;
    @BindView(R.id.tvNextScoreHT) TextView tvNextScoreHT;
    @BindView(R.id.tvNextStatus) TextView tvNextStatus;
    @BindView(R.id.ivNextAwayLogo) ImageView ivNextAwayLogo;
    @BindView(R.id.tvNextHomeTeam) TextView tvNextHomeTeam;
    @BindView(R.id.tvNextAwayTeam) TextView tvNextAwayTeam;

    @BindView(R.id.tvMatchCenter) TextView tvMatchCenter;
    /**
     * Both builders overwrite this binding with a lookup inside llNext before using it.
     */
    @BindView(R.id.btnManOfTheMatch) Button btnManOfTheMatch;

    /**
     * Unbinder.
     */
    private Unbinder unbinder;

    /**
     * Data.
     */
    private ScheduleData scheduleGame = null;
    /**
     * When non-null this takes priority over scheduleGame in onCreateView; both stay null unless a
     * setter is called.
     */
    private LiveScoreSeasonData liveGame = null;

    // Parent activity/context etc.
    private Activity mActivity;
    /**
     * Application context taken in onAttach; used for Glide loads, dimension lookups, Firebase and
     * the man-of-the-match request.
     */
    private Context mContext;

    // Main fragment view
    private View rootView;

    // Analytics tracker
    private Tracker trackerMain = null;
    /**
     * Fetched again on every onResume rather than once.
     */
    private FirebaseAnalytics mFirebaseAnalytics;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // This fragment adds no items to the options menu.
        setHasOptionsMenu(false);
    }

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        // Both fields are set only through this Activity overload, so they stay null until the
        // fragment is attached.
        this.mActivity = activity;
        // The application context rather than the activity is kept, and it is what the Glide calls
        // in the builders receive.
        this.mContext = activity.getApplicationContext();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Inflated with attachToRoot false: the container only supplies layout parameters, and the
        // fragment manager adds the view itself.
        View view = inflater.inflate(R.layout.fragment_home_match, container, false);
        // Fills every @BindView field from the inflated view; the returned Unbinder must be kept
        // for onDestroyView.
        this.unbinder = ButterKnife.bind(this, view);
        this.rootView = view;

        /**
         * Set screen name analytics
         */
        try {
            // The cast throws if the host activity is not a StadiaHome; the catch below only logs,
            // so the card is still built.
            StadiaHome stadiaHome = (StadiaHome) mActivity;
            trackerMain = stadiaHome.getTrackerMain();
            // The screen name is set before the hit is sent so that the app-view hit carries "Home
            // Match".
            trackerMain.setScreenName("Home Match");
            trackerMain.send(new HitBuilders.AppViewBuilder().build());
        } catch (Exception e) {
            Log.e("ClubApp", "Invalid tracker");
        }

        // Runs after binding because both builders write to the bound views. If neither game is
        // set, the layout is returned exactly as inflated.
        if (liveGame != null)
            buildLive();
        else if(scheduleGame != null)
            buildSchedule();

        return this.rootView;
    }

    @Override
    public void onResume() {
        super.onResume();
        mFirebaseAnalytics = FirebaseAnalytics.getInstance(mContext);
        // Reports the simple class name, "HomeMatchFragment", as both screen name and screen
        // class.
        mFirebaseAnalytics.setCurrentScreen(mActivity, HomeMatchFragment.class.getSimpleName(),
                HomeMatchFragment.class.getSimpleName());
        // Registration here is balanced by unregistering in onPause, so the fragment is on the bus
        // only while resumed.
        BusProvider.getInstance().register(this);
    }

    @Override
    public void onPause() {
        super.onPause();
        BusProvider.getInstance().unregister(this);
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Nulls every bound view field; any builder running after this sees llNext null and does
        // nothing.
        unbinder.unbind();
    }

    @Override
    public void onSaveInstanceState(Bundle savedInstance) {
        // Nothing extra is saved: scheduleGame and liveGame are not put in the bundle, so a
        // recreated fragment has neither set and its card is left as inflated.
        super.onSaveInstanceState(savedInstance);
    }

    /**
     * Display schedule.
     */
    private void buildSchedule() {
        // 1 = past game (has a score), 0 = upcoming game
        int gameStatus;

        // Both the bound container and the schedule data must exist; otherwise no view is touched.
        if((llNext != null) && (scheduleGame != null)) {
            btnManOfTheMatch = llNext.findViewById(R.id.btnManOfTheMatch);

            // A missing tag is compared as "", so only a card already tagged live by buildLive
            // keeps the button; INVISIBLE hides it but keeps its space in the layout.
            if (!HomeFragment.LIVE_MATCH_CENTER_TAG.equals(llNext.getTag() != null ? llNext.getTag().toString() : "")) {
                btnManOfTheMatch.setVisibility(View.INVISIBLE);
            }

            // Past game score
            if (("".equalsIgnoreCase(scheduleGame.getScore())) || (scheduleGame.getScore() == null)) {
                // An empty or null score means the game has not been played. For example a score
                // of "2-1" gives status 1 and the past-game label, while "" gives status 0 and the
                // upcoming label.
                gameStatus = 0;
                tvNextMatch.setText(getString(R.string.upcoming_game));
            } else {
                gameStatus = 1;
                tvNextMatch.setText(getString(R.string.past_game));
            }

            // Competition and venue
            tvNextCompetition.setText(scheduleGame.getGameType());
            tvNextVenue.setText(scheduleGame.getVenue());

            tvNextDate.setVisibility(View.VISIBLE);
            tvNextTime.setVisibility(View.VISIBLE);
            // The API string is reformatted to day and short month name; if it cannot be parsed
            // the raw string is shown unchanged.
            tvNextDate.setText(getFormattedDateTimeString(scheduleGame.getDateTime(), "dd MMM"));
            // Uses the 24-hour "HH:mm" pattern, as buildLive does; 18:30 shows as "18:30".
            tvNextTime.setText(getFormattedDateTimeString(scheduleGame.getDateTime(), "HH:mm"));

            // Played games show the full-time goals joined by a dash, for example 3 and 0 give
            // "3-0"; upcoming games hide the score and clear its text.
            if (gameStatus != 0) {
                tvNextScoreHT.setVisibility(View.GONE);
                tvNextScoreHT.setText("");

                tvNextScore.setVisibility(View.VISIBLE);
                tvNextScore.setText(scheduleGame.getFt_score_home() + "-" + scheduleGame.getFt_score_away());
            } else {
                tvNextScoreHT.setVisibility(View.GONE);
                tvNextScoreHT.setText("");

                tvNextScore.setVisibility(View.GONE);
                tvNextScore.setText("");
            }

            // Game status
            tvNextStatus.setText("");
            // Schedule cards never show a status line, so it is cleared and hidden.
            tvNextStatus.setVisibility(View.GONE);

            // Team names.
            tvNextHomeTeam.setText(scheduleGame.getHomeName());
            // The guest team is shown in the away slot.
            tvNextAwayTeam.setText(scheduleGame.getGuestName());

            // Home team logo
            if (scheduleGame.getHomeLogo() == null || "".equals(scheduleGame.getHomeLogo())) {
                // With no logo URL the bundled ball drawable is shown instead, resized to
                // schedule_logo_size on both sides and fitted with centerInside.
                Glide.with(mContext)
                        .load(R.drawable.ball)
                        .apply(new RequestOptions().override(mContext.getResources().getDimensionPixelSize(R.dimen.schedule_logo_size), mContext.getResources().getDimensionPixelSize(R.dimen.schedule_logo_size)))
                        .centerInside()
                        .into(ivNextHomeLogo);
            } else {
                // Loads the logo from the given URL or path with the same sizing as the
                // placeholder.
                Glide.with(mContext)
                        .load(scheduleGame.getHomeLogo())
                        .apply(new RequestOptions().override(mContext.getResources().getDimensionPixelSize(R.dimen.schedule_logo_size), mContext.getResources().getDimensionPixelSize(R.dimen.schedule_logo_size)))
                        .centerInside()
                        .into(ivNextHomeLogo);
            }

            // Away team logo
            if (scheduleGame.getGuestLogo() == null || "".equals(scheduleGame.getGuestLogo())) {
                // Same placeholder rule as the home logo, applied to the guest logo.
                Glide.with(mContext)
                        .load(R.drawable.ball)
                        .apply(new RequestOptions().override(mContext.getResources().getDimensionPixelSize(R.dimen.schedule_logo_size), mContext.getResources().getDimensionPixelSize(R.dimen.schedule_logo_size)))
                        .centerInside()
                        .into(ivNextAwayLogo);
            } else {
                // Loads the guest logo from its URL or path, sized like the home logo.
                Glide.with(mContext)
                        .load(scheduleGame.getGuestLogo())
                        .apply(new RequestOptions().override(mContext.getResources().getDimensionPixelSize(R.dimen.schedule_logo_size), mContext.getResources().getDimensionPixelSize(R.dimen.schedule_logo_size)))
                        .centerInside()
                        .into(ivNextAwayLogo);
            }

            // The match center is offered only for played games (status 1) and only when its label
            // view exists.
            if ((gameStatus != 0) && (tvMatchCenter != null)) {
                tvMatchCenter.setVisibility(View.VISIBLE);

                llHome.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // Visibility is checked again when the click happens, since the label may
                        // have been hidden after the listener was set.
                        if (tvMatchCenter.getVisibility() != View.VISIBLE)
                            return;

                        // Tracker event with category "UX", action "Home" and label "Past Game
                        // Stats".
                        trackerMain.send(new HitBuilders.EventBuilder().setCategory("UX")
                                .setAction("Home").setLabel("Past Game Stats").build());

                        try {
                            // Opens the stored schedule game as a non-live match, replacing
                            // R.id.container with the tag and back-stack name "match" so Back
                            // returns to the home screen.
                            MatchCenterFragment fragment = new MatchCenterFragment();
                            fragment.setMatch(scheduleGame);
                            fragment.setLiveMatch(false);
                            // commitAllowingStateLoss lets the transaction go through even after
                            // the activity state has been saved, instead of throwing.
                            getActivity().getSupportFragmentManager().beginTransaction().replace(R.id.container, fragment, "match").addToBackStack("match").commitAllowingStateLoss();
                        } catch (Exception e) {
                            // Any failure while opening the match center is only logged, and the
                            // click then does nothing.
                            Log.e("ClubApp", "HomeFragment: " + e.getMessage());
                        }
                    }
                });
            } else if (tvMatchCenter != null) {
                // Upcoming games hide the match-center label; the click listener is not attached
                // on this path.
                tvMatchCenter.setVisibility(View.GONE);
            }
        }
    }

    /**
     * Display live game.
     */
    private void buildLive() {
        // Without the bound container nothing is drawn, not even the tag.
        if (llNext != null) {
            // Tags the container as a live card, which is the tag buildSchedule checks before
            // keeping the man-of-the-match button visible.
            llNext.setTag(HomeFragment.LIVE_MATCH_CENTER_TAG);
            btnManOfTheMatch = llNext.findViewById(R.id.btnManOfTheMatch);

            if (liveGame != null) {
                // The live status text replaces the upcoming or past headline.
                tvNextMatch.setText(liveGame.getStatus());
                tvNextCompetition.setText(liveGame.getMatch().getCompetition());
                tvNextVenue.setText(liveGame.getMatch().getVenue());

                // Kicked off ("Y") and not finished ("N"), compared ignoring case, means in play:
                // date and time are hidden. Before kick-off or after full time they are shown.
                if ("Y".equalsIgnoreCase(liveGame.getProgress().getIs_KO()) && "N".equalsIgnoreCase(liveGame.getProgress().getIs_FT())) {
                    tvNextDate.setText("");
                    tvNextTime.setText("");
                    tvNextDate.setVisibility(View.GONE);
                    tvNextTime.setVisibility(View.GONE);
                } else {
                    tvNextDate.setVisibility(View.VISIBLE);
                    tvNextTime.setVisibility(View.VISIBLE);
                    tvNextDate.setText(getFormattedDateTimeString(liveGame.getMatch().getDate_formatted(), "dd MMM"));
                    tvNextTime.setText(getFormattedDateTimeString(liveGame.getMatch().getDate_formatted(), "HH:mm"));
                }

                // Live cards always show the score, even before kick-off, built from the two score
                // strings, for example "1" and "1" give "1-1".
                tvNextScoreHT.setVisibility(View.GONE);
                tvNextScore.setVisibility(View.VISIBLE);
                tvNextScore.setText(liveGame.getScore().getHome_score() + "-" + liveGame.getScore().getAway_score());

                tvNextStatus.setText(liveGame.getStatus_detail());
                // The status detail line is hidden when its text is empty.
                tvNextStatus.setVisibility(liveGame.getStatus_detail().equals("") ? View.GONE : View.VISIBLE);

                tvNextHomeTeam.setText(liveGame.getMatch().getHome_team_name());
                tvNextAwayTeam.setText(liveGame.getMatch().getAway_team_name());

                // Home team logo
                if (liveGame.getMatch().getHome_team_logo() == null || "".equals(liveGame.getMatch().getHome_team_logo())) {
                    // Missing or empty logo falls back to the ball drawable at schedule_logo_size,
                    // as in buildSchedule.
                    Glide.with(mContext)
                            .load(R.drawable.ball)
                            .apply(new RequestOptions().override(mContext.getResources().getDimensionPixelSize(R.dimen.schedule_logo_size), mContext.getResources().getDimensionPixelSize(R.dimen.schedule_logo_size)))
                            .centerInside()
                            .into(ivNextHomeLogo);
                } else {
                    // Loads the home logo from the live match data with the same sizing.
                    Glide.with(mContext)
                            .load(liveGame.getMatch().getHome_team_logo())
                            .apply(new RequestOptions().override(mContext.getResources().getDimensionPixelSize(R.dimen.schedule_logo_size), mContext.getResources().getDimensionPixelSize(R.dimen.schedule_logo_size)))
                            .centerInside()
                            .into(ivNextHomeLogo);
                }

                // Away team logo
                if (liveGame.getMatch().getAway_team_logo() == null || "".equals(liveGame.getMatch().getAway_team_logo())) {
                    // Same placeholder fallback for the away logo.
                    Glide.with(mContext)
                            .load(R.drawable.ball)
                            .apply(new RequestOptions().override(mContext.getResources().getDimensionPixelSize(R.dimen.schedule_logo_size), mContext.getResources().getDimensionPixelSize(R.dimen.schedule_logo_size)))
                            .centerInside()
                            .into(ivNextAwayLogo);
                } else {
                    // Loads the away logo from the live match data with the same sizing.
                    Glide.with(mContext)
                            .load(liveGame.getMatch().getAway_team_logo())
                            .apply(new RequestOptions().override(mContext.getResources().getDimensionPixelSize(R.dimen.schedule_logo_size), mContext.getResources().getDimensionPixelSize(R.dimen.schedule_logo_size)))
                            .centerInside()
                            .into(ivNextAwayLogo);
                }

                // The match center opens once the game has kicked off, whether or not it has
                // finished.
                if ("Y".equalsIgnoreCase(liveGame.getProgress().getIs_KO()) && (tvMatchCenter != null)) {
                    tvMatchCenter.setVisibility(View.VISIBLE);

                    llHome.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            if (tvMatchCenter.getVisibility() != View.VISIBLE)
                                return;

                            trackerMain.send(new HitBuilders.EventBuilder().setCategory("UX")
                                    .setAction("Home").setLabel("Live Game Stats").build());

                            try {
                                MatchCenterFragment fragment = new MatchCenterFragment();
                                // The live data is converted to ScheduleData first and marked live
                                // for MatchCenterFragment.
                                fragment.setMatch(convertLiveToSchedule(liveGame));
                                fragment.setLiveMatch(true);
                                // Replaces the container under tag and back-stack name "match", as
                                // the past-game path does.
                                getActivity().getSupportFragmentManager().beginTransaction().replace(R.id.container, fragment, "match").addToBackStack("match").commitAllowingStateLoss();
                            } catch (Exception e) {
                                Log.e("ClubApp", "HomeFragment: " + e.getMessage());
                            }
                        }
                    });
                } else if (tvMatchCenter != null) {
                    // Before kick-off the match-center label is hidden and no click listener is
                    // attached.
                    tvMatchCenter.setVisibility(View.GONE);
                }

                if (btnManOfTheMatch != null) {
                    // Starts a man-of-the-match request for this match id each time buildLive
                    // runs; the single "" argument is what execute passes to the task.
                    new RestDataMOTMOpenAsync(mContext, liveGame.getMatch().getId()).execute("");

                    btnManOfTheMatch.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            trackerMain.send(new HitBuilders.EventBuilder().setCategory("UX")
                                    .setAction("Home").setLabel("Man of the match").build());

                            try {
                                ManOfTheMatchFragment fragment = new ManOfTheMatchFragment();
                                // Unlike the match center, this screen receives the live game
                                // object itself, not a converted copy.
                                fragment.setMatch(liveGame);
                                // Uses tag and back-stack name "man_match", so Back returns to the
                                // home screen.
                                getActivity().getSupportFragmentManager().beginTransaction().replace(R.id.container, fragment, "man_match").addToBackStack("man_match").commitAllowingStateLoss();
                            } catch (Exception e) {
                                Log.e("ClubApp", "HomeFragment: " + e.getMessage());
                            }
                        }
                    });
                }
            }
        }
    }

    /**
     * Convert LiveScoreSeasonData object to ScheduleData
     * @param lsd live score data to convert
     * @return schedule data
     */
    public static ScheduleData convertLiveToSchedule(LiveScoreSeasonData lsd) {
        // Copies the match identity, teams, logos, venue, competition and date into a new
        // ScheduleData; the returned object holds no reference to the LiveScoreSeasonData it came
        // from.
        ScheduleData sd = new ScheduleData();

        sd.setId(lsd.getMatch().getId());
        // The match id is stored both as a number and as its string form.
        sd.setMatchId(String.valueOf(lsd.getMatch().getId()));
        sd.setGameType(lsd.getMatch().getCompetition());

        sd.setHomeName(lsd.getMatch().getHome_team_name());
        sd.setGuestName(lsd.getMatch().getAway_team_name());

        sd.setHomeLogo(lsd.getMatch().getHome_team_logo());
        sd.setGuestLogo(lsd.getMatch().getAway_team_logo());

        // The raw API date string is copied unformatted, so it can still be parsed by
        // date-formatting code later.
        sd.setDateTime(lsd.getMatch().getDate_formatted());
        sd.setVenue(lsd.getMatch().getVenue());

        try {
            // A score that fails to parse, for example null or "-", becomes 0; "3" becomes 3.
            sd.setFt_score_home(Integer.parseInt(lsd.getScore().getHome_score()));
        } catch (Exception e) {
            sd.setFt_score_home(0);
        }

        try {
            // Same fallback for the away score: any parse failure stores 0.
            sd.setFt_score_away(Integer.parseInt(lsd.getScore().getAway_score()));
        } catch (Exception e) {
            sd.setFt_score_away(0);
        }

        return sd;
    }

    /**
     * Convert API string to standard date format.
     *
     * @param strCurrentDate date string as delivered by the API
     * @param formatString target format pattern
     * @return date string
     */
    private String getFormattedDateTimeString(String strCurrentDate, String formatString) {
        // Defaults to the input, so any parse failure returns the string exactly as given.
        String newDateString = strCurrentDate;
        // One formatter in the device's default locale first parses the API form (day.month.year
        // hour:minute) and is then switched to the output pattern.
        SimpleDateFormat sdf = new SimpleDateFormat("dd.MM.yyyy hh:mm", Locale.getDefault());

        try {
            // Throws on a null or non-matching string, for example "TBA", which is then returned
            // unchanged by the catch below.
            Date d = sdf.parse(strCurrentDate);
            // After this call the same formatter writes the parsed date in the requested pattern,
            // such as "dd MMM" or "HH:mm".
            sdf.applyPattern(formatString);
            newDateString = sdf.format(d);
        } catch (Exception e) {
            // keep the original string when it cannot be parsed
        }

        return newDateString;
    }

    /**
     * Only read in onCreateView, so it must be called before the view is created; a later call
     * does not redraw the card.
     */
    public void setScheduleGame(ScheduleData game) { scheduleGame = game; }
    /**
     * Also only read in onCreateView; when set, it wins over any schedule game.
     */
    public void setLiveGame(LiveScoreSeasonData game) { liveGame = game; }
}
