/*
 * Shows a user's score-guessing history for matches as a pull-to-refresh list, topped by an
 * optional sponsor banner. onCreateView binds the views, sends an analytics screen hit and calls
 * buildLayout, which fills the banner from values held in StadiaCacheMain and then starts
 * RestDataGuessTheScoreHistoryAsync. That task posts the customer id to the fan experience
 * endpoint off the main thread, turns the reply's current match and past entries into ScheduleData
 * items, and on the main thread hands them to a new GuessTheScoreHistoryAdapter. A swipe calls
 * buildLayout again, so each refresh starts a new task and builds a new adapter.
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
import com.ixvorix.stvv.R;
import com.ixvorix.stvv.StadiaHome;
import com.ixvorix.stvv.custom.BusProvider;
import com.ixvorix.stvv.custom.NoInternet;
import com.ixvorix.stvv.rest.adapter.GuessTheScoreHistoryAdapter;
import com.ixvorix.stvv.rest.bean.ScheduleData;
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

public class GuessTheScoreHistoryFragment extends Fragment implements SwipeRefreshLayout.OnRefreshListener {
    /**
     * Application context taken in onAttach; the background task uses it for the customer id and
     * for parsing past entries.
     */
    private Context mContext;
    /**
     * Activity this fragment is attached to; cast to StadiaHome for the tracker and used to build
     * the progress dialog.
     */
    private Activity mActivity;
    private View rootView;
    private Tracker trackerMain = null;
    private FirebaseAnalytics mFirebaseAnalytics;
    private Unbinder unbinder;
    @BindView(R.id.gtshSwipeContainer)
    SwipeRefreshLayout swipeLayout;
    @BindView(R.id.llSponsor)
    LinearLayout llSponsor;
    @BindView(R.id.tvGTSSponsorText)
    TextView tvGTSSponsorText;
    @BindView(R.id.ivGTSSponsorImage)
    ImageView ivGTSSponsorImage;
    @BindView(R.id.rvGuessTheScore)
    RecyclerView rvGuessTheScore;
    /**
     * showButton and currentMatchId are set by the background task from the current match in the
     * reply and passed to the adapter; they keep their last values across refreshes, so a reply
     * without allow_gts leaves the earlier showButton in place.
     */
    private boolean showButton = false;
    private String currentMatchId = null;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public void onAttach(Activity a) {
        super.onAttach(a);
        this.mActivity = a;
        this.mContext = a.getApplicationContext();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        rootView = inflater.inflate(R.layout.fragment_guess_the_score_history, container, false);
        // Fills the @BindView fields through GuessTheScoreHistoryFragment_ViewBinding; the
        // unbinder is kept so onDestroyView can clear them.
        unbinder = ButterKnife.bind(this, rootView);

        // Any failure here, such as an activity that is not a StadiaHome or a null tracker, is
        // only logged so the screen still builds.
        try {
            trackerMain = ((StadiaHome) mActivity).getTrackerMain();
            trackerMain.setScreenName("Match Center");
            trackerMain.send(new HitBuilders.AppViewBuilder().build());
        } catch (Exception e) {
            Log.e("SCWesterlo", "Invalid tracker");
        }

        // A swipe gesture calls onRefresh, which reruns buildLayout.
        swipeLayout.setOnRefreshListener(this);
        swipeLayout.setColorSchemeResources(R.color.refresh1, R.color.refresh2);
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
        // Detaches the adapter before the bindings are cleared, since after unbind the list field
        // is null.
        if (rvGuessTheScore != null) {
            rvGuessTheScore.setAdapter(null);
        }
        unbinder.unbind();
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
    }

    /**
     * Shows the sponsor row only when a sponsor image path is cached, loading it with a Glide
     * cross-fade and making it open the cached link in a browser when one exists; otherwise hides
     * the row. It then always starts a new history task, so every call, including each refresh,
     * reloads the list.
     */
    private void buildLayout() {
        if (StadiaCacheMain.gtsSponsorImgFilepath != null && !StadiaCacheMain.gtsSponsorImgFilepath.equals("")) {
            // llSponsor, tvGTSSponsorText and ivGTSSponsorImage are optional bindings and may be
            // absent from the layout, so each is null-checked.
            if (llSponsor != null) {
                llSponsor.setVisibility(View.VISIBLE);
            }
            if (ivGTSSponsorImage != null) {
                // Errors from the text, Glide or listener setup are only logged; the history still
                // loads because the task starts after this block.
                try {
                    if (tvGTSSponsorText != null) {
                        tvGTSSponsorText.setText(getString(R.string.guess_the_score_brought_to_you_by));
                    }
                    Glide.with(getActivity())
                            .load(StadiaCacheMain.gtsSponsorImgFilepath)
                            .transition(DrawableTransitionOptions.withCrossFade())
                            .into(ivGTSSponsorImage);
                    // Without a cached link the image gets no click listener; the link is read
                    // again at click time, so a later change in StadiaCacheMain is what opens.
                    if (StadiaCacheMain.gtsSponsorImgLink != null && !StadiaCacheMain.gtsSponsorImgLink.equals("")) {
                        ivGTSSponsorImage.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View view) {
                                Intent intent = new Intent();
                                intent.setAction(Intent.ACTION_VIEW);
                                intent.addCategory(Intent.CATEGORY_BROWSABLE);
                                intent.setData(Uri.parse(StadiaCacheMain.gtsSponsorImgLink));
                                startActivity(intent);
                            }
                        });
                    }

                } catch (Exception e) {
                    Log.e("SCWesterlo", "GuessTheScoreHistoryFragment.buildLayout: " + e.getMessage());
                }
            }
        } else {
            if (llSponsor != null) {
                llSponsor.setVisibility(View.GONE);
            }
        }
        // The task gets the swipe layout so onPreExecute shows the refresh spinner and
        // onPostExecute stops it; setShowDialog is not called, so no progress dialog appears.
        RestDataGuessTheScoreHistoryAsync restDataGuessTheScoreHistoryAsync = new RestDataGuessTheScoreHistoryAsync();
        restDataGuessTheScoreHistoryAsync.setSwipeLayout(swipeLayout);
        restDataGuessTheScoreHistoryAsync.execute("");

    }

    /**
     * Loads the history in doInBackground and builds the list in onPostExecute; as an inner class
     * it writes the fragment's showButton and currentMatchId and reads its views. results is
     * filled only on the background thread and read only after that work ends.
     */
    public class RestDataGuessTheScoreHistoryAsync extends AsyncTask<String, Void, String> {
        private ArrayList<ScheduleData> results = new ArrayList<ScheduleData>();
        private ProgressDialog dialog = null;
        private boolean showDialog = false;
        private SwipeRefreshLayout swipeLayout = null;


        /**
         * Posts the action, app id and customer id as JSON and parses the reply. Every failure is
         * caught and logged and the method still returns "Executed", so onPostExecute runs with
         * whatever results were collected, possibly none.
         */
        @Override
        protected String doInBackground(String... params) {
            try {
                HashMap<String, String> map = new HashMap<String, String>();
                map.put("a", "score_prediction_history");
                map.put("app_id", "YOUR_APP_ID");
                map.put("customer_id", String.valueOf(ProfileUtils.getCustomerId(mContext)));
                String restResult = HttpUtils.getHttpsUrlByPostJson(HttpUtilsLinks.FAN_EXPERIENCE_URL, map, 1);
                if (restResult != null && restResult.trim().length() > 0) {
                    JSONObject jsonResult = new JSONObject(restResult);
                    // Only a reply whose success value is "true" in any case, such as "TRUE", is
                    // parsed; otherwise results stays empty.
                    if (jsonResult.getString("success") != null && "true".equalsIgnoreCase(jsonResult.getString("success"))) {
                        if (jsonResult.has("current")) {
                            // The current match is parsed from its string form and added before
                            // the past entries, so it heads the list.
                            JSONObject currentDataObj = new JSONObject(jsonResult.getString("current"));


                            // A missing id or the text "null" skips the current match entirely.
                            if (currentDataObj.has("id") && currentDataObj.get("id") != null && !"null".equals(currentDataObj.getString("id"))) {
                                ScheduleData currentScheduleData = new ScheduleData();
                                // Each optional field is copied only when present and non-empty,
                                // leaving the ScheduleData default otherwise.
                                if (currentDataObj.has("home_team_logo") && !currentDataObj.getString("home_team_logo").equals("")) {
                                    currentScheduleData.setHomeLogo(currentDataObj.getString("home_team_logo"));
                                }
                                if (currentDataObj.has("away_team_logo") && !currentDataObj.getString("away_team_logo").equals("")) {
                                    currentScheduleData.setGuestLogo(currentDataObj.getString("away_team_logo"));
                                }

                                if (currentDataObj.has("home_team_short") && !currentDataObj.getString("home_team_short").equals("")) {
                                    currentScheduleData.setHomeTeamShort(currentDataObj.getString("home_team_short"));
                                }
                                if (currentDataObj.has("away_team_short") && !currentDataObj.getString("away_team_short").equals("")) {
                                    currentScheduleData.setGuestTeamShort(currentDataObj.getString("away_team_short"));
                                }
                                if (currentDataObj.has("unixtime") && !currentDataObj.getString("unixtime").equals("")) {
                                    currentScheduleData.setUnixtime(currentDataObj.getString("unixtime"));
                                }
                                if (currentDataObj.has("venue") && !currentDataObj.getString("venue").equals("")) {
                                    currentScheduleData.setVenue(currentDataObj.getString("venue"));
                                }

                                if (currentDataObj.has("home_team_score_guess") && !currentDataObj.getString("home_team_score_guess").equals("")) {
                                    currentScheduleData.setHome_team_score_guess(currentDataObj.getString("home_team_score_guess"));
                                }
                                if (currentDataObj.has("away_team_score_guess") && !currentDataObj.getString("away_team_score_guess").equals("")) {
                                    currentScheduleData.setAway_team_score_guess(currentDataObj.getString("away_team_score_guess"));
                                }
                                // Flags this item so the adapter can tell the current match from
                                // past ones.
                                currentScheduleData.setBeanIsUsedForCurrentMatchInGuessTheScoreHistory(true);
                                if (currentDataObj.has("is_match_finished") && !currentDataObj.getString("is_match_finished").equals("")) {
                                    currentScheduleData.setIs_match_finished(currentDataObj.getString("is_match_finished"));
                                }
                                currentScheduleData.setHome_team_score_actual(currentDataObj.getString("home_team_score_actual"));
                                currentScheduleData.setAway_team_score_actual(currentDataObj.getString("away_team_score_actual"));
                                // gameType wins over competition; for example gameType "" with
                                // competition "Cup" stores "Cup".
                                if (currentDataObj.has("gameType") && !currentDataObj.getString("gameType").equals("")) {
                                    currentScheduleData.setGameType(currentDataObj.getString("gameType"));
                                } else if (currentDataObj.has("competition") && !currentDataObj.getString("competition").equals("")) {
                                    currentScheduleData.setGameType(currentDataObj.getString("competition"));
                                }
                                //check gts button
                                if (currentDataObj.has("allow_gts")) {
                                    showButton = currentDataObj.getBoolean("allow_gts");
                                }
                                if (currentDataObj.has("id")) {
                                    currentScheduleData.setId(currentDataObj.getString("id"));
                                    currentMatchId = currentDataObj.getString("id");
                                }
                                // The current match is added only when both short team names and
                                // the time are set and not the text "null".
                                if (currentScheduleData.getHomeTeamShort() != null && !"null".equalsIgnoreCase(currentScheduleData.getHomeTeamShort())
                                        && currentScheduleData.getGuestTeamShort() != null && !"null".equalsIgnoreCase(currentScheduleData.getGuestTeamShort())
                                        && currentScheduleData.getUnixtime() != null && !"null".equalsIgnoreCase(currentScheduleData.getUnixtime())) {

                                    results.add(currentScheduleData);
                                }
                            }
                        }
                        // past is read with getJSONArray, so a reply without it throws and ends
                        // parsing, while a current match already added stays in results.
                        JSONArray guessTheScoreHistoryArray = jsonResult.getJSONArray("past");
                        Gson gson = new Gson();
                        // Each entry is parsed on its own: a malformed entry is logged and
                        // skipped, and entries whose id is missing or "null" are dropped.
                        for (int i = 0; i < guessTheScoreHistoryArray.length(); i++) {
                            try {
                                JSONObject data = new JSONObject(guessTheScoreHistoryArray.get(i).toString());
                                ScheduleData scheduleData = new ScheduleData(data, mContext);

                                if (scheduleData.getId() != null && !"null".equals(scheduleData.getId())) {
                                    results.add(scheduleData);
                                }

                            } catch (JSONException e) {
                                Log.e("SCWesterlo", "RestDataGuessTheScoreHistoryAsync: " + e.getMessage());
                            }
                        }
                    }
                }
            } catch (MalformedURLException e) {
                Log.e("SCWesterlo", "RestDataGuessTheScoreHistoryAsync: " + e.getMessage());
            } catch (IOException e) {
                BusProvider.getInstance().post(new NoInternet(true));
                Log.e("SCWesterlo", "RestDataGuessTheScoreHistoryAsync: " + e.getMessage());
            } catch (Exception e) {
                Log.e("SCWesterlo", "RestDataGuessTheScoreHistoryAsync: " + e.getMessage());
            }
            return "Executed";
        }

        /**
         * Runs on the main thread and builds a fresh adapter over results, showButton and
         * currentMatchId each time; the null check skips list setup when the view was destroyed
         * while the task ran.
         */
        @Override
        protected void onPostExecute(String result) {
            if (rvGuessTheScore != null) {
                rvGuessTheScore.setHasFixedSize(true);
                rvGuessTheScore.setItemViewCacheSize(38);
                LinearLayoutManager layoutManager = new LinearLayoutManager(getActivity(), LinearLayoutManager.VERTICAL, false);
                rvGuessTheScore.setLayoutManager(layoutManager);

                GuessTheScoreHistoryAdapter guessTheScoreHistoryAdapter = new GuessTheScoreHistoryAdapter(mContext, results, getActivity().getSupportFragmentManager(), showButton, currentMatchId);
                rvGuessTheScore.setAdapter(guessTheScoreHistoryAdapter);

            }
            // The dialog and spinner are stopped whether or not the list was built.
            if (dialog != null && dialog.isShowing()) {
                dialog.dismiss();
            }
            if (swipeLayout != null) {
                swipeLayout.setRefreshing(false);
            }
        }

        /**
         * Runs on the main thread before doInBackground, so the spinner shows as soon as the task
         * starts.
         */
        @Override
        protected void onPreExecute() {
            if (showDialog) {
                dialog = new ProgressDialog(mActivity, 3);
                dialog.setMessage(mActivity.getString(R.string.loading));
                dialog.setCancelable(false);
                dialog.show();
            }
            if (swipeLayout != null) {
                swipeLayout.setRefreshing(true);
            }
        }

        @Override
        protected void onProgressUpdate(Void... values) {
        }

        /**
         * Only matters when called before execute, since onPreExecute reads it.
         */
        public void setShowDialog(boolean showDialog) {
            this.showDialog = showDialog;
        }

        /**
         * Must be set before execute so both onPreExecute and onPostExecute see it.
         */
        public void setSwipeLayout(SwipeRefreshLayout swipeLayout) {
            this.swipeLayout = swipeLayout;
        }
    }

    /**
     * A refresh while an earlier task still runs starts a second task, and whichever finishes last
     * sets the adapter.
     */
    @Override
    public void onRefresh() {
        buildLayout();
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {

        return super.onOptionsItemSelected(item);
    }

    @Override
    public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {

    }
}
