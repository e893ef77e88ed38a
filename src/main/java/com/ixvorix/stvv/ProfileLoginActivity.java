/*
 * Signs a customer in with email and password against the CRM endpoint and stores the resulting
 * profile on the device. The login button runs checkAndLoginCustomer, which checks the fields and
 * starts RestDataLoginUserAsync. That task posts a CustomerLogin event on the shared bus, and
 * onProfileSaved receives it while the activity is resumed. Depending on whether a customer id
 * came in the intent or back from the server, the CRM contact is merged into the stored profile,
 * saved as a new profile, or first created on the customer endpoint by
 * RestDataCreateUserLoginAsync. Every successful path resets the user cache, posts a ProfileUpdate
 * and opens the home screen on its profile section.
 */
package com.ixvorix.stvv;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.database.sqlite.SQLiteDatabase;
import android.net.ParseException;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;
import butterknife.Unbinder;

import com.google.android.gms.analytics.GoogleAnalytics;
import com.google.android.gms.analytics.HitBuilders;
import com.google.android.gms.analytics.Tracker;
import com.google.android.material.snackbar.Snackbar;
import com.google.gson.Gson;
import com.squareup.otto.Subscribe;
import com.ixvorix.stvv.custom.BusProvider;
import com.ixvorix.stvv.custom.CustomerLogin;
import com.ixvorix.stvv.custom.NoInternet;
import com.ixvorix.stvv.custom.ProfileUpdate;
import com.ixvorix.stvv.db.IxvoRixDatabaseHelper;
import com.ixvorix.stvv.db.bean.ProfileBean;
import com.ixvorix.stvv.fragments.ProfileFragment;
import com.ixvorix.stvv.rest.RestDataCreateRUserControllerAsync;
import com.ixvorix.stvv.rest.bean.CRMCustomer;
import com.ixvorix.stvv.utils.HttpUtils;
import com.ixvorix.stvv.utils.HttpUtilsLinks;
import com.ixvorix.stvv.utils.PhoneUtils;
import com.ixvorix.stvv.utils.ProfileUtils;
import com.ixvorix.stvv.utils.StadiaCacheMain;
import com.ixvorix.stvv.utils.StadiaSettings;
import com.ixvorix.stvv.utils.WiFiUtils;

import java.io.IOException;
import java.net.MalformedURLException;
import java.util.HashMap;
import java.util.UUID;

import org.json.JSONException;
import org.json.JSONObject;

@Deprecated
public class ProfileLoginActivity extends Activity {

    @BindView(R.id.btnDoLogin)
    Button btnLogin;
    @BindView(R.id.etEmail)
    EditText email;
    @BindView(R.id.etPass)
    EditText pass;
    @BindView(R.id.llLogin)
    LinearLayout llLogin;
    @BindView(R.id.tvNewAccount)
    TextView tvNewAccount;
    @BindView(R.id.tvProfileConfirm)
    TextView tvProfileConfirm;

    /**
     * Intent extra key read in onCreate; only the value 1 sets goToBinkenkaart, and a missing
     * extra defaults to 0.
     */
    public static String GOTO_KEY = "goto";

    private Unbinder unbinder;

    private Tracker trackerMain = null;

    /**
     * Customer id passed in by the caller. When it is set, the login request is sent as
     * "associate" with this id, a successful login updates the stored profile instead of saving a
     * new one, and back leads to the home screen rather than the welcome screen.
     */
    private String customerId = null;

    /**
     * Changed only through setGoToCart. When true, each cache reset in this class calls
     * resetUserCacheWOCart instead of resetUserCache.
     */
    private boolean goToCart = false;
    private boolean goToBinkenkaart = false;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_profile_login);

        ButterKnife.bind(this);

        // setStatusBarColor exists from API 21. The translucent flag is cleared and the
        // system-bar-background flag is added so the colour takes effect. Any exception is
        // swallowed, which leaves the default bar.
        if(Build.VERSION.SDK_INT >= 21) {
            try {
                Window window = getWindow();
                window.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
                window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
                window.setStatusBarColor(getResources().getColor(R.color.status_bar_color));
            } catch(Exception e) {}
        }

        // A screen view hit is sent once for each creation of the activity, not on each resume.
        GoogleAnalytics analytics = GoogleAnalytics.getInstance(this);
        trackerMain = analytics.newTracker(R.xml.tracker);
        trackerMain.setScreenName("Profile Login");
        trackerMain.send(new HitBuilders.ScreenViewBuilder().build());

        // The login button gets its listener here by hand, while the new-account link is wired
        // through the @OnClick annotation on newAccount.
        if(btnLogin != null) {
            btnLogin.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    checkAndLoginCustomer();
                }
            });
        }

        try {
            // This is null when the extra is absent, which selects the plain "login" action and
            // the welcome-screen back path.
            customerId = getIntent().getStringExtra(ProfileFragment.CUSTOMER_ID_KEY);
        } catch(Exception e) {
            Log.e("StadiumApp", "ProfileLoginActivity: Error:" + e.getMessage());
        }

        try {
            if (getIntent().getIntExtra(GOTO_KEY, 0) == 1) {
                goToBinkenkaart = true;
            }
        } catch(Exception e) {
            Log.e("StadiumApp", "ProfileLoginActivity: Error:" + e.getMessage());
        }

        // A stored profile, when present, gives its id as the analytics user id and its email as
        // the prefilled username. The confirmation notice is shown only while that profile is not
        // activated. The helper is closed right after the read because the bean is used on its own
        // afterwards.
        IxvoRixDatabaseHelper dbHelper = new IxvoRixDatabaseHelper(getApplicationContext());
        SQLiteDatabase db = dbHelper.getReadableDatabase();
        ProfileBean profileBean = dbHelper.getProfile(db);
        dbHelper.close();
        if(profileBean != null) {
            trackerMain.set("&uid", profileBean.getId());
            if(email != null) {
                email.setText(profileBean.getEmail());
            }
            if(profileBean.isActivated()) {
                tvProfileConfirm.setVisibility(View.GONE);
            } else {
                tvProfileConfirm.setVisibility(View.VISIBLE);
            }
        }

        // The offline notice is informational only; login is still allowed and will fail in the
        // background task. Like every message in this class, it tries a Snackbar on llLogin and
        // falls back to a Toast if that throws.
        if (!WiFiUtils.isOnline(getApplicationContext(), false)) {
            try {
                Snackbar.make(llLogin, R.string.no_internet_access, Snackbar.LENGTH_SHORT).show();
            } catch(Exception e) {
                Toast.makeText(ProfileLoginActivity.this, getString(R.string.no_internet_access), Toast.LENGTH_SHORT).show();
            }
        }
    }

    @OnClick(R.id.tvNewAccount)
    public void newAccount() {
        // The customer id is forwarded so the creation screen can carry on the same association,
        // and this screen is finished so back does not return to it.
        Intent intent = new Intent(ProfileLoginActivity.this, ProfileCreateActivity.class);
        intent.putExtra(ProfileFragment.CUSTOMER_ID_KEY, customerId);
        startActivity(intent);
        finish();
    }

    @Override
    protected void onResume() {
        super.onResume();
        // The bus delivers CustomerLogin to onProfileSaved only between this registration and the
        // unregistration in onPause, so a result posted while the activity is paused is not
        // handled here.
        BusProvider.getInstance().register(this);
    }

    @Override
    protected void onPause() {
        super.onPause();
        BusProvider.getInstance().unregister(this);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }

    @Override
    public void onBackPressed() {
        // A caller that supplied a customer id came from the profile section, so back returns to
        // home on that drawer entry. Otherwise the welcome screen is brought to the top with
        // CLEAR_TOP.
        if (customerId != null) {
            Intent intent = new Intent(this, StadiaHome.class);
            intent.putExtra(StadiaHome.FRAGMENT_POSITION_PARAM, R.id.nav_drawer_profile);
            startActivity(intent);
            finish();
        } else {
            Intent intent = new Intent(this, WelcomeActivity.class);
            intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
            startActivity(intent);
            finish();
        }
    }

    /**
     * Validate the input data and log the customer in
     */
    private boolean checkAndLoginCustomer() {
        // Missing views leave the values empty, which then fails the checks below like blank
        // input.
        String mEmail = "";
        String mPass = "";
        if(email != null) {
            mEmail = email.getText().toString();
        }
        if(pass != null) {
            mPass = pass.getText().toString();
        }
        String errorMsg = "";
        // Each failed check adds its message plus a newline. With both fields empty, errorMsg
        // becomes the email message, a newline, the password message and a newline.
        if(mEmail.length() == 0) {
            errorMsg = getString(R.string.error_profile_email) + "\n";
        }
        if(mPass.length() == 0) {
            errorMsg += getString(R.string.password_empty) + "\n";
        }
        // errorMsg starts as an empty string, so it is never null here. Only a message that is
        // empty after trimming means both fields passed.
        if(errorMsg == null || errorMsg.trim().length() <=0) {
            hideKeyboard();
            try {
                HashMap<String, String> params = new HashMap<>();
                // With a known customer the server is asked to link this login to customer_id;
                // otherwise it is a plain login.
                if(customerId != null) {
                    params.put("a", "associate");
                    params.put("customer_id", String.valueOf(customerId));
                } else {
                    params.put("a", "login");
                }
                params.put("username", mEmail);
                params.put("password", mPass);
                // The task adds app_id to this same map before sending it. Its result arrives
                // later through the bus, not through this method.
                RestDataLoginUserAsync dataLoginUserAsync = new RestDataLoginUserAsync(getApplicationContext(), ProfileLoginActivity.this, params);
                dataLoginUserAsync.setShowDialog(true);
                dataLoginUserAsync.execute("");
            } catch(Exception e) {
                Log.d("StadiumApp", "ProfileLoginActivity.checkAndSaveProfile:Error: " + e.getMessage());
                try {
                    Snackbar.make(llLogin, R.string.login_error, Snackbar.LENGTH_LONG).show();
                } catch(Exception ee) {
                    Toast.makeText(this, R.string.login_error, Toast.LENGTH_LONG).show();
                }
            }
        } else {
            try {
                // The substring drops the trailing newline added by the checks above. Because this
                // branch needs a non-blank message, the length is at least 2.
                Snackbar.make(llLogin, errorMsg.substring(0, errorMsg.length() -1), Snackbar.LENGTH_LONG).show();
            } catch(Exception e) {
                Toast.makeText(this, errorMsg.substring(0, errorMsg.length() -1), Toast.LENGTH_LONG).show();
            }
        }
        // The result is always false, and the click listener ignores it.
        return false;
    }

    /**
     * Create the user on the server from the CRM contact
     */
    private boolean checkAndSaveProfile(CRMCustomer crmCustomer) {
        // The generated password is a 36-character UUID string, so the 100-character cap leaves it
        // unchanged.
        String pass = UUID.randomUUID().toString();
        if(pass.length() > 100) {
            pass = pass.substring(0, 100);
        }
        String phone = "";
        // Null or empty contact fields are normalised to empty strings so that every request
        // parameter has a value.
        if(crmCustomer.getMobileNumber() != null && !"".equals(crmCustomer.getMobileNumber())) {
            phone = crmCustomer.getMobileNumber();
        }
        String macAddress = WiFiUtils.getMacAddress(getApplicationContext());
        String phoneOs = PhoneUtils.getAndroidVersion();
        String phoneType = PhoneUtils.getDeviceName();
        try {
            String firstName = "";
            if(crmCustomer.getFirstName() != null && !"".equals(crmCustomer.getFirstName())) {
                firstName = crmCustomer.getFirstName();
            }
            String lastName = "";
            if(crmCustomer.getLastName() != null && !"".equals(crmCustomer.getLastName())) {
                lastName = crmCustomer.getLastName();
            }
            String email = "";
            if(crmCustomer.getEmailAddress() != null && !"".equals(crmCustomer.getEmailAddress())) {
                email = crmCustomer.getEmailAddress();
            }
            HashMap<String, String> params = new HashMap<>();
            // The "create" request registers a new customer from the CRM contact, with empty
            // social ids. crm_id and crm_card fall back to empty strings when the contact has
            // none.
            params.put("a", "create");
            params.put("phone", phone);
            params.put("email", (email !=null ? email:""));
            params.put("pass", pass);
            params.put("mac", macAddress);
            params.put("name", firstName);
            params.put("lname", lastName);
            params.put("phone_os", phoneOs);
            params.put("phone_type", phoneType);
            params.put("fb_id", "");
            params.put("gp_id", "");
            params.put("tw_id", "");
            params.put("li_id", "");
            params.put("crm_id", (crmCustomer.getContactID() != null ? crmCustomer.getContactID() : ""));
            params.put("crm_card", (crmCustomer.getCardNumber() != null ? crmCustomer.getCardNumber() : ""));
            // The task stores the profile and navigates on success, or calls showError on failure.
            // This method only starts it and reports synchronous failures.
            RestDataCreateUserLoginAsync dataCreateUserAsync = new RestDataCreateUserLoginAsync(getApplicationContext(), ProfileLoginActivity.this, params);
            dataCreateUserAsync.setShowDialog(true);
            dataCreateUserAsync.execute("");
        } catch(Exception e) {
            Log.d("StadiumApp", "WelcomeActivity.checkAndSaveProfile:Error: " + e.getMessage());
            try {
                Snackbar.make(llLogin, R.string.profile_error, Snackbar.LENGTH_LONG).show();
            } catch(Exception ee) {
                Toast.makeText(this, R.string.profile_error, Toast.LENGTH_LONG).show();
            }
        }
        return false;
    }

    /**
     * Save the user to database
     */
    private boolean saveProfile(CRMCustomer crmCustomer, String customerId) {
        // Builds the local profile from the CRM contact under the customer id returned by the
        // login call. It is marked activated without a server round trip, and it gets a fresh
        // random password.
        String pass = UUID.randomUUID().toString();
        if(pass.length() > 100) {
            pass = pass.substring(0, 100);
        }
        String phone = "";
        if(crmCustomer.getMobileNumber() != null && !"".equals(crmCustomer.getMobileNumber())) {
            phone = crmCustomer.getMobileNumber();
        }
        String macAddress = WiFiUtils.getMacAddress(getApplicationContext());
        String phoneOs = PhoneUtils.getAndroidVersion();
        String phoneType = PhoneUtils.getDeviceName();
        try {
            String firstName = "";
            if(crmCustomer.getFirstName() != null && !"".equals(crmCustomer.getFirstName())) {
                firstName = crmCustomer.getFirstName();
            }
            String lastName = "";
            if(crmCustomer.getLastName() != null && !"".equals(crmCustomer.getLastName())) {
                lastName = crmCustomer.getLastName();
            }
            String email = "";
            if(crmCustomer.getEmailAddress() != null && !"".equals(crmCustomer.getEmailAddress())) {
                email = crmCustomer.getEmailAddress();
            }
            ProfileBean profileBean = new ProfileBean();
            profileBean.setId(customerId);
            profileBean.setPhone(phone);
            profileBean.setEmail(email);
            profileBean.setPassword(pass);
            profileBean.setRadiusUsername("");
            profileBean.setMacAddress(macAddress);
            profileBean.setName(firstName);
            profileBean.setLastName(lastName);
            profileBean.setPhoneOs(phoneOs);
            profileBean.setPhoneType(phoneType);
            profileBean.setFbId("");
            profileBean.setGpId("");
            profileBean.setTwId("");
            profileBean.setLiId("");
            profileBean.setActivated(true);
            profileBean.setCrmId(crmCustomer.getContactID());
            profileBean.setCrmCardNumber(crmCustomer.getCardNumber());

            // The profile is written synchronously on the calling thread, which is the bus
            // delivery thread of onProfileSaved.
            IxvoRixDatabaseHelper dbHelper = new IxvoRixDatabaseHelper(getApplicationContext());
            SQLiteDatabase db = dbHelper.getWritableDatabase();
            dbHelper.addProfile(db, profileBean);
            dbHelper.close();

            // The cache is reset before the ProfileUpdate is posted, so subscribers that react to
            // the update see the reset state.
            if(goToCart) {
                StadiaCacheMain.resetUserCacheWOCart();
            } else {
                StadiaCacheMain.resetUserCache();
            }
            // The first flag is set here for a newly saved profile; updateProfile sets the second
            // flag instead.
            BusProvider.getInstance().post(new ProfileUpdate(true, false));

            goToHome();

        } catch(Exception e) {
            Log.d("StadiumApp", "WelcomeActivity.checkAndSaveProfile:Error: " + e.getMessage());
            try {
                Snackbar.make(llLogin, R.string.profile_error, Snackbar.LENGTH_LONG).show();
            } catch(Exception ee) {
                Toast.makeText(this, R.string.profile_error, Toast.LENGTH_LONG).show();
            }
        }
        return false;
    }

    /**
     * Update the user to database
     */
    private boolean updateProfile(CRMCustomer crmCustomer, String customerId) {
        // The existing stored profile is loaded and modified in place. Its password, radius
        // username and social ids are kept because they are not overwritten below.
        IxvoRixDatabaseHelper dbHelper = new IxvoRixDatabaseHelper(getApplicationContext());
        SQLiteDatabase db = dbHelper.getReadableDatabase();
        ProfileBean profileBean = dbHelper.getProfile(db);


        String phone = "";
        if(crmCustomer.getMobileNumber() != null && !"".equals(crmCustomer.getMobileNumber())) {
            phone = crmCustomer.getMobileNumber();
        }
        String macAddress = WiFiUtils.getMacAddress(getApplicationContext());
        String phoneOs = PhoneUtils.getAndroidVersion();
        String phoneType = PhoneUtils.getDeviceName();
        // If no profile is stored, getProfile's result is null and the first setter throws inside
        // this try, which shows profile_error instead of navigating.
        try {
            String firstName = "";
            if(crmCustomer.getFirstName() != null && !"".equals(crmCustomer.getFirstName())) {
                firstName = crmCustomer.getFirstName();
            }
            String lastName = "";
            if(crmCustomer.getLastName() != null && !"".equals(crmCustomer.getLastName())) {
                lastName = crmCustomer.getLastName();
            }
            String email = "";
            if(crmCustomer.getEmailAddress() != null && !"".equals(crmCustomer.getEmailAddress())) {
                email = crmCustomer.getEmailAddress();
            }
            // The stored profile takes the id passed in by the caller, so the local record is
            // re-keyed to that customer.
            profileBean.setId(customerId);
            profileBean.setPhone(phone);
            profileBean.setEmail(email);
            profileBean.setMacAddress(macAddress);
            profileBean.setName(firstName);
            profileBean.setLastName(lastName);
            profileBean.setPhoneOs(phoneOs);
            profileBean.setPhoneType(phoneType);
            profileBean.setActivated(true);
            profileBean.setCrmId(crmCustomer.getContactID());
            profileBean.setCrmCardNumber(crmCustomer.getCardNumber());

            // The same helper supplies the writable database after the earlier readable one, and
            // it is closed only on this success path.
            dbHelper.updateProfile(dbHelper.getWritableDatabase(), profileBean);
            dbHelper.close();

            if(goToCart) {
                StadiaCacheMain.resetUserCacheWOCart();
            } else {
                StadiaCacheMain.resetUserCache();
            }
            BusProvider.getInstance().post(new ProfileUpdate(false, true));

            goToHome();

        } catch(Exception e) {
            Log.d("StadiumApp", "WelcomeActivity.updateProfile:Error: " + e.getMessage());
            try {
                Snackbar.make(llLogin, R.string.profile_error, Snackbar.LENGTH_LONG).show();
            } catch(Exception ee) {
                Toast.makeText(this, R.string.profile_error, Toast.LENGTH_LONG).show();
            }
        }
        return false;
    }

    /**
     * Shows the server's error text when one was received; a null error falls back to the generic
     * profile_error message.
     */
    public void showError(String error) {
        if(error != null) {
            try {
                Snackbar.make(llLogin, error, Snackbar.LENGTH_LONG).show();
            } catch(Exception e) {
                Toast.makeText(ProfileLoginActivity.this, error, Toast.LENGTH_LONG).show();
            }

        } else {
            try {
                Snackbar.make(llLogin, R.string.profile_error, Snackbar.LENGTH_LONG).show();
            } catch(Exception e) {
                Toast.makeText(ProfileLoginActivity.this, R.string.profile_error, Toast.LENGTH_LONG).show();
            }
        }
    }


    /**
     * hideSoftInputFromWindow needs the focused view's window token. With no focused view there is
     * no keyboard to hide, so the method returns.
     */
    private void hideKeyboard() {
        // Check if no view has focus
        InputMethodManager imm = (InputMethodManager) getSystemService(Activity.INPUT_METHOD_SERVICE);
        View v = this.getCurrentFocus();
        if(v == null)
            return;
        imm.hideSoftInputFromWindow(v.getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);
    }

    /**
     * Shared by every successful login path. It opens home on the profile drawer entry and
     * finishes this screen.
     */
    public void goToHome() {
        Intent intent = new Intent(ProfileLoginActivity.this, StadiaHome.class);
        intent.putExtra(StadiaHome.FRAGMENT_POSITION_PARAM, R.id.nav_drawer_profile);
        startActivity(intent);
        finish();
    }

    /**
     * The flag is read both on the UI thread and inside the background tasks. It affects only
     * which cache reset they perform.
     */
    public void setGoToCart(boolean status) {
        goToCart = status;
    }

    @Subscribe
    public void onProfileSaved(final CustomerLogin customerLogin) {
        // A successful login picks one of three branches. A customer id from the intent updates
        // the stored profile. Otherwise, an id returned by the server saves a new local profile.
        // Without either, the customer is first created on the server.
        if(customerLogin.isLogedIn()) {
            // Build and send an Event
            trackerMain.send(new HitBuilders.EventBuilder()
                    .setCategory("UX")
                    .setAction("Profile Login")
                    .setLabel("CRM Log In")
                    .build());
            if(customerId != null) {
                updateProfile(customerLogin.getContact(), customerId);
            } else {
                if(customerLogin.getCustomerId() != null) {
                    saveProfile(customerLogin.getContact(), customerLogin.getCustomerId());
                } else {
                    checkAndSaveProfile(customerLogin.getContact());
                }
            }
        } else {
            // A failed login shows the server's error when it is non-empty, and the generic
            // login_error text otherwise.
            String error = getString(R.string.login_error);
            if(customerLogin.getError() != null && !"".equals(customerLogin.getError())) {
                error = customerLogin.getError();
            }
            try {
                Snackbar.make(llLogin, error, Snackbar.LENGTH_LONG).show();
            } catch(Exception e) {
                Toast.makeText(ProfileLoginActivity.this, error, Toast.LENGTH_LONG).show();
            }
        }
    }

    /**
     * Sends the login or associate request to the CRM endpoint off the UI thread. The outcome is
     * reported only as a CustomerLogin bus event.
     */
    public class RestDataLoginUserAsync extends AsyncTask<String, Void, Boolean> {
        private Activity mActivity = null;
        private ProgressDialog dialog = null;
        private boolean showDialog = false;
        private HashMap<String, String> params = null;
        private String error = null;
        /**
         * The contact is parsed from a successful response. customerOldId is the customer_id the
         * server returned, if any, and is passed on whether or not the login succeeded.
         */
        private CRMCustomer contact = null;
        private String customerOldId = null;
        private Context mContext = null;

        public RestDataLoginUserAsync(Context context, Activity a, HashMap<String, String> params) {
            mActivity = a;
            mContext = context;
            this.params = params;
        }

        protected void onProgressUpdate(Void... progress) {
        }

        /**
         * On both outcomes the dialog is dismissed first and a bus event is posted instead of
         * calling the activity directly; onProfileSaved does the handling.
         */
        protected void onPostExecute(Boolean result) {
            if(dialog != null && dialog.isShowing()) {
                dialog.dismiss();
            }
            if(result) {
                BusProvider.getInstance().post(new CustomerLogin(true, null, contact, customerOldId));
            } else {
                BusProvider.getInstance().post(new CustomerLogin(false, error, contact, customerOldId));
            }
        }

        @Override
        protected void onPreExecute() {
            if(showDialog) {
                // The dialog is not cancellable, so the user cannot leave it until onPostExecute
                // dismisses it.
                dialog = new ProgressDialog(mActivity);
                dialog.setMessage(mContext.getString(R.string.loging_in));
                dialog.setCancelable(false);
                dialog.show();
            }
        }

        @Override
        protected Boolean doInBackground(final String... args) {

            // A null CRM_URL skips the request and returns false with no error text, which leads
            // to the generic login_error message.
            if(HttpUtilsLinks.CRM_URL !=null) {
                try {
                    // app_id is added to the caller's map, so the map handed in is changed by this
                    // task.
                    params.put("app_id", "YOUR_APP_ID");
                    String r = HttpUtils.getHttpsUrlByPostJson(HttpUtilsLinks.CRM_URL, params, 1, true);
                    if(r != null && r.trim().length() > 0) {
                        JSONObject obj = new JSONObject(r);
                        // customer_id is read before the success check, so failed logins can still
                        // report it.
                        if(obj.has("customer_id")) {
                            customerOldId = obj.getString("customer_id");
                        }
                        Gson gson = new Gson();
                        // success must read as the text "true", compared case-insensitively; any
                        // other value or a missing key takes the error branch.
                        if(obj.has("success") && obj.getString("success") != null && "true".equalsIgnoreCase(obj.getString("success"))) {

                            // getString throws JSONException when the contact key is absent. That
                            // exception is caught below, so a success response without a contact
                            // still ends as a failed login.
                            if(obj.getString("contact") !=null) {
                                contact = gson.fromJson(obj.getString("contact"), CRMCustomer.class);
                            }
                            // The cache reset runs here on the background thread, before
                            // onProfileSaved resets it again on the chosen save path.
                            if(goToCart) {
                                StadiaCacheMain.resetUserCacheWOCart();
                            } else {
                                StadiaCacheMain.resetUserCache();
                            }
                            return true;
                        } else {
                            if(obj.has("error") && obj.getString("error") !=null) {
                                error = obj.getString("error");
                            }
                        }
                    }
                } catch (MalformedURLException e) {
                    Log.e("StadiumApp", "RestDataLoginUserAsync: " + e.getMessage());
                } catch (IOException e) {
                    // Only an I/O failure also posts a NoInternet event. Every caught exception
                    // leaves error unset and falls through to return false.
                    BusProvider.getInstance().post(new NoInternet(true));
                    Log.e("StadiumApp", "RestDataLoginUserAsync: " + e.getMessage());
                } catch (ParseException e) {
                    Log.e("StadiumApp", "RestDataLoginUserAsync: " + e.getMessage());
                } catch (JSONException e) {
                    Log.e("StadiumApp", "RestDataLoginUserAsync: " + e.getMessage());
                } catch (Exception e) {
                    Log.e("StadiumApp", "RestDataLoginUserAsync: " + e.getMessage());
                }
            }
            return false;
        }

        public void setShowDialog(boolean showDialog) {
            this.showDialog = showDialog;
        }
    }

    /**
     * Creates the customer on the customer endpoint from the parameters built in
     * checkAndSaveProfile. It then stores the returned id as a new local profile and navigates
     * home.
     */
    public class RestDataCreateUserLoginAsync extends AsyncTask<String, Void, Boolean> {
        private Activity mActivity = null;
        private ProgressDialog dialog = null;
        private boolean showDialog = false;
        private HashMap<String, String> params = null;
        private String error = null;
        private ProfileBean profileBean = null;
        private Context mContext = null;

        public RestDataCreateUserLoginAsync(Context context, Activity a, HashMap<String, String> params) {
            mActivity = a;
            mContext = context;
            this.params = params;
        }

        protected void onProgressUpdate(Void... progress) {
        }

        /**
         * The dismiss is guarded because it can throw if the activity's window is already gone.
         */
        protected void onPostExecute(Boolean result) {
            if(dialog != null && dialog.isShowing()) {
                try {
                    dialog.dismiss();
                } catch (Exception e) {}
            }
            if(result) {
                if(profileBean != null) {
                    // With hasWiFi set, a further controller task is started on the thread pool
                    // without a dialog, using the stored profile. Navigation does not wait for it.
                    if(StadiaSettings.hasWiFi) {
                        RestDataCreateRUserControllerAsync dc = new RestDataCreateRUserControllerAsync(mActivity, getApplicationContext(), profileBean);
                        dc.setShowDialog(false);
                        dc.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
                    }
                }
                BusProvider.getInstance().post(new ProfileUpdate(true, false));
                goToHome();
            } else {
                showError(error);
            }
        }

        @Override
        protected void onPreExecute() {
            if(showDialog) {
                dialog = new ProgressDialog(mActivity, ProgressDialog.THEME_HOLO_LIGHT);
                dialog.setMessage(mContext.getString(R.string.saving_profile));
                dialog.setCancelable(false);
                dialog.show();
            }
        }

        @Override
        protected Boolean doInBackground(final String... args) {
            if(HttpUtilsLinks.CUSTOMER_URL !=null) {
                try {
                    // customer_id is added here from ProfileUtils, because the create parameters
                    // built in checkAndSaveProfile do not include one.
                    params.put("app_id", "YOUR_APP_ID");
                    params.put("customer_id", String.valueOf(ProfileUtils.getCustomerId(mContext)));
                    String r = HttpUtils.getHttpsUrlByPostJson(HttpUtilsLinks.CUSTOMER_URL, params, 1);
                    if(r != null && r.trim().length() > 0) {
                        JSONObject obj = new JSONObject(r);
                        // getString throws JSONException if customer_id is missing. The exception
                        // is caught below, so the task returns false with error unset and
                        // showError falls back to profile_error.
                        String returnId = obj.getString("customer_id");
                        if(returnId != null) {
                            profileBean = new ProfileBean();
                            profileBean.setId(returnId);
                            // The local profile copies the values that were sent. The map has no
                            // carrier entry from checkAndSaveProfile, so HashMap.get returns null
                            // and carrier is set to null.
                            profileBean.setPhone(params.get("phone"));
                            profileBean.setEmail(params.get("email"));
                            profileBean.setPassword(params.get("pass"));
                            profileBean.setRadiusUsername("");
                            profileBean.setMacAddress(params.get("mac"));
                            profileBean.setName(params.get("name"));
                            profileBean.setLastName(params.get("lname"));
                            profileBean.setPhoneOs(params.get("phone_os"));
                            profileBean.setPhoneType(params.get("phone_type"));
                            profileBean.setCarrier(params.get("carrier"));
                            profileBean.setFbId(params.get("fb_id"));
                            profileBean.setGpId(params.get("gp_id"));
                            profileBean.setTwId(params.get("tw_id"));
                            profileBean.setLiId(params.get("li_id"));
                            profileBean.setActivated(true);
                            profileBean.setCrmId(params.get("crm_id"));
                            profileBean.setCrmCardNumber(params.get("crm_card"));

                            String stripeId = obj.getString("stripe_customer_id");
                            // A blank id or the literal text "null" leaves the Stripe customer id
                            // unset.
                            if(stripeId != null && stripeId.trim().length() > 0 && !"null".equalsIgnoreCase(stripeId)) {
                                profileBean.setStripeCustomerId(stripeId);
                            }

                            // The new profile is written from the background thread before
                            // onPostExecute posts ProfileUpdate, so subscribers read the stored
                            // record.
                            IxvoRixDatabaseHelper dbHelper = new IxvoRixDatabaseHelper(getApplicationContext());
                            SQLiteDatabase db = dbHelper.getWritableDatabase();
                            dbHelper.addProfile(db, profileBean);
                            dbHelper.close();

                            if(goToCart) {
                                StadiaCacheMain.resetUserCacheWOCart();
                            } else {
                                StadiaCacheMain.resetUserCache();
                            }
                            return true;
                        } else {
                            // The server's error text is kept for showError in onPostExecute.
                            if(obj.getString("error") !=null) {
                                error = obj.getString("error");
                            }
                        }
                    }
                } catch (MalformedURLException e) {
                    Log.e("StadiumApp", "RestDataCreateRUserControllerAsync: " + e.getMessage());
                } catch (IOException e) {
                    BusProvider.getInstance().post(new NoInternet(true));
                    Log.e("StadiumApp", "RestDataCreateRUserControllerAsync: " + e.getMessage());
                } catch (ParseException e) {
                    Log.e("StadiumApp", "RestDataCreateRUserControllerAsync: " + e.getMessage());
                } catch (JSONException e) {
                    Log.e("StadiumApp", "RestDataCreateRUserControllerAsync: " + e.getMessage());
                } catch (Exception e) {
                    Log.e("StadiumApp", "RestDataCreateRUserControllerAsync: " + e.getMessage());
                }
            }
            return false;
        }

        public void setShowDialog(boolean showDialog) {
            this.showDialog = showDialog;
        }
    }
}
