/*
 * Fetches the paid order for a transaction from a URL and action supplied by the caller, then
 * publishes it on the event bus. The request map carries the action, transaction id, optional
 * season flag, app id and customer id. When the reply's success flag reads "true", the task
 * returns true. Unless data.order is the text "false", Gson also maps that nested order into a
 * TicketPaidBean. onPostExecute on the main thread posts a TicketPaidData event with the flag and
 * bean in every case, including when the URL was null and no request was made.
 */
package com.ixvorix.stvv.rest;

import android.content.Context;
import android.os.AsyncTask;
import android.util.Log;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.ixvorix.stvv.custom.BusProvider;
import com.ixvorix.stvv.custom.NoInternet;
import com.ixvorix.stvv.custom.TicketPaidData;
import com.ixvorix.stvv.rest.bean.TicketPaidBean;
import com.ixvorix.stvv.utils.HttpUtils;
import com.ixvorix.stvv.utils.ProfileUtils;

import java.io.IOException;
import java.util.HashMap;

import org.json.JSONException;
import org.json.JSONObject;

public class RestTicketPaidDetails extends AsyncTask<Void, Void, Boolean> {
    private Context mContext = null;
    private TicketPaidBean tb = null;
    private String transactionId = "";
    /**
     * Endpoint and action are not taken from HttpUtilsLinks; the task posts to whatever URL and
     * action value the caller passes.
     */
    private String sUrl = "";
    private String sAction = "";
    private boolean seasonTicket = false;

    public RestTicketPaidDetails(String transactionId_, String sUrl_, String sAction_, Context context, boolean seasonTicket_) {
        super();
        this.transactionId = transactionId_;
        this.sUrl = sUrl_;
        this.sAction = sAction_;
        this.mContext = context;
        this.seasonTicket = seasonTicket_;
    }

    @Override
    protected Boolean doInBackground(Void... params) {
        boolean result = false;
        // A null URL skips the request entirely and leaves the result false, so subscribers
        // receive TicketPaidData(false, null).
        if (sUrl != null) {
            try {
                HashMap<String, String> hashMap = new HashMap<String, String>();
                // The action value comes straight from the constructor, so the server operation is
                // chosen by the caller.
                hashMap.put("a", sAction);
                hashMap.put("transaction_id", transactionId);
                // The season key is sent only for season tickets, as "Y"; otherwise it is absent
                // from the request.
                if (seasonTicket) {
                    hashMap.put("season", "Y");
                }
                hashMap.put("app_id", "YOUR_APP_ID");
                hashMap.put("customer_id", String.valueOf(ProfileUtils.getCustomerId(mContext)));

                String jsonResult = HttpUtils.getHttpsUrlByPostJson(sUrl, hashMap, 1);
                if (jsonResult != null && jsonResult.trim().length() > 0) {
                    JSONObject jObject = new JSONObject(jsonResult);
                    if (jObject.getString("success") != null && "true".equalsIgnoreCase(jObject.getString("success"))) {
                        result = true;
                        Gson gson = new GsonBuilder().serializeNulls().create();
                        // Example: {"success":"true","data":{"order":"false"}} returns true with a
                        // null bean. When order holds an object, getString yields its JSON text
                        // and Gson maps that text.
                        if (!("false".equalsIgnoreCase(jObject.getJSONObject("data").getString("order"))))
                            tb = gson.fromJson(jObject.getJSONObject("data")
                                    .getString("order"), TicketPaidBean.class);
                        result = true;
                    }

                }

            } catch (IOException e) {
                // managing no internet available
                BusProvider.getInstance().post(new NoInternet(true));

                Log.e("SCStadiumApp", "RestTicketOrderDetails: " + e.getMessage());
            } catch (JSONException e) {
                Log.e("SCStadiumApp", "RestTicketOrderDetails: " + e.getMessage());
            }
        }

        return result;
    }

    @Override
    protected void onPostExecute(Boolean result) {
        BusProvider.getInstance().post(new TicketPaidData(result, tb));
    }

}
