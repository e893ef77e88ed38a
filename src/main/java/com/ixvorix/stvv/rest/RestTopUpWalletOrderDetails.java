/*
 * Loads the details of one wallet top-up order from the wallet endpoint on a background thread and
 * posts TopUpWalletData with a success flag and the parsed TopUpWalletBean. The caller passes both
 * the transaction id and the customer id; nothing is read from the stored profile. The bean is
 * parsed only when the reply's "success" field reads "true" in any letter case, so it is null
 * whenever the flag is false. A network error also posts NoInternet before the final event.
 */
package com.ixvorix.stvv.rest;

import android.os.AsyncTask;
import android.util.Log;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.ixvorix.stvv.custom.BusProvider;
import com.ixvorix.stvv.custom.NoInternet;
import com.ixvorix.stvv.custom.TopUpWalletData;
import com.ixvorix.stvv.rest.bean.TopUpWalletBean;
import com.ixvorix.stvv.utils.HttpUtils;
import com.ixvorix.stvv.utils.HttpUtilsLinks;

import java.io.IOException;
import java.util.HashMap;

import org.json.JSONException;
import org.json.JSONObject;

public class RestTopUpWalletOrderDetails extends AsyncTask<Void, Void, Boolean> {

    private String topUpTransactionId = null;
    private String topUpCustomerId = null;
    /**
     * Written by doInBackground on the worker thread and read by onPostExecute on the main thread.
     */
    private TopUpWalletBean tuwb = null;

    public RestTopUpWalletOrderDetails(String orderId, String customerId) {
        this.topUpTransactionId = orderId;
        this.topUpCustomerId = customerId;
    }


    @Override
    protected Boolean doInBackground(Void... params) {
        Boolean result = false;
        try {
            HashMap<String, Object> post = new HashMap<>();
            post.put("a", "get_wallet_topup_order");
            post.put("topup_transaction_id", topUpTransactionId);
            post.put("app_id", "YOUR_APP_ID");
            post.put("customer_id", topUpCustomerId);

            // A null or blank reply leaves result false and tuwb null with no extra event.
            String json = HttpUtils.getHttpsUrlByPostJson(HttpUtilsLinks.WALLET_URL, post, true);
            if (json != null) {
                if (json.trim().length() > 0) {
                    JSONObject jo = new JSONObject(json);

                    // status success
                    String status = null;
                    // getString throws JSONException when "success" is missing, so such a reply
                    // gives false through the catch below.
                    if (jo.getString("success") != null)
                        status = jo.getString("success");

                    if (status != null && "true".equalsIgnoreCase(status))
                        result = true;

                    if (result) {
                        GsonBuilder gsonBuilder = new GsonBuilder();
                        gsonBuilder.serializeNulls();
                        Gson gson = gsonBuilder.create();
                        // The whole raw reply maps onto the bean, not just one nested object.
                        this.tuwb = gson.fromJson(json, TopUpWalletBean.class);
                    }
                }
            }
        } catch (IOException e) {
            result = false;
            // This event comes in addition to the TopUpWalletData(false, null) that onPostExecute
            // posts.
            BusProvider.getInstance().post(new NoInternet(true));
            Log.e("StadiumApp", "RestTicketOrderDetails2: " + e.getMessage());
        } catch (JSONException e) {
            result = false;
            Log.e("StadiumApp", "RestTicketOrderDetails3: " + e.getMessage());
        }

        return result;
    }

    @Override
    protected void onPostExecute(Boolean result) {

        BusProvider.getInstance().post(new TopUpWalletData(result, this.tuwb));
    }
}
