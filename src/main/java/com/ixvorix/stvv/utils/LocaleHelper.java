package com.ixvorix.stvv.utils;

import android.content.Context;
import android.content.res.Configuration;
import android.preference.PreferenceManager;

import java.util.Locale;

/**
 * Gives an activity's base context the language chosen in the app (pref "app_lang", written by WelcomeActivity's
 * language choice); without a choice the phone's language stays.
 */
public class LocaleHelper {

    public static Context onAttach(Context context) {
        String lang = PreferenceManager.getDefaultSharedPreferences(context).getString("app_lang", "");
        // No choice stored, so the context is returned unchanged and the phone's language applies.
        if (lang.equals("")) {
            return context;
        }
        Locale locale = toLocale(lang);
        // This changes the default locale for the whole process, so number and date formatting
        // elsewhere follows too.
        Locale.setDefault(locale);
        // Works on a copy, so the resources' own configuration is left untouched.
        Configuration config = new Configuration(context.getResources().getConfiguration());
        config.setLocale(locale);
        return context.createConfigurationContext(config);
    }

    /** "nl" or "nl_BE" to a Locale. */
    static Locale toLocale(String lang) {
        // Only the first two parts are used, so "nl_BE" gives language nl and country BE.
        if (lang.contains("_")) {
            String[] parts = lang.split("_");
            return new Locale(parts[0], parts[1]);
        }
        return new Locale(lang);
    }
}
