/*
 * Tests the path from the Matches list through the purchase check and the shop to the payment
 * screen, and tests the Orders screen. It also holds helpers that CommercePaymentTest imports:
 * MATCH, reset, verifiedCustomer, store, id, get, link, text and requested. Sale pages are fetched
 * over HTTP and their anchors followed by regex. Each link is also offered to the screen's
 * WebViewClient, whose shouldOverrideUrlLoading answer tells whether it stays in the web view
 * (false) or is taken by the app (true), so the app's navigation runs without rendering pages.
 * Orders are seeded with CommerceActions, and paid posts the charge the app itself would send.
 */
package com.ixvorix.stvv;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;

import com.google.gson.JsonObject;
import com.ixvorix.stvv.fragments.GamesFragment;
import com.ixvorix.stvv.fragments.MatchCenterFragment;
import com.ixvorix.stvv.fragments.OpenOrdersFragment;
import com.ixvorix.stvv.fragments.OrderDetailFragment;
import com.ixvorix.stvv.fragments.OrderDetailViewPagerFragment;
import com.ixvorix.stvv.fragments.OrdersTabFragment;
import com.ixvorix.stvv.fragments.SeasonShoppingFragment;
import com.ixvorix.stvv.fragments.SeasonTicketOrderDetailViewPagerFragment;
import com.ixvorix.stvv.fragments.SeasonTicketOrdersFragment;
import com.ixvorix.stvv.fragments.SeasonTicketSaleFragment;
import com.ixvorix.stvv.fragments.ShoppingFragment;
import com.ixvorix.stvv.stripe.activity.PaymentActivity;
import com.ixvorix.stvv.stub.CommerceActions;
import com.ixvorix.stvv.stub.MatchActions;
import com.ixvorix.stvv.stub.StubStore;
import com.ixvorix.stvv.utils.HttpUtilsLinks;
import com.ixvorix.stvv.utils.StadiaCacheMain;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * Buying match tickets from the fixtures list through the purchase check, the shop and the sale page to the
 * payment screen; the orders screen.
 */
@RunWith(RobolectricTestRunner.class)
public class CommerceTicketsTest {

    /** A match of the stub's fixtures that is on sale, with parking (the matches area's seed: the club's next home match). */
    static final String MATCH = "109";

    @Before
    public void setUp() {
        reset();
    }

    /** TestSupport.reset and the sale state the app keeps between screens. */
    static void reset() {
        // The StadiaCacheMain values are statics that outlive a single screen. Without this they
        // would keep an earlier test's choices, for example an orders pager left on tab 1.
        TestSupport.reset();
        StadiaCacheMain.directTicketOrParking = false;
        StadiaCacheMain.directSeasonTicketOrParking = false;
        StadiaCacheMain.ticketOrParkingSelected = 1;
        StadiaCacheMain.ordersPagerIndex = 0;
        StadiaCacheMain.openOrdersSelectedItemPosition = 0;
        StadiaCacheMain.pastOrdersSelectedItemPosition = 0;
    }

    /** A signed-in customer whom the club's iDIN check knows as verified. */
    static String verifiedCustomer() {
        String id = TestSupport.signIn();
        // The flag is added to the live customer record in the backend store. Without it the
        // purchase check refuses, as purchaseCheckRefusesACustomerWithoutIdentityCheck shows.
        TestSupport.backend().store().table("customers").get(id).addProperty("idin_verified", true);
        return id;
    }

    /** The Matches entry with its fixtures list (GamesFragment). */
    static StadiaHome fixtures() {
        StadiaHome home = Robolectric.buildActivity(StadiaHome.class).setup().get();
        // Selecting the Matches item puts a tab into the container, and GamesFragment is one of
        // that tab's child fragments.
        home.selectNavDrawerItem(R.id.nav_drawer_matches);
        // Waits for the games fragment to be resumed, so its list is shown before rows are looked
        // up.
        TestSupport.waitUntil(() -> games(home) != null && games(home).isResumed());
        return home;
    }

    static GamesFragment games(StadiaHome home) {
        Fragment tab = home.getSupportFragmentManager().findFragmentById(R.id.container);
        // Returns null while the container is empty or its fragment is not yet added, so callers
        // can poll.
        if (tab == null || !tab.isAdded()) return null;
        for (Fragment f : tab.getChildFragmentManager().getFragments()) {
            if (f instanceof GamesFragment) return (GamesFragment) f;
        }
        return null;
    }

    /** Clicks the "Buy tickets" of the match's row in the fixtures list: it runs the purchase check for the match (GamesAdapter). */
    static void buyTicketsRow(StadiaHome home, String matchId) {
        // Rows appear only after the fixtures load. The button is found by its tag, which holds
        // the match id.
        TestSupport.waitUntil(() -> buyTickets(home, matchId) != null);
        buyTickets(home, matchId).performClick();
    }

    /** The shown "Buy tickets" of the match's row in the fixtures list, or null. */
    static View buyTickets(StadiaHome home, String matchId) {
        RecyclerView games = home.findViewById(R.id.rvGames);
        // Only laid-out children of the RecyclerView are checked, so a row scrolled out of view is
        // not found.
        for (int i = 0; games != null && i < games.getChildCount(); i++) {
            View buy = games.getChildAt(i).findViewById(R.id.llBuyTickets);
            // isShown also requires every ancestor to be visible, so a button inside a hidden row
            // does not count.
            if (buy != null && buy.isShown() && matchId.equals(buy.getTag())) return buy;
        }
        return null;
    }

    /** The ticket sale page of the shop: the shop's ticket button opens it once the shop has its sale pages. */
    static TicketSaleActivity ticketSale(StadiaHome home) {
        // The shop shows llShopping only once it has its sale pages; until then the ticket button
        // cannot be used.
        TestSupport.waitUntil(() -> shop(home) != null && shop(home).getView() != null
                && shop(home).getView().findViewById(R.id.llShopping).getVisibility() == View.VISIBLE);
        shop(home).getView().findViewById(R.id.btnTicketSales).performClick();
        // startNext builds the activity the button asked for.
        return (TicketSaleActivity) TestSupport.startNext();
    }

    static ShoppingFragment shop(StadiaHome home) {
        Fragment f = home.getSupportFragmentManager().findFragmentById(R.id.container);
        // Returns null when the container holds any other fragment.
        return f instanceof ShoppingFragment ? (ShoppingFragment) f : null;
    }

    /**
     * Browses a sale page as its web view would: follows the link whose text starts with pick (it stays in the web
     * view), then hands the basket's checkout link to the web view, which the app intercepts. Returns that link.
     */
    static String checkout(WebView webView, String pick) throws IOException {
        // Fetches the page the web view last loaded, since the test browses it by HTTP, not by
        // rendering.
        String page = get(shadowOf(webView).getLastLoadedUrl());
        String add = link(page, pick);
        // false means the add-to-basket link stays in the web view; fetching it next creates or
        // fills the order.
        assertFalse(shadowOf(webView).getWebViewClient().shouldOverrideUrlLoading(webView, add));
        String basket = get(add);
        String checkout = link(basket, "Checkout");
        // true means the app took the checkout link and asked for the payment screen that
        // payment() then starts.
        assertTrue(shadowOf(webView).getWebViewClient().shouldOverrideUrlLoading(webView, checkout));
        return checkout;
    }

    /** The payment screen the checkout link opened, once it shows the order from the club server. */
    static PaymentActivity payment() {
        // The checkout link asked for PaymentActivity, and startNext builds it.
        PaymentActivity pay = (PaymentActivity) TestSupport.startNext();
        // pbOrderData turns GONE once the order from the club server is shown.
        TestSupport.waitUntil(() -> pay.findViewById(R.id.pbOrderData).getVisibility() == View.GONE);
        return pay;
    }

    /** The stub's order with that checkout guid. */
    static JsonObject orderByGuid(String guid) {
        // Scans every order and returns null when none has the guid. An order without order_guid
        // makes getAsString fail.
        for (JsonObject o : TestSupport.backend().store().table("orders").values()) {
            if (guid.equals(o.get("order_guid").getAsString())) return o;
        }
        return null;
    }

    static String get(String url) throws IOException {
        HttpURLConnection c = (HttpURLConnection) new URL(url).openConnection();
        // getInputStream throws IOException on an error status, so a failing page fails the test
        // at once.
        try (InputStream in = c.getInputStream()) {
            return new String(in.readAllBytes(), StandardCharsets.UTF_8);
        }
    }

    static String link(String html, String textStart) {
        // Matches an anchor written exactly as a double-quoted href followed directly by the text.
        // Pattern.quote makes the text literal, so commas or dots in it match only themselves.
        // find takes the first such anchor, and group 1 is what lies between the href's quotes.
        Matcher m = Pattern.compile("<a href=\"([^\"]+)\">" + Pattern.quote(textStart)).matcher(html);
        assertTrue("no link " + textStart + " in " + html, m.find());
        return m.group(1);
    }

    static String text(Activity a, int id) {
        // Throws ClassCastException when the view is not a TextView.
        return ((TextView) a.findViewById(id)).getText().toString();
    }

    @Test
    public void buyTicketFromFixturesReachesPaymentWithTheOrder() throws IOException {
        String customer = verifiedCustomer();
        StadiaHome home = fixtures();

        // The row's button runs the purchase check, which opens the shop for a verified customer.
        buyTicketsRow(home, MATCH);
        TicketSaleActivity sale = ticketSale(home);
        WebView webView = sale.findViewById(R.id.wvTicketSales);
        // The sale screen loads its page with the &android=Y suffix.
        assertTrue(shadowOf(webView).getLastLoadedUrl().endsWith("&android=Y"));

        String checkout = checkout(webView, "Add a ticket, Tribune 3");
        PaymentActivity pay = payment();

        // The guid is everything after "order_guid=" (11 characters), which takes it to be the
        // link's last parameter. For example, a link ending "order_guid=ab12" gives "ab12".
        JsonObject order = orderByGuid(checkout.substring(checkout.indexOf("order_guid=") + 11));
        assertEquals(customer, order.get("customer_id").getAsString());
        assertEquals(order.get("order_guid").getAsString(), pay.getIntent().getStringExtra(PaymentActivity.ORDER_ID_KEY));
        assertEquals(MATCH, pay.getIntent().getStringExtra(MatchCenterFragment.MATCH_ID_KEY));
        // Either decimal separator is accepted, because the locale decides how the amount is
        // formatted.
        assertTrue(text(pay, R.id.tvPaymentTotal).contains("19,99") || text(pay, R.id.tvPaymentTotal).contains("19.99"));
        assertEquals(View.VISIBLE, pay.findViewById(R.id.btnIDeal).getVisibility());
        assertEquals("Westerlo Stadium", text(pay, R.id.tvVenue));
    }

    @Test
    public void purchaseCheckRefusesACustomerWithoutIdentityCheck() {
        // Signed in but not verified, so the purchase check refuses.
        TestSupport.signIn();
        StadiaHome home = fixtures();

        buyTicketsRow(home, MATCH);
        TestSupport.waitUntil(() -> ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().isShowing());
        TextView message = ShadowDialog.getLatestDialog().findViewById(android.R.id.message);
        assertEquals("Verify your identity with iDIN before you buy tickets.", message.getText().toString());
        // Neither the shop nor a get_webviews request follows the refusal.
        assertNull(shop(home));
        assertFalse(requested("get_webviews"));
    }

    @Test
    public void withoutLoginTheBuyButtonGoesToLoginAndBack() {
        // No one is signed in, so the buy button asks to log in.
        StadiaHome home = fixtures();

        buyTicketsRow(home, MATCH);
        TestSupport.waitUntil(() -> ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().isShowing());
        ((androidx.appcompat.app.AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        Activity login = TestSupport.startNext();
        assertTrue(login instanceof LoginActivity);
        assertTrue(home.isFinishing());

        // Back on the login screen goes to a new StadiaHome and finishes the login screen.
        login.findViewById(R.id.btnBack).performClick();
        assertTrue(TestSupport.startNext() instanceof StadiaHome);
        assertTrue(login.isFinishing());
    }

    @Test
    public void aCustomerWithoutTicketAccountIsSentToLoginWithTheMatch() {
        String customer = verifiedCustomer();
        // An empty sro_id means the customer has no ticket account.
        TestSupport.backend().store().table("customers").get(customer).addProperty("sro_id", "");
        StadiaHome home = fixtures();

        buyTicketsRow(home, MATCH);
        // Home finishes as the app sends the customer to log in.
        TestSupport.waitUntil(() -> home.isFinishing());
        Intent next = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(LoginActivity.class.getName(), next.getComponent().getClassName());
        // The login screen gets the match id.
        assertEquals(MATCH, next.getStringExtra(MatchCenterFragment.MATCH_ID_KEY));
        // The sale pages are never asked for.
        assertFalse(requested("get_webviews"));
    }

    @Test
    public void ordersScreenListsOpenAndPastOrdersAndTheirBarcodes() throws IOException {
        String customer = verifiedCustomer();
        // Seeds two paid orders for MATCH and one for match 105. The 105 order is expected in the
        // past tab and the two MATCH orders in the open tab.
        JsonObject ticket = paid(CommerceActions.order(store(), customer, "ticketing", MATCH, 0));
        JsonObject parking = paid(CommerceActions.order(store(), customer, "parking", MATCH, 0));
        JsonObject past = paid(CommerceActions.order(store(), customer, "ticketing", "105", 1));

        StadiaHome home = orders();
        assertEquals(id(past), rowOrderId(shownOrders(home, 1, 1), 0));

        for (JsonObject order : new JsonObject[]{ticket, parking}) {
            RecyclerView open = shownOrders(home, 0, 2);
            // The two open rows may come in either order, so the row is chosen by the id shown in
            // row 0.
            int row = rowOrderId(open, 0).equals(id(order)) ? 0 : 1;
            // Tapping a row opens the detail pager in the container.
            open.findViewHolderForAdapterPosition(row).itemView.performClick();
            TestSupport.waitUntil(() -> detailShown(home) != null);
            View detail = detailShown(home);
            String barcode = order.getAsJsonArray("tickets").get(0).getAsJsonObject().get("barcode").getAsString();
            assertEquals(barcode, ((TextView) detail.findViewById(R.id.tvBarcode)).getText().toString());
            // A barcode image was drawn from the order's barcode.
            assertNotNull(((ImageView) detail.findViewById(R.id.ivBarcode)).getDrawable());
            // Popping the back stack returns to the orders tab before the next order is opened.
            home.getSupportFragmentManager().popBackStackImmediate();
        }
        // Both tabs still hold their orders after the details were closed.
        shownOrders(home, 0, 2);
        shownOrders(home, 1, 1);
    }

    @Test
    public void anOrderWhoseMatchIsPlayedIsListedInThePastOrdersWhenTheScreenIsOpenedAgain() throws IOException {
        String customer = verifiedCustomer();
        JsonObject order = paid(CommerceActions.order(store(), customer, "ticketing", MATCH, 0));
        StadiaHome home = orders();
        shownOrders(home, 0, 1);
        // Lets the first loads of the orders screen finish, so they do not race the kick-off
        // change below.
        TestSupport.finishBackgroundWork();

        // The match is played: a pull to refresh leaves the open tab without orders, and the orders screen opened
        // again lists the order in the past tab.
        MatchActions.setKickOff(TestSupport.backend(), MATCH, System.currentTimeMillis() / 1000 - 5 * 3600);
        ((OpenOrdersFragment) ordersFragment(home, 0)).onRefresh();
        // The open tab's "no orders" panel is found two levels above the list.
        RecyclerView open = ordersList(home, 0);
        View none = ((View) open.getParent().getParent()).findViewById(R.id.nsvNoOrders);
        TestSupport.waitUntil(() -> none.getVisibility() == View.VISIBLE);
        // Leaving for Matches and coming back rebuilds the orders tab, so both tabs load again.
        home.selectNavDrawerItem(R.id.nav_drawer_matches);
        home.selectNavDrawerItem(R.id.nav_drawer_orders);
        // Runs a frame so the rebuilt tabs lay out their rows.
        TestSupport.frame(home);
        assertEquals(id(order), rowOrderId(shownOrders(home, 1, 1), 0));
    }

    @Test
    public void cancellingAnOpenOrderRemovesIt() throws IOException {
        verifiedCustomer();
        StadiaHome home = fixtures();
        buyTicketsRow(home, MATCH);
        TicketSaleActivity sale = ticketSale(home);
        // Places an order through the real sale path, so the order is open on the backend.
        String checkout = checkout(sale.findViewById(R.id.wvTicketSales), "Add a ticket, Tribune 1");
        PaymentActivity pay = payment();
        JsonObject order = orderByGuid(checkout.substring(checkout.indexOf("order_guid=") + 11));

        // orders() builds a second StadiaHome, whose open tab lists the new order.
        assertEquals(id(order), rowOrderId(shownOrders(orders(), 0, 1), 0));

        pay.onBackPressed();
        ((androidx.appcompat.app.AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
        // The wait needs both the cancelled status and the app's request to start home, which
        // follow the negative button.
        TestSupport.waitUntil(() -> "cancelled".equals(order.get("status").getAsString())
                && shadowOf(RuntimeEnvironment.getApplication()).peekNextStartedActivity() != null);
        StadiaHome back = (StadiaHome) TestSupport.startNext();
        // The orders entry of the new home loads the open tab again.
        back.selectNavDrawerItem(R.id.nav_drawer_orders);
        RecyclerView after = ordersList(back, 0);
        View none = ((View) after.getParent().getParent()).findViewById(R.id.nsvNoOrders);
        TestSupport.waitUntil(() -> none.getVisibility() == View.VISIBLE);
        // With no orders the list itself is hidden, not only emptied.
        assertEquals(View.GONE, after.getVisibility());
    }

    @Test
    public void anOrderThatArrivesShowsOnPullToRefresh() {
        String customer = verifiedCustomer();
        StadiaHome home = orders();
        // The customer has no orders yet, so the open tab shows its "no orders" panel.
        RecyclerView list = ordersList(home, 0);
        View none = ((View) list.getParent().getParent()).findViewById(R.id.nsvNoOrders);
        TestSupport.waitUntil(() -> none.getVisibility() == View.VISIBLE);

        // The customer orders a ticket; a pull to refresh lists it in place of the "no orders" panel.
        JsonObject order = CommerceActions.order(store(), customer, "ticketing", MATCH, 0);
        ((OpenOrdersFragment) ordersFragment(home, 0)).onRefresh();
        // Ordering directly in the store changes nothing on screen. Only the refresh above makes
        // the tab load the new order.
        assertEquals(id(order), rowOrderId(shownOrders(home, 0, 1), 0));
        // The list takes the place of the panel.
        assertEquals(View.VISIBLE, list.getVisibility());
        assertEquals(View.GONE, none.getVisibility());
    }

    static StubStore store() {
        return TestSupport.backend().store();
    }

    static String id(JsonObject order) {
        // order_id is the number the screens show; order_guid is what checkout links carry.
        return order.get("order_id").getAsString();
    }

    /** The payment provider takes the customer's payment of the order (the test's own call) and the club server charges it. */
    static JsonObject paid(JsonObject order) throws IOException {
        // setPaid alone leaves the order open. The stripe_payment post below is what turns it
        // paid, as the assertion checks.
        CommerceActions.setPaid(TestSupport.backend(), id(order));
        JsonObject charge = new JsonObject();
        charge.addProperty("a", "stripe_payment");
        charge.addProperty("order_id", id(order));
        charge.addProperty("customer_id", order.get("customer_id").getAsString());
        charge.addProperty("stripeToken", "tok_test");
        // A season order adds season=Y and goes to TICKETS_URL; a parking order goes to
        // PARKING_URL.
        if (order.get("kind").getAsString().equals("season")) charge.addProperty("season", "Y");
        post(order.get("kind").getAsString().equals("parking") ? HttpUtilsLinks.PARKING_URL : HttpUtilsLinks.TICKETS_URL, charge);
        assertEquals("paid", order.get("status").getAsString());
        return order;
    }

    static void post(String url, JsonObject body) throws IOException {
        HttpURLConnection c = (HttpURLConnection) new URL(url).openConnection();
        c.setDoOutput(true);
        c.setRequestProperty("Content-Type", "application/json");
        c.getOutputStream().write(body.toString().getBytes(StandardCharsets.UTF_8));
        // Reading the body makes the request complete, and the answer is thrown away. An error
        // status throws IOException.
        c.getInputStream().readAllBytes();
    }

    static boolean requested(String action) {
        // Searches the backend's request log by the "a" action field. The log covers every request
        // since it was last cleared.
        return TestSupport.backend().requests().stream().anyMatch(r -> action.equals(r.get("a")));
    }

    /** The Orders entry of the drawer. */
    static StadiaHome orders() {
        StadiaHome home = Robolectric.buildActivity(StadiaHome.class).setup().get();
        // Selecting Orders replaces the container with OrdersTabFragment, and the wait holds until
        // its view exists.
        home.selectNavDrawerItem(R.id.nav_drawer_orders);
        TestSupport.waitUntil(() -> ordersTab(home) != null && ordersTab(home).getView() != null);
        return home;
    }

    static Fragment ordersTab(StadiaHome home) {
        Fragment f = home.getSupportFragmentManager().findFragmentById(R.id.container);
        // Returns null for any other fragment in the container, so callers can poll.
        return f instanceof OrdersTabFragment ? f : null;
    }

    /** The list of the open (0) or past (1) orders tab. */
    static RecyclerView ordersList(StadiaHome home, int tab) {
        // Waits until the tab's fragment has a view. The open and past tabs both use the
        // rvOpenOrders id, so the fragment picks the list.
        TestSupport.waitUntil(() -> ordersTab(home) != null && ordersFragment(home, tab) != null && ordersFragment(home, tab).getView() != null);
        return ordersFragment(home, tab).getView().findViewById(R.id.rvOpenOrders);
    }

    static Fragment ordersFragment(StadiaHome home, int tab) {
        for (Fragment f : ordersTab(home).getChildFragmentManager().getFragments()) {
            // Tabs are told apart by the ARGUMENT_TAB_POSITION argument: 0 for open orders, 1 for
            // past orders.
            if (f instanceof OpenOrdersFragment && f.getArguments().getInt(OpenOrdersFragment.ARGUMENT_TAB_POSITION) == tab) return f;
        }
        return null;
    }

    /** The list of a tab once it shows that many orders. */
    static RecyclerView shownOrders(StadiaHome home, int tab, int count) {
        RecyclerView list = ordersList(home, tab);
        // Waits for the adapter count, not the laid-out rows, so rows off screen still count.
        TestSupport.waitUntil(() -> list.getAdapter() != null && list.getAdapter().getItemCount() == count);
        return list;
    }

    static String rowOrderId(RecyclerView list, int row) {
        // Waits for the row to be laid out before reading its order number.
        TestSupport.waitUntil(() -> list.findViewHolderForAdapterPosition(row) != null);
        return ((TextView) list.findViewHolderForAdapterPosition(row).itemView.findViewById(R.id.tvTicketNumber)).getText().toString();
    }

    /** The first page of the order detail, once shown. */
    static View detailShown(StadiaHome home) {
        Fragment f = home.getSupportFragmentManager().findFragmentById(R.id.container);
        // Returns null until the container holds the detail pager with a view.
        if (!(f instanceof OrderDetailViewPagerFragment) || f.getView() == null) return null;
        for (Fragment page : f.getChildFragmentManager().getFragments()) {
            // Pages are told apart by POSITION_KEY, and only page 0 is returned.
            if (page instanceof OrderDetailFragment && page.getView() != null
                    && page.getArguments().getInt(OrderDetailFragment.POSITION_KEY) == 0) return page.getView();
        }
        return null;
    }

    @Test
    public void parkingSaleReachesPaymentAndACheckoutWithoutOrderGoesHome() throws IOException {
        verifiedCustomer();
        StadiaHome home = fixtures();
        buyTicketsRow(home, MATCH);
        TestSupport.waitUntil(() -> shop(home) != null && shop(home).getView() != null
                && shop(home).getView().findViewById(R.id.llShopping).getVisibility() == View.VISIBLE);
        // The shop's parking button starts ParkingSaleActivity.
        shop(home).getView().findViewById(R.id.btnParking).performClick();
        ParkingSaleActivity parking = (ParkingSaleActivity) TestSupport.startNext();
        WebView webView = parking.findViewById(R.id.wvParkingSales);

        // A checkout link with an empty basket is still taken by the app. The payment screen finds
        // no order and sends the customer home.
        assertTrue(shadowOf(webView).getWebViewClient().shouldOverrideUrlLoading(webView,
                TestSupport.backend().base() + "/pages/parking/checkout.php"));
        assertTrue(TestSupport.startNext() instanceof PaymentActivity);
        assertTrue(TestSupport.startNext() instanceof StadiaHome);

        String checkout = checkout(webView, "Add Parking P1");
        PaymentActivity pay = payment();
        // 0 is the fallback when the intent carries no payment type, so the check fails when the
        // extra is missing.
        assertEquals(PaymentActivity.PARKING_PAYMENT, pay.getIntent().getIntExtra(PaymentActivity.PAYMENT_TYPE_PARAM, 0));
        JsonObject order = orderByGuid(checkout.substring(checkout.indexOf("order_guid=") + 11));
        assertEquals("parking", order.get("kind").getAsString());
        // Either decimal separator is accepted, as the locale decides.
        assertTrue(text(pay, R.id.tvPaymentTotal).contains("7,50") || text(pay, R.id.tvPaymentTotal).contains("7.50"));
    }

    /** A verified customer without season tickets taps Buy on the orders' season tab; the season sale screen opens. */
    static StadiaHome seasonSaleFromTheOrders() {
        verifiedCustomer();
        StadiaHome home = orders();
        // The season tab shows its "no orders" panel, and the Buy button in it, when the customer
        // has no season tickets.
        TestSupport.waitUntil(() -> seasonTab(home) != null && seasonTab(home).getView() != null
                && seasonTab(home).getView().findViewById(R.id.nsvNoOrders).getVisibility() == View.VISIBLE);
        seasonTab(home).getView().findViewById(R.id.btnBuySeasonTicket).performClick();
        // The Buy button replaces the container with the season sale fragment.
        TestSupport.waitUntil(() -> home.getSupportFragmentManager().findFragmentById(R.id.container) instanceof SeasonTicketSaleFragment);
        return home;
    }

    @Test
    public void seasonTicketSaleFromTheOrdersReachesPayment() throws IOException {
        StadiaHome home = seasonSaleFromTheOrders();
        WebView webView = home.getSupportFragmentManager().findFragmentById(R.id.container).getView().findViewById(R.id.wvSeasonTicketSale);
        String checkout = checkout(webView, "Add a season ticket");
        PaymentActivity pay = payment();
        // The season flag reaches the payment screen, which then hides the match block llGame.
        assertTrue(pay.getIntent().getBooleanExtra(PaymentActivity.SEASON_TICKET_DATA_KEY, false));
        assertEquals(View.GONE, pay.findViewById(R.id.llGame).getVisibility());
        assertEquals("season", orderByGuid(checkout.substring(checkout.indexOf("order_guid=") + 11)).get("kind").getAsString());
        assertTrue(text(pay, R.id.tvPaymentTotal).contains("250"));
    }

    @Test
    public void backFromTheSeasonSaleOpenedByItselfShowsItsButton() {
        StadiaHome home = seasonSaleFromTheOrders();

        home.onBackPressed();
        // A second get_season_webviews request shows that going back reloaded the season shop.
        TestSupport.waitUntil(() -> TestSupport.backend().requests().stream().filter(r -> "get_season_webviews".equals(r.get("a"))).count() == 2);
        // Lets that load finish before the shown fragment and its buttons are read.
        TestSupport.finishBackgroundWork();
        Fragment shown = TestSupport.shown(home);
        assertEquals(SeasonShoppingFragment.class, shown.getClass());
        ViewGroup buttons = shown.getView().findViewById(R.id.llSeasonShoppingButtons);
        assertEquals(View.VISIBLE, shown.getView().findViewById(R.id.llSeasonShopping).getVisibility());
        // The season shop builds one button per sale page, and one page is expected.
        assertEquals(1, buttons.getChildCount());
        assertEquals("Season ticket Tribune 1", ((TextView) buttons.getChildAt(0)).getText().toString());
    }

    @Test
    public void seasonTicketOrdersListTheirTicketsWithBarcode() throws IOException {
        String customer = verifiedCustomer();
        // A season order is seeded with match "0" and paid like any other order.
        JsonObject season = paid(CommerceActions.order(store(), customer, "season", "0", 0));
        StadiaHome home = orders();
        // The season tab's list shares the rvOpenOrders id, and the wait holds until its first row
        // is laid out.
        TestSupport.waitUntil(() -> seasonTab(home) != null && seasonTab(home).getView() != null
                && ((RecyclerView) seasonTab(home).getView().findViewById(R.id.rvOpenOrders)).findViewHolderForAdapterPosition(0) != null);
        RecyclerView list = seasonTab(home).getView().findViewById(R.id.rvOpenOrders);
        assertEquals(id(season), rowOrderId(list, 0));

        list.findViewHolderForAdapterPosition(0).itemView.performClick();
        TestSupport.waitUntil(() -> home.getSupportFragmentManager().findFragmentById(R.id.container) instanceof SeasonTicketOrderDetailViewPagerFragment
                && page(home.getSupportFragmentManager().findFragmentById(R.id.container)) != null);
        View detail = page(home.getSupportFragmentManager().findFragmentById(R.id.container));
        JsonObject ticket = season.getAsJsonArray("tickets").get(0).getAsJsonObject();
        assertEquals(ticket.get("barcode").getAsString(), ((TextView) detail.findViewById(R.id.tvBarcode)).getText().toString());
        // The card serial is checked only as part of the text, which may hold more.
        assertTrue(((TextView) detail.findViewById(R.id.tvCardSerial)).getText().toString().contains(ticket.get("card_serial").getAsString()));
        assertNotNull(((ImageView) detail.findViewById(R.id.ivBarcode)).getDrawable());
    }

    static Fragment seasonTab(StadiaHome home) {
        if (ordersTab(home) == null) return null;
        for (Fragment f : ordersTab(home).getChildFragmentManager().getFragments()) {
            // Returns the first child that is the season orders fragment, or null.
            if (f instanceof SeasonTicketOrdersFragment) return f;
        }
        return null;
    }

    static View page(Fragment pager) {
        for (Fragment f : pager.getChildFragmentManager().getFragments()) {
            // Returns the view of the first child page that has one, whatever its position.
            if (f.getView() != null) return f.getView();
        }
        return null;
    }
}
