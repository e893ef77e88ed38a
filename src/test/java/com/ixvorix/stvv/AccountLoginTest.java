/*
 * Drives both login screens under Robolectric by typing an e-mail and password and pressing the
 * login button, then checking what follows. That means the next started intent, the snackbar or
 * dialog shown, the requests the backend recorded and the profile stored on the phone. The CRM
 * details reach the profile only after the home intent is started, so tests poll with
 * TestSupport.waitUntil until the stored id becomes "100" before reading other fields. The same
 * helper serves WelcomeActivity and LoginActivity, because both screens use the ids etEmail,
 * etPass and btnDoLogin.
 */
package com.ixvorix.stvv;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;

import com.google.gson.JsonObject;
import com.ixvorix.stvv.db.IxvoRixDatabaseHelper;
import com.ixvorix.stvv.db.bean.ProfileBean;
import com.ixvorix.stvv.fragments.MatchCenterFragment;
import com.ixvorix.stvv.fragments.ProfileFragment;
import com.ixvorix.stvv.fragments.ProfileTabFragment;
import com.ixvorix.stvv.utils.StadiaCacheMain;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/**
 * Log in with e-mail and password: on the welcome screen (CUSTOMER_URL crm_login) and on the login screen that the
 * ticket, shop and wallet screens open (AUTH_URL crm_sro_login); then the customer's CRM details fill the profile.
 */
@RunWith(RobolectricTestRunner.class)
public class AccountLoginTest {

    @Before
    public void setUp() {
        // Runs before every test, ahead of building any screen or writing to the phone's database.
        TestSupport.reset();
    }

    /**
     * Fills both fields by id and clicks the button, with no waiting; callers decide what to wait
     * for afterwards (an intent, a snackbar or a dialog).
     */
    private static void login(Activity screen, String email, String password) {
        AccountScreens.type(screen, R.id.etEmail, email);
        AccountScreens.type(screen, R.id.etPass, password);
        TestSupport.click(screen.findViewById(R.id.btnDoLogin));
    }

    /**
     * A successful welcome login starts StadiaHome and finishes the welcome screen; the profile is
     * completed later from the CRM answer.
     */
    @Test
    public void welcomeLoginStoresTheCustomerAndOpensHome() {
        WelcomeActivity welcome = AccountScreens.welcome();
        login(welcome, "fan@westerlo.example", "Westerlo1");
        Intent home = AccountScreens.nextIntent();
        assertEquals(StadiaHome.class.getName(), home.getComponent().getClassName());
        assertTrue(welcome.isFinishing());

        // The customer's CRM details replace the placeholder id and fill the profile.
        TestSupport.waitUntil(() -> "100".equals(AccountScreens.profile().getId()));
        ProfileBean p = AccountScreens.profile();
        assertEquals("fan@westerlo.example", p.getEmail());
        assertEquals("Jan", p.getName());
        assertEquals("Peeters", p.getLastName());
        // The birthdate is stored in year-month-day form, as the CRM returns it.
        assertEquals("1990-04-23", p.getBirthdate());
        assertEquals("SRO100", p.getSroCrmId());
        assertEquals("100", p.getAddressId());
        assertEquals("Westerlo", p.getCity());
        assertTrue(p.isActivated());
    }

    /**
     * Seeds the phone's database directly with an unactivated profile under id "12345"; the login
     * must overwrite it with id "100" and mark it activated.
     */
    @Test
    public void welcomeLoginReplacesAProfileNotActivated() {
        // A profile that is not activated yet (the older create screen stores such one): the start opens the
        // welcome screen for it, and the login takes its place.
        ProfileBean old = new ProfileBean();
        old.setId("12345");
        old.setEmail("fan@westerlo.example");
        old.setActivated(false);
        IxvoRixDatabaseHelper db = new IxvoRixDatabaseHelper(RuntimeEnvironment.getApplication());
        db.addProfile(db.getWritableDatabase(), old);
        // Closes the helper before the welcome screen opens its own connection to the same
        // database.
        db.close();

        WelcomeActivity welcome = AccountScreens.welcome();
        login(welcome, "fan@westerlo.example", "Westerlo1");
        // The home intent is only consumed, not started; the test checks just the stored profile.
        AccountScreens.nextIntent();
        TestSupport.waitUntil(() -> "100".equals(AccountScreens.profile().getId()));
        assertTrue(AccountScreens.profile().isActivated());
        assertEquals("Peeters", AccountScreens.profile().getLastName());
    }

    /**
     * After a welcome login, the quick update form (btnProfile on the profile entry) comes
     * prefilled with the phone from the CRM details, and saving it returns to the profile tabs.
     */
    @Test
    public void afterALoginTheQuickUpdateHasThePhone() {
        WelcomeActivity welcome = AccountScreens.welcome();
        login(welcome, "fan@westerlo.example", "Westerlo1");
        StadiaHome home = (StadiaHome) TestSupport.startIntent(AccountScreens.nextIntent());
        // Waits for the CRM details first, because the phone field is filled from the stored
        // profile.
        TestSupport.waitUntil(() -> "100".equals(AccountScreens.profile().getId()));
        home.selectNavDrawerItem(R.id.nav_drawer_profile);
        assertTrue(TestSupport.shown(home) instanceof ProfileFragment);
        TestSupport.click(home.findViewById(R.id.btnProfile));
        assertEquals("470123456", ((android.widget.TextView) home.findViewById(R.id.etUpdatePhone)).getText().toString());
        TestSupport.click(home.findViewById(R.id.btnDoUpdate));
        TestSupport.waitUntil(() -> TestSupport.shown(home) instanceof ProfileTabFragment);
    }

    /**
     * The customer record's customer_id is set to the string "false"; the login still opens home,
     * and the stored CRM id stays empty.
     */
    @Test
    public void aWelcomeLoginAnsweredWithoutACustomerIdStillOpensHome() {
        JsonObject customer = TestSupport.customerOnly(true);
        customer.addProperty("customer_id", "false");
        WelcomeActivity welcome = AccountScreens.welcome();
        login(welcome, customer.get("email").getAsString(), "Secret1");
        assertEquals(StadiaHome.class.getName(), AccountScreens.nextIntent().getComponent().getClassName());
        assertEquals("", AccountScreens.profile().getCrmId());
    }

    /**
     * Refusals run in order on one welcome screen. An empty e-mail is caught on the phone, with no
     * crm_login request sent. A password differing only in case ("westerlo1") is a wrong password.
     * An unknown address leaves no profile stored.
     */
    @Test
    public void welcomeLoginRefusals() {
        WelcomeActivity welcome = AccountScreens.welcome();
        login(welcome, "", "Westerlo1");
        assertEquals(welcome.getString(R.string.error_profile_email), AccountScreens.snackbar(welcome));
        assertTrue(TestSupport.backend().requests().stream().noneMatch(r -> "crm_login".equals(r.action())));

        login(welcome, "fan@westerlo.example", "westerlo1");
        AccountScreens.expectSnackbar(welcome, welcome.getString(R.string.wrong_password));
        login(welcome, "nobody@westerlo.example", "Westerlo1");
        AccountScreens.expectSnackbar(welcome, welcome.getString(R.string.user_unknown));
        // None of the three refusals may store a profile.
        assertNull(AccountScreens.profile());

        // An account that is not confirmed yet: the app offers to verify it.
        JsonObject customer = TestSupport.customerOnly(false);
        login(welcome, customer.get("email").getAsString(), "Secret1");
        Dialog ask = AccountScreens.waitForDialog();
        assertEquals(welcome.getString(R.string.confirmation_required), AccountScreens.message(ask));
        // Accepting the dialog starts VerifyAccountActivity with the e-mail prefilled, while the
        // welcome screen stays open behind it.
        AccountScreens.press(ask, DialogInterface.BUTTON_POSITIVE);
        Activity verify = TestSupport.startNext();
        assertTrue(String.valueOf(verify), verify instanceof VerifyAccountActivity);
        assertEquals(customer.get("email").getAsString(),
                String.valueOf(((android.widget.TextView) verify.findViewById(R.id.etVerificationEmail)).getText()));
        assertFalse(welcome.isFinishing());
    }

    /**
     * LoginActivity opened from the shop with match "m7". After a wrong then a right password,
     * home opens on the matches entry with that match, and the static
     * shopAndTicketSaleFragmentFrom is reset from 1 to -1.
     */
    @Test
    public void loginFromTicketSaleReturnsToTheMatches() {
        // The shop opens the login screen with the match when the customer has no SRO account yet.
        StadiaCacheMain.shopAndTicketSaleFragmentFrom = 1;
        Intent open = new Intent(RuntimeEnvironment.getApplication(), LoginActivity.class)
                .putExtra(MatchCenterFragment.MATCH_ID_KEY, "m7");
        LoginActivity screen = Robolectric.buildActivity(LoginActivity.class, open).setup().get();

        login(screen, "fan@westerlo.example", "Wrong1");
        AccountScreens.expectSnackbar(screen, screen.getString(R.string.wrong_password));

        login(screen, "fan@westerlo.example", "Westerlo1");
        Intent home = AccountScreens.nextIntent();
        assertEquals(StadiaHome.class.getName(), home.getComponent().getClassName());
        assertEquals("m7", home.getStringExtra(MatchCenterFragment.MATCH_ID_KEY));
        assertEquals(R.id.nav_drawer_matches, home.getIntExtra(StadiaHome.FRAGMENT_POSITION_PARAM, 0));
        assertEquals(-1, StadiaCacheMain.shopAndTicketSaleFragmentFrom);
        // This screen logs in through /api/auth with action crm_sro_login, not crm_login.
        assertTrue(TestSupport.backend().requests().stream().anyMatch(r -> "/api/auth".equals(r.path)
                && "crm_sro_login".equals(r.action())));
        // The SRO id arrives after the home intent, so the test waits for it before checking the
        // profile id.
        TestSupport.waitUntil(() -> "SRO100".equals(AccountScreens.profile().getSroCrmId()));
        assertEquals("100", AccountScreens.profile().getId());
    }
}
