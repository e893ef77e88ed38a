/*
 * Sends a top-up confirmation for one transaction, with its stripeSource value, to a URL the
 * caller supplies, and reports success or an error message on the event bus. onPreExecute can show
 * a progress dialog that the user can't cancel. doInBackground posts the form and reads the reply.
 * onPostExecute removes the dialog and posts IDealPayData with the flag and the error text. The
 * action defaults to "ideal_topup" unless the six-argument constructor gets a non-empty one.
 * setShowDialog takes effect only if called before execute, because onPreExecute is the only place
 * that reads the flag.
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

public class RestTopUpIDealAsync extends AsyncTask<Void, Void, Boolean> {
    private Context mContext = null;
    private AppCompatActivity mActivity = null;

    private String action = null;
    private String orderId = null;
    private String stripeSource = null;
    /**
     * When null, doInBackground sends nothing and returns false with error still null.
     */
    private String url = null;

    private ProgressDialog dialog = null;
    /**
     * Read only in onPreExecute.
     */
    private boolean showDialog = true;

    /**
     * Text handed to IDealPayData: the server's "error" value or a localized fallback on a failed,
     * blank or missing reply; it stays null on success and on any exception.
     */
    private String error = null;

    /**
     * Leaves action null, so the request uses the default action.
     */
    public RestTopUpIDealAsync(AppCompatActivity tActivity, Context tContext, String orderId, String stripeSource, String url) {
        this.mActivity = tActivity;
        this.mContext = tContext;
        this.orderId = orderId;
        this.stripeSource = stripeSource;
        this.url = url;
    }

    public RestTopUpIDealAsync(AppCompatActivity tActivity, Context tContext, String action, String orderId,
                               String stripeSource, String url) {
        this.mActivity = tActivity;
        this.mContext = tContext;
        this.action = action;
        this.orderId = orderId;
        this.stripeSource = stripeSource;
        this.url = url;
    }

    @Override
    protected Boolean doInBackground(Void... params) {
        Boolean result = false;
        if (this.url != null) {
            try {
                HashMap<String, Object> post = new HashMap<>();
                // Comparing to "" is an emptiness test, so an empty action also falls back to the
                // default.
                if (this.action != null && !"".equalsIgnoreCase(this.action))
                    post.put("a", this.action);
                else
                    post.put("a", "ideal_topup");
                post.put("transaction_id", this.orderId);
                post.put("stripeSource", this.stripeSource);
                // The map holds Object values because this flag goes in as a boolean, not a
                // string.
                if (HttpUtilsLinks.TEST)
                    post.put("test", true);
                else
                    post.put("test", false);
                post.put("app_id", "YOUR_APP_ID");
                post.put("customer_id", String.valueOf(ProfileUtils.getCustomerId(mContext)));

                // Example: {"success":"true"} gives true; {"success":"false","error":"x"} gives
                // false with error "x"; {"success":"false"} alone gives false with the localized
                // payment-error text.
                String json = HttpUtils.getHttpsUrlByPostJson(this.url, post, true);
                if (json != null) {
                    if (json.trim().length() > 0) {
                        JSONObject jo = new JSONObject(json);

                        String status = null;


                        // Checking has() first sends a reply without the key to the error branch
                        // instead of throwing.
                        if (jo.has("success")) {
                            status = jo.getString("success");
                        }

                        if (status != null && status.trim().length() > 0 && "true".equalsIgnoreCase(status))
                            result = true;
                        else {
                            if (jo.has("error") && jo.getString("error") != null)
                                this.error = jo.getString("error");
                            else
                                this.error = mContext.getString(R.string.ideal_payment_error);
                            result = false;
                        }
                    } else {
                        this.error = mContext.getString(R.string.no_response);
                        result = false;
                    }
                } else {
                    this.error = mContext.getString(R.string.no_response);
                    result = false;
                }
            } catch (MalformedURLException e) {
                result = false;
                Log.e("StadiumApp", "RestPayIDealAsync: " + e.getMessage());
            } catch (IOException e) {
                result = false;
                BusProvider.getInstance().post(new NoInternet(true));
                Log.e("StadiumApp", "RestPayIDealAsync: " + e.getMessage());
            } catch (JSONException e) {
                result = false;
                Log.e("StadiumApp", "RestPayIDealAsync: " + e.getMessage());
            } catch (Exception e) {
                result = false;
                Log.e("StadiumApp", "RestPayIDealAsync: " + e.getMessage());
            }
        }

        return result;
    }

    @Override
    protected void onPreExecute() {
        if (showDialog) {
            // A dialog needs an activity window, hence mActivity rather than the plain context.
            dialog = new ProgressDialog(mActivity, ProgressDialog.THEME_HOLO_LIGHT);
            dialog.setMessage(mContext.getString(R.string.progressMessage));
            dialog.setCancelable(false);
            dialog.show();
        }
    }

    @Override
    protected void onProgressUpdate(Void... values) {
        super.onProgressUpdate(values);

    }

    @Override
    protected void onPostExecute(Boolean result) {
        // dialog stays null when showDialog was false.
        if (dialog != null) {
            if (dialog.isShowing()) {
                try {
                    // Dismiss failures are swallowed and the reference cleared, so the event below
                    // is still posted.
                    dialog.dismiss();
                } catch (Exception e) {

                } finally {
                    dialog = null;
                }
            }

        }

        // Runs on the main thread and is posted for every outcome, including a null url.
        BusProvider.getInstance().post(new IDealPayData(result, this.error));

    }

    public void setShowDialog(boolean showDialog) {
        this.showDialog = showDialog;
    }
}
