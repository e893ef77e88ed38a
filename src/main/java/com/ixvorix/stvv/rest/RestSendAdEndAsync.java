/*
 * Sends the "end" event for an advert to the ad statistics endpoint. The shape of the request is
 * the same as for the show and close reports; only the ad_event value differs. The task returns
 * "Invalid Url" when the stats URL or the advert is null, and "Executed" once the request path has
 * run, even when an exception was caught and logged. Results never leave the task: nothing is
 * posted to the bus and onPostExecute is empty.
 */
package com.ixvorix.stvv.rest;

import android.app.Activity;
import android.content.Context;
import android.net.ParseException;
import android.os.AsyncTask;
import android.util.Log;

import com.ixvorix.stvv.rest.bean.AdvertScreenBean;
import com.ixvorix.stvv.utils.HttpUtils;
import com.ixvorix.stvv.utils.HttpUtilsLinks;
import com.ixvorix.stvv.utils.ProfileUtils;

import java.io.IOException;
import java.net.MalformedURLException;
import java.util.HashMap;

import org.json.JSONException;
import org.json.JSONObject;

public class RestSendAdEndAsync extends AsyncTask<String, Void, String> {
	private Context mContext = null;
	private AdvertScreenBean ad = null;

	public RestSendAdEndAsync(Activity activity, Context context, AdvertScreenBean ads) {
		this.mContext = context;
		this.ad = ads;
	}

	@Override
	protected void onPreExecute() {
	}

	@Override
	protected String doInBackground(final String... args) {
		// These early returns keep the background work from dereferencing a null advert or posting
		// to a null URL.
		if (HttpUtilsLinks.AD_STATS_URL == null) {
			return "Invalid Url";
		}
		if (ad == null) {
			return "Invalid Url";
		}
		try {
			HashMap<String, String> hashMap = new HashMap<String, String>();
			hashMap.put("a", "event");
			hashMap.put("os", "android");
			hashMap.put("ad_id", ad.getAd_id());
			// "end" is the value that separates this report from the "show" and "close" ones sent
			// to the same endpoint.
			hashMap.put("ad_event", "end");
			hashMap.put("app_id", "YOUR_APP_ID");
			hashMap.put("customer_id", String.valueOf(ProfileUtils.getCustomerId(mContext)));

			String result = HttpUtils.getHttpsUrlByPostJson(HttpUtilsLinks.AD_STATS_URL, hashMap, 1);
			// A null or whitespace-only reply is not parsed. A missing "success" key throws
			// JSONException from getString, which is logged below.
			if (result != null && result.trim().length() > 0) {
				JSONObject jObject = new JSONObject(result);
				String success = jObject.getString("success");
				if (success != null && success.trim().length() > 0) {
					if ("true".equalsIgnoreCase(success)) {

					}
				}

			}
		} catch (MalformedURLException e) {
			// Failures are only logged; the method still returns "Executed" after any of these
			// catches.
			Log.e("SCStadiumApp", "RestSendAdDisplayAsync: " + e.getMessage());
		} catch (IOException e) {
			Log.e("SCStadiumApp", "RestSendAdDisplayAsync: " + e.getMessage());
		} catch (ParseException e) {
			Log.e("SCStadiumApp", "RestSendAdDisplayAsync: " + e.getMessage());
		} catch (JSONException e) {
			Log.e("SCStadiumApp", "RestSendAdDisplayAsync: " + e.getMessage());
		}
		return "Executed";
	}

	@Override
	protected void onPostExecute(final String result) {
	}

	@Override
	protected void onProgressUpdate(Void... values) {
	}
}
