/*
 * Logs the device off a hotspot in the background. onHandleIntent reads a logoff URL and a
 * turn-off-WiFi flag from the start intent and requests the URL through HttpUtils. It then starts
 * NotificationCleaningService with action CLEAN, removes the stored logoff URL from default
 * preferences, optionally disables WiFi, and broadcasts PROCESS_RESPONSE with the disconnected
 * toast text. These follow-up steps run only for a non-blank URL whose request throws no
 * IOException.
 */
package com.ixvorix.stvv.wispr;

import android.app.IntentService;
import android.content.Intent;
import android.content.SharedPreferences;
import android.preference.PreferenceManager;
import android.util.Log;

import com.ixvorix.stvv.R;
import com.ixvorix.stvv.StadiaHome;
import com.ixvorix.stvv.utils.HttpUtils;
import com.ixvorix.stvv.utils.SWUtil;
import com.ixvorix.stvv.utils.WiFiUtils;

import java.io.IOException;

public class LogOffService extends IntentService {

    /**
     * Extra key a caller sets to true to disable WiFi after logoff; an absent extra reads as
     * false.
     */
    public static String TURN_OFF_WIFI_KEY = "turnOffWifi";
    public LogOffService() {
        super(LogOffService.class.getName());
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }

    @Override
    protected void onHandleIntent(Intent intent) {
        // The extra is keyed by the same string resource used as the preference key for the logoff
        // URL.
        String logOffUrl = intent.getStringExtra(getString(R.string.pref_logOffUrl));
        boolean turnOffWifi = intent.getBooleanExtra(TURN_OFF_WIFI_KEY,false);
        if(SWUtil.logSWL){
            Log.d("SCWesterlo","LogOffService: Saved logoff URL:" + logOffUrl);
        }
        try {
            if (logOffUrl != null && logOffUrl.trim().length() > 0) {
                // An IOException here jumps to the outer catch, which skips the cleanup, the WiFi
                // disable and the broadcast.
                HttpUtils.getUrl(logOffUrl);
                //Disabling the notification
                Intent i = new Intent(LogOffService.this, NotificationCleaningService.class);
                i.setAction("CLEAN");
                startService(i);

                // The inner catch means a preferences failure is only logged and does not stop the
                // WiFi disable or the broadcast.
                try {

                    SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(getApplicationContext());
                    SharedPreferences.Editor prefEditor = prefs.edit();
                    // Writing null through the editor removes the key.
                    prefEditor.putString(getApplicationContext().getString(R.string.pref_logOffUrl), null);
                    prefEditor.apply();
                } catch (Exception e) {
                    if (SWUtil.logSW) {
                        Log.e("SCWesterlo", "LogOffService.remove logoff url. Error: " + e.getMessage());
                    }
                }

                if(turnOffWifi) WiFiUtils.disableWiFi(getApplicationContext());

                Intent responseIntent = new Intent();
                responseIntent.setAction("com.ixvorix.stvv.intent.action.PROCESS_RESPONSE");
                responseIntent.addCategory(Intent.CATEGORY_DEFAULT);
                responseIntent.putExtra(StadiaHome.SHOW_TOAST_INFO, getString(R.string.disconnected));
                sendBroadcast(responseIntent);
            }
        } catch (IOException e) {
            if (SWUtil.logSW) {
                Log.e("SCWesterlo", "LogOffService.onHandleIntent: Error loging off", e);
            }
        }
    }
}
