/*
 * Lists the customer's active cashless accounts. onCreateView reads the stored profile from the
 * local database. With a profile it shows the associate-card button and the sponsor area and
 * starts RestActiveAccountsAsync. Its background step posts to the wallet endpoint and stores the
 * parsed CashlessActiveAccounts in activeAccounts, after which onPostExecute calls buildLayout on
 * the main thread to fill the RecyclerView or show the empty panel. Without a profile it shows a
 * no-account message and a login button.
 */
package com.ixvorix.stvv.fragments;

import android.content.Context;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;
import butterknife.Unbinder;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.ixvorix.stvv.R;
import com.ixvorix.stvv.WelcomeActivity;
import com.ixvorix.stvv.custom.BusProvider;
import com.ixvorix.stvv.custom.NoInternet;
import com.ixvorix.stvv.db.IxvoRixDatabaseHelper;
import com.ixvorix.stvv.db.bean.ProfileBean;
import com.ixvorix.stvv.rest.adapter.CashlessAccountsAdapter;
import com.ixvorix.stvv.rest.bean.CashlessActiveAccounts;
import com.ixvorix.stvv.utils.HttpUtils;
import com.ixvorix.stvv.utils.HttpUtilsLinks;
import com.ixvorix.stvv.utils.ProfileUtils;

import java.io.IOException;
import java.net.MalformedURLException;
import java.util.HashMap;

import org.json.JSONObject;

public class CashlessMainFragment extends Fragment {
    private Context mContext;
    private FragmentActivity mActivity;
    private View rootView = null;
    @BindView(R.id.rvCashlessCards) RecyclerView rvCashlessCards;
    @BindView(R.id.pbCards) ProgressBar pbCards;
    @BindView(R.id.llEmpty) LinearLayout llEmpty;
    @BindView(R.id.tvEmptyTitle) TextView tvEmptyTitle;
    @BindView(R.id.tvEmptyInfo) TextView tvEmptyInfo;
    @BindView(R.id.ivEmpty) ImageView ivEmpty;
    @BindView(R.id.btnAssociateNewCard) Button btnAssociateNewCard;
    @BindView(R.id.btnGoToLogin) Button btnGoToLogin;
    @BindView(R.id.llSponsor) LinearLayout llSponsor;

    private ProfileBean profile = null;
    /**
     * Written on the background thread by RestActiveAccountsAsync and read by buildLayout; it
     * stays null when the request fails or does not report success.
     */
    private CashlessActiveAccounts activeAccounts = null;
    private Unbinder unbinder;

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        mActivity = getActivity();
        mContext = context;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        rootView = inflater.inflate(R.layout.fragment_cashless_main, container, false);
        unbinder = ButterKnife.bind(this, rootView);

        // The helper is closed right after reading, and a null profile takes the login branch
        // below.
        IxvoRixDatabaseHelper dbHelper = new IxvoRixDatabaseHelper(getContext());
        profile = dbHelper.getProfile(dbHelper.getReadableDatabase());
        dbHelper.close();

        if (profile != null) {
            btnAssociateNewCard.setVisibility(View.VISIBLE);
            llSponsor.setVisibility(View.VISIBLE);
            btnGoToLogin.setVisibility(View.GONE);
            // The progress bar stays visible until buildLayout hides it.
            new RestActiveAccountsAsync().execute("");
        } else {
            // With no profile no request is made, and the empty panel is reused for the no-account
            // message with its image hidden.
            pbCards.setVisibility(View.GONE);
            btnAssociateNewCard.setVisibility(View.GONE);
            llSponsor.setVisibility(View.GONE);
            llEmpty.setVisibility(View.VISIBLE);
            ivEmpty.setVisibility(View.GONE);
            tvEmptyTitle.setText(R.string.cashless_no_account_title);
            tvEmptyInfo.setText(R.string.cashless_no_account_info);
            btnGoToLogin.setVisibility(View.VISIBLE);
        }

        return rootView;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        unbinder.unbind();
    }

    public void buildLayout() {
        // The views are null once onDestroyView has run unbind, so a task that finishes after the
        // view is gone changes nothing.
        if (pbCards != null && llEmpty != null && rvCashlessCards != null) {
            pbCards.setVisibility(View.GONE);
            // Example: a response with two accounts shows both in the list, while an empty list or
            // a failed request (activeAccounts null) shows the empty panel. The sponsor area is
            // visible in both cases.
            if (activeAccounts != null && activeAccounts.getAccounts().size() > 0) {
                llEmpty.setVisibility(View.GONE);
                llSponsor.setVisibility(View.VISIBLE);
                rvCashlessCards.setVisibility(View.VISIBLE);
                RecyclerView.LayoutManager rvLayoutManager;
                // A fixed size lets RecyclerView skip re-measuring itself when the adapter
                // contents change.
                rvCashlessCards.setHasFixedSize(true);

                rvLayoutManager = new LinearLayoutManager(getContext());
                rvCashlessCards.setLayoutManager(rvLayoutManager);

                RecyclerView.Adapter mAdapter = new CashlessAccountsAdapter(mActivity, activeAccounts.getAccounts());
                rvCashlessCards.setAdapter(mAdapter);
            } else {
                rvCashlessCards.setVisibility(View.GONE);
                llEmpty.setVisibility(View.VISIBLE);
                llSponsor.setVisibility(View.VISIBLE);
            }
        }
    }

    @OnClick(R.id.btnAssociateNewCard)
    public void associateNewCard() {
        // commitAllowingStateLoss lets the replace go through even after the activity has saved
        // its state, but the transaction is lost if that state is restored. The back-stack entry
        // lets back return to this list.
        mActivity.getSupportFragmentManager().beginTransaction()
                .replace(R.id.container, new CashlessAddFragment(), "add_cashless_card")
                .addToBackStack("add_cashless_card")
                .commitAllowingStateLoss();
    }
    @OnClick(R.id.btnGoToLogin)
    public void goToLogin() {
        // Finishing the host means back does not return to this screen.
        Intent intent = new Intent(mActivity, WelcomeActivity.class);
        mActivity.startActivity(intent);
        mActivity.finish();
    }

    //region Rest Call
    public class RestActiveAccountsAsync extends AsyncTask<String, Void, String> {
        @Override
        protected String doInBackground(String... uri) {
            boolean execute = true;
            String responseString;
            String action = "all_active_accounts";
            // With no wallet URL nothing is requested, and the result string reports Invalid Url.
            if (HttpUtilsLinks.WALLET_URL != null) {
                try {
                    HashMap<String, String> params = new HashMap<>();
                    params.put("a", action);
                    params.put("app_id", "YOUR_APP_ID");
                    // The request carries the action all_active_accounts, the app id and the
                    // customer id.
                    params.put("customer_id", String.valueOf(ProfileUtils.getCustomerId(mContext)));

                    responseString = HttpUtils
                            .getHttpsUrlByPostJson(HttpUtilsLinks.WALLET_URL, params, 1);

                    // A null or blank response leaves activeAccounts untouched.
                    if (responseString != null && responseString.trim().length() > 0) {
                        JSONObject jResponse = new JSONObject(responseString);
                        Gson gson = new Gson();

                        // getString throws JSONException when success is missing, and the generic
                        // catch logs it. Only a case-insensitive true value, such as TRUE, leads
                        // to parsing.
                        if (jResponse.getString("success") != null) {
                            if ("true".equalsIgnoreCase(jResponse.getString("success"))) {
                                // Gson maps the whole response object onto CashlessActiveAccounts.
                                activeAccounts = gson.fromJson(jResponse.toString(), new TypeToken<CashlessActiveAccounts>() {
                                }.getType());
                            }
                        }
                    }
                } catch (MalformedURLException e) {
                    Log.e("SCWesterlo", "RestActiveAccountsAsync: " + e.getMessage());
                } catch (IOException e) {
                    // A network failure also posts NoInternet(true) on the bus before logging.
                    BusProvider.getInstance().post(new NoInternet(true));
                    Log.e("SCWesterlo", "RestActiveAccountsAsync: " + e.getMessage());
                } catch (Exception e) {
                    Log.e("SCWesterlo", "RestActiveAccountsAsync: " + e.getMessage());
                }
            } else {
                execute = false;
            }

            return (execute) ? "Executed" : "Invalid Url";
        }

        @Override
        protected void onPostExecute(String result) {
            // Runs on the main thread whatever the outcome. buildLayout reads activeAccounts
            // rather than result, so a failure simply shows the empty panel.
            buildLayout();
        }
    }
    //endregion
}
