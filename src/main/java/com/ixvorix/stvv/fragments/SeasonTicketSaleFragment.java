/*
 * Shows a season ticket sale page inside a WebView and hands checkout off to the native payment
 * screen. On each resume it reads the selected sale title and URL from StadiaCacheMain. With a
 * non-empty URL it shows the info text and loads the page; otherwise it shows a closed panel. The
 * WebViewClient intercepts navigation: for a URL containing "checkout.php", it extracts the
 * order_guid query parameter and passes it to PaymentActivity instead of loading the page. Bus
 * registration pairs onResume with onPause, and both onPause and onDestroyView reset
 * StadiaCacheMain.directSeasonTicketOrParking.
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
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AlertDialog;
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
import com.ixvorix.stvv.stripe.activity.PaymentActivity;
import com.ixvorix.stvv.utils.StadiaCacheMain;
import com.ixvorix.stvv.utils.WiFiUtils;

public class SeasonTicketSaleFragment extends Fragment {
    /**
     * Set in onAttach. It is cast to StadiaHome for tracking and title updates, and it hosts the
     * SSL dialog and the fallback toast.
     */
    private Activity mActivity;
    /**
     * Application context of the host, used only for the connectivity check in onResume.
     */
    private Context mContext;

    private View rootView = null;
    private Unbinder unbinder = null;

    private Tracker trackerMain = null;

    @BindView(R.id.llSTSLoading) LinearLayout llSTSLoading;
    @BindView(R.id.llSTSClosed) LinearLayout llSTSClosed;
    @BindView(R.id.llPaymentView) LinearLayout llTSView;
    @BindView(R.id.tvSeasonTicketSaleInfo) TextView tvSeasonTicketSaleInfo;
    @BindView(R.id.wvSeasonTicketSale) WebView wvSeasonTicketSale;
    @BindView(R.id.pbWv) ProgressBar pbWv;

    private FirebaseAnalytics mFirebaseAnalytics;

    /**
     * Holds the order id parsed from the last intercepted checkout URL, trimmed and non-null, and
     * sent to PaymentActivity.
     */
    private String orderId = "";

    @Override
    public void onCreate(Bundle savedInstanceState) {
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
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        rootView = inflater.inflate(R.layout.fragment_season_ticket_sale, container, false);
        unbinder = ButterKnife.bind(this, rootView);

        // Any failure here, such as a host that is not StadiaHome or a null tracker, is logged and
        // the screen view is not sent. The inflated view is still returned.
        try {
            trackerMain = ((StadiaHome) mActivity).getTrackerMain();
            trackerMain.setScreenName("Season Ticket Sale");
            trackerMain.send(new HitBuilders.ScreenViewBuilder().build());
        } catch (Exception et) {
            Log.e("SCWesterlo", "Invalid tracker");
        }
        
        return rootView;
    }

    @Override
    public void onResume() {
        super.onResume();

        // Setting the title and collapsing the app bar need a StadiaHome host with a support
        // action bar. Failures are swallowed so the rest of onResume still runs.
        try {
            AppCompatActivity ac = (AppCompatActivity) getActivity();
            ac.getSupportActionBar().setTitle(R.string.Season_Ticket_Sale);
            ((StadiaHome)mActivity).setmTitle(getString(R.string.Season_Ticket_Sale));
            ((StadiaHome) getActivity()).app_bar_layout.setExpanded(false);
        } catch (Exception e) {
        }

        // Registered on every resume and unregistered in onPause, so bus events reach the fragment
        // only while it is resumed.
        BusProvider.getInstance().register(this);

        // Being offline only produces a notice; the sale page is still chosen and loaded below. If
        // the Snackbar cannot be shown, a toast is used instead.
        if (!WiFiUtils.isOnline(mContext, false)) {
            try {
                Snackbar.make(rootView, R.string.no_internet_access, Snackbar.LENGTH_SHORT)
                        .show();
            } catch (Exception e) {
                Toast.makeText(mActivity, getString(R.string.no_internet_access), Toast.LENGTH_SHORT).show();
            }
        }

        // The choice is made again on each resume from the static cache. A null or empty URL shows
        // the closed panel, even when a title is set.
        if (StadiaCacheMain.seasonTicketSaleUrlSelected != null && !StadiaCacheMain.seasonTicketSaleUrlSelected.equals("")) {
            showSales(StadiaCacheMain.seasonTicketSaleTitleSelected, StadiaCacheMain.seasonTicketSaleUrlSelected);
        } else {
            showClosed();
        }
    }

    private void showClosed() {
        llSTSClosed.setVisibility(View.VISIBLE);
        llSTSLoading.setVisibility(View.GONE);
        llTSView.setVisibility(View.GONE);
    }

    /**
     * llTSView contains the info text and the WebView. The loading and closed panels are hidden
     * only at the end, after the page load has been started.
     */
    private void showSales(String stsInfo, String stsUrl) {
        llTSView.setVisibility(View.VISIBLE);

        if(tvSeasonTicketSaleInfo != null) {
            // A null or empty title hides the info line instead of showing a blank one.
            if (stsInfo != null && !stsInfo.equals("")) {
                tvSeasonTicketSaleInfo.setVisibility(View.VISIBLE);
                tvSeasonTicketSaleInfo.setText(stsInfo);
            } else {
                tvSeasonTicketSaleInfo.setVisibility(View.GONE);
            }
        }

        if(wvSeasonTicketSale != null) {
            // Initial scale 1, combined with overview mode and a wide viewport, makes the page
            // open zoomed out to its full width. JavaScript and DOM storage are enabled for the
            // sale page.
            wvSeasonTicketSale.setInitialScale(1);
            wvSeasonTicketSale.getSettings().setLoadWithOverviewMode(true);
            wvSeasonTicketSale.getSettings().setUseWideViewPort(true);
            wvSeasonTicketSale.getSettings().setJavaScriptEnabled(true);
            wvSeasonTicketSale.getSettings().setDomStorageEnabled(true);

            // Called on every resume, so returning to the fragment reloads the sale URL.
            wvSeasonTicketSale.loadUrl(stsUrl);

            wvSeasonTicketSale.setWebChromeClient(new WebChromeClient());
            wvSeasonTicketSale.setWebViewClient(new WebViewClient(){
                @Override
                public boolean shouldOverrideUrlLoading(WebView view, String url) {
                    // Checked in order. A URL containing "pdf" opens in an outside viewer via
                    // ACTION_VIEW. A "checkout.php" URL is consumed and turned into a native
                    // payment launch. Anything else returns false, so the WebView loads it itself.
                    if(url.contains("pdf")){
                        Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
                        startActivity(intent);
                        return true;
                    }
                    if (url != null && url.contains("checkout.php")) {
                        getOrderIdFromURL(url);
                        return true;
                    } else {
                        return false;
                    }

                }

                @Override
                public void onReceivedSslError(final WebView view, final SslErrorHandler handler, SslError error) {
                    // The superclass call cancels the request, so the page does not continue. The
                    // dialog only informs the user, and its one button just dismisses it; any
                    // error while building or showing it is logged.
                    super.onReceivedSslError(view, handler, error);
                    try {
                        AlertDialog.Builder builder = new AlertDialog.Builder(mActivity);
                        builder.setMessage(R.string.notification_error_ssl_cert_invalid);
                        builder.setNegativeButton(getString(R.string.cancel), new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                dialog.dismiss();
                            }
                        });
                        final AlertDialog dialog = builder.create();
                        dialog.show();
                    } catch (Exception e) {
                        Log.e("SCWesterlo", "onReceivedSslError: " + e.getMessage());
                    }
                }

                @Override
                public void onPageFinished(WebView view, String url) {
                    super.onPageFinished(view, url);
                    // pbWv becomes null once the binding is unbound in onDestroyView, so this
                    // check covers page callbacks that run after that point.
                    if (pbWv != null) {
                        pbWv.setVisibility(View.GONE);
                    }
                }

                @Override
                public void onPageStarted(WebView view, String url, Bitmap favicon) {
                    super.onPageStarted(view, url, favicon);
                    // The bar is shown for every page the WebView loads itself and is hidden again
                    // in onPageFinished.
                    if (pbWv != null) {
                        pbWv.setVisibility(View.VISIBLE);
                    }
                }
            });
        }

        llSTSLoading.setVisibility(View.GONE);
        llSTSClosed.setVisibility(View.GONE);
    }

    /**
     * Example: "checkout.php?order_guid=ab12" sets orderId to "ab12". A URL without order_guid
     * yields an empty id, and payment is still launched with it.
     */
    private void getOrderIdFromURL(String orderURL) {

        if (orderURL != null) {
            Uri uri = Uri.parse(orderURL);
            orderId = uri.getQueryParameter("order_guid");
        }

        // The URL may lack the order_guid parameter
        if (orderId == null) {
            orderId = "";
        }

        // getQueryParameter decodes the value, so "%20ab12%20" arrives as " ab12 " and is trimmed
        // to "ab12".
        orderId = orderId.trim();
        gotoPayment();
    }

    private void gotoPayment() {
        // The extras mark the payment as a ticket payment, flag it as season ticket data, and pass
        // the parsed order id under ORDER_ID_KEY.
        Intent intent_pay = new Intent(getActivity(), PaymentActivity.class);
        intent_pay.putExtra(PaymentActivity.PAYMENT_TYPE_PARAM,
                PaymentActivity.TICKET_PAYMENT);

        // We have a ticket sale
        intent_pay.putExtra(PaymentActivity.ORDER_ID_KEY, orderId);
        intent_pay.putExtra(PaymentActivity.SEASON_TICKET_DATA_KEY, true);
        getActivity().startActivity(intent_pay);
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // unbinder is set in onCreateView, which runs before this. After the call, every bound
        // view field is null.
        unbinder.unbind();

        // Reset here and in onPause, so the flag is false once this screen stops being in the
        // foreground.
        StadiaCacheMain.directSeasonTicketOrParking = false;
    }

    @Override
    public void onPause() {
        super.onPause();
        BusProvider.getInstance().unregister(this);
        StadiaCacheMain.directSeasonTicketOrParking = false;
    }
}
