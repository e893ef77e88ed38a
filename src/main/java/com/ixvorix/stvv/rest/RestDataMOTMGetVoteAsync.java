/*
 * Fetches the man-of-the-match vote for one match on a background thread and posts it on the event
 * bus. The match id is sent to the man-of-the-match URL. A successful answer's "motm_vote" text is
 * mapped by Gson into a ManMatchVoteBean, which a MOTMGetVoteData event carries. An empty or
 * unsuccessful answer posts the same event with null data. Exceptions post nothing apart from
 * NoInternet on an IOException.
 */
package com.ixvorix.stvv.rest;

import android.content.Context;
import android.net.ParseException;
import android.os.AsyncTask;
import android.util.Log;

import com.google.gson.Gson;
import com.ixvorix.stvv.custom.BusProvider;
import com.ixvorix.stvv.custom.MOTMGetVoteData;
import com.ixvorix.stvv.custom.NoInternet;
import com.ixvorix.stvv.rest.bean.ManMatchVoteBean;
import com.ixvorix.stvv.utils.HttpUtils;
import com.ixvorix.stvv.utils.HttpUtilsLinks;
import com.ixvorix.stvv.utils.ProfileUtils;

import java.io.IOException;
import java.net.MalformedURLException;
import java.util.HashMap;

import org.json.JSONException;
import org.json.JSONObject;

public class RestDataMOTMGetVoteAsync extends AsyncTask<String, Void, String> {

    private Context mContext;
    private String matchId = "";

    public RestDataMOTMGetVoteAsync(Context ctx, String matchId) {
        this.mContext = ctx;
        this.matchId = matchId;
    }

    @Override
    protected void onPreExecute() {}

    @Override
    protected String doInBackground(String... params) {

        try {
            HashMap<String, String> postDataParams = new HashMap<String, String>();
            postDataParams.put("a", "get_vote");
            postDataParams.put("match_id", matchId);
            postDataParams.put("app_id", "YOUR_APP_ID");
            postDataParams.put("customer_id", String.valueOf(ProfileUtils.getCustomerId(mContext)));

            String result = HttpUtils.getHttpsUrlByPostJson(HttpUtilsLinks.MAN_OF_THE_MATCH_URL, postDataParams, 1);

            // Remains null unless a successful answer holds a vote, and subscribers must handle a
            // null payload.
            ManMatchVoteBean data = null;

            if(result != null && result.trim().length() > 0) {

                JSONObject jo = new JSONObject(result);
                Gson gson = new Gson();
                String motmVoteData = "";

                if(jo.getString("success") != null && "true".equalsIgnoreCase(jo.getString("success"))) {

                    // getString throws JSONException when "motm_vote" is missing, so that case
                    // skips the post below and is only logged.
                    if (jo.getString("motm_vote") != null) {
                        motmVoteData = jo.getString("motm_vote");
                        data = gson.fromJson(motmVoteData, ManMatchVoteBean.class);
                    }

                }
            }

            // Posted from the background thread, since it runs inside doInBackground rather than
            // onPostExecute.
            BusProvider.getInstance().post(new MOTMGetVoteData(data));

        } catch(MalformedURLException ex) {
            Log.e("ClubApp", "RestDataCheckVersionAsync: " + ex.getMessage());
        } catch(IOException ex) {
            // Only connection failures notify the bus. Parsing errors stay silent apart from the
            // log.
            BusProvider.getInstance().post(new NoInternet(true));
            Log.e("ClubApp", "RestDataCheckVersionAsync: " + ex.getMessage());
        } catch(ParseException ex) {
            Log.e("ClubApp", "RestDataCheckVersionAsync: " + ex.getMessage());
        } catch (JSONException ex) {
            Log.e("ClubApp", "RestDataCheckVersionAsync: " + ex.getMessage());
        } catch (Exception ex) {
            Log.e("ClubApp", "RestDataCheckVersionAsync: " + ex.getMessage());
        }

        return "Executed";
    }

    @Override
    protected void onPostExecute(String result) {}

    @Override
    protected void onProgressUpdate(Void... values) {
    }
}
