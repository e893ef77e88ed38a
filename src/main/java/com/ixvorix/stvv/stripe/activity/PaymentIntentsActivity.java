/*
 * Reads the order, amount and flags from the extras and looks up the stored Stripe customer id,
 * then waits for the customer to choose a payment method. The method comes either from Stripe's
 * chooser (selectPaymentMethod, then onActivityResult) or from the inline card form (saveButton,
 * then createPaymentMethod). Both paths end in setPaymentMethod, which fills paymentMethodId, the
 * state shared by these steps. makePayment sends that id to the server. The result comes back on
 * the Otto bus to onCaptureIntent, which only receives it between onResume and onPause.
 */
package com.ixvorix.stvv.stripe.activity;

import android.content.Context;
import android.content.Intent;
import android.database.sqlite.SQLiteDatabase;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;

import butterknife.ButterKnife;

import com.ixvorix.stvv.OrderSuccess;
import com.ixvorix.stvv.R;
import com.ixvorix.stvv.StadiaApp;
import com.ixvorix.stvv.custom.BusProvider;
import com.ixvorix.stvv.custom.CaptureIntentData;
import com.ixvorix.stvv.db.IxvoRixDatabaseHelper;
import com.ixvorix.stvv.db.bean.ProfileBean;
import com.ixvorix.stvv.rest.RestCapturePaymentIntentAsync;
import com.ixvorix.stvv.stripe.StripeEphemeralKeyProvider;
import com.ixvorix.stvv.stripe.StripeFactory;
import com.ixvorix.stvv.stripe.dialog.ErrorDialogFragment;
import com.ixvorix.stvv.utils.HttpUtilsLinks;
import com.ixvorix.stvv.utils.LocaleHelper;
import com.squareup.otto.Subscribe;
import com.stripe.android.ApiResultCallback;
import com.stripe.android.CustomerSession;
import com.stripe.android.PaymentConfiguration;
import com.stripe.android.Stripe;
import com.stripe.android.model.PaymentMethod;
import com.stripe.android.model.PaymentMethodCreateParams;
import com.stripe.android.view.CardInputWidget;
import com.stripe.android.view.PaymentMethodsActivityStarter;

import java.util.HashMap;

/**
 * Card payment of an order through a Stripe PaymentMethod: the card comes from the inline card
 * form, or for a customer with a saved Stripe customer from Stripe's payment-method screen (its
 * customer session takes ephemeral keys from StripeEphemeralKeyProvider). The club server creates,
 * confirms and captures the PaymentIntent (RestCapturePaymentIntentAsync). iDEAL and Bancontact go
 * on to PaymentActivity, whose source flow handles the bank redirect.
 * <p>
 * Extras as for PaymentActivity: PAYMENT_TYPE_PARAM, ORDER_ID_KEY (TOPUP_TRANSACTION_ID_KEY for
 * wallet top-ups), SEASON_TICKET_DATA_KEY, plus TOTAL_AMOUNT_KEY (the amount as display text).
 */
public class PaymentIntentsActivity extends AppCompatActivity {

    Toolbar mToolbar;
    RelativeLayout svPayment;
    RelativeLayout rlNewCard;
    TextView tvPaymentError;
    TextView tvSC11;
    LinearLayout llPaymentView;
    LinearLayout llPayment;
    ProgressBar pbOrderData;
    TextView tvPaymentTotal;
    TextView tvOrderCount;
    LinearLayout llGame;
    TextView tvVenue;
    TextView tvDateTime;
    ImageView ivAwayLogo;
    ImageView ivHomeLogo;
    LinearLayout llButtons;
    Button btnCard;
    Button btnBack;
    Button btnNewCard;
    Button btnIDeal;
    Button btnBancontact;
    Button saveButton;
    Button backButton;
    CardInputWidget cardInputWidget;
    TextView tvTotalF;

    /**
     * Picks both the server URL in getPaymentUrl and the id parameter name in makePayment; without
     * the extra, it is a ticket payment.
     */
    private int paymentType = PaymentActivity.TICKET_PAYMENT;
    /**
     * For wallet top-ups this holds the top-up transaction id, not an order id; it stays "" if the
     * extra is missing.
     */
    private String orderId = "";
    private boolean seasonTicket = false;
    /**
     * Display text only; it is shown as it came and passed on unchanged to OrderSuccess, never
     * parsed.
     */
    private String totalAmount = "";
    /**
     * Stays null when no profile is stored; null or empty sends the customer to the inline card
     * form instead of Stripe's chooser.
     */
    private String stripeCustomerId = null;
    /**
     * Null until a method is chosen; makePayment uses the null to open the chooser first instead
     * of paying.
     */
    private String paymentMethodId = null;
    private Stripe stripe;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Bundle extras = getIntent().getExtras();
        if (extras != null) {
            paymentType = extras.getInt(PaymentActivity.PAYMENT_TYPE_PARAM, PaymentActivity.TICKET_PAYMENT);
            // For example, TOP_UP_WALLET reads TOPUP_TRANSACTION_ID_KEY, and any other type reads
            // ORDER_ID_KEY.
            String idKey = paymentType == PaymentActivity.TOP_UP_WALLET ? PaymentActivity.TOPUP_TRANSACTION_ID_KEY : PaymentActivity.ORDER_ID_KEY;
            if (extras.getString(idKey) != null) {
                orderId = extras.getString(idKey);
            }
            seasonTicket = extras.getBoolean(PaymentActivity.SEASON_TICKET_DATA_KEY, false);
            if (extras.getString(PaymentActivity.TOTAL_AMOUNT_KEY) != null) {
                totalAmount = extras.getString(PaymentActivity.TOTAL_AMOUNT_KEY);
            }
        }

        setContentView(R.layout.payment_activity);
        ButterKnife.bind(this);

        setSupportActionBar(mToolbar);
        mToolbar.setTitleTextAppearance(this, R.style.ToolbarTitleTextApperance);
        mToolbar.setLogo(R.drawable.ic_nav_logo);
        mToolbar.setTitle(R.string.app_name);

        // StripeFactory reads the publishable key from PaymentConfiguration.
        PaymentConfiguration.init(getApplicationContext(),
                HttpUtilsLinks.TEST ? PaymentActivity.PUBLISHABLE_KEY_TEST : PaymentActivity.PUBLISHABLE_KEY);
        stripe = new StripeFactory(getApplicationContext(), HttpUtilsLinks.TEST).create();

        // The profile is read once here and the helper is closed right after, so later changes to
        // the stored customer are not seen by this screen.
        IxvoRixDatabaseHelper dbHelper = new IxvoRixDatabaseHelper(getApplicationContext());
        SQLiteDatabase db = dbHelper.getReadableDatabase();
        ProfileBean pb = dbHelper.getProfile(db);
        dbHelper.close();
        if (pb != null) {
            stripeCustomerId = pb.getStripeCustomerId();
        }

        // The match block and loader are hidden because this screen only shows the amount; the
        // card button stays hidden until setPaymentMethod has a method to show.
        llGame.setVisibility(View.GONE);
        pbOrderData.setVisibility(View.GONE);
        llPayment.setVisibility(View.VISIBLE);
        tvSC11.setText(R.string.amount_to_pay);
        tvPaymentTotal.setText(totalAmount);
        tvTotalF.setText(totalAmount);
        tvOrderCount.setVisibility(View.GONE);
        tvPaymentError.setVisibility(View.GONE);
        btnCard.setVisibility(View.GONE);

        saveButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                createPaymentMethod();
            }
        });
        backButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                showNewCard(false);
            }
        });
    }

    @Override
    protected void attachBaseContext(Context newBase) {
        super.attachBaseContext(LocaleHelper.onAttach(newBase));
    }

    @Override
    protected void onResume() {
        super.onResume();
        BusProvider.getInstance().register(this);
        StadiaApp.activityResumed();
    }

    @Override
    public void onPause() {
        super.onPause();
        BusProvider.getInstance().unregister(this);
        StadiaApp.activityPaused();
    }

    /**
     * A customer with a saved Stripe customer picks a card on Stripe's screen; anyone else enters
     * a new card in the inline form.
     */
    public void selectPaymentMethod() {
        if (!TextUtils.isEmpty(stripeCustomerId)) {
            // The customer session is set up each time, just before Stripe's screen opens; the
            // previous choice is preselected, or none on first use.
            CustomerSession.initCustomerSession(getApplicationContext(), new StripeEphemeralKeyProvider(getApplicationContext()));
            new PaymentMethodsActivityStarter(this).startForResult(new PaymentMethodsActivityStarter.Args.Builder()
                    .setInitialPaymentMethodId(paymentMethodId)
                    .build());
        } else {
            showNewCard(true);
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // A cancelled or failed pick leaves paymentMethodId as it was.
        if (requestCode == PaymentMethodsActivityStarter.REQUEST_CODE && resultCode == RESULT_OK && data != null) {
            PaymentMethodsActivityStarter.Result result = PaymentMethodsActivityStarter.Result.fromIntent(data);
            if (result != null && result.paymentMethod != null) {
                setPaymentMethod(result.paymentMethod);
            }
        }
    }

    private void createPaymentMethod() {
        // Null means the card entry is incomplete or invalid; the error is shown and no request is
        // made.
        PaymentMethodCreateParams params = cardInputWidget.getPaymentMethodCreateParams();
        if (params == null) {
            handleError(getString(R.string.stripe_error4));
            return;
        }
        // Runs asynchronously; only on success is the method stored and the form closed, while an
        // error leaves the form open for correction.
        stripe.createPaymentMethod(params, new ApiResultCallback<PaymentMethod>() {
            @Override
            public void onSuccess(PaymentMethod paymentMethod) {
                setPaymentMethod(paymentMethod);
                showNewCard(false);
            }

            @Override
            public void onError(Exception e) {
                handleError(e.getLocalizedMessage());
            }
        });
    }

    private void setPaymentMethod(PaymentMethod paymentMethod) {
        paymentMethodId = paymentMethod.id;
        btnCard.setVisibility(View.VISIBLE);
        // Only card methods add the last four digits to the label; any other method keeps the
        // button's previous text.
        if (paymentMethod.card != null) {
            btnCard.setText(getString(R.string.continue_payment1) + " " + paymentMethod.card.last4);
        }
    }

    private void showNewCard(boolean shown) {
        // The form and the button row swap visibility, so only one of them shows at a time.
        rlNewCard.setVisibility(shown ? View.VISIBLE : View.GONE);
        llButtons.setVisibility(shown ? View.GONE : View.VISIBLE);
        btnBack.setVisibility(shown ? View.GONE : View.VISIBLE);
    }

    /**
     * Asks the club server to charge the order with the chosen payment method.
     */
    public void makePayment() {
        // The first call without a method only opens the chooser; the customer must call again to
        // pay.
        if (paymentMethodId == null) {
            selectPaymentMethod();
            return;
        }
        HashMap<String, Object> params = new HashMap<>();
        params.put("a", "capture_payment_intent");
        // For example, a wallet top-up sends a=capture_payment_intent, transaction_id and
        // payment_method; every other type sends order_id instead of transaction_id.
        params.put(paymentType == PaymentActivity.TOP_UP_WALLET ? "transaction_id" : "order_id", orderId);
        params.put("payment_method", paymentMethodId);
        // The outcome is not returned here; it arrives later as CaptureIntentData in
        // onCaptureIntent.
        RestCapturePaymentIntentAsync task = new RestCapturePaymentIntentAsync(this, getApplicationContext(),
                getPaymentUrl(), params, seasonTicket);
        task.setShowDialog(true);
        task.execute();
    }

    @Subscribe
    public void onCaptureIntent(CaptureIntentData captureIntentData) {
        if (captureIntentData.isCaptured()) {
            // The success screen gets the same extras; for top-ups the transaction id travels
            // under ORDER_ID_KEY. finish keeps Back from returning to a paid order.
            Intent intent = new Intent(this, OrderSuccess.class);
            intent.putExtra(PaymentActivity.PAYMENT_TYPE_PARAM, paymentType);
            intent.putExtra(PaymentActivity.ORDER_ID_KEY, orderId);
            intent.putExtra(PaymentActivity.SEASON_TICKET_DATA_KEY, seasonTicket);
            intent.putExtra(PaymentActivity.TOTAL_AMOUNT_KEY, totalAmount);
            startActivity(intent);
            finish();
        } else {
            // On failure the chosen method is kept, so calling makePayment again retries with the
            // same card.
            handleError(captureIntentData.getError());
        }
    }

    private String getPaymentUrl() {
        // Ticket payments and any unknown type fall through to TICKETS_URL.
        if (paymentType == PaymentActivity.SHOPPING_ORDER) {
            return HttpUtilsLinks.MERCHANDISE_URL;
        } else if (paymentType == PaymentActivity.PARKING_PAYMENT) {
            return HttpUtilsLinks.PARKING_URL;
        } else if (paymentType == PaymentActivity.TOP_UP_WALLET) {
            return HttpUtilsLinks.WALLET_URL;
        }
        return HttpUtilsLinks.TICKETS_URL;
    }

    public void iDeal(View view) {
        gotoBankPayment();
    }

    public void Bancontact(View view) {
        gotoBankPayment();
    }

    /**
     * Bank payments use PaymentActivity's source flow for the same order.
     */
    private void gotoBankPayment() {
        Intent intent = new Intent(this, PaymentActivity.class);
        // All original extras are copied, so PaymentActivity charges the same order or top-up with
        // the same type and amount; finish removes this screen from the back stack.
        intent.putExtras(getIntent());
        startActivity(intent);
        finish();
    }

    public void back(View view) {
        finish();
    }

    private void handleError(String error) {
        // Every failure, from card entry, Stripe or the server, is both logged and shown under the
        // same validation-errors title.
        Log.e("ClubAppLog", "PaymentIntentsActivity: " + error);
        ErrorDialogFragment.newInstance(R.string.validationErrors, error)
                .show(getSupportFragmentManager(), "error");
    }
}
