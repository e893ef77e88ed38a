/*
 * Shows the about screen: a developer marker in test builds, the app version, and two images that
 * open web sites in an external viewer. onAttach stores the host activity, and onCreateView binds
 * the views, sends a screen view and wires the click handlers. onResume reports the screen to
 * Firebase and retitles the action bar and the host. Both click handlers read the trackerMain
 * field set in onCreateView, sending a touch event only when it is non-null, and launch failures
 * are only logged. Any error while retitling is swallowed, so retitling simply stops at the
 * failing step.
 */
package com.ixvorix.stvv.fragments;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.fragment.app.Fragment;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.Unbinder;

import com.google.android.gms.analytics.HitBuilders;
import com.google.android.gms.analytics.Tracker;
import com.google.firebase.analytics.FirebaseAnalytics;
import com.ixvorix.stvv.R;
import com.ixvorix.stvv.StadiaHome;
import com.ixvorix.stvv.utils.HttpUtilsLinks;
import com.ixvorix.stvv.utils.StadiaCacheMain;

/**
 * Several bound images are only used through their listeners, and some return values are
 * deliberately ignored.
 */
@SuppressWarnings({"UnusedReturnValue", "unused"})
public class AboutFragment extends Fragment {

    /**************
     * Attributes *
     **************/
    private Context mContext;
    // Used for the StadiaHome casts in onCreateView and onResume, and as the activity passed to
    // Firebase.
    private Activity mActivity;
    private FirebaseAnalytics mFirebaseAnalytics;
    // Starts null and is set on each onCreateView.
    private View rootView = null;

    // *** BINDVIEW
    @BindView(R.id.imageView2)
    ImageView imageView2;

    // ** logo
    @BindView(R.id.ivWelcomeLogo)
    ImageView ivWelcomeLogo;

    // Hidden or shown by the layout by default; made visible only when the base URL marks a test
    // build.
    @BindView(R.id.tvDev)
    TextView tvDev;

    // Receives the version label built from a string resource and the cached version name.
    @BindView(R.id.tvVersion)
    TextView tvVersion;

    // Shared with both click listeners, which check it for null before sending events.
    private Tracker trackerMain = null;


    /*********
     * UNBIND *
     *********/
    private Unbinder unbinder;


    /************
     * OnAttach *
     ***********/
    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        mActivity = activity;
        // The application context is what Firebase receives in onResume.
        mContext = mActivity.getApplicationContext();
    }

    /*************
     * OnCreate *
     ************/
    @Override
    public void onCreate(Bundle savedInstanceState) {
        // Only delegates; this fragment does not register for option-menu callbacks.
        super.onCreate(savedInstanceState);
    }

    /************
     * View ID *
     ***********/
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Inflate the layout for this fragment

        rootView = inflater.inflate(R.layout.fragment_about, container, false);

        // Unbind
        unbinder = ButterKnife.bind(this, rootView);

        // ---- Program start --------------------------------------------------------------------------------------------------------------------
        // ** Pick up the Google Analytics tracker.. page view
        // Obtain the shared Tracker instance.
        try {

            // A host that is not StadiaHome leaves trackerMain null; the click handlers below then
            // skip sending their events and still open the web site.
            StadiaHome application = (StadiaHome) mActivity;
            // Assigned before use, so if getTrackerMain returns null the next line throws and
            // trackerMain stays null for the click handlers.
            trackerMain = application.getTrackerMain();
            trackerMain.setScreenName("About");
            // Sends one screen-view hit per view creation, so returning from the back stack counts
            // again.
            trackerMain.send(new HitBuilders.ScreenViewBuilder().build());


        } catch (Exception e) {
            // Only logged; the rest of the screen is still built.
            Log.e("SCWesterlo", "Invalid tracker");
        }

        // ** Mostramos tvDev si estamos en modo prueba
        if ( HttpUtilsLinks.GENERAL_URL.contains("dev") ) {
            // Test builds are detected by the substring dev anywhere in the base URL, for example
            // a host name containing it; otherwise the layout's visibility is left as is.
            tvDev.setVisibility(View.VISIBLE);
        }

        // ** Abre web site
        if ( ivWelcomeLogo != null ) {
            // Tapping the welcome logo opens the club site given by the Web_address string
            // resource.
            ivWelcomeLogo.setOnClickListener( new View.OnClickListener() {
                public void onClick(View view) {

                    // ** Pick up the Google Analytics tracker.. touch event
                    // Build and send an Event.
                    if (trackerMain != null) {
                        // The event is sent before the browser starts, so it is recorded even if
                        // the launch then fails.
                        trackerMain.send(new HitBuilders.EventBuilder()
                                .setCategory("UI")
                                .setAction("Touch")
                                .setLabel("Club Web Site")
                                .build());
                    }

                    // startActivity throws ActivityNotFoundException when no installed app can
                    // view the address; it is caught and logged below.
                    try {
                        Intent webintent = new Intent(Intent.ACTION_VIEW,
                                Uri.parse( getResources().getString(R.string.Web_address)  ));
                        startActivity(webintent);

                    } catch (Exception e) {
                        Log.e("SCWesterlo", "AboutFragment: " + e.getMessage());
                    }
                }
            });
        }

        // Entramos en la web del desarrollador
        if ( imageView2 != null ) {
            // Tapping the second image opens the developer site at a fixed address.
            imageView2.setOnClickListener( new View.OnClickListener() {
                public void onClick(View view) {

                    // ** Pick up the Google Analytics tracker.. touch event
                    // Build and send an Event.
                    if (trackerMain != null) {
                        // Same category and action as the logo tap; only the label Web Site tells
                        // the two events apart.
                        trackerMain.send(new HitBuilders.EventBuilder()
                                .setCategory("UI")
                                .setAction("Touch")
                                .setLabel("Web Site")
                                .build());
                    }

                    // Launch errors are handled the same way as for the logo.
                    try {
                        Intent webintent = new Intent(Intent.ACTION_VIEW,
                                Uri.parse( "http://www.vendor.example" ));
                        startActivity(webintent);

                    } catch (Exception e) {
                        Log.e("SCWesterlo", "AboutFragment: " + e.getMessage());
                    }
                }
            });
        }



        // ** Version to tvVersion
        if ( tvVersion != null ) {

            // Produces the version string resource, then ": ", then
            // StadiaCacheMain.currentVersionName; a null name is printed as the text null.
            tvVersion.setText( getString(R.string.version) + ": " + StadiaCacheMain.currentVersionName );
        }

        return rootView;

    }

    /***********
     * OnResume *
     ***********/
    @Override
    public void onResume() {
        super.onResume();
        // Fetched on every resume, so the screen is reported to Firebase each time the fragment
        // returns.
        mFirebaseAnalytics = FirebaseAnalytics.getInstance(mContext);
        // After this report the action bar and StadiaHome titles are set to the about string; a
        // host that is not an AppCompatActivity, has no support action bar or is not StadiaHome
        // throws, and that exception is ignored.
        mFirebaseAnalytics.setCurrentScreen(mActivity, AboutFragment.class.getSimpleName(), AboutFragment.class.getSimpleName());

        // ** Actualizamos Título aplicación
        try {

            ((AppCompatActivity) getActivity()).getSupportActionBar().setTitle(R.string.about);
            ((StadiaHome) mActivity).setmTitle(getString(R.string.about));

        } catch (Exception e ) {}

    }


    /***************
     * DestroyView *
     **************/
    // BindView
    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Clears the four view fields; the click listeners then remain only on views that are
        // being discarded.
        unbinder.unbind();
    }

}
