/*
 * Keeps the home-screen background image in step with the server. The background step asks the
 * general URL for the current "change_timestamp" and "background_url". It downloads the image only
 * when the timestamp is later than the one cached in StadiaCacheMain, or when nothing is cached.
 * After a saved download, the cache fields and default shared preferences receive the new
 * timestamp and file path, and a HomeBgChanged event is posted. Any failure leaves the cached
 * state unchanged.
 */
package com.ixvorix.stvv.rest;

import android.content.Context;
import android.content.SharedPreferences;
import android.net.ParseException;
import android.net.Uri;
import android.os.AsyncTask;
import android.preference.PreferenceManager;
import android.util.Log;

import com.ixvorix.stvv.R;
import com.ixvorix.stvv.custom.BusProvider;
import com.ixvorix.stvv.custom.HomeBgChanged;
import com.ixvorix.stvv.custom.SimpleHttpDownloadStrategy;
import com.ixvorix.stvv.utils.HttpUtils;
import com.ixvorix.stvv.utils.HttpUtilsLinks;
import com.ixvorix.stvv.utils.ProfileUtils;
import com.ixvorix.stvv.utils.StadiaCacheMain;

import java.io.IOException;
import java.net.MalformedURLException;
import java.util.HashMap;

import org.json.JSONException;
import org.json.JSONObject;

public class RestDataHomeBgDownloadAsync extends AsyncTask<String, Void, String> {

    private Context mContext;
    /**
     * Set by doInBackground before downloadImage runs. downloadImage copies it into the cache only
     * after a successful download.
     */
    private String newTimestamp = null;

    public RestDataHomeBgDownloadAsync(Context ctx) {
        this.mContext = ctx;
    }

    @Override
    protected void onPreExecute() {}

    @Override
    protected String doInBackground(String... params) {

        // With no URL configured, no request is made and "Invalid Url" is returned.
        if(HttpUtilsLinks.GENERAL_URL != null) {

            try {

                HashMap<String, String> postDataParams = new HashMap<String, String>();
                postDataParams.put("a", "background");
                postDataParams.put("sid", String.valueOf(1));
                postDataParams.put("app_id", "YOUR_APP_ID");
                postDataParams.put("customer_id", String.valueOf(ProfileUtils.getCustomerId(mContext)));

                String result = HttpUtils.getHttpsUrlByPostJson(HttpUtilsLinks.GENERAL_URL, postDataParams, 1);

                if(result != null && result.trim().length() > 0) {

                    JSONObject jo = new JSONObject(result);

                    if(jo.has("success") && "true".equalsIgnoreCase(jo.getString("success"))) {

                        if(jo.has("change_timestamp")) {
                            // Timestamps are compared as strings, character by character. A cached
                            // "19" against a server "20" triggers a download, while an equal value
                            // does not.
                            newTimestamp = jo.getString("change_timestamp");

                            // Download only when the server background is newer than the cached one
                            if(StadiaCacheMain.homeBgTimestamp == null || newTimestamp.compareTo(StadiaCacheMain.homeBgTimestamp) > 0) {

                                // An absent or empty URL means there is nothing to fetch, even
                                // when the timestamp is newer.
                                if(jo.has("background_url") && !"".equals(jo.getString("background_url"))) {

                                    downloadImage(jo.getString("background_url"));
                                }
                            }
                        }
                    }
                }

            } catch(MalformedURLException ex) {
                Log.e("ClubApp", "RestDataHomeBgDownloadAsync1: " + ex.getMessage());
            } catch(IOException ex) {
                Log.e("ClubApp", "RestDataHomeBgDownloadAsync2: " + ex.getMessage());
            } catch(ParseException ex) {
                Log.e("ClubApp", "RestDataHomeBgDownloadAsync3: " + ex.getMessage());
            } catch (JSONException ex) {
                Log.e("ClubApp", "RestDataHomeBgDownloadAsync4: " + ex.getMessage());
            } catch (Exception ex) {
                Log.e("ClubApp", "RestDataHomeBgDownloadAsync5: " + ex.getMessage());
            }

            return "Executed";

        } else {
            return "Invalid Url";
        }
    }

    /**
     * All exceptions are caught inside, so the declared throws never reaches the caller in
     * practice.
     */
    private void downloadImage(String updateURL) throws Exception {

        try {
            SimpleHttpDownloadStrategy SimpleHttpDownloadStrategy = new SimpleHttpDownloadStrategy();

            String suffix = ".jpg";

            // The file extension is taken from the last dot in the URL, so ".../bg.png" saves as
            // "home_top.png". A URL without any dot falls back to ".jpg".
            int index = updateURL.lastIndexOf(".");

            if(index != -1) {
                suffix = updateURL.substring(index);
            }

            Uri path = SimpleHttpDownloadStrategy.downloadFile(mContext,
                    updateURL,
                    "GET",
                    "ClubApp-Update",
                    "home_top" + suffix);

            // A null path means the download failed. The cached timestamp is then left alone, so
            // the next run finds the same newer timestamp and tries again.
            if(path != null) {
                // The in-memory cache is updated first, so even if saving preferences fails, the
                // running app uses the new image.
                StadiaCacheMain.homeBgTimestamp = newTimestamp;
                StadiaCacheMain.homeBgFilepath = path.getEncodedPath();

                try {
                    SharedPreferences.Editor editor = PreferenceManager.getDefaultSharedPreferences(mContext).edit();
                    editor.putString(mContext.getString(R.string.pref_homeBgTimestamp), StadiaCacheMain.homeBgTimestamp);
                    editor.putString(mContext.getString(R.string.pref_homeBgFilepath), StadiaCacheMain.homeBgFilepath);
                    editor.apply();
                }catch(Exception ex) {
                    Log.e("ClubApp", "downloadImage.Error: " + ex.getMessage());
                }

                // Posted after the preferences step, whether or not saving succeeded.
                BusProvider.getInstance().post(new HomeBgChanged(true));
            }

        } catch(Exception ex) {
            Log.e("ClubApp", "RestDataHomeBgDownloadAsync: " + ex.getMessage());
        }
    }

    @Override
    protected void onPostExecute(String result) {}

    @Override
    protected void onProgressUpdate(Void... values) {
    }
}
