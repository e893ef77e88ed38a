/*
 * Sends a status request for one payment source to the club server's payment endpoint on a
 * background thread and parses the JSON reply. onPreExecute shows a non-cancellable progress
 * dialog unless setShowDialog(false) was called before execute. onPostExecute closes the dialog
 * and posts two bus events on the main thread, whether or not the request worked. Only the
 * background step writes the status field, so it is still null after any failure, and I/O failures
 * also post NoInternet.
 */
package com.ixvorix.stvv.rest;

import android.app.ProgressDialog;
import android.content.Context;
import android.os.AsyncTask;
import android.util.Log;

import androidx.appcompat.app.AppCompatActivity;

import com.ixvorix.stvv.R;
import com.ixvorix.stvv.custom.BusProvider;
import com.ixvorix.stvv.custom.NoInternet;
import com.ixvorix.stvv.custom.PendingStatusDialog;
import com.ixvorix.stvv.custom.SourceStatusData;
import com.ixvorix.stvv.utils.HttpUtils;
import com.ixvorix.stvv.utils.HttpUtilsLinks;
import com.ixvorix.stvv.utils.ProfileUtils;

import java.io.IOException;
import java.net.MalformedURLException;
import java.util.HashMap;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Asks the club server for the status of an iDEAL or Bancontact payment source and posts it as
 * SourceStatusData, then a PendingStatusDialog so a waiting dialog can close once the source is no
 * longer pending.
 */
public class RestCheckSourceStatusAsync extends AsyncTask<Void, Void, Boolean> {

    private AppCompatActivity mActivity = null;
    private Context mContext = null;
    private ProgressDialog dialog = null;
    /**
     * Read in onPreExecute, so setShowDialog only has an effect when called before execute.
     */
    private boolean showDialog = true;
    private String stripeSource = null;
    private String clientSecret = null;
    /**
     * Stays null unless the reply reports success and carries a status.
     */
    private String status = null;

    public RestCheckSourceStatusAsync(AppCompatActivity mActivity, Context mContext, String stripeSource, String clientSecret) {
        this.mActivity = mActivity;
        this.mContext = mContext;
        this.stripeSource = stripeSource;
        this.clientSecret = clientSecret;
    }

    @Override
    protected Boolean doInBackground(Void... params) {
        try {
            HashMap<String, Object> postData = new HashMap<>();
            postData.put("a", "check_source_status");
            postData.put("source", stripeSource);
            postData.put("client_secret", clientSecret);
            postData.put("test", HttpUtilsLinks.TEST);
            postData.put("app_id", "YOUR_APP_ID");
            postData.put("customer_id", String.valueOf(ProfileUtils.getCustomerId(mContext)));
            String response = HttpUtils.getHttpsUrlByPostJson(HttpUtilsLinks.STRIPE_URL, postData, true);
            // A null or blank reply is not parsed and falls through to return false.
            if (response != null && response.trim().length() > 0) {
                JSONObject responseObj = new JSONObject(response);
                String strSuccess = null;
                // "success" may be absent. "true" is matched ignoring case and surrounding spaces,
                // so " TRUE " counts, but a reply without "status" still fails.
                if (responseObj.has("success")) strSuccess = responseObj.getString("success");
                // Only a successful reply with a status counts; the status is one of consumed,
                // failed, canceled, chargeable or pending.
                if (strSuccess != null && "true".equalsIgnoreCase(strSuccess.trim()) && responseObj.has("status")) {
                    status = responseObj.getString("status");
                    return true;
                }
            }
        } catch (MalformedURLException e) {
            Log.e("ClubAppLog", "RestCheckSourceStatusAsync: " + e.getMessage());
        } catch (IOException e) {
            // Only I/O failures tell the app there is no connection. Bad URLs, bad JSON and other
            // errors are only logged, and all of them return false.
            BusProvider.getInstance().post(new NoInternet(true));
            Log.e("ClubAppLog", "RestCheckSourceStatusAsync: " + e.getMessage());
        } catch (JSONException e) {
            Log.e("ClubAppLog", "RestCheckSourceStatusAsync: " + e.getMessage());
        } catch (Exception e) {
            Log.e("ClubAppLog", "RestCheckSourceStatusAsync: " + e.getMessage());
        }
        return false;
    }

    @Override
    protected void onPreExecute() {
        if (showDialog) {
            // The dialog needs the activity for its window; the context only supplies the message
            // text.
            dialog = new ProgressDialog(mActivity, ProgressDialog.THEME_HOLO_LIGHT);
            dialog.setMessage(mContext.getString(R.string.progressMessage3));
            dialog.setCancelable(false);
            dialog.show();
        }
    }

    @Override
    protected void onPostExecute(Boolean success) {
        // dialog is null when showDialog was false, and isShowing avoids dismissing a dialog that
        // is already closed.
        if (dialog != null && dialog.isShowing()) {
            dialog.dismiss();
        }
        // Posted on failure too, with success false and status null, so subscribers always receive
        // an answer. stripeSource lets them match the answer to their request.
        BusProvider.getInstance().post(new SourceStatusData(success, status, stripeSource));
        // The status is never null here, because the subscriber compares it with "pending".
        BusProvider.getInstance().post(new PendingStatusDialog(true, status != null ? status : ""));
    }

    public void setShowDialog(boolean showDialog) {
        this.showDialog = showDialog;
    }
}
