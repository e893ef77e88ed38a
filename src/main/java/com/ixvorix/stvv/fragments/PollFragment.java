/*
 * Shows the list of currently active polls on a swipe-to-refresh screen, with an optional sponsor
 * banner above it. onCreateView binds the views, reports a screen view to the host activity's
 * tracker, and calls buildLayout. Each swipe calls buildLayout again. buildLayout fills the
 * sponsor area from static values in StadiaCacheMain and then starts a RestDataPollAllActiveAsync
 * task. That task posts a request on a background thread, parses the returned polls into PollBean
 * objects, and then, on the main thread, either shows them through RVPollsAdapter or shows the
 * empty-state text. The task reads the fragment's bound view fields, which unbind sets to null
 * once the view is destroyed, so the task checks each view for null before using it.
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
import com.ixvorix.stvv.R;
import com.ixvorix.stvv.StadiaHome;
import com.ixvorix.stvv.custom.BusProvider;
import com.ixvorix.stvv.custom.NoInternet;
import com.ixvorix.stvv.rest.adapter.RVPollsAdapter;
import com.ixvorix.stvv.rest.bean.PollBean;
import com.ixvorix.stvv.utils.HttpUtils;
import com.ixvorix.stvv.utils.HttpUtilsLinks;
import com.ixvorix.stvv.utils.ProfileUtils;
import com.ixvorix.stvv.utils.StadiaCacheMain;

import java.io.IOException;
import java.net.MalformedURLException;
import java.util.ArrayList;
import java.util.HashMap;

import org.json.JSONArray;
import org.json.JSONObject;

public class PollFragment extends Fragment implements SwipeRefreshLayout.OnRefreshListener {

    @BindView(R.id.pollSwipeContainer)
    SwipeRefreshLayout swipeLayout;
    /**
     * This view and the next two are bound as optional, so they can stay null if the layout lacks
     * them; buildLayout checks each one before use.
     */
    @BindView(R.id.llSponsor)
    LinearLayout llSponsor;
    @BindView(R.id.tvPollSponsorText)
    TextView tvPollSponsorText;
    @BindView(R.id.ivPollSponsorImage)
    ImageView ivPollSponsorImage;
    @BindView(R.id.rvPolls)
    RecyclerView rvPolls;
    @BindView(R.id.llPolls)
    LinearLayout llPolls;
    @BindView(R.id.tvPollsEmpty)
    TextView tvPollsEmpty;
    @BindView(R.id.tvMaximumPoints)
    TextView tvMaximumPoints;

    private View rootView;
    /**
     * Both are set in onAttach. mContext is the application context and is read off the main
     * thread to get the customer id; mActivity is used for the tracker, the dialog and the
     * adapter.
     */
    private Context mContext;
    private Activity mActivity;
    private Unbinder unbinder;
    private FirebaseAnalytics mFirebaseAnalytics;
    private Tracker trackerMain = null;

    @Override
    public void onCreate(Bundle savedInstanceState) {

        super.onCreate(savedInstanceState);
        // Opts in to options menu callbacks, although onCreateOptionsMenu adds no items.
        setHasOptionsMenu(true);
    }

    @Override
    public void onAttach(Activity activity) {

        super.onAttach(activity);

        mActivity = activity;
        mContext = activity.getApplicationContext();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        rootView = inflater.inflate(R.layout.fragment_poll, container, false);
        // Binding must happen before swipeLayout is used below; the returned Unbinder is released
        // in onDestroyView.
        unbinder = ButterKnife.bind(this, rootView);

        // *** Google Analytics ***
        try {
            // The cast assumes the host is StadiaHome. A wrong host or a null tracker is caught
            // and only logged, so the screen still builds.
            trackerMain = ((StadiaHome) mActivity).getTrackerMain();
            trackerMain.setScreenName("Poll Fragment");
            trackerMain.send(new HitBuilders.AppViewBuilder().build());
        } catch (Exception e) {
            Log.e("SCWesterlo", "Invalid tracker");
        }

        swipeLayout.setOnRefreshListener(this);
        swipeLayout.setColorSchemeResources(R.color.refresh1, R.color.refresh2);

        // Loads content on first creation; onRefresh reuses the same path.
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

        // Detaches the adapter while the RecyclerView field is still bound, because unbind sets
        // the field to null right after.
        if(rvPolls != null) {
            rvPolls.setAdapter(null);
        }

        // Sets every bound field to null, so a task that finishes later finds null views and skips
        // those updates.
        unbinder.unbind();
    }

    @Override
    public void onRefresh() {

        // A swipe re-reads the sponsor values and starts a new fetch; the task turns the spinner
        // off when it is done.
        buildLayout();
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {

        super.onSaveInstanceState(outState);
    }

    /*********************************************************************************
             Poll specific layout section
     *********************************************************************************/

    private void buildLayout() {

        // The sponsor area is shown only when a non-empty image path is cached; a null or empty
        // path hides it.
        if(StadiaCacheMain.pollSponsorImgFilepath != null && !StadiaCacheMain.pollSponsorImgFilepath.equals("")) {

            if(llSponsor != null) {
                llSponsor.setVisibility(View.VISIBLE);
            }

            if(tvPollSponsorText != null) {
                tvPollSponsorText.setText(getString(R.string.quiz_brought_to_you_by));
            }

            if(ivPollSponsorImage != null) {

                // Any exception from loading the image or attaching the listener is logged, and
                // the sponsor area stays visible without the image.
                try {
                    Glide.with(getActivity())
                            .load(StadiaCacheMain.pollSponsorImgFilepath)
                            .transition(DrawableTransitionOptions.withCrossFade())
                            .into(ivPollSponsorImage);

                    // The listener is set only when a link exists. The link is read again on each
                    // click, so a later change in StadiaCacheMain is picked up.
                    if(StadiaCacheMain.pollSponsorImgLink != null && !StadiaCacheMain.pollSponsorImgLink.equals("")) {

                        ivPollSponsorImage.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View view) {

                                Intent intent = new Intent();
                                intent.setAction(Intent.ACTION_VIEW);
                                intent.addCategory(Intent.CATEGORY_BROWSABLE);
                                intent.setData(Uri.parse(StadiaCacheMain.pollSponsorImgLink));
                                startActivity(intent);
                            }
                        });
                    }
                } catch (Exception e) {
                    Log.e("SCWesterlo", "PollFragment.buildLayout: " + e.getMessage());
                }
            }
        }
        else {

            // Hides the whole sponsor area, including the text and the image.
            if(llSponsor != null) {
                llSponsor.setVisibility(View.GONE);
            }
        }

        // A new task is created on every call because an AsyncTask can run only once; the string
        // passed to execute is not read by doInBackground.
        RestDataPollAllActiveAsync asyncTask = new RestDataPollAllActiveAsync();
        asyncTask.setSwipeLayout(swipeLayout);
        asyncTask.execute("");
    }

    /**
     * doInBackground fills results on a worker thread, and onPostExecute, on the main thread,
     * updates the fragment's views from it.
     */
    public class RestDataPollAllActiveAsync extends AsyncTask<String, Void, String> {

        /**
         * Written only in doInBackground and read in onPostExecute after it completes; it stays
         * empty on any failure.
         */
        private ArrayList<PollBean> results = new ArrayList<PollBean>();
        private ProgressDialog dialog = null;
        private boolean showDialog = false;
        /**
         * Shadows the fragment's field of the same name and is set through setSwipeLayout before
         * execute.
         */
        private SwipeRefreshLayout swipeLayout = null;

        @Override
        protected String doInBackground(String... params) {

            try {
                String url = HttpUtilsLinks.FAN_EXPERIENCE_URL;

                HashMap<String, String> mapParams = new HashMap<>();
                mapParams.put("a",                  "poll_all_active_alt");
                mapParams.put("app_id",             "YOUR_APP_ID");
                mapParams.put("customer_id",        String.valueOf(ProfileUtils.getCustomerId(mContext)));

                String resultApi = HttpUtils.getHttpsUrlByPostJson(url, mapParams, 1);
                // A null or blank response leaves results empty, which later shows the empty-state
                // text.
                if(resultApi != null && resultApi.trim().length() > 0) {

                    JSONObject respApi = new JSONObject(resultApi);
                    // A missing success key makes getString throw, which the generic catch below
                    // logs. Only a value equal to "true", ignoring case, loads polls: "TRUE"
                    // passes, "1" does not.
                    if (respApi.getString("success") != null) {

                        if ("true".equalsIgnoreCase(respApi.getString("success"))) {

                            JSONArray arrJson = respApi.getJSONArray("polls");
                            for (int i = 0; i < arrJson.length(); i++) {
                                // Each poll is parsed in its own try, so a malformed entry is
                                // logged and skipped while the rest are kept; for example, 5
                                // entries with one bad entry give 4 polls.
                                try {
                                    results.add(new PollBean((JSONObject) arrJson.get(i)));
                                } catch (Exception e) {
                                    Log.e("SCWesterlo", "RestDataPoolQuestionsAsync: " + e.getMessage());
                                }
                            }
                        }
                    }
                }

            }
            catch(MalformedURLException e1) {
                Log.e("SCWesterlo", "RestDataPollAllActive: " + e1.getMessage());
            }
            catch(IOException e2) {
                // Only IOException is reported on the event bus as lost connectivity; other
                // failures are just logged.
                BusProvider.getInstance().post(new NoInternet(true));
                Log.e("SCWesterlo", "RestDataPollAllActive: " + e2.getMessage());
            }
            catch (Exception e) {
                Log.e("SCWesterlo", "RestDataPollAllActive: " + e.getMessage());
            }

            // onPostExecute ignores this value; the outcome is carried by results.
            return "Executed";
        }

        @Override
        protected void onPostExecute(String result) {

            // Non-empty results show the list and hide the empty text; otherwise the list is
            // hidden and the empty text is shown.
            if(results.size() > 0) {

                if(tvPollsEmpty != null) {
                    tvPollsEmpty.setVisibility(View.GONE);
                }

                if(llPolls != null && rvPolls != null) {

                    llPolls.setVisibility(View.VISIBLE);

                    // The layout manager and adapter are rebuilt on every run, so a refresh
                    // replaces the whole list.
                    rvPolls.setHasFixedSize(true);
                    rvPolls.setNestedScrollingEnabled(false);

                    LinearLayoutManager llm = new LinearLayoutManager(getActivity(), LinearLayoutManager.VERTICAL, false);
                    rvPolls.setLayoutManager(llm);

                    RVPollsAdapter rvAdapter = new RVPollsAdapter(mActivity, results);
                    rvPolls.setAdapter(rvAdapter);
                }

                if(dialog != null && dialog.isShowing()) {
                    dialog.dismiss();
                }
            }
            else {

                if(llPolls != null) {
                    llPolls.setVisibility(View.GONE);
                }

                if(tvPollsEmpty != null) {
                    tvPollsEmpty.setVisibility(View.VISIBLE);
                }
            }


            // Reached for both outcomes, after the views have been updated.
            if(dialog != null && dialog.isShowing()) {
                dialog.dismiss();
            }

            // Stops the spinner started in onPreExecute, whether polls were loaded or not.
            if (swipeLayout != null) {
                swipeLayout.setRefreshing(false);
            }
        }

        @Override
        protected void onPreExecute() {

            // Runs on the main thread before the request. The modal dialog appears only after
            // setShowDialog(true), and the user cannot cancel it.
            if(showDialog) {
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

        public void setShowDialog(boolean showDialog) { this.showDialog = showDialog; }

        public void setSwipeLayout(SwipeRefreshLayout swipeLayout) { this.swipeLayout = swipeLayout; }
    }

    /*********************************************************************************
             Menu's
     *********************************************************************************/

    @Override
    public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) { }

    /**
     * Handles no items itself; the default implementation returns false.
     */
    @Override
    public boolean onOptionsItemSelected(MenuItem item) {

        return super.onOptionsItemSelected(item);
    }
}
