/*
 * Fetches the web-view data for one match from the CRM endpoint on a background thread and
 * announces the outcome on the app's event bus. doInBackground sends the match, sro and customer
 * ids and checks the reply's "success" field. Only when that field reads "true", in any letter
 * case, does it parse the whole reply into a TicketingOrParkingWebViewBean. onPostExecute then
 * always posts a TicketingWebViewData with the flag and that bean, and the bean is null on any
 * failure. A network error also posts NoInternet, from the worker thread.
 */
package com.ixvorix.stvv.rest;

import android.content.Context;
import android.os.AsyncTask;
import android.util.Log;

import com.google.gson.Gson;
import com.ixvorix.stvv.custom.BusProvider;
import com.ixvorix.stvv.custom.NoInternet;
import com.ixvorix.stvv.custom.TicketingWebViewData;
import com.ixvorix.stvv.rest.bean.TicketingOrParkingWebViewBean;
import com.ixvorix.stvv.utils.HttpUtils;
import com.ixvorix.stvv.utils.HttpUtilsLinks;
import com.ixvorix.stvv.utils.ProfileUtils;

import java.io.IOException;
import java.util.HashMap;

import org.json.JSONException;
import org.json.JSONObject;

public class RestTicketingViewAsync extends AsyncTask<Void, Void, Boolean> {
    private Context mContext;

    private String matchId = null;
    private String sroId = null;

    /**
     * Set only on a successful reply; onPostExecute reads it after doInBackground returns, so it
     * is null for a failed, blank or unparseable reply.
     */
    private TicketingOrParkingWebViewBean twvb = null;

    public RestTicketingViewAsync(String matchId, String sroId, Context mContext) {
        this.matchId = matchId;
        this.mContext = mContext;
        this.sroId = sroId;
    }


    @Override
    protected Boolean doInBackground(Void... params) {
        Boolean result = false;

        try {
            HashMap<String, String> post = new HashMap<>();
            post.put("a", "get_webviews");
            post.put("match_id", matchId);
            post.put("sro_id", sroId);
            post.put("app_id", "YOUR_APP_ID");
            post.put("customer_id", String.valueOf(ProfileUtils.getCustomerId(mContext)));

            // A null or blank reply skips parsing and leaves result false, so only the final
            // TicketingWebViewData(false, null) is posted.
            String json = HttpUtils.getHttpsUrlByPostJson(HttpUtilsLinks.CRM_URL, post, 1);
            if (json != null) {
                if (json.trim().length() > 0) {
                    JSONObject jo = new JSONObject(json);

                    // status success
                    String status = null;
                    // getString throws JSONException when "success" is absent, so such a reply
                    // lands in the catch below and gives false.
                    if (jo.getString("success") != null)
                        status = jo.getString("success");
                    if (status != null && "true".equalsIgnoreCase(status))
                        result = true;

                    if (result) {
                        // Gson parses the raw reply again to build the bean; the JSONObject above
                        // only serves to read the flag.
                        this.twvb = new Gson().fromJson(json, TicketingOrParkingWebViewBean.class);
                    }
                }
            }
        } catch (IOException e) {
            result = false;
            // Posted from the background thread, before onPostExecute posts its own failure event.
            BusProvider.getInstance().post(new NoInternet(true));
            Log.e("StadiumApp", "RestTicketSalesOpenAsync: " + e.getMessage());
        } catch (JSONException e) {
            result = false;
            Log.e("StadiumApp", "RestTicketSalesOpenAsync: " + e.getMessage());
        }

        return result;
    }

    @Override
    protected void onPostExecute(Boolean result) {

        BusProvider.getInstance().post(new TicketingWebViewData(result, this.twvb));
    }
}
