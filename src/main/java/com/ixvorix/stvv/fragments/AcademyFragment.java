/*
 * Shows youth academy pages in a WebView, chosen through two rows of tabs: one picks a team code
 * and the other a page name. Both tab listeners write the shared team and page fields and then
 * call loadUrl, which joins them with the academy base URL, so each reload combines the latest
 * choice from both rows. buildLayout configures the WebView client, which shows the progress bar
 * while a page loads, hides it and scrolls to the top when loading ends, and lets SSL errors fall
 * to the default handling. The first load uses the defaults 19 and team, before any tab has been
 * touched.
 */
package com.ixvorix.stvv.fragments;

import android.app.Activity;
import android.content.Context;
import android.graphics.Bitmap;
import android.net.http.SslError;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.JavascriptInterface;
import android.webkit.SslErrorHandler;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ProgressBar;

import androidx.core.widget.NestedScrollView;
import androidx.fragment.app.Fragment;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.Unbinder;

import com.google.android.gms.analytics.HitBuilders;
import com.google.android.gms.analytics.Tracker;
import com.google.android.material.tabs.TabLayout;
import com.google.firebase.analytics.FirebaseAnalytics;
import com.ixvorix.stvv.R;
import com.ixvorix.stvv.StadiaHome;
import com.ixvorix.stvv.utils.HttpUtilsLinks;

/**
 * The inner JavaScript interface class is declared but never registered on the WebView.
 */
@SuppressWarnings({"SimplifiableIfStatement", "unused"})
public class AcademyFragment extends Fragment {


    /**************
     * Attributes *
     **************/
    private Context mContext;
    // Set in onAttach and used for the tracker cast and the Firebase screen report.
    private Activity mActivity;
    private FirebaseAnalytics mFirebaseAnalytics;

    private View rootView;
    // Stays null if the host is not StadiaHome or supplies no tracker.
    private Tracker trackerMain = null;

    // Current query values, shared by both tab listeners and read by loadUrl; the defaults match
    // the first tab of each row.
    private String team = "19", page = "team";

    /*********
     * UNBIND *
     *********/
    @BindView(R.id.academy_tab1)
    TabLayout tab1;
    // Second tab row: picks which page of the chosen team is shown.
    @BindView(R.id.academy_tab2)
    TabLayout tab2;
    // Outer scroll container, scrolled back to the top after each page finishes.
    @BindView(R.id.nsvAcademy)
    NestedScrollView nsvAcademy;
    // The WebView must be bound before buildLayout, which uses it directly.
    @BindView(R.id.wvST)
    WebView wvST;
    // Shown from page start to page finish; null-checked because callbacks can arrive after
    // unbind.
    @BindView(R.id.pbWv)
    ProgressBar pbWv;
    // Returned by ButterKnife in onCreateView and used once in onDestroyView.
    private Unbinder unbinder;

    /***********************
     * Constructors * Fragment Launch
     ***********************/
    public AcademyFragment() {
    }

    /*************
     * OnCreate *
     ************/
    @Override
    public void onCreate(Bundle savedInstanceState) {
        // Registers for option-menu callbacks, although onCreateOptionsMenu adds no items.
        super.onCreate(savedInstanceState);
        // There is an option menu
        setHasOptionsMenu(true);
    }

    /************
     * OnAttach *
     ***********/
    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        mActivity = activity;
        // Only the application context is handed to Firebase.
        mContext = mActivity.getApplicationContext();
    }

    /**********
     * View ID *
     **********/
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Inflate the layout for this fragment
        rootView = inflater.inflate(R.layout.fragment_academy, container, false);
        // Unbind
        unbinder = ButterKnife.bind(this, rootView);

        // ---- Program start --------------------------------------------------------------------------------------------------------------------
        // Obtain the shared Tracker instance.
        try {

            // A wrong host type or a null tracker throws here and is caught below, leaving the
            // screen still usable.
            StadiaHome application = (StadiaHome) mActivity;
            trackerMain = application.getTrackerMain();
            trackerMain.setScreenName("Academy");
            // One screen-view hit per view creation.
            trackerMain.send(new HitBuilders.AppViewBuilder().build());

        } catch (Exception e) {
            // Only logged; the WebView and tabs are still set up.
            Log.e("SCWesterlo", "Invalid tracker");
        }

        // Construim layout
        buildLayout();

        // ****** TAB00 *********************************
        tab1.addOnTabSelectedListener(new TabLayout.OnTabSelectedListener() {
            // Reselecting the current tab does nothing, so tapping the active team again does not
            // reload the page.
            @Override
            public void onTabSelected(TabLayout.Tab tab) {
                if ( tab != null ) {

                    // Positions 0 to 8 map to team codes 19, 17, 15, 14, 13, 12, 11, 10 and 9; for
                    // example, position 2 gives 15.
                    if (tab.getPosition() == 0) {
                        team="19";
                    } else if (tab.getPosition() == 1) {
                        team="17";
                    } else if (tab.getPosition() == 2) {
                        team="15";
                    } else if (tab.getPosition() == 3) {
                        team="14";
                    } else if (tab.getPosition() == 4) {
                        team="13";
                    } else if (tab.getPosition() == 5) {
                        team="12";
                    } else if (tab.getPosition() == 6) {
                        team="11";
                    } else if (tab.getPosition() == 7) {
                        team="10";
                    } else if (tab.getPosition() == 8) {
                        team="9";
                    } else {
                        // Any position past 8 falls back to the first team code.
                        team="19";
                    }

                    // Reloads with the new team and whatever page the second row last set.
                    loadUrl();
                }
            }

            @Override
            public void onTabUnselected(TabLayout.Tab tab) {
            }

            @Override
            public void onTabReselected(TabLayout.Tab tab) {
            }
        });
        // ****** TAB01 *********************************
        tab2.addOnTabSelectedListener(new TabLayout.OnTabSelectedListener() {
            @Override
            public void onTabSelected(TabLayout.Tab tab) {
                if ( tab != null ) {

                    // Positions 0 to 3 map to team, programma, uitslagen and stand; for example,
                    // position 3 gives stand.
                    if (tab.getPosition() == 0) {
                        page="team";
                    } else if (tab.getPosition() == 1) {
                        page="programma";
                    } else if (tab.getPosition() == 2) {
                        page="uitslagen";
                    } else if (tab.getPosition() == 3) {
                        page="stand";
                    } else {
                        // Any further position falls back to the team page.
                        page="team";
                    }

                    // Reloads with the new page and whatever team the first row last set.
                    loadUrl();
                }
            }

            @Override
            public void onTabUnselected(TabLayout.Tab tab) {
            }

            @Override
            public void onTabReselected(TabLayout.Tab tab) {
            }
        });


        // Listeners are attached after buildLayout, so the initial load always uses the default
        // team and page.
        return rootView;

    }

    /*********
     * OnResume *
     *********/
    @Override
    public void onResume() {
        super.onResume();
        mFirebaseAnalytics = FirebaseAnalytics.getInstance(mContext);
        // The simple class name is sent as both the screen name and the screen class override.
        mFirebaseAnalytics.setCurrentScreen(mActivity, AcademyFragment.class.getSimpleName(), AcademyFragment.class.getSimpleName());
    }


    /*************
     * DestroyView *
     ************/
    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Clears all five view fields, which is why the WebView callbacks test pbWv and nsvAcademy
        // for null.
        unbinder.unbind();
    }

    /*************
     * OnSaveInstanceState *
     ************/
    @Override
    public void onSaveInstanceState(Bundle savedInstanceState) {
        // team and page are not saved, so a recreated fragment starts again from the defaults.
        super.onSaveInstanceState(savedInstanceState);
    }

    /**********
     * buildLayout *
     **********/
    private void buildLayout() {

        // WVST -------------------------------------------------------------------------------------------------------------------------
        // ** activamos javascript
        wvST.getSettings().setJavaScriptEnabled(true);
        // ** Ajustamos la página al ancho de la vista
        wvST.getSettings().setLoadWithOverviewMode(true);
        // Together with overview mode, this lays the page out on a wide viewport and then zooms
        // out to fit the view width.
        wvST.getSettings().setUseWideViewPort(true);

        // ** Asociamos el cliente web
        wvST.setWebViewClient(new WebViewClient() {

            // Overrides the client's page-start hook even without the annotation.
            public void onPageStarted(WebView view, String url, Bitmap favicon) {
                super.onPageStarted(view, url, favicon);

                // Each new load, whether from a tab or a followed link, shows the progress bar
                // again.
                if (pbWv != null) {
                    pbWv.setVisibility(View.VISIBLE);
                }
            }

            @Override
            public void onPageFinished(WebView view, String url) {
                try {
                    // hide the progress bar once the page is loaded
                    if (pbWv != null) {
                        // Hidden with GONE, so the bar stops taking up layout space.
                        pbWv.setVisibility(View.GONE);
                    }

                    // Resets both the WebView and the outer NestedScrollView so a new page is not
                    // shown at the old scroll offset.
                    if ( view != null )
                        view.scrollTo(0,0);

                    if (nsvAcademy != null )
                        nsvAcademy.scrollTo(0,0);

                } catch (Exception e) {
                    Log.e("SCWesterlo", "onPageFinished: " + e.getMessage());
                }
            }

            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                // Returning false keeps every followed link inside this WebView instead of handing
                // it to another app.
                return false;
            }


            @Override
            public void onReceivedSslError(WebView view, final SslErrorHandler handler, final SslError error) {

                // The error is logged before the default handling runs.
                Log.e("SCWesterlo", "onReceivedSslError: " + error);

                // WebViewClient's default handling cancels the load, so a page with a certificate
                // error is not shown.
                super.onReceivedSslError(view, handler, error);

            }

        });

        // Starts the first load with the default team and page.
        loadUrl();

    }

    private void loadUrl() {
        // Scrolls to the top before the new page replaces the old one.
        wvST.scrollTo(0,0);
        // For example, team 15 and page stand produce the base URL followed by ?t=15&p=stand.php,
        // with the .php suffix attached to the page value.
        wvST.loadUrl(HttpUtilsLinks.ACADEMY_MENU_BASE_URL + "?t=" + team + "&p=" + page + ".php");
    }

    /*****************
     * onCreateOptionsMenu *
     ****************/
    @Override
    public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {

    }

    // No menu items are added here, so every selection is passed to the superclass.
    @Override
    public boolean onOptionsItemSelected(MenuItem item) {

        // Handle action bar item clicks here. The action bar will
        // automatically handle clicks on the Home/Up button, so long
        // as you specify a parent activity in AndroidManifest.xml.
        return super.onOptionsItemSelected(item);
    }

    // Receives page HTML only if registered with addJavascriptInterface, which this fragment does
    // not do.
    class MyJavaScriptInterface
    {
        /**
         * The annotation is what exposes this method to page scripts; its body is empty.
         */
        @JavascriptInterface
        public void processHTML(String html)
        {
        }
    }
}
