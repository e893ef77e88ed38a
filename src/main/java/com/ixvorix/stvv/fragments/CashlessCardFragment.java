/*
 * Shows the cashless-card page in a WebView and hands top-ups over to PaymentActivity. Each
 * onResume registers the fragment on the Otto bus and starts a customer check, and onPause
 * unregisters it, so the two subscriber methods only run while the fragment is resumed. A
 * CRMCustomerData event either starts the cashless-card request or offers login, and a
 * CashlessCardWebViewData event supplies the URL that showWeb loads. When a finished page URL
 * contains wv-source, its topup_transaction_id and cid query values are read into fields and
 * passed to PaymentActivity.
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
import android.webkit.WebChromeClient;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.Toast;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatActivity;
import androidx.fragment.app.Fragment;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;
import butterknife.Unbinder;

import com.google.android.gms.analytics.HitBuilders;
import com.google.android.gms.analytics.Tracker;
import com.google.android.material.snackbar.Snackbar;
import com.google.firebase.analytics.FirebaseAnalytics;
import com.squareup.otto.Subscribe;
import com.ixvorix.stvv.LoginActivity;
import com.ixvorix.stvv.R;
import com.ixvorix.stvv.StadiaHome;
import com.ixvorix.stvv.custom.BusProvider;
import com.ixvorix.stvv.custom.CRMCustomerData;
import com.ixvorix.stvv.custom.CashlessCardWebViewData;
import com.ixvorix.stvv.rest.RestCashlessCardAsync;
import com.ixvorix.stvv.rest.RestCheckCRMCustomerAsync;
import com.ixvorix.stvv.stripe.activity.PaymentActivity;
import com.ixvorix.stvv.utils.WiFiUtils;

public class CashlessCardFragment extends Fragment {
    private FirebaseAnalytics mFirebaseAnalytics;
    private Activity mActivity;
    private Context mContext;
    private View rootView = null;
    private Tracker trackerMain = null;
    @BindView(R.id.wvCashlessCard) WebView wvCashless;
    @BindView(R.id.flCashless) FrameLayout flCashless;
    @BindView(R.id.llNoProfile) LinearLayout llNoProfile;
    @BindView(R.id.btnDoLogin) Button btnLogin;
    @BindView(R.id.pbWv) ProgressBar pbWv;
    private Unbinder unbinder;
    /**
     * These start empty, but parsing sets them to null when a query parameter is absent, and
     * gotoPayment passes on whatever they hold.
     */
    private String topUpTransactionId = "";
    private String topUpCustomerId = "";

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setHasOptionsMenu(false);
    }

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        this.mActivity = activity;
        // The application context outlives the activity; it is used for the connectivity check and
        // the error toast.
        this.mContext = mActivity.getApplicationContext();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        rootView = inflater.inflate(R.layout.fragment_cashless_card, container, false);
        unbinder = ButterKnife.bind(this, rootView);
        String sName = "Cashless Card";
        // If the host is not StadiaHome or returns no tracker, control lands in the catch and the
        // screen view is not sent.
        try {
            trackerMain = ((StadiaHome) mActivity).getTrackerMain();
            trackerMain.setScreenName(sName);
            trackerMain.send(new HitBuilders.ScreenViewBuilder().build());
        } catch (Exception ignored) {
            Log.e("SCWesterlo", "Invalid tracker");
        }
        return rootView;
    }

    @Override
    public void onResume() {
        super.onResume();
        // Failures here, such as a missing support action bar or a different host activity, are
        // ignored and the title stays unchanged.
        try {
            ((AppCompatActivity) getActivity()).getSupportActionBar().setTitle(R.string.title_cashless_card);
            ((StadiaHome) mActivity).setmTitle(getString(R.string.title_cashless_card));
        } catch (Exception ignored) {

        }
        BusProvider.getInstance().register(this);

        // Being offline only shows a warning; the customer check below still starts.
        if (!WiFiUtils.isOnline(mContext, false)) {
            try {
                // Snackbar.make throws when rootView has no suitable parent, and in that case a
                // Toast shows the same message.
                Snackbar.make(rootView, R.string.no_internet_access, Snackbar.LENGTH_SHORT).show();
            } catch (Exception ignored) {
                Toast.makeText(mActivity, getString(R.string.no_internet_access), Toast.LENGTH_SHORT).show();
            }
        }

        // This runs again on every resume, for example when returning from PaymentActivity.
        new RestCheckCRMCustomerAsync(getContext()).execute();

    }


    private void showWeb(String url) {
        // Returns quietly once unbind has cleared the bound views.
        if (wvCashless == null) {
            return;
        }
        // An initial scale of 1 starts the WebView at its smallest zoom, which together with
        // overview mode and a wide viewport shows the whole page width.
        wvCashless.setInitialScale(1);

        wvCashless.getSettings().setLoadWithOverviewMode(true);
        wvCashless.getSettings().setUseWideViewPort(true);
        wvCashless.getSettings().setJavaScriptEnabled(true);
        wvCashless.getSettings().setDomStorageEnabled(true);

        wvCashless.loadUrl(url);
        wvCashless.setWebChromeClient(new WebChromeClient());

        // These callbacks can fire after onDestroyView, when unbind has already set pbWv to null,
        // hence the null checks.
        wvCashless.setWebViewClient(new WebViewClient(){
            @Override
            public void onReceivedSslError(WebView view, final SslErrorHandler handler, SslError error) {
                // The default WebViewClient handling cancels the load on a certificate error, so
                // the page is not shown and the toast only tells the user why.
                super.onReceivedSslError(view, handler, error);
                try {
                    Toast.makeText(mActivity, R.string.notification_error_ssl_cert_invalid, Toast.LENGTH_LONG).show();
                } catch (Exception e) {
                    Log.e("SCWesterlo", "onReceivedSslError: " + e.getMessage());
                }
            }

            @Override
            public void onPageFinished(WebView view, String url) {
                super.onPageFinished(view, url);

                if (pbWv != null) {
                    pbWv.setVisibility(View.GONE);
                }
                if (url != null) {
                    // Example: a finished URL whose query is
                    // wv-source=app&topup_transaction_id=%2012&cid=7 yields transaction id 12
                    // after decoding and trimming, and customer id 7. It then opens
                    // PaymentActivity.
                    if (url.contains("wv-source")) {
                        getTopUpTransactionIdFromURL(url);
                    }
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

    private void getTopUpTransactionIdFromURL(String url) {
        if (url != null) {
            Uri uri = Uri.parse(url);
            // getQueryParameter returns the decoded value, or null when the parameter is missing.
            topUpTransactionId = uri.getQueryParameter("topup_transaction_id");
            topUpCustomerId = uri.getQueryParameter("cid");
        }
        if (topUpTransactionId != null) {
            topUpTransactionId = topUpTransactionId.trim();
        }
        if (topUpCustomerId != null) {
            topUpCustomerId = topUpCustomerId.trim();
        }
        // PaymentActivity is started even when one or both ids are null.
        gotoPayment();
    }

    private void gotoPayment() {
        Activity activity = getActivity();
        // getActivity is null once the fragment is detached, for example when a page finishes
        // loading after the user has left.
        if (activity == null) {
            return;
        }
        Intent intent = new Intent(activity, PaymentActivity.class);
        intent.putExtra(PaymentActivity.PAYMENT_TYPE_PARAM, PaymentActivity.TOP_UP_WALLET);
        intent.putExtra(PaymentActivity.TOPUP_CUSTOMER_ID_KEY, topUpCustomerId);
        intent.putExtra(PaymentActivity.TOPUP_TRANSACTION_ID_KEY, topUpTransactionId);
        activity.startActivity(intent);
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // After this call the bound fields are null, and showWeb and the WebView callbacks check
        // for that.
        unbinder.unbind();
    }

    @Override
    public void onPause() {
        super.onPause();
        BusProvider.getInstance().unregister(this);
    }

    //region Events Handlers

    @Subscribe
    public void onCRMCustomer(CRMCustomerData event) {
        // A customer known to the CRM starts the cashless-card request; anyone else gets a dialog
        // that offers going home or logging in.
        if (event.isCrmCustomer()) {
            new RestCashlessCardAsync(getContext()).execute();
        } else {
            androidx.appcompat.app.AlertDialog.Builder builder = new androidx.appcompat.app.AlertDialog.Builder(getContext());
            builder.setTitle(R.string.title_cashless_card);
            builder.setMessage(R.string.No_account_yet_info_cashless_card);
            builder.setNegativeButton(getString(R.string.later), new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    // Later reopens StadiaHome on the home drawer item and finishes the current
                    // activity, so back does not return here.
                    Intent intent = new Intent(mActivity, StadiaHome.class);
                    intent.putExtra(StadiaHome.FRAGMENT_POSITION_PARAM, R.id.nav_drawer_home);
                    mActivity.startActivity(intent);
                    mActivity.finish();
                }
            });
            builder.setPositiveButton(getString(R.string.login), new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    // Login opens LoginActivity and then finishes the current activity.
                    Intent intent = new Intent(mActivity, LoginActivity.class);
                    mActivity.startActivity(intent);
                    mActivity.finish();
                }
            });
            builder.create().show();
        }
    }

    @Subscribe
    public void onCashlessCardData(CashlessCardWebViewData event) {
        // The URL is loaded only when the request succeeded and produced a bean; otherwise a
        // generic error toast is shown.
        if (event.isResult() && event.getCashlessCardWebViewBean() != null) {
            showWeb(event.getCashlessCardWebViewBean().getUrl());
        } else {
            Toast.makeText(mContext, R.string.error, Toast.LENGTH_LONG).show();
        }
    }
    //endregion

    @OnClick(R.id.btnDoLogin)
    public void goToLogin() {
        // Tied to btnDoLogin through the view binding; finishing the host takes this screen off
        // the back stack.
        Intent intent = new Intent(mActivity, LoginActivity.class);
        mActivity.startActivity(intent);
        mActivity.finish();
    }

    private void showLoading(int resMsg) {
    }
}
