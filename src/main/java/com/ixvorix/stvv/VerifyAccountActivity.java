/*
 * Lets a user confirm an account by entering an email and a verification code, or ask for the code
 * to be sent again. The email arrives as an intent extra, and another extra says whether the flow
 * began at login. Verify validates both fields and then runs RestVerifyAccountAsync, while resend
 * runs RestResendEmailAsync with the email as typed. Both tasks send their parameters to the
 * customer URL on a background thread and decide success from the JSON reply. They report back on
 * the main thread through a progress dialog, a Snackbar or, after a successful verification, the
 * next screen.
 */
package com.ixvorix.stvv;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.net.ParseException;
import android.os.AsyncTask;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.util.Patterns;
import android.widget.Button;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;
import butterknife.Unbinder;

import com.google.android.material.snackbar.Snackbar;
import com.google.android.material.textfield.TextInputEditText;
import com.google.android.material.textfield.TextInputLayout;
import com.ixvorix.stvv.utils.HttpUtils;
import com.ixvorix.stvv.utils.HttpUtilsLinks;
import com.ixvorix.stvv.utils.LocaleHelper;
import com.ixvorix.stvv.utils.StadiaCacheMain;

import java.io.IOException;
import java.net.MalformedURLException;
import java.util.HashMap;

import org.json.JSONException;
import org.json.JSONObject;

public class VerifyAccountActivity extends Activity {
    private static final String TAG = "SampleClub";
    /**
     * Extra put on the intent for the next screen after a successful verification, always with the
     * value true.
     */
    static final public String ACC_VERIFIED_KEY = "acc_verified";
    static final public String EMAIL_KEY = "email";
    /**
     * Optional boolean extra; when it is absent, the activity goes on to WelcomeActivity after
     * verification.
     */
    static final public String LOGIN_ACTIVITY_KEY = "login_activity";
    public static final boolean LOGIN_ACTIVITY = true;
    @BindView(R.id.clVerifyAccount)
    ConstraintLayout clVerifyAccount;
    @BindView(R.id.etVerificationEmail)
    TextInputEditText etVerifyEmail;
    @BindView(R.id.etVerificationCode)
    TextInputEditText etVerifyCode;
    @BindView(R.id.verificationEmailWrapper)
    TextInputLayout verifyEmailWrapper;
    @BindView(R.id.verificationCodeWrapper)
    TextInputLayout verifyAccountWrapper;
    @BindView(R.id.btnVerifyAccount)
    Button btnVerifyAccount;
    @BindView(R.id.tvInfo)
    TextView tvInfo;
    @BindView(R.id.tvResendEmail)
    TextView tvResendEmail;

    /**
     * Set in onCreate and used in onDestroy to release the bound views.
     */
    private Unbinder unbinder;
    /**
     * Each holds the latest task of its kind so that onDestroy can dismiss its progress dialog.
     */
    private RestVerifyAccountAsync restVerifyAccountAsync;
    private RestResendEmailAsync restResendEmailAsync;
    /**
     * Filled from the EMAIL_KEY extra and shown in tvInfo; stays empty when the intent has no
     * extras.
     */
    private String email = "";
    private boolean fromLoginActivity = false;

    @Override
    protected void onResume() {
        super.onResume();
        try {
            setTitle(R.string.verify);
        } catch (Exception ignored) {
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        StadiaCacheMain.checkAndSetLanguage(this);
        setContentView(R.layout.activity_verify_account);
        unbinder = ButterKnife.bind(this);

        Bundle extras = getIntent().getExtras();
        if (extras != null) {
            // getStringExtra returns null when the extras lack EMAIL_KEY, and the field and the
            // info text are then filled from that.
            email = getIntent().getStringExtra(EMAIL_KEY);
            etVerifyEmail.setText(email);
            if (extras.containsKey(LOGIN_ACTIVITY_KEY)) {
                fromLoginActivity = extras.getBoolean(LOGIN_ACTIVITY_KEY);
            }
        }

        // set the verification info with the email
        tvInfo.setText(String.format(getString(R.string.verification_info), email));

    }

    @Override
    protected void onDestroy() {
        // A request still running keeps going, but its progress dialog goes with the screen.
        if (restVerifyAccountAsync != null && restVerifyAccountAsync.dialog != null) restVerifyAccountAsync.dialog.dismiss();
        if (restResendEmailAsync != null && restResendEmailAsync.dialog != null) restResendEmailAsync.dialog.dismiss();
        unbinder.unbind();
        super.onDestroy();
    }

//Region: Localization
    @Override
    protected void attachBaseContext(Context base) {
        // Wraps the base context before anything else uses it, so resources load in the locale
        // that LocaleHelper picks.
        super.attachBaseContext(LocaleHelper.onAttach(base));
    }

    @OnClick(R.id.btnVerifyAccount)
    public void verifyAccount(){
        // Nothing is sent unless both fields pass; otherwise validateFields has already shown the
        // errors.
        if (validateFields()) {
            HashMap<String, String> params = new HashMap<>();
            // The a parameter selects the server action; here it asks to confirm the email with
            // the code.
            params.put("a", "confirm_email");
            params.put("app_id", "YOUR_APP_ID");
            params.put("email", etVerifyEmail.getText().toString());
            params.put("verification_code", etVerifyCode.getText().toString());

            // The application context is used for strings and the activity for the dialog window.
            restVerifyAccountAsync = new RestVerifyAccountAsync(getApplicationContext(), this, params);
            restVerifyAccountAsync.setShowDialog(true);
            restVerifyAccountAsync.execute();
        }
    }

    @OnClick(R.id.tvResendEmail)
    public void resendEmail(){
        // Unlike verify, no validation runs here, so an empty or malformed email is sent as typed
        // and judged by the server.
        HashMap<String, String> params = new HashMap<>();
        params.put("a", "crm_resend_verificationemail");
        params.put("app_id", "YOUR_APP_ID");
        params.put("email", etVerifyEmail.getText().toString());

        restResendEmailAsync = new RestResendEmailAsync(getApplicationContext(), this, params);
        restResendEmailAsync.setShowDialog(true);
        restResendEmailAsync.execute();
    }

    /**
     * Sends the confirm request off the main thread and returns true only when the reply's success
     * reads true and its message is present and is not Email Not Confirmed. For example,
     * {"success":"true","message":"Email Not Confirmed"} yields false with the wrong-code text.
     */
    public class RestVerifyAccountAsync extends AsyncTask<String, Void, Boolean> {

        /**
         * Created only when setShowDialog(true) was called before execute; onDestroy reads it
         * through the outer class.
         */
        private ProgressDialog dialog = null;
        private Context mContext;
        private Activity mActivity;
        private HashMap<String, String> params;
        private boolean showDialog = false;
        /**
         * Written on the background thread and read in onPostExecute, which AsyncTask runs after
         * doInBackground returns.
         */
        private String message;

        public RestVerifyAccountAsync(Context context, Activity activity, HashMap<String, String> params) {
            this.mActivity = activity;
            this.mContext = context;
            this.params = params;
        }

        @Override
        protected Boolean doInBackground(String... params) {
            String registrationUrl = HttpUtilsLinks.CUSTOMER_URL;

            boolean success = false;

            // A null URL skips the request, and the task returns false with message still null.
            if (registrationUrl != null) {
                try {
                    String result = HttpUtils.getHttpsUrlByPostJson(HttpUtilsLinks.CUSTOMER_URL, this.params, 1);
                    // A null or blank reply goes to the else branch and sets the error text.
                    if (result != null && result.trim().length() > 0) {
                        JSONObject json = new JSONObject(result);
                        // The reply's success must read true, in any letter case; a reply without
                        // it, or with another value, leaves success false and message null.
                        if (json.has("success") && json.getString("success") != null && "true".equalsIgnoreCase(json.getString("success"))) {

                            // A missing message also counts as failure and gives the wrong-code
                            // text.
                            if (json.has("message") && json.getString("message") != null && !"Email Not Confirmed".equalsIgnoreCase(json.getString("message"))) {
                                success = true;
                            } else {
                                message = getString(R.string.wrong_verification_code);
                            }
                        }
                    } else {
                        // message is set only on an empty reply or a rejected code; after an
                        // exception or success=false the Snackbar falls back to error_verify_email.
                        message = getString(R.string.error_verify_email);
                    }
                } catch (MalformedURLException e) {
                    // Each failure is only logged; the task returns false and the Snackbar shows
                    // the fallback text, since message is still null.
                    Log.e(TAG, "RestVerifyAccountAsync: " + e.getMessage());
                } catch (IOException e) {
                    Log.e(TAG, "RestVerifyAccountAsync: " + e.getMessage());
                } catch (ParseException e) {
                    Log.e(TAG, "RestVerifyAccountAsync: " + e.getMessage());
                } catch (JSONException e) {
                    Log.e(TAG, "RestVerifyAccountAsync: " + e.getMessage());
                } catch (Exception e) {
                    Log.e(TAG, "RestVerifyAccountAsync: " + e.getMessage());
                }
            }

            return success;
        }

        protected void onPreExecute() {
            //Start Progress Dialog (Message)
            if (showDialog) {
                // The dialog needs the activity's window to show, which is why mActivity and not
                // mContext is passed here.
                dialog = new ProgressDialog(mActivity, AlertDialog.THEME_HOLO_LIGHT);
                dialog.setMessage(mContext.getString(R.string.verify_email));
                // Not cancelable, so the user waits for the reply before touching the form again.
                dialog.setCancelable(false);
                dialog.show();
            }
        }

        protected void onPostExecute(Boolean isSuccess) {
            // isShowing guards against a dialog that onDestroy has already dismissed.
            if (dialog != null && dialog.isShowing()) {
                dialog.dismiss();
            }

            if (isSuccess) {
                // Launch the next activity with a flag to show the account was verified
                Intent go;
                // fromLoginActivity picks where the user goes after a verified account.
                if (fromLoginActivity) {
                    go = new Intent(mActivity, LoginActivity.class);
                } else {
                    go = new Intent(mActivity, WelcomeActivity.class);
                }
                go.putExtra(ACC_VERIFIED_KEY, isSuccess);
                // This activity is not finished here, so it stays below the started one.
                startActivity(go);
            } else if (!isDestroyed()) {
                // Once the screen is gone its views are unbound and no Snackbar is shown.
                Snackbar snackbar = Snackbar.make(clVerifyAccount, message != null ? message : getString(R.string.error_verify_email), Snackbar.LENGTH_LONG);
                TextView tv = snackbar.getView().findViewById(R.id.snackbar_text);
                // Forces white text on the Snackbar message.
                tv.setTextColor(getResources().getColor(R.color.white));
                snackbar.show();
            }
        }

        public void setShowDialog(boolean showDialog) {
            this.showDialog = showDialog;
        }

        protected void onProgressUpdate(Void... params) {
        }
    }

    /**
     * Asks the server to send the code again and reports every outcome, success included, in a
     * Snackbar.
     */
    public class RestResendEmailAsync extends AsyncTask<String, Void, Boolean> {
        private ProgressDialog dialog = null;
        private Context mContext;
        private Activity mActivity;
        private HashMap<String, String> params;
        private boolean showDialog = false;
        private String message;

        public RestResendEmailAsync(Context context, Activity activity, HashMap<String, String> params) {
            this.mActivity = activity;
            this.mContext = context;
            this.params = params;
        }

        @Override
        protected Boolean doInBackground(String... params) {
            String registrationUrl = HttpUtilsLinks.CUSTOMER_URL;

            boolean success = false;

            if (registrationUrl != null) {
                try {
                    String result = HttpUtils.getHttpsUrlByPostJson(HttpUtilsLinks.CUSTOMER_URL, this.params, 1);
                    if (result != null && result.trim().length() > 0) {
                        JSONObject json = new JSONObject(result);
                        if (json.has("success") && json.getString("success") != null && "true".equalsIgnoreCase(json.getString("success"))) {

                            // Success needs success true and any message; the text shown is the
                            // local verification_code_sent string, not the server's message.
                            if (json.has("message") && json.getString("message") != null) {
                                success = true;
                                message = getString(R.string.verification_code_sent);
                            } else if (json.has("error") && json.getString("error") != null) {
                                // When success is true but there is no message, the server's error
                                // text is shown as it is.
                                message = json.getString("error");
                            }
                        }
                    } else {
                        // A null or blank reply shows the invalid-email text.
                        message = getString(R.string.email_invalid_error);
                    }
                } catch (MalformedURLException e) {
                    // Failures are only logged; message stays null, so the Snackbar falls back to
                    // the invalid-email text.
                    Log.e(TAG, "RestResendEmailAsync: " + e.getMessage());
                } catch (IOException e) {
                    Log.e(TAG, "RestResendEmailAsync: " + e.getMessage());
                } catch (ParseException e) {
                    Log.e(TAG, "RestResendEmailAsync: " + e.getMessage());
                } catch (JSONException e) {
                    Log.e(TAG, "RestResendEmailAsync: " + e.getMessage());
                } catch (Exception e) {
                    Log.e(TAG, "RestResendEmailAsync: " + e.getMessage());
                }
            }

            return success;
        }

        protected void onPreExecute() {
            //Start Progress Dialog (Message)
            if (showDialog) {
                dialog = new ProgressDialog(mActivity, AlertDialog.THEME_HOLO_LIGHT);
                dialog.setMessage(mContext.getString(R.string.resend_email));
                dialog.setCancelable(false);
                dialog.show();
            }
        }

        protected void onPostExecute(Boolean isSuccess) {
            if (dialog != null && dialog.isShowing()) {
                dialog.dismiss();
            }

            // Once the screen is gone its views are unbound and no Snackbar is shown.
            if (isDestroyed()) {
                return;
            }

            // Shown for success and failure alike; when the reply set no text or an exception
            // occurred, message is null and the invalid-email fallback is used.
            Snackbar snackbar = Snackbar.make(clVerifyAccount, message != null ? message : getString(R.string.email_invalid_error), Snackbar.LENGTH_LONG);
            TextView tv = snackbar.getView().findViewById(R.id.snackbar_text);
            tv.setTextColor(getResources().getColor(R.color.white));
            snackbar.show();
        }

        public void setShowDialog(boolean showDialog) {
            this.showDialog = showDialog;
        }

        protected void onProgressUpdate(Void... params) {
        }
    }

    // region validation
    /**
     * Validates all fields then raises/dismisses an error
     *
     * @return boolean value to mark if validation succeeded
     */
    boolean validateFields() {
        // Every check runs even after a failure, so both fields show their errors at once; when
        // both fail, the code field ends up with focus because it asks last.
        boolean isOkToRegister = true;

        if (isEmpty(etVerifyEmail)) {
            isOkToRegister = false;
            etVerifyEmail.requestFocus();
            verifyEmailWrapper.setError(getString(R.string.email_error));
        } else if (!isEmail(etVerifyEmail)) {
            isOkToRegister = false;
            etVerifyEmail.requestFocus();
            verifyEmailWrapper.setError(getString(R.string.email_invalid_error));
        } else {
            // Clearing here removes an error left over from an earlier attempt.
            verifyEmailWrapper.setError(null);
        }

        if (isEmpty(etVerifyCode)) {
            isOkToRegister = false;
            etVerifyCode.requestFocus();
            verifyAccountWrapper.setError(getString(R.string.verification_code_error));
        } else if (!hasMinChars(etVerifyCode)) {
            isOkToRegister = false;
            etVerifyCode.requestFocus();
            verifyAccountWrapper.setError(getString(R.string.verification_code_length_error));
        } else {
            verifyAccountWrapper.setError(null);
        }

        return isOkToRegister;

    }

    /**
     * Only an empty text counts as empty; a text of spaces does not.
     */
    boolean isEmpty(TextInputEditText textInputEditText) {
        return TextUtils.isEmpty(textInputEditText.getText().toString());
    }

    boolean isEmail(TextInputEditText textInputEditText) {
        CharSequence email = textInputEditText.getText().toString();
        return Patterns.EMAIL_ADDRESS.matcher(email).matches();
    }

    boolean hasMinChars(TextInputEditText textInputEditText) {
        // Needs at least six characters of any kind: 12345 fails, while 123456 and abcdef pass; no
        // upper limit is checked.
        return textInputEditText.getText().toString().length() >= 6;
    }
}
