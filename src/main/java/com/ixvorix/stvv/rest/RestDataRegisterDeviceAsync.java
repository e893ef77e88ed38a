/*
 * Registers the device with the customer endpoint and stores the device id the server returns. The
 * request carries the platform, model, OS version, push token, customer id, and the app version
 * when it is known. doInBackground returns the id, or an empty string on any failure.
 * onPostExecute then runs on the UI thread and saves only a non-empty id through StadiaCacheMain.
 * No bus events are posted, and an I/O failure is only logged.
 */
package com.ixvorix.stvv.rest;

import android.app.Activity;
import android.content.Context;
import android.net.ParseException;
import android.os.AsyncTask;
import android.util.Log;

import com.ixvorix.stvv.utils.HttpUtils;
import com.ixvorix.stvv.utils.HttpUtilsLinks;
import com.ixvorix.stvv.utils.PhoneUtils;
import com.ixvorix.stvv.utils.ProfileUtils;
import com.ixvorix.stvv.utils.StadiaCacheMain;

import java.io.IOException;
import java.net.MalformedURLException;
import java.util.HashMap;

import org.json.JSONObject;

public class RestDataRegisterDeviceAsync extends AsyncTask<String, Void, String> {

    private Context mContext;
    private Activity mActivity = null;
    private String pushToken = "";

    @Override
    protected void onPreExecute() {

    }

    @Override
    protected void onPostExecute(String result) {
        // An empty result means registration failed or returned no id, so a device id stored
        // earlier is not overwritten with an empty one.
        if(result != null && !"".equals(result)){
            StadiaCacheMain.addDeviceIdToPrefences(result, mContext);
        }
    }

    @Override
    protected void onProgressUpdate(Void... values) {
    }

    public RestDataRegisterDeviceAsync(Activity mActivity, Context mContext, String pushToken){
        this.mActivity = mActivity;
        this.mContext = mContext;
        this.pushToken = pushToken;
    }

    @Override
    protected String doInBackground(String... params) {

        try {
            HashMap<String,Object> parmsMap = new HashMap<String, Object>();
            parmsMap.put("a", "register_device");
            parmsMap.put("device_platform", "Android");
            // The device name is sent as both device_type and device_name.
            parmsMap.put("device_type", PhoneUtils.getDeviceName());
            parmsMap.put("device_os", PhoneUtils.getAndroidVersion());
            parmsMap.put("device_name", PhoneUtils.getDeviceName());
            // The five_ghz field is always sent as "N".
            parmsMap.put("five_ghz", "N");
            parmsMap.put("pushtoken", this.pushToken);
            parmsMap.put("app_id", "YOUR_APP_ID");

            parmsMap.put("customer_id", String.valueOf(ProfileUtils.getCustomerId(mContext)));

            // The app_version key is left out of the request when the cached version name is null
            // or empty, rather than sent blank.
            if(StadiaCacheMain.currentVersionName != null && !StadiaCacheMain.currentVersionName.equals(""))
                parmsMap.put("app_version", StadiaCacheMain.currentVersionName);

            String jsonStr = HttpUtils.getHttpsUrlByPostJson(HttpUtilsLinks.CUSTOMER_URL, parmsMap, false);
            if(jsonStr !=null && jsonStr.trim().length()>0){
                JSONObject jobj = new JSONObject(jsonStr);
                if(jobj != null){
                    // A missing "success" or "device_id" key throws JSONException. It falls into
                    // the generic Exception catch, so the method returns an empty string.
                    if(jobj.getString("success") != null && "true".equalsIgnoreCase(jobj.getString("success"))){

                        if(jobj.getString("device_id") != null && !"".equals(jobj.getString("device_id"))){
                            // This is the only path that returns a non-empty value, and that value
                            // is passed on to onPostExecute.
                            return jobj.getString("device_id");
                        }
                    }
                }
            }

        } catch (MalformedURLException e) {
            Log.e("SCWesterlo","RestDataRegisterDeviceAsync1: "+e.getMessage());
        } catch (IOException e) {
            Log.e("SCWesterlo","RestDataRegisterDeviceAsync2: "+e.getMessage());
        } catch (ParseException e) {
            Log.e("SCWesterlo","RestDataRegisterDeviceAsync3: "+e.getMessage());
        } catch (Exception e) {
            Log.e("SCWesterlo","RestDataRegisterDeviceAsync4: "+e.getMessage());
        }

        // Every other path ends here, including blank replies, unsuccessful ones and caught
        // exceptions.
        return "";
    }



}
