/*
 * Shows the stadium information screen. It inflates the layout, binds two text views and reports a
 * screen view to the host StadiaHome's tracker when the view is created, and to Firebase on each
 * resume. Tapping the web address opens WebViewVideoActivity with the site URL. Tapping the
 * underlined email address logs a UI event and starts an email. The maps button opens Google Maps
 * at fixed coordinates. The activity and context are stored in onAttach for later use. The
 * Unbinder created in onCreateView must be released in onDestroyView.
 */
package com.ixvorix.stvv.fragments;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Paint;
import android.net.Uri;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;
import butterknife.Unbinder;

import com.google.android.gms.analytics.HitBuilders;
import com.google.android.gms.analytics.Tracker;
import com.google.firebase.analytics.FirebaseAnalytics;
import com.ixvorix.stvv.R;
import com.ixvorix.stvv.StadiaHome;
import com.ixvorix.stvv.WebViewVideoActivity;
import com.ixvorix.stvv.utils.EmailUtils;
import com.ixvorix.stvv.utils.HttpUtilsLinks;

public class AbeLenstraStadionInfoFragment extends Fragment implements View.OnClickListener {

    private View rootView;
    private Activity mActivity;
    private Context mContext;
    private FirebaseAnalytics mFirebaseAnalytics;

    @BindView(R.id.tvWebAddress) TextView tvWebAddress;
    @BindView(R.id.tvEmailAddress) TextView tvEmailAddress;

    private Unbinder unbinder;

    private Tracker trackerMain = null;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Opts the fragment into options-menu callbacks from its host.
        setHasOptionsMenu(true);
    }

    /**
     * Keeps the activity for the StadiaHome cast and for starting intents. Also keeps the
     * application context for Firebase, because it outlives the activity.
     */
    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        this.mActivity = activity;
        this.mContext = activity.getApplicationContext();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Inflate the layout for this fragment
        rootView = inflater.inflate(R.layout.fragment_abe_lenstra_stadion_info, container, false);

        // Must run before any bound view is touched. AbeLenstraStadionInfoFragment_ViewBinding
        // fills tvWebAddress and tvEmailAddress and wires btnOpenWithMaps.
        unbinder = ButterKnife.bind(this, rootView);

        // The web address uses this fragment's own onClick, while the email address gets its own
        // listener in buildLayout.
        tvWebAddress.setOnClickListener(this);

        // A host that is not StadiaHome throws ClassCastException, and trackerMain then stays
        // null; a null tracker throws on setScreenName. Either way the error is only logged, and
        // the null check in the email listener covers a failed lookup.
        try {
            trackerMain = ((StadiaHome) mActivity).getTrackerMain();
            trackerMain.setScreenName("Abe Lenstra Stadion Info");
            trackerMain.send(new HitBuilders.AppViewBuilder().build());
        } catch (Exception e) {
            Log.e("SCWesterlo", "Invalid tracker");
        }

        // Called after binding because it configures tvEmailAddress.
        buildLayout();

        return rootView;
    }

    @Override
    public void onResume() {
        super.onResume();
        // Runs on every resume, so returning to this fragment reports the screen again. The simple
        // class name serves as both the screen name and the class override.
        mFirebaseAnalytics = FirebaseAnalytics.getInstance(mContext);
        mFirebaseAnalytics.setCurrentScreen(mActivity, AbeLenstraStadionInfoFragment.class.getSimpleName(), AbeLenstraStadionInfoFragment.class.getSimpleName());
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // The fragment can outlive its view, so the bound views are dropped here to avoid keeping
        // stale references. A second unbind throws.
        unbinder.unbind();
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
    }

    private void buildLayout() {
        //Email Address
        tvEmailAddress.setPaintFlags(tvEmailAddress.getPaintFlags() | Paint.UNDERLINE_TEXT_FLAG);
        tvEmailAddress.setOnClickListener(
                new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // The event is skipped if the tracker lookup above failed.
                        if (trackerMain != null) {
                            trackerMain.send(new HitBuilders.EventBuilder()
                                    .setCategory("UI")
                                    .setAction("Touch")
                                    .setLabel("Send email")
                                    .build());
                        }
                        // getString needs the fragment to still be attached when the click
                        // arrives, or it throws IllegalStateException.
                        EmailUtils.launchEmail(getString(R.string.Email_address), getContext(),
                                rootView);
                    }
                });
    }

    @Override
    public void onClick(View v) {
        // Only tvWebAddress is registered with this listener, so any other id falls through and
        // nothing happens.
        switch (v.getId()) {
            case R.id.tvWebAddress:
                Intent i = new Intent(mActivity, WebViewVideoActivity.class);
                // The URL travels under the "link" extra key, which the receiving activity has to
                // read under the same name.
                i.putExtra("link", HttpUtilsLinks.MORE_MENU_WEBSITE_URL);
                mActivity.startActivity(i);
                break;
        }
    }

    /**
     * AbeLenstraStadionInfoFragment_ViewBinding calls this through a debouncing listener.
     * Package-private access lets that class in the same package reach it.
     */
    @OnClick(R.id.btnOpenWithMaps)
    void openWithMaps() {
        // A geo URI with a centre point, a zoom level of 17 and a search query in q.
        Uri gmmIntentUri = Uri.parse("geo:51.0943095,4.9237299?q=De Merodedreef 189&z=17");
        Intent mapIntent = new Intent(Intent.ACTION_VIEW, gmmIntentUri);
        // Limiting the intent to the Google Maps package makes startActivity throw
        // ActivityNotFoundException on devices without that app.
        mapIntent.setPackage("com.google.android.apps.maps");
        startActivity(mapIntent);
    }
}
