/*
 * Lists the customer's open orders (tab position 0) or past orders (position 1) from a server,
 * with pull-to-refresh and two empty-state views. On each resume getOrdersData either shows the
 * no-orders view straight from the cache or starts RestOrdersControllerAsync. That task posts the
 * customer id and a tab-specific action, and parses the "orders" array on a background thread.
 * Back on the UI thread, a parsed answer is stored in StadiaCacheMain before buildLayout picks
 * which view to show. The cache lists, the global fetched flag and the two static per-tab flags
 * are shared by every instance, so one tab's refresh changes the other tab's shortcut.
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
import android.widget.TextView;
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
import com.ixvorix.stvv.rest.adapter.RVPastOrdersAdapter;
import com.ixvorix.stvv.rest.bean.OpenAndPastOrdersOrderBean;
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

public class OpenOrdersFragment extends Fragment implements SwipeRefreshLayout.OnRefreshListener {
    private Context mContext;
    private Activity mActivity;
    private View rootView = null;
    @BindView(R.id.nsvNoOrders)
    NestedScrollView nsvNoOrders;
    @BindView(R.id.nswEmptyOrders)
    NestedScrollView nswEmptyOrders;
    private static String TAG = "AppLog";
    @BindView(R.id.rvOpenOrders)
    RecyclerView rvOpenOrders;
    @BindView(R.id.btnBuyTickets)
    Button btnBuyTickets;
    private Tracker trackerMain = null;
    boolean pastOrdersFromOpenOrdersButton = false;
    private RVPastOrdersAdapter itemAdapter;
    private Unbinder unbinder;
    @BindView(R.id.tvPO1)
    TextView tvNoOrders;
    @BindView(R.id.past_orders_swipe_container)
    SwipeRefreshLayout swipeLayout;
    @BindView(R.id.btnBuyFromFanshop)
    Button btnBuyFromFanshop;
    private FirebaseAnalytics mFirebaseAnalytics;

    public static final String ARGUMENT_TAB_POSITION = "position";
    /**
     * 0 selects open orders and 1 past orders; 0 stays when the arguments lack the position key.
     */
    private int tabPosition = 0;
    /**
     * When non-empty, buildLayout scrolls the list to the order with this id; onRefresh resets it
     * to empty.
     */
    private String orderId = "";
    /**
     * Static, so shared by all instances: each is set when a server answer for that tab is stored,
     * and onPostExecute clears both while the global fetched flag is false.
     */
    private static boolean openOrdersFetched = false;
    private static boolean pastOrdersFetched = false;

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        mActivity = activity;
        mContext = activity.getApplicationContext();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Inflate the layout for this fragment
        rootView = inflater.inflate(R.layout.fragment_open_orders, container, false);

        unbinder = ButterKnife.bind(this, rootView);
        int sdk = Build.VERSION.SDK_INT;
        if (sdk >= Build.VERSION_CODES.LOLLIPOP) {
            rvOpenOrders.setNestedScrollingEnabled(true);
        }

        // Fails, and only logs, when the host is not StadiaHome or has no tracker; otherwise one
        // screen view is sent per view creation.
        try {
            trackerMain = ((StadiaHome) mActivity).getTrackerMain();
            trackerMain.setScreenName("Past Orders");
            trackerMain.send(new HitBuilders.ScreenViewBuilder().build());
        } catch (Exception e) {
            Log.e(TAG, "Invalid tracker");
        }
        Bundle arguments = getArguments();

        if (arguments != null) {

            pastOrdersFromOpenOrdersButton = arguments.getBoolean("pastOrdersFromOpenOrdersButton", false);

            if (arguments.containsKey(ARGUMENT_TAB_POSITION)) {
                tabPosition = arguments.getInt(ARGUMENT_TAB_POSITION);
            }
        }
        // The text of the no-orders view depends on the tab.
        if (tabPosition == 1) {
            tvNoOrders.setText(R.string.no_orders_text2);
        } else {
            tvNoOrders.setText(R.string.no_orders_text1);
        }


		/* * Sets up a SwipeRefreshLayout.OnRefreshListener that is invoked when the user
         * performs a swipe-to-refresh gesture. */

        swipeLayout.setOnRefreshListener(OpenOrdersFragment.this);

		/* * Sets the colors used in the refresh animation. */

        swipeLayout.setColorSchemeResources(R.color.base_color, R.color.base_color_dark);


        // Opens the matches screen through the home activity's navigation drawer.
        if (btnBuyTickets != null)
            btnBuyTickets.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    StadiaHome shop = ((StadiaHome) mActivity);
                    shop.selectNavDrawerItem(R.id.nav_drawer_matches);
                }
            });
        if (btnBuyFromFanshop != null) {
            btnBuyFromFanshop.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Only records the fan-shop origin in the shared cache; this listener itself
                    // navigates nowhere.
                    StadiaCacheMain.shopAndTicketSaleFragmentFrom = 1;
                }
            });
        }
        return rootView;
    }

    @Override
    public void onResume() {
        super.onResume();
        BusProvider.getInstance().register(this);


        try {
            ((AppCompatActivity) getActivity()).getSupportActionBar().setTitle(R.string.Orders);
            ((StadiaHome) mActivity).setmTitle(getString(R.string.Orders));
        } catch (Exception e) {
        }

        // Being offline is only reported; the request below still starts.
        if (!(WiFiUtils.isOnline(mContext, false))) {
            try {
                // If the Snackbar cannot be made on rootView, a Toast shows the same message.
                Snackbar.make(rootView, R.string.no_internet_access, Snackbar.LENGTH_SHORT).show();
            } catch (Exception e) {
                Toast.makeText(mActivity, getString(R.string.no_internet_access), Toast.LENGTH_SHORT).show();
            }

        }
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
        // Detaches the adapter while rvOpenOrders is still bound; unbind then sets all view fields
        // to null.
        if (rvOpenOrders != null)
            rvOpenOrders.setAdapter(null);

        unbinder.unbind();
    }

    private void getOrdersData() {
        // No request is made only when the cache is marked fetched, this tab's own flag is set and
        // its list is empty; e.g. tab 1 with pastOrdersFetched true and zero past orders shows
        // nsvNoOrders at once. A non-empty cache still leads to a request on every resume.
        if (StadiaCacheMain.openAndPastOrdersFetched == true && ((tabPosition == 0 && openOrdersFetched && StadiaCacheMain.openOrders.size() == 0) || (tabPosition == 1 && pastOrdersFetched && StadiaCacheMain.pastOrders.size() == 0))) {
            rvOpenOrders.setVisibility(View.GONE);
            nsvNoOrders.setVisibility(View.VISIBLE);
        } else {
            if (swipeLayout != null)
                swipeLayout.setRefreshing(true);
            // The task is an inner class, so its onPostExecute calls this fragment's buildLayout;
            // with the dialog off, the swipe spinner set just above is the only progress shown.
            RestOrdersControllerAsync task = new RestOrdersControllerAsync(mActivity, mContext, HttpUtilsLinks.ORDER_URL, tabPosition);
            task.setSwipeLayout(swipeLayout);
            task.setShowDialog(false);
            task.execute("");
        }
    }

    @Override
    public void onRefresh() {
        // Clearing the global flag makes getOrdersData request, and makes onPostExecute reset both
        // per-tab flags before storing the new list.
        StadiaCacheMain.openAndPastOrdersFetched = false;
        orderId = "";
        getOrdersData();

    }

    private void buildLayout() {
        // The null checks cover a task that finishes after onDestroyView, when unbind has set
        // these fields to null.
        if (swipeLayout != null)
            swipeLayout.setRefreshing(true);

        // Both lists empty shows nsvNoOrders, and the past tab with no past orders shows
        // nswEmptyOrders; anything else shows the list, so an open tab with no open orders but
        // some past orders gets an empty list.
        if (StadiaCacheMain.openOrders.size() == 0 && StadiaCacheMain.pastOrders.size() == 0) {
            if (rvOpenOrders != null)
                rvOpenOrders.setVisibility(View.GONE);
            if (nsvNoOrders != null)
                nsvNoOrders.setVisibility(View.VISIBLE);
            if (nswEmptyOrders != null)
                nswEmptyOrders.setVisibility(View.GONE);
        } else if (tabPosition == 1 && StadiaCacheMain.pastOrders.size() == 0) {
            if (rvOpenOrders != null)
                rvOpenOrders.setVisibility(View.GONE);
            if (nsvNoOrders != null)
                nsvNoOrders.setVisibility(View.GONE);
            if (nswEmptyOrders != null)
                nswEmptyOrders.setVisibility(View.VISIBLE);
        } else {
            if (rvOpenOrders != null) {
                rvOpenOrders.setVisibility(View.VISIBLE);
                // Only rvOpenOrders is checked; the three fields are bound and cleared together,
                // so the other two are non-null with it.
                nsvNoOrders.setVisibility(View.GONE);
                nswEmptyOrders.setVisibility(View.GONE);
                // The adapter gets its own ArrayList, separate from the cached one.
                ArrayList<OpenAndPastOrdersOrderBean> dataTemp = new ArrayList<OpenAndPastOrdersOrderBean>();
                if (tabPosition == 0) {
                    dataTemp.addAll(StadiaCacheMain.openOrders);
                } else {
                    dataTemp.addAll(StadiaCacheMain.pastOrders);
                }
                int scrollTo = -1;

                // Linear search for orderId; setting iCount past the end stops the loop at the
                // first match, e.g. a match at index 3 of 8 items gives scrollTo 3.
                if (!"".equals(orderId) && dataTemp.size() > 0) {
                    for (int iCount = 0; iCount < dataTemp.size(); iCount++) {
                        OpenAndPastOrdersOrderBean obj = dataTemp.get(iCount);
                        if (obj.getOrder_id().equals(orderId)) {
                            scrollTo = iCount;
                            iCount = dataTemp.size() + 1;
                        }
                    }
                }

                rvOpenOrders.setHasFixedSize(true);
                LinearLayoutManager llm = new LinearLayoutManager(getActivity());
                llm.setOrientation(LinearLayoutManager.VERTICAL);
                rvOpenOrders.setLayoutManager(llm);

                itemAdapter = new RVPastOrdersAdapter(mContext, mActivity, dataTemp, tabPosition);
                // A saved selection position wins over orderId and is reset to 0 once used, so it
                // applies once; position 0 is already the top, hence the > 0 tests.
                if (tabPosition == 0 && StadiaCacheMain.openOrdersSelectedItemPosition > 0) {
                    rvOpenOrders.getLayoutManager().scrollToPosition(StadiaCacheMain.openOrdersSelectedItemPosition);
                    StadiaCacheMain.openOrdersSelectedItemPosition = 0;
                } else if (tabPosition == 1 && StadiaCacheMain.pastOrdersSelectedItemPosition > 0) {
                    rvOpenOrders.getLayoutManager().scrollToPosition(StadiaCacheMain.pastOrdersSelectedItemPosition);
                    StadiaCacheMain.pastOrdersSelectedItemPosition = 0;
                } else if (scrollTo > 0) {
                    rvOpenOrders.getLayoutManager().scrollToPosition(scrollTo);
                }

                rvOpenOrders.setAdapter(itemAdapter);

            }
        }
        // The spinner is switched off whichever branch ran.
        if (swipeLayout != null)
            swipeLayout.setRefreshing(false);
    }

    /**
     * Fetches one tab's orders on a background thread and hands them to the cache on the UI
     * thread; an AsyncTask can be executed only once, so each request needs a new instance.
     */
    public class RestOrdersControllerAsync extends AsyncTask<String, Void, String> {
        private static final int pageItemsCount = 10;
        private static final String TAG = "AppLog";
        private ArrayList<OpenAndPastOrdersOrderBean> results = new ArrayList<OpenAndPastOrdersOrderBean>();
        private Activity mActivity = null;
        private Context mContext = null;
        private ProgressDialog dialog = null;
        private String rssUrl = null;
        private boolean showDialog = true;
        private int tabPos;
        private SwipeRefreshLayout swipeLayout = null;
        private boolean answered = false;


        public RestOrdersControllerAsync(Activity activity, Context context, String url, int tabPosition) {
            mActivity = activity;
            mContext = context;
            rssUrl = url;
            tabPos = tabPosition;
        }

        @Override
        protected String doInBackground(String... arg0) {
            if (rssUrl != null) {
                try {

                    // Request parameters: an action chosen by tab position, the app id, the stored
                    // customer id and the merchandise flag.
                    HashMap<String, String> tempHashMap = new HashMap<String, String>();
                    if (tabPos == 0)
                        tempHashMap.put("a", "get_active_orders");
                    else
                        tempHashMap.put("a", "get_past_orders");
                    tempHashMap.put("app_id", "YOUR_APP_ID");
                    tempHashMap.put("customer_id", String.valueOf(ProfileUtils.getCustomerId(mContext)));
                    tempHashMap.put("show_merchandise", "Y");

                    String webServiceText = HttpUtils.getHttpsUrlByPostJson(rssUrl, tempHashMap, 1);


                    if (webServiceText != null) {
                        if (webServiceText.trim().length() > 0) {

                            JSONObject jObject = new JSONObject(webServiceText);
                            JSONArray jArray = jObject.getJSONArray("orders");
                            // answered becomes true only once the reply parses and has an "orders"
                            // array; a null, blank or malformed reply leaves it false.
                            answered = true;


                            for (int i = 0; i < jArray.length(); i++) {
                                // An element that fails to parse is logged and skipped while the
                                // rest are added, so results may hold fewer items than the array.
                                try {
                                    JSONObject oneObject = (JSONObject) jArray.get(i);
                                    results.add(new OpenAndPastOrdersOrderBean(oneObject));
                                } catch (JSONException e) {
                                    Log.e(TAG, "RestOrdersControllerAsync: " + e.getMessage());
                                }
                            }
                        }
                    }

                } catch (MalformedURLException e) {
                    Log.e(TAG, "RestOrdersControllerAsync: " + e.getMessage());
                } catch (IOException e) {
                    // A network failure is also announced on the bus as NoInternet, for any
                    // subscriber registered at that moment.
                    BusProvider.getInstance().post(new NoInternet(true));
                    Log.e(TAG, "RestOrdersControllerAsync: " + e.getMessage());
                } catch (ParseException e) {
                    Log.e(TAG, "RestOrdersControllerAsync: " + e.getMessage());
                } catch (JSONException e) {
                    Log.e(TAG, "RestOrdersControllerAsync: " + e.getMessage());
                }
            } else {
                return "Invalid Url";
            }

            return "Executed";

        }

        @Override
        protected void onProgressUpdate(Void... values) {
        }

        @Override
        protected void onPreExecute() {
            if (showDialog) {
                dialog = new ProgressDialog(mActivity, ProgressDialog.THEME_HOLO_LIGHT);
                dialog.setMessage(mActivity.getString(R.string.loading));
                dialog.setCancelable(false);
                dialog.show();
            }
        }

        @Override
        protected void onPostExecute(String result) {
            // The server's list replaces this tab's cache, also when it is empty. A failed request
            // leaves the cache and the fetched flag unchanged, so the next resume requests again.
            if (answered) {
                // After a refresh the global flag is false, so both tab flags restart; e.g.
                // refreshing the past tab leaves openOrdersFetched false, and the open tab
                // requests again on its next resume even when its list is empty.
                if (!StadiaCacheMain.openAndPastOrdersFetched) {
                    openOrdersFetched = false;
                    pastOrdersFetched = false;
                }

                if (tabPos == 0) {
                    StadiaCacheMain.openOrders = results;
                    openOrdersFetched = true;
                } else {
                    StadiaCacheMain.pastOrders = results;
                    pastOrdersFetched = true;
                }

                StadiaCacheMain.openAndPastOrdersFetched = true;
            }
            // buildLayout runs whether or not the request succeeded, so a failed request redraws
            // from the previous cache.
            buildLayout();
            if (null != dialog && dialog.isShowing()) {
                dialog.dismiss();
            }

            if (swipeLayout != null)
                swipeLayout.setRefreshing(false);


        }

        /**
         * Must be set before execute, since onPreExecute reads it when the task starts.
         */
        public void setShowDialog(boolean showDialog) {
            this.showDialog = showDialog;
        }

        public void setSwipeLayout(SwipeRefreshLayout swipeLayout) {
            this.swipeLayout = swipeLayout;
        }
    }
}
