package com.ixvorix.stvv.utils;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

import com.ixvorix.stvv.R;

/**
 * Small shared helpers: the log switches, the stadium WiFi checks and the match status texts.
 */
public class SWUtil {

    /** Debug logging (logSW) and the more verbose WiFi logging (logSWL). */
    public static boolean logSW = false;
    public static boolean logSWL = false;

    /** A network of the stadium: its name starts with StadiaSettings.SUPPORTED_SSID_START. */
    public static boolean isSupportedNetwork(String ssid, String bssid) {
        // A null SSID is never supported. The BSSID is not looked at.
        return ssid != null && cleanSSID(ssid).startsWith(StadiaSettings.SUPPORTED_SSID_START);
    }

    /** Android reports SSIDs in quotes: "name" to name. */
    public static String cleanSSID(String ssid) {
        // Null gives "", so callers can use the result without a null check.
        if (ssid == null) return "";
        // Only a pair of quotes around the whole name is removed. A lone quote (length 1), or a
        // quote on one side only, is left as it is.
        if (ssid.length() >= 2 && ssid.startsWith("\"") && ssid.endsWith("\"")) {
            return ssid.substring(1, ssid.length() - 1);
        }
        return ssid;
    }

    /**
     * True only when there is an active network and it is connected. A missing ConnectivityManager
     * counts as no connection.
     */
    public static boolean haveConnection(Context context) {
        ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo info = cm != null ? cm.getActiveNetworkInfo() : null;
        return info != null && info.isConnected();
    }

    /**
     * The text shown for a match status code of the server or a push: first_half, half_time, second_half,
     * full_time; any other status is shown as it came.
     */
    public static String translateStatus(String status, Context context) {
        if (status == null) return "";
        // Codes match in any case, so "FIRST_HALF" works too. An unknown code is returned in its
        // original case.
        switch (status.toLowerCase()) {
            case "first_half":
                return context.getString(R.string.first_half);
            case "half_time":
                return context.getString(R.string.half_time);
            case "second_half":
                return context.getString(R.string.second_half);
            case "full_time":
                return context.getString(R.string.full_time);
            default:
                return status;
        }
    }
}
