/*
 * Asks the app backend for a web shop URL on a background task, then shows that page in a WebView
 * or, if no URL arrives, an error panel with a refresh button. onCreateView and the refresh click
 * both start a RestDataFanshopAsync; its onPostExecute calls either buildLayout or showError. Once
 * a page has loaded, if its URL carries an order_id query parameter, PaymentActivity is started
 * for that order. onDestroyView cancels the latest task and dismisses its dialog before the views
 * are unbound.
 */
package com.ixvorix.stvv.fragments;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.ParseException;
import android.net.Uri;
import android.net.http.SslError;
import android.os.AsyncTask;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.SslErrorHandler;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.ProgressBar;

import androidx.appcompat.app.AlertDialog;
import androidx.core.widget.NestedScrollView;
import androidx.fragment.app.Fragment;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;
import butterknife.Unbinder;

import com.google.android.gms.analytics.HitBuilders;
import com.google.android.gms.analytics.Tracker;
import com.google.firebase.analytics.FirebaseAnalytics;
import com.ixvorix.stvv.R;
import com.ixvorix.stvv.StadiaHome;
import com.ixvorix.stvv.custom.BusProvider;
import com.ixvorix.stvv.custom.NoInternet;
import com.ixvorix.stvv.stripe.activity.PaymentActivity;
import com.ixvorix.stvv.utils.HttpUtils;
import com.ixvorix.stvv.utils.HttpUtilsLinks;
import com.ixvorix.stvv.utils.ProfileUtils;

import java.io.IOException;
import java.net.MalformedURLException;
import java.util.HashMap;

import org.json.JSONException;
import org.json.JSONObject;

public class FanshopFragment extends Fragment {
    private View rootView = null;

    private Activity mActivity;
    private Context mContext;

    @BindView(R.id.pbWv)
    ProgressBar pbWv;

    @BindView(R.id.wvFanshop)
    WebView wvFanshop;
    @BindView(R.id.wvContainer)
    NestedScrollView wvContainer;

    @BindView(R.id.llFanshopError)
    LinearLayout llFanshopError;

    private Unbinder unbinder;
    /**
     * Taken from the StadiaHome host, and used only to send one screen view hit per created view.
     */
    private Tracker trackerMain = null;
    /**
     * The most recently started fetch, kept so that onDestroyView can cancel it and dismiss its
     * dialog.
     */
    private RestDataFanshopAsync restTask = null;

    private FirebaseAnalytics mFirebaseAnalytics;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

    }

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        this.mActivity = activity;
        this.mContext = activity.getApplicationContext();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        rootView = inflater.inflate(R.layout.fragment_fanshop, container, false);
        unbinder = ButterKnife.bind(this, rootView);

        // If the host is not a StadiaHome or the tracker is null, the failure is only logged, and
        // the shop still loads.
        try {
            // Obtain the shared Tracker instance.
            trackerMain = ((StadiaHome) mActivity).getTrackerMain();
            trackerMain.setScreenName("Fanshop Fragment");
            trackerMain.send(new HitBuilders.AppViewBuilder().build());
        } catch (Exception e) {
            Log.e("SCWesterlo", "Invalid tracker");
        }

        RestDataFanshopAsync rest = new RestDataFanshopAsync();
        restTask = rest;
        // This must be set before execute, because onPreExecute reads the flag on the main thread
        // when execute is called.
        rest.setShowDialog(true);
        rest.execute("");
        return rootView;
    }

    @Override
    public void onResume() {
        super.onResume();
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // cancel(false) does not interrupt a request already in progress. However, AsyncTask then
        // skips onPostExecute, so the unbound views are not touched. That is also why the dialog
        // has to be dismissed here.
        if (restTask != null) {
            restTask.cancel(false);
            if (restTask.dialog != null && restTask.dialog.isShowing()) {
                restTask.dialog.dismiss();
            }
        }
        unbinder.unbind();
    }

    @Override
    public void onSaveInstanceState(Bundle savedInstanceState) {
        super.onSaveInstanceState(savedInstanceState);
    }

    /**
     * doInBackground only fills fanshopWebviewLink; the returned "Executed" string is not used,
     * and onPostExecute decides between page and error by whether the link is null.
     */
    public class RestDataFanshopAsync extends AsyncTask<String, Void, String> {
        private String fanshopWebviewLink = null;
        private ProgressDialog dialog = null;
        private boolean showDialog = false;

        RestDataFanshopAsync() {

        }

        @Override
        protected String doInBackground(String... params) {
            try {
                // These are form parameters for the backend's webview_url action of type
                // shop_mobile, tied to the current customer id.
                HashMap<String, String> parameters = new HashMap<String, String>();
                parameters.put("a", "webview_url");

                parameters.put("app_id", "YOUR_APP_ID");
                parameters.put("type", "shop_mobile");
                parameters.put("cid", String.valueOf(ProfileUtils.getCustomerId(mContext)));

                String jsonTmp = HttpUtils.getHttpsUrlByPostJson(HttpUtilsLinks.APP_URL, parameters, 1);

                // A null or blank response leaves the link null, which leads to the error panel.
                if (jsonTmp != null && jsonTmp.trim().length() > 0) {
                    JSONObject jsonObj = new JSONObject(jsonTmp);

                    // success must equal "true" in any letter case, and url must be present and
                    // not the empty string. getString throws JSONException when success is
                    // missing, and that exception is caught below.
                    if (jsonObj.getString("success") != null && "true".equalsIgnoreCase(jsonObj.getString("success")) && jsonObj.has("url") && !"".equals(jsonObj.get("url"))) {
                        fanshopWebviewLink = jsonObj.get("url").toString();
                    }
                }
            } catch (MalformedURLException e) {
                Log.e("SCWesterlo", "RestDataFanshopAsync: " + e.getMessage());
            } catch (ParseException e) {
                Log.e("SCWesterlo", "RestDataFanshopAsync: " + e.getMessage());
            } catch (JSONException e) {
                Log.e("SCWesterlo", "RestDataFanshopAsync: " + e.getMessage());
            } catch (IOException e) {
                BusProvider.getInstance().post(new NoInternet(true));
                Log.e("SCWesterlo", "RestDataFanshopAsync: " + e.getMessage());
            }
            return "Executed";
        }

        @Override
        protected void onPostExecute(String result) {
            // The dialog is closed before choosing between the page and the error panel, so
            // neither outcome stays behind it.
            if (this.dialog != null && this.dialog.isShowing()) {
                this.dialog.dismiss();
            }

            if (this.fanshopWebviewLink != null) {
                buildLayout(fanshopWebviewLink);
            } else {
                showError();
            }
        }

        @Override
        protected void onPreExecute() {
            // The dialog cannot be cancelled by the user; it stays up until onPostExecute or
            // onDestroyView dismisses it.
            if (showDialog) {
                dialog = new ProgressDialog(mActivity, android.app.AlertDialog.THEME_HOLO_LIGHT);
                dialog.setMessage(mActivity.getString(R.string.loading));
                dialog.setCancelable(false);
                dialog.show();
            }
        }

        @Override
        protected void onProgressUpdate(Void... values) {

        }

        public void setShowDialog(boolean showDialog) {
            this.showDialog = showDialog;
        }
    }

    /**
     * Hides the error panel and shows the container and progress bar, then loads the link with
     * JavaScript enabled. The client installed below hides the progress bar again when each page
     * finishes.
     */
    void buildLayout(String fanshopWebviewLink) {
        if (llFanshopError.getVisibility() == View.VISIBLE) {
            llFanshopError.setVisibility(View.GONE);
        }
        if (pbWv.getVisibility() == View.GONE) {
            pbWv.setVisibility(View.VISIBLE);
        }
        if (wvContainer.getVisibility() == View.GONE) {
            wvContainer.setVisibility(View.VISIBLE);
        }

        wvFanshop.getSettings().setJavaScriptEnabled(true);
        wvFanshop.loadUrl(fanshopWebviewLink);
        wvFanshop.setScrollContainer(false);
        wvFanshop.setHorizontalScrollBarEnabled(false);

        // Called on the main thread for every page this WebView handles, including pages reached
        // by links inside the shop.
        wvFanshop.setWebViewClient(new WebViewClient() {
            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                // Every navigation is kept inside this WebView and reloaded with "android=Y"
                // added as a query parameter.
                view.loadUrl(Uri.parse(url).buildUpon().appendQueryParameter("android", "Y").build().toString());

                return true;
            }

            @Override
            public void onReceivedSslError(WebView view, final SslErrorHandler handler, SslError error) {
                // Cancelling the handler stops the load of the page whose certificate failed; the
                // dialog only informs the user.
                handler.cancel();
                try {
                    AlertDialog.Builder builder = new AlertDialog.Builder(mActivity);
                    builder.setMessage(R.string.notification_error_ssl_cert_invalid);
                    builder.setNegativeButton(getString(R.string.cancel), null);
                    final AlertDialog dialog = builder.create();
                    dialog.show();
                } catch (Exception e) {
                    Log.e("SCWesterlo", "onReceivedSslError: " + e.getMessage());
                }
            }

            @Override
            public void onPageFinished(WebView view, String url) {
                super.onPageFinished(view, url);

                // Page callbacks can arrive after onDestroyView has nulled the bound views, hence
                // the null checks.
                if (pbWv != null) {
                    pbWv.setVisibility(View.GONE);
                }

                if (wvFanshop != null) {
                    // After each finished page, the WebView is resized to full width and to the
                    // height of its content.
                    wvFanshop.setLayoutParams(new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.WRAP_CONTENT));
                }

                if (url != null && url.contains("order_id")) {
                    getPaymentInfoFromURL(url);
                }
            }

            @Override
            public void onPageStarted(WebView view, String url, Bitmap favicon) {
                super.onPageStarted(view, url, favicon);

                if (pbWv != null) {
                    pbWv.setVisibility(View.VISIBLE);
                }
            }
        });
    }

    private void getPaymentInfoFromURL(String url) {
        String orderId = "";
        if (url != null) {
            Uri uri = Uri.parse(url);
            // "order_id" may appear in the URL without being a query parameter
            String orderIdParam = uri.getQueryParameter("order_id");
            if (orderIdParam != null) {
                orderId = orderIdParam.trim();
            }
        }

        // A missing parameter, or a value of only spaces, leaves orderId empty, and then no
        // payment starts.
        if (!"".equalsIgnoreCase(orderId)) {
            gotoPayment(orderId);
        }
    }

    /**
     * The exact reverse of the visibility changes in buildLayout.
     */
    private void showError() {
        if (pbWv.getVisibility() == View.VISIBLE) {
            pbWv.setVisibility(View.GONE);
        }
        if (wvContainer.getVisibility() == View.VISIBLE) {
            wvContainer.setVisibility(View.GONE);
        }
        if (llFanshopError.getVisibility() == View.GONE) {
            llFanshopError.setVisibility(View.VISIBLE);
        }
    }

    /**
     * The refresh button in the error panel re-runs the fetch with a dialog and stores the new
     * task as restTask. On success, buildLayout hides the error panel again.
     */
    @OnClick(R.id.refreshbtn)
    public void gotoNews() {
        RestDataFanshopAsync rest = new RestDataFanshopAsync();
        restTask = rest;
        rest.setShowDialog(true);
        rest.execute("");
    }

    private void gotoPayment(String orderId) {
        // Returns early when the fragment is detached, since a late page callback can land after
        // that point.
        if (getActivity() == null) {
            return;
        }
        // PaymentActivity receives the SHOPPING_ORDER type together with the order id taken from
        // the page URL.
        Intent intentPayment = new Intent(getActivity(), PaymentActivity.class);
        intentPayment.putExtra(PaymentActivity.PAYMENT_TYPE_PARAM, PaymentActivity.SHOPPING_ORDER);
        intentPayment.putExtra(PaymentActivity.ORDER_ID_KEY, orderId);
        getActivity().startActivity(intentPayment);
    }
}
