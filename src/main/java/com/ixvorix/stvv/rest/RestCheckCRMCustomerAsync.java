/*
 * Asks the CRM endpoint whether the current customer is known there and posts a CRMCustomerData
 * event with the answer and the customer's CRM id. The result is true only when the reply's
 * success and sro_customer values are both true, ignoring case. sroId is filled only on that path,
 * and only when a non-empty sro_id came back.
 */
package com.ixvorix.stvv.rest;

import android.content.Context;
import android.os.AsyncTask;
import android.util.Log;

import com.ixvorix.stvv.custom.BusProvider;
import com.ixvorix.stvv.custom.CRMCustomerData;
import com.ixvorix.stvv.custom.NoInternet;
import com.ixvorix.stvv.utils.HttpUtils;
import com.ixvorix.stvv.utils.HttpUtilsLinks;
import com.ixvorix.stvv.utils.ProfileUtils;

import java.io.IOException;
import java.util.HashMap;

import org.json.JSONException;
import org.json.JSONObject;

public class RestCheckCRMCustomerAsync extends AsyncTask<Void,Void,Boolean>{

    private Context mContext;
    private String sroId = null;

    public RestCheckCRMCustomerAsync(Context mContext) {
        this.mContext = mContext;
    }

    @Override
    protected Boolean doInBackground(Void... params) {
        try {
            HashMap<String,String> inParams = new HashMap<String,String>();
            inParams.put("a", "is_sro_customer");
            inParams.put("app_id", "YOUR_APP_ID");
            inParams.put("customer_id", String.valueOf(ProfileUtils.getCustomerId(mContext)));

            String result = HttpUtils.getHttpsUrlByPostJson(HttpUtilsLinks.CRM_URL, inParams,1);

            if (result != null && result.trim().length() > 0) {
                JSONObject jsonObject = new JSONObject(result);

                // getString throws for a missing key, so an absent success or sro_customer ends in
                // the outer JSONException catch and returns false.
                if (jsonObject.getString("success") == null
                        || !"true".equalsIgnoreCase(jsonObject.getString("success")))
                    return false;
                else if (jsonObject.getString("sro_customer") == null) return false;
                else if (!"true".equalsIgnoreCase(jsonObject.getString("sro_customer"))) return false;
                else {
                    // a missing sro_id still counts as a CRM customer
                    try {
                        // The inner catch stops a missing sro_id from turning a positive answer
                        // into false; sroId then stays null.
                        if (jsonObject.getString("sro_id") != null && !"".equalsIgnoreCase(jsonObject.getString("sro_id"))) {
                            sroId = jsonObject.getString("sro_id");
                        }
                    } catch (JSONException e) {
                        Log.e("SCWesterlo", "RestCheckCRMCustomerAsync: "+e.getMessage());
                    }

                    return true;
                }
            } else {
                return false;
            }
        } catch (IOException e) {
            // Besides returning false, an I/O error posts a NoInternet event on the bus from this
            // background thread.
            BusProvider.getInstance().post(new NoInternet(true));
            Log.e("SCWesterlo", "RestCheckCRMCustomerAsync: "+e.getMessage());
            return false;
        } catch (JSONException e) {
            Log.e("SCWesterlo", "RestCheckCRMCustomerAsync: "+e.getMessage());
            return false;
        }
    }

    @Override
    protected void onPostExecute(Boolean aBoolean) {
        // Posted for both outcomes; sroId is null on every failure, so listeners should check the
        // boolean first.
        BusProvider.getInstance().post(new CRMCustomerData(aBoolean, sroId));
    }
}
