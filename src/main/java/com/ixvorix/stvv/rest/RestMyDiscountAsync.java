/*
 * Asks the server for the customer's coupon-list web page address for the given sroId on a
 * background thread and stores it in StadiaCache.myDiscountUrl. No event is posted and
 * onPostExecute does nothing, so callers read the cached field later.
 */
package com.ixvorix.stvv.rest;

import android.content.Context;
import android.net.ParseException;
import android.os.AsyncTask;
import android.util.Log;

import com.ixvorix.stvv.utils.HttpUtils;
import com.ixvorix.stvv.utils.HttpUtilsLinks;
import com.ixvorix.stvv.utils.ProfileUtils;
import com.ixvorix.stvv.utils.StadiaCache;

import java.io.IOException;
import java.net.MalformedURLException;
import java.util.HashMap;

import org.json.JSONException;
import org.json.JSONObject;

public class RestMyDiscountAsync extends AsyncTask<String,Void,String> {

    private String newTimestamp = null;
    private Context mContext = null;
    private String sroId = null;

    /**
     * sroId is sent as the sid field; a null value stops the task before any network call.
     */
    public RestMyDiscountAsync(Context context, String sroId) {
        mContext = context;
        this.sroId = sroId;
    }


    @Override
    protected String doInBackground(String... params) {

        // The returned string is only a marker; onPostExecute ignores it.
        if(HttpUtilsLinks.APP_URL == null || sroId == null) {
            return "Invalid Url";
        }

        try {
            HashMap<String, String> postData = new HashMap<>();
            postData.put("a", "webview_url");
            postData.put("app_id", "YOUR_APP_ID");
            postData.put("type", "coupon_list");
            postData.put("cid", String.valueOf(ProfileUtils.getCustomerId(mContext)));
            postData.put("sid", sroId);

            String response = HttpUtils.getHttpsUrlByPostJson(HttpUtilsLinks.APP_URL, postData, 1);
            if(response != null && response.trim().length() > 0){
                JSONObject responseObj = new JSONObject(response);
                if (responseObj.getString("success") != null && "true".equalsIgnoreCase(responseObj.getString("success"))){
                    // Only a reply whose success field is "true" in any letter case overwrites the
                    // cached URL; every other outcome leaves the previous value in place.
                    StadiaCache.myDiscountUrl = responseObj.getString("url");
                }
            }
        } catch (MalformedURLException e) {
            Log.e("SCWesterlo", "RestMyDiscountAsync1: "+e.getMessage());
        } catch (IOException e) {
            Log.e("SCWesterlo", "RestMyDiscountAsync2: "+e.getMessage());
        } catch (ParseException e) {
            Log.e("SCWesterlo", "RestMyDiscountAsync3: "+e.getMessage());
        } catch (JSONException e) {
            Log.e("SCWesterlo", "RestMyDiscountAsync4: "+e.getMessage());
        } catch (Exception e) {
            Log.e("SCWesterlo", "RestMyDiscountAsync5: "+e.getMessage());
        }

        // Also reached after any caught exception, so this result says nothing about whether the
        // URL was updated.
        return "Executed";
    }


    @Override
    protected void onPostExecute(String result){
    }

    @Override
    protected void onPreExecute() {
    }

    @Override
    protected void onProgressUpdate(Void... values) {
    }
}
