/*
 * Fetches the season ticketing web view settings for one sro id and publishes them on the event
 * bus. The worker thread posts the app, action, customer id and sro_id fields to the CRM endpoint
 * and checks the reply's success flag. Only after that check does Gson map the whole reply into a
 * SeasonTicketingWebViewBean held in a field. onPostExecute on the main thread posts a
 * SeasonTicketingWebViewData event that pairs the flag with that bean, which stays null whenever
 * the result is false.
 */
package com.ixvorix.stvv.rest;

import android.content.Context;
import android.os.AsyncTask;
import android.util.Log;

import com.google.gson.Gson;
import com.ixvorix.stvv.custom.BusProvider;
import com.ixvorix.stvv.custom.NoInternet;
import com.ixvorix.stvv.custom.SeasonTicketingWebViewData;
import com.ixvorix.stvv.rest.bean.SeasonTicketingWebViewBean;
import com.ixvorix.stvv.utils.HttpUtils;
import com.ixvorix.stvv.utils.HttpUtilsLinks;
import com.ixvorix.stvv.utils.ProfileUtils;

import java.io.IOException;
import java.util.HashMap;

import org.json.JSONException;
import org.json.JSONObject;

public class RestSeasonTicketingViewAsync extends AsyncTask<Void, Void, Boolean> {
    private Context mContext = null;
    private SeasonTicketingWebViewBean stwvb = null;
    /**
     * Sent as sro_id exactly as given; the task does no check on it.
     */
    private String sroid = null;

    public RestSeasonTicketingViewAsync(String sroid_, Context context) {
        super();
        this.mContext = context;
        this.sroid = sroid_;
    }

    @Override
    protected Boolean doInBackground(Void... params) {
        boolean result = false;
        try {
            HashMap<String, String> hashMap = new HashMap<String, String>();
            hashMap.put("app_id", "YOUR_APP_ID");
            hashMap.put("a", "get_season_webviews");
            hashMap.put("customer_id", String.valueOf(ProfileUtils.getCustomerId(mContext)));
            hashMap.put("sro_id", sroid);

            String jsonResult = HttpUtils.getHttpsUrlByPostJson(HttpUtilsLinks.CRM_URL, hashMap, 1);
            if (jsonResult != null && jsonResult.trim().length() > 0) {
                JSONObject jObject = new JSONObject(jsonResult);
                // The comparison ignores case, so "TRUE" also counts. A missing success key throws
                // JSONException, which is caught below with the result left false.
                if (jObject.getString("success") != null && "true".equalsIgnoreCase(jObject.getString("success"))) {
                    result = true;
                    // The same raw reply text is parsed a second time, by Gson, so the bean
                    // mirrors the top level of the response and not a nested object.
                    stwvb = new Gson().fromJson(jsonResult, SeasonTicketingWebViewBean.class);
                }
            }

        } catch (IOException e) {
            // On a network failure NoInternet is posted from the worker thread, and the false
            // result still produces a SeasonTicketingWebViewData event afterwards.
            BusProvider.getInstance().post(new NoInternet(true));
            Log.e("SCStadiumApp", "RestTicketSalesOpenAsync: " + e.getMessage());
        } catch (JSONException e) {
            result = false;
            Log.e("SCStadiumApp", "RestTicketSalesOpenAsync: " + e.getMessage());
        }
        return result;
    }

    @Override
    protected void onPostExecute(Boolean result) {
        BusProvider.getInstance().post(new SeasonTicketingWebViewData(result, stwvb));
    }
}
