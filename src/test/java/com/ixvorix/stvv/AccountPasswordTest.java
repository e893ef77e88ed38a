package com.ixvorix.stvv;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.app.Dialog;
import android.content.DialogInterface;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/**
 * Forgot password from the welcome screen (CUSTOMER_URL crm_password_recovery): the server mails a reset to a
 * known address and says so; an unknown address is refused with its message.
 */
@RunWith(RobolectricTestRunner.class)
public class AccountPasswordTest {

    @Before
    public void setUp() {
        TestSupport.reset();
    }

    @Test
    public void forgotPasswordMailsAReset() {
        // The welcome screen stays open under the forgot-password screen, so the second attempt
        // starts from it again.
        WelcomeActivity welcome = AccountScreens.welcome();
        TestSupport.click(welcome.findViewById(R.id.tvResetPassword));
        Activity forgot = TestSupport.startNext();
        assertTrue(forgot instanceof ForgotPasswordActivity);

        AccountScreens.type(forgot, R.id.etEmail, "nobody@westerlo.example");
        TestSupport.click(forgot.findViewById(R.id.btnResetPassword));
        // The unknown address is tried first, so the mails table starts out empty and can be
        // checked for emptiness.
        Dialog refused = AccountScreens.waitForDialog();
        assertEquals("No account with this e-mail address", AccountScreens.message(refused));
        // A refused address must not leave any e-mail behind.
        assertTrue(TestSupport.backend().store().table("mails").isEmpty());
        // OK closes the screen, as after a sent reset.
        AccountScreens.press(refused, DialogInterface.BUTTON_POSITIVE);
        assertTrue(forgot.isFinishing());

        // The first forgot-password screen has finished, so this click opens a fresh one.
        TestSupport.click(welcome.findViewById(R.id.tvResetPassword));
        Activity again = TestSupport.startNext();
        AccountScreens.type(again, R.id.etEmail, "fan@westerlo.example");
        TestSupport.click(again.findViewById(R.id.btnResetPassword));
        assertEquals("An e-mail to reset your password was sent to fan@westerlo.example",
                AccountScreens.message(AccountScreens.waitForDialog()));
        // mailedCode fails the test if no password_recovery mail went to that address.
        AccountScreens.mailedCode("fan@westerlo.example", "password_recovery");
    }
}
