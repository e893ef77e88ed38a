package com.ixvorix.stvv;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.util.Log;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.webkit.WebChromeClient;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ProgressBar;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;

import com.google.android.gms.analytics.GoogleAnalytics;
import com.google.android.gms.analytics.HitBuilders;
import com.google.android.gms.analytics.Tracker;
import com.ixvorix.stvv.utils.LocaleHelper;

/**
 * In-app web view for news articles, videos, feed posts and the club's pages.
 * Extras: "link" the page to load, "original_link" the address shared instead of link when set,
 * "allowSharing" shows the share action, "title" the title bar text (else the page's own title).
 */
public class WebViewVideoActivity extends AppCompatActivity {

    /**
     * Only the views bound here are touched by the web view callbacks; the progress bar may be
     * null.
     */
    private Toolbar toolbar;
    private WebView wvVideo;
    private ProgressBar pbWebView;

    private String link = null;
    private String originalLink = null;
    private boolean allowSharing = false;
    private CharSequence title = null;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_web_view_video);

        toolbar = findViewById(R.id.toolbar);
        wvVideo = findViewById(R.id.wvVideo);
        pbWebView = findViewById(R.id.pbWebView);

        // Analytics failures are logged and ignored so the page still opens.
        try {
            Tracker t = GoogleAnalytics.getInstance(this).newTracker(R.xml.tracker);
            t.setScreenName("Web View");
            t.send(new HitBuilders.ScreenViewBuilder().build());
        } catch (Exception e) {
            Log.e("ClubAppLog", "Invalid tracker");
        }

        // Without extras every field keeps its default: the link stays null and the screen closes
        // below.
        Bundle extras = getIntent().getExtras();
        if (extras != null) {
            link = extras.getString("link");
            originalLink = extras.getString("original_link");
            allowSharing = extras.getBoolean("allowSharing", false);
            title = extras.getCharSequence("title");
        }

        setSupportActionBar(toolbar);
        if (getSupportActionBar() != null) {
            getSupportActionBar().setDisplayHomeAsUpEnabled(true);
            // The app name shows until the page reports its own title, unless a title was passed.
            getSupportActionBar().setTitle(title != null && title.length() > 0 ? title : getString(R.string.app_name));
        }

        wvVideo.getSettings().setJavaScriptEnabled(true);
        wvVideo.getSettings().setDomStorageEnabled(true);
        // Overview mode with a wide viewport fits the page to the screen width.
        wvVideo.getSettings().setLoadWithOverviewMode(true);
        wvVideo.getSettings().setUseWideViewPort(true);
        wvVideo.setWebChromeClient(new WebChromeClient() {
            @Override
            public void onReceivedTitle(WebView view, String pageTitle) {
                super.onReceivedTitle(view, pageTitle);
                // A title given by the caller stays; otherwise the bar shows the page's title.
                if ((title == null || title.length() == 0) && pageTitle != null && pageTitle.length() > 0
                        && getSupportActionBar() != null) {
                    getSupportActionBar().setTitle(pageTitle);
                }
            }
        });
        // Links inside the page open in this web view, so back walks through them.
        wvVideo.setWebViewClient(new WebViewClient() {
            @Override
            public void onPageStarted(WebView view, String url, Bitmap favicon) {
                super.onPageStarted(view, url, favicon);
                // The bar shows for each page load, including links followed inside the page.
                if (pbWebView != null)
                    pbWebView.setVisibility(View.VISIBLE);
            }

            @Override
            public void onPageFinished(WebView view, String url) {
                super.onPageFinished(view, url);
                if (pbWebView != null)
                    pbWebView.setVisibility(View.GONE);
            }
        });

        // An empty link is treated like a missing one.
        if (link != null && link.length() > 0) {
            wvVideo.loadUrl(link);
        } else {
            // Nothing to show without a link.
            Log.e("ClubAppLog", "WebViewVideoActivity: no link");
            // The activity then skips resuming and goes to onDestroy, which still destroys the web
            // view.
            finish();
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        StadiaApp.activityResumed();
        // Resumes what onPause paused in the web view.
        wvVideo.onResume();
    }

    @Override
    protected void onPause() {
        super.onPause();
        // Pauses a playing video when the screen is left.
        wvVideo.onPause();
        StadiaApp.activityPaused();
    }

    @Override
    protected void onDestroy() {
        // The web view can't be used after destroy(), so this runs last in its lifecycle.
        if (wvVideo != null) {
            wvVideo.destroy();
        }
        super.onDestroy();
    }

    @Override
    protected void attachBaseContext(Context base) {
        // Wraps the base context through LocaleHelper before any resource is read.
        super.attachBaseContext(LocaleHelper.onAttach(base));
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // The share item exists only when allowSharing was set, so the switch below never sees it
        // otherwise.
        if (allowSharing) {
            getMenuInflater().inflate(R.menu.web_view_menu, menu);
        }
        return super.onCreateOptionsMenu(menu);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        switch (item.getItemId()) {
            // The up arrow goes through onBackPressed, so it also walks web history before
            // closing.
            case android.R.id.home:
                onBackPressed();
                return true;
            case R.id.action_web_share:
                share();
                return true;
        }
        return super.onOptionsItemSelected(item);
    }

    @Override
    public void onBackPressed() {
        // Back walks the pages opened in the web view first, then closes the screen.
        if (wvVideo != null && wvVideo.canGoBack()) {
            wvVideo.goBack();
        } else {
            super.onBackPressed();
        }
    }

    /**
     * Shares the original link when there is one, else the loaded link, through the system chooser.
     */
    private void share() {
        String shareLink = link;
        // An empty original link counts as unset and the loaded link is shared.
        if (originalLink != null && !originalLink.equals("")) {
            shareLink = originalLink;
        }
        Intent shareIntent = new Intent(Intent.ACTION_SEND);
        shareIntent.setType("text/plain");
        // A passed title wins; otherwise the current page title, which may be null, so no subject
        // is sent.
        CharSequence subject = title != null && title.length() > 0 ? title : wvVideo.getTitle();
        if (subject != null) {
            shareIntent.putExtra(Intent.EXTRA_SUBJECT, subject.toString());
        }
        shareIntent.putExtra(Intent.EXTRA_TEXT, shareLink);
        startActivity(Intent.createChooser(shareIntent, "Share via"));
    }
}
