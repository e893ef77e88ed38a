/*
 * Shows the list of past fixtures, reloading it from a web service every time the fragment
 * resumes. onCreateView inflates the layout, binds the list and empty-text views and sends a
 * screen-view hit through the host activity's tracker. onResume registers on the event bus, warns
 * when offline, and starts a background task that posts a request, parses the JSON "data" array
 * into its own list and, on the UI thread, hands that list to the fragment and rebuilds the
 * adapter. Bus registration is paired onResume/onPause, and view binding is paired
 * onCreateView/onDestroyView.
 */
package com.ixvorix.stvv.fragments;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Context;
import android.net.ParseException;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.fragment.app.Fragment;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.Unbinder;

import com.google.android.gms.analytics.HitBuilders;
import com.google.android.gms.analytics.Tracker;
import com.google.android.material.snackbar.Snackbar;
import com.google.firebase.analytics.FirebaseAnalytics;
import com.ixvorix.stvv.R;
import com.ixvorix.stvv.StadiaHome;
import com.ixvorix.stvv.custom.BusProvider;
import com.ixvorix.stvv.custom.NoInternet;
import com.ixvorix.stvv.rest.adapter.RestScheduleAdapter;
import com.ixvorix.stvv.rest.bean.ScheduleData;
import com.ixvorix.stvv.utils.HttpUtils;
import com.ixvorix.stvv.utils.HttpUtilsLinks;
import com.ixvorix.stvv.utils.ProfileUtils;
import com.ixvorix.stvv.utils.StadiaSettings;
import com.ixvorix.stvv.utils.WiFiUtils;

import java.io.IOException;
import java.net.MalformedURLException;
import java.util.ArrayList;
import java.util.HashMap;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class FixturesPastFragment extends Fragment {
    private View rootView = null;
    private Context mContext = null;
    private Activity mActivity= null;
    /**
     * The list given to the adapter; each finished task replaces it wholesale, and it is null from
     * onDestroyView until the next task completes.
     */
    private ArrayList<ScheduleData> results = new ArrayList<>();
    private Tracker trackerMain = null;
    private FirebaseAnalytics mFirebaseAnalytics = null;

    // Binding components
    private Unbinder unbinder;
    @BindView(R.id.lvPast) ListView lv;
    @BindView(R.id.empty_schedule_past) TextView tvEmpty;

    public FixturesPastFragment() {
        // Required empty public constructor
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public void onAttach(Activity activity) {
        // This is needed to get the Main Fragment Tracker
        super.onAttach(activity);
        this.mActivity = activity;

        // The application context outlives this fragment, so it is kept for network, settings and
        // profile calls, while the activity is used for strings, dialogs and casts to StadiaHome.
        this.mContext = activity.getApplicationContext();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        rootView = inflater.inflate(R.layout.fragment_fixtures_past, container, false);
        unbinder = ButterKnife.bind(this, rootView);

        // The framework empty view is attached to the ListView, while tvEmpty is shown or hidden
        // separately in buildLayout.
        TextView empty = rootView.findViewById(android.R.id.empty);
        lv.setEmptyView(empty);

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP)
            lv.setNestedScrollingEnabled(true);

        //This is to track the screen
        try {
            // The cast fails if the host is not StadiaHome, and a null tracker fails on the next
            // line; either way the error is logged, no hit is sent and the view is still returned.
            trackerMain = ((StadiaHome) mActivity).getTrackerMain();
            trackerMain.setScreenName("Fixtures Past");
            trackerMain.send(new HitBuilders.ScreenViewBuilder().build());
        }catch (Exception e){
            Log.e("SCWesterlo", "Invalid tracker");
        }

        return rootView;
    }

    @Override
    public void onResume() {
        super.onResume();

        try {
            // Errors are swallowed so a host without a support action bar, or one that is not
            // StadiaHome, simply keeps its current title.
            AppCompatActivity actionBar = (AppCompatActivity) getActivity();
            actionBar.getSupportActionBar().setTitle(R.string.title_section_matches);
            ((StadiaHome)mActivity).setmTitle(getString(R.string.title_section_matches));
        } catch (Exception e) { }

        // Registered only while resumed, because onPause unregisters; events posted while paused
        // are not delivered here.
        BusProvider.getInstance().register(this);

        // The offline check only warns; the fetch below still runs and fails on its own. The Toast
        // is the fallback when the Snackbar cannot be made.
        if (!WiFiUtils.isOnline(mContext, false)) {
            try {
                // Show snackbar
                Snackbar.make(rootView, R.string.no_internet_access, Snackbar.LENGTH_SHORT).show();
            } catch (Exception e) {
                Toast.makeText(mActivity, getString(R.string.no_internet_access), Toast.LENGTH_SHORT).show();
            }
        }

        // Initialize results
        this.results = new ArrayList<>();

        // start getting the schedule
        RestDataSchedulePastControllerAsync rdcAsync = new RestDataSchedulePastControllerAsync(HttpUtilsLinks.SCHEDULE_URL);
        // No dialog on resume, so a reload each time the fragment returns does not block the
        // screen.
        rdcAsync.setShowDialog(false);
        rdcAsync.execute("");
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();

        // Unbinding nulls lv and tvEmpty, which makes a buildLayout from a late task do nothing.
        unbinder.unbind();
        rootView = null;
        trackerMain = null;
        // This is nulled along with the views. A background task still running after this point
        // fills its own list and only hands it over when it completes.
        results = null;
    }

    @Override
    public void onPause() {
        super.onPause();

        // Unregister this from the bus
        BusProvider.getInstance().unregister(this);
    }

    /**
     * Called only from onPostExecute, right after results is assigned, so results is non-null
     * here. A new adapter is built each time rather than updating the old one.
     */
    private void buildLayout() {
        if (this.lv != null) {

            if (this.tvEmpty != null) {
                // With 0 loaded entries and no rows currently shown, the empty text appears; any
                // loaded entry hides it.
                if (this.results.size() == 0 && this.lv.getChildCount() == 0) {
                    //It's empty
                    this.tvEmpty.setText(mActivity.getString(R.string.schedule_past_empty));
                    this.tvEmpty.setVisibility(View.VISIBLE);
                } else //It's not empty - remove it
                    this.tvEmpty.setVisibility(View.GONE);
            }

            RestScheduleAdapter adapter = new RestScheduleAdapter(mActivity, this.mContext, R.layout.item_result, this.results, true, this.trackerMain);
            this.lv.setAdapter(adapter);
        }
    }

    /**
     * Fetches the past schedule on a worker thread into the task's own list.
     * onPostExecute then hands it to the fragment and redraws the list on the UI thread.
     */
    public class RestDataSchedulePastControllerAsync extends AsyncTask<String, Void, String> {
        private ProgressDialog dialog = null;
        private String rssUrl = null;
        private boolean showDialog = true;
        /**
         * Filled only on the worker thread and read in onPostExecute, which AsyncTask runs after
         * doInBackground returns, so the fragment's own list is never touched during loading.
         */
        private ArrayList<ScheduleData> loaded = new ArrayList<>();

        public RestDataSchedulePastControllerAsync(String url) {
            this.rssUrl = url;
        }

        @Override
        protected void onPreExecute() {
            // Defaults to true, but onResume turns it off before execute, so no dialog is created
            // from there.
            if (this.showDialog) {
                // setup a progress so we know something is happening
                this.dialog = new ProgressDialog(mActivity, ProgressDialog.THEME_HOLO_LIGHT);
                this.dialog.setMessage(mActivity.getString(R.string.loading));
                this.dialog.setCancelable(false);
                this.dialog.show();
            }
        }

        @Override
        protected String doInBackground(String... params) {

            // Without a URL no request is made; onPostExecute ignores the returned string and
            // still shows an empty list.
            if (this.rssUrl != null) {
                // This will get the data from the Rest service and populate member element
                try {
                    // Post it by json
                    HashMap<String, String> post_vars = new HashMap();
                    post_vars.put("a", "schedule");
                    post_vars.put("sid", String.valueOf(1));
                    post_vars.put("type", "past");
                    // Y or N depending on whether ticketing is enabled in the app settings.
                    post_vars.put("show_tickets", StadiaSettings.hasTicketing ? "Y" : "N");
                    post_vars.put("app_id", "YOUR_APP_ID");
                    post_vars.put("customer_id", String.valueOf(ProfileUtils.getCustomerId(mContext)));

                    String jsonresult = HttpUtils.getHttpsUrlByPostJson(this.rssUrl, post_vars, 1);

                    // A null or blank response leaves loaded empty.
                    if (jsonresult != null && jsonresult.trim().length() > 0) {

                        // load the JSON and build the array based on the contained elements
                        JSONObject obj = new JSONObject(jsonresult);

                        // getString throws if "success" is absent; that is caught by the generic
                        // handler below, so the list stays empty.
                        if (obj.getString("success") != null && "true".equalsIgnoreCase(obj.getString("success"))) {
                            // Get the data array
                            JSONArray data = obj.getJSONArray("data");

                            // Loop on each element in the array
                            for (int i = 0; i < data.length(); i++) {

                                // Add it in the list
                                try {
                                    // An entry that fails with JSONException is logged and skipped
                                    // while the rest are kept: with 5 entries and the third bad, 4
                                    // are loaded.
                                    loaded.add(new ScheduleData((JSONObject) data.get(i), mContext));
                                } catch (JSONException e) {
                                    Log.e("SCWesterlo", "RestDataScheduleAsync: " + e.getMessage());
                                }
                            }   // Loop on each element in the data array
                        }   // If no error
                    }   // If result has valid data (not null or empty string)
                } catch (MalformedURLException e) {
                    Log.e("SCWesterlo", "RestDataScheduleAsync: " + e.getMessage());
                } catch (IOException e) {
                    // Only network I/O failures post the NoInternet event, from the worker thread;
                    // other failures are just logged. Entries added before a failure stay in
                    // loaded.
                    BusProvider.getInstance().post(new NoInternet(true));
                    Log.e("SCWesterlo", "RestDataScheduleAsync: " + e.getMessage());
                } catch (ParseException e) {
                    Log.e("SCWesterlo", "RestDataScheduleAsync: " + e.getMessage());
                } catch (Exception e) {
                    Log.e("SCWesterlo", "RestDataScheduleAsync: " + e.getMessage());
                }

                // Returned even when the request or parsing failed.
                return "Executed";
            } else return "Invalid Url";
        }

        @Override
        protected void onPostExecute(String result) {
            // Get rid of the dialog
            if (this.dialog != null && this.dialog.isShowing())
                this.dialog.dismiss();

            // build the layout
            results = loaded;
            // Runs even after onDestroyView; results is reassigned, but buildLayout then finds lv
            // null and draws nothing.
            buildLayout();
        }

        @Override
        protected void onProgressUpdate(Void... values) {
        }

        public void setShowDialog(boolean showDialog) {
            this.showDialog = showDialog;
        }
    }
}
