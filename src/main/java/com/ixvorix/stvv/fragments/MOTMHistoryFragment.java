/*
 * Shows a list of past man-of-the-match results with an optional sponsor banner, rebuilding both
 * from StadiaCacheMain whenever a history event arrives on the bus. Each resume and each
 * pull-to-refresh first reads the stored profile: with no profile a non-cancelable dialog offers
 * registration, otherwise a RestMOTMHistoryAsync is started with the swipe layout. Bus events are
 * handled only between onResume and onPause, while the fragment is registered. A vote event
 * carrying a match id swaps in a ManOfTheMatchFragment for that cached match.
 */
package com.ixvorix.stvv.fragments;

import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.database.sqlite.SQLiteDatabase;
import android.net.Uri;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatActivity;
import androidx.core.widget.NestedScrollView;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.Unbinder;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.resource.drawable.DrawableTransitionOptions;
import com.google.android.gms.analytics.HitBuilders;
import com.google.android.gms.analytics.Tracker;
import com.google.android.material.snackbar.Snackbar;
import com.google.firebase.analytics.FirebaseAnalytics;
import com.squareup.otto.Subscribe;
import com.ixvorix.stvv.R;
import com.ixvorix.stvv.StadiaHome;
import com.ixvorix.stvv.WelcomeActivity;
import com.ixvorix.stvv.custom.BusProvider;
import com.ixvorix.stvv.custom.MOTMHistoryData;
import com.ixvorix.stvv.custom.MOTMVoteMatchData;
import com.ixvorix.stvv.db.IxvoRixDatabaseHelper;
import com.ixvorix.stvv.db.bean.ProfileBean;
import com.ixvorix.stvv.rest.RestMOTMHistoryAsync;
import com.ixvorix.stvv.rest.adapter.RVMOTMHistoryAdapter;
import com.ixvorix.stvv.rest.bean.MotmMatch;
import com.ixvorix.stvv.utils.StadiaCacheMain;
import com.ixvorix.stvv.utils.WiFiUtils;

/**
 * The fragment is its own refresh callback; onCreateView registers it with the swipe layout, so
 * onRefresh runs on each pull.
 */
public class MOTMHistoryFragment extends Fragment implements SwipeRefreshLayout.OnRefreshListener {

    @BindView(R.id.pollSwipeContainer)
    SwipeRefreshLayout swipeLayout;

    @BindView(R.id.llSponsor)
    LinearLayout llSponsor;

    @BindView(R.id.tvMOTMSponsorText)
    TextView tvMOTMSponsorText;

    @BindView(R.id.ivMOTMSponsorImage)
    ImageView ivMOTMSponsorImage;

    @BindView(R.id.rvMOTMHistory)
    RecyclerView rvMOTMHistory;

    @BindView(R.id.nsvEmptyMotmHistory)
    NestedScrollView nsvEmptyMotmHistory;

    /**
     * Application context taken in onAttach, used for the database helper, the connectivity check
     * and the async task rather than the activity itself.
     */
    private Context mContext;

    private Unbinder unbinder = null;
    private View rootView = null;
    /**
     * Attached activity, cast to StadiaHome for tracking and the title, and used to build the
     * dialog and start activities.
     */
    private Activity mActivity;
    private Tracker trackerMain = null;
    private FirebaseAnalytics mFirebaseAnalytics;
    /**
     * Kept across view recreation: onCreateView builds it only while null, so one dialog instance
     * serves this fragment instance.
     */
    private AlertDialog alertProfile = null;

    public MOTMHistoryFragment() {
        // Required empty public constructor
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);

        mActivity = activity;

        mContext = activity.getApplicationContext();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup  container, Bundle savedInstanceState) {
        rootView = inflater.inflate(R.layout.fragment_motm_history, container, false);
        unbinder = ButterKnife.bind(this, rootView);

        try {
            // A host that is not StadiaHome, or a null tracker, lands in the catch, so the screen
            // view is simply not sent.
            StadiaHome stadiaMain = (StadiaHome) mActivity;
            trackerMain = stadiaMain.getTrackerMain();
            trackerMain.setScreenName("MOTM History");
            trackerMain.send(new HitBuilders.ScreenViewBuilder().build());
        } catch (Exception e) {
            Log.e("SCWesterlo", "Invalid tracker");
        }

        swipeLayout.setOnRefreshListener(this);
        swipeLayout.setColorSchemeResources(R.color.refresh1,
                R.color.refresh2);

        if (alertProfile == null) {
            alertProfile = new AlertDialog.Builder(mActivity).create();
            // Not cancelable, so the user must choose one of the two buttons.
            alertProfile.setCancelable(false);
            alertProfile.setTitle(getString(R.string.no_profile));
            alertProfile.setMessage(getString(R.string.motm_empty_profile));
            alertProfile.setButton(DialogInterface.BUTTON_NEGATIVE, getString(R.string.later), new DialogInterface.OnClickListener() {
                public void onClick(DialogInterface dialog, int which) {
                    alertProfile.dismiss();

                    // Declining pops the top back-stack entry to leave this screen.
                    getActivity().getSupportFragmentManager().popBackStack();
                }
            });
            alertProfile.setButton(DialogInterface.BUTTON_POSITIVE, getString(R.string.register), new DialogInterface.OnClickListener() {
                public void onClick(DialogInterface dialog, int which) {
                    alertProfile.dismiss();

                    Intent intent = new Intent(mActivity, WelcomeActivity.class);
                    mActivity.startActivity(intent);
                    // Finishing the host activity means leaving registration does not land back on
                    // this screen.
                    mActivity.finish();
                }
            });
        }

        return rootView;
    }

    @Override
    public void onResume() {
        super.onResume();

        // Title failures, such as a missing action bar or a host that is not StadiaHome, are
        // ignored.
        try {
            ((AppCompatActivity) getActivity()).getSupportActionBar().setTitle(R.string.fan_experience);

            StadiaHome stadiaHome = (StadiaHome) mActivity;
            stadiaHome.setmTitle(getString(R.string.fan_experience));
        } catch (Exception e) {

        }

        // Registered here and unregistered in onPause, so history and vote events are only handled
        // while resumed.
        BusProvider.getInstance().register(this);

        // Being offline only triggers a notice; the profile check and fetch below still run.
        boolean isOnline = (WiFiUtils.isOnline(mContext, false));

        if (!isOnline) {
            try {
                // Snackbar.make throws when it finds no suitable parent for rootView, so a Toast
                // is the fallback.
                Snackbar.make(rootView, R.string.no_internet_access, Snackbar.LENGTH_SHORT).show();
            } catch (Exception e) {
                Toast.makeText(mActivity, getString(R.string.no_internet_access), Toast.LENGTH_SHORT).show();
            }
        }

        IxvoRixDatabaseHelper databaseHelper = new IxvoRixDatabaseHelper(mContext);
        SQLiteDatabase readableDB = databaseHelper.getReadableDatabase();
        ProfileBean profile = databaseHelper.getProfile(readableDB);
        // The helper is closed as soon as the profile is read; only the returned bean is used
        // afterwards.
        databaseHelper.close();

        // With no stored profile the dialog is shown, and the isShowing guard stops repeated
        // resumes from showing it again.
        if (profile == null) {
            if (!alertProfile.isShowing())
                alertProfile.show();
        } else {
            RestMOTMHistoryAsync restMOTMHistoryAsync = new RestMOTMHistoryAsync(mActivity, mContext);
            restMOTMHistoryAsync.setSwipeLayout(swipeLayout);
            restMOTMHistoryAsync.execute("");
        }
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();

        // Detaching the adapter before unbinding lets the RecyclerView release it, since the
        // fragment can outlive its view.
        if (rvMOTMHistory != null) {
            rvMOTMHistory.setAdapter(null);
        }

        // Nulls every bound view; buildLayout's null checks keep it harmless if an event arrives
        // after this.
        unbinder.unbind();
    }

    @Override
    public void onPause() {
        super.onPause();

        BusProvider.getInstance().unregister(this);
    }

    @Override
    public void onRefresh() {
        // Same profile check as onResume, run on each pull; without a profile the dialog appears
        // and no fetch starts.
        IxvoRixDatabaseHelper databaseHelper = new IxvoRixDatabaseHelper(mContext);
        SQLiteDatabase readableDB = databaseHelper.getReadableDatabase();
        ProfileBean profile = databaseHelper.getProfile(readableDB);
        databaseHelper.close();

        if (profile == null) {
            if (!alertProfile.isShowing())
                alertProfile.show();
        } else {
            RestMOTMHistoryAsync restMOTMHistoryAsync = new RestMOTMHistoryAsync(mActivity, mContext);
            restMOTMHistoryAsync.setSwipeLayout(swipeLayout);
            restMOTMHistoryAsync.execute("");
        }
    }

    /**
     * Rebuilds the screen purely from StadiaCacheMain statics, so it shows whatever the cache
     * holds when called; each view is null-checked because the sponsor views are optional bindings
     * and all views are null after onDestroyView.
     */
    private void buildLayout() {
        // A null or empty image path hides the whole sponsor row.
        if (StadiaCacheMain.motmSponsorImgFilepath == null || StadiaCacheMain.motmSponsorImgFilepath.equals("")) {
            if (llSponsor != null) {
                llSponsor.setVisibility(View.GONE);
            }
        } else {
            if (llSponsor != null) {
                llSponsor.setVisibility(View.VISIBLE);
            }

            if (tvMOTMSponsorText != null) {
                tvMOTMSponsorText.setText(getString(R.string.Man_of_the_match_brought_to_you_by));
            }

            if (ivMOTMSponsorImage != null) {
                try {
                    Glide.with(getActivity())
                            .load(StadiaCacheMain.motmSponsorImgFilepath)
                            .transition(DrawableTransitionOptions.withCrossFade())
                            .into(ivMOTMSponsorImage);

                    // The click-through is attached only when a link exists; a path with an empty
                    // link shows the image without setting a listener.
                    if (StadiaCacheMain.motmSponsorImgLink != null && !StadiaCacheMain.motmSponsorImgLink.equals("")) {
                        ivMOTMSponsorImage.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View view) {
                                Intent sponsorIntent = new Intent();
                                sponsorIntent.setAction(Intent.ACTION_VIEW);
                                sponsorIntent.addCategory(Intent.CATEGORY_BROWSABLE);
                                sponsorIntent.setData(Uri.parse(StadiaCacheMain.motmSponsorImgLink));
                                startActivity(sponsorIntent);
                            }
                        });
                    }
                } catch (Exception e) {
                    // Image or listener errors are only logged; the history list below is still
                    // built.
                    Log.e("SCWesterlo", "MOTMHistoryFragment.buildLayout: " + e.getMessage());
                }
            }
        }

        // Both views must be bound; exactly one of the empty-state view and the list is made
        // visible.
        if (rvMOTMHistory != null && nsvEmptyMotmHistory != null) {
            // Null or zero-size history, for example before any data is cached, shows the empty
            // state.
            if (StadiaCacheMain.motmHistory == null || StadiaCacheMain.motmHistory.size() == 0) {
                nsvEmptyMotmHistory.setVisibility(View.VISIBLE);
                rvMOTMHistory.setVisibility(View.GONE);
            } else {
                nsvEmptyMotmHistory.setVisibility(View.GONE);
                rvMOTMHistory.setVisibility(View.VISIBLE);

                rvMOTMHistory.setHasFixedSize(true);

                LinearLayoutManager linearLayoutManager = new LinearLayoutManager(getActivity(), RecyclerView.VERTICAL, false);

                rvMOTMHistory.setLayoutManager(linearLayoutManager);

                // A new layout manager and adapter are created on every call, over the cached
                // history list.
                RVMOTMHistoryAdapter rvAdapter = new RVMOTMHistoryAdapter(mActivity, mContext, R.layout.item_motm_history, StadiaCacheMain.motmHistory, true);
                rvMOTMHistory.setAdapter(rvAdapter);
            }
        }
    }

    @Subscribe
    public void onHistoryData(MOTMHistoryData event) {
        // Both outcomes rebuild from the cache, so a failed read still shows the empty state when
        // the cache holds no history.
        if (event.isDataRead()) {
            buildLayout();
        } else {
            buildLayout();
        }
    }

    @Subscribe
    public void onGotoVote(MOTMVoteMatchData event) {
        // Null or empty match ids are ignored.
        if (event.getMatchId() != null && !"".equals(event.getMatchId())) {
            gotoMotmVote(event.getMatchId());
        }
    }

    private void gotoMotmVote(String matchId) {
        // Navigation happens only when the cache lookup yields a match for this id.
        MotmMatch motmMatch = StadiaCacheMain.getMotmMatchDataById(matchId);

        if (motmMatch != null) {
            // trackerMain is null if tracker setup failed in onCreateView, so the event is only
            // sent when a tracker exists.
            if (trackerMain != null) {
                trackerMain.send(new HitBuilders.EventBuilder().setCategory("UX").setAction("Home").setLabel("Man of the match").build());
            }

            try {
                ManOfTheMatchFragment manMatch = new ManOfTheMatchFragment();
                manMatch.setMatch(motmMatch);

                // Replaces the main container and adds to the back stack under "man_match", so
                // back returns here; allowing state loss lets a commit after the state is saved go
                // ahead instead of throwing.
                getActivity()
                        .getSupportFragmentManager()
                        .beginTransaction()
                        .replace(R.id.container, manMatch, "man_match")
                        .addToBackStack("man_match")
                        .commitAllowingStateLoss();
            } catch (Exception e) {
                Log.e("SCWesterlo", "HomeFragment: " + e.getMessage());
            }
        }
    }
}
