/*
 * Shows the customer's lottery tickets in a list that is loaded from the lottery endpoint and kept
 * in the shared StadiaCacheMain cache. Both onResume and swipe-to-refresh call getTicketsData.
 * That method either shows the empty text straight away, when the cache says tickets were fetched
 * and the list is empty, or it starts RestGetLotteryTicketsAsync. The task posts the request in
 * the background and merges active tickets, then past tickets. Back on the UI thread it stores a
 * non-empty result in the cache, and buildLayout then rebuilds the list from that cache.
 * ButterKnife binds the views in onCreateView and releases them in onDestroyView.
 */
package com.ixvorix.stvv.fragments;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Context;
import android.os.AsyncTask;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.Unbinder;

import com.google.android.gms.analytics.HitBuilders;
import com.google.android.gms.analytics.Tracker;
import com.google.firebase.analytics.FirebaseAnalytics;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.ixvorix.stvv.R;
import com.ixvorix.stvv.StadiaHome;
import com.ixvorix.stvv.custom.BusProvider;
import com.ixvorix.stvv.custom.NoInternet;
import com.ixvorix.stvv.rest.adapter.RVLotteryMatchTicketsAdapter;
import com.ixvorix.stvv.rest.bean.LotteryTickets;
import com.ixvorix.stvv.utils.HttpUtils;
import com.ixvorix.stvv.utils.HttpUtilsLinks;
import com.ixvorix.stvv.utils.ProfileUtils;
import com.ixvorix.stvv.utils.StadiaCacheMain;

import java.io.IOException;
import java.net.MalformedURLException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.json.JSONObject;

/**
 * Registers itself as the swipe layout's refresh listener in onCreateView, so a pull gesture calls
 * onRefresh.
 */
public class LotteryMyTicketsFragment extends Fragment implements SwipeRefreshLayout.OnRefreshListener {

    /**
     * ButterKnife assigns these three views in onCreateView, and unbind sets them back to null in
     * onDestroyView, so they are only usable while the view exists.
     */
    @BindView(R.id.past_orders_swipe_container)
    SwipeRefreshLayout swipeLayout;

    @BindView(R.id.rvLotteryTickets)
    RecyclerView rvLotteryTickets;

    @BindView(R.id.tvEmpty)
    TextView tvEmpty;

    private View rootView = null;
    private Tracker trackerMain = null;

    private Context mContext;
    private Activity mActivity;

    private FirebaseAnalytics mFirebaseAnalytics;
    private Unbinder unbinder;
    private RVLotteryMatchTicketsAdapter itemAdapter;

    /**
     * Keeps the activity for the tracker cast, the dialog and the adapter, and its application
     * context for the request and the adapter; onCreateView depends on mActivity already being set
     * here.
     */
    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        this.mActivity = activity;
        this.mContext = mActivity.getApplicationContext();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        rootView = inflater.inflate(com.ixvorix.stvv.R.layout.fragment_lottery_my_tickets, container, false);
        unbinder = ButterKnife.bind(this, rootView);

        // Any failure here is only logged and the screen still builds, including a host that is
        // not StadiaHome (the cast throws).
        try {
            trackerMain = ((StadiaHome) mActivity).getTrackerMain();
            trackerMain.setScreenName("Lottery My Tickets");
            trackerMain.send(new HitBuilders.AppViewBuilder().build());
        } catch (Exception ex) {
            Log.e("AppLog", "Invalid tracker");
        }

        swipeLayout.setOnRefreshListener(this);
        swipeLayout.setColorSchemeResources(com.ixvorix.stvv.R.color.base_color, com.ixvorix.stvv.R.color.base_color_dark);

        return rootView;
    }

    @Override
    public void onResume() {
        super.onResume();

        // The host may not be an AppCompatActivity or may have no action bar; the exception is
        // swallowed so loading below still runs.
        try {
            ((AppCompatActivity) getActivity()).getSupportActionBar().setTitle(R.string.lottery);

        } catch (Exception ex) {
            //do nothing
        }
        // Runs on every resume, so returning to the screen sends a new request unless the cached
        // empty-state shortcut in getTicketsData applies.
        getTicketsData();

    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // After this the bound fields are null; the task's onPostExecute can still call
        // buildLayout later, which is why buildLayout null-checks every view.
        unbinder.unbind();
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
    }

    @Override
    public void onRefresh() {
        // Clearing the flag stops getTicketsData from taking the empty-state shortcut, so a pull
        // always goes to the server.
        StadiaCacheMain.activeAndPastLotteryFetched = false;
        getTicketsData();
    }

    private void getTicketsData() {
        // Already fetched with no tickets: show the empty state, otherwise load from the server
        if (StadiaCacheMain.activeAndPastLotteryFetched && StadiaCacheMain.lotteryTickets.size() == 0) {
            // This branch uses the views without null checks; it is reached only from onResume and
            // onRefresh, while the view is bound.
            rvLotteryTickets.setVisibility(View.GONE);
            tvEmpty.setVisibility(View.VISIBLE);
        } else {
            if (swipeLayout != null) {
                swipeLayout.setRefreshing(true);
            }

            // The task is an inner class, so its onPostExecute calls this fragment's buildLayout.
            // The swipe spinner replaces the progress dialog, and the empty string argument is not
            // read.
            final RestGetLotteryTicketsAsync mRestRssAsync = new RestGetLotteryTicketsAsync(mActivity, mContext, HttpUtilsLinks.LOTTERY_URL);
            mRestRssAsync.setSwipeLayout(swipeLayout);
            mRestRssAsync.setShowDialog(false);
            mRestRssAsync.execute("");
        }
    }

    /**
     * Reads only the cache, never the task's results, so an empty or failed fetch still shows
     * whatever was cached before. For example, 3 cached tickets followed by a refresh that returns
     * 0 leave the 3 on screen.
     */
    private void buildLayout() {
        if (swipeLayout != null) {
            swipeLayout.setRefreshing(true);
        }

        // An empty cache shows the empty text instead of the list; a non-empty cache shows the
        // list again and hides the empty text.
        if (StadiaCacheMain.lotteryTickets.size() == 0) {
            if (rvLotteryTickets != null) {
                rvLotteryTickets.setVisibility(View.GONE);
            }
            if (tvEmpty != null) {
                tvEmpty.setVisibility(View.VISIBLE);
            }
        } else {
            if (tvEmpty != null) {
                tvEmpty.setVisibility(View.GONE);
            }
            if (rvLotteryTickets != null) {
                rvLotteryTickets.setVisibility(View.VISIBLE);
                // Gives the adapter its own copy of the cached list instead of the cache's list
                // object.
                ArrayList<LotteryTickets> mListData = new ArrayList<LotteryTickets>(StadiaCacheMain.lotteryTickets);
                rvLotteryTickets.setHasFixedSize(true);
                // A new layout manager and adapter are created on every call, replacing the
                // previous ones.
                LinearLayoutManager mLinearLayoutManager = new LinearLayoutManager(getActivity(), LinearLayoutManager.VERTICAL, false);
                rvLotteryTickets.setLayoutManager(mLinearLayoutManager);
                itemAdapter = new RVLotteryMatchTicketsAdapter(mContext, mActivity, mListData);
                rvLotteryTickets.setAdapter(itemAdapter);
                rvLotteryTickets.setNestedScrollingEnabled(false);
            }
        }

        // The work above is synchronous, so the spinner switched on at the top is switched off
        // again before returning.
        if (swipeLayout != null) {
            swipeLayout.setRefreshing(false);
        }
    }

    /**
     * Background loader for the ticket list. Call the setters before execute, because onPreExecute
     * reads showDialog.
     */
    public class RestGetLotteryTicketsAsync extends AsyncTask<String, Void, String> {

        // Log
        private static final String TAG = "LotteryMyTicketsFragment";

        // Variable
        private static final int pageItemsCount = 10;

        /**
         * Collects active tickets and then past ones; it stays empty on a blank response, an
         * unsuccessful reply or any exception.
         */
        private ArrayList<LotteryTickets> results = new ArrayList<>();
        private Activity mActivity = null;
        private Context mContext;
        private ProgressDialog dialog = null;
        private String rssUrl = null;

        /**
         * Defaults to true, so a dialog is shown unless setShowDialog(false) is called first.
         */
        private boolean showDialog = true;

        /**
         * Kept separately from the fragment's field, so this reference is not nulled by unbind.
         */
        private SwipeRefreshLayout swipeLayout = null;

        public RestGetLotteryTicketsAsync(Activity activity, Context context, String rssUrl) {
            this.mActivity = activity;
            this.mContext = context;
            this.rssUrl = rssUrl;
        }

        @Override
        protected String doInBackground(String... params) {

            // rssUrl is only checked for null; the request itself is always sent to
            // HttpUtilsLinks.LOTTERY_URL.
            if (rssUrl != null) {
                try {
                    // Request body: the action name, the app id and the customer id from
                    // ProfileUtils.
                    HashMap<String, String> postParam = new HashMap<>();
                    postParam.put("a", "get_customer_tickets");
                    postParam.put("app_id", "YOUR_APP_ID");
                    postParam.put("customer_id", String.valueOf(ProfileUtils.getCustomerId(mContext)));

                    String responseStr = HttpUtils.getHttpsUrlByPostJson(HttpUtilsLinks.LOTTERY_URL, postParam, 1);
                    if (responseStr != null) {

                        // A null or whitespace-only response skips parsing and leaves results
                        // empty.
                        if (responseStr.trim().length() > 0) {
                            JSONObject jsonObj = new JSONObject(responseStr);
                            Gson gson = new Gson();

                            ArrayList<LotteryTickets> resultsTempActive = new ArrayList<>();
                            ArrayList<LotteryTickets> resultsTempPast = new ArrayList<>();

                            // org.json getString throws if "success" is missing; the generic catch
                            // below handles that. The value is compared with "true" ignoring case.
                            if (jsonObj.getString("success") != null) {
                                if ("true".equalsIgnoreCase(jsonObj.getString("success"))) {
                                    // Each list key is optional; a missing key keeps the empty
                                    // list created above.
                                    if (jsonObj.has("active_tickets"))
                                        resultsTempActive = gson.fromJson(jsonObj.getString("active_tickets"), new TypeToken<List<LotteryTickets>>() {
                                        }.getType());
                                    if (jsonObj.has("past_tickets"))
                                        resultsTempPast = gson.fromJson(jsonObj.getString("past_tickets"), new TypeToken<List<LotteryTickets>>() {
                                        }.getType());
                                }
                            }
                            // Active tickets come first. For example, 2 active and 3 past give 5
                            // entries, with the active ones at indices 0 and 1.
                            results.addAll(resultsTempActive);
                            results.addAll(resultsTempPast);
                        }

                    }
                } catch (MalformedURLException e) {
                    // A malformed URL is only logged; the task still returns "Executed".
                    Log.e("AppLog", "RestDataGetLotteryTicketsAsync: " + e.getMessage());
                } catch (IOException e) {
                    // A network failure also posts NoInternet(true) on the bus so a subscriber
                    // elsewhere can react, then logs it.
                    BusProvider.getInstance().post(new NoInternet(true));
                    Log.e("AppLog", "RestDataGetLotteryTicketsAsync: " + e.getMessage());
                } catch (Exception e) {
                    Log.e("AppLog", "RestDataGetLotteryTicketsAsync: " + e.getMessage());
                }

                // onPostExecute ignores this string; the outcome is judged only by results.size().
                return "Executed";
            } else {
                return "Invalid Url";
            }

        }

        @Override
        protected void onPreExecute() {
            if (showDialog) {
                // Needs the activity, not the application context, to show a dialog; it cannot be
                // cancelled by the user.
                dialog = new ProgressDialog(mActivity, ProgressDialog.THEME_HOLO_LIGHT);
                dialog.setMessage(mActivity.getString(R.string.loading));
                dialog.setCancelable(false);
                dialog.show();
            }
        }

        @Override
        protected void onPostExecute(String result) {
            // The cache and its fetched flag are replaced only by a non-empty result, so an empty
            // reply keeps the earlier tickets.
            if (results.size() > 0) {
                StadiaCacheMain.lotteryTickets = results;
                StadiaCacheMain.activeAndPastLotteryFetched = true;
            }
            // Runs before the dialog is dismissed; buildLayout also stops the fragment's spinner,
            // and the stop below repeats it through this task's own reference.
            buildLayout();

            // dismissing progress dialog
            if (dialog != null && dialog.isShowing()) {
                dialog.dismiss();
            }
            if (swipeLayout != null) {
                swipeLayout.setRefreshing(false);
            }

        }

        /**
         * Has no effect after execute, because onPreExecute has already run.
         */
        public void setShowDialog(boolean showDialog) {
            this.showDialog = showDialog;
        }

        public void setSwipeLayout(SwipeRefreshLayout swipeLayout) {
            this.swipeLayout = swipeLayout;
        }

        /**
         * No progress is published, so this is never called.
         */
        @Override
        protected void onProgressUpdate(Void... values) {
        }

    }

}
