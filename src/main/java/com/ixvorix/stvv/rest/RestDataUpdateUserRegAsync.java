/*
 * Posts a caller-supplied map of profile fields to the customer endpoint, after adding the app id
 * and customer id, and reports the outcome as a Boolean. An optional progress dialog that cannot
 * be cancelled is turned on through setShowDialog before execute. It is shown in onPreExecute and
 * dismissed in onPostExecute.
 */
package com.ixvorix.stvv.rest;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Context;
import android.net.ParseException;
import android.os.AsyncTask;
import android.util.Log;

import com.ixvorix.stvv.R;
import com.ixvorix.stvv.utils.HttpUtils;
import com.ixvorix.stvv.utils.HttpUtilsLinks;
import com.ixvorix.stvv.utils.ProfileUtils;

import java.io.IOException;
import java.net.MalformedURLException;
import java.util.HashMap;

import org.json.JSONException;
import org.json.JSONObject;

public class RestDataUpdateUserRegAsync extends AsyncTask<String, Void, Boolean>{
	private Activity mActivity=null;
	private Context mContext;
	
	
	private ProgressDialog dialog=null;
	
	/**
	 * Must be set before execute(), because onPreExecute reads it when the task starts.
	 */
	private boolean showDialog=false;
	/**
	 * The caller's map is changed in place: app_id and customer_id are added to it.
	 */
	private HashMap<String, String> params=null;
	
	public RestDataUpdateUserRegAsync(Activity act,Context mContext, HashMap<String, String> params){
		mActivity=act;
		this.mContext=mContext;
		this.params=params;
	}

	@Override
	protected Boolean doInBackground(String... args) {
		
		// With no endpoint URL set, the task returns false without sending a request.
		if(HttpUtilsLinks.CUSTOMER_URL!=null) {
			try {
				
				String jsonStr = null;
				params.put("app_id",  "YOUR_APP_ID");
				
		        String customerId=ProfileUtils.getCustomerId( mContext);
		        params.put("customer_id", String.valueOf(customerId));
		        jsonStr = HttpUtils.getHttpsUrlByPostJson(HttpUtilsLinks.CUSTOMER_URL, params,1);
				
				if(jsonStr!=null && jsonStr.trim().length()>0) {
					JSONObject json = new JSONObject(jsonStr);

				    String success=json.getString("success");
				    
					if(success!=null && "true".equalsIgnoreCase(success)) {
				    	return true;
				    }
				   
				    // getString throws if the reply has no error key, which lands in the
				    // JSONException catch; in both cases the result is false.
				    String error=json.getString("error");
				    return false;
				}
				// An empty response is treated as success
				return true;
			} catch (MalformedURLException e) {
				Log.e("SCWesterlo", "RestDataUpdateUserRegAsync: "+e.getMessage());
			}  catch (IOException e) {
				Log.e("SCWesterlo", "RestDataUpdateUserRegAsync: "+e.getMessage());
			} catch (ParseException e) {
				Log.e("SCWesterlo", "RestDataUpdateUserRegAsync: "+e.getMessage());
			} catch (JSONException e) {
				Log.e("SCWesterlo", "RestDataUpdateUserRegAsync: "+e.getMessage());
			} catch (Exception e) {
				Log.e("SCWesterlo", "RestDataUpdateUserRegAsync: "+e.getMessage());
			}
		}
		
		// Reached when the URL is null or when any exception was caught.
		return false;
	}

	@Override
	protected void onPreExecute() {
		if(showDialog){
			// The dialog is built from the Activity, so mActivity must be non-null whenever
			// showDialog is true.
			dialog = new ProgressDialog(mActivity,ProgressDialog.THEME_HOLO_LIGHT);
			dialog.setMessage(mContext.getString(R.string.saving_profile));
			dialog.setCancelable(false);
			dialog.show();
		}
	}
	
	@Override
	protected void onPostExecute(Boolean result) {
		// The null check is needed because the dialog exists only when showDialog was true.
		if(dialog!=null && dialog.isShowing()){
			dialog.dismiss();
		}
	}
	
	
	@Override
	protected void onProgressUpdate(Void... values) {
		
	}

	public void setShowDialog(boolean showDialog) {
		this.showDialog = showDialog;
	}
	
	

}
