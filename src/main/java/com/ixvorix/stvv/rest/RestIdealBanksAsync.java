/*
 * Loads the list of iDEAL banks for the current customer from the payment endpoint and posts it as
 * an IDealBanksData event on the bus. onPreExecute can show a blocking progress dialog,
 * doInBackground fills results and returns the success flag, and onPostExecute dismisses the
 * dialog and posts the flag with the list. setShowDialog must be called before execute to take
 * effect.
 */
package com.ixvorix.stvv.rest;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Context;
import android.os.AsyncTask;
import android.util.Log;

import com.google.gson.Gson;
import com.google.gson.JsonParseException;
import com.ixvorix.stvv.R;
import com.ixvorix.stvv.custom.BusProvider;
import com.ixvorix.stvv.custom.IDealBanksData;
import com.ixvorix.stvv.custom.NoInternet;
import com.ixvorix.stvv.rest.bean.IDealBank;
import com.ixvorix.stvv.utils.HttpUtils;
import com.ixvorix.stvv.utils.HttpUtilsLinks;
import com.ixvorix.stvv.utils.ProfileUtils;

import java.io.IOException;
import java.util.ArrayList;
import java.util.HashMap;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class RestIdealBanksAsync extends AsyncTask<Void, Void, Boolean> {

    private Activity mActivity = null;
    private ProgressDialog dialog = null;
    private Context mContext = null;

    private boolean showDialog = true;

    private ArrayList<IDealBank> results = new ArrayList<IDealBank>();

    public RestIdealBanksAsync(Activity activity, Context context) {
        super();

        this.mActivity = activity;
        this.mContext = context;
    }

    @Override
    protected Boolean doInBackground(Void... arg0) {
        // Starts true, but every path that does not finish the loop sets it false, so true means
        // the reply said success and every bank was parsed.
        Boolean result = true;

        try {
            HashMap<String, String> inputs =  new HashMap<String, String>();
            inputs.put("a", "get_ideal_banks");
            inputs.put("app_id", "YOUR_APP_ID");
            inputs.put("customer_id", String.valueOf(ProfileUtils.getCustomerId(mContext)));

            String xmlResult = HttpUtils.getHttpsUrlByPostJson(HttpUtilsLinks.STRIPE_URL, inputs, 1);
            if (xmlResult != null && xmlResult.trim().length() > 0) {
                JSONObject jsonObject = new JSONObject(xmlResult);
                if (jsonObject.getString("success") != null && "true".equalsIgnoreCase(jsonObject.getString("success"))) {
                    JSONArray banks = jsonObject.getJSONArray("banks");

                    Gson gson = new Gson();
                    for (int i = 0; i < banks.length(); i++) {
                        // Each array element is turned back into JSON text and mapped by Gson one
                        // at a time; if one fails, the banks before it stay in results and are
                        // posted with result false.
                        IDealBank bean = gson.fromJson(banks.get(i).toString(), IDealBank.class);

                        results.add(bean);
                    }
                    result = true;
                } else result = false;
            } else result = false;
        } catch (IOException e) {
            // A network failure also posts NoInternet from the background thread before the bank
            // event is posted.
            result = false;
            final NoInternet noInternet = new NoInternet(true);
            BusProvider.getInstance().post(noInternet);
            Log.e("ClubApp", "RestIdealBanksAsync: " + e.getMessage());
        }catch (JSONException e) {
            result = false;
            Log.e("ClubApp", "RestIdealBanksAsync: " + e.getMessage());
        }catch (JsonParseException e) {
            result = false;
            Log.e("ClubApp", "RestIdealBanksAsync: " + e.getMessage());
        }

        return result;
    }

    @Override
    protected void onPreExecute() {
        if (showDialog) {
            // ProgressDialog needs an Activity, so mActivity must be set when showDialog is true;
            // the dialog cannot be cancelled and is closed only in onPostExecute.
            dialog = new ProgressDialog(mActivity, ProgressDialog.THEME_HOLO_LIGHT);
            dialog.setMessage(mContext.getString(R.string.progressMessage));
            dialog.setCancelable(false);
            dialog.show();
        }
    }

    @Override
    protected void onPostExecute(Boolean result) {
        if (dialog != null && dialog.isShowing()) {
            dialog.dismiss();
        }

        IDealBanksData idealBanksData = new IDealBanksData(result, results);
        BusProvider.getInstance().post(idealBanksData);
    }

    public void setShowDialog(boolean showDialog) {
        this.showDialog = showDialog;
    }

}
