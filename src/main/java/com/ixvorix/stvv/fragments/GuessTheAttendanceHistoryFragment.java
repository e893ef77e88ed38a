/*
 * Shows a customer's attendance-guess history in a swipe-refreshable list, with an optional
 * sponsor banner read from StadiaCacheMain. Both view creation and every swipe refresh run
 * buildLayout, which sets up the banner and starts a RestDataGuessTheAttendanceHistoryAsync task.
 * That task posts a request in the background and turns the reply into AttendanceData entries, the
 * current match first and then past ones. Back on the UI thread it installs a fresh
 * GuessTheAttendanceHistoryAdapter. The task also writes the fragment's showButton and
 * currentMatchId, which the adapter receives along with the list.
 */
package com.ixvorix.stvv.fragments;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.Unbinder;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.resource.drawable.DrawableTransitionOptions;
import com.google.android.gms.analytics.HitBuilders;
import com.google.android.gms.analytics.Tracker;
import com.google.firebase.analytics.FirebaseAnalytics;
import com.google.gson.Gson;
import com.google.gson.JsonParser;
import com.ixvorix.stvv.R;
import com.ixvorix.stvv.StadiaHome;
import com.ixvorix.stvv.custom.BusProvider;
import com.ixvorix.stvv.custom.NoInternet;
import com.ixvorix.stvv.rest.adapter.GuessTheAttendanceHistoryAdapter;
import com.ixvorix.stvv.rest.bean.AttendanceData;
import com.ixvorix.stvv.utils.HttpUtils;
import com.ixvorix.stvv.utils.HttpUtilsLinks;
import com.ixvorix.stvv.utils.ProfileUtils;
import com.ixvorix.stvv.utils.StadiaCacheMain;

import java.io.IOException;
import java.net.MalformedURLException;
import java.util.ArrayList;
import java.util.HashMap;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class GuessTheAttendanceHistoryFragment extends Fragment implements SwipeRefreshLayout.OnRefreshListener {

    @BindView(R.id.gtshSwipeContainer) SwipeRefreshLayout swipeLayout;
    /**
     * The view binding treats these three sponsor fields as optional, so each may be null and is
     * checked before use.
     */
    @BindView(R.id.llSponsor) LinearLayout llSponsor;
    @BindView(R.id.tvGTASponsorText) TextView tvGTASponsorText;
    @BindView(R.id.ivGTASponsorImage) ImageView ivGTASponsorImage;
    @BindView(R.id.rvGuessTheAttendance) RecyclerView rvGuessTheAttendance;

    private View rootView;
    private Unbinder unbinder;
    private Activity mActivity;
    private Context mContext;
    private FirebaseAnalytics mFirebaseAnalytics;
    private Tracker trackerMain = null;
    /**
     * Set by the background task from the current match's allow_gta value and passed to the
     * adapter; it keeps its earlier value when a reply has no current match.
     */
    private boolean showButton = false;
    /**
     * Id of the current match from the latest reply that had one, passed to the adapter along with
     * the list.
     */
    private String currentMatchId = null;

    public GuessTheAttendanceHistoryFragment() {

    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);

        mActivity = activity;
        // The task and the adapter use the application context, while mActivity is kept for the
        // progress dialog and the tracker cast.
        mContext = activity.getApplicationContext();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        rootView = inflater.inflate(R.layout.fragment_guess_the_attendance_history, container, false);
        unbinder = ButterKnife.bind(this, rootView);

        // Analytics is best-effort: if the host is not a StadiaHome or its tracker call fails, the
        // exception is only logged and the screen still loads.
        try {
            trackerMain = ((StadiaHome) mActivity).getTrackerMain();
            trackerMain.setScreenName("Guess the Attendance");
            trackerMain.send(new HitBuilders.AppViewBuilder().build());
        } catch (final Exception e) {
            Log.e("SCWesterlo", "Invalid tracker");
        }

        swipeLayout.setOnRefreshListener(GuessTheAttendanceHistoryFragment.this);
        swipeLayout.setColorSchemeResources(R.color.refresh1, R.color.refresh2);

        // Loading starts here, so the list fills on first display without a swipe.
        buildLayout();

        return rootView;
    }

    @Override
    public void onResume() {
        super.onResume();
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();

        // Detaching the adapter before unbind drops the list's hold on its adapter and rows,
        // because the bound fields are about to be cleared.
        if (rvGuessTheAttendance != null) {
            rvGuessTheAttendance.setAdapter(null);
        }

        unbinder.unbind();
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
    }

    private void buildLayout() {
        // The banner is shown only for a non-null, non-empty image path; otherwise the else branch
        // hides its container.
        if(StadiaCacheMain.gtaSponsorImgFilepath != null && !StadiaCacheMain.gtaSponsorImgFilepath.equals("")) {
            if(llSponsor != null) {
                llSponsor.setVisibility(View.VISIBLE);
            }

            if(tvGTASponsorText != null) {
                tvGTASponsorText.setText(getString(R.string.guess_the_attendance_brought_to_you_by));
            }

            if(ivGTASponsorImage != null) {
                // Any exception thrown while starting the image load or attaching the tap handler
                // is only logged, so the data load below still runs.
                try {
                    Glide.with(getActivity())
                            .load(StadiaCacheMain.gtaSponsorImgFilepath)
                            .transition(DrawableTransitionOptions.withCrossFade())
                            .into(ivGTASponsorImage);

                    if(StadiaCacheMain.gtaSponsorImgLink != null && !StadiaCacheMain.gtaSponsorImgLink.equals("")) {
                        // A tap opens the sponsor link in a browser only when a non-empty link is
                        // cached; otherwise this code leaves the image without a tap handler.
                        ivGTASponsorImage.setOnClickListener(view -> {
                            Intent browserIntent = new Intent();
                            browserIntent.setAction(Intent.ACTION_VIEW);
                            browserIntent.addCategory(Intent.CATEGORY_BROWSABLE);
                            browserIntent.setData(Uri.parse(StadiaCacheMain.gtaSponsorImgLink));
                            startActivity(browserIntent);
                        });
                    }
                } catch (Exception e) {
                    Log.e("SCWesterlo", "GuessTheAttendanceHistoryFragment.buildLayout: " + e.getMessage());
                }
            }
        } else {
            if(llSponsor != null) {
                llSponsor.setVisibility(View.GONE);
            }
        }

        // Each call runs a new task instance, so every refresh starts from an empty results list;
        // the task gets the swipe layout so it can start and stop the spinner.
        final RestDataGuessTheAttendanceHistoryAsync historyTask = new RestDataGuessTheAttendanceHistoryAsync();
        historyTask.setSwipeLayout(swipeLayout);
        historyTask.execute("");
    }

    @Override
    public void onRefresh() {
        buildLayout();
    }

    /**
     * @see Fragment#onCreateOptionsMenu(Menu, MenuInflater)
     */
    @Override
    public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        return super.onOptionsItemSelected(item);
    }

    /**
     * Fills results off the main thread, while onPreExecute and onPostExecute run on the UI thread
     * around that work. The progress dialog appears only if setShowDialog(true) was called before
     * execute.
     */
    public class RestDataGuessTheAttendanceHistoryAsync extends AsyncTask<String, Void, String> {
        private ArrayList<AttendanceData> results = new ArrayList<AttendanceData>();
        private ProgressDialog dialog = null;
        private boolean showDialog = false;
        private SwipeRefreshLayout swipeLayout = null;

        @Override
        protected String doInBackground(String... params) {
            try {
                // The post carries the action name, the app id and the current customer's id from
                // ProfileUtils.
                final HashMap<String, String> post_params = new HashMap<String, String>();
                post_params.put("a", "guess_the_attendance_history");
                post_params.put("app_id", "YOUR_APP_ID");
                post_params.put("customer_id", String.valueOf(ProfileUtils.getCustomerId(mContext)));

                final String response = HttpUtils.getHttpsUrlByPostJson(HttpUtilsLinks.FAN_EXPERIENCE_URL, post_params, 1);

                // A null or blank reply, or a success value other than "true" in any letter case,
                // leaves results empty and shows an empty list. A reply with no success key
                // throws, and the outer catch handles it.
                if ((response != null) && (response.trim().length() > 0)) {
                    final JSONObject wantObj = new JSONObject(response);

                    if ((wantObj.getString("success") != null) && ("true".equalsIgnoreCase(wantObj.getString("success")))) {
                        if(wantObj.has("current")) {
                            final JSONObject currentObj = new JSONObject(wantObj.getString("current"));
                            // The current match counts only when its id is present and is not the
                            // text "null", which is how getString renders a JSON null.
                            if((currentObj.has("id") && (currentObj.get("id") != null && !"null".equals(currentObj.getString("id"))))) {
                                final AttendanceData attendanceData = new AttendanceData();
                                final AttendanceData.Match match = new AttendanceData.Match();
                                final AttendanceData.Status status = new AttendanceData.Status();

                                // Each optional field is copied only when it is present and
                                // non-empty, so an empty value leaves that property unset.
                                if(currentObj.has("home_team_logo") && !currentObj.getString("home_team_logo").equals("")) {
                                    match.setHomeLogo(currentObj.getString("home_team_logo"));
                                }
                                if(currentObj.has("away_team_logo") && !currentObj.getString("away_team_logo").equals("")) {
                                    match.setGuestLogo(currentObj.getString("away_team_logo"));
                                }
                                if(currentObj.has("home_team_short") && !currentObj.getString("home_team_short").equals("")) {
                                    match.setHomeTeamShort(currentObj.getString("home_team_short"));
                                }
                                if(currentObj.has("away_team_short") && !currentObj.getString("away_team_short").equals("")) {
                                    match.setGuestTeamShort(currentObj.getString("away_team_short"));
                                }

                                if(currentObj.has("unixtime") && !currentObj.getString("unixtime").equals("")) {
                                    match.setUnixtime(currentObj.getString("unixtime"));
                                }
                                if(currentObj.has("venue") && !currentObj.getString("venue").equals("")) {
                                    match.setVenue(currentObj.getString("venue"));
                                }
                                if(currentObj.has("attendance_guess") && !currentObj.getString("attendance_guess").equals("")) {
                                    attendanceData.setAttendance_guess(currentObj.getString("attendance_guess"));
                                }
                                if(currentObj.has("id")) {
                                    match.setId(currentObj.getString("id"));
                                    currentMatchId = currentObj.getString("id");
                                }

                                // getBoolean also accepts the strings "true" and "false". Any
                                // other value throws to the outer catch, so no current entry is
                                // added, although currentMatchId is already set.
                                if(currentObj.has("allow_gta")) {
                                    showButton = currentObj.getBoolean("allow_gta");
                                }

                                attendanceData.setMatch(match);
                                attendanceData.setStatus(status);

                                // The current match is listed only with both short team names and
                                // a unixtime that are set and not "null". For example, a reply
                                // with unixtime "" never sets it, the check fails, and the list
                                // starts with past matches.
                                if(attendanceData.getMatch().getHomeTeamShort() != null
                                        && !"null".equalsIgnoreCase(attendanceData.getMatch().getHomeTeamShort())
                                        && attendanceData.getMatch().getGuestTeamShort() != null
                                        && !"null".equalsIgnoreCase(attendanceData.getMatch().getGuestTeamShort())
                                        && attendanceData.getMatch().getUnixtime() != null
                                        && !"null".equalsIgnoreCase(attendanceData.getMatch().getUnixtime())) {
                                    results.add(attendanceData);
                                }
                            }
                        }

                        // A missing past array throws here and reaches the outer catch, while a
                        // current match that was already added stays in results.
                        final JSONArray jsonArray = wantObj.getJSONArray("past");

                        Gson gson = new Gson();
                        JsonParser parser = new JsonParser();
                        for(int i = 0; i < jsonArray.length(); i++) {
                            try {
                                // Each past element is serialized again and mapped by Gson onto
                                // AttendanceData, unlike the field-by-field copying used for the
                                // current match.
                                AttendanceData attendanceData = gson.fromJson(parser.parse(jsonArray.get(i).toString()).getAsJsonObject(), AttendanceData.class);

                                // Past entries whose match id is missing or the text "null" are
                                // skipped. Only a JSONException is caught per element, so any
                                // other exception ends the loop at the outer handlers, and entries
                                // added so far are kept.
                                if((attendanceData != null) && attendanceData.getMatch().getId() != null && !"null".equals(attendanceData.getMatch().getId())) {
                                    results.add(attendanceData);
                                }
                            } catch (final JSONException e){
                                Log.e("SCWesterlo", "RestDataGuessTheAttendanceHistoryAsync: " + e.getMessage());
                            }
                        }
                    }
                }
            } catch (MalformedURLException e) {
                Log.e("SCWesterlo", "RestDataGuessTheAttendanceHistoryAsync: " + e.getMessage());
            } catch (IOException e) {
                BusProvider.getInstance().post(new NoInternet(true));
                Log.e("SCWesterlo", "RestDataGuessTheAttendanceHistoryAsync: " + e.getMessage());
            } catch (Exception e) {
                Log.e("SCWesterlo", "RestDataGuessTheAttendanceHistoryAsync: " + e.getMessage());
            }

            // onPostExecute ignores this string, so the UI step always runs and shows whatever
            // results holds.
            return "Executed";
        }

        @Override
        protected void onPostExecute(String res) {
            // The view may have been destroyed and unbound while the request ran. The list field
            // is then null, and only the dialog and the spinner are cleared.
            if(rvGuessTheAttendance != null) {
                rvGuessTheAttendance.setHasFixedSize(true);
                // Keeps up to 38 off-screen rows built, so scrolling back to them does not rebind
                // them.
                rvGuessTheAttendance.setItemViewCacheSize(38);
                LinearLayoutManager linearLayoutManager = new LinearLayoutManager(getActivity(),
                        LinearLayoutManager.VERTICAL, false);
                rvGuessTheAttendance.setLayoutManager(linearLayoutManager);
                // Each load installs a new adapter in place of any earlier one. It receives this
                // task's results together with the showButton and currentMatchId values last
                // written to the fragment.
                GuessTheAttendanceHistoryAdapter adapter = new GuessTheAttendanceHistoryAdapter(mContext, results,
                        getActivity().getSupportFragmentManager(), showButton, currentMatchId);
                rvGuessTheAttendance.setAdapter(adapter);
            }

            if (dialog != null && dialog.isShowing()) {
                dialog.dismiss();
            }

            if (swipeLayout != null) {
                swipeLayout.setRefreshing(false);
            }
        }

        @Override
        protected void onPreExecute() {
            if (showDialog) {
                dialog = new ProgressDialog(mActivity, ProgressDialog.THEME_HOLO_LIGHT);
                dialog.setMessage(mActivity.getString(R.string.loading));
                dialog.setCancelable(false);
                dialog.show();
            }

            // Turns the spinner on for programmatic loads as well, such as the first one from
            // onCreateView, not only after a user swipe.
            if (swipeLayout != null) {
                swipeLayout.setRefreshing(true);
            }
        }

        @Override
        protected void onProgressUpdate(Void... values) {
        }

        /**
         * Takes effect only if called before execute, because onPreExecute reads the flag.
         */
        public void setShowDialog(boolean showDialog) {
            this.showDialog = showDialog;
        }

        /**
         * The task keeps its own reference, so it can stop the spinner even after the fragment's
         * bound field has been cleared.
         */
        public void setSwipeLayout(SwipeRefreshLayout swipeLayout) {
            this.swipeLayout = swipeLayout;
        }
    }
}
