/*
 * Runs the sign-in screen: it checks that e-mail and password are filled in, posts them in the
 * background to the CRM login endpoint, and hands the outcome back over the event bus. The
 * background task in onPostExecute posts a CustomerLogin event, which onProfileSaved receives only
 * while the activity is registered between onResume and onPause. On success the customer's e-mail
 * and CRM ids are stored in the local profile table, a customer-detail fetch is started, and the
 * user is sent to StadiaHome. On failure the server's error code is mapped to a localized message
 * and shown in a Snackbar, falling back to a Toast.
 */
package com.ixvorix.stvv;

import android.app.Activity;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Paint;
import android.net.ParseException;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.text.Html;
import android.text.method.LinkMovementMethod;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AlertDialog;
import androidx.core.content.ContextCompat;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.bumptech.glide.Glide;
import com.google.android.gms.analytics.GoogleAnalytics;
import com.google.android.gms.analytics.HitBuilders;
import com.google.android.gms.analytics.Tracker;
import com.google.android.material.snackbar.Snackbar;
import com.squareup.otto.Subscribe;
import com.ixvorix.stvv.custom.BusProvider;
import com.ixvorix.stvv.custom.CustomerLogin;
import com.ixvorix.stvv.custom.NoInternet;
import com.ixvorix.stvv.db.IxvoRixDatabaseHelper;
import com.ixvorix.stvv.db.bean.ProfileBean;
import com.ixvorix.stvv.fragments.MatchCenterFragment;
import com.ixvorix.stvv.rest.RestDataCRMCustomerDetailAsync;
import com.ixvorix.stvv.rest.bean.CRMCustomer;
import com.ixvorix.stvv.utils.AlertDialogUtils;
import com.ixvorix.stvv.utils.HttpUtils;
import com.ixvorix.stvv.utils.HttpUtilsLinks;
import com.ixvorix.stvv.utils.LocaleHelper;
import com.ixvorix.stvv.utils.PhoneUtils;
import com.ixvorix.stvv.utils.StadiaCache;
import com.ixvorix.stvv.utils.StadiaCacheMain;
import com.ixvorix.stvv.utils.WiFiUtils;

import java.io.IOException;
import java.net.MalformedURLException;
import java.util.HashMap;
import java.util.UUID;

import org.json.JSONException;
import org.json.JSONObject;

public class LoginActivity extends Activity {

    //ui
    @BindView(R.id.ivSponsor)
    ImageView ivSponsor;

    @BindView(R.id.rlWelcome)
    RelativeLayout rlWelcome;
    @BindView(R.id.tvTerms)
    TextView tvTerms;
    @BindView(R.id.etEmail)
    EditText email;
    @BindView(R.id.etPass)
    EditText pass;
    @BindView(R.id.tvNoAccountYet)
    TextView tvNoAccountYet;
    @BindView(R.id.tvOpenPrivacyPolicy)
    TextView tvOpenPrivacyPolicy;

    /**
     * Built once in onCreate and shown each time the terms text is tapped.
     */
    private Dialog termsDialog = null;

    //flags
    private boolean goToCart = false;

    //analytics
    private Tracker trackerMain = null;

    /**
     * Stays empty unless the launching intent carries MatchCenterFragment.MATCH_ID_KEY;
     * goToTicketSales always forwards it, empty or not.
     */
    private String matchId = "";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        //set language
        StadiaCacheMain.checkAndSetLanguage(this);

        // lollipop style
        if (Build.VERSION.SDK_INT >= 21) {
            // Status bar colouring is best effort; any failure is swallowed and the default bar is
            // kept.
            try {
                Window window = this.getWindow();
                window.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
                window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
                window.setStatusBarColor(getResources().getColor(R.color.status_bar_color));
            } catch (Exception ex) {

            }
        }

        //analytics
        GoogleAnalytics analytics = GoogleAnalytics.getInstance(this);
        // Tracker reused later by onProfileSaved to record a successful CRM login event.
        trackerMain = analytics.newTracker(R.xml.tracker);
        trackerMain.setScreenName("Login");
        trackerMain.send(new HitBuilders.ScreenViewBuilder().build());

        setContentView(R.layout.activity_login);

        ButterKnife.bind(this);

        // Extras are optional; without them matchId stays empty and no verification dialog
        // appears.
        if (getIntent().getExtras() != null) {
            Bundle bundle = getIntent().getExtras();
            if (bundle.containsKey(MatchCenterFragment.MATCH_ID_KEY) && bundle.getString(MatchCenterFragment.MATCH_ID_KEY) != null) {
                //get match id
                matchId = bundle.getString(MatchCenterFragment.MATCH_ID_KEY);
            }

            // When the caller sets acc_verified to true, a one-button dialog tells the user the
            // account is verified and asks them to log in with it.
            if (bundle.containsKey("acc_verified") && bundle.getBoolean("acc_verified")) {
                //show message

                AlertDialog.Builder builder = new AlertDialog.Builder(this);
                builder.setMessage(getString(R.string.account_verified) + "\n" + getString(R.string.login_with_account));
                builder.setPositiveButton(getString(R.string.ok), new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int id) {
                        dialog.cancel();
                    }
                });
                AlertDialog alert11 = builder.create();
                alert11.show();
            }
        }

        //init alert dialog for terms
        termsDialog = AlertDialogUtils.getAlertDialogForTerms(this, getApplicationContext());

        //add bold and underline to text views
        if (tvTerms != null) {

            //terms text
            tvTerms.setPaintFlags(tvTerms.getPaintFlags() | Paint.FAKE_BOLD_TEXT_FLAG);
            // Flags are OR-ed onto the existing paint flags, so bold and underline are both kept.
            tvTerms.setPaintFlags(tvTerms.getPaintFlags() | Paint.UNDERLINE_TEXT_FLAG);

            tvTerms.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    //show dialog with terms
                    termsDialog.show();
                }
            });
        }


        //check internet connection
        if (!WiFiUtils.isOnline(getApplicationContext(), false)) {
            //show internet access error
            try {
                // Snackbar.make needs a view with a suitable parent; if it throws, the same
                // message falls back to a Toast. The same pattern is used for every message on
                // this screen.
                Snackbar.make(rlWelcome, R.string.no_internet_access, Snackbar.LENGTH_SHORT).show();
            } catch (Exception ex) {
                Toast.makeText(this, getString(R.string.no_internet_access), Toast.LENGTH_SHORT).show();
            }
        }

        //focus listener
        email.setOnFocusChangeListener(etFocusListener);
        // One listener serves both fields, so the keyboard hides only when focus leaves both of
        // them.
        pass.setOnFocusChangeListener(etFocusListener);

        //open privacy policy
        tvOpenPrivacyPolicy.setClickable(true);
        tvOpenPrivacyPolicy.setMovementMethod(LinkMovementMethod.getInstance());
        // The privacy URL is wrapped in an HTML anchor; LinkMovementMethod, set just above, is
        // what makes the link tappable.
        String text = "<a href='" + StadiaCache.privacyUrl + "'>" + getString(R.string.Privacy_Policy) + "</a>";
        tvOpenPrivacyPolicy.setText(Html.fromHtml(text));
        tvOpenPrivacyPolicy.setLinkTextColor(ContextCompat.getColor(this, R.color.accent_color));

        //show sponsor
        if(StadiaCacheMain.sponsorImgFilepath != null && !StadiaCacheMain.sponsorImgFilepath.equals("")) {
            // The sponsor image is shown only when a non-empty file path is cached; load errors
            // are logged and the view is left as it is.
            try {
                ivSponsor.setVisibility(View.VISIBLE);
                Glide.with(this).load(StadiaCacheMain.sponsorImgFilepath).into(ivSponsor);
            } catch(Exception ex) {
                Log.e("SCWesterlo", "onSponsorImg: " + ex.getMessage());
            }
        }

        //set txt color
        email.setTextColor(getColor(R.color.white));
        // getColor(int) on Context needs API 23 or newer.
        pass.setTextColor(getColor(R.color.white));
    }

    @OnClick(R.id.btnDoLogin)
    public void doLogin() {
        // The boolean result of checkAndLoginCustomer is ignored; the outcome arrives later
        // through the bus.
        checkAndLoginCustomer();
    }

    @OnClick(R.id.btnRegister)
    public void register() {
        // Opened without the previous-screen extra, unlike the dialog path in
        // showNoAccountYetInfo.
        Intent nextScreen = new Intent(this, RegisterAccountActivity.class);
        startActivity(nextScreen);
    }

    @OnClick(R.id.btnBack)
    public void back() {
        //go to previous screen
        goBack();
    }

    private void goBack() {
        // Leaving this screen always starts StadiaHome and finishes this activity instead of
        // returning to whatever was below it.
        Intent intent = new Intent(this, StadiaHome.class);
        startActivity(intent);
        finish();
    }

    @OnClick(R.id.tvNoAccountYet)
    public void showNoAccountYetInfo() {
        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        builder.setMessage(R.string.No_account_yet_info_login_activity);

        builder.setNegativeButton(getString(R.string.ok), new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int id) {
                //cancel
                dialog.cancel();
            }
        });

        builder.setPositiveButton(getString(R.string.register), new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int id) {

                //go to next screen
                Intent nextScreen = new Intent(LoginActivity.this, RegisterAccountActivity.class);
                // Tells the registration screen it was opened from here; the key is matched by
                // string, so it must stay spelled exactly as it is.
                nextScreen.putExtra("previuous_screen", LoginActivity.class.getSimpleName());
                startActivity(nextScreen);
            }
        });

        AlertDialog alert11 = builder.create();
        alert11.show();
    }

    @Override
    public void onStart() {
        super.onStart();


    }

    @Override
    public void onStop() {
        super.onStop();
    }

    @Override
    public void onResume() {
        super.onResume();

        try {
            // Title setting is best effort and failures are ignored.
            setTitle(R.string.title_activity_profile_login);
        } catch (Exception ex) {

        }

        //register bus
        BusProvider.getInstance().register(this);

        // The bus is registered just before this, so login results are delivered only while the
        // screen is in the foreground; an event posted while paused is not received here.
        StadiaApp.activityResumed();
    }

    @Override
    public void onPause() {
        super.onPause();

        //unregister bus
        BusProvider.getInstance().unregister(this);

        // Paired with the register in onResume; the register/unregister calls must stay balanced.
        StadiaApp.activityPaused();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }

    public void goToTicketSales() {
        //go to ticket sales
        Intent nextScreen = new Intent(this, StadiaHome.class);
        // Passes the match id on so StadiaHome can open the right match.
        nextScreen.putExtra(MatchCenterFragment.MATCH_ID_KEY, matchId);

        // A value of 1 is reset to -1 before navigating, so the redirect to the matches drawer
        // entry happens only once per request.
        if(StadiaCacheMain.shopAndTicketSaleFragmentFrom == 1) {
            //clear previous requests
            StadiaCacheMain.shopAndTicketSaleFragmentFrom = -1;

            nextScreen.putExtra(StadiaHome.FRAGMENT_POSITION_PARAM, R.id.nav_drawer_matches);
        }

        startActivity(nextScreen);
        finish();
    }

    /**
     * Validates the inputs, then starts RestDataLoginUserAsync; it never waits for the network,
     * and the result comes back through onProfileSaved.
     */
    private boolean checkAndLoginCustomer() {
        hideKeyboard();

        //get inputs
        String email_txt = (email != null ? email.getText().toString() : "");
        // A null view gives an empty string, which is then reported as a missing field.
        String password_txt = (pass != null ? pass.getText().toString() : "");

        //check inputs
        String errors = "";
        // Errors pile up one per line; with both fields empty, errors is "<email error>\n<password
        // error>\n".
        if (email_txt.length() == 0) {
            errors += getString(R.string.error_profile_email) + "\n";
        }
        if (password_txt.length() == 0) {
            errors += getString(R.string.password_empty) + "\n";
        }

        //show error if exist
        if (errors != null && errors.trim().length() > 0) {
            //show error


            try {
                // substring drops the trailing newline, so the example above is shown as "<email
                // error>\n<password error>".
                Snackbar.make(rlWelcome, errors.substring(0, errors.length() - 1), Snackbar.LENGTH_LONG).show();
            } catch (Exception ex) {
                Toast.makeText(this, errors.substring(0, errors.length() - 1), Toast.LENGTH_LONG).show();
            }
        } else {
            //validate credentials
            try {
                // Request body for the login call; the task adds app_id before posting it.
                HashMap<String, String> params = new HashMap<String, String>();
                params.put("a", "crm_sro_login");
                params.put("username", email_txt);
                params.put("password", password_txt);

                //call api
                RestDataLoginUserAsync restLogin = new RestDataLoginUserAsync(getApplicationContext(), this, params);
                // A blocking, non-cancelable progress dialog is shown while the request runs.
                restLogin.setShowDialog(true);
                restLogin.execute("");
            } catch (Exception ex) {
                Log.d("SCWesterlo", "ProfileLoginActivity.checkAndSaveProfile:Error: " + ex.getMessage());

                try {
                    Snackbar.make(rlWelcome, R.string.login_error, Snackbar.LENGTH_LONG).show();
                } catch (Exception exe) {
                    Toast.makeText(this, R.string.login_error, Toast.LENGTH_LONG).show();
                }
            }
        }
        // Always returns false, whether validation failed or the request was started.
        return false;
    }

    private void hideKeyboard() {
        // Hides the soft keyboard for whichever view has focus; with no focused view it does
        // nothing.
        InputMethodManager in = (InputMethodManager) getSystemService(Activity.INPUT_METHOD_SERVICE);
        View currentView = getCurrentFocus();
        if (currentView == null)
            return;

        in.hideSoftInputFromWindow(currentView.getWindowToken(),
                InputMethodManager.HIDE_NOT_ALWAYS);
    }

    View.OnFocusChangeListener etFocusListener = new View.OnFocusChangeListener() {
        public void onFocusChange(View v, boolean hasFocus) {
            // Reads the focus of both fields, not just v, so moving from e-mail to password keeps
            // the keyboard open.
            if (!email.hasFocus() && !pass.hasFocus())
                hideKeyboard();
        }
    };


    /**
     * Stores the logged-in customer in the local profile, starts the CRM detail download when a
     * contact id is known, then navigates on. Any exception stops before navigation and shows
     * profile_error instead.
     */
    private boolean checkAndSaveProfile(CRMCustomer contact) {
        //get inputs
        String emailAddress = "";
        String id = "tres";
        String userName = "";
        // A random UUID string is used as the local password for a newly created profile.
        String password = UUID.randomUUID().toString();
        if (password.length() > 100) {
            password = password.substring(0, 100);
        }

        String macAddress = WiFiUtils.getMacAddress(getApplicationContext());
        String phoneNumber = "";
        String name = "";
        String lastName = "";
        String facebookID = "";
        String googlePlusID = "";
        String twitterID = "";
        String linkedInID = "";
        String phoneOS = PhoneUtils.getAndroidVersion();
        String phoneType = PhoneUtils.getDeviceName();
        boolean update = false;


        try {
            //prepare profile object
            if (contact == null) {
                // A null contact, which happens when the login response had no customer_id, is
                // replaced by an empty one, so the e-mail and CRM fields are saved as "".
                contact = new CRMCustomer();
            }
            if (contact.getEmailAddress() != null && !"".equals(contact.getEmailAddress())) {
                emailAddress = contact.getEmailAddress();
            }

            //save profile locally
            IxvoRixDatabaseHelper dbHelper = new IxvoRixDatabaseHelper(getApplicationContext());

            // At most one profile is read; if one exists only its e-mail is replaced, and the
            // device and identity fields below are written only for a new profile.
            ProfileBean profile = dbHelper.getProfile(dbHelper.getReadableDatabase());

            if (profile != null) {
                profile.setEmail(emailAddress);
                update = true;
            } else {
                profile = new ProfileBean();
                profile.setId(id);
                profile.setPhone(phoneNumber);
                profile.setEmail(emailAddress);
                profile.setPassword(password);
                profile.setRadiusUsername(userName);
                profile.setMacAddress(macAddress);
                profile.setName(name);
                profile.setLastName(lastName);
                profile.setPhoneOs(phoneOS);
                profile.setPhoneType(phoneType);
            }

            // Applied to both new and updated profiles: social ids are cleared, the profile is
            // marked activated and the CRM ids are set, with null turned into "".
            profile.setFbId(facebookID);
            profile.setGpId(googlePlusID);
            profile.setTwId(twitterID);
            profile.setLiId(linkedInID);
            profile.setActivated(true);
            profile.setCrmId((contact.getContactID() != null ? contact.getContactID() : ""));
            profile.setCrmCardNumber(((contact.getCardNumber() != null ? contact.getCardNumber() : "")));

            //save into database
            if (update) {
                // The update flag chooses between updating the existing row and inserting a new
                // one.
                dbHelper.updateProfile(dbHelper.getWritableDatabase(), profile);
            } else {
                dbHelper.addProfile(dbHelper.getWritableDatabase(), profile);
            }
            dbHelper.close();

            // The detail download runs without a dialog and is started before navigation, so its
            // result is not awaited here.
            if(contact.getContactID() != null) {
                //save crm customer details async
                RestDataCRMCustomerDetailAsync restDataCRMCustomerDetailAsync = new RestDataCRMCustomerDetailAsync(this, getApplicationContext(), contact.getContactID());
                restDataCRMCustomerDetailAsync.setShowDialog(false);
                restDataCRMCustomerDetailAsync.execute("");
            }


            //go to ticket sales
            goToTicketSales();
        } catch (Exception ex) {
            Log.d("SCWesterlo", "WelcomeActivity.checkAndSaveProfile:Error: " + ex.getMessage());

            try {
                Snackbar.make(rlWelcome, R.string.profile_error, Snackbar.LENGTH_LONG).show();
            } catch (Exception exe) {
                Toast.makeText(this, R.string.profile_error, Toast.LENGTH_LONG).show();
            }
        }
        return false;
    }

    /**
     * Receives the CustomerLogin event posted by RestDataLoginUserAsync.onPostExecute.
     */
    @Subscribe
    public void onProfileSaved(CustomerLogin event) {

        // On success the login is tracked and the contact, which may be null, is saved; otherwise
        // the message already translated by convertError is shown.
        if (event.isLogedIn()) {
            //callback success

            trackerMain.send(new HitBuilders.EventBuilder()
                    .setCategory("UX")
                    .setAction("Login")
                    .setLabel("CRM Log In")
                    .build());

            //go next
            checkAndSaveProfile(event.getContact());

        } else {
            //error
            String error = getString(R.string.login_error);
            // A null or empty error falls back to the generic login error text.
            if (event.getError() != null && !"".equals(event.getError())) {
                error = event.getError();
            }

            // show error
            try {
                Snackbar.make(rlWelcome, error, Snackbar.LENGTH_LONG).show();
            } catch (Exception ex) {
                Toast.makeText(this, error, Toast.LENGTH_LONG).show();
            }
        }
    }

    /**
     * Shows the given text, or profile_error when it is null.
     */
    public void showError(String error) {
        //validate error
        if (error != null) {
            //show specific
            try {
                Snackbar.make(rlWelcome, error, Snackbar.LENGTH_LONG).show();
            } catch (Exception exe) {
                Toast.makeText(this, error, Toast.LENGTH_LONG).show();
            }
        } else {
            //show basic
            try {
                Snackbar.make(rlWelcome, R.string.profile_error, Snackbar.LENGTH_LONG).show();
            } catch (Exception exe) {
                Toast.makeText(this, R.string.profile_error, Toast.LENGTH_LONG).show();
            }
        }
    }

    /**
     * On pressing the back key
     */
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Only the first back key event is handled; repeated events from a held key go to the
        // default handling.
        if (keyCode == KeyEvent.KEYCODE_BACK && event.getRepeatCount() == 0) {
            onBackPressed();

            return true;
        }

        return super.onKeyDown(keyCode, event);
    }

    @Override
    public void onBackPressed() {
        goBack();
    }

    @Override
    protected void attachBaseContext(Context newBase) {
        // Wraps the base context so the locale chosen through LocaleHelper applies to this
        // activity's resources.
        super.attachBaseContext(LocaleHelper.onAttach(newBase));
    }

    /**
     * Maps server error codes to localized text by exact, case-sensitive match; unknown or null
     * codes give login_error. Example: "WrongPassword" gives wrong_password, and "wrongpassword"
     * gives login_error.
     */
    private String convertError(String error) {
        //prepare default error
        String errorMsg = getString(R.string.login_error);

        //select specific text
        if ("WrongPassword".equals(error)) {
            errorMsg = getString(R.string.wrong_password);
        } else if ("TooManyAttempts".equals(error)) {
            errorMsg = getString(R.string.too_many_attempts);
        } else if ("ConfirmationRequired".equals(error)) {
            errorMsg = getString(R.string.confirmation_required);
        } else if ("UserUnknown".equals(error)) {
            errorMsg = getString(R.string.user_unknown);
        } else if ("AccountDisabled".equals(error)) {
            errorMsg = getString(R.string.account_disabled);
        } else if ("Login unsuccessful".equals(error)) {
            errorMsg = getString(R.string.login_error);
        }

        return errorMsg;
    }

    /**
     * Inner class so it can read goToCart and call convertError; it keeps references to the
     * activity and context for its dialog.
     */
    public class RestDataLoginUserAsync extends AsyncTask<String, Void, Boolean> {

        private Activity mActivity = null;
        private Context mContext;
        private ProgressDialog dialog = null;
        private boolean showDialog = false;
        private HashMap<String, String> params = null;

        private String error = null;

        private CRMCustomer contact = null;

        public RestDataLoginUserAsync(Context ctx, Activity activity, HashMap<String, String> params) {
            this.mActivity = activity;
            this.mContext = ctx;
            this.params = params;
        }

        @Override
        protected Boolean doInBackground(final String... params) {
            // Starts as false, so every failure path below, including a null AUTH_URL, returns
            // false and leaves error null unless the server sent one.
            Boolean answ = false;

            if (HttpUtilsLinks.AUTH_URL != null) {
                try {
                    this.params.put("app_id", "YOUR_APP_ID");

                    // Posts the params as JSON over HTTPS; a null or blank reply leaves the result
                    // false.
                    String loginResult = HttpUtils.getHttpsUrlByPostJson(HttpUtilsLinks.AUTH_URL, this.params, 1, false);

                    if (loginResult != null && loginResult.trim().length() > 0) {
                        // Success needs "success" equal to "true" (case ignored) and
                        // "authenticated" true as a boolean; a non-boolean "authenticated" throws
                        // JSONException, which is logged and ends with false.
                        JSONObject jsonObject = new JSONObject(loginResult);

                        //get results
                        if (jsonObject.has("success") && jsonObject.getString("success") != null && "true".equalsIgnoreCase(jsonObject.getString("success"))) {

                            //check status
                            if (jsonObject.has("authenticated") && jsonObject.getString("authenticated") != null && jsonObject.getBoolean("authenticated")) {
                                //correct credentials
                                if (jsonObject.has("customer_id") && jsonObject.getString("customer_id") != null) {
                                    // customer_id is optional; without it the login still succeeds
                                    // but contact stays null.
                                    String customerId = jsonObject.getString("customer_id");

                                    //save for next step
                                    contact = new CRMCustomer();
                                    contact.setContactID(customerId);
                                    contact.setEmailAddress(this.params.get("username"));
                                }

                                //clean cache
                                if(goToCart) {
                                    // Cached user data is reset on every successful login;
                                    // goToCart picks the variant that keeps the cart.
                                    StadiaCacheMain.resetUserCacheWOCart();
                                } else {
                                    StadiaCacheMain.resetUserCache();
                                }

                                //set answer
                                answ = true;
                            } else {
                                //incorrect credentials / no customer
                                if (jsonObject.has("error") && jsonObject.getString("error") != null) {
                                    // Authentication refused: the server's error code, if any, is
                                    // kept for convertError.
                                    error = jsonObject.getString("error");
                                }
                            }
                        } else {
                            //problem with response
                            if (jsonObject.has("error") && jsonObject.getString("error") != null) {
                                // Response with success not "true": the error code is kept the
                                // same way.
                                error = jsonObject.getString("error");
                            }
                        }
                    }
                } catch (MalformedURLException e) {
                    Log.e("SCWesterlo", "RestDataLoginUserAsync1: " + e.getMessage());
                } catch (IOException e) {
                    // Network failures also post a NoInternet event on the bus, besides being
                    // logged.
                    BusProvider.getInstance().post(new NoInternet(true));
                    Log.e("SCWesterlo", "RestDataLoginUserAsync2: " + e.getMessage());
                } catch (ParseException e) {
                    Log.e("SCWesterlo", "RestDataLoginUserAsync3: " + e.getMessage());
                } catch (JSONException e) {
                    Log.e("SCWesterlo", "RestDataLoginUserAsync4: " + e.getMessage());
                } catch (Exception ex) {
                    Log.e("SCWesterlo", "RestDataLoginUserAsync5: " + ex.getMessage());
                }
            }

            // Runs off the main thread; the result is handed to onPostExecute.
            return answ;
        }


        @Override
        protected void onPreExecute() {
            //check dialog
            if (showDialog) {
                //show dialog
                dialog = new ProgressDialog(mActivity);
                // The context is used only for the string, and the activity hosts the dialog
                // window.
                dialog.setMessage(mContext.getString(R.string.loging_in));
                dialog.setCancelable(false);
                dialog.show();
            }
        }

        @Override
        protected void onPostExecute(Boolean result) {
            //dismiss dialog
            if (dialog != null && dialog.isShowing()) {
                dialog.dismiss();
            }

            // The error is converted before it is posted, so subscribers get display text, not raw
            // server codes.
            if (result) {
                //success
                //send response
                BusProvider.getInstance().post(new CustomerLogin(true, null, contact, null));
            } else {
                //convert error
                error = convertError(error);

                //error
                BusProvider.getInstance().post(new CustomerLogin(false, error, contact, null));
            }
        }

        @Override
        protected void onProgressUpdate(Void... values) {
        }


        /**
         * Must be called before execute, since onPreExecute reads the flag.
         */
        public void setShowDialog(boolean showDialog) {
            this.showDialog = showDialog;
        }
    }

}
