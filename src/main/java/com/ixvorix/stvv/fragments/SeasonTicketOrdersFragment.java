/*
 * Lists the customer's season ticket orders and refreshes them from the server. onResume calls
 * getOrdersData, which either shows the no-orders view at once, when the cache is known to be
 * empty, or starts RestSeasonTicketOrdersAsync. That task posts the customer id, parses the
 * "orders" array into beans and stores a non-empty result in StadiaCacheMain. It then calls
 * buildLayout on the UI thread to fill the RecyclerView. Pull-to-refresh clears the fetched flag
 * and runs the same path, and the fragment is registered on the event bus only between onResume
 * and onPause.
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
import android.widget.Button;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.core.widget.NestedScrollView;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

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
import com.ixvorix.stvv.rest.adapter.RVSeasonTicketOrdersAdapter;
import com.ixvorix.stvv.rest.bean.SeasonTicketOrdersBean;
import com.ixvorix.stvv.utils.HttpUtils;
import com.ixvorix.stvv.utils.HttpUtilsLinks;
import com.ixvorix.stvv.utils.ProfileUtils;
import com.ixvorix.stvv.utils.StadiaCacheMain;
import com.ixvorix.stvv.utils.WiFiUtils;

import java.io.IOException;
import java.net.MalformedURLException;
import java.util.ArrayList;
import java.util.HashMap;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Acts as its own swipe-to-refresh listener; a swipe leads to onRefresh.
 */
public class SeasonTicketOrdersFragment extends Fragment implements SwipeRefreshLayout.OnRefreshListener {
    private final static String TAG = "SCChelsea";
    private View rootView = null;
    private Activity mActivity;
    private Context mContext;
    private Unbinder unbinder;
    private RVSeasonTicketOrdersAdapter itemAdapter;
    private FirebaseAnalytics mFirebaseAnalytics;
    private Tracker trackerMain = null;

    @BindView(R.id.rvOpenOrders)
    RecyclerView rvOpenOrders;

    @BindView(R.id.past_orders_swipe_container)
    SwipeRefreshLayout swipeLayout;

    @BindView(R.id.nsvNoOrders)
    NestedScrollView nsvNoOrders;

    @BindView(R.id.nswEmptyOrders)
    NestedScrollView nswEmptyOrders;

    @BindView(R.id.btnBuySeasonTicket)
    Button btnBuySeasonTicket;

    public SeasonTicketOrdersFragment() {
    }


    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        mActivity = activity;
        mContext = activity.getApplicationContext();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        rootView = inflater.inflate(R.layout.fragment_season_ticket_orders, container, false);
        unbinder = ButterKnife.bind(this, rootView);

        if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.LOLLIPOP) {
            rvOpenOrders.setNestedScrollingEnabled(true);
        }

        // Screen tracking is best effort: if the activity is not a StadiaHome or has no tracker,
        // the exception is logged and the view is still created.
        try {
            StadiaHome activity = (StadiaHome) mActivity;
            trackerMain = activity.getTrackerMain();
            trackerMain.setScreenName("Past Orders");
            trackerMain.send(new HitBuilders.ScreenViewBuilder().build());
        } catch (Exception e) {
            Log.e(TAG, "Invalid tracker");
        }
        swipeLayout.setOnRefreshListener(this);
        // The refresh spinner cycles through four colours, repeating the base pair twice.
        swipeLayout.setColorSchemeResources(R.color.base_color, R.color.base_color_dark, R.color.base_color, R.color.base_color_dark);

        if (btnBuySeasonTicket != null) {
            btnBuySeasonTicket.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    SeasonShoppingFragment seasonShoppingFragment = new SeasonShoppingFragment();
                    // commitAllowingStateLoss lets the transaction go through even after the
                    // activity has saved its state, at the cost of losing it if that state is
                    // later restored.
                    getActivity().getSupportFragmentManager()
                            .beginTransaction()
                            .replace(R.id.container, seasonShoppingFragment, "seasonshopping")
                            .addToBackStack("seasonshopping")
                            .commitAllowingStateLoss();
                }
            });
        }


        return rootView;
    }

    @Override
    public void onResume() {
        super.onResume();
        // Registering here is paired with unregister in onPause, so bus events reach this fragment
        // only while it is resumed.
        BusProvider.getInstance().register(this);
        // The title update is best effort; a different activity type or a missing action bar is
        // ignored silently.
        try {
            AppCompatActivity activity = (AppCompatActivity) getActivity();
            activity.getSupportActionBar().setTitle(R.string.Orders);
            StadiaHome stadiaHome = (StadiaHome) mActivity;
            stadiaHome.setmTitle(getString(R.string.Orders));
        } catch (Exception e) {

        }

        // Being offline only shows a message; the fetch below still runs. The Toast is the
        // fallback when a Snackbar cannot be made from rootView.
        if (!WiFiUtils.isOnline(mContext, false)) {
            try {
                Snackbar.make(rootView, R.string.no_internet_access, Snackbar.LENGTH_SHORT).show();
            } catch (Exception e) {
                Toast.makeText(mActivity, getString(R.string.no_internet_access), Toast.LENGTH_SHORT).show();
            }
        }

        // Runs on every resume, so returning to this screen fetches again unless the cache is
        // already known to be empty.
        getOrdersData();
    }

    @Override
    public void onPause() {
        super.onPause();
        BusProvider.getInstance().unregister(this);
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Detaching the adapter before unbinding lets the RecyclerView drop its item views along
        // with this view.
        if (rvOpenOrders != null)
            rvOpenOrders.setAdapter(null);
        unbinder.unbind();
    }

    private void getOrdersData() {

        // The network is skipped only when orders were fetched and the list is empty; a non-empty
        // cache is still refreshed. For example, with 3 cached orders the task runs again. The &&
        // stops early, so size() is read only when the flag is true.
        if (StadiaCacheMain.seasonTicketOrdersFetched && StadiaCacheMain.seasonTicketOrders.size() == 0) {
            rvOpenOrders.setVisibility(View.GONE);
            nsvNoOrders.setVisibility(View.VISIBLE);
        } else {
            if (swipeLayout != null)
                swipeLayout.setRefreshing(true);
            // A new task is created on each call, since an AsyncTask instance can be executed only
            // once.
            RestSeasonTicketOrdersAsync asyncTask = new RestSeasonTicketOrdersAsync(mActivity, mContext, HttpUtilsLinks.ORDER_URL);
            asyncTask.setSwipeLayout(swipeLayout);
            // doInBackground does not read the string argument; only rssUrl decides whether a
            // request is made.
            asyncTask.execute("");
        }
    }

    /**
     * Reads StadiaCacheMain.seasonTicketOrders directly, so that list must not be null here. Each
     * view is null-checked because the task may finish after onDestroyView has unbound them.
     */
    private void buildLayout() {
        // show the cached season ticket orders, or the empty view when there are none
        if (swipeLayout != null)
            swipeLayout.setRefreshing(true);
        if (StadiaCacheMain.seasonTicketOrders.size() == 0) {

            if (rvOpenOrders != null)
                rvOpenOrders.setVisibility(View.GONE);
            if (nsvNoOrders != null)
                nsvNoOrders.setVisibility(View.VISIBLE);
            if (nswEmptyOrders != null)
                nswEmptyOrders.setVisibility(View.GONE);
        } else {
            if (rvOpenOrders != null) {
                // The adapter gets a copy, so a later replacement of the cached list does not
                // change rows already shown.
                ArrayList<SeasonTicketOrdersBean> dataPrevious = new ArrayList<>();
                dataPrevious.addAll(StadiaCacheMain.seasonTicketOrders);
                rvOpenOrders.setHasFixedSize(true);
                LinearLayoutManager llm = new LinearLayoutManager(getActivity(), LinearLayoutManager.VERTICAL, false);
                rvOpenOrders.setLayoutManager(llm);
                itemAdapter = new RVSeasonTicketOrdersAdapter(mContext, mActivity, dataPrevious);
                rvOpenOrders.setAdapter(itemAdapter);
            }
        }

        // The spinner is switched on at the start and off here within one UI-thread call, so it
        // ends this method not refreshing.
        if (swipeLayout != null)
            swipeLayout.setRefreshing(false);
    }

    /**
     * A non-static inner class, so onPostExecute can call the fragment's buildLayout. It keeps a
     * reference to the fragment for as long as it runs.
     */
    public class RestSeasonTicketOrdersAsync extends AsyncTask<String, Void, String> {
        private final static String TAG = "SCChelsea";
        private final static int pageItemsCount = 10;

        /**
         * Collects the parsed orders of this run only; each new task starts with an empty list.
         */
        private ArrayList<SeasonTicketOrdersBean> results = new ArrayList<SeasonTicketOrdersBean>();

        private Activity mActivity = null;
        private Context mContext;
        /**
         * Created only when showDialog is true. Since that defaults to false, setShowDialog(true)
         * must be called before execute() for a dialog to appear.
         */
        private ProgressDialog dialog = null;
        private String rssUrl = null;
        private boolean showDialog = false;
        private SwipeRefreshLayout swipeLayout = null;


        public RestSeasonTicketOrdersAsync(Activity mActivity, Context ctx, String rssUrl) {
            super();

            this.mActivity = mActivity;
            this.mContext = ctx;
            this.rssUrl = rssUrl;
        }

        @Override
        protected String doInBackground(String... arg) {
            String jsonResult = null;

            // Without a URL no request is made and results stays empty, so onPostExecute leaves
            // the cache as it is.
            if (rssUrl != null) {
                try {
                    HashMap<String, String> params = new HashMap<String, String>();
                    params.put("a", "get_season_tickets");
                    params.put("app_id", "YOUR_APP_ID");
                    // The customer id comes from the stored profile and is sent as a string form
                    // field.
                    params.put("customer_id", String.valueOf(ProfileUtils.getCustomerId(mContext)));

                    jsonResult = HttpUtils.getHttpsUrlByPostJson(rssUrl, params, 1);

                    if (jsonResult != null) {
                        // A null or blank response is treated as no orders, not as an error.
                        if (jsonResult.trim().length() > 0) {
                            JSONObject jsonOb = null;
                            JSONArray jsonArray = null;
                            jsonOb = new JSONObject(jsonResult);
                            // A missing "orders" key throws JSONException, which is caught below
                            // and leaves results empty.
                            jsonArray = jsonOb.getJSONArray("orders");

                            for (int i = 0; i < jsonArray.length(); i++) {
                                // Each element is parsed on its own, so a malformed order is
                                // logged and skipped while the rest are kept. For example, 5
                                // elements with 1 bad one give 4 results.
                                try {
                                    SeasonTicketOrdersBean eventBean = new SeasonTicketOrdersBean((JSONObject) jsonArray.get(i));
                                    results.add(eventBean);
                                } catch (JSONException e) {
                                    Log.e(TAG, "RestOrdersControllerAsync: " + e.getMessage());
                                }
                            }
                        }
                    }
                } catch (MalformedURLException e) {
                    Log.e(TAG, "RestOrdersControllerAsync: " + e.getMessage());
                } catch (IOException e) {
                    // Only I/O failures are reported on the bus, as a NoInternet event; the other
                    // failures are just logged.
                    BusProvider.getInstance().post(new NoInternet(true));
                    Log.e(TAG, "RestOrdersControllerAsync: " + e.getMessage());
                } catch (ParseException e) {
                    Log.e(TAG, "RestOrdersControllerAsync: " + e.getMessage());
                } catch (JSONException e) {
                    Log.e(TAG, "RestOrdersControllerAsync: " + e.getMessage());
                }
                // Returned even after a caught exception. onPostExecute ignores this string and
                // relies on results instead.
                return "Executed";
            }
            return "Invalid Url";
        }

        @Override
        protected void onPreExecute() {
            if (showDialog) {
                dialog = new ProgressDialog(this.mActivity, ProgressDialog.THEME_HOLO_LIGHT);
                dialog.setMessage(this.mActivity.getString(R.string.loading));
                dialog.setCancelable(false);
                dialog.show();
            }
        }

        @Override
        protected void onPostExecute(String result) {
            // An empty result never overwrites the cache or sets the flag, so a failed or empty
            // fetch keeps the previous orders on screen. After a refresh that returns nothing, the
            // flag stays false and the next resume fetches again.
            if (results.size() > 0) {
                StadiaCacheMain.seasonTicketOrders = results;
                StadiaCacheMain.seasonTicketOrdersFetched = true;
            }
            // buildLayout runs even when nothing was fetched, showing whatever the cache holds.
            buildLayout();
            // The dialog check covers the case where it was never created because showDialog was
            // false.
            if (dialog != null && dialog.isShowing()) dialog.dismiss();
            if (swipeLayout != null) swipeLayout.setRefreshing(false);
        }


        public void setShowDialog(boolean showDialog) {
            this.showDialog = showDialog;
        }

        /**
         * The fragment hands its layout in so the task can stop the spinner when it finishes.
         */
        public void setSwipeLayout(SwipeRefreshLayout swipeLayout) {
            this.swipeLayout = swipeLayout;
        }

        @Override
        protected void onProgressUpdate(Void... values) {
        }
    }

    @Override
    public void onRefresh() {

            // Clearing the flag forces getOrdersData down the network path even when the cache is
            // known to be empty, so every swipe starts a new request.
            StadiaCacheMain.seasonTicketOrdersFetched = false;
            getOrdersData();
    }
}
