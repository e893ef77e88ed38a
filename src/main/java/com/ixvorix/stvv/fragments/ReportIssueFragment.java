/*
 * Shows a form that collects a seat number and a problem description and sends them as an issue
 * report. The Report button validates that both fields are non-empty, then starts
 * RestDataSendReportAsync, which adds app and customer ids, POSTs the map as JSON to the CRM URL
 * and reads a "success" flag from the reply. On success it toasts, logs an analytics event and
 * pops the back stack; on failure it shows the server's error text or a generic one. Cancel pops
 * the back stack without tracking. onAttach must run first, because onCreateView, onResume and the
 * task all read mActivity and mContext.
 */
package com.ixvorix.stvv.fragments;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Context;
import android.net.ParseException;
import android.os.AsyncTask;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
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
import com.google.android.material.textfield.TextInputLayout;
import com.google.firebase.analytics.FirebaseAnalytics;
import com.ixvorix.stvv.R;
import com.ixvorix.stvv.StadiaHome;
import com.ixvorix.stvv.custom.BusProvider;
import com.ixvorix.stvv.custom.NoInternet;
import com.ixvorix.stvv.utils.HttpUtils;
import com.ixvorix.stvv.utils.HttpUtilsLinks;
import com.ixvorix.stvv.utils.ProfileUtils;
import com.ixvorix.stvv.utils.WiFiUtils;

import java.io.IOException;
import java.net.MalformedURLException;
import java.util.HashMap;

import org.json.JSONException;
import org.json.JSONObject;

@Deprecated
public class ReportIssueFragment extends Fragment {

    /**
     * The four view fields are filled by ReportIssueFragment_ViewBinding in onCreateView and set
     * back to null by unbind in onDestroyView.
     */
    @BindView(R.id.etSeatNumber)
    EditText etSeatNumber;
    @BindView(R.id.etProblem)
    EditText etProblem;
    @BindView(R.id.seatWrapper)
    TextInputLayout seatWrapper;
    @BindView(R.id.problemWrapper)
    TextInputLayout problemWrapper;

    private FirebaseAnalytics mFirebaseAnalytics;
    private Activity mActivity;
    /**
     * Application context, used for Firebase, ProfileUtils and toasts; mActivity is kept
     * separately for the progress dialog and the cast to StadiaHome.
     */
    private Context mContext;
    private View rootView;
    private Unbinder unbinder;

    /**
     * Stays null until onCreateView gets it from the host activity, and stays null if that lookup
     * fails.
     */
    private Tracker trackerMain = null;

    public ReportIssueFragment() {
    }

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        mActivity = activity;
        mContext = activity.getApplicationContext();
    }

    @Override
    public void onResume() {
        super.onResume();
        mFirebaseAnalytics = FirebaseAnalytics.getInstance(mContext);
        mFirebaseAnalytics.setCurrentScreen(mActivity, ReportIssueFragment.class.getSimpleName(), ReportIssueFragment.class.getSimpleName());
        // The casts and the action-bar lookup are wrapped so that a host that is not a StadiaHome,
        // or that has no action bar, just leaves the title unchanged.
        try {
            ((AppCompatActivity) getActivity()).getSupportActionBar().setTitle(R.string.report_issue);
            ((StadiaHome) mActivity).setmTitle(getString(R.string.report_issue));
        } catch (Exception e) {
        }

        // Being offline only triggers a warning; the form stays usable and a send attempt would
        // fail later in the task.
        if (!WiFiUtils.isOnline(mContext, false)) {
            try {
                Snackbar snackbar = Snackbar.make(rootView, R.string.no_internet_access, Snackbar.LENGTH_SHORT);
                snackbar.show();
            } catch (Exception e) {
                // Snackbar.make throws when rootView has no suitable parent layout, so a Toast is
                // the fallback here and in the other Snackbar blocks.
                Toast.makeText(mActivity, getString(R.string.no_internet_access), Toast.LENGTH_SHORT).show();
            }
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater,
                             ViewGroup container, Bundle savedInstanceState) {
        rootView = inflater.inflate(R.layout.fragment_report_issue, container, false);
        // Binding must follow inflation because it looks views up in rootView; the Unbinder is
        // kept for onDestroyView.
        unbinder = ButterKnife.bind(this, rootView);

        try {
            StadiaHome si = (StadiaHome) mActivity;
            trackerMain = si.getTrackerMain();
            trackerMain.setScreenName("Report Issue");
            trackerMain.send(new HitBuilders.ScreenViewBuilder().build());
        } catch (Exception e) {
            // A missing tracker or a non-StadiaHome host is only logged, so the screen still
            // appears.
            Log.e("FanApp", "Invalid tracker");
        }
        return rootView;
    }

    @OnClick(R.id.btnReport)
    public void sendReport() {
        checkAndSendReport();
    }

    @OnClick(R.id.btnCancel)
    public void cancelReport() {
        goToContact(false);
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Clears the bound view fields, which the next onCreateView binds again.
        unbinder.unbind();
    }

    private boolean checkAndSendReport() {
        // Both fields are checked before returning, so when both are empty the user sees both
        // field errors plus one snackbar at once.
        boolean hasError = false;

        // Only a zero-length string counts as empty; input of "  " passes because the text is not
        // trimmed.
        if (etSeatNumber != null && etSeatNumber.getText().toString().length() == 0) {
            seatWrapper.setError(getString(R.string.error_seat_number));
            hasError = true;
        }
        if (etProblem != null && etProblem.getText().toString().length() == 0) {
            problemWrapper.setError(getString(R.string.error_report_problem));
            hasError = true;
        }

        if (hasError) {
            try {
                Snackbar snackbar = Snackbar.make(rootView, R.string.error_report_issue, Snackbar.LENGTH_LONG);
                snackbar.show();
            } catch (Exception e) {
                Toast.makeText(getActivity(), R.string.error_report_issue, Toast.LENGTH_LONG).show();
            }

        } else {
            String seatNumber;
            String problem;

            // On this branch both fields were just checked to be non-empty.
            seatNumber = etSeatNumber.getText().toString();
            problem = etProblem.getText().toString();

            try {
                // The map holds the action key and the two inputs; doInBackground adds app_id and
                // customer_id to this same map before sending.
                HashMap<String, String> params = new HashMap<>();
                params.put("a", "report");
                params.put("seat_no", seatNumber);
                params.put("message", problem);
                RestDataSendReportAsync task = new RestDataSendReportAsync(params);
                // Must be set before execute, because onPreExecute reads it on the UI thread to
                // decide whether to show the progress dialog.
                task.setShowDialog(true);
                // doInBackground ignores the endpoint argument and always posts to
                // HttpUtilsLinks.CRM_URL.
                task.execute("");
            } catch (Exception error) {
                // A failure to build or start the task gets the same generic message as a failed
                // validation.
                Log.d("FanApp", "ReportIssueFragment.checkAndSendReport:Error: " + error.getMessage());
                try {
                    Snackbar snackbar = Snackbar.make(rootView, R.string.error_report_issue, Snackbar.LENGTH_LONG);
                    snackbar.show();
                } catch (Exception e) {
                    Toast.makeText(getActivity(), R.string.error_report_issue, Toast.LENGTH_LONG).show();
                }
            }
        }
        return false;
    }

    private void hideKeyboard() {
        // getActivity() is dereferenced here, so callers must check that the fragment is attached,
        // as goToContact does.
        InputMethodManager inputManager = (InputMethodManager) getActivity().
                getSystemService(Context.INPUT_METHOD_SERVICE);

        View v = getActivity().getCurrentFocus();
        // With nothing focused there is no window token to hide the keyboard from, so there is
        // nothing to do.
        if (v == null)
            return;

        inputManager.hideSoftInputFromWindow(v.getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);
    }

    public void showError(String error) {
        // A null error means the server gave no message or the request failed before one was read,
        // so the generic report error is shown.
        if (error != null) {
            try {
                Snackbar snackbar = Snackbar.make(rootView, error, Snackbar.LENGTH_LONG);
                snackbar.show();
            } catch (Exception e) {
                Toast.makeText(mActivity, error, Toast.LENGTH_LONG).show();
            }

        } else {
            try {
                Snackbar snackbar = Snackbar.make(rootView, R.string.error_report_issue, Snackbar.LENGTH_LONG);
                snackbar.show();
            } catch (Exception e) {
                Toast.makeText(mActivity, R.string.error_report_issue, Toast.LENGTH_LONG).show();
            }
        }
    }

    /**
     * Only a successful send (send == true) is tracked; both hide the keyboard and go back to the
     * contact screen.
     */
    public void goToContact(boolean send) {
        if (send) {
            trackerMain.send(new HitBuilders.EventBuilder()
                    .setCategory("UX")
                    .setAction("Contact")
                    .setLabel("Issue Sent")
                    .build());
        }
        // The task can finish after the fragment is detached; the analytics event is still sent,
        // but navigation is skipped.
        if (getActivity() == null) {
            return;
        }
        hideKeyboard();
        // Pops this fragment so the user returns to whatever screen was below it on the back
        // stack.
        getActivity().getSupportFragmentManager().popBackStack();
    }

    /**
     * An inner, non-static class so it can read mContext and mActivity and call goToContact and
     * showError on the fragment.
     */
    public class RestDataSendReportAsync extends AsyncTask<String, Void, Boolean> {

        private ProgressDialog dialog = null;
        private boolean showDialog = false;
        private HashMap<String, String> params = null;
        /**
         * Written in doInBackground and read in onPostExecute; AsyncTask makes background writes
         * visible to the UI-thread callback.
         */
        private String error = null;

        public RestDataSendReportAsync(HashMap<String, String> params) {
            this.params = params;
        }

        @Override
        protected Boolean doInBackground(String... endpoints) {

            // With no CRM URL, no request is made and the result is false, which shows the generic
            // error.
            if (HttpUtilsLinks.CRM_URL != null) {
                try {

                    params.put("app_id", "YOUR_APP_ID");
                    params.put("customer_id", String.valueOf(ProfileUtils.getCustomerId(mContext)));

                    String data = HttpUtils.getHttpsUrlByPostJson(HttpUtilsLinks.CRM_URL, params, 1);
                    // Examples: {"success":"true"} returns true; {"success":"false","error":"Seat
                    // unknown"} returns false with error "Seat unknown"; a body without "success"
                    // makes getString throw JSONException, which is caught below and returns false
                    // with error still null.
                    if (data != null && data.trim().length() > 0) {
                        JSONObject jsonObj = new JSONObject(data);
                        String result = jsonObj.getString("success");
                        if (result != null && "true".equalsIgnoreCase(result)) {
                            return true;
                        } else {
                            // org.json getString never returns null; a missing "error" key throws
                            // JSONException, so the method returns false and the generic message
                            // is shown.
                            if (jsonObj.getString("error") != null) {
                                error = jsonObj.getString("error");
                            }
                        }
                        return false;
                    }
                    // An empty response counts as sent
                    return true;
                } catch (MalformedURLException murlex) {
                    Log.e("FanApp", "RestDataSendReportAsync: " + murlex.getMessage());
                } catch (IOException ioex) {
                    // Besides failing the send, an IO error posts NoInternet(true) on the shared
                    // bus so other listeners can react to lost connectivity.
                    BusProvider.getInstance().post(new NoInternet(true));
                    Log.e("FanApp", "RestDataSendReportAsync: " + ioex.getMessage());
                } catch (ParseException pex) {
                    Log.e("FanApp", "RestDataSendReportAsync: " + pex.getMessage());
                } catch (JSONException jex) {
                    Log.e("FanApp", "RestDataSendReportAsync: " + jex.getMessage());
                } catch (Exception e) {
                    Log.e("FanApp", "RestDataSendReportAsync: " + e.getMessage());
                }
            }
            return false;
        }

        @Override
        protected void onPostExecute(Boolean result) {
            // The dialog exists only if showDialog was true in onPreExecute.
            if (dialog != null && dialog.isShowing()) {
                dialog.dismiss();
            }
            if (result) {
                try {
                    // getString throws if the fragment is no longer attached; the exception is
                    // swallowed so goToContact still runs.
                    Toast.makeText(mContext, getString(R.string.error_report_sent), Toast.LENGTH_LONG).show();
                } catch (Exception e) {
                }
                goToContact(true);
            } else {
                showError(error);
            }
        }


        @Override
        protected void onPreExecute() {
            if (showDialog) {
                // Built from the Activity rather than the application context, because a dialog
                // needs an activity window.
                dialog = new ProgressDialog(mActivity, ProgressDialog.THEME_HOLO_LIGHT);
                dialog.setMessage(mContext.getString(R.string.sending_report));
                // Not cancelable, so the user cannot dismiss it and submit again while a send is
                // running.
                dialog.setCancelable(false);
                dialog.show();
            }
        }

        @Override
        protected void onProgressUpdate(Void... values) {

        }

        public void setShowDialog(boolean showDialog) {
            this.showDialog = showDialog;
        }
    }
}
