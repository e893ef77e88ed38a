/*
 * Sends a payment-capture request to a URL supplied by the caller, in the background, and reports
 * a CaptureIntentData event with the outcome and any server error. Before posting, the caller's
 * parameter map is extended in place with the test flag, app id, customer id and an optional
 * season flag. On a successful reply the task reads stripe_customer_id and last4, and if either
 * holds a usable value it stores them through the database helper. onPostExecute dismisses the
 * progress dialog, which is on by default, and then posts one event.
 */
package com.ixvorix.stvv.rest;

import android.app.ProgressDialog;
import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.os.AsyncTask;
import android.util.Log;

import androidx.appcompat.app.AppCompatActivity;

import com.ixvorix.stvv.R;
import com.ixvorix.stvv.custom.BusProvider;
import com.ixvorix.stvv.custom.CaptureIntentData;
import com.ixvorix.stvv.custom.NoInternet;
import com.ixvorix.stvv.db.IxvoRixDatabaseHelper;
import com.ixvorix.stvv.utils.HttpUtils;
import com.ixvorix.stvv.utils.HttpUtilsLinks;
import com.ixvorix.stvv.utils.ProfileUtils;

import java.io.IOException;
import java.net.MalformedURLException;
import java.util.HashMap;

import org.json.JSONException;
import org.json.JSONObject;

public class RestCapturePaymentIntentAsync extends AsyncTask<Void, Void, Boolean> {

    private AppCompatActivity mActivity = null;
    private Context mContext = null;

    private ProgressDialog dialog = null;
    private boolean showDialog = true;

    private String error = null;

    /**
     * Map owned by the caller; doInBackground adds keys to it, so the caller sees those additions
     * after the task runs.
     */
    private HashMap<String, Object> params = null;
    private String url = null;
    /**
     * Starts null and has no setter, so on a successful reply the block that saves the Stripe data
     * always runs.
     */
    private String stripeCustomerId = null;

    private boolean seasonTicket = false;

    public RestCapturePaymentIntentAsync(AppCompatActivity mActivity, Context mContext, String url, HashMap<String, Object> params, boolean seasonTicket) {
        this.mActivity = mActivity;
        this.mContext = mContext;
        this.params = params;
        this.url = url;
        this.seasonTicket = seasonTicket;
    }

    @Override
    protected Boolean doInBackground(Void... params) {
        // A null URL skips the request and returns false with error left null.
        if (url != null) {
            try {
                this.params.put("test", HttpUtilsLinks.TEST);
                this.params.put("app_id", "YOUR_APP_ID");
                this.params.put("customer_id", String.valueOf(ProfileUtils.getCustomerId(mContext)));
                if (seasonTicket) {
                    this.params.put("season", "Y");
                }

                String result = HttpUtils.getHttpsUrlByPostJson(url, this.params, true);

                if (result != null && result.trim().length() > 0) {
                    JSONObject jsonObject = new JSONObject(result);
                    String isSuccess = null;
                    if (jsonObject.has("success")) {
                        isSuccess = jsonObject.getString("success");
                    }

                    // On a failed reply the server's own error text, when present, becomes the
                    // reported error; otherwise error stays null.
                    if (isSuccess == null || isSuccess.trim().length() <= 0 || !"true".equalsIgnoreCase(isSuccess)) {
                        if (jsonObject.has("error") && jsonObject.getString("error") != null) {
                            error = jsonObject.getString("error");
                        }

                        return false;
                    }

                    if (stripeCustomerId == null || "".equals(stripeCustomerId)) {
                        String customerId = null;
                        if (jsonObject.has("stripe_customer_id")) {
                            customerId = jsonObject.getString("stripe_customer_id");
                            // The text "null", in any letter case, is treated as no customer id.
                            if ("null".equalsIgnoreCase(customerId)) customerId = null;
                        }

                        String lastFour = "";
                        if (jsonObject.has("last4")) {
                            lastFour = jsonObject.getString("last4");
                        }

                        if (customerId != null) {
                            stripeCustomerId = customerId;
                        }
                        // The database is updated when either value is present, e.g. customerId
                        // null with last4 "4242" still calls updateStripeId with a null id and
                        // "4242".
                        if (customerId != null || (lastFour != null && !"".equals(lastFour))) {
                            // The helper is built on mActivity, used for a single update on this
                            // background thread, and closed right after.
                            IxvoRixDatabaseHelper scdh = new IxvoRixDatabaseHelper(mActivity);
                            SQLiteDatabase db = scdh.getWritableDatabase();
                            scdh.updateStripeId(db, customerId, lastFour);
                            scdh.close();
                        }
                    }

                    return true;
                } else {
                    // A null or blank reply fails without any error text.
                    return false;
                }
            } catch (MalformedURLException e) {
                Log.e("SCWesterlo", "RestDataPayOrderStripeAsync: "+e.getMessage());
                return false;
            } catch (IOException e) {
                BusProvider.getInstance().post(new NoInternet(true));
                Log.e("SCWesterlo", "RestDataPayOrderStripeAsync: " + e.getMessage());
                return false;
            } catch (JSONException e) {
                Log.e("SCWesterlo", "RestDataPayOrderStripeAsync: "+e.getMessage());
                return false;
            } catch (Exception e) {
                Log.e("SCWesterlo", "RestDataPayOrderStripeAsync: "+e.getMessage());
                return false;
            }
        }

        return false;
    }

    @Override
    protected void onPreExecute() {
        if (showDialog) {
            dialog = new ProgressDialog(mActivity, ProgressDialog.THEME_HOLO_LIGHT);
            dialog.setMessage(mContext.getString(R.string.progressMessage));
            dialog.setCancelable(false);
            dialog.show();
        }
    }

    @Override
    protected void onProgressUpdate(Void... values) {}

    @Override
    protected void onPostExecute(Boolean result) {
        if (dialog != null && dialog.isShowing()) dialog.dismiss();

        // Posted for both outcomes; error is null after exceptions and after failed replies that
        // lack an error key.
        CaptureIntentData st = new CaptureIntentData(result, error);
        BusProvider.getInstance().post(st);
    }

    public void setShowDialog(boolean showDialog) {
        this.showDialog = showDialog;
    }
}
