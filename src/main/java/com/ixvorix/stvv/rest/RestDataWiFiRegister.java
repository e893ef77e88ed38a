/*
 * Sends this device's id, IP address, MAC address and SSID to the WiFi endpoint to register it.
 * The request runs in doInBackground and errors are only logged. onPostExecute is empty, so no
 * event is posted when the task finishes and callers receive no outcome.
 */
package com.ixvorix.stvv.rest;

import android.net.ParseException;
import android.os.AsyncTask;
import android.util.Log;

import com.ixvorix.stvv.utils.HttpUtils;
import com.ixvorix.stvv.utils.HttpUtilsLinks;

import java.io.IOException;
import java.net.MalformedURLException;
import java.util.HashMap;

import org.json.JSONException;
import org.json.JSONObject;

public class RestDataWiFiRegister extends AsyncTask<String, Void, String>{

    private String deviceId = null;
    private String ip = null;
    private String mac = null;
    private String ssid = null;

    private boolean executeOK = false;

    /**
     * The argument order is deviceId, ip, ssid, mac, with ssid before mac, unlike the field order;
     * swapping the last two sends each value under the other's key.
     */
    public RestDataWiFiRegister(String deviceId, String ip, String ssid, String mac) {
        super();

        this.deviceId = deviceId;
        this.ip = ip;
        this.ssid = ssid;
        this.mac = mac;
    }

    @Override
    protected String doInBackground(String... urls) {
        try {
            // Every value is put into the map as given, so a null argument becomes a null entry.
            HashMap<String, String> inputs =  new HashMap<String, String>();
            inputs.put("a", "register");
            inputs.put("app_id", "YOUR_APP_ID");
            inputs.put("device_id", deviceId);
            inputs.put("ip", ip);
            inputs.put("macaddress", mac);
            inputs.put("ssid", ssid);

            String xmlUrlResult = HttpUtils.getHttpsUrlByPostJson(HttpUtilsLinks.WIFI_URL, inputs, 1);
            // An empty or blank reply is skipped without parsing, the same as a reply whose
            // success is not true.
            if (xmlUrlResult != null && xmlUrlResult.trim().length() > 0) {
                JSONObject jsonObject = new JSONObject(xmlUrlResult);
                if (jsonObject.getString("success") != null && "true".equalsIgnoreCase(jsonObject.getString("success"))) {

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
    }

    @Override
    protected void onPreExecute() { }

    @Override
    protected void onProgressUpdate(Void... values) { }

}
