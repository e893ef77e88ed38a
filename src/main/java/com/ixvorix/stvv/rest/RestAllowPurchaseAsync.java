/*
 * Asks the order endpoint, off the main thread, whether the current customer may buy, and
 * broadcasts the answer on the event bus. doInBackground posts the fixed action, app id, customer
 * id and return URL. From a successful JSON reply it copies the optional flags and any non-empty
 * strings into an AllowPurchaseBean, along with the match id and type given to the constructor.
 * onPostExecute dismisses the optional progress dialog and posts the bean only when the result is
 * true, so on failure listeners get nothing apart from a NoInternet event on I/O errors. Call
 * setShowDialog before execute, because onPreExecute reads it.
 */
package com.ixvorix.stvv.rest;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Context;
import android.net.ParseException;
import android.os.AsyncTask;
import android.util.Log;

import com.ixvorix.stvv.R;
import com.ixvorix.stvv.custom.BusProvider;
import com.ixvorix.stvv.custom.NoInternet;
import com.ixvorix.stvv.rest.bean.AllowPurchaseBean;
import com.ixvorix.stvv.utils.HttpUtils;
import com.ixvorix.stvv.utils.HttpUtilsLinks;
import com.ixvorix.stvv.utils.ProfileUtils;

import java.io.IOException;
import java.net.MalformedURLException;
import java.util.HashMap;

import org.json.JSONException;
import org.json.JSONObject;

public class RestAllowPurchaseAsync extends AsyncTask<Void, Void, Boolean> {

    private Activity mActivity;
    private Context mContext;
    private String return_url;
    private String matchId;
    private String type;

    private ProgressDialog dialog  = null;
    private boolean showDialog = false;
    /**
     * Filled on the background thread and read in onPostExecute; AsyncTask runs those two in
     * order, so the bean is complete by the time it is posted.
     */
    private  AllowPurchaseBean allowPurchase = new AllowPurchaseBean();

    /**
     * With this constructor matchId and type stay null, and those nulls are copied into the bean
     * on success.
     */
    public RestAllowPurchaseAsync(Activity mActivity, Context mContext, String return_url){
        this.mActivity = mActivity;
        this.mContext = mContext;
        this.return_url = return_url;
    }

    public RestAllowPurchaseAsync(Activity mActivity,Context mContext, String matchId, String type, String return_url){
        this.mActivity = mActivity;
        this.mContext = mContext;
        this.matchId = matchId;
        this.type = type;
        this.return_url = return_url;
    }

    @Override
    protected Boolean doInBackground(Void... params) {
        try {
            HashMap<String,String> inParams = new HashMap<String, String>();
            inParams.put("a", "mobile_allow_purchase");
            inParams.put("app_id", "YOUR_APP_ID");
            inParams.put("customer_id", String.valueOf(ProfileUtils.getCustomerId(mContext)));
            inParams.put("return_url", return_url);
            String result = HttpUtils.getHttpsUrlByPostJson(HttpUtilsLinks.ORDER_URL, inParams,1);

            // A null or blank reply skips parsing and falls through to the final return false,
            // with no event posted.
            if (result != null && result.trim().length() > 0) {
                JSONObject jsonObject = new JSONObject(result);

                // getString throws JSONException when success is absent, and the catch below turns
                // that into false; a value such as "TRUE" passes because the comparison ignores
                // case.
                if (jsonObject.getString("success") == null || !"true".equalsIgnoreCase(jsonObject.getString("success")))
                    return false;
                else{
                    // Each flag is set only when its key is present, so an absent key leaves the
                    // bean's default in place; org.json getBoolean also accepts the strings "true"
                    // and "false".
                    if(jsonObject.has("login_required"))allowPurchase.setLoginRequired(jsonObject.getBoolean("login_required"));
                    if(jsonObject.has("idin_enabled"))allowPurchase.setIdinEnabled(jsonObject.getBoolean("idin_enabled"));
                    if(jsonObject.has("verified"))allowPurchase.setVerified(jsonObject.getBoolean("verified"));
                    // Empty strings are skipped, so the bean's field keeps its default instead of
                    // becoming "".
                    if(jsonObject.has("message")&&jsonObject.getString("message")!=null&&!"".equals(jsonObject.getString("message"))){
                        allowPurchase.setMessage(jsonObject.getString("message"));
                    }
                    if(jsonObject.has("button_text")&&jsonObject.getString("button_text")!=null&&!"".equals(jsonObject.getString("button_text"))){
                        allowPurchase.setButtonText(jsonObject.getString("button_text"));
                    }
                    if(jsonObject.has("button_url")&&jsonObject.getString("button_url")!=null&&!"".equals(jsonObject.getString("button_url"))){
                        allowPurchase.setButtonUrl(jsonObject.getString("button_url"));
                    }
                    if(jsonObject.has("idin_url")&&jsonObject.getString("idin_url")!=null&&!"".equals(jsonObject.getString("idin_url"))){
                        allowPurchase.setIDinUrl(jsonObject.getString("idin_url"));
                    }
                    allowPurchase.setMatchId(matchId);
                    allowPurchase.setType(type);

                    return true;
                }
            }
        } catch(MalformedURLException e){
            Log.e("SCWesterlo", "RestAllowPurchaseAsync1: "+e.getMessage());
            return false;
        } catch (IOException e) {
            BusProvider.getInstance().post(new NoInternet(true));
            Log.e("SCWesterlo", "RestAllowPurchaseAsync2: " + e.getMessage());
            return false;
        } catch (JSONException e) {
            Log.e("SCWesterlo", "RestAllowPurchaseAsync3: " + e.getMessage());
            return false;
        } catch (ParseException e) {
            Log.e("SCWesterlo", "RestAllowPurchaseAsync4: "+e.getMessage());
            return false;
        }

        // Reached only when the reply was null or blank.
        return false;
    }

    @Override
    protected void onPreExecute() {
        // showDialog starts false in this class, so no dialog appears unless setShowDialog(true)
        // was called before execute.
        if (showDialog) {
            dialog = new ProgressDialog(mActivity, ProgressDialog.THEME_HOLO_LIGHT);
            dialog.setMessage(mContext.getString(R.string.loading));
            dialog.setCancelable(false);
            dialog.show();
        }
    }

    @Override
    protected void onProgressUpdate(Void... values) {}

    @Override
    protected void onPostExecute(Boolean result) {
        // dialog stays null when no dialog was requested, hence the null check before dismissing.
        if (dialog != null && dialog.isShowing()) dialog.dismiss();
        if(result){
            BusProvider.getInstance().post(allowPurchase);
        }
    }

    public void setShowDialog(boolean showDialog) {
        this.showDialog = showDialog;
    }

}
