/*
 * Sends a payment request for an order to a caller-supplied URL on a background thread and reports
 * the outcome on the event bus as IDealPayData. When the server refuses or sends nothing, the
 * event also carries an error message. The action name, order id, payment source and season-ticket
 * flag come from the constructor, and the test flag comes from HttpUtilsLinks.TEST. A
 * non-cancelable progress dialog is shown by default between onPreExecute and onPostExecute.
 */
package com.ixvorix.stvv.rest;

import android.app.ProgressDialog;
import android.content.Context;
import android.os.AsyncTask;
import android.util.Log;

import androidx.appcompat.app.AppCompatActivity;

import com.ixvorix.stvv.R;
import com.ixvorix.stvv.custom.BusProvider;
import com.ixvorix.stvv.custom.IDealPayData;
import com.ixvorix.stvv.custom.NoInternet;
import com.ixvorix.stvv.utils.HttpUtils;
import com.ixvorix.stvv.utils.HttpUtilsLinks;
import com.ixvorix.stvv.utils.ProfileUtils;

import java.io.IOException;
import java.net.MalformedURLException;
import java.util.HashMap;

import org.json.JSONException;
import org.json.JSONObject;

public class RestPayIDealAsync extends AsyncTask<Void,Void,Boolean> {

    private String url = null;
    private String action = null;
    private String orderId = null;
    private Context mContext = null;
    private AppCompatActivity mActivity = null;
    private ProgressDialog dialog = null;
    /**
     * Defaults to true here, so setShowDialog(false) must be called before execute() to suppress
     * the dialog.
     */
    private boolean showDialog = true;
    /**
     * Written in doInBackground and read in onPostExecute; stays null on success, on a null URL
     * and when an exception is caught.
     */
    private String error = null;
    private String stripeSource = null;
    private boolean seasonTicket = false;

    public RestPayIDealAsync(AppCompatActivity mActivity,Context mContext, String action, String orderId, String stripeSource, String url, boolean seasonTicket) {
        this.mActivity = mActivity; this.mContext = mContext; this.action = action; this.orderId = orderId; this.stripeSource = stripeSource; this.url = url; this.seasonTicket = seasonTicket;
    }

    @Override
    protected Boolean doInBackground(Void... params) {
        // A null URL skips the request and falls through to false with no error text.
        if(url != null) {
            try {
                HashMap<String, Object> postData = new HashMap<>();
                postData.put("a", action);
                postData.put("order_id", orderId);
                postData.put("stripeSource", stripeSource);
                // The season field is sent only for season tickets; otherwise it is absent rather
                // than set to another value.
                if(seasonTicket){
                    postData.put("season", "Y");
                }
                // The test flag is sent on every request as a boolean that matches
                // HttpUtilsLinks.TEST.
                if(HttpUtilsLinks.TEST){
                    postData.put("test", true);
                }else{
                    postData.put("test", false);
                }
                postData.put("app_id", "YOUR_APP_ID");
                postData.put("customer_id", String.valueOf(ProfileUtils.getCustomerId(mContext)));
                String response = HttpUtils.getHttpsUrlByPostJson(url, postData, true);
                if (response != null && response.trim().length() > 0) {
                    JSONObject responseObj = new JSONObject(response);
                    String strSuccess = null;
                    if (responseObj.has("success")) strSuccess = responseObj.getString("success");
                    // Only a non-blank "true" in any letter case counts as paid; a missing success
                    // field is treated like a refusal.
                    if (strSuccess != null && strSuccess.trim().length() > 0 && "true".equalsIgnoreCase(strSuccess)) {
                        return true;
                    } else {
                        // The server's own error text is preferred; the localized payment error is
                        // the fallback.
                        if (responseObj.has("error") && responseObj.getString("error") != null) {
                            error = responseObj.getString("error");
                        } else {
                            error = mContext.getString(R.string.ideal_payment_error);
                        }
                    }
                } else {
                    // An empty or whitespace-only reply gets the no-response message.
                    error = mContext.getString(R.string.no_response);
                }
            } catch (MalformedURLException e) {
                Log.e("SCWesterlo", "RestPayIDealAsync: "+e.getMessage());
            } catch (IOException e) {
                // Network failures also post NoInternet; in every catch the error stays null.
                BusProvider.getInstance().post(new NoInternet(true));
                Log.e("SCWesterlo", "RestPayIDealAsync: "+e.getMessage());
            } catch (JSONException e) {
                Log.e("SCWesterlo", "RestPayIDealAsync: "+e.getMessage());
            } catch (Exception e) {
                Log.e("SCWesterlo", "RestPayIDealAsync: "+e.getMessage());
            }
        }
        return false;
    }

    @Override
    protected void onProgressUpdate(Void... values) {
    }

    @Override
    protected void onPreExecute() {
        if(showDialog) {
            dialog = new ProgressDialog(mActivity, 3);
            dialog.setMessage(mContext.getString(R.string.progressMessage));
            dialog.setCancelable(false);
            dialog.show();
        }
    }

    @Override
    protected void onPostExecute(Boolean success) {
        if(dialog != null && dialog.isShowing()) {dialog.dismiss();}
        // Posted for every outcome, including a null URL, so listeners always get exactly one
        // result.
        BusProvider.getInstance().post(new IDealPayData(success, error));
    }

    public void setShowDialog(boolean showDialog) {
        this.showDialog = showDialog;
    }

}
