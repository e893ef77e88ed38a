/*
 * Shows the screen after registration, greeting the user by the stored profile's name or e-mail
 * and, when no e-mail is stored, asking for one before the user moves on. onCreate reads the local
 * profile and sets checkEmail, which the Continue handler gotoHome then reads. When checkEmail is
 * set, checkAndUpdateProfile must validate the typed address, save it to the local profile table
 * and start an asynchronous server update before StadiaHome opens and this activity finishes.
 * onResume and onPause report this screen's visibility to StadiaApp.
 */
package com.ixvorix.stvv;

import android.app.Activity;
import android.content.Intent;
import android.database.sqlite.SQLiteDatabase;
import android.os.Bundle;
import android.util.Log;
import android.util.Patterns;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.google.android.material.snackbar.Snackbar;
import com.ixvorix.stvv.db.IxvoRixDatabaseHelper;
import com.ixvorix.stvv.db.bean.ProfileBean;
import com.ixvorix.stvv.rest.RestDataUpdateUserRegAsync;
import com.ixvorix.stvv.utils.StadiaCacheMain;

import java.util.HashMap;

public class RegSuccessActivity extends Activity {

    @BindView(R.id.rlRegSuccess)
    RelativeLayout rlRegSuccess;

    @BindView(R.id.btnRegContinue)
    Button btnRegContinue;

    @BindView(R.id.tvRegName)
    TextView tvRegName;

    @BindView(R.id.tvProfileEmail)
    TextView tvProfileEmail;

    @BindView(R.id.etUpdateEmailReg)
    EditText etUpdateEmailReg;

    /**
     * Set only in onCreate: true when a profile was found without an e-mail, which makes gotoHome
     * require a valid address. It stays false when no profile is found, so Continue then goes
     * straight to the home screen.
     */
    private boolean checkEmail = false;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The window feature must be requested before setContentView, or Android throws an
        // AndroidRuntimeException.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
                WindowManager.LayoutParams.FLAG_FULLSCREEN);
        StadiaCacheMain.checkAndSetLanguage(RegSuccessActivity.this);
        setContentView(R.layout.activity_reg_success);
        // Fills the @BindView fields and attaches gotoHome to the Continue button. It must follow
        // setContentView, because the views are looked up in the inflated layout; before this call
        // the fields are null.
        ButterKnife.bind(this);
        this.checkEmail = false;


        IxvoRixDatabaseHelper ixvoRixDatabaseHelper = new IxvoRixDatabaseHelper(getApplicationContext());
        SQLiteDatabase sqLiteDatabase = ixvoRixDatabaseHelper.getReadableDatabase();
        // Only the name and e-mail are needed here; the full profile is loaded later, and only if
        // the user submits an address.
        ProfileBean profileBean = ixvoRixDatabaseHelper.getCustomerEmailAndName(sqLiteDatabase);
        ixvoRixDatabaseHelper.close();

        // With no stored profile, the greeting and e-mail views keep their layout defaults.
        if (profileBean != null) {
            // A non-empty first or last name is enough to show both parts joined by a space;
            // otherwise the e-mail is shown, and failing that an empty greeting.
            if ((profileBean.getName() != null && !"".equals(profileBean.getName())) ||
                    (profileBean.getLastName() != null && !"".equals(profileBean.getLastName()))) {
                this.tvRegName.setText(profileBean.getName() + " " + profileBean.getLastName());
            } else if (profileBean.getEmail() != null && !"".equals(profileBean.getEmail())) {
                this.tvRegName.setText(profileBean.getEmail());
            } else {
                this.tvRegName.setText("");
            }

            // Ask for an e-mail address only when none is stored yet
            if (profileBean.getEmail() == null || "".equals(profileBean.getEmail())) {
                this.tvProfileEmail.setVisibility(View.VISIBLE);
                this.etUpdateEmailReg.setVisibility(View.VISIBLE);
                // gotoHome now routes through checkAndUpdateProfile before it navigates.
                this.checkEmail = true;
            } else {
                this.tvProfileEmail.setVisibility(View.GONE);
                this.etUpdateEmailReg.setVisibility(View.GONE);
                this.checkEmail = false;
            }
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        StadiaApp.activityResumed();
    }

    @Override
    protected void onPause() {
        super.onPause();
        StadiaApp.activityPaused();
    }

    @OnClick(R.id.btnRegContinue)
    public void gotoHome(View v) {
        // Short-circuit: checkAndUpdateProfile runs only when checkEmail is true. Its false
        // result, on a validation error or a failed save, keeps the user on this screen.
        if (!this.checkEmail || this.checkAndUpdateProfile()) {
            Intent intent = new Intent(RegSuccessActivity.this, StadiaHome.class);
            startActivity(intent);
            // Finishing removes this screen, so Back from the home screen does not return here.
            this.finish();
        }
    }

    /**
     * Builds an error text from the e-mail field; if the text is non-empty it is shown and false
     * is returned. Otherwise it stores the address in the local profile, starts the server update
     * and returns true without waiting for the server's answer.
     */
    private boolean checkAndUpdateProfile() {
        String text = "";
        // An empty field gets the "required" message. A non-empty field that fails
        // Patterns.EMAIL_ADDRESS gets the "valid e-mail" message. Each message ends with a
        // newline.
        if (this.etUpdateEmailReg != null && this.etUpdateEmailReg.getText().toString().length() == 0) {
            text += (getString(R.string.error_profile_email) + "\n");
        } else if (this.etUpdateEmailReg != null && this.etUpdateEmailReg.getText().toString().length() > 0 &&
                !Patterns.EMAIL_ADDRESS.matcher(this.etUpdateEmailReg.getText()).matches()) {
            text += (getString(R.string.error_profile_valid_email) + "\n");
        }

        if (text != null && text.trim().length() > 0) {
            try {
                // The substring drops the trailing newline; for example "msg\n" becomes "msg". If
                // the Snackbar cannot be made on rlRegSuccess, the same text is shown in a Toast.
                Snackbar.make(this.rlRegSuccess, text.substring(0, text.length() - 1), Snackbar.LENGTH_LONG).show();
            } catch (Exception e) {
                Toast.makeText(RegSuccessActivity.this, text.substring(0, text.length() - 1), Toast.LENGTH_LONG).show();
            }
        } else {
            // Reached only when the field is non-empty and matches the e-mail pattern.
            String emailEntered = this.etUpdateEmailReg.getText().toString();

            try {
                IxvoRixDatabaseHelper ixvoRixDatabaseHelper = new IxvoRixDatabaseHelper(getApplicationContext());
                SQLiteDatabase sqLiteDatabase = ixvoRixDatabaseHelper.getReadableDatabase();
                // The full profile is loaded because every field goes into the request and is
                // written back to the table.
                ProfileBean profileBean = ixvoRixDatabaseHelper.getProfile(sqLiteDatabase);
                profileBean.setEmail(emailEntered);


                HashMap<String, String> postParam = new HashMap<>();

                // The request carries the action "update" plus each profile field, with the typed
                // e-mail in place of the stored one; age is sent as its decimal string.
                postParam.put("a", "update");
                postParam.put("cid", profileBean.getId());
                postParam.put("ruser", profileBean.getRadiusUsername());
                postParam.put("phone", profileBean.getPhone());
                postParam.put("email", emailEntered);
                postParam.put("mac", profileBean.getMacAddress());
                postParam.put("name", profileBean.getName());
                postParam.put("lname", profileBean.getLastName());
                postParam.put("phone_os", profileBean.getPhoneOs());
                postParam.put("phone_type", profileBean.getPhoneType());
                postParam.put("carrier", profileBean.getCarrier());
                postParam.put("gender", profileBean.getGender());
                postParam.put("age", String.valueOf(profileBean.getAge()));

                //UPDATE PROFILE for TABLE PROFILE
                SQLiteDatabase sqLiteDatabaseW = ixvoRixDatabaseHelper.getWritableDatabase();
                // The local table gets the new e-mail before the helper is closed and before the
                // request is started.
                ixvoRixDatabaseHelper.updateProfile(sqLiteDatabaseW, profileBean);
                ixvoRixDatabaseHelper.close();

                RestDataUpdateUserRegAsync updateProfileAsync = new RestDataUpdateUserRegAsync(RegSuccessActivity.this, getApplicationContext(), postParam);
                updateProfileAsync.setShowDialog(false);
                // setShowDialog(false) is called before execute, so the update runs in the
                // background while this screen finishes.
                updateProfileAsync.execute("");
                return true;
            } catch (Exception e) {
                // Any exception while loading, saving or starting the request is logged and
                // reported with a generic error. The method then returns false, so the user stays
                // here.
                Log.d("SCWesterlo", "RegSuccessActivity.checkAndUpdateProfile:Error: " + e.getMessage());
                try {
                    Snackbar.make(this.rlRegSuccess, R.string.profile_update_error, Snackbar.LENGTH_LONG).show();
                } catch (Exception ex) {
                    Toast.makeText(RegSuccessActivity.this, R.string.profile_update_error, Toast.LENGTH_LONG).show();
                }
            }
        }
        return false;
    }
}
