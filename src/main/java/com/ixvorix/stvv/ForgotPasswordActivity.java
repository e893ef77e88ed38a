/*
 * Shows a password-recovery screen where the user types an email, and tapping the reset button
 * packs it into POST parameters and runs an inner AsyncTask that sends them to the customer URL
 * off the main thread. The task shows a loading dialog first, turns the JSON reply into a message,
 * then dismisses the dialog and shows an alert whose OK button closes the activity. The go-back
 * link simply finishes the activity.
 */
package com.ixvorix.stvv;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Context;
import android.os.AsyncTask;
import android.os.Bundle;
import android.util.Log;
import android.widget.Button;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatActivity;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;
import butterknife.Unbinder;

import com.google.android.material.textfield.TextInputEditText;
import com.google.android.material.textfield.TextInputLayout;
import com.ixvorix.stvv.utils.HttpUtils;
import com.ixvorix.stvv.utils.HttpUtilsLinks;
import com.ixvorix.stvv.utils.StadiaCacheMain;

import java.util.HashMap;

import org.json.JSONObject;

public class ForgotPasswordActivity extends AppCompatActivity {

    // butterknife variables
    @BindView(R.id.etEmail)
    TextInputEditText etEmail;
    @BindView(R.id.btnResetPassword)
    Button btnResetPassword;
    @BindView(R.id.tvGoBack)
    TextView tvGoBack;
    @BindView(R.id.emailWrapper)
    TextInputLayout emailWrapper;

    // private variables
    private Unbinder unbinder;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        StadiaCacheMain.checkAndSetLanguage(this);
        setContentView(R.layout.activity_forgot_password);
        // initialize butterknife
        unbinder = ButterKnife.bind(this);


    }

    @Override
    protected void onDestroy() {
        // unbind the butterknife
        unbinder.unbind();
        super.onDestroy();
    }

    @OnClick(R.id.btnResetPassword)
    public void resetPassword() {
        HashMap<String, String> paramsRestResetPassword = new HashMap<>();
        // Parameter "a" names the server action; the email is sent exactly as typed.
        paramsRestResetPassword.put("a", "crm_password_recovery");
        paramsRestResetPassword.put("app_id", "YOUR_APP_ID");
        paramsRestResetPassword.put("email", etEmail.getText().toString());

        // The activity is passed as both Activity and Context, and the progress dialog is built
        // from the Activity.
        RestResetPasswordAsync asyncGetTitle = new RestResetPasswordAsync(this, this, paramsRestResetPassword);
        asyncGetTitle.setShowDialog(true);
        asyncGetTitle.execute();
    }

    @OnClick(R.id.tvGoBack)
    public void goBack() {
        finish();
    }

    public class RestResetPasswordAsync extends AsyncTask<String, Void, Boolean> {

        private Context mContext;
        private Activity mActivity;
        private String message;
        private ProgressDialog dialog = null;
        private boolean showDialog = false;
        private HashMap<String, String> params;

        public RestResetPasswordAsync(Activity activity, Context context, HashMap<String, String> params) {
            this.mActivity = activity;
            this.mContext = context;
            this.params = params;
        }

        @Override
        protected Boolean doInBackground(String... params) {

            // With no URL set the task returns false at once and message keeps its previous value.
            if (HttpUtilsLinks.CUSTOMER_URL == null)
                return false;

            try {
                String response = HttpUtils.getHttpsUrlByPostJson(HttpUtilsLinks.CUSTOMER_URL, this.params, 1);

                if (response == null || response.trim().length() <= 0)
                    return false;

                JSONObject jsonObject = new JSONObject(response);
                // Only a "success" value equal to "true", ignoring case, goes on; any other reply
                // returns false without setting message.
                if (!jsonObject.has("success") || jsonObject.getString("success") == null || !"true".equalsIgnoreCase(jsonObject.getString("success")))
                    return false;

                // A "message" field wins over "error", so a reply carrying both yields true with
                // the message text.
                if (jsonObject.has("message") && jsonObject.getString("message") != null) {
                    message = jsonObject.getString("message");
                    return true;
                } else if (jsonObject.has("error") && jsonObject.getString("error") != null) {
                    message = jsonObject.getString("error");
                    return false;
                }

            } catch (Exception ex) {
                // Network and JSON errors are only logged and fall through to return false.
                Log.e("SCWesterlo", "RestResetPasswordAsync: " + ex.getMessage());
            }

            return false;
        }

        @Override
        protected void onPreExecute() {

            // Show loading modal.
            if (this.showDialog) {
                // Created only when setShowDialog(true) was called before execute, since
                // onPreExecute runs on the main thread before doInBackground starts.
                this.dialog = new ProgressDialog(this.mActivity, ProgressDialog.THEME_HOLO_LIGHT);
                this.dialog.setMessage(this.mContext.getString(R.string.loading));
                this.dialog.setCancelable(false);
                this.dialog.show();
            }

        }

        @Override
        protected void onProgressUpdate(Void... values) {
        }

        @Override
        protected void onPostExecute(Boolean result) {

            // The dialog is null when showDialog was false, hence the check.
            if (this.dialog != null && this.dialog.isShowing()) {
                this.dialog.dismiss();
            }

            // The Boolean result is not read here, so success and failure show the same alert,
            // differing only in message.
            AlertDialog.Builder alertBldr = new AlertDialog.Builder(this.mContext);
            alertBldr.setTitle(getString(R.string.reset_password));
            alertBldr.setMessage(message);
            // OK closes the whole screen whether the request worked or not.
            alertBldr.setPositiveButton(getString(R.string.ok), (dialog, which) -> ForgotPasswordActivity.this.finish());
            AlertDialog alert = alertBldr.create();
            alert.show();
        }

        /**
         * Takes effect only if called before execute().
         */
        public void setShowDialog(boolean showDialog) {
            this.showDialog = showDialog;
        }

    }


}
