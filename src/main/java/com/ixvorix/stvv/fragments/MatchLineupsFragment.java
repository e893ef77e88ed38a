/*
 * Shows a match's lineups as a web page inside a pull-to-refresh container. onAttach keeps the
 * host activity. onCreateView binds the views, sends a screen view to the host's tracker, reads
 * the match id and optional tab link from the arguments, and then calls buildLayout. Swipe refresh
 * calls buildLayout again. buildLayout loads the page and installs a WebViewClient that stops the
 * spinner, shows the progress bar while a page loads, sends links containing "pdf" to an external
 * viewer and reloads other links with an extra query flag. After onDestroyView unbinds, the view
 * fields are null, so the client callbacks check them before use.
 */
package com.ixvorix.stvv.fragments;

import android.annotation.SuppressLint;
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
import android.webkit.WebSettings;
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

public class MatchLineupsFragment extends Fragment implements SwipeRefreshLayout.OnRefreshListener {
    private View rootView = null;

    private Unbinder unbinder;
    private FirebaseAnalytics mFirebaseAnalytics;
    private Tracker trackerMain = null;
    @BindView(R.id.matchLineupsSwipeContainer) SwipeRefreshLayout swipeLayout;
    @BindView(R.id.wvMatchLineups) WebView wvMatchLineups;
    @BindView(R.id.pbWv) ProgressBar pbWv;
    @BindView(R.id.empty_lineups) TextView tvEmpty;

    private Activity mActivity;
    private Context mContext;
    /**
     * Both default to empty so buildLayout can still build a URL when no arguments arrive. tabLink
     * can later become null if the arguments lack the tab link key.
     */
    private String matchId = "";
    private String tabLink = "";

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        // The activity is kept for the StadiaHome cast and the dialog builder, and the application
        // context for longer-lived use.
        mActivity = activity;
        mContext = activity.getApplicationContext();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Inflate the layout for this fragment
        rootView = inflater.inflate(R.layout.fragment_match_lineups, container, false);
        // Fills the @BindView fields through MatchLineupsFragment_ViewBinding. This must run
        // before swipeLayout is touched below, and the returned Unbinder is released in
        // onDestroyView.
        unbinder = ButterKnife.bind(this, rootView);

        // Setup Google Analytics
        try {
            //Get a reference to the main Tracker
            trackerMain = ((StadiaHome) mActivity).getTrackerMain();
            //Set Screen Name
            trackerMain.setScreenName("Match Lineups");
            trackerMain.send(new HitBuilders.ScreenViewBuilder().build());
        } catch (Exception e) {
            // A host that is not StadiaHome, or a null tracker, ends up here; the fragment carries
            // on without the screen hit.
            Log.e("SCWesterlo", "Invalid tracker");
        }

        swipeLayout.setOnRefreshListener(this);
        swipeLayout.setColorSchemeResources(R.color.refresh1, R.color.refresh2);

        if (getArguments() != null) {
            Bundle arguments = getArguments();
            // The tab link is read only when a non-null match id is present, and it may itself be
            // null, which buildLayout handles.
            if (arguments.containsKey(MatchCenterFragment.MATCH_ID_KEY) && arguments.getString(MatchCenterFragment.MATCH_ID_KEY) != null) {
                matchId = arguments.getString(MatchCenterFragment.MATCH_ID_KEY);
                tabLink = arguments.getString(MatchCenterFragment.TAB_LINK_KEY);
            }
        }
        // The first load runs only after the arguments are read, because the URL is built from
        // them.
        buildLayout();
        return rootView;
    }

    @SuppressLint("SetJavaScriptEnabled")
    void buildLayout() {
        // The spinner shows at once and is turned off by the client callbacks when the page starts
        // loading.
        swipeLayout.setRefreshing(true);
        if (wvMatchLineups != null) {
            WebSettings webSettings = wvMatchLineups.getSettings();
            webSettings.setJavaScriptEnabled(true);

            // A non-empty tab link is used as the URL prefix, so tabLink "X" with matchId "123"
            // loads "X123". A null or empty link falls back to the base URL plus "123". With no
            // arguments, matchId is "" and only the prefix is loaded.
            if (tabLink != null) {
                if (!"".equals(tabLink)) {
                    wvMatchLineups.loadUrl(tabLink + matchId);
                } else {
                    wvMatchLineups.loadUrl(HttpUtilsLinks.MATCH_LINEUPS_BASE_URL + matchId);
                }
            } else {
                wvMatchLineups.loadUrl(HttpUtilsLinks.MATCH_LINEUPS_BASE_URL + matchId);
            }

            wvMatchLineups.setScrollContainer(false);
            wvMatchLineups.setHorizontalScrollBarEnabled(false);
            // A new client is installed on every call, including each refresh.
            wvMatchLineups.setWebViewClient(new WebViewClient() {
                @Override
                public boolean shouldOverrideUrlLoading(final WebView view, final String url) {
                    // Returning true stops the WebView from loading the URL itself. The link is
                    // either handed to another app or reloaded with "&android=Y" appended, so
                    // "...?id=5" becomes "...?id=5&android=Y".
                    if (swipeLayout != null && swipeLayout.isRefreshing()) swipeLayout.setRefreshing(false);
                    // This is a substring test anywhere in the URL, not only a file extension.
                    if (url.contains("pdf")) {
                        Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
                        startActivity(intent);
                    } else {
                        view.loadUrl(url + "&android=Y");
                    }
                    return true;
                }

                @Override
                public void onReceivedSslError(WebView view, final SslErrorHandler handler, SslError error) {
                    try {
                        // The spinner is stopped first so it does not keep running while the
                        // dialog waits for the user.
                        if (swipeLayout != null && swipeLayout.isRefreshing()) swipeLayout.setRefreshing(false);
                        AlertDialog.Builder builder = new AlertDialog.Builder(mActivity);
                        builder.setMessage(R.string.notification_error_ssl_cert_invalid);
                        builder.setPositiveButton(getString(R.string.continue_button), new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                handler.cancel();
                            }
                        });
                        builder.setNegativeButton(getString(R.string.cancel), new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                handler.cancel();
                            }
                        });
                        final AlertDialog dialog = builder.create();
                        dialog.show();
                    } catch (Exception e) {
                        // getString fails once the fragment is detached, and the dialog may fail
                        // to show. The handler is still cancelled here so the WebView is not left
                        // waiting for an answer.
                        Log.e("SCWesterlo", "onReceivedSslError: " + e.getMessage());
                        handler.cancel();
                    }
                }

                @Override
                public void onPageFinished(WebView view, String url) {
                    super.onPageFinished(view, url);
                    // When the page finishes, the progress bar is hidden and the WebView switches
                    // to wrap-content height so it sizes to the page inside its frame.
                    if (swipeLayout != null && swipeLayout.isRefreshing()) swipeLayout.setRefreshing(false);
                    if (pbWv != null) pbWv.setVisibility(View.GONE);
                    if (wvMatchLineups != null) wvMatchLineups.setLayoutParams(new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.WRAP_CONTENT));
                }

                @Override
                public void onPageStarted(WebView view, String url, Bitmap favicon) {
                    super.onPageStarted(view, url, favicon);
                    // Once loading starts, the progress bar replaces the swipe spinner as the load
                    // indicator.
                    if (swipeLayout != null && swipeLayout.isRefreshing()) swipeLayout.setRefreshing(false);
                    if (pbWv != null) pbWv.setVisibility(View.VISIBLE);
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
        // Nulls the bound views. Client callbacks that arrive afterwards rely on the null checks
        // above.
        unbinder.unbind();
    }

    @Override
    public void onRefresh() {
        // A pull reloads the full page by running buildLayout again, which also shows the spinner
        // and installs a new client.
        buildLayout();
    }
}
