/*
 * Runs one screen in three modes, chosen from the launching intent's extras: registering a new
 * account, editing personal details, and changing the password. onCreate picks the mode, shows the
 * matching containers and, when editing, fills the form from the locally stored profile. The mode
 * flags it sets then decide which fields validateFields checks and where cancel leads. Each submit
 * button validates the form, builds a string map of request parameters and hands it to one of
 * three inner AsyncTasks. Each task posts its map to the customer endpoint off the main thread,
 * then on the main thread navigates, updates the local profile or shows the server's message. The
 * date of birth is held in registerCalendar, which the picker, the prefill and date validation all
 * write and the request builders read.
 */
package com.ixvorix.stvv;

import android.app.Activity;
import android.app.DatePickerDialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.database.sqlite.SQLiteDatabase;
import android.net.ParseException;
import android.os.AsyncTask;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.Log;
import android.util.Patterns;
import android.view.View;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.DatePicker;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.ScrollView;
import android.widget.Spinner;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;
import butterknife.Unbinder;

import com.google.android.material.snackbar.Snackbar;
import com.google.android.material.textfield.TextInputEditText;
import com.google.android.material.textfield.TextInputLayout;
import com.ixvorix.stvv.db.IxvoRixDatabaseHelper;
import com.ixvorix.stvv.db.bean.ProfileBean;
import com.ixvorix.stvv.fragments.ProfileViewFragment;
import com.ixvorix.stvv.utils.HttpUtils;
import com.ixvorix.stvv.utils.HttpUtilsLinks;
import com.ixvorix.stvv.utils.LocaleHelper;
import com.ixvorix.stvv.utils.ProfileUtils;
import com.ixvorix.stvv.utils.StadiaCacheMain;

import java.io.IOException;
import java.net.MalformedURLException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.HashMap;
import java.util.Locale;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * The view fields below are injected by ButterKnife in onCreate and are usable only between that
 * bind and the unbind in onDestroy.
 */
public class RegisterAccountActivity extends Activity {

    /**
     * Intent extra key whose value is the simple class name of the launching screen. Only the
     * names of LoginActivity and ProfileViewFragment change the setup; a missing key or any other
     * value leaves the screen in registration mode.
     */
    public final static String PREVIOUS_SCREEN_KEY= "previuous_screen";
    /**
     * Read only when the previous screen is ProfileViewFragment; its value is compared with
     * USER_INFO_UPDATE and USER_PASS_UPDATE to choose an edit mode.
     */
    public final static String USER_UPDATE_KEY= "user_update" ;
    public final static String USER_INFO_UPDATE= "user_info_update" ;
    public final static String USER_PASS_UPDATE= "user_pass_update" ;
    /**
     * Extra holding the address that resetCurrentPassword sends; it is read only in
     * password-change mode.
     */
    public final static String RESET_PASSWORD_EMAIL= "reset_password_email";

    @BindView(R.id.slRegisterAccount)
    ScrollView slRegister;
    @BindView(R.id.activityTitle)
    TextView activityTitle;
    @BindView(R.id.emailContainer)
    LinearLayout emailContainer;
    @BindView(R.id.personalDetailsContainer)
    LinearLayout personalDetailsContainer;
    @BindView(R.id.passContainer)
    LinearLayout passContainer;
    //BUTTONS
    @BindView(R.id.btnRegister)
    Button btnRegister;
    @BindView(R.id.btnUpdate)
    Button btnUpdate;
    @BindView(R.id.btnChangePass)
    Button btnChangePass;
    @BindView(R.id.btnCancel)
    Button btnCancel;
    @BindView(R.id.ivCalendar)
    ImageView ivCalendar;
    //EMAIL
    @BindView(R.id.emailWrapper)
    TextInputLayout emailWrapper;
    @BindView(R.id.etEmail)
    TextInputEditText etEmail;
    @BindView(R.id.confEmailWrapper)
    TextInputLayout confEmailWrapper;
    @BindView(R.id.etConfEmail)
    TextInputEditText etConfEmail;

    /**
     * Shared date-of-birth state that starts at the current time. The prefill, the picker and
     * isValidDate write it; the picker's starting date, the request builders and the local profile
     * update read it.
     */
    Calendar registerCalendar = Calendar.getInstance();

    /**
     * Mode flags set once in onCreate. At most one of them becomes true, and both false means
     * registration.
     */
    private boolean updateInfo=false;
    private boolean updatePass=false;
    /**
     * Set when the login screen opened this one. It picks cancel's destination and is forwarded to
     * verification after a successful registration.
     */
    private boolean fromLoginActivity=false;
    /**
     * Identifiers copied from the stored profile in info-update mode and sent back with the
     * update; they stay "" when no profile was loaded.
     */
    private String addressId="";
    private String phoneId="";

    //PERSONAL DETAILS
    @BindView(R.id.firstNameWrapper)
    TextInputLayout firstNameWrapper;
    @BindView(R.id.etFirstName)
    TextInputEditText etFirstName;
    @BindView(R.id.middleNameWrapper)
    TextInputLayout middleNameWrapper;
    @BindView(R.id.etMiddleName)
    TextInputEditText etMiddleName;
    @BindView(R.id.lastNameWrapper)
    TextInputLayout lastNameWrapper;
    @BindView(R.id.etLastName)
    TextInputEditText etLastName;
    @BindView(R.id.initialsWrapper)
    TextInputLayout initialsWrapper;
    @BindView(R.id.etInitials)
    TextInputEditText etInitials;
    @BindView(R.id.rgGender)
    RadioGroup rgGender;
    @BindView(R.id.rbMale)
    RadioButton rbMale;
    @BindView(R.id.rbFemale)
    RadioButton rbFemale;
    @BindView(R.id.dobWrapper)
    TextInputLayout dobWrapper;
    @BindView(R.id.etDoB)
    TextInputEditText etDoB;
    @BindView(R.id.phonePrefixWrapper)
    TextInputLayout phonePrefixWrapper;
    @BindView(R.id.etPhonePrefix)
    TextInputEditText etPhonePrefix;
    @BindView(R.id.phoneWrapper)
    TextInputLayout phoneWrapper;
    @BindView(R.id.etPhone)
    TextInputEditText etPhone;

    @BindView(R.id.addressWrapper)
    TextInputLayout addressWrapper;
    @BindView(R.id.etAddress)
    TextInputEditText etAddress;
    @BindView(R.id.addressHomeNumberWrapper)
    TextInputLayout addressHomeNumberWrapper;
    @BindView(R.id.etAddressHomeNumber)
    TextInputEditText etAddressHomeNumber;
    @BindView(R.id.cityWrapper)
    TextInputLayout cityWrapper;
    @BindView(R.id.etCity)
    TextInputEditText etCity;
    @BindView(R.id.postcodeWrapper)
    TextInputLayout postcodeWrapper;
    @BindView(R.id.etPostcode)
    TextInputEditText etPostcode;
    @BindView(R.id.spCountry)
    Spinner spCountry;
    //PASSWORD
    @BindView(R.id.passWrapper)
    TextInputLayout passWrapper;
    @BindView(R.id.etPass)
    TextInputEditText etPass;
    @BindView(R.id.confPassWrapper)
    TextInputLayout confPassWrapper;
    @BindView(R.id.etConfPass)
    TextInputEditText etConfPass;
    @BindView(R.id.currentPassWrapper)
    TextInputLayout currentPassWrapper;
    @BindView(R.id.etCurrentPass)
    TextInputEditText etCurrentPass;

    //OTHERS
    @BindView(R.id.currentPassEmptyLabel)
    TextView tvCurrentPassEmpty;
    @BindView(R.id.tvResetCurrentPass)
    TextView tvResetCurrentPass;


    /**
     * Handle returned by ButterKnife.bind, kept so onDestroy can release the bound views.
     */
    private Unbinder unbinder;

    /**
     * Set from the extras in password-change mode; in the other modes it stays null.
     */
    private String resetPasswordEmail;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Runs before setContentView, so the language step is done before the layout is inflated.
        StadiaCacheMain.checkAndSetLanguage(RegisterAccountActivity.this);
        setContentView(R.layout.activity_register_account);

        // Every BindView field is null until this call, so no view may be touched above it.
        unbinder = ButterKnife.bind(this);

        // The same adapter later supplies getPosition for the prefill, and the spinner's selected
        // item text is what the requests send as the country.
        ArrayAdapter<CharSequence> countriesAdapter = ArrayAdapter.createFromResource(this,
                R.array.countries_array, android.R.layout.simple_spinner_dropdown_item);
        spCountry.setAdapter(countriesAdapter);

        Bundle bundle = getIntent().getExtras();
        if(bundle!=null && bundle.containsKey(RegisterAccountActivity.PREVIOUS_SCREEN_KEY)) {
            String previousScreen = bundle.getString(RegisterAccountActivity.PREVIOUS_SCREEN_KEY);
            // Only the ProfileViewFragment branch reads USER_UPDATE_KEY; coming from login changes
            // no views and only sets the flag.
            if(previousScreen.equals(LoginActivity.class.getSimpleName())) {
                fromLoginActivity = true;
            } else if(previousScreen.equals(ProfileViewFragment.class.getSimpleName())) {
                String userAction= bundle.getString(USER_UPDATE_KEY);
                if(userAction.equals(USER_INFO_UPDATE)) {
                    // Info-update mode shows only the personal details and the Update button, so
                    // email and password fields stay hidden and are skipped by validation.
                    activityTitle.setText(getResources().getString(R.string.update_account));
                    emailContainer.setVisibility(View.GONE);
                    personalDetailsContainer.setVisibility(View.VISIBLE);
                    passContainer.setVisibility(View.GONE);
                    btnRegister.setVisibility(View.GONE);
                    btnUpdate.setVisibility(View.VISIBLE);
                    btnChangePass.setVisibility(View.GONE);
                    // Reads the single stored profile used to prefill the form; when it is null
                    // the fields stay empty but the mode is still set below.
                    IxvoRixDatabaseHelper stadiaDatabaseHelper = new IxvoRixDatabaseHelper(getApplicationContext());
                    SQLiteDatabase readableDatabase = stadiaDatabaseHelper.getReadableDatabase();
                    ProfileBean profile = stadiaDatabaseHelper.getProfile(readableDatabase);
                    if (profile != null) {
                        etFirstName.setText(profile.getName());
                        etMiddleName.setText(profile.getMiddleName());
                        etLastName.setText(profile.getLastName());
                        etInitials.setText(profile.getInitials());
                        etPhonePrefix.setText(profile.getPhonePrefix());
                        // The formatted phone is shown here, and the local update later stores the
                        // typed text back into both the phone and formatted phone fields.
                        etPhone.setText(profile.getPhoneFormatted());
                        etDoB.setText(profile.getBirthdate());
                        etAddress.setText(profile.getLine1());
                        etAddressHomeNumber.setText(profile.getLine2());
                        etCity.setText(profile.getCity());
                        etPostcode.setText(profile.getZip());
                        // ArrayAdapter.getPosition returns -1 when the stored country is not an
                        // entry of countries_array.
                        spCountry.setSelection(countriesAdapter.getPosition(profile.getCountry()));
                        // The stored gender is matched as M or F ignoring case; any other value
                        // leaves both radio buttons unchecked, so getSelectedGender returns null.
                        if ("M".equalsIgnoreCase(profile.getGender())) {
                            rgGender.check(R.id.rbMale);
                        } else if ("F".equalsIgnoreCase(profile.getGender())) {
                            rgGender.check(R.id.rbFemale);
                        }
                        // Captured before parsing so that a failed parse can fall back to the
                        // current time.
                        Calendar resetCal=Calendar.getInstance();
                        if (profile.getBirthdate() != null && !"".equals(profile.getBirthdate())) {
                            try {
                                // Expects the stored form yyyy-MM-dd. For example, 1990-07-15
                                // gives year 1990, month 7 - 1 = 6 (Calendar months start at 0)
                                // and day 15.
                                int year = Integer.parseInt(profile.getBirthdate().substring(0, 4));
                                registerCalendar.set(Calendar.YEAR, year);
                                int month = Integer.parseInt(profile.getBirthdate().substring(5, 7)) - 1;
                                registerCalendar.set(Calendar.MONTH, month);
                                int day = Integer.parseInt(profile.getBirthdate().substring(8, 10));
                                registerCalendar.set(Calendar.DAY_OF_MONTH, day);
                            } catch (Exception ex) {
                                registerCalendar = resetCal;
                            }
                            // Replaces the stored text placed in etDoB above with the dd-MM-yyyy
                            // form the validator expects, for example 15-07-1990.
                            formatDate();
                        }
                        // Kept so that updateAccount can name the existing address and phone
                        // records.
                        addressId = profile.getAddressId();
                        phoneId=profile.getPhoneId();
                    }
                    updateInfo=true;
                } else if(userAction.equals(USER_PASS_UPDATE)) {
                    activityTitle.setText(getResources().getString(R.string.change_password));
                    emailContainer.setVisibility(View.GONE);
                    personalDetailsContainer.setVisibility(View.GONE);
                    passContainer.setVisibility(View.VISIBLE);
                    btnRegister.setVisibility(View.GONE);
                    btnUpdate.setVisibility(View.GONE);
                    // Password-change mode shows the current-password field, which only this mode
                    // validates.
                    currentPassWrapper.setVisibility(View.VISIBLE);
                    btnChangePass.setVisibility(View.VISIBLE);
                    // Saved so the reset link can request recovery for this address without the
                    // user typing it.
                    resetPasswordEmail = bundle.getString(RegisterAccountActivity.RESET_PASSWORD_EMAIL);
                    passWrapper.setHint(getString(R.string.new_password));
                    updatePass=true;
                }
            }
        }
        // The watcher is added after all prefill writes, so the setText calls above do not pass
        // through it.
        etDoB.addTextChangedListener(new TextWatcher() {

            // Length of the text just before each edit; comparing it with the new length tells
            // typing from deleting.
            int prev = 0;

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
                // Read from the view rather than s, but both hold the text before the edit, so the
                // result is the same.
                prev = etDoB.getText().toString().length();
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                int len = s.length();
                // Separators are added only while the text grows, so deleting back across a dash
                // does not re-add it.
                if(prev < len){ // typing forward
                    // For example, typing 1 and 2 gives length 2 and becomes 12-, and then 0 and 3
                    // give 12-03-. The append fires this watcher again, but the text is then 3 or
                    // 6 long, so that call adds nothing.
                    if(len == 2 || len == 5){
                        s.append("-");
                    }
                }
            }
        });
    }

    @Override
    protected void onResume() {
        super.onResume();
        try {
            // Any exception from setting the title is swallowed, so a failure here cannot stop the
            // screen from resuming.
            setTitle(R.string.title_activity_profile_register);
        } catch (Exception e) {

        }
    }

    @Override
    protected void onDestroy() {
        // The bindings are released before the framework teardown; after this the view fields no
        // longer refer to the layout, which the async callbacks rely on through isDestroyed
        // checks.
        unbinder.unbind();
        super.onDestroy();
    }

    @Override
    protected void attachBaseContext(Context base) {
        // LocaleHelper.onAttach wraps the base context before the activity uses it, so resources
        // resolve through the wrapped context.
        super.attachBaseContext(LocaleHelper.onAttach(base));
    }

    @OnClick(R.id.etDoB)
    public void dateOfBirth() {
        // DatePicker reports the month from 0, the same way Calendar counts it, so the values are
        // copied without adjustment.
        DatePickerDialog.OnDateSetListener date = new DatePickerDialog.OnDateSetListener() {

            @Override
            public void onDateSet(DatePicker view, int year, int monthOfYear,
                                  int dayOfMonth) {
                registerCalendar.set(Calendar.YEAR, year);
                registerCalendar.set(Calendar.MONTH, monthOfYear);
                registerCalendar.set(Calendar.DAY_OF_MONTH, dayOfMonth);

                // Writes the picked date back as dd-MM-yyyy, which fires the watcher; the length
                // jumps to 10, so no dash is appended.
                formatDate();
            }
        };

        // The picker opens at whatever registerCalendar holds: the prefilled birth date, the last
        // pick, the last validated entry, or now.
        DatePickerDialog datePickerDialog = new DatePickerDialog(RegisterAccountActivity.this, R.style.datepicker, date, registerCalendar
                .get(Calendar.YEAR), registerCalendar.get(Calendar.MONTH),
                registerCalendar.get(Calendar.DAY_OF_MONTH));

        datePickerDialog.show();
    }

    @OnClick(R.id.btnRegister)
    public void registerAccount() {
        // validateFields also parses the typed date into registerCalendar, so the birthdate sent
        // below matches the text even when it was typed rather than picked.
        if(validateFields()) {

            HashMap<String, String> paramsRegister = new HashMap<>();
            // All three account actions post to the same endpoint and differ in this first entry's
            // value.
            paramsRegister.put("a", "crm_register");
            paramsRegister.put("source", "CRM");
            paramsRegister.put("app_id", "YOUR_APP_ID");
            paramsRegister.put("device_id", StadiaCacheMain.getDeviceId(getApplicationContext()));
            paramsRegister.put("email", etEmail.getText().toString());
            paramsRegister.put("confirm_email", etConfEmail.getText().toString());
            paramsRegister.put("first_name", etFirstName.getText().toString());
            paramsRegister.put("middle_name", etMiddleName.getText().toString());
            paramsRegister.put("last_name", etLastName.getText().toString());
            paramsRegister.put("initials", etInitials.getText().toString());
            // May be null when no gender is checked; HashMap accepts a null value, so the entry is
            // still present.
            paramsRegister.put("gender", getSelectedGender());
            // The field shows dd-MM-yyyy but the request uses yyyy-MM-dd, so 15-07-1990 is sent as
            // 1990-07-15.
            paramsRegister.put("birthdate", new SimpleDateFormat("yyyy-MM-dd",
                    Locale.US).format(registerCalendar.getTime()));
            // The phone pair is sent only when both parts are non-empty; a number without a
            // prefix, or a prefix alone, is left out of the request.
            if((etPhone.getText().length()>0) && (etPhonePrefix.getText().length()>0)) {
                paramsRegister.put("phone", etPhone.getText().toString());
                paramsRegister.put("phone_prefix", etPhonePrefix.getText().toString());
            }
            paramsRegister.put("address_primary", "Y");
            paramsRegister.put("address_line1", etAddress.getText().toString());
            paramsRegister.put("address_line2", etAddressHomeNumber.getText().toString());
            paramsRegister.put("address_city", etCity.getText().toString());
            paramsRegister.put("address_zip", etPostcode.getText().toString());
            // Sends the visible country text itself, not its position in the array.
            paramsRegister.put("address_country", spCountry.getSelectedItem().toString());
            paramsRegister.put("pass", etPass.getText().toString());
            paramsRegister.put("confirm_password", etConfPass.getText().toString());
            // The parameter map is given to the task whole; onPostExecute reads the email back
            // from it after the views may be gone.
            RestRegisterAccountAsync registerTask = new
                    RestRegisterAccountAsync(getApplicationContext(), this, paramsRegister);
            registerTask.setShowDialog(true);
            registerTask.execute();
        }
    }

    @OnClick(R.id.btnUpdate)
    public void updateAccount() {
        if(validateFields()) {

            HashMap<String, String> paramsUpdate = new HashMap<>();
            paramsUpdate.put("a", "crm_customer_update");
            paramsUpdate.put("app_id", "YOUR_APP_ID");
            paramsUpdate.put("device_id", StadiaCacheMain.getDeviceId(getApplicationContext()));
            // The customer id stored by ProfileUtils tells the server which account to change.
            paramsUpdate.put("cid", ProfileUtils.getCustomerId(getApplicationContext()));
            paramsUpdate.put("first_name", etFirstName.getText().toString());
            paramsUpdate.put("middle_name", etMiddleName.getText().toString());
            paramsUpdate.put("last_name", etLastName.getText().toString());
            paramsUpdate.put("initials", etInitials.getText().toString());
            paramsUpdate.put("gender", getSelectedGender());
            paramsUpdate.put("birthdate", new SimpleDateFormat("yyyy-MM-dd",
                    Locale.US).format(registerCalendar.getTime()));
            if((etPhone.getText().length()>0) && (etPhonePrefix.getText().length()>0)) {
                paramsUpdate.put("phone", etPhone.getText().toString());
                paramsUpdate.put("phone_prefix", etPhonePrefix.getText().toString());
                // The phone record id goes only with a phone pair, mirroring the registration rule
                // above.
                paramsUpdate.put("phone_id", phoneId);
            }
            // The address id is sent every time, as "" when no stored profile supplied one.
            paramsUpdate.put("address_id",addressId);
            paramsUpdate.put("primary", "Y");
            paramsUpdate.put("line1", etAddress.getText().toString());
            paramsUpdate.put("line2", etAddressHomeNumber.getText().toString());
            paramsUpdate.put("city", etCity.getText().toString());
            paramsUpdate.put("zip", etPostcode.getText().toString());
            paramsUpdate.put("country", spCountry.getSelectedItem().toString());

            // The same task type serves both this update and the password change; onPostExecute
            // uses updateInfo to tell them apart.
            RestUpdateAccountAsync updateTask = new RestUpdateAccountAsync(getApplicationContext(), this,
                    paramsUpdate);
            updateTask.setShowDialog(true);
            updateTask.execute();
        }
    }

    @OnClick(R.id.btnChangePass)
    public void changePassword() {
        if(validateFields()) {

            HashMap<String, String> paramsChangePass = new HashMap<>();
            paramsChangePass.put("a", "crm_change_password");
            paramsChangePass.put("app_id", "YOUR_APP_ID");
            paramsChangePass.put("cid", ProfileUtils.getCustomerId(getApplicationContext()));
            paramsChangePass.put("current_password", etCurrentPass.getText().toString());
            paramsChangePass.put("new_password", etPass.getText().toString());
            paramsChangePass.put("confirm_password", etConfPass.getText().toString());

            // updateInfo is false in this mode, so a success skips the local profile write and
            // only returns to the profile screen.
            RestUpdateAccountAsync updateTask = new RestUpdateAccountAsync(getApplicationContext(), this,
                    paramsChangePass);
            updateTask.setShowDialog(true);
            updateTask.execute();
        }
    }

    @OnClick(R.id.tvResetCurrentPass)
    public void resetCurrentPassword() {

        // No validation runs here; the request needs only the address saved from the extras.
        HashMap<String, String> paramsResetPass = new HashMap<>();
        paramsResetPass.put("a", "crm_password_recovery");
        paramsResetPass.put("app_id", "YOUR_APP_ID");
        paramsResetPass.put("email", resetPasswordEmail);

        // This constructor takes the activity first and the context second, unlike the other two
        // tasks; this activity fills both.
        RestResetPasswordAsync resetPasswordAsync = new RestResetPasswordAsync(this, this,
                paramsResetPass);
        resetPasswordAsync.setShowDialog(true);
        resetPasswordAsync.execute();
    }

    @OnClick(R.id.btnCancel)
    public void cancelRegistration() {
        // Either edit mode goes back to the home screen's profile page; otherwise the target is
        // the login screen or the welcome screen. This activity itself is not finished here.
        if(updateInfo || updatePass) {
            Intent intent = new Intent(RegisterAccountActivity.this, StadiaHome.class);
            intent.putExtra(StadiaHome.FRAGMENT_POSITION_PARAM, R.id.nav_drawer_profile);
            startActivity(intent);
        }
        else if(fromLoginActivity) {
            startActivity(new Intent(RegisterAccountActivity.this, LoginActivity.class));
        }
        else {
            startActivity(new Intent(RegisterAccountActivity.this, WelcomeActivity.class));
        }
    }

    /**
     * Every check runs without an early return, so all invalid fields show their errors at once.
     * Each failure calls requestFocus, so focus ends on the last failing field in the order below.
     * Sections depend on the mode: registration checks email, details and new password; info
     * update checks details only; password change checks the current and new password.
     */
    boolean validateFields() {
        boolean validInput=true;

        // Email fields are checked only when registering, since both edit modes hide them.
        if(!updateInfo && !updatePass) {
            if (isEmpty(etEmail)) {
                etEmail.requestFocus();
                emailWrapper.setError(getString(R.string.email_error));
                validInput = false;
            } else {
                if (isEmail(etEmail)) {
                    emailWrapper.setError(null);
                } else {
                    etEmail.requestFocus();
                    emailWrapper.setError(getString(R.string.email_invalid_error));
                    validInput = false;
                }
            }

            if (isEmpty(etConfEmail)) {
                etConfEmail.requestFocus();
                confEmailWrapper.setError(getString(R.string.conf_email_error));
                validInput = false;
            } else {
                // The comparison is exact and case-sensitive, so differing case in the
                // confirmation is reported as a mismatch.
                if (fieldsMatch(etConfEmail, etEmail)) {
                    confEmailWrapper.setError(null);
                } else {
                    etConfEmail.requestFocus();
                    confEmailWrapper.setError(getString(R.string.conf_email_matching_error));
                    validInput = false;
                }
            }
        }

        // Personal details are required in registration and info-update modes, but not when
        // changing the password.
        if(!updatePass) {
            if (isEmpty(etFirstName)) {
                etFirstName.requestFocus();
                firstNameWrapper.setError(getString(R.string.first_name_error));
                validInput = false;
            } else {
                firstNameWrapper.setError(null);
            }

            if (isEmpty(etLastName)) {
                etLastName.requestFocus();
                lastNameWrapper.setError(getString(R.string.last_name_error));
                validInput = false;
            } else {
                lastNameWrapper.setError(null);
            }

            if (isEmpty(etDoB)) {
                etDoB.requestFocus();
                dobWrapper.setError(getString(R.string.dob_error));
                validInput = false;
            } else {
                // Besides checking, a valid entry also overwrites registerCalendar, which the
                // request builders then format.
                if (isValidDate(etDoB.getText().toString(),"dd-MM-yyyy")) {
                    dobWrapper.setError(null);
                } else {
                    etDoB.requestFocus();
                    dobWrapper.setError(getString(R.string.dob_error2));
                    validInput = false;
                }
            }

            if (isEmpty(etAddress)) {
                etAddress.requestFocus();
                addressWrapper.setError(getString(R.string.address_error));
                validInput = false;
            } else {
                addressWrapper.setError(null);
            }

            // The house number reuses the address error string.
            if (isEmpty(etAddressHomeNumber)) {
                etAddressHomeNumber.requestFocus();
                addressHomeNumberWrapper.setError(getString(R.string.address_error));
                validInput = false;
            } else {
                addressHomeNumberWrapper.setError(null);
            }

            if (isEmpty(etCity)) {
                etCity.requestFocus();
                cityWrapper.setError(getString(R.string.city_error));
                validInput = false;
            } else {
                cityWrapper.setError(null);
            }

            if (isEmpty(etPostcode)) {
                etPostcode.requestFocus();
                postcodeWrapper.setError(getString(R.string.postcode_error));
                validInput = false;
            } else {
                postcodeWrapper.setError(null);
            }
        }
        if(updatePass) {
            if (isEmpty(etCurrentPass)) {
                etCurrentPass.requestFocus();
                currentPassWrapper.setError(getString(R.string.current_password_error));
                validInput = false;
            } else {
                currentPassWrapper.setError(null);
            }
        }

        // The new password and its confirmation are checked in registration and password-change
        // modes.
        if(!updateInfo) {
            if (isEmpty(etPass)) {
                etPass.requestFocus();
                passWrapper.setError(getString(R.string.password_error));
                validInput = false;
            } else {
                // Length is checked before complexity, so a short password gets the length error
                // even when it also lacks a required character kind.
                if (hasMinChars(etPass)) {
                    if (isValidPassword(etPass)) {
                        passWrapper.setError(null);
                    } else {
                        etPass.requestFocus();
                        passWrapper.setError(getString(R.string.password_invalid_error));
                        validInput = false;
                    }
                } else {
                    etPass.requestFocus();
                    passWrapper.setError(getString(R.string.password_length_error));
                    validInput = false;
                }
            }

            if (isEmpty(etConfPass)) {
                etConfPass.requestFocus();
                confPassWrapper.setError(getString(R.string.conf_password_error));
                validInput = false;
            } else {
                if (fieldsMatch(etConfPass, etPass)) {
                    confPassWrapper.setError(null);
                } else {
                    etConfPass.requestFocus();
                    confPassWrapper.setError(getString(R.string.conf_password_matching_error));
                    validInput = false;
                }
            }
        }
        return validInput;
    }

    /**
     * Only zero-length text counts as empty; a field of spaces passes.
     */
    boolean isEmpty(TextInputEditText text) {
        CharSequence str = text.getText().toString();
        return TextUtils.isEmpty(str);
    }

    /**
     * Uses the platform's Patterns.EMAIL_ADDRESS regex over the whole text.
     */
    boolean isEmail(TextInputEditText text) {
        CharSequence email = text.getText().toString();
        return (Patterns.EMAIL_ADDRESS.matcher(email).matches());
    }

    /**
     * Both texts are compared with String.equals, so the check is exact and case-sensitive.
     */
    boolean fieldsMatch(TextInputEditText text1, TextInputEditText text2) {
        CharSequence str1 = text1.getText().toString();
        CharSequence str2 = text2.getText().toString();
        return (str1.equals(str2));
    }

    /**
     * At least 6 characters.
     */
    boolean hasMinChars(TextInputEditText text) {
        // Counts UTF-16 characters, so abc12 (5) fails and Abc123 (6) passes.
        CharSequence password = text.getText().toString();
        return (password.length() >= 6);
    }

    /**
     * Requires at least one digit, one uppercase letter and one lowercase letter; other characters
     * are allowed but add nothing.
     */
    boolean isValidPassword(TextInputEditText text) {

        CharSequence pwd = text.getText().toString();

        boolean containsDigit = false;
        boolean containsLowerCase = false;
        boolean containsUpperCase = false;

        for(int i=0;i<pwd.length();i++ ){

            char c = pwd.charAt(i);

            // Each character is counted in the first class it matches, and digits are tested
            // first.
            if(Character.isDigit(c)){
                containsDigit = true;
            }else if( Character.isUpperCase(c)){
                containsUpperCase = true;

            }else if ( Character.isLowerCase(c)){
                containsLowerCase = true;
            }
            // Returns as soon as all three kinds have been seen. For Abc123 that happens at the 1,
            // after A and b, so the rest is not scanned.
            if( containsDigit && containsUpperCase && containsLowerCase){
                return true;
            }
        }

        return false;
    }

    /**
     * Checks a date by parsing it and formatting the result back; the input counts as valid only
     * when it reproduces itself exactly.
     */
    public boolean isValidDate(String s, String format) {
        boolean valid = false;
        try {
            SimpleDateFormat df = new SimpleDateFormat(format, Locale.US);

            // SimpleDateFormat is lenient by default, so 31-02-2000 parses as 02-03-2000 and fails
            // the comparison; 1-2-2000 parses but formats as 01-02-2000 and fails as well.
            valid= s.equals(df.format(df.parse(s)));

            if(valid) {
                // Parses again and stores the result, which is midnight of that date, into the
                // shared calendar used by the requests.
                registerCalendar.setTime(df.parse(s));
            }

        } catch (Exception ex) {
            // Parse errors and a null input both end here as invalid, leaving registerCalendar
            // unchanged.
            valid = false;
        }
        return valid;
    }

    /**
     * Shows registerCalendar in the same dd-MM-yyyy pattern that validateFields accepts, so picked
     * or prefilled dates pass validation.
     */
    private void formatDate() {
        SimpleDateFormat sdf = new SimpleDateFormat("dd-MM-yyyy", Locale.US);

        etDoB.setText(sdf.format(registerCalendar.getTime()));
    }

    /**
     * Maps the checked radio button to M or F, and returns null when neither is checked.
     */
    private String getSelectedGender() {
        String gender=null;
        if (rgGender.getCheckedRadioButtonId() == R.id.rbMale) {
            gender= "M";
        }
        else if (rgGender.getCheckedRadioButtonId() == R.id.rbFemale) {
            gender= "F";
        }
        return gender;
    }


    /**
     * Inner class, so it reaches the activity's views and flags. The constructor only stores the
     * request map, setShowDialog decides on a progress dialog, and execute() then runs the request
     * off the main thread and handles the result on it.
     */
    public class RestRegisterAccountAsync extends AsyncTask<String, Void, Boolean> {
        private ProgressDialog dialog = null;
        private boolean showDialog = false;

        private Context mContext;
        private HashMap<String, String> params;
        private String error;
        private Activity mActivity;

        /**
         * The map is kept as a field; execute() is called with no arguments, so nothing arrives
         * through the varargs.
         */
        RestRegisterAccountAsync(Context context, Activity activity,
                                 HashMap<String, String> params) {
            this.mActivity = activity;
            this.mContext = context;
            this.params = params;
        }

        @Override
        protected Boolean doInBackground(String... params) {
            boolean result = false;
            // With no endpoint configured, no request is made and the task reports failure.
            if (HttpUtilsLinks.CUSTOMER_URL != null) {
                try {
                    // this.params is needed because the varargs parameter of the same name shadows
                    // the field.
                    String json = HttpUtils.getHttpsUrlByPostJson(
                            HttpUtilsLinks.CUSTOMER_URL, this.params,
                            1, true);
                    // An empty or blank reply is reported with the generic profile error string.
                    if (json != null
                            && json.trim().length() > 0) {
                        JSONObject jObj = new JSONObject(json);
                        if (jObj.has("success")
                                && jObj.getString("success") != null
                                && "true".equalsIgnoreCase(jObj
                                .getString("success"))) {
                            // A reply that has success true but lacks a usable customer_id still
                            // counts as a failure, and no error text is set in this path.
                            if (jObj.has("customer_id")
                                    && jObj.getString("customer_id") != null
                                    && !"false".equalsIgnoreCase(jObj
                                    .getString("customer_id"))) {
                                result = true;
                            }
                        } else {
                            // When both keys exist, message wins over error.
                            if (jObj.has("message")
                                    && jObj.getString("message") != null) {
                                error = jObj.getString("message");
                            } else if (jObj.has("error")
                                    && jObj.getString("error") != null) {
                                error = jObj.getString("error");
                            }
                        }
                    } else
                        error = getString(R.string.profile_error);
                } catch (MalformedURLException mue) {
                    // Each exception is logged under its own numbered tag and leaves result false.
                    Log.e("SCStadium", "RestRegisterAccountAsync1: " + mue.getMessage());
                } catch (IOException ioe) {
                    Log.e("SCStadium", "RestRegisterAccountAsync2: " + ioe.getMessage());
                } catch (ParseException pe) {
                    Log.e("SCStadium", "RestRegisterAccountAsync3: " + pe.getMessage());
                } catch (JSONException je) {
                    Log.e("SCStadium", "RestRegisterAccountAsync4: " + je.getMessage());
                } catch (Exception e) {
                    Log.e("SCStadium", "RestRegisterAccountAsync5: " + e.getMessage());
                }
            }

            return result;
        }

        @Override
        protected void onPreExecute() {
            // Runs on the main thread before the background work. The dialog cannot be cancelled,
            // so the user waits for the reply.
            if (showDialog) {
                dialog = new ProgressDialog(mActivity, ProgressDialog.THEME_HOLO_LIGHT);
                dialog.setMessage(mContext.getString(R.string.saving_profile));
                dialog.setCancelable(false);
                dialog.show();
            }
        }

        @Override
        protected void onProgressUpdate(Void... values) {
        }

        @Override
        protected void onPostExecute(final Boolean success) {
            // The dialog is dismissed before any navigation or snackbar, in both outcomes; once the
            // screen is gone its window has gone with it.
            if (dialog != null && dialog.isShowing() && !RegisterAccountActivity.this.isDestroyed()) {
                dialog.dismiss();
            }

            // After registering, the user goes on to verify the account with the email just
            // sent, which is taken from the request because the views are unbound once the screen
            // is gone; the login flag is passed on only when true.
            if (success) {
                Intent intent = new Intent(mActivity, VerifyAccountActivity.class);
                intent.putExtra("email", params.get("email"));

                if(fromLoginActivity) {
                    intent.putExtra("login_activity", fromLoginActivity);
                }

                startActivity(intent);
            } else if (!RegisterAccountActivity.this.isDestroyed()) {
                // Failure text is the server message, the generic error, or whatever error held
                // before. Nothing is shown once the screen is gone.
                Snackbar snackbar = Snackbar
                        .make(slRegister, error, Snackbar.LENGTH_LONG);
                // Recolours the Snackbar's own text view, found by the material library's
                // snackbar_text id.
                TextView textView = snackbar.getView().findViewById(R.id.snackbar_text);
                textView.setTextColor(RegisterAccountActivity.this.getResources().getColor(R.color.white));
                snackbar.show();
            }
        }

        public void setShowDialog(boolean showDialog) {
            this.showDialog = showDialog;
        }
    }


    /**
     * Carries both the details update and the password change. A success counts only when the
     * server reports success without an error key; on success in info mode it also writes the form
     * into the stored profile before returning home.
     */
    public class RestUpdateAccountAsync extends AsyncTask<String, Void, Boolean> {
        private ProgressDialog dialog = null;
        private boolean showDialog = false;

        private Context mContext;
        private HashMap<String, String> params;
        private String message;

        private Activity mActivity;

        RestUpdateAccountAsync(Context context, Activity activity,
                               HashMap<String, String> params) {
            this.mActivity = activity;
            this.mContext = context;
            this.params = params;
        }

        @Override
        protected Boolean doInBackground(String... params) {
            // Unlike registration, an empty reply here sets no message; it simply yields false.
            boolean result = false;
            if (HttpUtilsLinks.CUSTOMER_URL != null) {
                try {
                    String json = HttpUtils.getHttpsUrlByPostJson(
                            HttpUtilsLinks.CUSTOMER_URL, this.params,
                            1, true);
                    if (json != null
                            && json.trim().length() > 0) {
                        JSONObject jObj = new JSONObject(json);
                        if (jObj.has("success")
                                && jObj.getString("success") != null
                                && "true".equalsIgnoreCase(jObj
                                .getString("success"))) {
                            // An error key alongside success true still fails the request, and
                            // that error text is shown.
                            if (jObj.has("error")
                                    && jObj.getString("error") != null) {
                                message=jObj.getString("error");
                            }
                            else {
                                result = true;
                            }
                        } else {
                            // As in registration, message is preferred over error when the server
                            // reports failure.
                            if (jObj.has("message")
                                    && jObj.getString("message") != null) {
                                message = jObj.getString("message");
                            } else if (jObj.has("error")
                                    && jObj.getString("error") != null) {
                                message = jObj.getString("error");
                            }
                        }
                    }
                } catch (MalformedURLException mue) {
                    Log.e("SCStadium", "RestUpdateAccountAsync1: " + mue.getMessage());
                } catch (IOException ioe) {
                    Log.e("SCStadium", "RestUpdateAccountAsync2: " + ioe.getMessage());
                } catch (ParseException pe) {
                    Log.e("SCStadium", "RestUpdateAccountAsync3: " + pe.getMessage());
                } catch (JSONException je) {
                    Log.e("SCStadium", "RestUpdateAccountAsync4: " + je.getMessage());
                } catch (Exception ex) {
                    Log.e("SCStadium", "RestUpdateAccountAsync5: " + ex.getMessage());
                }
            }

            return result;
        }

        @Override
        protected void onPreExecute() {
            if (showDialog) {
                dialog = new ProgressDialog(mActivity, ProgressDialog.THEME_HOLO_LIGHT);
                dialog.setMessage(mContext.getString(R.string.saving_profile));
                dialog.setCancelable(false);
                dialog.show();
            }
        }

        @Override
        protected void onProgressUpdate(Void... values) {
        }

        @Override
        protected void onPostExecute(final Boolean success) {
            // The dialog is dismissed first so it does not stay over the Snackbar or the next
            // screen.
            if (dialog != null && dialog.isShowing()) {
                dialog.dismiss();
            }

            if (success) {
                // Only the details update changes the local copy; a password change has nothing
                // stored here to refresh.
                if(updateInfo) {
                    // The stored profile is reread and overwritten field by field from the form,
                    // so the local copy matches what was sent.
                    IxvoRixDatabaseHelper stadiaDatabaseHelper = new IxvoRixDatabaseHelper(getApplicationContext());
                    SQLiteDatabase readableDatabase = stadiaDatabaseHelper.getReadableDatabase();
                    ProfileBean profile = stadiaDatabaseHelper.getProfile(readableDatabase);
                    if (profile != null) {
                        profile.setName(etFirstName.getText().toString());
                        profile.setMiddleName(etMiddleName.getText().toString());
                        profile.setLastName(etLastName.getText().toString());
                        profile.setInitials(etInitials.getText().toString());
                        profile.setGender(getSelectedGender());
                        // Stored in yyyy-MM-dd, the same form onCreate parses on the next edit.
                        profile.setBirthdate(new SimpleDateFormat("yyyy-MM-dd",
                                Locale.US).format(registerCalendar.getTime()));
                        profile.setPhonePrefix(etPhonePrefix.getText().toString());
                        profile.setPhone(etPhone.getText().toString());
                        // The phone fields are written even when empty, although the request left
                        // out a phone pair that was incomplete.
                        profile.setPhoneFormatted(etPhone.getText().toString());
                        // Joins the prefix with the number after stripping all whitespace; for
                        // example +31 and 6 12 34 56 become +316123456.
                        profile.setPhoneNumber(etPhonePrefix.getText().toString()+etPhone.getText().toString().replaceAll("\\s+", ""));
                        profile.setLine1(etAddress.getText().toString());
                        profile.setLine2(etAddressHomeNumber.getText().toString());
                        profile.setCity(etCity.getText().toString());
                        profile.setZip(etPostcode.getText().toString());
                        profile.setCountry(spCountry.getSelectedItem().toString());
                    }
                    stadiaDatabaseHelper.updateProfile(stadiaDatabaseHelper.getWritableDatabase(), profile);
                    stadiaDatabaseHelper.close();
                }

                // UPDATE_ACCOUNT tells the home screen that this return follows a successful
                // update.
                Intent intent = new Intent(mActivity, StadiaHome.class);
                intent.putExtra(StadiaHome.FRAGMENT_POSITION_PARAM, R.id.nav_drawer_profile);
                intent.putExtra(StadiaHome.UPDATE_ACCOUNT,true);
                startActivity(intent);
            } else {
                Snackbar snackbar = Snackbar
                        .make(slRegister, message, Snackbar.LENGTH_LONG);
                TextView textView = snackbar.getView().findViewById(R.id.snackbar_text);
                textView.setTextColor(RegisterAccountActivity.this.getResources().getColor(R.color.white));
                snackbar.show();
            }
        }

        public void setShowDialog(boolean showDialog) {
            this.showDialog = showDialog;
        }
    }


    /**
     * Sends a password recovery request for the address saved from the extras. The result is shown
     * in an alert whatever the outcome, and confirming the alert closes this screen.
     */
    public class RestResetPasswordAsync extends AsyncTask<String, Void, Boolean> {
        private ProgressDialog dialog = null;
        private boolean showDialog = false;

        private Context mContext;
        private HashMap<String, String> params;
        private String message;

        private Activity mActivity;

        public RestResetPasswordAsync(Activity activity, Context context,
                                      HashMap<String, String> params) {
            this.mActivity = activity;
            this.mContext = context;
            this.params = params;
        }

        @Override
        protected Boolean doInBackground(String... arg0) {
            boolean result = false;
            if (HttpUtilsLinks.CUSTOMER_URL != null) {
                try {
                    // Uses the three-argument overload of the HTTP helper, unlike the other two
                    // tasks.
                    String json = HttpUtils.getHttpsUrlByPostJson(
                            HttpUtilsLinks.CUSTOMER_URL, params,
                            1);
                    if (json != null
                            && json.trim().length() > 0) {
                        JSONObject jObj = new JSONObject(json);
                        if (jObj.has("success")
                                && jObj.getString("success") != null
                                && "true".equalsIgnoreCase(jObj
                                .getString("success"))) {
                            // Success requires a message in the reply; an error key with success
                            // true sets the text but leaves result false.
                            if (jObj.has("message")
                                    && jObj.getString("message") != null) {
                                message=jObj.getString("message");
                                result = true;
                            }
                            else if (jObj.has("error")
                                    && jObj.getString("error") != null) {
                                message=jObj.getString("error");
                            }
                        }
                    }
                } catch (Exception e) {
                    // All failures share one catch and one log tag here.
                    Log.e("SCStadium", "RestResetPasswordAsync: " + e.getMessage());
                }
            }
            return result;
        }

        @Override
        protected void onPreExecute() {
            if (showDialog) {
                dialog = new ProgressDialog(mActivity, ProgressDialog.THEME_HOLO_LIGHT);
                dialog.setMessage(mContext.getString(R.string.loading));
                dialog.setCancelable(false);
                dialog.show();
            }
        }

        @Override
        protected void onProgressUpdate(Void... values) {
        }

        @Override
        protected void onPostExecute(final Boolean success) {
            if (dialog != null && dialog.isShowing()) {
                dialog.dismiss();
            }

            // mContext is this activity (resetCurrentPassword passes it), which the alert builder
            // needs as a themed window context.
            AlertDialog.Builder alert = new AlertDialog.Builder(mContext);

            alert.setTitle(getString(R.string.reset_password));
            // Shows the server's message for both outcomes; when no reply arrived, the message is
            // whatever the field held.
            alert.setMessage(message);
            alert.setPositiveButton(getString(R.string.ok), (dialog, which) -> {
                // Confirming the alert finishes this activity, returning to whatever screen opened
                // it.
                RegisterAccountActivity.this.finish();
            });
            alert.create().show();
        }

        public void setShowDialog(boolean showDialog) {
            this.showDialog = showDialog;
        }
    }

}
