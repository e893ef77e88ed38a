/*
 * Asks the ticket server whether season ticket sales are open and passes the answer to the UI
 * through the event bus. doInBackground builds the request map on a worker thread, posts it to the
 * tickets endpoint and reads the reply, storing any button label in a field. onPostExecute then
 * runs on the main thread and posts a SeasonTicketSalesOpenData event with the boolean and that
 * label.
 */
package com.ixvorix.stvv.rest;

import android.content.Context;
import android.os.AsyncTask;
import android.util.Log;

import com.ixvorix.stvv.custom.BusProvider;
import com.ixvorix.stvv.custom.NoInternet;
import com.ixvorix.stvv.custom.SeasonTicketSalesOpenData;
import com.ixvorix.stvv.utils.HttpUtils;
import com.ixvorix.stvv.utils.HttpUtilsLinks;
import com.ixvorix.stvv.utils.ProfileUtils;

import java.io.IOException;
import java.util.HashMap;

import org.json.JSONException;
import org.json.JSONObject;

public class RestSeasonTicketSalesOpenAsync extends AsyncTask<Void, Void, Boolean> {

	private Context mContext = null;
	/**
	 * Starts as "" so the posted event carries an empty label, not null, when the reply has no
	 * button_text or the request fails.
	 */
	private String buttonText = "";

	public RestSeasonTicketSalesOpenAsync(Context context) {
		super();
		this.mContext = context;
	}

	@Override
	protected Boolean doInBackground(Void... params) {
		boolean seasonSalesOpen = false;

		try {
			HashMap<String, String> hashMap = new HashMap<String, String>();
			hashMap.put("a", "season_sales_open");
			hashMap.put("app_id", "YOUR_APP_ID");
			hashMap.put("customer_id", String.valueOf(ProfileUtils.getCustomerId(mContext)));

			String result = HttpUtils.getHttpsUrlByPostJson(HttpUtilsLinks.TICKETS_URL, hashMap, 1);

			if (result != null && result.trim().length() > 0) {
				JSONObject jObject = new JSONObject(result);
				if (jObject.getString("success") != null && "true".equalsIgnoreCase(jObject.getString("success"))) {
					// A missing "open" key makes getString throw JSONException, so the result
					// stays false and the button label is never read.
					if (jObject.getString("open") != null && "true".equalsIgnoreCase(jObject.getString("open"))) {
						seasonSalesOpen = true;
					}
					// Because of the has() check, a reply without button_text keeps the "" default
					// instead of throwing.
					if (jObject.has("button_text") && jObject.getString("button_text") != null) {
						buttonText = jObject.getString("button_text");
					}
				}
			}
		} catch (IOException e) {
			// After a network failure NoInternet is posted from the worker thread, and the false
			// result still reaches onPostExecute, so subscribers also get a closed-sales event.
			BusProvider.getInstance().post(new NoInternet(true));
			Log.e("SCStadiumApp", "RestTicketSalesOpenAsync: " + e.getMessage());
		} catch (JSONException e) {
			Log.e("SCStadiumApp", "RestTicketSalesOpenAsync: " + e.getMessage());
		}

		return seasonSalesOpen;
	}

	@Override
	protected void onPostExecute(Boolean result) {
		BusProvider.getInstance().post(new SeasonTicketSalesOpenData(result, buttonText));
	}

}
