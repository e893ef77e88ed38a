/*
 * Shows a match's ticket sales page inside a WebView. The ticketing data is read from the shared
 * StadiaCacheMain cache, and only the match id comes from the fragment arguments. On resume it
 * hides the host toolbars and registers with the event bus. It then either fills the match header
 * and loads the ticketing page, or shows the closed panel when the cache holds no data. When a
 * finished page URL contains checkout.php, its order_guid parameter is read and PaymentActivity is
 * started. onPause and onDestroyView undo the resume work and clear the shared
 * directTicketOrParking flag, which onCreateView sets when the cached data has no parking URL.
 */
package com.ixvorix.stvv.fragments;

import android.annotation.SuppressLint;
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
 * Ticket purchase screen whose view fields are filled by the ButterKnife binding in onCreateView
 * and set to null again in onDestroyView, which is why most UI code checks them for null before
 * use.
 */
@Deprecated
public class TicketSaleFragment extends Fragment {

    /**
     * Host activity, used where an activity is needed: the StadiaHome cast for the tracker, back
     * navigation, the SSL dialog and the fallback toast.
     */
    private Activity mActivity;
    /**
     * Application context of the host, used for Glide loads, dimension lookups and the
     * connectivity check.
     */
    private Context mContext;

    /**
     * Inflated layout, kept so the offline Snackbar in onResume has a view to anchor to.
     */
    private View rootView = null;
    private Unbinder unbinder;

    private FirebaseAnalytics mFirebaseAnalytics;
    /**
     * Screen-view tracker taken from StadiaHome; it stays null when the host cast or the tracker
     * call fails, and that failure is only logged.
     */
    private Tracker trackerMain = null;

    @BindView(R.id.pbTicketSale)
    ProgressBar pbTicketSale;

    @BindView(R.id.tvTicketSalesLoading)
    TextView tvTicketSalesLoading;

    @BindView(R.id.llTSLoading)
    LinearLayout llTSLoading;

    @BindView(R.id.llTSClosed)
    LinearLayout llTSClosed;

    @BindView(R.id.llPaymentView)
    LinearLayout llTSView;

    @BindView(R.id.wvTicketSales)
    WebView wvTicketSales;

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

    /**
     * Both default to empty strings so the payment intent does not carry null for them; matchId
     * comes from the arguments and orderId from the checkout URL.
     */
    private String matchId = "";
    private String orderId = "";

    @Override
    public void onCreate(final Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setHasOptionsMenu(false);
    }

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        mActivity = activity;
        mContext = activity.getApplicationContext();
    }

    @Override
    public View onCreateView(final LayoutInflater inflater, final ViewGroup container,
                             final Bundle savedInstanceState) {
        // Inflate the layout for this fragment
        rootView = inflater.inflate(R.layout.fragment_ticket_sale, container, false);

        // Binding has to happen before any bound view is touched; the returned Unbinder is
        // released in onDestroyView.
        unbinder = ButterKnife.bind(this, rootView);

        try {
            trackerMain = ((StadiaHome) mActivity).getTrackerMain();
            trackerMain.setScreenName("Ticket Sale");
            trackerMain.send(new HitBuilders.ScreenViewBuilder().build());
        } catch (Exception e) {
            Log.e("ClubApp", "Invalid tracker");
        }

        if (getArguments() != null) {
            Bundle bundle = getArguments();

            // Only a non-null value replaces the default, so a missing key or a null value leaves
            // matchId as an empty string.
            if (bundle.containsKey(MatchCenterFragment.MATCH_ID_KEY) && bundle.getString(MatchCenterFragment.MATCH_ID_KEY) != null) {
                matchId = bundle.getString(MatchCenterFragment.MATCH_ID_KEY);
            }
        }

        if (StadiaCacheMain.ticketingOrParkingWebViewBean != null) {
            // A null or empty parking URL marks this as a direct ticket flow in the shared flag;
            // getUrls() is expected to be non-null whenever the cached bean exists.
            if (StadiaCacheMain.ticketingOrParkingWebViewBean.getUrls().getParking() == null || StadiaCacheMain.ticketingOrParkingWebViewBean.getUrls().getParking().equals("")) {
                StadiaCacheMain.directTicketOrParking = true;
            }
        }

        return rootView;
    }

    @Override
    public void onResume() {
        super.onResume();

        // Hides the host toolbars while this screen is visible, and onPause shows them again; any
        // failure here, such as a host that is not a StadiaHome, is ignored.
        try {
            ((StadiaHome) getActivity()).mToolbar.setVisibility(View.GONE);
            ((StadiaHome) getActivity()).mColToolbar.setVisibility(View.GONE);
            ((StadiaHome) getActivity()).app_bar_layout.setExpanded(true);
        } catch (Exception e) {
        }

        // Paired with the unregister in onPause, so each resume and pause cycle registers exactly
        // once.
        BusProvider.getInstance().register(this);

        // The offline notice is only informational; the sales page is still shown and loaded
        // below.
        if (!WiFiUtils.isOnline(mContext, false)) {
            try {
                Snackbar.make(rootView, R.string.no_internet_access, Snackbar.LENGTH_SHORT).show();
            } catch (Exception e) {
                // Falls back to a Toast when the Snackbar cannot be shown.
                Toast.makeText(mActivity, getString(R.string.no_internet_access), Toast.LENGTH_SHORT).show();
            }
        }

        // The ticketing data must already be in the cache, because this fragment does not fetch it
        // itself.
        if (StadiaCacheMain.ticketingOrParkingWebViewBean != null) {
            showSales(StadiaCacheMain.ticketingOrParkingWebViewBean);
        } else {
            showClosed();
        }
    }

    /**
     * Leaves only the closed panel on screen.
     */
    private void showClosed() {
        llTSClosed.setVisibility(View.VISIBLE);
        llTSLoading.setVisibility(View.GONE);
        llTSView.setVisibility(View.GONE);
    }

    /**
     * Fills the match header (back button, date, venue, both logos), sets up and loads the
     * ticketing WebView, and finally hides the loading and closed panels.
     */
    @SuppressLint("SetJavaScriptEnabled")
    private void showSales(final TicketingOrParkingWebViewBean ticketingOrParkingWebViewBean) {
        llTSView.setVisibility(View.VISIBLE);

        if (ivBack != null) {
            ivBack.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    try {
                        mActivity.onBackPressed();
                    } catch (Exception e) {
                        Log.e("ClubApp", "HomeFragment: " + e.getMessage());
                    }
                }
            });
        }

        if (tvDateTime != null) {
            // The bean holds Unix seconds; getLocalizedTimestamp multiplies them by 1000 before
            // localizing, so 60 seconds becomes 60000 ms.
            long localizedTimestamp = getLocalizedTimestamp(ticketingOrParkingWebViewBean.getMatch().getUnixtime());
            Date date = new Date(localizedTimestamp);
            tvDateTime.setVisibility(View.VISIBLE);
            tvDateTime.setText(FormatUtils.getDate(date, FormatUtils.getLocalizedDateTimeFormat(getContext())));
        }

        if (tvVenue != null) {
            tvVenue.setText(ticketingOrParkingWebViewBean.getMatch().getVenue());
        }

        // Uses the team logo URL when it is present and non-empty, otherwise the bundled ball
        // drawable, in both cases scaled to fit a square of schedule_logo_size pixels.
        if (ivHomeLogo != null) {
            if (ticketingOrParkingWebViewBean.getMatch().getHome_team_logo() != null && !"".equals(ticketingOrParkingWebViewBean.getMatch().getHome_team_logo())) {
                Glide.with(mContext)
                        .load(ticketingOrParkingWebViewBean.getMatch().getHome_team_logo())
                        .transition(DrawableTransitionOptions.withCrossFade())
                        .apply(new RequestOptions()
                                .override(mContext.getResources().getDimensionPixelSize(R.dimen.schedule_logo_size), mContext.getResources().getDimensionPixelSize(R.dimen.schedule_logo_size)))
                        .centerInside()
                        .into(ivHomeLogo);
            } else {
                Glide.with(mContext)
                        .load(R.drawable.ball)
                        .transition(DrawableTransitionOptions.withCrossFade())
                        .apply(new RequestOptions()
                                .override(mContext.getResources().getDimensionPixelSize(R.dimen.schedule_logo_size), mContext.getResources().getDimensionPixelSize(R.dimen.schedule_logo_size)))
                        .centerInside()
                        .into(ivHomeLogo);
            }
        }

        // Same logo rule as for the home team.
        if (ivAwayLogo != null) {
            if (ticketingOrParkingWebViewBean.getMatch().getAway_team_logo() != null && !"".equals(ticketingOrParkingWebViewBean.getMatch().getAway_team_logo())) {
                Glide.with(mContext)
                        .load(ticketingOrParkingWebViewBean.getMatch().getAway_team_logo())
                        .transition(DrawableTransitionOptions.withCrossFade())
                        .apply(new RequestOptions()
                                .override(mContext.getResources().getDimensionPixelSize(R.dimen.schedule_logo_size), mContext.getResources().getDimensionPixelSize(R.dimen.schedule_logo_size)))
                        .centerInside()
                        .into(ivAwayLogo);
            } else {
                Glide.with(mContext)
                        .load(R.drawable.ball)
                        .transition(DrawableTransitionOptions.withCrossFade())
                        .apply(new RequestOptions()
                                .override(mContext.getResources().getDimensionPixelSize(R.dimen.schedule_logo_size), mContext.getResources().getDimensionPixelSize(R.dimen.schedule_logo_size)))
                        .centerInside()
                        .into(ivAwayLogo);
            }
        }

        if (wvTicketSales != null) {
            // Starts fully zoomed out so that, with overview mode and a wide viewport, the page is
            // laid out to fit the screen width.
            wvTicketSales.setInitialScale(1);
            wvTicketSales.getSettings().setLoadWithOverviewMode(true);
            wvTicketSales.getSettings().setUseWideViewPort(true);

            // JavaScript and DOM storage are turned on for the web ticket shop.
            wvTicketSales.getSettings().setJavaScriptEnabled(true);
            wvTicketSales.getSettings().setDomStorageEnabled(true);

            // The flag is joined with '&', so it only forms its own query parameter when the
            // ticketing URL already contains a '?' part.
            String url = ticketingOrParkingWebViewBean.getUrls().getTicketing() + "&android=Y";
            // Only the first display loads the page; on later resumes the WebView already has a
            // URL, so the page the user is on is kept rather than reloaded.
            if (wvTicketSales.getUrl() == null) {
                wvTicketSales.loadUrl(url);
            }

            wvTicketSales.setWebChromeClient(new WebChromeClient());

            // Handles SSL errors, toggles the page spinner and watches each finished page for the
            // checkout step.
            wvTicketSales.setWebViewClient(new WebViewClient() {

                @Override
                public void onReceivedSslError(WebView view, final SslErrorHandler handler, SslError error) {
                    try {
                        AlertDialog.Builder builder = new AlertDialog.Builder(mActivity);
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
                        AlertDialog dialog = builder.create();
                        dialog.show();
                    } catch (Exception e) {
                        Log.e("ClubApp", "onReceivedSslError: " + e.getMessage());
                        handler.cancel();
                    }
                }

                @Override
                public void onPageFinished(WebView view, String url) {
                    super.onPageFinished (view, url);

                    if (pbWv != null) {
                        pbWv.setVisibility(View.GONE);
                    }

                    // Any finished page whose URL contains checkout.php hands the purchase over to
                    // the native payment screen.
                    if (url != null && url.contains("checkout.php")) {
                        getOrderIdFromURL(url);
                    }
                }

                @Override
                public void onPageStarted(WebView view, String url, Bitmap favicon)
                {
                    super.onPageStarted(view, url, favicon);

                    // The spinner is shown for each page load and hidden again in onPageFinished.
                    if (pbWv != null) {
                        pbWv.setVisibility(View.VISIBLE);
                    }
                }
            });
        }

        // Loading and closed panels are hidden last, after the sales view is set up.
        llTSLoading.setVisibility(View.GONE);
        llTSClosed.setVisibility(View.GONE);
    }

    /**
     * Reads order_guid from the checkout URL and then always starts payment. For example, a URL
     * ending in checkout.php?order_guid=%20AB12%20 is decoded to " AB12 " and trimmed to "AB12".
     */
    private void getOrderIdFromURL(String url) {
        if (url != null) {
            Uri uri = Uri.parse(url);
            orderId = uri.getQueryParameter("order_guid");
        }

        // The checkout URL may come without an order_guid parameter
        if (orderId == null) {
            orderId = "";
        }

        // Trimming is only safe because the null case above has been turned into an empty string.
        orderId = orderId.trim();

        // Payment is started even when orderId ends up empty.
        gotoPayment();
    }

    /**
     * Starts PaymentActivity as a ticket payment, carrying the match id, the order id and, when
     * cached, the ticket data.
     */
    private void gotoPayment() {
        Intent paymentActivityIntent = new Intent(getActivity(), PaymentActivity.class);
        paymentActivityIntent.putExtra(PaymentActivity.PAYMENT_TYPE_PARAM, PaymentActivity.TICKET_PAYMENT);
        paymentActivityIntent.putExtra(MatchCenterFragment.MATCH_ID_KEY, matchId);
        paymentActivityIntent.putExtra(PaymentActivity.ORDER_ID_KEY, orderId);

        // Ticket data is attached only while the cache still holds the bean, so PaymentActivity
        // may receive an intent without it.
        if (StadiaCacheMain.ticketingOrParkingWebViewBean != null)
            paymentActivityIntent.putExtra(PaymentActivity.TICKET_DATA_KEY, StadiaCacheMain.ticketingOrParkingWebViewBean.getParcelableData());

        // Needs the fragment to still be attached, because getActivity() is used without a null
        // check.
        getActivity().startActivity(paymentActivityIntent);
    }

    /**
     * Convert UTC to localized time zone.
     */
    private long getLocalizedTimestamp(long unixtime_utc) {

        // Get timestamp in seconds
        long timestamp = unixtime_utc;

        // Convert to milliseconds
        return FormatUtils.getDateLocalTime(timestamp * 1000);
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // After this call every bound view field is null, which the null checks in the WebView
        // callbacks rely on.
        unbinder.unbind();

        // Clears the shared flag set in onCreateView, so the next screen does not see a stale
        // direct flow.
        StadiaCacheMain.directTicketOrParking = false;
    }

    @Override
    public void onPause() {
        super.onPause();
        // Undoes the register in onResume.
        BusProvider.getInstance().unregister(this);

        // Cleared here as well as in onDestroyView, so the flag is already reset when the fragment
        // only pauses.
        StadiaCacheMain.directTicketOrParking = false;

        ((StadiaHome) getActivity()).mToolbar.setVisibility(View.VISIBLE);
        ((StadiaHome) getActivity()).mColToolbar.setVisibility(View.VISIBLE);
    }

}
