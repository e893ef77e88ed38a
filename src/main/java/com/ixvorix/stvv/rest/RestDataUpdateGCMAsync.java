/*
 * Sends a push registration id for the current customer to the customer endpoint in the
 * background, and returns true only when the reply's success field reads "true", ignoring case.
 */
package com.ixvorix.stvv.rest;

import android.content.Context;
import android.os.AsyncTask;
import android.util.Log;

import com.ixvorix.stvv.utils.HttpUtils;
import com.ixvorix.stvv.utils.HttpUtilsLinks;
import com.ixvorix.stvv.utils.ProfileUtils;

import java.io.IOException;
import java.util.HashMap;

import org.json.JSONException;
import org.json.JSONObject;

public class RestDataUpdateGCMAsync extends AsyncTask<Void, Void, Boolean> {

	private Context mContext;
	private String regid="";
	
	public RestDataUpdateGCMAsync(Context mContext, String regid){
		this.mContext=mContext;
		this.regid=regid;
	}

	@Override
	protected Boolean doInBackground(Void... params) {
		boolean isSuccess=false;
		HashMap<String, String> p = new HashMap<String, String>();
		p.put("a", "updategcm");
		
		// The customer id is sent twice, under cid and under customer_id, both read from
		// ProfileUtils.
		p.put("cid", String.valueOf(ProfileUtils.getCustomerId(mContext)));
		p.put("gcm", regid);
		p.put("app_id", "YOUR_APP_ID");
		
        String customerId=ProfileUtils.getCustomerId( mContext);
        p.put("customer_id", String.valueOf(customerId));
        
        String jsonStr;
		try {
			jsonStr = HttpUtils.getHttpsUrlByPostJson(HttpUtilsLinks.CUSTOMER_URL, p, 1);
			
			if(jsonStr!=null && jsonStr.trim().length()>0) {
				JSONObject json = new JSONObject(jsonStr);
				String success=json.getString("success");
				if(success!=null && "true".equalsIgnoreCase(success)) {
					isSuccess=true;
				}
			}
		} catch (IOException e) {
			Log.d("SCWesterlo", "RestDataUpdateGCMAsync:IOError: "+e.getMessage());
		} catch (JSONException e) {
			Log.d("SCWesterlo", "RestDataUpdateGCMAsync:JSONError: "+e.getMessage());
		}
		// False covers an empty reply, a success value other than "true", and any IOException or
		// JSONException, which are only logged.
		return isSuccess;
	}
	

}
