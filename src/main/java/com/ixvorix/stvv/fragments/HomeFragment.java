/*
 * Drives the home screen: a card for the current or next match, the latest news list, an optional
 * poll, sponsor and ad banners, and panels for tickets, season tickets, guess the score and man of
 * the match. The @BindView fields are bound in onCreateView. Each onResume starts
 * RestDataMatchesAsync, which stores the match in the shared StadiaCacheMain.liveMatchData and
 * then redraws the card through updateMatchData, while RestDataNewsAsync and
 * RestDataPoolQuestionsAsync fill the two lists. A one-minute Handler loop, countdownUpdater,
 * redraws the pre-match countdown or re-polls the server during a match, and stops at full time.
 * Other results arrive as bus events, which only reach the fragment between onResume and onPause
 * because it registers and unregisters there.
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
import android.view.Menu;
import android.view.MenuInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.view.Window;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.VideoView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;
import butterknife.Unbinder;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.resource.drawable.DrawableTransitionOptions;
import com.bumptech.glide.request.RequestOptions;
import com.google.android.gms.analytics.HitBuilders;
import com.google.android.gms.analytics.Tracker;
import com.google.gson.Gson;
import com.squareup.otto.Subscribe;
import com.ixvorix.stvv.R;
import com.ixvorix.stvv.StadiaHome;
import com.ixvorix.stvv.custom.BusProvider;
import com.ixvorix.stvv.custom.HomescreenAdBean;
import com.ixvorix.stvv.custom.LiveScoreUpdate;
import com.ixvorix.stvv.custom.MOTMCheckOpenData;
import com.ixvorix.stvv.custom.MOTMOpenData;
import com.ixvorix.stvv.custom.NewAdReceived;
import com.ixvorix.stvv.custom.NoInternet;
import com.ixvorix.stvv.custom.SeasonTicketSalesOpenData;
import com.ixvorix.stvv.custom.TicketSalesOpenData;
import com.ixvorix.stvv.rest.RestDataMOTMOpenAsync;
import com.ixvorix.stvv.rest.RestSeasonTicketSalesOpenAsync;
import com.ixvorix.stvv.rest.RestSendAdCloseAsync;
import com.ixvorix.stvv.rest.RestSendAdDisplayAsync;
import com.ixvorix.stvv.rest.RestSendAdEndAsync;
import com.ixvorix.stvv.rest.RestTicketSalesOpenAsync;
import com.ixvorix.stvv.rest.adapter.NewsAdapter;
import com.ixvorix.stvv.rest.adapter.RVPollAnswersAdapter;
import com.ixvorix.stvv.rest.bean.AdvertScreenBean;
import com.ixvorix.stvv.rest.bean.LiveScoreSeasonData;
import com.ixvorix.stvv.rest.bean.NewsItemBean;
import com.ixvorix.stvv.rest.bean.PollAnswerBean;
import com.ixvorix.stvv.rest.bean.ScheduleData;
import com.ixvorix.stvv.rss.PostDataNews;
import com.ixvorix.stvv.utils.FormatUtils;
import com.ixvorix.stvv.utils.HttpUtils;
import com.ixvorix.stvv.utils.HttpUtilsLinks;
import com.ixvorix.stvv.utils.ProfileUtils;
import com.ixvorix.stvv.utils.SWUtil;
import com.ixvorix.stvv.utils.StadiaCacheMain;
import com.ixvorix.stvv.utils.StadiaSettings;

import java.io.IOException;
import java.net.MalformedURLException;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.concurrent.TimeUnit;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class HomeFragment extends Fragment implements SwipeRefreshLayout.OnRefreshListener {
	/**
	 * Phase of the cached live match, derived by getMatchProgress from the server's progress
	 * flags. UNKNOWN stands for missing progress data, and every caller here treats it like
	 * NOT_STARTED when choosing between countdown and score.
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
	 * Set in onAttach, which runs before onCreateView. onCreateView relies on mActivity to find
	 * the activity-level ad views, and mActivity is also used for dialogs and fragment
	 * transactions. mContext holds the application context, which Glide loads and the REST tasks
	 * use.
	 */
	private Activity mActivity = null;
	private Context mContext = null;

	private View rootView = null;
	private Unbinder unbinder = null;
	/**
	 * Key into the per-screen ad maps StadiaCacheMain.adBottom and adPopup, so only ads queued for
	 * this screen are picked up here.
	 */
	public static String SCREEN_NAME = "home";
	public static String LIVE_MATCH_CENTER_TAG = "LIVE_MATCH_VIEW";
	private LinearLayoutManager mLayoutManager;
	private Tracker trackerMain = null;

	/**
	 * The banner ad currently set up for this screen. Its views below belong to the activity
	 * layout, not to this fragment's view, so each may be null and the banner outlives the
	 * fragment's view.
	 */
	private AdvertScreenBean adBottom = null;
	private RelativeLayout rlAdBottom = null;
	private ImageView ivAdvertBottom = null;
	private VideoView vvAdvertBottom = null;
	private ImageView ivAdvertClose = null;
	/**
	 * Last measured height of rlAdBottom, starting at 300. The layout listener in onResume reloads
	 * the sponsor image when the measured height differs; for example, a 180-pixel container
	 * replaces 300 with 180 and triggers one reload.
	 */
	private int adHeight = 300;
	
	/**
	 * Modal dialog for a fullscreen ad; it is created only when setupAdvertPopup finds a valid ad
	 * for this screen.
	 */
	private Dialog popupAd = null;
	private VideoView vvAdvertPopup = null;
	private ImageView ivAdvertPopup = null;
	private AdvertScreenBean adPopup = null;

	/**
	 * These lists are replaced wholesale by resetLists and by the task results, never cleared in
	 * place. Adapters are rebuilt with the new list when results arrive.
	 */
	public ArrayList<NewsItemBean> news = new ArrayList<>();
	public ArrayList<PollAnswerBean> questions = new ArrayList<>();
	/**
	 * Period of countdownUpdater in milliseconds. The countdown shows whole minutes, so each tick
	 * moves it by at most one unit.
	 */
	private int timerInterval = 60 * 1000; // 1 minute

	/**
	 * Bound by ButterKnife in onCreateView and set back to null by unbinder.unbind() in
	 * onDestroyView. Async callbacks that land after that see null, which is why most uses below
	 * check for null first.
	 */
	@BindView(R.id.pbPager) ProgressBar pb;
	@BindView(R.id.rlHomeMain) RelativeLayout rlHomeMain;

	@BindView(R.id.llHome) LinearLayout llHome;
	@BindView(R.id.tvTournament) TextView tvTournament;
	@BindView(R.id.ivTournament) ImageView ivTournament;
	@BindView(R.id.tvNextVenue) TextView tvNextVenue;
	@BindView(R.id.tvNextHomeTeam) TextView tvNextHomeTeam;
	@BindView(R.id.tvNextAwayTeam) TextView tvNextAwayTeam;
	@BindView(R.id.ivNextHomeLogo) ImageView ivNextHomeLogo;
	@BindView(R.id.ivNextAwayLogo) ImageView ivNextAwayLogo;
	@BindView(R.id.llCountDown) LinearLayout llCountDown;
	@BindView(R.id.tvCDDays) TextView tvCDDays;
	@BindView(R.id.tvCDHours) TextView tvCDHours;
	@BindView(R.id.tvCDMins) TextView tvCDMins;
	@BindView(R.id.tvNextStatus) TextView tvNextStatus;
	@BindView(R.id.tvNextScore) TextView tvNextScore;
	@BindView(R.id.tvNextDate) TextView tvNextDate;
	@BindView(R.id.tvNextTime) TextView tvNextTime;
	@BindView(R.id.tvMatchCenter) TextView tvMatchCenter;
	@BindView(R.id.tvHomeTeamStats) TextView tvHomeTeamStats;
	@BindView(R.id.tvAwayTeamStats) TextView tvAwayTeamStats;
	@BindView(R.id.flMatch) FrameLayout flMatch;
	@BindView(R.id.llOffSeason) LinearLayout llOffSeason;
	@BindView(R.id.tvOffSeasonMessage) TextView tvOffSeasonMessage;
	@BindView(R.id.llLatestNewsHeader) LinearLayout llLatestNewsHeader;
	@BindView(R.id.rvNews) RecyclerView rvNews;
	@BindView(R.id.llMatch) LinearLayout llMatch;
	@BindView(R.id.btnManOfTheMatch) Button btnManOfTheMatch;
	@BindView(R.id.llBuyTickets) LinearLayout llBuyTickets;
	@BindView(R.id.llBuySeasonTicket) LinearLayout llBuySeasonTicket;
	@BindView(R.id.tvBuySeasonTicketText) TextView tvBuySeasonTicketText;
	@BindView(R.id.llGuessTheScore) LinearLayout llGuessTheScore;
	@BindView(R.id.llPollQuestion) LinearLayout llPollQuestion;
	@BindView(R.id.rvPoll) RecyclerView rvPoll;
	@BindView(R.id.tvPoll) TextView tvPoll;
	@BindView(R.id.tvPollEmpty) TextView tvPollEmpty;
	@BindView(R.id.tvPollAnswer) TextView tvPollAnswer;
	@BindView(R.id.pbNews) ProgressBar pbNews;
	
	private NewsAdapter itemAdapter = null;
	/**
	 * Latest news and poll tasks; every refresh creates new instances and only overwrites these
	 * references.
	 */
	private RestDataNewsAsync rdna = null;
	private RestDataPoolQuestionsAsync rdpqa = null;
	private RVPollAnswersAdapter questionsAdapter = null;
	private LinearLayoutManager linearLayoutManager = null;
	
    /**
     * Created lazily on the main thread, in onResume or in RestDataMatchesAsync.onPostExecute, and
     * reused to post countdownUpdater. Without it, startCountdownTimer runs once and schedules
     * nothing.
     */
    private Handler countdownHandler;
    /**
     * True while the one-minute loop is scheduled. onCreateView resets it to false,
     * startCountdownTimer sets it and stopCountdownTimer clears it. It keeps a second chain of
     * ticks from being posted.
     */
    private boolean timerStarted;
    private String deepLinkParam = "";

	public HomeFragment() {
		// Empty constructor required for fragment subclasses
	}

	/**
	 * Caches the activity and its application context before any view is created, since later
	 * steps cast mActivity to StadiaHome and use it to look up views.
	 */
	@Override
	public void onAttach(Activity activity) {
		super.onAttach(activity);	
		mActivity = activity;
		mContext = activity.getApplicationContext();
	}
	
	/**
	 * Registers on the bus first, so events posted by the tasks started below are delivered here.
	 * Then it sets the title, ignoring failures such as a missing action bar. Cached match data is
	 * drawn at once, a fresh match fetch runs without a dialog, the news and poll lists are
	 * reloaded, and the sponsor banner is redrawn.
	 */
	@Override
	public void onResume() {
		super.onResume();
		BusProvider.getInstance().register(this);
		try {
			((AppCompatActivity)getActivity()).getSupportActionBar().setTitle(R.string.title_section1);
			((StadiaHome) mActivity).setmTitle(getString(R.string.title_section1));
		} catch(Exception e) {
        }

		// Drawing cached data first fills the card while the network call is in flight. A null
		// home team name is taken as no match loaded yet.
		if (StadiaCacheMain.liveMatchData!=null) {
			if (StadiaCacheMain.liveMatchData.getMatch().getHome_team_name()!=null)
				updateMatchData();
		}
		
		// The match fetch redraws the card again in onPostExecute, whether it succeeded or not.
		RestDataMatchesAsync rdmas = new RestDataMatchesAsync();
		rdmas.setShowDialog(false);
		rdmas.execute("");
		
		resetLists();
		updateLists();

		showBottomAdFromSources();
		// The banner container's size is known only after layout. A one-shot global layout
		// listener therefore re-runs showBottomAdFromSources when the measured height differs from
		// adHeight. It removes itself first, so later layouts do not fire it again.
		if (rlAdBottom!=null) {
			ViewTreeObserver vto = rlAdBottom.getViewTreeObserver();
			vto.addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
				@Override
				public void onGlobalLayout() {
					rlAdBottom.getViewTreeObserver().removeOnGlobalLayoutListener(this);
					if (adHeight!=rlAdBottom.getHeight()) {
						adHeight = rlAdBottom.getHeight();
						showBottomAdFromSources();
					}
				}
			});
		}

		// Starts the minute loop when it is not already running. The handler must exist before
		// startCountdownTimer, since run() posts the next tick through it.
		if (!timerStarted && countdownUpdater!=null) {
			if (countdownHandler==null)
				countdownHandler = new Handler();
			startCountdownTimer();
		}
	}

	@Override
	public void onPause() {
		super.onPause();    
		if (timerStarted) {
			stopCountdownTimer();
		}
		BusProvider.getInstance().unregister(this);
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {

		rootView = inflater.inflate(R.layout.fragment_stadia_home, container, false);

		setHasOptionsMenu(true);
		
		// Binding must come before any use of the @BindView fields below, such as rvPoll and
		// llMatch.
		unbinder = ButterKnife.bind(this, rootView);
		
		// These four views are found through mActivity rather than rootView because they are part
		// of the activity layout. Each stays null in an activity that lacks them.
		rlAdBottom = mActivity.findViewById(R.id.rlAdBottom);
		ivAdvertBottom = mActivity.findViewById(R.id.ivAdvertBottom);
		vvAdvertBottom = mActivity.findViewById(R.id.vvAdvertBottom);
		ivAdvertClose = mActivity.findViewById(R.id.ivAdvertClose);
		
		// A failed cast or tracker call is only logged. trackerMain then stays null or keeps the
		// value fetched before the failure; manOfTheMatch checks it for null before sending.
		try {
			StadiaHome stadiaHome = (StadiaHome) mActivity;
			trackerMain = stadiaHome.getTrackerMain();		
			trackerMain.setScreenName("Stadia Home");
	        trackerMain.send(new HitBuilders.ScreenViewBuilder().build());
        } catch (Exception e) {
			Log.e("SCApp", "Invalid tracker");
        }

		// Popup and bottom ads are read from the cache on every view creation. Each call removes
		// the entry it used, so a queued ad is set up on the first view creation after it arrives
		// and not again.
		setupAdvertPopup(inflater);
		setupAdvertBottom();

		// A new view starts with no loop of its own; onResume or the first match response starts
		// it.
		timerStarted = false;

		rvPoll.setHasFixedSize(true);
		rvPoll.setNestedScrollingEnabled(false);
		// use a linear layout manager
		linearLayoutManager = new LinearLayoutManager(getActivity(), RecyclerView.VERTICAL, false);
        rvPoll.setLayoutManager(linearLayoutManager);

        // The poll list starts empty with question id 0. RestDataPoolQuestionsAsync replaces the
        // adapter when answers arrive.
        questions= new ArrayList<>();
		questionsAdapter = new RVPollAnswersAdapter(mActivity, questions, 0, tvPoll, rvPoll, tvPollEmpty, tvPollAnswer, false);
		rvPoll.setAdapter(questionsAdapter);
		
		// The card opens the match center only while the match-center label is visible. The live
		// and current flags are both true only in FIRST_HALF, HALF_TIME and SECOND_HALF. For
		// example, at half time the center opens with both set, and at full time or before kickoff
		// with both false.
		llMatch.setOnClickListener(v -> {
			if (tvMatchCenter.getVisibility() == View.VISIBLE) {
				trackerMain.send(new HitBuilders.EventBuilder()
						.setCategory("UX")
						.setAction("Home")
						.setLabel("Live Game Stats")
						.build());
				try {
					if (StadiaCacheMain.liveMatchData != null) {
						MatchCenterFragment matchCenterFragment = new MatchCenterFragment();
						// The cached live data is converted into the ScheduleData form that
						// MatchCenterFragment takes; scores stay -1 before kickoff.
						ScheduleData m = convertLiveSeasonToSchedule(StadiaCacheMain.liveMatchData);
						matchCenterFragment.setMatch(m);
						MatchProgress progress = getMatchProgress();
						// The match center is opened as a live, current match only while the
						// match is in progress.
						matchCenterFragment.setLiveMatch(progress!=MatchProgress.NOT_STARTED && progress!=MatchProgress.UNKNOWN && progress!=MatchProgress.FULL_TIME);
						matchCenterFragment.setCurrentMatch(progress!=MatchProgress.NOT_STARTED && progress!=MatchProgress.UNKNOWN && progress!=MatchProgress.FULL_TIME);

						// commitAllowingStateLoss lets the transaction run even after the activity
						// state has been saved; the change is lost if the activity is later
						// restored from that state.
						getActivity()
								.getSupportFragmentManager()
								.beginTransaction()
								.replace(R.id.container, matchCenterFragment, "match")
								.addToBackStack("match")
								.commitAllowingStateLoss();
					}
				} catch (Exception e) {
					Log.e("SCApp", "HomeFragment: "+e.getMessage());
				}
			}
		});

		return rootView;
	}

	/**
	 * Opens the voting screen for the cached live match; onVoteOpen shows or hides this button.
	 * The tracker is optional here, and a missing activity or any other failure is logged rather
	 * than thrown.
	 */
	@OnClick(R.id.btnManOfTheMatch)
	public void manOfTheMatch() {
		if (trackerMain != null) {
			trackerMain.send(new HitBuilders.EventBuilder()
					.setCategory("UX")
					.setAction("Home")
					.setLabel("Man of the match")
					.build());
		}
		try {
			ManOfTheMatchFragment manOfTheMatchFragment = new ManOfTheMatchFragment();
			manOfTheMatchFragment.setMatch(StadiaCacheMain.liveMatchData);

			getActivity()
					.getSupportFragmentManager()
					.beginTransaction()
					.replace(R.id.container, manOfTheMatchFragment, "man_match")
					.addToBackStack("man_match")
					.commitAllowingStateLoss();
		} catch (Exception e) {
			Log.e("SCApp", "HomeFragment: "+e.getMessage());
		}
	}

	/**
	 * Expects rlAdBottom to be non-null. Unlike hideAdvertBottom, it does not check for null.
	 */
	private void showAdvertBottom() {
		rlAdBottom.setVisibility(View.VISIBLE);
	}
	
	private void hideAdvertBottom() {
		if (rlAdBottom!=null)
			rlAdBottom.setVisibility(View.GONE);
	}

	/**
	 * Shows the downloaded sponsor image in the bottom banner when StadiaCacheMain holds a
	 * non-empty file path; otherwise the banner is left as it is. The text from the last dot
	 * onward picks the loader, ignoring case. For example, sponsor.GIF gives .GIF and an animated
	 * load, while a path with no dot gives an empty extension and a static load.
	 */
	private void showBottomAdFromSources() {
		if (ivAdvertBottom!=null) {
			if (StadiaCacheMain.homescreenSponsorImgFilepath!=null && !StadiaCacheMain.homescreenSponsorImgFilepath.equals("")) {
				try {
					String ext = "";
					int i = StadiaCacheMain.homescreenSponsorImgFilepath.lastIndexOf(".");
					if (i!=-1) {
						ext = StadiaCacheMain.homescreenSponsorImgFilepath.substring(i);
					}
					if (ext.equalsIgnoreCase(".gif")) {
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
					Log.e("SCApp", "showBottomAdFromSources: "+e.getMessage());
				}
				// The image view is made visible even when the Glide call threw, since that
				// exception is only logged.
				ivAdvertBottom.setVisibility(View.VISIBLE);
				// A click opens the sponsor link in whatever app handles ACTION_VIEW for it. With
				// no link, no listener is set here, so a click listener set earlier by
				// setupAdvertBottom stays in place.
				if (StadiaCacheMain.homescreenSponsorImgLink!=null && !StadiaCacheMain.homescreenSponsorImgLink.equals("")) {
					ivAdvertBottom.setOnClickListener(view -> {
						try {
							Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(StadiaCacheMain.homescreenSponsorImgLink));
							startActivity(intent);
						} catch (Exception e) {
							Log.e("SCApp", "HomeFragment: " + e.getMessage());
						}
					});
				}
				// The sponsor banner gets no visible close view. The listener is still replaced,
				// so it hides the banner and stops a playing video without sending the close event
				// that setupAdvertBottom's listener sends.
				if (ivAdvertClose!=null) {
					ivAdvertClose.setVisibility(View.GONE);
					ivAdvertClose.setOnClickListener(view -> {
						if (vvAdvertBottom!=null && vvAdvertBottom.isPlaying()) {
							vvAdvertBottom.stopPlayback();
						}
						if (rlAdBottom!=null)
							hideAdvertBottom();
					});
				}
				showAdvertBottom();
			}
		}
	}

	/**
	 * Takes the banner ad queued for this screen, if any, and shows it when calculateValidity says
	 * so. The entry is removed from the cache whether it is valid or not, so it is processed once,
	 * and with no ad or an invalid one the container is hidden. A valid ad sends a display event,
	 * later an end event when a video completes or an image's display time runs out, and a close
	 * event when the close view is tapped.
	 */
	public void setupAdvertBottom() {
		if (StadiaCacheMain.adBottom.containsKey(SCREEN_NAME)) {
			adBottom = StadiaCacheMain.adBottom.get(SCREEN_NAME);
		} else {
			adBottom = null;
		}

		if (adBottom != null) {
			boolean valid = adBottom.calculateValidity();
			if (valid) {
				if (vvAdvertBottom!=null) {
					if ("video".equalsIgnoreCase(adBottom.getAd_type())) {
						// An alpha of 1 out of 255 leaves the view almost transparent until
						// onPrepared switches it to TRANSPARENT and starts playback.
						vvAdvertBottom.setBackgroundColor(Color.argb(1, 255, 255, 255));
						vvAdvertBottom.setVisibility(View.VISIBLE);
						String url = adBottom.getAd_content();
						vvAdvertBottom.setVideoURI(Uri.parse(url));
						vvAdvertBottom.setOnPreparedListener(mp -> {
							vvAdvertBottom.setBackgroundColor(Color.TRANSPARENT);
							vvAdvertBottom.start();
							vvAdvertBottom.requestFocus();
						});
						// Every completion of the banner video sends an end event for adBottom.
						vvAdvertBottom.setOnCompletionListener(mp -> new RestSendAdEndAsync(mActivity, mContext, adBottom).execute(""));
						if (adBottom.getAd_destination()!=null && !"".equals(adBottom.getAd_destination())) {
							// Any touch opens the destination. The listener returns false on
							// success, so the view still handles the event, and true when starting
							// the intent fails, which consumes it.
							vvAdvertBottom.setOnTouchListener((v, event) -> {
								try {
									Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(adBottom.getAd_destination()));
									startActivity(intent);
									return false;
								} catch (Exception e) {
									Log.e("SCApp", "HomeFragment: " + e.getMessage());
									return true;
								}
							});
						}
					} else {
						if (vvAdvertBottom!=null)
							vvAdvertBottom.setVisibility(View.GONE);
					}
				}
				if ("image".equalsIgnoreCase(adBottom.getAd_type())) {
					if (ivAdvertBottom!=null) {
						ivAdvertBottom.setVisibility(View.VISIBLE);
						Glide.with(mContext)
								.load(adBottom.getAd_content())
								.into(ivAdvertBottom);
						if (adBottom.getAd_destination() != null && !"".equals(adBottom.getAd_destination())) {
							ivAdvertBottom.setOnClickListener(view -> {
								try {
									Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(adBottom.getAd_destination()));
									startActivity(intent);
								} catch (Exception e) {
									Log.e("SCApp", "HomeFragment: " + e.getMessage());
								}
							});
						}
						// The display time is in seconds; for example, 15 becomes a 15000 ms
						// delay. The end event is sent only if the banner is still visible then,
						// so a banner the user already closed reports a close event and no end
						// event.
						if (adBottom.getAd_display_time() > 0) {
							Handler handler = new Handler();
							handler.postDelayed(() -> {
								if (rlAdBottom != null && rlAdBottom.getVisibility() == View.VISIBLE) {
									hideAdvertBottom();
									RestSendAdEndAsync rsaea = new RestSendAdEndAsync(mActivity, mContext, adBottom);
									rsaea.execute("");
								}
							}, adBottom.getAd_display_time() * 1000);
						}
					}
				} else {
					ivAdvertBottom.setVisibility(View.GONE);
				}
				// Valid banner ads show the close view. Tapping it stops a playing video, hides
				// the container and reports a close event for this ad.
				if (ivAdvertClose!=null) {
					ivAdvertClose.setVisibility(View.VISIBLE);
					ivAdvertClose.setOnClickListener(view -> {
						if (vvAdvertBottom!=null && vvAdvertBottom.isPlaying()) {
							vvAdvertBottom.stopPlayback();
						}
						if (rlAdBottom!=null)
							hideAdvertBottom();
						RestSendAdCloseAsync rsaca = new RestSendAdCloseAsync(mActivity, mContext, adBottom);
						rsaca.execute("");
					});
				}
				RestSendAdDisplayAsync rsada = new RestSendAdDisplayAsync(mActivity, mContext, adBottom);
				rsada.execute("");
				showAdvertBottom();
				
				// Removing the entry after showing keeps a later setup call, such as onCreateView
				// on returning to this screen, from showing the same ad again.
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
	 * Builds and shows a modal dialog for the fullscreen ad queued for this screen. The dialog
	 * cannot be cancelled by the back key or an outside tap. It is dismissed only by the close
	 * view, the end of a video, or an image's display time. As with the banner, the cache entry is
	 * removed whether the ad is valid or not.
	 */
	public void setupAdvertPopup(LayoutInflater inflater) {
		if (StadiaCacheMain.adPopup.containsKey(SCREEN_NAME)) {
			adPopup = StadiaCacheMain.adPopup.get(SCREEN_NAME);
		} else {
			adPopup = null;
		}

		if (adPopup!=null) {
			boolean valid = adPopup.calculateValidity();
			if (valid) {
				// Inflated with a null parent because the view becomes the dialog's content rather
				// than part of the fragment's hierarchy.
				View popupAdView = inflater.inflate(R.layout.popup_ad, null);
				
				popupAd = new Dialog(mActivity);
				popupAd.requestWindowFeature(Window.FEATURE_NO_TITLE);
				popupAd.setCancelable(false);
				popupAd.setCanceledOnTouchOutside(false);
				popupAd.setContentView(popupAdView);

				if ("video".equalsIgnoreCase(adPopup.getAd_type())) {
					vvAdvertPopup = popupAdView.findViewById(R.id.vvAdvertPopup);
					if (vvAdvertPopup!=null) {
						vvAdvertPopup.setBackgroundColor(Color.argb(1, 255, 255, 255));
						vvAdvertPopup.setVisibility(View.VISIBLE);
						String url = adPopup.getAd_content();
						vvAdvertPopup.setVideoURI(Uri.parse(url));
						// A VideoView draws on a surface behind its window by default;
						// setZOrderOnTop puts that surface above the dialog window so the video is
						// visible.
						vvAdvertPopup.setZOrderOnTop(true);
						vvAdvertPopup.setOnPreparedListener(mp -> {
							vvAdvertPopup.setBackgroundColor(Color.TRANSPARENT);
							vvAdvertPopup.start();
						});
						// When the video ends, the dialog is dismissed if it is still open, and an
						// end event is sent.
						vvAdvertPopup.setOnCompletionListener(mp -> {
							if (popupAd.isShowing()) {
								popupAd.dismiss();
							}
							RestSendAdEndAsync rsaea = new RestSendAdEndAsync(mActivity, mContext, adPopup);
							rsaea.execute("");
						});
						// on touch open link
						if (adPopup.getAd_destination()!=null && !"".equals(adPopup.getAd_destination())) {
							// As with the banner, a touch returns false when the link opened and
							// true when it failed, which consumes the event.
							vvAdvertPopup.setOnTouchListener((v, event) -> {
								try {
									Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(adPopup
											.getAd_destination()));
									startActivity(intent);
									return false;
								} catch (Exception e) {
									Log.e("SCApp", "MapFragment: " + e.getMessage());
								}
								return true;
							});
						}
					} else if (vvAdvertPopup!=null) {
						vvAdvertPopup.setVisibility(View.GONE);
					}
				}

				if ("image".equalsIgnoreCase(adPopup.getAd_type())) {
					ivAdvertPopup = popupAdView.findViewById(R.id.ivAdvertPopup);
					if (ivAdvertPopup!=null) {
						ivAdvertPopup.setVisibility(View.VISIBLE);
						Glide.with(mContext)
								.load(adPopup.getAd_content())
								.into(ivAdvertPopup);
						// on click open link
						if (adPopup.getAd_destination()!=null && !"".equals(adPopup.getAd_destination())) {
							ivAdvertPopup.setOnClickListener(view -> {
								try {
									Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(adPopup.getAd_destination()));
									startActivity(intent);
								} catch (Exception e) {
									Log.e("SCApp", "MapFragment: " + e.getMessage());
								}
							});
						}
						// dismiss the popup after the ad display time
						if (adPopup.getAd_display_time()>0) {
							Handler handler = new Handler();
							// The end event is sent only when this timer dismisses the dialog. If
							// the close view dismissed it first, only the close event was sent.
							handler.postDelayed(() -> {
								if (popupAd.isShowing()) {
									popupAd.dismiss();
									RestSendAdEndAsync rsaea = new RestSendAdEndAsync(mActivity, mContext, adPopup);
									rsaea.execute("");
								}
							}, adPopup.getAd_display_time() * 1000);
						}
					}
				} else {
					if (ivAdvertPopup!=null)
						ivAdvertPopup.setVisibility(View.INVISIBLE);
				}

				// on close event
				ImageView ivAdvertPopupClose = popupAdView.findViewById(R.id.ivAdvertPopupClose);
				if (ivAdvertPopupClose!=null) {
					// Tapping close dismisses the dialog and reports a close event for the popup
					// ad.
					ivAdvertPopupClose.setOnClickListener(view -> {
						popupAd.dismiss();
						RestSendAdCloseAsync rsaca = new RestSendAdCloseAsync(mActivity, mContext, adPopup);
						rsaca.execute("");
					});
				}
				
				// start sending display event
				RestSendAdDisplayAsync rsada = new RestSendAdDisplayAsync(mActivity, mContext, adPopup);
				rsada.execute("");
				
				// The entry is removed before the dialog is shown, so this ad is not set up again
				// for this screen.
				StadiaCacheMain.adPopup.remove(SCREEN_NAME);
				
				popupAd.show();
			} else {
				StadiaCacheMain.adPopup.remove(SCREEN_NAME);
			}
		}
	}
	
	@Override
	public void onDestroyView() {
		super.onDestroyView();
		if (timerStarted) {
			stopCountdownTimer();
		}
		hideAdvertBottom();
		if (rvPoll!=null)
			rvPoll.setAdapter(null);
		if (rvNews!=null)
			rvNews.setAdapter(null);
		unbinder.unbind();
	}
	
	@Override
	public void onSaveInstanceState(Bundle outState) {
	    super.onSaveInstanceState(outState);
	}
	
	/**
	 * Clears items added by the activity or other fragments and inflates an empty menu. The title
	 * is set here as well as in onResume, and failures such as a missing action bar or another
	 * activity type are ignored.
	 */
	@Override  
	public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
	    menu.clear();
		inflater.inflate(R.menu.empty_menu, menu);
		try {
			((AppCompatActivity)getActivity()).getSupportActionBar().setTitle(R.string.title_section1);
			((StadiaHome) mActivity).setmTitle(getString(R.string.title_section1));
		} catch(Exception e) {
		}
	}

	/**
	 * Redraws the match area from StadiaCacheMain.liveMatchData in one of two layouts. The
	 * off-season panel replaces the match card when there is no data at all, or when the season is
	 * off-season or has an empty progress match id. Otherwise, when a match is present, the card
	 * shows competition, venue, teams and logos, and then the status through
	 * updateMatchDataStatusTimers. Any exception while drawing is logged, leaving the views partly
	 * updated.
	 */
	public void updateMatchData() {
		if (StadiaCacheMain.liveMatchData!=null) {
			if (flMatch!=null) {
				flMatch.setVisibility(View.VISIBLE);
			}
			try {
				// The off-season test applies only when season data exists. With a season that is
				// not off-season, an empty progress match id still counts as no match to show, and
				// the message text comes from the season.
				if (StadiaCacheMain.liveMatchData.getSeason() != null
							&& (StadiaCacheMain.liveMatchData.getSeason().isOffseason()
							|| StadiaCacheMain.liveMatchData.getProgress().getMatch_id().equalsIgnoreCase(""))) {
					if (llOffSeason != null) {
						llOffSeason.setVisibility(View.VISIBLE);
					}
					if (llCountDown != null) {
						llCountDown.setVisibility(View.GONE);
					}
					if (llLatestNewsHeader != null) {
						llLatestNewsHeader.setVisibility(View.VISIBLE);
					}
					if (flMatch != null) {
						flMatch.setVisibility(View.GONE);
					}
					tvOffSeasonMessage.setText(StadiaCacheMain.liveMatchData.getSeason().getMessage());
					if (llHome != null) {
						llHome.setVisibility(View.GONE);
					}
				} else if (StadiaCacheMain.liveMatchData.getMatch() != null) {
					if (llHome != null) {
						llHome.setVisibility(View.VISIBLE);
					}
					if (llOffSeason != null) {
						llOffSeason.setVisibility(View.GONE);
					}
					if (flMatch != null) {
						flMatch.setVisibility(View.VISIBLE);
					}
					if (llMatch != null) {
						llMatch.setVisibility(View.VISIBLE);
					}

					// The competition name picks the badge. A name containing
					// StadiaSettings.LEAGUE_NAME gets the league logo and one containing the cup
					// name tested below gets the cup logo, both with empty text. Any other name is
					// shown as text with no badge.
					if (StadiaCacheMain.liveMatchData.getMatch().getCompetition() != null) {
						if (StadiaCacheMain.liveMatchData.getMatch().getCompetition().contains(StadiaSettings.LEAGUE_NAME)) {
							if (ivTournament != null) {
								ivTournament.setVisibility(View.VISIBLE);
								ivTournament.setImageResource(R.drawable.logo_tournament);
								if (tvTournament != null)
									tvTournament.setText("");
							}
						} else if (StadiaCacheMain.liveMatchData.getMatch().getCompetition().contains("Croky Cup")) {
							if (ivTournament != null) {
								ivTournament.setVisibility(View.VISIBLE);
								ivTournament.setImageResource(R.drawable.logo_cup);
								if (tvTournament != null)
									tvTournament.setText("");
							}
						} else {
							if (ivTournament != null) {
								ivTournament.setVisibility(View.GONE);
							}
							if (tvTournament != null)
								tvTournament.setText(StadiaCacheMain.liveMatchData.getMatch().getCompetition());
						}
					} else {
						if (tvTournament != null)
							tvTournament.setText("");
						if (ivTournament != null)
							ivTournament.setVisibility(View.GONE);
					}

					// The city is appended only when it is non-empty; for example, venue Arena and
					// city Northtown give Arena, Northtown.
					String venue = StadiaCacheMain.liveMatchData.getMatch().getVenue();
					if (StadiaCacheMain.liveMatchData.getMatch().getVenue_city() != null 
							&& !"".equals(StadiaCacheMain.liveMatchData.getMatch().getVenue_city())) {
						venue += ", " + StadiaCacheMain.liveMatchData.getMatch().getVenue_city();
					}
					if (tvNextVenue != null) {
						tvNextVenue.setText(venue);
						tvNextHomeTeam.setText(StadiaCacheMain.liveMatchData.getMatch().getHome_team_name());
						tvNextAwayTeam.setText(StadiaCacheMain.liveMatchData.getMatch().getAway_team_name());
					}
					
					// A remote logo falls back to the cup or league drawable on a load error. With
					// no logo URL, a cup match gets the large cup drawable and any other match a
					// ball. Both team logos are sized to schedule_logo_size and centered inside.
					if (ivNextHomeLogo != null) {
						if (StadiaCacheMain.liveMatchData.getMatch().getHome_team_logo()!=null 
								&& !"".equals(StadiaCacheMain.liveMatchData.getMatch().getHome_team_logo())) {
							Glide.with(mContext)
									.load(StadiaCacheMain.liveMatchData.getMatch().getHome_team_logo())
									.error((StadiaCacheMain.liveMatchData.getMatch().getCompetition()!=null
											&& StadiaCacheMain.liveMatchData.getMatch().getCompetition()
											.contains("Croky Cup")) ?
											R.drawable.logo_cup_large : R.drawable.logo_tournament)
									.apply(new RequestOptions().override(
											(int)getResources().getDimension(R.dimen.schedule_logo_size),
											(int)getResources().getDimension(R.dimen.schedule_logo_size)))
									.centerInside()
									.into(ivNextHomeLogo);
						} else if (StadiaCacheMain.liveMatchData.getMatch().getCompetition()!=null
								&& !StadiaCacheMain.liveMatchData.getMatch().getCompetition().equalsIgnoreCase("null")
								&& StadiaCacheMain.liveMatchData.getMatch().getCompetition().contains("Croky Cup")) {
							Glide.with(mContext).load(R.drawable.logo_cup_large)
									.apply(new RequestOptions().override(
											(int)getResources().getDimension(R.dimen.schedule_logo_size),
											(int)getResources().getDimension(R.dimen.schedule_logo_size)))
									.centerInside()
									.into(ivNextHomeLogo);
						} else {
							Glide.with(mContext).load(R.drawable.ball)
									.apply(new RequestOptions().override(
											(int)getResources().getDimension(R.dimen.schedule_logo_size),
											(int)getResources().getDimension(R.dimen.schedule_logo_size)))
									.centerInside()
									.into(ivNextHomeLogo);
						}
					}
					if (ivNextAwayLogo != null) {
						if (StadiaCacheMain.liveMatchData.getMatch().getAway_team_logo()!=null
								&& !"".equals(StadiaCacheMain.liveMatchData.getMatch().getAway_team_logo())) {
							Glide.with(mContext)
									.load(StadiaCacheMain.liveMatchData.getMatch().getAway_team_logo())
									.error((StadiaCacheMain.liveMatchData.getMatch().getCompetition()!=null 
											&& StadiaCacheMain.liveMatchData.getMatch().getCompetition()
											.contains("Croky Cup")) ?
											R.drawable.logo_cup_large : R.drawable.logo_tournament)
									.apply(new RequestOptions().override(
											(int)getResources().getDimension(R.dimen.schedule_logo_size),
											(int)getResources().getDimension(R.dimen.schedule_logo_size)))
									.centerInside()
									.into(ivNextAwayLogo);
						} else if (StadiaCacheMain.liveMatchData.getMatch().getCompetition()!=null 
								&& !StadiaCacheMain.liveMatchData.getMatch().getCompetition().equalsIgnoreCase("null")
								&& StadiaCacheMain.liveMatchData.getMatch().getCompetition().contains("Croky Cup")) {
							Glide.with(mContext).load(R.drawable.logo_cup_large)
									.apply(new RequestOptions().override(
											(int)getResources().getDimension(R.dimen.schedule_logo_size),
											(int)getResources().getDimension(R.dimen.schedule_logo_size)))
									.centerInside()
									.into(ivNextAwayLogo);
						} else {
							Glide.with(mContext).load(R.drawable.ball)
									.apply(new RequestOptions().override(
											(int)getResources().getDimension(R.dimen.schedule_logo_size),
											(int)getResources().getDimension(R.dimen.schedule_logo_size)))
									.centerInside()
									.into(ivNextAwayLogo);
						}
					}
					
					updateMatchDataStatusTimers();

					// With man of the match enabled, this calls the bus handler checkVotingOpen
					// directly for the cached match id; onVoteOpen then updates the button when
					// its event arrives.
					if (StadiaSettings.hasMOTM) {
						checkVotingOpen(new MOTMCheckOpenData(true, StadiaCacheMain.liveMatchData.getMatch().getId()));
					}

					// The team stats lines are hidden on every redraw of the home card.
					if (tvHomeTeamStats!=null) {
						tvHomeTeamStats.setVisibility(View.GONE);
						tvAwayTeamStats.setVisibility(View.GONE);
					}
				}
			} catch (Exception e) {
				Log.d("SCApp", "HomeFragment: "+e.getMessage());
			}
		} else {
			// With no cached data at all, the off-season panel and news header are shown and the
			// match card and home block are hidden.
			if (llOffSeason!=null) {
				llOffSeason.setVisibility(View.VISIBLE);
			}
			if (llCountDown!=null) {
				llCountDown.setVisibility(View.GONE);
			}
			if (llLatestNewsHeader!=null) {
				llLatestNewsHeader.setVisibility(View.VISIBLE);
			}
			if (flMatch!=null) {
				flMatch.setVisibility(View.GONE);
			}
			if (llHome!=null) {
				llHome.setVisibility(View.GONE);
			}
		}
	}

	/**
	 * Fills the time part of the card. Before kickoff (NOT_STARTED or UNKNOWN) it shows the
	 * countdown to the scheduled start plus the localized date and time, hiding score and status.
	 * Once the match has started, it hides the countdown and date and shows the score and a status
	 * text for the phase. It runs on every minute tick through countdownUpdater, as well as from
	 * updateMatchData.
	 */
	public void updateMatchDataStatusTimers() {
		if (StadiaCacheMain.liveMatchData!=null) {
			try {
				MatchProgress matchProgress = getMatchProgress();
				if (matchProgress == MatchProgress.UNKNOWN || matchProgress == MatchProgress.NOT_STARTED) {
					long unixtime = FormatUtils.getLocalizedTimestamp(StadiaCacheMain.liveMatchData.getMatch().getUnixtime());
					// Milliseconds until the scheduled start in local time. Zero or less means
					// that time has passed, so the countdown is hidden while the date and time
					// stay visible.
					long difference = unixtime - System.currentTimeMillis();
					if (difference <= 0) {
						if (llCountDown != null) {
							llCountDown.setVisibility(View.GONE);
						}
					} else {
						if (llCountDown != null)
							llCountDown.setVisibility(View.VISIBLE);

						long remainder = (TimeUnit.MILLISECONDS.toSeconds(difference) + 50) / 60; // + 50 seconds so a started minute is counted
						// Worked example: 90,061,000 ms left is 90,061 s, plus 50 is 90,111, and
						// divided by 60 is 1,501 minutes. 1,501 % 60 gives 1 minute and 1,501 / 60
						// gives 25 hours; 25 % 24 gives 1 hour and 25 / 24 gives 1 day.
						long lMin = remainder % 60;
						remainder = remainder / 60;
						long lHrs = remainder % 24;
						long lDays = remainder / 24;

						// Fewer than 10 seconds left rounds to zero minutes (9 + 50 = 59 s, and 59
						// / 60 = 0), which hides the countdown instead of showing all zeros;
						// exactly 10 seconds gives 1 minute.
						if (lDays == 0 && lHrs == 0 && lMin == 0) {
							if (llCountDown != null) {
								llCountDown.setVisibility(View.GONE);
							}
						} else {
							if (tvCDDays != null)
								tvCDDays.setText(FormatUtils.addCharLeft(String.valueOf(lDays), "0", 2));
							if (tvCDHours != null)
								tvCDHours.setText(FormatUtils.addCharLeft(String.valueOf(lHrs), "0", 2));
							if (tvCDMins != null)
								tvCDMins.setText(FormatUtils.addCharLeft(String.valueOf(lMin), "0", 2));
						}
					}

					if (tvNextScore != null) {
						tvNextScore.setVisibility(View.GONE);
					}
					if (tvNextStatus != null) {
						tvNextStatus.setVisibility(View.GONE);
					}
					// unixtime is the localized timestamp computed above, so the date and time
					// shown are those of the scheduled start.
					Date d = new Date(unixtime);
					if (tvNextDate != null) {
						tvNextDate.setVisibility(View.VISIBLE);
						tvNextDate.setText(FormatUtils.getDate(d, FormatUtils.getLocalizedDateFormat(mContext)));
					}
					if (tvNextTime != null) {
						tvNextTime.setVisibility(View.VISIBLE);
						tvNextTime.setText(FormatUtils.getDate(d, FormatUtils.getLocalizedTimeFormat(mContext)));
					}
				} else {
					if (llCountDown != null) {
						llCountDown.setVisibility(View.GONE);
					}

					// calculate score
					if (tvNextScore != null) {
						tvNextScore.setVisibility(View.VISIBLE);
					}
					if (tvNextStatus != null) {
						tvNextStatus.setVisibility(View.VISIBLE);
					}
					if (tvNextDate != null) {
						tvNextDate.setVisibility(View.GONE);
					}
					if (tvNextTime != null) {
						tvNextTime.setVisibility(View.GONE);
					}
					if (tvNextScore != null) {
						// An empty score string counts as 0; for example, home 2 and away empty
						// give 2-0.
						String score = (StadiaCacheMain.liveMatchData.getScore().getHome_score().equals("") ? "0" : StadiaCacheMain.liveMatchData.getScore().getHome_score())
								+ "-" + (!StadiaCacheMain.liveMatchData.getScore().getAway_score().equals("") ? StadiaCacheMain.liveMatchData.getScore().getAway_score() : "0");
						tvNextScore.setText(score);
					}

					// calculate minutes
					switch (matchProgress) {
						case HALF_TIME:
							if (tvNextStatus != null) {
								tvNextStatus.setText(getString(R.string.half_time).toUpperCase());
							}
							break;
						case FIRST_HALF:
							// The first-half minute counts from the reported kickoff and starts at
							// 1: 125 s after kickoff gives 125 / 60 + 1 = 3, shown as 3'. Past 45
							// it switches to stoppage notation: 2,820 s gives 48, shown as 45 +
							// 3'. Without a kickoff time the phase name is shown, and a kickoff
							// still in the future leaves the status text unchanged.
							if (StadiaCacheMain.liveMatchData.getProgress().getKO_unixtime()>0) {
								long lStartTime = FormatUtils.getLocalizedTimestamp(StadiaCacheMain.liveMatchData.getProgress().getKO_unixtime());
								long lMinutes = System.currentTimeMillis() - lStartTime;
								long lCalc = TimeUnit.MILLISECONDS.toSeconds(lMinutes);
								if (lCalc>0) {
									lCalc = (lCalc / 60)+1;
									String s = "";
									if (lCalc>45) {
										s = "45 + "+(lCalc-45)+"'";
									} else
										s = lCalc+"'";
									if (tvNextStatus != null)
										tvNextStatus.setText(s);
								}
							} else
								if (tvNextStatus != null) {
									tvNextStatus.setText(getString(R.string.first_half).toUpperCase());
								}
							break;
						case SECOND_HALF:
							// The second half counts as if it began at minute 46, with no extra 1
							// added. For example, 600 s after the second-half start gives (600 +
							// 2,760) / 60 = 56, shown as 56'. Past 90 it reads 90 + n': 2,760 s
							// gives 92, shown as 90 + 2'.
							if (StadiaCacheMain.liveMatchData.getProgress().getSHS_unixtime()>0) {
								long lStartTime = FormatUtils.getLocalizedTimestamp(StadiaCacheMain.liveMatchData.getProgress().getSHS_unixtime());
								long lMinutes = 46*60*1000;
								lMinutes = System.currentTimeMillis() + lMinutes - lStartTime;
								long lCalc = TimeUnit.MILLISECONDS.toSeconds(lMinutes);
								lCalc = (lCalc / 60);
								String s = "";
								if (lCalc>90) {
									s = "90 + "+(lCalc-90)+"'";
								} else
									s = lCalc+"'";
								if (tvNextStatus != null)
									tvNextStatus.setText(s);
							} else
								if (tvNextStatus != null) {
									tvNextStatus.setText(getString(R.string.second_half).toUpperCase());
								}
							break;
						case FULL_TIME:
							if (tvNextStatus != null) {
								tvNextStatus.setText(getString(R.string.full_time).toUpperCase());
							}
							break;
						default:
							break;
					}
				}
			} catch (Exception e) {
				Log.d("SCApp", "HomeFragment: "+e.getMessage());
			}
		}
	}
	
	/**
	 * Reads the progress flags in match order (kickoff, half time, second-half start, full time)
	 * and returns the phase before the first flag equal to N. For example, Is_KO Y, Is_HT Y and
	 * Is_SH N give HALF_TIME. Any value other than N counts as reached, so all four reached gives
	 * FULL_TIME, and missing progress gives UNKNOWN. Callers must make sure liveMatchData itself
	 * is non-null.
	 */
	private MatchProgress getMatchProgress() {
		if (StadiaCacheMain.liveMatchData.getProgress()==null) {
			return MatchProgress.UNKNOWN;
		}
		if (StadiaCacheMain.liveMatchData.getProgress().getIs_KO().equals("N")) {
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
	 * One tick of the minute loop, acting only when match, progress, score and season are all
	 * present. Before kickoff it redraws the countdown locally until the reported kickoff or the
	 * scheduled start is reached, and from then on fetches from the server so the new phase is
	 * picked up. During the match every tick fetches with the guess-the-score check off and hides
	 * that panel. At full time it stops the loop.
	 */
	Runnable countdownUpdater = new Runnable() {
		@Override
		public void run() {
			try {
				if (StadiaCacheMain.liveMatchData != null
						&& StadiaCacheMain.liveMatchData.getMatch() != null
						&& StadiaCacheMain.liveMatchData.getProgress() != null
						&& StadiaCacheMain.liveMatchData.getScore() != null
						&& StadiaCacheMain.liveMatchData.getSeason() != null) {

					// switch from not started to started
					MatchProgress matchProgress = getMatchProgress();
					if (matchProgress == MatchProgress.NOT_STARTED || matchProgress == MatchProgress.UNKNOWN) {
						long sinceKickOff = -1;
						if (StadiaCacheMain.liveMatchData.getProgress().getKO_unixtime()>0) {
							sinceKickOff = FormatUtils.getLocalizedTimestamp(StadiaCacheMain.liveMatchData.getProgress().getKO_unixtime());
							sinceKickOff = System.currentTimeMillis() - sinceKickOff;
						}
						long sinceScheduledStart = -1;
						if (StadiaCacheMain.liveMatchData.getMatch().getUnixtime()>0) {
							sinceScheduledStart = FormatUtils.getLocalizedTimestamp(StadiaCacheMain.liveMatchData.getMatch().getUnixtime());
							sinceScheduledStart = System.currentTimeMillis() - sinceScheduledStart;
						}
						// sinceKickOff is the time since the reported kickoff, and
						// sinceScheduledStart is the time since the scheduled start. Both are -1
						// when their timestamp is missing. If neither time has been reached, only
						// the local countdown is redrawn. Once either time is reached, the server
						// is polled so the phase can change from NOT_STARTED.
						if (sinceKickOff < 0 && sinceScheduledStart <= 0) {
							// For example, with no reported kickoff and the scheduled start 20
							// minutes away, sinceKickOff is -1 and sinceScheduledStart is about
							// -1,200,000, so only the countdown is redrawn. Once the scheduled
							// start passes, every tick polls.
							updateMatchDataStatusTimers();
						} else {
							RestDataMatchesAsync rdmas = new RestDataMatchesAsync();
							rdmas.setShowDialog(false);
							rdmas.execute("");
						}
					} else if (matchProgress != MatchProgress.FULL_TIME) {
						RestDataMatchesAsync rdmas = new RestDataMatchesAsync();
						rdmas.setShowDialog(false);
						// Live polls skip the guess-the-score check, and the panel is hidden
						// directly below.
						rdmas.setCheckGTS(false);
						rdmas.execute("");
						if (llGuessTheScore!=null) {
							llGuessTheScore.setVisibility(View.GONE);
						}
						// This runs while timerStarted is true, so startCountdownTimer returns at
						// once; the next tick comes from the finally block.
						startCountdownTimer();
					} else {
						// At full time, polling stops.
						if (timerStarted) {
							stopCountdownTimer();
						}
					}
				}
			} catch (Exception e) {
				// Any exception stops the loop. It restarts only on the next onResume, or on a
				// match response that arrives while the fragment is resumed.
				Log.e("SCApp", "countdownUpdater: "+e.getMessage());
				if (timerStarted) {
					stopCountdownTimer();
				}
			} finally {
				// Every run schedules the next one while the timer is started; a stop from inside
				// run() (full time, an exception) or from onPause ends the ticks.
				if (countdownHandler!=null && timerStarted) {
					countdownHandler.postDelayed(this, timerInterval);
				}
			}
		}
	};
	
	/**
	 * Marks the loop as started before the first run. That run draws at once and, through run()'s
	 * finally block, schedules the next tick one interval later. A second call while the loop is
	 * started does nothing.
	 */
	void startCountdownTimer() {
		if (!timerStarted) {
			timerStarted = true;
			countdownUpdater.run();
		}
	}
	
	/**
	 * Clears the flag first, so a run() in progress does not repost, and then removes any pending
	 * tick from the handler.
	 */
	void stopCountdownTimer() {
		if (timerStarted) {
			timerStarted = false;
			try {
				if (countdownHandler!=null)
					countdownHandler.removeCallbacks(countdownUpdater);
			} catch (Exception e) {
			}
		}
	}

	/**
	 * Bus handler for ads that arrive while the screen is resumed. A banner ad reruns
	 * setupAdvertBottom and a fullscreen ad reruns setupAdvertPopup. Both read the ad from this
	 * screen's cache entry, not from the event, which only supplies the display kind.
	 */
	@Subscribe
	public void onNewAd(NewAdReceived newAdReceived) {
		if (newAdReceived.getAdNew()!=null) {
			if ("banner".equalsIgnoreCase(newAdReceived.getAdNew().getAd_display())) {
				setupAdvertBottom();
			}
			if ("fullscreen".equalsIgnoreCase(newAdReceived.getAdNew().getAd_display())) {
				setupAdvertPopup(getActivity().getLayoutInflater());
			}
		}
	}

	/**
	 * Redraws the sponsor banner once HomescreenAdBean reports the file downloaded;
	 * showBottomAdFromSources does nothing while the cached path is empty.
	 */
	@Subscribe
	public void onAdDownloaded(HomescreenAdBean homescreenAdBean) {
		if (homescreenAdBean.isDownloaded()) {
			showBottomAdFromSources();
		}
	}

	/**
	 * Redraws the match card on a live score event only when the event asks for an update.
	 */
	@Subscribe
	public void onLiveMatchUpdate(LiveScoreUpdate liveScoreUpdate) {
		if (liveScoreUpdate.isDoUpdate()) {
			updateMatchData();
		}
	}

	/**
	 * Also called directly from updateMatchData. It starts RestDataMOTMOpenAsync for the event's
	 * match id with the application context; exceptions from creating or starting the task are
	 * logged.
	 */
	@Subscribe
	public void checkVotingOpen(MOTMCheckOpenData motmCheckOpenData) {
		if (motmCheckOpenData.isCheck()) {
			try {
				RestDataMOTMOpenAsync reqvo = new RestDataMOTMOpenAsync(mContext, motmCheckOpenData.getMatchId());
				reqvo.execute("");
			} catch (Exception e) {
				Log.e("SCApp", "checkVotingOpen: "+e.getMessage());
			}
		}
	}

	/**
	 * Shows the man-of-the-match button while voting is open and hides it otherwise; nothing
	 * happens once the view is unbound.
	 */
	@Subscribe
	public void onVoteOpen(MOTMOpenData motmOpenData) {
		if (motmOpenData.isOpen()) {
			if (btnManOfTheMatch!=null) {
				btnManOfTheMatch.setVisibility(View.VISIBLE);
			}
		} else {
			if (btnManOfTheMatch!=null) {
				btnManOfTheMatch.setVisibility(View.GONE);
			}
		}
	}

	/**
	 * Handles ticket sales for the current match. When sales are open, the panel is shown and a
	 * tap opens ShoppingFragment with the event's match id stored under
	 * MatchCenterFragment.MATCH_ID_KEY; otherwise the panel is hidden.
	 */
	@Subscribe
	public void onTicketsOpen(TicketSalesOpenData ticketSalesOpenData) {
		if (ticketSalesOpenData.isOpen()) {
			if (llBuyTickets != null) {
				llBuyTickets.setVisibility(View.VISIBLE);
				llBuyTickets.setOnClickListener(v -> {
					try {
						StadiaCacheMain.shopAndTicketSaleFragmentFrom = 0;

						Bundle arguments = new Bundle();
						arguments.putString(MatchCenterFragment.MATCH_ID_KEY, ticketSalesOpenData.getMatchId());

						Fragment fragment = new ShoppingFragment();
						fragment.setArguments(arguments);
						getActivity()
								.getSupportFragmentManager()
								.beginTransaction()
								.replace(R.id.container, fragment, "shopping")
								.addToBackStack("shopping")
								.commitAllowingStateLoss();
					} catch (Exception e) {
						Log.e("SCApp", "HomeFragment: " + e.getMessage());
					}
				});
			}
		} else {
			if (llBuyTickets!=null) {
				llBuyTickets.setVisibility(View.GONE);
			}
		}
	}

	/**
	 * The season-ticket button keeps its layout text unless the event carries non-empty button
	 * text. A tap opens SeasonShoppingFragment on the back stack.
	 */
	@Subscribe
	public void onSeasonTicketOpen(SeasonTicketSalesOpenData seasonTicketSalesOpenData) {
		if (seasonTicketSalesOpenData.isOpen()) {
			if (llBuySeasonTicket!=null) {
				if (seasonTicketSalesOpenData.getButtonText()!=null && !"".equals(seasonTicketSalesOpenData.getButtonText()))
					tvBuySeasonTicketText.setText(seasonTicketSalesOpenData.getButtonText());
				llBuySeasonTicket.setVisibility(View.VISIBLE);
				llBuySeasonTicket.setOnClickListener(v -> {
					try {
						SeasonShoppingFragment fragment = new SeasonShoppingFragment();

						getActivity()
								.getSupportFragmentManager()
								.beginTransaction()
								.replace(R.id.container, fragment, "seasonshopping")
								.addToBackStack("seasonshopping")
								.commitAllowingStateLoss();
					} catch (Exception e) {
						Log.e("SCApp", "HomeFragment: " + e.getMessage());
					}
				});
			}
		} else {
			if (llBuySeasonTicket!=null) {
				llBuySeasonTicket.setVisibility(View.GONE);
			}
		}
	}
	
	/**
	 * Swipe to refresh reloads only the news and the poll, not the match card.
	 */
	@Override
	public void onRefresh() {
		resetLists();
		updateLists();
	}
	
	/**
	 * Replaces both lists with new empty ones. Adapters already set keep their old lists until new
	 * results arrive.
	 */
	private void resetLists() {
		news = new ArrayList<>();
		questions = new ArrayList<>();
	}
	
	/**
	 * Starts a request for the first page of 10 news items. The home-screen poll is requested only
	 * when polls are enabled and a real customer id exists (not null, empty or -1); otherwise the
	 * poll panel is hidden at once.
	 */
	private void updateLists() {
		resetLists();

		rdna = new RestDataNewsAsync(HttpUtilsLinks.FEED_URL);
		rdna.setItemsCount(10);
		rdna.setPage(0);
		rdna.execute("");
		
		String customerId = ProfileUtils.getCustomerId(mContext);

		if (StadiaSettings.hasPoll && customerId!=null && !customerId.equals("") && !customerId.equals("-1")) {
			rdpqa = new RestDataPoolQuestionsAsync(HttpUtilsLinks.FAN_EXPERIENCE_URL);
			rdpqa.execute("");
		} else {
			llPollQuestion.setVisibility(View.GONE);
		}
	}

	/**
	 * Builds a new layout manager and NewsAdapter on every call. A null or empty list returns
	 * after hiding the spinner, leaving whatever adapter the list had before.
	 */
	private void updateNews(ArrayList<NewsItemBean> newsItems) {
		if (pbNews!=null && pbNews.getVisibility()==View.VISIBLE)
			pbNews.setVisibility(View.GONE);
		
		if (newsItems==null || newsItems.size()<=0)
			return;
		
		// use a linear layout manager
		rvNews.setHasFixedSize(true);
		rvNews.setNestedScrollingEnabled(false);
		mLayoutManager = new LinearLayoutManager(getActivity(), RecyclerView.VERTICAL, false);
		rvNews.setLayoutManager(mLayoutManager);
		
        // specify an adapter
        itemAdapter = new NewsAdapter(mActivity, mContext, newsItems, trackerMain);
		rvNews.setAdapter(itemAdapter);
	}

	/**
	 * Copies the cached live match into ScheduleData for the match center, using the match id as
	 * both id and match id. Scores are -1 before kickoff and when a score string does not parse;
	 * for example, an empty string gives -1 while 3 gives 3. The phase comes from
	 * getMatchProgress, which reads StadiaCacheMain rather than lsds; the one call here passes the
	 * cached object.
	 */
	public ScheduleData convertLiveSeasonToSchedule(LiveScoreSeasonData lsds) {
		ScheduleData sd = new ScheduleData();
		sd.setId(lsds.getMatch().getId());
		sd.setMatchId(lsds.getMatch().getId());
		sd.setGameType(lsds.getMatch().getCompetition());
		sd.setHomeName(lsds.getMatch().getHome_team_name());
		sd.setGuestName(lsds.getMatch().getAway_team_name());
		sd.setHomeLogo(lsds.getMatch().getHome_team_logo());
		sd.setGuestLogo(lsds.getMatch().getAway_team_logo());
		sd.setDateTime(lsds.getMatch().getDate_formatted());
		sd.setVenue(lsds.getMatch().getVenue());
		sd.setUnixtime(String.valueOf(lsds.getMatch().getUnixtime()));
		MatchProgress matchProgress = getMatchProgress();
		if (matchProgress==MatchProgress.UNKNOWN || matchProgress==MatchProgress.NOT_STARTED) {
			sd.setFt_score_home(-1);
			sd.setFt_score_away(-1);
		} else {
			try {
				sd.setFt_score_home(Integer.parseInt(lsds.getScore().getHome_score()));
			} catch (Exception e) {
				sd.setFt_score_home(-1);
			}
			try {
				sd.setFt_score_away(Integer.parseInt(lsds.getScore().getAway_score()));
			} catch (Exception e) {
				sd.setFt_score_away(-1);
			}
		}
		return sd;
	}

    // ############################################################
    // # RESTs
    // ############################################################
	/**
	 * Represents an asynchronous call to get latest score info
	 */
	public class RestDataMatchesAsync extends AsyncTask<String, Void, String> {
		private ProgressDialog dialog = null;
		private boolean showDialog = false;
		/**
		 * When false, the guess-the-score request is skipped after this fetch. Ticks during a
		 * match set it to false.
		 */
		private boolean checkGTS = true;

		public RestDataMatchesAsync() {

		}

		/**
		 * Fetches the current or next match from the schedule endpoint. The parsed result replaces
		 * StadiaCacheMain.liveMatchData only when the response says success and contains a match,
		 * so a failed call keeps the previous data. A network failure is announced on the bus as
		 * NoInternet, and any other failure is logged. The result string is always Executed.
		 */
		@Override
		protected String doInBackground(String... params) {
	    	try {
				HashMap<String, String> postData = new HashMap<>();
				// The action now asks for the current match, and show_tickets follows
				// StadiaSettings.hasTicketing. The customer id is sent as text through
				// String.valueOf, so a null id becomes the string null.
				postData.put("a", "now");
				postData.put("show_tickets", StadiaSettings.hasTicketing ? "Y" : "N");
				postData.put("app_id", "YOUR_APP_ID");
				postData.put("customer_id", String.valueOf(ProfileUtils.getCustomerId(mContext)));

				String json = HttpUtils.getHttpsUrlByPostJson(HttpUtilsLinks.SCHEDULE_URL, postData, 1);
				if (json!=null && json.trim().length()>0) {
					JSONObject jObj = new JSONObject(json);
					// getString throws JSONException when success is absent; the outer Exception
					// handler catches it, as it does a body that is not JSON.
					if (jObj.getString("success")!=null && "true".equalsIgnoreCase(jObj.getString("success"))) {
						try {
							LiveScoreSeasonData liveScoreSeasonData = new Gson().fromJson(json, LiveScoreSeasonData.class);
							if (liveScoreSeasonData!=null && liveScoreSeasonData.getMatch()!=null) {
								// preprocess
								StadiaCacheMain.liveMatchData = liveScoreSeasonData;
								Date resultdate = FormatUtils.getLocalizedDatetime(StadiaCacheMain.liveMatchData.getMatch().getUnixtime());
								StadiaCacheMain.liveMatchData.getMatch().setDatetime(FormatUtils.getDate(resultdate, "yyyy-MM-dd HH:mm"));
								StadiaCacheMain.liveMatchData.getMatch().setDate_formatted(FormatUtils.getDate(resultdate, FormatUtils.getLocalizedDateTimeFormat(mContext)));
								StadiaCacheMain.liveMatchData.setStatus(SWUtil.translateStatus(StadiaCacheMain.liveMatchData.getStatus(), mContext));
								StadiaCacheMain.liveMatchData.setStatus_detail(SWUtil.translateStatus(StadiaCacheMain.liveMatchData.getStatus_detail(), mContext));
							}
						} catch (Exception e) {
							Log.e("SCApp", "RestDataMatchesAsync: "+e.getMessage());
						}
					}
				}
			} catch (MalformedURLException e) {
				Log.e("SCApp", "RestDataMatchesAsync: "+e.getMessage());
			} catch (IOException e) {
				// The task still finishes normally after a network failure, and onPostExecute
				// redraws from the old cache.
				BusProvider.getInstance().post(new NoInternet(true));
				Log.e("SCApp", "RestDataMatchesAsync: "+e.getMessage());
			} catch (Exception e) {
				Log.e("SCApp", "RestDataMatchesAsync: "+e.getMessage());
			}
			return "Executed";
		}
		
		@Override
		protected void onPreExecute() {
			if (showDialog) {
				// A modal progress dialog is shown only when setShowDialog(true) was called; every
				// call in this class passes false.
				dialog = new ProgressDialog(mActivity, ProgressDialog.THEME_HOLO_LIGHT);
				dialog.setMessage(mActivity.getString(R.string.loading));
				dialog.setCancelable(false);
				dialog.show();
			}
			
			if (pb!=null) {
				pb.setVisibility(View.VISIBLE);
		        pb.animate();
			}
		}

		@Override
		protected void onPostExecute(final String xmlString) {
			// The dialog exists only when showDialog was set, and it is dismissed only while the
			// activity is not finishing.
			if (!mActivity.isFinishing() && dialog!=null && dialog.isShowing())
				dialog.dismiss();
			
			if (pb!=null)
				pb.setVisibility(View.GONE);
			
			// start updater
			if (!timerStarted && isResumed()) {
				if (countdownHandler==null)
					countdownHandler = new Handler();
				// The first successful match response starts the minute timer if onResume did not;
				// a response that arrives after the screen was left starts none.
				// The Handler is created lazily here because onPostExecute runs on the main
				// thread.
				startCountdownTimer();
			}

			// Redraws from the cache whether or not this fetch succeeded.
			updateMatchData();

			// Guess the score is checked only with a known, non-empty match id and with both
			// hasGTS and checkGTS set; otherwise the panel is hidden. With no cached data at all,
			// this block is skipped and the panel keeps its state.
			if (llGuessTheScore!=null && StadiaCacheMain.liveMatchData!=null && StadiaCacheMain.liveMatchData.getMatch().getId()!=null) {
				if (StadiaSettings.hasGTS && checkGTS) {
					if (StadiaCacheMain.liveMatchData!=null && StadiaCacheMain.liveMatchData.getMatch()!=null && !"".equals(StadiaCacheMain.liveMatchData
							.getMatch().getId())) {
						RestDataGTSOpenAsync gtsOpenAsync = new RestDataGTSOpenAsync();
						gtsOpenAsync.execute("");
					} else {
						llGuessTheScore.setVisibility(View.GONE);
					}
				} else {
					llGuessTheScore.setVisibility(View.GONE);
				}
			}

			// Ticket sales are requested for the current match id. With no match id, the
			// buy-tickets panel is hidden directly.
			if (llBuyTickets != null) {
				if (StadiaCacheMain.liveMatchData != null && StadiaCacheMain.liveMatchData.getMatch() != null && StadiaCacheMain.liveMatchData.getMatch().getId() != null && !"".equals(StadiaCacheMain
						.liveMatchData.getMatch().getId())) {
					RestTicketSalesOpenAsync restTicketSalesOpenAsync = new RestTicketSalesOpenAsync(StadiaCacheMain.liveMatchData.getMatch().getId(), mContext);
					restTicketSalesOpenAsync.execute();
				} else {
					llBuyTickets.setVisibility(View.GONE);
				}
			}

			// Season-ticket sales do not depend on the match and are requested after every match
			// fetch while the panel is bound.
			if (llBuySeasonTicket != null) {
				RestSeasonTicketSalesOpenAsync seasonTicketSalesOpenAsync = new RestSeasonTicketSalesOpenAsync(mContext);
				seasonTicketSalesOpenAsync.execute();
			}
		}

		@Override
		protected void onProgressUpdate(Void... values) {
		}
		
		public void setShowDialog(boolean showDialog) {
			this.showDialog = showDialog;
		}

		public void setCheckGTS(boolean checkGTS) {
			this.checkGTS = checkGTS;
		}
	}

	/**
	 * Represents an asynchronous call to get latest news
	 */
	public class RestDataNewsAsync extends AsyncTask<String, Void, String> {
		private String rssUrl = null;
		/**
		 * Filled on the background thread and read in onPostExecute, which runs after
		 * doInBackground completes.
		 */
		public ArrayList<NewsItemBean> results = new ArrayList<>();
	    private int itemsCount = 10;
	    private int page = 0;
	    
		public RestDataNewsAsync(String rssUrl) {
			this.rssUrl = rssUrl;
		}

		/**
		 * Posts a news request for itemsCount items of the given page, with images. Each element
		 * of data that fails to parse is skipped. A network failure posts NoInternet, and a
		 * response without success or data is logged. It returns Invalid Url without making a
		 * request when rssUrl is null.
		 */
		@Override
		protected String doInBackground(String... params) {
	    	if (rssUrl!=null) {
				try {
					HashMap<String, String> postData = new HashMap<>();
					postData.put("a", "news");
					postData.put("images", "Y");
					postData.put("source", "Westerlo");
					postData.put("count", String.valueOf(itemsCount));
					postData.put("page", String.valueOf(page));
					postData.put("app_id", "YOUR_APP_ID");
					postData.put("customer_id", String.valueOf(ProfileUtils.getCustomerId(mContext)));

					String json = HttpUtils.getHttpsUrlByPostJson(rssUrl, postData, 1);
					if (json!=null && json.trim().length()>0) {
						JSONObject jObj = new JSONObject(json);
						if (jObj.getString("success")!=null && "true".equalsIgnoreCase(jObj.getString("success"))) {
							JSONArray jArr = jObj.getJSONArray("data");
							int countArray = jArr.length();
							for (int i=0; i<countArray; i++) {
								try {
									results.add(new NewsItemBean(NewsAdapter.TYPE_NEWS, new PostDataNews((JSONObject) jArr.get(i)), null));
								} catch (JSONException e) {
									Log.e("SCApp", "RestDataNewsControllerAsync: "+e.getMessage());
								}
							}
						}
					}
				} catch (MalformedURLException | ParseException | JSONException e) {
					Log.e("SCApp", "RestDataNewsControllerAsync: "+e.getMessage());
				} catch (IOException e) {
					BusProvider.getInstance().post(new NoInternet(true));
					Log.e("SCApp", "RestDataNewsControllerAsync: "+e.getMessage());
				}
	    		return "Executed";
	    	}
	    	return "Invalid Url";
		}
		
		@Override
		protected void onPreExecute() {
			if (pbNews!=null) {
				pbNews.setVisibility(View.VISIBLE);
		        pbNews.setIndeterminate(true);
			}
		}

		@Override
		protected void onPostExecute(final String xmlString) {
			if (pbNews!=null)
				pbNews.setVisibility(View.GONE);
			
			// Only a non-empty result replaces news. Otherwise the current list, emptied by
			// resetLists, is passed on, and updateNews leaves the shown adapter alone.
			if (results.size()>0) {
				news = results;
			}
			if (rvNews!=null) {
				updateNews(news);
			}
		}

		@Override
		protected void onProgressUpdate(Void... values) {
		}
		
		public void setItemsCount(int itemsCount) {
			this.itemsCount = itemsCount;
		}
		
		public void setPage(int page) {
			this.page = page;
		}
	}
	
	/**
	 * Represents an asynchronous call to check if Guess the Score is open
	 */
	public class RestDataGTSOpenAsync extends AsyncTask<String, Void, String> {
		private ProgressDialog dialog = null;
		private boolean showDialog = false;
		private boolean GTSOpen = false;

		public RestDataGTSOpenAsync() {

		}

		/**
		 * Asks whether guess the score is open for the cached match id. GTSOpen is set only when
		 * success and open both equal true, ignoring case. The cache is read on the background
		 * thread, so the caller checks the match id first.
		 */
		@Override
		protected String doInBackground(String... params) {
			try {
				HashMap<String, String> postData = new HashMap<>();
				postData.put("a", "is_gts_open");
				postData.put("app_id", "YOUR_APP_ID");
				postData.put("match_id", StadiaCacheMain.liveMatchData.getMatch().getId());
				postData.put("customer_id", String.valueOf(ProfileUtils.getCustomerId(mContext)));

				String json = HttpUtils.getHttpsUrlByPostJson(HttpUtilsLinks.FAN_EXPERIENCE_URL, postData, 1);
				if (json!=null && json.trim().length()>0) {
					JSONObject jObj = new JSONObject(json);
					if (jObj.getString("success")!=null && "true".equalsIgnoreCase(jObj.getString("success"))) {
						if (jObj.getString("open")!=null && "true".equalsIgnoreCase(jObj.getString("open"))) {
							GTSOpen = true;
						}
					}
				}
			} catch (MalformedURLException e) {
				Log.e("SCApp", "RestDataGTSOpenAsync: "+e.getMessage());
			} catch (IOException e) {
				BusProvider.getInstance().post(new NoInternet(true));
				Log.e("SCApp", "RestDataGTSOpenAsync: "+e.getMessage());
			} catch (ParseException | JSONException e) {
				Log.e("SCApp", "RestDataGTSOpenAsync: "+e.getMessage());
			}
			return "Executed";
		}

		@Override
		protected void onPreExecute() {
			if (showDialog) {
				dialog = new ProgressDialog(mActivity, ProgressDialog.THEME_HOLO_LIGHT);
				dialog.setMessage(mActivity.getString(R.string.loading));
				dialog.setCancelable(false);
				dialog.show();
			}
		}

		@Override
		protected void onPostExecute(final String xmlString) {
			// When the game is open, the panel is shown and a tap opens GuessTheScoreFragment. Any
			// other answer, including a failed request, hides the panel.
			if (GTSOpen) {
				if (llGuessTheScore!=null) {
					llGuessTheScore.setVisibility(View.VISIBLE);
					llGuessTheScore.setOnClickListener(v -> {
						try {
							getActivity()
									.getSupportFragmentManager()
									.beginTransaction()
									.replace(R.id.container, new GuessTheScoreFragment(), "guessthescore")
									.addToBackStack("guessthescore")
									.commitAllowingStateLoss();
						} catch (Exception e) {
							Log.e("SCApp", "HomeFragment: " + e.getMessage());
						}
					});
				}
			} else {
				if (llGuessTheScore!=null) {
					llGuessTheScore.setVisibility(View.GONE);
				}
			}

			if (!mActivity.isFinishing() && dialog!=null && dialog.isShowing())
				dialog.dismiss();
		}

		@Override
		protected void onProgressUpdate(Void... values) {
		}

		public void setShowDialog(boolean showDialog) {
			this.showDialog = showDialog;
		}
	}

	/**
	 * Represents an asynchronous call to get latest poll questions from FanExperience
	 */
	public class RestDataPoolQuestionsAsync extends AsyncTask<String, Void, String> {
		private String rssUrl = null;
		private ArrayList<PollAnswerBean> results = new ArrayList<>();
		private ProgressDialog dialog = null;
		private boolean showDialog = false;
		
		private String question = null;
		private int questionId = 0;

		public RestDataPoolQuestionsAsync(String rssUrl) {
			this.rssUrl = rssUrl;
		}

		/**
		 * Loads the home-screen poll. Each poll object sets questionId and question when they are
		 * non-empty and appends all of its answers to one results list. With several polls, the
		 * header therefore uses the last non-empty question and id above the answers of all of
		 * them. An object that throws partway is logged, and answers added before the failure
		 * stay.
		 */
		@Override
		protected String doInBackground(String... params) {
	    	if (rssUrl!=null) {
				try {
					HashMap<String, String> postData = new HashMap<>();
					postData.put("a", "poll_home_screen");
					postData.put("app_id", "YOUR_APP_ID");
					postData.put("customer_id", String.valueOf(ProfileUtils.getCustomerId(mContext)));

					String json = HttpUtils.getHttpsUrlByPostJson(rssUrl, postData, 1);
					if (json!=null && json.trim().length()>0) {
						JSONObject jObj = new JSONObject(json);

						if (jObj.getString("success")!=null && "true".equalsIgnoreCase(jObj.getString
								("success"))) {
							// get polls array
							JSONArray jArr = jObj.getJSONArray("poll");
							int arrayCount = jArr.length();
							for (int i=0; i<arrayCount; i++) {
								try {
									JSONObject pollObj = (JSONObject) jArr.get(i);

									if (pollObj.getString("question_id")!=null && !pollObj.getString("question_id").equals(""))
										questionId = Integer.parseInt(pollObj.getString("question_id"));
									if (pollObj.getString("question")!=null && !pollObj.getString("question").equals(""))
										question = pollObj.getString("question");
									if (pollObj.getString("answers")!=null && !pollObj.getString("answers").equals("")) {
										JSONArray ansArr = pollObj.getJSONArray("answers");
										for (int ii=0; ii<ansArr.length(); ii++) {
											results.add(new PollAnswerBean((JSONObject) ansArr.get(ii)));
										}
									}
								} catch (Exception e) {
									Log.e("SCApp", "RestDataPoolQuestionsAsync: "+e.getMessage());
								}
							}
						}
					}
				} catch (MalformedURLException e) {
					Log.e("SCApp", "RestDataPoolQuestionsAsync: "+e.getMessage());
				} catch (IOException e) {
					BusProvider.getInstance().post(new NoInternet(true));
					Log.e("SCApp", "RestDataPoolQuestionsAsync: "+e.getMessage());
				} catch (ParseException e) {
					Log.e("SCApp", "RestDataPoolQuestionsAsync: "+e.getMessage());
				} catch (JSONException e) {
					Log.e("SCApp", "RestDataPoolQuestionsAsync: "+e.getMessage());
				}
	    		return "Executed";
	    	}
	    	return "Invalid Url";
		}
		
		@Override
		protected void onPreExecute() {
			if (showDialog) {
				dialog = new ProgressDialog(mActivity, ProgressDialog.THEME_HOLO_LIGHT);
				dialog.setMessage(mActivity.getString(R.string.loading));
				dialog.setCancelable(false);
				dialog.show();
			}
		}

		@Override
		protected void onPostExecute(final String xmlString) {
			// With answers, the panel is shown and the question id is stored as the tag of tvPoll.
			// The title is the Poll string, a colon and the question, and a new adapter replaces
			// the empty one from onCreateView. With no answers, the panel is hidden.
			if (results.size()>0) {
				questions = results;
				if (llPollQuestion!=null) {
					llPollQuestion.setVisibility(View.VISIBLE);
				}
				if (tvPoll!=null) {
					tvPoll.setTag(questionId);
					tvPoll.setText(String.format("%s: %s", getString(R.string.Poll), question));
				}
				if (rvPoll!=null) {
					questionsAdapter = new RVPollAnswersAdapter(mActivity, questions, questionId, tvPoll, rvPoll, tvPollEmpty, tvPollAnswer, false);
					rvPoll.setAdapter(questionsAdapter);
				}
			} else {
				if (llPollQuestion!=null) {
					llPollQuestion.setVisibility(View.GONE);
				}
			}
			
			if (dialog!=null && dialog.isShowing())
				dialog.dismiss();
		}

		@Override
		protected void onProgressUpdate(Void... values) {
		}

		public void setShowDialog(boolean showDialog) {
			this.showDialog = showDialog;
		}
	}
}
