/*
 * Registers or updates this device with the customer endpoint on a background thread.
 * doInBackground builds a POST map of device facts, the push token and the customer id, sends it,
 * and returns the device id from a successful reply, or an empty string on any failure.
 * onPostExecute runs on the main thread and stores a non-empty id through StadiaCacheMain.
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

public class RestDataUpdateDeviceAsync extends AsyncTask<String, Void, String>{
	private Activity mActivity=null;
	
	private Context mContext;
	private String deviceId="";
	private String pushToken="";
	private boolean hasFiveGhz=false;
	
	public RestDataUpdateDeviceAsync(Activity act, Context mContext, String deviceId, String pushToken, boolean hasFiveGhz){
		mActivity=act;
		this.mContext=mContext;
		this.deviceId=deviceId;
		this.pushToken=pushToken;
		this.hasFiveGhz=hasFiveGhz;
	}

	@Override
	protected String doInBackground(String... params) {
		try {
            HashMap<String, Object> p = new HashMap<String, Object>();
            p.put("a", "update_device");
            p.put("device_id", this.deviceId);
            p.put("device_platform", "Android"); 
            p.put("device_type", PhoneUtils.getDeviceName());
            p.put("device_os", PhoneUtils.getAndroidVersion());
            // The flag is sent as the text "Y" or "N", not as a boolean.
            p.put("five_ghz", (hasFiveGhz ? "Y" : "N"));
            p.put("pushtoken", this.pushToken);
            p.put("app_id", "YOUR_APP_ID");
            String customerId=ProfileUtils.getCustomerId( mContext);
            // String.valueOf turns a null customer id into the text "null" rather than leaving the
            // key out.
            p.put("customer_id", String.valueOf(customerId));
            
            //App version info 
            if(StadiaCacheMain.currentVersionName!=null && !StadiaCacheMain.currentVersionName.equals("")) {
				// app_version is sent only when a non-empty version name is cached.
				p.put("app_version", StadiaCacheMain.currentVersionName);
			}
            
            String jsonStr = HttpUtils.getHttpsUrlByPostJson(HttpUtilsLinks.CUSTOMER_URL, p, false);
            
            
            if(jsonStr!=null && jsonStr.trim().length()>0) {
				JSONObject json = new JSONObject(jsonStr);
				
				// getString throws a JSONException if "success" is absent; the generic catch below
				// logs it and the method returns "".
				String success=json.getString("success");
				if(success!=null && "true".equalsIgnoreCase(success)) {
					// This local variable shadows the field, so the id returned is the one in the
					// server reply, which need not match the one sent.
					String deviceId=json.getString("device_id");
					if(deviceId!=null && !"".equals(deviceId)) {
						return deviceId;
					}
				}
			}
		} catch (MalformedURLException e) {
			Log.e("SCWesterlo", "RestDataUpdateDeviceAsync: "+e.getMessage());
		}  catch (IOException e) {
			Log.e("SCWesterlo", "RestDataUpdateDeviceAsync: "+e.getMessage());
		} catch (ParseException e) {
			Log.e("SCWesterlo", "RestDataUpdateDeviceAsync: "+e.getMessage());
		} catch (Exception e) {
			Log.e("SCWesterlo", "RestDataUpdateDeviceAsync: "+e.getMessage());
		}
		
		// Reached on every failure path, including a success value other than "true" and an empty
		// device_id.
		return "";
	}

	@Override
	protected void onPreExecute() {
		
	}
	
	@Override
	protected void onPostExecute(String result) {
		// An empty result means the request failed, so whatever id was stored before stays as it
		// is.
		if(result!=null && !"".equals(result)) {
			StadiaCacheMain.addDeviceIdToPrefences(result, mContext);
		}
	}

	
	@Override
	protected void onProgressUpdate(Void... values) {
		
	}


}
