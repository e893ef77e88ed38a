/*
 * Asks the WiFi endpoint for the list of accepted network SSIDs and publishes it as a
 * WiFiGetValidSSIDData event on the bus when the request ends. doInBackground fills ssidLst and
 * executeOK, and onPostExecute, on the UI thread, reads both. The event is therefore posted even
 * after a failure, with executeOK false.
 */
package com.ixvorix.stvv.rest;

import android.content.Context;
import android.net.ParseException;
import android.os.AsyncTask;
import android.util.Log;

import com.ixvorix.stvv.custom.BusProvider;
import com.ixvorix.stvv.custom.WiFiGetValidSSIDData;
import com.ixvorix.stvv.utils.HttpUtils;
import com.ixvorix.stvv.utils.HttpUtilsLinks;

import java.io.IOException;
import java.net.MalformedURLException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class RestDataWiFiGetValidSSID extends AsyncTask<String, Void, String>{

    private Context context = null;
    private List<String> ssidLst = new ArrayList<String>();

    /**
     * True only when the server answered with success true; a reply without an ssid key still
     * counts as success and posts an empty list.
     */
    private boolean executeOK = false;

    public RestDataWiFiGetValidSSID(Context context) {
        super();

        this.context = context;
    }

    @Override
    protected String doInBackground(String... urls) {
        try {
            HashMap<String, String> inputs =  new HashMap<String, String>();
            inputs.put("a", "valid_ssid");
            inputs.put("app_id", "YOUR_APP_ID");

            String xmlUrlResult = HttpUtils.getHttpsUrlByPostJson(HttpUtilsLinks.WIFI_URL, inputs, 1);
            if (xmlUrlResult != null && xmlUrlResult.trim().length() > 0) {
                JSONObject jsonObject = new JSONObject(xmlUrlResult);
                if (jsonObject.getString("success") != null && "true".equalsIgnoreCase(jsonObject.getString("success"))) {

                    if (jsonObject.has("ssid")) {
                        JSONArray ssidArray = jsonObject.getJSONArray("ssid");
                        // A fresh list is built for each response; if reading an element throws,
                        // the entries read so far are still posted, but executeOK stays false
                        // because it is set after the loop.
                        ssidLst = new ArrayList<String>();

                        for (int i = 0; i < ssidArray.length(); i++) {
                            ssidLst.add(ssidArray.getString(i));
                        }
                    }

                    executeOK = true;
                }
            }
        } catch (MalformedURLException e) {
            Log.e("ClubApp", "RestDataWiFiIsRegistered1: " + e.getMessage());
        } catch (IOException e) {
            // Network errors are only logged here, and no NoInternet event is posted.
            Log.e("ClubApp", "RestDataWiFiIsRegistered2: " + e.getMessage());
        } catch (ParseException e) {
            Log.e("ClubApp", "RestDataWiFiIsRegistered3: " + e.getMessage());
        } catch (JSONException e) {
            Log.e("ClubApp", "RestDataWiFiIsRegistered4: " + e.getMessage());
        }

        return "Executed";
    }

    @Override
    protected void onPostExecute(String result) {
        WiFiGetValidSSIDData wiFiGetValidSSIDData = new WiFiGetValidSSIDData(executeOK, "", ssidLst);
        BusProvider.getInstance().post(wiFiGetValidSSIDData);
    }

    @Override
    protected void onPreExecute() { }

    @Override
    protected void onProgressUpdate(Void... values) { }

}
