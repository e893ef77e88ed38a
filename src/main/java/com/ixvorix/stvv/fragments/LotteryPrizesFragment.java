package com.ixvorix.stvv.fragments;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import androidx.fragment.app.Fragment;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.Unbinder;

import com.google.android.gms.analytics.HitBuilders;
import com.google.android.gms.analytics.Tracker;
import com.ixvorix.stvv.R;
import com.ixvorix.stvv.StadiaHome;
import com.ixvorix.stvv.utils.HttpUtilsLinks;
import com.ixvorix.stvv.utils.StadiaCacheMain;

/**
 * Lottery prizes tab: the server's prize list page in a WebView; swipe reloads it.
 */
public class LotteryPrizesFragment extends Fragment implements SwipeRefreshLayout.OnRefreshListener {

    /**
     * The prize list page; the language is appended as "?l=".
     */
    public static final String LOTTERY_PRIZES_URL = HttpUtilsLinks.SERVER + "/pages/lottery/prizes";

    private View rootView;
    private Activity mActivity;
    private Context mContext;
    private Unbinder unbinder;
    /**
     * Stays null if the host does not supply a tracker.
     */
    private Tracker trackerMain = null;

    @BindView(R.id.prizeListSwipeContainer) SwipeRefreshLayout swipeLayout;
    @BindView(R.id.wvPrizeList) WebView wvPrizeList;

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        mActivity = activity;
        mContext = activity.getApplicationContext();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        rootView = inflater.inflate(R.layout.fragment_lottery_prizes, container, false);
        unbinder = ButterKnife.bind(this, rootView);

        try {
            // Any other host or a null tracker throws here, and the screen hit is then only logged
            // as skipped.
            trackerMain = ((StadiaHome) mActivity).getTrackerMain();
            trackerMain.setScreenName("Lottery Prizes");
            trackerMain.send(new HitBuilders.AppViewBuilder().build());
        } catch (Exception e) {
            Log.e("ClubAppLog", "Invalid tracker");
        }

        swipeLayout.setOnRefreshListener(this);
        swipeLayout.setColorSchemeResources(R.color.base_color, R.color.base_color_dark);

        buildLayout();
        return rootView;
    }

    @SuppressLint("SetJavaScriptEnabled")
    private void buildLayout() {
        if (wvPrizeList != null) {
            // The spinner shows until onPageFinished, also on the first load without a swipe.
            swipeLayout.setRefreshing(true);
            WebSettings webSettings = wvPrizeList.getSettings();
            webSettings.setJavaScriptEnabled(true);
            // A fresh client per load replaces the previous one.
            wvPrizeList.setWebViewClient(new WebViewClient() {
                @Override
                public void onPageFinished(WebView view, String url) {
                    super.onPageFinished(view, url);
                    // The view may already be unbound when the page finishes, so swipeLayout can
                    // be null.
                    if (swipeLayout != null && swipeLayout.isRefreshing()) swipeLayout.setRefreshing(false);
                }
            });
            wvPrizeList.loadUrl(LOTTERY_PRIZES_URL + "?l=" + StadiaCacheMain.LANGUAGE);
        }
    }

    @Override
    public void onRefresh() {
        // A swipe reloads the whole page from the server.
        buildLayout();
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Clears the swipe container and web view fields.
        unbinder.unbind();
    }
}
