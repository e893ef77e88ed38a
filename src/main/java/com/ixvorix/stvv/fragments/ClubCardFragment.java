/*
 * Fetches the club memberships for the customer id from ProfileUtils with a POST to
 * HttpUtilsLinks.CRM_URL and lists them in a RecyclerView inside a SwipeRefreshLayout.
 * getClubCards turns the spinner on and starts a new RestClubCardsAsync. The task parses the reply
 * on a worker thread. Its onPostExecute then runs on the UI thread, writes the static
 * StadiaCacheMain fields and calls buildLayout, which reads only that cache. The views exist from
 * onCreateView to onDestroyView, and the fragment is on BusProvider only from onResume to onPause.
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
import com.google.gson.Gson;
import com.google.gson.JsonParseException;
import com.ixvorix.stvv.R;
import com.ixvorix.stvv.StadiaHome;
import com.ixvorix.stvv.custom.BusProvider;
import com.ixvorix.stvv.custom.NoInternet;
import com.ixvorix.stvv.rest.adapter.RVClubCardsAdapter;
import com.ixvorix.stvv.rest.bean.ClubCard;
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
 * Shows the customer's club cards in a pull-to-refresh list. Each resume and each swipe starts a
 * background fetch, and the shared cache in StadiaCacheMain is replaced by each answered fetch,
 * also an empty one; a failed fetch keeps it.
 */
public class ClubCardFragment extends Fragment implements SwipeRefreshLayout.OnRefreshListener {

    /**
     * Tag for the fragment's own log lines; inside the inner task its own TAG hides this one.
     */
    private static String TAG = "ClubCardFragment";

    /**
     * Both are set in onAttach. mContext is the application context, which the network call and
     * the adapter receive, while mActivity is used for the StadiaHome casts and the Toast.
     */
    private Context mContext;
    private Activity mActivity;

    /**
     * Kept so onResume can anchor the no-internet Snackbar on it.
     */
    private View rootView = null;

    private Unbinder unbinder;

    /**
     * All four views are assigned by ClubCardFragment_ViewBinding and set back to null by unbind
     * in onDestroyView, so code that may run after that, such as buildLayout called by a late
     * task, checks each one for null.
     */
    @BindView(R.id.club_cards_swipe_container)
    SwipeRefreshLayout swipeLayout;

    @BindView(R.id.rvClubCards)
    RecyclerView rvClubCards;

    @BindView(R.id.nsvClubCards)
    NestedScrollView nsvClubCards;

    @BindView(R.id.nswNoCards)
    NestedScrollView nswNoCards;

    public ClubCardFragment() {
        // Required empty constructor
    }

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        this.mActivity = activity;
        this.mContext = activity.getApplicationContext();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        // Inflate the layout for this fragment
        rootView = inflater.inflate(R.layout.fragment_club_card, container, false);
        // The returned Unbinder is kept for onDestroyView; binding throws if any of the four ids
        // is missing from the layout.
        unbinder = ButterKnife.bind(this, rootView);

        rvClubCards.setNestedScrollingEnabled(true);

        // If the host is not StadiaHome or returns no tracker, the cast or a call throws and only
        // a log line follows; the screen still builds.
        try {
            Tracker trackerMain = ((StadiaHome) mActivity).getTrackerMain();
            trackerMain.setScreenName("Club Cards");
            trackerMain.send(new HitBuilders.ScreenViewBuilder().build());
        } catch (Exception e) {
            Log.e(TAG, "Invalid tracker");
        }

        swipeLayout.setOnRefreshListener(this);
        swipeLayout.setColorSchemeResources(R.color.base_color, R.color.base_color_dark,
                R.color.base_color, R.color.base_color_dark);

        return rootView;
    }

    @Override
    public void onResume() {
        super.onResume();
        // Matched by the unregister in onPause, so events reach the fragment only while it is
        // resumed.
        BusProvider.getInstance().register(this);

        // Sets both the action bar title and the title StadiaHome keeps; any failure, such as
        // another host activity or no support action bar, is ignored.
        try {
            ((AppCompatActivity) getActivity()).getSupportActionBar().setTitle(R.string.title_club_cards);
            ((StadiaHome) mActivity).setmTitle(getString(R.string.title_club_cards));
        } catch (Exception e) {
        }

        // Being offline only shows a message; the fetch below still runs, and its failure paths
        // leave the cache as it was.
        boolean hasInternet = WiFiUtils.isOnline(mContext, false);
        if (!hasInternet) {
            try {
                // If making or showing the Snackbar on rootView throws, a Toast on the activity is
                // shown instead.
                Snackbar.make(rootView, R.string.no_internet_access, Snackbar.LENGTH_SHORT).show();
            } catch (Exception e) {
                Toast.makeText(mActivity, getString(R.string.no_internet_access), Toast.LENGTH_SHORT).show();
            }
        }

        getClubCards();
    }

    @Override
    public void onPause() {
        super.onPause();
        BusProvider.getInstance().unregister(this);
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // The adapter is dropped before unbind, while rvClubCards still points at the
        // RecyclerView; after unbind the field is null.
        if (rvClubCards != null) {
            rvClubCards.setAdapter(null);
        }
        unbinder.unbind();
    }

    @Override
    public void onRefresh() {
        // Marks the cache as stale. getClubCards does not read this flag and fetches either way,
        // and only a task that gets an answer sets it true again.
        StadiaCacheMain.clubCardsFetched = false;
        getClubCards();
    }

    private void getClubCards() {
        // swipeLayout is null after onDestroyView.
        if (swipeLayout != null) {
            swipeLayout.setRefreshing(true);
        }
        // A new task is made per call, since an AsyncTask can be executed only once. Nothing stops
        // a second task while one is running, so two quick refreshes both fetch and whichever
        // finishes last sets the cache.
        RestClubCardsAsync cardsActiveAsync = new RestClubCardsAsync(mActivity);
        // The task keeps its own reference, so it can still turn the spinner off after the
        // fragment's field is cleared.
        cardsActiveAsync.setSwipeLayout(swipeLayout);
        // doInBackground does not read this argument.
        cardsActiveAsync.execute("");
    }

    /**
     * Builds the list from StadiaCacheMain.clubCards, not from the task's own result. A failed
     * fetch therefore still shows the previously cached cards, if there are any.
     */
    private void buildLayout() {

        // buildLayout runs entirely on the UI thread, so this and the false at the end bracket the
        // rebuild and the spinner always ends off.
        if (swipeLayout != null) {
            swipeLayout.setRefreshing(true);
        }

        // An empty cache hides the list and shows nsvClubCards; a non-empty one does the reverse.
        // nswNoCards is hidden in the empty case.
        if (StadiaCacheMain.clubCards.size() == 0) {
            if (rvClubCards != null) {
                rvClubCards.setVisibility(View.GONE);
            }
            if (nsvClubCards != null) {
                nsvClubCards.setVisibility(View.VISIBLE);
            }
            if (nswNoCards != null) {
                nswNoCards.setVisibility(View.GONE);
            }
        } else {
            if (nsvClubCards != null) {
                nsvClubCards.setVisibility(View.GONE);
            }
            if (rvClubCards != null) {
                rvClubCards.setVisibility(View.VISIBLE);
                // The adapter gets its own copy; a later task assigns a new list to
                // StadiaCacheMain.clubCards instead of changing this one, so the shown list stays
                // as built.
                ArrayList<ClubCard> cards = new ArrayList<>(StadiaCacheMain.clubCards);
                rvClubCards.setHasFixedSize(true);

                // set layout manager
                LinearLayoutManager mLayoutManager = new LinearLayoutManager(getActivity(), LinearLayoutManager.VERTICAL, false);
                // A new layout manager and adapter are made on each rebuild, so the whole list is
                // replaced rather than updated item by item.
                rvClubCards.setLayoutManager(mLayoutManager);

                // set adapter and list
                RVClubCardsAdapter rvClubCardsAdapter = new RVClubCardsAdapter(mContext, mActivity, cards);
                rvClubCards.setAdapter(rvClubCardsAdapter);
            }
        }

        if (swipeLayout != null) {
            swipeLayout.setRefreshing(false);
        }
    }

    /**
     * Runs one POST for the customer's memberships. doInBackground fills clubCards and answered on
     * a worker thread, and onPostExecute reads them on the UI thread afterwards; AsyncTask orders
     * the two, so the fields need no locking. As an inner class it calls the outer buildLayout.
     */
    public class RestClubCardsAsync extends AsyncTask<String, Void, String> {

        private static final String TAG = "SCNorthfield";

        /**
         * Holds only cards that parsed and passed getValidStatusField; when answered, this list
         * object itself becomes the cache.
         */
        private ArrayList<ClubCard> clubCards = new ArrayList<>();

        private ProgressDialog dialog = null;
        /**
         * Stays false unless setShowDialog(true) is called before execute, in which case
         * onPreExecute shows a progress dialog the user cannot cancel.
         */
        private boolean showDialog = false;
        /**
         * Hides the outer mActivity; it is used only to build the dialog.
         */
        private Activity mActivity;
        private SwipeRefreshLayout swipeLayout = null;
        /**
         * Becomes true once a success reply yields a data array, before any card is parsed, so a
         * reply whose cards all fail still counts as answered and empties the cache.
         */
        private boolean answered = false;

        public RestClubCardsAsync(Activity activity) {
            this.mActivity = activity;
        }

        /**
         * Any network or parse failure is logged and swallowed, leaving answered false. The
         * result string is always "Executed", so it carries no status.
         */
        @Override
        protected String doInBackground(String... params) {
            try {
                // The "0" start value is replaced by ProfileUtils.getCustomerId before it is sent.
                String customerId = "0";
                HashMap<String,String> jsonPairs = new HashMap<>();
                jsonPairs.put("a", "get_customer_memberships");
                jsonPairs.put("app_id", "YOUR_APP_ID");
                customerId = ProfileUtils.getCustomerId(mContext);
                jsonPairs.put("customer_id", String.valueOf(customerId));

                String responsString = HttpUtils.getHttpsUrlByPostJson(HttpUtilsLinks.CRM_URL, jsonPairs,1);
                JSONObject responseJson = null;
                // A null or blank reply skips parsing, so answered stays false and the cache is
                // kept.
                if (responsString!= null && responsString.trim().length()>0)
                {
                    responseJson = new JSONObject(responsString);
                    Gson gson = new Gson();
                    // success is compared as text, ignoring case, so "true" and "TRUE" both pass;
                    // a missing key or any other value leaves answered false.
                    if(responseJson.has("success")) {
                        String success = responseJson.getString("success");
                        if (success != null && "true".equalsIgnoreCase(success)) {
                            // An absent "data" key throws JSONException here, handled by the outer
                            // catch, and a value that cannot be read as an array throws before
                            // answered is set, so neither case empties the cache.
                            if (responseJson.getString("data") != null) {
                                JSONArray clubCardsJsonArray = responseJson.getJSONArray("data");
                                answered = true;
                                int clubCardSize = clubCardsJsonArray.length();
                                // Example: three entries where the second fails to parse and the
                                // third has an invalid status give a clubCards list of one card,
                                // with answered true, so the cache becomes that one card.
                                for (int i = 0; i < clubCardSize; i++) {
                                    try {
                                        // Each element is read back as JSON text and mapped onto
                                        // ClubCard by Gson; a failure skips only this entry.
                                        ClubCard clubCard = gson.fromJson(clubCardsJsonArray.getString(i), ClubCard.class);
                                        if (clubCard != null && clubCard.getValidStatusField()) {
                                            clubCards.add(clubCard);
                                        }
                                    } catch (JSONException | JsonParseException e) {
                                        Log.e(TAG, "RestOrdersControllerAsync: " + e.getMessage());
                                    }
                                }
                            }
                        }
                    }
                }
            } catch (MalformedURLException e) {
                Log.e(TAG, "RestClubCardsAsync: " + e.getMessage());
            } catch (IOException e) {
                // Only an IOException posts NoInternet on the bus, and it is posted from this
                // worker thread.
                BusProvider.getInstance().post(new NoInternet(true));
                Log.e(TAG, "RestClubCardsAsync: " + e.getMessage());
            } catch (ParseException e) {
                Log.e(TAG, "RestClubCardsAsync: " + e.getMessage());
            } catch (JSONException e) {
                Log.e(TAG, "RestClubCardsAsync: " + e.getMessage());
            }

            return "Executed";
        }

        @Override
        protected void onProgressUpdate(Void... values) {
        }

        @Override
        protected void onPreExecute() {
            // Read on the UI thread before doInBackground starts, so setShowDialog has an effect
            // only if called before execute.
            if (showDialog) {
                dialog = new ProgressDialog(mActivity, ProgressDialog.THEME_HOLO_LIGHT);
                dialog.setMessage(mActivity.getString(R.string.loading));
                dialog.setCancelable(false);
                dialog.show();
            }
        }

        @Override
        protected void onPostExecute(String result) {

            // The server's list replaces the cache, also when it is empty. A failed request keeps
            // the cards from an earlier load.
            if (answered) {
                // No copy is made; this task does not touch the list after this point.
                StadiaCacheMain.clubCards = clubCards;
                StadiaCacheMain.clubCardsFetched = true;
            }

            // Runs even when the fetch was not answered, so the layout is rebuilt from whatever
            // the cache already held.
            buildLayout();

            // dialog stays null unless showDialog was set.
            if ((dialog != null) && dialog.isShowing()) {
                dialog.dismiss();
            }

            // Uses the task's own reference, which is still set after the fragment's views are
            // unbound.
            if (swipeLayout != null) {
                swipeLayout.setRefreshing(false);
            }
        }

        public void setShowDialog(boolean showDialog) {
            this.showDialog = showDialog;
        }

        public void setSwipeLayout(SwipeRefreshLayout swipeLayout) {
            this.swipeLayout = swipeLayout;
        }
    }
}
