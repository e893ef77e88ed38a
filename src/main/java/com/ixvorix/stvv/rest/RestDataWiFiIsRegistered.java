/*
 * Checks with the WiFi endpoint whether the given device id is registered and posts the answer as
 * a WiFiIsRegisteredData event on the bus. doInBackground sets isRegistered and executeOK, and
 * onPostExecute posts both whether or not the request worked. Listeners must read executeOK before
 * trusting isRegistered.
 */
package com.ixvorix.stvv.rest;

import android.net.ParseException;
import android.os.AsyncTask;
import android.util.Log;

import com.ixvorix.stvv.custom.BusProvider;
import com.ixvorix.stvv.custom.WiFiIsRegisteredData;
import com.ixvorix.stvv.utils.HttpUtils;
import com.ixvorix.stvv.utils.HttpUtilsLinks;

import java.io.IOException;
import java.net.MalformedURLException;
import java.util.HashMap;

import org.json.JSONException;
import org.json.JSONObject;

public class RestDataWiFiIsRegistered extends AsyncTask<String, Void, String>{

    private String deviceId = null;
    /**
     * Stays false unless the response has success true and an is_registered value, so a failed
     * call and an unregistered device differ only in executeOK.
     */
    private boolean isRegistered = false;

    private boolean executeOK = false;

    public RestDataWiFiIsRegistered(String deviceId) {
        super();

        this.deviceId = deviceId;
    }

    @Override
    protected String doInBackground(String... urls) {
        try {
            HashMap<String, String> inputs =  new HashMap<String, String>();
            inputs.put("a", "is_registered");
            inputs.put("app_id", "YOUR_APP_ID");
            // deviceId is placed into the request as given; the constructor does not check it.
            inputs.put("device_id", deviceId);

            String xmlUrlResult = HttpUtils.getHttpsUrlByPostJson(HttpUtilsLinks.WIFI_URL, inputs, 1);
            if (xmlUrlResult != null && xmlUrlResult.trim().length() > 0) {
                JSONObject jsonObject = new JSONObject(xmlUrlResult);
                if (jsonObject.getString("success") != null && "true".equalsIgnoreCase(jsonObject.getString("success"))) {

                    if (jsonObject.has("is_registered"))
                        isRegistered = jsonObject.getBoolean("is_registered");

                    executeOK = true;
                }
            }
        } catch (MalformedURLException e) {
            Log.e("ClubApp", "RestDataWiFiIsRegistered1: " + e.getMessage());
        } catch (IOException e) {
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
        WiFiIsRegisteredData wiFiIsRegisteredData = new WiFiIsRegisteredData(executeOK, "", isRegistered);
        BusProvider.getInstance().post(wiFiIsRegisteredData);
    }

    @Override
    protected void onPreExecute() { }

    @Override
    protected void onProgressUpdate(Void... values) { }

}
