/*
 * Builds a cancelable terms dialog whose body is an inflated layout holding a WebView that loads
 * HttpUtilsLinks.TERMS_URL, with one positive button that only dismisses it. The WebView gets a
 * client that keeps link navigation inside the view and answers certificate errors with a second
 * alert built on the same activity. The method only creates the Dialog, so the caller must show
 * it.
 */
package com.ixvorix.stvv.utils;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.net.http.SslError;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.webkit.SslErrorHandler;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import androidx.appcompat.app.AlertDialog;

import com.ixvorix.stvv.R;

public class AlertDialogUtils {
    /**
     * mActivity backs both AlertDialog builders, including the certificate alert that can appear
     * later while the page loads, so it must still be usable then; mContext is only used to
     * inflate the layout.
     */
    public static Dialog getAlertDialogForTerms(Activity mActivity, Context mContext) {

        AlertDialog.Builder alertDialog = new AlertDialog.Builder(mActivity);

        alertDialog.setCancelable(true);

        LayoutInflater inflater = LayoutInflater.from(mContext);
        // Inflating with a null parent is fine here because the view is handed to the dialog
        // through setView below rather than added to a container.
        View view = inflater.inflate(R.layout.terms_dialog, null);

        WebView webView = view.findViewById(R.id.wvTerms);
        // If the layout has no wvTerms view, the dialog is still built, just without the terms
        // page.
        if (webView != null) {
            webView.getSettings().setJavaScriptEnabled(true);
            webView.loadUrl(HttpUtilsLinks.TERMS_URL);
            webView.setWebViewClient(new WebViewClient() {

                @Override
                public void onReceivedSslError(WebView view, final SslErrorHandler handler, SslError error) {
                    // Building or showing the alert happens inside the try so that any exception
                    // is logged and the handler is still cancelled, leaving the load with a
                    // decision instead of pending.
                    try {

                        final AlertDialog.Builder builder = new AlertDialog.Builder(mActivity);
                        builder.setMessage(R.string.notification_error_ssl_cert_invalid);
                        builder.setPositiveButton(mActivity.getString(R.string.continue_button), new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                handler.cancel();
                            }
                        });
                        builder.setNegativeButton(mActivity.getString(R.string.cancel), new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                handler.cancel();
                            }
                        });
                        final AlertDialog dialog = builder.create();
                        dialog.show();

                    } catch (Exception e) {
                        Log.e("SCWesterlo", "onReceivedSslError: " + e.getMessage());
                        handler.cancel();
                    }

                }

                @Override
                public boolean shouldOverrideUrlLoading(WebView view, String url) {
                    // Returning false makes the WebView load every clicked link itself rather than
                    // handing it to another app.
                    return false;
                }
            });
        }

        alertDialog.setView(view);

        // Closing otherwise happens through back or an outside touch, allowed by
        // setCancelable(true).
        alertDialog.setPositiveButton(R.string.terms_dialog_yes, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                dialog.dismiss();
            }
        });

        return alertDialog.create();
    }
}
