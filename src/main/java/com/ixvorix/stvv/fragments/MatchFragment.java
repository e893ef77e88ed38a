/*
 * Loads past matches from the schedule service and shows one MatchCenterFragment page per match in
 * a ViewPager. onCreateView binds the views, sends a screen view, clears the shared matches list
 * and starts RestDataMatchesAsync; its background step posts the request and parses the JSON into
 * matches, and its UI step sets a new MatchPagerAdapter on the pager. The adapter reads matches
 * directly, so the page count is the list size at the time it is asked. The fragment is registered
 * on the event bus only between onResume and onPause, and a network failure posts a NoInternet
 * event there.
 */
package com.ixvorix.stvv.fragments;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Context;
import android.net.ParseException;
import android.os.AsyncTask;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.appcompat.app.AppCompatActivity;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentPagerAdapter;
import androidx.viewpager.widget.PagerTitleStrip;
import androidx.viewpager.widget.ViewPager;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.Unbinder;

import com.google.android.gms.analytics.HitBuilders;
import com.google.android.gms.analytics.Tracker;
import com.google.firebase.analytics.FirebaseAnalytics;
import com.ixvorix.stvv.R;
import com.ixvorix.stvv.StadiaHome;
import com.ixvorix.stvv.custom.BusProvider;
import com.ixvorix.stvv.custom.NoInternet;
import com.ixvorix.stvv.rest.bean.ScheduleData;
import com.ixvorix.stvv.utils.HttpUtils;
import com.ixvorix.stvv.utils.HttpUtilsLinks;
import com.ixvorix.stvv.utils.ProfileUtils;
import com.ixvorix.stvv.utils.StadiaSettings;

import java.io.IOException;
import java.net.MalformedURLException;
import java.util.ArrayList;
import java.util.HashMap;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class MatchFragment extends Fragment {
    private View rootView = null;
    private Tracker trackerMain = null;
    /**
     * Cleared on every onCreateView before the schedule is fetched again.
     */
    private ArrayList<ScheduleData> matches = new ArrayList<ScheduleData>();


    @BindView(R.id.match_pager)
    ViewPager matchPager;

    @BindView(R.id.match_pager_title_strip)
    PagerTitleStrip matchPagerStrip;

    private Context mContext;
    /**
     * mActivity is used for the tracker cast and the progress dialog; mContext is the application
     * context passed to ProfileUtils and ScheduleData.
     */
    private Activity mActivity;
    private FirebaseAnalytics mFirebaseAnalytics;

    private Unbinder unbinder;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        mActivity = activity;
        mContext = activity.getApplicationContext();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {

        rootView = inflater.inflate(R.layout.fragment_match, container, false);
        unbinder = ButterKnife.bind(this, rootView);

        try {
            trackerMain = ((StadiaHome) mActivity).getTrackerMain();
            trackerMain.setScreenName("Match Center");
            trackerMain.send(new HitBuilders.AppViewBuilder().build());
        } catch (Exception e) {
            Log.e("MatchApp", "Invalid tracker");
        }


        // Started on every view creation. onPostExecute touches matchPager, so it skips the pager
        // once onDestroyView has unbound it.
        matches.clear();
        RestDataMatchesAsync rssReader = new RestDataMatchesAsync(HttpUtilsLinks.SCHEDULE_URL);
        rssReader.setShowDialog(true);
        rssReader.execute("");

        return rootView;
    }

    @Override
    public void onResume() {
        super.onResume();
        // Failures while setting the title, such as a missing action bar or a host that is not
        // StadiaHome, are swallowed.
        try {
            ((AppCompatActivity) getActivity()).getSupportActionBar().setTitle(R.string.title_section10);
            ((StadiaHome) mActivity).setmTitle(getString(R.string.title_section10));
        } catch (Exception e) {
        }

        // Paired with the unregister in onPause, so bus events reach this fragment only while it
        // is resumed.
        BusProvider.getInstance().register(this);
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        unbinder.unbind();
    }

    @Override
    public void onPause() {
        super.onPause();
        BusProvider.getInstance().unregister(this);
    }

    public class RestDataMatchesAsync extends AsyncTask<String, Void, String> {

        /**
         * Created only when showDialog is true; onPostExecute dismisses it if it is still showing.
         */
        private ProgressDialog dialog = null;
        private String rssUrl = null;
        private boolean showDialog = true;

        public RestDataMatchesAsync(String rssUrl) {
            this.rssUrl = rssUrl;
        }

        public void setShowDialog(boolean showDialog) {
            this.showDialog = showDialog;
        }

        @Override
        protected String doInBackground(String... params) {

            // A null URL skips the request and returns "Invalid Url"; otherwise "Executed" is
            // returned whether or not the request and parsing worked, and onPostExecute ignores
            // the result either way.
            if (this.rssUrl != null) {
                try {

                    // Form fields of the schedule request: past matches, a Y/N ticketing flag from
                    // StadiaSettings and the stored customer id.
                    HashMap<String, String> postData = new HashMap<String, String>();
                    postData.put("a", "schedule");
                    postData.put("sid", String.valueOf(1));
                    postData.put("type", "past");
                    postData.put("show_tickets", StadiaSettings.hasTicketing ? "Y" : "N");
                    postData.put("app_id", "YOUR_APP_ID");
                    postData.put("customer_id", String.valueOf(ProfileUtils.getCustomerId(mContext)));

                    String results = HttpUtils.getHttpsUrlByPostJson(rssUrl, postData, 1);

                    // Only a non-blank body whose success value is "true" in any letter case fills
                    // the list; a missing success or data key throws JSONException, caught below,
                    // leaving matches empty and the pager with zero pages.
                    if (results != null && results.trim().length() > 0) {
                        JSONObject jsonObject = new JSONObject(results);
                        if (jsonObject.getString("success") != null && "true".equalsIgnoreCase(jsonObject.getString("success"))) {
                            JSONArray rank = jsonObject.getJSONArray("data");

                            for (int i = 0; i < rank.length(); i++) {
                                // A bad entry is logged and skipped, so the remaining entries
                                // still load.
                                try {
                                    JSONObject data = (JSONObject) rank.get(i);

                                    // The list is filled on the background thread; the adapter
                                    // that reads it is only created in onPostExecute, after this
                                    // loop has ended.
                                    matches.add(new ScheduleData(data, mContext));

                                } catch (JSONException je) {
                                    Log.e("MatchApp", "RestDataMatchesAsync: " + je.getMessage());
                                }
                            }

                        }
                    }

                } catch (MalformedURLException me) {
                    Log.e("MatchApp", "RestDataMatchesAsync: " + me.getMessage());
                } catch (IOException ioe) {
                    // Only an IOException is reported on the bus as a lost connection; the other
                    // failures are just logged.
                    BusProvider.getInstance().post(new NoInternet(true));
                    Log.e("MatchApp", "RestDataMatchesAsync: " + ioe.getMessage());
                } catch (ParseException pe) {
                    Log.e("MatchApp", "RestDataMatchesAsync: " + pe.getMessage());
                } catch (JSONException je) {
                    Log.e("MatchApp", "RestDataMatchesAsync: " + je.getMessage());
                }
                return "Executed";
            }

            return "Invalid Url";
        }

        @Override
        protected void onPostExecute(String result) {
            if (dialog != null && dialog.isShowing()) {
                dialog.dismiss();
            }

            // The view may be destroyed while the request runs; unbinding nulls matchPager, so the
            // dialog is still dismissed but no adapter is set.
            if (matchPager == null) {
                return;
            }
            matchPager.setAdapter(new MatchPagerAdapter(getChildFragmentManager()));
        }

        @Override
        protected void onPreExecute() {
            if (this.showDialog) {
                dialog = new ProgressDialog(mActivity, 3);
                dialog.setMessage(mActivity.getString(R.string.loading));
                // Not cancelable, so it stays up until onPostExecute dismisses it.
                dialog.setCancelable(false);
                dialog.show();
            }
        }

        @Override
        protected void onProgressUpdate(Void... values) {
        }
    }

    private class MatchPagerAdapter extends FragmentPagerAdapter {
        public MatchPagerAdapter(FragmentManager fm) {
            super(fm);
        }

        @Override
        public Fragment getItem(int index) {
            // An index past the end of the list yields a MatchCenterFragment with no match set.
            MatchCenterFragment matchCenterFragment = new MatchCenterFragment();
            if (index < matches.size()) {
                ScheduleData scheduleData = matches.get(index);
                matchCenterFragment.setMatch(scheduleData);
                // Every page is marked not live, in line with the "past" type of the request.
                matchCenterFragment.setLiveMatch(false);
            }
            return matchCenterFragment;
        }

        @Override
        public int getCount() {
            return matches.size();
        }

        @Override
        public CharSequence getPageTitle(int position) {
            // Every position returns the same title string.
            return "&#8226;";
        }
    }
}
