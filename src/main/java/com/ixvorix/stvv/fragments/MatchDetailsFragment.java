/*
 * Shows match details as a web page in a WebView inside a pull-to-refresh layout. onCreateView
 * binds the views, sends a screen view through the host's Google Analytics tracker and takes the
 * match id and an optional tab link from the arguments, then calls buildLayout, which onRefresh
 * also calls. buildLayout picks the URL and installs a WebViewClient. That client opens PDF links
 * in an outside app, reloads every other link in place with an extra parameter, reports
 * certificate errors in a dialog, and moves progress display from the swipe spinner to a progress
 * bar.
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
import com.ixvorix.stvv.utils.StadiaCacheMain;

public class MatchDetailsFragment extends Fragment implements
        SwipeRefreshLayout.OnRefreshListener {
    private Context mContext;
    private Activity mActivity;

    //Firebase
    private FirebaseAnalytics mFirebaseAnalytics;

    private View rootView = null;
    private Unbinder unbinder;
    @BindView(R.id.matchDetailsSwipeContainer)
    SwipeRefreshLayout swipeLayout;
    @BindView(R.id.wvMatchDetails)
    WebView wvMatchDetails;
    @BindView(R.id.pbWv)
    ProgressBar pbWv;
    @BindView(R.id.empty_details)
    TextView tvEmpty;


    //GoogleAnalytics
    private Tracker trackerMain = null;

    /**
     * Both start empty and are replaced only when the arguments carry a non-null match id; tabLink
     * can then become null if TAB_LINK_KEY is missing.
     */
    private String matchId = "";
    private String tabLink = "";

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
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        rootView = inflater.inflate(R.layout.fragment_match_details, container, false);

        unbinder = ButterKnife.bind(this, rootView);

        //GoogleAnalytics
        try{
            // A host that is not a StadiaHome, or a null tracker, throws here; the exception is
            // logged and building the view continues.
            StadiaHome sh = (StadiaHome)mActivity;
            trackerMain = sh.getTrackerMain();
            trackerMain.setScreenName("Match Details");
            trackerMain.send(new HitBuilders.ScreenViewBuilder().build());
        }catch(Exception e){
            Log.e("SCWesterlo", "Invalid tracker");
        }

        // Makes a pull gesture call onRefresh, which runs buildLayout again.
        swipeLayout.setOnRefreshListener(this);

        swipeLayout.setColorSchemeResources(R.color.refresh1,
                R.color.refresh2);

        if(getArguments() != null){
            Bundle bundle = getArguments();
            // Without a present, non-null match id the empty defaults remain, so the fallback URL
            // gets an empty id.
            if(bundle.containsKey(MatchCenterFragment.MATCH_ID_KEY)){
                if(bundle.getString(MatchCenterFragment.MATCH_ID_KEY) != null){
                    matchId = bundle.getString(MatchCenterFragment.MATCH_ID_KEY);
                    tabLink = bundle.getString(MatchCenterFragment.TAB_LINK_KEY);
                }
            }
        }

        buildLayout();

        return rootView;
    }

    void buildLayout(){
        // The callbacks below switch this spinner off once the WebView starts, finishes, redirects
        // or reports a certificate error.
        swipeLayout.setRefreshing(true);

        if(wvMatchDetails != null){
            wvMatchDetails.getSettings().setJavaScriptEnabled(true);

            // A non-empty tabLink is a prefix for the id: tabLink "T" and matchId "7" load "T7". A
            // null or empty tabLink uses the details base URL, the id and "&l=" with
            // StadiaCacheMain.LANGUAGE.
            if(tabLink != null){
                if(!"".equals(tabLink))
                    wvMatchDetails.loadUrl(tabLink + matchId);
                else
                    wvMatchDetails.loadUrl(HttpUtilsLinks.MATCH_DETAILS_BASE_URL + matchId + "&l=" + StadiaCacheMain.LANGUAGE);
            }else{
                wvMatchDetails.loadUrl(HttpUtilsLinks.MATCH_DETAILS_BASE_URL + matchId + "&l=" + StadiaCacheMain.LANGUAGE);
            }

            wvMatchDetails.setScrollContainer(false);
            wvMatchDetails.setHorizontalScrollBarEnabled(false);
            // Installed again on every buildLayout, replacing the earlier client.
            wvMatchDetails.setWebViewClient(new WebViewClient(){
                @Override
                public boolean shouldOverrideUrlLoading(WebView view, String url) {
                    if(swipeLayout != null && swipeLayout.isRefreshing())
                        swipeLayout.setRefreshing(false);

                    // Any URL containing "pdf" anywhere goes to an ACTION_VIEW intent; all other
                    // URLs are loaded again in this WebView with "&android=Y" appended. Returning
                    // true for every URL means the WebView never loads the original request
                    // itself.
                    if(url.contains("pdf")){
                        Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
                        startActivity(intent);
                    }else{
                        view.loadUrl(url + "&android=Y");
                    }
                    return true;
                }

                //We need custom sslErrorHandler to inform the user before the load is cancelled...
                @Override
                public void onReceivedSslError(WebView view, final SslErrorHandler handler, SslError error) {
                    try{
                        if (swipeLayout != null && swipeLayout.isRefreshing())
                            swipeLayout.setRefreshing(false);

                        // Uses the activity because a dialog needs an activity window.
                        AlertDialog.Builder builder = new AlertDialog.Builder(mActivity);
                        builder.setMessage(R.string.notification_error_ssl_cert_invalid);
                        builder.setPositiveButton(getString(R.string.continue_button), new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialogInterface, int i) {
                                handler.cancel();
                            }
                        });
                        builder.setNegativeButton(getString(R.string.cancel), new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialogInterface, int i) {
                                handler.cancel();
                            }
                        });
                        final AlertDialog dialog = builder.create();
                        dialog.show();
                    }catch(Exception e){
                        Log.e("SCWesterlo", "onReceivedSslError: " + e.getMessage());
                        // If the dialog fails, the load is cancelled directly so the handler is
                        // not left pending.
                        handler.cancel();
                    }
                }

                @Override
                public void onPageFinished(WebView view, String url) {
                    super.onPageFinished(view, url);

                    if(swipeLayout != null && swipeLayout.isRefreshing())
                        swipeLayout.setRefreshing(false);

                    if(pbWv != null)
                        pbWv.setVisibility(View.GONE);

                    // After loading, the WebView is set to full width with a height that wraps its
                    // content.
                    if(wvMatchDetails != null)
                        wvMatchDetails.setLayoutParams(new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.WRAP_CONTENT));
                }

                @Override
                public void onPageStarted(WebView view, String url, Bitmap favicon) {
                    super.onPageStarted(view, url, favicon);

                    // From page start, pbWv shows progress instead of the swipe spinner until
                    // onPageFinished hides it.
                    if(swipeLayout != null && swipeLayout.isRefreshing())
                        swipeLayout.setRefreshing(false);

                    if(pbWv != null)
                        pbWv.setVisibility(View.VISIBLE);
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

        // Nulls the bound fields; the null checks in the WebViewClient callbacks cover callbacks
        // that arrive after this.
        unbinder.unbind();
    }

    @Override
    public void onRefresh() {
        // Refreshing rebuilds the URL from the stored matchId and tabLink and installs a new
        // client.
        buildLayout();
    }
}
