/*
 * Signs the user in on the welcome screen, by email and password against the customer service or
 * through Facebook or Google, stores the resulting profile in the local database, and then opens
 * the home or registration-success screen. Each network call runs in an AsyncTask. Its result
 * comes back either straight to activity methods or as an Otto bus event (CustomerLogin,
 * ProfileUpdate), which this activity receives only between onResume and onPause. The crmLogin
 * flag is set by whichever control started the flow, and goToHome uses it to choose the next
 * screen. The language spinner stores a new app language, reports the device and restarts the
 * activity, and onStop then applies the chosen locale to the application resources.
 */
package com.ixvorix.stvv;

import android.Manifest;
import android.app.Activity;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.content.res.Configuration;
import android.graphics.Color;
import android.graphics.Paint;
import android.net.ParseException;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.text.Html;
import android.text.method.LinkMovementMethod;
import android.util.Log;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatActivity;
import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.bumptech.glide.Glide;
import com.facebook.CallbackManager;
import com.facebook.FacebookCallback;
import com.facebook.FacebookException;
import com.facebook.FacebookSdk;
import com.facebook.GraphRequest;
import com.facebook.Profile;
import com.facebook.ProfileTracker;
import com.facebook.login.LoginResult;
import com.facebook.login.widget.LoginButton;
import com.google.android.gms.analytics.GoogleAnalytics;
import com.google.android.gms.analytics.HitBuilders;
import com.google.android.gms.analytics.Tracker;
import com.google.android.gms.auth.api.signin.GoogleSignIn;
import com.google.android.gms.auth.api.signin.GoogleSignInAccount;
import com.google.android.gms.auth.api.signin.GoogleSignInClient;
import com.google.android.gms.auth.api.signin.GoogleSignInOptions;
import com.google.android.gms.common.api.ApiException;
import com.google.android.gms.tasks.Task;
import com.google.android.material.snackbar.Snackbar;
import com.google.firebase.auth.AuthCredential;
import com.google.firebase.auth.FirebaseAuth;
import com.google.firebase.auth.FirebaseUser;
import com.google.firebase.auth.GoogleAuthProvider;
import com.squareup.otto.Subscribe;
import com.ixvorix.stvv.custom.BusProvider;
import com.ixvorix.stvv.custom.CustomerLogin;
import com.ixvorix.stvv.custom.NoInternet;
import com.ixvorix.stvv.custom.ProfileUpdate;
import com.ixvorix.stvv.db.IxvoRixDatabaseHelper;
import com.ixvorix.stvv.db.bean.ProfileBean;
import com.ixvorix.stvv.rest.RestDataCRMCustomerDetailAsync;
import com.ixvorix.stvv.rest.RestDataCreateRUserControllerAsync;
import com.ixvorix.stvv.rest.RestDataSourcesDownloadAsync;
import com.ixvorix.stvv.rest.RestDataUpdateDeviceAsync;
import com.ixvorix.stvv.rest.bean.CRMCustomer;
import com.ixvorix.stvv.utils.AlertDialogUtils;
import com.ixvorix.stvv.utils.HttpUtils;
import com.ixvorix.stvv.utils.HttpUtilsLinks;
import com.ixvorix.stvv.utils.LocaleHelper;
import com.ixvorix.stvv.utils.PhoneUtils;
import com.ixvorix.stvv.utils.ProfileUtils;
import com.ixvorix.stvv.utils.StadiaCache;
import com.ixvorix.stvv.utils.StadiaCacheMain;
import com.ixvorix.stvv.utils.StadiaSettings;
import com.ixvorix.stvv.utils.WiFiUtils;

import java.io.IOException;
import java.net.MalformedURLException;
import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.Arrays;
import java.util.HashMap;
import java.util.Locale;
import java.util.UUID;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Holds the state shared by the three sign-in flows: the Google and Firebase clients built in
 * onCreate, the Firebase user kept between sign-in and the permission callback, and the flags read
 * later by goToHome and the inner tasks. The inner AsyncTask classes are non-static, so they reach
 * this activity's context, goToCart, goToHome, showError and convertError directly.
 */
public class WelcomeActivity extends AppCompatActivity {
    /**
     * Request code passed to requestPermissions for GET_ACCOUNTS, both from firebaseAuthWithGoogle
     * and from the rationale dialog; onRequestPermissionsResult matches on it to resume the Google
     * profile save.
     */
    public static final int MY_PERMISSIONS_REQUEST_GET_ACCOUNTS = 50015;
    /**
     * Request code for the Google sign-in intent. onActivityResult hands every other request code
     * to the Facebook CallbackManager, so only results carrying this value take the Google path.
     */
    private static final int RC_SIGN_IN = 0;
    /**
     * ButterKnife fills these view fields during the bind call in onCreate and they are null
     * before it, which is why every listener setup in onCreate comes after binding.
     */
    @BindView(R.id.btnDoLogin)
    Button btnLogin;

    @BindView(R.id.btnRegister)
    Button btnRegister;

    @BindView(R.id.btnFacebook)
    Button btnFacebook;

    @BindView(R.id.tvContinue)
    TextView tvContinue;

    @BindView(R.id.tvNoAccountYet)
    TextView tvNoAccountYet;

    @BindView(R.id.tvOpenPrivacyPolicy)
    TextView tvOpenPrivacyPolicy;

    @BindView(R.id.rlWelcome)
    RelativeLayout rlWelcome;

    @BindView(R.id.tvTerms)
    TextView tvTerms;

    @BindView(R.id.etEmail)
    EditText email;

    @BindView(R.id.etPass)
    EditText pass;

    @BindView(R.id.tvResetPassword)
    TextView tvResetPassword;

    @BindView(R.id.ivSponsor)
    ImageView ivSponsor;

    @BindView(R.id.ivFB)
    ImageView ivFacebook;

    @BindView(R.id.ivGP)
    ImageView ivGooglePlus;

    @BindView(R.id.spLang)
    Spinner spLang;

    /**
     * Built once in onCreate and shown again on each tap of tvTerms, so the same dialog instance
     * is reused.
     */
    private Dialog termsDialog = null;
    /**
     * Read by the inner tasks after a successful save or login to choose between
     * resetUserCacheWOCart and resetUserCache.
     */
    private boolean goToCart = false;
    /**
     * Hidden Facebook LoginButton found by the btnFacebook id; the ivFB image forwards its clicks
     * here. It stays null when Facebook login is turned off in StadiaSettings.
     */
    private LoginButton authButton = null;
    /**
     * Receives the activity results of the Facebook login flow, because onActivityResult forwards
     * every request code other than RC_SIGN_IN to it.
     */
    CallbackManager callbackManager;
    /**
     * Exists only when Facebook login is enabled; onResume starts it and onPause and onDestroy
     * stop it, each behind a null check, so the disabled case is handled.
     */
    ProfileTracker mProfileTracker;
    private Tracker trackerMain = null;
    private GoogleSignInClient mGoogleSignInClient;
    private FirebaseAuth mAuth;
    /**
     * Firebase user from the last successful Google credential sign-in, kept so that
     * onRequestPermissionsResult can finish the profile save after the GET_ACCOUNTS prompt
     * returns.
     */
    private FirebaseUser currentPerson = null;
    /**
     * Firebase ID token read in saveProfileGoogle; it is sent as access_token whenever the caller
     * passes an empty token.
     */
    private String googleToken = null;
    /**
     * Rationale dialog for GET_ACCOUNTS; its OK button fires the real permission request and then
     * closes the dialog if it is still showing.
     */
    private AlertDialog alertPermission = null;
    /**
     * True when the email and password button started the flow, false for Facebook or Google;
     * goToHome opens StadiaHome for true and RegSuccessActivity for false.
     */
    private boolean crmLogin = false;
    /**
     * Language code picked in the spinner but not yet applied; onStop turns it into the default
     * Locale and the resource configuration. An empty value means there is nothing to apply.
     */
    private String newLangToLoad = "";
    /**
     * Lets onItemSelected skip the first selection event, which the spinner fires while it is
     * being set up rather than from a user choice.
     */
    private boolean spinnerFlag = true;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Called before setContentView, so whatever it changes in the language settings is already
        // in place when the layout and its strings load.
        StadiaCacheMain.checkAndSetLanguage(this);
        // The Facebook SDK is initialised here, before the CallbackManager and the LoginButton
        // registration further down depend on it.
        FacebookSdk.sdkInitialize(getApplicationContext());
        callbackManager = CallbackManager.Factory.create();
        // From API 21 the window draws the status bar background itself, in status_bar_color; any
        // exception here is swallowed and leaves the default bar.
        if (Build.VERSION.SDK_INT >= 21) {
            try {
                Window window = getWindow();
                window.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
                window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
                window.setStatusBarColor(getResources().getColor(R.color.status_bar_color));
            } catch (Exception e) {

            }
        }
        // The analytics tracker is built from the tracker XML resource, and one screen view named
        // Welcome is sent on each creation of the activity.
        trackerMain = GoogleAnalytics.getInstance(this).newTracker(R.xml.tracker);

        trackerMain.setScreenName("Welcome");
        trackerMain.send(new HitBuilders.ScreenViewBuilder().build());

        // Configure sign-in to request the user's ID, email address, and basic
        // profile. ID and basic profile are included in DEFAULT_SIGN_IN.
        GoogleSignInOptions gso = new GoogleSignInOptions.Builder(GoogleSignInOptions.DEFAULT_SIGN_IN)
                .requestIdToken(getString(R.string.default_web_client_id))
                .requestEmail()
                .build();

        // Build a GoogleSignInClient with the options specified by gso.
        mGoogleSignInClient = GoogleSignIn.getClient(this, gso);

        // Initialize Firebase Auth
        mAuth = FirebaseAuth.getInstance();

        // Inflating and binding must happen before the listener setup below, since the bound view
        // fields stay null until ButterKnife.bind runs.
        setContentView(R.layout.activity_welcome);
        ButterKnife.bind(this);

        // A launch with acc_verified set to true shows a one-off dialog saying the account is
        // verified and asking the user to log in. The containsKey check plus the false default
        // keeps every other launch silent.
        Bundle bundle = getIntent().getExtras();
        if (bundle != null && bundle.containsKey("acc_verified")
                && getIntent().getBooleanExtra("acc_verified", false)) {
            AlertDialog.Builder ad = new AlertDialog.Builder(this);
            ad.setMessage(getString(R.string.account_verified) + "\n" + getString(R.string.login_with_account));
            ad.setPositiveButton(getString(R.string.ok), (dialog, arg1) -> dialog.cancel());
            ad.create().show();
        }
        termsDialog = AlertDialogUtils.getAlertDialogForTerms(this, getApplicationContext());
        if (tvTerms != null) {
            // Each paint flag is OR-ed onto the current flags, so the terms label ends up bold and
            // underlined while keeping the flags it already had.
            tvTerms.setPaintFlags(tvTerms.getPaintFlags() | Paint.FAKE_BOLD_TEXT_FLAG);
            tvTerms.setPaintFlags(tvTerms.getPaintFlags() | Paint.UNDERLINE_TEXT_FLAG);
            tvTerms.setOnClickListener(v -> termsDialog.show());
        }
        if (tvContinue != null) {
            // Continue skips sign-in entirely: it logs a Continue Register event, opens StadiaHome
            // and finishes this screen so Back does not come back here.
            tvContinue.setOnClickListener(v -> {
                trackerMain.send(new HitBuilders.EventBuilder().setCategory("UX").setAction("Register")
                        .setLabel("Continue Register").build());
                Intent intent = new Intent(WelcomeActivity.this, StadiaHome.class);
                startActivity(intent);
                finish();
            });
        }
        if (btnLogin != null) {
            // crmLogin is set before the login request starts so that, once the CustomerLogin
            // event has been handled, goToHome opens StadiaHome.
            btnLogin.setOnClickListener(v -> {
                crmLogin = true;
                checkAndLoginCustomer();
            });
        }
        if (btnRegister != null) {
            btnRegister.setOnClickListener(v -> {
                Intent i = new Intent(WelcomeActivity.this, RegisterAccountActivity.class);
                startActivity(i);
            });
        }

        // Facebook path: the ivFB image is the visible control. Its click clears crmLogin and then
        // clicks the hidden LoginButton. The lambda reads authButton only when clicked, so
        // assigning it on the following lines is enough.
        if (StadiaSettings.hasFacebookLogin) {
            ivFacebook.setOnClickListener(v -> {
                crmLogin = false;
                authButton.performClick();
            });
            authButton = findViewById(R.id.btnFacebook);
            // Only public_profile and email are requested; when the returned Graph object has no
            // email field, saveProfileFB sends an empty email.
            authButton.setReadPermissions(Arrays.asList("public_profile", "email"));
            authButton.registerCallback(callbackManager, new FacebookCallback<LoginResult>() {
                @Override
                public void onSuccess(final LoginResult loginResult) {
                    // After login, a Graph me request fetches the user's fields. Its callback acts
                    // only when an object came back and no profile is stored locally, so an
                    // existing local profile stops a second registration through Facebook.
                    GraphRequest request = GraphRequest.newMeRequest(loginResult.getAccessToken(), (object, response) -> {
                        if (object != null) {
                            IxvoRixDatabaseHelper db = new IxvoRixDatabaseHelper(getApplicationContext());
                            ProfileBean pp = db.getProfile(db.getReadableDatabase());
                            db.close();
                            if (pp == null) {
                                trackerMain.send(new HitBuilders.EventBuilder().setCategory("UX").setAction("Register")
                                        .setLabel("FB Sign In").build());
                                // Token and expiry stay empty strings when the access token or its
                                // expiry is missing; otherwise the expiry is formatted with the
                                // yyyy-MM-dd pattern in StadiaSettings.DATE_TIME_LOCALE.
                                String token = "", expire = "";
                                if (loginResult != null && loginResult.getAccessToken() != null) {
                                    token = loginResult.getAccessToken().getToken();
                                    if (loginResult.getAccessToken().getExpires() != null) {
                                        DateFormat dateFormat = new SimpleDateFormat("yyyy-MM-dd",
                                                StadiaSettings.DATE_TIME_LOCALE);
                                        expire = dateFormat.format(loginResult.getAccessToken().getExpires());
                                    }
                                }
                                saveProfileFB(object, token, expire);
                            }
                        }
                    });
                    Bundle parameters = new Bundle();
                    // Fields requested from the Graph API. saveProfileFB reads first_name,
                    // last_name, name, email, id, gender, link and picture from the reply.
                    parameters.putString("fields", "id, name, email, gender, birthday, first_name, last_name, link, picture");
                    request.setParameters(parameters);
                    // executeAsync returns at once; the callback above runs later, when the Graph
                    // reply arrives.
                    request.executeAsync();
                }

                @Override
                public void onCancel() {
                    // Cancel and error both show a short message. If no Snackbar can be built on
                    // rlWelcome, the same text falls back to a Toast. The error case also logs the
                    // SDK message.
                    try {
                        Snackbar sn = Snackbar.make(rlWelcome, R.string.fb_cancel, Snackbar.LENGTH_SHORT);
                        sn.setTextColor(Color.WHITE);
                        sn.show();
                    } catch (Exception e) {
                        Toast.makeText(WelcomeActivity.this, getString(R.string.fb_cancel), Toast.LENGTH_SHORT).show();
                    }
                }

                @Override
                public void onError(FacebookException error) {
                    try {
                        Snackbar sn = Snackbar.make(rlWelcome, R.string.fb_error, Snackbar.LENGTH_SHORT);
                        sn.setTextColor(Color.WHITE);
                        sn.show();
                    } catch (Exception e) {
                        Toast.makeText(WelcomeActivity.this, getString(R.string.fb_error), Toast.LENGTH_SHORT).show();
                    }
                    Log.d("VenueApp", "WelcomeActivity. FB Error: " + error.getMessage());
                }
            });
            // Its profile-change callback does nothing; the tracker is only started and stopped
            // around the activity's visible lifetime.
            mProfileTracker = new ProfileTracker() {
                @Override
                protected void onCurrentProfileChanged(Profile oldProfile, Profile newProfile) {
                }
            };
        } else {
            // With Facebook login off, the image is hidden and both authButton and mProfileTracker
            // stay null.
            ivFacebook.setVisibility(View.GONE);
        }
        if (StadiaSettings.hasGoogleLogin) {
            // Google path: clears crmLogin, logs a Google Sign In event and starts the sign-in
            // intent; the result comes back to onActivityResult under RC_SIGN_IN.
            ivGooglePlus.setOnClickListener(view -> {
                crmLogin = false;
                trackerMain.send(new HitBuilders.EventBuilder().setCategory("UX").setAction("Register")
                        .setLabel("Google Sign In").build());
                Intent signInIntent = mGoogleSignInClient.getSignInIntent();
                startActivityForResult(signInIntent, RC_SIGN_IN);
            });
        } else {
            ivGooglePlus.setVisibility(View.GONE);
        }

        // Being offline at startup only shows a warning. The sign-in controls stay active, and a
        // later network failure surfaces from the tasks, for example through the NoInternet event.
        if (!WiFiUtils.isOnline(getApplicationContext(), false)) {
            try {
                Snackbar sn = Snackbar.make(rlWelcome, R.string.no_internet_access, Snackbar.LENGTH_SHORT);
                sn.setTextColor(Color.WHITE);
                sn.show();
            } catch (Exception e) {
                Toast.makeText(WelcomeActivity.this, getString(R.string.no_internet_access), Toast.LENGTH_SHORT).show();
            }
        }
        // The rationale dialog is built once per activity instance; firebaseAuthWithGoogle shows
        // it only when the platform reports that a rationale should be shown.
        if (alertPermission == null) {
            alertPermission = new AlertDialog.Builder(this).create();
            alertPermission.setCancelable(true);
            alertPermission.setTitle(getString(R.string.permission_header));
            alertPermission.setMessage(getString(R.string.get_accounts_text));
            alertPermission.setButton(DialogInterface.BUTTON_POSITIVE, getString(R.string.ok),
                    (dialog, which) -> {
                        ActivityCompat.requestPermissions(WelcomeActivity.this,
                                new String[]{Manifest.permission.GET_ACCOUNTS},
                                MY_PERMISSIONS_REQUEST_GET_ACCOUNTS);
                        if (alertPermission != null && alertPermission.isShowing()) {
                            alertPermission.dismiss();
                        }
                    });
        }
        // Both fields share one listener, which hides the keyboard only after focus has left both
        // of them.
        email.setOnFocusChangeListener(etFocusListener);
        pass.setOnFocusChangeListener(etFocusListener);
        tvOpenPrivacyPolicy.setClickable(true);
        tvOpenPrivacyPolicy.setMovementMethod(LinkMovementMethod.getInstance());
        // The privacy link is an HTML anchor to StadiaCache.privacyUrl with a translated label;
        // LinkMovementMethod makes the anchor open when tapped.
        String text = "<a href='" + StadiaCache.privacyUrl + "'>" + getString(R.string.Privacy_Policy) + "</a>";
        tvOpenPrivacyPolicy.setText(Html.fromHtml(text));
        tvOpenPrivacyPolicy.setLinkTextColor(ContextCompat.getColor(this, R.color.accent_color));
        // The sponsor image shows only for a non-null, non-empty path. Glide loads it
        // asynchronously; an exception while starting the load is logged and the view stays
        // visible.
        if (StadiaCacheMain.sponsorImgFilepath != null && !StadiaCacheMain.sponsorImgFilepath.equals("")) {
            try {
                ivSponsor.setVisibility(View.VISIBLE);
                Glide.with(this).load(StadiaCacheMain.sponsorImgFilepath).into(ivSponsor);
            } catch (Exception e) {
                Log.e("VenueApp", "onSponsorImg: " + e.getMessage());
            }
        } else {
            ivSponsor.setVisibility(View.GONE);
        }

        // Entries come from the saLangShort array. Positions 0, 1 and 2 stand for en, nl and tr,
        // both in onItemSelected and in the initial selection further down.
        if (spLang != null) {
            ArrayAdapter<CharSequence> adapter = ArrayAdapter.createFromResource(getApplicationContext(),
                    R.array.saLangShort,
                    R.layout.language_spinner_item);
            adapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
            spLang.setAdapter(adapter);
            spLang.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
                @Override
                public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                    // The first call comes from the initial selection, not from the user
                    if (spinnerFlag) {
                        spinnerFlag = false;
                    } else {
                        // A later selection is compared with the stored app_lang value. A position
                        // outside 0 to 2 leaves the code empty, and that empty code would then be
                        // queued and stored as the language.
                        SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(getApplicationContext());
                        String current = prefs.getString("app_lang", "");
                        String locale = "";
                        switch (position) {
                            case 0:
                                locale = "en";
                                break;
                            case 1:
                                locale = "nl";
                                break;
                            case 2:
                                locale = "tr";
                                break;
                        }
                        // Only a real change is queued for onStop and written to app_lang.
                        // StadiaCacheMain.LANGUAGE keeps the part before an underscore, so a code
                        // such as en_GB would be stored as en.
                        if (!locale.equals(current)) {
                            newLangToLoad = locale;
                        }
                        if (!locale.equals(current)) {
                            SharedPreferences.Editor editor = prefs.edit();
                            editor.putString("app_lang", locale);
                            editor.apply();
                            if (locale.contains("_")) {
                                StadiaCacheMain.LANGUAGE = locale.split("_")[0];
                            } else {
                                StadiaCacheMain.LANGUAGE = locale;
                            }
                        }

                        // The device's own locale string is saved as phone_lang the first time a
                        // choice is made. The initial selection logic compares app_lang with it.
                        String savedPhoneLang = prefs.getString("phone_lang", "");
                        if (savedPhoneLang.equals("")) {
                            SharedPreferences.Editor editor = prefs.edit();
                            editor.putString("phone_lang", getResources().getConfiguration().locale.toString());
                            editor.apply();
                        }

                        // The device record is updated and the activity restarted on every user
                        // selection, even when the choice matches the stored language.
                        String deviceId = StadiaCacheMain.getDeviceId(WelcomeActivity.this);
                        String gcmId = prefs.getString(getString(R.string.gcm_id), "");
                        RestDataUpdateDeviceAsync dataCalls = new RestDataUpdateDeviceAsync(WelcomeActivity.this, WelcomeActivity.this,
                                deviceId, gcmId, false);
                        dataCalls.execute("");
                        restartActivity();
                    }
                }

                @Override
                public void onNothingSelected(AdapterView<?> parent) {

                }
            });

            // Initial selection: an empty app_lang, or one equal to phone_lang, selects position
            // 0. Otherwise en, nl and tr select 0, 1 and 2, so app_lang nl selects 1. Any other
            // value leaves the spinner where it is.
            SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(getApplicationContext());
            String current = prefs.getString("app_lang", "");
            String savedPhoneLang = prefs.getString("phone_lang", "");
            if ((current.equals("")) || (current.equals(savedPhoneLang))) {
                spLang.setSelection(0);
            } else if (current.equals("en")) {
                spLang.setSelection(0);
            } else if (current.equals("nl")) {
                spLang.setSelection(1);
            } else if (current.equals("tr")) {
                spLang.setSelection(2);
            }
        }
    }


    /**
     * Bound by ButterKnife to taps on tvNoAccountYet. OK closes the dialog, and Register opens
     * RegisterAccountActivity without finishing this screen.
     */
    @OnClick(R.id.tvNoAccountYet)
    public void showNoAccountYetInfo() {
        AlertDialog.Builder ad = new AlertDialog.Builder(this);
        ad.setMessage(R.string.No_account_yet_info);
        ad.setNegativeButton(getString(R.string.ok), (dialog, arg1) -> dialog.cancel());
        ad.setPositiveButton(getString(R.string.register), (dialog, arg1) -> {
            Intent i = new Intent(WelcomeActivity.this, RegisterAccountActivity.class);
            startActivity(i);
        });
        ad.create().show();
    }

    /**
     * Created as a field initializer, so it already exists when onCreate attaches it. It reads
     * email and pass only when focus changes, which is after binding.
     */
    View.OnFocusChangeListener etFocusListener = new View.OnFocusChangeListener() {
        @Override
        public void onFocusChange(View v, boolean hasFocus) {
            if ((!email.hasFocus()) && (!pass.hasFocus())) {
                hideKeyboard();
            }
        }
    };

    /**
     * Bound to tvResetPassword; it opens ForgotPasswordActivity on top of this screen, which stays
     * on the back stack.
     */
    @OnClick(R.id.tvResetPassword)
    public void resetPassword() {
        startActivity(new Intent(this, ForgotPasswordActivity.class));
    }

    @Override
    public void onStart() {
        super.onStart();
    }

    /**
     * Applies a queued language change as the activity stops, which includes the stop that follows
     * restartActivity finishing it. A code with an underscore is split into language and country,
     * so en_GB would give Locale(en, GB) and LANGUAGE en; a plain code such as tr gives
     * Locale(tr).
     */
    @Override
    public void onStop() {
        if (newLangToLoad != null && !newLangToLoad.equals("")) {
            Locale locale;
            if (newLangToLoad.contains("_")) {
                String[] langParts = newLangToLoad.split("_");
                locale = new Locale(langParts[0], langParts[1]);
                StadiaCacheMain.LANGUAGE = langParts[0];
            } else {
                locale = new Locale(newLangToLoad);
                StadiaCacheMain.LANGUAGE = newLangToLoad;
            }
            // The new locale becomes the JVM default, the DATE_TIME_LOCALE used when formatting
            // dates, and the locale of the application resources, so strings loaded from that
            // context afterwards follow it.
            Locale.setDefault(locale);
            Configuration config = new Configuration();
            config.locale = locale;
            StadiaSettings.DATE_TIME_LOCALE = locale;
            getApplicationContext().getResources().updateConfiguration(config,
                    getApplicationContext().getResources().getDisplayMetrics());
        }
        super.onStop();
    }

    /**
     * Registers for bus events while the activity is visible, so CustomerLogin and ProfileUpdate
     * events posted while it is paused do not reach it. The Facebook profile tracker and the app's
     * resumed counter follow the same lifetime.
     */
    @Override
    public void onResume() {
        super.onResume();
        BusProvider.getInstance().register(this);
        if (mProfileTracker != null) {
            mProfileTracker.startTracking();
        }
        StadiaApp.activityResumed();
        try {
            setTitle(R.string.title_activity_welcome);
        } catch (Exception e) {

        }
    }

    @Override
    public void onActivityResult(int requestCode, int responseCode, Intent intent) {
        super.onActivityResult(requestCode, responseCode, intent);
        // Results under RC_SIGN_IN go to Google sign-in. getResult throws ApiException on failure;
        // that is logged and shown through showError, and no state changes.
        if (requestCode == RC_SIGN_IN) {
            // The Task returned from this call is always completed, no need to attach a listener.
            Task<GoogleSignInAccount> task = GoogleSignIn.getSignedInAccountFromIntent(intent);
            try {
                GoogleSignInAccount account = task.getResult(ApiException.class);
                firebaseAuthWithGoogle(account);
            } catch (ApiException e) {
                // The ApiException status code indicates the detailed failure reason.
                Log.w("VenueApp", "Google sign in failed", e);
                showError("Google sign in failed");
            }
        } else {
            // Pass the activity result to the Facebook login callback.
            callbackManager.onActivityResult(requestCode, responseCode, intent);
        }
    }

    /**
     * Every base context this activity receives is first passed through LocaleHelper.onAttach
     * before being attached.
     */
    @Override
    protected void attachBaseContext(Context newBase) {
        super.attachBaseContext(LocaleHelper.onAttach(newBase));
    }

    /**
     * Starts a download of sources, then relaunches this activity from its own launch intent in a
     * new task that clears the current one. Extras from the original launch, such as acc_verified,
     * stay on the reused intent, and FRAGMENT_POSITION_PARAM is added. This instance is finished,
     * and its onStop then applies the queued language.
     */
    public void restartActivity() {
        RestDataSourcesDownloadAsync dd = new RestDataSourcesDownloadAsync(getApplicationContext());
        dd.execute("");
        Intent intent = getIntent();
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
        intent.putExtra(StadiaHome.FRAGMENT_POSITION_PARAM, R.id.nav_drawer_home);
        finish();
        startActivity(intent);
    }

    /**
     * Exchanges the Google account for a Firebase sign-in, then creates the app profile when none
     * is stored locally, going through the GET_ACCOUNTS permission check first where the platform
     * requires it.
     */
    private void firebaseAuthWithGoogle(GoogleSignInAccount acct) {
        Log.d("VenueApp", "firebaseAuthWithGoogle:" + acct.getId());
        // The Google ID token, requested in onCreate through requestIdToken with the web client
        // id, becomes the Firebase credential; no access token is passed.
        AuthCredential credential = GoogleAuthProvider.getCredential(acct.getIdToken(), null);
        mAuth.signInWithCredential(credential).addOnCompleteListener(this, task -> {
            // The completion listener is tied to this activity, so the Tasks library drops it if
            // the activity stops before sign-in completes.
            if (task.isSuccessful()) {
                // Sign in success, update UI with the signed-in user's information
                Log.d("VenueApp", "signInWithCredential:success");
                currentPerson = mAuth.getCurrentUser();
                if (currentPerson != null) {
                    IxvoRixDatabaseHelper db = new IxvoRixDatabaseHelper(getApplicationContext());
                    ProfileBean pp = db.getProfile(db.getReadableDatabase());
                    db.close();
                    // Firebase sign-in alone stores nothing; a profile is created only when none
                    // exists locally. From API 23 GET_ACCOUNTS must be granted first. When it is
                    // missing, the rationale dialog or the system prompt appears, but only while
                    // StadiaCacheMain.checkGetAccounts is true, and the save resumes in
                    // onRequestPermissionsResult. When that flag is false and permission is
                    // missing, nothing is saved.
                    if (pp == null) {
                        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                            // Check if the runtime permission is granted
                            if (ContextCompat.checkSelfPermission(getApplicationContext(),
                                    Manifest.permission.GET_ACCOUNTS) != PackageManager.PERMISSION_GRANTED) {
                                if (StadiaCacheMain.checkGetAccounts) {
                                    if (ActivityCompat.shouldShowRequestPermissionRationale(this,
                                            Manifest.permission.GET_ACCOUNTS)) {
                                        if (alertPermission != null) {
                                            alertPermission.show();
                                        }
                                    } else {
                                        ActivityCompat.requestPermissions(WelcomeActivity.this,
                                                new String[]{Manifest.permission.GET_ACCOUNTS},
                                                MY_PERMISSIONS_REQUEST_GET_ACCOUNTS);
                                    }
                                }
                            } else {
                                saveProfileGoogle(currentPerson, "", "");
                            }
                        } else {
                            saveProfileGoogle(currentPerson, "", "");
                        }
                    }
                }
            } else {
                // If sign in fails, display a message to the user.
                Log.w("VenueApp", "signInWithCredential:failure", task.getException());
                // A failed credential sign-in shows a fixed English message and leaves
                // currentPerson unchanged.
                Snackbar sn = Snackbar.make(rlWelcome, "Authentication Failed.", Snackbar.LENGTH_SHORT);
                sn.setTextColor(Color.WHITE);
                sn.show();
            }
        });
    }

    /**
     * Mirrors onResume: the bus registration and the profile tracking end here, so bus events
     * posted after this point are not delivered to this activity.
     */
    @Override
    public void onPause() {
        super.onPause();
        BusProvider.getInstance().unregister(this);
        if (mProfileTracker != null) {
            mProfileTracker.stopTracking();
        }
        StadiaApp.activityPaused();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        if (mProfileTracker != null) {
            mProfileTracker.stopTracking();
        }
    }

    /**
     * Final step of every successful flow. A CRM login opens StadiaHome, and a social registration
     * opens RegSuccessActivity. Either way this screen finishes so Back does not return to it.
     */
    public void goToHome() {
        if (crmLogin) {
            startActivity(new Intent(this, StadiaHome.class));
            finish();
        } else {
            startActivity(new Intent(this, RegSuccessActivity.class));
            finish();
        }
    }

    /**
     * Validates the email and password fields and starts the crm_login request. Its outcome
     * arrives later as a CustomerLogin bus event handled in onProfileSaved.
     */
    private boolean checkAndLoginCustomer() {
        hideKeyboard();
        String username = "";
        if (email != null) {
            username = email.getText().toString();
        }
        String password = "";
        if (pass != null) {
            password = pass.getText().toString();
        }

        String error = "";
        // Only empty fields are rejected; whitespace alone passes. Each missing field adds its
        // message plus a newline, and the last newline is cut before display, so two empty fields
        // show two lines separated by a single newline.
        if (username.length() == 0) {
            error = error + getString(R.string.error_profile_email) + "\n";
        }
        if (password.length() == 0) {
            error = error + getString(R.string.password_empty) + "\n";
        }

        if (error.trim().length() > 0) {
            try {
                Snackbar sn = Snackbar.make(rlWelcome, error.substring(0, error.length() - 1), Snackbar.LENGTH_LONG);
                sn.setTextColor(Color.WHITE);
                sn.show();
            } catch (Exception e) {
                Toast.makeText(WelcomeActivity.this, error.substring(0, error.length() - 1), Toast.LENGTH_LONG).show();
            }
        } else {
            try {
                // The request carries the typed username and password; the task adds app_id before
                // posting.
                HashMap<String, String> params = new HashMap<>();
                params.put("a", "crm_login");
                params.put("username", username);
                params.put("password", password);
                RestDataLoginUserAsync dataCall = new RestDataLoginUserAsync(getApplicationContext(), this, params);
                dataCall.setShowDialog(true);
                dataCall.execute("");
            } catch (Exception e) {
                Log.d("VenueApp", "ProfileLoginActivity.checkAndSaveProfile:Error: " + e.getMessage());
                try {
                    Snackbar sn = Snackbar.make(rlWelcome, R.string.login_error, Snackbar.LENGTH_LONG);
                    sn.setTextColor(Color.WHITE);
                    sn.show();
                } catch (Exception e2) {
                    Toast.makeText(WelcomeActivity.this, R.string.login_error, Toast.LENGTH_LONG).show();
                }
            }
        }
        // Always false; the login button listener ignores the value.
        return false;
    }

    /**
     * Does nothing when no view has focus, because the window token needed to hide the keyboard
     * comes from the focused view.
     */
    private void hideKeyboard() {
        InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
        View view = getCurrentFocus();
        if (view == null) return;
        imm.hideSoftInputFromWindow(view.getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);
    }

    /**
     * Receives the ProfileUpdate that the create tasks post just before goToHome; only an update
     * whose profile was created produces the message.
     */
    @Subscribe
    public void onProfileUpdate(ProfileUpdate update) {
        if (update.isProfileCreated()) {
            try {
                Snackbar sn = Snackbar.make(rlWelcome, R.string.profile_created, Snackbar.LENGTH_LONG);
                sn.setTextColor(Color.WHITE);
                sn.show();
            } catch (Exception e) {
                Toast.makeText(WelcomeActivity.this, R.string.profile_created, Toast.LENGTH_LONG).show();
            }
        }
    }

    /**
     * Callback received when a permissions request has been completed.
     */
    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        // A grant saves the Google profile from the currentPerson kept by firebaseAuthWithGoogle.
        // A denial, or an empty result array, shows get_acc_not_ok and saves nothing.
        switch (requestCode) {
            case MY_PERMISSIONS_REQUEST_GET_ACCOUNTS: {
                if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                    saveProfileGoogle(currentPerson, "", "");
                } else {
                    Snackbar sn = Snackbar.make(rlWelcome, R.string.get_acc_not_ok, Snackbar.LENGTH_SHORT);
                    sn.setTextColor(Color.WHITE);
                    sn.show();
                }
            }

        }
    }

    /**
     * Turns the Graph user object into a crm_create request with source FB and hands it to
     * RestDataCreateUserSocialAsync, which stores the returned profile and moves on to goToHome.
     */
    private void saveProfileFB(JSONObject object, String token, String expireDate) {
        String fName = "";
        String lName = "";
        String name = "";
        String gender = "";
        String email = "";
        String fbId = "";
        String birthday = "";
        String fbLink = "";
        String picUrl = "";
        try {

            // Each field is read only when present. A read failure is logged and leaves that one
            // field empty instead of stopping the whole registration.
            String userGender = "";
            if (object.has("first_name")) {
                try {
                    fName = object.getString("first_name");
                } catch (JSONException e) {
                    Log.d("VenueApp", "WelcomeActivity. FB Error: " + e.getMessage());
                }
            }
            if (object.has("last_name")) {
                try {
                    lName = object.getString("last_name");
                } catch (JSONException e) {
                    Log.d("VenueApp", "WelcomeActivity. FB Error: " + e.getMessage());
                }
            }
            if (object.has("name")) {
                try {
                    name = object.getString("name");
                } catch (JSONException e) {
                    Log.d("VenueApp", "WelcomeActivity. FB Error: " + e.getMessage());
                }
            }
            if (object.has("email")) {
                try {
                    email = object.getString("email");
                } catch (JSONException e) {
                    Log.d("VenueApp", "WelcomeActivity. FB Error: " + e.getMessage());
                }
            }
            if (object.has("id")) {
                try {
                    fbId = object.getString("id");
                } catch (JSONException e) {
                    Log.d("VenueApp", "WelcomeActivity. FB Error: " + e.getMessage());
                }
            }
            // Gender is matched without regard to case: male becomes M, female becomes F, and any
            // other value is sent empty.
            if (object.has("gender")) {
                try {
                    userGender = object.getString("gender");
                    if ("male".equalsIgnoreCase(userGender)) {
                        gender = "M";
                    } else if ("female".equalsIgnoreCase(userGender)) {
                        gender = "F";
                    }
                } catch (JSONException e) {
                    Log.d("VenueApp", "WelcomeActivity. FB Error: " + e.getMessage());
                }
            }
            if (object.has("link")) {
                try {
                    fbLink = object.getString("link");
                } catch (JSONException e) {
                    Log.d("VenueApp", "WelcomeActivity. FB Error: " + e.getMessage());
                }
            }
            if (object.has("picture")) {
                try {

                    // picture is a nested object. Its data.url is reached by reparsing the string
                    // form at each level, and a missing level leaves picUrl empty.
                    JSONObject objPic = new JSONObject(object.getString("picture"));
                    if (objPic.has("data")) {
                        JSONObject objPicUrl = new JSONObject(objPic.getString("data"));
                        if (objPicUrl.has("url")) {
                            picUrl = objPicUrl.getString("url");
                        }
                    }
                } catch (JSONException e) {
                    Log.d("VenueApp", "WelcomeActivity. FB Error: " + e.getMessage());
                }
            }
            // Fall back to splitting the full name when first or last name is missing
            if (((fName == null) || ("".equals(fName))) || ((lName == null) || ("".equals(lName)))) {
                // Example: with last_name missing and name Ana Maria Diaz, fName becomes Ana and
                // lName becomes Maria Diaz. This also replaces a first_name that was present. An
                // empty name splits into one empty part, so both names end up empty.
                String[] nameArray = name.split(" ");
                if (nameArray.length > 0) {
                    fName = nameArray[0];
                    lName = "";
                    for (int i = 1; i < nameArray.length; i++) {
                        lName = lName + nameArray[i] + " ";
                    }
                    lName = lName.trim();
                }
            }
            // Device details, and empty ids for the networks not used, complete the request;
            // birthdate is sent empty.
            String mac = WiFiUtils.getMacAddress(getApplicationContext());
            String osVersion = PhoneUtils.getAndroidVersion();
            String deviceName = PhoneUtils.getDeviceName();
            HashMap<String, String> params = new HashMap<>();
            params.put("a", "crm_create");
            params.put("source", "FB");
            params.put("email", email == null ? "" : email);
            params.put("first_name", fName);
            params.put("last_name", lName);
            params.put("birthdate", birthday);
            params.put("gender", gender);
            params.put("fb_id", fbId);
            params.put("access_token", token);
            params.put("access_token_expiry_date", expireDate);
            params.put("fb_link", fbLink);
            params.put("fb_picture", picUrl);
            params.put("device_id", StadiaCacheMain.getDeviceId(getApplicationContext()));
            params.put("phone", "");
            params.put("mac", mac);
            params.put("phone_os", osVersion);
            params.put("phone_type", deviceName);
            params.put("gp_id", "");
            params.put("tw_id", "");
            params.put("li_id", "");
            // The dialog flag makes the task show a saving dialog while it runs. Any failure
            // inside the task comes back through showError, not through the catch below.
            RestDataCreateUserSocialAsync dataCall = new RestDataCreateUserSocialAsync(getApplicationContext(), this, params);
            dataCall.setShowDialog(true);
            dataCall.execute("");
        } catch (Exception e) {
            // Covers only exceptions raised while building and starting the request; they are
            // logged and shown as profile_error.
            Log.d("VenueApp", "WelcomeActivity.saveProfileFB:Error: " + e.getMessage());
            try {
                Snackbar sn = Snackbar.make(rlWelcome, R.string.profile_error, Snackbar.LENGTH_LONG);
                sn.setTextColor(Color.WHITE);
                sn.show();
            } catch (Exception e2) {
                Toast.makeText(WelcomeActivity.this, R.string.profile_error, Toast.LENGTH_LONG).show();
            }
        }
    }

    /**
     * Builds the crm_create request with source GOOGLE from the Firebase user and hands it to
     * RestDataCreateUserSocialAsync. Both callers pass currentPerson as person and empty token and
     * expiry values.
     */
    private void saveProfileGoogle(FirebaseUser person, String token, String expireDate) {
        String pDisplayName = "";
        String pEmail = "";
        String pGoogleId = "";
        String pProfileLink = "";
        String pProfileImage = "";

        String firstName = "";
        String lastName = "";

        try {
            if (person.getDisplayName() != null) {
                try {
                    pDisplayName = person.getDisplayName();
                } catch (Exception e) {
                    Log.d("VenueApp", "WelcomeActivity. GP Error: " + e.getMessage());
                }
            }
            try {
                // getEmail may return null; it is kept here and turned into an empty string when
                // the request map is filled.
                pEmail = person.getEmail();
            } catch (Exception e) {
                Log.e("VenueApp", "WelcomeActivity GP: " + e.getMessage());
            }
            if (person.getUid() != null) {
                try {
                    pGoogleId = person.getUid();
                } catch (Exception e) {
                    Log.d("VenueApp", "WelcomeActivity. GP Error: " + e.getMessage());
                }
            }

            if (person.getPhotoUrl() != null) {
                try {
                    pProfileImage = person.getPhotoUrl().toString();
                } catch (Exception e) {
                    Log.d("VenueApp", "WelcomeActivity. GP Error: " + e.getMessage());
                }
            }
            // Splits the display name on spaces: Ana Maria Diaz gives Ana and Maria Diaz. A
            // display name made only of spaces splits into an empty array, so firstName takes the
            // raw display name.
            String[] nameArray = pDisplayName.split(" ");
            if (nameArray.length > 0) {
                firstName = nameArray[0];
                lastName = "";
                for (int i = 1; i < nameArray.length; i++) {
                    lastName = lastName + nameArray[i] + " ";
                }
                lastName = lastName.trim();
            } else {
                firstName = pDisplayName;
            }

            // The ID token is read synchronously from currentPerson. An exception from getResult,
            // for instance when the token task has not completed, drops to the generic catch below
            // and shows profile_error.
            googleToken = currentPerson.getIdToken(false).getResult().getToken();
            // The token argument is replaced only when it is empty and a non-empty Firebase token
            // was read.
            if (((token == null) || ("".equals(token))) && ((googleToken != null) && (!"".equals(googleToken)))) {
                token = googleToken;
            }
            String mac = WiFiUtils.getMacAddress(getApplicationContext());
            String osVersion = PhoneUtils.getAndroidVersion();
            String deviceName = PhoneUtils.getDeviceName();
            // google_id and gp_id both carry the Firebase uid. profile_link is sent empty, and no
            // fb_link or fb_picture keys are included.
            HashMap<String, String> params = new HashMap<>();
            params.put("a", "crm_create");
            params.put("source", "GOOGLE");
            params.put("email", pEmail == null ? "" : pEmail);
            params.put("first_name", firstName);
            params.put("last_name", lastName);
            params.put("birthdate", "");
            params.put("gender", "");
            params.put("google_id", pGoogleId);
            params.put("access_token", token);
            params.put("access_token_expiry_date", expireDate);
            params.put("profile_link", pProfileLink);
            params.put("profile_picture", pProfileImage);
            params.put("device_id", StadiaCacheMain.getDeviceId(getApplicationContext()));
            params.put("phone", "");
            params.put("mac", mac);
            params.put("phone_os", osVersion);
            params.put("phone_type", deviceName);
            params.put("fb_id", "");
            params.put("gp_id", pGoogleId);
            params.put("tw_id", "");
            params.put("li_id", "");
            RestDataCreateUserSocialAsync dataCall = new RestDataCreateUserSocialAsync(getApplicationContext(), this, params);
            dataCall.setShowDialog(true);
            dataCall.execute("");
        } catch (SecurityException e) {
            Log.d("VenueApp", "WelcomeActivity.saveProfileFB:Error: " + e.getMessage());
            try {
                Snackbar sn = Snackbar.make(rlWelcome, R.string.profile_error, Snackbar.LENGTH_LONG);
                sn.setTextColor(Color.WHITE);
                sn.show();
            } catch (Exception e2) {
                Toast.makeText(WelcomeActivity.this, R.string.profile_error, Toast.LENGTH_LONG).show();
            }
        } catch (Exception e) {
            Log.d("VenueApp", "WelcomeActivity.saveProfileFB:Error: " + e.getMessage());
            try {
                Snackbar sn = Snackbar.make(rlWelcome, R.string.profile_error, Snackbar.LENGTH_LONG);
                sn.setTextColor(Color.WHITE);
                sn.show();
            } catch (Exception e2) {
                Toast.makeText(WelcomeActivity.this, R.string.profile_error, Toast.LENGTH_LONG).show();
            }
        }
    }


    /**
     * Stores the local profile after a successful CRM login, starts a background fetch of customer
     * details when an id is known, then calls goToHome. The result is always false and is not
     * read.
     */
    private boolean checkAndSaveProfile(CRMCustomer contact) {
        // A random UUID becomes the stored password. Its string form is 36 characters, so the
        // 100-character cap leaves it unchanged.
        String pass = UUID.randomUUID().toString();
        if (pass.length() > 100) {
            pass = pass.substring(0, 100);
        }
        String mac = WiFiUtils.getMacAddress(getApplicationContext());
        String osVersion = PhoneUtils.getAndroidVersion();
        String deviceName = PhoneUtils.getDeviceName();
        try {
            // A login answered without a customer id posts no contact: the profile is stored
            // without CRM fields, as LoginActivity does.
            if (contact == null) {
                contact = new CRMCustomer();
            }
            String email = "";
            if ((contact.getEmailAddress() != null) && (!"".equals(contact.getEmailAddress()))) {
                email = contact.getEmailAddress();
            }
            // Names, phone and the social ids are stored empty, and the profile is marked
            // activated. The email comes from the contact, which RestDataLoginUserAsync fills with
            // the typed username.
            ProfileBean pp = new ProfileBean();
            pp.setId("tres");
            pp.setPhone("");
            pp.setEmail(email);
            pp.setPassword(pass);
            pp.setRadiusUsername("");
            pp.setMacAddress(mac);
            pp.setName("");
            pp.setLastName("");
            pp.setPhoneOs(osVersion);
            pp.setPhoneType(deviceName);
            pp.setFbId("");
            pp.setGpId("");
            pp.setTwId("");
            pp.setLiId("");
            pp.setActivated(true);
            // Missing CRM id or card number are stored as empty strings, so no null is written to
            // these columns.
            pp.setCrmId(contact.getContactID() != null ? contact.getContactID() : "");
            pp.setCrmCardNumber(contact.getCardNumber() != null ? contact.getCardNumber() : "");
            IxvoRixDatabaseHelper db = new IxvoRixDatabaseHelper(getApplicationContext());
            // A stored profile (one not activated yet brings the user here) is replaced, not joined by a second row.
            if (db.getProfile(db.getReadableDatabase()) != null) {
                db.updateProfile(db.getWritableDatabase(), pp);
            } else {
                db.addProfile(db.getWritableDatabase(), pp);
            }
            db.close();
            // Details are fetched without a dialog and only when a CRM id exists; goToHome runs
            // straight after, without waiting for them.
            if (contact.getContactID() != null) {
                RestDataCRMCustomerDetailAsync data = new RestDataCRMCustomerDetailAsync(this,
                        getApplicationContext(), contact.getContactID());
                data.setShowDialog(false);
                data.execute("");
            }
            goToHome();
        } catch (Exception e) {
            Log.d("VenueApp", "WelcomeActivity.checkAndSaveProfile:Error: " + e.getMessage());
            try {
                Snackbar sn = Snackbar.make(rlWelcome, R.string.profile_error, Snackbar.LENGTH_LONG);
                sn.setTextColor(Color.WHITE);
                sn.show();
            } catch (Exception e2) {
                Toast.makeText(WelcomeActivity.this, R.string.profile_error, Toast.LENGTH_LONG).show();
            }
        }
        return false;
    }

    /**
     * Handles the CustomerLogin event posted by RestDataLoginUserAsync. On success it logs a CRM
     * Log In event and saves the profile. On failure it shows the converted error, falling back to
     * login_error when the event carries no text.
     */
    @Subscribe
    public void onProfileSaved(CustomerLogin login) {
        if (login.isLogedIn()) {
            trackerMain.send(new HitBuilders.EventBuilder().setCategory("UX").setAction("Welcome")
                    .setLabel("CRM Log In").build());
            checkAndSaveProfile(login.getContact());
        } else {
            String error = getString(R.string.login_error);
            if (login.getError() != null && !"".equals(login.getError())) {
                error = login.getError();
            }
            try {
                // Only the translated confirmation_required text opens the verify dialog;
                // convertError produces it for ConfirmationRequired and Email not verified. The
                // Verify button passes the typed email and sets NO_HISTORY, so
                // VerifyAccountActivity does not stay on the back stack once left.
                if (getString(R.string.confirmation_required).equals(error)) {
                    AlertDialog.Builder ad = new AlertDialog.Builder(this);
                    ad.setMessage(error);
                    ad.setNegativeButton(getString(R.string.ok), (dialog, arg1) -> dialog.cancel());
                    ad.setPositiveButton(getString(R.string.verify), (dialog, arg1) -> {
                        Intent intent = new Intent(WelcomeActivity.this, VerifyAccountActivity.class);
                        intent.setFlags(intent.getFlags() | Intent.FLAG_ACTIVITY_NO_HISTORY);
                        intent.putExtra("email", WelcomeActivity.this.email.getText().toString());
                        startActivity(intent);
                    });
                    ad.create().show();
                } else {
                    Snackbar sn = Snackbar.make(rlWelcome, error, Snackbar.LENGTH_LONG);
                    sn.setTextColor(Color.WHITE);
                    sn.show();
                }
            } catch (Exception e) {
                Toast.makeText(WelcomeActivity.this, error, Toast.LENGTH_LONG).show();
            }
        }
    }

    /**
     * Shows the given text, or profile_error when it is null. The inner tasks pass a null error
     * when the service sent no error text, or when the request failed before any reply was read.
     */
    public void showError(String error) {
        if (error != null) {
            try {
                Snackbar sn = Snackbar.make(rlWelcome, error, Snackbar.LENGTH_LONG);
                sn.setTextColor(Color.WHITE);
                sn.show();
            } catch (Exception e) {
                Toast.makeText(WelcomeActivity.this, error, Toast.LENGTH_LONG).show();
            }
        } else {
            try {
                Snackbar sn = Snackbar.make(rlWelcome, R.string.profile_error, Snackbar.LENGTH_LONG);
                sn.setTextColor(Color.WHITE);
                sn.show();
            } catch (Exception e) {
                Toast.makeText(WelcomeActivity.this, R.string.profile_error, Toast.LENGTH_LONG).show();
            }
        }
    }

    /**
     * Maps a raw service error code to a translated message. A null or unknown code, and Login
     * unsuccessful, all give login_error.
     */
    private String convertError(String errorFromService) {
        String ret = getString(R.string.login_error);
        if ("WrongPassword".equals(errorFromService)) {
            ret = getString(R.string.wrong_password);
        } else if ("TooManyAttempts".equals(errorFromService)) {
            ret = getString(R.string.too_many_attempts);
        } else if ("ConfirmationRequired".equals(errorFromService)) {
            ret = getString(R.string.confirmation_required);
        } else if ("Email not verified".equals(errorFromService)) {
            ret = getString(R.string.confirmation_required);
        } else if ("UserUnknown".equals(errorFromService)) {
            ret = getString(R.string.user_unknown);
        } else if ("AccountDisabled".equals(errorFromService)) {
            ret = getString(R.string.account_disabled);
        } else if ("Already registered as Business User. Please login in Business Portal".equals(errorFromService)) {
            ret = getString(R.string.error_bussiness_user);
        } else if ("Login unsuccessful".equals(errorFromService)) {
            ret = getString(R.string.login_error);
        }
        return ret;
    }

    /**
     * Posts a social crm_create request to the customer service, stores the returned profile
     * locally on success, and then either starts the user-controller call and goToHome or shows
     * the error.
     */
    public class RestDataCreateUserSocialAsync extends AsyncTask<String, Void, Boolean> {
        private Context mContext = null;
        private Activity mActivity = null;
        private ProgressDialog dialog = null;
        private boolean showDialog = false;
        private HashMap<String, String> params = null;
        /**
         * Set in doInBackground and read in onPostExecute: error holds the service's error text on
         * failure, and profile holds the created profile on success.
         */
        private String error = null;

        ProfileBean profile = null;

        public RestDataCreateUserSocialAsync(Context mContext, Activity mActivity, HashMap<String, String> params) {
            this.mActivity = mActivity;
            this.mContext = mContext;
            this.params = params;
        }

        @Override
        protected Boolean doInBackground(String... arg0) {
            // Nothing is sent when CUSTOMER_URL is null. The task then reports false with no error
            // text, and showError falls back to profile_error.
            if (HttpUtilsLinks.CUSTOMER_URL != null) {
                try {
                    params.put("app_id", "YOUR_APP_ID");
                    // Every request is completed with app_id and the customer id from
                    // ProfileUtils, overwriting any keys of the same names in the map.
                    params.put("customer_id", String.valueOf(ProfileUtils.getCustomerId(mContext)));
                    String json = HttpUtils.getHttpsUrlByPostJson(HttpUtilsLinks.CUSTOMER_URL, params, 1, true);
                    if ((json != null) && (json.trim().length() > 0)) {
                        JSONObject obj = new JSONObject(json);
                        // getString throws JSONException for a missing key. A reply without
                        // success or customer_id therefore ends in the JSONException catch, with
                        // no error text.
                        if ((obj.getString("success") != null) && ("true".equalsIgnoreCase(obj.getString("success")))) {
                            String id = obj.getString("customer_id");
                            if (id != null) {
                                // The profile is filled from the request map. carrier is not among
                                // the keys saveProfileFB and saveProfileGoogle put, so it is
                                // stored as null, and no password is set.
                                profile = new ProfileBean();
                                profile.setId(id);
                                profile.setPhone(params.get("phone"));
                                profile.setEmail(params.get("email"));
                                profile.setRadiusUsername("");
                                profile.setMacAddress(params.get("mac"));
                                profile.setName(params.get("first_name"));
                                profile.setLastName(params.get("last_name"));
                                profile.setPhoneOs(params.get("phone_os"));
                                profile.setPhoneType(params.get("phone_type"));
                                profile.setCarrier(params.get("carrier"));
                                profile.setFbId(params.get("fb_id"));
                                profile.setGpId(params.get("gp_id"));
                                profile.setTwId(params.get("tw_id"));
                                profile.setLiId(params.get("li_id"));
                                profile.setActivated(true);
                                // The optional stripe_customer_id is kept only when it is
                                // non-blank and not the text null, which is how a JSON null reads
                                // through getString.
                                if (obj.has("stripe_customer_id")) {
                                    String stripeId = obj.getString("stripe_customer_id");
                                    if (stripeId != null && stripeId.trim().length() > 0 && !"null".equalsIgnoreCase(stripeId)) {
                                        profile.setStripeCustomerId(stripeId);
                                    }
                                }
                                // addProfile runs without checking for an existing row; the
                                // Facebook and Google callers start this task only after finding
                                // no stored profile.
                                IxvoRixDatabaseHelper db = new IxvoRixDatabaseHelper(getApplicationContext());
                                db.addProfile(db.getWritableDatabase(), profile);
                                db.close();
                                if (goToCart) {
                                    StadiaCacheMain.resetUserCacheWOCart();
                                } else {
                                    StadiaCacheMain.resetUserCache();
                                }
                                return true;
                            } else {
                                if (obj.getString("error") != null) {
                                    error = obj.getString("error");
                                }
                            }
                        } else {
                            if (obj.getString("error") != null) {
                                error = obj.getString("error");
                            }
                        }
                    }
                } catch (MalformedURLException e) {
                    Log.e("VenueApp", "RestDataCreateRUserControllerAsync: " + e.getMessage());
                } catch (IOException e) {
                    // A network IOException also posts NoInternet on the bus before the task
                    // returns false.
                    BusProvider.getInstance().post(new NoInternet(true));
                    Log.e("VenueApp", "RestDataCreateRUserControllerAsync: " + e.getMessage());
                } catch (ParseException e) {
                    Log.e("VenueApp", "RestDataCreateRUserControllerAsync: " + e.getMessage());
                } catch (JSONException e) {
                    Log.e("VenueApp", "RestDataCreateRUserControllerAsync: " + e.getMessage());
                } catch (Exception e) {
                    Log.e("VenueApp", "RestDataCreateRUserControllerAsync: " + e.getMessage());
                }
            }
            return false;
        }

        @Override
        protected void onPreExecute() {
            if (showDialog) {
                // The dialog cannot be cancelled, so the user waits for onPostExecute to dismiss
                // it.
                dialog = new ProgressDialog(mActivity, 3);
                dialog.setMessage(mContext.getString(R.string.saving_profile));
                dialog.setCancelable(false);
                dialog.show();
            }
        }

        @Override
        protected void onProgressUpdate(Void... values) {
        }

        @Override
        protected void onPostExecute(Boolean result) {
            if (dialog != null && dialog.isShowing()) {
                try {
                    dialog.dismiss();
                } catch (Exception e) {
                }
            }
            // Success needs the true result; profile is always set on that path. The follow-up
            // user-controller call runs only when StadiaSettings.hasWiFi is on.
            if (result) {
                if (profile != null) {
                    if (StadiaSettings.hasWiFi) {
                        RestDataCreateRUserControllerAsync dataCall = new RestDataCreateRUserControllerAsync(mActivity,
                                getApplicationContext(), profile);
                        dataCall.setShowDialog(false);
                        // executeOnExecutor with THREAD_POOL_EXECUTOR lets this follow-up run
                        // beside other AsyncTasks instead of waiting behind them on the default
                        // serial executor.
                        dataCall.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
                    }
                }
                // Otto delivers the post synchronously, so onProfileUpdate shows its message
                // before goToHome finishes the activity and onPause unregisters it.
                BusProvider.getInstance().post(new ProfileUpdate(true, false));
                goToHome();
            } else {
                showError(error);
            }
        }

        public void setShowDialog(boolean showDialog) {
            this.showDialog = showDialog;
        }
    }

    /**
     * Like the social task, but for a login-style create request that uses the pass, name, lname,
     * crm_id and crm_card keys, and with no success check on the reply.
     */
    public class RestDataCreateUserLoginAsync extends AsyncTask<String, Void, Boolean> {
        private Context mContext = null;
        private Activity mActivity = null;
        private ProgressDialog dialog = null;
        private boolean showDialog = false;
        private HashMap<String, String> params = null;
        private String error = null;

        private ProfileBean profile = null;

        public RestDataCreateUserLoginAsync(Context mContext, Activity mActivity, HashMap<String, String> params) {
            this.mActivity = mActivity;
            this.mContext = mContext;
            this.params = params;
        }

        @Override
        protected Boolean doInBackground(String... arg0) {
            if (HttpUtilsLinks.CUSTOMER_URL != null) {
                try {
                    params.put("app_id", "YOUR_APP_ID");
                    params.put("customer_id", String.valueOf(ProfileUtils.getCustomerId(mContext)));
                    // Calls the three-argument getHttpsUrlByPostJson. Any reply that has a
                    // customer_id is treated as a created profile, without looking at a success
                    // field.
                    String json = HttpUtils.getHttpsUrlByPostJson(HttpUtilsLinks.CUSTOMER_URL, params, 1);
                    if ((json != null) && (json.trim().length() > 0)) {
                        JSONObject obj = new JSONObject(json);
                        String id = obj.getString("customer_id");
                        if (id != null) {
                            profile = new ProfileBean();
                            profile.setId(id);
                            profile.setPhone(params.get("phone"));
                            profile.setEmail(params.get("email"));
                            profile.setPassword(params.get("pass"));
                            profile.setRadiusUsername("");
                            profile.setMacAddress(params.get("mac"));
                            profile.setName(params.get("name"));
                            profile.setLastName(params.get("lname"));
                            profile.setPhoneOs(params.get("phone_os"));
                            profile.setPhoneType(params.get("phone_type"));
                            profile.setCarrier(params.get("carrier"));
                            profile.setFbId(params.get("fb_id"));
                            profile.setGpId(params.get("gp_id"));
                            profile.setTwId(params.get("tw_id"));
                            profile.setLiId(params.get("li_id"));
                            profile.setActivated(true);
                            profile.setCrmId(params.get("crm_id"));
                            profile.setCrmCardNumber(params.get("crm_card"));
                            // stripe_customer_id is read without a has check. A reply lacking it
                            // throws JSONException, and the task reports false even though
                            // customer_id was present.
                            String stripeId = obj.getString("stripe_customer_id");
                            if (stripeId != null && stripeId.trim().length() > 0 && !"null".equalsIgnoreCase(stripeId)) {
                                profile.setStripeCustomerId(stripeId);
                            }
                            IxvoRixDatabaseHelper db = new IxvoRixDatabaseHelper(getApplicationContext());
                            db.addProfile(db.getWritableDatabase(), profile);
                            db.close();
                            if (goToCart) {
                                StadiaCacheMain.resetUserCacheWOCart();
                            } else {
                                StadiaCacheMain.resetUserCache();
                            }
                            return true;
                        } else {
                            if (obj.getString("error") != null) {
                                error = obj.getString("error");
                            }
                        }
                    }
                } catch (MalformedURLException e) {
                    Log.e("VenueApp", "RestDataCreateRUserControllerAsync: " + e.getMessage());
                } catch (IOException e) {
                    BusProvider.getInstance().post(new NoInternet(true));
                    Log.e("VenueApp", "RestDataCreateRUserControllerAsync: " + e.getMessage());
                } catch (ParseException e) {
                    Log.e("VenueApp", "RestDataCreateRUserControllerAsync: " + e.getMessage());
                } catch (JSONException e) {
                    Log.e("VenueApp", "RestDataCreateRUserControllerAsync: " + e.getMessage());
                } catch (Exception e) {
                    Log.e("VenueApp", "RestDataCreateRUserControllerAsync: " + e.getMessage());
                }
            }
            return false;
        }

        @Override
        protected void onPreExecute() {
            if (showDialog) {
                dialog = new ProgressDialog(mActivity, 3);
                dialog.setMessage(mContext.getString(R.string.saving_profile));
                dialog.setCancelable(false);
                dialog.show();
            }
        }

        @Override
        protected void onProgressUpdate(Void... values) {
        }

        @Override
        protected void onPostExecute(Boolean result) {
            if (dialog != null && dialog.isShowing()) {
                try {
                    dialog.dismiss();
                } catch (Exception e) {
                }
            }
            if (result) {
                if (profile != null) {
                    if (StadiaSettings.hasWiFi) {
                        RestDataCreateRUserControllerAsync dataCall = new RestDataCreateRUserControllerAsync(mActivity,
                                getApplicationContext(), profile);
                        dataCall.setShowDialog(false);
                        dataCall.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
                    }
                }
                BusProvider.getInstance().post(new ProfileUpdate(true, false));
                goToHome();
            } else {
                showError(error);
            }
        }

        public void setShowDialog(boolean showDialog) {
            this.showDialog = showDialog;
        }
    }

    /**
     * Posts the crm_login request and reports the outcome as a CustomerLogin bus event for
     * onProfileSaved, rather than acting on the activity directly.
     */
    public class RestDataLoginUserAsync extends AsyncTask<String, Void, Boolean> {
        private Context mContext = null;
        private Activity mActivity = null;
        private ProgressDialog dialog = null;
        private boolean showDialog = false;
        private HashMap<String, String> params = null;
        private String error = null;

        private CRMCustomer contact = null;

        public RestDataLoginUserAsync(Context mContext, Activity mActivity, HashMap<String, String> params) {
            this.mActivity = mActivity;
            this.mContext = mContext;
            this.params = params;
        }

        @Override
        protected Boolean doInBackground(String... arg0) {
            // The task runs only when AUTH_URL is set, while the request itself is posted to
            // CUSTOMER_URL with false as the last argument, where the create task passes true.
            if (HttpUtilsLinks.AUTH_URL != null) {
                try {
                    params.put("app_id", "YOUR_APP_ID");
                    String json = HttpUtils.getHttpsUrlByPostJson(HttpUtilsLinks.CUSTOMER_URL, params, 1, false);
                    if ((json != null) && (json.trim().length() > 0)) {
                        JSONObject obj = new JSONObject(json);
                        // The has checks let a reply with no success or error key end as a plain
                        // failure instead of a JSONException.
                        if ((obj.has("success")) && (obj.getString("success") != null)
                                && ("true".equalsIgnoreCase(obj.getString("success")))) {
                            // A customer_id of false, or none at all, still counts as a successful
                            // login but leaves contact null, and onProfileSaved passes that null
                            // on unchanged.
                            if ((obj.has("customer_id"))
                                    && (obj.getString("customer_id") != null)
                                    && (!"false".equals(obj.getString("customer_id")))) {
                                String id = obj.getString("customer_id");
                                contact = new CRMCustomer();
                                contact.setContactID(id);
                                // The contact's email is the username typed into the form, not a
                                // value taken from the reply.
                                contact.setEmailAddress(params.get("username"));
                            }
                            // The user cache is reset on any successful login, whether or not a
                            // customer id came back.
                            if (goToCart) {
                                StadiaCacheMain.resetUserCacheWOCart();
                            } else {
                                StadiaCacheMain.resetUserCache();
                            }
                            return true;
                        } else {
                            if ((obj.has("error")) && (obj.getString("error") != null)) {
                                error = obj.getString("error");
                            }
                        }
                    }
                } catch (MalformedURLException e) {
                    Log.e("VenueApp", "RestDataLoginUserAsync: " + e.getMessage());
                } catch (IOException e) {
                    BusProvider.getInstance().post(new NoInternet(true));
                    Log.e("VenueApp", "RestDataLoginUserAsync: " + e.getMessage());
                } catch (ParseException e) {
                    Log.e("VenueApp", "RestDataLoginUserAsync: " + e.getMessage());
                } catch (JSONException e) {
                    Log.e("VenueApp", "RestDataLoginUserAsync: " + e.getMessage());
                } catch (Exception e) {
                    Log.e("VenueApp", "RestDataLoginUserAsync: " + e.getMessage());
                }
            }
            return false;
        }

        @Override
        protected void onPreExecute() {
            if (showDialog) {
                dialog = new ProgressDialog(mActivity, 3);
                dialog.setMessage(mContext.getString(R.string.loging_in));
                dialog.setCancelable(false);
                dialog.show();
            }
        }

        @Override
        protected void onProgressUpdate(Void... values) {
        }

        /**
         * Success and failure both end in a CustomerLogin event. On failure the raw service error
         * passes through convertError first, so a null or unknown error becomes login_error, and
         * ConfirmationRequired becomes the text that opens the verify dialog.
         */
        @Override
        protected void onPostExecute(Boolean result) {
            if (dialog != null && dialog.isShowing()) {
                dialog.dismiss();
            }
            if (result) {
                BusProvider.getInstance().post(new CustomerLogin(true, null, contact, null));
            } else {
                error = convertError(error);
                BusProvider.getInstance().post(new CustomerLogin(false, error, contact, null));
            }
        }

        public void setShowDialog(boolean showDialog) {
            this.showDialog = showDialog;
        }
    }
}
