/*
 * Confirmation screen shown after a payment: it reads the payment kind, order id, pickup flag,
 * season-ticket flag and amount from the launching intent and shows one of three panels. Shopping
 * orders show pickup or delivery, top-ups show the amount, and ticket or parking payments start a
 * details request whose result arrives as a TicketPaidData event. That event is received only
 * while the screen is registered on the bus between onResume and onPause. The buttons lead home,
 * to the orders screen or back to the previous screen, and the back key is ignored.
 */
package com.ixvorix.stvv;

import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.core.content.ContextCompat;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.google.android.gms.analytics.GoogleAnalytics;
import com.google.android.gms.analytics.HitBuilders;
import com.google.android.gms.analytics.Tracker;
import com.squareup.otto.Subscribe;
import com.ixvorix.stvv.custom.BusProvider;
import com.ixvorix.stvv.custom.TicketPaidData;
import com.ixvorix.stvv.rest.RestTicketPaidDetails;
import com.ixvorix.stvv.rest.bean.TicketPaidBean;
import com.ixvorix.stvv.stripe.activity.PaymentActivity;
import com.ixvorix.stvv.utils.FormatUtils;
import com.ixvorix.stvv.utils.HttpUtilsLinks;
import com.ixvorix.stvv.utils.LocaleHelper;
import com.ixvorix.stvv.utils.ProfileUtils;
import com.ixvorix.stvv.utils.StadiaCacheMain;

public class OrderSuccess extends AppCompatActivity {

    @BindView(R.id.btnMainMenu)
    Button btnBack;
    @BindView(R.id.btnOrderDetails)
    Button btnOrderDetails;
    @BindView(R.id.btnTicketDetails)
    Button btnTicketDetails;
    @BindView(R.id.btnTMainMenu)
    Button btnTMainMenu;
    @BindView(R.id.tvOrderNumber)
    TextView tvOrderNumber;
    @BindView(R.id.tvOrderDelivery)
    TextView tvOrderDelivery;
    @BindView(R.id.tvOS5)
    TextView tvOS5;
    @BindView(R.id.llOrderSuccess)
    LinearLayout llOrderSuccess;
    @BindView(R.id.llTicketSuccess)
    LinearLayout llTicketSuccess;
    @BindView(R.id.btnSendReceipt)
    Button btnSendReceipt;
    private View mainParentView = null;
    private Tracker trackerMain = null;
    /**
     * Stays empty when the intent carries no order id; onResume then sends the user home.
     */
    private String orderId = "";
    private boolean isPickup = false;
    private String totalAmount = "";
    /**
     * Defaults to a ticket payment, so an intent without a payment type shows the ticket panel and
     * starts a ticket details request.
     */
    private int paymentType = PaymentActivity.TICKET_PAYMENT;
    private boolean seasonTicket = false;

    @BindView(R.id.llWalletSuccess)
    LinearLayout llWalletSuccess;
    @BindView(R.id.btnWalletDetails)
    Button btnWalletDetails;
    @BindView(R.id.btnWMainMenu)
    Button btnWMainMenu;
    @BindView(R.id.tvTopUpAmount)
    TextView tvTopUpAmount;

    @BindView(R.id.ivPaidBy)
    ImageView ivPaidBy;
    @BindView(R.id.tvTotalAmount)
    TextView tvTotalAmount;
    /**
     * Filled from the bus event and read by showTicketInfo.
     */
    private TicketPaidBean ticketBean;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        StadiaCacheMain.checkAndSetLanguage(this);
        setContentView(R.layout.order_success);
        ButterKnife.bind(this);
        mainParentView = findViewById(R.id.main_parent_view);
        trackerMain = GoogleAnalytics.getInstance(this).newTracker(R.xml.tracker);

        //get tracker for google analytics
        trackerMain.setScreenName("Order Success");
        String customer_id = ProfileUtils.getCustomerId(getApplicationContext());
        // A customer id of "-1" is skipped, so no user id is attached to the hits.
        if(!"-1".equals(customer_id)) {
            trackerMain.set("&uid", customer_id);
        }
        trackerMain.send(new HitBuilders.ScreenViewBuilder().build());

        // Each extra is read only when its key is present; otherwise the field keeps its default.
        Bundle args = getIntent().getExtras();
        if (args != null) {
            if (args.containsKey(PaymentActivity.PAYMENT_TYPE_PARAM)) {
                paymentType = args.getInt(PaymentActivity.PAYMENT_TYPE_PARAM);
            }
            if (args.containsKey(PaymentActivity.ORDER_ID_KEY)) {
                orderId = args.getString(PaymentActivity.ORDER_ID_KEY);
            }
            if (args.containsKey(PaymentActivity.ORDER_PICKUP_KEY)) {
                isPickup = args.getBoolean(PaymentActivity.ORDER_PICKUP_KEY);
            }
            if(args.containsKey(PaymentActivity.SEASON_TICKET_DATA_KEY)) {
                seasonTicket = args.getBoolean(PaymentActivity.SEASON_TICKET_DATA_KEY);
            }
            if(args.containsKey(PaymentActivity.TOTAL_AMOUNT_KEY)) {
                this.totalAmount = args.getString(PaymentActivity.TOTAL_AMOUNT_KEY);
            }
        }

        setupOrderData();
    }

    private void setupOrderData() {
        // Exactly one panel is made visible per known payment type; for any other type the layout
        // is left as inflated.
        if (paymentType == PaymentActivity.SHOPPING_ORDER) {
            llOrderSuccess.setVisibility(View.VISIBLE);
            llTicketSuccess.setVisibility(View.GONE);
            llWalletSuccess.setVisibility(View.GONE);
            if (tvOrderDelivery != null) {
                if (isPickup) {
                    tvOrderDelivery.setText(R.string.pickup);
                } else {
                    tvOrderDelivery.setText(R.string.delivery);
                }
            }
        } else if (paymentType == PaymentActivity.TICKET_PAYMENT || paymentType == PaymentActivity.PARKING_PAYMENT) {
            llOrderSuccess.setVisibility(View.GONE);
            llTicketSuccess.setVisibility(View.VISIBLE);
            llWalletSuccess.setVisibility(View.GONE);
            String purchaseUrl = HttpUtilsLinks.TICKETS_URL;
            String transaction = "ticket_order_transaction";
            // Parking payments use the parking URL and transaction name; tickets use the defaults
            // set just above.
            if (paymentType == PaymentActivity.PARKING_PAYMENT) {
                purchaseUrl = HttpUtilsLinks.PARKING_URL;
                transaction = "parking_order_transaction";
            }
            // The order number, amount and card icon on this panel are filled only when a
            // TicketPaidData event reaches onTicketData.
            new RestTicketPaidDetails(orderId, purchaseUrl, transaction, this, seasonTicket).execute();
        } else if (paymentType == PaymentActivity.TOP_UP_WALLET) {
            llOrderSuccess.setVisibility(View.GONE);
            llTicketSuccess.setVisibility(View.GONE);
            llWalletSuccess.setVisibility(View.VISIBLE);
            // The amount is shown exactly as passed in, without formatting.
            tvTopUpAmount.setText(totalAmount);
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Without an order id the screen opens home and finishes; a top-up launched without
        // ORDER_ID_KEY, for example, leaves at once.
        if(orderId == null || "".equals(orderId)) {
            Intent intent = new Intent(this, StadiaHome.class);
            startActivity(intent);
            this.finish();
        }
        try {
            setTitle(R.string.title_activity_order_success);
        } catch(Exception ex) {}
        // Registered here and unregistered in onPause, so bus events are delivered only while the
        // screen is in the foreground.
        BusProvider.getInstance().register(this);
        // Paired with StadiaApp.activityPaused in onPause.
        StadiaApp.activityResumed();
    }

    @OnClick({R.id.btnMainMenu, R.id.btnTMainMenu, R.id.btnWMainMenu})
    public void gotoHome() {
        goBack();
    }

    @OnClick({R.id.btnTicketDetails, R.id.btnOrderDetails})
    public void gotoOrders() {
        goOrders();
    }

    @OnClick(R.id.btnWalletDetails)
    public void gotoCashlessCard() {
        goCashlessCard();
    }

    @OnClick(R.id.btnSendReceipt)
    public void sendReceipt() {
        // Records an analytics event only when an order id is known.
        if(!"".equals(orderId)) {
            trackerMain.send(new HitBuilders.EventBuilder().setCategory("UX").setAction("Order Success").setLabel("Email Order Receipt").build());
        }
    }

    @Override
    protected void onPause() {
        super.onPause();
        BusProvider.getInstance().unregister(this);
        StadiaApp.activityPaused();
    }

    /**
     * The back key is swallowed, so the user can leave only through the buttons.
     */
    @Override
    public void onBackPressed() {
        //no action, we don't want to go back by the back button
    }

    @Override
    protected void attachBaseContext(Context newBase) {
        // Wraps the base context with LocaleHelper before the activity uses it.
        super.attachBaseContext(LocaleHelper.onAttach(newBase));
    }

    private void goBack() {
        Intent intent = new Intent(this, StadiaHome.class);
        startActivity(intent);
        this.finish();
    }

    private void goOrders() {
        Intent intent = new Intent(this, StadiaHome.class);
        intent.putExtra(StadiaHome.FRAGMENT_POSITION_PARAM, R.id.nav_drawer_orders);
        intent.putExtra(PaymentActivity.ORDER_ID_KEY, orderId);
        // The orders screen is where this screen sends the user to see their orders; the order id
        // is passed along.
        intent.putExtra(StadiaHome.FRAGMENT_TAB_POSITION_PARAM, 1);
        startActivity(intent);
    }

    private void goCashlessCard() {
        // Finishing returns to whichever screen launched this one.
        finish();
    }

    @Subscribe
    public void onTicketData(TicketPaidData event) {
        // Only successful events with a ticket bean update the panel; failures leave it unchanged.
        if (event.isResult()) {
            ticketBean = event.getTicketBean();
            if (ticketBean != null) {
                showTicketInfo();
            }
        }
    }

    private void showTicketInfo() {
        tvOrderNumber.setText(ticketBean.getOrder_id());
        // The amount is formatted with currency, unlike the top-up amount.
        tvTotalAmount.setText(FormatUtils.formatPriceWithCurrency(ticketBean.getAmount(), this));
        int iconToShow = getCardIcon(ticketBean.getPaid_by());
        Drawable brand = ContextCompat.getDrawable(OrderSuccess.this, iconToShow);
        ivPaidBy.setImageDrawable(brand);
    }

    public int getCardIcon(String brand) {
        // Brand names are matched case-insensitively; an unknown or null brand falls back to the
        // Stripe icon, so "VISA" gives ic_visa and null gives stripe.
        int iconToShow = R.drawable.stripe;
        if ("amex".equalsIgnoreCase(brand)) {
            iconToShow = R.drawable.ic_amex;
        } else if ("discover".equalsIgnoreCase(brand)) {
            iconToShow = R.drawable.ic_discover;
        } else if ("ideal".equalsIgnoreCase(brand)) {
            iconToShow = R.drawable.ideal;
        } else if ("mastercard".equalsIgnoreCase(brand)) {
            iconToShow = R.drawable.ic_mastercard;
        } else if ("stripe".equalsIgnoreCase(brand)) {
            iconToShow = R.drawable.stripe;
        } else if ("visa".equalsIgnoreCase(brand)) {
            iconToShow = R.drawable.ic_visa;
        }
        return iconToShow;
    }
}
