/*
 * Creates a server-side user account on a background thread and stores the returned user name
 * locally. Field values come from the supplied ProfileBean. Without a profile, the device MAC
 * address and a random UUID password are sent instead, and the other fields stay empty. When the
 * server returns a usable "ruser", it is written through the database helper. If the device is
 * online, a Wi-Fi logout and rescan then follow. An optional blocking progress dialog wraps the
 * work on the UI thread.
 */
package com.ixvorix.stvv.rest;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Context;
import android.net.ParseException;
import android.os.AsyncTask;
import android.util.Log;

import com.ixvorix.stvv.R;
import com.ixvorix.stvv.db.IxvoRixDatabaseHelper;
import com.ixvorix.stvv.db.bean.ProfileBean;
import com.ixvorix.stvv.utils.HttpUtils;
import com.ixvorix.stvv.utils.HttpUtilsLinks;
import com.ixvorix.stvv.utils.ProfileUtils;
import com.ixvorix.stvv.utils.WiFiUtils;

import java.io.IOException;
import java.net.MalformedURLException;
import java.util.HashMap;
import java.util.UUID;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * setShowDialog must be called before execute(), because onPreExecute reads the flag only once.
 */
public class RestDataCreateRUserControllerAsync extends AsyncTask<String, Void, String> {

    private Context mContext;
    private Activity mActivity = null;
    private ProgressDialog dialog = null;
    private boolean showDialog = false;
    /**
     * A null profile selects the anonymous path in doInBackground.
     */
    private ProfileBean profile = null;

    public RestDataCreateRUserControllerAsync(Activity act, Context ctx, ProfileBean bean) {
        this.mActivity = act;
        this.mContext = ctx;
        this.profile = bean;
    }

    @Override
    protected String doInBackground(String... params) {

        // With no URL configured, nothing is sent and the task returns "Invalid Url" instead of
        // "Executed".
        if(HttpUtilsLinks.SAVE_RADIUS_USER_URL != null) {

            try {

                // Empty defaults mean the profile-less request still sends every key, with blank
                // phone, email and name values.
                String phone = "";
                String email = "";
                String mac = "";
                String password = "";
                String name = "";
                String lname ="";

                if(profile != null) {
                    phone = profile.getPhone();
                    email = profile.getEmail();
                    name = profile.getName();
                    lname = profile.getLastName();
                    mac = profile.getMacAddress();
                    password = profile.getPassword();
                } else {
                    mac = WiFiUtils.getMacAddress(mContext);
                    // A fresh random password is created on every run without a profile.
                    password = UUID.randomUUID().toString();

                    if(password.length() > 100) {
                        password = password.substring(0, 100);
                    }
                }

                HashMap<String, String> postDataParams = new HashMap<String, String>();

                postDataParams.put("a", "create");
                postDataParams.put("phone", phone);
                postDataParams.put("email", email);
                postDataParams.put("pass", password);
                postDataParams.put("mac", mac);
                postDataParams.put("name", name);
                postDataParams.put("lname", lname);
                postDataParams.put("app_id", "YOUR_APP_ID");
                postDataParams.put("customer_id", String.valueOf(ProfileUtils.getCustomerId(mContext)));

                String result = HttpUtils.getHttpsUrlByPostJson(HttpUtilsLinks.SAVE_RADIUS_USER_URL, postDataParams, 1);

                if(result != null && result.trim().length() > 0) {

                    JSONObject jo = new JSONObject(result);

                    // getString throws JSONException if "success" is absent, which the catch chain
                    // below logs.
                    if("true".equalsIgnoreCase(jo.getString("success"))) {

                        String ruser = jo.getString("ruser");

                        // JSONObject.getString turns a JSON null into the text "null", so that
                        // literal is rejected along with blank values before anything is stored.
                        if(ruser != null && ruser.trim().length() > 0 && !"null".equalsIgnoreCase(ruser)) {

                            // A new helper is opened for this single update and closed right after
                            // it.
                            IxvoRixDatabaseHelper dbHelper = new IxvoRixDatabaseHelper(mContext);
                            dbHelper.updateRadiusUsername(dbHelper.getWritableDatabase(), ruser);
                            dbHelper.close();

                            // Reconnect so the new radius user is used
                            if(WiFiUtils.isConnectedWithInternet(mContext)) {
                                WiFiUtils.doLogout(mContext);
                                WiFiUtils.doScan(mContext);
                            }
                        }
                    }

                }

            } catch(MalformedURLException ex) {
                Log.e("ClubApp", "RestDataCreateRUserControllerAsync: " + ex.getMessage());
            } catch(IOException ex) {
                Log.e("ClubApp", "RestDataCreateRUserControllerAsync: " + ex.getMessage());
            } catch(ParseException ex) {
                Log.e("ClubApp", "RestDataCreateRUserControllerAsync: " + ex.getMessage());
            } catch (JSONException ex) {
                Log.e("ClubApp", "RestDataCreateRUserControllerAsync: " + ex.getMessage());
            } catch (Exception ex) {
                Log.e("ClubApp", "RestDataCreateRUserControllerAsync: " + ex.getMessage());
            }

            return "Executed";

        } else {
            return "Invalid Url";
        }
    }


    @Override
    protected void onPreExecute() {
        // The dialog is not cancelable, so it stays up until onPostExecute dismisses it.
        if(showDialog) {

            dialog = new ProgressDialog(mContext, ProgressDialog.THEME_HOLO_LIGHT);
            dialog.setMessage(mContext.getString(R.string.loading));
            dialog.setCancelable(false);
            dialog.show();
        }
    }

    @Override
    protected void onPostExecute(String result) {

        // The dialog is null when showDialog was false, so it is checked before dismissing.
        if(dialog != null && dialog.isShowing()) {
            dialog.dismiss();
        }
    }

    public void setShowDialog(boolean flag) {
        this.showDialog = flag;
    }

    @Override
    protected void onProgressUpdate(Void... values) {
    }
}
