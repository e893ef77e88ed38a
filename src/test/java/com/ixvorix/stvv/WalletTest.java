/*
 * Drives StadiaHome's cashless wallet under Robolectric, against the stub backend that TestSupport
 * shares. Each test starts from TestSupport.reset, usually signs in a customer stored in the stub,
 * loads the server's menu so the drawer holds "Wallet", and then clicks through the wallet
 * fragments, dialogs and PaymentActivity. The app's AsyncTasks run on real threads and their
 * results arrive through the main looper, so every check that depends on the server waits with
 * TestSupport.waitUntil. Assertions read the visible texts of the screen, the stub's recorded
 * requests and its stored tables, so what the app shows is checked against the server's state.
 */
package com.ixvorix.stvv;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;

import com.google.gson.JsonObject;
import com.ixvorix.stvv.fragments.CashlessAddFragment;
import com.ixvorix.stvv.fragments.CashlessMainFragment;
import com.ixvorix.stvv.fragments.CashlessViewFragment;
import com.ixvorix.stvv.rest.RestNavigationMenuItemsAsync;
import com.ixvorix.stvv.stripe.activity.PaymentActivity;
import com.ixvorix.stvv.stub.StubBackend;
import com.ixvorix.stvv.stub.WalletActions;
import com.ixvorix.stvv.utils.StadiaCacheMain;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.InputStream;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * The cashless wallet from the drawer's extended menu: the customer's accounts, linking a card, a top-up through the
 * payment screen, and the way to login for customers without a (CRM) account.
 */
@RunWith(RobolectricTestRunner.class)
public class WalletTest {

    /**
     * The bus, the stub store and the cached customer are shared by the whole process, so without
     * this reset a test would see an earlier test's accounts, requests and screens.
     */
    @Before
    public void setUp() {
        TestSupport.reset();
    }

    /** StadiaHome with the server's extended menu, after a tap on the entry with that title. */
    static StadiaHome openFromMenu(String title) {
        return openFromMenu(Robolectric.buildActivity(StadiaHome.class), title);
    }

    /** As openFromMenu(title), with the StadiaHome of that controller. */
    static StadiaHome openFromMenu(ActivityController<StadiaHome> controller, String title) {
        // The extended menu is loaded into StadiaCacheMain.navMenuItems before setup(), and the
        // wait ends once it holds at least one item. TestSupport.drawer then clicks the last row
        // with the title, which is the server's row.
        new RestNavigationMenuItemsAsync().execute();
        TestSupport.waitUntil(() -> StadiaCacheMain.navMenuItems.size() > 0);
        StadiaHome home = controller.setup().get();
        TestSupport.drawer(home, title);
        return home;
    }

    /** The texts of the visible TextViews under a view, one line each. */
    static String texts(View v) {
        StringBuilder out = new StringBuilder();
        // A hidden view adds nothing, and neither does anything below it, because the recursion
        // stops here. Buttons are TextViews, so their labels are listed as well.
        if (v.getVisibility() != View.VISIBLE) return "";
        if (v instanceof TextView) out.append(((TextView) v).getText()).append('\n');
        if (v instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) out.append(texts(((ViewGroup) v).getChildAt(i)));
        }
        return out.toString();
    }

    /** A page of the stub server as a browser gets it. */
    static String get(String url) throws Exception {
        // openStream goes through the http handler that TestSupport installs, so the page is
        // fetched the way the phone's stack would fetch it.
        try (InputStream in = new URL(url).openStream()) {
            return new String(in.readAllBytes(), StandardCharsets.UTF_8);
        }
    }

    static String find(String regex, String text) {
        // Returns group 1 of the first match, with "&amp;" turned back into "&" because hrefs in
        // HTML escape it. For example, a=1&amp;amount=10 becomes a=1&amount=10. If nothing
        // matches, the test fails and the message shows both the pattern and the page.
        Matcher m = Pattern.compile(regex).matcher(text);
        assertTrue(regex + " in " + text, m.find());
        return m.group(1).replace("&amp;", "&");
    }

    private static View list(StadiaHome home) {
        // Looks the list up in whichever fragment is shown now, so a call made after navigating
        // back finds the new fragment's list rather than a stale one.
        return TestSupport.shown(home).getView().findViewById(R.id.rvCashlessCards);
    }

    @Test
    public void walletListsTheCustomersAccountsAndALinkedCardAppears() {
        TestSupport.signIn();
        StadiaHome home = openFromMenu("Wallet");
        assertTrue(TestSupport.shown(home) instanceof CashlessMainFragment);
        // The accounts arrive from a background request, so the test waits for them. WES-3001
        // belongs to customer "2" (see the last assert of linkingRefusesUnknownAndTakenCards), so
        // it must not be listed.
        TestSupport.waitUntil(() -> texts(list(home)).contains("WES-1001"));
        assertTrue(texts(list(home)).contains("\u20ac20.00"));
        assertFalse(texts(list(home)).contains("WES-3001"));

        // Link the anonymous card: the server asks for its security code, then links it.
        TestSupport.shown(home).getView().findViewById(R.id.btnAssociateNewCard).performClick();
        // Lets the fragment transaction to the add screen commit before shown() reads the
        // container.
        shadowOf(Looper.getMainLooper()).idle();
        CashlessAddFragment add = (CashlessAddFragment) TestSupport.shown(home);
        ((EditText) add.getView().findViewById(R.id.etCardNumber)).setText("WES-2002");
        add.getView().findViewById(R.id.btnAssociateCard).performClick();
        // Only the security-code dialog matches: a showing AlertDialog that contains an EditText.
        TestSupport.waitUntil(() -> ShadowDialog.getLatestDialog() instanceof AlertDialog
                && ShadowDialog.getLatestDialog().isShowing()
                && findEdit(ShadowDialog.getLatestDialog().getWindow().getDecorView()) != null);
        Dialog cvc = ShadowDialog.getLatestDialog();
        findEdit(cvc.getWindow().getDecorView()).setText("482");
        ((AlertDialog) cvc).getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        // The test requires a dialog other than cvc. Without that check, the code dialog, which is
        // still the latest, would satisfy the wait at once.
        TestSupport.waitUntil(() -> ShadowDialog.getLatestDialog() != cvc && ShadowDialog.getLatestDialog() instanceof AlertDialog
                && ShadowDialog.getLatestDialog().isShowing());
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        // After the confirmation is dismissed, idling lets the app return to the wallet list.
        shadowOf(Looper.getMainLooper()).idle();

        assertTrue(TestSupport.shown(home) instanceof CashlessMainFragment);
        TestSupport.waitUntil(() -> texts(list(home)).contains("WES-2002"));
        assertTrue(texts(list(home)).contains("WES-1001"));
        // Both accounts are now listed, and the linked card shows its own balance of €12.50.
        assertTrue(texts(list(home)).contains("\u20ac12.50"));
    }

    /** Taps the first account of the wallet list and waits for its wallet page in the web view. */
    private static WebView openFirstCard(StadiaHome home) {
        // The rows exist only after the accounts have loaded, so child 0 is the first bound row.
        TestSupport.waitUntil(() -> texts(list(home)).contains("WES-1001"));
        ((ViewGroup) list(home)).getChildAt(0).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(TestSupport.shown(home) instanceof CashlessViewFragment);
        WebView web = TestSupport.shown(home).getView().findViewById(R.id.wvCashlessCard);
        // The wallet page's URL is loaded only after the app's request for it answers, hence the
        // wait.
        TestSupport.waitUntil(() -> shadowOf(web).getLastLoadedUrl() != null);
        return web;
    }

    @Test
    public void topUpReachesPaymentAndOncePaidRaisesTheBalance() throws Exception {
        String customer = TestSupport.signIn();
        JsonObject record = TestSupport.backend().store().table("customers").get(customer);
        // These two properties give the customer a saved card at the payment provider. The Use
        // card button then ends with 4242.
        record.addProperty("stripe_customer_id", "cus_" + customer);
        record.addProperty("card_last4", "4242");
        StadiaHome home = openFromMenu("Wallet");
        WebView web = openFirstCard(home);
        assertTrue(texts(TestSupport.shown(home).getView()).contains("WES-1001"));
        String base = TestSupport.backend().base();

        // The wallet page: the customer picks a top-up of 10; the page moves on to the one the app hands to payment.
        String wallet = get(shadowOf(web).getLastLoadedUrl());
        // The regex takes the relative href that ends in amount=10, and base turns it into a full
        // URL. The page fetched there names the next page after "url=".
        String topUp = get(base + find("href=\"([^\"]*amount=10)\"", wallet));
        String pay = base + find("url=([^\"]*)\"", topUp);
        assertTrue(pay.contains("wv-source") && pay.contains("cid=" + customer));
        // The WebView loads nothing here, so the client's onPageFinished is called directly with
        // the payment URL. The app reacts by asking for PaymentActivity.
        shadowOf(web).getWebViewClient().onPageFinished(web, pay);

        Activity payment = TestSupport.startNext();
        assertTrue(payment instanceof PaymentActivity);
        TextView total = payment.findViewById(R.id.tvPaymentTotal);
        // The total appears once the top-up's details have loaded, and it matches the chosen
        // amount of 10.
        TestSupport.waitUntil(() -> total.getText().toString().contains("10.00"));
        assertEquals(View.VISIBLE, payment.findViewById(R.id.btnNewCard).getVisibility());

        // Paying with the saved card: the provider's charge answers unpaid.
        Button useCard = payment.findViewById(R.id.btnUseCard);
        assertTrue(useCard.getText().toString().endsWith("4242"));
        useCard.performClick();
        // The stub answers the charge as unpaid, and the app shows this in a dialog.
        TestSupport.waitUntil(() -> ShadowDialog.getLatestDialog() instanceof AlertDialog
                && ShadowDialog.getLatestDialog().isShowing()
                && texts(ShadowDialog.getLatestDialog().getWindow().getDecorView()).contains("not completed"));
        // The recorded stripe_topup request carries the provider customer and the transaction id
        // under which the "topups" table keeps the order.
        StubBackend.Request charge = TestSupport.backend().requests().stream()
                .filter(r -> "stripe_topup".equals(r.action())).findFirst().get();
        assertEquals("cus_" + customer, charge.get("stripeCustomer"));
        JsonObject order = TestSupport.backend().store().table("topups").get(charge.get("transaction_id"));
        assertFalse(order.get("paid").getAsBoolean());
        // A failed charge leaves the payment screen open for another try.
        assertFalse(payment.isFinishing());

        // Paid (only by this call), the account's balance rises and the top-up can't be paid again.
        WalletActions.setTopUpPaid(TestSupport.backend(), order.get("topup_transaction_id").getAsString());
        // Going back to the wallet list makes it load again. €30.00 is the earlier €20.00 plus the
        // paid 10.
        home.getSupportFragmentManager().popBackStackImmediate();
        assertTrue(TestSupport.shown(home) instanceof CashlessMainFragment);
        TestSupport.waitUntil(() -> texts(list(home)).contains("\u20ac30.00"));
        // Opening payment again with the same intent finds the top-up already paid. The screen
        // shows the error and hides the new-card button.
        Activity paidPayment = TestSupport.startIntent(payment.getIntent());
        TestSupport.waitUntil(() -> paidPayment.findViewById(R.id.tvPaymentError).getVisibility() == View.VISIBLE);
        assertEquals(View.GONE, paidPayment.findViewById(R.id.btnNewCard).getVisibility());
    }

    @Test
    public void topUpWhoseDetailsCantBeLoadedShowsTheError() {
        String customer = TestSupport.signIn();
        // The intent is built as a top-up, but its id 999 is not one the stub created in this
        // test, so the details request fails.
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), PaymentActivity.class);
        intent.putExtra(PaymentActivity.PAYMENT_TYPE_PARAM, PaymentActivity.TOP_UP_WALLET);
        intent.putExtra(PaymentActivity.TOPUP_TRANSACTION_ID_KEY, "999");
        intent.putExtra(PaymentActivity.TOPUP_CUSTOMER_ID_KEY, customer);
        Activity payment = TestSupport.startIntent(intent);

        String error = payment.getString(R.string.cashless_details_error);
        TestSupport.waitUntil(() -> error.equals(ShadowToast.getTextOfLatestToast()));
        // The error is shown as a toast, and the screen stays open.
        assertFalse(payment.isFinishing());
    }

    @Test
    public void withoutAccountTheWalletSendsToLogin() {
        // No profile on the phone: the wallet offers login, which opens the welcome screen.
        StadiaHome home = openFromMenu("Wallet");
        // No signIn has run since reset, so no profile exists and the wallet shows the login
        // button.
        View login = TestSupport.shown(home).getView().findViewById(R.id.btnGoToLogin);
        assertEquals(View.VISIBLE, login.getVisibility());
        login.performClick();
        // The click asks for WelcomeActivity and finishes StadiaHome.
        assertEquals(WelcomeActivity.class.getName(),
                shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity().getComponent().getClassName());
        assertTrue(home.isFinishing());

        // A customer without CRM account: the card's page asks to log in first.
        String customer = TestSupport.signIn();
        // An empty sro_id makes the customer one without a CRM account.
        TestSupport.backend().store().table("customers").get(customer).addProperty("sro_id", "");
        StadiaHome home2 = openFromMenu("Wallet");
        TestSupport.waitUntil(() -> texts(list(home2)).contains("WES-1001"));
        ((ViewGroup) list(home2)).getChildAt(0).performClick();
        String ask = home2.getString(R.string.No_account_yet_info_cashless_card);
        TestSupport.waitUntil(() -> ShadowDialog.getLatestDialog() instanceof AlertDialog && ShadowDialog.getLatestDialog().isShowing()
                && texts(ShadowDialog.getLatestDialog().getWindow().getDecorView()).contains(ask));
        // The dialog appears before any wallet_webview request has been made, so the card's page
        // is never asked for.
        assertTrue(TestSupport.backend().requests().stream().noneMatch(r -> "wallet_webview".equals(r.action())));
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        // Confirming the dialog asks for LoginActivity and finishes StadiaHome.
        Intent next = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(LoginActivity.class.getName(), next.getComponent().getClassName());
        assertTrue(home2.isFinishing());
    }

    @Test
    public void linkingRefusesUnknownAndTakenCards() {
        TestSupport.signIn();
        StadiaHome home = openFromMenu("Wallet");
        TestSupport.shown(home).getView().findViewById(R.id.btnAssociateNewCard).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        CashlessAddFragment add = (CashlessAddFragment) TestSupport.shown(home);
        String refused = home.getString(R.string.cashless_associate_error);
        // WES-9999 is not in the wallet, and WES-3001 already belongs to customer "2". Both are
        // refused with the same message, and the add screen stays.
        for (String serial : new String[]{"WES-9999", "WES-3001"}) {
            ((EditText) add.getView().findViewById(R.id.etCardNumber)).setText(serial);
            add.getView().findViewById(R.id.btnAssociateCard).performClick();
            TestSupport.waitUntil(() -> texts(home.getWindow().getDecorView()).contains(refused));
            // Hides the snackbar text so that the next round's wait cannot match the previous
            // refusal and pass at once.
            home.getWindow().getDecorView().findViewById(com.google.android.material.R.id.snackbar_text).setVisibility(View.GONE);
        }
        assertTrue(TestSupport.shown(home) instanceof CashlessAddFragment);
        // The refused link leaves the taken card with its owner.
        assertEquals("2", owner("WES-3001"));
    }

    /** The customer id the stub's wallet holds for the card with that serial. */
    private static String owner(String serial) {
        // Scans the "accounts" array of the stub's wallet seed and returns null if no serial
        // matches. The last test expects a link to change the owner found here.
        for (com.google.gson.JsonElement a : TestSupport.backend().store().seed("wallet").getAsJsonArray("accounts")) {
            if (a.getAsJsonObject().get("serial").getAsString().equals(serial)) {
                return a.getAsJsonObject().get("customer_id").getAsString();
            }
        }
        return null;
    }

    @Test
    public void aCardLinkedJustBeforeTheScreenTurnsIsLinkedAndTheTurnedScreenStaysUp() {
        String customer = TestSupport.signIn();
        // The controller is kept so that turnBeforeTheAnswer can recreate the activity.
        ActivityController<StadiaHome> controller = Robolectric.buildActivity(StadiaHome.class);
        StadiaHome home = openFromMenu(controller, "Wallet");
        TestSupport.shown(home).getView().findViewById(R.id.btnAssociateNewCard).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        View add = TestSupport.shown(home).getView();
        ((EditText) add.findViewById(R.id.etCardNumber)).setText("WES-2001");
        // The gate task holds the link request back until after the activity has been recreated,
        // and only then lets the request and its answer run.
        TestSupport.turnBeforeTheAnswer(controller, add.findViewById(R.id.btnAssociateCard));

        // The recreated activity shows the add screen again, and the link still reached the
        // server.
        assertTrue(TestSupport.shown(controller.get()) instanceof CashlessAddFragment);
        assertEquals(customer, owner("WES-2001"));
        // Ends the recreated activity's lifecycle within the test.
        controller.pause().stop().destroy();
    }

    static EditText findEdit(View v) {
        // Searches depth first in child order and returns the first EditText found, or null if
        // there is none.
        if (v instanceof EditText) return (EditText) v;
        if (v instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
                EditText e = findEdit(((ViewGroup) v).getChildAt(i));
                if (e != null) return e;
            }
        }
        return null;
    }
}
