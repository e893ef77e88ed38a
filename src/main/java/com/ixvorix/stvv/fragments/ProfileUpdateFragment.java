/*
 * Shows an editable profile form filled from the locally stored profile and checks the email and
 * phone fields when the update button is tapped. It then sends the form values to the server in a
 * background task. When the server's JSON reply has success true, the task also writes the same
 * values into the local database. checkAndUpdateProfile builds two things from the same form
 * values: a ProfileBean for the database and a parameter map for the request. It hands both to
 * RestDataUpdateUserAsync and keeps the task in updateTask, so onDestroyView can dismiss its
 * progress dialog. On success the task posts a ProfileUpdate bus event, sends an analytics event
 * and swaps in ProfileTabFragment; on failure it shows the server's error text or a generic
 * message.
 */
package com.ixvorix.stvv.fragments;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.net.ParseException;
import android.os.AsyncTask;
import android.os.Bundle;
import android.util.Log;
import android.util.Patterns;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.Spinner;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.fragment.app.Fragment;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;
import butterknife.Unbinder;

import com.google.android.gms.analytics.HitBuilders;
import com.google.android.gms.analytics.Tracker;
import com.google.android.material.snackbar.Snackbar;
import com.google.firebase.analytics.FirebaseAnalytics;
import com.ixvorix.stvv.R;
import com.ixvorix.stvv.StadiaHome;
import com.ixvorix.stvv.custom.BusProvider;
import com.ixvorix.stvv.custom.NoInternet;
import com.ixvorix.stvv.custom.ProfileUpdate;
import com.ixvorix.stvv.db.IxvoRixDatabaseHelper;
import com.ixvorix.stvv.db.bean.ProfileBean;
import com.ixvorix.stvv.utils.HttpUtils;
import com.ixvorix.stvv.utils.HttpUtilsLinks;
import com.ixvorix.stvv.utils.PhoneUtils;
import com.ixvorix.stvv.utils.ProfileUtils;
import com.ixvorix.stvv.utils.WiFiUtils;

import java.io.IOException;
import java.net.MalformedURLException;
import java.util.HashMap;

import org.json.JSONException;
import org.json.JSONObject;

public class ProfileUpdateFragment extends Fragment {

    /**
     * The five bound views are set by the ButterKnife binding made in onCreateView and set back to
     * null by unbind in onDestroyView, so they are only usable between those two calls.
     */
    @BindView(R.id.etUpdateName)
    EditText name;

    @BindView(R.id.etUpdateLName)
    EditText lname;

    @BindView(R.id.etUpdateEmail)
    EditText email;

    @BindView(R.id.etUpdatePhone)
    EditText phone;

    @BindView(R.id.spGender)
    Spinner gender;

    private Activity mActivity;
    /**
     * Application context used for the database helpers, the online check, device info and the
     * task's dialog text; mActivity is kept for the StadiaHome casts, toasts and the dialog's
     * window.
     */
    private Context mContext;
    private View rootView;
    /**
     * Stays null until onCreateView fetches it from the host, and stays null if that fetch throws;
     * goToProfile checks for that.
     */
    private Tracker trackerMain = null;
    private FirebaseAnalytics mFirebaseAnalytics;
    private Unbinder unbinder;
    /**
     * Latest save task started from this fragment; it is not cleared when the task ends, so
     * onDestroyView checks whether its dialog is still showing.
     */
    private RestDataUpdateUserAsync updateTask = null;

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        mActivity = activity;
        mContext = mActivity.getApplicationContext();
    }

    @Override
    public void onResume() {
        super.onResume();
        // The title is set here and again in onCreateOptionsMenu; any failure, such as a host that
        // is not StadiaHome or has no support action bar, is swallowed.
        try {
            ((AppCompatActivity) getActivity()).getSupportActionBar()
                    .setTitle(R.string.title_section4);
            ((StadiaHome) mActivity).setmTitle(getString(R.string.title_section4));
        } catch (Exception e) {
        }

        // Snackbar.make throws when it finds no suitable parent for rootView, so a Toast is the
        // fallback for the same message.
        if (!WiFiUtils.isOnline(mContext, false))
            try {
                Snackbar.make(rootView, R.string.no_internet_access, Snackbar.LENGTH_SHORT).show();
            } catch (Exception ex) {
                Toast.makeText(mActivity, getString(R.string.no_internet_access), Toast.LENGTH_SHORT).show();
            }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        rootView = inflater.inflate(R.layout.fragment_profile_update, container, false);

        setHasOptionsMenu(true);

        // Must run before any bound field is read below; the returned Unbinder is released in
        // onDestroyView.
        unbinder = ButterKnife.bind(this, rootView);

        // A host that is not StadiaHome, or a null tracker, lands in the catch and only logs,
        // leaving no screen hit.
        try {
            trackerMain = ((StadiaHome) mActivity).getTrackerMain();
            trackerMain.setScreenName("Profile Update");
            trackerMain.send(new HitBuilders.ScreenViewBuilder().build());
        } catch (Exception ev) {
            Log.e("SCApp", "Invalid tracker");
        }

        if (gender != null) {
            // The order of the saGender entries sets the positions used below (0 for none, 1 for
            // M, 2 for F) and the index into saGenderValues when saving.
            ArrayAdapter<CharSequence> adapter = ArrayAdapter.createFromResource(mActivity, R.array.saGender, android.R.layout.simple_spinner_item);
            adapter.setDropDownViewResource(R.layout.simplespinnerdropdownitem);
            gender.setAdapter(adapter);
        }

        // The stored profile is read once when the view is created; the helper is closed straight
        // after the read.
        IxvoRixDatabaseHelper sDBHelper = new IxvoRixDatabaseHelper(mContext);
        SQLiteDatabase db = sDBHelper.getReadableDatabase();

        ProfileBean profile = sDBHelper.getProfile(db);
        sDBHelper.close();

        if (profile != null) {
            if (name != null) {
                name.setText(profile.getName());
            }
            if (lname != null) {
                lname.setText(profile.getLastName());
            }
            if (email != null) {
                email.setText(profile.getEmail());
            }
            if (phone != null) {
                phone.setText(profile.getPhone());
            }
            if (gender != null) {
                // Null or empty selects position 0, "M" or "m" selects 1, and "F" or "f" selects
                // 2; any other stored value leaves the spinner at its default position, for
                // example "X" stays at 0.
                if (profile.getGender() == null ||
                        "".equals(profile.getGender())){
                    gender.setSelection(0);
                } else if ("M".equalsIgnoreCase(profile.getGender())) {
                    gender.setSelection(1);
                } else if ("F".equalsIgnoreCase(profile.getGender())) {
                    gender.setSelection(2);
                }
            }
        }

        return rootView;
    }


    /**
     * Reached through the binding's debouncing click listener; the boolean from
     * checkAndUpdateProfile is ignored.
     */
    @OnClick(R.id.btnDoUpdate)
    public void updateProfile(Button btn) {
        checkAndUpdateProfile();
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // A save still running goes on; its dialog goes with the view, and its result is not
        // shown (onPostExecute).
        if (updateTask != null && updateTask.dialog != null && updateTask.dialog.isShowing()) {
            updateTask.dialog.dismiss();
        }
        // After this the bound fields are null; the task's onPostExecute checks getView() before
        // calling anything that touches them.
        unbinder.unbind();
    }

    @Override
    public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
        // The menu is cleared and replaced with the empty menu, so this screen shows no option
        // items of its own.
        menu.clear();
        inflater.inflate(R.menu.empty_menu, menu);
        try {
            ((AppCompatActivity) getActivity()).getSupportActionBar()
                    .setTitle(R.string.title_section4);
            ((StadiaHome) mActivity).setmTitle(getString(R.string.title_section4));
        } catch (Exception e) {
        }
    }

    /**
     * Messages are collected one per line, and email and phone are checked separately, so both can
     * appear together. For example, an empty email and a phone of "abc" give the required-email
     * line plus the invalid-phone line. The name fields are not checked.
     */
    private boolean checkAndUpdateProfile() {

        String error = "";

        // An empty email gives the required message; non-empty text that fails
        // Patterns.EMAIL_ADDRESS gives the invalid-format message.
        if (email != null &&
                email.getText().toString().length() == 0) {
            error += getString(R.string.error_profile_email) + "\n";
        } else if (email != null &&
                email.getText().toString().length() > 0 &&
                !Patterns.EMAIL_ADDRESS.matcher(email.getText()).matches()) {
            error += getString(R.string.error_profile_valid_email) + "\n";
        }

        // Phone must be filled and match the phone pattern to pass.
        if (phone != null &&
                phone.getText().toString().length() == 0) {
            error += getString(R.string.error_profile_phone) + "\n";
        } else if (phone != null &&
                phone.getText().toString().length() > 0 &&
                !Patterns.PHONE.matcher(phone.getText()).matches()) {
            error += getString(R.string.error_profile_valid_phone) + "\n";
        }

        // The substring drops the trailing "\n" added after the last message.
        if (error != null && error.trim().length() > 0) {
            try {
                Snackbar.make(rootView, error.substring(0, error.length() - 1), Snackbar.LENGTH_LONG).show();
            } catch (Exception ex) {
                Toast.makeText(this.getActivity(), error.substring(0, error.length() - 1), Toast.LENGTH_LONG).show();
            }

        } else {
            String sName = name.getText().toString();
            String sLName = lname.getText().toString();
            String sEmail = email.getText().toString();
            // Device details from WiFiUtils and PhoneUtils go into both the bean and the request.
            String sMAC = WiFiUtils.getMacAddress(mContext);
            String sAndroid = PhoneUtils.getAndroidVersion();
            String sPhoneT = PhoneUtils.getDeviceName();

            String gen = "";
            try {
                // The selected spinner position indexes saGenderValues, for example position 2
                // picks the third value; if the lookup throws, gen stays "" and the save goes on.
                gen = getResources().getStringArray(R.array.saGenderValues)[gender.getSelectedItemPosition()];
            } catch (Exception e) {
                // Ignored
            }

            try {

                IxvoRixDatabaseHelper sDBHelper = new IxvoRixDatabaseHelper(mContext);
                SQLiteDatabase db = sDBHelper.getReadableDatabase();

                // The stored profile is reused so that values not on the form, such as the id and
                // radius username, are kept. If there is no stored profile, the
                // NullPointerException on the next line lands in the catch below and the update
                // error is shown.
                ProfileBean profile = sDBHelper.getProfile(db);
                // These setters change only the in-memory bean; the database is written in
                // doInBackground after a successful reply.
                profile.setPhone(phone.getText().toString());
                profile.setEmail(sEmail);
                profile.setMacAddress(sMAC);
                profile.setName(sName);
                profile.setLastName(sLName);
                profile.setPhoneOs(sAndroid);
                profile.setPhoneType(sPhoneT);
                profile.setGender(gen);
                // Age is cleared in both the local bean and the request, matching each other.
                profile.setAge(0);
                // The map is a separate copy of the same values for the request; doInBackground
                // adds app_id and customer_id to this same map before posting.
                HashMap<String, String> sData = new HashMap<>();
                sData.put("a", "update");
                sData.put("cid", profile.getId());
                sData.put("ruser", profile.getRadiusUsername());
                sData.put("phone", phone.getText().toString());
                sData.put("email", sEmail);
                sData.put("mac", sMAC);
                sData.put("name", sName);
                sData.put("lname", sLName);
                sData.put("phone_os", sAndroid);
                sData.put("phone_type", sPhoneT);
                sData.put("gender", gen);
                sData.put("age", String.valueOf(0));
                // The helper is closed before the task starts; the task opens its own helper for
                // the write.
                sDBHelper.close();

                RestDataUpdateUserAsync updateUser = new RestDataUpdateUserAsync(profile, sData);
                // Must be set before execute, because onPreExecute reads it on the UI thread to
                // decide whether to show the dialog.
                updateUser.setShowDialog(true);
                updateTask = updateUser;

                // The string argument is not used; doInBackground reads the map stored in the
                // task.
                updateUser.execute("");

            } catch (Exception ex) {
                // Any exception while building the bean or map is logged, and the generic update
                // error is shown instead of starting a request.
                Log.d("SCApp", "ProfileUpdateFragment.checkAndUpdateProfile:Error: " + ex.getMessage());
                try {
                    Snackbar.make(rootView, R.string.profile_update_error, Snackbar.LENGTH_LONG).show();
                } catch (Exception e) {
                    Toast.makeText(getActivity(), R.string.profile_update_error, Toast.LENGTH_LONG).show();
                }
            }
        }

        // Every path returns false, whether it showed an error or started a save.
        return false;
    }

    /**
     * hide the keyboard
     */
    private void hideKeyboard() {
        InputMethodManager inputManager = (InputMethodManager) getActivity()
                .getSystemService(Context.INPUT_METHOD_SERVICE);

        // With no focused view there is no window token to pass, so nothing is hidden.
        View v = getActivity().getCurrentFocus();

        if (v == null) {
            return;
        }

        inputManager.hideSoftInputFromWindow(v.getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);
    }

    /**
     * Server error text is shown as given; a null error falls back to the generic profile_error
     * string.
     */
    public void showError(String error) {
        if (error != null) {
            try {
                Snackbar.make(rootView, error, Snackbar.LENGTH_LONG).show();
            } catch (Exception ex) {
                Toast.makeText(mActivity, error, Toast.LENGTH_LONG).show();
            }
        } else {
            try {
                Snackbar.make(rootView, R.string.profile_error, Snackbar.LENGTH_LONG).show();
            } catch (Exception ex) {
                Toast.makeText(mActivity, R.string.profile_error, Toast.LENGTH_LONG).show();
            }
        }
    }

    public void goToProfile() {
        ProfileTabFragment expFragment = new ProfileTabFragment();

        // For BusEvent
        BusProvider.getInstance().post(new ProfileUpdate(false, true));
        // trackerMain stays null if tracker setup failed in onCreateView; then no event is sent.
        if (trackerMain != null) {
            trackerMain.send(new HitBuilders.EventBuilder()
                    .setCategory("UX")
                    .setAction("Profile")
                    .setLabel("Profile Updated")
                    .build());
        }

        // The task finishes at an arbitrary time, possibly after the activity saved its state,
        // where commit() would throw IllegalStateException; commitAllowingStateLoss avoids that,
        // and addToBackStack lets Back return to this form.
        getActivity()
                .getSupportFragmentManager()
                .beginTransaction()
                .replace(R.id.container, expFragment, "profile")
                .addToBackStack("profile")
                .commitAllowingStateLoss();
        hideKeyboard();
    }

    /**
     * As an inner class it uses the fragment's mActivity, mContext, goToProfile and showError.
     * onPreExecute shows the dialog on the UI thread, doInBackground does the network call and
     * database write off that thread, and onPostExecute reports back on the UI thread.
     */
    public class RestDataUpdateUserAsync extends AsyncTask<String, Void, Boolean> {

        /**
         * Created only when showDialog is set; the fragment's onDestroyView reads and dismisses it
         * directly.
         */
        private ProgressDialog dialog = null;
        private boolean showDialog = false;

        private ProfileBean profile = null;
        private HashMap<String, String> params = null;

        /**
         * Filled only from the server's "error" field; left null, it makes showError use the
         * generic message.
         */
        private String error = null;

        public RestDataUpdateUserAsync(ProfileBean profile,
                                       HashMap<String, String> param) {
            this.profile = profile;
            this.params = param;
        }

        @Override
        protected void onPreExecute() {
            if (showDialog) {
                dialog = new ProgressDialog(mActivity, ProgressDialog.THEME_HOLO_LIGHT);
                dialog.setMessage(mContext.getString(R.string.saving_profile));
                // Not cancelable, so it stays up until onPostExecute or onDestroyView dismisses
                // it.
                dialog.setCancelable(false);
                dialog.show();
            }
        }

        @Override
        protected Boolean doInBackground(String... params) {
            Boolean result = false;
            // With no URL configured nothing is sent and result stays false, which shows the
            // generic error.
            if (HttpUtilsLinks.CUSTOMER_URL != null) {
                try {

                    this.params.put("app_id", "YOUR_APP_ID");
                    this.params.put("customer_id", String.valueOf(ProfileUtils.getCustomerId(mContext)));

                    // The returned body is parsed only when it has non-blank text.
                    String json = HttpUtils.getHttpsUrlByPostJson(HttpUtilsLinks.CUSTOMER_URL, this.params, 1);
                    if (json != null && json.trim().length() > 0) {
                        JSONObject jsonObject = new JSONObject(json);
                        // getString throws JSONException when "success" is missing, which ends in
                        // the catch below with result false; a JSON boolean true also reads as the
                        // string "true".
                        String success = jsonObject.getString("success");

                        if (success != null && "true".equalsIgnoreCase(success)) {

                            IxvoRixDatabaseHelper sDBHelper = new IxvoRixDatabaseHelper(mContext);
                            // This is the only place the local profile is written, and it happens
                            // only after a success reply.
                            SQLiteDatabase db = sDBHelper.getWritableDatabase();

                            sDBHelper.updateProfile(db, profile);
                            sDBHelper.close();

                            result = true;

                        } else {
                            // When the reply has no "error" key, getString throws, the catch below
                            // runs, and error stays null, so the generic message is shown.
                            if (jsonObject.getString("error") != null) {
                                error = jsonObject.getString("error");
                            }
                        }
                    } else {
                        // An empty response is treated as success
                        result = true;
                    }
                } catch (MalformedURLException mue) {
                    Log.e("SCApp", "RestDataCreateRUserControllerAsync: " + mue.getMessage());
                } catch (IOException ioe) {
                    // Only an I/O failure also posts NoInternet(true) on the bus; every other
                    // failure is just logged, and all of them leave result false.
                    BusProvider.getInstance().post(new NoInternet(true));
                    Log.e("SCApp", "RestDataCreateRUserControllerAsync: " + ioe.getMessage());
                } catch (ParseException pe) {
                    Log.e("SCApp", "RestDataCreateRUserControllerAsync: " + pe.getMessage());
                } catch (JSONException je) {
                    Log.e("SCApp", "RestDataCreateRUserControllerAsync: " + je.getMessage());
                } catch (Exception ex) {
                    Log.e("SCApp", "RestDataCreateRUserControllerAsync: " + ex.getMessage());
                }
            }
            return result;
        }

        @Override
        protected void onProgressUpdate(Void... values) {
            // Nothing here
        }

        @Override
        protected void onPostExecute(final Boolean result) {
            // The dialog is dismissed first, even when the view is already gone.
            if (dialog != null && dialog.isShowing()) {
                dialog.dismiss();
            }
            // Both branches touch the fragment's views and activity, so nothing is shown once the
            // view is gone; the server and the local profile have the save.
            if (getView() == null) {
                return;
            }
            // Unboxing is safe because doInBackground always returns a non-null Boolean.
            if (result) {
                goToProfile();
            } else {
                showError(error);
            }
        }

        public void setShowDialog(boolean show) {
            this.showDialog = show;
        }

    }
}
