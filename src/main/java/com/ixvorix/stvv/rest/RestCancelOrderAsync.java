/*
 * Cancels an order on the server in the background and reports the outcome as a CancelOrderData
 * event carrying a success flag and an error text. doInBackground posts the order id, order type,
 * an optional season flag and the customer id. It returns true only when the reply's success and
 * cancelled values are both the string true, ignoring case. Failures that produce no exception set
 * error to a localised message, while exceptions leave error null. onPostExecute posts one event
 * after every run that completes, so listeners also hear about failures; the progress dialog is
 * shown by default.
 */
package com.ixvorix.stvv.rest;

import android.app.ProgressDialog;
import android.content.Context;
import android.os.AsyncTask;
import android.util.Log;

import androidx.appcompat.app.AppCompatActivity;

import com.ixvorix.stvv.R;
import com.ixvorix.stvv.custom.BusProvider;
import com.ixvorix.stvv.custom.CancelOrderData;
import com.ixvorix.stvv.custom.NoInternet;
import com.ixvorix.stvv.utils.HttpUtils;
import com.ixvorix.stvv.utils.HttpUtilsLinks;
import com.ixvorix.stvv.utils.ProfileUtils;

import java.io.IOException;
import java.net.MalformedURLException;
import java.util.HashMap;

import org.json.JSONException;
import org.json.JSONObject;

public class RestCancelOrderAsync extends AsyncTask<Void, Void, Boolean> {

    private AppCompatActivity mActivity = null;
    private Context mContext = null;

    private ProgressDialog dialog = null;
    private boolean showDialog = true;

    /**
     * Null when an exception occurred; otherwise a resource string describing why the cancel
     * failed.
     */
    private String error = null;

    private String orderId = "";
    private String orderType = null;
    private boolean seasonTicket = false;

    public RestCancelOrderAsync(AppCompatActivity mActivity, Context mContext, String orderId, String orderType, boolean seasonTicket) {
        this.mActivity = mActivity;
        this.mContext = mContext;
        this.orderId = orderId;
        this.orderType = orderType;
        this.seasonTicket = seasonTicket;
    }

    @Override
    protected Boolean doInBackground(Void... params) {
        try {
            HashMap<String, Object> inParams = new HashMap<String, Object>();
            inParams.put("a", "cancel_order");
            inParams.put("order_id", orderId);
            inParams.put("order_type", orderType);
            // The season key is added only for season tickets; otherwise it is left out entirely,
            // not sent as another value.
            if (seasonTicket) {
                inParams.put("season", "Y");
            }

            inParams.put("app_id", "YOUR_APP_ID");
            inParams.put("customer_id", String.valueOf(ProfileUtils.getCustomerId(mContext)));

            String result = HttpUtils.getHttpsUrlByPostJson(HttpUtilsLinks.ORDER_URL, inParams, true);

            if (result != null && result.trim().length() > 0) {
                JSONObject jsonObject = new JSONObject(result);
                String isSuccess = null;
                if (jsonObject.has("success")) {
                    isSuccess = jsonObject.getString("success");
                }

                // A missing, blank or non-true success value counts as failure.
                if (isSuccess == null || isSuccess.trim().length() <= 0 || !"true".equalsIgnoreCase(isSuccess)) {
                    if (jsonObject.has("error") && jsonObject.getString("error") != null) {
                        error = jsonObject.getString("error");
                    }

                    error = mContext.getString(R.string.order_cancel_error);
                    return false;
                } else {
                    // success alone is not enough: the reply must also carry cancelled set to
                    // true, e.g. {"success":"true","cancelled":"false"} returns false with the
                    // cancel error message.
                    if (jsonObject.has("cancelled")) {
                        if ("true".equalsIgnoreCase(jsonObject.getString("cancelled"))) {
                            return true;
                        } else {
                            error = mContext.getString(R.string.order_cancel_error);
                            return false;
                        }
                    } else {
                        error = mContext.getString(R.string.order_cancel_error);
                        return false;
                    }
                }
            } else {
                // An empty or blank body is reported with the no-response message rather than the
                // cancel message.
                error = mContext.getString(R.string.no_response);
                return false;
            }
        } catch (MalformedURLException e) {
            Log.e("SCWesterlo", "RestPayIDealAsync: "+e.getMessage());
            return false;
        } catch (IOException e) {
            BusProvider.getInstance().post(new NoInternet(true));
            Log.e("SCWesterlo", "RestPayIDealAsync: "+e.getMessage());
            return false;
        } catch (JSONException e) {
            Log.e("SCWesterlo", "RestPayIDealAsync: "+e.getMessage());
            return false;
        } catch (Exception e) {
            Log.e("SCWesterlo", "RestPayIDealAsync: "+e.getMessage());
            return false;
        }
    }

    @Override
    protected void onPreExecute() {
        if (showDialog) {
            dialog = new ProgressDialog(mActivity, ProgressDialog.THEME_HOLO_LIGHT);
            dialog.setMessage(mContext.getString(R.string.canceling_order));
            dialog.setCancelable(false);
            dialog.show();
        }
    }

    @Override
    protected void onProgressUpdate(Void... values) {}

    @Override
    protected void onPostExecute(Boolean result) {
        if (dialog != null && dialog.isShowing()) dialog.dismiss();

        // Built from result and error whatever the outcome, so one event reaches listeners after
        // each completed run.
        CancelOrderData st = new CancelOrderData(result, error);
        BusProvider.getInstance().post(st);
    }

    public void setShowDialog(boolean showDialog) {
        this.showDialog = showDialog;
    }
}
