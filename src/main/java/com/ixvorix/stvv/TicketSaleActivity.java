/*
 * Hosts a ticket sale web page and hands payment over to the app's own screen. onCreate binds the
 * views, reports a screen view, reads the match id and may set the direct-entry flag. onResume
 * loads the page from the cached ticketing bean the first time, or shows the closed panel when
 * there is no bean. The WebView client intercepts checkout links, pulls out the order id and
 * starts PaymentActivity, and hands pdf links to another app. Back navigation depends on the
 * static direct flags shared with StadiaCacheMain, and onDestroy resets one of them.
 */
package com.ixvorix.stvv;

import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.net.http.SslError;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.webkit.SslErrorHandler;
import android.webkit.WebChromeClient;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatActivity;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.resource.drawable.DrawableTransitionOptions;
import com.bumptech.glide.request.RequestOptions;
import com.google.android.gms.analytics.GoogleAnalytics;
import com.google.android.gms.analytics.HitBuilders;
import com.google.android.gms.analytics.Tracker;
import com.ixvorix.stvv.custom.BusProvider;
import com.ixvorix.stvv.fragments.MatchCenterFragment;
import com.ixvorix.stvv.rest.bean.TicketingOrParkingWebViewBean;
import com.ixvorix.stvv.stripe.activity.PaymentActivity;
import com.ixvorix.stvv.utils.FormatUtils;
import com.ixvorix.stvv.utils.LocaleHelper;
import com.ixvorix.stvv.utils.StadiaCacheMain;

import java.util.Date;

/**
 * Shows the ticket sale web page for a match and passes the order found in its checkout link on
 * to PaymentActivity.
 */
public class TicketSaleActivity extends AppCompatActivity {

    /**
     * Empty defaults, so the extras put into the payment intent are never null.
     */
    private String matchId = "";
    private String orderId = "";

    @BindView(R.id.pbTicketSale) ProgressBar pbTicketSale;
    @BindView(R.id.tvTicketSalesLoading) TextView tvTicketSalesLoading;
    @BindView(R.id.llTSLoading) LinearLayout llTSLoading;
    @BindView(R.id.llTSClosed) LinearLayout llTSClosed;
    @BindView(R.id.llPaymentView) LinearLayout llTSView;
    @BindView(R.id.wvTicketSales) WebView wvTicketSales;
    @BindView(R.id.pbWv) ProgressBar pbWv;
    //Header
    @BindView(R.id.llGame) LinearLayout llGame;
    @BindView(R.id.ivBack) ImageView ivBack;
    @BindView(R.id.tvVenue) TextView tvVenue;
    @BindView(R.id.tvDateTime) TextView tvDateTime;
    @BindView(R.id.ivAwayLogo) ImageView ivAwayLogo;
    @BindView(R.id.ivHomeLogo) ImageView ivHomeLogo;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_ticket_sale);
        // Must follow setContentView, since the bound ids are looked up in that layout.
        ButterKnife.bind(this);

        // A failure to build or send the tracker hit is only logged; the screen still opens.
        try {
            Tracker t = GoogleAnalytics.getInstance(this).newTracker(R.xml.tracker);
            t.setScreenName("Ticket Sale");
            t.send(new HitBuilders.ScreenViewBuilder().build());
        } catch (Exception e) {
            Log.e("ClubAppLog", "Invalid tracker");
        }

        Bundle extras = getIntent().getExtras();
        // The match id stays empty when the extra is missing.
        if (extras != null && extras.getString(MatchCenterFragment.MATCH_ID_KEY) != null) {
            matchId = extras.getString(MatchCenterFragment.MATCH_ID_KEY);
        }

        if (StadiaCacheMain.ticketingOrParkingWebViewBean != null) {
            String parking = StadiaCacheMain.ticketingOrParkingWebViewBean.getUrls().getParking();
            if (parking == null || parking.equals("")) {
                // With no parking URL the user reached tickets directly, so back goes home;
                // onDestroy resets this flag.
                StadiaCacheMain.directTicketOrParking = true;
            }
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Paired with the unregister in onPause, so the bus registration holds only while the
        // activity is in front.
        BusProvider.getInstance().register(this);
        StadiaApp.activityResumed();

        if (StadiaCacheMain.ticketingOrParkingWebViewBean != null) {
            // getUrl is null only before the first load, so returning from PaymentActivity keeps
            // the current page instead of reloading it.
            if (wvTicketSales.getUrl() == null) {
                showSales(StadiaCacheMain.ticketingOrParkingWebViewBean);
            }
        } else {
            showClosed();
        }
    }

    @Override
    protected void attachBaseContext(Context base) {
        super.attachBaseContext(LocaleHelper.onAttach(base));
    }

    /**
     * Shows only the closed panel and hides the loading and sale views.
     */
    private void showClosed() {
        llTSClosed.setVisibility(View.VISIBLE);
        llTSLoading.setVisibility(View.GONE);
        llTSView.setVisibility(View.GONE);
    }

    private void showSales(TicketingOrParkingWebViewBean bean) {
        llTSView.setVisibility(View.VISIBLE);

        ivBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                goBack();
            }
        });

        if (bean.getMatch() != null) {
            // unixtime is in seconds and is multiplied by 1000 to milliseconds before being
            // shifted to local time; for example, 60 becomes 60000.
            long unixTimeStamp = FormatUtils.getDateLocalTime(bean.getMatch().getUnixtime() * 1000L);
            tvDateTime.setVisibility(View.VISIBLE);
            tvDateTime.setText(FormatUtils.getDate(new Date(unixTimeStamp), FormatUtils.getLocalizedDateTimeFormat(this)));
            tvVenue.setText(bean.getMatch().getVenue());
            showLogo(bean.getMatch().getHome_team_logo(), ivHomeLogo);
            showLogo(bean.getMatch().getAway_team_logo(), ivAwayLogo);
        }

        // Initial scale 1, with overview mode and a wide viewport, lets the page open zoomed out
        // to its full width.
        wvTicketSales.setInitialScale(1);
        wvTicketSales.getSettings().setLoadWithOverviewMode(true);
        wvTicketSales.getSettings().setUseWideViewPort(true);
        // The page's scripts and its DOM storage only work with these two settings on.
        wvTicketSales.getSettings().setJavaScriptEnabled(true);
        wvTicketSales.getSettings().setDomStorageEnabled(true);
        wvTicketSales.setWebChromeClient(new WebChromeClient());
        wvTicketSales.setWebViewClient(new WebViewClient() {
            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                // A null url is left to the WebView's default handling.
                if (url == null) {
                    return false;
                }
                // A checkout link is not loaded; the order id is taken from it and native
                // payment starts instead.
                if (url.contains("checkout.php")) {
                    getOrderIdFromURL(url);
                    return true;
                }
                // Checked after the checkout test, so a checkout link that contains "pdf" still
                // goes to payment; any other url containing "pdf" anywhere opens in an external
                // app.
                if (url.contains("pdf")) {
                    startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(url)));
                    return true;
                }
                return false;
            }

            @Override
            public void onReceivedSslError(WebView view, SslErrorHandler handler, SslError error) {
                // The page is not loaded past a certificate error; the dialog only tells the user.
                handler.cancel();
                // Any error while building or showing the dialog is only logged.
                try {
                    new AlertDialog.Builder(TicketSaleActivity.this)
                            .setMessage(R.string.notification_error_ssl_cert_invalid)
                            .setNegativeButton(getString(R.string.cancel), new DialogInterface.OnClickListener() {
                                @Override
                                public void onClick(DialogInterface dialogInterface, int i) {
                                    dialogInterface.dismiss();
                                }
                            })
                            .create().show();
                } catch (Exception e) {
                    Log.e("ClubAppLog", "onReceivedSslError: " + e.getMessage());
                }
            }

            @Override
            public void onPageFinished(WebView view, String url) {
                super.onPageFinished(view, url);
                if (pbWv != null) {
                    pbWv.setVisibility(View.GONE);
                }
            }

            @Override
            public void onPageStarted(WebView view, String url, Bitmap favicon) {
                super.onPageStarted(view, url, favicon);
                if (pbWv != null) {
                    pbWv.setVisibility(View.VISIBLE);
                }
            }
        });
        // The query is appended with "&", so the ticketing URL must already contain a "?".
        wvTicketSales.loadUrl(bean.getUrls().getTicketing() + "&android=Y");

        // The loading panel hides as soon as loading starts; from then on, page progress shows
        // through pbWv.
        llTSLoading.setVisibility(View.GONE);
        llTSClosed.setVisibility(View.GONE);
    }

    private void showLogo(String logo, ImageView imageView) {
        // Logos are limited to the schedule logo size; a null or empty logo shows the ball
        // drawable instead.
        int size = getResources().getDimensionPixelSize(R.dimen.schedule_logo_size);
        Glide.with(this)
                .load(logo != null && !"".equals(logo) ? logo : R.drawable.ball)
                .transition(DrawableTransitionOptions.withCrossFade())
                .apply(new RequestOptions().override(size, size))
                .centerInside()
                .into(imageView);
    }

    private void getOrderIdFromURL(String url) {
        // For ".../checkout.php?order_guid=abc" this yields "abc".
        orderId = Uri.parse(url).getQueryParameter("order_guid");
        // The checkout URL may come without an order_guid parameter
        if (orderId == null) {
            // A missing parameter still leads to payment, with an empty order id.
            orderId = "";
        }
        orderId = orderId.trim();
        gotoPayment();
    }

    private void gotoPayment() {
        Intent intent = new Intent(this, PaymentActivity.class);
        intent.putExtra(PaymentActivity.PAYMENT_TYPE_PARAM, PaymentActivity.TICKET_PAYMENT);
        intent.putExtra(MatchCenterFragment.MATCH_ID_KEY, matchId);
        intent.putExtra(PaymentActivity.ORDER_ID_KEY, orderId);
        // The ticket data goes along only while the bean is still cached.
        if (StadiaCacheMain.ticketingOrParkingWebViewBean != null) {
            intent.putExtra(PaymentActivity.TICKET_DATA_KEY, StadiaCacheMain.ticketingOrParkingWebViewBean.getParcelableData());
        }
        startActivity(intent);
    }

    private void goBack() {
        // If either direct flag is set, StadiaHome is started and this activity is not finished;
        // otherwise finish returns to the previous screen.
        if (StadiaCacheMain.directTicketOrParking || StadiaCacheMain.directSeasonTicketOrParking) {
            startActivity(new Intent(this, StadiaHome.class));
        } else {
            finish();
        }
    }

    @Override
    public void onBackPressed() {
        // The system back button follows the same rule as the header's back arrow.
        goBack();
    }

    @Override
    protected void onPause() {
        super.onPause();
        BusProvider.getInstance().unregister(this);
        StadiaApp.activityPaused();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Only the ticket flag is reset here; directSeasonTicketOrParking keeps its value.
        StadiaCacheMain.directTicketOrParking = false;
    }
}
