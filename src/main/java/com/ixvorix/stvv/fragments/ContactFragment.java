/*
 * Shows a contact screen with an email line, a web link and a report-an-issue entry. onCreateView
 * binds the views and sends a screen view to the Google Analytics tracker. It underlines the email
 * and web lines and gives each a listener that logs a UI event, then starts an email chooser or a
 * browser view. The report entry shows only when IxvoRixDatabaseHelper finds a profile, and its
 * click, wired through ContactFragment_ViewBinding, swaps in ReportIssueFragment. onResume reports
 * the screen to Firebase Analytics and sets the titles.
 */
package com.ixvorix.stvv.fragments;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.graphics.Paint;
import android.net.Uri;
import android.os.Bundle;
import android.text.Html;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;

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
import com.ixvorix.stvv.db.IxvoRixDatabaseHelper;

@Deprecated
public class ContactFragment extends Fragment {

    /**
     * mContext is the application context, used for the database helper, Firebase and the Toast;
     * mActivity is used for the StadiaHome casts.
     */
    private Context mContext;
    private Activity mActivity;

    // Reference to Firebase Analytics Instance
    private FirebaseAnalytics mFirebaseAnalytics;

    // Reference to Google Analytics Tracker
    private Tracker trackerMain = null;

    /**
     * Anchor for the Snackbar in launchEmail.
     */
    private View rootView = null;

    private Unbinder unbinder;

    /**
     * Bound by ContactFragment_ViewBinding and nulled again in onDestroyView; tvReportIssue also
     * receives the sendReport click.
     */
    @BindView(R.id.tvReportIssue) TextView tvReportIssue;
    @BindView(R.id.tvAddress3) TextView tvEmail;
    @BindView(R.id.tvAddress4) TextView tvWeb;

    public ContactFragment() {
        // Required empty constructor
    }

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        this.mActivity = activity;
        this.mContext = activity.getApplicationContext();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Without this, onCreateOptionsMenu is not called for this fragment.
        setHasOptionsMenu(true);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {

        // Inflate the layout for this fragment
        rootView = inflater.inflate(R.layout.fragment_contact, container, false);
        unbinder = ButterKnife.bind(this, rootView);

        // If the tracker lookup fails, trackerMain stays null. The click listeners below then
        // skip sending their events and still launch email or the browser.
        try {
            trackerMain = ((StadiaHome) mActivity).getTrackerMain();
            trackerMain.setScreenName("Contact");
            trackerMain.send(new HitBuilders.ScreenViewBuilder().build());
        } catch (Exception e) {
            Log.e("SCRiverside", "Invalid tracker");
        }


        if (tvEmail != null) {
            //Underline
            tvEmail.setPaintFlags(tvEmail.getPaintFlags() | Paint.UNDERLINE_TEXT_FLAG);
            // The listener reads trackerMain when clicked, not when it is set, so it uses whatever
            // the lookup above left there.
            tvEmail.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (trackerMain != null) {
                        trackerMain.send(new HitBuilders.EventBuilder()
                                .setCategory("UI")
                                .setAction("Touch")
                                .setLabel("Send email").build());
                    }
                    launchEmail("info@lakesidesports.example");
                }
            });
        }

        if (tvWeb != null) {
            //Underline
            tvWeb.setPaintFlags(tvWeb.getPaintFlags() | Paint.UNDERLINE_TEXT_FLAG);
            tvWeb.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (trackerMain != null) {
                        trackerMain.send(new HitBuilders.EventBuilder()
                                .setCategory("UI")
                                .setAction("Touch")
                                .setLabel("Web Site").build());
                    }
                    // navigate to web site
                    try {
                        // Any failure to start the browser, such as no app for the intent, is only
                        // logged and the user sees no message.
                        Intent i = new Intent(Intent.ACTION_VIEW);
                        i.setData(Uri.parse("https://www.lakesidesports.example/"));
                        startActivity(i);
                    } catch (Exception e) {
                        Log.e("SCRiverside", "ContactFragment: " + e.getMessage());
                    }
                }
            });
        }

        // Check if the user is logged in. If not, do not show the "Report an issue" option.
        IxvoRixDatabaseHelper ixvoRixDbHelper;
        // The helper is opened only to read the profile flag and is closed right after.
        ixvoRixDbHelper = new IxvoRixDatabaseHelper(mContext);
        boolean hasProfile = ixvoRixDbHelper.hasProfile(ixvoRixDbHelper.getReadableDatabase());
        ixvoRixDbHelper.close();

        // The choice is made once per view creation, so a profile added later shows the entry only
        // after the view is made again.
        if (!hasProfile) {
            tvReportIssue.setVisibility(View.GONE);
        } else {
            tvReportIssue.setVisibility(View.VISIBLE);
        }

        return rootView;
    }

    @Override
    public void onResume() {
        super.onResume();

        // Initialize Firebase Analytics
        mFirebaseAnalytics = FirebaseAnalytics.getInstance(mContext);
        // Runs on every resume, so the screen is reported each time the fragment comes back.
        mFirebaseAnalytics.setCurrentScreen(mActivity, ContactFragment.class.getSimpleName(), ContactFragment.class.getSimpleName());

        try {
            ((AppCompatActivity) getActivity()).getSupportActionBar().setTitle(R.string.title_section5);
            ((StadiaHome) mActivity).setmTitle(getString(R.string.title_section5));
        } catch (Exception e) {
        }
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        unbinder.unbind();
    }

    @OnClick(R.id.tvReportIssue)
    public void sendReport() {
        goToSendReport();
    }

    /**
     * Goes to the {@link ReportIssueFragment} to display the report an issue view.
     */
    public void goToSendReport() {
        Fragment report = new ReportIssueFragment();
        FragmentManager fragmentManager = getActivity().getSupportFragmentManager();
        // Added to the back stack under "report_issue", so Back returns here.
        // commitAllowingStateLoss lets the commit go through after the activity has saved its
        // state, in which case the change can be lost on restore.
        fragmentManager.beginTransaction().replace(R.id.container, report, "report_issue").addToBackStack("report_issue").commitAllowingStateLoss();
    }

    /* Replace the action menu with an empty one */
    @Override
    public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
        // Drops the items already in the menu and inflates an empty one; the titles are set here
        // as well as in onResume.
        menu.clear();
        inflater.inflate(R.menu.empty_menu, menu);
        try {
            ((AppCompatActivity) getActivity()).getSupportActionBar().setTitle(R.string.title_section5);
            ((StadiaHome) mActivity).setmTitle(getString(R.string.title_section5));
        } catch (Exception e) {
        }
    }

    /**
     * The warning comes from the one-argument Html.fromHtml, which is deprecated on newer API
     * levels.
     */
    @SuppressWarnings("deprecation")
    public void launchEmail(String toEmailAddr) {

        // ACTION_SENDTO with a bare mailto: uri limits the chooser to email apps, and the
        // recipient goes in EXTRA_EMAIL.
        Intent emailIntent = new Intent(Intent.ACTION_SENDTO, Uri.parse("mailto:"));
        emailIntent.putExtra(Intent.EXTRA_EMAIL, new String[] {toEmailAddr});
        emailIntent.putExtra(Intent.EXTRA_SUBJECT, "Lakeside Sports App Contact");
        String sendInfo = "<p><br></p><small><p style='color:gray;'><br>::Sent from Lakeside Sports::</p></small>";
        // fromHtml turns the footer into styled text, so the body carries no raw tags.
        emailIntent.putExtra(Intent.EXTRA_TEXT, Html.fromHtml(sendInfo));

        try {
            startActivity(Intent.createChooser(emailIntent, "Send email..."));
        } catch (ActivityNotFoundException ex) {
            // Snackbar first, then a Toast if rootView cannot host one.
            try {
                Snackbar.make(rootView, R.string.error_activity, Snackbar.LENGTH_LONG).show();
            } catch (Exception e) {
                Toast.makeText(mContext, R.string.error_activity, Toast.LENGTH_SHORT).show();
            }
            Log.e("SCRiverside", "ActivityNotFoundException error= " + ex.getMessage());
        }
    }

}
