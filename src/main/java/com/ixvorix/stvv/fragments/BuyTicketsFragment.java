/*
 * Shows the matches that have ticketing available, plus a season-ticket button, and routes
 * purchase checks to the right shopping screen. onCreateView starts two background tasks:
 * RestDataScheduleAsync fetches the schedule, keeps only ticketed games in `games`, then builds
 * the RecyclerView on the UI thread, and the season-sales check starts alongside it. Season-sales
 * and purchase-check results come in as Otto bus events, handled by onSeasonTicketOpen and
 * onAllowPurchase. onSeasonTicketOpen shows or hides the button, and a click starts a purchase
 * check. onAllowPurchase then asks for login, shows a message, or replaces the container with a
 * shopping fragment.
 */
package com.ixvorix.stvv.fragments;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;

import androidx.appcompat.app.AlertDialog;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.Unbinder;

import com.google.android.gms.analytics.HitBuilders;
import com.google.android.gms.analytics.Tracker;
import com.google.android.material.snackbar.Snackbar;
import com.google.firebase.analytics.FirebaseAnalytics;
import com.squareup.otto.Subscribe;
import com.ixvorix.stvv.LoginActivity;
import com.ixvorix.stvv.R;
import com.ixvorix.stvv.StadiaHome;
import com.ixvorix.stvv.custom.BusProvider;
import com.ixvorix.stvv.custom.NoInternet;
import com.ixvorix.stvv.custom.SeasonTicketSalesOpenData;
import com.ixvorix.stvv.rest.RestAllowPurchaseAsync;
import com.ixvorix.stvv.rest.RestSeasonTicketSalesOpenAsync;
import com.ixvorix.stvv.rest.adapter.BuyTicketsAdapter;
import com.ixvorix.stvv.rest.bean.AllowPurchaseBean;
import com.ixvorix.stvv.rest.bean.GamesGrupaBean;
import com.ixvorix.stvv.rest.bean.ScheduleData;
import com.ixvorix.stvv.utils.HttpUtils;
import com.ixvorix.stvv.utils.HttpUtilsLinks;
import com.ixvorix.stvv.utils.ProfileUtils;
import com.ixvorix.stvv.utils.StadiaCacheMain;
import com.ixvorix.stvv.utils.StadiaSettings;

import java.io.IOException;
import java.net.MalformedURLException;
import java.util.ArrayList;
import java.util.HashMap;

import org.json.JSONArray;
import org.json.JSONObject;
import org.zakariya.stickyheaders.StickyHeaderLayoutManager;

public class BuyTicketsFragment extends Fragment {
    @BindView(R.id.rvGames)
    RecyclerView rvGames;
    @BindView(R.id.btnBuySeasonTickets)
    Button btnBuySeasonTickets;
    private Unbinder unbinder;
    private View rootView = null;

    /**
     * Set in onAttach from the host activity; the progress dialog, the alert dialogs and the login
     * redirect all use this reference.
     */
    private Activity mActivity = null;
    private Context mContext = null;

    /**
     * Stays null if the host is not a StadiaHome; the adapter is then given null.
     */
    private Tracker trackerMain = null;
    private StickyHeaderLayoutManager mLayoutManager = null;
    private ArrayList<GamesGrupaBean> dataGrouped = new ArrayList<>();
    private ArrayList<ScheduleData> games = new ArrayList<>();
    private FirebaseAnalytics mFirebaseAnalytics;

    private boolean ticketSalesOpen = false;

    /**
     * Shared by the login dialog and the verification dialog; each button listener dismisses
     * through this field, so it always points at the most recently built dialog.
     */
    private AlertDialog alertProfile = null;

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        mActivity = getActivity();
        mContext = context;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setHasOptionsMenu(true);
        // Registers on the Otto bus so that onSeasonTicketOpen and onAllowPurchase receive the
        // posted results. It unregisters only in onDestroy, so events keep arriving after the view
        // is gone; those handlers therefore null-check or catch.
        BusProvider.getInstance().register(this);
    }

    @Override
    public void onDestroy() {
        BusProvider.getInstance().unregister(this);
        super.onDestroy();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        rootView = inflater.inflate(R.layout.fragment_buy_tickets, container, false);
        unbinder = ButterKnife.bind(this, rootView);

        try {
            // A host that is not a StadiaHome throws ClassCastException, and a null tracker throws
            // on setScreenName; both are caught, so the screen still loads without the analytics
            // hit.
            trackerMain = ((StadiaHome) mActivity).getTrackerMain();
            trackerMain.setScreenName("Fixtures");
            trackerMain.send(new HitBuilders.ScreenViewBuilder().build());
        } catch (Exception e) {
            Log.e("TicketApp", "Invalid tracker");
        }

        // Runs on every view creation, so coming back to this fragment from the back stack reloads
        // the schedule and the season-sales state.
        new RestDataScheduleAsync().execute("");
        new RestSeasonTicketSalesOpenAsync(mContext).execute();
        return rootView;
    }

    /**
     * Called from onPostExecute whether or not the request succeeded, so a failed load shows
     * whatever `games` held before (initially the empty list).
     */
    public void buildLayout() {
        rvGames.setHasFixedSize(true);

        LinearLayoutManager mLayoutManager = new LinearLayoutManager(getContext());
        rvGames.setLayoutManager(mLayoutManager);

        // The adapter receives the `games` list object that is current at this moment; a later
        // reload assigns a new list and needs a new adapter, which the next buildLayout call
        // supplies.
        BuyTicketsAdapter adapter = new BuyTicketsAdapter(getActivity(), mContext, games, trackerMain, rvGames);
        rvGames.setAdapter(adapter);
        rvGames.setNestedScrollingEnabled(false);
    }

    /**
     * Non-static inner task, so it reads and replaces the fragment's `games` and calls buildLayout
     * when it finishes.
     */
    public class RestDataScheduleAsync extends AsyncTask<String, Void, String> {
        private ProgressDialog dialog = null;
        /**
         * Read in onPreExecute, so setShowDialog only has an effect when called before execute.
         */
        private boolean showDialog = true;

        @Override
        protected void onPreExecute() {
            if (showDialog) {
                dialog = new ProgressDialog(mActivity, ProgressDialog.THEME_HOLO_LIGHT);
                dialog.setMessage(mActivity.getString(R.string.loading));
                dialog.setCancelable(false);
                dialog.show();
            }
        }

        /**
         * Returns "Invalid Url" only when SCHEDULE_URL is null; any request or parse failure still
         * returns "Executed", and onPostExecute ignores the value either way.
         */
        protected String doInBackground(String... arg0) {
            if (HttpUtilsLinks.SCHEDULE_URL != null) {
                try {
                    HashMap<String, String> postDataParams = new HashMap<>();
                    postDataParams.put("a", "schedule");
                    postDataParams.put("sid", String.valueOf(1));
                    // Sends "Y" or "N" depending on whether ticketing is switched on in the app
                    // settings.
                    postDataParams.put("show_tickets", StadiaSettings.hasTicketing ? "Y" : "N");
                    postDataParams.put("app_id", "YOUR_APP_ID");
                    postDataParams.put("customer_id", String.valueOf(ProfileUtils.getCustomerId(mContext)));

                    String in = HttpUtils.getHttpsUrlByPostJson(HttpUtilsLinks.SCHEDULE_URL, postDataParams, 1);
                    if (in != null && in.trim().length() > 0) {
                        JSONObject resultJson = new JSONObject(in);
                        // The "success" value is compared case-insensitively, so "TRUE" also
                        // passes; a missing key makes getString throw JSONException, which the
                        // generic catch logs, leaving `games` unchanged.
                        if (resultJson.getString("success") != null && "true".equalsIgnoreCase(resultJson.getString("success"))) {
                            JSONArray resData = resultJson.getJSONArray("data");

                            // A new list is assigned only after a successful response, so a
                            // failure never empties a list loaded earlier.
                            games = new ArrayList<>();

                            for (int i = 0; i < resData.length(); i++) {
                                ScheduleData d = new ScheduleData((JSONObject) resData.get(i), mContext);
                                // Only ticketed entries are kept: for example, a response with 5
                                // games of which 2 report ticketing available leaves `games` with
                                // 2 items.
                                if (d.isTicketingAvailable()) {
                                    games.add(d);
                                }
                            }

                            games.size();
                        }
                    }
                } catch (MalformedURLException e) {
                    Log.e("TicketApp", "RestDataScheduleAsync: " + e.getMessage());
                } catch (IOException e) {
                    // Only a network IOException posts NoInternet on the bus; URL and JSON errors
                    // are just logged.
                    BusProvider.getInstance().post(new NoInternet(true));
                    Log.e("TicketApp", "RestDataScheduleAsync: " + e.getMessage());
                } catch (Exception e) {
                    Log.e("TicketApp", "RestDataScheduleAsync: " + e.getMessage());
                }
            } else {
                return "Invalid Url";
            }
            return "Executed";
        }

        @Override
        protected void onPostExecute(String result) {
            // The dialog is dismissed only while the activity is not finishing and the dialog is
            // actually showing.
            if (!mActivity.isFinishing() && dialog != null && dialog.isShowing()) {
                dialog.dismiss();
            }

            buildLayout();
        }

        @Override
        protected void onProgressUpdate(Void... values) {
        }

        public void setShowDialog(boolean showDialog) {
            this.showDialog = showDialog;
        }
    }

    /**
     * Button text is replaced only by a non-empty server text; otherwise the layout's own text
     * stays. The null checks skip all changes while the button is not bound.
     */
    @Subscribe
    public void onSeasonTicketOpen(final SeasonTicketSalesOpenData seasonTicket) {
        if (seasonTicket.isOpen()) {
            if (btnBuySeasonTickets != null) {
                if (seasonTicket.getButtonText() != null && !"".equals(seasonTicket.getButtonText())) {
                    btnBuySeasonTickets.setText(seasonTicket.getButtonText());
                }
                btnBuySeasonTickets.setVisibility(View.VISIBLE);
                btnBuySeasonTickets.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        // Each click starts a new purchase check for the season product; its
                        // answer comes back through onAllowPurchase.
                        RestAllowPurchaseAsync async = new RestAllowPurchaseAsync(mActivity, mContext, null, "season", HttpUtilsLinks.IDIN_VERIFIED_DEEP_LINK);
                        async.setShowDialog(true);
                        async.execute();
                    }
                });
            }
        } else {
            if (btnBuySeasonTickets != null) {
                btnBuySeasonTickets.setVisibility(View.GONE);
            }
        }
    }

    /**
     * Checks in this order: login required, then identity verification enabled (verified
     * navigates, unverified shows the message), then navigation without any verification. A type
     * of "match" with a non-empty match id opens ShoppingFragment; "season" opens
     * SeasonShoppingFragment; any other type does nothing. A null type makes the String switch
     * throw NullPointerException, which the RuntimeException catch turns into the error Snackbar.
     */
    @Subscribe
    public void onAllowPurchase(final AllowPurchaseBean allowPurchase) {
        try {
            if (allowPurchase.isLoginRequired()) {
                // Not cancelable, so the user has to choose either "later" or "login".
                alertProfile = new AlertDialog.Builder(mActivity).create();
                alertProfile.setCancelable(false);
                alertProfile.setTitle(getString(R.string.login));

                // A null or empty message becomes an empty string, so the dialog shows only the
                // title and buttons.
                if (allowPurchase.getMessage() != null && !"".equals(allowPurchase.getMessage()))
                    alertProfile.setMessage(allowPurchase.getMessage());
                else
                    alertProfile.setMessage("");

                alertProfile.setButton(AlertDialog.BUTTON_NEGATIVE, getString(R.string.later), new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int which) {
                        alertProfile.dismiss();
                    }
                });

                alertProfile.setButton(AlertDialog.BUTTON_POSITIVE, getString(R.string.login), new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int which) {
                        alertProfile.dismiss();

                        // The host activity is finished after LoginActivity starts, so pressing
                        // back from login does not return to this screen.
                        Intent loginActivity = new Intent(mActivity, LoginActivity.class);
                        mActivity.startActivity(loginActivity);
                        mActivity.finish();
                    }
                });

                alertProfile.show();
            } else if (allowPurchase.isIdinEnabled()) {
                if (allowPurchase.isVerified()) {
                    String redirect = allowPurchase.getType();
                    switch (redirect) {
                        case "match":
                            try {
                                if (allowPurchase.getMatchId() != null && !"".equals(allowPurchase.getMatchId())) {
                                    StadiaCacheMain.shopAndTicketSaleFragmentFrom = 1;

                                    Bundle data = new Bundle();
                                    data.putString(MatchCenterFragment.MATCH_ID_KEY, allowPurchase.getMatchId());
                                    Fragment shoppingFragment = new ShoppingFragment();
                                    shoppingFragment.setArguments(data);
                                    // Added to the back stack under "shopping", so back returns
                                    // here; commitAllowingStateLoss lets the transaction go
                                    // through even if the bus event arrives after the activity's
                                    // state was saved.
                                    getActivity().getSupportFragmentManager().beginTransaction().replace(R.id.container, shoppingFragment, "shopping").addToBackStack("shopping").commitAllowingStateLoss();
                                }
                            } catch (Exception e) {
                                Log.e("TicketApp", "HomeFragment: " + e.getMessage());
                            }
                            break;
                        case "season":
                            try {
                                Fragment goTo = new SeasonShoppingFragment();
                                getActivity().getSupportFragmentManager().beginTransaction().replace(R.id.container, goTo, "seasonshopping").addToBackStack("seasonshopping").commitAllowingStateLoss();
                            } catch (Exception e) {
                                Log.e("TicketApp", "HomeFragment: " + e.getMessage());
                            }
                            break;
                    }
                } else {
                    // Unverified user: a message-only dialog with a single OK button, and no
                    // navigation.
                    alertProfile = new AlertDialog.Builder(mActivity).create();
                    alertProfile.setCancelable(false);

                    if (allowPurchase.getMessage() != null && !"".equals(allowPurchase.getMessage()))
                        alertProfile.setMessage(allowPurchase.getMessage());
                    else
                        alertProfile.setMessage("");


                    alertProfile.setButton(AlertDialog.BUTTON_NEGATIVE, getString(R.string.ok), new DialogInterface.OnClickListener() {
                        public void onClick(DialogInterface dialog, int which) {
                            alertProfile.dismiss();
                        }
                    });
                    alertProfile.show();
                }
            } else {
                // Same routing as the verified branch, used when verification is not enabled.
                String redirect = allowPurchase.getType();
                switch (redirect) {
                    case "match":
                        try {
                            if (allowPurchase.getMatchId() != null && !"".equals(allowPurchase.getMatchId())) {
                                StadiaCacheMain.shopAndTicketSaleFragmentFrom = 1;

                                Bundle data = new Bundle();
                                data.putString(MatchCenterFragment.MATCH_ID_KEY, allowPurchase.getMatchId());
                                Fragment shoppingFragment = new ShoppingFragment();
                                shoppingFragment.setArguments(data);
                                getActivity().getSupportFragmentManager().beginTransaction().replace(R.id.container, shoppingFragment, "shopping").addToBackStack("shopping").commitAllowingStateLoss();
                            }
                        } catch (Exception e) {
                            Log.e("TicketApp", "HomeFragment: " + e.getMessage());
                        }
                        break;
                    case "season":
                        try {
                            Fragment goTo = new SeasonShoppingFragment();
                            getActivity().getSupportFragmentManager().beginTransaction().replace(R.id.container, goTo, "seasonshopping").addToBackStack("seasonshopping").commitAllowingStateLoss();
                        } catch (Exception e) {
                            Log.e("TicketApp", "HomeFragment: " + e.getMessage());
                        }
                        break;
                }
            }
        } catch (IllegalStateException e) {
            Snackbar.make(rootView, R.string.error_activity, Snackbar.LENGTH_SHORT).show();
        } catch (RuntimeException e) {
            Snackbar.make(rootView, R.string.error_activity, Snackbar.LENGTH_SHORT).show();
        }
    }
}
