/*
 * Shows the club's fixture list and opens ticket shops from it. On resume the fragment reuses the
 * games it holds, or starts RestDataScheduleAsync; that task stores the list and a count of games
 * dated before today, and the count becomes the row to show first. buildLayout then fills the
 * RecyclerView and scrolls the enclosing NestedScrollView to that row. While the fragment is
 * resumed, a Handler ticks every minute; inside a window around the live match cached in
 * StadiaCacheMain.liveMatchData, each tick runs RestDataMatchesAsync, which refreshes that static
 * data and redraws the row at currentMatchPosition. Purchase checks arrive over the Otto bus
 * between onCreateView and onDestroyView and lead to a login dialog, a verification dialog or a
 * shop fragment.
 */
package com.ixvorix.stvv.fragments;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatActivity;
import androidx.core.widget.NestedScrollView;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentTransaction;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.Unbinder;

import com.google.android.gms.analytics.HitBuilders;
import com.google.android.gms.analytics.Tracker;
import com.google.android.material.snackbar.Snackbar;
import com.google.firebase.analytics.FirebaseAnalytics;
import com.google.gson.Gson;
import com.squareup.otto.Subscribe;
import com.ixvorix.stvv.LoginActivity;
import com.ixvorix.stvv.R;
import com.ixvorix.stvv.StadiaHome;
import com.ixvorix.stvv.custom.BusProvider;
import com.ixvorix.stvv.custom.NoInternet;
import com.ixvorix.stvv.rest.adapter.GamesAdapter;
import com.ixvorix.stvv.rest.bean.AllowPurchaseBean;
import com.ixvorix.stvv.rest.bean.LiveScoreSeasonData;
import com.ixvorix.stvv.rest.bean.ScheduleData;
import com.ixvorix.stvv.utils.FormatUtils;
import com.ixvorix.stvv.utils.HttpUtils;
import com.ixvorix.stvv.utils.HttpUtilsLinks;
import com.ixvorix.stvv.utils.ProfileUtils;
import com.ixvorix.stvv.utils.SWUtil;
import com.ixvorix.stvv.utils.StadiaCacheMain;
import com.ixvorix.stvv.utils.StadiaSettings;
import com.ixvorix.stvv.utils.WiFiUtils;

import java.io.IOException;
import java.net.MalformedURLException;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.HashMap;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class GamesFragment extends Fragment {

    public static final int MY_PERMISSIONS_REQUEST_READ_CALENDAR = 50025;
    public static final int MY_PERMISSIONS_REQUEST_WRITE_CALENDAR = 50026;

    private View rootView = null;
    private Unbinder unbinder;

    private Context mContext;
    private Activity mActivity;
    private Tracker trackerMain = null;
    /**
     * RestDataScheduleAsync replaces this list as a whole on success, and onDestroyView sets it to
     * null, so the next onResume fetches again instead of reusing it.
     */
    private ArrayList<ScheduleData> games = new ArrayList<>();
    private GamesAdapter gamesAdapter;
    /**
     * Row to scroll to and to redraw on live updates; it stays -1 until a schedule load sets it to
     * the count of games dated before today.
     */
    private int currentMatchPosition = -1;

    private AlertDialog alertProfile = null;

    private FirebaseAnalytics mFirebaseAnalytics;

    @BindView(R.id.nswGamesContainer)
    NestedScrollView nswGamesContainer;
    @BindView(R.id.pbGames)
    ProgressBar pbGames;
    @BindView(R.id.rvGames)
    RecyclerView rvGames;
    @BindView(R.id.empty_games)
    TextView tvEmpty;

    /**
     * Set by the first scroll so later buildLayout calls don't move the view again; nothing in
     * this fragment sets it back to false.
     */
    private boolean scrolled = false;
    private boolean refresherStarted = false;
    private Handler refreshHandler = new Handler();
    /**
     * Delay between ticks: 60000 ms, one minute. The first tick also waits this long, because
     * startRefresher uses postDelayed.
     */
    private int refreshRateInMilisec = 60000;
    /**
     * Each tick refetches live data only inside a window around the cached live match, then posts
     * itself again while refresherStarted is set. When there is no cached match, or it has no
     * progress, the tick fetches nothing and only reschedules.
     */
    private Runnable refreshRunnable = () -> {
        if (StadiaCacheMain.liveMatchData != null && StadiaCacheMain.liveMatchData.getProgress() != null) {
            // The window opens one minute before kick-off: a kick-off at local time T gives
            // matchStart = T - 60000 ms. Once a second-half start S is known, the window closes at
            // S + 5,400,000 ms, ninety minutes later.
            long matchStart = FormatUtils.getLocalizedTimestamp(StadiaCacheMain.liveMatchData.getProgress().getKO_unixtime()) - (60 * 1000);
            // Until the second half has a start time the window stays open.
            long matchEnd = StadiaCacheMain.liveMatchData.getProgress().getSHS_unixtime() > 0 ? FormatUtils.getLocalizedTimestamp(StadiaCacheMain.liveMatchData.getProgress().getSHS_unixtime()) + (90 * 60 * 1000) : Long.MAX_VALUE;
            long currentTimeMillis = System.currentTimeMillis();

            if (currentTimeMillis > matchStart && currentTimeMillis < matchEnd) {
                new RestDataMatchesAsync().execute("");

            }
        }

        // Re-posting only while the flag is set is what lets stopRefresher and onPause end the
        // loop.
        if (refresherStarted) {
            startRefresher();
        }
    };

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);

        // Both references are kept for the async tasks, the dialogs and buildLayout, which use
        // them later.
        mActivity = getActivity();
        mContext = context;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setHasOptionsMenu(true);
    }

    @Override
    public View onCreateView(final LayoutInflater inflater, final ViewGroup container, Bundle savedInstanceState) {
        rootView = inflater.inflate(R.layout.fragment_games, container, false);
        unbinder = ButterKnife.bind(this, rootView);
        // This registration is paired with the unregister in onDestroyView, so onAllowPurchase
        // receives bus events only while the view exists.
        BusProvider.getInstance().register(this);
        setHasOptionsMenu(true);
        // If the host isn't StadiaHome, or it returns a null tracker, the exception is only logged
        // and the screen still loads.
        try {
            trackerMain = ((StadiaHome) mActivity).getTrackerMain();
            trackerMain.setScreenName("Fixtures");
            trackerMain.send(new HitBuilders.ScreenViewBuilder().build());
        } catch (Exception e) {
            Log.e("ClubApp", "Invalid tracker");
        }

        return rootView;
    }

    @Override
    public void onResume() {
        super.onResume();
        mFirebaseAnalytics = FirebaseAnalytics.getInstance(mContext);
        mFirebaseAnalytics.setCurrentScreen(mActivity, GamesFragment.class.getSimpleName(), GamesFragment.class.getSimpleName());

        // Title updates are best effort: a missing action bar or a host of another type is
        // ignored.
        try {
            ((AppCompatActivity) getActivity()).getSupportActionBar().setTitle(R.string.matches_and_tickets);
            ((StadiaHome) mActivity).setmTitle(getString(R.string.matches_and_tickets));
        } catch (Exception e) {
        }

        // Being offline only shows a notice; the schedule request below still starts when no games
        // are held.
        if (!WiFiUtils.isOnline(mContext, false)) {
            try {
                Snackbar.make(rootView, R.string.no_internet_access, Snackbar.LENGTH_SHORT).show();
            } catch (Exception e) {
                Toast.makeText(mActivity, getString(R.string.no_internet_access), Toast.LENGTH_SHORT).show();
            }
        }

        //are we restored
        if (games != null && games.size() > 0) {
            //buildLayout
            buildLayout();
        } else {
            // No games are held, either on first start or after onDestroyView cleared the list.
            // The spinner is shown, the list hidden, and the schedule loads without a progress
            // dialog.
            games = new ArrayList<>();
            pbGames.setVisibility(View.VISIBLE);
            rvGames.setVisibility(View.GONE);
            RestDataScheduleAsync async = new RestDataScheduleAsync();
            async.setShowDialog(false);
            async.execute("");
        }

        // The flag stops a second resume from posting a second runnable; the handler is created
        // again only if it is null.
        if (!refresherStarted && this.refreshRunnable != null) {
            if (refreshHandler == null) {
                refreshHandler = new Handler();
            }
            startRefresher();
        }
    }

    @Override
    public void onPause() {
        super.onPause();

        // Stopping here ends the minute ticks while the fragment is not in the foreground.
        if (refresherStarted) {
            refresherStarted = false;
            stopRefresher();
        }
    }

    //check user purchase
    @Subscribe
    public void onAllowPurchase(AllowPurchaseBean allowPurchaseBean) {
        // A required login shows a non-cancellable prompt. Otherwise the shop opens directly,
        // unless idin is enabled and the customer is not verified, in which case the server's
        // message is shown. Any RuntimeException, such as a null type reaching the string switch,
        // ends in an error Snackbar.
        try {
            //does purchase need login?
            if (allowPurchaseBean.isLoginRequired()) {
                //pop up to force customer to login
                alertProfile = new AlertDialog.Builder(mActivity).create();
                alertProfile.setCancelable(false);
                alertProfile.setTitle(getString(R.string.login));

                // A null or empty server message becomes an empty dialog body.
                if (allowPurchaseBean.getMessage() != null && !"".equals(allowPurchaseBean.getMessage())) {
                    alertProfile.setMessage(allowPurchaseBean.getMessage());
                } else {
                    alertProfile.setMessage("");
                }

                alertProfile.setButton(ProgressDialog.BUTTON_NEGATIVE, getString(R.string.later), (dialog, which) -> {
                    //just dismiss
                    alertProfile.dismiss();
                });

                // Choosing login opens LoginActivity and finishes the host activity, which removes
                // it from the back stack.
                alertProfile.setButton(ProgressDialog.BUTTON_POSITIVE, getString(R.string.login), (dialog, which) -> {
                    alertProfile.dismiss();

                    //goto login activity
                    Intent loginIntent = new Intent(mActivity, LoginActivity.class);
                    mActivity.startActivity(loginIntent);
                    mActivity.finish();
                });

                alertProfile.show();
            } else {
                //customer logged in
                //is idin enabled for the club
                if (allowPurchaseBean.isIdinEnabled()) {
                    //was the customer idin verified
                    if (allowPurchaseBean.isVerified()) {
                        // Only the "season" and "match" types navigate; any other type matches no
                        // case and nothing happens.
                        switch (allowPurchaseBean.getType()) {
                            case "season":
                                try {
                                    Fragment fragment = new SeasonShoppingFragment();

                                    FragmentTransaction transaction = getActivity().getSupportFragmentManager().beginTransaction();
                                    transaction.replace(R.id.container, fragment, "seasonshopping");
                                    transaction.addToBackStack("seasonshopping");
                                    // commitAllowingStateLoss lets the transaction go through even
                                    // after the activity has saved its state, instead of throwing.
                                    // The fragment is put on the back stack so Back returns to the
                                    // fixtures.
                                    transaction.commitAllowingStateLoss();
                                } catch (Exception e) {
                                    Log.e("ClubApp", "HomeFragment: " + e.getMessage());
                                }
                                break;
                            case "match":
                                try {
                                    // A match shop needs a non-empty match id, passed under
                                    // MatchCenterFragment.MATCH_ID_KEY, and
                                    // shopAndTicketSaleFragmentFrom is set to 1 before
                                    // ShoppingFragment is created.
                                    if (allowPurchaseBean.getMatchId() != null && !"".equals(allowPurchaseBean.getMatchId())) {
                                        StadiaCacheMain.shopAndTicketSaleFragmentFrom = 1;
                                        Fragment fragment = new ShoppingFragment();
                                        Bundle bundle = new Bundle();
                                        bundle.putString(MatchCenterFragment.MATCH_ID_KEY, allowPurchaseBean.getMatchId());

                                        fragment.setArguments(bundle);
                                        FragmentTransaction transaction = getActivity().getSupportFragmentManager().beginTransaction();
                                        transaction.replace(R.id.container, fragment, "shopping");
                                        transaction.addToBackStack("shopping");
                                        transaction.commitAllowingStateLoss();
                                    }
                                } catch (Exception e) {
                                    Log.e("ClubApp", "HomeFragment: " + e.getMessage());
                                }
                                break;
                        }
                    } else {
                        //pop up that indicates the customer needs to verifiy
                        alertProfile = new AlertDialog.Builder(mActivity).create();
                        alertProfile.setCancelable(false);

                        if (allowPurchaseBean.getMessage() != null && !"".equals(allowPurchaseBean.getMessage())) {
                            alertProfile.setMessage(allowPurchaseBean.getMessage());
                        } else {
                            alertProfile.setMessage("");
                        }

                        alertProfile.setButton(ProgressDialog.BUTTON_NEGATIVE, getString(R.string.ok), (dialog, which) -> {
                            //just dismiss
                            alertProfile.dismiss();
                        });

                        alertProfile.show();
                    }
                } else {
                    //idin not enabled, open the shop directly
                    switch (allowPurchaseBean.getType()) {
                        case "season":
                            try {
                                Fragment fragment = new SeasonShoppingFragment();

                                FragmentTransaction transaction = getActivity().getSupportFragmentManager().beginTransaction();
                                transaction.replace(R.id.container, fragment, "seasonshopping");
                                transaction.addToBackStack("seasonshopping");
                                transaction.commitAllowingStateLoss();
                            } catch (Exception e) {
                                Log.e("ClubApp", "HomeFragment: " + e.getMessage());
                            }
                            break;
                        case "match":
                            try {
                                if (allowPurchaseBean.getMatchId() != null && !"".equals(allowPurchaseBean.getMatchId())) {
                                    StadiaCacheMain.shopAndTicketSaleFragmentFrom = 1;
                                    Fragment fragment = new ShoppingFragment();
                                    Bundle bundle = new Bundle();
                                    bundle.putString(MatchCenterFragment.MATCH_ID_KEY, allowPurchaseBean.getMatchId());

                                    fragment.setArguments(bundle);
                                    FragmentTransaction transaction = getActivity().getSupportFragmentManager().beginTransaction();
                                    transaction.replace(R.id.container, fragment, "shopping");
                                    transaction.addToBackStack("shopping");
                                    transaction.commitAllowingStateLoss();
                                }
                            } catch (Exception e) {
                                Log.e("ClubApp", "HomeFragment: " + e.getMessage());
                            }
                            break;
                    }
                }
            }
        } catch (RuntimeException e) {
            Snackbar.make(rootView, R.string.error_activity, Snackbar.LENGTH_SHORT).show();
        }

    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // The adapter is detached before unbind, because unbind sets rvGames to null.
        if (rvGames != null)
            rvGames.setAdapter(null);
        unbinder.unbind();
        rootView = null;
        trackerMain = null;
        // Clearing the list makes the next onResume fetch the schedule again.
        games = null;

        try {
            // Errors from unregistering are only logged.
            BusProvider.getInstance().unregister(this);
        } catch (Exception e) {
            Log.e("ClubApp", "GamesFragment: " + e.getMessage());
        }
    }


    //
    //BUILD LAYOUT
    //
    //
    private void buildLayout() {
        if (pbGames != null)
            pbGames.setVisibility(View.GONE);

        if (rvGames != null) {
            if (games != null) {
                if (tvEmpty != null) {
                    // Show the empty message when there are no games
                    if (games.size() == 0 && rvGames.getChildCount() == 0) {
                        tvEmpty.setText(mActivity.getString(R.string.games_empty));
                        tvEmpty.setVisibility(View.VISIBLE);
                        rvGames.setVisibility(View.GONE);
                    } else {
                        tvEmpty.setVisibility(View.GONE);
                        rvGames.setVisibility(View.VISIBLE);
                    }
                }

                // Each call builds a new layout manager and adapter and hands the current games
                // and currentMatchPosition to the adapter.
                rvGames.setHasFixedSize(true);
                LinearLayoutManager mLayoutManager = new LinearLayoutManager(getContext());
                rvGames.setLayoutManager(mLayoutManager);
                // Nested scrolling is off so the outer NestedScrollView does the scrolling, which
                // is why scrollToLastMatch scrolls that container and not the RecyclerView.
                rvGames.setNestedScrollingEnabled(false);
                gamesAdapter = new GamesAdapter(getActivity(), mContext, games, currentMatchPosition);
                rvGames.setAdapter(gamesAdapter);

                // Position 0 needs no scroll. With more than one game, a position past the end is
                // clamped: 10 games and position 12 give 9. The scroll is posted to run after this
                // call returns.
                if (currentMatchPosition > 0) {
                    if (games.size() > 1) {
                        if (currentMatchPosition >= games.size())
                            currentMatchPosition = games.size() - 1;
                    }
                    new Handler().post(() -> scrollToLastMatch(currentMatchPosition));
                }
            }
        }
    }

    /**
     * Scrolls the container so the row at index sits 16 dp below the top. A row at y = 800 px,
     * where 16 dp is 48 px, gives a target of 752. fling(0) first stops any ongoing fling. The
     * scroll runs once per fragment, and failures such as a missing child at index are only
     * logged.
     */
    public void scrollToLastMatch(int index) {
        try {
            if (!scrolled && rvGames != null) {
                scrolled = true;
                int actualHeightInPixels = FormatUtils.convertDpToPixel(mContext, 16);
                int position = (int) rvGames.getChildAt(index).getY();
                int scrollPosition = position - actualHeightInPixels;
                nswGamesContainer.fling(0);
                nswGamesContainer.smoothScrollTo(0, scrollPosition);
            }
        } catch (Exception e) {
            Log.e("ClubApp", e.getLocalizedMessage());
        }
    }


    /**
     * Clears the flag and removes any pending tick from the handler.
     */
    public void stopRefresher() {
        refresherStarted = false;
        refreshHandler.removeCallbacks(refreshRunnable);
    }

    /**
     * Schedules one tick a minute from now; the runnable repeats this while the flag stays set.
     */
    public void startRefresher() {
        refresherStarted = true;
        refreshHandler.postDelayed(refreshRunnable, refreshRateInMilisec);
    }

    /**
     * WEBSERVICE CALL CLASS FOR SCHEDULE
     */
    public class RestDataScheduleAsync extends AsyncTask<String, Void, String> {

        /**
         * Results are kept in these fields on the background thread and copied into the fragment
         * only in onPostExecute on the main thread. loadedGames stays null when the fetch fails.
         */
        private ProgressDialog dialog = null;
        private boolean showDialog = false;
        private ArrayList<ScheduleData> loadedGames = null;
        private int loadedPosition = -1;

        @Override
        protected void onPreExecute() {
            // The dialog shows only if setShowDialog(true) was called before execute; onResume
            // passes false.
            if (showDialog) {
                dialog = new ProgressDialog(mActivity, ProgressDialog.THEME_HOLO_LIGHT);
                dialog.setMessage(mActivity.getString(R.string.loading));
                dialog.setCancelable(false);
                dialog.show();
            }
        }

        public void setShowDialog(boolean showDialog) {
            this.showDialog = showDialog;
        }

        @Override
        protected String doInBackground(String... arg) {
            // Without a schedule URL nothing is fetched, yet onPostExecute still runs buildLayout
            // with the current list; the returned string is not used.
            if (HttpUtilsLinks.SCHEDULE_URL != null) {
                try {
                    HashMap<String, String> param = new HashMap<>();
                    param.put("a", "schedule");
                    param.put("sid", String.valueOf(1));
                    param.put("show_tickets", StadiaSettings.hasTicketing ? "Y" : "N");
                    param.put("app_id", "YOUR_APP_ID");
                    param.put("customer_id", String.valueOf(ProfileUtils.getCustomerId(mContext)));

                    String data = HttpUtils.getHttpsUrlByPostJson(HttpUtilsLinks.SCHEDULE_URL, param, 1);

                    // A blank response, or one whose success field isn't "true", leaves
                    // loadedGames null, so the old list is kept.
                    if (data != null && data.trim().length() > 0) {
                        JSONObject object = new JSONObject(data);

                        if (object.getString("success") != null) {
                            if ("true".equalsIgnoreCase(object.getString("success"))) {
                                JSONArray dataAr = object.getJSONArray("data");

                                loadedGames = new ArrayList<>();
                                int count = 0;

                                for (int i = 0; i < dataAr.length(); i++) {
                                    // A JSONException in one entry skips only that entry; other
                                    // exceptions leave the loop and reach the outer handlers.
                                    try {
                                        //add values
                                        ScheduleData scheduleData = new ScheduleData((JSONObject) dataAr.get(i), mContext);
                                        loadedGames.add(scheduleData);

                                        //set the position to display initially in the viewport
                                        if (scheduleData.getUnixtime() != null && !scheduleData.getUnixtime().equals("")) {
                                            Date scheduleDate = FormatUtils.getLocalizedDatetime(Long.parseLong(scheduleData.getUnixtime()));
                                            Calendar compare = Calendar.getInstance();
                                            compare.add(Calendar.DAY_OF_MONTH, -1);
                                            compare.set(Calendar.HOUR_OF_DAY, 23);
                                            compare.set(Calendar.MINUTE, 59);
                                            compare.set(Calendar.SECOND, 59);
                                            compare.set(Calendar.MILLISECOND, 999);

                                            if (scheduleDate.before(compare.getTime())) {
                                                count += 1;
                                            }
                                        }
                                    } catch (JSONException e) {
                                        Log.e("ClubApp", "RestDataScheduleAsync: " + e.getMessage());
                                    }
                                }

                                loadedPosition = count;
                            }
                        }
                    }
                } catch (MalformedURLException e) {
                    Log.e("ClubApp", "RestDataScheduleAsync: " + e.getMessage());
                } catch (IOException e) {
                    // An IOException is also posted on the bus as NoInternet, so subscribers can
                    // react.
                    BusProvider.getInstance().post(new NoInternet(true));
                    Log.e("ClubApp", "RestDataScheduleAsync: " + e.getMessage());
                } catch (Exception e) {
                    Log.e("ClubApp", "RestDataScheduleAsync: " + e.getMessage());
                }
            } else {
                return "Invalid Url";
            }

            return "Executed";
        }

        @Override
        protected void onProgressUpdate(Void... values) {
        }

        @Override
        protected void onPostExecute(String result) {
            // The dialog is dismissed only while the activity is not finishing.
            if (!mActivity.isFinishing()) {
                if (dialog != null && dialog.isShowing()) {
                    dialog.dismiss();
                }
            }

            // On failure, games and currentMatchPosition keep their earlier values before
            // buildLayout redraws.
            if (loadedGames != null) {
                games = loadedGames;
                currentMatchPosition = loadedPosition;
            }

            buildLayout();
        }
    }

    public class RestDataMatchesAsync extends AsyncTask<String, Void, String> {

        /**
         * Holds the parsed live data; the onPostExecute parameter of the same name is the status
         * string, not this field.
         */
        private LiveScoreSeasonData result = null;

        @Override
        protected void onPreExecute() {

        }

        @Override
        protected String doInBackground(String... arg) {
            try {
                HashMap<String, String> param = new HashMap<>();
                // Uses the same endpoint as the schedule call, but asks for the current match with
                // "now".
                param.put("a", "now");
                param.put("show_tickets", StadiaSettings.hasTicketing ? "Y" : "N");
                param.put("app_id", "YOUR_APP_ID");
                param.put("customer_id", String.valueOf(ProfileUtils.getCustomerId(mContext)));

                String data = HttpUtils.getHttpsUrlByPostJson(HttpUtilsLinks.SCHEDULE_URL, param, 1);

                if (data != null && data.trim().length() > 0) {
                    JSONObject object = new JSONObject(data);

                    if (object.getString("success") != null) {
                        if ("true".equalsIgnoreCase(object.getString("success"))) {
                            try {
                                Gson gson = new Gson();
                                // Gson parses the whole response. Only a result that has a match
                                // replaces StadiaCacheMain.liveMatchData, which the refresh
                                // runnable reads on its next tick to decide whether to keep
                                // fetching.
                                result = gson.fromJson(data, LiveScoreSeasonData.class);

                                if (result != null && result.getMatch() != null) {
                                    //success scenario
                                    StadiaCacheMain.liveMatchData = result;

                                    // The match time is stored as yyyy-MM-dd HH:mm and in the
                                    // locale's format, and both status texts are translated,
                                    // before the UI reads them.
                                    Date matchTime = FormatUtils.getLocalizedDatetime(StadiaCacheMain.liveMatchData.getMatch().getUnixtime());
                                    StadiaCacheMain.liveMatchData.getMatch().setDatetime(FormatUtils.getDate(matchTime, "yyyy-MM-dd HH:mm"));
                                    StadiaCacheMain.liveMatchData.getMatch().setDate_formatted(FormatUtils.getDate(matchTime, FormatUtils.getLocalizedDateTimeFormat(mContext)));

                                    StadiaCacheMain.liveMatchData.setStatus(SWUtil.translateStatus(StadiaCacheMain.liveMatchData.getStatus(), mContext));
                                    StadiaCacheMain.liveMatchData.setStatus_detail(SWUtil.translateStatus(StadiaCacheMain.liveMatchData.getStatus_detail(), mContext));
                                }
                            } catch (Exception e) {
                                Log.e("ClubApp", "RestDataMatchesAsync: " + e.getMessage());
                            }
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

            return "Executed";
        }

        @Override
        protected void onProgressUpdate(Void... values) {
        }

        @Override
        protected void onPostExecute(String result) {
            // Redraws only the row at currentMatchPosition; nothing happens until the adapter
            // exists and a schedule load has set that position.
            if (gamesAdapter != null) {
                if (currentMatchPosition >= 0) {
                    gamesAdapter.notifyItemChanged(currentMatchPosition);
                }
            }
        }

    }
}
