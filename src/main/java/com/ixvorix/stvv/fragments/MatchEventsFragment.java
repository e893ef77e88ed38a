/*
 * Shows a match events web page for one match inside a WebView wrapped in a pull-to-refresh
 * layout. onCreateView binds the views, reports a screen view to the host activity's tracker,
 * reads the match id and optional tab link from the arguments and then calls buildLayout, which
 * onRefresh also calls to reload. The WebViewClient installed by buildLayout keeps the refresh
 * spinner and progress bar in step with page loads, hands links containing "pdf" to another app
 * and appends an android flag to other links. onDestroyView sets the bound views to null, which is
 * why the client callbacks check them before use.
 */
package com.ixvorix.stvv.fragments;

import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.net.http.SslError;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.SslErrorHandler;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.FrameLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.fragment.app.Fragment;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.Unbinder;

import com.google.android.gms.analytics.HitBuilders;
import com.google.android.gms.analytics.Tracker;
import com.google.firebase.analytics.FirebaseAnalytics;
import com.ixvorix.stvv.R;
import com.ixvorix.stvv.StadiaHome;
import com.ixvorix.stvv.utils.HttpUtilsLinks;

public class MatchEventsFragment extends Fragment implements SwipeRefreshLayout.OnRefreshListener{
    private View rootView = null;
    private Tracker trackerMain = null;
    /**
     * Stays empty unless the arguments supply a non-null id; buildLayout appends it to whichever
     * base URL it chooses.
     */
    private String matchId = "";
    /**
     * Optional URL prefix from the arguments; when it is null or empty, buildLayout falls back to
     * the match events base URL.
     */
    private String tabLink = "";

    @BindView(R.id.matchLineupsSwipeContainer)
    SwipeRefreshLayout swipeLayout;

    @BindView(R.id.wvMatchLineups)
    WebView wvMatchLineups;

    @BindView(R.id.pbWv)
    ProgressBar pbWv;

    @BindView(R.id.empty_lineups)
    TextView tvEmpty;

    /**
     * mContext holds the application context, while mActivity is kept for the StadiaHome cast and
     * for the SSL dialog, which needs an activity context.
     */
    private Context mContext;
    private Activity mActivity;

    private FirebaseAnalytics mFirebaseAnalytics;

    /**
     * Set by ButterKnife.bind in onCreateView and released in onDestroyView.
     */
    private Unbinder unbinder;

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        mActivity = activity;
        mContext = activity.getApplicationContext();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }


    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {

        rootView = inflater.inflate(R.layout.fragment_match_lineups, container, false);
        
        // Must run before swipeLayout or the WebView are touched, since the binding is what fills
        // those fields.
        unbinder = ButterKnife.bind(this, rootView);

        // Any failure here, such as a host that is not StadiaHome or a null tracker, is logged and
        // ignored so the page still loads.
        try {
            trackerMain = ((StadiaHome) mActivity).getTrackerMain();
            trackerMain.setScreenName("Match Lineups");
            trackerMain.send(new HitBuilders.ScreenViewBuilder().build());

        } catch (Exception e) {
            Log.e("MatchApp", "Invalid tracker");
        }


        swipeLayout.setOnRefreshListener(this);
        swipeLayout.setColorSchemeResources(R.color.refresh1, R.color.refresh2);

        if(getArguments() != null) {
            Bundle bundle = this.getArguments();
            // The tab link is read only when a non-null match id is present; otherwise both fields
            // keep their empty defaults and the base URL loads with no id appended.
            if (bundle.containsKey(MatchCenterFragment.MATCH_ID_KEY) && bundle.getString(MatchCenterFragment.MATCH_ID_KEY)!= null) {
                matchId = bundle.getString(MatchCenterFragment.MATCH_ID_KEY);
                tabLink = bundle.getString(MatchCenterFragment.TAB_LINK_KEY);
            }
        }

        buildLayout();

        return rootView;
    }

    void buildLayout() {

        // The spinner shows at once and is cleared by whichever client callback fires first: page
        // start, page finish, an intercepted link or an SSL error.
        swipeLayout.setRefreshing(true);

        if(wvMatchLineups!=null) {

            wvMatchLineups.getSettings().setJavaScriptEnabled(true);
            // For a tabLink T and matchId "42" the page is T + "42"; a null or empty tabLink gives
            // MATCH_EVENTS_BASE_URL + "42".
            if (tabLink != null) {
                if(!"".equals(tabLink)) {
                    wvMatchLineups.loadUrl(tabLink + matchId);
                } else {
                    wvMatchLineups.loadUrl(HttpUtilsLinks.MATCH_EVENTS_BASE_URL + matchId);
                }
            } else {
                wvMatchLineups.loadUrl(HttpUtilsLinks.MATCH_EVENTS_BASE_URL + matchId);
            }
            wvMatchLineups.setScrollContainer(false);
            wvMatchLineups.setHorizontalScrollBarEnabled(false);
            // A new client replaces the old one on every buildLayout call, so each refresh
            // installs a fresh set of callbacks.
            wvMatchLineups.setWebViewClient(new WebViewClient() {
                @Override
                public boolean shouldOverrideUrlLoading(WebView view, String url) {

                    if(swipeLayout != null && swipeLayout.isRefreshing()) {
                        swipeLayout.setRefreshing(false);
                    }

                    // A URL containing "pdf" anywhere in its text goes to another app through
                    // ACTION_VIEW; any other URL loads in place with "&android=Y" appended, so it
                    // is expected to already carry a query string.
                    if (url.contains("pdf")) {

                        Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
                        startActivity(intent);
                    } else {
                        view.loadUrl(url  + "&android=Y");
                    }
                    // Returning true tells the WebView the navigation was handled here, so it does
                    // not also load the original URL.
                    return true;
                }

                @Override
                public void onReceivedSslError(WebView view, final SslErrorHandler handler, SslError error) {
                    // Cancelling refuses the page with the bad certificate; the dialog below only
                    // informs the user and offers a button that closes it.
                    handler.cancel();
                    // A failure while building or showing the dialog is logged rather than thrown
                    // out of the WebView callback.
                    try {

                        if(swipeLayout != null && swipeLayout.isRefreshing()) {
                            swipeLayout.setRefreshing(false);
                        }

                        AlertDialog.Builder builder = new AlertDialog.Builder(mActivity);
                        builder.setMessage(R.string.notification_error_ssl_cert_invalid);
                        builder.setNegativeButton(MatchEventsFragment.this.getString(R.string.cancel), new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                dialog.dismiss();
                            }
                        });
                        final AlertDialog dialog = builder.create();
                        dialog.show();
                    } catch (Exception e) {
                        Log.e("MatchApp", "onReceivedSslError: " + e.getMessage());
                    }
                }

                @Override
                public void onPageFinished(WebView view, String url) {
                    super.onPageFinished(view, url);

                    if(swipeLayout != null && swipeLayout.isRefreshing()) {
                        swipeLayout.setRefreshing(false);
                    }

                    if(pbWv!=null) {
                        pbWv.setVisibility(View.GONE);
                    }

                    if(wvMatchLineups != null) {
                        // After each page finishes, the WebView is reset to full width and content
                        // height; this params type fits a FrameLayout parent.
                        wvMatchLineups.setLayoutParams(new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                                ViewGroup.LayoutParams.WRAP_CONTENT));
                    }
                }

                @Override
                public void onPageStarted(WebView view, String url, Bitmap favicon) {
                    super.onPageStarted(view, url, favicon);

                    // Loading hands over from the pull-to-refresh spinner to the progress bar,
                    // which onPageFinished hides again.
                    if(swipeLayout != null && swipeLayout.isRefreshing()) {
                        swipeLayout.setRefreshing(false);
                    }

                    if(pbWv!=null) {
                        pbWv.setVisibility(View.VISIBLE);
                    }
                }
            });
        }
    }

    @Override
    public void onResume() {
        super.onResume();
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Nulls the bound views, so WebView callbacks that arrive later skip their view updates.
        unbinder.unbind();
    }

    @Override
    public void onRefresh() {
        // A pull repeats the whole setup, including the URL choice and a new client.
        buildLayout();
    }


}
