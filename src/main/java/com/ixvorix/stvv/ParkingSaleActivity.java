/*
 * Shows a parking purchase page in a WebView under a header with the match venue, local date-time
 * and team logos, and switches to payment when the page navigates to checkout. onCreate binds
 * views, sends a screen-view hit and reads the match id; onResume loads the page from the shared
 * StadiaCacheMain bean the first time, or shows the closed panel when no bean is cached. An
 * intercepted checkout.php link yields the order id from its order_guid parameter, and
 * PaymentActivity starts with the match id, order id and bean data. The static flags
 * directTicketOrParking and directSeasonTicketOrParking decide whether back opens StadiaHome or
 * finishes; the first is set in onCreate when the bean has no ticketing URL and reset in
 * onDestroy.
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

public class ParkingSaleActivity extends AppCompatActivity {

    /**
     * Both stay "" unless set: matchId from the intent extra, orderId from the checkout URL;
     * PaymentActivity receives them even when empty.
     */
    private String matchId = "";
    private String orderId = "";

    @BindView(R.id.llTSLoading) LinearLayout llTSLoading;
    @BindView(R.id.llTSClosed) LinearLayout llTSClosed;
    /**
     * Bound to layout id llPaymentView; showSales makes it visible and showClosed hides it.
     */
    @BindView(R.id.llPaymentView) LinearLayout llTSView;
    @BindView(R.id.wvParkingSales) WebView wvParkingSales;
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
        setContentView(R.layout.activity_parking_sale);

        ButterKnife.bind(this);

        // A tracker failure is only logged, so the screen still opens without analytics.
        try{
            Tracker t = GoogleAnalytics.getInstance(this).newTracker(R.xml.tracker);
            t.setScreenName("Parking Sale");
            t.send(new HitBuilders.ScreenViewBuilder().build());
        }catch(Exception e){
            Log.e("FanPortal", "Invalid tracker");
        }

        Bundle extras = getIntent().getExtras();
        // Checking both presence and a non-null value keeps matchId at "" rather than null.
        if (extras != null && extras.containsKey(MatchCenterFragment.MATCH_ID_KEY) && extras.getString(MatchCenterFragment.MATCH_ID_KEY) != null) {
            matchId = extras.getString(MatchCenterFragment.MATCH_ID_KEY);
        }

        if(StadiaCacheMain.ticketingOrParkingWebViewBean != null){
            // A cached bean with no ticketing URL marks a direct parking entry, which makes goBack
            // open StadiaHome instead of finishing.
            if (StadiaCacheMain.ticketingOrParkingWebViewBean.getUrls().getTicketing() == null || StadiaCacheMain.ticketingOrParkingWebViewBean.getUrls().getTicketing().equals("")) {
                StadiaCacheMain.directTicketOrParking = true;
            }
        }
    }

    @Override
    protected void onResume(){
        super.onResume();
        // Registered here and unregistered in onPause, so bus events reach this activity only
        // while it is resumed.
        BusProvider.getInstance().register(this);
        StadiaApp.activityResumed();

        // The page is loaded on the first resume only, so returning to the screen keeps the
        // user's place in it.
        if(StadiaCacheMain.ticketingOrParkingWebViewBean!=null){
            if(wvParkingSales.getUrl()==null){
                showSales(StadiaCacheMain.ticketingOrParkingWebViewBean);
            }
        }else{
            // With no cached bean the closed panel replaces the sales view on any resume, even
            // after a page was loaded.
            showClosed();
        }

    }

    @Override
    protected void attachBaseContext(Context base) {
        // Resources for this activity, including strings and the date pattern, are read through
        // the context LocaleHelper.onAttach returns.
        super.attachBaseContext(LocaleHelper.onAttach(base));
    }

    /**
     * Leaves exactly one of the three panels visible.
     */
    private void showClosed(){
        llTSClosed.setVisibility(View.VISIBLE);
        llTSLoading.setVisibility(View.GONE);
        llTSView.setVisibility(View.GONE);
    }

    /**
     * Fills the header from the bean's match, configures and loads the WebView, and only then
     * hides the loading and closed panels.
     */
    private void showSales(TicketingOrParkingWebViewBean ticketingOrParkingWebViewBean){
        llTSView.setVisibility(View.VISIBLE);

        if(ivBack!=null){
            ivBack.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // An exception from goBack is only logged, leaving the user on this screen.
                    try{
                        goBack();
                    }catch(Exception e){
                        Log.e("FanPortal", "HomeFragment: "+e.getMessage());
                    }
                }
            });
        }

        if (tvDateTime!=null) {
            // The match time is in seconds and getLocalizedTimestamp scales it to milliseconds for
            // Date, e.g. 1,000 becomes 1,000,000 before FormatUtils adjusts it.
            long unixTimeStamp = getLocalizedTimestamp(ticketingOrParkingWebViewBean.getMatch().getUnixtime());
            Date date = new Date(unixTimeStamp);

            tvDateTime.setVisibility(View.VISIBLE);

            String pattern = FormatUtils.getLocalizedDateTimeFormat(this);
            tvDateTime.setText(FormatUtils.getDate(date, pattern));
        }

        if (tvVenue!=null) {
            tvVenue.setText(ticketingOrParkingWebViewBean.getMatch().getVenue());
        }

        if(ivHomeLogo!=null){
            // A null or empty logo URL falls back to the bundled ball drawable; both branches size
            // the image to a schedule_logo_size square and fit it inside without cropping.
            if(ticketingOrParkingWebViewBean.getMatch().getHome_team_logo()!=null && !"".equals(ticketingOrParkingWebViewBean.getMatch().getHome_team_logo())){
                Glide.with(this)
                        .load(ticketingOrParkingWebViewBean.getMatch().getHome_team_logo())
                        .transition(DrawableTransitionOptions.withCrossFade())
                        .apply(new RequestOptions().override(getResources().getDimensionPixelSize(R.dimen.schedule_logo_size), getResources().getDimensionPixelSize(R.dimen.schedule_logo_size)))
                        .centerInside()
                        .into(ivHomeLogo);
            }else{
                Glide.with(this)
                        .load(R.drawable.ball)
                        .transition(DrawableTransitionOptions.withCrossFade())
                        .apply(new RequestOptions().override(getResources().getDimensionPixelSize(R.dimen.schedule_logo_size), getResources().getDimensionPixelSize(R.dimen.schedule_logo_size)))
                        .centerInside()
                        .into(ivHomeLogo);
            }
        }

        if(ivAwayLogo!=null){

            // Same rule as the home logo.
            if(ticketingOrParkingWebViewBean.getMatch().getAway_team_logo()!=null && !"".equals(ticketingOrParkingWebViewBean.getMatch().getAway_team_logo())){
                Glide.with(this)
                        .load(ticketingOrParkingWebViewBean.getMatch().getAway_team_logo())
                        .transition(DrawableTransitionOptions.withCrossFade())
                        .apply(new RequestOptions().override(getResources().getDimensionPixelSize(R.dimen.schedule_logo_size), getResources().getDimensionPixelSize(R.dimen.schedule_logo_size)))
                        .centerInside()
                        .into(ivAwayLogo);
            }else{
                Glide.with(this)
                        .load(R.drawable.ball)
                        .transition(DrawableTransitionOptions.withCrossFade())
                        .apply(new RequestOptions().override(getResources().getDimensionPixelSize(R.dimen.schedule_logo_size), getResources().getDimensionPixelSize(R.dimen.schedule_logo_size)))
                        .centerInside()
                        .into(ivAwayLogo);
            }
        }

        if(wvParkingSales!=null){
            // Initial scale 1 with overview mode and a wide viewport fits the page's full width on
            // screen; JavaScript and DOM storage let the page's scripts run and keep data.
            wvParkingSales.setInitialScale(1);
            wvParkingSales.getSettings().setLoadWithOverviewMode(true);
            wvParkingSales.getSettings().setUseWideViewPort(true);
            wvParkingSales.getSettings().setJavaScriptEnabled(true);
            wvParkingSales.getSettings().setDomStorageEnabled(true);
            // The suffix is appended verbatim, e.g. a URL ending in ?m=5 loads as ?m=5&android=Y.
            wvParkingSales.loadUrl(ticketingOrParkingWebViewBean.getUrls().getParking() + "&android=Y");
            wvParkingSales.setWebChromeClient(new WebChromeClient());
            wvParkingSales.setWebViewClient(new WebViewClient(){
                @Override
                public boolean shouldOverrideUrlLoading(WebView view, String url) {
                    // The pdf test comes first, so a checkout URL containing "pdf" opens in an
                    // external viewer; checkout.php links stay out of the WebView and start
                    // payment; returning false lets every other URL load in place.
                    if(url.contains("pdf")){
                        Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
                        startActivity(intent);
                        return true;
                    }else{
                        if(url!=null && url.contains("checkout.php")){
                            getOrderIdFromURL(url);
                            return true;
                        }else{
                            return false;
                        }
                    }

                }

                @Override
                public void onReceivedSslError(WebView view, final SslErrorHandler handler, SslError error) {
                    // The load is cancelled before the dialog appears, so the page never proceeds
                    // over the certificate error; the dialog only informs and its one button
                    // dismisses it.
                    handler.cancel();
                    try{
                        final AlertDialog.Builder builder = new AlertDialog.Builder(ParkingSaleActivity.this);
                        builder.setMessage(R.string.notification_error_ssl_cert_invalid);
                        builder.setNegativeButton(getString(R.string.cancel), new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialogInterface, int i) {
                                dialogInterface.dismiss();
                            }
                        });

                        final AlertDialog dialog = builder.create();
                        dialog.show();
                    }catch(Exception e){
                        Log.e("FanPortal", "onReceivedSslError: "+e.getMessage());
                    }

                }

                @Override
                public void onPageFinished(WebView view, String url) {
                    super.onPageFinished(view, url);

                    // The bar is visible from onPageStarted until onPageFinished for each page
                    // load.
                    if(pbWv!=null){
                        pbWv.setVisibility(View.GONE);
                    }
                }

                @Override
                public void onPageStarted(WebView view, String url, Bitmap favicon) {
                    super.onPageStarted(view, url, favicon);
                    if(pbWv!=null){
                        pbWv.setVisibility(View.VISIBLE);
                    }
                }
            });

        }

        llTSLoading.setVisibility(View.GONE);
        llTSClosed.setVisibility(View.GONE);
    }

    /**
     * E.g. ...checkout.php?order_guid=%20abc gives " abc" from getQueryParameter and "abc" after
     * trim; with no such parameter orderId becomes "" and payment still starts.
     */
    private void getOrderIdFromURL(String url){
        if(url!=null){
            Uri uri = Uri.parse(url);
            orderId = uri.getQueryParameter("order_guid");
        }
        // The URL may lack the order_guid parameter
        if (orderId == null) {
            orderId = "";
        }
        orderId = orderId.trim();
        gotoPayment();
    }

    private void gotoPayment() {
        Intent intent = new Intent(this, PaymentActivity.class);
        intent.putExtra(PaymentActivity.PAYMENT_TYPE_PARAM, PaymentActivity.PARKING_PAYMENT);
        intent.putExtra(MatchCenterFragment.MATCH_ID_KEY, matchId);
        intent.putExtra(PaymentActivity.ORDER_ID_KEY, orderId);
        // Ticket data is attached only while the shared bean exists; otherwise PaymentActivity
        // gets no TICKET_DATA_KEY extra.
        if(StadiaCacheMain.ticketingOrParkingWebViewBean != null){
            intent.putExtra(PaymentActivity.TICKET_DATA_KEY, StadiaCacheMain.ticketingOrParkingWebViewBean.getParcelableData());
        }
        startActivity(intent);
    }

    private void gotoHome() {
        // No intent flags are set and this activity is not finished, so it stays on the back stack
        // below StadiaHome.
        Intent intent = new Intent(this,StadiaHome.class);
        startActivity(intent);
    }

    private void goBack() {
        // A direct entry goes to StadiaHome instead of returning to the screen below this one.
        if (StadiaCacheMain.directTicketOrParking || StadiaCacheMain.directSeasonTicketOrParking) {
            gotoHome();
        } else {
            finish();
        }
    }

    @Override
    public void onBackPressed() {
        // System back follows the same rule as the header back arrow instead of the default
        // finish.
        goBack();
    }

    private long getLocalizedTimestamp(long unixTime) {
        // Multiplies seconds by 1000 to get milliseconds before FormatUtils.getDateLocalTime
        // converts them.
        return FormatUtils.getDateLocalTime((unixTime  * 1000L));
    }

    @Override
    protected void onPause(){
        super.onPause();
        BusProvider.getInstance().unregister(this );
        StadiaApp.activityPaused();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Clears the direct-entry flag so the next visit finishes normally on back unless onCreate
        // sets it again.
        StadiaCacheMain.directTicketOrParking = false;
    }
}
