/*
 * Runs the older create-and-login profile flow end to end under Robolectric against the backend
 * that TestSupport provides. It types into each form, follows the activities the clicks start, and
 * checks both the stored customer and the intent that finally opens the home screen.
 */
package com.ixvorix.stvv;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Intent;

import com.google.gson.JsonObject;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/**
 * The older profile screens, which reach only each other: ProfileLoginActivity's "new account" opens
 * ProfileCreateActivity, which registers in the CRM (CRM_URL register), creates the app's customer
 * (CUSTOMER_URL create) and returns to ProfileLoginActivity; its CRM login (CRM_URL login) stores the profile
 * and opens StadiaHome's Profile entry.
 */
@RunWith(RobolectricTestRunner.class)
public class AccountOlderProfileTest {

    @Before
    public void setUp() {
        // Each test starts from the state that TestSupport.reset leaves, not from whatever an
        // earlier test stored.
        TestSupport.reset();
    }

    @Test
    public void createThenLogInOnTheOlderScreens() {
        // setup() takes the activity through create, start and resume, so its views exist before
        // the click.
        ProfileLoginActivity login = Robolectric.buildActivity(ProfileLoginActivity.class).setup().get();
        TestSupport.click(login.findViewById(R.id.tvNewAccount));
        Activity create = TestSupport.startNext();
        assertTrue(create instanceof ProfileCreateActivity);

        AccountScreens.type(create, R.id.etRegName, "Wout");
        AccountScreens.type(create, R.id.etRegLName, "Claes");
        AccountScreens.type(create, R.id.etRegEmail, "wout@example.com");
        AccountScreens.type(create, R.id.etRegPhone, "0470998877");
        AccountScreens.type(create, R.id.etPass, "Kick0ff");
        AccountScreens.type(create, R.id.etConfPass, "Kick0ff");
        // The form takes dd-mm-yyyy; the assertion below expects the customer's birthdate stored
        // as yyyy-mm-dd, so "01-02-2000" becomes "2000-02-01".
        AccountScreens.type(create, R.id.etDoB, "01-02-2000");
        TestSupport.click(create.findViewById(R.id.btnDoRegister));

        // The return to the login screen follows the server calls, so it is taken with
        // startNextWhenAsked rather than startNext.
        Activity back = TestSupport.startNextWhenAsked();
        assertTrue(back instanceof ProfileLoginActivity);
        JsonObject customer = AccountScreens.customer(AccountScreens.profile().getId());
        assertEquals("wout@example.com", customer.get("email").getAsString());
        assertEquals("2000-02-01", customer.get("birthdate").getAsString());

        // Only the password is typed on the returned screen, so the login depends on what that
        // screen already holds in its other fields.
        AccountScreens.type(back, R.id.etPass, "Kick0ff");
        TestSupport.click(back.findViewById(R.id.btnDoLogin));
        Intent home = AccountScreens.nextIntent();
        assertEquals(StadiaHome.class.getName(), home.getComponent().getClassName());
        // The default of 0 makes a missing extra fail here, because resource ids are never 0.
        assertEquals(R.id.nav_drawer_profile, home.getIntExtra(StadiaHome.FRAGMENT_POSITION_PARAM, 0));
        assertEquals(customer.get("customer_id").getAsString(), AccountScreens.profile().getId());
    }
}
