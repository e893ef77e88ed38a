/*
 * Shows a Google Maps page in a WebView, laid over a background image that is read from a file
 * path cached in StadiaCacheMain. onAttach keeps the host activity and its application context.
 * onCreateView then inflates the layout and lets ButterKnife fill the two view fields. It also
 * reports a screen view on the host's shared analytics tracker, starts the background load, and
 * configures and loads the WebView. onResume reports the screen to Firebase Analytics each time
 * the fragment returns, and onDestroyView clears the view fields through the binding, so code that
 * runs later must check them for null.
 */
package com.ixvorix.stvv.fragments;

import android.app.Activity;
import android.content.Context;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebChromeClient;
import android.webkit.WebView;
import android.widget.RelativeLayout;

import androidx.fragment.app.Fragment;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.Unbinder;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.target.SimpleTarget;
import com.bumptech.glide.request.transition.Transition;
import com.google.android.gms.analytics.HitBuilders;
import com.google.android.gms.analytics.Tracker;
import com.google.firebase.analytics.FirebaseAnalytics;
import com.ixvorix.stvv.R;
import com.ixvorix.stvv.StadiaHome;
import com.ixvorix.stvv.utils.StadiaCacheMain;

/**
 * Holds no data of its own beyond views and analytics handles; everything shown comes from the
 * layout, the cached background path and the fixed map address.
 */
public class AbeLenstraStadionVSTFragment extends Fragment {

    /**************
     * Attributes *
     **************/
    private Context mContext;
    /**
     * Set in onAttach, which runs before onCreateView, so the StadiaHome cast, Glide and the
     * Firebase call in onResume can all rely on it.
     */
    private Activity mActivity;
    /**
     * Fetched again on every onResume rather than once, so it is null until the fragment has
     * resumed at least once.
     */
    private FirebaseAnalytics mFirebaseAnalytics;

    /**
     * The inflated layout, which is also the root that the binding searches for the view ids.
     */
    private View rootView;

    /**
     * Filled by the binding on bind and set back to null on unbind, which is why the Glide
     * callback tests it before use.
     */
    @BindView(R.id.rlHomeMain)
    RelativeLayout rlHomeMain;

    /**
     * Stays null when the host is not StadiaHome or returns no tracker.
     */
    private Tracker trackerMain = null;

    /**
     * Filled by the binding; buildLayout dereferences it directly, so it must be bound before
     * buildLayout runs.
     */
    @BindView(R.id.wvST)
    WebView wvST;

    /*********
     * UNBIND *
     *********/
    private Unbinder unbinder;

    /***********************
     * Constructors * Fragment Launch
     ***********************/
    public AbeLenstraStadionVSTFragment() {
    }

    /*************
     * OnCreate *
     ************/
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // There is an option menu
        setHasOptionsMenu(true);
    }

    /************
     * OnAttach *
     ***********/
    @Override
    public void onAttach(Activity activity) {
        // The activity is kept for casts and Glide, while only its application context goes to
        // Firebase, which outlives this fragment.
        super.onAttach(activity);
        mActivity = activity;
        mContext = mActivity.getApplicationContext();
    }

    /**********
     * View ID *
     **********/
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
         // Inflate the layout for this fragment
        rootView = inflater.inflate(R.layout.fragment_abe_lenstra_stadion_vst, container, false);

        // Unbind
        unbinder = ButterKnife.bind(this, rootView);

        // ---- Program start --------------------------------------------------------------------------------------------------------------------
        // Obtain the shared Tracker instance.
        try {

            // A host that is not StadiaHome throws ClassCastException here, and a null tracker
            // throws on setScreenName; both are caught below.
            StadiaHome application = (StadiaHome) mActivity;
            trackerMain = application.getTrackerMain();
            // The screen name is set on the shared tracker, so later hits sent on that same
            // tracker also carry it until another screen replaces it.
            trackerMain.setScreenName("Fortuna Sittard VST");
            trackerMain.send(new HitBuilders.AppViewBuilder().build());


        } catch (Exception e) {
            // Only logged; the background and the WebView are still set up.
            Log.e("SCWesterlo", "Invalid tracker");
        }

        // Actualiza el fondo local
        changeBgImage();

        // Construim layout
        buildLayout();

        return rootView;

    }

    /*********
     * OnResume *
     *********/
    @Override
    public void onResume() {
        super.onResume();
        mFirebaseAnalytics = FirebaseAnalytics.getInstance(mContext);
        // The simple class name is passed both as the screen name and as the screen class
        // override.
        mFirebaseAnalytics.setCurrentScreen(mActivity, AbeLenstraStadionVSTFragment.class.getSimpleName(), AbeLenstraStadionVSTFragment.class.getSimpleName());
    }


    /*************
     * DestroyView *
     ************/
    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Nulls rlHomeMain and wvST; a second unbind on the same binding would throw
        // IllegalStateException.
        unbinder.unbind();
    }
    /*************
     * OnSaveInstanceState *
     ************/
    @Override
    public void onSaveInstanceState(Bundle savedInstanceState) {
        // Nothing of this fragment's own is saved, since the page is rebuilt from the fixed
        // address on every view creation.
        super.onSaveInstanceState(savedInstanceState);
    }

    /**********
     * changeBgImage *
     **********/
    private void changeBgImage() {

        // A null or empty cached path skips the load entirely, leaving whatever background the
        // layout defines.
        if ( ( StadiaCacheMain.homeBgFilepath != null ) && ( ! "".equals(StadiaCacheMain.homeBgFilepath) ) ) {
            try {

                // Glide loads asynchronously and is scoped to the activity, so this only starts
                // the request; only setup errors reach the catch below.
                Glide.with(mActivity)
                        .load(StadiaCacheMain.homeBgFilepath)
                        .into(new SimpleTarget<Drawable>() {
                            @Override
                            public void onResourceReady(Drawable resource, Transition<? super Drawable> transition) {
                                // Runs after the load finishes and writes the bound field
                                // only while the view is still bound.
                                if (rlHomeMain != null) {
                                    // The drawable replaces the layout background of the root
                                    // container.
                                    rlHomeMain.setBackground(resource);
                                }
                            }
                        });
            } catch (Exception e) {
                // A failed setup is logged and the fragment keeps its default background.
                Log.e("SCWesterlo", "onNewBg: " + e.getMessage());
            }
        }

    }

    /**********
     * buildLayout *
     **********/
    private void buildLayout() {

        // WVST -------------------------------------------------------------------------------------------------------------------------
        String CombinationOfLove = "https://www.google.com/maps/uv?pb=!1s0x47c0c776287c4341%3A0x80451d37d55367b7!2m19!2m2!1i80!2i80!3m1!2i20!16m13!1b1!2m2!1m1!1e1!2m2!1m1!1e3!2m2!1m1!1e5!2m2!1m1!1e4!3m1!7e115!4s%2Fmaps%2Fplace%2Ffortuna%2Bsittard%2Bstadion%2F%4050.9913947%2C5.8427924%2C3a%2C75y%2C45.35h%2C90t%2Fdata%3D*213m4*211e1*213m2*211sgyT-q0n7J5znaVv3zLkk7Q*212e0*214m2*213m1*211s0x47c0c776287c4341%3A0x80451d37d55367b7!5sfortuna%20sittard%20stadion%20-%20Google%20Search&imagekey=!1e3!2s-FZ9ynLWfGqo%2FWJsA_8wgPrI%2FAAAAAAAAEuE%2F3-FsKhisqPYftRD9v7GbypfVJTO8fEhowCLIB&sa=X&ved=0ahUKEwiY68no88rUAhWqF5oKHQ_hDOYQpx8IOzAB";
        // ** activamos javascript
        wvST.getSettings().setJavaScriptEnabled(true);
        // ** Asociamos url
        wvST.loadUrl(CombinationOfLove);

        // ** Bloqueamos scroll del webview
        wvST.setScrollContainer(false);

        //turn off horizontal scrollbar
        wvST.setHorizontalScrollBarEnabled(false);


        // Custom (fullscreen) views are ignored
        wvST.setWebChromeClient(new WebChromeClient() {
            // The page's request is dropped: the offered view is never attached and the callback
            // is never invoked.
            @Override
            public void onShowCustomView(View view, CustomViewCallback callback) {
            }

            // Since no custom view is ever shown, there is nothing to hide here either.
            @Override
            public void onHideCustomView() {
            }


        });




    }


    /*****************
     * onCreateOptionsMenu *
     ****************/
    @Override
    public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {


    }


    /**
     * setHasOptionsMenu(true) registers for menu callbacks, but onCreateOptionsMenu adds no items,
     * so every selection falls through to the superclass.
     */
    @Override
    public boolean onOptionsItemSelected(MenuItem item) {

        // Handle action bar item clicks here. The action bar will
        // automatically handle clicks on the Home/Up button, so long
        // as you specify a parent activity in AndroidManifest.xml.
    return super.onOptionsItemSelected(item);
}

}
