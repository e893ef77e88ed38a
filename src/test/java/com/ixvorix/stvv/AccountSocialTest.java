/*
 * Drives the welcome screen's Google and Facebook buttons under Robolectric, then checks the
 * stored profile and the backend's customers table. Each Google test first registers an id token
 * with FirebaseAuth. signInWithGoogle then hands the sign-in result and the accounts-permission
 * answer back to the activity, and TestSupport.startNextWhenAsked opens whatever screen the app
 * asks for next. tearDown signs out of FirebaseAuth, so a user signed in by one test is gone
 * before the next test starts. The Facebook test goes only as far as the SDK's own login activity,
 * and the user cancels there.
 */
package com.ixvorix.stvv;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import com.facebook.FacebookActivity;
import com.google.android.gms.auth.api.signin.GoogleSignInAccount;
import com.google.firebase.auth.FirebaseAuth;
import com.google.gson.JsonObject;
import com.ixvorix.stvv.db.bean.ProfileBean;

import org.json.JSONException;
import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;

/**
 * Sign-in through Google (Firebase Auth's stand-in decides which user a Google id token is) and Facebook (the real
 * SDK, as far as it runs without Facebook's servers); the server creates the customer (CUSTOMER_URL crm_create),
 * then RegSuccessActivity asks for a missing e-mail and goes on to StadiaHome.
 */
@RunWith(RobolectricTestRunner.class)
public class AccountSocialTest {

    @Before
    public void setUp() {
        TestSupport.reset();
    }

    @After
    public void tearDown() {
        // A Google sign-in leaves a FirebaseAuth user behind. Signing out here keeps a later
        // test's welcome screen from finding someone already signed in.
        FirebaseAuth.getInstance().signOut();
    }

    /**
     * Taps "Google" and answers the sign-in screen the app starts. That screen belongs to Google Play services, which
     * is not here: its result comes back as Play services returns it, an Intent carrying the chosen account (built
     * from the library's own JSON form of an account), which GoogleSignIn.getSignedInAccountFromIntent reads.
     */
    private static void signInWithGoogle(WelcomeActivity welcome, String idToken, String name, String email)
            throws JSONException {
        // The tap starts the sign-in activity for a result. The shadow records that start instead
        // of running it.
        TestSupport.click(welcome.findViewById(R.id.ivGP));
        // The for-result record is kept because its intent carries the request code that
        // receiveResult needs to route the answer back.
        ShadowActivity.IntentForResult signIn = shadowOf(welcome).getNextStartedActivityForResult();
        // The same start also sits in the application's queue of started activities. Removing it
        // here keeps a later nextIntent or startNext from returning the sign-in screen.
        shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        // The account is written in the JSON form that GoogleSignInAccount.zaa parses.
        // expirationTime is in seconds: the current millis divided by 1000, plus 3600, which is
        // one hour ahead, so the account is not already expired. The id is the token prefixed with
        // "g-".
        JSONObject account = new JSONObject().put("id", "g-" + idToken).put("tokenId", idToken)
                .put("displayName", name).put("expirationTime", String.valueOf(System.currentTimeMillis() / 1000 + 3600))
                .put("grantedScopes", new org.json.JSONArray()).put("obfuscatedIdentifier", "g-" + idToken);
        // Passing null leaves the e-mail key out entirely, which is how the missing-address test
        // gets an account with no e-mail.
        if (email != null) account.put("email", email);
        Intent result = new Intent().putExtra("googleSignInAccount", GoogleSignInAccount.zaa(account.toString()));
        // Passing the original request's intent makes the result match the request code the
        // activity used.
        shadowOf(welcome).receiveResult(signIn.intent, Activity.RESULT_OK, result);
        // Runs the posted work that follows the result, including the permission request, so that
        // request exists before the next lines read it.
        shadowOf(Looper.getMainLooper()).idle();

        // First sign-up on this phone: the app asks for the accounts permission, and the user grants it.
        ShadowActivity.PermissionsRequest ask = shadowOf(welcome).getLastRequestedPermission();
        // On this first sign-up, the first permission requested must be GET_ACCOUNTS.
        assertEquals(Manifest.permission.GET_ACCOUNTS, ask.requestedPermissions[0]);
        // requestPermissions also starts the system permission activity. Taking it off the queue
        // here keeps it away from the later startNextWhenAsked and nextIntent calls.
        assertEquals(PackageManager.ACTION_REQUEST_PERMISSIONS,
                shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity().getAction());
        // No system dialog answers in the test, so the grant is recorded first and the activity's
        // callback is then called directly with PERMISSION_GRANTED.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.GET_ACCOUNTS);
        welcome.onRequestPermissionsResult(ask.requestCode, ask.requestedPermissions,
                new int[]{PackageManager.PERMISSION_GRANTED});
    }

    @Test
    public void googleSignInCreatesTheCustomerThenHome() throws JSONException {
        // Makes FirebaseAuth resolve this token to the given uid, name and e-mail; the last
        // argument is left null.
        FirebaseAuth.registerGoogleUser("token-lotte", "uid-lotte", "Lotte Janssens", "lotte@example.com", null);
        WelcomeActivity welcome = AccountScreens.welcome();
        signInWithGoogle(welcome, "token-lotte", "Lotte Janssens", "lotte@example.com");

        // Waits for the app to ask for RegSuccessActivity, which comes after the server has
        // created the customer, and starts it.
        Activity success = TestSupport.startNextWhenAsked();
        assertTrue(success instanceof RegSuccessActivity);
        assertEquals("Lotte Janssens", String.valueOf(((TextView) success.findViewById(R.id.tvRegName)).getText()));
        // The Google account brought an e-mail, so the field asking for one stays hidden.
        assertEquals(View.GONE, success.findViewById(R.id.etUpdateEmailReg).getVisibility());

        // The profile's id is the key of the customer in the backend's customers table.
        ProfileBean p = AccountScreens.profile();
        JsonObject customer = AccountScreens.customer(p.getId());
        // google_id holds the Firebase uid, not the Google id token.
        assertEquals("uid-lotte", customer.get("google_id").getAsString());
        assertEquals("lotte@example.com", customer.get("email").getAsString());
        assertEquals("uid-lotte", p.getGpId());
        // Only the last word of the display name ends up as the last name.
        assertEquals("Janssens", p.getLastName());

        // Continue, with nothing to ask, requests StadiaHome.
        TestSupport.click(success.findViewById(R.id.btnRegContinue));
        assertEquals(StadiaHome.class.getName(), AccountScreens.nextIntent().getComponent().getClassName());
    }

    @Test
    public void regSuccessAsksForAMissingEmail() throws JSONException {
        // Registers a user with a null e-mail, so the app has no address and RegSuccessActivity
        // must ask for one.
        FirebaseAuth.registerGoogleUser("token-noor", "uid-noor", "Noor Peeters", null, null);
        WelcomeActivity welcome = AccountScreens.welcome();
        signInWithGoogle(welcome, "token-noor", "Noor Peeters", null);

        Activity success = TestSupport.startNextWhenAsked();
        assertEquals(View.VISIBLE, success.findViewById(R.id.etUpdateEmailReg).getVisibility());
        // "noor@" has no domain, so Continue shows the invalid-e-mail snackbar and starts nothing.
        AccountScreens.type(success, R.id.etUpdateEmailReg, "noor@");
        TestSupport.click(success.findViewById(R.id.btnRegContinue));
        AccountScreens.expectSnackbar(success, success.getString(R.string.error_profile_valid_email));

        AccountScreens.type(success, R.id.etUpdateEmailReg, "noor@example.com");
        TestSupport.click(success.findViewById(R.id.btnRegContinue));
        // A valid address lets Continue go on to StadiaHome.
        assertEquals(StadiaHome.class.getName(), AccountScreens.nextIntent().getComponent().getClassName());
        String id = AccountScreens.profile().getId();
        assertEquals("noor@example.com", AccountScreens.profile().getEmail());
        // The local profile already has the address. The server record changes only when the app's
        // update request returns, so this line polls instead of asserting once.
        TestSupport.waitUntil(() -> "noor@example.com".equals(AccountScreens.customer(id).get("email").getAsString()));
    }

    @Test
    public void googleTokenTheSignInServiceRefuses() throws JSONException {
        // This token was never registered with FirebaseAuth, so the sign-in fails before any
        // permission request or customer creation.
        WelcomeActivity welcome = AccountScreens.welcome();
        TestSupport.click(welcome.findViewById(R.id.ivGP));
        ShadowActivity.IntentForResult signIn = shadowOf(welcome).getNextStartedActivityForResult();
        JSONObject account = new JSONObject().put("id", "g-x").put("tokenId", "token-unknown").put("expirationTime", "0")
                .put("grantedScopes", new org.json.JSONArray()).put("obfuscatedIdentifier", "g-x");
        shadowOf(welcome).receiveResult(signIn.intent, Activity.RESULT_OK,
                new Intent().putExtra("googleSignInAccount", GoogleSignInAccount.zaa(account.toString())));
        // The failure text is a literal string, not a string resource.
        AccountScreens.expectSnackbar(welcome, "Authentication Failed.");
        // Nothing is stored on the phone after the refusal.
        assertNull(AccountScreens.profile());
    }

    @Test
    public void facebookLoginOpensFacebooksScreen() {
        WelcomeActivity welcome = AccountScreens.welcome();
        TestSupport.click(welcome.findViewById(R.id.ivFB));
        ShadowActivity.IntentForResult login = shadowOf(welcome).getNextStartedActivityForResult();
        // The Facebook button starts the SDK's own FacebookActivity for a result.
        assertEquals(FacebookActivity.class.getName(), login.intent.getComponent().getClassName());

        // Facebook's login screen needs Facebook's servers; here the user leaves it without logging in.
        shadowOf(welcome).receiveResult(login.intent, Activity.RESULT_CANCELED, null);
        // A RESULT_CANCELED answer reaches the SDK's cancel callback, which shows the fb_cancel
        // snackbar and stores no profile.
        AccountScreens.expectSnackbar(welcome, welcome.getString(R.string.fb_cancel));
        assertNull(AccountScreens.profile());
    }
}
