package com.ixvorix.stvv.utils;

import android.app.Activity;
import android.os.Build;
import android.util.DisplayMetrics;

/**
 * What the device registration and the layouts need to know about the phone.
 */
public class PhoneUtils {

    public static String getAndroidVersion() {
        return Build.VERSION.RELEASE;
    }

    /** Manufacturer and model, e.g. "Samsung SM-G960F". */
    public static String getDeviceName() {
        String manufacturer = Build.MANUFACTURER;
        String model = Build.MODEL;
        // The case-insensitive check avoids naming the maker twice. Maker "acme" with model "ACME
        // X1" gives "ACME X1", not "Acme ACME X1".
        if (model.toLowerCase().startsWith(manufacturer.toLowerCase())) {
            return capitalize(model);
        }
        return capitalize(manufacturer) + " " + model;
    }

    /** The screen width in dp. */
    public static float getDisplayWidth(Activity activity) {
        DisplayMetrics metrics = activity.getResources().getDisplayMetrics();
        // Pixels divided by density; 1080 px at density 3.0 gives 360 dp.
        return metrics.widthPixels / metrics.density;
    }

    private static String capitalize(String s) {
        // Null or empty input gives "".
        if (s == null || s.length() == 0) return "";
        return Character.toUpperCase(s.charAt(0)) + s.substring(1);
    }
}
