/*
 * Fetches the details of one shop order for the current customer and delivers them as a
 * FanshopOrderDetailsData event on the bus. doInBackground returns the success flag and stores the
 * parsed bean in ob; onPostExecute, on the UI thread, posts both. Listeners therefore get a null
 * bean whenever the request or its parsing failed before the bean was built.
 */
package com.ixvorix.stvv.rest;

import android.content.Context;
import android.net.ParseException;
import android.os.AsyncTask;
import android.util.Log;

import com.google.gson.GsonBuilder;
import com.ixvorix.stvv.custom.BusProvider;
import com.ixvorix.stvv.custom.FanshopOrderDetailsData;
import com.ixvorix.stvv.custom.NoInternet;
import com.ixvorix.stvv.rest.bean.FanshopOrderDetailsBean;
import com.ixvorix.stvv.utils.HttpUtils;
import com.ixvorix.stvv.utils.HttpUtilsLinks;
import com.ixvorix.stvv.utils.ProfileUtils;

import java.io.IOException;
import java.net.MalformedURLException;
import java.util.HashMap;

import org.json.JSONException;
import org.json.JSONObject;

public class RestFanshopOrderDetails extends AsyncTask<Void, Void, Boolean>{

    private String orderId;
    private Context mContext;

    /**
     * Stays null unless the response has success true and the Gson mapping finishes.
     */
    private FanshopOrderDetailsBean ob = null;

    public RestFanshopOrderDetails(String orderId, Context context) {
        this.orderId = orderId;
        this.mContext = context;
    }

    @Override
    protected Boolean doInBackground(Void... arg0) {
        Boolean result = false;

        try {
            HashMap<String, String> inputs =  new HashMap<String, String>();
            inputs.put("a", "order_details");
            inputs.put("order_id", orderId);
            inputs.put("app_id", "YOUR_APP_ID");
            // The customer id is read from the stored profile through mContext and sent as a
            // string along with the order id.
            inputs.put("customer_id", String.valueOf(ProfileUtils.getCustomerId(mContext)));

            String oldEventsResult = HttpUtils.getHttpsUrlByPostJson(HttpUtilsLinks.MERCHANDISE_URL, inputs, 1);
            if (oldEventsResult != null && oldEventsResult.trim().length() > 0) {
                JSONObject jsonObject = new JSONObject(oldEventsResult);
                if (jsonObject.getString("success") != null && "true".equalsIgnoreCase(jsonObject.getString("success"))) {
                    // success is set before mapping, so a mapping failure still reports success
                    result = true;
                    // The whole response body, including its success field, is mapped onto
                    // FanshopOrderDetailsBean, not only a nested object.
                    ob = new GsonBuilder().serializeNulls().create().fromJson(oldEventsResult, FanshopOrderDetailsBean.class);
                }
            }
        } catch (MalformedURLException e) {
            Log.e("ClubApp", "RestOrderDetails: " + e.getMessage());
        } catch (IOException e) {
            // A network failure also posts NoInternet from the background thread, ahead of the
            // order event.
            final NoInternet noInternet = new NoInternet(true);
            BusProvider.getInstance().post(noInternet);
            Log.e("ClubApp", "RestOrderDetails: " + e.getMessage());
        } catch (JSONException e) {
            Log.e("ClubApp", "RestOrderDetails: " + e.getMessage());
        } catch (ParseException e) {
            Log.e("ClubApp", "RestOrderDetails: " + e.getMessage());
        } catch (Exception e1) {
            Log.e("ClubApp", "RestOrderDetails: " + e1.getMessage());
        }

        return result;
    }

    @Override
    protected void onPostExecute(Boolean result) {
        FanshopOrderDetailsData orderDetailsData = new FanshopOrderDetailsData(result, ob);
        BusProvider.getInstance().post(orderDetailsData);
    }

}
