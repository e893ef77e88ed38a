/*
 * Loads the details of one ticket order and publishes them on the event bus. The worker thread
 * posts the order guid, an optional season flag, the app id and the customer id to the tickets
 * endpoint. When the reply's success flag reads "true", the result is set to true and Gson maps
 * the full reply into a TicketBean kept in a field. onPostExecute on the main thread then posts a
 * TicketData event with the flag and that bean; the bean is null whenever the result is false.
 */
package com.ixvorix.stvv.rest;

import android.content.Context;
import android.os.AsyncTask;
import android.util.Log;

import com.google.gson.GsonBuilder;
import com.ixvorix.stvv.custom.BusProvider;
import com.ixvorix.stvv.custom.NoInternet;
import com.ixvorix.stvv.custom.TicketData;
import com.ixvorix.stvv.rest.bean.TicketBean;
import com.ixvorix.stvv.utils.HttpUtils;
import com.ixvorix.stvv.utils.HttpUtilsLinks;
import com.ixvorix.stvv.utils.ProfileUtils;

import java.io.IOException;
import java.util.HashMap;

import org.json.JSONException;
import org.json.JSONObject;

public class RestTicketOrderDetails extends AsyncTask<Void, Void, Boolean> {
    private Context mContext = null;
    private TicketBean tb = null;
    /**
     * Defaults to empty, but the constructor always overwrites it, so a null argument is sent as
     * given.
     */
    private String orderGuid = "";
    private boolean seasonTicket = false;

    public RestTicketOrderDetails(String orderGuid_, boolean seasonTicket, Context context) {
        super();
        this.orderGuid = orderGuid_;
        this.seasonTicket = seasonTicket;
        this.mContext = context;
    }

    @Override
    protected Boolean doInBackground(Void... params) {
        boolean result = false;
        try {
            HashMap<String, String> hashMap = new HashMap<String, String>();
            hashMap.put("a", "ticket_order_details");
            hashMap.put("order_guid", orderGuid);
            // The season key is sent only for season tickets, with the value "Y". For ordinary
            // orders it is left out, not sent as "N".
            if (seasonTicket) {
                hashMap.put("season", "Y");
            }
            hashMap.put("app_id", "YOUR_APP_ID");
            hashMap.put("customer_id", String.valueOf(ProfileUtils.getCustomerId(mContext)));

            String jsonResult = HttpUtils.getHttpsUrlByPostJson(HttpUtilsLinks.TICKETS_URL, hashMap, 1);
            if (jsonResult != null && jsonResult.trim().length() > 0) {
                JSONObject jObject = new JSONObject(jsonResult);
                // Compared ignoring case. A missing success key throws JSONException before result
                // is set, so the task reports false.
                if (jObject.getString("success") != null && "true".equalsIgnoreCase(jObject.getString("success"))) {
                    result = true;
                    // Gson reads the whole reply text, so TicketBean must match the top-level
                    // response layout.
                    tb = new GsonBuilder().serializeNulls().create().fromJson(jsonResult, TicketBean.class);
                }
            }

        } catch (IOException e) {
            // managing no internet available
            BusProvider.getInstance().post(new NoInternet(true));

            Log.e("SCStadiumApp", "RestTicketOrderDetails2: " + e.getMessage());
        } catch (JSONException e) {
            // A JSONException here comes from parsing the reply or reading a missing success key,
            // both before result or tb are set, so the event carries false and no bean.
            result = false;
            Log.e("SCStadiumApp", "RestTicketOrderDetails3: " + e.getMessage());
        }
        return result;
    }

    @Override
    protected void onPostExecute(Boolean result) {
        BusProvider.getInstance().post(new TicketData(result, tb));
    }

}
