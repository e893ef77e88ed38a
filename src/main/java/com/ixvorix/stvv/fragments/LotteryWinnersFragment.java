/*
 * Shows the list of all lottery winners, loaded from the lottery endpoint and kept in the shared
 * StadiaCacheMain cache. Both onResume and swipe-to-refresh call getWinnersData. That method
 * either shows the empty text straight away, when the cache says winners were fetched and the list
 * is empty, or it starts RestGetLotteryWinnersAsync. The task posts the request in the background
 * and parses the "data" array. Back on the UI thread it stores a non-empty result in the cache,
 * and buildLayout then rebuilds the list from that cache. ButterKnife binds the views in
 * onCreateView and releases them in onDestroyView.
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
import com.ixvorix.stvv.rest.adapter.RVLotteryMatchWinnersAdapter;
import com.ixvorix.stvv.rest.bean.LotteryWinners;
import com.ixvorix.stvv.utils.HttpUtils;
import com.ixvorix.stvv.utils.HttpUtilsLinks;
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
public class LotteryWinnersFragment extends Fragment implements SwipeRefreshLayout.OnRefreshListener {

    /**
     * ButterKnife assigns these in onCreateView, and unbind nulls them in onDestroyView.
     */
    @BindView(R.id.past_orders_swipe_container)
    SwipeRefreshLayout swipeLayout;

    @BindView(R.id.rvLotteryWinners)
    RecyclerView rvLotteryWinners;

    @BindView(R.id.tvEmpty)
    TextView tvEmpty;

    private View rootView = null;
    private Tracker trackerMain = null;

    private Context mContext;
    private Activity mActivity;

    private FirebaseAnalytics mFirebaseAnalytics;
    private Unbinder unbinder;
    private RVLotteryMatchWinnersAdapter itemAdapter;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    /**
     * Keeps the activity for the tracker cast, the dialog and the adapter, and its application
     * context for the adapter; onCreateView relies on mActivity being set here first.
     */
    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        this.mActivity = activity;
        this.mContext = mActivity.getApplicationContext();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        rootView = inflater.inflate(com.ixvorix.stvv.R.layout.fragment_lottery_winners, container, false);
        unbinder = ButterKnife.bind(this, rootView);

        // Any failure here is only logged, including a host that is not StadiaHome, and the view
        // is still returned.
        try {
            trackerMain = ((StadiaHome) mActivity).getTrackerMain();
            trackerMain.setScreenName("LotteryWinners");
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
        // swallowed so loading still runs.
        try {
            ((AppCompatActivity) getActivity()).getSupportActionBar().setTitle(R.string.lottery);

        } catch (Exception ex) {
            //do nothing
        }
        // Runs on every resume, so a request goes out each time unless the empty-state shortcut
        // applies.
        getWinnersData();

    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Nulls the bound fields; a task that finishes later still calls buildLayout, which
        // null-checks each view for that reason.
        unbinder.unbind();
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
    }

    @Override
    public void onRefresh() {
        // Clearing the flag makes getWinnersData skip the empty-state shortcut, so a pull always
        // reaches the server.
        StadiaCacheMain.lotteryWinnersFetched = false;
        getWinnersData();
    }

    private void getWinnersData() {
        // Already fetched with no winners: show the empty state, otherwise load from the server
        if (StadiaCacheMain.lotteryWinnersFetched && StadiaCacheMain.lotteryWinners.size() == 0) {
            // Reached only from onResume and onRefresh, while the view is bound, so these views
            // are used without null checks.
            rvLotteryWinners.setVisibility(View.GONE);
            tvEmpty.setVisibility(View.VISIBLE);
        } else {
            if (swipeLayout != null) {
                swipeLayout.setRefreshing(true);
            }

            // The inner task calls this fragment's buildLayout when it finishes. The swipe spinner
            // stands in for the progress dialog.
            final RestGetLotteryWinnersAsync mRestRssAsync = new RestGetLotteryWinnersAsync(mActivity, mContext, HttpUtilsLinks.LOTTERY_URL);
            mRestRssAsync.setSwipeLayout(swipeLayout);
            mRestRssAsync.setShowDialog(false);
            mRestRssAsync.execute("");
        }
    }

    /**
     * Builds from the cache alone, so an empty or failed fetch keeps showing previously cached
     * winners. For example, 4 cached winners remain visible after a refresh that returns none.
     */
    private void buildLayout() {
        if (swipeLayout != null) {
            swipeLayout.setRefreshing(true);
        }

        if (StadiaCacheMain.lotteryWinners.size() == 0) {
            if (rvLotteryWinners != null) {
                rvLotteryWinners.setVisibility(View.GONE);
            }
            if (tvEmpty != null) {
                tvEmpty.setVisibility(View.VISIBLE);
            }
        } else {
            if (tvEmpty != null) {
                tvEmpty.setVisibility(View.GONE);
            }
            if (rvLotteryWinners != null) {
                rvLotteryWinners.setVisibility(View.VISIBLE);
                // The adapter gets its own copy rather than the cache's list object.
                ArrayList<LotteryWinners> mListData = new ArrayList<LotteryWinners>(StadiaCacheMain.lotteryWinners);
                rvLotteryWinners.setHasFixedSize(true);
                // A new layout manager and adapter replace the old ones on each call.
                LinearLayoutManager mLinearLayoutManager = new LinearLayoutManager(getActivity(), LinearLayoutManager.VERTICAL, false);
                rvLotteryWinners.setLayoutManager(mLinearLayoutManager);
                itemAdapter = new RVLotteryMatchWinnersAdapter(mContext, mActivity, mListData);
                rvLotteryWinners.setAdapter(itemAdapter);
                rvLotteryWinners.setNestedScrollingEnabled(false);
            }
        }

        // The spinner switched on at the top is switched off again before returning.
        if (swipeLayout != null) {
            swipeLayout.setRefreshing(false);
        }
    }

    /**
     * Background loader for the winners list. The setters must be called before execute, since
     * onPreExecute reads showDialog.
     */
    public class RestGetLotteryWinnersAsync extends AsyncTask<String, Void, String> {

        // Log
        private static final String TAG = "RestGetLotteryWinnersAsync";

        // Variable
        private static final int pageItemsCount = 10;

        /**
         * Stays the empty list from here on a blank response, an unsuccessful reply or an
         * exception; a successful reply replaces it with the parsed list.
         */
        private ArrayList<LotteryWinners> results = new ArrayList<>();
        private Activity mActivity = null;
        private Context mContext;
        private ProgressDialog dialog = null;
        /**
         * Only checked for null; the request always goes to HttpUtilsLinks.LOTTERY_URL.
         */
        private String rssUrl = null;

        private boolean showDialog = true;

        private SwipeRefreshLayout swipeLayout = null;

        public RestGetLotteryWinnersAsync(Activity activity, Context context, String rssUrl) {
            this.mActivity = activity;
            this.mContext = context;
            this.rssUrl = rssUrl;
        }

        @Override
        protected String doInBackground(String... params) {

            if (rssUrl != null) {
                try {
                    // Request body: the action name and the app id, with no customer id, so every
                    // user gets the same list.
                    HashMap<String, String> postParam = new HashMap<>();
                    postParam.put("a", "all_winners");
                    postParam.put("app_id", "YOUR_APP_ID");

                    String responseStr = HttpUtils.getHttpsUrlByPostJson(HttpUtilsLinks.LOTTERY_URL, postParam, 1);
                    if (responseStr != null) {

                        // A null or blank response leaves results empty without parsing.
                        if (responseStr.trim().length() > 0) {
                            JSONObject jsonObj = new JSONObject(responseStr);
                            Gson gson = new Gson();

                            // getString throws if "success" or, below, "data" is missing, and the
                            // generic catch handles it. Only a case-insensitive "true" leads to
                            // parsing.
                            if (jsonObj.getString("success") != null) {
                                if ("true".equalsIgnoreCase(jsonObj.getString("success"))) {
                                    results = gson.fromJson(jsonObj.getString("data"), new TypeToken<List<LotteryWinners>>() {
                                    }.getType());
                                }
                            }
                        }

                    }
                } catch (MalformedURLException e) {
                    Log.e("AppLog", TAG + ": " + e.getMessage());
                } catch (IOException e) {
                    // A network failure also posts NoInternet(true) on the bus for other
                    // subscribers, then logs it.
                    BusProvider.getInstance().post(new NoInternet(true));
                    Log.e("AppLog", TAG + ": " + e.getMessage());
                } catch (Exception e) {
                    Log.e("AppLog", TAG + ": " + e.getMessage());
                }

                // onPostExecute ignores this string and looks only at results.
                return "Executed";
            } else {
                return "Invalid Url";
            }

        }

        @Override
        protected void onPreExecute() {
            if (showDialog) {
                // Uses the activity so the dialog can be shown; the user cannot cancel it.
                dialog = new ProgressDialog(mActivity, ProgressDialog.THEME_HOLO_LIGHT);
                dialog.setMessage(mActivity.getString(R.string.loading));
                dialog.setCancelable(false);
                dialog.show();
            }
        }

        @Override
        protected void onPostExecute(String result) {
            // The cache and its flag change only for a non-empty list, so an empty reply keeps the
            // previous winners.
            if (results.size() > 0) {
                StadiaCacheMain.lotteryWinners = results;
                StadiaCacheMain.lotteryWinnersFetched = true;
            }
            // Refreshes the list before dismissing the dialog and stopping the spinner through the
            // task's own reference.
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
         * Must be called before execute to take effect.
         */
        public void setShowDialog(boolean showDialog) {
            this.showDialog = showDialog;
        }

        public void setSwipeLayout(SwipeRefreshLayout swipeLayout) {
            this.swipeLayout = swipeLayout;
        }

        @Override
        protected void onProgressUpdate(Void... values) {
        }

    }

}
