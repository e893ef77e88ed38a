/*
 * Looks up a coupon code for a card on the server and reports it on the event bus. The background
 * step posts the code and card id to the coupon URL. A "data" object from a successful answer is
 * mapped with Gson into a CouponBean. The boolean result then decides on the UI thread whether a
 * CouponData event is posted. An IOException posts NoInternet instead. An optional blocking
 * progress dialog surrounds the request.
 */
package com.ixvorix.stvv.rest;

import android.app.Activity;
import android.app.ProgressDialog;
import android.net.ParseException;
import android.os.AsyncTask;
import android.util.Log;

import com.google.gson.Gson;
import com.ixvorix.stvv.R;
import com.ixvorix.stvv.custom.BusProvider;
import com.ixvorix.stvv.custom.NoInternet;
import com.ixvorix.stvv.rest.bean.CouponBean;
import com.ixvorix.stvv.rest.bean.CouponData;
import com.ixvorix.stvv.utils.HttpUtils;
import com.ixvorix.stvv.utils.HttpUtilsLinks;
import com.ixvorix.stvv.utils.ProfileUtils;

import java.io.IOException;
import java.net.MalformedURLException;
import java.util.HashMap;

import org.json.JSONException;
import org.json.JSONObject;

public class RestDataGetCouponAsync extends AsyncTask<Void, Void, Boolean> {

    private final Activity mActivity;
    private ProgressDialog dialog;
    private boolean showDialog = false;
    /**
     * Stays null when a successful answer has no "data" key, and CouponData then carries a null
     * coupon.
     */
    private CouponBean coupon = null;
    private final String couponCode;
    private final String cardId;

    public RestDataGetCouponAsync(Activity activity, String couponCode, String cardId) {
        this.mActivity = activity;
        this.couponCode = couponCode;
        this.cardId = cardId;
    }

    @Override
    protected Boolean doInBackground(Void... params) {

        // Becomes true only when the server explicitly answers success "true". Every exception
        // leaves it false.
        Boolean success = false;

        try {

            HashMap<String, String> postDataParams = new HashMap<>();
            postDataParams.put("a", "get_coupon");
            postDataParams.put("app_id", "YOUR_APP_ID");
            postDataParams.put("customer_id", String.valueOf(ProfileUtils.getCustomerId(mActivity)));
            postDataParams.put("coupon", couponCode);
            postDataParams.put("card_id", cardId);


            String json = HttpUtils.getHttpsUrlByPostJson(HttpUtilsLinks.COUPON_URL, postDataParams, 1);

            if(json != null && json.trim().length() > 0) {

                JSONObject jsonObject = new JSONObject(json);

                if(jsonObject.getString("success") != null && "true".equalsIgnoreCase(jsonObject.getString("success"))) {

                    String data = "";

                    if(jsonObject.has("data")) {
                        data = jsonObject.getString("data");

                        // Parsing "data" into a JSONObject first makes a non-object value throw
                        // JSONException. The object is then turned back into text for Gson.
                        JSONObject couponJson = new JSONObject(data);

                        Gson gson = new Gson();

                        coupon = gson.fromJson(String.valueOf(couponJson), CouponBean.class);
                    }

                    // Only a successful answer counts, even without coupon data
                    success = true;
                }
            }

        } catch(MalformedURLException ex) {
            Log.e("ClubApp", "RestAllowPurchaseAsync1: " + ex.getMessage());
        } catch(IOException ex) {
            BusProvider.getInstance().post(new NoInternet(true));
            Log.e("ClubApp", "RestAllowPurchaseAsync2: " + ex.getMessage());
        } catch (JSONException ex) {
            Log.e("ClubApp", "RestAllowPurchaseAsync3: " + ex.getMessage());
        } catch (ParseException ex) {
            Log.e("ClubApp", "RestAllowPurchaseAsync4: " + ex.getMessage());
        }

        return success;
    }

    @Override
    protected void onPreExecute() {
        if(showDialog) {

            dialog = new ProgressDialog(mActivity, ProgressDialog.THEME_HOLO_LIGHT);
            dialog.setMessage(mActivity.getString(R.string.loading));
            dialog.setCancelable(false);
            dialog.show();
        }
    }

    @Override
    protected void onPostExecute(Boolean success) {

        if(dialog != null && dialog.isShowing()) {
            dialog.dismiss();
        }

        // On failure nothing is posted here, so subscribers hear only the NoInternet event, and
        // only in the IOException case.
        if(success) {
            BusProvider.getInstance().post(new CouponData(success, coupon));
        }

    }

    @Override
    protected void onProgressUpdate(Void... values) {
    }

    /**
     * Must be set before execute(), because onPreExecute reads it.
     */
    public void setShowDialog(boolean flag) {
        this.showDialog = flag;
    }
}
