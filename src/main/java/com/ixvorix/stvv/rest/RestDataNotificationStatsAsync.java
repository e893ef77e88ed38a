/*
 * Reports delivery statistics for one push notification to the fan notification endpoint. The
 * notification id, platform, device id, token and a list of stat strings go out together in one
 * POST. It needs no Context and posts no result: the reply is parsed, but nothing changes on
 * success. An I/O failure posts NoInternet, and any other exception is only logged.
 */
package com.ixvorix.stvv.rest;

import android.os.AsyncTask;
import android.util.Log;

import com.ixvorix.stvv.custom.BusProvider;
import com.ixvorix.stvv.custom.NoInternet;
import com.ixvorix.stvv.utils.HttpUtils;
import com.ixvorix.stvv.utils.HttpUtilsLinks;

import java.io.IOException;
import java.net.MalformedURLException;
import java.util.ArrayList;
import java.util.HashMap;

import org.json.JSONObject;

public class RestDataNotificationStatsAsync extends AsyncTask<String, Void, String> {

    private String notification_id = "";
    private String platform = "";
    private String device_id = "";
    private String token = "";
    /**
     * The empty list is replaced by the constructor argument, which may be null. The list object
     * itself is placed in the request map.
     */
    private ArrayList<String> lstStats = new ArrayList<String>();

    public RestDataNotificationStatsAsync(String notification_id, String platform, String device_id, String token, ArrayList<String> lstStats){
        this.notification_id = notification_id;
        this.platform = platform;
        this.device_id = device_id;
        this.token = token;
        this.lstStats = lstStats;
    }

    @Override
    protected void onPreExecute() {
    }

    @Override
    protected void onPostExecute(String res) {

    }

    @Override
    protected void onProgressUpdate(Void... values) {
    }

    @Override
    protected String doInBackground(String... params) {

        try {
            // Values are typed Object so that the stats list can sit beside the string fields in
            // one map.
            HashMap<String,Object> parmsMap = new HashMap<String, Object>();
            parmsMap.put("a", "stats");
            parmsMap.put("app_id", "YOUR_APP_ID");
            parmsMap.put("notification_id", this.notification_id);
            parmsMap.put("platform", this.platform);
            parmsMap.put("device_id", this.device_id);
            parmsMap.put("token", this.token);
            parmsMap.put("stats", this.lstStats);

            String jsonStr = HttpUtils.getHttpsUrlByPostJson(HttpUtilsLinks.FAN_NOTIFICATION_URL, parmsMap, false);
            if(jsonStr !=null && jsonStr.trim().length()>0){
                JSONObject jobj = new JSONObject(jsonStr);
                if(jobj != null){

                    // The has() check means a reply without a "success" key passes quietly instead
                    // of throwing JSONException.
                    if(jobj != null && jobj.has("success") && jobj.getString("success") != null){

                        "true".equalsIgnoreCase(jobj.getString("success"));
                    }

                }
            }


        } catch (MalformedURLException e) {
            Log.e("SCWesterlo","RestDataNotificationStatsAsync: "+e.getMessage());
        } catch (IOException e) {
            BusProvider.getInstance().post(new NoInternet(true));
            Log.e("SCWesterlo","RestDataNotificationStatsAsync: "+e.getMessage());
        } catch (Exception e) {
            Log.e("SCWesterlo","RestDataNotificationStatsAsync: "+e.getMessage());
        }

        // The constant result is ignored by the empty onPostExecute.
        return "Executed";
    }





}
