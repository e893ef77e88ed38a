/*
 * Checks whether ticket sales are open for one match and announces the answer on the event bus.
 * The worker thread posts the match id, app id, customer id and a show_tickets flag to the tickets
 * endpoint. It returns true only when both success and open in the reply read "true".
 * onPostExecute on the main thread posts TicketSalesOpenData with that boolean and the match id,
 * so subscribers can tell which match the answer is for.
 */
package com.ixvorix.stvv.rest;

import android.content.Context;
import android.os.AsyncTask;
import android.util.Log;

import com.ixvorix.stvv.custom.BusProvider;
import com.ixvorix.stvv.custom.NoInternet;
import com.ixvorix.stvv.custom.TicketSalesOpenData;
import com.ixvorix.stvv.utils.HttpUtils;
import com.ixvorix.stvv.utils.HttpUtilsLinks;
import com.ixvorix.stvv.utils.ProfileUtils;
import com.ixvorix.stvv.utils.StadiaSettings;

import java.io.IOException;
import java.util.HashMap;

import org.json.JSONException;
import org.json.JSONObject;

public class RestTicketSalesOpenAsync extends AsyncTask<Void, Void, Boolean> {

	private Context mContext = null;
	/**
	 * Kept as a field so onPostExecute can put it in the event along with the result.
	 */
	private String matchId = null;

	public RestTicketSalesOpenAsync(String matchId_, Context context) {
		super();
		this.matchId = matchId_;
		this.mContext = context;
	}

	@Override
	protected Boolean doInBackground(Void... params) {
		boolean result = false;
		try {
			HashMap<String, String> hashMap = new HashMap<String, String>();
			hashMap.put("a", "ticket_sales_open");
			hashMap.put("match_id", matchId);
			hashMap.put("app_id", "YOUR_APP_ID");
			hashMap.put("customer_id", String.valueOf(ProfileUtils.getCustomerId(mContext)));
			// show_tickets mirrors StadiaSettings.hasTicketing as "Y" or "N", read when the task
			// runs, not when it is created.
			hashMap.put("show_tickets", StadiaSettings.hasTicketing ? "Y" : "N");

			String jsonResult = HttpUtils.getHttpsUrlByPostJson(HttpUtilsLinks.TICKETS_URL, hashMap, 1);

			if (jsonResult != null && jsonResult.trim().length() > 0) {
				JSONObject jObject = new JSONObject(jsonResult);
				if (jObject.getString("success") != null && "true".equalsIgnoreCase(jObject.getString("success"))) {
					// Both checks ignore case. A missing success or open key throws JSONException,
					// so the task reports sales as closed.
					if (jObject.getString("open") != null && "true".equalsIgnoreCase(jObject.getString("open"))) {
						result = true;
					}
				}
			}
		} catch (IOException e) {
			// managing no internet available
			BusProvider.getInstance().post(new NoInternet(true));

			Log.e("SCStadiumApp", "RestTicketSalesOpenAsync: " + e.getMessage());
		} catch (JSONException e) {
			Log.e("SCStadiumApp", "RestTicketSalesOpenAsync: " + e.getMessage());
		}

		return result;
	}

	@Override
	protected void onPostExecute(Boolean result) {
		// Any exception thrown by the post is caught and dropped, so it does not propagate out of
		// onPostExecute on the main thread.
		try {
			BusProvider.getInstance().post(new TicketSalesOpenData(result, matchId));
		} catch (Exception e) {
			
		}
	}

}
