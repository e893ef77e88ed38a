/*
 * Runs a registration form that validates the user's details and then creates or updates a
 * customer profile through network requests and a local database. A valid form is sent by
 * RestDataCreateProfileAsync, and its result comes back to this activity as a CustomerCreate event
 * on the Otto bus. That event reaches onProfileSaved only while the activity is registered,
 * between onResume and onPause. A customer id in the starting intent puts the activity in edit
 * mode: the form is prefilled from the stored profile and a successful save updates that row.
 * Otherwise checkAndSaveProfile starts RestDataCreateUserAsync, which inserts a new profile. Every
 * successful save resets the user cache and leaves through goToHome.
 */
package com.ixvorix.stvv;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.net.ParseException;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.util.Log;
import android.util.Patterns;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.Toast;

import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.FragmentActivity;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;
import butterknife.Unbinder;

import com.google.android.gms.analytics.GoogleAnalytics;
import com.google.android.gms.analytics.HitBuilders;
import com.google.android.gms.analytics.Tracker;
import com.google.android.material.snackbar.Snackbar;
import com.google.android.material.textfield.TextInputLayout;
import com.squareup.otto.Subscribe;
import com.ixvorix.stvv.custom.BusProvider;
import com.ixvorix.stvv.custom.CustomerCreate;
import com.ixvorix.stvv.custom.DateChosen;
import com.ixvorix.stvv.custom.NoInternet;
import com.ixvorix.stvv.custom.ProfileUpdate;
import com.ixvorix.stvv.db.IxvoRixDatabaseHelper;
import com.ixvorix.stvv.db.bean.ProfileBean;
import com.ixvorix.stvv.dialogs.DatePickerFragment;
import com.ixvorix.stvv.fragments.ProfileFragment;
import com.ixvorix.stvv.rest.RestDataCreateRUserControllerAsync;
import com.ixvorix.stvv.utils.HttpUtils;
import com.ixvorix.stvv.utils.HttpUtilsLinks;
import com.ixvorix.stvv.utils.PhoneUtils;
import com.ixvorix.stvv.utils.ProfileUtils;
import com.ixvorix.stvv.utils.StadiaCacheMain;
import com.ixvorix.stvv.utils.StadiaSettings;
import com.ixvorix.stvv.utils.WiFiUtils;

import java.io.IOException;
import java.net.MalformedURLException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.HashMap;
import java.util.UUID;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * ButterKnife injects the form fields in onCreate. Validation and setDefData read the bound views,
 * and the TextInputLayout wrappers show an error message for each field.
 */
@Deprecated
public class ProfileCreateActivity extends FragmentActivity {

    @BindView(R.id.etRegName)
    EditText name = null;
    @BindView(R.id.etRegLName)
    EditText lname = null;
    @BindView(R.id.rbMale)
    RadioButton rbMale = null;
    @BindView(R.id.etRegEmail)
    EditText email = null;
    @BindView(R.id.etRegPhone)
    EditText phone = null;
    @BindView(R.id.etPass)
    EditText pass = null;
    @BindView(R.id.etConfPass)
    EditText confPass = null;
    @BindView(R.id.etDoB)
    EditText dob = null;
    @BindView(R.id.btnDoRegister)
    Button btnRegister = null;
    @BindView(R.id.llRegister)
    LinearLayout llRegister = null;

    @BindView(R.id.nameWrapper)
    TextInputLayout nameWrapper = null;
    @BindView(R.id.lnameWrapper)
    TextInputLayout lnameWrapper = null;
    @BindView(R.id.emailWrapper)
    TextInputLayout emailWrapper = null;
    @BindView(R.id.phoneWrapper)
    TextInputLayout phoneWrapper = null;
    @BindView(R.id.passWrapper)
    TextInputLayout passWrapper = null;
    @BindView(R.id.confPassWrapper)
    TextInputLayout confPassWrapper = null;
    @BindView(R.id.dobWrapper)
    TextInputLayout dobWrapper = null;

    private Unbinder unbinder = null;
    private Tracker trackerMain = null;
    /**
     * Customer id from the starting intent. When it is non-null, onCreate, onBackPressed, goToHome
     * and onProfileSaved all take their edit-mode branch.
     */
    private String customerId = null;
    /**
     * Stored profile read in edit mode. It is used only to prefill the form.
     */
    private ProfileBean profile = null;
    /**
     * Chooses which cache reset runs after a successful save: resetUserCacheWOCart when true,
     * resetUserCache otherwise. Only setGoToCart changes it.
     */
    private boolean goToCart = false;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_profile_create);

        // Binding must follow setContentView so the annotated views exist. It also wires
        // showCalendar to clicks on the date field.
        ButterKnife.bind(this);

        //Fix status bar
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            // setStatusBarColor exists only from Lollipop on, hence the version guard. Any failure
            // is swallowed and the default bar colours stay.
            try {
                Window window = this.getWindow();
                window.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
                window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
                window.setStatusBarColor(getResources().getColor(R.color.status_bar_color));
            }catch (Exception e){}
        }

        // Sends one screen-view hit each time the activity is created.
        trackerMain = GoogleAnalytics.getInstance(this).newTracker(R.xml.tracker);
        trackerMain.setScreenName("Profile Create");
        trackerMain.send(new HitBuilders.ScreenViewBuilder().build());


        if(btnRegister != null) {
            // checkAndCreateProfile returns a boolean that is dropped here. Outcomes are reported
            // through the UI and the bus instead.
            btnRegister.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    checkAndCreateProfile();
                }
            });
        }

        if(phone != null) {
            // The phone field starts empty. In edit mode setDefData below may fill it from the
            // stored profile.
            phone.setText("");
        }

        try {
            // An absent extra leaves customerId null, which keeps create mode. A database failure
            // is only logged: the form stays empty, but the activity is still in edit mode because
            // customerId is already set.
            customerId = getIntent().getStringExtra(ProfileFragment.CUSTOMER_ID_KEY);
            if(customerId != null){
                IxvoRixDatabaseHelper db = new IxvoRixDatabaseHelper(getApplicationContext());
                profile = db.getProfile(db.getReadableDatabase());
                db.close();
                setDefData();
            }
        }catch (Exception sce){
            Log.e("SCWesterlo", "ProfileCreateActivity: Error:" + sce.getMessage());
        }

        // Being offline only shows a notice. The form stays usable, and the network tasks report
        // their own failures. A Toast replaces the Snackbar if the Snackbar cannot be built.
        if(!WiFiUtils.isOnline(getApplicationContext(), false)){
            try {
                Snackbar.make(llRegister, R.string.no_internet_access, Snackbar.LENGTH_SHORT).show();
            }catch (Exception tex){
                Toast.makeText(this, getString(R.string.no_internet_access), Toast.LENGTH_SHORT).show();
            }
        }

    }

    @SuppressWarnings("unused")
    @OnClick(R.id.etDoB)
    public void showCalendar() {
        // ButterKnife binds this to clicks on the date field. The chosen value is written into the
        // field by onDateChosen.
        showDatePickerDialog(dob);
    }

    @Override
    protected void onResume() {
        super.onResume();
        // This must be paired with the unregister in onPause. A CustomerCreate or DateChosen event
        // posted while the activity is paused is not delivered to these handlers.
        BusProvider.getInstance().register(this);
    }

    @Override
    protected void onPause() {
        super.onPause();
        BusProvider.getInstance().unregister(this);
    }

    @Override
    protected void onDestroy(){
        super.onDestroy();
    }

    @Override
    public void onBackPressed() {
        // In edit mode back returns to the home screen on the fan zone entry; otherwise it returns
        // to login and clears the activities above it.
        if(customerId != null){
            Intent intent = new Intent(this, StadiaHome.class);
            intent.putExtra(StadiaHome.FRAGMENT_POSITION_PARAM, StadiaSettings.FANZONE_MENU_POSITION);
            startActivity(intent);
            finish();
        }else {
            Intent intent = new Intent(this, ProfileLoginActivity.class);
            intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
            startActivity(intent);
            finish();
        }
    }

    private void setDefData(){
        // Only name, last name, email and phone are prefilled. Password, confirmation and birth
        // date stay empty, so the user must enter them again to pass validation. A null stored
        // value leaves its field unchanged.
        if(profile != null){
            if(profile.getName() != null) {
                name.setText(profile.getName());
            }
            if(profile.getLastName() != null) {
                lname.setText(profile.getLastName());
            }
            if(profile.getEmail() != null) {
                email.setText(profile.getEmail());
            }
            if(profile.getPhone() != null) {
                phone.setText(profile.getPhone());
            }
        }
    }

    public void showDatePickerDialog(View v) {
        // The view argument is not read. Each call shows a new picker fragment under the
        // "datePicker" tag.
        DialogFragment datePicker = new DatePickerFragment();
        datePicker.show(getSupportFragmentManager(), "datePicker");
    }

    /* Create Profile Section */
    private boolean checkAndCreateProfile(){
        // Returns false on every path. Success is signalled through the bus and navigation, not
        // through this value.
        boolean canGo = false;

        String _name = "";
        String _lname = "";
        String _email = "";
        String _pass = "";
        String _confPass = "";
        String _phone = "";
        String _dob = "";

        int issueCnt = 0;

        // Each field is read only if it is bound. An unbound field counts as empty and gets the
        // matching error below.
        if(name != null){
            _name = name.getText().toString();
        }

        if(lname != null){
            _lname = lname.getText().toString();
        }

        if(email != null){
            _email = email.getText().toString();
        }

        if(pass != null){
            _pass = pass.getText().toString();
        }

        if(confPass != null){
            _confPass = confPass.getText().toString();
        }

        if(phone != null){
            _phone = phone.getText().toString();
        }

        if(dob != null){
            _dob = dob.getText().toString();
        }

        // Every check runs even after a failure, so all field errors show at once. issueCnt counts
        // them, and any non-zero total blocks the request.
        if (_name.length() == 0){
            nameWrapper.setError(getString(R.string.error_profile_name));
            issueCnt++;
        }else {
            nameWrapper.setError(null);
        }

        if (_lname.length() == 0){
            lnameWrapper.setError(getString(R.string.error_profile_lname));
            issueCnt++;
        }else {
            lnameWrapper.setError(null);
        }

        if (_email.length() == 0){
            emailWrapper.setError(getString(R.string.error_profile_email));
            issueCnt++;
        }else if(_email.length() > 0){
            if(Patterns.EMAIL_ADDRESS.matcher(email.getText()).matches()) {
                emailWrapper.setError(null);
            }else {
                emailWrapper.setError(getString(R.string.error_profile_valid_email));
                issueCnt++;
            }
        }

        // Phone is only checked for being non-empty; no format rule applies.
        if (_phone.length() == 0){
            phoneWrapper.setError(getString(R.string.error_profile_phone));
            issueCnt++;
        }else{
            phoneWrapper.setError(null);
        }

        if (_pass.length() == 0){
            passWrapper.setError(getString(R.string.pass_empty));
            issueCnt++;
        }else{
            passWrapper.setError(null);
        }

        if (_confPass.length() == 0){
            confPassWrapper.setError(getString(R.string.conf_pass_empty));
            issueCnt++;
        }else{
            confPassWrapper.setError(null);
        }

        // Runs after the empty check, so a mismatch overrides an error that was just cleared. With
        // "abc" and "abd", the confirmation first clears, then gets pass_match_empty, and issueCnt
        // rises by one. If the confirmation is empty, the else-if is skipped and the
        // conf_pass_empty error set above stays.
        if (_pass.length() > 0 && _confPass.length() > 0 && !_pass.equals(_confPass)){
            confPassWrapper.setError(getString(R.string.pass_match_empty));
            issueCnt++;
        }else if(_confPass.length() > 0){
            confPassWrapper.setError(null);
        }

        if (_dob.length() == 0){
            dobWrapper.setError(getString(R.string.dob_empty));
            issueCnt++;
        }else{
            try {
                // The field holds dd-MM-yyyy text and the request gets yyyy-MM-dd, so "05-03-1990"
                // is sent as "1990-03-05". Text that throws while parsing sets dob_invalid and
                // counts as an issue.
                Date d1 = new SimpleDateFormat("dd-MM-yyyy", StadiaSettings.DATE_TIME_LOCALE).parse(_dob);
                _dob = new SimpleDateFormat("yyyy-MM-dd", StadiaSettings.DATE_TIME_LOCALE).format(d1);
                dobWrapper.setError(null);
            }catch (Exception ex){
                dobWrapper.setError(getString(R.string.dob_invalid));
                issueCnt++;
            }
        }

        if(issueCnt != 0){
            Snackbar.make(llRegister, R.string.regError, Snackbar.LENGTH_LONG).show();
            canGo = false;
        }else{
            // The keyboard is hidden before the progress dialog appears.
            hideKeyboard();

            try {
                HashMap<String, String> params = new HashMap<String, String>();
                // The CustomerCreate event hands this same map back, and checkAndSaveProfile and
                // updateProfile read email, first_name, last_name and mobile from it. Renaming
                // those keys breaks the save step.
                params.put("a", "register");
                params.put("email", _email);
                params.put("password", _pass);
                params.put("first_name", _name);
                params.put("last_name", _lname);
                // Any state other than the male button being checked is sent as female.
                params.put("gender", rbMale.isChecked() ? "male" : "female");
                params.put("birthdate", _dob);
                params.put("mobile", _phone);
                params.put("language", "nl");

                RestDataCreateProfileAsync mTask = new RestDataCreateProfileAsync(getApplicationContext(), this, params);
                // Must be called before execute, because onPreExecute reads the flag to decide
                // whether to show the progress dialog.
                mTask.setShowDialog(true);
                mTask.execute("");
            }catch (Exception e){
                Log.d("SCWesterlo", "ProfileRegisterActivity.checkAndCreateProfile:Error: " + e.getMessage());
                try {
                    Snackbar.make(llRegister, R.string.profile_error, Snackbar.LENGTH_LONG).show();
                }catch (Exception ex){
                    Toast.makeText(this, R.string.profile_error, Toast.LENGTH_LONG).show();
                }
            }

            canGo = false;
        }

        return canGo;
    }
    /* End Create Profile Section */

    /* Post SignUp Check Section */
    private boolean checkAndSaveProfile(HashMap<String, String> params){
        // Runs only in create mode, after the register request succeeds. It always returns false,
        // and onProfileSaved ignores the result.
        boolean canGo = false;

        // A random UUID string becomes the password sent and stored with the new profile, capped
        // at 100 characters. The password typed into the form is not used in this step.
        String pass = UUID.randomUUID().toString();
        if(pass.length() > 100){
            pass = pass.substring(0, 100);
        }

        String _phone = "";
        String _email = "";
        String _pass = pass;
        // Device details are collected here on the UI thread and sent along with the contact
        // fields.
        String _mac_address = WiFiUtils.getMacAddress(getApplicationContext());
        String _name = "";
        String _lname = "";
        String _phone_os = PhoneUtils.getAndroidVersion();
        String _phone_type = PhoneUtils.getDeviceName();

        // A missing key keeps the empty string. A null value in the map is replaced by "" only for
        // email, at the put below.
        if(params != null && params.containsKey("mobile")){
            _phone = params.get("mobile");
        }

        try {

            if(params != null && params.containsKey("email")){
                _email = params.get("email");
            }

            if(params != null && params.containsKey("first_name")){
                _name = params.get("first_name");
            }

            if(params != null && params.containsKey("last_name")){
                _lname = params.get("last_name");
            }

            HashMap<String, String> rParams = new HashMap<String, String>();
            rParams.put("a", "create");
            rParams.put("phone", _phone);
            rParams.put("email", _email != null ? _email : "");
            rParams.put("pass", _pass);
            rParams.put("mac", _mac_address);
            rParams.put("name", _name);
            rParams.put("lname", _lname);
            rParams.put("phone_os", _phone_os);
            rParams.put("phone_type", _phone_type);
            // The four social id fields are always sent empty from this form.
            rParams.put("fb_id", "");
            rParams.put("gp_id", "");
            rParams.put("tw_id", "");
            rParams.put("li_id", "");

            // The request and the local insert both happen in RestDataCreateUserAsync. Navigation
            // follows only if that task succeeds.
            RestDataCreateUserAsync mTask = new RestDataCreateUserAsync(getApplicationContext(), this, rParams);
            mTask.setShowDialog(true);
            mTask.execute("");

        }catch (Exception e){
            Log.d("SCWesterlo", "WelcomeActivity.checkAndSaveProfile:Error: " + e.getMessage());
            try {
                Snackbar.make(llRegister, R.string.profile_error, Snackbar.LENGTH_LONG).show();
            }catch (Exception ex){
                Toast.makeText(this, R.string.profile_error, Toast.LENGTH_LONG).show();
            }
        }

        canGo = false;

        return canGo;
    }
    /* End Post Signup Check Section */

    /* Update Profile Section */
    private boolean updateProfile(HashMap<String, String> params, String cId){
        // Edit-mode counterpart of checkAndSaveProfile. It makes no network call of its own and
        // rewrites the stored profile from the register parameters. It always returns false.
        boolean canGo = false;

        IxvoRixDatabaseHelper db = new IxvoRixDatabaseHelper(getApplicationContext());
        // A fresh read, separate from the profile field loaded in onCreate. Fields not set below,
        // such as the password and stripe id, keep their stored values.
        ProfileBean profile = db.getProfile(db.getReadableDatabase());

        String _phone = "";
        String _email = "";
        String _mac_address = WiFiUtils.getMacAddress(getApplicationContext());
        String _name = "";
        String _lname = "";
        String _phone_os = PhoneUtils.getAndroidVersion();
        String _phone_type = PhoneUtils.getDeviceName();

        if(params != null && params.containsKey("mobile")){
            _phone = params.get("mobile");
        }

        try {

            if(params != null && params.containsKey("email")){
                _email = params.get("email");
            }

            if(params != null && params.containsKey("first_name")){
                _name = params.get("first_name");
            }

            if(params != null && params.containsKey("last_name")){
                _lname = params.get("last_name");
            }

            profile.setId(cId);
            profile.setPhone(_phone);
            profile.setEmail(_email);
            profile.setMacAddress(_mac_address);
            profile.setName(_name);
            profile.setLastName(_lname);
            profile.setPhoneOs(_phone_os);
            profile.setPhoneType(_phone_type);

            // Uses the same fixed CRM values as a new profile. Activation is reset to false on
            // every edit.
            profile.setCrmId("12345");
            profile.setCrmCardNumber("");
            profile.setActivated(false);

            db.updateProfile(db.getWritableDatabase(), profile);
            db.close();

            // Picks the same cache reset that the create paths use.
            if(goToCart){
                StadiaCacheMain.resetUserCacheWOCart();
            }else{
                StadiaCacheMain.resetUserCache();
            }

            // Listeners get ProfileUpdate(false, true), while the create path posts
            // ProfileUpdate(true, false).
            BusProvider.getInstance().post(new ProfileUpdate(false, true));
            goToHome();

        }catch (Exception e){
            Log.d("SCWesterlo", "WelcomeActivity.checkAndSaveProfile:Error: " + e.getMessage());
            try {
                Snackbar.make(llRegister, R.string.profile_error, Snackbar.LENGTH_LONG).show();
            }catch (Exception ex){
                Toast.makeText(this, R.string.profile_error, Toast.LENGTH_LONG).show();
            }
        }

        canGo = false;

        return canGo;
    }
    /* End Update Profile Section */

    public class RestDataCreateUserAsync extends AsyncTask<String, Void, Boolean> {
        /**
         * Non-static inner task: it reads the activity's goToCart and calls goToHome, showError
         * and getApplicationContext, so it is tied to this activity instance.
         */
        private Activity mActivity = null;
        private Context mContext = null;
        private ProgressDialog dialog = null;
        private boolean showDialog = false;
        private HashMap<String, String> params = null;
        private String error = null;
        private ProfileBean profile = null;

        public RestDataCreateUserAsync(Context mContext, Activity mActivity, HashMap<String, String> params) {
            this.mActivity = mActivity;
            this.mContext = mContext;
            this.params = params;
        }

        @Override
        protected void onPreExecute() {
            // The dialog is not cancelable, so the user stays on it until onPostExecute dismisses
            // it.
            if(showDialog) {
                dialog = new ProgressDialog(mActivity, ProgressDialog.THEME_HOLO_LIGHT);
                dialog.setMessage(mContext.getString(R.string.saving_profile));
                dialog.setCancelable(false);
                dialog.show();
            }
        }

        /**
         * Override this method to perform a computation on a background thread. The
         * specified parameters are the parameters passed to {@link #execute}
         * by the caller of this task.
         * <p/>
         * This method can call {@link #publishProgress} to publish updates
         * on the UI thread.
         *
         * @param params The parameters of the task.
         * @return A result, defined by the subclass of this task.
         * @see #onPreExecute()
         * @see #onPostExecute
         * @see #publishProgress
         */
        @Override
        protected Boolean doInBackground(String... params) {
            // The varargs argument is ignored; the request body is the map passed to the
            // constructor.
            Boolean successStatus = false;

            // A null URL skips the request. The task then returns false with error null, and
            // onPostExecute shows profile_error.
            if(HttpUtilsLinks.CUSTOMER_URL != null) {
                try {
                    // These two entries are written into the caller's own map, so they remain in
                    // it after the task.
                    this.params.put("app_id", "YOUR_APP_ID");
                    this.params.put("customer_id", String.valueOf(ProfileUtils.getCustomerId(mContext)));
                    String result = HttpUtils.getHttpsUrlByPostJson(HttpUtilsLinks.CUSTOMER_URL, this.params, 1);
                    if(result != null && result.trim().length() > 0) {

                        JSONObject jObject = new JSONObject(result);
                        // JSONObject.getString throws when customer_id is absent. The
                        // JSONException is caught below, the result stays false and error stays
                        // null, so the user sees profile_error.
                        String sId = jObject.getString("customer_id");
                        if(sId != null){
                            //SAVE CRM RESPONSE
                            profile = new ProfileBean();

                            profile.setId(sId);
                            profile.setPhone(this.params.get("phone"));
                            profile.setEmail(this.params.get("email"));
                            profile.setPassword(this.params.get("pass"));
                            profile.setRadiusUsername("");
                            profile.setMacAddress(this.params.get("mac"));
                            profile.setName(this.params.get("name"));
                            profile.setLastName(this.params.get("lname"));
                            profile.setPhoneOs(this.params.get("phone_os"));
                            profile.setPhoneType(this.params.get("phone_type"));
                            // The map built by checkAndSaveProfile has no carrier key, so this
                            // stores null.
                            profile.setCarrier(this.params.get("carrier"));

                            String stripeId = jObject.getString("stripe_customer_id");
                            // org.json returns the text "null" for a JSON null, hence the string
                            // check. A blank or null id leaves the stripe id unset.
                            if(stripeId != null && stripeId.trim().length() > 0 && !"null".equalsIgnoreCase(stripeId)){
                                profile.setStripeCustomerId(stripeId);
                            }

                            profile.setActivated(false);

                            profile.setCrmId("12345");
                            profile.setCrmCardNumber("");

                            // The insert runs on the background thread, before onPostExecute
                            // navigates away.
                            IxvoRixDatabaseHelper db = new IxvoRixDatabaseHelper(getApplicationContext());
                            db.addProfile(db.getWritableDatabase(), profile);
                            db.close();

                            if(goToCart){
                                StadiaCacheMain.resetUserCacheWOCart();
                            }else{
                                StadiaCacheMain.resetUserCache();
                            }

                            successStatus = true;
                        }else{
                            if(jObject.getString("error") != null){
                                error = jObject.getString("error");
                            }
                        }

                    }

                } catch (MalformedURLException e) {
                    Log.e("SCWesterlo", "RestDataCreateRUserControllerAsync: " + e.getMessage());
                } catch (IOException e) {
                    //No Internet
                    BusProvider.getInstance().post(new NoInternet(true));
                    Log.e("SCWesterlo", "RestDataCreateRUserControllerAsync: " + e.getMessage());
                } catch (ParseException e) {
                    Log.e("SCWesterlo", "RestDataCreateRUserControllerAsync: " + e.getMessage());
                } catch (JSONException e) {
                    Log.e("SCWesterlo", "RestDataCreateRUserControllerAsync: " + e.getMessage());
                }catch (Exception e){
                    Log.e("SCWesterlo", "RestDataCreateRUserControllerAsync: " + e.getMessage());
                }
            }

            return successStatus;
        }

        /**
         * <p>Runs on the UI thread after {@link #publishProgress} is invoked.
         * The specified values are the values passed to {@link #publishProgress}.</p>
         *
         * @param values The values indicating progress.
         * @see #publishProgress
         * @see #doInBackground
         */
        @Override
        protected void onProgressUpdate(Void... values) {

        }

        /**
         * <p>Runs on the UI thread after {@link #doInBackground}. The
         * specified result is the value returned by {@link #doInBackground}.</p>
         * <p/>
         * <p>This method won't be invoked if the task was cancelled.</p>
         *
         * @param result The result of the operation computed by {@link #doInBackground}.
         * @see #onPreExecute
         * @see #doInBackground
         * @see #onCancelled(Object)
         */
        @Override
        protected void onPostExecute(Boolean result) {
            // A dialog exists only when showDialog was set before execute.
            if(dialog != null) {
                if (dialog.isShowing()) {
                    dialog.dismiss();
                }
            }

            if(result){
                // The follow-up controller call runs only when StadiaSettings.hasWiFi is set. It
                // runs without a dialog, on the thread pool rather than the default serial queue,
                // so it does not wait behind other tasks.
                if(profile != null && StadiaSettings.hasWiFi){
                    RestDataCreateRUserControllerAsync mTask= new RestDataCreateRUserControllerAsync(mActivity, getApplicationContext(), profile);
                    mTask.setShowDialog(false);
                    mTask.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
                }

                BusProvider.getInstance().post(new ProfileUpdate(true, false));
                goToHome();
            }else{
                // error holds server text only when the response carried one. Otherwise showError
                // falls back to profile_error.
                showError(error);
            }
        }

        public void setShowDialog(boolean showDialog) {
            this.showDialog = showDialog;
        }
    }

    /**
     * Sends the register request. Unlike RestDataCreateUserAsync it writes no profile. It hands
     * its result to onProfileSaved through a CustomerCreate event carrying the same parameter map.
     */
    public class RestDataCreateProfileAsync extends AsyncTask<String, Void, Boolean> {
        private Activity mActivity = null;
        private Context mContext = null;
        private ProgressDialog dialog = null;
        private boolean showDialog = false;
        private HashMap<String, String> params = null;
        private String error = null;

        public RestDataCreateProfileAsync(Context mContext, Activity mActivity, HashMap<String, String> params) {
            this.mActivity = mActivity;
            this.mContext = mContext;
            this.params = params;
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
        protected Boolean doInBackground(String... params) {
            Boolean successStatus = false;

            if(HttpUtilsLinks.CRM_URL != null) {
                try {
                    this.params.put("app_id", "YOUR_APP_ID");
                    this.params.put("customer_id", String.valueOf(ProfileUtils.getCustomerId(mContext)));
                    String result = HttpUtils.getHttpsUrlByPostJson(HttpUtilsLinks.CRM_URL, this.params, 1, true);
                    if(result != null && result.trim().length() > 0) {

                        JSONObject jObject = new JSONObject(result);
                        // "success" is compared as text, so a JSON true, which org.json reads as
                        // "true", counts as success. A missing key or any other value takes the
                        // error branch.
                        if (jObject != null && jObject.has("success") && jObject.getString("success") != null &&
                                "true".equalsIgnoreCase(jObject.getString("success"))){

                            if(goToCart){
                                StadiaCacheMain.resetUserCacheWOCart();
                            }else{
                                StadiaCacheMain.resetUserCache();
                            }

                            successStatus = true;
                        } else {
                            // The error text is taken only when the key exists. Otherwise error
                            // stays null and onProfileSaved falls back to login_error.
                            if(jObject.has("error") && jObject.getString("error") != null){
                                error = jObject.getString("error");
                            }
                        }

                    }

                } catch (ParseException e) {
                    Log.e("SCWesterlo", "RestDataCreateRUserControllerAsync: " + e.getMessage());
                } catch (JSONException e) {
                    Log.e("SCWesterlo", "RestDataCreateRUserControllerAsync: " + e.getMessage());
                }catch (Exception e){
                    Log.e("SCWesterlo", "RestDataCreateRUserControllerAsync: " + e.getMessage());
                }
            }

            return successStatus;
        }

        @Override
        protected void onProgressUpdate(Void... values) {

        }

        @Override
        protected void onPostExecute(Boolean result) {
            if(dialog != null) {
                if (dialog.isShowing()) {
                    dialog.dismiss();
                }
            }

            if(result){
                // The result goes through the bus, so it reaches onProfileSaved only while the
                // activity is resumed and registered.
                BusProvider.getInstance().post(new CustomerCreate(true, null, params));
            }else{
                BusProvider.getInstance().post(new CustomerCreate(false, error, params));
            }
        }

        public void setShowDialog(boolean showDialog) {
            this.showDialog = showDialog;
        }
    }

    /**
     * Shows the given message if there is one, else profile_error. A Toast replaces the Snackbar
     * when one cannot be built on llRegister.
     */
    public void showError(String message){
        if(message != null) {
            try {
                Snackbar.make(llRegister, message, Snackbar.LENGTH_LONG).show();
            } catch (Exception e) {
                Toast.makeText(this, message, Toast.LENGTH_LONG).show();
            }
        }else{
            //Show Default Error Message
            try {
                Snackbar.make(llRegister, R.string.profile_error, Snackbar.LENGTH_LONG).show();
            } catch (Exception e) {
                Toast.makeText(this, R.string.profile_error, Toast.LENGTH_LONG).show();
            }
        }
    }

    private void hideKeyboard(){
        InputMethodManager imm = (InputMethodManager)getSystemService(Context.INPUT_METHOD_SERVICE);
        //Find the currently focused view, so we can grab the correct window token from it.
        View view = getCurrentFocus();
        //Nothing to hide when no view has focus
        if (view == null) {
            return;
        }
        // HIDE_NOT_ALWAYS hides the keyboard unless it was opened with SHOW_FORCED.
        imm.hideSoftInputFromWindow(view.getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);
    }
    public void goToHome(){
        // This opens the login activity. In edit mode it also passes the fan-zone menu position,
        // and finish removes the form from the back stack.
        Intent intent = new Intent(this, ProfileLoginActivity.class);
        if(customerId != null){
            intent.putExtra(StadiaHome.FRAGMENT_POSITION_PARAM, StadiaSettings.FANZONE_MENU_POSITION);
        }

        startActivity(intent);
        finish();
    }

    @Subscribe
    public void onDateChosen(DateChosen event) {
        // A null or empty date is ignored and the current text stays. The value must be dd-MM-yyyy
        // for checkAndCreateProfile to accept it.
        if(event.getDate() != null && !"".equals(event.getDate())) {
            dob.setText(event.getDate());
        }
    }

    @Subscribe
    public void onProfileSaved(CustomerCreate event) {
        // This is the only step after the register request. A success sends a UX analytics event,
        // then customerId chooses between updating the stored profile and creating a new user.
        if(event.isCreated()){
            trackerMain.send(new HitBuilders.EventBuilder()
                    .setCategory("UX")
                    .setAction("Create")
                    .setLabel("CRM User Create")
                    .build());

            if(customerId != null){
                updateProfile(event.getParams(), customerId);
            }else {
                checkAndSaveProfile(event.getParams());
            }
        }else {
            // login_error is the fallback when the event carries no non-empty error.
            String error = getString(R.string.login_error);
            if(event.getError() != null && !"".equals(event.getError())) {
                error = event.getError();
            }

            try {
                Snackbar.make(llRegister, error, Snackbar.LENGTH_LONG).show();
            }catch (Exception e){
                Toast.makeText(this, error, Toast.LENGTH_LONG).show();
            }
        }
    }

    /**
     * Set this before a save to make the cache reset keep cart data.
     */
    public void setGoToCart(boolean goToCart) {
        this.goToCart = goToCart;
    }
}
