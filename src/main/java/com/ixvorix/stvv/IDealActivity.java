package com.ixvorix.stvv;

import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.net.http.SslError;
import android.os.Build;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.webkit.SslErrorHandler;
import android.webkit.URLUtil;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.google.android.gms.analytics.GoogleAnalytics;
import com.google.android.gms.analytics.HitBuilders;
import com.google.android.gms.analytics.Tracker;
import com.squareup.otto.Subscribe;
import com.ixvorix.stvv.custom.BusProvider;
import com.ixvorix.stvv.custom.CancelOrderData;
import com.ixvorix.stvv.custom.IDealPayData;
import com.ixvorix.stvv.custom.PendingStatusDialog;
import com.ixvorix.stvv.custom.SourceStatusData;
import com.ixvorix.stvv.rest.RestCancelOrderAsync;
import com.ixvorix.stvv.rest.RestCheckSourceStatusAsync;
import com.ixvorix.stvv.rest.RestPayIDealAsync;
import com.ixvorix.stvv.rest.RestTopUpIDealAsync;
import com.ixvorix.stvv.stripe.activity.PaymentActivity;
import com.ixvorix.stvv.utils.HttpUtilsLinks;
import com.ixvorix.stvv.utils.LocaleHelper;
import com.ixvorix.stvv.utils.StadiaCacheMain;

public class IDealActivity extends AppCompatActivity {

    public static final String PAYMENT_METHOD_KEY = "payment_method";

    public static final String URL_KEY = "url_key";

    public static final String SOURCE_KEY = "source_key";

    public static final String CUSTOMER_SECRET_KEY = "customer_secret_key";

    public static final String IDEAL_PAYMENT_METHOD = "iDeal";

    public static final String BANCONTACT_PAYMENT_METHOD = "Bancontact";

    /**
     * Number of re-checks allowed after the first pending result: retryCount goes 1 to 5, and the
     * next pending result after the fifth re-check cancels the order, so six checks in all.
     */
    public static final int MAX_RETRY_COUNT = 5;

    /**
     * Milliseconds slept before each re-check, on the thread that delivers the status event.
     */
    public static final int RETRY_DELAY = 500;

    @BindView(R.id.toolbar)
    Toolbar mToolbar;

    @BindView(R.id.wvIDeal)
    WebView wvIDeal;

    @BindView(R.id.pbWv)
    ProgressBar pbWv;

    @BindView(R.id.llIDealError)
    LinearLayout llIDealError;

    @BindView(R.id.tvIDealError)
    TextView tvIDealError;

    @BindView(R.id.btnMainMenu)
    Button btnMainMenu;

    @BindView(R.id.flIDeal)
    FrameLayout flIDeal;

    /**
     * Used in the screen title, the analytics screen name and the choice of backend action; null
     * is treated as iDeal.
     */
    private String paymentMethod = null;

    private String webviewUrl = null;

    /**
     * Together with clientSecret, this is required before any status check on resume or back
     * press; both come from the extras or from the return link.
     */
    public String sourceId = null;

    public String clientSecret = null;

    /**
     * Empty means no order; onResume then sends the user home.
     */
    private String orderId = "";

    private Tracker trackerMain = null;

    private String totalAmount = null;

    /**
     * True from onCreate until the first onResume, so that the first resume does not poll and back
     * presses before it behave normally.
     */
    private boolean firstCreate = false;

    /**
     * Set once a return link has started a check, so later resumes do not start a second one.
     */
    private boolean intentReceived = false;

    /**
     * Pending results that arrive while paused schedule no further re-checks.
     */
    private boolean paused = false;

    /**
     * Reset to 0 before every fresh chain of status checks.
     */
    private int retryCount = 0;

    private int paymentType = PaymentActivity.TICKET_PAYMENT;

    private boolean seasonTicket = false;

    /**
     * Blocking dialog shown on the first re-check and dismissed on the last one or on a
     * non-pending PendingStatusDialog event.
     */
    ProgressDialog pendingDialog;

    /**
     * Marks a status check started by the back key; the real back action runs in onSourceStatus
     * only if no follow-up request was started.
     */
    private boolean backPressed = false;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        StadiaCacheMain.checkAndSetLanguage(this);
        setContentView(R.layout.activity_ideal);
        ButterKnife.bind(this);
        // Each key is optional; a missing key keeps the field's default, for example paymentType
        // stays TICKET_PAYMENT.
        Bundle extras = getIntent().getExtras();
        if (extras != null) {
            if (extras.containsKey(PAYMENT_METHOD_KEY)) {
                paymentMethod = extras.getString(PAYMENT_METHOD_KEY);
            }
            if (extras.containsKey(URL_KEY)) {
                webviewUrl = extras.getString(URL_KEY);
            }
            if (extras.containsKey(SOURCE_KEY)) {
                sourceId = extras.getString(SOURCE_KEY);
            }
            if (extras.containsKey(CUSTOMER_SECRET_KEY)) {
                clientSecret = extras.getString(CUSTOMER_SECRET_KEY);
            }
            if (extras.containsKey(PaymentActivity.ORDER_ID_KEY)) {
                orderId = extras.getString(PaymentActivity.ORDER_ID_KEY);
            }
            if (extras.containsKey(PaymentActivity.PAYMENT_TYPE_PARAM)) {
                paymentType = extras.getInt(PaymentActivity.PAYMENT_TYPE_PARAM);
            }
            if (extras.containsKey(PaymentActivity.SEASON_TICKET_DATA_KEY)) {
                seasonTicket = extras.getBoolean(PaymentActivity.SEASON_TICKET_DATA_KEY);
            }
        }
        // A wallet top-up relabels the button and keeps the amount so gotoSuccess can pass it on.
        if (paymentType == PaymentActivity.TOP_UP_WALLET) {
            btnMainMenu.setText(R.string.return_to_cashless);
            if (extras != null && extras.containsKey(PaymentActivity.TOTAL_AMOUNT_KEY)) {
                totalAmount = extras.getString(PaymentActivity.TOTAL_AMOUNT_KEY);
            }
        }
        firstCreate = true;
        setSupportActionBar(mToolbar);
        mToolbar.setTitleTextAppearance(this, R.style.ToolbarTitleTextApperance);
        mToolbar.setLogo(R.drawable.ic_nav_logo);
        mToolbar.setTitle(R.string.app_name);
        // A tracker failure is only logged, and trackerMain may stay null.
        try {
            GoogleAnalytics analytics = GoogleAnalytics.getInstance(this);
            trackerMain = analytics.newTracker(R.xml.tracker);
            trackerMain.setScreenName(String.format("%s Payment", paymentMethod));
            trackerMain.send(new HitBuilders.ScreenViewBuilder().build());
        } catch (Exception e) {
            Log.e("SCWesterlo", "Invalid tracker");
        }
        // Handles the case where the activity was started directly by the return link.
        checkIntent(getIntent());
        // Clears any earlier page before loading; older API levels use clearView instead.
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.JELLY_BEAN_MR2) {
            wvIDeal.clearView();
        } else {
            wvIDeal.loadUrl("about:blank");
        }
        // Without a URL no page is loaded and the error panel shows its layout text.
        if (TextUtils.isEmpty(webviewUrl)) {
            llIDealError.setVisibility(View.VISIBLE);
            flIDeal.setVisibility(View.GONE);
        } else {
            llIDealError.setVisibility(View.GONE);
            flIDeal.setVisibility(View.VISIBLE);
            showSales();
        }
    }


    @Override
    protected void onResume() {
        super.onResume();
        BusProvider.getInstance().register(this);
        // Only the four known payment types require an order id; another type passes even with an
        // empty one. Example: TOP_UP_WALLET with orderId "" goes to StadiaHome.
        boolean orderIdMissing = (paymentType == PaymentActivity.SHOPPING_ORDER && "".equals(orderId));
        if (!orderIdMissing) {
            orderIdMissing = (paymentType == PaymentActivity.TOP_UP_WALLET && "".equals(orderId));
        }
        if (!orderIdMissing) {
            orderIdMissing = (paymentType == PaymentActivity.TICKET_PAYMENT && "".equals(orderId));
        }
        if (!orderIdMissing) {
            orderIdMissing = (paymentType == PaymentActivity.PARKING_PAYMENT && "".equals(orderId));
        }
        if (orderIdMissing) {
            Intent i = new Intent(this, StadiaHome.class);
            startActivity(i);
            finish();
        } else {
            // Coming back from the bank without the return link, the status is polled from a fresh
            // retry count.
            if (!firstCreate) {
                if (!intentReceived) {
                    if (sourceId != null && clientSecret != null) {
                        retryCount = 0;
                        checkSourceStatus(sourceId, clientSecret, true);
                    }
                }
            } else {
                firstCreate = false;
            }
        }
        paused = false;
        // Produces e.g. "iDeal" plus the bank payment title; any exception is ignored.
        try {
            setTitle(String.format("%s %s", paymentMethod, getString(R.string.title_activity_bank_payment)));
        } catch (Exception e) {}
        StadiaApp.activityResumed();
    }

    @Override
    public void onPause() {
        super.onPause();
        paused = true;
        // Must mirror the register in onResume, or the bus would keep delivering to a paused
        // activity.
        BusProvider.getInstance().unregister(this);
        StadiaApp.activityPaused();
    }

    @Override
    public void onBackPressed() {
        // Once the source is known, back first checks the status; the back action itself is
        // deferred to onSourceStatus.
        if (!firstCreate) {
            if (sourceId != null && clientSecret != null) {
                retryCount = 0;
                backPressed = true;
                checkSourceStatus(sourceId, clientSecret, true);
            } else {
                super.onBackPressed();
            }
        } else {
            super.onBackPressed();
        }
    }

    @Override
    protected void attachBaseContext(Context base) {
        super.attachBaseContext(LocaleHelper.onAttach(base));
    }

    /**
     * showDialog decides whether the request shows its own progress dialog; the answer comes back
     * as a SourceStatusData event.
     */
    private void checkSourceStatus(String stripeSource, String clientSecret, boolean showDialog) {
        RestCheckSourceStatusAsync asyncCheckSource = new RestCheckSourceStatusAsync(this, getApplicationContext(), stripeSource, clientSecret);
        asyncCheckSource.setShowDialog(showDialog);
        asyncCheckSource.execute();
    }

    /**
     * Maps the source status: consumed opens OrderSuccess, failed or canceled shows an error,
     * chargeable asks the backend to charge, pending re-checks or cancels. Any other status does
     * nothing except a deferred back press.
     */
    @Subscribe
    public void onSourceStatus(final SourceStatusData sourceStatusData) {
        if (sourceStatusData.isResult()) {
            String status = sourceStatusData.getStatus();
            String stripeSource = sourceStatusData.getStripeSource();
            String endpoint = null;
            // Stays true unless a follow-up request was started, so a deferred back press only
            // completes when nothing else is in flight.
            boolean restart = true;
            if ("consumed".equalsIgnoreCase(status)) {
                Log.d("SCWesterlo", "IDealActivity sourceId:" + stripeSource + " checkSourceStatus: consumed");
                gotoSuccess();
            } else if ("failed".equalsIgnoreCase(status) || "canceled".equalsIgnoreCase(status)) {
                showError(getString(R.string.ideal_error));
            } else if ("chargeable".equalsIgnoreCase(status)) {
                llIDealError.setVisibility(View.GONE);
                flIDeal.setVisibility(View.VISIBLE);
                // The endpoint follows the payment type; an unknown type leaves it null.
                if (paymentType == PaymentActivity.SHOPPING_ORDER) {
                    endpoint = HttpUtilsLinks.MERCHANDISE_URL;
                } else if (paymentType == PaymentActivity.TICKET_PAYMENT) {
                    endpoint = HttpUtilsLinks.TICKETS_URL;
                } else if (paymentType == PaymentActivity.PARKING_PAYMENT) {
                    endpoint = HttpUtilsLinks.PARKING_URL;
                } else if (paymentType == PaymentActivity.TOP_UP_WALLET) {
                    endpoint = HttpUtilsLinks.WALLET_URL;
                }
                Log.d("SCWesterlo", "IDealActivity sourceId:" + stripeSource + " checkSourceStatus: chargeable");
                if (paymentType == PaymentActivity.TOP_UP_WALLET) {
                    String apiAction;
                    // Example: "Bancontact" gives "bancontact_topup"; null or any other value
                    // gives "ideal_topup".
                    switch(paymentMethod == null ? IDEAL_PAYMENT_METHOD : paymentMethod) {
                        case BANCONTACT_PAYMENT_METHOD:
                            apiAction = "bancontact_topup";
                            break;
                        case IDEAL_PAYMENT_METHOD:
                        default:
                            apiAction = "ideal_topup";
                            break;
                    }
                    RestTopUpIDealAsync asyncIDeal = new RestTopUpIDealAsync(this, getApplicationContext(), apiAction, orderId, stripeSource, endpoint);
                    asyncIDeal.setShowDialog(true);
                    asyncIDeal.execute();
                } else {
                    String apiAction;
                    switch(paymentMethod == null ? IDEAL_PAYMENT_METHOD : paymentMethod) {
                        case BANCONTACT_PAYMENT_METHOD:
                            apiAction = "bancontact_payment";
                            break;
                        case IDEAL_PAYMENT_METHOD:
                        default:
                            apiAction = "ideal_payment";
                            break;
                    }
                    // The result returns as an IDealPayData event handled by onIDealPay.
                    RestPayIDealAsync asyncIDeal = new RestPayIDealAsync(this, getApplicationContext(), apiAction, orderId, stripeSource, endpoint, seasonTicket);
                    asyncIDeal.setShowDialog(true);
                    asyncIDeal.execute();
                }
                restart = false;
            } else if ("pending".equalsIgnoreCase(status)) {
                Log.d("SCWesterlo", "IDealActivity sourceId:" + stripeSource + " checkSourceStatus: pending");
                // In the background nothing is scheduled; restart stays true, so a deferred back
                // press still runs.
                if (paused) {
                    Log.d("SCWesterlo", "IDealActivity pending from background:" + stripeSource);
                } else {
                    // Trace: retryCount 0 becomes 1 and shows the dialog; at 4 it becomes 5, a
                    // last check is sent and the dialog is closed.
                    if (retryCount < MAX_RETRY_COUNT) {
                        try {
                            Thread.sleep(RETRY_DELAY);
                        } catch (Exception e) {
                            Log.e("SCWesterlo", "IDealActivity sleep: " + e.getMessage());
                        }
                        retryCount++;
                        if (retryCount == 1) {
                            pendingDialog = new ProgressDialog(this, ProgressDialog.THEME_HOLO_LIGHT);
                            pendingDialog.setMessage((getString(R.string.progressMessage3)));
                            pendingDialog.setCancelable(false);
                            pendingDialog.show();
                        }
                        checkSourceStatus(stripeSource, clientSecret, false);
                        if (retryCount == MAX_RETRY_COUNT) {
                            if (pendingDialog != null && pendingDialog.isShowing()) {
                                pendingDialog.dismiss();
                            }
                        }
                        // Returning skips the restart handling, so a deferred back press waits for
                        // the final result.
                        return;
                    } else {
                        // retries exhausted: cancel the pending order
                        if (paymentType == PaymentActivity.TOP_UP_WALLET) {
                            // A top-up sends no cancel request and reports a successful cancel
                            // locally, which shows "transaction canceled".
                            onOrderCancel(new CancelOrderData(true, null));
                        } else {
                            // Any type other than ticket, shopping or parking is sent as "fnb".
                            String orderType = (paymentType == PaymentActivity.TICKET_PAYMENT) ? "ticketing" : (paymentType == PaymentActivity.SHOPPING_ORDER) ? "merchandising" : (paymentType == PaymentActivity.PARKING_PAYMENT) ? "parking" : "fnb";
                            RestCancelOrderAsync asyncCancel = new RestCancelOrderAsync(this, getApplicationContext(), orderId, orderType, seasonTicket);
                            asyncCancel.setShowDialog(true);
                            asyncCancel.execute();
                            restart = false;
                        }
                    }
                }
            }
            if (restart) {
                if (backPressed) {
                    backPressed = false;
                    super.onBackPressed();
                }
            }
        } else {
            // The status request itself failed, so there is no status to act on.
            showError(getString(R.string.checkStatusError));
        }
    }

    @Subscribe
    public void onSourceStatus(final PendingStatusDialog pendingStatusDialog) {
        // Only a non-pending status that asks for it closes the pending dialog.
        if (!pendingStatusDialog.getStatus().equals("pending")) {
            if (pendingStatusDialog.closeDialog()) {
                if (pendingDialog != null && pendingDialog.isShowing()) {
                    pendingDialog.dismiss();
                }
            }
        }
    }

    @OnClick(R.id.btnMainMenu)
    public void gotoHome() {
        // Resets the shared direct-purchase flags so the next flow starts clean.
        StadiaCacheMain.directTicketOrParking = false;
        StadiaCacheMain.directSeasonTicketOrParking = false;
        // A top-up finishes back to the previous screen instead of opening home.
        if (paymentType == PaymentActivity.TOP_UP_WALLET) {
            finish();
        } else {
            Intent intent = new Intent(IDealActivity.this, StadiaHome.class);
            startActivity(intent);
            finish();
        }
    }

    /**
     * Hides the spinner, configures the WebView and loads the payment page, with a client that
     * routes links out of the WebView.
     */
    private void showSales() {
        pbWv.setVisibility(View.GONE);
        if (wvIDeal != null) {
            // With overview mode and a wide viewport, scale 1 lets the page fit the screen width.
            wvIDeal.setInitialScale(1);
            wvIDeal.getSettings().setLoadWithOverviewMode(true);
            wvIDeal.getSettings().setUseWideViewPort(true);
            wvIDeal.getSettings().setJavaScriptEnabled(true);
            wvIDeal.getSettings().setBuiltInZoomControls(true);
            wvIDeal.getSettings().setDisplayZoomControls(true);
            // No cache, so every load fetches the bank page again.
            wvIDeal.getSettings().setCacheMode(WebSettings.LOAD_NO_CACHE);
            wvIDeal.loadUrl(webviewUrl);
            wvIDeal.setScrollContainer(false);
            wvIDeal.setHorizontalScrollBarEnabled(true);
            wvIDeal.setWebViewClient(new WebViewClient() {
                @Override
                public boolean shouldOverrideUrlLoading(WebView view, String url) {
                    // Return links are re-sent as a VIEW intent carrying the payment type, order
                    // id and season flag, so the activity handling the scheme gets the payment
                    // context.
                    if (url.startsWith("stadia://")) {
                        Intent intent = new Intent(Intent.ACTION_VIEW);
                        intent.setData(Uri.parse(url));
                        intent.putExtra(PaymentActivity.PAYMENT_TYPE_PARAM, paymentType);
                        intent.putExtra(PaymentActivity.ORDER_ID_KEY, orderId);
                        intent.putExtra(PaymentActivity.SEASON_TICKET_DATA_KEY, seasonTicket);
                        view.getContext().startActivity(intent);
                        return true;
                    }
                    // http and https links stay inside the WebView.
                    if (URLUtil.isNetworkUrl(url)) {
                        return false;
                    }
                    // Other schemes, such as a banking app link, open outside; if that launch
                    // throws, the payment URL is opened outside instead.
                    try {
                        Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
                        startActivity(intent);
                    } catch (Exception ex) {
                        Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(webviewUrl));
                        startActivity(intent);
                    }
                    return true;
                }

                @Override
                public void onReceivedSslError(WebView view, final SslErrorHandler handler, SslError error) {
                    super.onReceivedSslError(view, handler, error);
                }

                @Override
                public void onPageFinished(WebView view, String url) {
                    super.onPageFinished(view, url);
                    if (pbWv != null) {
                        pbWv.setVisibility(View.GONE);
                    }
                    // After loading, the WebView takes the full width and only the height it
                    // needs.
                    if (wvIDeal != null) {
                        wvIDeal.setLayoutParams(new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.WRAP_CONTENT));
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
        }
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        // A return link arriving while this activity exists is handled here instead of onCreate.
        checkIntent(intent);
    }

    /**
     * Acts only on a VIEW intent with a stadia scheme, in any case, carrying both source and
     * client_secret query parameters; if either is missing or empty the error panel is shown. A
     * valid link stores both values and starts a fresh status check.
     */
    private void checkIntent( Intent intent) {
        if (intent != null) {
            String sourceIntent = intent.getDataString();
            if (sourceIntent != null) {
                if (Intent.ACTION_VIEW.equals(intent.getAction())) {
                    String scheme = intent.getData().getScheme();
                    if ("stadia".equals(scheme.toLowerCase())) {
                        Uri uri = intent.getData();
                        String source = uri.getQueryParameter("source");
                        if (TextUtils.isEmpty(source)) {
                            llIDealError.setVisibility(View.VISIBLE);
                            flIDeal.setVisibility(View.GONE);
                        } else {
                            String clientSecret = uri.getQueryParameter("client_secret");
                            if (TextUtils.isEmpty(clientSecret)) {
                                llIDealError.setVisibility(View.VISIBLE);
                                flIDeal.setVisibility(View.GONE);
                            } else {
                                intentReceived = true;
                                sourceId = source;
                                this.clientSecret = clientSecret;
                                retryCount = 0;
                                checkSourceStatus(source, clientSecret, true);
                            }
                        }
                    }
                }
            }
        }
    }

    /**
     * Backend charge result: success opens OrderSuccess, failure shows the server's error text.
     */
    @Subscribe
    public void onIDealPay(final IDealPayData payData) {
        if (payData.isResult()) {
            gotoSuccess();
        } else {
            showError(payData.getError());
        }
    }

    /**
     * The cancel message depends on the payment type; a failed cancel shows the server's error.
     */
    @Subscribe
    public void onOrderCancel(final CancelOrderData cancelData) {
        if (cancelData.isResult()) {
            if (paymentType == PaymentActivity.TOP_UP_WALLET) {
                showError(getString(R.string.transaction_canceled));
            }else {
                showError(getString(R.string.order_canceled));
            }
        } else {
            showError(cancelData.getError());
        }
    }

    /**
     * Carries the payment type, order id and season flag, and the amount only for a top-up; finish
     * keeps back from returning to the paid screen.
     */
    private void gotoSuccess() {
        Intent intent = new Intent(this, OrderSuccess.class);
        intent.putExtra(PaymentActivity.PAYMENT_TYPE_PARAM, paymentType);
        intent.putExtra(PaymentActivity.ORDER_ID_KEY, orderId);
        intent.putExtra(PaymentActivity.SEASON_TICKET_DATA_KEY, seasonTicket);
        if (paymentType == PaymentActivity.TOP_UP_WALLET) {
            intent.putExtra(PaymentActivity.TOTAL_AMOUNT_KEY, totalAmount);
        }
        startActivity(intent);
        finish();
    }

    private void showError(String errorMessage) {
        llIDealError.setVisibility(View.VISIBLE);
        flIDeal.setVisibility(View.GONE);
        // An empty message, such as a null error from the server, falls back to the
        // ideal_error_link text.
        if (!TextUtils.isEmpty(errorMessage)) {
            tvIDealError.setText(errorMessage);
        } else {
            tvIDealError.setText(R.string.ideal_error_link);
        }
    }
}
