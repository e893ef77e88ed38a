/*
 * Runs the checkout screen for ticket, parking, merchandise-order and wallet top-up payments,
 * picked by the payment_type extra. On each resume it loads the order or top-up details through
 * REST tasks. Their results come back as Otto bus events, which fill in the total and show the
 * card, iDEAL and Bancontact buttons that the returned payment options allow. Except for top-ups,
 * every payment first runs RestValidateTransactionAsync, and its success re-enters the same button
 * handler with transactionValidated set. Card payments post either a saved Stripe customer or a
 * fresh card token to the server. iDEAL and Bancontact create a Stripe source, then either pass
 * its redirect URL to IDealActivity or ask the server to charge it directly.
 */
package com.ixvorix.stvv.stripe.activity;

import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.database.sqlite.SQLiteDatabase;
import android.os.AsyncTask;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.DividerItemDecoration;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;
import com.google.android.gms.analytics.GoogleAnalytics;
import com.google.android.gms.analytics.HitBuilders;
import com.google.android.gms.analytics.Tracker;
import com.google.android.material.snackbar.Snackbar;
import com.paymentkit.views.CardNumEditText;
import com.squareup.otto.Subscribe;
import com.ixvorix.stvv.IDealActivity;
import com.ixvorix.stvv.OrderSuccess;
import com.ixvorix.stvv.ParkingSaleActivity;
import com.ixvorix.stvv.R;
import com.ixvorix.stvv.StadiaApp;
import com.ixvorix.stvv.StadiaHome;
import com.ixvorix.stvv.TicketSaleActivity;
import com.ixvorix.stvv.custom.BusProvider;
import com.ixvorix.stvv.custom.CancelOrderData;
import com.ixvorix.stvv.custom.IDealBanksData;
import com.ixvorix.stvv.custom.IDealPayData;
import com.ixvorix.stvv.custom.NoInternet;
import com.ixvorix.stvv.custom.OrderDetailsData;
import com.ixvorix.stvv.custom.SourceStatusData;
import com.ixvorix.stvv.custom.TicketData;
import com.ixvorix.stvv.custom.TopUpWalletData;
import com.ixvorix.stvv.db.IxvoRixDatabaseHelper;
import com.ixvorix.stvv.db.bean.ProfileBean;
import com.ixvorix.stvv.fragments.MatchCenterFragment;
import com.ixvorix.stvv.rest.RestCancelOrderAsync;
import com.ixvorix.stvv.rest.RestCheckSourceStatusAsync;
import com.ixvorix.stvv.rest.RestIdealBanksAsync;
import com.ixvorix.stvv.rest.RestOrderDetails;
import com.ixvorix.stvv.rest.RestPayIDealAsync;
import com.ixvorix.stvv.rest.RestTicketOrderDetails;
import com.ixvorix.stvv.rest.RestTopUpWalletOrderDetails;
import com.ixvorix.stvv.rest.adapter.IDealBanksAdapter;
import com.ixvorix.stvv.rest.adapter.OrderDetailsAdapter;
import com.ixvorix.stvv.rest.adapter.ParkingDetailsAdapter;
import com.ixvorix.stvv.rest.adapter.TicketDetailsAdapter;
import com.ixvorix.stvv.rest.bean.IDealBank;
import com.ixvorix.stvv.rest.bean.OrderDetailsBean;
import com.ixvorix.stvv.rest.bean.TicketBean;
import com.ixvorix.stvv.rest.bean.TicketItemBean;
import com.ixvorix.stvv.rest.bean.TicketingOrParkingWebViewBean;
import com.ixvorix.stvv.rest.bean.TopUpWalletBean;
import com.ixvorix.stvv.stripe.dialog.ErrorDialogFragment;
import com.ixvorix.stvv.stripe.dialog.ProgressDialogFragment;
import com.ixvorix.stvv.utils.FormatUtils;
import com.ixvorix.stvv.utils.HttpUtils;
import com.ixvorix.stvv.utils.HttpUtilsLinks;
import com.ixvorix.stvv.utils.LocaleHelper;
import com.ixvorix.stvv.utils.ProfileUtils;
import com.ixvorix.stvv.utils.StadiaCacheMain;
import com.stripe.android.ApiResultCallback;
import com.stripe.android.Stripe;
import com.stripe.android.model.Card;
import com.stripe.android.model.Source;
import com.stripe.android.model.SourceParams;
import com.stripe.android.model.Token;
import com.stripe.android.view.CardInputListener;
import com.stripe.android.view.CardInputWidget;

import java.net.MalformedURLException;
import java.text.DecimalFormat;
import java.text.DecimalFormatSymbols;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.Locale;

import org.json.JSONObject;

/**
 * Most state lives in instance fields shared by the click handlers, the bus handlers and the two
 * inner AsyncTasks. paymentType decides which of the ticket, shopping or top-up detail fields get
 * filled and read, so methods that read tb, order or tuwb only work for the matching type.
 */
public class PaymentActivity extends AppCompatActivity {

    /**
     * Extra key used two ways: to read the incoming order id for ticket, parking and shopping
     * payments, and to pass orderId on to IDealActivity and OrderSuccess.
     */
    public static String ORDER_ID_KEY = "order_id";
    /**
     * Sent to OrderSuccess only for shopping orders. It carries the pickup flag from the loaded
     * order details.
     */
    public static String ORDER_PICKUP_KEY = "order_pickup";

    @BindView(R.id.save)
    Button saveButton;
    @BindView(R.id.btnBackF)
    Button backButton;
    @BindView(R.id.card_input_widget)
    CardInputWidget cardInputWidget;
    /**
     * Boolean extra. When true, the match panel stays hidden, validation and card requests add
     * season=Y, and source metadata uses the season type.
     */
    public static String SEASON_TICKET_DATA_KEY = "season_ticket_data";
    /**
     * Carries an already formatted price string, not a number. It is only added for top-ups.
     */
    public static String TOTAL_AMOUNT_KEY = "total_amount";
    @BindView(R.id.tvChargeTotalF)
    TextView tvTotalF;

    /**
     * Passed as the account argument of the Stripe client when iDEAL and Bancontact sources are
     * created. HttpUtilsLinks.TEST picks the test or live value, the same way it picks the
     * publishable key.
     */
    public static final String STRIPE_DESTINATION_ACCT_TEST = "YOUR_STRIPE_TEST_ACCOUNT_ID";
    public static final String STRIPE_DESTINATION_ACCT = "YOUR_STRIPE_ACCOUNT_ID";

    /*
     * Test!!
     */
    public static final String PUBLISHABLE_KEY_TEST = "YOUR_STRIPE_TEST_PUBLISHABLE_KEY";
    /*
     * Production!!
     */
    public static final String PUBLISHABLE_KEY = "YOUR_STRIPE_PUBLISHABLE_KEY";

    /**
     * Read only when paymentType is TOP_UP_WALLET. Both values are passed to
     * RestTopUpWalletOrderDetails in onResume.
     */
    public static String TOPUP_TRANSACTION_ID_KEY = "topup_transaction_id";
    public static String TOPUP_CUSTOMER_ID_KEY = "customer_id";
    private static DecimalFormat df = new DecimalFormat("0.00");

    @BindView(R.id.btnUseCard)
    Button btnCard;
    @BindView(R.id.btnNewCard)
    Button btnNewCard;
    @BindView(R.id.btnIDeal)
    Button btnIDeal;
    @BindView(R.id.btnBancontact)
    Button btnBancontact;
    @BindView(R.id.rlNewCard)
    RelativeLayout rlNewCard;
    @BindView(R.id.pbOrderData)
    ProgressBar pbOrderData;
    @BindView(R.id.toolbar)
    Toolbar mToolbar;
    /**
     * Anchor view for every Snackbar shown by this screen.
     */
    @BindView(R.id.svPayment)
    RelativeLayout svPayment;
    @BindView(R.id.btnBack)
    Button btnBack;
    /**
     * Made visible by buttonsHide when the loaded details say the payment cannot be processed.
     * Otherwise the show*Info methods hide it.
     */
    @BindView(R.id.tvPaymentError)
    TextView tvPaymentError;
    @BindView(R.id.llButtons)
    LinearLayout llButtons;
    @BindView(R.id.tvPaymentTotal)
    TextView tvPaymentTotal;
    @BindView(R.id.tvDateTime)
    TextView tvDateTime;
    @BindView(R.id.tvVenue)
    TextView tvVenue;
    @BindView(R.id.ivHomeLogo)
    ImageView ivHomeLogo;
    @BindView(R.id.ivAwayLogo)
    ImageView ivAwayLogo;
    @BindView(R.id.llGame)
    LinearLayout llGame;
    @BindView(R.id.tvOrderCount)
    TextView tvOrderCount;
    @BindView(R.id.llPayment)
    LinearLayout llPayment;
    /**
     * Label above the total. It is set to the top-up text or to the amount-to-pay text, depending
     * on which details arrive.
     */
    @BindView(R.id.tvSC11)
    TextView tvSC11;
    @BindView(R.id.llPaymentView)
    LinearLayout llPaymentView;

    /**
     * Order or top-up transaction id used for validation, cancellation, payment, source metadata
     * and the success screen. It stays empty until a details response with process_payment true
     * arrives, so any action before that sends an empty id.
     */
    private String orderId = "";
    /**
     * Incoming shopping order id. onResume sends the user home when it is empty for a shopping
     * payment. The id used for payment is taken later from the loaded details.
     */
    private String orderIdShop = "";
    /**
     * Set by onOrderData for shopping payments. The total, the details dialog and the success
     * pickup flag all read it.
     */
    private OrderDetailsBean order = null;
    private String matchId = "";
    /**
     * Match data parsed from the ticket_data extra. showMatchInfo reads the match time, venue and
     * team logos from it.
     */
    private TicketingOrParkingWebViewBean ticketingWebViewBean = new TicketingOrParkingWebViewBean();
    /**
     * Incoming ticket or parking order id. It is sent to RestTicketOrderDetails, and when it is
     * empty onResume leaves for home.
     */
    private String orderIdTicket = "";
    public static String PAYMENT_TYPE_PARAM = "payment_type";
    /**
     * The four type codes 2 to 5 arrive through PAYMENT_TYPE_PARAM and are forwarded unchanged to
     * IDealActivity and OrderSuccess.
     */
    public static int SHOPPING_ORDER = 2;
    public static int TOP_UP_WALLET = 3;
    public static int TICKET_PAYMENT = 4;
    public static int PARKING_PAYMENT = 5;
    public static String TICKET_DATA_KEY = "ticket_data";
    /**
     * Set by onTicketData for ticket and parking payments. The total, the option buttons, the
     * details dialog and the completion event read it, so those paths need the response to have
     * arrived.
     */
    private TicketBean tb;
    /**
     * Profile id loaded from the local database in onCreate. It goes into the source metadata and
     * into processStripePayment.
     */
    private String customerId = null;
    /**
     * A non-empty value means the server holds a saved card for this customer.
     * processStripePayment then sends it in preference to stripeToken.
     */
    private String stripeCustomerId = "";
    /**
     * Guards against a second card charge. pay sets it before sending. It is cleared on each
     * failure path, on a new card token and by the retry button of alertError. While it is true,
     * further taps only show alertProcessing.
     */
    private boolean submitedPayment = false;
    /**
     * Static, so a card token created in one instance stays visible to later instances of this
     * screen until a payment response clears it.
     */
    private static Token stripeToken = null;
    private ArrayList<IDealBank> banks = new ArrayList<>();
    /**
     * Index into banks of the chosen iDEAL bank, -1 for none. showBanksDialog resets it each time
     * it opens, and createIDealSource uses it only if it fits inside banks.
     */
    public static int selectedBankPosition = -1;
    /**
     * Default bank key taken from the ideal payment option. It is used when no valid bank position
     * is selected and to preselect a row in the bank dialog.
     */
    private String iDealDefBank;
    /**
     * Filled in when a Stripe source is created. When this and clientSecret are both set, onResume
     * polls that source's status.
     */
    public String sourceId = null;
    public String clientSecret = null;
    /**
     * Card tokenizing uses this dialog, and iDEAL and Bancontact source creation share
     * progressFragmentIDeal. Both are shown under the same tag.
     */
    private ProgressDialogFragment progressFragmentCard;
    private ProgressDialogFragment progressFragmentIDeal;
    private AlertDialog alertError = null;
    private AlertDialog alertProcessing = null;
    private AlertDialog alertNewCard = null;
    private AlertDialog alertOrderError = null;
    private Tracker trackerMain = null;
    /**
     * Falls back to TICKET_PAYMENT when the intent has no payment_type extra.
     */
    private int paymentType = TICKET_PAYMENT;
    private boolean seasonTicket = false;
    private TopUpWalletBean tuwb;
    private String topUpTransactionId;
    private String topUpCustomerId;
    /**
     * Counts re-polls of a pending source. onResume resets it before each new poll sequence.
     */
    private int retryCount = 0;
    /**
     * True once the server has validated the current transaction, or set straight away for
     * top-ups. The button handlers check it to decide between paying and validating first.
     */
    private boolean transactionValidated = false;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        StadiaCacheMain.checkAndSetLanguage(this);

        // Extras are read before the layout is set. Each payment kind reads its own keys, and
        // missing ids keep their empty-string defaults for onResume to catch.
        Bundle bundle = getIntent().getExtras();
        if (bundle != null) {
            if ((bundle != null) && (bundle.containsKey(PAYMENT_TYPE_PARAM))) {
                paymentType = bundle.getInt(PAYMENT_TYPE_PARAM);
            }

            if (paymentType == TOP_UP_WALLET) {
                if (bundle != null) {
                    if ((bundle.containsKey(TOPUP_TRANSACTION_ID_KEY)) && (bundle.getString(TOPUP_TRANSACTION_ID_KEY) != null)) {
                        topUpTransactionId = bundle.getString(TOPUP_TRANSACTION_ID_KEY);
                    }

                    if ((bundle.containsKey(TOPUP_CUSTOMER_ID_KEY)) && (bundle.getString(TOPUP_CUSTOMER_ID_KEY) != null)) {
                        topUpCustomerId = bundle.getString(TOPUP_CUSTOMER_ID_KEY);
                    }
                }
            }

            if (paymentType == TICKET_PAYMENT || paymentType == PARKING_PAYMENT) {
                if (bundle != null) {
                    if ((bundle.containsKey(MatchCenterFragment.MATCH_ID_KEY)) && (bundle.getString(MatchCenterFragment.MATCH_ID_KEY) != null)) {
                        matchId = bundle.getString(MatchCenterFragment.MATCH_ID_KEY);
                    }

                    if ((bundle.containsKey(ORDER_ID_KEY)) && (bundle.getString(ORDER_ID_KEY) != null)) {
                        orderIdTicket = bundle.getString(ORDER_ID_KEY);
                    }

                    if ((bundle.containsKey(TICKET_DATA_KEY)) && (bundle.getString(TICKET_DATA_KEY) != null)) {
                        // The ticket_data string is parsed into ticketingWebViewBean here, before
                        // showMatchInfo reads it further down.
                        ticketingWebViewBean.parseParcelableData(bundle.getString(TICKET_DATA_KEY));
                    }

                    if (bundle.containsKey(SEASON_TICKET_DATA_KEY)) {
                        seasonTicket = bundle.getBoolean(SEASON_TICKET_DATA_KEY);
                    }
                }
            }

            // Only shopping orders store the incoming id in orderIdShop. Ticket and parking ids go
            // to orderIdTicket instead.
            if (paymentType == SHOPPING_ORDER
                    && bundle != null
                    && (bundle.containsKey(ORDER_ID_KEY))
                    && (bundle.getString(ORDER_ID_KEY) != null)) {
                orderIdShop = bundle.getString(ORDER_ID_KEY);
            }
        }

        setContentView(R.layout.payment_activity);

        // Fields marked with @BindView are null until this binding runs, which is why nothing
        // above this line touches views.
        ButterKnife.bind(this);

        try {
            DecimalFormatSymbols otherSymbols = new DecimalFormatSymbols(Locale.UK);
            otherSymbols.setDecimalSeparator('.');
            df = new DecimalFormat("0.00", otherSymbols);
        } catch (Exception ex) {
            Log.e("NorthfieldApp", "DecimalFormatSymbols:" + ex.getMessage());
        }

        // Starts every new instance with no payment marked as submitted.
        submitedPayment = false;

        mToolbar = (Toolbar) findViewById(R.id.toolbar);
        setSupportActionBar(mToolbar);
        mToolbar.setTitleTextAppearance(this, R.style.ToolbarTitleTextApperance);
        mToolbar.setLogo(R.drawable.ic_nav_logo);
        mToolbar.setTitle(R.string.app_name);

        // Tracker failures are caught and logged, and they leave trackerMain null.
        try {
            GoogleAnalytics analytics = GoogleAnalytics.getInstance(this);
            trackerMain = analytics.newTracker(R.xml.tracker);
            trackerMain.setScreenName("Payment");
            trackerMain.send(new HitBuilders.ScreenViewBuilder().build());
        } catch (Exception ignored) {
            Log.e("NorthfieldApp", "Invalid tracker");
        }

        // The two progress dialogs differ only in their message resource: the first is for card
        // tokenizing, the second for source creation.
        progressFragmentCard = ProgressDialogFragment.newInstance(R.string.progressMessage2);
        progressFragmentIDeal = ProgressDialogFragment.newInstance(R.string.progressMessage);

        // showPaymentType shows the match panel for every ticket or parking payment. The branch
        // below hides it again for season tickets and fills it with match details otherwise.
        showPaymentType();
        if (paymentType == TICKET_PAYMENT || paymentType == PARKING_PAYMENT) {
            if (seasonTicket) {
                llGame.setVisibility(View.GONE);
            } else {
                llGame.setVisibility(View.VISIBLE);
                showMatchInfo();
            }
        }

        // The alerts are built here, once, because pay, showError and showOrderError call
        // isShowing on them directly.
        prepareAlerts();

        // The readable database handle is closed again right after the profile is read.
        IxvoRixDatabaseHelper dbHelper = new IxvoRixDatabaseHelper(getApplicationContext());
        SQLiteDatabase db = dbHelper.getReadableDatabase();
        ProfileBean pb = dbHelper.getProfile(db);
        dbHelper.close();
        if (pb != null) {
            trackerMain.set("&uid", pb.getId());
            customerId = pb.getId();
            stripeCustomerId = pb.getStripeCustomerId();
            // When a card's last four digits are stored, they label the saved-card button. Its
            // visibility is left to the later details response.
            if (pb.getCardLastFour() != null && !"".equals(pb.getCardLastFour()))
                btnCard.setText(getString(R.string.continue_payment1) + " " + pb.getCardLastFour());
        }

        // A token kept in the static field from an earlier visit, with no saved Stripe customer,
        // still lets the user pay with that card. The button is shown and labelled with the
        // token's last four digits.
        if ((stripeCustomerId == null || "".equals(stripeCustomerId)) && stripeToken != null) {
            btnCard.setText(getString(R.string.continue_payment1) + " " + stripeToken.getCard().getLast4());
            btnCard.setVisibility(View.VISIBLE);
        }

        // Wires the inline card form: the widget listener, the charge total and the save and back
        // buttons.
        setupNewCardData();
    }

    private void setupNewCardData() {
        // Of the widget callbacks, only CVC completion does anything. It hides the keyboard once
        // the last card field is filled.
        cardInputWidget.setCardInputListener(new CardInputListener() {
            @Override
            public void onFocusChange(FocusField focusField) {
            }

            @Override
            public void onCardComplete() {

            }

            @Override
            public void onExpirationComplete() {

            }

            @Override
            public void onCvcComplete() {
                hideKeyboard();
            }
        });
        // The card widget asks for no postal code.
        cardInputWidget.setPostalCodeEnabled(false);

        // At this point in onCreate no details have loaded, so getPaymentTotal returns 0 here.
        // showNewCard rewrites the total view with this id inside rlNewCard each time the form
        // opens.
        if (tvTotalF != null) {
            double totalAmount = getPaymentTotal();
            tvTotalF.setText(FormatUtils.formatPriceWithCurrency(totalAmount, this));
        }

        // Saving only tokenizes the card through saveCreditCard. The charge happens later, through
        // the saved-card button.
        saveButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                hideKeyboard();
                saveCreditCard();
            }
        });

        // Closing the form restores the payment options and hides the card form.
        backButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                hideKeyboard();
                goBackFromForm();
            }
        });
    }

    /**
     * Wraps the base context through LocaleHelper before the activity reads any resources, so
     * strings and layouts use the context it returns.
     */
    @Override
    protected void attachBaseContext(Context newBase) {
        super.attachBaseContext(LocaleHelper.onAttach(newBase));
    }

    /**
     * Every known type shows the progress bar until details arrive, but only ticket and parking
     * show the match panel. Any other type value changes neither view.
     */
    private void showPaymentType() {
        if (paymentType == SHOPPING_ORDER) {
            if (llGame != null)
                llGame.setVisibility(View.GONE);

            if (pbOrderData != null)
                pbOrderData.setVisibility(View.VISIBLE);
        } else if (paymentType == TICKET_PAYMENT || paymentType == PARKING_PAYMENT) {
            if (llGame != null)
                llGame.setVisibility(View.VISIBLE);

            if (pbOrderData != null)
                pbOrderData.setVisibility(View.VISIBLE);
        } else if (paymentType == TOP_UP_WALLET) {
            if (llGame != null)
                llGame.setVisibility(View.GONE);

            if (pbOrderData != null)
                pbOrderData.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Also reached from the system back key through onBackPressed, with a null view. The negative
     * button cancels: for top-ups it just finishes, with no server call. The positive button,
     * offered for everything except top-ups, returns the user to shopping.
     */
    @OnClick(R.id.btnBack)
    public void back(View view) {
        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        if (paymentType == TOP_UP_WALLET) {
            builder.setMessage(R.string.cancel_really_topup);
        } else {
            builder.setMessage(R.string.Cancel_really);
        }
        builder.setNegativeButton(getString(
                paymentType == TOP_UP_WALLET ?
                        R.string.cancel_transaction : R.string.Cancel_order),
                new DialogInterface.OnClickListener() {

                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        if (paymentType == TOP_UP_WALLET) {
                            finish();
                        } else {
                            cancelOrder();
                        }
                    }
                });
        if (paymentType != TOP_UP_WALLET) {
            builder.setPositiveButton(getString(R.string.Continue_shopping),
                    new DialogInterface.OnClickListener() {
                        public void onClick(DialogInterface dialog, int which) {
                            // Adds add_more=Y to the cached ticketing URL so the sale screen can
                            // take more items. The contains check means the suffix is appended
                            // only once, however often the user comes back.
                            if (StadiaCacheMain.ticketingOrParkingWebViewBean != null
                                    && !StadiaCacheMain.ticketingOrParkingWebViewBean.getUrls().getTicketing().contains("add_more")) {
                                StadiaCacheMain.ticketingOrParkingWebViewBean.getUrls().setTicketing(StadiaCacheMain.ticketingOrParkingWebViewBean.getUrls().getTicketing() + "&add_more=Y");
                            }

                            // ticketOrParkingSelected picks the screen to return to: 1 reopens
                            // ticket sale, 2 reopens parking sale, and any other value opens home
                            // with continue_shopping=1. The match id is passed in every case.
                            if (StadiaCacheMain.ticketOrParkingSelected == 1) {
                                Intent intent = new Intent(PaymentActivity.this, TicketSaleActivity.class);
                                intent.putExtra(MatchCenterFragment.MATCH_ID_KEY, matchId);
                                startActivity(intent);
                                finish();
                            } else if (StadiaCacheMain.ticketOrParkingSelected == 2) {
                                Intent intent = new Intent(PaymentActivity.this, ParkingSaleActivity.class);
                                intent.putExtra(MatchCenterFragment.MATCH_ID_KEY, matchId);
                                startActivity(intent);
                                finish();
                            } else {
                                Intent intent = new Intent(PaymentActivity.this, StadiaHome.class);
                                intent.putExtra(MatchCenterFragment.MATCH_ID_KEY, matchId);
                                intent.putExtra("continue_shopping", 1);
                                startActivity(intent);
                                finish();
                            }
                        }
                    });
        }
        builder.create().show();
    }

    /**
     * Opens the inline card form. The card number field inside rlNewCard, if there is one, gets
     * focus and the soft keyboard. After that the option buttons and the back button are hidden.
     */
    @OnClick(R.id.btnNewCard)
    public void newCard(View view) {
        if (rlNewCard != null) {
            showNewCard(true);
            if ((rlNewCard.findViewById(R.id.credit_card_no)) != null) {
                CardNumEditText cardNumEdit = rlNewCard.findViewById(R.id.credit_card_no);
                if (cardNumEdit != null) {
                    cardNumEdit.requestFocus();
                    InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
                    imm.showSoftInput(cardNumEdit, InputMethodManager.SHOW_IMPLICIT);
                }
            }
        }
        showPaymentOption(false);
    }

    /**
     * Card payment entry point. RestValidateTransactionAsync also calls it back with
     * transactionValidated set. Top-ups skip validation. For other types the first tap validates
     * on the server; on success the task calls pay again, and that call sends the charge and
     * clears the flag.
     */
    @OnClick(R.id.btnUseCard)
    public void pay(View v) {
        if (paymentType == TOP_UP_WALLET) {
            transactionValidated = true;
        }

        if (!submitedPayment) {
            if (transactionValidated) {
                trackerMain.send(new HitBuilders.EventBuilder().
                        setCategory("UX").
                        setAction("Payment").
                        setLabel("Use Old Card").
                        build());

                // Set before the request starts, so a second tap while it runs falls into the
                // duplicate branch below.
                submitedPayment = true;
                // Uses the saved Stripe customer if there is one, otherwise the static token from
                // saveCreditCard.
                processStripePayment(customerId, stripeCustomerId, stripeToken);
                // Cleared so the next card attempt is validated again.
                transactionValidated = false;
            } else {
                // Code 1 tells the validation task to come back to pay when it succeeds.
                RestValidateTransactionAsync pa = new RestValidateTransactionAsync(this,
                        getApplicationContext(), orderId, 1);
                pa.setShowDialog(true);
                pa.execute();
            }
        } else {
            // Duplicate taps are only logged to analytics, and the processing alert is shown
            // unless it is already visible.
            trackerMain.send(new HitBuilders.EventBuilder().
                    setCategory("UX").
                    setAction("Payment").
                    setLabel("Payment Duplicate").
                    build());

            if (!alertProcessing.isShowing())
                alertProcessing.show();
        }
    }

    /**
     * Once validation is done, or always for top-ups, the iDEAL bank list is fetched. onIDealBanks
     * then opens the bank dialog, or creates the source directly when the list is empty. Otherwise
     * validation runs with code 2 and comes back here when it succeeds.
     */
    @OnClick(R.id.btnIDeal)
    public void iDeal(View v) {
        if (paymentType == TOP_UP_WALLET) {
            transactionValidated = true;
        }

        if (transactionValidated) {
            RestIdealBanksAsync pa = new RestIdealBanksAsync(this,
                    getApplicationContext());
            pa.setShowDialog(true);
            pa.execute();
        } else {
            RestValidateTransactionAsync pa = new RestValidateTransactionAsync(this,
                    getApplicationContext(), orderId, 2);
            pa.setShowDialog(true);
            pa.execute();
            // Runs right after the task is started and before its result. onPostExecute sets the
            // flag to true later, on success.
            transactionValidated = false;
        }
    }

    /**
     * Same pattern as iDeal, but Bancontact needs no bank list. A validated call creates the
     * source straight away, and validation uses code 3.
     */
    @OnClick(R.id.btnBancontact)
    public void Bancontact(View v) {
        if (paymentType == TOP_UP_WALLET) {
            transactionValidated = true;
        }

        if (transactionValidated) {
            createBancontactSource();
        } else {
            RestValidateTransactionAsync pa = new RestValidateTransactionAsync(this,
                    getApplicationContext(), orderId, 3);
            pa.setShowDialog(true);
            pa.execute();
            transactionValidated = false;
        }
    }

    /**
     * Each alert is created only once and reused afterwards. showError and showOrderError later
     * replace only the message text. All are non-cancelable, so the user has to press a button.
     */
    private void prepareAlerts() {
        if (alertError == null) {
            alertError = new AlertDialog.Builder(PaymentActivity.this).create();
            alertError.setCancelable(false);
            alertError.setTitle(getString(R.string.error));
            alertError.setMessage(getString(R.string.order_error) + " "
                    + getString(R.string.close_try_again) + "?");
            // In the payment error alert, cancel leaves for home. The positive button clears
            // submitedPayment so the user can try to pay again.
            alertError.setButton(AlertDialog.BUTTON_NEGATIVE,
                    getString(R.string.cancel_payment),
                    new DialogInterface.OnClickListener() {

                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            alertError.dismiss();
                            goBack();
                        }
                    });
            alertError.setButton(AlertDialog.BUTTON_POSITIVE,
                    getString(R.string.yes),
                    new DialogInterface.OnClickListener() {

                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            submitedPayment = false;
                            alertError.dismiss();
                        }
                    });
        }

        // Shown when a card payment is already in progress. Its only button dismisses it.
        if (alertProcessing == null) {
            alertProcessing = new AlertDialog.Builder(PaymentActivity.this).create();
            alertProcessing.setCancelable(false);
            alertProcessing.setTitle(getString(R.string.progressMessage));
            alertProcessing.setMessage(getString(R.string.order_processing) + "\n" +
                    getString(R.string.please_wait));
            alertProcessing.setButton(AlertDialog.BUTTON_POSITIVE, getString(R.string.ok),
                    new DialogInterface.OnClickListener() {

                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            alertProcessing.dismiss();
                        }
                    });
        }

        // Confirms a newly tokenized card. saveCreditCard replaces this message with one ending in
        // the card's last four digits.
        if (alertNewCard == null) {
            alertNewCard = new AlertDialog.Builder(PaymentActivity.this).create();
            alertNewCard.setCancelable(false);
            alertNewCard.setTitle(getString(R.string.paymentMethods));
            alertNewCard.setMessage(getString(R.string.new_card_message));
            alertNewCard.setButton(AlertDialog.BUTTON_POSITIVE, getString(R.string.ok),
                    new DialogInterface.OnClickListener() {

                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            alertNewCard.dismiss();
                        }
                    });
        }

        // Used after a failed validation. Its only button dismisses it and leaves for home.
        if (alertOrderError == null) {
            alertOrderError = new AlertDialog.Builder(PaymentActivity.this).create();
            alertOrderError.setCancelable(false);
            alertOrderError.setTitle(getString(R.string.error));
            alertOrderError.setMessage(getString(R.string.order_error) + " "
                    + getString(R.string.close_try_again) + "?");
            alertOrderError.setButton(AlertDialog.BUTTON_POSITIVE, getString(R.string.yes),
                    new DialogInterface.OnClickListener() {

                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            alertOrderError.dismiss();
                            goBack();
                        }
                    });
        }
    }

    /**
     * Fills in the date, venue and team logos from ticketingWebViewBean. A missing or empty logo
     * URL loads the bundled ball drawable, at the same square size.
     */
    private void showMatchInfo() {
        if (tvDateTime != null) {
            // The match time comes in seconds. getLocalizedTimestamp multiplies it by 1000 before
            // the local-time conversion, so 1700000000 becomes 1700000000000 milliseconds.
            long lTimestamp = getLocalizedTimestamp(ticketingWebViewBean.getMatch().getUnixtime());
            Date dateGame = new Date(lTimestamp);
            tvDateTime.setVisibility(View.VISIBLE);
            tvDateTime.setText(FormatUtils.getDate(dateGame,
                    FormatUtils.getLocalizedDateTimeFormat(getApplicationContext())));
        }

        if (tvVenue != null)
            tvVenue.setText(ticketingWebViewBean.getMatch().getVenue());

        if (ivHomeLogo != null) {
            // Both logos are resized to the schedule logo dimension in width and height and
            // centred inside the view.
            if (ticketingWebViewBean.getMatch().getHome_team_logo() != null && (!"".equals(ticketingWebViewBean.getMatch().getHome_team_logo())))
                Glide.with(this)
                        .load(ticketingWebViewBean.getMatch().getHome_team_logo())
                        .apply(new RequestOptions().override(getResources().getDimensionPixelSize(R.dimen.schedule_logo_size), getResources().getDimensionPixelSize(R.dimen.schedule_logo_size)))
                        .centerInside()
                        .into(ivHomeLogo);
            else
                Glide.with(this)
                        .load(R.drawable.ball)
                        .apply(new RequestOptions().override(getResources().getDimensionPixelSize(R.dimen.schedule_logo_size), getResources().getDimensionPixelSize(R.dimen.schedule_logo_size)))
                        .centerInside()
                        .into(ivHomeLogo);
        }
        if (ivAwayLogo != null) {
            if (ticketingWebViewBean.getMatch().getAway_team_logo() != null && (!"".equals(ticketingWebViewBean.getMatch().getAway_team_logo())))
                Glide.with(this)
                        .load(ticketingWebViewBean.getMatch().getAway_team_logo())
                        .apply(new RequestOptions().override(getResources().getDimensionPixelSize(R.dimen.schedule_logo_size), getResources().getDimensionPixelSize(R.dimen.schedule_logo_size)))
                        .centerInside()
                        .into(ivAwayLogo);
            else
                Glide.with(this)
                        .load(R.drawable.ball)
                        .apply(new RequestOptions().override(getResources().getDimensionPixelSize(R.dimen.schedule_logo_size), getResources().getDimensionPixelSize(R.dimen.schedule_logo_size)))
                        .centerInside()
                        .into(ivAwayLogo);
        }
    }

    /**
     * Converts seconds to milliseconds, then lets FormatUtils shift the value to local time.
     */
    private long getLocalizedTimestamp(long timestamp) {
        return FormatUtils.getDateLocalTime(timestamp * 1000);
    }

    @Override
    protected void onResume() {
        super.onResume();
        BusProvider.getInstance().register(this);

        // A shopping, ticket or parking payment without its order id cannot go on, so the user is
        // sent home and this screen finishes. Top-ups have no such check.
        boolean finishActivity = (paymentType == SHOPPING_ORDER && TextUtils.isEmpty(orderIdShop));
        finishActivity = (finishActivity || (paymentType == TICKET_PAYMENT && TextUtils.isEmpty(orderIdTicket)));
        finishActivity = (finishActivity || (paymentType == PARKING_PAYMENT && TextUtils.isEmpty(orderIdTicket)));

        if (finishActivity) {
            Intent intent = new Intent(this, StadiaHome.class);
            startActivity(intent);
            finish();
        } else {
            // A failure to set the title is ignored.
            try {
                setTitle(R.string.title_activity_payment);
            } catch (Exception ignored) {
            }

            if (paymentType == TOP_UP_WALLET) {
                // The buttons stay disabled while details load. The show*Info methods enable them
                // only when the server allows payment.
                pbOrderData.setVisibility(View.VISIBLE);
                buttonsState(false);
                // The top-up result comes back as TopUpWalletData on onTopUpWalletData.
                new RestTopUpWalletOrderDetails(topUpTransactionId, topUpCustomerId).execute();
            }

            if (paymentType == TICKET_PAYMENT || paymentType == PARKING_PAYMENT) {
                pbOrderData.setVisibility(View.VISIBLE);
                buttonsState(false);
                // The ticket and parking result comes back as TicketData on onTicketData.
                new RestTicketOrderDetails(orderIdTicket, seasonTicket, getApplicationContext()).execute();
            }

            if (paymentType == SHOPPING_ORDER) {
                pbOrderData.setVisibility(View.VISIBLE);
                buttonsState(false);
                // The shopping order result comes back as OrderDetailsData on onOrderData.
                new RestOrderDetails(orderIdShop, getApplicationContext()).execute();
            }

            // A source created on an earlier visit to this instance is polled again. retryCount
            // restarts at 0, so the full retry budget applies.
            if (sourceId != null && clientSecret != null) {
                retryCount = 0;
                checkSourceStatus(sourceId, clientSecret);
            }
        }

        StadiaApp.activityResumed();
    }

    @Override
    public void onPause() {
        super.onPause();
        BusProvider.getInstance().unregister(this);
        StadiaApp.activityPaused();
    }

    /**
     * The back key always goes through the cancel or continue dialog instead of closing the screen
     * directly.
     */
    @Override
    public void onBackPressed() {
        back(null);
    }

    /**
     * Shows a progress dialog while the status request runs. The result comes back as
     * SourceStatusData on onSourceStatus.
     */
    private void checkSourceStatus(String sourceId, String clientSecret) {
        RestCheckSourceStatusAsync pa = new RestCheckSourceStatusAsync(this,
                getApplicationContext(), sourceId, clientSecret);
        pa.setShowDialog(true);
        pa.execute();
    }

    /**
     * Handles Stripe source statuses. consumed shows a success snackbar. failed or canceled show
     * an error snackbar. chargeable is only logged. pending polls again. A failed request opens
     * the error dialog with checkStatusError.
     */
    @Subscribe
    public void onSourceStatus(SourceStatusData sourceStatus) {
        if (sourceStatus.isResult()) {
            String status = sourceStatus.getStatus();
            if ("consumed".equalsIgnoreCase(status)) {
                Snackbar snackbar = Snackbar.make(svPayment, R.string.ideal_success, Snackbar.LENGTH_LONG);
                View view = snackbar.getView();
                view.setBackgroundColor(getResources().getColor(R.color.white));
                snackbar.show();
                Log.d("NorthfieldApp", "PaymentActivity sourceId:" + sourceId + " checkSourceStatus: consumed");
            } else if ("failed".equalsIgnoreCase(status) || "canceled".equalsIgnoreCase(status)) {
                Snackbar snackbar = Snackbar.make(svPayment, R.string.ideal_error, Snackbar.LENGTH_LONG);
                View view = snackbar.getView();
                view.setBackgroundColor(getResources().getColor(R.color.white));
                snackbar.show();
                Log.d("NorthfieldApp", "PaymentActivity sourceId:" + sourceId + " checkSourceStatus: failed");
            } else if ("chargeable".equalsIgnoreCase(status)) {
                Log.d("NorthfieldApp", "PaymentActivity sourceId:" + sourceId + " checkSourceStatus: chargeable");
            } else if ("pending".equalsIgnoreCase(status)) {
                Log.d("NorthfieldApp", "PaymentActivity sourceId:" + sourceId + " checkSourceStatus: pending");
                // Re-polls up to five times, 500 ms apart. retryCount goes from 0 to 5 across
                // those polls, so a sixth pending response finds retryCount at 5 and cancels the
                // order instead.
                if (retryCount < 5) {
                    try {
                        // Pauses the thread that delivered this event before the next poll.
                        Thread.sleep(500);
                    } catch (Exception ex) {
                        Log.e("NorthfieldApp", "IDealActivity sleep: " + ex.getMessage());
                    }
                    retryCount++;
                    checkSourceStatus(sourceId, clientSecret);
                } else {
                    cancelOrder();
                }
            }
        } else {
            handleError(getString(R.string.checkStatusError));
        }
    }

    /**
     * true brings back the payment view, the option buttons and the back button. false hides them
     * while the card form is open. For shopping, the payment view comes back only when llGame is
     * bound, and top-ups never touch llPaymentView.
     */
    private void showPaymentOption(boolean shown) {
        if (shown) {
            if (paymentType == SHOPPING_ORDER && llGame != null) {
                llGame.setVisibility(View.GONE);
                llPaymentView.setVisibility(View.VISIBLE);
            } else if (paymentType == TICKET_PAYMENT || paymentType == PARKING_PAYMENT) {
                if (llGame != null) {
                    if (seasonTicket) {
                        llGame.setVisibility(View.GONE);
                    } else {
                        llGame.setVisibility(View.VISIBLE);
                    }

                    llPaymentView.setVisibility(View.VISIBLE);
                }
            }

            if (llButtons != null)
                llButtons.setVisibility(View.VISIBLE);

            btnBack.setVisibility(View.VISIBLE);
        } else {
            if (paymentType == TICKET_PAYMENT || paymentType == SHOPPING_ORDER || paymentType == PARKING_PAYMENT) {
                if (llPaymentView != null)
                    llPaymentView.setVisibility(View.GONE);
            }

            if (llButtons != null)
                llButtons.setVisibility(View.GONE);

            btnBack.setVisibility(View.GONE);
        }
    }

    /**
     * Showing the form hides the back button and refreshes its charge total from getPaymentTotal,
     * which by now reflects the loaded details. Hiding the form brings the back button back.
     */
    private void showNewCard(boolean shown) {
        if (shown) {
            if (rlNewCard != null) {
                rlNewCard.setVisibility(View.VISIBLE);
                btnBack.setVisibility(View.GONE);
                if ((rlNewCard.findViewById(R.id.tvChargeTotalF)) != null)
                    ((TextView) rlNewCard.findViewById(R.id.tvChargeTotalF)).setText(FormatUtils.formatPriceWithCurrency(getPaymentTotal(), this));
            }
        } else {
            if (rlNewCard != null) {
                rlNewCard.setVisibility(View.GONE);
                btnBack.setVisibility(View.VISIBLE);
            }
        }
    }

    /**
     * Gives the same result as newCard, with the steps in the opposite order. It is reached from
     * showError when showNew is true.
     */
    private void showNewCardForm() {
        showPaymentOption(false);

        if (rlNewCard != null) {
            showNewCard(true);
            if ((rlNewCard.findViewById(R.id.credit_card_no)) != null) {
                CardNumEditText cardNumEdit = rlNewCard.findViewById(R.id.credit_card_no);
                cardNumEdit.requestFocus();
                InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
                imm.showSoftInput(cardNumEdit, InputMethodManager.SHOW_IMPLICIT);
            }
        }
    }

    /**
     * For ticket and parking, shopAndTicketSaleFragmentFrom picks the drawer page: 0 for home, 1
     * for matches. It is then reset to -1 so the choice applies once. Other values and other
     * payment types open home with no page extra.
     */
    private void goBack() {
        Intent intent = new Intent(this,
                StadiaHome.class);
        if (paymentType == TICKET_PAYMENT || paymentType == PARKING_PAYMENT) {
            if (StadiaCacheMain.shopAndTicketSaleFragmentFrom == 0) {
                StadiaCacheMain.shopAndTicketSaleFragmentFrom = -1;
                intent.putExtra(StadiaHome.FRAGMENT_POSITION_PARAM, R.id.nav_drawer_home);
            } else if (StadiaCacheMain.shopAndTicketSaleFragmentFrom == 1) {
                StadiaCacheMain.shopAndTicketSaleFragmentFrom = -1;
                intent.putExtra(StadiaHome.FRAGMENT_POSITION_PARAM, R.id.nav_drawer_matches);
            }
        }
        startActivity(intent);
    }

    /**
     * Hides the keyboard, brings back the payment options and closes the card form.
     */
    public void goBackFromForm() {
        hideKeyboard();
        showPaymentOption(true);
        showNewCard(false);
    }

    /**
     * Builds a dialog that lists ticket or parking seats, or shop items, depending on paymentType.
     * Top-ups get no dialog. Any exception, for example when details have not loaded yet, is
     * caught and logged.
     */
    @OnClick(R.id.llOrderDetails)
    public void orderDetails() {
        try {
            if (paymentType == TICKET_PAYMENT || paymentType == PARKING_PAYMENT) {
                View dialogView = this.getLayoutInflater().inflate(R.layout.dialog_ticket_info, null);

                AlertDialog alertDetails = new AlertDialog.Builder(this)
                        .setTitle(R.string.ticket_details)
                        .setCancelable(true)
                        .setView(dialogView)
                        .create();
                alertDetails.setButton(AlertDialog.BUTTON_POSITIVE, getString(R.string.ok),
                        new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                dialog.dismiss();
                            }
                        });
                // The dialog is shown before its list is set up. The list is found in the inflated
                // dialogView, which exists either way.
                alertDetails.show();

                RecyclerView rvTicketItems = dialogView.findViewById(R.id.rvTicketItems);
                if (rvTicketItems != null) {
                    ArrayList<TicketItemBean> ticketItems = new ArrayList<>();
                    // Copies each ticket entry into a TicketItemBean row, with entrance, section,
                    // row, seat, price and shipping price. The parking and ticket adapters take
                    // the same row type.
                    for (int ix = 0; ix < tb.getData().getTicket_data().size(); ix++) {
                        TicketItemBean tib = new TicketItemBean();
                        tib.setTicketEntrance(tb.getData().getTicket_data().get(ix).getTicket_entrance());
                        tib.setTicketSection(tb.getData().getTicket_data().get(ix).getTicket_section());
                        tib.setTicketRow(tb.getData().getTicket_data().get(ix).getTicket_row());
                        tib.setTicketSeat(tb.getData().getTicket_data().get(ix).getTicket_seat());
                        tib.setTicketPrice(tb.getData().getTicket_data().get(ix).getTicket_price());
                        tib.setTicketShippingPrice(tb.getData().getTicket_data().get(ix).getTicket_shipping_price());

                        ticketItems.add(tib);
                    }
                    // The list gets a vertical linear layout with line dividers between rows, the
                    // same setup as the order and bank lists.
                    rvTicketItems.setHasFixedSize(true);

                    RecyclerView.LayoutManager recyclerLayoutManager = new LinearLayoutManager(this,
                            RecyclerView.VERTICAL, false);
                    rvTicketItems.setLayoutManager(recyclerLayoutManager);

                    int resId = R.drawable.line_divider;
                    DividerItemDecoration dividerItemDecoration = new DividerItemDecoration(this,
                            DividerItemDecoration.VERTICAL);
                    dividerItemDecoration.setDrawable(ContextCompat.getDrawable(getApplicationContext(),
                            resId));
                    rvTicketItems.addItemDecoration(dividerItemDecoration);
                    // Parking orders get ParkingDetailsAdapter over the same rows. Ticket orders
                    // get TicketDetailsAdapter.
                    if (paymentType == PARKING_PAYMENT) {
                        ParkingDetailsAdapter tda = new ParkingDetailsAdapter(ticketItems, this);
                        rvTicketItems.setAdapter(tda);
                    } else {
                        TicketDetailsAdapter tda = new TicketDetailsAdapter(ticketItems, this);
                        rvTicketItems.setAdapter(tda);
                    }
                }
            } else if (paymentType == SHOPPING_ORDER) {
                View dialogView = this.getLayoutInflater().inflate(R.layout.dialog_order_info, null);

                AlertDialog alertDetails = new AlertDialog.Builder(this)
                        .setTitle(R.string.order_details)
                        .setCancelable(true)
                        .setView(dialogView)
                        .create();
                alertDetails.setButton(AlertDialog.BUTTON_POSITIVE, getString(R.string.ok),
                        new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                dialog.dismiss();
                            }
                        });
                alertDetails.show();

                RecyclerView rvOrderItems = dialogView.findViewById(R.id.rvOrderItems);
                if (rvOrderItems != null) {
                    new ArrayList<>();
                    rvOrderItems.setHasFixedSize(true);

                    RecyclerView.LayoutManager recyclerLayoutManager = new LinearLayoutManager(this,
                            RecyclerView.VERTICAL, false);
                    rvOrderItems.setLayoutManager(recyclerLayoutManager);

                    int resId = R.drawable.line_divider;
                    DividerItemDecoration dividerItemDecoration = new DividerItemDecoration(this,
                            DividerItemDecoration.VERTICAL);
                    dividerItemDecoration.setDrawable(ContextCompat.getDrawable(getApplicationContext(),
                            resId));
                    rvOrderItems.addItemDecoration(dividerItemDecoration);
                    // Shop items are passed to OrderDetailsAdapter straight from the loaded order
                    // data, with no copying.
                    OrderDetailsAdapter oda = new OrderDetailsAdapter(order.getData().getOrder_data(), this);
                    rvOrderItems.setAdapter(oda);
                }

            }
        } catch (Exception ex) {
            Log.e("NorthfieldApp", "PaymentActivity.ticketDetails. Error: " + ex.getMessage());
        }
    }

    /**
     * Top-ups are cancelled locally by giving onOrderCancel a successful result, which goes home
     * without a server call. Other types are mapped to the server's order type names: ticketing,
     * merchandising and parking, with fnb for any other value.
     */
    private void cancelOrder() {
        if (paymentType == TOP_UP_WALLET) {
            onOrderCancel(new CancelOrderData(true, null));
        } else {
            String orderType;
            if (paymentType == TICKET_PAYMENT) {
                orderType = "ticketing";
            } else if (paymentType == SHOPPING_ORDER) {
                orderType = "merchandising";
            } else if (paymentType == PARKING_PAYMENT) {
                orderType = "parking";
            } else if (paymentType == TOP_UP_WALLET) {
                orderType = "ewallet";
            } else {
                orderType = "fnb";
            }

            // Sends orderId, so a cancel before details load sends an empty id. The result comes
            // back as CancelOrderData on onOrderCancel.
            RestCancelOrderAsync pa = new RestCancelOrderAsync(this,
                    getApplicationContext(), orderId, orderType, seasonTicket);
            pa.setShowDialog(true);
            pa.execute();
        }
    }

    /**
     * On success it stores the top-up details and fills the screen. On failure it shows a toast,
     * and the progress bar and disabled buttons stay as onResume left them.
     */
    @Subscribe
    public void onTopUpWalletData(TopUpWalletData topUpWallet) {
        if (topUpWallet.isResult()) {
            tuwb = topUpWallet.getTopUpWalletBean();
            showTopUpWalletInfo();
        } else {
            Toast tToast = Toast.makeText(this, R.string.cashless_details_error, Toast.LENGTH_LONG);
            // The toast view can be null on newer platform versions, so the background is only set
            // when a view exists.
            if (tToast.getView() != null)
                tToast.getView().setBackgroundColor(getResources().getColor(R.color.white));
            tToast.show();
        }
    }

    /**
     * On success it stores the ticket details and fills the screen. On failure it only shows a
     * toast, so the progress bar stays and the buttons stay disabled.
     */
    @Subscribe
    public void onTicketData(TicketData ticketBean) {
        if (ticketBean.isResult()) {
            tb = ticketBean.getTicketBean();
            showTicketInfo();
        } else {
            Toast.makeText(this, R.string.ticket_details_error, Toast.LENGTH_LONG).show();
        }
    }

    /**
     * On success it stores the shopping order and fills the screen. On failure it only shows a
     * toast, leaving the loading state as it was.
     */
    @Subscribe
    public void onOrderData(OrderDetailsData orderBean) {
        if (orderBean.isResult()) {
            order = orderBean.getOrderBean();
            showOrderInfo();
        } else {
            Toast.makeText(this, R.string.order_details_error, Toast.LENGTH_LONG).show();
        }
    }

    /**
     * A non-empty bank list opens the choice dialog. An empty one creates the source at once with
     * the default bank, since createIDealSource ignores a position outside the list.
     */
    @Subscribe
    public void onIDealBanks(IDealBanksData idBanks) {
        if (idBanks.isResult()) {
            banks = idBanks.getBanks();
            if (banks.size() > 0) {
                showBanksDialog();
            } else {
                createIDealSource();
            }
        } else {
            Toast.makeText(this, R.string.ideal_payment_error, Toast.LENGTH_LONG).show();
        }
    }

    /**
     * Success shows the cancel or transaction-cancel message and goes home. Failure shows the
     * server's error text and keeps the user on this screen.
     */
    @Subscribe
    public void onOrderCancel(CancelOrderData cancelOrderData) {
        if (cancelOrderData.isResult()) {
            String message = getString(R.string.order_canceled);
            if (paymentType == TOP_UP_WALLET) {
                message = getString(R.string.transaction_canceled);
            }

            Snackbar snackbar = Snackbar.make(svPayment, message, Snackbar.LENGTH_LONG);
            View view = snackbar.getView();
            view.setBackgroundColor(getResources().getColor(R.color.white));
            snackbar.show();
            goBack();
        } else {
            Snackbar snackbar = Snackbar.make(svPayment, cancelOrderData.getError(), Snackbar.LENGTH_LONG);
            View view = snackbar.getView();
            view.setBackgroundColor(getResources().getColor(R.color.white));
            snackbar.show();
        }
    }

    /**
     * Preselects the default bank when its key matches one in the list, ignoring case. With keys
     * a, b and c and a default of B, the position becomes 1; with no match it stays -1. OK creates
     * the source with whatever selectedBankPosition holds at that moment, and Cancel just closes.
     */
    public void showBanksDialog() {
        try {
            selectedBankPosition = -1;
            if (iDealDefBank != null) {
                for (int ix = 0; ix < banks.size(); ix++) {
                    if (iDealDefBank.equalsIgnoreCase(banks.get(ix).getKey())) {
                        selectedBankPosition = ix;
                        break;
                    }
                }
            }

            View dialogView = this.getLayoutInflater().inflate(R.layout.dialog_ideal_banks, null);

            AlertDialog alertDetails = new AlertDialog.Builder(this)
                    .setTitle(R.string.choose_bank)
                    .setCancelable(true)
                    .setView(dialogView)
                    .create();
            alertDetails.setButton(AlertDialog.BUTTON_NEGATIVE, getString(R.string.cancel),
                    new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            dialog.dismiss();
                        }
                    });
            alertDetails.setButton(AlertDialog.BUTTON_POSITIVE, getString(R.string.ok),
                    new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            dialog.dismiss();
                            createIDealSource();
                        }
                    });
            alertDetails.show();

            RecyclerView rvIdealBanks = dialogView.findViewById(R.id.rvIdealBanks);
            if (rvIdealBanks != null) {
                rvIdealBanks.setHasFixedSize(true);

                RecyclerView.LayoutManager recyclerLayoutManager1 = new LinearLayoutManager(this,
                        RecyclerView.VERTICAL, false);
                rvIdealBanks.setLayoutManager(recyclerLayoutManager1);

                int resId1 = R.drawable.line_divider;
                DividerItemDecoration dividerItemDecoration1 = new DividerItemDecoration(this,
                        DividerItemDecoration.VERTICAL);
                dividerItemDecoration1.setDrawable(ContextCompat.getDrawable(getApplicationContext(),
                        resId1));
                rvIdealBanks.addItemDecoration(dividerItemDecoration1);
                // The adapter gets the same banks list that createIDealSource later indexes with
                // selectedBankPosition.
                IDealBanksAdapter oda = new IDealBanksAdapter(banks);
                rvIdealBanks.setAdapter(oda);
            }
        } catch (Exception ex) {
            Log.e("NorthfieldApp", "PaymentActivity.ticketDetails. Error: " + ex.getMessage());
        }
    }

    /**
     * Switches all four payment buttons and the back button together. It is disabled while details
     * load and enabled once payment is allowed.
     */
    private void buttonsState(boolean enabled) {
        btnCard.setEnabled(enabled);
        btnNewCard.setEnabled(enabled);
        btnIDeal.setEnabled(enabled);
        btnBancontact.setEnabled(enabled);
        btnBack.setEnabled(enabled);
    }

    /**
     * Used when the server says this payment cannot be processed. All four payment buttons are
     * hidden and the error text is shown. The back button stays, so the user can still cancel.
     */
    private void buttonsHide() {
        btnCard.setVisibility(View.GONE);
        btnNewCard.setVisibility(View.GONE);
        btnIDeal.setVisibility(View.GONE);
        btnBancontact.setVisibility(View.GONE);
        tvPaymentError.setVisibility(View.VISIBLE);
    }

    /**
     * Shows the top-up amount. When process_payment is true it enables the buttons, takes the
     * top-up transaction id as orderId and shows a button for each stripe, ideal and bancontact
     * option. Otherwise the payment buttons are hidden.
     */
    private void showTopUpWalletInfo() {
        llPayment.setVisibility(View.VISIBLE);
        pbOrderData.setVisibility(View.GONE);
        tvSC11.setText(R.string.top_up_amount);
        tvPaymentTotal.setText(FormatUtils.formatPriceWithCurrency(tuwb.getData().getAmount(), this));
        tvPaymentTotal.setVisibility(View.VISIBLE);

        if (tuwb.isProcess_payment()) {
            buttonsState(true);
            // From here on, validation, payment and cancel all use the top-up transaction id from
            // the server response.
            orderId = tuwb.getData().getTopup_transaction_id();
            tvPaymentError.setVisibility(View.GONE);
            btnNewCard.setVisibility(View.VISIBLE);

            for (int ix = 0; ix < tuwb.getPayment_options().size(); ix++) {
                TopUpWalletBean.PaymentOption po = tuwb.getPayment_options().get(ix);

                // Option types are compared ignoring case, so Stripe and STRIPE also match.
                if ("stripe".equalsIgnoreCase(po.getType())) {
                    // With no saved Stripe customer, the saved-card button shows only when a token
                    // exists from this visit or an earlier one, labelled with that token's last
                    // four digits.
                    if (TextUtils.isEmpty(po.getStripeCustomer())) {
                        btnCard.setVisibility(View.GONE);
                        if (stripeToken != null) {
                            btnCard.setVisibility(View.VISIBLE);
                            if (!TextUtils.isEmpty(stripeToken.getCard().getLast4()))
                                btnCard.setText(getString(R.string.continue_payment1) + " " + stripeToken.getCard().getLast4());
                        }
                    } else {
                        // A saved customer replaces stripeCustomerId, so the next card payment
                        // charges the saved card rather than any token.
                        btnCard.setVisibility(View.VISIBLE);
                        stripeCustomerId = po.getStripeCustomer();
                        if (!TextUtils.isEmpty(po.getCard_last4()))
                            btnCard.setText(getString(R.string.continue_payment1) + " " + po.getCard_last4());
                    }
                }
                // If several ideal options come back, the last one's bank becomes the default.
                if ("ideal".equalsIgnoreCase(po.getType())) {
                    btnIDeal.setVisibility(View.VISIBLE);
                    iDealDefBank = po.getBank();
                }
                if ("bancontact".equalsIgnoreCase(po.getType())) {
                    btnBancontact.setVisibility(View.VISIBLE);
                }
            }
        } else {
            buttonsHide();
        }
    }

    /**
     * Handles options the same way as showTopUpWalletInfo, but shows the order price and a ticket
     * count. orderId is taken from the ticket data's order id.
     */
    private void showTicketInfo() {
        llPayment.setVisibility(View.VISIBLE);
        pbOrderData.setVisibility(View.GONE);
        tvSC11.setText(R.string.amount_to_pay);
        tvPaymentTotal.setText(FormatUtils.formatPriceWithCurrency(tb.getData().getOrder_price(), this));
        // getQuantityString chooses the plural form for the count and fills the same count into
        // it, so 1 ticket uses the singular text and 3 tickets the plural one.
        tvOrderCount.setText(getResources().getQuantityString(R.plurals.numberOfTickets, tb.getData().getTicket_count(), tb.getData().getTicket_count()));
        tvPaymentTotal.setVisibility(View.VISIBLE);
        tvOrderCount.setVisibility(View.VISIBLE);

        if (tb.isProcess_payment()) {
            buttonsState(true);
            orderId = tb.getData().getOrder_id();
            tvPaymentError.setVisibility(View.GONE);
            btnNewCard.setVisibility(View.VISIBLE);

            for (int ix = 0; ix < tb.getPayment_options().size(); ix++) {
                TicketBean.PaymentOption po = tb.getPayment_options().get(ix);

                if ("stripe".equalsIgnoreCase(po.getType())) {
                    if (TextUtils.isEmpty(po.getStripeCustomer())) {
                        btnCard.setVisibility(View.GONE);
                        if (stripeToken != null) {
                            btnCard.setVisibility(View.VISIBLE);
                            if (!TextUtils.isEmpty(stripeToken.getCard().getLast4()))
                                btnCard.setText(getString(R.string.continue_payment1) + " " + stripeToken.getCard().getLast4());
                        }
                    } else {
                        btnCard.setVisibility(View.VISIBLE);
                        stripeCustomerId = po.getStripeCustomer();
                        if (!TextUtils.isEmpty(po.getCard_last4()))
                            btnCard.setText(getString(R.string.continue_payment1) + " " + po.getCard_last4());
                    }
                }
                if ("ideal".equalsIgnoreCase(po.getType())) {
                    btnIDeal.setVisibility(View.VISIBLE);
                    iDealDefBank = po.getBank();
                }
                if ("bancontact".equalsIgnoreCase(po.getType())) {
                    btnBancontact.setVisibility(View.VISIBLE);
                }

            }
        } else {
            buttonsHide();
        }
    }

    /**
     * Handles options the same way as showTicketInfo, with the item count from the shopping order.
     * orderId is taken from that order.
     */
    private void showOrderInfo() {
        llPayment.setVisibility(View.VISIBLE);
        pbOrderData.setVisibility(View.GONE);
        tvSC11.setText(R.string.amount_to_pay);
        tvPaymentTotal.setText(FormatUtils.formatPriceWithCurrency(order.getData().getOrder_price(), this));
        tvOrderCount.setText(getResources().getQuantityString(R.plurals.numberOfItems, order.getData().getItem_count(), order.getData().getItem_count()));
        tvPaymentTotal.setVisibility(View.VISIBLE);
        tvOrderCount.setVisibility(View.VISIBLE);

        if (order.isProcess_payment()) {
            buttonsState(true);
            orderId = order.getData().getOrder_id();
            tvPaymentError.setVisibility(View.GONE);
            btnNewCard.setVisibility(View.VISIBLE);

            for (int ix = 0; ix < order.getPayment_options().size(); ix++) {
                OrderDetailsBean.PaymentOption po = order.getPayment_options().get(ix);

                if ("stripe".equalsIgnoreCase(po.getType())) {
                    if (TextUtils.isEmpty(po.getStripeCustomer())) {
                        btnCard.setVisibility(View.GONE);
                        if (stripeToken != null) {
                            btnCard.setVisibility(View.VISIBLE);
                            if (!TextUtils.isEmpty(stripeToken.getCard().getLast4()))
                                btnCard.setText(getString(R.string.continue_payment1) + " " + stripeToken.getCard().getLast4());
                        }
                    } else {
                        btnCard.setVisibility(View.VISIBLE);
                        stripeCustomerId = po.getStripeCustomer();
                        if (!TextUtils.isEmpty(po.getCard_last4()))
                            btnCard.setText(getString(R.string.continue_payment1) + " " + po.getCard_last4());
                    }
                }
                if ("ideal".equalsIgnoreCase(po.getType())) {
                    btnIDeal.setVisibility(View.VISIBLE);
                    iDealDefBank = po.getBank();
                }
                if ("bancontact".equalsIgnoreCase(po.getType())) {
                    btnBancontact.setVisibility(View.VISIBLE);
                }

            }
        } else {
            buttonsHide();
        }
    }

    /**
     * Turns the widget's card into a Stripe token and charges nothing. On success the token
     * replaces any saved customer for the next tap on the saved-card button.
     */
    public void saveCreditCard() {
        Card cardToSave = cardInputWidget.getCard();
        if (cardToSave == null) {
            // The card widget gives no card while its fields don't hold a valid card.
            handleError(getString(R.string.stripe_error4));
        } else if (cardToSave.validateCard()) {
            // Show progress
            startProgressCard();
            // Sends an analytics event before the token request, so it is logged even if
            // tokenizing fails.
            trackerMain.send(new HitBuilders.EventBuilder().
                    setCategory("UX").
                    setAction("Payment").
                    setLabel("New Card").
                    build());
            // The publishable key follows HttpUtilsLinks.TEST. The result comes back through the
            // callback below.
            new Stripe(this,
                    (HttpUtilsLinks.TEST ? PUBLISHABLE_KEY_TEST : PUBLISHABLE_KEY))
                    .createCardToken(cardToSave, new ApiResultCallback<Token>() {
                        public void onSuccess(Token token) {
                            // A new card allows a fresh charge attempt.
                            submitedPayment = false;
                            finishProgressCard();
                            if (alertNewCard != null && !alertNewCard.isShowing()) {
                                // The confirmation ends with the new card's last four digits, and
                                // it is only shown when not already visible.
                                alertNewCard.setMessage(String.format("%s %s",
                                        getString(R.string.new_card_message),
                                        token.getCard().getLast4()));
                                alertNewCard.show();
                            }

                            try {
                                btnCard.setVisibility(View.VISIBLE);
                                btnCard.setText(getString(R.string.continue_payment1) + " " + token.getCard().getLast4());
                                showPaymentOption(true);
                                showNewCard(false);
                                // Clearing stripeCustomerId makes processStripePayment send this
                                // token instead of the saved customer. The static field keeps the
                                // token for later visits too.
                                stripeCustomerId = "";
                                stripeToken = token;
                            } catch (Exception ex) {
                                Log.d("NorthfieldApp", "PaymentActivity:Error: " + ex.getMessage());
                            }
                        }

                        // The Stripe error message is shown, the progress dialog is closed and the
                        // submit guard is released.
                        public void onError(Exception error) {
                            handleError(error.getLocalizedMessage());
                            finishProgressCard();
                            submitedPayment = false;
                        }
                    });
        } else if (!cardToSave.validateNumber()) {
            // These checks run only when validateCard failed, in the order number, expiry, CVC,
            // and the first failing check picks the message. A valid number with a past expiry
            // date shows stripe_error2; if none of them fails, the generic stripe_error4 is shown.
            handleError(getString(R.string.stripe_error1));
        } else if (!cardToSave.validateExpiryDate()) {
            handleError(getString(R.string.stripe_error2));
        } else if (!cardToSave.validateCVC()) {
            handleError(getString(R.string.stripe_error3));
        } else {
            handleError(getString(R.string.stripe_error4));
        }
    }

    private void startProgressCard() {
        progressFragmentCard.show(getSupportFragmentManager(), "progress");
    }

    /**
     * Skipped while the activity is finishing. The null check covers a call before onCreate has
     * created the fragment.
     */
    private void finishProgressCard() {
        if (!isFinishing() && progressFragmentCard != null) {
            progressFragmentCard.dismiss();
        }
    }

    private void startProgressIDeal() {
        progressFragmentIDeal.show(getSupportFragmentManager(), "progress");
    }

    /**
     * Same guard as finishProgressCard, for the dialog shared by iDEAL and Bancontact.
     */
    private void finishProgressIDeal() {
        if (!isFinishing() && progressFragmentIDeal != null) {
            progressFragmentIDeal.dismiss();
        }
    }

    /**
     * Needs a positive total, so it refuses to start until details have loaded. The amount is sent
     * in cents as Math.round(totalAmount * 100): 12.5 becomes 1250, and 19.99 becomes 1999 despite
     * float error. The analytics value is cut to whole units, so 19.99 is logged as 19.
     */
    public void createIDealSource() {
        double totalAmount = getPaymentTotal();
        if (totalAmount > 0) {
            startProgressIDeal();
            trackerMain.send(new HitBuilders.EventBuilder().
                    setCategory("UX").
                    setAction("Payment").
                    setLabel("iDeal").
                    setValue((long) totalAmount).
                    build());
            // A position chosen in the bank dialog wins over the default bank, but only if it fits
            // inside banks. With three banks, position 3 or -1 falls back to iDealDefBank.
            String defBank = iDealDefBank;
            if (selectedBankPosition >= 0 && (banks.size() > selectedBankPosition)) {
                defBank = banks.get(selectedBankPosition).getKey();
            }
            SourceParams sourceParams = SourceParams.createIdealParams(Math.round(totalAmount * 100), "ArenaLink",
                    "stadia://app.northfield.example" + "", "Northfield App Order:" + orderId,
                    defBank);
            // The metadata ties the source to the order: customer id, order id and a type string
            // for the payment type. Season tickets get their own type and season=Y. An unknown
            // paymentType sends no type.
            HashMap<String, String> mapMeta = new HashMap<>();
            mapMeta.put("team_id", "NFD");
            mapMeta.put("customer_id", customerId);
            mapMeta.put("order_id", orderId);
            if (paymentType == TICKET_PAYMENT) {
                if (seasonTicket) {
                    mapMeta.put("type", "ticketing season");
                    mapMeta.put("season", "Y");
                } else mapMeta.put("type", "ticketing");
            } else if (paymentType == SHOPPING_ORDER) {
                mapMeta.put("type", "merchandising");
            } else if (paymentType == PARKING_PAYMENT) {
                mapMeta.put("type", "parking");
            } else if (paymentType == TOP_UP_WALLET) {
                mapMeta.put("type", "ewallet");
            }
            sourceParams.setMetaData(mapMeta);
            // The client is built with both the publishable key and the account argument, each
            // picked by HttpUtilsLinks.TEST.
            new Stripe(this,
                    (HttpUtilsLinks.TEST ? PUBLISHABLE_KEY_TEST : PUBLISHABLE_KEY),
                    (HttpUtilsLinks.TEST ? STRIPE_DESTINATION_ACCT_TEST : STRIPE_DESTINATION_ACCT))
                    .createSource(sourceParams, new ApiResultCallback<Source>() {
                        public void onSuccess(Source source) {
                            submitedPayment = false;

                            // Stored before any redirect, so completeIDealPayment and a later
                            // onResume poll can pass on the source id and client secret.
                            sourceId = source.getId();
                            clientSecret = source.getClientSecret();

                            finishProgressIDeal();

                            // A redirect URL sends the user to IDealActivity to authorize the
                            // payment. Without one, the server is asked to charge the source
                            // directly, with the endpoint picked by paymentType.
                            String url = source.getRedirect().getUrl();
                            if (url != null) {
                                completeIDealPayment(url, "iDeal");
                            } else {
                                String typeUrl = null;
                                if (paymentType == SHOPPING_ORDER) {
                                    typeUrl = HttpUtilsLinks.MERCHANDISE_URL;
                                } else if (paymentType == TICKET_PAYMENT) {
                                    typeUrl = HttpUtilsLinks.TICKETS_URL;
                                } else if (paymentType == PARKING_PAYMENT) {
                                    typeUrl = HttpUtilsLinks.PARKING_URL;
                                } else if (paymentType == TOP_UP_WALLET) {
                                    typeUrl = HttpUtilsLinks.WALLET_URL;
                                }

                                // The result comes back as IDealPayData on onIDealPay.
                                RestPayIDealAsync pa = new RestPayIDealAsync(PaymentActivity.this,
                                        getApplicationContext(), "ideal_payment", orderId, source.getId(),
                                        typeUrl, seasonTicket);
                                pa.setShowDialog(true);
                                pa.execute();
                            }

                        }

                        // A failed source creation shows Stripe's message and releases the
                        // progress dialog and the submit guard.
                        public void onError(Exception error) {
                            handleError(error.getLocalizedMessage());
                            finishProgressIDeal();
                            submitedPayment = false;
                        }
                    });
        } else {
            // Reached when the total is 0, which includes the time before any details response has
            // arrived.
            handleError(getString(R.string.ideal_payment_error));
        }
    }

    /**
     * Follows the same flow as createIDealSource, but with Bancontact source parameters and no
     * bank. The language sent is the app language when it is nl, fr or de; any other value, such
     * as es, falls back to en.
     */
    public void createBancontactSource() {
        double totalAmount = getPaymentTotal();
        String language = "en";
        switch (StadiaCacheMain.LANGUAGE) {
            case "nl":
                language = "nl";
                break;
            case "fr":
                language = "fr";
                break;
            case "de":
                language = "de";
                break;
        }
        if (totalAmount > 0) {
            startProgressIDeal();
            trackerMain.send(new HitBuilders.EventBuilder().
                    setCategory("UX").
                    setAction("Payment").
                    setLabel("Bancontact").
                    setValue((long) totalAmount).
                    build());
            // Also in cents, rounded: an amount of 7.25 becomes 725.
            SourceParams sourceParams = SourceParams.createBancontactParams(Math.round(totalAmount * 100), "ArenaLink",
                    "stadia://app.northfield.example" + "", "Northfield App Order:" + orderId,
                    language);
            HashMap<String, String> mapMeta = new HashMap<>();
            mapMeta.put("team_id", "NFD");
            mapMeta.put("customer_id", customerId);
            mapMeta.put("order_id", orderId);
            if (paymentType == TICKET_PAYMENT) {
                if (seasonTicket) {
                    mapMeta.put("type", "ticketing season");
                    mapMeta.put("season", "Y");
                } else mapMeta.put("type", "ticketing");
            } else if (paymentType == SHOPPING_ORDER) {
                mapMeta.put("type", "merchandising");
            } else if (paymentType == PARKING_PAYMENT) {
                mapMeta.put("type", "parking");
            } else if (paymentType == TOP_UP_WALLET) {
                mapMeta.put("type", "ewallet");
            }
            sourceParams.setMetaData(mapMeta);
            new Stripe(this,
                    (HttpUtilsLinks.TEST ? PUBLISHABLE_KEY_TEST : PUBLISHABLE_KEY),
                    (HttpUtilsLinks.TEST ? STRIPE_DESTINATION_ACCT_TEST : STRIPE_DESTINATION_ACCT))
                    .createSource(sourceParams, new ApiResultCallback<Source>() {
                        public void onSuccess(Source source) {
                            submitedPayment = false;

                            sourceId = source.getId();
                            clientSecret = source.getClientSecret();

                            finishProgressIDeal();

                            // The redirect URL takes the same branch as for iDEAL. The payment
                            // method name given to IDealActivity is Bancontact.
                            String url = source.getRedirect().getUrl();
                            if (url != null) {
                                completeIDealPayment(url, "Bancontact");
                            } else {
                                String typeUrl = null;
                                if (paymentType == SHOPPING_ORDER) {
                                    typeUrl = HttpUtilsLinks.MERCHANDISE_URL;
                                } else if (paymentType == TICKET_PAYMENT) {
                                    typeUrl = HttpUtilsLinks.TICKETS_URL;
                                } else if (paymentType == PARKING_PAYMENT) {
                                    typeUrl = HttpUtilsLinks.PARKING_URL;
                                } else if (paymentType == TOP_UP_WALLET) {
                                    typeUrl = HttpUtilsLinks.WALLET_URL;
                                }

                                // The server action is bancontact_payment. The result is still
                                // delivered as IDealPayData.
                                RestPayIDealAsync pa = new RestPayIDealAsync(PaymentActivity.this,
                                        getApplicationContext(), "bancontact_payment", orderId, source.getId(),
                                        typeUrl, seasonTicket);
                                pa.setShowDialog(true);
                                pa.execute();
                            }

                        }

                        public void onError(Exception error) {
                            handleError(error.getLocalizedMessage());
                            finishProgressIDeal();
                            submitedPayment = false;
                        }
                    });
        } else {
            handleError(getString(R.string.ideal_payment_error));
        }
    }

    /**
     * Method to complete order payment with iDeal or Bancontact
     */
    private void completeIDealPayment(final String url, final String paymentMethod) {
        // Passes on everything IDealActivity needs to finish and check the payment, then finishes
        // this screen. For top-ups the formatted amount goes too, since tuwb is only loaded for
        // that type.
        Intent intent = new Intent(this, IDealActivity.class);
        intent.putExtra(PAYMENT_TYPE_PARAM, paymentType);
        intent.putExtra("payment_method", paymentMethod);
        intent.putExtra("url_key", url);
        intent.putExtra("source_key", sourceId);
        intent.putExtra("customer_secret_key", clientSecret);
        intent.putExtra(ORDER_ID_KEY, orderId);
        intent.putExtra(SEASON_TICKET_DATA_KEY, seasonTicket);
        if (paymentType == TOP_UP_WALLET) {
            intent.putExtra(TOTAL_AMOUNT_KEY,
                    FormatUtils.formatPriceWithCurrency(tuwb.getData().getAmount(), this));
        }
        startActivity(intent);
        finish();
    }

    /**
     * A direct server charge succeeded. This screen finishes and OrderSuccess opens with the same
     * payment type, order id and season flag. A failure only shows a toast, and the user stays
     * here.
     */
    @Subscribe
    public void onIDealPay(IDealPayData idpd) {
        if (idpd.isResult()) {
            Intent intent = new Intent(this, OrderSuccess.class);
            intent.putExtra(PAYMENT_TYPE_PARAM, paymentType);
            intent.putExtra(ORDER_ID_KEY, orderId);
            intent.putExtra(SEASON_TICKET_DATA_KEY, seasonTicket);
            if (paymentType == TOP_UP_WALLET) {
                intent.putExtra(TOTAL_AMOUNT_KEY,
                        FormatUtils.formatPriceWithCurrency(tuwb.getData().getAmount(), this));
            }
            finish();
            startActivity(intent);
        } else {
            Toast.makeText(this, R.string.ideal_payment_error, Toast.LENGTH_LONG).show();
        }
    }

    /**
     * Top-ups use the stripe_topup action with transaction_id; other types use stripe_payment with
     * order_id. A saved Stripe customer is sent when present, otherwise the token id; with
     * neither, only the customer id goes.
     */
    private void processStripePayment(final String customerId, final String stripeCustomerId, final Token token) {
        HashMap<String, Object> params = new HashMap<>();

        if (paymentType == TOP_UP_WALLET) {
            params.put("a", "stripe_topup");
            params.put("transaction_id", orderId);
        } else {
            params.put("a", "stripe_payment");
            params.put("order_id", orderId);
        }
        params.put("customer_id", customerId);
        if (stripeCustomerId != null && !"".equals(stripeCustomerId)) {
            params.put("stripeCustomer", stripeCustomerId);
        } else if (token != null) {
            params.put("stripeToken", token.getId());
        }
        // The same test flag is set again inside the task before sending.
        params.put("test", HttpUtilsLinks.TEST);

        // The endpoint follows paymentType. An unknown type leaves url null, the task then sends
        // nothing, and it reports failure through showError.
        String url = null;
        if (paymentType == SHOPPING_ORDER) {
            url = HttpUtilsLinks.MERCHANDISE_URL;
        } else if (paymentType == TICKET_PAYMENT) {
            url = HttpUtilsLinks.TICKETS_URL;
        } else if (paymentType == PARKING_PAYMENT) {
            url = HttpUtilsLinks.PARKING_URL;
        } else if (paymentType == TOP_UP_WALLET) {
            url = HttpUtilsLinks.WALLET_URL;
        }

        RestDataPayStripeAsync pa = new RestDataPayStripeAsync(this, getApplicationContext(),
                url, params);
        pa.setShowDialog(true);
        pa.execute();
    }

    /**
     * All validation and Stripe errors share one dialog titled validationErrors. The message comes
     * from the caller.
     */
    private void handleError(String error) {
        ErrorDialogFragment.newInstance(R.string.validationErrors, error)
                .show(getSupportFragmentManager(), "error");
    }

    /**
     * Returns early when no view has focus, because a window token is needed to hide the keyboard.
     */
    private void hideKeyboard() {
        InputMethodManager inputManager = (InputMethodManager)
                this.getSystemService(INPUT_METHOD_SERVICE);

        View currentFocusedView = this.getCurrentFocus();
        if (currentFocusedView == null) {
            return;
        }
        inputManager.hideSoftInputFromWindow(currentFocusedView.getWindowToken(),
                InputMethodManager.HIDE_NOT_ALWAYS);
    }

    /**
     * Posts prepare_and_validate_transaction to the CRM endpoint off the main thread. cardOrIDeal
     * records which button started it (1 card, 2 iDEAL, 3 Bancontact), so that success can
     * re-enter that handler with transactionValidated set.
     */
    public class RestValidateTransactionAsync extends AsyncTask<Void, Void, Boolean> {
        private AppCompatActivity mActivity = null;
        private Context mContext;
        private ProgressDialog dialog = null;
        private boolean showDialog = true;
        private String error = null;
        private String transactionId = null;
        private int cardOrIDeal = 1;

        public RestValidateTransactionAsync(AppCompatActivity activity,
                                            Context context, String p_transactionId, int p_cardOrIDeal) {
            mActivity = activity;
            mContext = context;
            transactionId = p_transactionId;
            cardOrIDeal = p_cardOrIDeal;
        }

        @Override
        protected Boolean doInBackground(Void... arg0) {
            // Stays false unless the response carries a success flag of true, so network, parse
            // and server errors all count as failure.
            boolean bResult = false;

            try {
                HashMap<String, Object> params = new HashMap<>();
                params.put("a", "prepare_and_validate_transaction");
                params.put("transaction_id", transactionId);
                // Reads the enclosing activity's seasonTicket, which was fixed in onCreate.
                if (seasonTicket) {
                    params.put("season", "Y");
                }
                params.put("app_id", "YOUR_APP_ID");
                // The customer id here comes from ProfileUtils, not from the customerId field of
                // the activity.
                params.put("customer_id", String.valueOf(ProfileUtils.getCustomerId(mContext)));

                String resp = HttpUtils.getHttpsUrlByPostJson(HttpUtilsLinks.CRM_URL, params, true);
                // An empty or blank response counts as failure with the no_response message.
                if (resp != null && resp.trim().length() > 0) {
                    JSONObject responseJson = new JSONObject(resp);

                    String success = null;
                    if (responseJson.has("success")) {
                        success = responseJson.getString("success");
                    }
                    // getString turns a JSON boolean true into the text true, so both a boolean
                    // and a string flag pass the check, whatever their case.
                    if (success != null && success.trim().length() > 0
                            && "true".equalsIgnoreCase(success)) {
                        bResult = true;
                        if (responseJson.has("transaction_id")) {
                            if (transactionId.equalsIgnoreCase(responseJson.getString("transaction_id"))) {
                            }
                        }
                    } else {
                        // The server's error text, if any, becomes the message of the order error
                        // alert.
                        if (responseJson.has("error")) {
                            if (responseJson.getString("error") != null) {
                                error = responseJson.getString("error");
                            }
                        }
                    }
                } else {
                    error = getString(R.string.no_response);
                }
            } catch (MalformedURLException ex) {
                Log.e("NorthfieldApp", "RestValidateTransactionAsync: " + ex.getMessage());
            } catch (java.io.IOException sockex) {
                // Network failures also post NoInternet on the bus, besides returning false.
                BusProvider.getInstance().post(new NoInternet(true));
                Log.e("NorthfieldApp", "RestValidateTransactionAsync: " + sockex.getMessage());
            } catch (org.json.JSONException jsonex) {
                Log.e("NorthfieldApp", "RestValidateTransactionAsync: " + jsonex.getMessage());
            } catch (Exception ex) {
                Log.e("NorthfieldApp", "RestValidateTransactionAsync: " + ex.getMessage());
            }

            return bResult;
        }

        /**
         * The progress dialog needs the activity rather than the application context, and it
         * cannot be cancelled while validation runs.
         */
        protected void onPreExecute() {
            if (showDialog) {
                dialog = new ProgressDialog(mActivity, ProgressDialog.THEME_HOLO_LIGHT);
                dialog.setMessage(mContext.getString(R.string.validating_order));
                dialog.setCancelable(false);
                dialog.show();
            }
        }

        @Override
        protected void onProgressUpdate(Void... progress) {
        }

        /**
         * The dialog is dismissed first. Success sets transactionValidated and calls the handler
         * for the stored code. Failure clears submitedPayment and shows alertOrderError with the
         * server's error or a generic text.
         */
        @Override
        protected void onPostExecute(final Boolean success) {
            if ((dialog != null) && (dialog.isShowing())) {
                dialog.dismiss();
            }

            if (success) {
                transactionValidated = true;

                if (cardOrIDeal == 1) {
                    pay(btnCard);
                } else if (cardOrIDeal == 2) {
                    iDeal(btnIDeal);
                } else if (cardOrIDeal == 3) {
                    Bancontact(btnBancontact);
                }
            } else {
                submitedPayment = false;
                showOrderError(error);
            }
        }

        public void setShowDialog(boolean showDialog) {
            this.showDialog = showDialog;
        }
    }

    /**
     * Sends the card charge built by processStripePayment. When no saved customer existed, it
     * stores the customer id and last four digits that the server returns, so the next visit can
     * pay with the saved card.
     */
    public class RestDataPayStripeAsync extends AsyncTask<Void, Void, Boolean> {
        private AppCompatActivity mActivity = null;
        private Context mContext;
        private ProgressDialog dialog = null;
        private boolean showDialog = true;
        private String url = null;
        private HashMap<String, Object> params = null;
        private String error = null;

        public RestDataPayStripeAsync(AppCompatActivity activity, Context context, String url1,
                                      HashMap<String, Object> params) {
            mActivity = activity;
            mContext = context;
            this.params = params;
            url = url1;
        }

        @Override
        protected Boolean doInBackground(Void... arg0) {
            boolean bResult = false;

            try {
                if (url != null) {
                    // Sets the test flag from HttpUtilsLinks.TEST.
                    if (HttpUtilsLinks.TEST) {
                        params.put("test", true);
                    } else {
                        params.put("test", false);
                    }
                    if (seasonTicket) {
                        params.put("season", "Y");
                    }
                    params.put("app_id", "YOUR_APP_ID");
                    // This replaces the customer_id put in by processStripePayment with the value
                    // from ProfileUtils.
                    params.put("customer_id", String.valueOf(ProfileUtils.getCustomerId(mContext)));
                    String resp = HttpUtils.getHttpsUrlByPostJson(url, params, true);
                    if (resp != null && resp.trim().length() > 0) {
                        JSONObject responseJson = new JSONObject(resp);

                        String success = null;
                        if (responseJson.has("success")) {
                            success = responseJson.getString("success");
                        }
                        if (success != null && success.trim().length() > 0
                                && "true".equalsIgnoreCase(success)) {
                            bResult = true;
                            // Only a payment made with a token, with no saved customer, updates
                            // the saved card data.
                            if ((stripeCustomerId == null || "".equals(stripeCustomerId))) {
                                if (responseJson.has("stripe_customer_id")) {
                                    stripeCustomerId = responseJson.getString("stripe_customer_id");
                                    // The literal text null in the response is treated as no
                                    // customer id.
                                    if ("null".equalsIgnoreCase(stripeCustomerId))
                                        stripeCustomerId = null;
                                }

                                // The token is dropped after a successful charge.
                                stripeToken = null;
                                String last4 = "";
                                if (responseJson.has("last4"))
                                    last4 = responseJson.getString("last4");

                                // The data is saved when the server returned either a customer id
                                // or last four digits. A null customer with last4 1234 still
                                // writes the digits.
                                if (stripeCustomerId != null || (last4 != null && !"".equals(last4))) {
                                    IxvoRixDatabaseHelper dbHelper = new IxvoRixDatabaseHelper(mActivity);
                                    SQLiteDatabase db = dbHelper.getWritableDatabase();
                                    dbHelper.updateStripeId(db, stripeCustomerId, last4);
                                    dbHelper.close();
                                }
                            }
                        } else {
                            if (responseJson.has("error")) {
                                if (responseJson.getString("error") != null) {
                                    error = responseJson.getString("error");
                                }
                            }
                        }
                    } else {
                        // A blank response is shown as no_response in the error alert.
                        error = getString(R.string.no_response);
                    }
                }
            } catch (MalformedURLException ex) {
                Log.e("NorthfieldApp", "RestDataPayOrderStripeAsync: " + ex.getMessage());
            } catch (java.io.IOException sockex) {
                BusProvider.getInstance().post(new NoInternet(true));
                Log.e("NorthfieldApp", "RestDataPayOrderStripeAsync: " + sockex.getMessage());
            } catch (org.json.JSONException jsonex) {
                Log.e("NorthfieldApp", "RestDataPayOrderStripeAsync: " + jsonex.getMessage());
            } catch (Exception ex) {
                Log.e("NorthfieldApp", "RestDataPayOrderStripeAsync: " + ex.getMessage());
            }

            return bResult;
        }

        protected void onPreExecute() {
            if (showDialog) {
                dialog = new ProgressDialog(mActivity, ProgressDialog.THEME_HOLO_LIGHT);
                dialog.setMessage(mContext.getString(R.string.progressMessage));
                dialog.setCancelable(false);
                dialog.show();
            }
        }

        @Override
        protected void onProgressUpdate(Void... progress) {
        }

        /**
         * Success moves on to OrderSuccess through addOrderToCache. Failure clears submitedPayment
         * and drops any token, so the next try needs a new card or the saved customer.
         */
        @Override
        protected void onPostExecute(final Boolean success) {
            if ((dialog != null) && (dialog.isShowing())) {
                dialog.dismiss();
            }

            if (success) {
                addOrderToCache();
            } else {
                submitedPayment = false;

                if (stripeToken != null) {
                    stripeToken = null;
                    showError(error, false);
                } else {
                    showError(error, false);
                }
            }
        }

        public void setShowDialog(boolean showDialog) {
            this.showDialog = showDialog;
        }
    }

    /**
     * Sends a completion event with the amount cut to whole units, then opens OrderSuccess.
     * Shopping adds the pickup flag and top-up adds the formatted amount. Only the top-up branch
     * finishes this screen.
     */
    public void addOrderToCache() {
        StadiaCacheMain.openAndPastOrdersFetched = false;
        if (paymentType == TICKET_PAYMENT || paymentType == PARKING_PAYMENT) {
            trackerMain.send(new HitBuilders.EventBuilder().
                    setCategory("UX").
                    setAction("Payment").
                    setLabel("Ticket Payment Completed").
                    setValue((long) tb.getData().getOrder_price()).
                    build());
            Intent intent = new Intent(this, OrderSuccess.class);
            intent.putExtra(PAYMENT_TYPE_PARAM, paymentType);
            intent.putExtra(ORDER_ID_KEY, orderId);
            intent.putExtra(SEASON_TICKET_DATA_KEY, seasonTicket);
            startActivity(intent);
        } else if (paymentType == SHOPPING_ORDER) {
            trackerMain.send(new HitBuilders.EventBuilder().
                    setCategory("UX").
                    setAction("Payment").
                    setLabel("Order Payment Completed").
                    setValue((long) order.getData().getOrder_price()).
                    build());
            Intent intent = new Intent(this, OrderSuccess.class);
            intent.putExtra(PAYMENT_TYPE_PARAM, paymentType);
            intent.putExtra(ORDER_ID_KEY, orderId);
            intent.putExtra(ORDER_PICKUP_KEY, order.getData().isOrder_pickup());
            intent.putExtra(SEASON_TICKET_DATA_KEY, seasonTicket);
            startActivity(intent);
        } else if (paymentType == TOP_UP_WALLET) {
            trackerMain.send(new HitBuilders.EventBuilder().
                    setCategory("UX").
                    setAction("Payment").
                    setLabel("E-Wallet Top Up Completed").
                    setValue((long) tuwb.getData().getAmount()).
                    build());
            Intent intent = new Intent(this, OrderSuccess.class);
            intent.putExtra(PAYMENT_TYPE_PARAM, paymentType);
            intent.putExtra(ORDER_ID_KEY, orderId);
            intent.putExtra(SEASON_TICKET_DATA_KEY, seasonTicket);
            intent.putExtra(TOTAL_AMOUNT_KEY, FormatUtils.formatPriceWithCurrency(tuwb.getData().getAmount(), this));
            finish();
            startActivity(intent);
        }
    }

    /**
     * With showNew true, the card form opens first. The message is only set and shown when the
     * alert is not already visible, so a second error while it is open is dropped. A null or empty
     * error uses a fixed message without the close_try_again suffix.
     */
    public void showError(String error, boolean showNew) {
        if (showNew) {
            showNewCardForm();
        }
        if (!alertError.isShowing()) {
            if (error != null && (!"".equalsIgnoreCase(error))) {
                alertError.setMessage(error + " " + getString(R.string.close_try_again) + "?");
            } else {
                alertError.setMessage(getString(R.string.binkenkaart_error));
            }
            alertError.show();
        }
    }

    /**
     * A null or empty error falls back to order_error1, still followed by close_try_again. As in
     * showError, nothing changes while the alert is already showing.
     */
    public void showOrderError(String error) {
        if (!alertOrderError.isShowing()) {
            if (error != null && (!"".equalsIgnoreCase(error))) {
                alertOrderError.setMessage(error + " " + getString(R.string.close_try_again) + "?");
            } else {
                alertOrderError.setMessage(getString(R.string.order_error1) + " " + getString(R.string.close_try_again) + "?");
            }
            alertOrderError.show();
        }
    }

    /**
     * Returns the amount for the current type from whichever details response has arrived. It
     * returns 0 before that, or for an unknown type, which stops the iDEAL and Bancontact paths
     * from starting.
     */
    public double getPaymentTotal() {
        if (paymentType == SHOPPING_ORDER) {
            if (order != null && order.getData() != null)
                return order.getData().getOrder_price();
        } else if (paymentType == TOP_UP_WALLET) {
            if (tuwb != null && tuwb.getData() != null)
                return tuwb.getData().getAmount();
        } else if (paymentType == TICKET_PAYMENT) {
            if (tb != null && tb.getData() != null)
                return tb.getData().getOrder_price();
        } else if (paymentType == PARKING_PAYMENT) {
            if (tb != null && tb.getData() != null)
                return tb.getData().getOrder_price();
        }
        return 0;
    }
}
