/*
 * Runs the home tab: a card for today's match or a horizontal list of the season schedule, a
 * four-page media pager, and bottom-banner and full-screen ads. onCreateView binds the views,
 * starts the live-match and standings requests and shows any cached pop-up ad. onResume loads the
 * schedule if no list is held, registers on the Otto bus and starts a one-minute refresher that
 * reloads live data around the match window. The live match is kept in the static
 * StadiaCacheMain.liveMatchData, and getMatchProgress reads its progress flags to choose between
 * the next-match card and the live card. Bus events redraw ads and live data only between onResume
 * and onPause, because registration spans exactly that range.
 */
package com.ixvorix.stvv.fragments;

import android.app.Activity;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.net.ParseException;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.view.Window;
import android.view.WindowManager;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.VideoView;

import androidx.cardview.widget.CardView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentPagerAdapter;
import androidx.recyclerview.widget.DividerItemDecoration;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.LinearSnapHelper;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.Unbinder;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.resource.drawable.DrawableTransitionOptions;
import com.bumptech.glide.request.RequestOptions;
import com.google.android.material.tabs.TabLayout;
import com.google.gson.Gson;
import com.google.gson.JsonSyntaxException;
import com.squareup.otto.Subscribe;
import com.ixvorix.stvv.R;
import com.ixvorix.stvv.custom.BusProvider;
import com.ixvorix.stvv.custom.HomescreenAdBean;
import com.ixvorix.stvv.custom.LiveScoreUpdate;
import com.ixvorix.stvv.custom.NewAdReceived;
import com.ixvorix.stvv.custom.NoInternet;
import com.ixvorix.stvv.custom.StandingsData;
import com.ixvorix.stvv.rest.RestSendAdCloseAsync;
import com.ixvorix.stvv.rest.RestSendAdDisplayAsync;
import com.ixvorix.stvv.rest.RestSendAdEndAsync;
import com.ixvorix.stvv.rest.adapter.GamesHomeScreenAdapter;
import com.ixvorix.stvv.rest.bean.AdvertScreenBean;
import com.ixvorix.stvv.rest.bean.LiveScoreSeasonData;
import com.ixvorix.stvv.rest.bean.ScheduleData;
import com.ixvorix.stvv.rest.bean.StandingsBean;
import com.ixvorix.stvv.utils.FormatUtils;
import com.ixvorix.stvv.utils.HttpUtils;
import com.ixvorix.stvv.utils.HttpUtilsLinks;
import com.ixvorix.stvv.utils.PhoneUtils;
import com.ixvorix.stvv.utils.ProfileUtils;
import com.ixvorix.stvv.utils.SWUtil;
import com.ixvorix.stvv.utils.StadiaCacheMain;
import com.ixvorix.stvv.utils.StadiaSettings;

import java.io.IOException;
import java.net.MalformedURLException;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.HashMap;
import java.util.concurrent.TimeUnit;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Holds the loaded schedule, the chosen match index and the ad views between lifecycle calls, so a
 * resumed instance can redraw from memory instead of fetching again.
 */
public class HomeTabFragment extends Fragment {

    /**
     * Key into StadiaCacheMain.adBottom and StadiaCacheMain.adPopup. Only ads cached under this
     * key are shown here.
     */
    public static String SCREEN_NAME = "home";

    @BindView(R.id.rvGames)
    RecyclerView rvGames;
    @BindView(R.id.clLiveGame)
    ConstraintLayout clLiveGame;
    @BindView(R.id.cvLiveBadge)
    CardView cvLiveBadge;
    @BindView(R.id.ivTournament)
    ImageView ivTournament;
    @BindView(R.id.tvResultScoreFT)
    TextView tvResultScoreFT;
    @BindView(R.id.tvResultDate)
    TextView tvResultDate;
    @BindView(R.id.tvResultVenue)
    TextView tvResultVenue;
    @BindView(R.id.ivResultHomeLogo)
    ImageView ivResultHomeLogo;
    @BindView(R.id.ivResultAwayLogo)
    ImageView ivResultAwayLogo;
    @BindView(R.id.media_pager)
    ViewPager mediaPager;
    @BindView(R.id.media_tab)
    TabLayout mediaTab;

    @BindView(R.id.pbGames)
    ProgressBar pbGames;

    @BindView(R.id.flGames)
    FrameLayout flGames;

    /**
     * The activity is needed for findViewById on the activity-level ad views and for dialogs.
     * mContext is the application context, used for Glide loads and string lookups.
     */
    private Activity mActivity;
    private Context mContext;
    private View rootView = null;
    /**
     * Replaced wholesale by RestDataScheduleAsync.onPostExecute. onResume uses its size to decide
     * between redrawing and fetching.
     */
    private ArrayList<ScheduleData> games = new ArrayList<>();

    private DividerItemDecoration itemDecorator;

    private Unbinder unbinder;
    private GamesHomeScreenAdapter gamesAdapter;

    /**
     * Index into games of the first match not before today, as counted by RestDataScheduleAsync.
     * It stays -1 until a schedule has been parsed.
     */
    private int currentMatchPosition = -1;
    /**
     * Set by scrollToMatch so the list is centred on the current match only once per fragment
     * instance, not on every rebuild.
     */
    private boolean scrolled = false;

    private AdvertScreenBean adBottom = null;
    private RelativeLayout rlAdBottom = null;
    private ImageView ivAdvertBottom = null;
    private ImageView ivAdvertClose = null;
    private VideoView vvAdvertBottom = null;
    /**
     * Last measured banner height in pixels, used as the bottom margin of rootView. The starting
     * 300 is replaced after the first layout pass in onResume.
     */
    private int adHeight = 300;

    private Dialog popupAd = null;
    private VideoView vvAdvertPopup = null;
    private ImageView ivAdvertPopup = null;
    private AdvertScreenBean adPopup = null;

    /**
     * True while a refresh is queued on refreshHandler. The runnable checks it to decide whether
     * to queue itself again, and onPause clears it.
     */
    private boolean refresherStarted = false;
    private Handler refreshHandler = new Handler();
    private final int refreshRateInMilisec = 60 * 1000; //every minute
    /**
     * Reloads the live match only near a match: from 10 minutes before the KO time onward while
     * the SHS time is unknown, and from 10 minutes before KO up to 90 minutes after SHS once both
     * are known. For example, with KO at 15:00 and no SHS, a tick at 14:49 does nothing and a tick
     * at 14:51 reloads. With SHS at 16:00, reloads stop after 17:30.
     */
    private final Runnable refreshRunnable = () -> {
        if(StadiaCacheMain.liveMatchData != null && StadiaCacheMain.liveMatchData.getProgress() != null){
            // The timestamps are compared with System.currentTimeMillis(), so they are handled as
            // milliseconds. A value of 0 or less means the time is not set yet.
            long ko_unixtime = FormatUtils.getLocalizedTimestamp(StadiaCacheMain.liveMatchData.getProgress().getKO_unixtime());
            long shs_unixtime = FormatUtils.getLocalizedTimestamp(StadiaCacheMain.liveMatchData.getProgress().getSHS_unixtime());
            long skuWindowStart = ko_unixtime - TimeUnit.MINUTES.toMillis(10);
            long suhWindowEnd = shs_unixtime + TimeUnit.MINUTES.toMillis(90);
            long currTs = System.currentTimeMillis();
            if(ko_unixtime > 0 && shs_unixtime <= 0){
                if(currTs > skuWindowStart) {
                    new RestDataMatchesAsync().execute("");
                }
            } else if(ko_unixtime > 0 && shs_unixtime > 0 && currTs > skuWindowStart && currTs < suhWindowEnd){
                new RestDataMatchesAsync().execute("");
            }
        }
        // Rescheduling happens here instead of with a repeating post, so clearing refresherStarted
        // or removing the callback ends the chain after the current tick.
        if(refresherStarted){
                startRefresher();
        }
    };

    /**
     * Phase of the cached live match, as derived by getMatchProgress. UNKNOWN means there is no
     * live data or no progress block.
     */
    public enum MatchProgress {
        NOT_STARTED,
        FIRST_HALF,
        HALF_TIME,
        SECOND_HALF,
        FULL_TIME,
        UNKNOWN,
    }

    /**
     * The system recreates fragments through this public no-argument constructor, so it has to
     * stay.
     */
    public HomeTabFragment() {
    }

    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    /**
     * Runs before onCreateView, which needs mActivity to find the ad views and build the pop-up
     * dialog.
     */
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        mActivity = activity;
        mContext = activity.getApplicationContext();
    }

    @Override
    public void onResume() {
        super.onResume();
        // An instance coming back from the back stack still holds its list, so the layout is
        // rebuilt without a request. Otherwise a fresh fetch fills games, and buildLayout runs in
        // its onPostExecute.
        if(games != null && games.size() > 0){
            buildLayout();
        } else {
            games = new ArrayList<>();
            new RestDataScheduleAsync().execute("");
        }
        // Registration covers exactly the resumed period: onPause unregisters, so the @Subscribe
        // methods never touch views while the fragment is paused.
        BusProvider.getInstance().register(this);

        // The banner height is not known yet on this call, so the margin uses the stored adHeight.
        // The listener below corrects it after layout.
        showBottomAdFromSources();

        // rlAdBottom comes from the activity layout in onCreateView, so it is null only if that
        // layout lacks the view.
        if(rlAdBottom != null){
            rlAdBottom.getViewTreeObserver().addOnGlobalLayoutListener(
                    new ViewTreeObserver.OnGlobalLayoutListener() {
                        @Override
                        public void onGlobalLayout() {
                            // The listener removes itself on its first callback, so each resume
                            // measures the banner once.
                            rlAdBottom.getViewTreeObserver().removeOnGlobalLayoutListener(this);
                            // Example: adHeight starts at 300. If the banner lays out at 168 px,
                            // the value is stored and the sponsor ad is shown again so rootView's
                            // bottom margin becomes 168.
                            if(adHeight != rlAdBottom.getHeight()){
                                adHeight = rlAdBottom.getHeight();
                                showBottomAdFromSources();
                            }
                        }
                    }
            );
        }
        // The flag prevents a second chain of refresh posts when onResume runs while one is
        // already queued.
        if(!refresherStarted) {
            if(refreshHandler == null) {
                refreshHandler = new Handler();
            }
            startRefresher();
        }
    }

    @Override
    public void onPause() {
        super.onPause();
        // stopRefresher also clears the flag, so clearing it first here only matters for the guard
        // that decides whether to call it.
        if(this.refresherStarted){
            this.refresherStarted = false;
            stopRefresher();
        }
        // Otto throws if an object is unregistered without being registered, so this relies on
        // onResume always registering first.
        BusProvider.getInstance().unregister(this);
    }

    /**
     * Starts the live-match and standings loads on every view creation. The schedule load is left
     * to onResume, which skips it when a list is already held.
     */
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        rootView = inflater.inflate(R.layout.fragment_home_tab, container, false);
        setHasOptionsMenu(true);
        unbinder = ButterKnife.bind(this, rootView);

        // The banner views live in the activity's layout, not in rootView, so they stay after this
        // view is destroyed. onDestroyView hides the banner and resets the margin.
        this.rlAdBottom = mActivity.findViewById(R.id.rlAdBottom);

        this.ivAdvertBottom = mActivity.findViewById(R.id.ivAdvertBottom);
        this.vvAdvertBottom = mActivity.findViewById(R.id.vvAdvertBottom);
        this.ivAdvertClose = mActivity.findViewById(R.id.ivAdvertClose);

        // A cached full-screen ad for this screen is shown as soon as the view is first created.
        setupAdvertPopup(inflater);

        // Fixed tabs that share the width equally on wider displays, and scrollable tabs on
        // narrower ones, so the four titles are not squeezed.
        if(PhoneUtils.getDisplayWidth(mActivity) >= 300) {
            mediaTab.setTabMode(TabLayout.MODE_FIXED);
            mediaTab.setTabGravity(TabLayout.GRAVITY_FILL);
        } else {
            mediaTab.setTabMode(TabLayout.MODE_SCROLLABLE);
        }

        mediaPager.setAdapter(new MediaPagerAdapter(getChildFragmentManager()));
        // Posting delays setupWithViewPager until the tab view is attached. The null check covers
        // a view that was unbound before the post ran.
        mediaTab.post(new Runnable() {
            @Override
            public void run() {
                if (mediaTab != null && mediaPager != null) {
                    mediaTab.setupWithViewPager(mediaPager);
                }
            }
        });

        // Both requests write into StadiaCacheMain. Matches redraws the card when it finishes, and
        // standings posts a StandingsData event.
        new RestDataMatchesAsync().execute("");
        new RestDataAllStandingsAsync().execute("");

        return rootView;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // After unbind the @BindView fields are null, so the null checks in buildLayout and the
        // show methods protect late task callbacks.
        unbinder.unbind();
        // Clears the banner and the bottom margin, because the banner views belong to the activity
        // and would otherwise remain visible on the next screen.
        hideAdvertBottom();
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
    }

    /**
     * Chooses which block to show: nothing when there are no games, the single-match card on a
     * match day, and the horizontal list otherwise.
     */
    private void buildLayout() {
        // Task callbacks can arrive after onDestroyView has nulled the bound views, in which case
        // nothing is drawn.
        if(rvGames == null || games == null) {
            return;
        }

        // An empty schedule with an empty list hides both the list and its frame, so no blank
        // strip is left.
        if(games.size() == 0 && rvGames.getChildCount() == 0 && flGames != null && rvGames != null) {
            rvGames.setVisibility(View.GONE);
            flGames.setVisibility(View.GONE);
            return;
        }

        if(flGames != null && clLiveGame != null) {
            flGames.setVisibility(View.VISIBLE);
            if(isMatchday()) {
                rvGames.setVisibility(View.GONE);
                clLiveGame.setVisibility(View.VISIBLE);
                showMatchday();
            } else {
                clLiveGame.setVisibility(View.GONE);
                rvGames.setVisibility(View.VISIBLE);
                showMatchesList();
            }
        }
    }

    /**
     * True when the cached live match falls on the same calendar day as now in the device time
     * zone. For example, a match at 23:30 yesterday is not a match day even if it is under an hour
     * ago. With no cached live match the result is false.
     */
    public boolean isMatchday(){
        boolean matchday = false;
        if(StadiaCacheMain.liveMatchData != null){
            // getUnixtime is in seconds here and is multiplied by 1000 for Calendar. The long
            // literal keeps the product from overflowing int.
            long unixTime = StadiaCacheMain.liveMatchData.getMatch().getUnixtime() * 1000L;
            Calendar matchDate = Calendar.getInstance();
            matchDate.setTimeInMillis(unixTime);

            long currentTime = System.currentTimeMillis();
            Calendar currentDate = Calendar.getInstance();
            currentDate.setTimeInMillis(currentTime);

            // Both year and day-of-year are compared, because the same day-of-year in another year
            // would otherwise match.
            if (matchDate.get(Calendar.YEAR) == currentDate.get(Calendar.YEAR) &&
                    matchDate.get(Calendar.DAY_OF_YEAR) == currentDate.get(Calendar.DAY_OF_YEAR)) {
                matchday = true;
            }
        }
        return matchday;
    }

    /**
     * Rebuilds the list on each call: a new adapter over games, the old divider removed so
     * decorations do not pile up, and a snap helper only if none is attached yet.
     */
    public void showMatchesList() {
        rvGames.setHasFixedSize(true);
        final LinearLayoutManager gamesLayoutManager = new LinearLayoutManager(getContext(), LinearLayoutManager.HORIZONTAL, false);
        rvGames.setLayoutManager(gamesLayoutManager);
        rvGames.setNestedScrollingEnabled(false);

        if(itemDecorator != null) {
            rvGames.removeItemDecoration(itemDecorator);
        }
        itemDecorator = new DividerItemDecoration(this.mContext, DividerItemDecoration.HORIZONTAL);
        rvGames.addItemDecoration(itemDecorator);
        rvGames.setHasFixedSize(true);

        // The adapter receives currentMatchPosition, so it can mark the current match row.
        gamesAdapter = new GamesHomeScreenAdapter(getActivity(), mContext, games, currentMatchPosition);

        rvGames.setAdapter(gamesAdapter);

        // attachToRecyclerView throws if an OnFlingListener is already set, so the helper is
        // attached only on the first build.
        if (rvGames.getOnFlingListener() == null) {
            new LinearSnapHelper().attachToRecyclerView(rvGames);
        }

        // Only a positive index posts a scroll, since index 0 is already at the start. The post
        // runs after the adapter has laid out its items.
        if(currentMatchPosition > 0) {
            Handler handler = new Handler();
            handler.post(() -> scrollToMatch(gamesLayoutManager, currentMatchPosition));
        }
    }

    /**
     * Any phase from the first half through full time shows the live card. Before the KO flag is
     * set, or with no progress data, the next match from the schedule is shown at
     * currentMatchPosition.
     */
    public void showMatchday() {
        MatchProgress matchProgress = getMatchProgress();
        switch (matchProgress) {
            case FIRST_HALF:
            case HALF_TIME:
            case SECOND_HALF:
            case FULL_TIME:
                showLiveMatch();
                break;

            case NOT_STARTED:
            case UNKNOWN:
            default:
                showNextMatch(currentMatchPosition);
                break;
        }
    }

    /**
     * Fills the single-match card from schedule entry index: competition icon, full-time score if
     * any, date and time, venue and both logos. The click handler opens the match centre in
     * non-live mode.
     */
    public void showNextMatch(int index) {

        // The index must be below the list size. A click later reads games at currentMatchPosition
        // again rather than index.
        if(games.size() > 0 && index < games.size()) {
            ScheduleData sd = games.get(index);
            if(sd != null){
                if(ivTournament != null) {
                    //Croky Cup
                    if(sd.getGameType() != null && !sd.getGameType().equalsIgnoreCase("null")) {
                        if(sd.getGameType().contains(StadiaSettings.LEAGUE_NAME)) {
                            ivTournament.setVisibility(View.VISIBLE);
                            ivTournament.setImageResource(R.drawable.logo_tournament);
                        } else if(sd.getGameType().contains("Croky Cup")){
                            ivTournament.setVisibility(View.VISIBLE);
                            ivTournament.setImageResource(R.drawable.logo_cup);
                        } else {
                            ivTournament.setVisibility(View.INVISIBLE);
                        }
                    } else {
                        ivTournament.setVisibility(View.INVISIBLE);
                    }
                }
                if(tvResultScoreFT != null) {
                    // The presence of getScore decides visibility, but the text comes from the
                    // separate full-time fields, e.g. "2 - 1".
                    if(sd.getScore() != null && !"".equals(sd.getScore())){
                        String score = sd.getFt_score_home() + " - " + sd.getFt_score_away();
                        tvResultScoreFT.setText(score);
                        tvResultScoreFT.setVisibility(View.VISIBLE);
                    } else {
                        tvResultScoreFT.setVisibility(View.GONE);
                    }
                }
                if(tvResultDate != null) {
                    // "0" and an empty value both mean no timestamp, so the raw getDateTime text
                    // is used instead.
                    if(sd.getUnixtime() != null && !"".equals(sd.getUnixtime()) && !"0".equals(sd.getUnixtime())) {
                        try {
                            // The seconds value is turned into milliseconds and formatted in the
                            // local date format, then upper-cased to match the card style.
                            String formattedDate = FormatUtils.getDateLocal(Long.parseLong(sd.getUnixtime()) * 1000, FormatUtils.getLocalizedDateFormat(mContext));
                            formattedDate = formattedDate.toUpperCase();
                            tvResultDate.setText(formattedDate);
                            String time = FormatUtils.getDateLocal(Long.parseLong(sd.getUnixtime()) * 1000, FormatUtils.getLocalizedTimeFormat(mContext));
                            time = time.toUpperCase();
                            // A time of 00:00 is treated as no set time, so only the date is shown
                            // on the card.
                            if(!time.equalsIgnoreCase("00:00")) {
                                tvResultDate.append("\n");
                                tvResultDate.append(time);
                            }
                            tvResultDate.setAllCaps(true);
                        } catch (Exception e) { //IN CASE OF PARSE ERROR
                            tvResultDate.setText(sd.getDateTime().replace(" 00:00", ""));
                        }
                    } else {
                        tvResultDate.setText(sd.getDateTime().replace(" 00:00", ""));
                    }
                }
                if(tvResultVenue != null) {
                    tvResultVenue.setText(sd.getVenue());
                }
                if(ivResultHomeLogo != null) {
                    if(sd.getHomeLogo() != null && sd.getHomeLogo().length() > 0) {
                        // The error image follows the competition: the large cup logo for the cup
                        // string and the tournament logo otherwise. Glide shows it when the URL
                        // fails to load.
                        int placeholder = (sd.getGameType() != null && sd.getGameType().contains("Croky Cup")) ? R.drawable.logo_cup_large : R.drawable.logo_tournament;
                        Glide.with(mContext)
                                .load(sd.getHomeLogo())
                                .error(placeholder)
                                .apply(new RequestOptions().override(mContext.getResources().getDimensionPixelSize(R.dimen.schedule_logo_size), mContext.getResources().getDimensionPixelSize(R.dimen.schedule_logo_size)))
                                .centerInside()
                                .into(ivResultHomeLogo);
                    } else if (sd.getGameType() != null && !sd.getGameType().equalsIgnoreCase("null") && sd.getGameType().contains("Croky Cup")) {
                        Glide.with(mContext)
                                .load(R.drawable.logo_cup_large)
                                .apply(new RequestOptions().override(mContext.getResources().getDimensionPixelSize(R.dimen.schedule_logo_size), mContext.getResources().getDimensionPixelSize(R.dimen.schedule_logo_size)))
                                .centerInside()
                                .into(ivResultHomeLogo);
                    }
                }
                if(ivResultAwayLogo != null) {
                    if(sd.getGuestLogo() != null && sd.getGuestLogo().length() > 0) {
                        int placeholder = (sd.getGameType() != null && sd.getGameType().contains("Croky Cup")) ? R.drawable.logo_cup_large : R.drawable.logo_tournament;
                        Glide.with(mContext)
                                .load(sd.getGuestLogo())
                                .error(placeholder)
                                .apply(new RequestOptions().override(mContext.getResources().getDimensionPixelSize(R.dimen.schedule_logo_size), mContext.getResources().getDimensionPixelSize(R.dimen.schedule_logo_size)))
                                .centerInside()
                                .into(ivResultAwayLogo);
                    } else if (sd.getGameType() != null && !sd.getGameType().equalsIgnoreCase("null") && sd.getGameType().contains("Croky Cup")) {
                        Glide.with(mContext)
                                .load(R.drawable.logo_cup_large)
                                .apply(new RequestOptions().override(mContext.getResources().getDimensionPixelSize(R.dimen.schedule_logo_size), mContext.getResources().getDimensionPixelSize(R.dimen.schedule_logo_size)))
                                .centerInside()
                                .into(ivResultAwayLogo);
                    }
                }
            }

            // The listener is installed each time the card is filled, replacing the previous one,
            // so it always opens the match at currentMatchPosition.
            if(clLiveGame != null) {
                clLiveGame.setOnClickListener(view -> {
                    MatchCenterFragment nextFrag = new MatchCenterFragment();
                    // commitAllowingStateLoss lets the transaction go through even after the
                    // activity has saved its state, and the "match" back-stack entry returns to
                    // this tab.
                    nextFrag.setMatch(games.get(currentMatchPosition));
                    nextFrag.setCurrentMatch(true);
                    nextFrag.setLiveMatch(false);
                    getActivity().getSupportFragmentManager().beginTransaction()
                            .replace(R.id.container, nextFrag, "match")
                            .addToBackStack("match")
                            .commitAllowingStateLoss();
                });
            }
        }
    }

    /**
     * Fills the card from StadiaCacheMain.liveMatchData instead of the schedule, adding a running
     * minute during each half. The LIVE badge and the click handler are set even when there is no
     * live data.
     */
    public void showLiveMatch() {
        if(StadiaCacheMain.liveMatchData != null) {
            if (ivTournament != null) {
                //Croky Cup
                if (StadiaCacheMain.liveMatchData.getMatch().getCompetition() != null && !StadiaCacheMain.liveMatchData.getMatch().getCompetition().equalsIgnoreCase("null")) {
                    if (StadiaCacheMain.liveMatchData.getMatch().getCompetition().contains(StadiaSettings.LEAGUE_NAME)) {
                        ivTournament.setVisibility(View.VISIBLE);
                        ivTournament.setImageResource(R.drawable.logo_tournament);
                    } else if (StadiaCacheMain.liveMatchData.getMatch().getCompetition().contains("Croky Cup")) {
                        ivTournament.setVisibility(View.VISIBLE);
                        ivTournament.setImageResource(R.drawable.logo_cup);
                    } else {
                        ivTournament.setVisibility(View.INVISIBLE);
                    }
                } else {
                    ivTournament.setVisibility(View.INVISIBLE);
                }
            }
            if (tvResultScoreFT != null) {
                if (StadiaCacheMain.liveMatchData.getScore() != null) {
                    tvResultScoreFT.setVisibility(View.VISIBLE);
                    // An empty score side is shown as 0, so a home score "" and away score "2"
                    // become "0 - 2".
                    String score = String.format("%s - %s",
                            (StadiaCacheMain.liveMatchData.getScore().getHome_score().equals("") ? "0" : StadiaCacheMain.liveMatchData.getScore().getHome_score()),
                            (StadiaCacheMain.liveMatchData.getScore().getAway_score().equals("") ? "0" : StadiaCacheMain.liveMatchData.getScore().getAway_score()));
                    tvResultScoreFT.setText(score);
                } else {
                    tvResultScoreFT.setVisibility(View.GONE);
                }
            }
            if (tvResultDate != null) {
                switch (getMatchProgress()) {
                    case FIRST_HALF:
                        // Without a KO time there is no minute to compute, so only the plain
                        // first-half label is shown.
                        if (StadiaCacheMain.liveMatchData.getProgress().getKO_unixtime() <= 0) {
                            tvResultDate.setText(mContext.getString(R.string.first_half));
                        } else {
                            // Elapsed whole minutes are counted from KO and then raised by one.
                            // For example, 12 min 30 s after KO gives 750 s, 12 minutes, and
                            // "13'".
                            long koMillisUTC = FormatUtils.getLocalizedTimestamp(StadiaCacheMain.liveMatchData.getProgress().getKO_unixtime());
                            long limitGamePlayTimeUTC = System.currentTimeMillis() - koMillisUTC;
                            limitGamePlayTimeUTC = TimeUnit.MILLISECONDS.toSeconds(limitGamePlayTimeUTC);
                            long min = 0;
                            if (limitGamePlayTimeUTC > 0) {
                                min = limitGamePlayTimeUTC / 60;
                                // If the device clock is before KO, the elapsed value is zero or
                                // negative and the text is left as it was.
                                min++;
                                String displayTime;
                                // Past 45 the minute becomes added time. For example, 47 minutes
                                // after KO gives 48, shown as "45 + 3'".
                                if (min > 45) {
                                    min = min - 45;
                                    displayTime = "45 + " + min + "'";
                                } else {
                                    displayTime = min + "'";
                                }
                                String fullStatus = String.format("%s - %s", mContext.getString(R.string.status_first_half), displayTime);
                                tvResultDate.setText(fullStatus);
                            }
                        }
                        break;
                    case NOT_STARTED:
                        break;
                    case HALF_TIME:
                        tvResultDate.setText(mContext.getString(R.string.half_time));
                        break;
                    case SECOND_HALF:
                        if (StadiaCacheMain.liveMatchData.getProgress().getSHS_unixtime() <= 0) {
                            tvResultDate.setText(mContext.getString(R.string.second_half));
                        } else {
                            long shsMillisUTC = FormatUtils.getLocalizedTimestamp(StadiaCacheMain.liveMatchData.getProgress().getSHS_unixtime());
                            // 2300 * 1200 adds 2,760,000 ms (46 minutes) to now before subtracting
                            // SHS, and no extra minute is added here. For example, 10 minutes
                            // after SHS gives 3360 s, shown as "56'".
                            long limitGamePlayTimeUTC = (System.currentTimeMillis() + (2300 * 1200)) - shsMillisUTC;
                            limitGamePlayTimeUTC = TimeUnit.MILLISECONDS.toSeconds(limitGamePlayTimeUTC);
                            long min = limitGamePlayTimeUTC / 60;
                            String displayTime;
                            // Past 90 the surplus is shown as added time. For example, 50 minutes
                            // after SHS gives 5760 s, 96 minutes, shown as "90 + 6'".
                            if (min > 90) {
                                min = min - 90;
                                displayTime = "90 + " + min + "'";
                            } else {
                                displayTime = min + "'";
                            }
                            String fullStatus = String.format("%s - %s", mContext.getString(R.string.status_second_half), displayTime);
                            tvResultDate.setText(fullStatus);
                        }
                        break;
                    case FULL_TIME:
                        tvResultDate.setText(mContext.getString(R.string.full_time));
                        break;
                    case UNKNOWN:
                    default:
                        break;
                }
            }
            if (tvResultVenue != null) {
                tvResultVenue.setText(StadiaCacheMain.liveMatchData.getMatch().getVenue());
            }
            if (ivResultHomeLogo != null && StadiaCacheMain.liveMatchData.getMatch().getHome_team_logo() != null && StadiaCacheMain.liveMatchData.getMatch().getHome_team_logo().length() > 0) {
                Glide.with(mContext)
                        .load(StadiaCacheMain.liveMatchData.getMatch().getHome_team_logo())
                        .apply(new RequestOptions().override(mContext.getResources().getDimensionPixelSize(R.dimen.schedule_logo_size), mContext.getResources().getDimensionPixelSize(R.dimen.schedule_logo_size)))
                        .centerInside()
                        .into(ivResultHomeLogo);
            }
            if (ivResultAwayLogo != null && StadiaCacheMain.liveMatchData.getMatch().getAway_team_logo() != null && StadiaCacheMain.liveMatchData.getMatch().getAway_team_logo().length() > 0) {
                Glide.with(mContext)
                        .load(StadiaCacheMain.liveMatchData.getMatch().getAway_team_logo())
                        .apply(new RequestOptions().override(mContext.getResources().getDimensionPixelSize(R.dimen.schedule_logo_size), mContext.getResources().getDimensionPixelSize(R.dimen.schedule_logo_size)))
                        .centerInside()
                        .into(ivResultAwayLogo);
            }
        }
        // The badge is made visible for every phase except full time, but this method never hides
        // it.
        if(cvLiveBadge != null && getMatchProgress() != MatchProgress.FULL_TIME) {
            cvLiveBadge.setVisibility(View.VISIBLE);
        }
        if(clLiveGame != null) {
            clLiveGame.setOnClickListener(view -> {
                MatchCenterFragment nextFrag = new MatchCenterFragment();
                // The match is passed only when the index lies within the list. The fragment still
                // opens in live mode without it.
                if(currentMatchPosition >= 0 && currentMatchPosition < games.size()) {
                    nextFrag.setMatch(games.get(currentMatchPosition));
                }
                nextFrag.setCurrentMatch(true);
                nextFrag.setLiveMatch(true);
                getActivity().getSupportFragmentManager().beginTransaction()
                        .replace(R.id.container, nextFrag, "match")
                        .addToBackStack("match")
                        .commitAllowingStateLoss();
            });
        }
    }

    /**
     * Puts the item at lastVisibleItemPosition in the middle of the list. The offset is half the
     * list width minus half an item width, e.g. 1080 px and 300 px give 540 - 150 = 390 px from
     * the left edge.
     */
    public void scrollToMatch(LinearLayoutManager mLayoutManager, int lastVisibleItemPosition) {
        if(!scrolled && rvGames != null) {
            scrolled = true;
            final int width = rvGames.getMeasuredWidth();
            // getMeasuredWidth is 0 before layout, which is why showMatchesList posts this call
            // instead of running it directly.
            mLayoutManager.scrollToPositionWithOffset(lastVisibleItemPosition, ((width/2) - (Math.round(getResources().getDimension(R.dimen.game_item_width)/2))));
        }
    }

    /**
     * Removes any queued tick. Because the flag is cleared too, a tick that is already running
     * does not reschedule itself.
     */
    public void stopRefresher() {
        this.refresherStarted = false;
        refreshHandler.removeCallbacks(refreshRunnable);
    }

    /**
     * The first refresh runs one full interval after this call, not immediately.
     */
    public void startRefresher() {
        refresherStarted = true;
        refreshHandler.postDelayed(refreshRunnable, refreshRateInMilisec);
    }

    /**
     * The flags are read in order Is_KO, Is_HT, Is_SH, Is_FT, and the first one equal to "N" gives
     * the phase. For example, KO "Y", HT "Y", SH "N" gives HALF_TIME. Any value other than "N"
     * counts as passed, so all four non-"N" values give FULL_TIME.
     */
    private MatchProgress getMatchProgress() {
        if (StadiaCacheMain.liveMatchData == null || StadiaCacheMain.liveMatchData.getProgress() == null) {
            return MatchProgress.UNKNOWN;
        } else if (StadiaCacheMain.liveMatchData.getProgress().getIs_KO().equals("N")) {
            return MatchProgress.NOT_STARTED;
        } else if (StadiaCacheMain.liveMatchData.getProgress().getIs_HT().equals("N")) {
            return MatchProgress.FIRST_HALF;
        } else if (StadiaCacheMain.liveMatchData.getProgress().getIs_SH().equals("N")) {
            return MatchProgress.HALF_TIME;
        } else if (StadiaCacheMain.liveMatchData.getProgress().getIs_FT().equals("N")) {
            return MatchProgress.SECOND_HALF;
        } else {
            return MatchProgress.FULL_TIME;
        }
    }

    /**
     * Shows the banner and shrinks rootView by its height so content is not hidden under it. A
     * zero height uses 168 px instead.
     */
    private void showAdvertBottom() {
        rlAdBottom.setVisibility(View.VISIBLE);

        FrameLayout.LayoutParams flp = new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        // New FrameLayout parameters replace whatever rootView had before, both here and in
        // hideAdvertBottom.
        if(adHeight > 0) {
            flp.bottomMargin = adHeight;
        } else {
            flp.bottomMargin = 168;
        }
        rootView.setLayoutParams(flp);
    }

    /**
     * Both steps are null-checked because this runs from onDestroyView and from delayed handlers,
     * possibly before or after the views exist.
     */
    private void hideAdvertBottom() {
        if(rlAdBottom != null) {
            rlAdBottom.setVisibility(View.GONE);
        }
        if(rootView != null) {
            FrameLayout.LayoutParams flp = new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
            flp.bottomMargin = 0;
            rootView.setLayoutParams(flp);
        }
    }

    /**
     * Shows the cached banner ad for this screen once. The cache entry is removed both after
     * showing and when the ad is no longer valid, so the same ad is not shown again on the next
     * call. If there is no cache entry, no ad is shown.
     */
    public void setupAdvertBottom() {

        // A cached entry is taken by key. Without one the banner is hidden.
        if(StadiaCacheMain.adBottom.containsKey(SCREEN_NAME)) {
            adBottom = StadiaCacheMain.adBottom.get(SCREEN_NAME);
        } else {
            adBottom = null;
        }

        if(adBottom != null) {

            if(adBottom.calculateValidity()) {

                if(vvAdvertBottom != null) {
                    if("video".equalsIgnoreCase(adBottom.getAd_type())) {
                        // The alpha-1 background is set before preparation and cleared once the
                        // video is prepared.
                        vvAdvertBottom.setBackgroundColor(Color.argb(1, 255, 255, 255));
                        vvAdvertBottom.setVisibility(View.VISIBLE);

                        String dlFileLocation = adBottom.getAd_content();
                        vvAdvertBottom.setVideoURI(Uri.parse(dlFileLocation));
                        // Playback starts only when the media player reports it is prepared.
                        vvAdvertBottom.setOnPreparedListener(mediaPlayer -> {
                            vvAdvertBottom.setBackgroundColor(0);
                            vvAdvertBottom.start();
                            vvAdvertBottom.requestFocus();
                        });

                        // The end report is sent when the video finishes. The banner stays visible
                        // afterwards.
                        vvAdvertBottom.setOnCompletionListener(mediaPlayer -> {
                            new RestSendAdEndAsync(mActivity, mContext, adBottom).execute("");
                        });

                        if(adBottom.getAd_destination() != null && !"".equals(adBottom.getAd_destination())) {
                            // The listener opens the destination on any touch event. It returns
                            // true only when opening fails, so otherwise the event still reaches
                            // the view.
                            vvAdvertBottom.setOnTouchListener(new View.OnTouchListener() {
                                @Override
                                public boolean onTouch(View v, MotionEvent event) {
                                    try {
                                        final Intent intent = new Intent(Intent.ACTION_VIEW);
                                        intent.setData(Uri.parse(adBottom.getAd_destination()));
                                        startActivity(intent);
                                    } catch (Exception e) {
                                        Log.e("ClubApp", "HomeFragment: " + e.getMessage());
                                        return true;
                                    }
                                    return false;
                                }
                            });
                        }
                    } else if(vvAdvertBottom != null){
                        vvAdvertBottom.setVisibility(View.GONE);
                    }
                }


                if("image".equalsIgnoreCase(adBottom.getAd_type())) {
                    if(ivAdvertBottom != null) {
                        ivAdvertBottom.setVisibility(View.VISIBLE);
                        Glide.with(mContext)
                                .load(adBottom.getAd_content())
                                .into(ivAdvertBottom);

                        if(adBottom.getAd_destination() != null && !"".equals(adBottom.getAd_destination())) {
                            ivAdvertBottom.setOnClickListener(view -> {
                                try {
                                    final Intent intent = new Intent(Intent.ACTION_VIEW);
                                    intent.setData(Uri.parse(adBottom.getAd_destination()));
                                    startActivity(intent);
                                } catch (Exception e) {
                                    Log.e("ClubApp", "HomeFragment: " + e.getMessage());
                                }
                            });
                        }
                        // The display time is given in seconds. The timer hides the banner and
                        // reports the end only if the banner is still visible then, so a user
                        // close first means no end report from this timer.
                        if(adBottom.getAd_display_time() > 0) {
                            Handler handler = new Handler();
                            handler.postDelayed(() -> {
                                if(rlAdBottom != null && rlAdBottom.getVisibility() == View.VISIBLE) {
                                    hideAdvertBottom();
                                    new RestSendAdEndAsync(mActivity, mContext, adBottom).execute("");
                                }
                            }, adBottom.getAd_display_time() * 1000);
                        }
                    }
                } else {
                    ivAdvertBottom.setVisibility(View.GONE);
                }

                // Closing stops a playing video, hides the banner and reports the close with this
                // ad.
                if(ivAdvertClose != null) {
                    ivAdvertClose.setVisibility(View.VISIBLE);

                    ivAdvertClose.setOnClickListener(view -> {
                        if(vvAdvertBottom != null && vvAdvertBottom.isPlaying()) {
                            vvAdvertBottom.stopPlayback();
                        }
                        if(rlAdBottom != null) {
                            hideAdvertBottom();
                        }

                        new RestSendAdCloseAsync(mActivity, mContext, adBottom).execute("");
                    });
                }

                // The display report is sent before the banner is shown. The cache entry is then
                // removed so the next call finds nothing under this key.
                new RestSendAdDisplayAsync(mActivity, mContext, adBottom).execute("");

                showAdvertBottom();

                StadiaCacheMain.adBottom.remove(SCREEN_NAME);
            } else {
                StadiaCacheMain.adBottom.remove(SCREEN_NAME);
                hideAdvertBottom();
            }
        } else {
            hideAdvertBottom();
        }

    }

    /**
     * Shows the locally stored sponsor image in the banner when StadiaCacheMain holds a non-empty
     * path. Unlike setupAdvertBottom, it sends no display, end or close reports and hides the
     * close button.
     */
    private void showBottomAdFromSources() {
        if(ivAdvertBottom != null && StadiaCacheMain.homescreenSponsorImgFilepath != null && !StadiaCacheMain.homescreenSponsorImgFilepath.equals("")) {
            try {
                String extension = ""; // *.png and other extensions
                // The extension is the text from the last dot, e.g. ".../sponsor.GIF" gives
                // ".GIF", which matches case-insensitively and loads as an animated GIF. A path
                // without a dot gives "" and a static load.
                int j = StadiaCacheMain.homescreenSponsorImgFilepath.lastIndexOf(".");
                if (j != -1) {
                    extension = StadiaCacheMain.homescreenSponsorImgFilepath.substring(j);
                }
                if(extension.equalsIgnoreCase(".gif")){
                    Glide.with(mContext)
                            .asGif()
                            .load(StadiaCacheMain.homescreenSponsorImgFilepath)
                            .transition(DrawableTransitionOptions.withCrossFade())
                            .into(ivAdvertBottom);
                } else {
                    Glide.with(mContext)
                            .load(StadiaCacheMain.homescreenSponsorImgFilepath)
                            .transition(DrawableTransitionOptions.withCrossFade())
                            .into(ivAdvertBottom);
                }
            } catch (Exception e) {
                Log.e("ClubApp", "showBottomAdFromSources: " + e.getMessage());
            }
            ivAdvertBottom.setVisibility(View.VISIBLE);

            if(StadiaCacheMain.homescreenSponsorImgLink != null && !StadiaCacheMain.homescreenSponsorImgLink.equals("")) {
                ivAdvertBottom.setOnClickListener(view -> {
                    try {
                        final Intent intent = new Intent(Intent.ACTION_VIEW);
                        intent.setData(Uri.parse(StadiaCacheMain.homescreenSponsorImgLink));
                        startActivity(intent);
                    } catch (Exception e) {
                        Log.e("ClubApp", "HomeFragment: " + e.getMessage());
                    }
                });
            }

            if(ivAdvertClose != null) {
                // The close button is hidden, but a listener is still set, so the button hides the
                // banner if other code makes it visible.
                ivAdvertClose.setVisibility(View.GONE);

                ivAdvertClose.setOnClickListener(view -> {
                    if(vvAdvertBottom != null && vvAdvertBottom.isPlaying()) {
                        vvAdvertBottom.stopPlayback();
                    }
                    if(rlAdBottom != null) {
                        hideAdvertBottom();
                    }
                });
            }

            // Runs after every successful check, so each resume or download event recomputes the
            // bottom margin from adHeight.
            showAdvertBottom();
        }
    }

    /**
     * Builds and shows a full-screen dialog for the ad cached under SCREEN_NAME, holding either a
     * video or an image. Only the close button, the end of the video or the display timer
     * dismisses it. An invalid cached ad is dropped without being shown.
     */
    public void setupAdvertPopup(LayoutInflater inflater) {

        if(StadiaCacheMain.adPopup.containsKey(SCREEN_NAME)) {
            adPopup = StadiaCacheMain.adPopup.get(SCREEN_NAME);
        } else {
            adPopup = null;
        }

        if(adPopup != null) {
            if(adPopup.calculateValidity()) {
                View popupView = inflater.inflate(R.layout.popup_ad, null);

                // The dialog is tied to mActivity, not mContext, because a Dialog window needs an
                // activity token.
                popupAd = new Dialog(mActivity, android.R.style.Theme_Light_NoTitleBar_Fullscreen);
                popupAd.getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
                        WindowManager.LayoutParams.FLAG_FULLSCREEN);
                // requestWindowFeature must run before setContentView, or Android throws.
                popupAd.requestWindowFeature(Window.FEATURE_NO_TITLE);
                // Back press and outside taps are both disabled, so the ad cannot be dismissed by
                // accident.
                popupAd.setCancelable(false);
                popupAd.setCanceledOnTouchOutside(false);
                popupAd.setContentView(popupView);

                if("video".equalsIgnoreCase(adPopup.getAd_type())) {
                    vvAdvertPopup = popupView.findViewById(R.id.vvAdvertPopup);
                    if(vvAdvertPopup != null) {
                        vvAdvertPopup.setBackgroundColor(Color.argb(1, 255, 255, 255));
                        vvAdvertPopup.setVisibility(View.VISIBLE);

                        String dlFileLocation = adPopup.getAd_content();
                        vvAdvertPopup.setVideoURI(Uri.parse(dlFileLocation));
                        // Puts the video surface above the dialog window so it is not drawn behind
                        // it.
                        vvAdvertPopup.setZOrderOnTop(true);
                        vvAdvertPopup.setOnPreparedListener(mediaPlayer -> {
                            vvAdvertPopup.setBackgroundColor(0);
                            vvAdvertPopup.start();
                        });

                        // A finished video closes the dialog itself and then reports the end.
                        vvAdvertPopup.setOnCompletionListener(mediaPlayer -> {

                            if(popupAd.isShowing()) {
                                popupAd.dismiss();
                            }

                            new RestSendAdEndAsync(mActivity, mContext, adPopup).execute("");
                        });

                        if(adPopup.getAd_destination() != null && !"".equals(adPopup.getAd_destination())) {
                            // As with the banner video, the listener opens the destination on any
                            // touch and returns true only when opening fails.
                            vvAdvertPopup.setOnTouchListener(new View.OnTouchListener() {
                                @Override
                                public boolean onTouch(View v, MotionEvent event) {
                                    try {
                                        final Intent intent = new Intent(Intent.ACTION_VIEW);
                                        intent.setData(Uri.parse(adPopup.getAd_destination()));
                                        startActivity(intent);
                                    } catch (Exception e) {
                                        Log.e("ClubApp", "MapFragment: " + e.getMessage());
                                        return true;
                                    }
                                    return false;
                                }
                            });
                        }
                    }
                }

                if("image".equalsIgnoreCase(adPopup.getAd_type())) {
                    ivAdvertPopup = popupView.findViewById(R.id.ivAdvertPopup);
                    if(ivAdvertPopup != null){

                        ivAdvertPopup.setVisibility(View.VISIBLE);
                        Glide.with(mContext)
                                .load(adPopup.getAd_content())
                                .into(ivAdvertPopup);

                        if(adPopup.getAd_destination() != null && !"".equals(adPopup.getAd_destination())) {
                            ivAdvertPopup.setOnClickListener(view -> {
                                try {
                                    final Intent intent = new Intent(Intent.ACTION_VIEW);
                                    intent.setData(Uri.parse(adPopup.getAd_destination()));
                                    startActivity(intent);
                                } catch (Exception e) {
                                    Log.e("ClubApp", "HomeFragment: " + e.getMessage());
                                }
                            });
                        }

                        // The display time is in seconds. The dismiss and the end report happen
                        // only if the dialog is still showing, so an earlier close yields a close
                        // report and no end report.
                        if(adPopup.getAd_display_time() > 0) {
                            Handler handler = new Handler();
                            handler.postDelayed(() -> {
                                if(popupAd.isShowing()) {
                                    popupAd.dismiss();
                                    new RestSendAdEndAsync(mActivity, mContext, adPopup).execute("");
                                }
                            }, adPopup.getAd_display_time() * 1000);
                        }
                    }
                } else if(ivAdvertPopup != null) {
                    ivAdvertPopup.setVisibility(View.INVISIBLE);
                }

                // The close button dismisses the dialog and reports the close, whatever the ad
                // type.
                ImageView ivAdvertPopupClose = popupView.findViewById(R.id.ivAdvertPopupClose);
                if(ivAdvertPopupClose != null) {
                    ivAdvertPopupClose.setOnClickListener(view -> {
                        popupAd.dismiss();
                        new RestSendAdCloseAsync(mActivity, mContext, adPopup).execute("");
                    });
                }

                new RestSendAdDisplayAsync(mActivity, mContext, adPopup).execute("");

                // The cache entry is removed before show, so a later call for this screen does not
                // show the same ad again.
                StadiaCacheMain.adPopup.remove(SCREEN_NAME);

                popupAd.show();

            } else {
                StadiaCacheMain.adPopup.remove(SCREEN_NAME);
            }
        }

    }

    /**
     * A new ad is routed by its display kind: "banner" goes through the bottom cache and
     * "fullscreen" through the pop-up cache. Other kinds are ignored.
     */
    @Subscribe
    public void onNewAd(NewAdReceived event) {
        if(event.getAdNew() != null) {
            if("banner".equalsIgnoreCase(event.getAdNew().getAd_display())) {
                setupAdvertBottom();
            }

            if("fullscreen".equalsIgnoreCase(event.getAdNew().getAd_display())) {
                setupAdvertPopup(getActivity().getLayoutInflater());
            }
        }
    }

    /**
     * Once the sponsor image file is downloaded, the banner is drawn again from the stored path.
     */
    @Subscribe
    public void onAdDownloaded(HomescreenAdBean event) {
        if(event.isDownloaded()) {
            showBottomAdFromSources();
        }
    }

    /**
     * A push changed the live match (score or phase): the current row and the match-day card are
     * drawn again, as after a reload.
     */
    @Subscribe
    public void onLiveMatchUpdate(LiveScoreUpdate event) {
        if(event.isDoUpdate()) {
            if(gamesAdapter != null && currentMatchPosition >= 0) {
                gamesAdapter.notifyItemChanged(currentMatchPosition);
            }
            if(isMatchday()) {
                showMatchday();
            }
        }
    }

    /**
     * Fetches the current match ("a" = "now") and, when a match is present, replaces
     * StadiaCacheMain.liveMatchData with it, including formatted dates and translated status
     * texts. onPostExecute redraws the current row and the match-day card.
     */
    public class RestDataMatchesAsync extends AsyncTask<String, Void, String> {

        private LiveScoreSeasonData result = null;

        /**
         * This runs on a background thread, so it touches no views. All view work waits for
         * onPostExecute.
         */
        protected String doInBackground(String... ageLimits) {
            try {
                HashMap<String, String> params = new HashMap<>();
                params.put("a", "now");
                params.put("show_tickets", (StadiaSettings.hasTicketing) ? "Y" : "N");
                params.put("app_id", "YOUR_APP_ID");
                params.put("customer_id", String.valueOf(ProfileUtils.getCustomerId(mContext)));

                String jsonString = HttpUtils.getHttpsUrlByPostJson(HttpUtilsLinks.SCHEDULE_URL, params, 1);

                // An empty or blank body and a "success" other than "true" both leave the cached
                // live match unchanged.
                if (jsonString != null && jsonString.trim().length() > 0) {
                    JSONObject jsonRootObject = new JSONObject(jsonString);
                    if (jsonRootObject.getString("success") != null && "true".equalsIgnoreCase(jsonRootObject.getString("success"))) {

                        try {
                            Gson gson = new Gson();
                            result = gson.fromJson(jsonString, LiveScoreSeasonData.class);

                            // A reply without a match object does not replace the cache, so the
                            // previous live data stays in use.
                            if (result != null && result.getMatch() != null) {
                                StadiaCacheMain.liveMatchData = result;
                                Date matchDate = FormatUtils.getLocalizedDatetime(StadiaCacheMain.liveMatchData.getMatch().getUnixtime());
                                // The date is stored twice on the match: a fixed "yyyy-MM-dd
                                // HH:mm" string and a locale-dependent display string.
                                StadiaCacheMain.liveMatchData.getMatch().setDatetime(FormatUtils.getDate(matchDate, "yyyy-MM-dd HH:mm"));
                                StadiaCacheMain.liveMatchData.getMatch().setDate_formatted(FormatUtils.getDate(matchDate, FormatUtils.getLocalizedDateTimeFormat(mContext)));
                                StadiaCacheMain.liveMatchData.setStatus(SWUtil.translateStatus(StadiaCacheMain.liveMatchData.getStatus(), mContext));
                                StadiaCacheMain.liveMatchData.setStatus_detail(SWUtil.translateStatus(StadiaCacheMain.liveMatchData.getStatus_detail(), mContext));
                            }
                        } catch (Exception e){
                            Log.e("ClubApp", "RestDataMatchesAsync: " + e.getMessage());
                        }
                    }
                }
            } catch (MalformedURLException e) {
                Log.e("ClubApp", "RestDataMatchesAsync: " + e.getMessage());
            } catch (IOException e) {
                BusProvider.getInstance().post(new NoInternet(true));
                Log.e("ClubApp", "RestDataMatchesAsync: " + e.getMessage());
            } catch (Exception e) {
                Log.e("ClubApp", "RestDataMatchesAsync: " + e.getMessage());
            }
            // The same value is returned on every path, so onPostExecute cannot tell success from
            // failure and always redraws.
            return "Executed";
        }

        /**
         * Runs on the main thread. The row is refreshed only once a schedule index exists, and the
         * card only on a match day.
         */
        protected void onPostExecute(String res) {
            if(gamesAdapter != null && currentMatchPosition >= 0) {
                gamesAdapter.notifyItemChanged(currentMatchPosition);
            }
            if(isMatchday()) {
                showMatchday();
            }
        }

        protected void onPreExecute() {
        }

        protected void onProgressUpdate(Void... progress) {
        }

    }

    /**
     * Loads the season schedule, builds a new list off the main thread and counts the games dated
     * before today to find the current match index. onPostExecute swaps the list in and rebuilds
     * the layout.
     */
    public class RestDataScheduleAsync extends AsyncTask<String, Void, String> {
        private ProgressDialog dialog = null;
        /**
         * False unless setShowDialog(true) is called before execute, in which case onPreExecute
         * shows a progress dialog.
         */
        private boolean showDialog = false;
        private ArrayList<ScheduleData> newGames = null;
        private int newMatchPosition = -1;

        protected String doInBackground(String... networks) {
            if (HttpUtilsLinks.SCHEDULE_URL != null) {
                try {
                    HashMap<String, String> params = new HashMap<>();
                    params.put("a", "schedule");
                    params.put("sid", String.valueOf(1));
                    params.put("show_tickets", (StadiaSettings.hasTicketing) ? "Y" : "N");
                    params.put("app_id", "YOUR_APP_ID");
                    params.put("customer_id", String.valueOf(ProfileUtils.getCustomerId(mContext)));

                    String jsonString = HttpUtils.getHttpsUrlByPostJson(HttpUtilsLinks.SCHEDULE_URL, params, 1);

                    if (jsonString != null && jsonString.trim().length() > 0) {
                        JSONObject jsonRootObject = new JSONObject(jsonString);
                        if (jsonRootObject.getString("success") != null && "true".equalsIgnoreCase(jsonRootObject.getString("success"))) {

                            JSONArray jsonArray = jsonRootObject.getJSONArray("data");
                            // Only entries that were added to newGames and have a timestamp before
                            // today are counted, so the count is the index of the first game not
                            // before today when the list is in date order.
                            int lastFinishedGame = 0;
                            // The new list is built on the background thread and handed to games
                            // in onPostExecute on the main thread. An entry that fails to parse is
                            // skipped, and every entry after it moves down one index.
                            newGames = new ArrayList<>();
                            for (int i = 0; i < jsonArray.length(); i++) {
                                try {
                                    ScheduleData sd = new ScheduleData((JSONObject) jsonArray.get(i), mContext);
                                    newGames.add(sd);
                                    if(sd.getUnixtime() != null && !sd.getUnixtime().equals("")) {
                                        // A NumberFormatException here is not a JSONException, so
                                        // it leaves the loop through the outer catch, keeping the
                                        // entries added so far and leaving newMatchPosition at -1.
                                        Date date = FormatUtils.getLocalizedDatetime(Long.parseLong(sd.getUnixtime()));
                                        Calendar currentDate = Calendar.getInstance();
                                        // The cut-off is 23:59:59.999 of the previous day. Any
                                        // game before it counts as past, and any game from today's
                                        // midnight on does not.
                                        currentDate.add(Calendar.DATE, -1);
                                        currentDate.set(Calendar.HOUR_OF_DAY, 23);
                                        currentDate.set(Calendar.MINUTE, 59);
                                        currentDate.set(Calendar.SECOND, 59);
                                        currentDate.set(Calendar.MILLISECOND, 999);

                                        if(date.before(currentDate.getTime())) {
                                            lastFinishedGame++;
                                        }

                                    }
                                } catch (JSONException e) {
                                    Log.e("ClubApp", "RestDataScheduleAsync: " + e.getMessage());
                                }
                            }
                            // Example: with 10 games of which 4 lie before today, the position is
                            // 4, the fifth game.
                            newMatchPosition = lastFinishedGame;
                        }
                    }
                } catch (MalformedURLException e) {
                    Log.e("ClubApp", "RestDataScheduleAsync: " + e.getMessage());
                } catch (IOException e) {
                    BusProvider.getInstance().post(new NoInternet(true));
                    Log.e("ClubApp", "RestDataScheduleAsync: " + e.getMessage());
                } catch (Exception e) {
                    Log.e("ClubApp", "RestDataScheduleAsync: " + e.getMessage());
                }
                return "Executed";
            } else {
                return "Invalid Url";
            }
        }

        /**
         * The list and index are replaced only when a reply was parsed, so a failed load redraws
         * what was there before.
         */
        protected void onPostExecute(String res) {
            if(pbGames != null) {
                pbGames.setVisibility(View.GONE);
            }
            if(newGames != null) {
                games = newGames;
            }
            if(newMatchPosition >= 0) {
                currentMatchPosition = newMatchPosition;
            }
            buildLayout();
        }

        protected void onPreExecute() {
            if (this.showDialog) {
                this.dialog = new ProgressDialog(mActivity, 3);
                this.dialog.setMessage(mActivity.getString(R.string.loading));
                this.dialog.setCancelable(false);
                this.dialog.show();
            }
        }

        protected void onProgressUpdate(Void... progress) {
        }

        public void setShowDialog(boolean showDialog) {
            this.showDialog = showDialog;
        }
    }


    /**
     * Supplies the four media pages under the tab strip. getItem and getPageTitle fall back to the
     * first page for any position outside 0 to 3, and getCount must match their case lists.
     */
    private class MediaPagerAdapter extends FragmentPagerAdapter {

        /**
         *
         * @param fm use getSupportFragmentManager() or getChildFragmentManager()
         */
        public MediaPagerAdapter(FragmentManager fm) {
            super(fm);
        }

        @Override
        public Fragment getItem(int position) {
            // getItem is called to instantiate the fragment for the given page.
            switch (position) {
                case 0:
                    return new NewsFragment();
                case 1:
                    return new VideoFragmentSTVV();
                case 2:
                    return new TwitterWebFragment();
                case 3:
                    return new GalleryFragment();
            }
            // Reached only for positions outside the switch, which getCount keeps from happening.
            return new NewsFragment();
        }

        @Override
        public CharSequence getPageTitle(int position) {
            switch (position) {
                case 0:
                    return getString(R.string.title_section2);
                case 1:
                    return getString(R.string.title_section71);
                case 2:
                    return getString(R.string.title_section23);
                case 3:
                    return getString(R.string.title_section25);
            }
            return getString(R.string.title_section2);
        }

        @Override
        public int getCount() {
            // Show 4 total pages.
            return 4;
        }
    }

    /**
     * Loads every standings table and, when the reply has a "standings" array, replaces
     * StadiaCacheMain.allStandings with the parsed entries. A StandingsData event is posted only
     * when the reply reported success.
     */
    public class RestDataAllStandingsAsync extends AsyncTask<String, Void, Boolean> {
        /**
         * Holds the last entry that parsed. If a later entry fails, sb keeps the earlier one, and
         * if all fail it stays null. This value travels in the StandingsData event.
         */
        StandingsBean sb = null;
        protected Boolean doInBackground(String... networks) {
            Boolean result = false;
            if(HttpUtilsLinks.TEAM_URL != null) {
                try{
                    HashMap<String, String> params = new HashMap<>();
                    params.put("a", "all_standings");
                    params.put("sid", String.valueOf(1));
                    params.put("app_id", "YOUR_APP_ID");
                    params.put("customer_id", String.valueOf(ProfileUtils.getCustomerId(mContext)));

                    String jsonString = HttpUtils.getHttpsUrlByPostJson(HttpUtilsLinks.TEAM_URL, params, 1);

                    if(jsonString != null && jsonString.trim().length() > 0){
                        JSONObject jsonRootObject = new JSONObject(jsonString);
                        if(jsonRootObject.getString("success") != null && "true".equalsIgnoreCase(jsonRootObject.getString("success"))) {
                            // Without the key the cached list is left untouched, yet the result is
                            // still true.
                            if(jsonRootObject.has("standings")) {
                                JSONArray jsonArray = jsonRootObject.getJSONArray("standings");
                                // The shared list is cleared before parsing, so other readers can
                                // see it partly filled while the loop runs.
                                StadiaCacheMain.allStandings = new ArrayList<>();
                                Gson gson = new Gson();
                                for (int i = 0; i < jsonArray.length(); i++) {
                                    try {
                                        sb = gson.fromJson(jsonArray.get(i).toString(), StandingsBean.class);
                                        StadiaCacheMain.allStandings.add(sb);
                                    } catch (JSONException | JsonSyntaxException e) {
                                        Log.e("ClubApp", "RestDataAllStandingsAsync: " + e.getMessage());
                                    }
                                }
                            }
                            // Success depends only on the "success" flag, not on how many entries
                            // parsed.
                            result = true;
                        }
                    }
                } catch (MalformedURLException | ParseException | JSONException e) {
                    Log.e("ClubApp", "RestDataAllStandingsAsync: " + e.getMessage());
                } catch (IOException e) {
                    BusProvider.getInstance().post(new NoInternet(true));
                    Log.e("ClubApp", "RestDataAllStandingsAsync: " + e.getMessage());
                }
            }
            return result;
        }

        /**
         * Runs on the main thread, and the event goes out only when the reply reported success.
         */
        protected void onPostExecute(Boolean res) {
            if(res){
                BusProvider.getInstance().post(new StandingsData(res, sb));
            }
        }

        protected void onPreExecute() {
        }

        protected void onProgressUpdate(Void... progress) {
        }
    }
}
