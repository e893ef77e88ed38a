/*
 * Fetches the e-wallet balance for one card on a background thread and reports it on the event
 * bus. The card number is posted to the CRM URL, and "balance" is read only from an answer marked
 * successful. onPostExecute then posts an EWalletBalanceData event with the stored value. It also
 * optionally shows and dismisses a blocking progress dialog. An IOException additionally posts a
 * NoInternet event.
 */
package com.ixvorix.stvv.rest;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Context;
import android.net.ParseException;
import android.os.AsyncTask;
import android.util.Log;

import com.ixvorix.stvv.R;
import com.ixvorix.stvv.custom.BusProvider;
import com.ixvorix.stvv.custom.EWalletBalanceData;
import com.ixvorix.stvv.custom.NoInternet;
import com.ixvorix.stvv.utils.HttpUtils;
import com.ixvorix.stvv.utils.HttpUtilsLinks;
import com.ixvorix.stvv.utils.ProfileUtils;

import java.io.IOException;
import java.net.MalformedURLException;
import java.util.HashMap;

import org.json.JSONObject;

@Deprecated

public class RestDataEWalletBalanceAsync extends AsyncTask<String, Void, String> {

    private Context mContext;
    private Activity mActivity;
    private ProgressDialog dialog = null;
    private boolean showDialog = false;
    private String card = "";
    /**
     * Starts at 0.0 and is overwritten only by a successful answer that contains "balance". Every
     * other outcome reports 0.0.
     */
    private double balance = 0.0d;

    public RestDataEWalletBalanceAsync(Activity act, Context ctx, String card) {
        this.mActivity = act;
        this.mContext = ctx;
        this.card = card;
    }

    @Override
    protected void onPreExecute() {
        if(showDialog) {

            dialog = new ProgressDialog(mActivity, ProgressDialog.THEME_HOLO_LIGHT);
            dialog.setMessage(mActivity.getString(R.string.loading));
            dialog.setCancelable(false);
            dialog.show();
        }
    }

    @Override
    protected String doInBackground(String... params) {

        try {
            HashMap<String, String> postDataParams = new HashMap<String, String>();

            postDataParams.put("a", "balance");
            postDataParams.put("card", card);
            postDataParams.put("app_id", "YOUR_APP_ID");
            postDataParams.put("customer_id", String.valueOf(ProfileUtils.getCustomerId(mContext)));

            String result = HttpUtils.getHttpsUrlByPostJson(HttpUtilsLinks.CRM_URL, postDataParams, 1, true);

            if (result != null && result.trim().length() > 0) {
                // This inner catch takes any JSON or parsing error, so only request-level
                // exceptions reach the outer handlers.
                try {

                    JSONObject jo = new JSONObject(result);

                    // has() is checked first, so a missing "success" key leaves the balance at 0.0
                    // instead of throwing.
                    if(jo.has("success") && jo.getString("success") != null && "true".equalsIgnoreCase(jo.getString("success"))) {

                        if(jo.has("balance")) {
                            balance = jo.getDouble("balance");
                        }
                    }

                } catch (Exception ex) {
                    Log.e("ClubApp", "RestDataEWalletBalanceAsync: " + ex.getMessage());
                }
            }

        } catch(MalformedURLException ex) {
            Log.e("ClubApp", "RestDataEWalletBalanceAsync: " + ex.getMessage());
        } catch(IOException ex) {
            // The bus is told the request failed for lack of a connection, and the balance event
            // is still posted afterwards.
            BusProvider.getInstance().post(new NoInternet(true));
            Log.e("ClubApp", "RestDataEWalletBalanceAsync: " + ex.getMessage());
        } catch(ParseException ex) {
            Log.e("ClubApp", "RestDataEWalletBalanceAsync: " + ex.getMessage());
        }

        return "Executed";
    }

    @Override
    protected void onPostExecute(String result) {

        if(dialog != null && dialog.isShowing()) {
            dialog.dismiss();
        }

        // Posted after every run, whatever the outcome. Subscribers therefore get one balance
        // event per execute(), with 0.0 after any failure.
        BusProvider.getInstance().post(new EWalletBalanceData(balance));
    }

    public void setShowDialog(boolean flag) {
        this.showDialog = flag;
    }

    @Override
    protected void onProgressUpdate(Void... values) {
    }
}
