/*
 * Shows one server-hosted timeline page in a WebView with JavaScript and DOM storage on, showing a
 * progress bar while a page loads and hiding it when the page finishes. An analytics screen view
 * is sent each time the view is created, and any failure there is only logged. onDestroyView
 * destroys the WebView and nulls both view fields, which is why the page callbacks check the bar
 * for null.
 */
package com.ixvorix.stvv.fragments;

import android.app.Activity;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ProgressBar;

import androidx.fragment.app.Fragment;

import com.google.android.gms.analytics.HitBuilders;
import com.google.android.gms.analytics.Tracker;
import com.ixvorix.stvv.R;
import com.ixvorix.stvv.StadiaHome;
import com.ixvorix.stvv.utils.HttpUtilsLinks;

/**
 * The club's Twitter timeline, shown as a web page (a tab of the news and media pagers).
 */
public class TwitterWebFragment extends Fragment {

    /**
     * The timeline page, served by the club's server like the other social pages.
     */
    public static String TWITTER_URL = HttpUtilsLinks.SERVER + "/pages/twitter";

    /**
     * Set in onAttach and used only for the cast to StadiaHome that fetches the tracker.
     */
    private Activity mActivity;
    private WebView wvTwitter;
    private ProgressBar pbTwitter;

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        mActivity = activity;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View rootView = inflater.inflate(R.layout.fragment_twitter_web, container, false);
        wvTwitter = rootView.findViewById(R.id.wvTwitter);
        pbTwitter = rootView.findViewById(R.id.pbTwitter);

        // A host that is not StadiaHome, or a null tracker, is logged and does not stop the page
        // from loading.
        try {
            Tracker trackerMain = ((StadiaHome) mActivity).getTrackerMain();
            trackerMain.setScreenName("Twitter");
            trackerMain.send(new HitBuilders.AppViewBuilder().build());
        } catch (Exception e) {
            Log.e("ClubAppLog", "Invalid tracker");
        }

        wvTwitter.getSettings().setJavaScriptEnabled(true);
        wvTwitter.getSettings().setDomStorageEnabled(true);
        // Because a client is set and the loading callbacks are not overridden, links the page
        // follows open inside this WebView instead of an external browser.
        wvTwitter.setWebViewClient(new WebViewClient() {
            @Override
            public void onPageStarted(WebView view, String url, Bitmap favicon) {
                super.onPageStarted(view, url, favicon);
                if (pbTwitter != null)
                    pbTwitter.setVisibility(View.VISIBLE);
            }

            @Override
            public void onPageFinished(WebView view, String url) {
                super.onPageFinished(view, url);
                if (pbTwitter != null)
                    pbTwitter.setVisibility(View.GONE);
            }
        });
        // TWITTER_URL is a public static built from HttpUtilsLinks.SERVER when the class loads.
        // Any reassignment of it changes what later views load.
        wvTwitter.loadUrl(TWITTER_URL);

        return rootView;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        if (wvTwitter != null) {
            // destroy releases the WebView's resources. Both fields are then nulled, so a late
            // callback finds no progress bar to touch.
            wvTwitter.destroy();
        }
        wvTwitter = null;
        pbTwitter = null;
    }
}
