/*
 * Handles WiFi scan-result broadcasts. It throttles them and, while the app is active, decides
 * whether the device already sits on a supported network or should be steered to the best
 * supported open network in range. isAlreadyConnected returns 0, 1 or 2. Code 2 calls
 * NetworkReceiverUtils.tryToLogin. Code 0 picks a network with getSWNetwork, then finds or creates
 * its WifiConfiguration and enables it. Any nonzero code stores the connected SSID when none is
 * saved. Each path broadcasts REGISTER_RESPONSE with SCAN_DONE. The static StadiaHome.hasSwSsid
 * and showWelcomeNotification flags gate a one-time welcome notification.
 */
package com.ixvorix.stvv.wispr;

import android.Manifest;
import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.net.wifi.ScanResult;
import android.net.wifi.SupplicantState;
import android.net.wifi.WifiConfiguration;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;
import android.preference.PreferenceManager;
import android.util.Log;

import androidx.core.app.NotificationCompat;
import androidx.core.app.TaskStackBuilder;
import androidx.core.content.ContextCompat;

import com.ixvorix.stvv.R;
import com.ixvorix.stvv.StadiaHome;
import com.ixvorix.stvv.utils.ProfileUtils;
import com.ixvorix.stvv.utils.SWUtil;
import com.ixvorix.stvv.utils.StadiaSettings;
import com.ixvorix.stvv.utils.WiFiUtils;

import java.text.DateFormat;
import java.util.Date;
import java.util.Iterator;
import java.util.List;

public class NetworkScanReceiver extends BroadcastReceiver {

    /**
     * Static, so it survives across receiver instances; the first context passed fills it.
     */
    private static SharedPreferences mPreferences;
    /**
     * Time in milliseconds of the last accepted event; -1 means no event has been accepted yet. It
     * is shared by all instances.
     */
    private static long lastCalled = -1;
    /**
     * Throttle window in milliseconds.
     */
    private static final int MIN_PERIOD_BTW_CALLS = 10000;

    @Override
    public void onReceive(Context context, Intent intent) {
        if(!StadiaSettings.hasWiFi)    return;

        long currentTime = System.currentTimeMillis();

        if(SWUtil.logSW)    Log.d("SCWesterlo","NetworkScanReceiver.onReceive: Action Received: " + intent.getAction());
        // The test is inclusive. With lastCalled at 100000, an event at 110000 is dropped and one
        // at 110001 passes. Dropped events do not move lastCalled.
        if(lastCalled!=-1 && currentTime-lastCalled <= MIN_PERIOD_BTW_CALLS){
            if(SWUtil.logSW)    Log.v("SCWesterlo","NetworkScanReceiver.onReceive: Events to close, ignoring.");
            return;
        }else{
            // Set before the active check, so accepted events restart the window even when the app
            // is inactive or the action is not a scan result.
            lastCalled = currentTime;
        }

        //Check if the app is active
        if(getPreferences(context).getBoolean(context.getString(R.string.pref_active),true) ){
            WifiManager wifiManager = (WifiManager) context.getSystemService(Context.WIFI_SERVICE);
            if(intent.getAction().equals(WifiManager.SCAN_RESULTS_AVAILABLE_ACTION)){

                // Reset on each scan; the branches below set it back to true when a supported
                // network is seen.
                StadiaHome.hasSwSsid = false;

                int result = isAlreadyConnected(wifiManager, context);
                // After the login attempt, code 2 also runs the nonzero branch below.
                if(result==2){
                    StadiaHome.hasSwSsid = true;
                    NetworkReceiverUtils receiverUtils = new NetworkReceiverUtils();
                    receiverUtils.tryToLogin(context, intent);
                }

                ScanResult bestResults = null;
                // "0" is what listeners get when no network is found.
                String networkTitle = "0";
                if (result==0){
                    bestResults = getSWNetwork(context, wifiManager);
                    if (bestResults != null) {
                        StadiaHome.hasSwSsid = true;
                        if(SWUtil.logSW) Log.d("SCWesterlo","NetworkScanReceiver.onReceive: Scan result found:" + bestResults);
                        // Frequency is in MHz; 5180 counts as 5 GHz, while 2437 does not.
                        if(bestResults.frequency>5000){
                            //Updating profile on DB
                            ProfileUtils.updateProfileWiFiType(context);
                        }

                        List<WifiConfiguration> predefinedNetworks = wifiManager.getConfiguredNetworks();
                        WifiConfiguration swConfig = lookupConfigurationByScanResult(predefinedNetworks, bestResults);
                        if (SWUtil.logSW && swConfig != null) Log.d("SCWesterlo", "NetworkScanReceiver.onReceive: SW Predefined Network found:" + swConfig.SSID);
                        // No saved configuration matches, so an open network with no key
                        // management is added.
                        if (swConfig == null) {
                            swConfig = new WifiConfiguration();
                            // WifiConfiguration expects a plain-text SSID wrapped in double
                            // quotes.
                            swConfig.SSID = "\"" + bestResults.SSID + "\"";
                            swConfig.allowedKeyManagement.set(WifiConfiguration.KeyMgmt.NONE);
                            swConfig.status = WifiConfiguration.Status.ENABLED;

                            // addNetwork returns -1 on failure, and enableNetwork below then
                            // receives that id.
                            int netId = wifiManager.addNetwork(swConfig);
                            swConfig.networkId = netId;
                            // Persists the new configuration.
                            wifiManager.saveConfiguration();
                            swConfig.SSID = "\"" + bestResults.SSID + "\"";
                        }

                        if(SWUtil.logSW) Log.v("SCWesterlo",DateFormat.getDateTimeInstance().format(new Date()) + " NetworkScanReceiver.onReceive: Selected network:" + swConfig.SSID);
                        networkTitle = bestResults.SSID;
                        // Passing true asks the system to connect to this network and disables the
                        // other configured networks.
                        boolean result2 = wifiManager.enableNetwork(swConfig.networkId, true);
                        if(SWUtil.logSW) Log.d("SCWesterlo","NetworkScanReceiver.onReceive: Trying to connect. enableNetwork returned:" + result2);
                    }
                    // Sent even when nothing was found, with "0" as the title.
                    Intent responseIntent = new Intent();
                    responseIntent.setAction("com.ixvorix.intent.action.REGISTER_RESPONSE");
                    responseIntent.addCategory(Intent.CATEGORY_DEFAULT);
                    responseIntent.putExtra(StadiaHome.SCAN_DONE, networkTitle);
                    context.sendBroadcast(responseIntent);

                }else{
                    String title = WiFiUtils.getConnectedNetworkSSID(context);
                    if(title!=null){
                        //If current SSID is SW save new SSID on Preferences
                        StadiaHome.hasSwSsid = true;
                        // The logoff URL and SSID are stored only when no SSID is saved yet, so
                        // the first supported network seen is kept.
                        String prefSsid = getPreferences(context).getString(context.getText(R.string.pref_ssid).toString(), "");
                        if(prefSsid.trim().length()==0){
                            SharedPreferences.Editor editor = getPreferences(context).edit();
                            editor.putString(context.getString(R.string.pref_logOffUrl), "http://wifi.stadium.example/xml/logout");
                            editor.putString(context.getString(R.string.pref_ssid), title);
                            editor.apply();
                        }
                    }
                    Intent responseIntent = new Intent();
                    responseIntent.setAction("com.ixvorix.intent.action.REGISTER_RESPONSE");
                    responseIntent.addCategory(Intent.CATEGORY_DEFAULT);
                    // Falls back to "0" when no connected SSID is returned.
                    responseIntent.putExtra(StadiaHome.SCAN_DONE, (title!=null?title:networkTitle));
                    context.sendBroadcast(responseIntent);

                    if(SWUtil.logSW) Log.d("SCWesterlo","NetworkScanReceiver.onReceive: Not connecting because a prefered network is available OR it's already connected");
                }
                // Restarts the throttle window from the end of processing, so slow work does not
                // let a queued scan through at once.
                lastCalled = System.currentTimeMillis();

                //If City Wifi is Available so the Welcome to Stadia should be shown
                if(StadiaHome.hasSwSsid && StadiaHome.showWelcomeNotification){
                    showWelcomeNotification(context);
                    StadiaHome.showWelcomeNotification = false;
                }

            }//End -- scan
        }
    }

    private SharedPreferences getPreferences(Context context) {
        if(mPreferences==null) {
            mPreferences = PreferenceManager.getDefaultSharedPreferences(context);
        }
        return mPreferences;
    }

    /**
     * @return 0 if state not correct
     *         1 if it's already connected
     *         2 if it's already connected but no internet
     */
    private int isAlreadyConnected(WifiManager wifiManager, Context context){
        // The Javadoc codes hold, but all three come only from a supplicant state in the list
        // below. Connected to an unsupported network, or no connection info, yields 0, so the
        // caller tries to switch networks.
        boolean alreadyConnected = false;
        WifiInfo startConnInfo = wifiManager.getConnectionInfo();
        if (startConnInfo != null) {
            SupplicantState supState = startConnInfo.getSupplicantState();
            // Only ASSOCIATING, ASSOCIATED, FOUR_WAY_HANDSHAKE, GROUP_HANDSHAKE and COMPLETED
            // count. States such as SCANNING or DISCONNECTED leave the result at 0.
            if (supState != null &&
                    (supState.equals(SupplicantState.ASSOCIATING)
                            || supState.equals(SupplicantState.ASSOCIATED)
                            || supState.equals(SupplicantState.COMPLETED)
                            || supState.equals(SupplicantState.FOUR_WAY_HANDSHAKE)
                            || supState.equals(SupplicantState.GROUP_HANDSHAKE)) ) {

                if (SWUtil.logSW)   Log.d("SCWesterlo","SupplicantState:" + supState.name());
                alreadyConnected  = true;
            }//End Supplicant state is Okay
            if(alreadyConnected){
                if(SWUtil.isSupportedNetwork(startConnInfo.getSSID(),startConnInfo.getBSSID())){
                    try{
                        if(SWUtil.haveConnection(context) ){
                            return 1;
                        }else{
                            if(SWUtil.logSW) {
                                Log.d("SCWesterlo","NetworkScanReceiver.isAlreadyConnected: Already connected to: " + startConnInfo.getSSID()
                                        + " supplicantState:" + (supState!=null?supState.name():""));
                                Log.e("SCWesterlo","NetworkScanReceiver.isAlreadyConnected: isAlreadyConnected but no internet");
                            }
                            return 2;
                        }
                    }catch(Exception e){
                        if(SWUtil.logSW)    Log.e("SCWesterlo","NetworkScanReceiver.isAlreadyConnected: Error trying to connect:" + e.getMessage());
                        return 2;
                    }
                }
            }
        }//end start wifi enabled
        return 0;
    }

    /**
     * Returns the first configuration whose cleaned SSID equals the scan result's. It returns null
     * for a null list or no match, and skips entries with a null SSID.
     */
    private WifiConfiguration lookupConfigurationByScanResult(List<WifiConfiguration> predefinedNetworks, ScanResult scanResult) {
        if (predefinedNetworks != null) {
            boolean found = false;
            WifiConfiguration swConfig = null;

            Iterator<WifiConfiguration> iter = predefinedNetworks.iterator();
            while (!found && iter.hasNext()) {
                WifiConfiguration config = iter.next();
                if(config.SSID!=null){
                    found = SWUtil.cleanSSID(config.SSID).equals(SWUtil.cleanSSID(scanResult.SSID));
                    if (found) {
                        swConfig = config;
                    }
                }
            }
            return swConfig;
        }
        return null;
    }

    /**
     * Returns the preferred open, strong, supported network from the last scan, or null. It also
     * sets StadiaHome.hasSwSsid to match.
     */
    private ScanResult getSWNetwork(Context context, WifiManager wifiManager){
        List<ScanResult> scanResults = null;
        ScanResult bestResults = null;
        try{
            boolean isLocationEnable = true;
            // On API 23 and later without coarse location permission, scan results are not read
            // and null is returned.
            if (android.os.Build.VERSION.SDK_INT >= (android.os.Build.VERSION_CODES.M)) {
                if (ContextCompat.checkSelfPermission(context, Manifest.permission.ACCESS_COARSE_LOCATION)
                        != PackageManager.PERMISSION_GRANTED) {
                    isLocationEnable = false;
                }
            }
            if(isLocationEnable) {
                scanResults = wifiManager.getScanResults();
                if (scanResults != null) {
                    boolean found = false;
                    Iterator<ScanResult> iter = scanResults.iterator();

                    while (!found && iter.hasNext()) {
                        ScanResult scanRes = iter.next();

                        // Skip weak signals
                        if (scanRes.level < -75) {
                            if (SWUtil.logSW)
                                Log.v("SCWesterlo", "NetworkScanReceiver.getSWNetwork: Weak Signal. SSID:" + scanRes.SSID + " level:" + scanRes.level);
                            continue;
                        }
                        String capabilities = scanRes.capabilities;
                        // Any capability string containing WPA or WEP counts as locked, so WPA2
                        // networks are skipped as well.
                        if (capabilities != null && (capabilities.contains("WPA") || capabilities.contains("WEP"))) {
                            if (SWUtil.logSW)
                                Log.v("SCWesterlo", "NetworkScanReceiver.getSWNetwork: Locked network. SSID:" + scanRes.SSID + " level:" + scanRes.level);
                            continue;
                        }

                        //If network is supported
                        if (SWUtil.isSupportedNetwork(scanRes.SSID, scanRes.BSSID)) {
                            // The first supported 5 GHz result ends the loop; otherwise the first
                            // 2.4 GHz result is kept. [2.4 A, 2.4 B, 5 C] gives C, and [2.4 A, 2.4
                            // B] gives A.
                            found = scanRes.frequency > 5000;
                            if (found) {
                                //5 GHz network is preferred
                                bestResults = scanRes;
                            } else {
                                //2400 frecuency -- 2.4 GHz
                                if (bestResults == null) {
                                    bestResults = scanRes;
                                }
                            }
                        }
                    }//End -- for scanResults
                }//End -- if there are scan result
            }
        }catch(Exception e){
            Log.e("SCWesterlo","NetworkScanReceiver.getSWNetwork:Error: " +  e.getMessage());
        }
        StadiaHome.hasSwSsid = bestResults!=null;
        return bestResults;
    }

    private void showWelcomeNotification(Context context){
        NotificationCompat.Builder mBuilder =
                new NotificationCompat.Builder(context)
                        .setSmallIcon(R.drawable.ic_notification)
                        .setContentTitle(context.getString(R.string.welcome_notif))
                        .setContentText(context.getString(R.string.welcome_notif_text))
                        .setStyle(new NotificationCompat.BigTextStyle().bigText(context.getString(R.string.welcome_notif_text))
                                .setBigContentTitle(context.getString(R.string.welcome_notif)));

        Intent resultIntent = new Intent(context, StadiaHome.class);
        TaskStackBuilder stackBuilder = TaskStackBuilder.create(context);
        stackBuilder.addParentStack(StadiaHome.class);
        stackBuilder.addNextIntent(resultIntent);
        PendingIntent resultPendingIntent =
                stackBuilder.getPendingIntent(0, PendingIntent.FLAG_UPDATE_CURRENT);

        mBuilder.setContentIntent(resultPendingIntent);
        NotificationManager notifManager = (NotificationManager)context.getSystemService(Context.NOTIFICATION_SERVICE);
        Notification notif = mBuilder.build();
        // Vibration and the default sound are added to the built notification's defaults.
        notif.defaults |= Notification.DEFAULT_VIBRATE;
        notif.defaults |= Notification.DEFAULT_SOUND;
        // Reuses the id defined in NotificationCleaningService, so this post replaces any
        // notification already shown under that id.
        int id = NotificationCleaningService.WIFI_NOTIFICATION_ID;
        notifManager.notify(id, notif);
    }
}
