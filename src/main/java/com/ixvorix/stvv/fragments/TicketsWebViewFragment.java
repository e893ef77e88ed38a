/*
 * Loads the cached ticketing URL from StadiaCacheMain.ticketingOrParkingWebViewBean into a WebView
 * with JavaScript on, showing a progress bar while each page loads. The WebView never loads a URL
 * containing "checkout.php". Instead, that URL's order_guid, the match id from the arguments and
 * the cached bean's parcelable data are passed to PaymentActivity. The bean is read once when the
 * view is created and again when checkout starts.
 */
package com.ixvorix.stvv.fragments;

import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.net.http.SslError;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.SslErrorHandler;
import android.webkit.WebChromeClient;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ProgressBar;

import androidx.fragment.app.Fragment;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.Unbinder;

import com.ixvorix.stvv.R;
import com.ixvorix.stvv.stripe.activity.PaymentActivity;
import com.ixvorix.stvv.utils.StadiaCacheMain;

/**
 * Shows the cached match ticket sale page in a WebView inside the home screen; its checkout link
 * opens PaymentActivity for the order.
 */
public class TicketsWebViewFragment extends Fragment {

    @BindView(R.id.wvTickets)
    WebView wvTickets;
    @BindView(R.id.pbWv)
    ProgressBar pbWv;

    private Unbinder unbinder;
    /**
     * Stays empty unless the arguments carry a match id under MatchCenterFragment.MATCH_ID_KEY,
     * and is passed to PaymentActivity as it is.
     */
    private String matchId = "";

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View rootView = inflater.inflate(R.layout.fragment_tickets_web_view, container, false);
        unbinder = ButterKnife.bind(this, rootView);

        if (getArguments() != null && getArguments().getString(MatchCenterFragment.MATCH_ID_KEY) != null) {
            matchId = getArguments().getString(MatchCenterFragment.MATCH_ID_KEY);
        }

        // Scripts and DOM storage are enabled for the sale page. A WebChromeClient is set so that
        // browser-side callbacks from the page, such as JavaScript dialogs, have a handler.
        wvTickets.getSettings().setJavaScriptEnabled(true);
        wvTickets.getSettings().setDomStorageEnabled(true);
        wvTickets.setWebChromeClient(new WebChromeClient());
        wvTickets.setWebViewClient(new WebViewClient() {
            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                // The match can be anywhere in the URL. For example,
                // ".../checkout.php?order_guid=abc" starts payment for order "abc", and returning
                // true keeps that page out of the WebView. Every other URL returns false and loads
                // in place.
                if (url != null && url.contains("checkout.php")) {
                    gotoPayment(Uri.parse(url).getQueryParameter("order_guid"));
                    return true;
                }
                return false;
            }

            @Override
            public void onReceivedSslError(WebView view, SslErrorHandler handler, SslError error) {
                // Any certificate error cancels that load rather than continuing it.
                handler.cancel();
            }

            @Override
            public void onPageStarted(WebView view, String url, Bitmap favicon) {
                super.onPageStarted(view, url, favicon);
                // pbWv is checked because the client can call back after onDestroyView has nulled
                // the bound views.
                if (pbWv != null) pbWv.setVisibility(View.VISIBLE);
            }

            @Override
            public void onPageFinished(WebView view, String url) {
                super.onPageFinished(view, url);
                if (pbWv != null) pbWv.setVisibility(View.GONE);
            }
        });

        // Nothing is loaded while no sale page is cached.
        if (StadiaCacheMain.ticketingOrParkingWebViewBean != null
                && StadiaCacheMain.ticketingOrParkingWebViewBean.getUrls().getTicketing() != null) {
            // The suffix starts with "&", so the cached URL must already carry a query string. For
            // example, "...?match=5" becomes "...?match=5&android=Y".
            wvTickets.loadUrl(StadiaCacheMain.ticketingOrParkingWebViewBean.getUrls().getTicketing() + "&android=Y");
        } else {
            // With nothing loading, no page callback will hide the bar, so it is hidden here.
            pbWv.setVisibility(View.GONE);
        }
        return rootView;
    }

    private void gotoPayment(String orderId) {
        Intent intent = new Intent(getActivity(), PaymentActivity.class);
        intent.putExtra(PaymentActivity.PAYMENT_TYPE_PARAM, PaymentActivity.TICKET_PAYMENT);
        intent.putExtra(MatchCenterFragment.MATCH_ID_KEY, matchId);
        // A missing order_guid becomes an empty order id; a present one is trimmed of surrounding
        // spaces.
        intent.putExtra(PaymentActivity.ORDER_ID_KEY, orderId != null ? orderId.trim() : "");
        // Checked again because the cache can change after the page loaded. When the bean is
        // absent, no ticket data extra is added.
        if (StadiaCacheMain.ticketingOrParkingWebViewBean != null) {
            intent.putExtra(PaymentActivity.TICKET_DATA_KEY, StadiaCacheMain.ticketingOrParkingWebViewBean.getParcelableData());
        }
        startActivity(intent);
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        unbinder.unbind();
    }
}
