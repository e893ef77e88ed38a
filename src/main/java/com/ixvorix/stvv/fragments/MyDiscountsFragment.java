/*
 * Loads a customer discount page into a WebView, or shows an empty layout when there is no page.
 * On each resume the fragment registers on the event bus and either shows the cached URL at once
 * or starts the CRM check. The bus then delivers CRMCustomerData to onCRMCustomer, which requests
 * the discount URL. When that request finishes, the URL is read from StadiaCache and either the
 * page or the empty layout is shown. The bus registration lasts only from onResume to onPause, so
 * a CRM result posted while paused does not reach this fragment.
 */
package com.ixvorix.stvv.fragments;

import android.graphics.Bitmap;
import android.net.http.SslError;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.SslErrorHandler;
import android.webkit.WebChromeClient;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.ProgressBar;

import androidx.annotation.Nullable;
import androidx.appcompat.app.AlertDialog;
import androidx.fragment.app.Fragment;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.Unbinder;

import com.ixvorix.stvv.R;
import com.ixvorix.stvv.custom.BusProvider;
import com.ixvorix.stvv.custom.CRMCustomerData;
import com.ixvorix.stvv.rest.RestCheckCRMCustomerAsync;
import com.ixvorix.stvv.rest.RestMyDiscountAsync;
import com.ixvorix.stvv.utils.StadiaCache;
import com.squareup.otto.Subscribe;

/**
 * Shows the discount page from StadiaCache.myDiscountUrl in a WebView. Without a cached URL it asks
 * for the customer's one (CRM check, then RestMyDiscountAsync), and shows an empty state when there
 * is none.
 */
public class MyDiscountsFragment extends Fragment {

    private static final String TAG = "MyDiscountsFragment";

    //Variables
    private ViewGroup rootView;

    /**
     * Keeps the last URL shown. onResume overwrites it only when the cache holds a non-null value,
     * so an earlier URL survives a cleared cache.
     */
    private String wvUrl = "";
    private String wvTitle = "";
    private String orderId = "";

    private Unbinder unbinder;

    //Views
    @BindView(R.id.wvTest) WebView wvTest;
    @BindView(R.id.pbWebView) ProgressBar pbWebView;
    @BindView(R.id.llEmpty) LinearLayout llEmpty;
    @BindView(R.id.llLoading) LinearLayout llLoading;
    @BindView(R.id.flContainer) FrameLayout flContainer;

    //Life cycle
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {

        rootView = (ViewGroup)inflater.inflate(R.layout.fragment_my_discounts, container, false); //Inflate the layout for this fragment

        unbinder = ButterKnife.bind(this, rootView);

        return rootView;
    }

    @Override
    public void onResume() {
        super.onResume();
        BusProvider.getInstance().register(this);

        if(StadiaCache.myDiscountUrl != null)
            wvUrl = StadiaCache.myDiscountUrl;

        // An empty string counts as no URL, the same as in onPostExecute below.
        if(wvUrl != null && !wvUrl.equals("")) {
            showWebView(wvUrl);
        }
        else {
            // The page's URL needs the customer's sro id, which the CRM check gives (onCRMCustomer).
            new RestCheckCRMCustomerAsync(getContext()).execute();
        }
    }

    @Override
    public void onPause() {
        super.onPause();
        BusProvider.getInstance().unregister(this);
    }

    @Subscribe
    public void onCRMCustomer(CRMCustomerData event) {
        // A non-CRM customer, or one without an sro id, has no discount page, so the empty state
        // is shown and no request is made.
        if (!event.isCrmCustomer() || event.getSroId() == null) {
            showEmpty();
            return;
        }
        new RestMyDiscountAsync(getContext(), event.getSroId()) {
            @Override
            protected void onPostExecute(String result) {
                // llEmpty is null once the bindings were cleared in onDestroy. The views are gone,
                // so the result is dropped.
                if (llEmpty == null) {
                    return;
                }
                // The URL is read from StadiaCache, not from result; null or empty there means
                // there is no discount page.
                if (StadiaCache.myDiscountUrl != null && !StadiaCache.myDiscountUrl.equals("")) {
                    wvUrl = StadiaCache.myDiscountUrl;
                    showWebView(wvUrl);
                } else {
                    showEmpty();
                }
            }
        }.execute();
    }

    @Override
    public void onDestroy() {

        unbinder.unbind();
        super.onDestroy();
    }

    //Functions
    private void showEmpty() {
        // The three layouts are exclusive: the empty layout is shown, and the loading layout and
        // the WebView container are hidden.
        llEmpty.setVisibility(View.VISIBLE);
        llLoading.setVisibility(View.GONE);
        flContainer.setVisibility(View.GONE);
    }

    private void showWebView(String wvUrl) {

        flContainer.setVisibility(View.VISIBLE);

        if(wvTest != null) {
            // Scale 1 together with overview mode and a wide viewport zooms the WebView out until
            // the page width fits the screen.
            wvTest.setInitialScale(1);
            wvTest.getSettings().setLoadWithOverviewMode(true);
            wvTest.getSettings().setUseWideViewPort(true);
            wvTest.getSettings().setJavaScriptEnabled(true);
            wvTest.getSettings().setDomStorageEnabled(true);
            wvTest.loadUrl(wvUrl);
            wvTest.setWebChromeClient(new WebChromeClient());
            wvTest.setWebViewClient(new WebViewClient()
            {
                @Override
                public void onReceivedSslError(WebView view, final SslErrorHandler handler, SslError error) {
                    // Cancelling refuses to load the page over an invalid certificate; the dialog
                    // only informs the user.
                    handler.cancel();
                    // The builder needs the host activity, so building or showing the dialog can
                    // throw when the fragment has no activity; the error is only logged.
                    try {
                        AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
                        builder.setMessage(R.string.notification_error_ssl_cert_invalid);
                        builder.setNegativeButton(getString(R.string.cancel), (dialog, which) -> dialog.dismiss());
                        final AlertDialog dialog = builder.create();
                        dialog.show();
                    } catch (Exception e) {
                        Log.e(TAG, "onReceivedSslError: " + e.getMessage());
                    }
                }

                @Override
                public void onPageFinished(WebView view, String url) {
                    super.onPageFinished(view, url);
                    // The progress bar is visible from page start to page finish, for each page
                    // the WebView navigates to.
                    if(pbWebView != null)
                        pbWebView.setVisibility(View.GONE);
                }

                @Override
                public void onPageStarted(WebView view, String url, Bitmap favicon) {
                    super.onPageStarted(view, url, favicon);
                    if(pbWebView != null)
                        pbWebView.setVisibility(View.VISIBLE);
                }
            });
        }

        // With the loading and empty layouts hidden, the WebView container is the only visible
        // state.
        llLoading.setVisibility(View.GONE);
        llEmpty.setVisibility(View.GONE);
    }
}
