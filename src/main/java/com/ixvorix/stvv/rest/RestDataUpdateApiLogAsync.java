/*
 * Sends the customer's API-log setting, read from the local database, to the customer endpoint as
 * a Y/N flag. Before the network call, doInBackground opens a database helper, reads the flag and
 * closes the helper. It then adds the customer id and posts the request. The reply is parsed but
 * has no effect: nothing is stored, returned or posted on the bus.
 */
package com.ixvorix.stvv.rest;

import android.content.Context;
import android.net.ParseException;
import android.os.AsyncTask;
import android.util.Log;

import com.ixvorix.stvv.db.IxvoRixDatabaseHelper;
import com.ixvorix.stvv.utils.HttpUtils;
import com.ixvorix.stvv.utils.HttpUtilsLinks;
import com.ixvorix.stvv.utils.ProfileUtils;

import java.io.IOException;
import java.net.MalformedURLException;
import java.util.HashMap;

import org.json.JSONException;
import org.json.JSONObject;

public class RestDataUpdateApiLogAsync extends AsyncTask<String, Void, String> {

    private Context mContext;

    @Override
    protected void onPreExecute() {
    }

    @Override
    protected void onPostExecute(String result) {
    }

    @Override
    protected void onProgressUpdate(Void... values) {
    }

    public RestDataUpdateApiLogAsync(Context mContext){
        this.mContext = mContext;
    }

    @Override
    protected String doInBackground(String... params) {

        try {
            HashMap<String,Object> parmsMap = new HashMap<String, Object>();
            // The sid is always "1".
            parmsMap.put("sid", String.valueOf(1));
            parmsMap.put("a", "updatelog");

            IxvoRixDatabaseHelper dbHelper = new IxvoRixDatabaseHelper(mContext);
            // true becomes "Y" and false becomes "N". The helper is closed right after the read,
            // so the database is not held open during the network call.
            parmsMap.put("log", dbHelper.getCustomerApiLog(dbHelper.getReadableDatabase())?"Y":"N");
            dbHelper.close();

            parmsMap.put("app_id", "YOUR_APP_ID");

            String customer_id = ProfileUtils.getCustomerId(mContext);
            // An unknown customer is sent as "0": a null id or "-1" becomes "0", and an id such as
            // "42" is sent unchanged.
            if(customer_id == null || "-1".equals(customer_id)){
                customer_id = "0";
            }
            parmsMap.put("customer_id", customer_id);

            String jsonStr = HttpUtils.getHttpsUrlByPostJson(HttpUtilsLinks.CUSTOMER_URL, parmsMap, false);
            if(jsonStr !=null && jsonStr.trim().length()>0){
                JSONObject jobj = new JSONObject(jsonStr);
                if(jobj != null){
                    if(jobj.getString("success")!=null){
                        "true".equalsIgnoreCase(jobj.getString("success"));
                    }
                }

            }

        } catch (MalformedURLException e) {
            // Only these four exception types are caught. Any other exception, such as a runtime
            // error raised while reading the database, propagates out of doInBackground.
            Log.e("SCWesterlo","RestDataUpdateApiLogAsync: "+e.getMessage());
        } catch (IOException e) {
            Log.e("SCWesterlo","RestDataUpdateApiLogAsync2: "+e.getMessage());
        } catch (ParseException e) {
            Log.e("SCWesterlo","RestDataUpdateApiLogAsync3: "+e.getMessage());
        } catch (JSONException e) {
            Log.e("SCWesterlo","RestDataUpdateApiLogAsync4: "+e.getMessage());
        }

        // The constant result is ignored by the empty onPostExecute.
        return "Executed";
    }




}
