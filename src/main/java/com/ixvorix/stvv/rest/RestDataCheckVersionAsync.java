/*
 * Asks the server on a background thread whether a newer Android build of the app exists. It posts
 * the request fields to the version-check URL and compares the returned version with the installed
 * versionCode. When the server number is higher, it announces a NewVersionData event on the shared
 * bus. After any successful answer it sets a shared cache flag. Any failure is only logged.
 */
package com.ixvorix.stvv.rest;

import android.app.Activity;
import android.content.Context;
import android.content.pm.PackageManager;
import android.net.ParseException;
import android.os.AsyncTask;
import android.util.Log;

import com.ixvorix.stvv.custom.BusProvider;
import com.ixvorix.stvv.custom.NewVersionData;
import com.ixvorix.stvv.utils.HttpUtils;
import com.ixvorix.stvv.utils.HttpUtilsLinks;
import com.ixvorix.stvv.utils.ProfileUtils;
import com.ixvorix.stvv.utils.StadiaCacheMain;

import java.io.IOException;
import java.net.MalformedURLException;
import java.util.HashMap;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * The UI-thread callbacks are empty, so the result string "Executed" is returned on every path and
 * never read here.
 */
public class RestDataCheckVersionAsync extends AsyncTask<String, Void, String> {

    private Context mContext;
    private Activity mActivity = null;

    public RestDataCheckVersionAsync(Activity act, Context ctx) {
        this.mActivity = act;
        this.mContext = ctx;
    }

    @Override
    protected void onPreExecute() {}

    @Override
    protected String doInBackground(String... params) {

        try {
            HashMap<String, String> postDataParams = new HashMap<String, String>();

            postDataParams.put("sid", String.valueOf(1));
            postDataParams.put("a", "check");
            postDataParams.put("os", "android");
            postDataParams.put("app_id", "YOUR_APP_ID");
            postDataParams.put("customer_id", String.valueOf(ProfileUtils.getCustomerId(mContext)));

            // Reads the installed versionCode through the activity, so mActivity must be non-null
            // before execute() is called.
            int currentVersion = mActivity.getPackageManager().getPackageInfo(mActivity.getPackageName(), 0).versionCode;

            String result = HttpUtils.getHttpsUrlByPostJson(HttpUtilsLinks.CHECK_VERSION_URL, postDataParams, 1);

            if(result != null && result.trim().length() > 0) {

                JSONObject jo = new JSONObject(result);

                // getString throws JSONException when "success" is missing, so such an answer ends
                // in the catch block below instead of being treated as false.
                if(jo.getString("success") != null && "true".equalsIgnoreCase(jo.getString("success"))) {

                    int newVersion = jo.getInt("version");

                    // A strict comparison: installed 41 and server 42 posts the event with the
                    // "link" value, while 42 against 42 posts nothing.
                    if(newVersion > currentVersion) {
                        BusProvider.getInstance().post(new NewVersionData(newVersion, jo.getString("link")));
                    }

                    // Set on every successful answer, whether or not an update was found. Failed
                    // or unparsable answers leave the flag unchanged.
                    StadiaCacheMain.checkedNewVersion = true;
                }
            }

        } catch(MalformedURLException ex) {
            Log.e("ClubApp", "RestDataCheckVersionAsync: " + ex.getMessage());
        } catch(IOException ex) {
            Log.e("ClubApp", "RestDataCheckVersionAsync: " + ex.getMessage());
        } catch(ParseException ex) {
            Log.e("ClubApp", "RestDataCheckVersionAsync: " + ex.getMessage());
        } catch (JSONException ex) {
            Log.e("ClubApp", "RestDataCheckVersionAsync: " + ex.getMessage());
        } catch (PackageManager.NameNotFoundException ex) {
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
