/*
 * Reacts to connectivity broadcasts by starting a hotspot login when WiFi is up, or clearing the
 * notification when WiFi is going down. onReceive first requires StadiaSettings.hasWiFi, a stored
 * profile in the database and the active preference. It then hands a connected WiFi network to
 * NetworkReceiverUtils.tryToLogin, or starts NotificationCleaningService when WiFi is
 * disconnecting or disabled. Every broadcast that passes the three gates ends with a
 * PROCESS_RESPONSE broadcast asking the UI to refresh its WiFi fragment, even when neither state
 * matched.
 */
package com.ixvorix.stvv.wispr;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.database.sqlite.SQLiteDatabase;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.wifi.WifiManager;
import android.preference.PreferenceManager;
import android.util.Log;

import com.ixvorix.stvv.R;
import com.ixvorix.stvv.StadiaHome;
import com.ixvorix.stvv.db.IxvoRixDatabaseHelper;
import com.ixvorix.stvv.utils.SWUtil;
import com.ixvorix.stvv.utils.StadiaSettings;

public class NetworkConnectivityReceiver extends BroadcastReceiver {

    /**
     * Filled lazily by getPreferences and kept for the life of this receiver instance.
     */
    private SharedPreferences mPreferences;

    @Override
    public void onReceive(Context context, Intent intent) {
        //First of all make sure we have WiFi support
        if(!StadiaSettings.hasWiFi)    return;

        IxvoRixDatabaseHelper dbHelper = new IxvoRixDatabaseHelper(context);
        SQLiteDatabase sqliteDatabase = dbHelper.getReadableDatabase();
        boolean hasProfile = dbHelper.hasProfile(sqliteDatabase);
        // The helper is closed right after the profile check, so no database stays open for the
        // rest of the broadcast.
        dbHelper.close();

        if(!hasProfile){
            return;
        }
        SharedPreferences preferences = getPreferences(context);
        // A missing preference counts as active.
        boolean active = preferences.getBoolean(context.getString(R.string.pref_active), true);

        if(!active){
            return;
        }

        String action = intent.getAction();
        if(SWUtil.logSW) Log.d("SCWesterlo","NetworkConnectivityReceiver.onReceive: Action Received: " + action);
        // The connected check wins; the disconnect check runs only otherwise. For example, with
        // mobile data active and WiFi DISCONNECTED, the first check fails on type and the second
        // clears the notification.
        if (isConnectedContext(context)) {
            NetworkReceiverUtils receiverUtils = new NetworkReceiverUtils();
            receiverUtils.tryToLogin(context,intent);

        }else{
            if(isDisconnectedContext(context,intent)){
                if(SWUtil.logSW) Log.v("SCWesterlo","NetworkConnectivityReceiver.onReceive: Disconnected");
                cleanNotification(context);
            }
        }

        // Reached whether or not a state matched, so the UI refreshes after any accepted event.
        Intent responseIntent = new Intent();
        responseIntent.setAction("com.ixvorix.stvv.intent.action.PROCESS_RESPONSE");
        responseIntent.addCategory(Intent.CATEGORY_DEFAULT);
        responseIntent.putExtra(StadiaHome.UPDATE_WIFI_FRAGMENT,"1");
        context.sendBroadcast(responseIntent);
    }

    private void cleanNotification(Context context) {
        if(SWUtil.logSW)    Log.v("SCWesterlo","NetworkConnectivityReceiver.cleanNotification: Cleaning Notificacion Icon");
        //Disabling the notification
        Intent i = new Intent(context, NotificationCleaningService.class);
        i.setAction("CLEAN");
        context.startService(i);
    }

    /**
     * The first context passed fills the cache; later calls reuse that instance.
     */
    private SharedPreferences getPreferences(Context context) {
        if(mPreferences==null) {
            mPreferences = PreferenceManager.getDefaultSharedPreferences(context);
        }
        return mPreferences;
    }

    private boolean isConnectedContext(Context context){
        ConnectivityManager conManager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);

        NetworkInfo ni = conManager != null ? conManager.getActiveNetworkInfo() : null;
        // Only a connected network of type WiFi counts; an active mobile network returns false.
        return ni != null && ni.isConnected() && ni.getType() == ConnectivityManager.TYPE_WIFI;
    }

    private boolean isDisconnectedContext(Context context, Intent intent){
        ConnectivityManager connManager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        // Asks for the WiFi network specifically, not the active one, so a WiFi state is found
        // even while another network is active.
        NetworkInfo networkInfo = connManager!=null?connManager.getNetworkInfo(ConnectivityManager.TYPE_WIFI):null;
        if(SWUtil.logSW) Log.d("SCWesterlo","NetworkConnectivityReceiver.isDisconnectedIntent: NetworkInfo:" + networkInfo);
        if(networkInfo !=null){
            NetworkInfo.State state = networkInfo.getState();
            // DISCONNECTING and DISCONNECTED count as down; CONNECTING, CONNECTED and other states
            // give false.
            return (state.equals(NetworkInfo.State.DISCONNECTING) || state.equals(NetworkInfo.State.DISCONNECTED)) && networkInfo.getType() == ConnectivityManager.TYPE_WIFI;
        }else{
            // Without WiFi network info, this falls back to the WiFi state extra; a missing extra
            // defaults to UNKNOWN and gives false.
            int wifiState = intent.getIntExtra(WifiManager.EXTRA_WIFI_STATE, WifiManager.WIFI_STATE_UNKNOWN);
            if(SWUtil.logSW) Log.d("SCWesterlo","NetworkConnectivityReceiver.isDisconnectedIntent: wifiState:" + wifiState);
            switch(wifiState){
                case WifiManager.WIFI_STATE_DISABLING:
                case WifiManager.WIFI_STATE_DISABLED:
                    return true;
            }
            return false;
        }
    }
}
