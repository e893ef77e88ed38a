/*
 * Sends an "updatefive" request to the customer endpoint in the background, carrying an id and a
 * radius user name for the customer. The reply is parsed, but the task returns "Executed" whatever
 * the outcome, and its callbacks do nothing. Callers therefore get no signal of success or
 * failure.
 */
package com.ixvorix.stvv.rest;

import android.content.Context;
import android.net.ParseException;
import android.os.AsyncTask;
import android.util.Log;

import com.ixvorix.stvv.utils.HttpUtils;
import com.ixvorix.stvv.utils.HttpUtilsLinks;
import com.ixvorix.stvv.utils.ProfileUtils;

import java.io.IOException;
import java.net.MalformedURLException;
import java.util.HashMap;

import org.json.JSONException;
import org.json.JSONObject;

public class RestDataUpdateWifiTypeAsync extends AsyncTask<String, Void, String>{
	/**
	 * These defaults hold only until the constructor assigns them, so null arguments are sent as
	 * given.
	 */
	private String id = "0";
	private String radiusUsername = "";
	 
	private Context mContext;
	
	public RestDataUpdateWifiTypeAsync(Context mContext, String id, String radiusUsername){
		this.mContext=mContext;
		this.id=id;
		this.radiusUsername=radiusUsername;
	}

	@Override
	protected String doInBackground(String... params) {
		try {
            HashMap<String, String> p = new HashMap<String, String>();
            p.put("sid", String.valueOf(1));
            p.put("a", "updatefive");
            
            // cid carries the id passed to the constructor, while customer_id below comes from the
            // stored profile.
            p.put("cid", id);
            p.put("ruser", radiusUsername);
            p.put("app_id", "YOUR_APP_ID");
            
            String customerId=ProfileUtils.getCustomerId( mContext);
            p.put("customer_id", String.valueOf(customerId));
            String jsonStr = HttpUtils.getHttpsUrlByPostJson(HttpUtilsLinks.CUSTOMER_URL, p, 1);
			if(jsonStr!=null && jsonStr.trim().length()>0) {
				JSONObject json = new JSONObject(jsonStr);
				String success=json.getString("success");
				if(success!=null && "true".equalsIgnoreCase(success)) {
					
				}
			}
			
		} catch (MalformedURLException e) {
			Log.e("SCWesterlo", "RestDataUpdateWifiTypeAsync: "+e.getMessage());
		}  catch (IOException e) {
			Log.e("SCWesterlo", "RestDataUpdateWifiTypeAsync: "+e.getMessage());
		} catch (ParseException e) {
			Log.e("SCWesterlo", "RestDataUpdateWifiTypeAsync: "+e.getMessage());
		} catch (JSONException e) {
			Log.e("SCWesterlo", "RestDataUpdateWifiTypeAsync: "+e.getMessage());
		} catch (Exception e) {
			Log.e("SCWesterlo", "RestDataUpdateWifiTypeAsync: "+e.getMessage());
		}
		
		// Returned even after an exception was caught and logged.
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
