/*
 * Reports to the ad statistics endpoint that the user closed an advert. doInBackground sends an
 * "event" action with ad_event "close", the ad id, OS and customer id, then parses the reply. The
 * returned string is "Invalid Url" when the stats URL or the advert is null, and "Executed"
 * otherwise, whatever the server answered and whichever exception was caught. Nothing is posted to
 * the bus, so callers get no outcome back.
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

public class RestSendAdCloseAsync extends AsyncTask<String, Void, String> {
	private Context mContext = null;
	private AdvertScreenBean ad = null;

	public RestSendAdCloseAsync(Activity activity, Context context, AdvertScreenBean ads) {
		this.mContext = context;
		this.ad = ads;
	}

	@Override
	protected void onPreExecute() {
	}

	@Override
	protected String doInBackground(final String... args) {
		// Both guards return before the map is built, so ad.getAd_id() is reached only with a
		// non-null advert.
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
			hashMap.put("ad_event", "close");
			hashMap.put("app_id", "YOUR_APP_ID");
			hashMap.put("customer_id", String.valueOf(ProfileUtils.getCustomerId(mContext)));

			String result = HttpUtils.getHttpsUrlByPostJson(HttpUtilsLinks.AD_STATS_URL, hashMap, 1);

			// A null or blank reply skips parsing. A reply without a "success" key makes getString
			// throw JSONException, which is only logged below.
			if (result != null && result.trim().length() > 0) {
				JSONObject jObject = new JSONObject(result);
				String success = jObject.getString("success");
				if (success != null && success.trim().length() > 0) {
					if ("true".equalsIgnoreCase(success)) {

					}
				}

			}
		} catch (MalformedURLException e) {
			// Every caught failure is logged under one tag and then falls through to the same
			// "Executed" return.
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
