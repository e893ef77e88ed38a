/*
 * Uploads the user's notification settings. doInBackground reads every NotificationBean row from
 * the local database and turns each into a one-key JSON object that maps its type to "Y" or "N".
 * It then posts the array together with the customer id and the device id. The reply's success
 * value does not change the result: the task returns "Executed" in every case, and its callbacks
 * do nothing.
 */
package com.ixvorix.stvv.rest;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.net.ParseException;
import android.os.AsyncTask;
import android.util.Log;

import com.ixvorix.stvv.db.IxvoRixDatabaseHelper;
import com.ixvorix.stvv.db.bean.NotificationBean;
import com.ixvorix.stvv.utils.HttpUtils;
import com.ixvorix.stvv.utils.HttpUtilsLinks;
import com.ixvorix.stvv.utils.ProfileUtils;
import com.ixvorix.stvv.utils.StadiaCacheMain;

import java.io.IOException;
import java.net.MalformedURLException;
import java.util.ArrayList;
import java.util.HashMap;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class RestDataUpdateNotificationAsync extends AsyncTask<String, Void, String>{
	private Context mContext;
	
	public RestDataUpdateNotificationAsync(Context mContext){
		this.mContext=mContext;
	}

	@Override
	protected String doInBackground(String... params) {
		try {
            HashMap<String, Object> p = new HashMap<String, Object>();
            p.put("sid", String.valueOf(1));
            p.put("a", "notif");
            
            JSONArray jarray=new JSONArray(); 
            
            IxvoRixDatabaseHelper dbhelper = new IxvoRixDatabaseHelper(mContext);
    		SQLiteDatabase db=dbhelper.getReadableDatabase();
    		ArrayList<NotificationBean> notif=dbhelper.getAllNotification(db);
    		// The helper is closed straight after the read, before the network call, so the
    		// database is not held open during the request.
    		dbhelper.close();
            
    		for(int i=0;i<notif.size();i++){
    			JSONObject json=new JSONObject();  
    			// Each setting becomes its own object in the array; for example, an enabled type
    			// "news" gives {"news":"Y"}.
    			json.put(notif.get(i).getNotifType(), ((notif.get(i).isStatus())?"Y":"N"));
    			jarray.put(json);
    		}
    		
    		p.put("notif", jarray);
	    	
            p.put("app_id", "YOUR_APP_ID");
            String customerId=ProfileUtils.getCustomerId( mContext);
			// A missing customer id, or the value "-1", is sent as "0".
			if(customerId==null || "-1".equals(customerId)) {
				customerId="0";
			}
            p.put("customer_id", customerId);
            
            String deviceId=StadiaCacheMain.getDeviceId(mContext);
			// The device_id key is left out entirely when no id is stored yet.
			if(deviceId!=null && !"".equals(deviceId)) {
				p.put("device_id", deviceId);
			}
            
			String jsonStr = null;
			
			jsonStr = HttpUtils.getHttpsUrlByPostJson(HttpUtilsLinks.CUSTOMER_URL, p, false);
			
			if(jsonStr!=null && jsonStr.trim().length()>0) {
				
				JSONObject json = new JSONObject(jsonStr);
				String success=json.getString("success");
				if(success!=null && "true".equalsIgnoreCase(success)) {
					
				}
			}
		} catch (MalformedURLException e) {
			Log.e("SCWesterlo", "RestDataUpdateNotificationAsync: "+e.getMessage());
		}  catch (IOException e) {
			Log.e("SCWesterlo", "RestDataUpdateNotificationAsync2: "+e.getMessage());
		} catch (ParseException e) {
			Log.e("SCWesterlo", "RestDataUpdateNotificationAsync3: "+e.getMessage());
		} catch (JSONException e) {
			Log.e("SCWesterlo", "RestDataUpdateNotificationAsync4: "+e.getMessage());
		}
		
		
		// Also returned after a caught exception, since the exceptions are only logged.
		return "Executed";
	}

	@Override
	protected void onPreExecute() {
		
	}
	
	@Override
	protected void onPostExecute(String result) {
		
	}
	
	
	@Override
	protected void onProgressUpdate(Void... values) {
		
	}


}
