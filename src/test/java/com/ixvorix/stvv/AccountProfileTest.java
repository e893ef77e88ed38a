/*
 * Covers the profile area of StadiaHome for a customer signed in before each test. The id that
 * TestSupport.signIn returns is kept to build the expected e-mail (fan + id + @example.com), the
 * SRO label and the backend lookups. Tests open the Profile drawer entry and move through
 * ProfileFragment, ProfileViewFragment and the RegisterAccountActivity forms. They then check both
 * sides: the backend's customer record through AccountScreens.customer, and the phone's stored
 * profile through AccountScreens.profile. The assertions rely on signIn leaving a customer named
 * Sam Fan whose password is Secret1.
 */
package com.ixvorix.stvv;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Looper;
import android.preference.PreferenceManager;
import android.view.View;
import android.widget.TextView;

import com.google.gson.JsonObject;
import com.ixvorix.stvv.db.bean.ProfileBean;
import com.ixvorix.stvv.fragments.ProfileFragment;
import com.ixvorix.stvv.fragments.ProfileTabFragment;
import com.ixvorix.stvv.fragments.ProfileUpdateFragment;
import com.ixvorix.stvv.fragments.ProfileViewFragment;
import com.ixvorix.stvv.utils.StadiaCache;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

/**
 * The Profile entry of StadiaHome's menu: the profile, its details, editing them and changing the password
 * (RegisterAccountActivity's update modes; CUSTOMER_URL crm_customer_update, crm_change_password), the quick
 * update (CUSTOMER_URL update) and deleting the profile.
 */
@RunWith(RobolectricTestRunner.class)
public class AccountProfileTest {

    /**
     * Set anew in setUp for each test; every backend lookup and expected e-mail or SRO text is
     * built from it.
     */
    private String customerId;

    @Before
    public void setUp() {
        TestSupport.reset();
        // Signing in follows the reset, so each test starts with exactly one fresh customer.
        customerId = TestSupport.signIn();
    }

    /** StadiaHome with its Profile entry chosen in the drawer. */
    private static StadiaHome openProfile() {
        // Builds a StadiaHome with no extras, so it starts on its default entry until the drawer
        // selection below.
        return openProfile(Robolectric.buildActivity(StadiaHome.class));
    }

    /** As openProfile(), with the StadiaHome of that controller. */
    private static StadiaHome openProfile(ActivityController<StadiaHome> controller) {
        // Takes a controller so that a caller can keep it and later recreate or destroy the
        // activity; setup() runs create, start and resume.
        StadiaHome home = controller.setup().get();
        home.selectNavDrawerItem(R.id.nav_drawer_profile);
        // Runs the main looper until it is idle, so the fragment switch from the drawer is
        // committed before the caller looks up views.
        shadowOf(Looper.getMainLooper()).idle();
        return home;
    }

    private static String text(Activity screen, int id) {
        // String.valueOf turns a null text into "null" rather than throwing, so a missing text
        // shows up as a failed equality.
        return String.valueOf(((TextView) screen.findViewById(id)).getText());
    }

    /**
     * Full edit through RegisterAccountActivity in update mode, where the e-mail field is hidden.
     * The form returns to the profile with a snackbar, and the new details reach both the backend
     * and the stored profile.
     */
    @Test
    public void editPersonalDetails() {
        StadiaHome home = openProfile();
        assertTrue(TestSupport.shown(home) instanceof ProfileFragment);
        assertEquals("Sam Fan", text(home, R.id.tvProfileName));
        assertEquals(home.getString(R.string.regCustomerId) + ": SRO" + customerId, text(home, R.id.tvSroId));

        TestSupport.click(home.findViewById(R.id.btnProfileView));
        assertTrue(TestSupport.shown(home) instanceof ProfileViewFragment);
        assertEquals("fan" + customerId + "@example.com", text(home, R.id.tvEmail));
        TestSupport.click(home.findViewById(R.id.btnUpdate));

        Activity form = TestSupport.startNext();
        assertTrue(form instanceof RegisterAccountActivity);
        assertEquals(View.GONE, form.findViewById(R.id.emailContainer).getVisibility());
        assertEquals("Sam", text(form, R.id.etFirstName));
        // Typed as day-month-year; it is expected back as "1988-03-02" on both sides.
        AccountScreens.type(form, R.id.etDoB, "02-03-1988");
        // Choosing the male button is expected to send gender "M".
        form.findViewById(R.id.rbMale).performClick();
        AccountScreens.type(form, R.id.etPhonePrefix, "+32");
        AccountScreens.type(form, R.id.etPhone, "478 55 66");
        AccountScreens.type(form, R.id.etAddress, "Kerkstraat");
        AccountScreens.type(form, R.id.etAddressHomeNumber, "8");
        AccountScreens.type(form, R.id.etCity, "Herentals");
        AccountScreens.type(form, R.id.etPostcode, "2200");
        TestSupport.click(form.findViewById(R.id.btnUpdate));

        // Back on the profile, which says it was updated.
        Intent back = AccountScreens.nextIntent();
        assertEquals(R.id.nav_drawer_profile, back.getIntExtra(StadiaHome.FRAGMENT_POSITION_PARAM, 0));
        StadiaHome updated = (StadiaHome) TestSupport.startIntent(back);
        assertTrue(TestSupport.shown(updated) instanceof ProfileFragment);
        AccountScreens.expectSnackbar(updated, updated.getString(R.string.profile_updated));

        JsonObject customer = AccountScreens.customer(customerId);
        assertEquals("1988-03-02", customer.get("birthdate").getAsString());
        assertEquals("M", customer.get("gender").getAsString());
        assertEquals("Herentals", customer.get("city").getAsString());
        // The backend keeps the phone without its prefix, exactly as typed with spaces.
        assertEquals("478 55 66", customer.get("phone").getAsString());
        ProfileBean p = AccountScreens.profile();
        assertEquals("1988-03-02", p.getBirthdate());
        assertEquals("Herentals", p.getCity());
        // Locally, prefix and number are joined and spaces are removed: "+32" + "478 55 66"
        // becomes "+324785566".
        assertEquals("+32478 55 66".replace(" ", ""), p.getPhoneNumber());
    }

    /**
     * Change-password mode shows the current-password field. A wrong current password ("Secret2")
     * is refused with the backend's message, and the right one ("Secret1") saves the new password.
     */
    @Test
    public void changePassword() {
        StadiaHome home = openProfile();
        TestSupport.click(home.findViewById(R.id.btnProfileView));
        TestSupport.click(home.findViewById(R.id.btnChangePass));
        Activity form = TestSupport.startNext();
        assertEquals(View.VISIBLE, form.findViewById(R.id.currentPassWrapper).getVisibility());

        AccountScreens.type(form, R.id.etCurrentPass, "Secret2");
        AccountScreens.type(form, R.id.etPass, "Stadium9");
        AccountScreens.type(form, R.id.etConfPass, "Stadium9");
        TestSupport.click(form.findViewById(R.id.btnChangePass));
        AccountScreens.expectSnackbar(form, "The current password is wrong");

        // Only the current password is retyped; the new password fields keep "Stadium9" from the
        // first attempt.
        AccountScreens.type(form, R.id.etCurrentPass, "Secret1");
        TestSupport.click(form.findViewById(R.id.btnChangePass));
        Intent back = AccountScreens.nextIntent();
        // The return intent carries UPDATE_ACCOUNT set to true.
        assertTrue(back.getBooleanExtra(StadiaHome.UPDATE_ACCOUNT, false));
        assertEquals("Stadium9", AccountScreens.customer(customerId).get("password").getAsString());
    }

    /**
     * The reset link in change-password mode sends a password_recovery mail to the profile's
     * e-mail. Accepting the confirmation dialog finishes the form.
     */
    @Test
    public void resetLinkInChangePasswordMode() {
        StadiaHome home = openProfile();
        TestSupport.click(home.findViewById(R.id.btnProfileView));
        TestSupport.click(home.findViewById(R.id.btnChangePass));
        Activity form = TestSupport.startNext();
        TestSupport.click(form.findViewById(R.id.tvResetCurrentPass));
        String email = "fan" + customerId + "@example.com";
        android.app.Dialog sent = AccountScreens.waitForDialog();
        assertEquals("An e-mail to reset your password was sent to " + email, AccountScreens.message(sent));
        AccountScreens.mailedCode(email, "password_recovery");
        AccountScreens.press(sent, DialogInterface.BUTTON_POSITIVE);
        assertTrue(form.isFinishing());
    }

    /**
     * The quick update form changes only the first name and phone. After saving, the screen moves
     * on to ProfileTabFragment once the answer is in.
     */
    @Test
    public void quickUpdateReturnsToTheProfileTabs() {
        StadiaHome home = openProfile();
        TestSupport.click(home.findViewById(R.id.btnProfile));
        assertTrue(TestSupport.shown(home) instanceof ProfileUpdateFragment);
        AccountScreens.type(home, R.id.etUpdateName, "Samuel");
        AccountScreens.type(home, R.id.etUpdatePhone, "0470112233");
        TestSupport.click(home.findViewById(R.id.btnDoUpdate));

        TestSupport.waitUntil(() -> TestSupport.shown(home) instanceof ProfileTabFragment);
        JsonObject customer = AccountScreens.customer(customerId);
        assertEquals("Samuel", customer.get("first_name").getAsString());
        assertEquals("0470112233", customer.get("phone").getAsString());
        assertEquals("Samuel", AccountScreens.profile().getName());
        // The quick update stores the phone as typed through getPhone, unlike the full edit, which
        // fills getPhoneNumber with the prefix.
        assertEquals("0470112233", AccountScreens.profile().getPhone());
    }

    /**
     * The save is pressed and the activity is recreated before the backend answers. The recreated
     * StadiaHome must still show the quick update form, and the new name must be stored on both
     * sides.
     */
    @Test
    public void aQuickUpdateSavedJustBeforeTheScreenTurnsIsStoredAndTheTurnedScreenStaysUp() {
        ActivityController<StadiaHome> controller = Robolectric.buildActivity(StadiaHome.class);
        StadiaHome home = openProfile(controller);
        TestSupport.click(home.findViewById(R.id.btnProfile));
        AccountScreens.type(home, R.id.etUpdateName, "Samuel");
        AccountScreens.type(home, R.id.etUpdatePhone, "0470112233");
        TestSupport.turnBeforeTheAnswer(controller, home.findViewById(R.id.btnDoUpdate));

        // controller.get() now returns the recreated activity, not the home variable built before
        // the turn.
        assertTrue(TestSupport.shown(controller.get()) instanceof ProfileUpdateFragment);
        assertEquals("Samuel", AccountScreens.customer(customerId).get("first_name").getAsString());
        assertEquals("Samuel", AccountScreens.profile().getName());
        // Ends the activity that the controller built, since this test built it itself.
        controller.pause().stop().destroy();
    }

    /**
     * Confirming the delete dialog removes the stored profile and sets the pref_deletedProfile
     * flag in the default preferences. The Profile entry then offers to create a profile through
     * the welcome screen, which finishes StadiaHome.
     */
    @Test
    public void deleteProfile() {
        StadiaHome home = openProfile();
        TestSupport.click(home.findViewById(R.id.btnDeleteProfile));
        AccountScreens.press(AccountScreens.waitForDialog(), DialogInterface.BUTTON_POSITIVE);

        assertNull(AccountScreens.profile());
        assertTrue(PreferenceManager.getDefaultSharedPreferences(home)
                .getBoolean(home.getString(R.string.pref_deletedProfile), false));
        assertFalse(TestSupport.shown(home) instanceof ProfileFragment);

        // The Profile entry now offers to create one, on the welcome screen.
        home.selectNavDrawerItem(R.id.nav_drawer_profile);
        assertTrue(TestSupport.shown(home) instanceof ProfileFragment);
        assertEquals(View.VISIBLE, home.findViewById(R.id.llNoProfile).getVisibility());
        TestSupport.click(home.findViewById(R.id.btnCreateProfile));
        assertTrue(TestSupport.startNext() instanceof WelcomeActivity);
        assertTrue(home.isFinishing());
    }

    /**
     * Once the discounts page has loaded its URL into StadiaCache.myDiscountUrl, deleting the
     * profile must hide the first section of the More entry.
     */
    @Test
    public void deleteProfileHidesTheDiscounts() {
        StadiaHome home = WalletTest.openFromMenu("My discounts");
        // Waits for the discount URL before deleting, so the hidden section follows from the
        // deletion and not from discounts that never loaded.
        TestSupport.waitUntil(() -> StadiaCache.myDiscountUrl != null);
        home.selectNavDrawerItem(R.id.nav_drawer_profile);
        assertTrue(TestSupport.shown(home) instanceof ProfileFragment);
        TestSupport.click(home.findViewById(R.id.btnDeleteProfile));
        AccountScreens.press(AccountScreens.waitForDialog(), DialogInterface.BUTTON_POSITIVE);

        home.selectNavDrawerItem(R.id.nav_drawer_more);
        assertEquals(View.GONE, TestSupport.shown(home).getView().findViewById(R.id.llSection1).getVisibility());
    }
}
