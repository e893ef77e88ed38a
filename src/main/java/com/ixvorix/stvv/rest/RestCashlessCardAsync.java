/*
 * Fetches the wallet web-view data for the current customer in the background and posts a
 * CashlessCardWebViewData event with the outcome and the parsed bean. The reply is first checked
 * with org.json for a success value of true, then the whole text is mapped onto
 * CashlessCardWebViewBean with Gson. The bean is assigned only just before returning true, so it
 * is null whenever the result is false.
 */
package com.ixvorix.stvv.rest;

import android.content.Context;
import android.net.ParseException;
import android.os.AsyncTask;
import android.util.Log;

import com.google.gson.Gson;
import com.ixvorix.stvv.custom.BusProvider;
import com.ixvorix.stvv.custom.CashlessCardWebViewData;
import com.ixvorix.stvv.custom.NoInternet;
import com.ixvorix.stvv.rest.bean.CashlessCardWebViewBean;
import com.ixvorix.stvv.utils.HttpUtils;
import com.ixvorix.stvv.utils.HttpUtilsLinks;
import com.ixvorix.stvv.utils.ProfileUtils;

import java.io.IOException;
import java.net.MalformedURLException;
import java.util.HashMap;

import org.json.JSONException;
import org.json.JSONObject;

public class RestCashlessCardAsync extends AsyncTask<Void,Void,Boolean>{

    private Context mContext;
    private CashlessCardWebViewBean ccwvb = null;

    public RestCashlessCardAsync(Context mContext){
        this.mContext = mContext;
    }

    @Override
    protected Boolean doInBackground(Void... params) {
        try {

            HashMap<String, String> inParams = new HashMap<String, String>();
            inParams.put("a", "wallet_webview");

            inParams.put("app_id", "YOUR_APP_ID");
            inParams.put("customer_id", String.valueOf(ProfileUtils.getCustomerId(mContext)));

            String logrsp = HttpUtils.getHttpsUrlByPostJson(HttpUtilsLinks.WALLET_URL, inParams, 1);

            if (logrsp != null && logrsp.trim().length() > 0) {
                JSONObject jsonObject = new JSONObject(logrsp);
                // A missing success key throws JSONException, which is caught below and gives
                // false.
                if (jsonObject.getString("success") == null
                        || !"true".equalsIgnoreCase(jsonObject.getString("success")))
                    return false;

                Gson gson = new Gson();
                // Gson matches the reply's keys to the bean's fields by name or annotation and
                // ignores keys that have no matching field.
                ccwvb = gson.fromJson(logrsp, CashlessCardWebViewBean.class);
                return true;
            } else {
                return false;
            }
        } catch (MalformedURLException e) {
            Log.e("SCWesterlo", "RestCashlessCardAsync1: "+e.getMessage());
            return false;
        } catch (IOException e) {
            // Only I/O failures post the NoInternet event; the other catches just log and return
            // false.
            BusProvider.getInstance().post(new NoInternet(true));
            Log.e("SCWesterlo", "RestCashlessCardAsync2: "+e.getMessage());
            return false;
        } catch (JSONException e) {
            Log.e("SCWesterlo", "RestCashlessCardAsync3: "+e.getMessage());
            return false;
        } catch (ParseException e) {
            Log.e("SCWesterlo", "RestCashlessCardAsync4: "+e.getMessage());
            return false;
        }
    }

    @Override
    protected void onPostExecute(Boolean aBoolean) {
        // Posted after every completed run, so listeners must check the boolean before using the
        // bean.
        BusProvider.getInstance().post(new CashlessCardWebViewData(aBoolean, ccwvb));
    }

}
