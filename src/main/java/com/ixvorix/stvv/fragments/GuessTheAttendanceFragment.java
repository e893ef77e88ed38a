/*
 * Shows a form where the user guesses the attendance of the live match held in
 * StadiaCacheMain.liveMatchData. When the view is created, it draws the background, the optional
 * sponsor block, the team logos and the short team names. It then starts two background requests:
 * one asks the server whether a guess is allowed and what guess is stored, and switches between
 * the input form and the stored guess; the other fetches the maximum attendance used to validate
 * input. The button validates the text and posts it through a third task, whose success dialog
 * rebuilds the layout. The tasks share the bound views and maxAttendance with the fragment, and
 * their callbacks null-check the views.
 */
package com.ixvorix.stvv.fragments;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.net.ParseException;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatActivity;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;
import butterknife.Unbinder;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.resource.drawable.DrawableTransitionOptions;
import com.bumptech.glide.request.RequestOptions;
import com.bumptech.glide.request.target.SimpleTarget;
import com.bumptech.glide.request.transition.Transition;
import com.google.android.gms.analytics.HitBuilders;
import com.google.android.gms.analytics.Tracker;
import com.google.android.material.textfield.TextInputEditText;
import com.google.android.material.textfield.TextInputLayout;
import com.google.firebase.analytics.FirebaseAnalytics;
import com.ixvorix.stvv.R;
import com.ixvorix.stvv.StadiaHome;
import com.ixvorix.stvv.custom.BusProvider;
import com.ixvorix.stvv.custom.NoInternet;
import com.ixvorix.stvv.utils.HttpUtils;
import com.ixvorix.stvv.utils.HttpUtilsLinks;
import com.ixvorix.stvv.utils.ProfileUtils;
import com.ixvorix.stvv.utils.StadiaCacheMain;

import java.io.IOException;
import java.net.MalformedURLException;
import java.util.HashMap;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Relies on a host activity of type StadiaHome for tracking, the toolbar title and drawer
 * navigation; each of these casts is wrapped in a try block, so another host only loses those
 * features.
 */
public class GuessTheAttendanceFragment extends Fragment {
    private Activity mActivity;
    private Context mContext;
    /**
     * Comes from the host activity in onCreateView; it stays null if that lookup throws.
     */
    private Tracker trackerMain = null;
    private FirebaseAnalytics mFirebaseAnalytics;
    /**
     * Holds the last submitted guess task so onDestroyView can dismiss its progress dialog; it is
     * replaced on each valid submit.
     */
    private RestGuessTheAttendanceAsync guessTask = null;
    /**
     * Stays -1 until RestDataMaxAttendanceAsync stores a positive server value. While it is -1,
     * exceedsMaxValue rejects any guess of zero or more.
     */
    private int maxAttendance = -1;
    @BindView(R.id.rlHomeMain) RelativeLayout rlHomeMain;
    @BindView(R.id.ivMatchHomeLogo) ImageView ivMatchHomeLogo;
    @BindView(R.id.ivMatchAwayLogo) ImageView ivMatchAwayLogo;
    @BindView(R.id.tvMatchHomeTeam) TextView tvMatchHomeTeam;
    @BindView(R.id.tvMatchAwayTeam) TextView tvMatchAwayTeam;
    @BindView(R.id.tvGuessedAttendanceText) TextView tvGuessedAttendanceText;
    @BindView(R.id.tvGuessedAttendance) TextView tvGuessedAttendance;
    @BindView(R.id.btnGuessTheAttendance) Button btnGuessTheAttendance;
    @BindView(R.id.etAttendanceText) TextInputEditText etAttendanceText;
    @BindView(R.id.attendanceTextWrapper) TextInputLayout attendanceTextWrapper;
    @BindView(R.id.llSponsor) LinearLayout llSponsor;
    @BindView(R.id.tvGTASponsorText) TextView tvGTASponsorText;
    @BindView(R.id.ivGTASponsorImage) ImageView ivGTASponsorImage;
    private Unbinder unbinder;
    private View rootView;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // ADJUST_PAN shifts the window up to keep the focused input visible above the keyboard
        // instead of resizing the layout.
        getActivity().getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_PAN);
        setHasOptionsMenu(true);
    }

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        mActivity = activity;
        // Keeps the application context so that the Glide logo loads and the profile lookup do not
        // hold the activity itself.
        mContext = activity.getApplicationContext();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, final Bundle savedInstanceState) {
        // Inflate the layout for this fragment
        rootView =  inflater.inflate(R.layout.fragment_guess_the_attendance, container, false);
        // Binding must come before buildLayout and changeBgImage, because both write to the bound
        // views.
        unbinder = ButterKnife.bind(this, rootView);

        try {
            // The cast throws if the host is not StadiaHome, and the catch only logs, so the
            // screen still works without analytics.
            trackerMain = ((StadiaHome) mActivity).getTrackerMain();
            trackerMain.setScreenName("Guess The Attendance");
            trackerMain.send(new HitBuilders.AppViewBuilder().build());
        } catch (Exception e) {
            Log.e("SCWesterlo", "Invalid tracker");
        }

        changeBgImage();
        buildLayout();

        return rootView;
    }

    @Override
    public void onResume()
    {
        super.onResume();

        // The toolbar title, the collapsed app bar and the stored title are set on every resume so
        // they match this screen. Any failure, such as a missing action bar or another host type,
        // is ignored.
        try {
            ((AppCompatActivity) getActivity()).getSupportActionBar().setTitle(R.string.guess_the_attendance);
            ((StadiaHome) getActivity()).app_bar_layout.setExpanded(false);
            (((StadiaHome) mActivity)).setmTitle(getString(R.string.guess_the_attendance));
        } catch (Exception e) {
        }
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // A guess still being sent goes on; its dialog goes with the view. Clears the bound views
        // after the view is destroyed. Async callbacks that finish later therefore null-check
        // each view.
        if (guessTask != null && guessTask.dialog != null && guessTask.dialog.isShowing()) {
            guessTask.dialog.dismiss();
        }
        unbinder.unbind();
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
    }

    /**
     * Works only from cached match data. With no live match it navigates home and starts no
     * request. Otherwise it fills the sponsor block, starts both server requests and then fills
     * the logos and names, which do not depend on those requests.
     */
    private void buildLayout()
    {
        if (StadiaCacheMain.liveMatchData == null) {
            gotoHome();
        } else {
            // The sponsor block is shown only for a non-empty image path; null or "" hides it
            // entirely.
            if (StadiaCacheMain.gtaSponsorImgFilepath != null && !StadiaCacheMain.gtaSponsorImgFilepath.equals("")) {
                if (llSponsor != null) llSponsor.setVisibility(View.VISIBLE);
                if (tvGTASponsorText != null) tvGTASponsorText.setText(getString(R.string.guess_the_attendance_brought_to_you_by));
                if (ivGTASponsorImage != null) {
                    try {
                        Glide
                                .with(getActivity())
                                .load(StadiaCacheMain.gtaSponsorImgFilepath)
                                .transition(DrawableTransitionOptions.withCrossFade())
                                .into(ivGTASponsorImage);

                        // The image gets a click handler only when a non-empty link exists, so a
                        // sponsor without a link shows a plain image.
                        if (StadiaCacheMain.gtaSponsorImgLink != null && !StadiaCacheMain.gtaSponsorImgLink.equals("")) {
                            ivGTASponsorImage.setOnClickListener(new View.OnClickListener() {
                                @Override
                                public void onClick(View view) {
                                    // CATEGORY_BROWSABLE together with ACTION_VIEW opens the
                                    // sponsor link in whatever app handles that URI, usually a
                                    // browser.
                                    Intent browserIntent = new Intent();
                                    browserIntent.setAction(Intent.ACTION_VIEW);
                                    browserIntent.addCategory(Intent.CATEGORY_BROWSABLE);
                                    browserIntent.setData(Uri.parse(StadiaCacheMain.gtaSponsorImgLink));
                                    startActivity(browserIntent);
                                }
                            });
                        }
                    } catch (Exception e) {
                        Log.e("SCWesterlo", "GuessTheAttendanceHistoryFragment.buildLayout: " + e.getMessage());
                    }
                }
            } else {
                if (llSponsor != null) llSponsor.setVisibility(View.GONE);
            }

            // Uses the default showDialog of true, so a blocking "loading" dialog is shown until
            // the guess status arrives.
            new RestDataAttendancePredictionAsync().execute("");

            // Runs without a dialog. Until it finishes, maxAttendance keeps its previous value,
            // which starts at -1.
            new RestDataMaxAttendanceAsync().execute("");

            // A non-empty logo URL is loaded with an error fallback. The drawable falls back to
            // logo_cup_large when the competition name contains "KNVB", and to logo_tournament
            // otherwise.
            if (StadiaCacheMain.liveMatchData.getMatch().getHome_team_logo() != null && StadiaCacheMain.liveMatchData.getMatch().getHome_team_logo().length() > 0) {
                Glide.with(mContext)
                        .load(StadiaCacheMain.liveMatchData.getMatch().getHome_team_logo())
                        .transition(DrawableTransitionOptions.withCrossFade())
                        .error(StadiaCacheMain.liveMatchData.getMatch().getCompetition() != null && StadiaCacheMain.liveMatchData.getMatch().getCompetition().contains("KNVB") ? R.drawable.logo_cup_large : R.drawable.logo_tournament)
                        .apply(new RequestOptions().override(mContext.getResources().getDimensionPixelSize(R.dimen.schedule_logo_size), mContext.getResources().getDimensionPixelSize(R.dimen.schedule_logo_size)))
                        .centerInside()
                        .into(ivMatchHomeLogo);
            } else {
                // With no logo URL, a drawable is loaded only for a competition name containing
                // that same text. Otherwise the ImageView keeps its layout default. The "null"
                // string check skips a competition stored as that literal text.
                if (StadiaCacheMain.liveMatchData.getMatch().getCompetition() != null && !StadiaCacheMain.liveMatchData.getMatch().getCompetition().equalsIgnoreCase("null") && StadiaCacheMain.liveMatchData.getMatch().getCompetition().contains("KNVB")) {
                    Glide.with(mContext)
                            .load(R.drawable.logo_cup_large)
                            .transition(DrawableTransitionOptions.withCrossFade())
                            .apply(new RequestOptions().override(mContext.getResources().getDimensionPixelSize(R.dimen.schedule_logo_size), mContext.getResources().getDimensionPixelSize(R.dimen.schedule_logo_size)))
                            .centerInside()
                            .into(ivMatchHomeLogo);
                }
            }

            // Same rules as the home logo, applied to the away team and its ImageView.
            if (StadiaCacheMain.liveMatchData.getMatch().getAway_team_logo() != null && StadiaCacheMain.liveMatchData.getMatch().getAway_team_logo().length() > 0) {
                Glide.with(mContext)
                        .load(StadiaCacheMain.liveMatchData.getMatch().getAway_team_logo())
                        .transition(DrawableTransitionOptions.withCrossFade())
                        .error(StadiaCacheMain.liveMatchData.getMatch().getCompetition() != null && StadiaCacheMain.liveMatchData.getMatch().getCompetition().contains("KNVB") ? R.drawable.logo_cup_large : R.drawable.logo_tournament)
                        .apply(new RequestOptions().override(mContext.getResources().getDimensionPixelSize(R.dimen.schedule_logo_size), mContext.getResources().getDimensionPixelSize(R.dimen.schedule_logo_size)))
                        .centerInside()
                        .into(ivMatchAwayLogo);
            } else {
                if (StadiaCacheMain.liveMatchData.getMatch().getCompetition() != null && !StadiaCacheMain.liveMatchData.getMatch().getCompetition().equalsIgnoreCase("null") && StadiaCacheMain.liveMatchData.getMatch().getCompetition().contains("KNVB")) {
                    Glide.with(mContext)
                            .load(R.drawable.logo_cup_large)
                            .transition(DrawableTransitionOptions.withCrossFade())
                            .apply(new RequestOptions().override(mContext.getResources().getDimensionPixelSize(R.dimen.schedule_logo_size), mContext.getResources().getDimensionPixelSize(R.dimen.schedule_logo_size)))
                            .centerInside()
                            .into(ivMatchAwayLogo);
                }
            }

            tvMatchHomeTeam.setText(StadiaCacheMain.liveMatchData.getMatch().getHome_team_short());
            tvMatchAwayTeam.setText(StadiaCacheMain.liveMatchData.getMatch().getAway_team_short());
        }
    }

    /**
     * Prefers the host's own drawer navigation so the drawer selection stays in step. If that
     * throws, it swaps in a HomeFragment directly under the "home" tag.
     */
    private void gotoHome() {
        try {
            ((StadiaHome) mActivity).selectNavDrawerItem(R.id.nav_drawer_home);
        } catch (Exception e) {
            Log.e("SCWesterlo", "GuessTheAttendanceFragment.gotoHome. Error: " + e.getMessage());

            HomeFragment homeFragment = new HomeFragment();
            FragmentManager fragmentManager = getActivity().getSupportFragmentManager();
            fragmentManager
                    .beginTransaction()
                    .replace(R.id.container, homeFragment, "home")
                    .commitAllowingStateLoss();
        }
    }

    /**
     * Does nothing when the cached background path is null or empty. The image goes into a custom
     * target because it becomes the background of a layout rather than the content of an
     * ImageView.
     */
    private void changeBgImage() {
        if (StadiaCacheMain.homeBgFilepath != null && !"".equals(StadiaCacheMain.homeBgFilepath)) {
            try {
                Glide
                        .with(mActivity)
                        .load(StadiaCacheMain.homeBgFilepath)
                        .transition(DrawableTransitionOptions.withCrossFade())
                        .into(new SimpleTarget<Drawable>() {
                            @Override
                            public void onResourceReady(Drawable resource, Transition<? super Drawable> glideAnimation) {
                                // This callback may run after onDestroyView has unbound the views,
                                // when rlHomeMain is null, so the view is checked before use.
                                if (rlHomeMain != null) rlHomeMain.setBackground(resource);
                            }
                        });
            } catch (Exception e) {
                Log.e("SCWesterlo", "onNewBg: " + e.getMessage());
            }
        }
    }

    @OnClick(R.id.btnGuessTheAttendance)
    public void guessTheAttendance() {
        if (validateFields()) {
            HashMap<String, String> params = new HashMap<>();
            params.put("a", "guess_the_attendance");
            // The server selects the operation from the "a" parameter. The other parameters
            // identify the app, the live match, the customer and the raw text of the guess.
            params.put("app_id", "YOUR_APP_ID");
            params.put("match_id", StadiaCacheMain.liveMatchData.getMatch().getId());
            params.put("customer_id", String.valueOf(ProfileUtils.getCustomerId(mContext)));
            params.put("guess", etAttendanceText.getText().toString());

            RestGuessTheAttendanceAsync restGuessTheAttendanceAsync = new RestGuessTheAttendanceAsync(mContext, mActivity, params);
            // setShowDialog(true) blocks the screen with a non-cancelable progress dialog until
            // the server answers.
            restGuessTheAttendanceAsync.setShowDialog(true);
            guessTask = restGuessTheAttendanceAsync;
            restGuessTheAttendanceAsync.execute();
        }

        try {
            InputMethodManager inputManager = (InputMethodManager) mActivity.getSystemService(Context.INPUT_METHOD_SERVICE);
            // Uses the root view's window token. If that fails, for example when the service is
            // unavailable, the error is only logged.
            inputManager.hideSoftInputFromWindow(rootView.getWindowToken(), 0);
        } catch (Exception e) {
            Log.e("SCWesterlo", "btnGuessTheAttendance: " + e.getMessage());
        }
    }

    /**
     * Checks run in order and only the first failure is reported. An empty field wins over the
     * range check, and clearing the error on success removes any earlier message.
     */
    boolean validateFields() {
        if (isEmpty(etAttendanceText)) {
            etAttendanceText.requestFocus();
            attendanceTextWrapper.setError(getString(R.string.attendance_error));
        } else if (exceedsMaxValue(etAttendanceText)) {
            etAttendanceText.requestFocus();
            // The message is suffixed with the current maxAttendance, for example "... 25000", or
            // -1 while the maximum is unknown.
            attendanceTextWrapper.setError(getString(R.string.max_attendance_error) + " " + maxAttendance);
        } else {
            attendanceTextWrapper.setError(null);
            return true;
        }
        return false;
    }

    //check if editText field is empty
    boolean isEmpty(TextInputEditText etText) {
        return TextUtils.isEmpty(etText.getText().toString());
    }

    //check if editText field exceeds max value
    boolean exceedsMaxValue(TextInputEditText etText) {
        // When parsing fails, gta_value keeps 0, which counts as within range whenever
        // maxAttendance is positive. For example, with a maximum of 25000, "30000" exceeds it and
        // "20000" does not.
        int gta_value = 0;
        try {
            gta_value = Integer.parseInt(etText.getText().toString());
        } catch (NumberFormatException nfe) {
            Log.e("SCWesterlo", "exceedsMaxValue: " + nfe.getMessage());
        }
        // The comparison is strict, so a guess equal to the maximum is accepted: with a maximum of
        // 25000, "25000" returns false.
        if (gta_value > maxAttendance)
            return true;

        return false;
    }

    /**
     * Asks the server for this customer's guess status on the live match. Its result decides which
     * half of the form is visible.
     */
    public class RestDataAttendancePredictionAsync extends AsyncTask<String, Void, String> {
        private ProgressDialog dialog = null;
        private boolean showDialog = true;
        /**
         * Shown as the stored guess when the server returns no non-empty attendance_guess, for
         * example after a failed request.
         */
        private String attendance = "-1";
        /**
         * Defaults to false, so any failure (no response, success not "true", or an exception)
         * hides the input and shows the stored-guess text instead.
         */
        private boolean allow_gta = false;

        @Override
        protected void onPreExecute() {
            if(showDialog) {
                dialog = new ProgressDialog(mActivity, ProgressDialog.THEME_HOLO_LIGHT);
                dialog.setMessage(mActivity.getString(R.string.loading));
                dialog.setCancelable(false);
                dialog.show();
            }
        }

        @Override
        protected String doInBackground(String... words) {
            try {
                HashMap<String, String> params = new HashMap<>();
                params.put("a", "guess_the_attendance_check");
                params.put("app_id", "YOUR_APP_ID");
                params.put("customer_id", String.valueOf(ProfileUtils.getCustomerId(mContext)));
                params.put("match_id", StadiaCacheMain.liveMatchData.getMatch().getId());

                // The trailing 1 is passed through to HttpUtils unchanged. The response is
                // expected as JSON with a "success" flag and a nested "data" object given as a
                // string.
                String restData = HttpUtils.getHttpsUrlByPostJson(HttpUtilsLinks.FAN_EXPERIENCE_URL, params, 1);

                if(restData != null && restData.trim().length() > 0) {
                    JSONObject json = new JSONObject(restData);

                    if(json.getString("success") != null && "true".equalsIgnoreCase(json.getString("success"))) {
                        // "data" is read as a string and parsed again, so it must hold JSON text,
                        // or the generic catch below logs the failure.
                        JSONObject data = new JSONObject(json.getString("data"));

                        if(data.has("attendance_guess"))
                        {
                            if (!data.getString("attendance_guess").equals(""))
                                attendance = data.getString("attendance_guess");
                        }

                        if(data.has("allow_gta"))
                            allow_gta = data.getBoolean("allow_gta");

                    }
                }
            }
            catch(MalformedURLException e) {
                Log.e("SCWesterlo", "RestDataAttendancePredictionAsync: " + e.getMessage());
            }
            catch(IOException e) {
                // Network failures are posted on the shared bus as NoInternet(true) so that other
                // components can react. The defaults then stay in place.
                BusProvider.getInstance().post(new NoInternet(true));
                Log.e("SCWesterlo", "RestDataAttendancePredictionAsync: " + e.getMessage());
            }
            catch(Exception e) {
                Log.e("SCWesterlo", "RestDataAttendancePredictionAsync: " + e.getMessage());
            }

            return "Executed";
        }

        @Override
        protected void onPostExecute(String result) {
            if (dialog != null)
            {
                if(dialog.isShowing()) {
                    dialog.dismiss();
                }
            }

            // Exactly one of the two groups is visible. Without permission the guess label and
            // value show "attendance"; with permission the text field and button show. Every view
            // is null-checked because the fragment's view may be gone by now.
            if(!allow_gta) {
                if (attendanceTextWrapper != null) attendanceTextWrapper.setVisibility(View.GONE);
                if (btnGuessTheAttendance != null)
                    btnGuessTheAttendance.setVisibility(View.GONE);
                if (tvGuessedAttendance != null) tvGuessedAttendance.setVisibility(View.VISIBLE);
                if (tvGuessedAttendanceText != null)
                    tvGuessedAttendanceText.setVisibility(View.VISIBLE);
                if (tvGuessedAttendance != null) tvGuessedAttendance.setText(attendance);
            } else {
                if (attendanceTextWrapper != null) attendanceTextWrapper.setVisibility(View.VISIBLE);
                if (btnGuessTheAttendance != null)
                    btnGuessTheAttendance.setVisibility(View.VISIBLE);
                if (tvGuessedAttendance != null) tvGuessedAttendance.setVisibility(View.GONE);
                if (tvGuessedAttendanceText != null)
                    tvGuessedAttendanceText.setVisibility(View.GONE);
            }
        }

        @Override
        protected void onProgressUpdate(Void... values) {
        }

        public void setShowDialog(final boolean showDialog) {
            this.showDialog = showDialog;
        }
    }

    /**
     * Fetches the upper bound for guesses. It writes it straight into the fragment's maxAttendance
     * and has no UI effect beyond an optional dialog.
     */
    public class RestDataMaxAttendanceAsync extends AsyncTask<String, Void, String> {
        private ProgressDialog dialog = null;
        private boolean showDialog = false;

        @Override
        protected void onPreExecute() {
            if(showDialog) {
                dialog = new ProgressDialog(mActivity, ProgressDialog.THEME_HOLO_LIGHT);
                dialog.setMessage(mActivity.getString(R.string.loading));
                dialog.setCancelable(false);
                dialog.show();
            }
        }

        @Override
        protected String doInBackground(String... words) {
            try {
                HashMap<String, String> params = new HashMap<>();
                params.put("a", "guess_the_attendance_max");
                params.put("app_id", "YOUR_APP_ID");

                String restData = HttpUtils.getHttpsUrlByPostJson(HttpUtilsLinks.FAN_EXPERIENCE_URL, params, 1);

                if(restData != null && restData.trim().length() > 0) {
                    JSONObject json = new JSONObject(restData);

                    if(json.getString("success") != null && "true".equalsIgnoreCase(json.getString("success"))) {
                        // The value is read from the top level of the response, not from a "data"
                        // object. Zero, negative or missing values leave maxAttendance unchanged.
                        if(json.has("max_attendance") && json.getInt("max_attendance") > 0)
                        {
                            maxAttendance = json.getInt("max_attendance");
                        }
                    }
                }
            }
            catch(MalformedURLException e) {
                Log.e("SCWesterlo", "RestDataMaxAttendanceAsync: " + e.getMessage());
            }
            catch(IOException e) {
                BusProvider.getInstance().post(new NoInternet(true));
                Log.e("SCWesterlo", "RestDataMaxAttendanceAsync: " + e.getMessage());
            }
            catch(Exception e) {
                Log.e("SCWesterlo", "RestDataMaxAttendanceAsync: " + e.getMessage());
            }

            return "Executed";
        }

        @Override
        protected void onPostExecute(String result) {
            if (dialog != null)
            {
                if(dialog.isShowing()) {
                    dialog.dismiss();
                }
            }
        }

        @Override
        protected void onProgressUpdate(Void... values) {
        }

        public void setShowDialog(final boolean showDialog) {
            this.showDialog = showDialog;
        }
    }

    /**
     * Posts one guess and reports the outcome in an alert dialog. It takes its own activity,
     * context and parameters through the constructor instead of using the fragment's fields.
     */
    public class RestGuessTheAttendanceAsync extends AsyncTask<String, Void, Boolean> {
        private ProgressDialog dialog = null;
        private boolean showDialog = false;
        /**
         * Holds the text for the failure dialog. It is set from the server's "message", then
         * "error", or from the vote_error string when the response is empty.
         */
        private String message;
        private Activity mActivity;
        private Context mContext;
        private HashMap<String, String> params;

        public RestGuessTheAttendanceAsync(Context ctx, Activity act, HashMap<String, String> params){
            this.mActivity = act;
            this.mContext = ctx;
            this.params = params;
        }

        @Override
        protected void onPreExecute() {
            if(showDialog) {
                dialog = new ProgressDialog(mActivity, ProgressDialog.THEME_HOLO_LIGHT);
                dialog.setMessage(mContext.getString(R.string.loading));
                dialog.setCancelable(false);
                dialog.show();
            }
        }

        @Override
        protected Boolean doInBackground(String... words) {
            try {
                // Unlike the two read requests, this call passes an extra true argument to
                // HttpUtils.
                String restData = HttpUtils.getHttpsUrlByPostJson(HttpUtilsLinks.FAN_EXPERIENCE_URL, params, 1, true);

                if (restData == null || restData.trim().length() <= 0) {
                    message = getString(R.string.vote_error);
                    return false;
                } else {
                    JSONObject json = new JSONObject(restData);

                    // The request counts as a success only when "success" is present and equals
                    // "true" ignoring case. Every other outcome, including exceptions, ends in the
                    // final return false.
                    if (json.has("success") && json.getString("success") != null && "true".equalsIgnoreCase(json.getString("success"))) {
                        return true;
                    } else {
                        // "message" is checked before "error", so a response carrying both shows
                        // the "message" text.
                        if (json.has("message") && json.getString("message") != null) {
                            message = json.getString("message");
                            return false;
                        } else if (json.has("error") && json.getString("error") != null) {
                            message = json.getString("error");
                            return false;
                        }
                    }
                }
            } catch (MalformedURLException e) {
                Log.e("SCWesterlo", "RestGuessTheAttendanceAsync1: " + e.getMessage());
            } catch (IOException e) {
                Log.e("SCWesterlo", "RestGuessTheAttendanceAsync2: " + e.getMessage());
            } catch (ParseException e) {
                Log.e("SCWesterlo", "RestGuessTheAttendanceAsync3: " + e.getMessage());
            } catch (JSONException e) {
                Log.e("SCWesterlo", "RestGuessTheAttendanceAsync4: " + e.getMessage());
            } catch (Exception e) {
                Log.e("SCWesterlo", "RestGuessTheAttendanceAsync5: " + e.getMessage());
            }

            return false;
        }

        @Override
        protected void onPostExecute(Boolean result) {
            // The progress dialog is dismissed before the view check, so it is closed even when no
            // result dialog follows.
            if (dialog != null)
            {
                if (dialog.isShowing()) {
                    dialog.dismiss();
                }
            }
            // The guess has been answered; with the view gone (the screen left or turned) there
            // is nothing to tell.
            if (getView() == null) {
                return;
            }

            // On success, pressing OK reruns buildLayout, which fetches the guess status and
            // maximum again and redraws the form from the server's new answer.
            if(result) {
                AlertDialog.Builder alertDialogBuilder = new AlertDialog.Builder(mActivity);
                alertDialogBuilder.setMessage(getString(R.string.vote_success));
                alertDialogBuilder.setPositiveButton(getString(R.string.ok), new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface arg0, int arg1) {
                        buildLayout();
                    }
                });

                AlertDialog alertDialog = alertDialogBuilder.create();
                alertDialog.show();
            } else {
                AlertDialog.Builder alertDialogBuilder = new AlertDialog.Builder(mActivity);
                alertDialogBuilder.setMessage(message);
                alertDialogBuilder.setPositiveButton(getString(R.string.ok), new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface arg0, int arg1) {
                        // On failure, the dialog is only closed and the typed guess stays in the
                        // field so it can be edited and sent again.
                        arg0.cancel();
                    }
                });
                AlertDialog alertDialog = alertDialogBuilder.create();
                alertDialog.show();
            }
        }

        @Override
        protected void onProgressUpdate(Void... values) {
        }

        public void setShowDialog(final boolean showDialog) {
            this.showDialog = showDialog;
        }
    }
}
