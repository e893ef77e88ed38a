/*
 * Shows one match as a header card above a tabbed pager of detail screens, and keeps that card
 * current while the match is live. A caller sets the match and flags through setMatch and
 * setCurrentMatch before the view is created. onCreateView then works out the match id, takes the
 * shared live cache entry when its id matches, and builds the pager; the pager's tabs come from a
 * cached server tab list or from one of two fixed five-tab orders. onResume draws either a
 * scheduled match through updateOtherMatchData or the live match through updateMatchData, which
 * hands score, minute and status text to updateMatchDataStatusTimers. For the live match, a
 * runnable repeats every minute from onResume to onPause and starts a background fetch whose
 * result replaces matchData and redraws the card, while two further background checks decide
 * whether the guess-the-score and vote buttons show.
 */
package com.ixvorix.stvv.fragments;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Context;
import android.net.ParseException;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.cardview.widget.CardView;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentPagerAdapter;
import androidx.viewpager.widget.ViewPager;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;
import butterknife.Unbinder;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;
import com.google.android.gms.analytics.HitBuilders;
import com.google.android.gms.analytics.Tracker;
import com.google.android.material.tabs.TabLayout;
import com.google.firebase.analytics.FirebaseAnalytics;
import com.google.gson.Gson;
import com.ixvorix.stvv.R;
import com.ixvorix.stvv.StadiaHome;
import com.ixvorix.stvv.custom.BusProvider;
import com.ixvorix.stvv.custom.NoInternet;
import com.ixvorix.stvv.rest.bean.LiveScoreSeasonData;
import com.ixvorix.stvv.rest.bean.ScheduleData;
import com.ixvorix.stvv.utils.FormatUtils;
import com.ixvorix.stvv.utils.HttpUtils;
import com.ixvorix.stvv.utils.HttpUtilsLinks;
import com.ixvorix.stvv.utils.ProfileUtils;
import com.ixvorix.stvv.utils.SWUtil;
import com.ixvorix.stvv.utils.StadiaCacheMain;
import com.ixvorix.stvv.utils.StadiaSettings;

import java.io.IOException;
import java.net.MalformedURLException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.HashMap;
import java.util.Locale;
import java.util.concurrent.TimeUnit;

import org.json.JSONException;
import org.json.JSONObject;

public class MatchCenterFragment extends Fragment {

    /**
     * Bundle key under which getItem passes the match id to every child tab fragment; the child
     * fragments must read the same key.
     */
    public static String MATCH_ID_KEY = "match_id";
    /**
     * Bundle key for the per-tab link, set only when the tabs come from
     * StadiaCacheMain.matchCenterTabs.
     */
    public static String TAB_LINK_KEY = "link";

    /**
     * Kept so the inflated layout outlives onCreateView; ButterKnife binds the annotated views
     * below against it.
     */
    private View rootView;

    // FIREBASE TRACKING
    private FirebaseAnalytics mFirebaseAnalytics;

    @BindView(R.id.match_info_tab)
    TabLayout matchInfoTab;
    @BindView(R.id.match_info_pager)
    ViewPager matchInfoPager;

    @BindView(R.id.llMatch)
    LinearLayout llMatch;
    @BindView(R.id.tvNextHomeTeam)
    TextView tvNextHomeTeam;
    @BindView(R.id.tvNextAwayTeam)
    TextView tvNextAwayTeam;
    @BindView(R.id.tvNextScore)
    TextView tvNextScore;
    @BindView(R.id.tvNextStatus)
    TextView tvNextStatus;
    @BindView(R.id.tvNextVenue)
    TextView tvNextVenue;
    @BindView(R.id.tvNextDate)
    TextView tvNextDate;
    @BindView(R.id.ivNextHomeLogo)
    ImageView ivNextHomeLogo;
    @BindView(R.id.ivNextAwayLogo)
    ImageView ivNextAwayLogo;
    @BindView(R.id.tvHomeTeamStats)
    TextView tvHomeTeamStats;
    @BindView(R.id.tvAwayTeamStats)
    TextView tvAwayTeamStats;
    @BindView(R.id.flMatch)
    FrameLayout flMatch;
    @BindView(R.id.llLiveMatchDate)
    LinearLayout llLiveMatchDate;
    @BindView(R.id.cvLiveBadge)
    CardView cvLiveBadge;
    @BindView(R.id.llLiveMatchScore)
    LinearLayout llLiveMatchScore;
    @BindView(R.id.ivBack)
    ImageView ivBack;
    @BindView(R.id.btnGuessTheScore)
    Button btnGuessTheScore;
    @BindView(R.id.btnManOfTheMatch)
    Button btnManOfTheMatch;

    private Context mContext;
    private Activity mActivity;

    /**
     * Starts as an empty string rather than null, so the equals call in onCreateView and the MOTM
     * request body work even when no id could be resolved.
     */
    private String matchId = "";
    // Match object
    private ScheduleData match = null;
    /**
     * Live data drawn by updateMatchData; it is taken from the shared cache in onCreateView and
     * later replaced by RestDataMatchesAsync on each successful refresh.
     */
    private LiveScoreSeasonData matchData;
    // Is live match
    private boolean isLiveMatch = false;
    /**
     * Chooses the live path in onResume (live card, refresher, button checks) over the plain
     * scheduled-match path.
     */
    private boolean isCurrentMatch = false;
    private Tracker trackerMain = null;
    private Unbinder unbinder;

    /**
     * Set by startRefresher and cleared by stopRefresher and onPause; the runnable reposts itself
     * only while this is true, which is what ends the one-minute chain.
     */
    private boolean refresherStarted = false;

    /**
     * The no-argument Handler binds to the looper of the thread that builds the fragment, normally
     * the main thread, so the runnable and the UI redraw it triggers run there.
     */
    private Handler refreshHandler = new Handler();
    /**
     * Runs once per minute while the refresher is on, and starts a fetch only inside a window
     * built from the cached kick-off and second-half start times; it reads those times from
     * StadiaCacheMain.liveMatchData, not from this fragment's matchData.
     */
    private Runnable refreshRunnable = () -> {

        // Reload data
        if (StadiaCacheMain.liveMatchData != null && StadiaCacheMain.liveMatchData.getProgress() != null) {

            // Get ko time
            long ko_timestamp = FormatUtils.getLocalizedTimestamp(StadiaCacheMain.liveMatchData.getProgress().getKO_unixtime());

            // Get sh_s time
            long shs_timestamp = FormatUtils.getLocalizedTimestamp(StadiaCacheMain.liveMatchData.getProgress().getSHS_unixtime());

            // Get refresh period
            long begin = ko_timestamp - TimeUnit.MINUTES.toMillis(10);
            // The window opens 10 minutes before kick-off and closes 90 minutes after the second
            // half starts; the code treats both timestamps as epoch milliseconds because it
            // compares them with System.currentTimeMillis. With kick-off at time T and no
            // second-half time yet, fetching starts once the clock passes T minus 10 minutes and
            // has no end; once the second half starts at S, fetching stops at S plus 90 minutes. A
            // kick-off value of zero or less never fetches.
            long end = shs_timestamp + TimeUnit.MINUTES.toMillis(90);
            long current = System.currentTimeMillis();

            // Second half not started yet
            if (ko_timestamp > 0 && shs_timestamp <= 0) {

                // If after the start of the refresh period
                if (current > begin) {

                    // Execute data update
                    new RestDataMatchesAsync().execute("");
                }

            } else if (ko_timestamp > 0 && shs_timestamp > 0) {

                // If within the refresh period
                if (current > begin && current < end) {

                    // Execute data update
                    new RestDataMatchesAsync().execute("");
                }
            }
        }

        // Restart
        if (refresherStarted) {
            // The repost happens whether or not a fetch was started, so the check keeps running
            // through the whole match until onPause or stopRefresher clears the flag.
            startRefresher();
        }
    };

    public MatchCenterFragment() {

    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Without this call the framework would not invoke onCreateOptionsMenu, and the match
        // center back action would not appear.
        setHasOptionsMenu(true);
    }

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);

        // Set members
        mActivity = activity;
        // The application context is kept for Glide, string formats and the HTTP helpers; because
        // Glide is given the application context, logo loads are not tied to this fragment's
        // lifecycle.
        mContext = activity.getApplicationContext();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        // UI
        rootView = inflater.inflate(R.layout.fragment_match_center, container, false);
        // The Unbinder is kept so onDestroyView can release the bindings; after that the bound
        // view fields are null, which is why later callbacks check them.
        unbinder = ButterKnife.bind(this, rootView);

        try {

            // Set Screenname
            trackerMain = ((StadiaHome) mActivity).getTrackerMain();
            // The cast fails if the host is not StadiaHome; the catch below turns that, or a null
            // tracker, into a log line instead of a crash.
            trackerMain.setScreenName("Match Center");
            trackerMain.send(new HitBuilders.AppViewBuilder().build());
        } catch (Exception e) {
            Log.e("SCWesterlo","Invalid tracker");
        }

        // Save match id
        if (this.match != null && this.match.getMatchId() != null) {
            // A match handed in through setMatch takes priority over the live cache when the id is
            // worked out.
            matchId = this.match.getMatchId();
        } else if (isCurrentMatch && StadiaCacheMain.liveMatchData != null && StadiaCacheMain.liveMatchData.getMatch() != null) {
            // Falls back to the id of the cached live match only when the caller marked this as
            // the current match.
            matchId = StadiaCacheMain.liveMatchData.getMatch().getId();
        }

        // Load current match data if necessary
        if (StadiaCacheMain.liveMatchData != null && StadiaCacheMain.liveMatchData.getMatch() != null && matchId.equals(StadiaCacheMain.liveMatchData.getMatch().getId())) {
            // Cached live data is reused only when its id equals the resolved one, so a scheduled
            // match never shows another match's live data.
            matchData = StadiaCacheMain.liveMatchData;
        }

        // Setup pager
        matchInfoPager.setAdapter(new MatchInfoPagerAdapter(getChildFragmentManager()));

        // Wait for view to load
        matchInfoTab.post(() -> {

            // setupWithViewPager runs in a posted action after the tab layout is attached; the
            // null checks cover the case where the view was unbound before that action ran.
            if (matchInfoTab != null && matchInfoPager != null) {
                matchInfoTab.setupWithViewPager(matchInfoPager);
            }
        });

        return rootView;
    }

    @Override
    public void onResume() {
        super.onResume();

        // Obtain the FirebaseAnalytics instance.
        mFirebaseAnalytics = FirebaseAnalytics.getInstance(mContext);
        // The analytics instance is fetched again on every resume, and the screen is reported
        // under this class's simple name.
        mFirebaseAnalytics.setCurrentScreen(mActivity, MatchCenterFragment.class.getSimpleName(), MatchCenterFragment.class.getSimpleName());

        // Set title
        try {
            ((AppCompatActivity) getActivity()).getSupportActionBar().setTitle(R.string.title_section10);
            ((StadiaHome) mActivity).setmTitle(getString(R.string.title_section10));
        } catch (Exception ignored) {
        }

        // Setters must run before this point; a fragment with neither the current flag nor a match
        // leaves the card in its layout state.
        if (this.isCurrentMatch) {

            // Update match data if available
            if (matchData != null && matchData.getMatch().getHome_team_name() != null) {
                // Drawn only when the cached data carries a home team name, so a partial cache
                // entry does not blank out the card.
                updateMatchData();

                // Resume refresher
                if (!this.refresherStarted && this.refreshRunnable != null) {

                    // Restart handler if necessary
                    if (refreshHandler == null) {
                        // Recreates the handler in case the field was cleared, so startRefresher
                        // always has a target to post on.
                        refreshHandler = new Handler();
                    }

                    // Start refresher
                    startRefresher();
                }
            }

            // Check if GTS Open
            new RestDataGTSOpenAsync().execute("");

            // Check if MOTM Open
            new RestDataMOTMOpenAsync().execute("");
        } else if (match != null) {

            // Set match data and update
            updateOtherMatchData();
        }
    }

    @Override
    public void onPause() {
        // Stopping here means the one-minute fetch never runs while the fragment is paused;
        // onResume starts it again only for the current match with usable data.
        super.onPause();

        // Stop refresher
        if (refresherStarted) {
            refresherStarted = false;
            stopRefresher();
        }

    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // ButterKnife sets the bound view fields to null here, which is why the async callbacks
        // and updaters check them before use.
        unbinder.unbind();
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);

    }

    @OnClick(R.id.ivBack)
    public void goBack() {
        // Pops only the top back stack entry, unlike the menu action below, which pops back to the
        // entry named "match".
        getFragmentManager().popBackStack();
    }

    @OnClick(R.id.btnGuessTheScore)
    public void guessTheScore() {

        try {
            // commitAllowingStateLoss lets the replace go through even after the activity state
            // was saved; in that case the change can be lost on restore instead of throwing.
            getActivity().getSupportFragmentManager()
                    .beginTransaction()
                    .replace(R.id.container, new GuessTheScoreFragment(), "guessthescore")
                    .addToBackStack("guessthescore")
                    .commitAllowingStateLoss();
        } catch (Exception ex) {
            Log.e("SCWesterlo", "HomeFragment: " + ex.getMessage());
        }
    }

    @OnClick(R.id.btnManOfTheMatch)
    public void voteMotM() {

        try {
            ManOfTheMatchFragment manofthematchfragment = new ManOfTheMatchFragment();
            // The vote screen receives the shared cached live match, not this fragment's
            // matchData, so both show the same match only when the ids match.
            manofthematchfragment.setMatch(StadiaCacheMain.liveMatchData);

            getActivity().getSupportFragmentManager()
                    .beginTransaction()
                    .replace(R.id.container, manofthematchfragment, "man_match")
                    .addToBackStack("man_match")
                    .commitAllowingStateLoss();
        } catch (Exception ex) {
            Log.e("SCWesterlo", "HomeFragment: " + ex.getMessage());
        }
    }

    @Override
    public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {

        // Inflate the menu; this adds items to the action bar if it is present.
        inflater.inflate(R.menu.match_center_menu, menu);

        // Set title
        try {
            ((AppCompatActivity) getActivity()).getSupportActionBar().setTitle(R.string.title_section10);
            ((StadiaHome) mActivity).setmTitle(getString(R.string.title_section10));
        } catch (Exception ignored) {
        }
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {

        // Handle action bar item clicks here.
        if (item.getItemId() == R.id.action_mc_back) {

            // Go back
            try {
                // POP_BACK_STACK_INCLUSIVE removes the entry named "match" as well as every entry
                // above it, returning to the state before that transaction; the item then still
                // goes to the superclass.
                getActivity().getSupportFragmentManager().popBackStack("match", FragmentManager.POP_BACK_STACK_INCLUSIVE);
            } catch (Exception e) {
                Log.e("SCWesterlo", "MatchCenterFragment: " + e.getMessage());
            }
        }

        return super.onOptionsItemSelected(item);
    }

    public void setMatch(ScheduleData match) {
        // Must be called before the view is created, because onCreateView reads the match to
        // resolve matchId and the pager adapter reads it for its arguments.
        this.match = match;
    }

    public void setLiveMatch(boolean isLiveMatch) {
        // Stores the flag only; none of the card drawing or refresh logic shown here reads it.
        this.isLiveMatch = isLiveMatch;
    }

    public void setCurrentMatch(boolean isCurrentMatch) {
        // Must be set before onCreateView and onResume, which use it to choose between the live
        // path and the scheduled-match path.
        this.isCurrentMatch = isCurrentMatch;
    }

    /**
     * Fills the card from the ScheduleData given by setMatch, with no live progress; the try block
     * means any parse or view failure part way leaves the later fields, such as the logos,
     * unchanged.
     */
    private void updateOtherMatchData() {

        // Update match data if avail
        if (this.match != null) {

            // Update visibility
            if (flMatch != null)
                flMatch.setVisibility(View.VISIBLE);

            try {

                // Show match
                if (flMatch != null)
                    flMatch.setVisibility(View.VISIBLE);

                // Show details button
                if (llMatch != null)
                    llMatch.setVisibility(View.VISIBLE);

                // Set Venue
                if (tvNextVenue != null)
                    tvNextVenue.setVisibility(View.VISIBLE);

                // Set data
                tvNextHomeTeam.setText(match.getHomeName());
                tvNextAwayTeam.setText(match.getGuestName());
                // An empty or null score shows "-" so a match that has not been played still has a
                // centred placeholder.
                if (match.getScore() != null && match.getScore().length() > 0) {
                    tvNextScore.setText(match.getScore());
                } else {
                    tvNextScore.setText("-");
                }

                // Unlike the live path, the venue is always shown for a scheduled match.
                tvNextVenue.setText(match.getVenue());

                // Show date label
                if (llLiveMatchDate != null)
                    llLiveMatchDate.setVisibility(View.VISIBLE);

                // Format date
                if (tvNextDate != null) {

                    // Set date
                    String date = FormatUtils.getDateLocal(Long.parseLong(match.getUnixtime()) * 1000, FormatUtils.getLocalizedDateFormat(mContext)).toUpperCase();
                    // The unixtime string is read as seconds and multiplied by 1000 for the
                    // millisecond formatter; a value that is not a number throws
                    // NumberFormatException, and the outer catch stops the rest of the card from
                    // being filled.
                    tvNextDate.setText(date);

                    // Set time
                    String time = FormatUtils.getDateLocal(Long.parseLong(match.getUnixtime()) * 1000, FormatUtils.getLocalizedTimeFormat(mContext)).toUpperCase();
                    // A time that formats as exactly 00:00 is left off, so such a match shows only
                    // its date; any other time is appended after " | ".
                    if (!time.equalsIgnoreCase("00:00")) {
                        tvNextDate.append(" | ");
                        tvNextDate.append(time);
                    }
                    tvNextDate.setAllCaps(true);
                }

                // Load home logo
                if (ivNextHomeLogo != null) {
                    // Logo choice runs in three steps: a non-empty logo URL is loaded, with a cup
                    // or tournament image as the error fallback; with no URL, a game type
                    // containing the checked literal gets the cup image; anything else gets the
                    // ball image.
                    if ((match.getHomeLogo() != null && !"".equals(match.getHomeLogo()))) {

                        // Each load is resized to the schedule_logo_size dimension on both axes
                        // and centred inside the view, so logos of any source size fill the same
                        // square.
                        Glide.with(mContext)
                                .load(match.getHomeLogo())
                                .error((match.getGameType() != null && match.getGameType().contains("KNVB")) ? R.drawable.logo_cup_large : R.drawable.logo_tournament)
                                .apply(new RequestOptions().override(mContext.getResources().getDimensionPixelSize(R.dimen.schedule_logo_size), mContext.getResources().getDimensionPixelSize(R.dimen.schedule_logo_size)))
                                .centerInside()
                                .into(ivNextHomeLogo);

                    } else if (match.getGameType() != null && !match.getGameType().equalsIgnoreCase("null") && match.getGameType().contains("KNVB")) {

                        Glide.with(mContext)
                                .load(R.drawable.logo_cup_large)
                                .apply(new RequestOptions().override(mContext.getResources().getDimensionPixelSize(R.dimen.schedule_logo_size), mContext.getResources().getDimensionPixelSize(R.dimen.schedule_logo_size)))
                                .centerInside()
                                .into(ivNextHomeLogo);

                    } else {

                        Glide.with(mContext)
                                .load(R.drawable.ball)
                                .apply(new RequestOptions().override(mContext.getResources().getDimensionPixelSize(R.dimen.schedule_logo_size), mContext.getResources().getDimensionPixelSize(R.dimen.schedule_logo_size)))
                                .centerInside()
                                .into(ivNextHomeLogo);

                    }
                }

                // Load away logo
                if (ivNextAwayLogo != null) {

                    if (match.getGuestLogo() != null && !"".equals(match.getGuestLogo())) {

                        Glide.with(mContext)
                                .load(match.getGuestLogo())
                                .error((match.getGameType() != null && match.getGameType().contains("KNVB")) ? R.drawable.logo_cup_large : R.drawable.logo_tournament)
                                .apply(new RequestOptions().override(mContext.getResources().getDimensionPixelSize(R.dimen.schedule_logo_size), mContext.getResources().getDimensionPixelSize(R.dimen.schedule_logo_size)))
                                .centerInside()
                                .into(ivNextAwayLogo);

                    } else if (match.getGameType() != null && !match.getGameType().equalsIgnoreCase("null") && match.getGameType().contains("KNVB")) {

                        Glide.with(mContext)
                                .load(R.drawable.logo_cup_large)
                                .apply(new RequestOptions().override(mContext.getResources().getDimensionPixelSize(R.dimen.schedule_logo_size), mContext.getResources().getDimensionPixelSize(R.dimen.schedule_logo_size)))
                                .centerInside()
                                .into(ivNextAwayLogo);

                    } else {

                        Glide.with(mContext)
                                .load(R.drawable.ball)
                                .apply(new RequestOptions().override(mContext.getResources().getDimensionPixelSize(R.dimen.schedule_logo_size), mContext.getResources().getDimensionPixelSize(R.dimen.schedule_logo_size)))
                                .centerInside()
                                .into(ivNextAwayLogo);

                    }
                }

                // Hide detail stats
                if (tvHomeTeamStats != null) {
                    // Only the home stats view is checked; the away view is assumed to be bound
                    // whenever the home one is.
                    tvHomeTeamStats.setVisibility(View.GONE);
                    tvAwayTeamStats.setVisibility(View.GONE);
                }

            } catch (Exception ex) {
                // Failures are logged at debug level and the card keeps whatever was already set.
                Log.d("SCWesterlo", "HomeFragment: " + ex.getMessage());
            }

        } else if (flMatch != null) {
            // With no match the whole card frame is removed from layout.
            flMatch.setVisibility(View.GONE);
        }

    }

    /**
     * Phases in match order; getMatchProgress picks the first phase whose flag is still unset, and
     * UNKNOWN covers data without a progress block.
     */
    private enum MatchProgress {
        NOT_STARTED,
        FIRST_HALF,
        HALF_TIME,
        SECOND_HALF,
        FULL_TIME,
        UNKNOWN
    }

    /**
     * Requires matchData to be non-null. The flags are read in order kick-off, half-time, second
     * half, full-time, and the first one equal to "N" decides; for example Is_KO "Y", Is_HT "N"
     * gives FIRST_HALF, and all four flags not "N" give FULL_TIME.
     */
    private MatchProgress getMatchProgress() {

        MatchProgress result;

        // A missing progress object gives UNKNOWN, which the caller draws like a match that has
        // not started; a null flag string throws instead, and the caller's catch handles it.
        if (matchData.getProgress() == null) {
            result = MatchProgress.UNKNOWN;
        } else if (matchData.getProgress().getIs_KO().equals("N")) {
            result = MatchProgress.NOT_STARTED;
        } else if (matchData.getProgress().getIs_HT().equals("N")) {
            result = MatchProgress.FIRST_HALF;
        } else if (matchData.getProgress().getIs_SH().equals("N")) {
            result = MatchProgress.HALF_TIME;
        } else if (matchData.getProgress().getIs_FT().equals("N")) {
            result = MatchProgress.SECOND_HALF;
        } else {
            result = MatchProgress.FULL_TIME;
        }

        return result;
    }

    /**
     * Clears the flag first, so a runnable already running does not repost, then drops any run
     * still queued on the handler.
     */
    public void stopRefresher() {
        this.refresherStarted = false;
        this.refreshHandler.removeCallbacks(refreshRunnable);
    }

    public void startRefresher() {

        // Each call queues one more run 60 seconds out; onResume checks the flag before calling so
        // only one chain is active at a time.
        this.refresherStarted = true;

        // Set handler
        this.refreshHandler.postDelayed(refreshRunnable, 60000); // 1 minute
    }

    /**
     * Draws the live card from matchData: team names and logos here, then score, minute and status
     * through updateMatchDataStatusTimers. With matchData null the frame is hidden; with matchData
     * present but no match object the frame is shown and nothing else changes.
     */
    public void updateMatchData() {

        // Update match data if avail
        if (matchData != null) {

            // Update visibility
            if (flMatch != null)
                flMatch.setVisibility(View.VISIBLE);

            try {

                // Check match
                if (matchData.getMatch() != null) {

                    // Show match
                    if (flMatch != null)
                        flMatch.setVisibility(View.VISIBLE);

                    // Show details button
                    if (llMatch != null)
                        llMatch.setVisibility(View.VISIBLE);

                    // Set data
                    tvNextHomeTeam.setText(matchData.getMatch().getHome_team_name());
                    // These full names are replaced by the short names in
                    // updateMatchDataStatusTimers once the match has started.
                    tvNextAwayTeam.setText(matchData.getMatch().getAway_team_name());

                    // Load home logo
                    if (ivNextHomeLogo != null) {
                        if ((matchData.getMatch().getHome_team_logo() != null && !"".equals(matchData.getMatch().getHome_team_logo()))) {

                            // The same three-step logo choice as for scheduled matches, except
                            // that the cup check reads the competition field instead of the game
                            // type.
                            Glide.with(mContext)
                                    .load(matchData.getMatch().getHome_team_logo())
                                    .error((matchData.getMatch().getCompetition() != null && matchData.getMatch().getCompetition().contains("KNVB")) ? R.drawable.logo_cup_large : R.drawable.logo_tournament)
                                    .apply(new RequestOptions().override(mContext.getResources().getDimensionPixelSize(R.dimen.schedule_logo_size), mContext.getResources().getDimensionPixelSize(R.dimen.schedule_logo_size)))
                                    .centerInside()
                                    .into(ivNextHomeLogo);

                        } else if (matchData.getMatch().getCompetition() != null && !matchData.getMatch().getCompetition().equalsIgnoreCase("null") && matchData.getMatch().getCompetition().contains("KNVB")) {

                            Glide.with(mContext)
                                    .load(R.drawable.logo_cup_large)
                                    .apply(new RequestOptions().override(mContext.getResources().getDimensionPixelSize(R.dimen.schedule_logo_size), mContext.getResources().getDimensionPixelSize(R.dimen.schedule_logo_size)))
                                    .centerInside()
                                    .into(ivNextHomeLogo);

                        } else {

                            Glide.with(mContext)
                                    .load(R.drawable.ball)
                                    .apply(new RequestOptions().override(mContext.getResources().getDimensionPixelSize(R.dimen.schedule_logo_size), mContext.getResources().getDimensionPixelSize(R.dimen.schedule_logo_size)))
                                    .centerInside()
                                    .into(ivNextHomeLogo);

                        }
                    }

                    // Load away logo
                    if (ivNextAwayLogo != null) {

                        if (matchData.getMatch().getAway_team_logo() != null && !"".equals(matchData.getMatch().getAway_team_logo())) {

                            Glide.with(mContext)
                                    .load(matchData.getMatch().getAway_team_logo())
                                    .error((matchData.getMatch().getCompetition() != null && matchData.getMatch().getCompetition().contains("KNVB")) ? R.drawable.logo_cup_large : R.drawable.logo_tournament)
                                    .apply(new RequestOptions().override(mContext.getResources().getDimensionPixelSize(R.dimen.schedule_logo_size), mContext.getResources().getDimensionPixelSize(R.dimen.schedule_logo_size)))
                                    .centerInside()
                                    .into(ivNextAwayLogo);

                        } else if (matchData.getMatch().getCompetition() != null && !matchData.getMatch().getCompetition().equalsIgnoreCase("null") && matchData.getMatch().getCompetition().contains("KNVB")) {

                            Glide.with(mContext)
                                    .load(R.drawable.logo_cup_large)
                                    .apply(new RequestOptions().override(mContext.getResources().getDimensionPixelSize(R.dimen.schedule_logo_size), mContext.getResources().getDimensionPixelSize(R.dimen.schedule_logo_size)))
                                    .centerInside()
                                    .into(ivNextAwayLogo);

                        } else {

                            Glide.with(mContext)
                                    .load(R.drawable.ball)
                                    .apply(new RequestOptions().override(mContext.getResources().getDimensionPixelSize(R.dimen.schedule_logo_size), mContext.getResources().getDimensionPixelSize(R.dimen.schedule_logo_size)))
                                    .centerInside()
                                    .into(ivNextAwayLogo);

                        }
                    }

                    // Set data based on timers
                    updateMatchDataStatusTimers();

                    // Hide detail stats
                    if (tvHomeTeamStats != null) {
                        tvHomeTeamStats.setVisibility(View.GONE);
                        tvAwayTeamStats.setVisibility(View.GONE);
                    }

                }

            } catch (Exception ex) {
                Log.d("SCWesterlo", "HomeFragment: " + ex.getMessage());
            }

        } else if (flMatch != null) {
            flMatch.setVisibility(View.GONE);
        }
    }

    public void updateMatchDataStatusTimers() {

        // Update match data if avail
        if (matchData != null) {

            try {

                // The progress phase chooses between the pre-match layout (date shown, score "-")
                // and the in-play layout (score, status and venue shown, date hidden).
                MatchProgress progress = getMatchProgress();

                // getLocalizedTimestamp is read as epoch milliseconds here because its value goes
                // straight into java.util.Date.
                if (progress == MatchProgress.UNKNOWN || progress == MatchProgress.NOT_STARTED) {
                    // Get match start time
                    long time_date = FormatUtils.getLocalizedTimestamp(matchData.getMatch().getUnixtime());

                    // Set score
                    if (tvNextScore != null) {
                        tvNextScore.setText("-");
                    }

                    // Set status
                    if (tvNextStatus != null) {
                        tvNextStatus.setVisibility(View.GONE);
                    }

                    // Set venue
                    if (tvNextVenue != null) {
                        tvNextVenue.setVisibility(View.GONE);
                    }

                    // Show date label
                    if (llLiveMatchDate != null)
                        llLiveMatchDate.setVisibility(View.VISIBLE);

                    // Get formatted date
                    Date matchDate = new Date(time_date);

                    // Set date
                    if (tvNextDate != null) {
                        // Uses the device locale through formatDate, with date and time always
                        // joined by " | ", unlike the scheduled path, which drops a 00:00 time.
                        tvNextDate.setText(formatDate(matchDate, "dd MMM yyyy | HH:mm"));
                    }
                } else {

                    // Set score
                    if (tvNextScore != null) {
                        // The score is made visible before the text is set, because the pre-match
                        // branch of an earlier pass may have left the date label in its place.
                        tvNextScore.setVisibility(View.VISIBLE);
                    }

                    // Set status
                    if (tvNextStatus != null) {
                        tvNextStatus.setVisibility(View.VISIBLE);
                    }

                    // Hide date label
                    if (llLiveMatchDate != null) {
                        llLiveMatchDate.setVisibility(View.GONE);
                    }

                    // Set venue
                    if (tvNextVenue != null) {
                        tvNextVenue.setVisibility(View.VISIBLE);
                        tvNextVenue.setText(matchData.getMatch().getVenue());
                    }

                    // Set score
                    if (tvNextScore != null) {

                        // An empty score string from the server shows as 0, so a score of "" and
                        // "2" is drawn as "0 - 2".
                        String homeScore = (matchData.getScore().getHome_score().equals("") ? "0" : matchData.getScore().getHome_score());
                        String awayScore = (!matchData.getScore().getAway_score().equals("") ? matchData.getScore().getAway_score() : "0");

                        tvNextScore.setText(homeScore + " - " + awayScore);
                    }

                    // Set names
                    tvNextHomeTeam.setText(matchData.getMatch().getHome_team_short());
                    // Short names replace the full names set by updateMatchData, since the score
                    // and status take room in the live layout.
                    tvNextAwayTeam.setText(matchData.getMatch().getAway_team_short());

                    long start;
                    long current;

                    // Set status
                    switch (progress) {
                        case FIRST_HALF:

                            // Without a kick-off time the status shows the plain first-half label;
                            // with one, the minute is counted from kick-off.
                            if (matchData.getProgress().getKO_unixtime() > 0) {

                                // Get ko time
                                long ko_timestamp = FormatUtils.getLocalizedTimestamp(matchData.getProgress().getKO_unixtime());

                                // Get elapsed time
                                start = ko_timestamp;
                                current = System.currentTimeMillis();

                                // Get difference in seconds
                                long diffInMs = current - start;
                                // diffInMin holds seconds at this point, and a kick-off time still
                                // in the future gives no positive value, leaving the status text
                                // unchanged. Otherwise whole minutes plus one are shown: 125
                                // seconds gives 2, plus 1, so "3'"; 2820 seconds gives 47 plus 1 =
                                // 48, which is past 45 and becomes "45 + 3'".
                                long diffInMin = TimeUnit.MILLISECONDS.toSeconds(diffInMs);

                                // Format minutes
                                if (diffInMin > 0) {

                                    // Seconds to minutes
                                    diffInMin = diffInMin / 60;

                                    // Add one minute to 0
                                    diffInMin = diffInMin + 1;

                                    // Generate display Time
                                    String displayTime;

                                    // Str min
                                    String strMin;

                                    // If less or equal to 45
                                    if (diffInMin <= 45) {

                                        // Generate display Time
                                        strMin = diffInMin + "'";

                                    } else {

                                        // Calculate new minutes
                                        diffInMin = diffInMin - 45;

                                        // Generate display Time
                                        strMin = 45 + " + " + diffInMin + "'";
                                    }

                                    // Generate display time
                                    displayTime = strMin;

                                    // Set new status
                                    if (tvNextStatus != null) {
                                        tvNextStatus.setText(getString(R.string.status_first_half) + " - " + displayTime);
                                    }
                                }

                            } else {
                                if (tvNextStatus != null) {
                                    tvNextStatus.setText(getString(R.string.first_half));
                                }
                            }
                            // Nothing here hides the status for the first half; it was made
                            // visible above for every started phase.
                            break;

                        case HALF_TIME:
                            if (tvNextStatus != null) {
                                tvNextStatus.setText(getString(R.string.half_time));
                            }
                            break;

                        case SECOND_HALF:

                            // Second-half minutes are counted from the second-half start, with 46
                            // minutes added, so the clock carries on from the first half.
                            if (matchData.getProgress().getSHS_unixtime() > 0) {

                                // Get sh_s time
                                long shs_timestamp = FormatUtils.getLocalizedTimestamp(matchData.getProgress().getSHS_unixtime());

                                // Get elapsed time, counted from minute 46
                                start = shs_timestamp;
                                // Adding 46 minutes to now instead of to the start gives the same
                                // difference. Unlike the first half, no extra minute is added: 10
                                // minutes after the restart gives 56, shown as "56'"; 50 minutes
                                // after gives 96, past 90, shown as "90 + 6'".
                                current = System.currentTimeMillis() + TimeUnit.MINUTES.toMillis(46);

                                // Get difference in seconds
                                long diffInMs = current - start;
                                // As in the first half, this value is in seconds until it is
                                // divided by 60 below.
                                long diffInMin = TimeUnit.MILLISECONDS.toSeconds(diffInMs);

                                // Seconds to minutes
                                diffInMin = diffInMin / 60;

                                // Generate display Time
                                String displayTime;

                                // Str min
                                String strMin;

                                // If less or equal to 90
                                if (diffInMin <= 90) {

                                    // Generate display Time
                                    strMin = diffInMin + "'";

                                } else {

                                    // Calculate new minutes
                                    diffInMin = diffInMin - 90;

                                    // Generate display Time
                                    strMin = 90 + " + " + diffInMin + "'";
                                }

                                // Generate display time
                                displayTime = strMin;

                                if (tvNextStatus != null) {
                                    // The status label and the computed minute are joined with " -
                                    // ", matching the first-half format.
                                    tvNextStatus.setText(getString(R.string.status_second_half) + " - " + displayTime);
                                }

                            } else {
                                if (tvNextStatus != null) {
                                    tvNextStatus.setText(getString(R.string.second_half));
                                }
                            }
                            break;

                        case FULL_TIME:
                            if (tvNextStatus != null) {
                                tvNextStatus.setText(getString(R.string.full_time));
                            }
                            break;
                    }

                    // Show live badge
                    if (progress != MatchProgress.FULL_TIME) {
                        // The badge is only made visible here; for a full-time match it keeps
                        // whatever visibility the layout or an earlier pass gave it.
                        cvLiveBadge.setVisibility(View.VISIBLE);
                    }
                }

            } catch (Exception ex) {
                Log.d("SCWesterlo", "HomeFragment: " + ex.getMessage());
            }
        }
    }

    /**
     * Formats with the activity's current locale and upper-cases the result, so month
     * abbreviations such as "Mar" show as "MAR".
     */
    private String formatDate(Date matchDate, String pattern) {

        String strDate;
        try {
            // If the pattern or locale lookup throws, for example when the activity is gone, the
            // fallback below still gives a readable date.
            strDate = new SimpleDateFormat(pattern, mActivity.getResources().getConfiguration().locale).format(matchDate);
        } catch (Exception ex) {
            Log.d("formatDate", ex.toString());
            // The fallback pattern uses slashes and a space with the US locale, so it looks
            // different from the " | " format the callers ask for.
            strDate = new SimpleDateFormat("dd/MMM/yyyy HH:mm", Locale.US).format(matchDate);
        }

        // Upper-casing happens after either branch, so both outputs share the same case.
        return strDate.toUpperCase();
    }

    /**
     * Supplies the tab fragments and titles, using the server-defined tab list in StadiaCacheMain
     * when it is non-empty and otherwise one of two fixed five-tab orders chosen by the cached
     * kick-off flag. The cache is read at each call, so the layout depends on its contents when
     * the pager asks.
     */
    private class MatchInfoPagerAdapter extends FragmentPagerAdapter {

        MatchInfoPagerAdapter(FragmentManager fm) {
            super(fm);
        }

        /**
         * Each tab gets a Bundle holding the match id from the match given by setMatch, or "" when
         * there is none; the adapter does not use the matchId field, so a live match opened
         * without setMatch passes "".
         */
        @Override
        public Fragment getItem(int position) {

            // Set up args
            Bundle args = new Bundle();

            // Include match id
            args.putString(MATCH_ID_KEY, (match != null ? match.getMatchId() : ""));

            // Check if live match tabs
            if (StadiaCacheMain.matchCenterTabs != null && StadiaCacheMain.matchCenterTabs.size() > 0) {

                // Load tab info
                String id = "";

                // Loop through live match tabs
                for (int i = 0; i < StadiaCacheMain.matchCenterTabs.size(); i++) {

                    // If in active
                    if (i == position) {

                        // Save tab id
                        id = StadiaCacheMain.matchCenterTabs.get(i).getId();

                        // Store link
                        args.putString(TAB_LINK_KEY, StadiaCacheMain.matchCenterTabs.get(i).getLink());
                    }

                }

                // Switch on type
                switch (id) {
                    // Ids other than the five known ones, and a position past the list's end
                    // (where id stays ""), fall through to the details fragment because default
                    // shares the "info" case.
                    default:
                    case "info":
                        // Load fragment
                        MatchDetailsFragment matchdetailsfragment = new MatchDetailsFragment();
                        matchdetailsfragment.setArguments(args);
                        return matchdetailsfragment;
                    case "lineups":
                        // Load fragment
                        MatchLineupsFragment matchLineupsFragment = new MatchLineupsFragment();
                        matchLineupsFragment.setArguments(args);
                        return matchLineupsFragment;
                    case "events":
                        // Load fragment
                        MatchEventsFragment matchEventsFragment = new MatchEventsFragment();
                        matchEventsFragment.setArguments(args);
                        return matchEventsFragment;
                    case "stats":
                        // Load fragment
                        MatchStatsFragment matchStatsFragment = new MatchStatsFragment();
                        matchStatsFragment.setArguments(args);
                        return matchStatsFragment;
                    case "commentary":
                        // Load fragment
                        MatchCommentaryFragment matchCommentaryFragment = new MatchCommentaryFragment();
                        matchCommentaryFragment.setArguments(args);
                        return matchCommentaryFragment;
                }

            } else {

                // If is pre match
                if (StadiaCacheMain.liveMatchData != null && StadiaCacheMain.liveMatchData.getProgress() != null && StadiaCacheMain.liveMatchData.getProgress().getIs_KO() != null && "N".equals(StadiaCacheMain.liveMatchData.getProgress().getIs_KO())) {
                    // Before kick-off ("N" in Is_KO) the order is details, lineups, events,
                    // commentary, stats; a position outside 0..4 falls to details.
                    switch (position) {
                        default:
                        case 0:
                            // Load fragment
                            MatchDetailsFragment matchdetailsfragment = new MatchDetailsFragment();
                            matchdetailsfragment.setArguments(args);
                            return matchdetailsfragment;
                        case 1:
                            // Load fragment
                            MatchLineupsFragment matchLineupsFragment = new MatchLineupsFragment();
                            matchLineupsFragment.setArguments(args);
                            return matchLineupsFragment;
                        case 2:
                            // Load fragment
                            MatchEventsFragment matchEventsFragment = new MatchEventsFragment();
                            matchEventsFragment.setArguments(args);
                            return matchEventsFragment;
                        case 3:
                            // Load fragment
                            MatchCommentaryFragment matchCommentaryFragment = new MatchCommentaryFragment();
                            matchCommentaryFragment.setArguments(args);
                            return matchCommentaryFragment;
                        case 4:
                            // Load fragment
                            MatchStatsFragment matchStatsFragment = new MatchStatsFragment();
                            matchStatsFragment.setArguments(args);
                            return matchStatsFragment;
                    }
                } else {
                    // Once the match has started, or when there is no cached progress, commentary
                    // comes first, then details, lineups, events and stats; a position outside
                    // 0..4 falls to commentary.
                    switch (position) {
                        default:
                        case 0:
                            // Load fragment
                            MatchCommentaryFragment matchCommentaryFragment = new MatchCommentaryFragment();
                            matchCommentaryFragment.setArguments(args);
                            return matchCommentaryFragment;
                        case 1:
                            // Load fragment
                            MatchDetailsFragment matchdetailsfragment = new MatchDetailsFragment();
                            matchdetailsfragment.setArguments(args);
                            return matchdetailsfragment;
                        case 2:
                            // Load fragment
                            MatchLineupsFragment matchLineupsFragment = new MatchLineupsFragment();
                            matchLineupsFragment.setArguments(args);
                            return matchLineupsFragment;
                        case 3:
                            // Load fragment
                            MatchEventsFragment matchEventsFragment = new MatchEventsFragment();
                            matchEventsFragment.setArguments(args);
                            return matchEventsFragment;
                        case 4:
                            // Load fragment
                            MatchStatsFragment matchStatsFragment = new MatchStatsFragment();
                            matchStatsFragment.setArguments(args);
                            return matchStatsFragment;
                    }
                }
            }
        }

        @Override
        public int getCount() {

            // The count always matches the branch getItem and getPageTitle choose: the size of the
            // cached tab list when it is non-empty, otherwise five.
            if (StadiaCacheMain.matchCenterTabs != null && StadiaCacheMain.matchCenterTabs.size() > 0) {
                return StadiaCacheMain.matchCenterTabs.size();
            } else {
                // Both fixed orders hold exactly five tabs, so positions 0 to 4 cover them.
                return 5;
            }
        }

        /**
         * Titles follow the same branch and order as getItem; for example, in the started order
         * position 0 is commentary, so it gets title_section103, the same string used for a server
         * tab with id "commentary".
         */
        @Override
        public CharSequence getPageTitle(int position) {
            String string = null;

            // Check if live match tabs
            if (StadiaCacheMain.matchCenterTabs != null && StadiaCacheMain.matchCenterTabs.size() > 0) {

                // A server tab's own name wins; only a null or empty name is replaced by the
                // string resource for its id, and an unknown id keeps the empty or null name.
                try {

                    // Retrieve name
                    String name = StadiaCacheMain.matchCenterTabs.get(position).getName();

                    // If empty
                    if (name == null || name.equalsIgnoreCase("")) {

                        // Switch on id; unknown ids keep the name as is
                        switch (StadiaCacheMain.matchCenterTabs.get(position).getId()) {
                            case "info":
                                name = getString(R.string.title_section101);
                                break;
                            case "lineups":
                                name = getString(R.string.title_section102);
                                break;
                            case "events":
                                name = getString(R.string.title_section104);
                                break;
                            case "stats":
                                name = getString(R.string.title_section105);
                                break;
                            case "commentary":
                                name = getString(R.string.title_section103);
                                break;
                            default:
                                break;
                        }
                    }

                    // Set name
                    string = name;

                } catch (Exception ex) {
                    // On failure, such as a position past the list's end, the message is logged
                    // and shown as a toast, and the method returns null, which leaves the tab
                    // without a title.
                    Log.e("SCWesterlo", ex.getMessage());
                    Toast.makeText(mContext, ex.getMessage(), Toast.LENGTH_LONG).show();
                }


            } else {

                // If is pre match
                if (StadiaCacheMain.liveMatchData != null && StadiaCacheMain.liveMatchData.getProgress() != null && StadiaCacheMain.liveMatchData.getProgress().getIs_KO() != null && "N".equals(StadiaCacheMain.liveMatchData.getProgress().getIs_KO())) {
                    // Mirrors the pre-match order in getItem, so each title sits over the fragment
                    // it names.
                    switch (position) {
                        default:
                        case 0:
                            string = getString(R.string.title_section101);
                            break;
                        case 1:
                            string = getString(R.string.title_section102);
                            break;
                        case 2:
                            string = getString(R.string.title_section104);
                            break;
                        case 3:
                            string = getString(R.string.title_section103);
                            break;
                        case 4:
                            string = getString(R.string.title_section105);
                            break;
                    }
                } else {
                    // Mirrors the started-match order in getItem, with commentary at position 0.
                    switch (position) {
                        default:
                        case 0:
                            string = getString(R.string.title_section103);
                            break;
                        case 1:
                            string = getString(R.string.title_section101);
                            break;
                        case 2:
                            string = getString(R.string.title_section102);
                            break;
                        case 3:
                            string = getString(R.string.title_section104);
                            break;
                        case 4:
                            string = getString(R.string.title_section105);
                            break;
                    }
                }

            }
            // Stays null only when the server-tab branch failed; every path through the fixed
            // orders assigns a title.
            return string;
        }
    }

    /**
     * Fetches the current live match in the background and hands the result to the UI thread;
     * started by the refresh runnable inside its time window.
     */
    public class RestDataMatchesAsync extends AsyncTask<String, Void, String> {

        @Override
        protected void onPreExecute() {
        }

        @Override
        protected void onProgressUpdate(Void... values) {
        }

        @Override
        protected String doInBackground(String... results) {

            // Every exception ends in a log line or bus event, so the task always reaches
            // onPostExecute and redraws from whatever matchData holds.
            try {

                // Generate Post map
                HashMap<String, String> postDataParams = new HashMap<>();
                // Action "now" with the ticketing flag and customer id forms the POST body; the
                // reply is expected to be the full live match JSON that Gson maps onto
                // LiveScoreSeasonData.
                postDataParams.put("a", "now");
                postDataParams.put("show_tickets", StadiaSettings.hasTicketing ? "Y" : "N");
                postDataParams.put("app_id", "YOUR_APP_ID");
                postDataParams.put("customer_id", String.valueOf(ProfileUtils.getCustomerId(mContext)));

                int timeout = 1;

                // Get schedule data
                String playerList = HttpUtils.getHttpsUrlByPostJson(HttpUtilsLinks.SCHEDULE_URL, postDataParams, timeout);

                // Check if results were returned
                if (playerList != null && playerList.trim().length() > 0) {

                    // Create data object
                    JSONObject dataObject = new JSONObject(playerList);

                    // Check if success attribute exists
                    if (dataObject.getString("success") != null && "true".equalsIgnoreCase(dataObject.getString("success"))) {

                        // The reply is parsed twice: once as a JSONObject to check the success
                        // flag, then by Gson into the bean.
                        LiveScoreSeasonData data = null;

                        try {
                            // A Gson failure is caught by the inner handler, so a malformed body
                            // leaves the earlier matchData in place.
                            data = new Gson().fromJson(playerList, LiveScoreSeasonData.class);

                            // A reply without a match object is ignored, so the card keeps the
                            // last good values instead of losing its team names.
                            if (data != null && data.getMatch() != null) {

                                // Set data
                                matchData = data;

                                // Create timestamp
                                Date date = FormatUtils.getLocalizedDatetime(matchData.getMatch().getUnixtime());

                                // Format values
                                matchData.getMatch().setDatetime(FormatUtils.getDate(date, "yyyy-MM-dd HH:mm"));
                                // Stores two formatted copies of the start time: a fixed
                                // "yyyy-MM-dd HH:mm" form and the locale-dependent date-time
                                // pattern from FormatUtils.
                                matchData.getMatch().setDate_formatted(FormatUtils.getDate(date, FormatUtils.getLocalizedDateTimeFormat(mContext)));

                                // Translate
                                matchData.setStatus(SWUtil.translateStatus(matchData.getStatus(), mContext));
                                // Status and detail status are run through SWUtil.translateStatus
                                // with the app context before they can be displayed.
                                matchData.setStatus_detail(SWUtil.translateStatus(matchData.getStatus_detail(), mContext));
                            }

                        } catch (Exception e) {
                            Log.e("SCWesterlo", "RestDataMatchesAsync: " + e.getMessage());
                        }

                    }
                }

            } catch (MalformedURLException e) {
                Log.e("SCWesterlo", "RestDataMatchesAsync: " + e.getMessage());
            } catch (IOException e) {
                // An I/O failure posts NoInternet(true) on the shared bus so other components can
                // react; the card still redraws from its current data.
                BusProvider.getInstance().post(new NoInternet(true));
                Log.e("SCWesterlo", "RestDataMatchesAsync: " + e.getMessage());
            } catch (Exception e) {
                Log.e("SCWesterlo", "RestDataMatchesAsync: " + e.getMessage());
            }

            // The returned string is not read; onPostExecute redraws regardless of the outcome.
            return "Executed";
        }

        /**
         * Runs on the UI thread after doInBackground, so the matchData assigned in the background
         * is complete before updateMatchData reads it.
         */
        @Override
        protected void onPostExecute(String result) {

            // Update UI
            updateMatchData();
        }

    }

    /**
     * Asks the fan experience endpoint whether guess-the-score is open for the cached live match
     * and shows or hides its button.
     */
    public class RestDataGTSOpenAsync extends AsyncTask<String, Void, String> {

        /**
         * The dialog exists only when setShowDialog(true) is called before execute; onResume does
         * not call it, so there the task runs without one.
         */
        private ProgressDialog dialog = null;
        private boolean showDialog = false;

        /**
         * Written in doInBackground and read in onPostExecute; it stays false on any failure,
         * which hides the button.
         */
        private boolean GTSOpen = false;

        public RestDataGTSOpenAsync() {
        }

        /**
         * Only has an effect when called before execute, because onPreExecute reads it once.
         */
        public void setShowDialog(boolean showDialog) {
            this.showDialog = showDialog;
        }

        @Override
        protected void onPreExecute() {

            // Check if we need to show dialog
            if (showDialog) {

                // Create progress dialog
                dialog = new ProgressDialog(mActivity, ProgressDialog.THEME_HOLO_LIGHT);
                // The dialog is made non-cancelable, so the user waits until onPostExecute
                // dismisses it.
                dialog.setMessage(mActivity.getString(R.string.loading));
                dialog.setCancelable(false);
                dialog.show();
            }
        }

        @Override
        protected void onProgressUpdate(Void... values) {
        }

        @Override
        protected String doInBackground(String... results) {

            try {

                // No request is sent unless the cache holds a live match with an id; this uses the
                // cache's id rather than this fragment's matchId.
                if (StadiaCacheMain.liveMatchData != null && StadiaCacheMain.liveMatchData.getMatch() != null && StadiaCacheMain.liveMatchData.getMatch().getId() != null) {

                    // Generate Post map
                    HashMap<String, String> postDataParams = new HashMap<>();
                    postDataParams.put("a", "is_gts_open");
                    postDataParams.put("app_id", "YOUR_APP_ID");
                    // The body carries action "is_gts_open", the match id and the customer id.
                    postDataParams.put("match_id", StadiaCacheMain.liveMatchData.getMatch().getId());
                    postDataParams.put("customer_id", String.valueOf(ProfileUtils.getCustomerId(mContext)));

                    int timeout = 1;

                    // Get GTS status
                    String playerList = HttpUtils.getHttpsUrlByPostJson(HttpUtilsLinks.FAN_EXPERIENCE_URL, postDataParams, timeout);

                    // Check if results were returned
                    if (playerList != null && playerList.trim().length() > 0) {

                        // Create data object
                        JSONObject dataObject = new JSONObject(playerList);

                        // Check if success attribute exists
                        if (dataObject.getString("success") != null && "true".equalsIgnoreCase(dataObject.getString("success"))) {

                            // Check if open
                            if (dataObject.getString("open") != null && "true".equalsIgnoreCase(dataObject.getString("open"))) {

                                // GTS Open
                                GTSOpen = true;
                            }

                        }
                    }
                }

            } catch (MalformedURLException e) {
                Log.e("SCWesterlo", "RestDataGTSOpenAsync: " + e.getMessage());
            } catch (IOException e) {
                // As in the other tasks, an I/O failure posts NoInternet(true) on the bus and the
                // button is then hidden.
                BusProvider.getInstance().post(new NoInternet(true));
                Log.e("SCWesterlo", "RestDataGTSOpenAsync: " + e.getMessage());
            } catch (ParseException e) {
                // android.net.ParseException is a runtime exception caught here alongside JSON
                // errors; all of them leave GTSOpen false.
                Log.e("SCWesterlo", "RestDataGTSOpenAsync: " + e.getMessage());
            } catch (JSONException e) {
                Log.e("SCWesterlo", "RestDataGTSOpenAsync: " + e.getMessage());
            }

            return "Executed";
        }

        /**
         * The button's visibility follows the result directly; with the default serial AsyncTask
         * executor this task finishes before the MOTM check started right after it in onResume, so
         * the MOTM result can still override it.
         */
        @Override
        protected void onPostExecute(String result) {

            // Set Open status to fragment
            if (GTSOpen) {

                // Show open button
                if (btnGuessTheScore != null)
                    btnGuessTheScore.setVisibility(View.VISIBLE);

            } else {
                // Hide button
                if (btnGuessTheScore != null)
                    btnGuessTheScore.setVisibility(View.GONE);
            }

            // Dismiss progress dialog if not null
            if (!mActivity.isFinishing() && dialog != null && dialog.isShowing()) {
                // The dismiss is skipped while the activity is finishing, and when no dialog was
                // created.
                dialog.dismiss();
            }
        }

    }

    /**
     * Asks the man-of-the-match endpoint whether voting is open for matchId and shows the vote
     * button; when voting is open it takes precedence over guess-the-score.
     */
    public class RestDataMOTMOpenAsync extends AsyncTask<String, Void, String> {

        private ProgressDialog dialog = null;
        private boolean showDialog = false;

        /**
         * Stays false on any failure or a reply without a true result, which hides the vote
         * button.
         */
        private boolean MOTMOpen = false;

        public RestDataMOTMOpenAsync() {
        }

        public void setShowDialog(boolean showDialog) {
            this.showDialog = showDialog;
        }

        @Override
        protected void onPreExecute() {

            // Check if we need to show dialog
            if (showDialog) {

                // Create progress dialog
                dialog = new ProgressDialog(mActivity, ProgressDialog.THEME_HOLO_LIGHT);
                dialog.setMessage(mActivity.getString(R.string.loading));
                dialog.setCancelable(false);
                dialog.show();
            }
        }

        @Override
        protected void onProgressUpdate(Void... values) {
        }

        @Override
        protected String doInBackground(String... results) {

            try {

                // Generate Post map
                HashMap<String, String> postDataParams = new HashMap<>();
                // Unlike the GTS check, the reply's "result" field is read instead of "open".
                postDataParams.put("a", "is_match_motm_open");
                // Uses the id resolved in onCreateView; when it could not be resolved, "" is sent.
                postDataParams.put("match_id", matchId);
                postDataParams.put("app_id", "YOUR_APP_ID");
                postDataParams.put("customer_id", String.valueOf(ProfileUtils.getCustomerId(mContext)));

                int timeout = 1;

                // Get MOTM status
                String playerList = HttpUtils.getHttpsUrlByPostJson(HttpUtilsLinks.MAN_OF_THE_MATCH_URL, postDataParams, timeout);

                // Check if results were returned
                if (playerList != null && playerList.trim().length() > 0) {

                    // Create data object
                    JSONObject dataObject = new JSONObject(playerList);

                    // Check if success attribute exists
                    if (dataObject.getString("success") != null && "true".equalsIgnoreCase(dataObject.getString("success"))) {

                        // Check if open
                        if (dataObject.getString("result") != null && "true".equalsIgnoreCase(dataObject.getString("result"))) {

                            // MOTM Open
                            MOTMOpen = true;
                        }

                    }
                }

            } catch (MalformedURLException e) {
                Log.e("SCWesterlo", "RestDataMOTMOpenAsync: " + e.getMessage());
            } catch (IOException e) {
                // An I/O failure posts NoInternet(true) on the shared bus before the log line, the
                // same as the other two tasks.
                BusProvider.getInstance().post(new NoInternet(true));
                Log.e("SCWesterlo", "RestDataMOTMOpenAsync: " + e.getMessage());
            } catch (ParseException e) {
                Log.e("SCWesterlo", "RestDataMOTMOpenAsync: " + e.getMessage());
            } catch (JSONException e) {
                Log.e("SCWesterlo", "RestDataMOTMOpenAsync: " + e.getMessage());
            } catch (Exception e) {
                Log.e("SCWesterlo", "RestDataMOTMOpenAsync: " + e.getMessage());
            }

            return "Executed";
        }

        /**
         * Runs on the UI thread after the request finishes; the null checks cover a view already
         * unbound by onDestroyView.
         */
        @Override
        protected void onPostExecute(String result) {

            // Set Open status to fragment
            if (MOTMOpen) {

                // Show open button
                if (btnManOfTheMatch != null)
                    btnManOfTheMatch.setVisibility(View.VISIBLE);

                // If GTS open hide
                if (btnGuessTheScore != null && btnGuessTheScore.getVisibility() == View.VISIBLE) {
                    // Hiding the guess-the-score button when voting is open means at most one of
                    // the two buttons is visible in that case; when voting is closed, the GTS
                    // button keeps its own result.
                    btnGuessTheScore.setVisibility(View.GONE);
                }
            } else {
                // Hide button
                if (btnManOfTheMatch != null)
                    btnManOfTheMatch.setVisibility(View.GONE);
            }

            // Dismiss progress dialog if not null
            if (!mActivity.isFinishing() && dialog != null && dialog.isShowing()) {
                // Dismisses only a showing dialog while the activity is not finishing, matching
                // the GTS task.
                dialog.dismiss();
            }
        }

    }

}
