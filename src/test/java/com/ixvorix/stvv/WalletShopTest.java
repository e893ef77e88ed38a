/*
 * Robolectric tests of club cards, my discounts and the fan shop, each opened for a customer
 * signed in through TestSupport.signIn, which creates a stub customer with id N and SRO id SRO
 * followed by N. The helpers openFromMenu, texts, get and find are shared from WalletTest. Tests
 * change the stub's seeded wallet data or drive a screen (a refresh, or a WebView client's
 * callbacks), then wait on the main looper for the answer to reach the views. The stub backend's
 * request log is then used to check what the app asked for.
 */
package com.ixvorix.stvv;

import static com.ixvorix.stvv.TestSupport.shown;
import static com.ixvorix.stvv.WalletTest.find;
import static com.ixvorix.stvv.WalletTest.get;
import static com.ixvorix.stvv.WalletTest.openFromMenu;
import static com.ixvorix.stvv.WalletTest.texts;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Looper;
import android.view.View;
import android.webkit.WebView;
import android.widget.TextView;

import androidx.viewpager.widget.ViewPager;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.ixvorix.stvv.fragments.ClubCardFragment;
import com.ixvorix.stvv.fragments.FanshopFragment;
import com.ixvorix.stvv.fragments.FanshopTabFragment;
import com.ixvorix.stvv.fragments.MyDiscountsFragment;
import com.ixvorix.stvv.stripe.activity.PaymentActivity;
import com.ixvorix.stvv.stub.StubBackend;
import com.ixvorix.stvv.utils.StadiaCache;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/**
 * Club cards, my discounts and the fan shop, each from the drawer's extended menu.
 */
@RunWith(RobolectricTestRunner.class)
public class WalletShopTest {

    @Before
    public void setUp() {
        TestSupport.reset();
        // TestSupport.reset does not clear this static, and the discount tests assert both that it
        // is null when no request was made and that it equals the loaded URL.
        StadiaCache.myDiscountUrl = null;
    }

    /**
     * The array is the store's own seed data for this test, so adding to it or removing from it
     * changes what the stub answers on the next request.
     */
    private static JsonArray memberships() {
        return TestSupport.backend().store().seed("wallet").getAsJsonArray("memberships");
    }

    @Test
    public void clubCardsListTheCustomersValidCards() {
        TestSupport.signIn();
        StadiaHome home = openFromMenu("Club cards");
        assertTrue(shown(home) instanceof ClubCardFragment);
        View list = shown(home).getView().findViewById(R.id.rvClubCards);
        // The current season card must be listed with its start date and the holder's name; the
        // 2022-2023 card and the Youth card must be left out.
        TestSupport.waitUntil(() -> texts(list).contains("Season card 2024-2025"));
        assertTrue(texts(list).contains("01.07.2024"));
        assertTrue(texts(list).contains("Sam Fan"));
        assertFalse(texts(list).contains("Season card 2022-2023"));
        assertFalse(texts(list).contains("Youth card"));
        assertEquals("Club cards", home.getSupportActionBar().getTitle());
    }

    @Test
    public void clubCardsShowOnRefreshAfterAnEmptyList() {
        String customer = TestSupport.signIn();
        JsonArray held = new JsonArray();
        // The loop runs over a deep copy because removing from the array while iterating it would
        // skip elements; remove then deletes the stored element equal to the copied one.
        for (JsonElement m : memberships().deepCopy()) {
            if (m.getAsJsonObject().get("customer_id").getAsString().equals(customer)) {
                held.add(m);
                memberships().remove(m);
            }
        }
        StadiaHome home = openFromMenu("Club cards");
        ClubCardFragment cards = (ClubCardFragment) shown(home);
        View none = cards.getView().findViewById(R.id.nsvClubCards);
        // nsvClubCards is the screen's empty-list view; it becomes visible once the answer holds
        // no cards for this customer.
        TestSupport.waitUntil(() -> none.getVisibility() == View.VISIBLE);

        // The customer gets a club card; a pull to refresh lists it.
        memberships().addAll(held);
        // Calling onRefresh directly stands for a pull to refresh, sending a new request that sees
        // the restored memberships.
        cards.onRefresh();
        View list = cards.getView().findViewById(R.id.rvClubCards);
        TestSupport.waitUntil(() -> texts(list).contains("Season card 2024-2025"));
        assertEquals(View.GONE, none.getVisibility());
    }

    @Test
    public void clubCardsRefreshShowsNoneOnceTheServerHasNone() {
        String customer = TestSupport.signIn();
        StadiaHome home = openFromMenu("Club cards");
        ClubCardFragment cards = (ClubCardFragment) shown(home);
        View list = cards.getView().findViewById(R.id.rvClubCards);
        TestSupport.waitUntil(() -> texts(list).contains("Season card 2024-2025"));

        // The customer's cards end; a pull to refresh shows none.
        for (JsonElement m : memberships().deepCopy()) {
            // The same deep-copy rule applies: deleting from the live array while iterating it
            // would skip entries.
            if (m.getAsJsonObject().get("customer_id").getAsString().equals(customer)) memberships().remove(m);
        }
        cards.onRefresh();
        View none = cards.getView().findViewById(R.id.nsvClubCards);
        TestSupport.waitUntil(() -> none.getVisibility() == View.VISIBLE);
        // When the server answers with no cards, the list view is hidden as the empty view shows.
        assertEquals(View.GONE, list.getVisibility());
    }

    @Test
    public void discountsShowTheCustomersCoupons() throws Exception {
        String customer = TestSupport.signIn();
        StadiaHome home = openFromMenu("My discounts");
        assertTrue(shown(home) instanceof MyDiscountsFragment);
        WebView web = shown(home).getView().findViewById(R.id.wvTest);
        // The page URL reaches the WebView only after a webview_url request has been answered, so
        // the test waits for a loaded URL.
        TestSupport.waitUntil(() -> shadowOf(web).getLastLoadedUrl() != null);
        assertEquals(shadowOf(web).getLastLoadedUrl(), StadiaCache.myDiscountUrl);
        // Fetching the cached URL from the stub shows the page lists this customer's coupons WES10
        // and DRINK2 but not WES5.
        String page = get(StadiaCache.myDiscountUrl);
        assertTrue(page.contains("WES10") && page.contains("DRINK2"));
        assertFalse(page.contains("WES5"));
        StubBackend.Request asked = TestSupport.backend().requests().stream()
                .filter(r -> "webview_url".equals(r.action())).findFirst().get();
        // The request names the coupon_list page and identifies the customer by the SRO id that
        // signIn stored in the profile.
        assertEquals("coupon_list", asked.get("type"));
        assertEquals("SRO" + customer, asked.get("sid"));
    }

    @Test
    public void discountsOfACustomerWithoutCrmAccountStayEmpty() {
        String customer = TestSupport.signIn();
        // With the customer's SRO id emptied on the stub, the screen must show its empty view,
        // hide its loading view, cache no URL and send no webview_url request.
        TestSupport.backend().store().table("customers").get(customer).addProperty("sro_id", "");
        StadiaHome home = openFromMenu("My discounts");
        View empty = shown(home).getView().findViewById(R.id.llEmpty);
        TestSupport.waitUntil(() -> empty.getVisibility() == View.VISIBLE);
        assertEquals(View.GONE, shown(home).getView().findViewById(R.id.llLoading).getVisibility());
        assertNull(StadiaCache.myDiscountUrl);
        assertTrue(TestSupport.backend().requests().stream().noneMatch(r -> "webview_url".equals(r.action())));
    }

    @Test
    public void fanshopOpensItsPageAndAnOrderReachesPayment() throws Exception {
        String customer = TestSupport.signIn();
        StadiaHome home = openFromMenu("Fan shop");
        assertTrue(shown(home) instanceof FanshopTabFragment);
        ViewPager pager = shown(home).getView().findViewById(R.id.fanshop_pager);
        // The tab adapter holds two pages, the second titled Orders; the first child fragment is
        // the FanshopFragment whose WebView loads the shop.
        assertEquals(2, pager.getAdapter().getCount());
        assertEquals(home.getString(R.string.Orders), pager.getAdapter().getPageTitle(1));
        FanshopFragment shop = (FanshopFragment) shown(home).getChildFragmentManager().getFragments().get(0);
        WebView web = shop.getView().findViewById(R.id.wvFanshop);
        TestSupport.waitUntil(() -> shadowOf(web).getLastLoadedUrl() != null);
        String base = TestSupport.backend().base();

        // The customer buys the shirt on the shop page; its checkout hands the order to payment.
        String page = get(shadowOf(web).getLastLoadedUrl());
        assertTrue(page.contains("Home shirt"));
        // find takes the regex's first group from the page, here the link to product 1; passing
        // base plus that link to shouldOverrideUrlLoading plays a tap, and the app loads the link
        // with &android=Y appended.
        shadowOf(web).getWebViewClient().shouldOverrideUrlLoading(web, base + find("href=\"([^\"]*product=1[^\"]*)\"", page));
        String bought = shadowOf(web).getLastLoadedUrl();
        assertTrue(bought.endsWith("&android=Y"));
        String checkout = base + find("url=([^\"]*)\"", get(bought));
        // The bought page carries a url= target; reporting that checkout URL as finished is what
        // makes the app start PaymentActivity.
        shadowOf(web).getWebViewClient().onPageFinished(web, checkout);

        Activity payment = TestSupport.startNext();
        assertTrue(payment instanceof PaymentActivity);
        TextView total = payment.findViewById(R.id.tvPaymentTotal);
        // The total shows 65.00 once the order is fetched; the stub's shop_orders table then holds
        // the order, read here as its first entry, tied to this customer, passed to payment by
        // ORDER_ID_KEY and not yet paid.
        TestSupport.waitUntil(() -> total.getText().toString().contains("65.00"));
        JsonObject order = TestSupport.backend().store().table("shop_orders").values().iterator().next();
        assertEquals(customer, order.get("customer_id").getAsString());
        assertEquals(order.get("order_id").getAsString(), payment.getIntent().getStringExtra(PaymentActivity.ORDER_ID_KEY));
        assertFalse(order.get("paid").getAsBoolean());
    }
}
