/*
 * Loads league or cup results from a server on a background task and shows them in a pager with
 * one page per round. onCreateView starts a load, and the refresh menu item starts another. Each
 * load parses rounds and matches from the JSON response into new collections. onPostExecute then
 * puts them into the fragment's rounds and matches fields and installs a new pager adapter that
 * reads those fields directly. isCup decides the request action, the action bar title, the page
 * title format and whether each page is a ResultsRoundFragment or a ResultsCupFragment. An I/O
 * failure posts NoInternet on the event bus; the fragment is registered on that bus between
 * onResume and onPause.
 */
package com.ixvorix.stvv.fragments;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.pm.ActivityInfo;
import android.net.ParseException;
import android.os.AsyncTask;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.appcompat.app.AppCompatActivity;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentStatePagerAdapter;
import androidx.viewpager.widget.PagerTitleStrip;
import androidx.viewpager.widget.ViewPager;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.Unbinder;

import com.google.android.gms.analytics.HitBuilders;
import com.google.android.gms.analytics.Tracker;
import com.google.firebase.analytics.FirebaseAnalytics;
import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.ixvorix.stvv.R;
import com.ixvorix.stvv.StadiaHome;
import com.ixvorix.stvv.custom.BusProvider;
import com.ixvorix.stvv.custom.NoInternet;
import com.ixvorix.stvv.rest.bean.ResultMatchBean;
import com.ixvorix.stvv.rest.bean.ResultRoundBean;
import com.ixvorix.stvv.utils.HttpUtils;
import com.ixvorix.stvv.utils.HttpUtilsLinks;
import com.ixvorix.stvv.utils.ProfileUtils;

import java.io.IOException;
import java.net.MalformedURLException;
import java.util.ArrayList;
import java.util.HashMap;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class ResultsFragment extends Fragment {

    /**
     * ButterKnife injects these views in onCreateView and unbinder.unbind() sets them back to null
     * in onDestroyView, which is why the async task checks them for null before using them.
     */
    @BindView(R.id.results_pager)
    ViewPager resultsPager;
    @BindView(R.id.results_pager_title_strip)
    PagerTitleStrip resultsPagerStrip;
    @BindView(R.id.tvEmptyResults)
    TextView tvEmptyResults;

    private View rootView = null;
    private Tracker trackerMain = null;
    /**
     * Chooses league or cup mode. The request action, the title, the child fragment type and the
     * page title format all follow it, and onCreate restores it from arguments.
     */
    private boolean isCup = false;
    /**
     * Replaced wholesale in onPostExecute with lists built by the background task; the pager
     * adapter reads these lists directly, so they must be set before setAdapter runs.
     */
    private ArrayList<ResultRoundBean> rounds = new ArrayList<>();
    /**
     * Matches keyed by match_id. Each round lists match ids, and the pager adapter looks them up
     * here.
     */
    private HashMap<String, ResultMatchBean> matches = new HashMap<>();

    public static final String  CUP_KEY = "cupKey";

    private Context mContext;
    private Activity mActivity;
    private FirebaseAnalytics mFirebaseAnalytics;

    private Unbinder unbinder;

    /**
     * isCup is set on the field and kept in arguments under CUP_KEY, so a fragment recreated by
     * the system keeps it.
     */
    public static ResultsFragment newInstance(boolean isCup) {
        ResultsFragment resultsFragment = new ResultsFragment();
        resultsFragment.isCup = isCup;
        Bundle args = new Bundle();
        args.putBoolean(CUP_KEY, isCup);
        resultsFragment.setArguments(args);
        return resultsFragment;
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (getArguments() != null) {
            // The current field value is the default, so a missing key keeps what newInstance set.
            isCup = getArguments().getBoolean(CUP_KEY, isCup);
        }
        // Without this, onCreateOptionsMenu is not called and the refresh item never appears.
        setHasOptionsMenu(true);
    }

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        mActivity = activity;
        // The application context is kept for the background request and analytics. mActivity is
        // used for the StadiaHome casts and the progress dialog.
        mContext = activity.getApplicationContext();
    }

    @Override
    public void onResume() {
        super.onResume();

        mFirebaseAnalytics = FirebaseAnalytics.getInstance(mContext);
        mFirebaseAnalytics.setCurrentScreen(mActivity, ResultsFragment.class.getSimpleName(), ResultsFragment.class.getSimpleName());

        // Paired with the unregister in onPause, so the bus only delivers to this fragment while
        // it is resumed.
        BusProvider.getInstance().register(this);

        // Any failure here, such as a missing action bar or an activity that is not a StadiaHome,
        // is swallowed and the title is left unchanged.
        try {
            if (isCup == false) {
                ((AppCompatActivity) getActivity()).getSupportActionBar().setTitle(R.string.title_section9);
                ((StadiaHome) mActivity).setmTitle(getString(R.string.title_section9));
            } else {
                ((AppCompatActivity) getActivity()).getSupportActionBar().setTitle(R.string.title_section11);
                ((StadiaHome) mActivity).setmTitle(getString(R.string.title_section11));
            }
        } catch (Exception e) {

        }
    }

    @Override
    public void onPause() {
        super.onPause();

        BusProvider.getInstance().unregister(this);
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        rootView = inflater.inflate(R.layout.fragment_results, container, false);

        unbinder = ButterKnife.bind(this, rootView);

        // A failed cast or a missing tracker is only logged, and no screen hit is sent.
        try {
            // Set Tracker
            StadiaHome sc = (StadiaHome) mActivity;
            trackerMain = sc.getTrackerMain();
            trackerMain.setScreenName("Results");
            trackerMain.send(new HitBuilders.AppViewBuilder().build());
        } catch (Exception e) {
            Log.e("SCWesterlo", "Invalid tracker");
        }

        // Get Results
        RestDataResultsAsync rdrAsync = new RestDataResultsAsync(HttpUtilsLinks.TEAM_URL);
        // The first load shows no progress dialog. The refresh menu item keeps the default of
        // true.
        rdrAsync.setShowDialog(false);
        // The string argument is not read; doInBackground uses the URL passed to the constructor.
        rdrAsync.execute("");

        return rootView;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Clears the bound views, so a task that finishes after this sees null views and skips
        // those UI updates.
        unbinder.unbind();
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);

        // Locks the activity to portrait each time this fragment becomes the visible page. Nothing
        // here restores the orientation when it is hidden.
        if (isVisibleToUser) {
            Activity act = getActivity();
            if (act != null) {
                act.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
            }
        }
    }

    @Override
    public void onSaveInstanceState(Bundle savedInstanceState) {
        super.onSaveInstanceState(savedInstanceState);
    }

    @Override
    public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
        // Cleared first so that items added by other fragments do not stay next to the refresh
        // item.
        menu.clear();

        // Inflate the menu; this adds items to the action bar if it is present.
        inflater.inflate(R.menu.standings_results_menu, menu);

        // Set action bar title
        try{
            if (isCup == false) {
                ((AppCompatActivity) getActivity()).getSupportActionBar().setTitle(R.string.title_section9);
                ((StadiaHome) mActivity).setmTitle(getString(R.string.title_section9));
            } else {
                ((AppCompatActivity) getActivity()).getSupportActionBar().setTitle(R.string.title_section11);
                ((StadiaHome) mActivity).setmTitle(getString(R.string.title_section11));
            }
        }catch(Exception e){

        }

    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        int id = item.getItemId();
        // Starts a new task with showDialog left true, so a non-cancelable progress dialog covers
        // the reload.
        if (id == R.id.action_standings_refresh) {
            new RestDataResultsAsync(HttpUtilsLinks.TEAM_URL).execute("");
        }

        return super.onOptionsItemSelected(item);
    }

    /**
     * Reads the outer fragment's rounds and matches on every call, so it reflects whichever lists
     * onPostExecute assigned last.
     */
    private class ResultsPagerAdapter extends FragmentStatePagerAdapter {

        ResultsPagerAdapter(FragmentManager fragmentManager) {
            super(fragmentManager);
        }

        @Override
        public Fragment getItem(int arg0) {

            // Builds the page's matches in the order of the round's own id list. Ids with no entry
            // in matches are dropped, so a round whose ids all lack entries gets an empty page.
            ArrayList<String> matchesArray = new ArrayList<>();
            if (arg0 < rounds.size()) {
                matchesArray =rounds.get(arg0).getMatches();
            }

            ArrayList<ResultMatchBean> matchesResultsArray = new ArrayList<>();
            for (int i = 0; i < matchesArray.size(); i++) {
                if (matches.containsKey(matchesArray.get(i))) {
                    matchesResultsArray.add(matches.get(matchesArray.get(i)));
                }
            }

            boolean showScore = false;// Hide score if round is upcoming
            // Scores are hidden only for the status UPCOMING, in any letter case. Every other
            // status, including null, shows them.
            if (!"UPCOMING".equalsIgnoreCase(rounds.get(arg0).getStatus())) {
                showScore = true;
            }

            // Each call creates a new child fragment and gives it the list and the flag through
            // setters before the pager adds it.
            if (isCup == false) {
                ResultsRoundFragment resultsRoundFragment = new ResultsRoundFragment();
                resultsRoundFragment.setResults(matchesResultsArray);
                resultsRoundFragment.setShowScore(showScore);

                return resultsRoundFragment;
            } else {
                ResultsCupFragment resultsCupFragment = new ResultsCupFragment();
                resultsCupFragment.setResults(matchesResultsArray);
                resultsCupFragment.setShowScore(showScore);

                return resultsCupFragment;
            }
        }

        @Override
        public int getCount() {
            return rounds.size();
        }

        @Override
        public CharSequence getPageTitle(int position) {
            // Builds the round label and ": ", then the phase if it is non-empty, then in league
            // mode a space and the round. For example, phase Final and round 3 give "label: Final
            // 3" in league mode and "label: Final" in cup mode. An empty phase in league mode
            // gives "label: 3".
            String title = getString(R.string.round) + ": ";
            if (rounds.get(position).getPhase() != null && !"".equals(rounds.get(position).getPhase())) {
                title += rounds.get(position).getPhase();
                if (!isCup) {
                    title += " ";// Space only on rounds
                }
            }

            if (!isCup) {
                title += rounds.get(position).getRound();
            }

            return title;
        }
    }

    /**
     * Fetches and parses the results off the main thread into its own loaded collections. The
     * fragment's rounds and matches fields are written only in onPostExecute, on the main thread.
     */
    public class RestDataResultsAsync extends AsyncTask<String, Void, String> {
        private String rssUrl;
        private ProgressDialog dialog = null;
        private boolean showDialog = true;
        /**
         * These stay null unless the response carries the matching key, which tells onPostExecute
         * to keep the previous lists.
         */
        private ArrayList<ResultRoundBean> loadedRounds = null;
        private HashMap<String, ResultMatchBean> loadedMatches = null;

        /**
         * JSON array index of the last round whose status is COMPLETE or IN PROGRESS, or -1 if
         * there is none.
         */
        private int startPage = -1;

        public RestDataResultsAsync(String url) {
            this.rssUrl = url;
        }

        @Override
        protected String doInBackground(String... url) {
            if (rssUrl != null) {
                try {
                    HashMap<String, String> map = new HashMap<>();

                    // The action parameter picks league or cup results. The remaining fields are a
                    // fixed sid, the app id and the stored customer id.
                    if (isCup == false) {
                        map.put("a", "results");
                    } else {
                        map.put("a", "cup_results");
                    }

                    map.put("sid", String.valueOf(1));
                    map.put("app_id", "YOUR_APP_ID");
                    map.put("customer_id", String.valueOf(ProfileUtils.getCustomerId(mContext)));

                    String res = HttpUtils.getHttpsUrlByPostJson(rssUrl, map, 1);

                    // A null or blank response leaves both loaded collections null.
                    if(res != null && res.trim().length() > 0) {
                        // Manage json
                        JSONObject data = new JSONObject(res);
                        // Parsing continues only when success is the string true, in any letter
                        // case, and data is present. A missing success key throws JSONException,
                        // which the outer catch handles.
                        if (data.getString("success") != null && "true".equalsIgnoreCase(data.getString("success")) && data.has("data")) {

                            Gson gson = new GsonBuilder().serializeNulls().create();

                            JSONObject dataJson = data.getJSONObject("data");

                            if (dataJson.has("rounds")) {
                                // Get rounds
                                JSONArray rounds = dataJson.getJSONArray("rounds");
                                loadedRounds = new ArrayList<>();
                                for (int i = 0; i < rounds.length(); i++) {
                                    // A JSONException on one element is logged and skips only that
                                    // element.
                                    try {
                                        ResultRoundBean roundBean = gson.fromJson(rounds.getString(i), ResultRoundBean.class);
                                        if (roundBean != null) {
                                            loadedRounds.add(roundBean);
                                            // Later matching rounds overwrite earlier ones. For
                                            // example, the statuses COMPLETE, COMPLETE, IN
                                            // PROGRESS, UPCOMING leave startPage at 2.
                                            if ("COMPLETE".equalsIgnoreCase(roundBean.getStatus()) || "IN PROGRESS".equalsIgnoreCase(roundBean.getStatus())) {
                                                startPage = i;
                                            }

                                        }
                                    } catch (JSONException je) {
                                        Log.e("SCWesterlo", "RestDataResultsAsync: " + je.getMessage());
                                    }
                                }
                            }

                            if (dataJson.has("results")) {
                                // Get matches
                                JSONArray matches = dataJson.getJSONArray("results");
                                loadedMatches = new HashMap<>();
                                for (int i = 0; i < matches.length(); i++) {
                                    // As with rounds, a JSONException on one element skips only
                                    // that element.
                                    try {
                                        ResultMatchBean matchBean = gson.fromJson(matches.getString(i), ResultMatchBean.class);
                                        if (matchBean != null) {
                                            // A repeated match_id replaces the earlier entry.
                                            loadedMatches.put(matchBean.getMatch_id(), matchBean);
                                        }
                                    } catch (JSONException je) {
                                        Log.e("SCWesterlo", "RestDataResultsAsync: " + je.getMessage());
                                    }
                                }
                            }

                        }
                    }
                } catch (MalformedURLException | JSONException | ParseException e) {
                    // Ends the load with whatever was parsed before the failure; a partly filled
                    // collection is still published.
                    Log.e("SCWesterlo", "RestDataResultsAsync: " + e.getMessage());
                } catch (IOException e) {
                    // The bus post lets subscribers react to the lost connection before the error
                    // is logged.
                    BusProvider.getInstance().post(new NoInternet(true));
                    Log.e("SCWesterlo", "RestDataResultsAsync: " + e.getMessage());
                }
            } else {
                return "Invalid Url";
            }
            return "Executed";
        }

        @Override
        protected void onPostExecute(String result) {

            if (dialog != null && dialog.isShowing()) {
                dialog.dismiss();
            }

            // The previous lists stay in place when the response lacked a key or the load failed
            // early.
            if (loadedRounds != null) {
                ResultsFragment.this.rounds = loadedRounds;
            }
            if (loadedMatches != null) {
                ResultsFragment.this.matches = loadedMatches;
            }

            if (resultsPager != null) {
                // A new adapter is installed on every load, so the pager rebuilds all pages from
                // the current lists.
                resultsPager.setAdapter(new ResultsPagerAdapter(getChildFragmentManager()));

                // Index 0 is already the pager's first page, so only later pages need to be
                // selected.
                if (startPage > 0) {
                    resultsPager.setCurrentItem(startPage);
                }
            }

            // The empty message replaces the pager when either collection is empty, even if the
            // other one has data.
            if (rounds.size() == 0 || matches.size() == 0) {
                if (resultsPager != null) {
                    resultsPager.setVisibility(View.GONE);
                }
                if (tvEmptyResults != null) {
                    tvEmptyResults.setVisibility(View.VISIBLE);
                }
            } else {
                if (resultsPager != null) {
                    resultsPager.setVisibility(View.VISIBLE);
                }
                if (tvEmptyResults != null) {
                    tvEmptyResults.setVisibility(View.GONE);
                }
            }
        }

        @Override
        protected void onPreExecute() {
            // The dialog is built on the activity rather than the application context. Because it
            // cannot be cancelled, it stays up until onPostExecute dismisses it.
            if (showDialog) {
                dialog = new ProgressDialog(mActivity, ProgressDialog.THEME_HOLO_LIGHT);
                dialog.setMessage(mActivity.getString(R.string.loading));
                dialog.setCancelable(false);//cancelar no valido
                dialog.show();
            }
        }

        @Override
        protected void onProgressUpdate(Void... values) {

        }

        public void setShowDialog(boolean show) {
            showDialog = show;
        }
    }
}
