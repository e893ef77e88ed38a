/*
 * Shows the lottery purchase tab. On each resume it checks connectivity and looks for a stored
 * profile, and only when a profile exists does it fetch lottery info from the server on a
 * background task. That task writes four strings into this fragment: the placeholder HTML, the
 * button label, the purchase link and the logo URL. onPostExecute then runs buildLayout on the
 * main thread, which reveals only the views whose string is non-empty. Without a profile, a
 * non-cancelable dialog offers to go back or to register. The buy button opens the fetched link in
 * another app.
 */
package com.ixvorix.stvv.fragments;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.database.sqlite.SQLiteDatabase;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.text.Html;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AlertDialog;
import androidx.fragment.app.Fragment;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;
import butterknife.Unbinder;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.resource.drawable.DrawableTransitionOptions;
import com.bumptech.glide.request.RequestOptions;
import com.google.android.gms.analytics.HitBuilders;
import com.google.android.gms.analytics.Tracker;
import com.google.android.material.snackbar.Snackbar;
import com.google.firebase.analytics.FirebaseAnalytics;
import com.ixvorix.stvv.R;
import com.ixvorix.stvv.StadiaHome;
import com.ixvorix.stvv.WelcomeActivity;
import com.ixvorix.stvv.custom.BusProvider;
import com.ixvorix.stvv.custom.NoInternet;
import com.ixvorix.stvv.db.IxvoRixDatabaseHelper;
import com.ixvorix.stvv.db.bean.ProfileBean;
import com.ixvorix.stvv.utils.HttpUtils;
import com.ixvorix.stvv.utils.HttpUtilsLinks;
import com.ixvorix.stvv.utils.ProfileUtils;
import com.ixvorix.stvv.utils.WiFiUtils;

import java.io.IOException;
import java.net.MalformedURLException;
import java.util.HashMap;

import org.json.JSONObject;

public class LotteryBuyTicketsFragment extends Fragment {

    private Activity mActivity;
    private Context mContext;
    private View rootView = null;
    private Unbinder unbinder;

    private FirebaseAnalytics mFirebaseAnalytics;
    private Tracker trackerMain = null;

    @BindView(R.id.tvPlaceholder)       TextView tvPlaceholder;
    @BindView(R.id.btnBuyLottery)       Button btnBuyLottery;
    @BindView(R.id.ivPoweredBy)         ImageView ivPoweredBy;

    private AlertDialog alertProfile = null;

    /**
     * These four values are written by RestGetLotteryInfoAsync.doInBackground on a worker thread
     * and read by buildLayout after onPostExecute. An empty string means nothing was received, so
     * the matching view is left untouched.
     */
    private String placeholderText = "";
    private String buttonText = "";
    private String buttonLink = "";
    private String poweredByImgUrl = "";

    /**
     * Keeps the host activity for dialogs and navigation, and keeps its application context for
     * the database, the connectivity check and Glide.
     */
    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        mActivity = activity;
        mContext = mActivity.getApplicationContext();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        rootView = inflater.inflate(R.layout.fragment_lottery_buy_tickets, container, false);
        unbinder = ButterKnife.bind(this, rootView);

        // Google Analytics: adding screen name
        try {
            // If the host is not a StadiaHome, the cast throws. If getTrackerMain returns null,
            // setScreenName throws. Either way the catch turns it into a log line, so the screen
            // still appears without analytics.
            StadiaHome stadiaHomeInstance = (StadiaHome) mActivity;
            trackerMain = stadiaHomeInstance.getTrackerMain();
            trackerMain.setScreenName("Lottery Buy Tickets");
            trackerMain.send(new HitBuilders.ScreenViewBuilder().build());
        } catch (Exception e) {
            Log.e("SCWesterlo", "Invalid tracker");
        }

        // Alert Dialog for not logged in user/customer
        if (alertProfile == null) {
            // The dialog is built only once per fragment instance, so a recreated view reuses the
            // same dialog instead of stacking a second one.
            alertProfile = new AlertDialog.Builder(mActivity).create();
            // Back and outside taps cannot close it, so the user must pick "later" or "register".
            alertProfile.setCancelable(false);
            alertProfile.setTitle(getString(R.string.no_profile));
            alertProfile.setMessage(getString(R.string.motm_empty_profile));
            alertProfile.setButton(AlertDialog.BUTTON_NEGATIVE, getString(R.string.later), new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    alertProfile.dismiss();
                    // "Later" leaves the lottery for the screen before it.
                    getActivity().getSupportFragmentManager().popBackStack();
                }
            });
            alertProfile.setButton(AlertDialog.BUTTON_POSITIVE, getString(R.string.register), new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    alertProfile.dismiss();
                    Intent intent = new Intent(mActivity, WelcomeActivity.class);
                    mActivity.startActivity(intent);
                    // Finishing the host removes it from the back stack, so leaving the welcome
                    // screen does not come back here.
                    mActivity.finish();
                }
            });
        }

        // return rootView
        return rootView;
    }

    @Override
    public void onResume() {
        super.onResume();

        // Check for internet connection
        if (!WiFiUtils.isOnline(mContext, false)) {
            try {
                Snackbar.make(rootView, R.string.no_internet_access, Snackbar.LENGTH_SHORT).show();
            } catch (Exception e) {
                Toast.makeText(mActivity, getString(R.string.no_internet_access), Toast.LENGTH_SHORT).show();
            }
        }

        // Check for logged in user/customer
        boolean hasProfile;
        // The profile is read from the local database on every resume, so a profile created
        // elsewhere is picked up the next time this tab resumes. The helper is closed right after
        // the single read.
        IxvoRixDatabaseHelper dbHelper   = new IxvoRixDatabaseHelper(mContext);
        SQLiteDatabase              db         = dbHelper.getReadableDatabase();
        ProfileBean                 profile    = dbHelper.getProfile(db);
        dbHelper.close();
        if (profile == null) {
            hasProfile = false;
            // The isShowing check avoids calling show again on a dialog that is already visible
            // when resume repeats.
            if (!alertProfile.isShowing()) {
                alertProfile.show();
            }
        } else {
            hasProfile = true;
        }

        // execute the RestGetLotteryInfoAsync task
        if (hasProfile) {
            // A new task is created on each resume because an AsyncTask instance can run only
            // once. The URL passed here is only null-checked by the task, which posts to
            // HttpUtilsLinks.LOTTERY_URL itself, and the "" argument is not read.
            RestGetLotteryInfoAsync rest = new RestGetLotteryInfoAsync(mActivity, mContext, HttpUtilsLinks.LOTTERY_URL);
            // No progress dialog is shown, so the refresh happens silently behind the current
            // layout.
            rest.setShowDialog(false);
            rest.execute("");
        }
    }

    /**
     * After unbind the three view fields are null. The null checks in buildLayout stop a task that
     * finishes later from touching a view that no longer exists.
     */
    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Unbind Butterknife
        unbinder.unbind();
    }

    /**
     * Each block shows its view only when its value is non-empty and the view is still bound. With
     * all four values empty, nothing changes.
     */
    private void buildLayout() {
        if (!"".equalsIgnoreCase(placeholderText) && tvPlaceholder != null) {
            tvPlaceholder.setVisibility(View.VISIBLE);
            // API 24 and above uses the overload that takes flags and honours CSS colours; older
            // devices use the single-argument form.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                tvPlaceholder.setText(Html.fromHtml(placeholderText, Html.FROM_HTML_OPTION_USE_CSS_COLORS));
            } else {
                tvPlaceholder.setText(Html.fromHtml(placeholderText));
            }
            // These padding values are raw pixels, not dp.
            tvPlaceholder.setPadding(36, 0, 36, 0);
        }
        // Either value is enough to show the button. For example, buttonText "" with a non-empty
        // buttonLink gives a visible button with a blank label.
        if ((!"".equalsIgnoreCase(buttonText) || !"".equalsIgnoreCase(buttonLink)) && btnBuyLottery != null) {
            btnBuyLottery.setVisibility(View.VISIBLE);
            btnBuyLottery.setText(buttonText);
        }
        if (!"".equalsIgnoreCase(poweredByImgUrl) && ivPoweredBy != null) {
            ivPoweredBy.setVisibility(View.VISIBLE);
            // The image loads through the application context, and override sizes it to the two
            // dimension resources as width and height. centerInside then scales it to fit while
            // keeping its aspect ratio.
            Glide.with(mContext)
                    .load(poweredByImgUrl)
                    .transition(DrawableTransitionOptions.withCrossFade())
                    .apply(new RequestOptions().override(
                            mContext.getResources().getDimensionPixelSize(R.dimen.poweredby_logo_size),
                            mContext.getResources().getDimensionPixelSize(R.dimen.poweredby_logo_size_1)))
                    .centerInside()
                    .into(ivPoweredBy);
        }
    }

    /**
     * If buttonLink is still empty or no installed app handles the URI, ACTION_VIEW throws
     * ActivityNotFoundException. That is caught here and reported in a snackbar.
     */
    @OnClick(R.id.btnBuyLottery)
    public void buyLottery() {
        try {
            startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(buttonLink)));
        } catch (ActivityNotFoundException e) {
            Log.e("SCWesterlo", "buyLottery(): " + e.getMessage());
            Snackbar.make(rootView, getString(R.string.error_open_in_browser), Snackbar.LENGTH_SHORT).show();
        }
    }

    /**
     * This is a non-static inner class, so it writes straight into the outer fragment's fields.
     * Its own mActivity and mContext fields shadow the outer ones.
     */
    public class RestGetLotteryInfoAsync extends AsyncTask<String, Void, String> {

        private static final String TAG = "RestGetLotteryWinnersAsync";
        private Activity mActivity = null;
        private Context mContext = null;
        private ProgressDialog dialog = null;
        private String rssUrl = null;
        private boolean showDialog = true;

        public RestGetLotteryInfoAsync(Activity activity, Context context, String rssUrl) {
            this.mActivity = activity;
            this.mContext = context;
            this.rssUrl = rssUrl;
        }

        /**
         * Fields are overwritten only when the response has success equal to "true" (case ignored)
         * and contains "data". A missing key makes getString throw JSONException, which the last
         * catch logs. The values already assigned are kept and later ones keep their old values.
         * For example, with data lacking "buy_button", only placeholderText changes.
         */
        @Override
        protected String doInBackground(String... params) {
            if (rssUrl != null) {
                try {
                    HashMap<String, String> params1 = new HashMap<String, String>();
                    params1.put("a", "lottery_info");
                    params1.put("app_id", "YOUR_APP_ID");
                    params1.put("customer_id", String.valueOf(ProfileUtils.getCustomerId(mContext)));
                    String output = HttpUtils.getHttpsUrlByPostJson(HttpUtilsLinks.LOTTERY_URL, params1, 1);
                    if (output != null && output.trim().length() > 0) {
                        JSONObject json = new JSONObject(output);
                        if (json.getString("success") != null && "true".equalsIgnoreCase(json.getString("success"))) {
                            if (json.has("data")) {
                                JSONObject data = json.getJSONObject("data");
                                if (data.getString("text") != null) {
                                    placeholderText = data.getString("text");
                                }
                                if (data.getString("buy_button") != null) {
                                    buttonText = data.getString("buy_button");
                                }
                                if (data.getString("buy_link") != null) {
                                    buttonLink = data.getString("buy_link");
                                }
                                if (data.getString("powered_by_logo") != null) {
                                    poweredByImgUrl = data.getString("powered_by_logo");
                                }
                            }
                        }
                    }
                } catch (MalformedURLException e) {
                    Log.e("SCWesterlo", TAG + ": " + e.getMessage());
                } catch (IOException e) {
                    // Only an IOException posts a NoInternet event on the bus. Other failures are
                    // just logged.
                    BusProvider.getInstance().post(new NoInternet(true));
                    Log.e("SCWesterlo", TAG + ": " + e.getMessage());
                } catch (Exception e) {
                    Log.e("SCWesterlo", TAG + ": " + e.getMessage());
                }
                // "Executed" is returned even after a caught failure. onPostExecute ignores the
                // result and rebuilds from whatever the fields hold.
                return "Executed";
            } else {
                return "Invalid Url";
            }
        }

        /**
         * This runs on the main thread before doInBackground. The dialog is created only when
         * showDialog was true at execute time.
         */
        @Override
        protected void onPreExecute() {
            if (showDialog) {
                dialog = new ProgressDialog(mActivity, ProgressDialog.THEME_HOLO_LIGHT);
                dialog.setMessage(mActivity.getString(R.string.loading));
                dialog.setCancelable(false);
                dialog.show();
            }
        }

        @Override
        protected void onPostExecute(String result) {
            // buildLayout has to run here rather than in doInBackground, because views may only be
            // changed on the main thread.
            buildLayout();
            // The dialog is null when showDialog was false, so the null check skips dismissal.
            if (dialog != null && dialog.isShowing()) {
                dialog.dismiss();
            }
        }

        @Override
        protected void onProgressUpdate(Void... values) {}

        /**
         * Call this before execute, because onPreExecute reads the flag once when the task starts.
         */
        public void setShowDialog(boolean showDialog) {
            this.showDialog = showDialog;
        }

    }

}
