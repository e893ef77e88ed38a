/*
 * Loads the details of one order for the signed-in customer from the merchandise endpoint on a
 * background thread. It maps the whole JSON reply into an OrderDetailsBean with Gson and posts the
 * flag and the bean together on the event bus as OrderDetailsData.
 */
package com.ixvorix.stvv.rest;

import android.content.Context;
import android.net.ParseException;
import android.os.AsyncTask;
import android.util.Log;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.ixvorix.stvv.custom.BusProvider;
import com.ixvorix.stvv.custom.NoInternet;
import com.ixvorix.stvv.custom.OrderDetailsData;
import com.ixvorix.stvv.rest.bean.OrderDetailsBean;
import com.ixvorix.stvv.utils.HttpUtils;
import com.ixvorix.stvv.utils.HttpUtilsLinks;
import com.ixvorix.stvv.utils.ProfileUtils;

import java.io.IOException;
import java.net.MalformedURLException;
import java.util.HashMap;

import org.json.JSONException;
import org.json.JSONObject;

public class RestOrderDetails extends AsyncTask<Void, Void, Boolean> {

    private Context mContext;
    private String orderGuid = "";
    /**
     * Stays null unless a successful reply is mapped by Gson; subscribers receive it as it is.
     */
    private OrderDetailsBean ob = null;

    public RestOrderDetails(String orderGuid, Context context) {
        this.orderGuid = orderGuid;
        mContext = context;
    }

    @Override
    protected Boolean doInBackground(Void... params) {
        boolean success = false;
        try {
            HashMap<String, String> postData = new HashMap<>();
            postData.put("a", "order_details");
            // The guid identifies the order; the customer id ties the request to the signed-in
            // account.
            postData.put("order_guid", orderGuid);
            postData.put("app_id", "YOUR_APP_ID");
            postData.put("customer_id", String.valueOf(ProfileUtils.getCustomerId(mContext)));
            String response = HttpUtils.getHttpsUrlByPostJson(HttpUtilsLinks.MERCHANDISE_URL, postData, 1);
            if(response != null && response.trim().length() > 0){
                JSONObject responseObj = new JSONObject(response);
                if (responseObj.getString("success") != null && "true".equalsIgnoreCase(responseObj.getString("success"))) {
                    // The flag is raised before mapping, so if Gson throws, the generic catch is
                    // reached with the flag still true and ob null.
                    success = true;

                    Gson gson = new GsonBuilder().serializeNulls().create();
                    // The full reply, including its success field, is mapped onto the bean rather
                    // than a nested object.
                    ob = gson.fromJson(response, OrderDetailsBean.class);
                }
            }
        }catch (MalformedURLException e) {
            Log.e("SCWesterlo", "RestOrderDetails1: "+e.getMessage());
        }catch (IOException e) {
            BusProvider.getInstance().post(new NoInternet(true));
            Log.e("SCWesterlo", "RestOrderDetails2: "+e.getMessage());
        }catch (JSONException e) {
            Log.e("SCWesterlo", "RestOrderDetails3: "+e.getMessage());
        } catch (ParseException e) {
            Log.e("SCWesterlo", "RestOrderDetails4: "+e.getMessage());
        } catch (Exception e) {
            Log.e("SCWesterlo", "RestOrderDetails5: "+e.getMessage());
        }
        return success;
    }


    @Override
    protected void onPostExecute(Boolean aBoolean) {
        // Posted for every outcome, including failures, so listeners always get a reply.
        BusProvider.getInstance().post(new OrderDetailsData(aBoolean, ob));
    }
}
