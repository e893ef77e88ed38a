/*
 * Wraps Android Wi-Fi and connectivity services in static helpers that each catch their own
 * exceptions, log them under StadiaSettings.TAG and return a fallback such as null, false, an
 * empty string or a caller-supplied default. Several methods pass the current SSID and BSSID to
 * SWUtil.isSupportedNetwork and, on a match, set the shared static StadiaHome.hasSwSsid to true;
 * none of them sets it back to false. isConnectedWithInternet also fetches a fixed probe address.
 * The logout helpers share getLogOffUrl, fall back to a fixed address, and either fetch it
 * directly or hand it to LogOffService.
 */
package com.ixvorix.stvv.utils;

import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;
import android.preference.PreferenceManager;
import android.util.Log;

import com.ixvorix.stvv.R;
import com.ixvorix.stvv.StadiaHome;
import com.ixvorix.stvv.wispr.LogOffService;

import java.io.IOException;
import java.net.NetworkInterface;
import java.util.Collections;
import java.util.List;

public class WiFiUtils {
    /**
     * Get the Mac address
     * @param context Context
     * @return mac address or null if error or not found
     */
    public static String getMacAddress(Context context) {
        // Tries WifiManager first and, when that yields nothing usable, reads the wlan0 interface;
        // any exception is logged and whatever value was reached so far is returned, which can be
        // null.
        String macAddress = null;
        try {
            if (context != null) {
                WifiManager manager = (WifiManager) context.getApplicationContext().getSystemService(Context.WIFI_SERVICE);
                if (manager != null) {
                    WifiInfo info = manager.getConnectionInfo();
                    if (info != null) {
                        macAddress = info.getMacAddress();
                    }
                }
            }

            // A null, empty or 02:00:00:00:00:00 value is treated as unusable and replaced by the
            // interface lookup, which returns an empty string rather than null when it also fails.
            if ((macAddress == null) || ("".equals(macAddress)) || ("02:00:00:00:00:00".equals(macAddress))) {
                macAddress = getWlan0MacAddress();
            }
        } catch (Exception e) {
            Log.e(StadiaSettings.TAG, "getMacAddress: Error:" + e.getMessage());
        }
        return macAddress;
    }

    /**
     * Return the mac address of the wlan0 interface, read from the network interfaces.
     */
    public static String getWlan0MacAddress() {
        // Returns the first interface named wlan0, matched case-insensitively; with no such
        // interface, a null hardware address or any exception, the result is an empty string.
        try {
            List<NetworkInterface> all = Collections.list(NetworkInterface.getNetworkInterfaces());
            for (NetworkInterface nif : all) {
                if (!nif.getName().equalsIgnoreCase("wlan0")) continue;

                byte[] macBytes = nif.getHardwareAddress();
                if (macBytes == null) {
                    return "";
                }

                StringBuilder res1 = new StringBuilder();
                // Each byte becomes two lower-case hex digits and a colon: 0x0A is below 0x10 and
                // gets a leading zero, giving 0a:, while a negative byte such as -1 is masked to
                // 255 and printed as ff:.
                for (byte b : macBytes) {
                    res1.append(String.format((b < 0 || b >= 0x10) ? "%s:" : "0%s:" , Integer.toHexString(b & 0xFF)));
                }

                // Drops the trailing colon; an empty address array leaves the builder empty and
                // yields an empty string.
                if (res1.length() > 0) {
                    res1.deleteCharAt(res1.length() - 1);
                }
                return res1.toString();
            }
        } catch (Exception ex) {
            Log.e(StadiaSettings.TAG, "getWlan0MacAddress: Error:" + ex.getMessage());
        }
        return "";
    }

    /**
     * Check if the Internet connection is available
     * @param context Context
     * @return true if connected
     */
	public static boolean isOnline(Context context, boolean defaultStatus) {
		// The caller's default is returned unchanged when the service is missing, there is no
		// active network, or the lookup throws, for example on a null context.
		boolean onLine = defaultStatus;
        try {
            ConnectivityManager ConnectionManager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
            if (ConnectionManager != null) {
                NetworkInfo networkInfo = ConnectionManager.getActiveNetworkInfo();
                if (networkInfo != null) {
                    // A network that is still connecting also counts as online.
                    onLine = networkInfo.isConnectedOrConnecting();
                }
            }
        } catch (Exception e) {
       		Log.e(StadiaSettings.TAG, "isOnline: Error:" + e.getMessage());
        }
		return onLine;
	}

    /**
     * Check Is Wi-Fi Enabled or disabled
     * @param context Context
     * @return true if Wi-Fi is enabled
     */
	public static boolean isWifiEnabled(Context context) {
		// A null context skips the lookup and reports false.
		boolean wifiEnabled = false;
        if (context != null) {
        	try {
	            WifiManager wifiManager = (WifiManager) context.getSystemService(Context.WIFI_SERVICE);
	            if (wifiManager != null) {
	            	wifiEnabled = wifiManager.isWifiEnabled();
	            }        		
        	} catch (Exception e) {
           		Log.e(StadiaSettings.TAG, "isWifiEnabled: Error:" + e.getMessage());
        	}
        }
		return wifiEnabled;
	}
	
    /**
     * Enable or disable the WiFi Manager
     * @param context Context
     * @param enabled true if you want to enable the WifiManager
     * @return true if the process is a success
     */
	public static boolean enableWifi(Context context, boolean enabled) {
		// Returns the boolean from setWifiEnabled for the requested state, whether enabling or
		// disabling, and false for a null context, a missing service or an exception.
		boolean becameEnabled = false;
        if (context != null) {
        	try {
	            WifiManager wifiManager = (WifiManager) context.getSystemService(Context.WIFI_SERVICE);
	            if (wifiManager != null) {
		        	becameEnabled = wifiManager.setWifiEnabled(enabled);
	            }
        	} catch (Exception e) {
           		Log.e(StadiaSettings.TAG, "enableWifi: Error:" + e.getMessage());
        	}
        }
		return becameEnabled;
	}

    /**
     * Check if the device is actually connected inside a supported wifi network.
     * If it is, check the connection to the internet (if there is no internet, it is
     * not connected)
     *
     * @return true if connected
     */
	public static boolean isConnectedWithInternet(Context context) {
		// A null context throws inside the try, so it is logged and false is returned.
		boolean connected = false;
		try {
            WifiManager wifiManager = (WifiManager) context.getSystemService(Context.WIFI_SERVICE);
            if (wifiManager != null) {
                WifiInfo wifiInfo = wifiManager.getConnectionInfo();
                if (wifiInfo != null) {
                	String ssid = wifiInfo.getSSID();
                	String bssid = wifiInfo.getBSSID();
                    if (SWUtil.logSW == true) {
                    	Log.v(StadiaSettings.TAG, "WiFiUtils.isConnectedWithInternet: Connected to SSID:" +
                    			ssid + ", bssid:" + bssid + ", supplicantState:" +
                    			wifiInfo.getSupplicantState());
                    }
                    // Only a network accepted by SWUtil.isSupportedNetwork is probed; any other
                    // connection returns false without a request.
                    if (SWUtil.isSupportedNetwork(ssid, bssid)) {
                    		// Set before the probe, so the flag records a supported network even
                    		// when the internet check then fails.
                    		StadiaHome.hasSwSsid = true; 
        	        		String result;
							try {
								result = HttpUtils.getUrl("http://portal.wifi-partner.example/online.php");
								// Connected only when the response text equals SUCCESS ignoring
								// case; an IOException from the request leaves the result false
								// and is logged only when SWUtil.logSW is on.
								connected = "SUCCESS".equalsIgnoreCase(result);
							} catch (IOException e) {
			                    if (SWUtil.logSW == true) {
			                    	Log.e(StadiaSettings.TAG, "WiFiUtils.isConnectedWithInternet: Error trying to connect:" + e.getMessage());
			                    }
							}
                    }
                }
            }
		} catch (Exception e) {
       		Log.e(StadiaSettings.TAG, "isConnectedWithInternet: Error:" + e.getMessage());
		}
		return connected;
	}

    /**
     * Check if the device is actually connected inside a supported wifi network.
     * @return true if connected
     */
    public static boolean isConnectedToValidNetwork(Context context) {
        // Same SSID and BSSID check as isConnectedWithInternet but without the HTTP probe, so
        // being on a supported network is enough to return true.
        boolean connected = false;
        try {
            WifiManager wifiManager = (WifiManager) context.getSystemService(Context.WIFI_SERVICE);
            if (wifiManager != null) {
                WifiInfo wifiInfo = wifiManager.getConnectionInfo();
                if (wifiInfo != null) {
                    String ssid = wifiInfo.getSSID();
                    String bssid = wifiInfo.getBSSID();
                    if (SWUtil.logSW == true) {
                        Log.v(StadiaSettings.TAG, "WiFiUtils.isConnectedWithInternet: Connected to SSID:" +
                                ssid + ", bssid:" + bssid + ", supplicantState:" +
                                wifiInfo.getSupplicantState());
                    }
                    if (SWUtil.isSupportedNetwork(ssid, bssid)) {
                        StadiaHome.hasSwSsid = true;
                        connected = true;
                    }
                }
            }
        } catch (Exception e) {
            Log.e(StadiaSettings.TAG, "isConnectedToValidNetwork: Error:" + e.getMessage());
        }
        return connected;
    }

    /**
     * Return the SSID of connection if it is a supported network
     * @return the SSID, or null if not connected to a supported network
     */
    public static String getConnectedNetworkSSID(Context context) {
        // Returns the SSID exactly as WifiInfo reports it, not passed through SWUtil.cleanSSID,
        // and null for an unsupported network or any failure.
        String ssid = null;
        try {
            WifiManager wifiManager = (WifiManager) context.getSystemService(Context.WIFI_SERVICE);
            if (wifiManager != null) {
                WifiInfo wifiInfo = wifiManager.getConnectionInfo();
                if (wifiInfo != null) {
                	String currentSsid = wifiInfo.getSSID();
                	String bssid = wifiInfo.getBSSID();
                    if (SWUtil.logSW == true) {
                    	Log.v(StadiaSettings.TAG, "WiFiUtils.getConnectedNetworkSSID: Connected to SSID:" + 
                    			currentSsid + ", bssid:" + bssid + ", supplicantState:" +
                    			wifiInfo.getSupplicantState());
                    }

                    if (SWUtil.isSupportedNetwork(currentSsid, bssid)) {
                    	StadiaHome.hasSwSsid = true;
                        ssid = currentSsid;
                    }
                }
            }
        } catch (Exception e) {
       		Log.e(StadiaSettings.TAG, "getConnectedNetworkSSID: Error:" + e.getMessage());
        }
        return ssid;
    }

    /**
     * Return the SSID of connection
     * @return the cleaned SSID, or null if not available
     */
    public static String getConnectedWiFiSSID(Context context) {
        // Unlike getConnectedNetworkSSID, this applies no supported-network check and returns the
        // SSID after SWUtil.cleanSSID, resolving the service from the application context.
        String ssid = null;
        try {
            WifiManager wifiManager = (WifiManager) context.getApplicationContext().getSystemService(Context.WIFI_SERVICE);
            if (wifiManager != null) {
                WifiInfo wifiInfo = wifiManager.getConnectionInfo();
                if (wifiInfo != null) {
                	ssid = SWUtil.cleanSSID(wifiInfo.getSSID());
                }
            }
        } catch (Exception e) {
       		Log.e(StadiaSettings.TAG, "getConnectedWiFiSSID: Error:" + e.getMessage());
        }
        return ssid;
    }

	/**
	 * Only requests a scan; the results are not read or returned here, and any failure is logged
	 * and ignored.
	 */
	static public void doScan(Context context) {
		try {
	        if (SWUtil.logSW == true) {
	        	Log.d(StadiaSettings.TAG, "WiFiUtils.doScan: Scan Button Clicked");
	        }
            WifiManager wifiManager = (WifiManager)  context.getSystemService(Context.WIFI_SERVICE);
            if (wifiManager != null) {
		        wifiManager.startScan();
            }
	    } catch (Exception e) {
    		Log.e(StadiaSettings.TAG, "doScan: Error:" + e.getMessage());
	    }
	
	}

    /**
     * Disable the wifi service if it is enabled.
     * @param context Context
     */
    static public void disableWiFi(Context context) {
        // Checks isWifiEnabled first so setWifiEnabled(false) is called only when Wi-Fi is on; the
        // outcome is not returned to the caller.
        try {
            if (SWUtil.logSW == true) {
                Log.d(StadiaSettings.TAG, "WiFiUtils.disableWiFi:" +
                        " Scan Button Clicked");
            }
            WifiManager wifiManager = (WifiManager)
                    context.getSystemService(Context.WIFI_SERVICE);
            if (wifiManager != null) {
                if (wifiManager.isWifiEnabled()) {
                    wifiManager.setWifiEnabled(false);
                }
            }
        } catch (Exception e) {
            Log.e(StadiaSettings.TAG, "disableWiFi: Error:" + e.getMessage());
        }

    }

    /**
     * Reads the saved log-off address from default shared preferences under the key held in
     * R.string.pref_logOffUrl, trims it and turns a blank value into null, so callers see either a
     * non-blank URL or null, never an empty string.
     */
    static public String getLogOffUrl(Context context) {
        // Get the Logoff Url
        String logOffUrl = PreferenceManager.
                getDefaultSharedPreferences(context).
                getString(context.getText(R.string.pref_logOffUrl).
                        toString(), "");
        if (logOffUrl != null) {
            logOffUrl = logOffUrl.trim();
            if (logOffUrl.length() == 0) {
                logOffUrl = null;
            }
        }
        return logOffUrl;

    }

	/**
	 * Logout to remove the Session Cookie
	 */
	static public void doLogout(Context mContext) {
		try {
		    String logOffUrl = getLogOffUrl(mContext);

            // A missing preference falls back to a fixed logout address.
            if (logOffUrl == null) {
                logOffUrl =  "http://wifi.stadium-hotspot.example/xml/logout";
            }

            if (logOffUrl != null) {
                // Adds erase-cookie=1 once, choosing the separator by whether a query already
                // exists: a URL ending in /logout becomes /logout?erase-cookie=1, while one
                // holding ?a=1 becomes ?a=1&erase-cookie=1; a URL already containing the parameter
                // is left as is.
                if (logOffUrl.contains("erase-cookie=1") == false) {
                    if (logOffUrl.contains("?")) {
                        logOffUrl += "&erase-cookie=1";
                    } else {
                        logOffUrl += "?erase-cookie=1";
                    }
                }
    			try {
    				// The response is discarded; an IOException is logged only when SWUtil.logSW
    				// is on.
    				HttpUtils.getUrl(logOffUrl);
    			} catch (IOException e) {
                    if (SWUtil.logSW == true) {
                        Log.e(StadiaSettings.TAG, "WiFiUtils.doLogout: Error loging off", e);
                    }
                }
            }

		} catch (Exception e) {
    		Log.e(StadiaSettings.TAG, "doLogout: Error:" + e.getMessage());
		}
	}

    /**
     * Logout to remove the Session Cookie. Use service
     */
    static public void doLogoutService(Context mContext, boolean extended, boolean turnOffWiFi) {
        try {
            String logOffUrl = getLogOffUrl(mContext);

            if (logOffUrl == null) {
                logOffUrl =  "http://wifi.stadium-hotspot.example/xml/logout";
            }

            if (logOffUrl != null) {
                // The erase-cookie parameter is added only for an extended logout; otherwise the
                // resolved URL is passed on unchanged.
                if (extended) {
                     if (logOffUrl.contains("erase-cookie=1") == false) {
                         if (logOffUrl.contains("?")) {
                             logOffUrl += "&erase-cookie=1";
                         } else {
                             logOffUrl += "?erase-cookie=1";
                         }
                     }
                }
                // The URL travels under the same preference key string that getLogOffUrl reads,
                // together with turnOffWiFi under LogOffService.TURN_OFF_WIFI_KEY; the logout
                // request itself is left to the service rather than made here.
                Intent intent = new Intent(mContext, LogOffService.class);
                intent.putExtra(mContext.getString(R.string.pref_logOffUrl), logOffUrl);
                intent.putExtra(LogOffService.TURN_OFF_WIFI_KEY, turnOffWiFi);
                mContext.startService(intent);
            }

        } catch (Exception e) {
            Log.e(StadiaSettings.TAG, "doLogoutService: Error:" + e.getMessage());
        }
    }

}
