/*
 * Decides whether to log into the hotspot once the device is on WiFi, and with which credentials.
 * tryToLogin reads the current SSID and BSSID, and for a network SWUtil.isSupportedNetwork
 * accepts, it first handles the 5 GHz preference. It then picks credentials and, if the app is
 * active, starts WISPrLoggerService with action LOG. Each path that does not start that service
 * starts NotificationCleaningService with action CLEAN instead. Preferences come from a lazily
 * cached default instance.
 */
package com.ixvorix.stvv.wispr;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.database.sqlite.SQLiteDatabase;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;
import android.preference.PreferenceManager;
import android.util.Log;

import com.ixvorix.stvv.R;
import com.ixvorix.stvv.StadiaHome;
import com.ixvorix.stvv.db.IxvoRixDatabaseHelper;
import com.ixvorix.stvv.db.bean.ProfileBean;
import com.ixvorix.stvv.rest.RestDataUpdateDeviceAsync;
import com.ixvorix.stvv.utils.SWUtil;
import com.ixvorix.stvv.utils.StadiaCacheMain;

public class NetworkReceiverUtils {

    private SharedPreferences mPreferences;

    /**
     * Both receivers create a fresh instance per call, so the preference cache below lasts one
     * call.
     */
    public void tryToLogin(Context context, Intent intent) {

        //Retrieve current SSID
        WifiManager mainWifi = (WifiManager) context.getSystemService(Context.WIFI_SERVICE);
        WifiInfo wifiInfo = mainWifi.getConnectionInfo();
        String ssid = wifiInfo.getSSID();
        String bssid = wifiInfo.getBSSID();
        if(SWUtil.logSW) Log.v("SCWesterlo","NetworkReceiverUtils.tryToLogin: Connected to SSID:" + ssid + ", bssid:" + bssid + ", supplicantState:" + wifiInfo.getSupplicantState());
        //Check if it is a valid ssid
        if (SWUtil.isSupportedNetwork(ssid, bssid)) {
            //Check if 5Ghz is enabled
            if (getPreferences(context).getBoolean(context.getText(R.string.pref_fiveGhz).toString(), false)) {
                IxvoRixDatabaseHelper dbHelper = new IxvoRixDatabaseHelper(context);
                SQLiteDatabase sqliteDatabase = dbHelper.getReadableDatabase();
                ProfileBean bean = dbHelper.getProfile(sqliteDatabase);
                // The profile is updated only when it exists and is not already marked 5 GHz, so
                // later connections repeat neither the database write nor the REST call.
                if (bean!=null && !bean.isFiveGHZ()) {
                    // A writable database is taken from the same helper before the update.
                    sqliteDatabase = dbHelper.getWritableDatabase();
                    /////Updating profile on DB
                    dbHelper.updateProfileWiFiType(sqliteDatabase, true);
                    /////END - Updating profile on DB
                    String gcmID = StadiaCacheMain.getRegistrationId(context);
                    String deviceID = StadiaCacheMain.getDeviceId(context);
                    // The device update is sent only with a non-empty registration id; the
                    // database flag is set either way.
                    if (gcmID != null && !"".equals(gcmID)) {
                        RestDataUpdateDeviceAsync restUpdateDeviceAsync = new RestDataUpdateDeviceAsync(null, context,
                                deviceID, gcmID, true);
                        restUpdateDeviceAsync.execute("");
                    }
                }
                // Closes the helper on both paths, whether or not the profile was updated.
                dbHelper.close();
            }

            //Check if the app is active
            if (getPreferences(context).getBoolean(context.getString(R.string.pref_active), true)) {
                // The StadiaHome auto-login values are the defaults. They are replaced only when
                // the profile has a non-blank RADIUS username; a username of "  " keeps the
                // defaults.
                String accessCode = StadiaHome.AUTO_LOGIN_USERNAME;
                String password = StadiaHome.AUTO_LOGIN_PASS;

                IxvoRixDatabaseHelper dbHelper = new IxvoRixDatabaseHelper(context);
                SQLiteDatabase database = dbHelper.getReadableDatabase();
                ProfileBean profileBean = dbHelper.getProfileLoginData(database);
                // Closed before the bean is read; the bean's values are already loaded.
                dbHelper.close();
                if(profileBean!=null){
                    if (profileBean.getRadiusUsername() != null && profileBean.getRadiusUsername().trim().length() > 0) {
                        accessCode = profileBean.getRadiusUsername();
                        // The password is taken together with the username and is not checked
                        // separately here.
                        password = profileBean.getPassword();
                    }
                }
                // Both values must be non-empty; otherwise listeners get WIFI_LOGIN "0" and the
                // notification is cleared.
                if (accessCode.length() > 0 && password.length() > 0) {
                    if(SWUtil.logSW) Log.v("SCWesterlo","NetworkReceiverUtils.tryToLogin: Trying to login with Access code:" + accessCode);
                    // The username, password, SSID and BSSID extras are keyed by the preference
                    // string resources. The IP is the raw int from WifiInfo.
                    Intent intent2 = new Intent(context, WISPrLoggerService.class);
                    intent2.setAction("LOG");
                    intent2.putExtra(context.getString(R.string.pref_username), accessCode);
                    intent2.putExtra(context.getString(R.string.pref_password), password);
                    intent2.putExtra(context.getString(R.string.pref_ssid), ssid);
                    intent2.putExtra(context.getString(R.string.pref_bssid), bssid);
                    intent2.putExtra("mac", wifiInfo.getMacAddress());
                    intent2.putExtra("ip", wifiInfo.getIpAddress());
                    context.startService(intent2);


                }else{
                    Intent responseIntent = new Intent();
                    // The action string differs from the PROCESS_RESPONSE action used for the
                    // other broadcasts in these files.
                    responseIntent.setAction("com.ixvorix.intent.action.REGISTER_RESPONSE");
                    responseIntent.addCategory(Intent.CATEGORY_DEFAULT);
                    responseIntent.putExtra(StadiaHome.WIFI_LOGIN, "0");
                    context.sendBroadcast(responseIntent);
                    if(SWUtil.logSW) Log.v("SCWesterlo","NetworkReceiverUtils.tryToLogin: Accesscode not available");
                    cleanNotification(context);
                }
            }else{
                if(SWUtil.logSW) Log.v("SCWesterlo","NetworkReceiverUtils.tryToLogin: Application inactive" );
                cleanNotification(context);
            }
        }else{
            if(SWUtil.logSW) Log.v("SCWesterlo","NetworkReceiverUtils.tryToLogin: Not a SW Access Point");
            cleanNotification(context);
        }
    }

    private void cleanNotification(Context context) {
        if(SWUtil.logSW)    Log.v("SCWesterlo","NetworkReceiverUtils.cleanNotification: Cleaning Notificacion Icon");
        //Disabling the notification
        Intent i = new Intent(context, NotificationCleaningService.class);
        i.setAction("CLEAN");
        context.startService(i);
    }


    /**
     * The first context passed fills the cache.
     */
    private SharedPreferences getPreferences(Context context) {
        if(mPreferences==null) {
            mPreferences = PreferenceManager.getDefaultSharedPreferences(context);
        }
        return mPreferences;
    }

}
