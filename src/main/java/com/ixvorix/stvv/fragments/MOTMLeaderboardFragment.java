/*
 * Shows a leaderboard table on a swipe-to-refresh screen, filled from the shared
 * StadiaCacheMain.leaderboard field. On resume a cached leaderboard is drawn at once by
 * buildLayout; otherwise, and on every swipe or refresh-menu tap, RestDataMOTMStandingsAsync posts
 * a JSON request to HttpUtilsLinks.FAN_EXPERIENCE_URL, maps the reply's "leaderboard" object into
 * the cache with Gson, and calls buildLayout on the UI thread. buildLayout keeps the table's first
 * child and adds rows below it: an optional header and row for the current customer, then a header
 * and one row per table entry. The bus is registered between onResume and onPause, and the bound
 * views exist between onCreateView and onDestroyView.
 */
package com.ixvorix.stvv.fragments;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Typeface;
import android.net.ParseException;
import android.os.AsyncTask;
import android.os.Bundle;
import android.text.format.DateUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TableLayout;
import android.widget.TableRow;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.fragment.app.Fragment;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.Unbinder;

import com.google.android.gms.analytics.HitBuilders;
import com.google.android.gms.analytics.Tracker;
import com.google.android.material.snackbar.Snackbar;
import com.google.firebase.analytics.FirebaseAnalytics;
import com.google.gson.Gson;
import com.ixvorix.stvv.R;
import com.ixvorix.stvv.StadiaHome;
import com.ixvorix.stvv.WelcomeActivity;
import com.ixvorix.stvv.custom.BusProvider;
import com.ixvorix.stvv.custom.NoInternet;
import com.ixvorix.stvv.db.IxvoRixDatabaseHelper;
import com.ixvorix.stvv.db.bean.ProfileBean;
import com.ixvorix.stvv.rest.bean.LeaderboardBean;
import com.ixvorix.stvv.rest.bean.LeaderboardPlayerBean;
import com.ixvorix.stvv.utils.HttpUtils;
import com.ixvorix.stvv.utils.HttpUtilsLinks;
import com.ixvorix.stvv.utils.ProfileUtils;
import com.ixvorix.stvv.utils.StadiaCacheMain;
import com.ixvorix.stvv.utils.StadiaSettings;
import com.ixvorix.stvv.utils.WiFiUtils;

import java.io.IOException;
import java.net.MalformedURLException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.HashMap;
import java.util.TimeZone;

import org.json.JSONException;
import org.json.JSONObject;

public class MOTMLeaderboardFragment extends Fragment implements SwipeRefreshLayout.OnRefreshListener {

    /**
     * Static, so every instance of this fragment shares one formatter and its time zone. It
     * formats createdAt and parses the server's update string, which must follow this same
     * pattern.
     */
    private static SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", StadiaSettings.DATE_TIME_LOCALE);
    /**
     * The fragment's creation moment in sdf's pattern, used as the "now" against which the
     * leaderboard's update time is aged.
     */
    private String createdAt = null;

    @BindView(R.id.motmlSwipeContainer)
    SwipeRefreshLayout swipeLayout = null;
    @BindView(R.id.tlStandings)
    TableLayout tlStandings = null;
    @BindView(R.id.tvStandingsUpdated)
    TextView tvStandingsUpdated = null;
    @BindView(R.id.tvLastWinner)
    TextView tvLastWinner = null;
    /**
     * Kept from onAttach so that the fragment can cast it to StadiaHome for the tracker and title,
     * and can start WelcomeActivity.
     */
    private Activity mActivity = null;
    /**
     * The application context, used for the database helper, the connectivity check and the
     * customer id lookup in the background task.
     */
    private Context mContext = null;
    private View rootView = null;
    private Unbinder unbinder = null;
    private Tracker trackerMain = null;
    private ProgressDialog dialog = null;
    private FirebaseAnalytics mFirebaseAnalytics = null;
    /**
     * Becomes true in onCreateView when a stored profile exists. It decides whether an unranked
     * customer row offers a create-profile link.
     */
    boolean hasProfile = false;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setHasOptionsMenu(true);

        // The zone must be set before createdAt is formatted, so that createdAt and the parsed
        // update time are read in the same zone.
        sdf.setTimeZone(TimeZone.getTimeZone("CET"));
        // Not updated on refresh: a leaderboard rebuilt later is still aged against this moment.
        createdAt = sdf.format(new Date());
    }

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        mActivity = activity;
        mContext = activity.getApplicationContext();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        rootView = inflater.inflate(R.layout.fragment_motm_standings, container, false);
        // Fills the four @BindView fields through MOTMLeaderboardFragment_ViewBinding; the
        // Unbinder is kept so that onDestroyView can clear them.
        unbinder = ButterKnife.bind(this, rootView);

        // If the host is not a StadiaHome or has no tracker, the exception is only logged and the
        // screen works without the screen-view hit.
        try {
            trackerMain = ((StadiaHome) mActivity).getTrackerMain();
            trackerMain.setScreenName("MOTM Standings");
            //Build a hit based on the Screen View
            trackerMain.send(new HitBuilders.ScreenViewBuilder().build());
        } catch (Exception e) {
            Log.e("SCWesterlo","Invalid tracker");
        }

        swipeLayout.setOnRefreshListener(this);
        swipeLayout.setColorSchemeResources(R.color.refresh1, R.color.refresh2);

        //check if profile has been set...
        IxvoRixDatabaseHelper ixvoRixDatabaseHelper = new IxvoRixDatabaseHelper(mContext);
        // The profile is read once for each created view and the helper is closed at once. A null
        // profile leaves hasProfile as it was.
        ProfileBean profileBean = ixvoRixDatabaseHelper.getProfile(ixvoRixDatabaseHelper.getReadableDatabase());
        ixvoRixDatabaseHelper.close();
        if (profileBean != null)
            hasProfile = true;

        return rootView;
    }

    @Override
    public void onResume() {
        super.onResume();

        // Sets the title on both the action bar and the host; a failed cast or a missing action
        // bar is ignored, and the title is left unchanged.
        try {
            ((AppCompatActivity) getActivity()).getSupportActionBar().setTitle(R.string.fan_experience);
            ((StadiaHome) mActivity).setmTitle(getString(R.string.fan_experience));
        } catch (Exception e) { };

        // Paired with the unregister in onPause, so the fragment is registered only while it is
        // resumed.
        BusProvider.getInstance().register(this);

        // Being offline only shows a warning. The code below still runs, so a cached board is
        // still drawn, and a fetch still starts and fails through its IOException path.
        if (!WiFiUtils.isOnline(mContext, false)) {
            try {
                // If the Snackbar cannot be made from rootView, a Toast shows the same message.
                Snackbar.make(rootView, R.string.no_internet_access, Snackbar.LENGTH_SHORT).show();
            } catch (Exception e) {
                Toast.makeText(mActivity, getString(R.string.no_internet_access), Toast.LENGTH_SHORT).show();
            }
        }

        // The cache is static and outlives this fragment, so coming back to the screen shows the
        // last fetched board until the user refreshes.
        if (StadiaCacheMain.leaderboard != null) {
            buildLayout();
        } else {
            RestDataMOTMStandingsAsync restDataHomeAsync = new RestDataMOTMStandingsAsync(HttpUtilsLinks.FAN_EXPERIENCE_URL);
            // Handing the swipe layout to the task lets it show the spinner during the request,
            // even though no swipe started it.
            restDataHomeAsync.setSwipeLayout(swipeLayout);
            // The "" argument is ignored; doInBackground reads the URL given to the constructor.
            restDataHomeAsync.execute("");
        }
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Clears the bound view fields. A task that finishes after this finds tlStandings null, so
        // buildLayout skips the table and only stops the dialog and the spinner.
        unbinder.unbind();
    }

    @Override
    public void onPause() {
        super.onPause();

        BusProvider.getInstance().unregister(this);
    }

    /**
     * A swipe always fetches, as the menu refresh does.
     */
    @Override
    public void onRefresh() {
        //reload data
        RestDataMOTMStandingsAsync restDataHomeAsync = new RestDataMOTMStandingsAsync(HttpUtilsLinks.FAN_EXPERIENCE_URL);
        restDataHomeAsync.setSwipeLayout(swipeLayout);
        restDataHomeAsync.execute("");
    }

    /**
     * Redraws everything from the cache and can be called again and again, because earlier rows
     * are removed first. Whether or not anything was drawn, it ends by closing the dialog and
     * stopping the spinner.
     */
    private void buildLayout() {
        if ((tlStandings!=null) && (StadiaCacheMain.leaderboard != null)) {
            String updated = null;

            try {
                // Produces an abbreviated relative time such as "5 min. ago" from the update time
                // and createdAt. A minResolution of 0 allows units down to seconds.
                updated = DateUtils.getRelativeTimeSpanString(sdf.parse(StadiaCacheMain.leaderboard.getUpdated()).getTime(),sdf.parse(createdAt).getTime(),0,DateUtils.FORMAT_ABBREV_RELATIVE).toString();
            } catch (Exception e) {
                Log.e("SCWesterlo", "RestPastOrdersAdapter: " + e.getMessage());
                // If parsing fails, for example because the update string does not fit sdf's
                // pattern, the raw update string is shown instead.
                updated = null;
            }
            if (updated!=null)
                tvStandingsUpdated.setText(getString(R.string.updated) + ": " + updated);
            else
                tvStandingsUpdated.setText(getString(R.string.updated) + ": " + StadiaCacheMain.leaderboard.getUpdated());

            // The last-winner line is set only for a "monthly" board; for any other type its
            // visibility and text are left as they were.
            if (StadiaCacheMain.leaderboard.getType()!=null && "monthly".equals(StadiaCacheMain.leaderboard.getType())) {
                tvLastWinner.setVisibility(View.VISIBLE);
                if (StadiaCacheMain.leaderboard.getLast_winner()!=null) {
                    tvLastWinner.setText(StadiaCacheMain.leaderboard.getLast_winner());
                } else {
                    tvLastWinner.setText("");
                }
            }

            int count = tlStandings.getChildCount();

            // The first child stays and the rows from an earlier build are removed, so rows are
            // not repeated. For example, 12 children give removeViews(1, 11), which leaves one.
            if(count > 1 )
            {
                tlStandings.removeViews(1, count-1);
            }

            LayoutInflater mInflater = LayoutInflater.from(getActivity());

            // The customer block needs a customer with a non-null name. A blank name still passes
            // this check and is handled inside.
            if ((StadiaCacheMain.leaderboard.getCustomer()!=null)&&(StadiaCacheMain.leaderboard.getCustomer().getName()!=null)) {
                // TABLE HEADER FOR CUSTOMER
                TableRow leaderboardRowHeaderCustomer = (TableRow) mInflater.inflate(R.layout.item_leaderboard_header, null);
                TextView tvStHeaderCustomer = (TextView) leaderboardRowHeaderCustomer.findViewById(R.id.tvStHeader);
                tvStHeaderCustomer.setText(getString(R.string.motm_YOURSELF));
                tlStandings.addView(leaderboardRowHeaderCustomer);

                // CUSTOMER DETAILS
                LeaderboardPlayerBean leaderboardPlayerBean = StadiaCacheMain.leaderboard.getCustomer();
                TableRow leaderboardRow = (TableRow) mInflater.inflate(R.layout.item_leaderboard, null);
                // REMOVE DIVIDER DRAWABLE
                leaderboardRow.setDividerDrawable(null);
                TextView tvStNumber = (TextView) leaderboardRow.findViewById(R.id.tvStNumber);
                TextView tvStPlayer = (TextView) leaderboardRow.findViewById(R.id.tvStPlayer);
                TextView tvStPlayed = (TextView) leaderboardRow.findViewById(R.id.tvStPlayed);
                TextView tvStVotes = (TextView) leaderboardRow.findViewById(R.id.tvStVotes);
                TextView tvStPoints = (TextView) leaderboardRow.findViewById(R.id.tvStPoints);
                tvStNumber.setText(leaderboardPlayerBean.getPosition());
                // A "-" position with a blank name marks a customer with no rank. Without a local
                // profile the name cell becomes a bold link to create one; with a profile it is
                // left empty.
                if ("-".equals(leaderboardPlayerBean.getPosition()) && (leaderboardPlayerBean.getName()==null || "".equals(leaderboardPlayerBean.getName().trim()))) {
                    if (!hasProfile) {
                        tvStPlayer.setText(R.string.create_profile);
                        tvStPlayer.setTypeface(null, Typeface.BOLD);
                        tvStPlayer.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                //set profile
                                Intent welcomeIntent = new Intent(mActivity, WelcomeActivity.class);
                                // Finishing the host after the start means Back does not return to
                                // this screen.
                                mActivity.startActivity(welcomeIntent);
                                mActivity.finish();
                            }
                        });
                    } else
                        tvStPlayer.setText("");
                } else
                    tvStPlayer.setText(leaderboardPlayerBean.getName());
                // String.valueOf shows the counts as text; if a getter returns an int,
                // setText(int) would take it as a string resource id.
                tvStPlayed.setText(String.valueOf(leaderboardPlayerBean.getPlayed()));
                tvStVotes.setText(String.valueOf(leaderboardPlayerBean.getParticipation()));
                tvStPoints.setText(String.valueOf(leaderboardPlayerBean.getPoints()));
                tlStandings.addView(leaderboardRow);
            }

            // The header is added only when there is at least one entry. An empty table leaves
            // only the customer block, if there is one.
            int maxElement = StadiaCacheMain.leaderboard.getTable().size();
            // TABLE HEADER
            if (maxElement>0) {
                TableRow leaderboardRowHeader = (TableRow) mInflater.inflate(R.layout.item_leaderboard_header, null);
                TextView tvStHeader = (TextView) leaderboardRowHeader.findViewById(R.id.tvStHeader);
                if (StadiaCacheMain.leaderboard.getType()!=null && "monthly".equals(StadiaCacheMain.leaderboard.getType())) {
                    // A monthly board adds its table month to the header text.
                    tvStHeader.setText(getString(R.string.motm_LEADERBOARD) + " - " + StadiaCacheMain.leaderboard.getTable_month());
                } else {
                    tvStHeader.setText(getString(R.string.motm_LEADERBOARD));
                }
                tlStandings.addView(leaderboardRowHeader);
            }

            // TABLE
            String lastPosition = "-1";
            for (int i=0; i<maxElement; i++) {
                LeaderboardPlayerBean leaderboardPlayerBean = StadiaCacheMain.leaderboard.getTable().get(i);
                TableRow leaderboardRow = (TableRow) mInflater.inflate(R.layout.item_leaderboard, null);
                TextView tvStNumber = (TextView) leaderboardRow.findViewById(R.id.tvStNumber);
                TextView tvStPlayer = (TextView) leaderboardRow.findViewById(R.id.tvStPlayer);
                TextView tvStPlayed = (TextView) leaderboardRow.findViewById(R.id.tvStPlayed);
                TextView tvStVotes = (TextView) leaderboardRow.findViewById(R.id.tvStVotes);
                TextView tvStPoints = (TextView) leaderboardRow.findViewById(R.id.tvStPoints);
                if (!lastPosition.equals(leaderboardPlayerBean.getPosition())) {
                    tvStNumber.setText(leaderboardPlayerBean.getPosition());
                    lastPosition = leaderboardPlayerBean.getPosition();
                } else {
                    tvStNumber.setText("");
                }
                tvStPlayer.setText(leaderboardPlayerBean.getName());
                tvStPlayed.setText(String.valueOf(leaderboardPlayerBean.getPlayed()));
                tvStVotes.setText(String.valueOf(leaderboardPlayerBean.getParticipation()));
                tvStPoints.setText(String.valueOf(leaderboardPlayerBean.getPoints()));
                tlStandings.addView(leaderboardRow);
            }
        }

        // Closes the loading dialog here too, because both onPostExecute and the cached path in
        // onResume end in this method.
        if(dialog!=null && dialog.isShowing())
            dialog.dismiss();

        if (swipeLayout!=null)
            swipeLayout.setRefreshing(false);
    }

    /**
     * Non-static inner task, so it reaches the fragment's mContext, dialog and buildLayout. It
     * fetches in the background, writes the cache, and then redraws on the UI thread.
     */
    public class RestDataMOTMStandingsAsync extends AsyncTask<String, Void, String> {

        /**
         * The address the request is posted to. If it is null, no request is made and the result
         * is "Invalid Url", but onPostExecute still redraws from the cache.
         */
        private String rssUrl = null;
        /**
         * False unless setShowDialog is called; only when it is true does onPreExecute show the
         * non-cancelable loading dialog.
         */
        private boolean showDialog = false;
        /**
         * This task's own reference to the spinner, set through setSwipeLayout. It is separate
         * from the fragment's field of the same name.
         */
        private SwipeRefreshLayout swipeLayout = null;

        public RestDataMOTMStandingsAsync(String rssUrl) {
            this.rssUrl = rssUrl;
        }

        @Override
        protected String doInBackground(String... urls) {
            String reply = null;

            if (rssUrl!=null) {

                try {

                    // The request body holds the action "leaderboard", the app id and the customer
                    // id as a string.
                    HashMap<String, String> requestData = new HashMap<String, String>();
                    requestData.put("a","leaderboard");
                    requestData.put("app_id","YOUR_APP_ID");
                    requestData.put("customer_id",(String.valueOf(ProfileUtils.getCustomerId(mContext))));
                    reply = HttpUtils.getHttpsUrlByPostJson(rssUrl, requestData, 1);
                    // A null or blank reply skips parsing and leaves the cache as it was.
                    if ((reply!=null)&&(reply.trim().length()>0)) {
                        JSONObject jsonObject = new JSONObject(reply);
                        // "success" is compared without regard to case. A reply without a
                        // "success" key makes getString throw JSONException, which is caught
                        // below.
                        if ((jsonObject.getString("success")!=null)&&("true".equalsIgnoreCase(jsonObject.getString("success")))) {
                            if (jsonObject.has("leaderboard")) {
                                try {
                                    Gson gson = new Gson();
                                    // The "leaderboard" value is read back as JSON text and mapped
                                    // by Gson. If mapping fails, the error is logged and the old
                                    // cache stays.
                                    LeaderboardBean leaderboardBean = gson.fromJson(jsonObject.getString("leaderboard"), LeaderboardBean.class);
                                    // The cache is written on the background thread and read by
                                    // buildLayout on the UI thread, after onPostExecute runs.
                                    StadiaCacheMain.leaderboard = leaderboardBean;
                                } catch (Exception e) {
                                    Log.e("SCWesterlo", "RestDataAllStandingsAsync: " + e.getMessage());
                                }
                            }
                        }
                    }

                } catch (MalformedURLException m) {
                    Log.e("SCWesterlo", "RestDataAllStandingsAsync: " + m.getMessage());
                } catch (IOException i) {
                    // Besides logging, a network failure posts NoInternet(true) to the bus for any
                    // listener that is registered.
                    BusProvider.getInstance().post(new NoInternet(true));
                    Log.e("SCWesterlo", "RestDataAllStandingsAsync: " + i.getMessage());
                } catch (ParseException p) {
                    Log.e("SCWesterlo", "RestDataAllStandingsAsync: " + p.getMessage());
                } catch (JSONException j) {
                    Log.e("SCWesterlo", "RestDataAllStandingsAsync: " + j.getMessage());
                }

                // Returned after a handled failure as well; onPostExecute does not look at the
                // result.
                return "Executed";

            } else {
                return "Invalid Url";
            }
        }

        @Override
        protected void onPostExecute(String result) {

            // Draws whatever the cache holds: the new board, the previous one if the fetch failed,
            // or nothing.
            buildLayout();

            // Also stops the spinner reference held by this task. buildLayout uses the fragment's
            // field, which is null once the views are unbound.
            if (swipeLayout!=null)
                swipeLayout.setRefreshing(false);
        }

        @Override
        protected void onPreExecute() {

            if (showDialog) {

                // The dialog is created once, kept in the fragment, and reused by later tasks.
                if (dialog == null) {
                    dialog = new ProgressDialog(mActivity, ProgressDialog.THEME_HOLO_LIGHT);
                    dialog.setMessage(mActivity.getString(R.string.loading));
                    dialog.setCancelable(false);
                }

                if (dialog != null && !dialog.isShowing()) {
                    dialog.show();
                }
            }

            // The refresh menu does not start the spinner itself, so the task turns it on here.
            if (swipeLayout!=null) {
                swipeLayout.setRefreshing(true);
            }
        }

        @Override
        protected void onProgressUpdate(Void... values) {

        }

        public void setShowDialog(boolean showDialog) {
            this.showDialog = showDialog;
        }

        public void setSwipeLayout(SwipeRefreshLayout mSwipeLayout) {
            this.swipeLayout = mSwipeLayout;
        }
    }

    @Override
    public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
        // Removes any items already in the menu, so only this screen's menu items are shown.
        menu.clear();

        inflater.inflate(R.menu.motm_standings_menu, menu);

        try {
            ((AppCompatActivity) getActivity()).getSupportActionBar().setTitle(R.string.fan_experience);
            ((StadiaHome) mActivity).setmTitle(getString(R.string.fan_experience));
        } catch (Exception e) { };
    }

    // ACTION BAR MENU CONTROLS
    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        switch (item.getItemId()) {

            // Starts the same fetch as a swipe, with the spinner shown through setSwipeLayout.
            case R.id.action_motm_standings_refresh:
                RestDataMOTMStandingsAsync restDataHomeAsync = new RestDataMOTMStandingsAsync(HttpUtilsLinks.FAN_EXPERIENCE_URL);
                restDataHomeAsync.setSwipeLayout(swipeLayout);
                restDataHomeAsync.execute("");
                break;
        }
        // Every item, including refresh, also goes to the superclass, whose return value is passed
        // on.
        return super.onOptionsItemSelected(item);
    }
}
