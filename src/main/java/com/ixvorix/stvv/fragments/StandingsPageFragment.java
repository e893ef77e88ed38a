/*
 * Fetches every standings table from the team endpoint into a shared cache and renders one table
 * as rows of a TableLayout. Each onResume starts a background fetch. When the fetch ends,
 * onPostExecute picks a table and calls buildLayout, which clears the old rows and inflates one
 * row per team. Rotation is coordinated with the host activity: the page allows sensor rotation
 * while shown and forces portrait again in onPause and onDestroyView, and a handled rotation
 * re-runs onResume so the table is rebuilt for the new orientation.
 */
package com.ixvorix.stvv.fragments;

import android.app.Activity;
import android.content.Context;
import android.content.pm.ActivityInfo;
import android.content.res.Configuration;
import android.net.ParseException;
import android.os.AsyncTask;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TableLayout;
import android.widget.TableRow;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.fragment.app.Fragment;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.Unbinder;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;
import com.google.android.gms.analytics.HitBuilders;
import com.google.android.gms.analytics.Tracker;
import com.google.android.material.snackbar.Snackbar;
import com.google.firebase.analytics.FirebaseAnalytics;
import com.google.gson.Gson;
import com.google.gson.JsonSyntaxException;
import com.ixvorix.stvv.R;
import com.ixvorix.stvv.StadiaHome;
import com.ixvorix.stvv.custom.BusProvider;
import com.ixvorix.stvv.custom.NoInternet;
import com.ixvorix.stvv.rest.bean.StandingsBean;
import com.ixvorix.stvv.rest.bean.TeamBean;
import com.ixvorix.stvv.utils.HttpUtils;
import com.ixvorix.stvv.utils.HttpUtilsLinks;
import com.ixvorix.stvv.utils.ProfileUtils;
import com.ixvorix.stvv.utils.StadiaCacheMain;
import com.ixvorix.stvv.utils.StadiaSettings;
import com.ixvorix.stvv.utils.WiFiUtils;

import java.io.IOException;
import java.net.MalformedURLException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.TimeZone;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Shows one standings set (the one given through setSb, else the first) as a table; landscape
 * adds goals-for and goals-against columns, and the rows of a team named "Westerlo" (any case) are
 * highlighted.
 */
public class StandingsPageFragment extends Fragment {

    /**
     * Reference instant for the "updated" span, formatted once in onCreate, so later rebuilds
     * measure the table's age against the fragment's creation time rather than the moment of
     * rebuilding.
     */
    private String now = null;

    /**
     * Static, so one formatter and its time zone are shared by every instance; both now and each
     * last_updated value go through it, so both must follow this pattern.
     */
    private static SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", StadiaSettings.DATE_TIME_LOCALE);

    /**
     * Kept as the anchor for the offline Snackbar in onResume.
     */
    private View rootView = null;

    @BindView(R.id.tlStandings)
    TableLayout tlStandings;
    @BindView(R.id.tvStandingsUpdated)
    TextView tvStandingsUpdated;
    @BindView(R.id.tvStandingsPhase)
    TextView tvStandingsPhase;
    @BindView(R.id.tvStHeaderGF)
    TextView tvStHeaderGF;
    @BindView(R.id.tvStHeaderGA)
    TextView tvStHeaderGA;
    @BindView(R.id.tvStHeaderGD)
    TextView tvStHeaderGD;

    private Unbinder unbinder;
    private Tracker trackerMain = null;

    /**
     * Application context from onAttach, used for Firebase, Glide and the customer id lookup so
     * those calls don't hold on to the activity.
     */
    private Context mContext;
    /**
     * Set in onAttach, which Android runs before onCreate, so onCreate can use it without a null
     * check.
     */
    private Activity mActivity;

    private FirebaseAnalytics mFirebaseAnalytics;

    /**
     * Table to render; a value given through setSb is kept, otherwise onPostExecute fills it with
     * the first cached table.
     */
    private StandingsBean sb = null;

    public StandingsPageFragment() {
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setHasOptionsMenu(true);
        // The zone is set before now is formatted, so the reference timestamp uses the same zone
        // the parser applies to last_updated later.
        sdf.setTimeZone(TimeZone.getTimeZone("CET"));
        now = sdf.format(new Date());

        // Lets this page rotate freely; onPause and onDestroyView put the activity back to
        // portrait.
        mActivity.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_FULL_SENSOR);
    }

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        this.mActivity = activity;
        this.mContext = activity.getApplicationContext();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        rootView = inflater.inflate(R.layout.fragment_standings, container, false);
        // The Unbinder is kept so onDestroyView can null the bound views; buildLayout depends on
        // tlStandings becoming null after that.
        unbinder = ButterKnife.bind(this, rootView);

        // The cast assumes the host is StadiaHome; any failure, including a null tracker, is only
        // logged and the view is still returned.
        try {
            trackerMain = ((StadiaHome) mActivity).getTrackerMain();
            trackerMain.setScreenName("Standings");
            trackerMain.send(new HitBuilders.ScreenViewBuilder().build());
        } catch (Exception e) {
            Log.e("SCWesterlo", "Invalid tracker");
        }
        return rootView;
    }

    @Override
    public void onResume() {
        super.onResume();
        mFirebaseAnalytics = FirebaseAnalytics.getInstance(mContext);
        mFirebaseAnalytics.setCurrentScreen(mActivity, StandingsPageFragment.class.getSimpleName(), StandingsPageFragment.class.getSimpleName());

        // Title updates are best effort: a missing action bar or a host of another type throws and
        // is ignored.
        try{
            ((AppCompatActivity) getActivity()).getSupportActionBar().setTitle(R.string.title_section9);
            ((StadiaHome)mActivity).setmTitle(getString(R.string.title_section9));
        }catch (Exception e){

        }

        // Registered here and unregistered in onPause, so bus events reach the page only while it
        // is resumed.
        BusProvider.getInstance().register(this);

        // The offline check only warns; the fetch below still runs, and a failed request leaves
        // the cache as it was.
        if(!WiFiUtils.isOnline(mContext, false)){
            try {
                Snackbar.make(rootView, R.string.no_internet_access, Snackbar.LENGTH_SHORT).show();
            } catch (Exception e) {
                // If showing the Snackbar fails for any reason, the same message is shown as a
                // Toast instead.
                Toast.makeText(mActivity, getString(R.string.no_internet_access), Toast.LENGTH_SHORT).show();
            }
        }
        // A new task is created on each resume because an AsyncTask instance can execute only
        // once; a handled rotation also lands here through onConfigurationChanged.
        RestDataAllStandingsAsync restDataAllStandingsAsync = new RestDataAllStandingsAsync();
        restDataAllStandingsAsync.execute();
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Unbinding nulls the view fields, so a fetch that finishes after this point makes
        // buildLayout return at its tlStandings check.
        unbinder.unbind();
        if(mActivity != null) {
            mActivity.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        }
    }

    @Override
    public void onPause() {
        super.onPause();
        BusProvider.getInstance().unregister(this);
        if(mActivity != null) {
            mActivity.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        }
    }

    /**
     * Fetches all standings into StadiaCacheMain.allStandings on a worker thread.
     */
    public class RestDataAllStandingsAsync extends AsyncTask<String, Void, String> {

        private boolean showDialog = false;

        @Override
        protected void onPreExecute() {

        }

        @Override
        protected String doInBackground(final String... urls) {
            String result = null;
            // Without an endpoint nothing is requested and the cache stays untouched; result only
            // records which branch ran, and onPostExecute ignores it.
            if (HttpUtilsLinks.TEAM_URL != null) {
                try {
                    HashMap<String, String> params = new HashMap<String, String>();
                    params.put("a", "all_standings");
                    params.put("sid", String.valueOf(1));
                    params.put("app_id", "YOUR_APP_ID");
                    params.put("customer_id", String.valueOf(ProfileUtils.getCustomerId(mContext)));
                    String response = HttpUtils.getHttpsUrlByPostJson(HttpUtilsLinks.TEAM_URL, params, 1);
                    // A null or blank response is skipped without touching the cache.
                    if (response != null && response.trim().length() > 0) {
                        JSONObject json = new JSONObject(response);
                        // The cache is replaced only when success reads "true" in any case and a
                        // standings array is present; any other reply keeps the previous list.
                        if (json.getString("success") != null && "true".equalsIgnoreCase(json.getString("success"))) {
                            if(json.has("standings")){
                                JSONArray standings = json.getJSONArray("standings");
                                // The old list is dropped before parsing, so if every element
                                // fails to parse the cache ends up empty and onPostExecute draws
                                // nothing.
                                StadiaCacheMain.allStandings = new ArrayList<>();
                                Gson gsonObj = new Gson();
                                for (int i = 0; i < standings.length(); i++) {
                                    // A malformed element is logged and skipped, so later tables
                                    // move up; elements A, bad, C leave the cache holding A then
                                    // C.
                                    try {
                                        Object standingsObj = standings.get(i);
                                        StandingsBean sb = gsonObj.fromJson(standingsObj.toString(), StandingsBean.class);
                                        StadiaCacheMain.allStandings.add(sb);
                                    } catch (JSONException | JsonSyntaxException e) {
                                        Log.e("SCWesterlo", "RestDataAllStandingsAsync: " + e.getMessage());
                                    }
                                }
                            }
                        }
                    }
                } catch (MalformedURLException e) {
                    Log.e("SCWesterlo", "RestDataAllStandingsAsync: " + e.getMessage());
                } catch (IOException e) {
                    // Network failures also notify bus subscribers that there is no connection;
                    // the other failures are only logged.
                    BusProvider.getInstance().post(new NoInternet(true));
                    Log.e("SCWesterlo", "RestDataAllStandingsAsync: " + e.getMessage());
                } catch (ParseException e) {
                    Log.e("SCWesterlo", "RestDataAllStandingsAsync: " + e.getMessage());
                } catch (JSONException e) {
                    Log.e("SCWesterlo", "RestDataAllStandingsAsync: " + e.getMessage());
                }
                // Reported even when one of the failures above was caught.
                result = "Executed";
            } else {
                result = "Invalid Url";
            }
            return result;

        }

        @Override
        protected void onPostExecute(String result) {
            // An empty or missing cache leaves the previous table untouched. A page given its
            // table through setSb keeps it; otherwise the first table is shown.
            if (StadiaCacheMain.allStandings != null && StadiaCacheMain.allStandings.size() > 0) {
                if (sb == null) sb = StadiaCacheMain.allStandings.get(0);
                // onPostExecute runs on the main thread, so buildLayout may change views here.
                buildLayout();
            }
        }

        @Override
        protected void onProgressUpdate(Void... values) {
        }

        public void setShowDialog(boolean showDialog) {
            this.showDialog = showDialog;
        }
    }

    /**
     * Redraws the header texts and all team rows from sb; when the table view or sb is null
     * nothing changes, as happens after onDestroyView has unbound the views.
     */
    private void buildLayout() {
        if (tlStandings != null) {
            if (sb != null) {
                String relativeTime = null;
                try {
                    // Age of the table as an abbreviated relative span, for example last_updated
                    // two hours before now gives a two-hour span; a minimum resolution of 0 lets
                    // ages under a minute show in seconds.
                    relativeTime = android.text.format.DateUtils.getRelativeTimeSpanString(
                            sdf.parse(sb.getLast_updated()).getTime(),
                            sdf.parse(now).getTime(), 0L,
                            android.text.format.DateUtils.FORMAT_ABBREV_RELATIVE)
                            .toString();
                } catch (Exception e) {
                    // Any parse failure, such as a null or differently formatted last_updated,
                    // ends here and leaves relativeTime null.
                    Log.e("SCWesterlo", "StandingsPageFragment: " + e.getMessage());
                }
                if (relativeTime != null) {
                    tvStandingsUpdated.setText(getString(R.string.updated) + ": " + relativeTime);
                } else {
                    // Falls back to the raw server timestamp when no relative span could be
                    // computed.
                    tvStandingsUpdated.setText(getString(R.string.updated) + ": " + sb.getLast_updated());
                }
                // A null or empty phase hides the label so it takes no space.
                if(sb.getPhase() != null && !"".equals(sb.getPhase())){
                    tvStandingsPhase.setText(sb.getPhase());
                    tvStandingsPhase.setVisibility(View.VISIBLE);
                }else{
                    tvStandingsPhase.setVisibility(View.GONE);
                }
                // remove previous added rows
                if (tlStandings.getChildCount() > 1) {
                    // Child 0 is the header row and is kept; with a header plus 18 team rows,
                    // removeViews(1, 18) leaves only the header before new rows are added.
                    tlStandings.removeViews(1, tlStandings.getChildCount() - 1);
                }
                boolean isLandscape = false;
                // Without an attached activity the page is laid out as portrait.
                if(mActivity != null){
                    // Checks the orientation of the screen
                    if (mActivity.getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE) {
                        isLandscape = true;
                    }
                }
                if(isLandscape){
                    tvStHeaderGF.setVisibility(View.VISIBLE);
                    tvStHeaderGA.setVisibility(View.VISIBLE);
                }else{
                    tvStHeaderGF.setVisibility(View.GONE);
                    tvStHeaderGA.setVisibility(View.GONE);
                }
                // One row per team in list order; the shown rank comes from the data, not from k.
                int nrStandings = sb.getTeams().size();
                LayoutInflater layoutInflater = LayoutInflater.from(getActivity());
                for (int k = 0; k < nrStandings; k++) {
                    TeamBean tb = sb.getTeams().get(k);
                    // Inflated without a parent; the row takes its layout params from the table
                    // when it is added at the end of the loop.
                    TableRow tableRow = (TableRow) layoutInflater.inflate(R.layout.item_standings, null);
                    TextView tvStNumber = tableRow.findViewById(R.id.tvStNumber);
                    ImageView ivStLogo = tableRow.findViewById(R.id.ivStLogo);
                    TextView tvStTeam = tableRow.findViewById(R.id.tvStTeam);
                    TextView tvStPlayed = tableRow.findViewById(R.id.tvStPlayed);
                    TextView tvStWin = tableRow.findViewById(R.id.tvStWin);
                    TextView tvStDraw = tableRow.findViewById(R.id.tvStDraw);
                    TextView tvStLose = tableRow.findViewById(R.id.tvStLose);
                    TextView tvStPoints = tableRow.findViewById(R.id.tvStPoints);
                    TextView tvStGoalsFor = tableRow.findViewById(R.id.tvStGoalsFor);
                    TextView tvStGoalsAgainst = tableRow.findViewById(R.id.tvStGoalsAgainst);
                    TextView tvStGoalsDifference = tableRow.findViewById(R.id.tvStGoalsDifference);

                    tvStNumber.setText(String.valueOf(tb.getRank()));
                    // With no logo URL the image view stays as the row layout defines it;
                    // otherwise Glide loads the URL into a square of team_standings_logo_size per
                    // side, scaled to fit inside.
                    if(tb.getTeam_logo() != null && tb.getTeam_logo().length() > 0) {
                        Glide.with(mContext)
                                .load(tb.getTeam_logo())
                                .apply(new RequestOptions().override(mContext.getResources().getDimensionPixelSize(R.dimen.team_standings_logo_size), mContext.getResources().getDimensionPixelSize(R.dimen.team_standings_logo_size)))
                                .centerInside()
                                .into(ivStLogo);
                    }
                    tvStTeam.setText(tb.getTeam_name());
                    tvStPlayed.setText(String.valueOf(tb.getMatches_played()));
                    tvStWin.setText(String.valueOf(tb.getMatches_won()));
                    tvStDraw.setText(String.valueOf(tb.getMatches_drawn()));
                    tvStLose.setText(String.valueOf(tb.getMatches_lost()));
                    tvStGoalsDifference.setText(String.valueOf(tb.getGoal_difference()));
                    tvStPoints.setText(String.valueOf(tb.getPoints()));
                    // Each row follows the same landscape decision as the header, so cells and
                    // header columns stay aligned.
                    if(isLandscape){
                        tvStGoalsFor.setVisibility(View.VISIBLE);
                        tvStGoalsFor.setText(String.valueOf(tb.getGoals_for()));
                        tvStGoalsAgainst.setVisibility(View.VISIBLE);
                        tvStGoalsAgainst.setText(String.valueOf(tb.getGoals_against()));
                    }else{
                        tvStGoalsFor.setVisibility(View.GONE);
                        tvStGoalsAgainst.setVisibility(View.GONE);
                    }
                    // The whole name must match apart from case, so "westerlo" is highlighted but
                    // a longer name that only contains it is not.
                    if (tb.getTeam_name().equalsIgnoreCase("Westerlo")) {
                        // The background and all ten text cells take the club colors; the logo is
                        // left as loaded.
                        tableRow.setBackgroundResource(R.color.base_color);
                        tvStNumber.setTextColor(getResources().getColor(R.color.accent_color));
                        tvStTeam.setTextColor(getResources().getColor(R.color.accent_color));
                        tvStPlayed.setTextColor(getResources().getColor(R.color.accent_color));
                        tvStWin.setTextColor(getResources().getColor(R.color.accent_color));
                        tvStDraw.setTextColor(getResources().getColor(R.color.accent_color));
                        tvStLose.setTextColor(getResources().getColor(R.color.accent_color));
                        tvStGoalsDifference.setTextColor(getResources().getColor(R.color.accent_color));
                        tvStPoints.setTextColor(getResources().getColor(R.color.accent_color));
                        tvStGoalsFor.setTextColor(getResources().getColor(R.color.accent_color));
                        tvStGoalsAgainst.setTextColor(getResources().getColor(R.color.accent_color));
                    }
                    tlStandings.addView(tableRow);
                }
            }
        }
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);

        if (isVisibleToUser) {
            Activity activity = getActivity();
            if(activity != null) {
                activity.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_FULL_SENSOR);
            }
        }
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);

        // Re-runs onResume so the standings are fetched again and rebuilt with the layout for the
        // new orientation; this runs only when the host handles the change itself instead of being
        // recreated.
        onResume();
    }

    /**
     * A table set before the first fetch ends is drawn then; one set later appears on the next
     * rebuild, because onPostExecute only fills sb while it is null.
     */
    public void setSb(StandingsBean sb) {
        this.sb = sb;
    }
}
