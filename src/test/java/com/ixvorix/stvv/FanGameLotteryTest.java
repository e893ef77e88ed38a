/*
 * Robolectric tests of the lottery screen opened from the drawer, checking each of its four pager
 * pages against the stub backend. Each test starts from reset state with the winners cache cleared
 * and the extended menu downloaded, so the drawer has a Lottery row to click; openLottery then
 * asserts that the container holds a LotteryFragment. Pages are reached through
 * FanGameSupport.page, which makes a page current before returning its fragment, and texts are
 * awaited with waitFor because the pages fill from background downloads. tearDown ends every main
 * screen a test started.
 */
package com.ixvorix.stvv;

import static com.ixvorix.stvv.FanGameSupport.idle;
import static com.ixvorix.stvv.FanGameSupport.screen;
import static com.ixvorix.stvv.FanGameSupport.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.view.View;
import android.webkit.WebView;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;

import com.ixvorix.stvv.fragments.LotteryFragment;
import com.ixvorix.stvv.fragments.LotteryMyTicketsFragment;
import com.ixvorix.stvv.rest.RestNavigationMenuItemsAsync;
import com.ixvorix.stvv.stub.FanGameActions;
import com.ixvorix.stvv.utils.StadiaCacheMain;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.InputStream;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.List;

/**
 * The lottery, opened from the drawer's extended menu: the sale, the prizes page, the customer's tickets and the
 * winners; without a profile it asks to sign in.
 */
@RunWith(RobolectricTestRunner.class)
public class FanGameLotteryTest {

    @Before
    public void setUp() {
        TestSupport.reset();
        // The winners list and its fetched flag are static, so they are set back here before each
        // test instead of carrying over from an earlier one.
        StadiaCacheMain.lotteryWinners = new ArrayList<>();
        StadiaCacheMain.lotteryWinnersFetched = false;
        // The extended menu as the start downloads it.
        new RestNavigationMenuItemsAsync().execute();
        // The download runs in the background, so the test waits until the static menu cache holds
        // at least one item before any test opens the drawer.
        TestSupport.waitUntil(() -> StadiaCacheMain.navMenuItems.size() > 0);
    }

    @After
    public void tearDown() {
        FanGameSupport.closeAll();
    }

    /** The main screen with the drawer's "Lottery" row clicked. */
    private StadiaHome openLottery() {
        StadiaHome home = FanGameSupport.home();
        // Runs the main looper's pending work so the newly set-up activity has settled before the
        // drawer is used.
        idle();
        TestSupport.drawer(home, "Lottery");
        assertTrue(screen(home) instanceof LotteryFragment);
        return home;
    }

    /**
     * Returns the view of the pager page at that position; positions 0 to 3 are the sale, the
     * prizes, the tickets and the winners in the tests below.
     */
    private static View page(StadiaHome home, int position) {
        return FanGameSupport.page(home, R.id.lottery_pager, position).getView();
    }

    @Test
    public void theTabsShowTheSaleThePrizesTheTicketsAndTheWinners() throws Exception {
        String customer = TestSupport.signIn();
        // Two tickets are sold to the signed-in customer for the current match before the screen
        // opens, so the tickets page must list both numbers.
        List<String> bought = FanGameActions.sellLotteryTickets(TestSupport.backend(), customer, FanGameSupport.MATCH, 2);
        StadiaHome home = openLottery();

        // Buy: the sale's text and its button to the sale page for this customer.
        View buy = page(home, 0);
        waitFor(buy, "Buy tickets").performClick();
        assertTrue(FanGameSupport.shows(buy, "Half-time lottery"));
        // The click starts an outside view intent, which the shadow application records;
        // getNextStartedActivity returns it.
        Intent sale = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, sale.getAction());
        // Example: for customer id c the expected data is the backend base followed by
        // /pages/lottery/buy?customer_id=c.
        assertEquals(TestSupport.backend().base() + "/pages/lottery/buy?customer_id=" + customer, sale.getDataString());

        // Prizes: the server's page.
        WebView prizes = page(home, 1).findViewById(R.id.wvPrizeList);
        String prizesUrl = shadowOf(prizes).getLastLoadedUrl();
        assertTrue(prizesUrl.startsWith(TestSupport.backend().base() + "/pages/lottery/prizes"));
        // The WebView's page is not rendered here, so the loaded URL is fetched from the stub
        // backend to check the page body.
        try (InputStream page = new URL(prizesUrl).openStream()) {
            assertTrue(new String(page.readAllBytes(), StandardCharsets.UTF_8).contains("Signed shirt"));
        }

        View tickets = page(home, 2);
        waitFor(tickets, "WESTERLO - HILLFORD");
        waitFor(tickets, bought.get(0));
        waitFor(tickets, bought.get(1));
        // 100001 is a drawn ticket that the winners page shows, and it must not appear among this
        // customer's tickets.
        assertFalse(FanGameSupport.shows(tickets, "100001"));

        // Winners: the drawn tickets of the past matches, everyone's.
        View winners = page(home, 3);
        waitFor(winners, "WESTERLO - LAKEMONT");
        waitFor(winners, "100001");
        assertTrue(FanGameSupport.shows(winners, "Signed shirt"));
        assertTrue(FanGameSupport.shows(winners, "Two season tickets"));
        // 100002 must not appear, because the winners page lists only drawn tickets.
        assertFalse(FanGameSupport.shows(winners, "100002"));
    }

    @Test
    public void ticketsBoughtAfterAnEmptyListShowOnPullToRefresh() {
        String customer = TestSupport.signIn();
        StadiaHome home = openLottery();
        View tickets = page(home, 2);
        View empty = tickets.findViewById(R.id.tvEmpty);
        // A newly signed-in customer has no tickets, so the empty text becomes visible once the
        // list has loaded.
        TestSupport.waitUntil(() -> empty.getVisibility() == View.VISIBLE);

        // The customer buys two tickets; a pull to refresh lists them in place of the empty text.
        List<String> bought = FanGameActions.sellLotteryTickets(TestSupport.backend(), customer, FanGameSupport.MATCH, 2);
        ((LotteryMyTicketsFragment) FanGameSupport.page(home, R.id.lottery_pager, 2)).onRefresh();
        // onRefresh is called directly in place of a pull gesture; the new tickets must then
        // appear and the empty text must go GONE.
        waitFor(tickets, bought.get(0));
        waitFor(tickets, bought.get(1));
        assertEquals(View.GONE, empty.getVisibility());
    }

    @Test
    public void withoutProfileTheSaleAsksToSignInAndLaterGoesBack() {
        // noProfile reads the absent profile from the phone's database, so the lottery finds no
        // signed-in customer.
        FanGameSupport.noProfile();
        StadiaHome home = openLottery();
        TestSupport.waitUntil(() -> FanGameSupport.messageDialog() != null);
        AlertDialog ask = FanGameSupport.messageDialog();
        assertEquals(home.getString(R.string.motm_empty_profile),
                ((TextView) ask.findViewById(android.R.id.message)).getText().toString());

        // The negative button declines signing in; the activity must stay open while the lottery
        // screen leaves the container.
        ask.getButton(Dialog.BUTTON_NEGATIVE).performClick();
        idle();
        assertFalse(home.isFinishing());
        assertFalse(screen(home) instanceof LotteryFragment);
        // No lottery_info request may reach the backend, so the sale data is never fetched without
        // a profile.
        assertFalse(TestSupport.backend().requests().stream().anyMatch(r -> "lottery_info".equals(r.action())));
    }
}
