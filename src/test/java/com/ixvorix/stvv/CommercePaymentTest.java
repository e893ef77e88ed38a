/*
 * Tests PaymentActivity and IDealActivity against the stub backend. checkout places an order the
 * way a sale page's web view would, over plain HTTP, then opens PaymentActivity with the extras
 * the ticket sale screen gives it. bankPage, returnLink and bankReturns replay an iDEAL bank round
 * trip: the web view client catches the bank's return URL and turns it into an intent. State lives
 * in the backend store's tables. Tests change an order through CommerceActions and then read the
 * same JsonObject to see what the app made of it. The screens update only after their backend
 * requests return, so most checks wait with TestSupport.waitUntil.
 */
package com.ixvorix.stvv;

import static com.ixvorix.stvv.CommerceTicketsTest.get;
import static com.ixvorix.stvv.CommerceTicketsTest.id;
import static com.ixvorix.stvv.CommerceTicketsTest.link;
import static com.ixvorix.stvv.CommerceTicketsTest.requested;
import static com.ixvorix.stvv.CommerceTicketsTest.store;
import static com.ixvorix.stvv.CommerceTicketsTest.text;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.ResolveInfo;
import android.net.Uri;
import android.os.Looper;
import android.view.View;
import android.webkit.WebView;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.fragment.app.DialogFragment;
import androidx.recyclerview.widget.RecyclerView;

import com.google.gson.Gson;
import com.google.gson.JsonObject;
import com.ixvorix.stvv.fragments.MatchCenterFragment;
import com.ixvorix.stvv.fragments.OrdersTabFragment;
import com.ixvorix.stvv.rest.bean.TicketingOrParkingWebViewBean;
import com.ixvorix.stvv.stripe.activity.PaymentActivity;
import com.ixvorix.stvv.stub.CommerceActions;
import com.ixvorix.stvv.utils.HttpUtilsLinks;
import com.ixvorix.stvv.utils.StadiaCacheMain;
import com.stripe.android.view.CardInputWidget;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;

/**
 * Paying an order on the payment screen (saved card, new card, iDEAL), the bank's return to the app and
 * the order's receipt.
 */
@RunWith(RobolectricTestRunner.class)
public class CommercePaymentTest {

    /** Where the bank sends the customer back to: the return URL the payment screen gives Stripe for a source. */
    static final String RETURN_URL = "stadia://app.northfield.example";

    @Before
    public void setUp() {
        // Uses CommerceTicketsTest.reset instead of TestSupport.reset alone. That also restores
        // the static sale state in StadiaCacheMain, so choices made by an earlier test do not
        // carry over.
        CommerceTicketsTest.reset();
    }

    /**
     * The customer's order of one ticket made on the match's sale page, as its web view would, and the payment screen
     * its checkout link opens (with the intent the ticket sale screen gives it), once it shows the order.
     */
    static PaymentActivity checkout(String customer) throws IOException {
        // This is the get_webviews request body that CRM_URL answers with the match's sale pages.
        JsonObject ask = new JsonObject();
        ask.addProperty("a", "get_webviews");
        ask.addProperty("match_id", CommerceTicketsTest.MATCH);
        // The customer's sro_id is read from the backend record. getAsString fails here if that
        // record has no sro_id.
        ask.addProperty("sro_id", store().table("customers").get(customer).get("sro_id").getAsString());
        ask.addProperty("customer_id", customer);
        // The answer holds the sale page URLs and the parcelable sale data, which is handed on to
        // the payment screen.
        TicketingOrParkingWebViewBean sale = new Gson().fromJson(post(HttpUtilsLinks.CRM_URL, ask), TicketingOrParkingWebViewBean.class);
        // Loads the ticketing page with the &android=Y suffix the sale screen uses, follows "Add a
        // ticket, Tribune 1" and fetches the basket. Fetching the basket is what creates the order
        // on the backend.
        String basket = get(link(get(sale.getUrls().getTicketing() + "&android=Y"), "Add a ticket, Tribune 1"));
        // ORDER_ID_KEY carries the checkout link's order_guid, not the order_id.
        String guid = Uri.parse(link(basket, "Checkout")).getQueryParameter("order_guid");

        Intent intent = new Intent(RuntimeEnvironment.getApplication(), PaymentActivity.class);
        intent.putExtra(PaymentActivity.PAYMENT_TYPE_PARAM, PaymentActivity.TICKET_PAYMENT);
        intent.putExtra(MatchCenterFragment.MATCH_ID_KEY, CommerceTicketsTest.MATCH);
        intent.putExtra(PaymentActivity.ORDER_ID_KEY, guid);
        intent.putExtra(PaymentActivity.TICKET_DATA_KEY, sale.getParcelableData());
        PaymentActivity pay = Robolectric.buildActivity(PaymentActivity.class, intent).setup().get();
        // setup runs the activity to resumed. The order is loaded after that, and pbOrderData
        // turns GONE once it is shown.
        TestSupport.waitUntil(() -> pay.findViewById(R.id.pbOrderData).getVisibility() == View.GONE);
        return pay;
    }

    /**
     * getInputStream sends the request and throws IOException on an error status, so a refused
     * call fails the test.
     */
    static String post(String url, JsonObject body) throws IOException {
        HttpURLConnection c = (HttpURLConnection) new URL(url).openConnection();
        c.setDoOutput(true);
        c.setRequestProperty("Content-Type", "application/json");
        c.getOutputStream().write(body.toString().getBytes(StandardCharsets.UTF_8));
        try (InputStream in = c.getInputStream()) {
            return new String(in.readAllBytes(), StandardCharsets.UTF_8);
        }
    }

    /** The stub's only order. */
    static JsonObject theOrder() {
        // Relies on the orders table holding at least one order: when it is empty, next throws
        // NoSuchElementException. When it holds several, the table's iteration order picks one.
        return store().table("orders").values().iterator().next();
    }

    static Dialog shownDialog() {
        // Progress dialogs are skipped so that a spinner, if one is showing, does not satisfy the
        // wait in place of the alert the test expects.
        TestSupport.waitUntil(() -> ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().isShowing()
                && !(ShadowDialog.getLatestDialog() instanceof android.app.ProgressDialog));
        return ShadowDialog.getLatestDialog();
    }

    static String message(Dialog dialog) {
        // Reads the alert's message view, which both alert dialog kinds keep under
        // android.R.id.message.
        return ((TextView) dialog.findViewById(android.R.id.message)).getText().toString();
    }

    @Test
    public void savedCardPaysOnlyOnceTheProviderHasThePayment() throws IOException {
        String customer = CommerceTicketsTest.verifiedCustomer();
        // Seeds a saved card keyed by the customer id. The payment screen turns it into
        // btnUseCard, labelled with the brand's last four digits.
        JsonObject card = new JsonObject();
        card.addProperty("stripe_customer_id", "cus_" + customer);
        card.addProperty("card_brand", "visa");
        card.addProperty("card_last4", "4242");
        store().table("stripe_customers").put(customer, card);
        PaymentActivity pay = checkout(customer);
        JsonObject order = theOrder();
        assertEquals("Pay with card ending in 4242", text(pay, R.id.btnUseCard));

        // At the first tap the provider does not have the payment yet. The app shows the
        // not-completed dialog, and the order stays open.
        pay.findViewById(R.id.btnUseCard).performClick();
        Dialog unpaid = shownDialog();
        assertEquals("The card payment was not completed. Close and try again?", message(unpaid));
        assertEquals("open", order.get("status").getAsString());
        // The transaction was still prepared on the server, so the refusal came after that call,
        // not before it.
        assertTrue(requested("prepare_and_validate_transaction"));

        // setPaid only gives the provider the payment. The order turns paid only when the app's
        // second attempt charges it, as the assertions after OrderSuccess show.
        CommerceActions.setPaid(TestSupport.backend(), id(order));
        ((AlertDialog) unpaid).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        // Lets the dialog's dismiss run before the button is tapped again.
        shadowOf(Looper.getMainLooper()).idle();
        pay.findViewById(R.id.btnUseCard).performClick();
        // A successful charge makes the app ask for OrderSuccess.
        Activity success = TestSupport.startNextWhenAsked();
        assertTrue(success instanceof OrderSuccess);
        // The order number appears only after OrderSuccess has loaded the order, so this waits.
        TestSupport.waitUntil(() -> text(success, R.id.tvOrderNumber).equals(id(order)));
        assertEquals("paid", order.get("status").getAsString());
        // paid_by records the card brand seeded above.
        assertEquals("visa", order.get("paid_by").getAsString());
        assertTrue(text(success, R.id.tvTotalAmount).contains("25"));

        // Ticket details opens StadiaHome with the orders tab in its container.
        success.findViewById(R.id.btnTicketDetails).performClick();
        StadiaHome home = (StadiaHome) TestSupport.startNext();
        assertTrue(home.getSupportFragmentManager().findFragmentById(R.id.container) instanceof OrdersTabFragment);
    }

    @Test
    public void idealShowsTheBanksToChooseFrom() throws IOException {
        PaymentActivity pay = checkout(CommerceTicketsTest.verifiedCustomer());

        // The iDEAL button first prepares the transaction and then shows a dialog whose list is
        // filled from the backend.
        pay.findViewById(R.id.btnIDeal).performClick();
        Dialog banks = shownDialog();
        RecyclerView list = banks.findViewById(R.id.rvIdealBanks);
        // Waits until all three rows are laid out, because findViewHolderForAdapterPosition
        // returns null for rows that are not laid out.
        TestSupport.waitUntil(() -> list.getChildCount() == 3);
        String[] names = new String[3];
        for (int i = 0; i < 3; i++) {
            names[i] = ((TextView) list.findViewHolderForAdapterPosition(i).itemView.findViewById(R.id.rbBank)).getText().toString();
        }
        // The names are read by adapter position, so this also checks the order the banks are
        // listed in.
        assertEquals("ABN AMRO,ING,Rabobank", String.join(",", names));
        assertTrue(requested("prepare_and_validate_transaction"));
    }

    @Test
    public void emptyOrInvalidCardIsRefusedBeforeAnyCall() throws IOException {
        PaymentActivity pay = checkout(CommerceTicketsTest.verifiedCustomer());
        // The new-card button reveals the card form.
        pay.findViewById(R.id.btnNewCard).performClick();
        assertEquals(View.VISIBLE, pay.findViewById(R.id.rlNewCard).getVisibility());
        // Clearing the recorded requests here makes the final check cover only the two save taps.
        TestSupport.backend().clearRequests();

        // An empty form shows the error dialog fragment tagged "error".
        pay.findViewById(R.id.save).performClick();
        assertEquals("The card is invalid.", cardError(pay));

        CardInputWidget card = pay.findViewById(R.id.card_input_widget);
        // The expiry and CVC are filled in, and the card widget still reports the card invalid, so
        // the screen refuses it locally.
        card.setCardNumber("4242424242424241");
        card.setExpiryDate(12, 2030);
        card.setCvcCode("123");
        pay.findViewById(R.id.save).performClick();
        assertEquals("The card is invalid.", cardError(pay));
        // Drains the looper so that any request a tap posted would have been recorded before the
        // log is checked.
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(TestSupport.backend().requests().isEmpty());
    }

    /** The message of the payment screen's error dialog, which is then closed. */
    static String cardError(PaymentActivity pay) {
        // Lets the pending fragment commit run, so the "error" fragment can be found.
        shadowOf(Looper.getMainLooper()).idle();
        // findFragmentByTag returns null when no error was shown, and the dialog read on the next
        // line then fails.
        DialogFragment error = (DialogFragment) pay.getSupportFragmentManager().findFragmentByTag("error");
        String message = message(error.getDialog());
        // Dismissing it lets the next tap show a new dialog under the same tag, so the next call
        // does not read the old one.
        error.dismiss();
        shadowOf(Looper.getMainLooper()).idle();
        return message;
    }

    /** The bank page of an iDEAL source for the order, as the payment screen opens it after Stripe made the source. */
    static ActivityController<IDealActivity> bankPage(JsonObject order, JsonObject source) {
        // Builds the intent the payment screen gives IDealActivity, pointing at the backend's bank
        // page for this source.
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), IDealActivity.class);
        intent.putExtra(PaymentActivity.PAYMENT_TYPE_PARAM, PaymentActivity.TICKET_PAYMENT);
        intent.putExtra(IDealActivity.PAYMENT_METHOD_KEY, IDealActivity.IDEAL_PAYMENT_METHOD);
        intent.putExtra(IDealActivity.URL_KEY, TestSupport.backend().base() + "/pages/bank?source=" + source.get("source").getAsString());
        intent.putExtra(IDealActivity.SOURCE_KEY, source.get("source").getAsString());
        intent.putExtra(IDealActivity.CUSTOMER_SECRET_KEY, source.get("client_secret").getAsString());
        intent.putExtra(PaymentActivity.ORDER_ID_KEY, id(order));
        // Marks the payment as not a season-ticket payment.
        intent.putExtra(PaymentActivity.SEASON_TICKET_DATA_KEY, false);
        // Returns the controller, not the activity, so tests can send it a new intent or destroy
        // it.
        return Robolectric.buildActivity(IDealActivity.class, intent).setup();
    }

    /** The bank sends the web view to the return URL; the app hands it to the running bank page screen. */
    static void bankReturns(ActivityController<IDealActivity> bank, JsonObject source) {
        // newIntent calls onNewIntent on the running screen, as happens when the return link
        // reaches the app while that screen is alive.
        bank.newIntent(returnLink(bank, source));
    }

    /** The intent the bank page's web view starts for the bank's return URL, which the bank page screen takes. */
    static Intent returnLink(ActivityController<IDealActivity> bank, JsonObject source) {
        // The return URL is RETURN_URL with the source id and client_secret added as query
        // parameters.
        WebView webView = bank.get().findViewById(R.id.wvIDeal);
        String back = RETURN_URL + "?source=" + source.get("source").getAsString() + "&client_secret=" + source.get("client_secret").getAsString();
        // true means the web view client took the URL itself and started an activity, instead of
        // loading the URL in the web view.
        assertTrue(shadowOf(webView).getWebViewClient().shouldOverrideUrlLoading(webView, back));
        Intent view = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        // Resolving the intent through the PackageManager checks that the manifest routes this
        // link to IDealActivity.
        ResolveInfo to = RuntimeEnvironment.getApplication().getPackageManager().resolveActivity(view, 0);
        assertEquals(IDealActivity.class.getName(), to.activityInfo.name);
        // The intent is returned without being started, so each test decides which screen receives
        // it.
        return view;
    }

    @Test
    public void bankReturnPendingThenPaidEndsInOrderSuccess() {
        String customer = CommerceTicketsTest.verifiedCustomer();
        // Creates the order directly in the store, without the sale pages.
        JsonObject order = CommerceActions.order(store(), customer, "ticketing", CommerceTicketsTest.MATCH, 1);
        // bankSource creates an iDEAL source for the order on the backend.
        JsonObject source = CommerceActions.bankSource(TestSupport.backend(), id(order), "ideal");
        ActivityController<IDealActivity> bank = bankPage(order, source);

        bankReturns(bank, source);
        // setPaid waits until the app has asked for the source's status, so the app's first check
        // finds the payment not yet done.
        TestSupport.waitUntil(() -> requested("check_source_status"));
        CommerceActions.setPaid(TestSupport.backend(), id(order));
        Activity success = TestSupport.startNextWhenAsked();
        assertTrue(success instanceof OrderSuccess);
        TestSupport.waitUntil(() -> text(success, R.id.tvOrderNumber).equals(id(order)));
        assertEquals("paid", order.get("status").getAsString());
        assertEquals("ideal", order.get("paid_by").getAsString());
        // The app's charge used up the source, which the backend marks consumed.
        assertEquals("consumed", source.get("status").getAsString());
    }

    @Test
    public void bankReturnToANewBankScreenEndsInOrderSuccess() {
        String customer = CommerceTicketsTest.verifiedCustomer();
        JsonObject order = CommerceActions.order(store(), customer, "ticketing", CommerceTicketsTest.MATCH, 1);
        JsonObject source = CommerceActions.bankSource(TestSupport.backend(), id(order), "ideal");
        ActivityController<IDealActivity> bank = bankPage(order, source);
        // The return intent is captured while the first screen is still alive, because it comes
        // from that screen's web view.
        Intent back = returnLink(bank, source);

        // The app was closed while the customer was at the bank: the return link opens a new bank page screen.
        bank.pause().stop().destroy();
        CommerceActions.setPaid(TestSupport.backend(), id(order));
        // The new screen gets only the link's source and client_secret, none of bankPage's extras,
        // and still has to finish the order.
        Robolectric.buildActivity(IDealActivity.class, back).setup();
        Activity success = TestSupport.startNextWhenAsked();
        assertTrue(success instanceof OrderSuccess);
        TestSupport.waitUntil(() -> text(success, R.id.tvOrderNumber).equals(id(order)));
        assertEquals("paid", order.get("status").getAsString());
        assertEquals("ideal", order.get("paid_by").getAsString());
    }

    @Test
    public void bankPaymentThatNeverCompletesCancelsTheOrder() {
        String customer = CommerceTicketsTest.verifiedCustomer();
        JsonObject order = CommerceActions.order(store(), customer, "ticketing", CommerceTicketsTest.MATCH, 1);
        JsonObject source = CommerceActions.bankSource(TestSupport.backend(), id(order), "ideal");
        ActivityController<IDealActivity> bank = bankPage(order, source);

        bankReturns(bank, source);
        // The order is never paid, so the app's checks give up. The order is cancelled and the
        // error panel shows, and the wait needs both.
        TestSupport.waitUntil(() -> "cancelled".equals(order.get("status").getAsString())
                && bank.get().findViewById(R.id.llIDealError).getVisibility() == View.VISIBLE);
        assertEquals("The order was cancelled.", text(bank.get(), R.id.tvIDealError));
        // The source's status is spelt "canceled" while the order's is "cancelled"; each is
        // compared as the backend stores it.
        assertEquals("canceled", source.get("status").getAsString());
        // The app never asks the server to take an iDEAL payment for this source.
        assertFalse(requested("ideal_payment"));
    }

    @Test
    public void anOrderNoLongerOpenIsNotCharged() throws IOException {
        String customer = CommerceTicketsTest.verifiedCustomer();
        PaymentActivity pay = checkout(customer);
        JsonObject order = theOrder();
        JsonObject cancel = new JsonObject();
        cancel.addProperty("a", "cancel_order");
        cancel.addProperty("order_id", id(order));
        cancel.addProperty("order_type", "ticketing");
        cancel.addProperty("customer_id", customer);
        // Cancels the order behind the open payment screen with the same request the app sends to
        // ORDER_URL.
        post(HttpUtilsLinks.ORDER_URL, cancel);

        pay.findViewById(R.id.btnIDeal).performClick();
        // The iDEAL tap checks the order first and stops with this dialog, so the banks are never
        // fetched.
        assertEquals("This order was cancelled. Close and try again?", message(shownDialog()));
        assertFalse(requested("get_ideal_banks"));

        // Rebuilding the screen from the same intent loads the cancelled order. That shows the
        // error text and hides all four pay buttons.
        PaymentActivity again = Robolectric.buildActivity(PaymentActivity.class, pay.getIntent()).setup().get();
        TestSupport.waitUntil(() -> again.findViewById(R.id.pbOrderData).getVisibility() == View.GONE);
        assertEquals(View.VISIBLE, again.findViewById(R.id.tvPaymentError).getVisibility());
        for (int button : new int[]{R.id.btnUseCard, R.id.btnNewCard, R.id.btnIDeal, R.id.btnBancontact}) {
            assertEquals(View.GONE, again.findViewById(button).getVisibility());
        }
    }

    @Test
    public void continueShoppingAddsToTheSameOrder() throws IOException {
        PaymentActivity pay = checkout(CommerceTicketsTest.verifiedCustomer());
        JsonObject order = theOrder();
        // The sale the shop keeps for the payment screen (ShoppingFragment).
        StadiaCacheMain.ticketingOrParkingWebViewBean = new TicketingOrParkingWebViewBean();
        // Fills the cached sale from the parcelable data the payment intent carries, as
        // ShoppingFragment would have.
        StadiaCacheMain.ticketingOrParkingWebViewBean.parseParcelableData(pay.getIntent().getStringExtra(PaymentActivity.TICKET_DATA_KEY));

        // Back asks whether to continue shopping; the positive button chooses to continue.
        pay.onBackPressed();
        ((AlertDialog) shownDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        // Continuing starts TicketSaleActivity and finishes the payment screen.
        TicketSaleActivity sale = (TicketSaleActivity) TestSupport.startNext();
        assertTrue(pay.isFinishing());
        WebView webView = sale.findViewById(R.id.wvTicketSales);
        // add_more=Y comes before the android=Y suffix and tells the sale page to add to the open
        // order.
        assertTrue(shadowOf(webView).getLastLoadedUrl().endsWith("&add_more=Y&android=Y"));

        String checkout = CommerceTicketsTest.checkout(webView, "Add a ticket, Tribune 3");
        // The second checkout link carries the same guid, so the ticket went into the existing
        // order.
        assertEquals(order.get("order_guid").getAsString(), Uri.parse(checkout).getQueryParameter("order_guid"));
        PaymentActivity more = CommerceTicketsTest.payment();
        // The new payment screen counts both tickets, and the orders table still holds one order.
        assertEquals("2 tickets", text(more, R.id.tvOrderCount));
        assertEquals(1, store().table("orders").size());
    }
}
