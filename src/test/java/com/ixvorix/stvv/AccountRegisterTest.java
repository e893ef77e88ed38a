/*
 * Tests the current registration path under Robolectric against TestSupport's backend. One test
 * runs the full path from the welcome screen to verify and log in. Others cover a form destroyed
 * before the server answers, a date of birth rejected before any request, and both the app's and
 * the server's rules when the path starts from the login screen. fillIn holds the shared form data
 * that each test varies.
 */
package com.ixvorix.stvv;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Intent;

import com.google.gson.JsonObject;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

/**
 * Register an account (CUSTOMER_URL crm_register), verify it with the e-mailed code (confirm_email, and
 * crm_resend_verificationemail for a new code), then log in with it.
 */
@RunWith(RobolectricTestRunner.class)
public class AccountRegisterTest {

    @Before
    public void setUp() {
        // The id "1" and the "kim" lookup below both depend on the backend starting fresh from
        // this reset.
        TestSupport.reset();
    }

    /**
     * Fills every field the register form checks. It is called again on the same form to change
     * the password or address, which relies on type replacing a field's text.
     */
    private static void fillIn(Activity form, String email, String password) {
        AccountScreens.type(form, R.id.etEmail, email);
        AccountScreens.type(form, R.id.etConfEmail, email);
        AccountScreens.type(form, R.id.etFirstName, "Lotte");
        AccountScreens.type(form, R.id.etLastName, "Janssens");
        // The female button is why the stored gender is asserted as "F".
        TestSupport.click(form.findViewById(R.id.rbFemale));
        // Dates are typed as dd-mm-yyyy and stored as yyyy-mm-dd, so "15-07-1995" becomes
        // "1995-07-15".
        AccountScreens.type(form, R.id.etDoB, "15-07-1995");
        AccountScreens.type(form, R.id.etAddress, "Boerenkrijglaan");
        AccountScreens.type(form, R.id.etAddressHomeNumber, "3");
        AccountScreens.type(form, R.id.etCity, "Westerlo");
        AccountScreens.type(form, R.id.etPostcode, "2260");
        AccountScreens.type(form, R.id.etPass, password);
        AccountScreens.type(form, R.id.etConfPass, password);
    }

    @Test
    public void registerVerifyAndLogIn() {
        WelcomeActivity welcome = AccountScreens.welcome();
        TestSupport.click(welcome.findViewById(R.id.btnRegister));
        Activity form = TestSupport.startNext();
        assertTrue(form instanceof RegisterAccountActivity);
        fillIn(form, "lotte@example.com", "Goal2024");
        TestSupport.click(form.findViewById(R.id.btnRegister));

        Activity verify = TestSupport.startNextWhenAsked();
        assertTrue(verify instanceof VerifyAccountActivity);
        // "1" is the first customer id of the freshly reset backend.
        JsonObject customer = AccountScreens.customer("1");
        assertEquals("1995-07-15", customer.get("birthdate").getAsString());
        assertEquals("F", customer.get("gender").getAsString());
        // No country field is filled in, yet "Belgium" is expected.
        assertEquals("Belgium", customer.get("country").getAsString());
        assertFalse(customer.get("confirmed").getAsBoolean());

        // A new code replaces the first one.
        String first = AccountScreens.mailedCode("lotte@example.com", "verification");
        TestSupport.click(verify.findViewById(R.id.tvResendEmail));
        AccountScreens.expectSnackbar(verify, verify.getString(R.string.verification_code_sent));
        String second = AccountScreens.mailedCode("lotte@example.com", "verification");
        // If the two codes happen to be equal, the first code is still valid, so the wrong-code
        // check is skipped.
        if (!first.equals(second)) {
            AccountScreens.type(verify, R.id.etVerificationCode, first);
            TestSupport.click(verify.findViewById(R.id.btnVerifyAccount));
            AccountScreens.expectSnackbar(verify, verify.getString(R.string.wrong_verification_code));
        }
        AccountScreens.type(verify, R.id.etVerificationCode, second);
        TestSupport.click(verify.findViewById(R.id.btnVerifyAccount));

        Activity back = TestSupport.startNextWhenAsked();
        assertTrue(back instanceof WelcomeActivity);
        // The verified message and the login hint are shown together in one dialog, joined by a
        // newline.
        assertEquals(back.getString(R.string.account_verified) + "\n" + back.getString(R.string.login_with_account),
                AccountScreens.message(AccountScreens.waitForDialog()));
        // customer was read before the verification, so this passes only if
        // AccountScreens.customer returns the backend's live object rather than a copy.
        assertTrue(customer.get("confirmed").getAsBoolean());

        AccountScreens.type(back, R.id.etEmail, "lotte@example.com");
        AccountScreens.type(back, R.id.etPass, "Goal2024");
        TestSupport.click(back.findViewById(R.id.btnDoLogin));
        Intent home = AccountScreens.nextIntent();
        assertEquals(StadiaHome.class.getName(), home.getComponent().getClassName());
        // The profile is stored after the home intent is issued, so the test polls for it instead
        // of asserting at once.
        TestSupport.waitUntil(() -> "1".equals(AccountScreens.profile().getId()));
        assertEquals("Lotte", AccountScreens.profile().getName());
        assertEquals("SRO1", AccountScreens.profile().getSroCrmId());
    }

    @Test
    public void aFormClosedBeforeTheServerAnswersStillGoesOnToVerify() {
        WelcomeActivity welcome = AccountScreens.welcome();
        TestSupport.click(welcome.findViewById(R.id.btnRegister));
        // The activity is built from the intent the click produced and kept as a controller, so
        // the test can drive its lifecycle down to destroy.
        ActivityController<RegisterAccountActivity> form =
                Robolectric.buildActivity(RegisterAccountActivity.class, AccountScreens.nextIntent()).setup();
        fillIn(form.get(), "lotte@example.com", "Goal2024");
        form.get().findViewById(R.id.btnRegister).performClick();
        // The screen is gone before the answer lands on the main looper.
        form.pause().stop().destroy();

        // Even after the form is destroyed, the answer still starts the verify screen and passes
        // the e-mail address as the "email" extra.
        Intent verify = AccountScreens.nextIntent();
        assertEquals(VerifyAccountActivity.class.getName(), verify.getComponent().getClassName());
        assertEquals("lotte@example.com", verify.getStringExtra("email"));
    }

    @Test
    public void anImpossibleDateOfBirthIsCalledNotValid() {
        WelcomeActivity welcome = AccountScreens.welcome();
        TestSupport.click(welcome.findViewById(R.id.btnRegister));
        Activity form = TestSupport.startNext();
        fillIn(form, "lotte@example.com", "Goal2024");
        // Typing this after fillIn replaces its valid date with 31 February 2001, a date that does
        // not exist.
        AccountScreens.type(form, R.id.etDoB, "31-02-2001");
        TestSupport.click(form.findViewById(R.id.btnRegister));
        assertEquals("Enter a valid date of birth (dd-mm-yyyy)",
                String.valueOf(((com.google.android.material.textfield.TextInputLayout) form.findViewById(R.id.dobWrapper)).getError()));
        // The date is rejected on the device, so no crm_register request reaches the backend.
        assertTrue(TestSupport.backend().requests().stream().noneMatch(r -> "crm_register".equals(r.action())));
    }

    @Test
    public void registerFromLoginScreenRules() {
        LoginActivity login = org.robolectric.Robolectric.buildActivity(LoginActivity.class).setup().get();
        TestSupport.click(login.findViewById(R.id.tvNoAccountYet));
        // Tapping "no account yet" on the login screen first asks for confirmation, and the
        // positive button continues to the form.
        AccountScreens.press(AccountScreens.waitForDialog(), android.content.DialogInterface.BUTTON_POSITIVE);
        RegisterAccountActivity form = (RegisterAccountActivity) TestSupport.startNext();

        // The app's own rules: the password needs a digit, an upper- and a lower-case letter.
        fillIn(form, "fan@westerlo.example", "goal2024");
        TestSupport.click(form.findViewById(R.id.btnRegister));
        assertEquals(form.getString(R.string.password_invalid_error),
                String.valueOf(((com.google.android.material.textfield.TextInputLayout) form.findViewById(R.id.passWrapper)).getError()));
        // The server's: an e-mail address registers once.
        fillIn(form, "fan@westerlo.example", "Goal2024");
        TestSupport.click(form.findViewById(R.id.btnRegister));
        // An address the reset backend already holds passes the app's checks and is refused by the
        // server instead.
        AccountScreens.expectSnackbar(form, "E-mail address already registered");

        fillIn(form, "kim@example.com", "Goal2024");
        TestSupport.click(form.findViewById(R.id.btnRegister));
        VerifyAccountActivity verify = (VerifyAccountActivity) TestSupport.startNextWhenAsked();
        // This customer is not the first one created, so its id is found by e-mail address rather
        // than assumed.
        String id = TestSupport.backend().store().table("customers").entrySet().stream()
                .filter(e -> "kim@example.com".equals(e.getValue().get("email").getAsString())).findFirst().get().getKey();
        AccountScreens.type(verify, R.id.etVerificationCode, AccountScreens.mailedCode("kim@example.com", "verification"));
        TestSupport.click(verify.findViewById(R.id.btnVerifyAccount));
        // Registered from the login screen, the customer goes back there.
        Activity back = TestSupport.startNextWhenAsked();
        assertTrue(back instanceof LoginActivity);
        assertTrue(AccountScreens.customer(id).get("confirmed").getAsBoolean());
    }
}
