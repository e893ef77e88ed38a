/*
 * Shows a parking sale page for one match in a WebView, under a header with the venue, match time
 * and team logos. When the web flow reaches checkout, it hands off to the payment screen. All
 * displayed data comes from the shared StadiaCacheMain.ticketingOrParkingWebViewBean. onCreateView
 * reads the match id from the arguments and may set the directTicketOrParking flag; onResume
 * chooses the sale view or the closed view; onPause and onDestroyView reset the flag. When a
 * finished page URL contains checkout.php, its order_guid value goes to PaymentActivity with the
 * match id and the cached data.
 */
package com.ixvorix.stvv.fragments;

import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.net.http.SslError;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.SslErrorHandler;
import android.webkit.WebChromeClient;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AlertDialog;
import androidx.fragment.app.Fragment;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.Unbinder;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.resource.drawable.DrawableTransitionOptions;
import com.bumptech.glide.request.RequestOptions;
import com.google.android.gms.analytics.HitBuilders;
import com.google.android.gms.analytics.Tracker;
import com.google.android.material.snackbar.Snackbar;
import com.google.firebase.analytics.FirebaseAnalytics;
import com.ixvorix.stvv.R;
import com.ixvorix.stvv.StadiaHome;
import com.ixvorix.stvv.custom.BusProvider;
import com.ixvorix.stvv.rest.bean.TicketingOrParkingWebViewBean;
import com.ixvorix.stvv.stripe.activity.PaymentActivity;
import com.ixvorix.stvv.utils.FormatUtils;
import com.ixvorix.stvv.utils.StadiaCacheMain;
import com.ixvorix.stvv.utils.WiFiUtils;

import java.util.Date;

/**
 * Marked deprecated, yet it still works as a full fragment whose views are filled in by
 * ParkingSaleFragment_ViewBinding.
 */
@Deprecated
public class ParkingSaleFragment extends Fragment {
    private static final String TAG = "ClubApp";
    /**
     * The inflated layout, kept so that onResume can anchor the offline Snackbar to it.
     */
    private View rootView = null;
    private Tracker trackerMain = null;
    private Unbinder unbinder;
    /**
     * Host activity stored in onAttach; it is later cast to StadiaHome for the tracker and back
     * handling, so any other host makes those casts throw.
     */
    private Activity mActivity = null;
    private FirebaseAnalytics mFirebaseAnalytics;
    /**
     * Stays "" unless onCreateView finds a non-null match id argument; it is passed unchanged to
     * the payment screen.
     */
    private String matchId = "";
    /**
     * Set from the checkout URL just before gotoPayment runs; getOrderIdFromURL turns a missing
     * value into "" rather than null.
     */
    private String orderId = "";
    private Context mContext = null;
    /**
     * llTSLoading, llTSClosed and llTSView are toggled so that showSales and showClosed each leave
     * exactly one of the three visible.
     */
    @BindView(R.id.llTSLoading)
    LinearLayout llTSLoading;
    @BindView(R.id.llTSClosed)
    LinearLayout llTSClosed;
    @BindView(R.id.llPaymentView)
    LinearLayout llTSView;
    @BindView(R.id.wvParkingSales)
    WebView wvParkingSales;
    @BindView(R.id.pbWv)
    ProgressBar pbWv;
    @BindView(R.id.llGame)
    LinearLayout llGame;
    @BindView(R.id.ivBack)
    ImageView ivBack;
    @BindView(R.id.tvVenue)
    TextView tvVenue;
    @BindView(R.id.tvDateTime)
    TextView tvDateTime;
    @BindView(R.id.ivAwayLogo)
    ImageView ivAwayLogo;
    @BindView(R.id.ivHomeLogo)
    ImageView ivHomeLogo;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setHasOptionsMenu(false);
    }

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        mActivity = activity;
        // The application context is kept for Glide and resource lookups, so image loads do not
        // hold on to the activity.
        mContext = activity.getApplicationContext();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {

        rootView = inflater.inflate(R.layout.fragment_parking_sale, container, false);
        // Binding must happen before any annotated view field is used; the returned Unbinder is
        // released in onDestroyView.
        unbinder = ButterKnife.bind(this, rootView);

        // Screen tracking is best effort: a host that is not StadiaHome, or a missing tracker, is
        // only logged.
        try {
            trackerMain = ((StadiaHome) mActivity).getTrackerMain();
            trackerMain.setScreenName("Parking Sale");
            trackerMain.send(new HitBuilders.ScreenViewBuilder().build());
        } catch (Exception e){
            Log.e(TAG, "Invalid tracker");
        }

        if (getArguments() != null) {
            Bundle bundle = getArguments();
            // Both checks keep matchId at "" rather than null when the key is absent or maps to
            // null.
            if (bundle.containsKey(MatchCenterFragment.MATCH_ID_KEY)) {
                if (bundle.getString(MatchCenterFragment.MATCH_ID_KEY) != null) {
                    matchId = bundle.getString(MatchCenterFragment.MATCH_ID_KEY);
                }
            }
        }
        // A null or empty ticketing URL marks the flow as direct parking; the flag stays set until
        // onPause or onDestroyView clears it.
        if (null != StadiaCacheMain.ticketingOrParkingWebViewBean) {
            if (null == StadiaCacheMain.ticketingOrParkingWebViewBean.getUrls().getTicketing() || StadiaCacheMain.ticketingOrParkingWebViewBean.getUrls().getTicketing().equals(""))
                StadiaCacheMain.directTicketOrParking = true;
        }
        return rootView;
    }

    @Override
    public void onResume() {
        super.onResume();
        // Hides the host toolbars while this screen is visible; onPause shows them again.
        try {
            ((StadiaHome) getActivity()).mToolbar.setVisibility(View.GONE);
            ((StadiaHome) getActivity()).mColToolbar.setVisibility(View.GONE);
            ((StadiaHome) getActivity()).app_bar_layout.setExpanded(true);
        } catch (Exception e) {
        }
        // Registered here and unregistered in onPause, so bus events reach this fragment only
        // while it is resumed.
        BusProvider.getInstance().register(this);
        // The offline notice is only informational; the page is still loaded below.
        if (!WiFiUtils.isOnline(mContext, false)) {
            try {
                // Falls back to a Toast if a Snackbar cannot be shown on rootView.
                Snackbar.make(rootView, R.string.no_internet_access, Snackbar.LENGTH_SHORT).show();
            } catch (Exception e) {
                Toast.makeText(mActivity, getString(R.string.no_internet_access), Toast.LENGTH_SHORT).show();
            }
        }
        // The cached bean is read again on every resume, so returning to this screen reloads the
        // page from whatever the cache holds at that moment.
        if (null != StadiaCacheMain.ticketingOrParkingWebViewBean)
            showSales(StadiaCacheMain.ticketingOrParkingWebViewBean);
        else showClosed();
    }

    private void showClosed() {
        llTSClosed.setVisibility(View.VISIBLE);
        llTSLoading.setVisibility(View.GONE);
        llTSView.setVisibility(View.GONE);
    }

    private void showSales(TicketingOrParkingWebViewBean ticketingWebViewBean){
        llTSView.setVisibility(View.VISIBLE);
        // The back arrow hands over to the activity's own back handling.
        if (null != ivBack) ivBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                try {
                    mActivity.onBackPressed();
                } catch (Exception e) {
                    Log.e(TAG, "HomeFragment: " + e.getMessage());
                }
            }
        });
        if (null != tvDateTime) {
            // getUnixtime is in seconds; getLocalizedTimestamp multiplies it by 1000 first, so
            // 1500000000 becomes 1500000000000 ms before the local-time conversion.
            long timestamp = getLocalizedTimestamp(ticketingWebViewBean.getMatch().getUnixtime());
            Date timedate = new Date(timestamp);
            tvDateTime.setVisibility(View.VISIBLE);
            tvDateTime.setText(FormatUtils.getDate(timedate, FormatUtils.getLocalizedDateTimeFormat(getContext())));
        }

        if (null != tvVenue) {
            tvVenue.setText(ticketingWebViewBean.getMatch().getVenue());
        }

        // A null or empty logo URL falls back to the bundled ball drawable; both branches size the
        // image to a square of schedule_logo_size.
        if (null != ivHomeLogo) {
            if (ticketingWebViewBean.getMatch().getHome_team_logo() != null &&
                    !"".equals(ticketingWebViewBean.getMatch().getHome_team_logo())) {
                Glide.with(mContext)
                        .load(ticketingWebViewBean.getMatch().getHome_team_logo())
                        .transition(DrawableTransitionOptions.withCrossFade())
                        .apply(new RequestOptions().override(mContext.getResources().getDimensionPixelSize(R.dimen.schedule_logo_size), mContext.getResources().getDimensionPixelSize(R.dimen.schedule_logo_size)))
                        .centerInside()
                        .into(ivHomeLogo);
            } else {
                Glide.with(mContext)
                        .load(R.drawable.ball)
                        .transition(DrawableTransitionOptions.withCrossFade())
                        .apply(new RequestOptions().override(mContext.getResources().getDimensionPixelSize(R.dimen.schedule_logo_size), mContext.getResources().getDimensionPixelSize(R.dimen.schedule_logo_size)))
                        .centerInside()
                        .into(ivHomeLogo);
            }
        }

        // Uses the same fallback and sizing for the away logo.
        if (null != ivAwayLogo) {
            if (ticketingWebViewBean.getMatch().getAway_team_logo() != null &&
                    !"".equals(ticketingWebViewBean.getMatch().getAway_team_logo())) {
                Glide.with(mContext)
                        .load(ticketingWebViewBean.getMatch().getAway_team_logo())
                        .transition(DrawableTransitionOptions.withCrossFade())
                        .apply(new RequestOptions().override(mContext.getResources().getDimensionPixelSize(R.dimen.schedule_logo_size), mContext.getResources().getDimensionPixelSize(R.dimen.schedule_logo_size)))
                        .centerInside()
                        .into(ivAwayLogo);
            } else {
                Glide.with(mContext)
                        .load(R.drawable.ball)
                        .transition(DrawableTransitionOptions.withCrossFade())
                        .apply(new RequestOptions().override(mContext.getResources().getDimensionPixelSize(R.dimen.schedule_logo_size), mContext.getResources().getDimensionPixelSize(R.dimen.schedule_logo_size)))
                        .centerInside()
                        .into(ivAwayLogo);
            }
        }

        if (null != wvParkingSales) {
            // Initial scale 1, together with overview mode and a wide viewport, makes the page
            // open zoomed out to fit its full width.
            wvParkingSales.setInitialScale(1);
            wvParkingSales.getSettings().setLoadWithOverviewMode(true);
            wvParkingSales.getSettings().setUseWideViewPort(true);
            wvParkingSales.getSettings().setJavaScriptEnabled(true);
            wvParkingSales.getSettings().setDomStorageEnabled(true);
            // The flag is joined with an ampersand, so the cached parking URL is expected to
            // already carry a query string.
            wvParkingSales.loadUrl(ticketingWebViewBean.getUrls().getParking()+"&android=Y");
            wvParkingSales.setWebChromeClient(new WebChromeClient());

            wvParkingSales.setWebViewClient(new WebViewClient() {
                @Override
                public void onReceivedSslError(WebView view, final SslErrorHandler handler, SslError error) {
                    // If the dialog cannot be built or shown, for example when getString throws
                    // because the fragment is detached, the catch cancels the request so the
                    // WebView is not left waiting.
                    try {
                        final AlertDialog.Builder builder = new AlertDialog.Builder(mActivity);
                        builder.setMessage(R.string.notification_error_ssl_cert_invalid);
                        builder.setPositiveButton(getString(R.string.continue_button), new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                handler.cancel();
                            }
                        });
                        builder.setNegativeButton(getString(R.string.cancel), new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                handler.cancel();
                            }
                        });
                        final AlertDialog dialog = builder.create();
                        dialog.show();
                    } catch (Exception e) {
                        Log.e(TAG, "onReceivedSslError: " + e.getMessage());
                        handler.cancel();
                    }
                }

                @Override
                public void onPageFinished(WebView view, String url) {
                    super.onPageFinished(view, url);
                    // The bar is shown when each page starts and hidden when it finishes,
                    // redirects included.
                    if (null != pbWv) pbWv.setVisibility(View.GONE);

                    // Any finished URL containing checkout.php starts the payment hand-off, so
                    // loading that page again opens PaymentActivity again.
                    if (url != null && url.contains("checkout.php")) {
                        getOrderIdFromURL(url);
                    }
                }

                @Override
                public void onPageStarted(WebView view, String url, Bitmap facicon) {
                    super.onPageStarted(view, url, facicon);
                    if (null != pbWv) pbWv.setVisibility(View.VISIBLE);
                }
            });
        }
        // Runs after the WebView setup, leaving the sale view as the only visible state.
        llTSLoading.setVisibility(View.GONE);
        llTSClosed.setVisibility(View.GONE);
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // After this call every bound view field is null; the flag reset repeats the one in
        // onPause.
        unbinder.unbind();
        StadiaCacheMain.directTicketOrParking = false;
    }

    @Override
    public void onPause() {
        super.onPause();
        BusProvider.getInstance().unregister(this);
        StadiaCacheMain.directTicketOrParking =false;
        ((StadiaHome) getActivity()).mToolbar.setVisibility(View.VISIBLE);
        ((StadiaHome) getActivity()).mColToolbar.setVisibility(View.VISIBLE);
    }

    /**
     * Turns seconds into milliseconds and lets FormatUtils map the value to local time.
     */
    private long getLocalizedTimestamp(long timestamp) {
        return FormatUtils.getDateLocalTime(timestamp * 1000);
    }

    private void getOrderIdFromURL(String URL) {
        if (null != URL) {
            // For ".../checkout.php?order_guid=A1" the value is "A1"; if order_guid is missing,
            // getQueryParameter returns null.
            Uri mURI = Uri.parse(URL);
            orderId = mURI.getQueryParameter("order_guid");
        }
        // The checkout URL may lack the order parameter
        orderId = orderId == null ? "" : orderId.trim();
        // Payment always follows, even when the order id is empty.
        gotoPayment();
    }

    private void gotoPayment() {
        // Sends the parking payment type, matchId and orderId; the cached data is attached only if
        // the bean still exists.
        Intent intent = new Intent(getActivity(), PaymentActivity.class);
        intent.putExtra(PaymentActivity.PAYMENT_TYPE_PARAM, PaymentActivity.PARKING_PAYMENT);
        intent.putExtra(MatchCenterFragment.MATCH_ID_KEY, matchId);
        intent.putExtra(PaymentActivity.ORDER_ID_KEY, orderId);
        if (null != StadiaCacheMain.ticketingOrParkingWebViewBean)
            intent.putExtra(PaymentActivity.TICKET_DATA_KEY, StadiaCacheMain.ticketingOrParkingWebViewBean.getParcelableData());
        getActivity().startActivity(intent);
    }
}
