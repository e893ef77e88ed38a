/*
 * Shows a screen where a signed-in user picks a home and away score for the match held in
 * StadiaCacheMain.liveMatchData and submits it, or sees the guess already on record. On view
 * creation the fragment checks for a customer id and paints the cached background. It then calls
 * buildLayout, which fills in team names, logos and the live score and starts
 * RestDataScorePredictionAsync. That task asks the server for the user's stored guess and shows
 * either that guess or the score pickers with the submit button. Submitting runs
 * RestDataGuessTheScoreAsync, which posts both numbers, shows a result dialog and calls
 * buildLayout again so the stored guess is fetched anew. With no match cached, the screen hands
 * over to the home page instead.
 */
package com.ixvorix.stvv.fragments;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.graphics.drawable.Drawable;
import android.os.AsyncTask;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatActivity;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentTransaction;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.Unbinder;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.resource.drawable.DrawableTransitionOptions;
import com.bumptech.glide.request.RequestOptions;
import com.bumptech.glide.request.target.SimpleTarget;
import com.bumptech.glide.request.transition.Transition;
import com.google.android.gms.analytics.HitBuilders;
import com.google.android.gms.analytics.Tracker;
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

import org.json.JSONObject;

/**
 * A simple {@link Fragment} subclass.
 */
public class GuessTheScoreFragment extends Fragment {

    /**
     * Views below are bound by ButterKnife in onCreateView, so each is null before that call.
     */
    @BindView(R.id.rlHomeMain)
    RelativeLayout rlHomeMain;
    @BindView(R.id.ivMatchHomeLogo)
    ImageView ivMatchHomeLogo;
    @BindView(R.id.tvMatchHomeTeam)
    TextView tvMatchHomeTeam;
    @BindView(R.id.ivMatchAwayLogo)
    ImageView ivMatchAwayLogo;
    @BindView(R.id.tvMatchAwayTeam)
    TextView tvMatchAwayTeam;
    @BindView(R.id.tvGuessHomeMinus)
    TextView tvGuessHomeMinus;
    @BindView(R.id.tvGuessHomeNum)
    TextView tvGuessHomeNum;
    @BindView(R.id.tvGuessHomePlus)
    TextView tvGuessHomePlus;
    @BindView(R.id.tvGuessAwayMinus)
    TextView tvGuessAwayMinus;
    @BindView(R.id.tvGuessAwayNum)
    TextView tvGuessAwayNum;
    @BindView(R.id.tvGuessAwayPlus)
    TextView tvGuessAwayPlus;
    @BindView(R.id.btnGuessTheScore)
    Button btnGuessTheScore;
    @BindView(R.id.llGuessedScore)
    LinearLayout llGuessedScore;
    @BindView(R.id.tvGuessedScore)
    TextView tvGuessedScore;
    @BindView(R.id.llMatchLiveScore)
    LinearLayout llMatchLiveScore;
    @BindView(R.id.tvMatchHomeTeamLiveScore)
    TextView tvMatchHomeTeamLiveScore;
    @BindView(R.id.llMatchScore)
    LinearLayout llMatchScore;
    @BindView(R.id.tvMatchAwayTeamLiveScore)
    TextView tvMatchAwayTeamLiveScore;
    private View rootView;
    /**
     * Analytics tracker taken from the host StadiaHome; it stays null when the host is another
     * activity, and only an error is logged.
     */
    private Tracker trackerMain = null;
    /**
     * Host activity saved in onAttach; used for dialogs, resources and the casts to StadiaHome.
     */
    private Activity mActivity;
    /**
     * Application context, used for Glide logo loads and for the customer id lookups inside the
     * background tasks.
     */
    private Context mContext;
    private Unbinder unbinder;
    /**
     * True once onCreateView finds a customer id that is not null, not empty and not "-1"; it
     * decides whether pressing the button sends a guess.
     */
    private boolean hasProfile = false;
    private FirebaseAnalytics mFirebaseAnalytics;
    /**
     * Latest tasks started, kept so onDestroyView can close their progress dialogs; each button
     * press or buildLayout call replaces the reference.
     */
    private RestDataGuessTheScoreAsync guessTask = null;
    private RestDataScorePredictionAsync predictionTask = null;

    public GuessTheScoreFragment() {
        // Required empty public constructor
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Needed for onCreateOptionsMenu and onOptionsItemSelected to be called for this fragment.
        setHasOptionsMenu(true);
    }

    @Override
    public void onAttach(Activity activity) {
        // Runs before onCreateView, so mActivity and mContext are set by the time the view, Glide
        // loads and tasks use them.
        super.onAttach(activity);
        this.mActivity = activity;
        this.mContext = activity.getApplicationContext();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {

        // Not attached to the container here; the fragment manager adds the returned view itself.
        rootView = inflater.inflate(R.layout.fragment_guess_the_score, container, false);
        unbinder = ButterKnife.bind(this, rootView);

        try {
            // Records a screen view under the name "Match Center"; a host that is not StadiaHome
            // or a null tracker ends in the catch below.
            trackerMain = ((StadiaHome) mActivity).getTrackerMain();
            trackerMain.setScreenName("Match Center");
            trackerMain.send(new HitBuilders.AppViewBuilder().build());
        } catch (Exception ex) {
            Log.e("ClubApp", "Invalid tracker");
        }

        String customerId = ProfileUtils.getCustomerId(mActivity);
        // Example: "-1" or an empty id leaves hasProfile false, so the button later shows the
        // profile message instead of sending.
        if (!(customerId == null || customerId.equals("") || customerId.equals("-1"))) {
            hasProfile = true;
        }

        // The background loads first; buildLayout may then leave for the home page when no match
        // is cached, but the listeners below are still attached.
        changeBgImage();

        buildLayout();

        tvGuessHomePlus.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Each tap parses the number currently shown and writes it back one higher; the
                // text is the only store of the guess, so no separate counter can fall out of
                // step. There is no upper limit.
                int cnt = Integer.parseInt(tvGuessHomeNum.getText().toString()) + 1;
                tvGuessHomeNum.setText(String.valueOf(cnt));
            }
        });

        tvGuessHomeMinus.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                int cnt = Integer.parseInt(tvGuessHomeNum.getText().toString()) - 1;
                // Minus stops at zero: from "0" the computed -1 fails this check and the text
                // stays "0".
                if (cnt >= 0) {
                    tvGuessHomeNum.setText(String.valueOf(cnt));
                }
            }
        });

        // The away counters mirror the home ones, with the same floor of zero.
        tvGuessAwayPlus.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                int cnt = Integer.parseInt(tvGuessAwayNum.getText().toString()) + 1;
                tvGuessAwayNum.setText(String.valueOf(cnt));
            }
        });

        tvGuessAwayMinus.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                int cnt = Integer.parseInt(tvGuessAwayNum.getText().toString()) - 1;
                if (cnt >= 0) {
                    tvGuessAwayNum.setText(String.valueOf(cnt));
                }
            }
        });

        btnGuessTheScore.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // With a profile, the two shown numbers go straight into a new
                // RestDataGuessTheScoreAsync; without one, a dialog with the motm_empty_profile
                // message appears and nothing is sent.
                if (hasProfile) {
                    String homeTeamScore = tvGuessHomeNum.getText().toString();
                    String awayTeamScore = tvGuessAwayNum.getText().toString();
                    guessTask = new RestDataGuessTheScoreAsync(homeTeamScore, awayTeamScore);
                    guessTask.execute("");
                } else {
                    AlertDialog.Builder b = new AlertDialog.Builder(mActivity);
                    b.setMessage(R.string.motm_empty_profile);
                    b.setPositiveButton(getString(R.string.ok), new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            dialog.dismiss();
                        }
                    });

                    AlertDialog alertDialog = b.create();
                    alertDialog.show();
                }
            }
        });

        return rootView;
    }

    /**
     * Runs on every return to the screen, so the toolbar title and the collapsed app bar are
     * applied again after another screen changed them; any failure, such as a host that is not
     * StadiaHome, is swallowed.
     */
    public void onResume() {
        super.onResume();

        try {
            ((AppCompatActivity) getActivity()).getSupportActionBar().setTitle(R.string.guess_the_score);
            ((StadiaHome) getActivity()).app_bar_layout.setExpanded(false);
            ((StadiaHome) mActivity).setmTitle(getString(R.string.guess_the_score));
        } catch (Exception ex) {
        }

    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // A guess or prediction still being fetched goes on; its dialog goes with the view.
        // Releases the ButterKnife bindings. Async callbacks that arrive after this point must
        // treat the bound views as null.
        if (guessTask != null && guessTask.dialog != null && guessTask.dialog.isShowing()) {
            guessTask.dialog.dismiss();
        }
        if (predictionTask != null && predictionTask.dialog != null && predictionTask.dialog.isShowing()) {
            predictionTask.dialog.dismiss();
        }
        unbinder.unbind();
    }

    /**
     * Adds nothing of its own to the saved state.
     */
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
    }

    /**
     * set the cached background image on the main layout
     */
    private void changeBgImage() {
        // Skips loading when no background path is cached; an empty path counts as none.
        if (StadiaCacheMain.homeBgFilepath != null && !"".equals(StadiaCacheMain.homeBgFilepath)) {
            try {
                // Loads into a SimpleTarget rather than a view so the drawable can become the
                // layout background; the null check covers a load that finishes after the views
                // are unbound.
                Glide.with(mActivity)
                        .load(StadiaCacheMain.homeBgFilepath).transition(DrawableTransitionOptions.withCrossFade())
                        .into(new SimpleTarget<Drawable>() {
                            @Override
                            public void onResourceReady(@NonNull Drawable resource, @Nullable Transition<? super Drawable> transition) {
                                if (rlHomeMain != null) rlHomeMain.setBackground(resource);
                            }
                        });
            } catch (Exception ex) {
                Log.e("ClubApp", "onNewBg: " + ex.getMessage());
            }
        }
    }

    /**
     * Fills the match panel from StadiaCacheMain.liveMatchData and starts a fresh prediction
     * request on every call; with no cached match it leaves for the home page instead.
     */
    private void buildLayout() {
        if (StadiaCacheMain.liveMatchData != null) {

            predictionTask = new RestDataScorePredictionAsync();
            predictionTask.execute("");

            // With a non-empty URL, the logo loads with a fallback for failures: the cup logo when
            // the competition contains "KNVB", the tournament logo otherwise. With no URL, only a
            // competition containing "KNVB" and not the text "null" gets the cup logo; any other
            // case leaves the image view as it was. Both paths size the image to
            // schedule_logo_size square, centred inside.
            if (StadiaCacheMain.liveMatchData.getMatch().getHome_team_logo() != null && StadiaCacheMain.liveMatchData.getMatch().getHome_team_logo().length() > 0) {
                Glide.with(mContext)
                        .load(StadiaCacheMain.liveMatchData.getMatch().getHome_team_logo())
                        .transition(DrawableTransitionOptions.withCrossFade())
                        .error(((StadiaCacheMain.liveMatchData.getMatch().getCompetition() != null && StadiaCacheMain.liveMatchData.getMatch().getCompetition().contains("KNVB")) ? R.drawable.logo_cup_large : R.drawable.logo_tournament)).apply(new RequestOptions()
                                .override(mContext.getResources().getDimensionPixelSize(R.dimen.schedule_logo_size), mContext.getResources().getDimensionPixelSize(R.dimen.schedule_logo_size))).centerInside().into(ivMatchHomeLogo);
            } else if (StadiaCacheMain.liveMatchData.getMatch().getCompetition() != null && !StadiaCacheMain.liveMatchData.getMatch().getCompetition().equalsIgnoreCase("null") && StadiaCacheMain.liveMatchData.getMatch().getCompetition().contains("KNVB")) {
                Glide.with(mContext)
                        .load(R.drawable.logo_cup_large)
                        .transition(DrawableTransitionOptions.withCrossFade())
                        .apply(new RequestOptions()
                                .override(mContext.getResources().getDimensionPixelSize(R.dimen.schedule_logo_size), mContext.getResources().getDimensionPixelSize(R.dimen.schedule_logo_size))).centerInside().into(ivMatchHomeLogo);
            }

            // The away logo follows the same rule as the home logo.
            if (StadiaCacheMain.liveMatchData.getMatch().getAway_team_logo() != null && StadiaCacheMain.liveMatchData.getMatch().getAway_team_logo().length() > 0) {
                Glide.with(mContext)
                        .load(StadiaCacheMain.liveMatchData.getMatch().getAway_team_logo())
                        .transition(DrawableTransitionOptions.withCrossFade())
                        .error(((StadiaCacheMain.liveMatchData.getMatch().getCompetition() != null && StadiaCacheMain.liveMatchData.getMatch().getCompetition().contains("KNVB")) ? R.drawable.logo_cup_large : R.drawable.logo_tournament)).apply(new RequestOptions()
                                .override(mContext.getResources().getDimensionPixelSize(R.dimen.schedule_logo_size), mContext.getResources().getDimensionPixelSize(R.dimen.schedule_logo_size))).centerInside().into(ivMatchAwayLogo);
            } else if (StadiaCacheMain.liveMatchData.getMatch().getCompetition() != null && !StadiaCacheMain.liveMatchData.getMatch().getCompetition().equalsIgnoreCase("null") && StadiaCacheMain.liveMatchData.getMatch().getCompetition().contains("KNVB")) {
                Glide.with(mContext)
                        .load(R.drawable.logo_cup_large)
                        .transition(DrawableTransitionOptions.withCrossFade())
                        .apply(new RequestOptions()
                                .override(mContext.getResources().getDimensionPixelSize(R.dimen.schedule_logo_size), mContext.getResources().getDimensionPixelSize(R.dimen.schedule_logo_size))).centerInside().into(ivMatchAwayLogo);
            }

            // Short team names are shown as given, including null.
            tvMatchHomeTeam.setText(StadiaCacheMain.liveMatchData.getMatch().getHome_team_short());
            tvMatchAwayTeam.setText(StadiaCacheMain.liveMatchData.getMatch().getAway_team_short());

            // The live score row appears once the progress flag is_KO exists and is anything but
            // "N"; for example "Y" shows it, while "N" or a missing progress hides it.
            if (StadiaCacheMain.liveMatchData.getProgress() != null && StadiaCacheMain.liveMatchData.getProgress().getIs_KO() != null && !StadiaCacheMain.liveMatchData.getProgress().getIs_KO().equals("N")) {
                llMatchLiveScore.setVisibility(View.VISIBLE);
                // Each side falls back to blank text when its score is missing or empty, so a
                // stale number from an earlier call is cleared.
                if (StadiaCacheMain.liveMatchData.getScore() != null && StadiaCacheMain.liveMatchData.getScore().getHome_score() != null && !StadiaCacheMain.liveMatchData.getScore().getHome_score().equals("")) {
                    tvMatchHomeTeamLiveScore.setText(StadiaCacheMain.liveMatchData.getScore().getHome_score());
                } else {
                    tvMatchHomeTeamLiveScore.setText("");
                }

                if (StadiaCacheMain.liveMatchData.getScore() != null && StadiaCacheMain.liveMatchData.getScore().getAway_score() != null && !StadiaCacheMain.liveMatchData.getScore().getAway_score().equals("")) {
                    tvMatchAwayTeamLiveScore.setText(StadiaCacheMain.liveMatchData.getScore().getAway_score());
                } else {
                    tvMatchAwayTeamLiveScore.setText("");
                }
            } else {
                llMatchLiveScore.setVisibility(View.GONE);
            }
        } else {
            // Without a cached match there is nothing to guess on, so the user is sent home.
            gotoHome();
        }
    }

    /**
     * open the home page of the app
     */
    private void gotoHome() {
        // Prefers to let StadiaHome select its home drawer item; if the host is not StadiaHome or
        // that call throws, the home fragment replaces the container directly.
        try {
            ((StadiaHome) mActivity).selectNavDrawerItem(R.id.nav_drawer_home);
        } catch (Exception ex) {
            Log.e("ClubApp", "GuessTheScoreFragment.gotoHome. Error: " + ex.getMessage());
            Fragment homeFragment = new HomeFragment();
            final FragmentTransaction ft = getActivity().getSupportFragmentManager().beginTransaction();
            ft.replace(R.id.container, homeFragment, "home");
            // commitAllowingStateLoss lets the swap go through even after the activity has saved
            // its state, at the cost of the swap being lost if the activity is later restored.
            ft.commitAllowingStateLoss();
        }
    }

    @Override
    public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
        // Clears items added by the activity or other fragments so only this screen's menu shows.
        menu.clear();
        inflater.inflate(R.menu.guess_the_score_menu, menu);

        try {
            ((AppCompatActivity) getActivity()).getSupportActionBar().setTitle(R.string.guess_the_score);
            ((StadiaHome) mActivity).setmTitle(getString(R.string.guess_the_score));
        } catch (Exception ex) {
        }

    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {

        int id = item.getItemId();

        if (id == R.id.action_gts_back) {
            // The back action goes home, but the superclass result is still returned, so the item
            // is not reported as consumed here.
            gotoHome();
        }

        return super.onOptionsItemSelected(item);

    }

    /**
     * Posts the user's guess for the cached match and reports the outcome; the scores are the
     * exact strings shown in the counters.
     */
    public class RestDataGuessTheScoreAsync extends AsyncTask<String, Void, String> {
        private ProgressDialog dialog = null;
        private boolean showDialog = true;
        private String homeTeamScore = "0";
        private String awayTeamScore = "0";
        /**
         * Becomes true only when the reply's success field reads "true" in any letter case; it
         * stays false on network, parse or server failure.
         */
        private boolean saveSuccess = false;

        public RestDataGuessTheScoreAsync(String homeTeamScore, String awayTeamScore) {
            this.homeTeamScore = homeTeamScore;
            this.awayTeamScore = awayTeamScore;
        }

        @Override
        protected String doInBackground(String... musics) {
            try {
                HashMap<String, String> params = new HashMap<String, String>();
                params.put("a", "guess_the_score");
                params.put("app_id", "YOUR_APP_ID");
                // The customer id is looked up again on the worker thread rather than reusing the
                // check made in onCreateView.
                params.put("customer_id", String.valueOf(ProfileUtils.getCustomerId(mContext)));
                // The match id is read from whatever match is cached when the task runs.
                params.put("match_id", StadiaCacheMain.liveMatchData.getMatch().getId());
                params.put("home_team_score", homeTeamScore);
                params.put("away_team_score", awayTeamScore);

                String jsonResponse = HttpUtils.getHttpsUrlByPostJson(HttpUtilsLinks.FAN_EXPERIENCE_URL, params, 1);

                if (jsonResponse != null && jsonResponse.trim().length() > 0) {
                    JSONObject jsonObject = new JSONObject(jsonResponse);
                    // getString throws for a missing key, so a reply without success ends in the
                    // generic catch with saveSuccess still false.
                    if (jsonObject.getString("success") != null) {
                        saveSuccess = "true".equalsIgnoreCase(jsonObject.getString("success"));
                    }
                }

            } catch (MalformedURLException ex) {
                Log.e("ClubApp", "RestDataGuessTheScoreAsync: " + ex.getMessage());
            } catch (IOException ex) {
                // Only IO failures announce a lost connection on the event bus; other failures are
                // just logged.
                BusProvider.getInstance().post(new NoInternet(true));
                Log.e("ClubApp", "RestDataGuessTheScoreAsync: " + ex.getMessage());
            } catch (Exception ex) {
                Log.e("ClubApp", "RestDataGuessTheScoreAsync: " + ex.getMessage());
            }

            // The result string carries no meaning; the outcome travels in saveSuccess.
            return "Executed";
        }

        @Override
        protected void onPostExecute(String result) {
            if (dialog != null) {
                if (dialog.isShowing()) {
                    dialog.dismiss();
                }
            }

            // The guess has been answered; with the view gone (the screen left or turned) there
            // is nothing to thank or rebuild.
            if (getView() == null) {
                return;
            }
            // The message is chosen by saveSuccess.
            AlertDialog.Builder b = new AlertDialog.Builder(mActivity);
            b.setMessage(saveSuccess ? R.string.Thanks_for_your_vote_You_earned_one_point_in_the_ranking : R.string.vote_error);
            b.setPositiveButton(getString(R.string.ok), new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    dialog.cancel();
                }
            });

            AlertDialog alertDialog = b.create();
            alertDialog.show();
            // Running buildLayout again restarts the prediction request, so once the server
            // returns the new guess it replaces the pickers and button.
            buildLayout();
        }

        @Override
        protected void onPreExecute() {
            // A non-cancelable progress dialog blocks input until onPostExecute; calling
            // setShowDialog(false) before execute skips it.
            if (showDialog) {
                dialog = new ProgressDialog(mActivity, ProgressDialog.THEME_HOLO_LIGHT);
                dialog.setMessage(mActivity.getString(R.string.loading));
                dialog.setCancelable(false);
                dialog.show();
            }
        }

        @Override
        protected void onProgressUpdate(Void... values) {
        }

        /**
         * Only has an effect before execute, since onPreExecute reads the flag once.
         */
        public void setShowDialog(boolean showDialog) {
            this.showDialog = showDialog;
        }
    }

    /**
     * Fetches the guess already stored for this user and match, then switches the panel between
     * entering a guess and showing the saved one.
     */
    public class RestDataScorePredictionAsync extends AsyncTask<String, Void, String> {
        private ProgressDialog dialog = null;
        private boolean showDialog = true;
        /**
         * "-1" marks a side with no known guess; it stays unless the server returns a non-empty
         * value for that side.
         */
        private String homeTeamScore = "-1";
        private String awayTeamScore = "-1";

        public RestDataScorePredictionAsync() {

        }

        @Override
        protected String doInBackground(String... musics) {
            try {
                HashMap<String, String> params = new HashMap<String, String>();
                params.put("a", "score_prediction");
                params.put("app_id", "YOUR_APP_ID");
                params.put("customer_id", String.valueOf(ProfileUtils.getCustomerId(mContext)));
                params.put("match_id", StadiaCacheMain.liveMatchData.getMatch().getId());

                String jsonResponse = HttpUtils.getHttpsUrlByPostJson(HttpUtilsLinks.FAN_EXPERIENCE_URL, params, 1);

                if (jsonResponse != null && jsonResponse.trim().length() > 0) {
                    JSONObject jsonObject = new JSONObject(jsonResponse);
                    // Guesses are read only from a successful reply; the data field is taken as a
                    // string and parsed again as its own JSON object.
                    if (jsonObject.getString("success") != null && "true".equalsIgnoreCase(jsonObject.getString("success"))) {
                        JSONObject jsonObjectData = new JSONObject(jsonObject.getString("data"));


                        // An absent or empty guess keeps the "-1" default for that side.
                        if (jsonObjectData.has("home_team_score_guess") && !jsonObjectData.getString("home_team_score_guess").equals("")) {
                            this.homeTeamScore = jsonObjectData.getString("home_team_score_guess");
                        }

                        if (jsonObjectData.has("away_team_score_guess") && !jsonObjectData.getString("away_team_score_guess").equals("")) {
                            this.awayTeamScore = jsonObjectData.getString("away_team_score_guess");
                        }
                    }
                }

            } catch (MalformedURLException ex) {
                Log.e("ClubApp", "RestDataScorePredictionAsync: " + ex.getMessage());
            } catch (IOException ex) {
                BusProvider.getInstance().post(new NoInternet(true));
                Log.e("ClubApp", "RestDataScorePredictionAsync: " + ex.getMessage());
            } catch (Exception ex) {
                Log.e("ClubApp", "RestDataScorePredictionAsync: " + ex.getMessage());
            }

            return "Executed";
        }

        @Override
        protected void onPostExecute(String result) {
            if (dialog != null) {
                if (dialog.isShowing()) {
                    dialog.dismiss();
                }
            }

            // If either side is still missing, null or empty, there is no complete guess, so the
            // pickers and submit button show and the saved-guess row hides. For example, home "2"
            // with away "-1" counts as no guess. Each view is null-checked because the reply can
            // arrive after the views are unbound.
            if (this.homeTeamScore == null || this.homeTeamScore.equals("") || this.homeTeamScore.equals("-1") ||
                    this.awayTeamScore == null || this.awayTeamScore.equals("") || this.awayTeamScore.equals("-1")) {
                if (llMatchScore != null) {
                    llMatchScore.setVisibility(View.VISIBLE);
                }

                if (llGuessedScore != null) {
                    llGuessedScore.setVisibility(View.GONE);
                }

                if (btnGuessTheScore != null) {
                    btnGuessTheScore.setVisibility(View.VISIBLE);
                }

            } else {
                // A full guess such as home 2 and away 1 shows as "2 - 1", with the pickers and
                // the submit button hidden.
                if (llMatchScore != null) {
                    llMatchScore.setVisibility(View.GONE);
                }

                if (llGuessedScore != null) {
                    llGuessedScore.setVisibility(View.VISIBLE);
                }

                if (tvGuessedScore != null) {
                    tvGuessedScore.setText(this.homeTeamScore + " - " + this.awayTeamScore);
                }

                if (btnGuessTheScore != null) {
                    btnGuessTheScore.setVisibility(View.GONE);
                }
            }
        }

        @Override
        protected void onPreExecute() {
            // Same dialog behaviour as in the guess task; it runs on every buildLayout call,
            // including the one after a guess is sent.
            if (showDialog) {
                dialog = new ProgressDialog(mActivity, ProgressDialog.THEME_HOLO_LIGHT);
                dialog.setMessage(mActivity.getString(R.string.loading));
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
