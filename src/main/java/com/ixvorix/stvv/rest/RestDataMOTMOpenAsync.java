/*
 * Asks the man-of-the-match endpoint whether voting is open for one match, and announces the
 * answer as a MOTMOpenData event on the bus from BusProvider. The constructor captures the context
 * and the match id. doInBackground builds the POST parameters, adds the customer id read through
 * the context, sends them with HttpUtils and parses the JSON reply. The UI-thread callbacks are
 * empty, so callers learn the outcome through bus events: MOTMOpenData for a successful reply,
 * NoInternet for an I/O failure, and no event for a blank or unsuccessful reply or any other
 * exception.
 */
package com.ixvorix.stvv.rest;

import android.content.Context;
import android.net.ParseException;
import android.os.AsyncTask;
import android.util.Log;

import com.ixvorix.stvv.custom.BusProvider;
import com.ixvorix.stvv.custom.MOTMOpenData;
import com.ixvorix.stvv.custom.NoInternet;
import com.ixvorix.stvv.utils.HttpUtils;
import com.ixvorix.stvv.utils.HttpUtilsLinks;
import com.ixvorix.stvv.utils.ProfileUtils;

import java.io.IOException;
import java.net.MalformedURLException;
import java.util.HashMap;

import org.json.JSONException;
import org.json.JSONObject;

public class RestDataMOTMOpenAsync extends AsyncTask<String, Void, String> {

    private Context mContext;
    /**
     * Starts as an empty string; the constructor replaces it with the match id to query.
     */
    private String matchId = "";

    @Override
    protected void onPreExecute() {
    }

    @Override
    protected void onPostExecute(String result) {
    }

    @Override
    protected void onProgressUpdate(Void... values) {
    }

    public RestDataMOTMOpenAsync(Context mContext, String matchId){
        this.mContext = mContext;
        this.matchId = matchId;
    }

    @Override
    protected String doInBackground(String... params) {

        try {
            HashMap<String,String> parmsMap = new HashMap<>();
            parmsMap.put("a", "is_match_motm_open");
            parmsMap.put("match_id", matchId);
            parmsMap.put("app_id", "YOUR_APP_ID");
            // String.valueOf turns a null customer id into the text "null" rather than failing.
            parmsMap.put("customer_id", String.valueOf(ProfileUtils.getCustomerId(mContext)));

            String jsonStr = HttpUtils.getHttpsUrlByPostJson(HttpUtilsLinks.MAN_OF_THE_MATCH_URL, parmsMap, 1);
            // A null or whitespace-only reply skips parsing, and no event is posted.
            if(jsonStr !=null && jsonStr.trim().length()>0){
                JSONObject jobj = new JSONObject(jsonStr);
                if(jobj != null){

                    // getString turns a JSON boolean true into "true", and the compare ignores
                    // case. A missing "success" key throws JSONException, which is caught below,
                    // so no event is posted.
                    if(jobj.getString("success") != null && "true".equalsIgnoreCase(jobj.getString("success"))){


                        boolean result = false;
                        // Only "true" in any case opens voting; any other value, such as "false"
                        // or "closed", leaves result false.
                        if(jobj.getString("result") != null && "true".equalsIgnoreCase(jobj.getString("result"))){
                            result = true;
                        }

                        // The event is posted only when success is true, whether voting is open or
                        // not.
                        BusProvider.getInstance().post(new MOTMOpenData(result, ""));
                    }
                }
            }

        } catch (MalformedURLException e) {
            Log.e("SCWesterlo","RestDataCheckVersionAsync: "+e.getMessage());
        } catch (IOException e) {
            // This is the only failure that posts an event; every other catch only logs.
            BusProvider.getInstance().post(new NoInternet(true));
            Log.e("SCWesterlo","RestDataCheckVersionAsync: "+e.getMessage());
        } catch (ParseException e) {
            Log.e("SCWesterlo","RestDataCheckVersionAsync: "+e.getMessage());
        } catch (JSONException e) {
            Log.e("SCWesterlo","RestDataCheckVersionAsync: "+e.getMessage());
        } catch (Exception e) {
            Log.e("SCWesterlo","RestDataCheckVersionAsync: "+e.getMessage());
        }

        // The constant result is ignored by the empty onPostExecute.
        return "Executed";
    }


}
